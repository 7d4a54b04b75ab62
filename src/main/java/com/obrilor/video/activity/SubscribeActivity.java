package com.obrilor.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.video.fragment.SubScriptionFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FragmentManagerUtils;

/**
 * 站点订阅频道页，承载SubScriptionFragment，频道参数原样传入
 */
public class SubscribeActivity extends BaseActivity {

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, SubscribeActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        TopBar titleBar = findViewById(R.id.common_title_bar);
        fitStatusBarHeight(titleBar);
        titleBar.setCentreText(getIntent().getStringExtra("channle name"));
        titleBar.setOnClickListener(new TopBar.OnClickListener() {
            @Override
            public void onClick(TopBar.Seat seat) {
                if (seat == TopBar.Seat.LEFT) {
                    finish();
                }
            }
        });
        SubScriptionFragment fragment = new SubScriptionFragment();
        fragment.setArguments(getIntent().getExtras());
        // the page is shown alone, as the visible tab of no pager: it loads on resume
        fragment.setUserVisibleHint(true);
        FragmentManagerUtils.replaceFragment(getSupportFragmentManager(), R.id.parent, fragment, false);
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
