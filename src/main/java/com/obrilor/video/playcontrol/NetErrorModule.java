/*
 * Drives a screen's status overlays: a no-data layer, an FSLoadView for progress, error and retry,
 * a sliding network error banner, and a load-more footer. initView looks all four up from the host
 * activity, and setListener makes a tap on the banner open the system settings. The no-data layer
 * consumes every touch, so the content beneath it cannot be touched while it is visible. The show
 * and hide methods skip a null view, except setOnRetryClick. Each time the banner is shown it
 * slides in and schedules its own slide-out after 8 seconds.
 */
package com.obrilor.video.playcontrol;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.video.activity.MediaBaseActivity;
import com.obrilor.video.mobile_lenovo.R;

/**
 * 网络状态错误信息提示
 */
public class NetErrorModule extends AbstractModule {

    protected View mNetErrorView;
    protected FSLoadView mFSLoadView;
    protected FrameLayout mFSNoDataView;
    /**
     * 加载更多
     */
    protected RelativeLayout mLoadMoreLayout;

    public NetErrorModule(MediaBaseActivity activity, String tag) {
        super(activity, tag);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initView() {
        mFSNoDataView = (FrameLayout) getmActivity().findViewById(
                R.id.no_data_layout);


        // Returning true consumes every touch event on the layer.
        mFSNoDataView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mFSLoadView = (FSLoadView) getmActivity().findViewById(
                R.id.no_data_errorview);
        mLoadMoreLayout = (RelativeLayout) getmActivity().findViewById(
                R.id.loadmore_base);
        mNetErrorView = (View)getmActivity().findViewById(
                R.id.net_error_layout);

    }

    @Override
    protected void setListener() {
        mNetErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                getmActivity().startActivity(intent);
            }
        });
    }


    @Override
    public void onDestroy() {
    }

    /**
     * 移除无数据提示
     */
    public void removeNoDataView() {
        if (mFSNoDataView == null) {
            return;
        }
        // The visibility change is guarded by the view's own visibility, so it also applies while
        // an ancestor is hidden.
        if (mFSNoDataView.getVisibility() == View.VISIBLE) {
            mFSNoDataView.setVisibility(View.GONE);
        }
    }


    /**
     * 显示无数据提示
     */
    public void showNoDataView() {
        if (mFSNoDataView == null) {
            return;
        }
        // isShown() is also false while an ancestor is hidden, so VISIBLE may be set on a view
        // that is already visible; removeNoDataView checks the view's own visibility instead.
        if (!mFSNoDataView.isShown()) {
            mFSNoDataView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 显示无数据提示，针对重试的情况
     *
     * @param mode 展示模式
     */
    public void showErrorView(int mode) {
        if (null != mFSLoadView) {
            mFSLoadView.show(mode);
        }
    }

    /**
     * 隐藏展示状态
     */
    public void hideErrorView() {
        if (null != mFSLoadView) {
            mFSLoadView.hide();
        }
    }

    public void showProgressView() {
        // The show modes are read by FSLoadView. LOADING is used here for progress.
        showErrorView(FSLoadView.LOADING);
    }

    public void hideProgressView() {
        // Hiding progress calls show with GONE_ALL instead of hide(), so how it looks depends on
        // that mode.
        showErrorView(FSLoadView.GONE_ALL);
    }


    public void showNetErrorView() {

        if (mNetErrorView != null) {
            Animation animation = AnimationUtils.loadAnimation(getmActivity(), R.anim.slide_in_up);
            mNetErrorView.startAnimation(animation);
            mNetErrorView.setVisibility(View.VISIBLE);
            // 8秒后自动隐藏
            mNetErrorView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideNetErrorView();
                }
            }, 8000);
        }
    }

    public void hideNetErrorView() {
        if (mNetErrorView != null) {
            // The slide-out animation runs even if the banner is already gone.
            Animation animation = AnimationUtils.loadAnimation(getmActivity(), R.anim.slide_out_up);
            mNetErrorView.startAnimation(animation);
            mNetErrorView.setVisibility(View.GONE);
        }
    }


    /**
     * 更多布局是否展示,主要进行滑动加载
     *
     * @return true 显示了加载更多
     */
    public boolean isShowMoreLayou() {
        // isShown() also requires every ancestor to be visible and the view to be attached.
        return mLoadMoreLayout != null && mLoadMoreLayout.isShown();
    }


    public void setOnRetryClick(FSLoadView.OnRetryClick retryClick){
        // mFSLoadView is not null-checked here, so this requires it to be in the layout.
        mFSLoadView.setOnRetryClick(retryClick);
    }

}
