package com.obrilor.video.widget;

import android.support.design.widget.AppBarLayout;

/**
 * Turns an AppBarLayout's offset into EXPANDED (offset 0), COLLAPSED (scrolled fully) or IDLE
 * (in between), reporting only changes of that state; every offset is handed on as well.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED, COLLAPSED, IDLE
    }

    private State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        onAppBarOffsetChanged(appBarLayout, verticalOffset);
        State state;
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != mCurrentState) {
            mCurrentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    /** Called on every offset change, before the state is worked out. */
    public abstract void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
}
