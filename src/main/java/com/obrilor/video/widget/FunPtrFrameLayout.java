/*
 * A pull-to-refresh container that installs its own header and shares touches with a RecyclerView.
 * initViews builds a FunPtrHeader. If StartActivity holds a home-loading image path, it shows that
 * image in the header and sets both the refresh offset and the keep-header offset to 50dp. Once
 * setRecyclerView has been called, dispatchTouchEvent records each down point. On every move, it
 * disables this frame for horizontal or zero movement and re-enables it for vertical movement. Up
 * and cancel always re-enable it.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obrilor.common.util.FSScreen;
import com.obrilor.video.activity.StartActivity;

import views.ptr.PtrFrameLayout;

public class FunPtrFrameLayout extends PtrFrameLayout {
    private RecyclerView mListView;
    private FunPtrHeader mPtrClassicHeader;
    private int mDownX;
    private int mDownY;
    /**
     * Set only in initViews, after the home-loading image is applied, and copied into the header
     * so both sides hold the same value.
     */
    private boolean isLoadedHomeLoading = false;

    public FunPtrFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public FunPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FunPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        mPtrClassicHeader = new FunPtrHeader(getContext());
        // The check skips both null and empty paths. BitmapDrawable then loads the image from the
        // file at that path.
        if (!TextUtils.isEmpty(StartActivity.mHomeLoadingPath)) {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), StartActivity.mHomeLoadingPath);
            mPtrClassicHeader.setHomeLoadingDrawable(drawable, true);
            // Both the pull distance that triggers a refresh and the height held during loading
            // are 50dp, converted to pixels for this screen.
            this.setOffsetToRefresh(FSScreen.dip2px(getContext(), 50));
            this.setOffsetToKeepHeaderWhileLoading(FSScreen.dip2px(getContext(), 50));
            isLoadedHomeLoading = true;
        }
        // The header is both the displayed header view and a registered UI handler, so it receives
        // this frame's refresh callbacks.
        setHeaderView(mPtrClassicHeader);
        addPtrUIHandler(mPtrClassicHeader);
        mPtrClassicHeader.setIsLoadedHomeLoading(isLoadedHomeLoading);
    }

    public void setRecyclerView(RecyclerView listView) {
        mListView = listView;
    }

    public FunPtrHeader getHeader() {
        return mPtrClassicHeader;
    }

    /**
     * Without a RecyclerView, events go straight to the base class. With one, every branch still
     * ends in super.dispatchTouchEvent, so the event is never swallowed here. Only the enabled
     * flag and the list's disallow-intercept request change.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mListView == null) {
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (mListView != null) {
                    mListView.requestDisallowInterceptTouchEvent(true);
                    setEnabled(false);
                }
                mDownX = (int) ev.getX();
                mDownY = (int) ev.getY();
                // Records the press on the inherited mPtrIndicator before super sees the event.
                mPtrIndicator.onPressDown(ev.getX(), ev.getY());
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setEnabled(true);
                break;
            case MotionEvent.ACTION_MOVE: {
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                // Example: a down at (100,200) and a move to (140,210) give dx 40 > dy 10. The
                // gesture counts as horizontal, and the frame stays disabled.
                if (Math.abs(moveX - mDownX) > Math.abs(moveY - mDownY)) {
                    if (mListView != null) {
                        mListView.requestDisallowInterceptTouchEvent(true);
                        setEnabled(false);
                    }
                } else if (Math.abs(moveX - mDownX) == 0 && Math.abs(moveY - mDownY) == 0) {
                    if (mListView != null) {
                        mListView.requestDisallowInterceptTouchEvent(true);
                        setEnabled(false);
                    }
                } else {
                    if (mListView != null) {
                        mListView.requestDisallowInterceptTouchEvent(false);
                        setEnabled(true);
                    }
                }
            }
            break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
