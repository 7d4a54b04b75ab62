package com.obrilor.video.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obrilor.common.logger.FSLogger;
import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.video.download.DownloadFinishFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FragmentManagerUtils;

/**
 * 离线缓存页面，承载DownloadFinishFragment（其自带标题栏和返回键）
 */
public class FSPersonalDownloadActivity extends BaseActivity {
    private DownloadFinishFragment mFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, FSPersonalDownloadActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        TopBar titlebar = findViewById(R.id.common_title_bar);
        titlebar.setVisibility(View.GONE);
        mFragment = new DownloadFinishFragment();
        FragmentManagerUtils.replaceFragment(getSupportFragmentManager(), R.id.parent, mFragment, false);
    }

    /**
     * DownloadFinishFragment的返回键：编辑状态已由fragment退出，这里关闭页面
     */
    public void handleBackKey() {
        FSLogger.getInstance().logi(FSLogger.LT.ACTION, "离线缓存->返回");
        finish();
    }

    @Override
    public void onBackPressed() {
        // 编辑状态下返回键只退出编辑
        if (mFragment != null && !mFragment.handleBackOnClick()) {
            return;
        }
        handleBackKey();
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.download_activity;
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return true;
    }

    @Override
    protected boolean setEnableStatusBarDarkFont() {
        return true;
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.color_f7f7f7;
    }
}
