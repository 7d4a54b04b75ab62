/*
 * Base for the app's FragmentActivity screens. onCreate runs a fixed sequence of hooks that
 * subclasses override to choose EventBus registration, title and fullscreen or status-bar styling,
 * the layout and the view setup. Views are bound before initView so subclasses can use bound
 * fields there. The class also tracks whether the screen is visible, forwards network availability
 * changes from the shared monitor to two hooks, and undoes its registrations in onDestroy.
 */
package com.obrilor.video.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.obrilor.common.config.FSApp;
import com.obrilor.common.net.FSNetMonitor;
import com.obrilor.common.net.FSNetObserver;
import com.obrilor.common.report.exposure.manager.ExposureManager;
import com.obrilor.common.util.FSScreen;
import com.obrilor.fwidget.widget.immersion.ImmersionBar;
import com.obrilor.video.utils.FSGcLog;
import com.obrilor.video.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * Static, so every subclass shares it, and it holds the class name of whichever activity ran
     * onCreate last.
     */
    protected static String TAG;
    protected ImmersionBar mImmersionBar;

    // 是否正在显示
    private boolean isShowing = true;
    protected int mStatusBarHeight;
    protected boolean isDestroy = false;
    protected FSNetObserver.NetAction mNetAction;
    /**
     * Stores the latest NetAction before dispatching, so the hooks can read mNetAction for
     * details.
     */
    protected FSNetObserver mFsNetObserver = new FSNetObserver() {

        @Override
        public void notify(FSNetObserver.NetAction netAction) {

            BaseActivity.this.mNetAction = netAction;
            if (netAction.isAvailable()) {
                BaseActivity.this.onNetAvailable();
            } else {
                BaseActivity.this.onNetUnavailable();
            }
        }
    };

    public BaseActivity() {
        FSGcLog.logObjctAction(this, "new");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (setEnableEventBus()) {
            EventBus.getDefault().register(this);
        }

        // requestWindowFeature must run before setContentView, which is why it comes this early.
        if (setRequestWindowFeature()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        // In fullscreen mode, status-bar transparency and text colour are skipped entirely.
        if (setFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            if (setStatusBarTransparent()) {
                FSScreen.setStatusBarFullTransparent(getWindow());
            }

            // Always asks for dark status-bar text here. setEnableStatusBarDarkFont affects only
            // initImmersionBar.
            changeStatusBarColor(true);
        }

        mStatusBarHeight = FSScreen.getStatusBarHeight(this);

        // The layout must be set before ButterKnife.bind because binding looks views up in the
        // content view. initView runs after both steps.
        setContentView(setLayoutResId());

        ButterKnife.bind(this);

        TAG = getComponentName().getClassName();

        // Runs before initView, so subclasses can read the extras they need during view setup.
        getDataFromIntent(getIntent());

        initView();

        // Registered once per onCreate and removed in onDestroy.
        FSNetMonitor.getInstance().addObserver(mFsNetObserver);

        // 不需要适配系统字体
        Resources resources = super.getResources();
        // setToDefaults resets fontScale to 1, along with every other field, so text sizes ignore
        // the user's system font setting.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    @Override
    protected void onResume() {
        super.onResume();

        FSApp.getInstance().refreshMac(this);

        isShowing = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cleared before the exposure data is sent, so isShowing() returns false from here on.
        isShowing = false;

        // 页面pause后，立即发送打点数据
        ExposureManager.getInstance().syncSendData();
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so that code checking isDestroy sees true during teardown.
        isDestroy = true;

        // An IllegalStateException from any step in this block is swallowed, so the logging and
        // EventBus unregistration below still run.
        try {
            super.onDestroy();

            if (mImmersionBar != null) {
                mImmersionBar.destroy();
                mImmersionBar = null;
            }

            FSNetMonitor.getInstance().delObserver(mFsNetObserver);

        } catch (IllegalStateException e) {
        }

        FSGcLog.logObjctAction(this, "onDestroy");

        // Calls the same hook as onCreate, so it must return the same value for the whole life of
        // the activity to keep register and unregister paired.
        if (setEnableEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Not called from onCreate, so a subclass must call it itself. It reads the
     * fits-system-windows, colour and dark-font hooks, and onDestroy releases the result.
     */
    protected void initImmersionBar() {

        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.fitsSystemWindows(setEnableFitsSystemWindows())
                .statusBarColor(setStatusBarColor())
                .statusBarDarkFont(setEnableStatusBarDarkFont())
                .init();
    }


    public boolean isShowing() {
        return isShowing;
    }

    protected void showToast(int stringId) {
        ToastUtils.show(stringId);
    }

    protected void showToast(CharSequence pMessage) {
        ToastUtils.show(pMessage);
    }

    protected void showToast(int resId, int pDurationResId) {
        ToastUtils.show(resId, pDurationResId);
    }

    protected void showToast(CharSequence pMessage, int pDurationResId) {
        ToastUtils.show(pMessage, pDurationResId);
    }

    protected void fitStatusBarHeight(View view) {
        FSScreen.fitStatusBarHeight(view);
    }

    protected void changeStatusBarColor(boolean dark) {
        FSScreen.setStatusBarTextColorDark(getWindow(), dark);
    }

    protected boolean setRequestWindowFeature() {
        return false;
    }

    protected boolean setFullScreen() {
        return false;
    }

    //设置状态栏透明
    protected boolean setStatusBarTransparent(){
        return true;
    }

    //设置状态栏黑色字体图标，
    protected boolean setEnableStatusBarDarkFont(){
        return false;
    }

    //设置状态栏颜色
    protected int setStatusBarColor(){
        return 0;
    }

    //子类是否启用ImmersionBar
    protected abstract boolean setEnableImmersionBar();

    //子类是否启用fix属性，默认true
    protected boolean setEnableFitsSystemWindows(){
        return true;
    }

    protected boolean setEnableEventBus() {
        return false;
    }

    protected void getDataFromIntent(Intent intent) {

    }

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 在{@link BaseActivity#onCreate(Bundle)}中用于setContentView
     *
     * @return 布局ID
     */
    protected abstract int setLayoutResId();

    protected void onNetAvailable() {

    }

    protected void onNetUnavailable() {

    }

    public int getStatusBarHeight() {
        return mStatusBarHeight;
    }

}
