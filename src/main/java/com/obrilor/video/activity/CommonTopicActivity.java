package com.obrilor.video.activity;

import android.content.Context;
import android.content.Intent;

import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.video.fragment.ComtopicFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FragmentManagerUtils;

/**
 * 通用专题页，承载ComtopicFragment
 */
public class CommonTopicActivity extends BaseActivity {
    private static final String EXTRA_ID = "id";

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, CommonTopicActivity.class);
        intent.putExtra(EXTRA_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        TopBar titleBar = findViewById(R.id.common_title_bar);
        fitStatusBarHeight(titleBar);
        titleBar.setOnClickListener(new TopBar.OnClickListener() {
            @Override
            public void onClick(TopBar.Seat seat) {
                if (seat == TopBar.Seat.LEFT) {
                    finish();
                }
            }
        });
        ComtopicFragment fragment = ComtopicFragment.newInstance(getIntent().getStringExtra(EXTRA_ID), null, null, false);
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
