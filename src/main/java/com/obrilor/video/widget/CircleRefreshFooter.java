/*
 * Footer for a SmartRefreshLayout list that shows a progress bar while more data can load and a
 * text once told there is no more. setNoMoreData switches between these two views. The drag,
 * animation and colour callbacks are left empty, so the footer's look depends only on that flag.
 */
package com.obrilor.video.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.video.mobile_lenovo.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

@SuppressLint("RestrictedApi")
public class CircleRefreshFooter extends LinearLayout implements RefreshFooter {

    /**
     * Tracks which view is showing, so setNoMoreData touches the views only on a real change.
     */
    protected boolean mNoMoreData;

    /**
     * Package-visible rather than private so that CircleRefreshFooter$$ViewBinder can assign it.
     */
    @BindView(R.id.refresh_footer_text)
    TextView footerText;
    @BindView(R.id.refresh_footer_progress)
    ProgressBar footerProgress;

    public CircleRefreshFooter(Context context) {
        super(context);
        initView(context);
    }

    public CircleRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CircleRefreshFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.refresh_footer_view_layout, this);
        ButterKnife.bind(this, view);
        mNoMoreData = false;
        // REFRESH_FOOTER_NOTHING is a static field of ClassicsFooter and shared by all its
        // readers; it is filled from resources only while still null, so a value set elsewhere
        // first is kept.
        if (ClassicsFooter.REFRESH_FOOTER_NOTHING == null) {
            ClassicsFooter.REFRESH_FOOTER_NOTHING = context.getString(R.string.srl_footer_nothing);
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Passing the current value again changes nothing; the method returns true in every case.
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            if (noMoreData) {
                footerText.setVisibility(View.VISIBLE);
                footerText.setText(ClassicsFooter.REFRESH_FOOTER_NOTHING);
                footerProgress.setVisibility(View.GONE);
            } else {
                footerText.setVisibility(View.GONE);
                footerProgress.setVisibility(View.VISIBLE);
            }
        }
        return true;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    /**
     * The kernel and heights passed here are not kept, since nothing in this footer reacts to
     * them.
     */
    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int extendHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        return 0;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    /**
     * Reports no horizontal drag support; onHorizontalDrag below is left empty to match.
     */
    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }
}
