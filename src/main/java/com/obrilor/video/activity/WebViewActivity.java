package com.obrilor.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.video.fragment.WebFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FragmentManagerUtils;

/**
 * 内嵌网页，承载WebFragment；extras为频道参数，网址在"url"下
 */
public class WebViewActivity extends BaseActivity {
    private WebFragment mFragment;

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void start(Context context, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        start(context, bundle);
    }

    @Override
    protected void initView() {
        TopBar titleBar = findViewById(R.id.common_title_bar);
        fitStatusBarHeight(titleBar);
        String name = getIntent().getStringExtra("channle name");
        if (!TextUtils.isEmpty(name)) {
            titleBar.setCentreText(name);
        }
        titleBar.setOnClickListener(new TopBar.OnClickListener() {
            @Override
            public void onClick(TopBar.Seat seat) {
                if (seat == TopBar.Seat.LEFT) {
                    finish();
                }
            }
        });
        mFragment = WebFragment.newInstance(getIntent().getStringExtra("url"),
                getIntent().getStringExtra("channel nav id"));
        FragmentManagerUtils.replaceFragment(getSupportFragmentManager(), R.id.parent, mFragment, false);
    }

    @Override
    public void onBackPressed() {
        // 网页可后退时先后退
        if (mFragment != null && mFragment.getWebView() != null && mFragment.getWebView().canGoBack()) {
            mFragment.getWebView().goBack();
            return;
        }
        super.onBackPressed();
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
