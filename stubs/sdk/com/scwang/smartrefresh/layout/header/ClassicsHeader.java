// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh), written from this app's callers:
// a plain text header that names the pull state, in the words of the library's Chinese strings (the app is Chinese).
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    private static final String PULLING = "下拉可以刷新";
    private static final String RELEASE = "释放立即刷新";
    private static final String REFRESHING = "正在刷新...";
    private static final String FINISH = "刷新完成";
    private static final String FAILED = "刷新失败";

    private final TextView mTitleText;

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setMinimumHeight(DensityUtil.dp2px(60));
        mTitleText = new TextView(context);
        mTitleText.setText(PULLING);
        addView(mTitleText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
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
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            mTitleText.setTextColor(colors[1]);
        }
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        mTitleText.setText(success ? FINISH : FAILED);
        return 500;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mTitleText.setText(PULLING);
                break;
            case ReleaseToRefresh:
                mTitleText.setText(RELEASE);
                break;
            case Refreshing:
            case RefreshReleased:
                mTitleText.setText(REFRESHING);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }
}
