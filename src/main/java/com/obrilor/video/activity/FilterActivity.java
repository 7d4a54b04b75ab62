/*
 * Shows a channel's filter screen by placing a MediaFilterV2Fragment into R.id.container, with the
 * launch extras as its arguments. The same extras supply the title under the key "channle name".
 * The top bar's left seat closes the screen and its right seat opens search.
 */
package com.obrilor.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.video.fragment.MediaFilterV2Fragment;
import com.obrilor.video.mobile_lenovo.R;

public class FilterActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "FilterActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment();
    }

    public static void start(Context context, Bundle extra) {
        Intent intent = new Intent(context, FilterActivity.class);
        intent.putExtras(extra);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        TopBar titleBar = findViewById(R.id.common_title_bar);
        fitStatusBarHeight(titleBar);
        // A missing "channle name" entry gives an empty title instead of null.
        titleBar.setCentreText(getChannelName());
        titleBar.setOnClickListener(new TopBar.OnClickListener() {
            @Override
            public void onClick(TopBar.Seat seat) {
                if (seat == TopBar.Seat.LEFT) {
                    finish();
                } else if (seat == TopBar.Seat.RIGHT) {
                    SearchFragmentActivity.start(FilterActivity.this);
                }
            }
        });
        // The search icon is assigned but then hidden with GONE.
        titleBar.setRightImage(R.drawable.new_top_navi_search_selector);
        titleBar.setRightIconVisibility(View.GONE);
    }

    private Bundle getExtras() {
        return getIntent().getExtras();
    }

    @Override
    public void onClick(View v) {
    }

    private void initFragment() {
        MediaFilterV2Fragment fragment = new MediaFilterV2Fragment();
        Bundle extras = getExtras();
        // Without extras the fragment is created with no arguments.
        if (extras != null) {
            fragment.setArguments(extras);
        }
        // replace drops any fragment already in the container. commitAllowingStateLoss lets the
        // commit run even after the activity state has been saved, at the cost that this change
        // may not be restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    private String getChannelName() {
        String channleName = getExtras().getString("channle name");
        return channleName == null ? "" : channleName;
    }


    @Override
    protected int setLayoutResId() {
        return R.layout.activity_channel_filter;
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
