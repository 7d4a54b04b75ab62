/*
 * Base for channel screens. onCreate drops the window title, lets the subclass set its layout,
 * then makes the status bar transparent and sets up a common title bar if the layout has one. The
 * static start packs channel code, id and name into Intent extras, and the getters read them back
 * under the same keys. On the first window focus it attaches the net-error widget and forwards its
 * network-available callback to the subclass's onNetWorkAvailable; onDestroy releases that widget.
 */
package com.obrilor.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.obrilor.common.util.FSScreen;
import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSUiBase;
import com.obrilor.video.widget.FSNetErrorWidget;

/**
 * 频道页面的基类
 */
public abstract class ChannelBaseActivity extends FSUiBase.UIFragmentActivity implements View.OnClickListener, FSNetErrorWidget.NetAvailableListener {
    /**
     * Stays null until the first window focus, which is why onDestroy checks it.
     */
    private FSNetErrorWidget mNetErrorView = null;
    /**
     * Focus is gained many times over the activity's life; this flag makes initNetErrorObserver
     * run just once.
     */
    private boolean alreadyLoadView = false;
    /**
     * Starts as NO_LOAD; subclasses set the other values.
     */
    protected LoadDataType mLoadDataType = LoadDataType.NO_LOAD;

    public enum LoadDataType {
        LOAD_TOP,
        LOAD_BOTTOM,
        LOAD_DEFAULT,
        LOAD_ORDER,
        LOAD_FILTER,
        NO_LOAD
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before content is set, so it comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The subclass must set its layout here, since initViews looks up the title bar right
        // after.
        setContentView();
        initViews();
    }

    private void initViews() {
        FSScreen.setStatusBarFullTransparent(getWindow());
        TopBar titleBar = (TopBar) findViewById(R.id.common_title_bar);
        if (titleBar != null) {
            FSScreen.fitStatusBarHeight(titleBar);
            titleBar.setCentreText(getChannelName());
            titleBar.setOnClickListener(new TopBar.OnClickListener() {
                @Override
                public void onClick(TopBar.Seat seat) {
                    if(seat == TopBar.Seat.LEFT){
                        finish();
                    }
                }
            });
        }
    }


    protected abstract void setContentView();

    @Override
    protected void onDestroy() {
        if (mNetErrorView != null) {
            mNetErrorView.onDestroy();
        }
        super.onDestroy();
    }

    protected static void start(Context context, Class<?> cls,
                                String channelCode, String channelId, String channelName) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("channel code", channelCode);
        intent.putExtra("channel id", channelId);
        // The key "channle name" is used as written here, in getChannelName and in the live
        // adapter's arguments; all must match exactly.
        intent.putExtra("channle name", channelName);
        context.startActivity(intent);
    }

    public final String getChannelCode() {
        // Requires extras to be present; with none, getExtras returns null and this call throws.
        return getExtras().getString("channel code");
    }

    public final String getChannelId() {
        if (getExtras() != null) {
            return getExtras().getString("channel id");
        }
        // Returns "" when there are no extras; a missing key still yields null from getString.
        return "";
    }

    public String getChannelName() {
        if (getExtras() == null) {
            return "";
        }
        return getExtras().getString("channle name");
    }

    private Bundle getExtras() {
        return getIntent().getExtras();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (alreadyLoadView == false) {
                alreadyLoadView = true;
                //初始化网络切换观察者
                initNetErrorObserver();
            }
        }

    }

    private void initNetErrorObserver() {
        // The layout must contain net_error_layout, since the result is used without a null check.
        mNetErrorView = (FSNetErrorWidget) findViewById(R.id.net_error_layout);
        mNetErrorView.setmNetAvailableListener(this);
    }

    protected void onClose() {
        finish();
    }

    protected abstract void onNetWorkAvailable();

    // --------FSNetErrorWidget.NetAvailableListener----------
    @Override
    public void onNetAvailable() {
        onNetWorkAvailable();
    }
}
