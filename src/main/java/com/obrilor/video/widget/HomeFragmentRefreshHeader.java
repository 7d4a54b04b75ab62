/*
 * Acts as the pull-down refresh header for a SmartRefreshLayout on the home page and shows an
 * animated GIF that the layout drives through the RefreshHeader callbacks. While the user drags,
 * onMoving scales the GIF with the pull percentage. onStateChanged pauses, starts or stops
 * playback according to the state being left, and onFinish stops it when refreshing ends.
 * setLoadingUrl can swap the GIF for a static bitmap, after which the GIF view is hidden. Each use
 * of gifDrawable checks for null, because loading it in initView can fail.
 */
package com.obrilor.video.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.BitmapUtils;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * <b>功能描述：</b>Home页面下拉顶部刷新控件<br>
 */
@SuppressLint("RestrictedApi")
public class HomeFragmentRefreshHeader extends LinearLayout implements RefreshHeader {
    private GifImageView gifImageView;
    private ImageView loadingImg;
    private GifDrawable gifDrawable;
    public HomeFragmentRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public HomeFragmentRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeFragmentRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        gifImageView = new GifImageView(context);
        loadingImg = new ImageView(context);
        loadingImg.setVisibility(GONE);
        try {
            // If the resource cannot be read, the IOException is only printed, gifDrawable stays
            // null and the GIF view is given no image.
            gifDrawable = new GifDrawable(getResources(), R.mipmap.home_main_refresh_header);
            // 初始为暂停
            gifDrawable.pause();
        } catch (IOException e) {
            e.printStackTrace();
        }
        loadingImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        gifImageView.setImageDrawable(gifDrawable);
        gifImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Only the GIF view is added here; loadingImg starts hidden and is attached later by
        // setLoadingUrl.
        addView(gifImageView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        // Keeps the header at least 80dp tall, whatever the GIF's own size.
        setMinimumHeight(DensityUtil.dp2px(80));
    }

    /**
     * 设置全局下拉刷新图片
     */
    public HomeFragmentRefreshHeader setLoadingUrl(String svgaUrl) {
        // An empty or null path leaves the GIF header in place. The first call with a non-empty
        // path adds loadingImg; later ones only change its image.
        if (!TextUtils.isEmpty(svgaUrl)) {
            loadingImg.setVisibility(VISIBLE);
            // The string is passed to BitmapUtils.getLoacalBitmap and the returned bitmap is shown
            // as is.
            loadingImg.setImageBitmap(BitmapUtils.getLoacalBitmap(svgaUrl));
            if (loadingImg.getParent() == null) {
                addView(loadingImg, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            gifImageView.setVisibility(GONE);
        }
        // Returns the header itself so the call can be chained during setup.
        return this;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Scale makes the layout resize the header with the drag distance instead of translating
        // it.
        return SpinnerStyle.Scale;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // percent is the pull distance relative to the header height, so at 0.5 the GIF is drawn
        // at half size; from 1 upward no further scaling is applied. Only the GIF view is scaled,
        // not loadingImg.
        if (percent < 1f) {
            gifImageView.setScaleX(percent);
            gifImageView.setScaleY(percent);
        }

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        if (gifDrawable!= null&& gifDrawable.isRunning()) {
            /* 停止 */
            gifDrawable.stop();
        }
        // Returning 0 asks the layout for no extra delay before it finishes collapsing the header.
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // The switch keys on the state being left, not the one entered: leaving PullDownToRefresh
        // pauses, leaving RefreshReleased starts playback and leaving RefreshFinish stops it.
        // Every other transition leaves playback as it is.
        switch (oldState){
            case RefreshFinish:
                if (gifDrawable!= null&& gifDrawable.isRunning()) {
                    /* 停止 */
                    gifDrawable.stop();
                }
                break;
            case PullDownToRefresh:
                if (gifDrawable!= null&& gifDrawable.isRunning()){
                    /* 暂停 */
                    gifDrawable.pause();
                }
                break;
            case RefreshReleased:
                // The isRunning check avoids restarting a GIF that is already playing.
                if (gifDrawable!= null&& !gifDrawable.isRunning()){
                    /* 开始播放 */
                    gifDrawable.start();
                }
                break;

        }

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }
}
