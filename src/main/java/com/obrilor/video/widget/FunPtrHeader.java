/*
 * A pull-to-refresh header that the frame drives through PtrUIHandler callbacks. It inflates a
 * layout holding a frame-animation image, a title, a background image and a text hint group.
 * setHomeLoadingDrawable can swap the hint group for the background image. onUIPositionChange
 * updates the title when the pull crosses the frame's refresh offset. onUIRefreshBegin restarts
 * the frame animation from its first frame, and onUIRefreshComplete stops it. buildAnimation must
 * run before any animation call, which initViews guarantees.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.video.mobile_lenovo.R;

import views.ptr.PtrFrameLayout;
import views.ptr.PtrUIHandler;
import views.ptr.indicator.PtrIndicator;

public class FunPtrHeader extends FrameLayout implements PtrUIHandler {
    private ImageView mFrameView;
    private TextView mTitleTextView;
    private AnimationDrawable animationDrawable;
    private ImageView headerBackground;
    private LinearLayout textHint;
    private boolean isLoadedHomeLoading = false;

    public FunPtrHeader(Context context) {
        super(context);
        initViews();
    }

    public FunPtrHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FunPtrHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    protected void initViews() {
        // With this as the root, inflate attaches the layout's children under this FrameLayout and
        // returns this. The lookups below therefore search this view's own children.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.pull_to_refresh_header_vertical, this);
        mFrameView = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
        mTitleTextView = (TextView) header.findViewById(R.id.pull_to_refresh_text);
        headerBackground = (ImageView) header.findViewById(R.id.pull_to_refresh_header);
        textHint = (LinearLayout) header.findViewById(R.id.pull_to_refresh_text_hint);
        buildAnimation();
    }

    /**
     * Does nothing when isHomeLoading is false, so the default text hint stays visible.
     */
    public void setHomeLoadingDrawable(Drawable mLoadingDrawable, boolean isHomeLoading) {
        if (isHomeLoading) {
            headerBackground.setVisibility(View.VISIBLE);
            headerBackground.setImageDrawable(mLoadingDrawable);
            textHint.setVisibility(View.GONE);
        }
    }

    /**
     * The cast requires refresh_header_animation to resolve to an AnimationDrawable. The kept
     * reference is what the start and stop calls below control.
     */
    public void buildAnimation() {
        mFrameView.setImageResource(R.drawable.refresh_header_animation);
        animationDrawable = (AnimationDrawable) mFrameView.getDrawable();
    }

    public void resetView() {
        mFrameView.setVisibility(GONE);
        mFrameView.setVisibility(VISIBLE);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mTitleTextView.setText(getResources().getString(R.string.cube_ptr_pull_down_to_refresh));
    }

    public void setIsLoadedHomeLoading(boolean isLoadedHomeLoading) {
        this.isLoadedHomeLoading = isLoadedHomeLoading;
    }

    /**
     * Stopping before selectDrawable(0) makes a running animation restart from frame zero instead
     * of carrying on mid-sequence.
     */
    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
            animationDrawable.start();
        } else {
            animationDrawable.selectDrawable(0);
            animationDrawable.start();
        }
        mTitleTextView.setText(getResources().getString(R.string.cube_ptr_refreshing));
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // Only a running animation is stopped. The frame it stopped on stays selected until the
        // next start selects frame 0 again.
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
            mFrameView.clearAnimation();
        }
        resetView();
    }

    /**
     * Uses the same restart-from-first-frame sequence as onUIRefreshBegin but leaves the title
     * untouched, for callers outside the refresh callbacks.
     */
    public void startAnimation() {
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
            animationDrawable.start();
        } else {
            animationDrawable.selectDrawable(0);
            animationDrawable.start();
        }
    }

    /**
     * Reacts only to a crossing of the refresh offset while touched and in prepare status. With
     * offset 150, a move from 145 to 155 takes the downward-pull branch, and a move from 155 to
     * 145 takes the upward branch. Landing exactly on 150 triggers neither, because both branches
     * compare currentPos strictly.
     */
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();

        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                crossFrameLineFromBottomUnderTouch(frame);
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                crossFrameLineFromTopUnderTouch(frame);
            }
        }
    }

    /**
     * Sets the release prompt only when the frame is not in pull-to-refresh mode. Otherwise the
     * title keeps its current text.
     */
    private void crossFrameLineFromTopUnderTouch(PtrFrameLayout frame) {
        if (!frame.isPullToRefresh()) {
            mTitleTextView.setVisibility(View.VISIBLE);
            mTitleTextView.setText(R.string.cube_ptr_release_to_refresh);
        }
    }

    /**
     * Makes the title visible and shows the pull-down prompt again once the pull drops back below
     * the refresh offset.
     */
    private void crossFrameLineFromBottomUnderTouch(PtrFrameLayout frame) {
        mTitleTextView.setVisibility(View.VISIBLE);
        if (frame.isPullToRefresh()) {
            mTitleTextView.setText(getResources().getString(R.string.cube_ptr_pull_down_to_refresh));
        } else {
            mTitleTextView.setText(getResources().getString(R.string.cube_ptr_pull_down_to_refresh));
        }
    }
}
