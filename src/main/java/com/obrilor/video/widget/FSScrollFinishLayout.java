/*
 * Wraps an activity's content in a transparent full-screen layout and reports a rightward swipe
 * that starts at the left edge, so a caller can close the screen. newInstance builds the shell,
 * bindTheme moves the decor view's first child inside it, and setScrollListener supplies the
 * callback. Touches are only watched on their way to the children and are never consumed, so the
 * content underneath keeps working.
 */
package com.obrilor.video.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obrilor.common.util.FSScreen;

public class FSScrollFinishLayout extends LinearLayout {
    private boolean scroll = false;
    protected final String TAG = "FinishViewGroup";
    /**
     * Both thresholds are fixed in pixels by the constructors; MOVEX_MIN is a third of the screen
     * width, for example 360 px on a screen 1080 px wide.
     */
    private final int MOVEX_START; //滑动初始位置必须在此阈值内
    private final int MOVEX_MIN; //必须滑动超过MOVEX_MIN才会结束界面
    /**
     * Copy of the last ACTION_DOWN; obtain() is used because the framework reuses the event object
     * it dispatches.
     */
    private MotionEvent mDownEvent = null;

    public interface ScrollListener{
        public void scrollEnd();
    }

    private ScrollListener mScrollListener = null;

    public FSScrollFinishLayout(Context context) {
        super(context);
        MOVEX_START = FSScreen.dip2px(getContext(), 15);
        MOVEX_MIN = FSScreen.getScreenWidth(getContext())/3;
    }

    public FSScrollFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        MOVEX_START = FSScreen.dip2px(getContext(), 15);
        MOVEX_MIN = FSScreen.getScreenWidth(getContext())/3;
    }

    @SuppressLint("NewApi")
    public FSScrollFinishLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        MOVEX_START = FSScreen.dip2px(getContext(), 15);
        MOVEX_MIN = FSScreen.getScreenWidth(getContext())/3;
    }

    public static FSScrollFinishLayout newInstance(Context context) {
        FSScrollFinishLayout shell = new FSScrollFinishLayout(context);
        // Fully transparent, so the only thing drawn is the moved content, which bindTheme gives
        // the window background.
        shell.setBackgroundColor(0x00000000);
        shell.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return shell;
    }

    public void setScrollListener(ScrollListener listener){
        mScrollListener = listener;
    }

    public FSScrollFinishLayout bindTheme(Activity context) {
        int resourceId = 0;

        // Reads the theme's window background so the moved content stays opaque inside the
        // transparent shell; the id stays 0 when the theme does not set it.
        TypedArray ta = context.getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.windowBackground});
        resourceId = ta.getResourceId(0, 0);
        ta.recycle();

        ViewGroup originalView = (ViewGroup) context.getWindow().getDecorView();

        // The cast requires the decor view's first child to be a ViewGroup.
        ViewGroup child = (ViewGroup) originalView.getChildAt(0);

        child.setBackgroundResource(resourceId);

        // The child must leave the decor view before addView, since Android rejects adding a view
        // that already has a parent; the shell then takes the child's place in the decor view.
        originalView.removeView(child);
        addView(child);
        originalView.addView(this);

        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownEvent = MotionEvent.obtain(event);
                // A gesture can only qualify if it starts left of MOVEX_START.
                scroll = mDownEvent.getX() < MOVEX_START;
                break;
            case MotionEvent.ACTION_UP:
                // Example with MOVEX_MIN at 360: down at x=10 inside the edge zone and up at x=400
                // moves 390 px and fires scrollEnd, while up at x=300 does not.
                if (mScrollListener != null && scroll && event.getX() - mDownEvent.getX() > MOVEX_MIN) {
                    mScrollListener.scrollEnd();
                }
                break;
        }
        // Forwards every event, so swipe detection never blocks the child views.
        return super.dispatchTouchEvent(event);
    }
}
