package com.obrilor.video.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * SmartRefreshLayout that tells a listener about every change of its refresh state.
 */
public class SmartRefreshLayoutWithStateListener extends SmartRefreshLayout {

    private SmartRefreshLayoutSateListener mStateListener;

    public interface SmartRefreshLayoutSateListener {
        void notifyStateChanged(RefreshState state);
    }

    public SmartRefreshLayoutWithStateListener(Context context) {
        super(context);
    }

    public SmartRefreshLayoutWithStateListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayoutWithStateListener(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSmartRefreshLayoutSateListener(SmartRefreshLayoutSateListener listener) {
        mStateListener = listener;
    }

    @Override
    protected void notifyStateChanged(RefreshState state) {
        super.notifyStateChanged(state);
        if (mStateListener != null) {
            mStateListener.notifyStateChanged(state);
        }
    }
}
