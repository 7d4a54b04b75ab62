/*
 * Provides base screen classes that share status-bar defaults through a package-level interface.
 * There is one base each for fragments, plain activities, fragment activities and AppCompat
 * activities. Each logs its creation and destruction through FSGcLog and sets isDestroy for
 * subclasses to check. The three activity bases call initStatusBar right after super.onCreate and
 * refresh the app's MAC value on resume. Exposure data is sent synchronously on resume in
 * UIActivity and on pause in UIFragmentActivity. The fragment base does not touch the status bar.
 */
package com.obrilor.video.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import com.obrilor.common.config.FSApp;
import com.obrilor.common.report.exposure.manager.ExposureManager;
import com.obrilor.common.util.FSScreen;
import com.obrilor.video.utils.FSGcLog;

/**
 * 接口协议是package level
 * 实现是内部的public类
 */
public class FSUiBase {
    /**
     * Subclasses change status-bar handling by overriding these defaults, for example by returning
     * false from isSetStatusBarTransparent to keep the system bar untouched.
     */
    interface FSUiInterface {

        /**
         * Transparency is applied before dark text, and both are skipped together when the check
         * returns false.
         */
        default void initStatusBar(Window window) {
            // 设置全透明的statusbar
            if (isSetStatusBarTransparent()) {
                setStatusBarTransparent(window);
                FSScreen.setStatusBarTextColorDark(window, true);
            }
        }

        default void setStatusBarTransparent(Window window) {
            FSScreen.setStatusBarFullTransparent(window);
        }

        // 按statusbar的高度调整view
        default void fitStatusBarHeight(View rootview) {
            FSScreen.fitStatusBarHeight(rootview);
        }

        default boolean isSetStatusBarTransparent() {
            return true;
            // 默认全部是透明的
        }
    }

    public static class UIFragment extends Fragment implements FSUiInterface {
        /**
         * Set before super.onDestroy, so checks made during the framework teardown already see
         * true.
         */
        protected boolean isDestroy = false;

        public UIFragment() {
            FSGcLog.logObjctAction(this, "new");
        }

        @Override
        public void onDestroy() {
            isDestroy = true;
            super.onDestroy();
        }
    }

    public static class UIActivity extends Activity implements FSUiInterface {
        protected boolean isDestroy = false;

        public UIActivity() {
            FSGcLog.logObjctAction(this, "new");
        }

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            initStatusBar(getWindow());
        }

        @Override
        protected void onResume() {
            // Runs before super.onResume, so subclass code placed after its own super call sees
            // the refreshed value.
            FSApp.getInstance().refreshMac(this);
            super.onResume();
            // Sent after the framework resume completes; the AppCompat base sends nothing.
            ExposureManager.getInstance().syncSendData();
        }

        @Override
        protected void onPause() {
            super.onPause();
        }


        @Override
        protected void onDestroy() {
            this.isDestroy = true;
            super.onDestroy();
            FSGcLog.logObjctAction(this, "onDestroy");
        }

    }

    public static class UIFragmentActivity extends FragmentActivity implements FSUiInterface {
        /**
         * Starts true, so it reads as showing even before the first resume; it is false only
         * between onPause and the next onResume.
         */
        private boolean isShowing = true;
        protected boolean isDestroy = false;

        public UIFragmentActivity() {
            FSGcLog.logObjctAction(this, "new");
        }

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            initStatusBar(getWindow());
        }

        @Override
        protected void onResume() {
            FSApp.getInstance().refreshMac(this);
            isShowing = true;
            super.onResume();
        }

        @Override
        protected void onPause() {
            isShowing = false;
            super.onPause();
            ExposureManager.getInstance().syncSendData();
        }

        @Override
        protected void onDestroy() {
            isDestroy = true;
            // An IllegalStateException from the framework teardown is swallowed, so the destroy
            // log below still runs and isDestroy stays true.
            try {
                super.onDestroy();
            } catch (IllegalStateException e) {// 忽略销毁时的状态异常
            }
            FSGcLog.logObjctAction(this, "onDestroy");
        }

        public boolean isShowing(){
            return isShowing;
        }
    }

    public static class UIActionBarActivity extends AppCompatActivity implements FSUiInterface {
        protected boolean isDestroy = false;

        public UIActionBarActivity() {
            FSGcLog.logObjctAction(this, "new");
        }

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            initStatusBar(getWindow());
        }

        @Override
        protected void onResume() {
            FSApp.getInstance().refreshMac(this);
            super.onResume();
        }

        @Override
        protected void onPause() {
            super.onPause();
        }

        @Override
        protected void onDestroy() {
            this.isDestroy = true;
            super.onDestroy();
            FSGcLog.logObjctAction(this, "onDestroy");
        }

    }
}
