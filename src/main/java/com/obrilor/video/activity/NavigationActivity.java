/*
 * Hosts the app's bottom-tab home screen: a NavigationBar picks a tab, and onChecked shows that
 * tab's fragment in one shared container while hiding the rest. The same screen owns an inline
 * scroll player. Configuration changes, sensor rotation, Back presses and EventBus events switch
 * that player between small and full screen. On the first window focus it either shows the
 * young-mode prompt dialog or starts update checks, a popup ad and the delayed open-install step;
 * cancelling the dialog resumes most of that path. A weak-referenced Handler runs SDK setup and
 * reports five seconds after onCreate, and the lifecycle callbacks switch the orientation
 * listener, player, exposure page and download service on and off.
 */
package com.obrilor.video.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obrilor.common.config.FSApp;
import com.obrilor.common.config.FSConfig;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.flavor.ChannelPackagInit;
import com.obrilor.common.fudid.FSUdid;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.report.FSAdReport;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.report.exposure.manager.ExposureDataSender;
import com.obrilor.common.report.exposure.manager.ExposureManager;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.util.FSScreen;
import com.obrilor.common.util.FlowFreeChecker;
import com.obrilor.common.utils.OpenInstallProcesser;
import com.obrilor.db.db.FSDbHistoryEntity;
import com.obrilor.db.db.FSDbType;
import com.obrilor.download.FSDownload;
import com.obrilor.download.FSDownloadService;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.playview.FSPlayView;
import com.obrilor.thirdad.ThirdAdManager;
import com.obrilor.thirdad.callback.InterstitialAdCallback;
import com.obrilor.thirdad.callback.PopupAdCallback;
import com.obrilor.thirdad.interfaces.IUnifiedAdView;
import com.obrilor.video.ad.AdUtils;
import com.obrilor.video.app.ExitHandler;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.download.DownloadFinishFragment;
import com.obrilor.video.fragment.MainFragment;
import com.obrilor.video.fragment.MainVipFragment;
import com.obrilor.video.fragment.PGCFragment;
import com.obrilor.video.fragment.PersonalFragmentV2;
import com.obrilor.video.fragment.YoungModeCloseFragment;
import com.obrilor.video.fragment.YoungModeFragment;
import com.obrilor.video.fragment.YoungModeOpenedFragment;
import com.obrilor.video.fragment.base.BaseFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.playcontrol.PlayUtil;
import com.obrilor.video.scrollplay.FlyingViewScheduler;
import com.obrilor.video.scrollplay.ScrollPlayControler;
import com.obrilor.video.update.UpdateManager;
import com.obrilor.video.utils.BDPullUpUtils;
import com.obrilor.video.utils.FSContinueWatch;
import com.obrilor.video.utils.FSMediaPlayUtils;
import com.obrilor.video.utils.TKReporter;
import com.obrilor.video.utils.ToastUtils;
import com.obrilor.video.utils.YoungModeHelper;
import com.obrilor.video.widget.FSContinueWatchView;
import com.obrilor.video.widget.NavigationBar;
import com.obrilor.video.widget.dialog.BaseDialogWithClickCallBack;
import com.obrilor.video.widget.dialog.sub.YoungModeDialog;
import com.qihoo.video.QPlayerSDK;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.Nullable;

/**
 * Receives callbacks through three interfaces: continue-watch panel clicks arrive in
 * onClick(CWItem), tab selection in onChecked, and the scroll player's layout switches in
 * playerFullScreen and playerSmallScreen.
 */
public class NavigationActivity extends BaseActivity implements FSContinueWatchView.OnItemClickListener,
        NavigationBar.OnNavigationBarCheckListener, ScrollPlayControler.OnPlayerChange {
    private static final String TAG = "NavigationActivity";
    /**
     * Fragment tags passed to FragmentTransaction.add in onChecked; onActivityResult and
     * onKeyDownBack find fragments by these tags, so a fragment can only be found under the tag it
     * was added with.
     */
    private static final String TAG_PERSONAL = "PersonalFragment";
    private static final String TAG_DOWNLOAD = "DownloadFragment";
    private static final String TAG_PGC = "PGCFragment";
    private static final String TAG_YOUNG_MODE = "YoungModeFragment";
    private static final String TAG_VIP = "MainVipFragment";
    /**
     * Request and result code pairs checked in onActivityResult: the first pair is forwarded to
     * the fragment tagged TAG_MAIN and the second to the one tagged TAG_PGC, and only when the
     * result code matches its pair.
     */
    public static final int CHANNEL_MANAGE_REQUEST_CODE = 1001;
    public static final int CHANNEL_MANAGE_RESULT_CODE = 1002;
    public static final int PGC_SHORT_VIDEO_REQUEST_CODE = 2001;
    public static final int PGC_SHORT_VIDEO_RESULT_CODE = 2002;
    /**
     * Raised in onSaveInstanceState and lowered again in onResume; isSaveInstanceState exposes it
     * to other code.
     */
    private boolean mSaveInstanceState = false;// 记录onSaveInstanceState是否被执行,在activity处于不可见时加速度传感器可能会回调
    /**
     * Created in onCreate, enabled in onResume, onConfigurationChanged and the portrait/landscape
     * setters, disabled in onPause and setSensorMode, and set to null in onDestroy.
     */
    private PlayerOrientationEventListener mPlayerOrientationEventListener;
    private static final String TAG_MAIN = "MainFragment";
    private FragmentManager mFragmentManager;
    /**
     * Shared by onChecked and removeFragments; each of them begins a fresh transaction here, and
     * every case that adds or shows a fragment commits it before returning.
     */
    private FragmentTransaction mTransaction;
    /**
     * Tab fragments are created on first selection and then kept for hide/show; a null field means
     * the tab was never opened, or removeAll cleared it.
     */
    private MainFragment mMainFragment;
    private PGCFragment mPGCFragment;
    private DownloadFinishFragment mDownloadFragment;
    private PersonalFragmentV2 mPersonalFragmentV2;
    private YoungModeFragment mYoungModeFragment;
    private MainVipFragment mMainVipFragment;
    public NavigationBar mNavigationBar;
    private FSContinueWatchView mContinueWatchView;
    /**
     * Static, so fragments can register without holding this activity; only one fragment is held
     * at a time, and a later registration replaces an earlier one.
     */
    private static Fragment mFgForActivityResult;

    /**
     * Runs the startup prompt only on the first focus gain, when the window is already on screen;
     * alreadyLoadView stops later focus gains, such as coming back from another activity or
     * closing a dialog, from running it again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !alreadyLoadView) {
            alreadyLoadView = true;
            showDisclaimer();
        }
    }

    private YoungModeDialog mYoungModeDialog;
    private boolean alreadyLoadView = false;

    /**
     * The dialog appears when the stored day number differs from today's Calendar DAY_OF_MONTH (1
     * to 31) and young mode is off; resetDate is then called. Only the day of month is compared,
     * so if 15 is stored, the 15th of a later month matches and the dialog is skipped. While the
     * dialog shows, the update, ad and open-install steps wait for the dialog callbacks.
     * ChannelPackagInit.update runs in both branches.
     */
    private void showDisclaimer() {
        Calendar c = Calendar.getInstance();
        if (c.get(Calendar.DAY_OF_MONTH) != YoungModeHelper.getYoungModeDayNumber() && !YoungModeHelper.isOpenYoungMode()) {
            mYoungModeDialog = new YoungModeDialog(this, R.style.normal_dialog_style);
            mYoungModeDialog.setDialogOperateCallBack(iOperateCallBack);
            mYoungModeDialog.show();
            YoungModeHelper.resetDate();
        } else {
            UpdateManager.getInstance().init(NavigationActivity.this);
            if (!YoungModeHelper.isOpenYoungMode()) {
                requestTipAd();
            }
            processOpenInstall();
        }
        ChannelPackagInit.getInstance().update(NavigationActivity.this);
    }

    /**
     * 添加fragment，用于解决onActivityResult方法调用时fragment无法回调的问题
     *
     * @param fragment
     */
    public static void addFragmentForActivityResult(Fragment fragment) {
        // Overwrites any fragment that registered before; onActivityResult passes every result to
        // this fragment, whatever its request code, before its own switch runs.
        mFgForActivityResult = fragment;
    }

    /**
     * 设置fragment为空，用于fragment销毁的时候
     *
     * @param fragment
     */
    public static void removeFragmentForActivityResult(Fragment fragment) {
        // Compares by identity, so a fragment that is being destroyed cannot clear a different
        // fragment that registered after it.
        if (mFgForActivityResult == fragment) {
            mFgForActivityResult = null;
        }
    }

    /**
     * 判断主界面三个页面数据是否都操作成功
     *
     * @return 加载成功返回true,否则返回false
     */
    public boolean isAllLoadSuccess() {
        // Delegates to NavigationBar; this activity keeps no load state of its own.
        return mNavigationBar.isAllLoadSuccess();
    }

    /**
     * Results travel two ways: first to the statically registered fragment for any request code,
     * then through the switch by request code. A fragment that is registered and also tagged
     * TAG_MAIN or TAG_PGC gets the same matching result twice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFgForActivityResult != null) {
            mFgForActivityResult.onActivityResult(requestCode, resultCode, data);
        }

        switch (requestCode) {
            // Request code 100 with result code 1 and a true free_flow_result extra restarts the
            // scroll player's free-flow playback; a null Intent is skipped by the null check.
            case 100:
                if (resultCode == 1 && data != null
                        && data.getBooleanExtra("free_flow_result", false)) {
                    mScrollPlayControler.recoverFlowFreePlay();
                }
                break;
            // Request code 108 with result code 1 plays the most recently downloaded media.
            case 108:
                if (resultCode == 1) {
                    PlayUtil.playLastDownloadMedia(NavigationActivity.this);
                }
                break;
            case CHANNEL_MANAGE_REQUEST_CODE:
                if (resultCode == CHANNEL_MANAGE_RESULT_CODE) {
                    // Looked up by tag rather than through the mMainFragment field; instanceof
                    // also rejects null when no fragment has that tag.
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_MAIN);
                    if (fragment instanceof MainFragment) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
                break;
            case PGC_SHORT_VIDEO_REQUEST_CODE:
                if (resultCode == PGC_SHORT_VIDEO_RESULT_CODE) {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_PGC);
                    if (fragment instanceof PGCFragment) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * mNavigationBar and mContinueWatchView must already be set before this runs, because both are
     * dereferenced here.
     */
    private void initListeners() {
        mNavigationBar.setOnNavigationBarCheckListener(this);
        // Kept in a field so onDestroy can unbind it; the callbacks do nothing further with the
        // binder they receive.
        mdldServiceConnect = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                boolean isDownload = service instanceof FSDownload;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // BIND_AUTO_CREATE creates the service when it is not running; any exception from binding
        // is caught and ignored, so startup continues.
        try {
            Intent localIntent = new Intent(this, FSDownloadService.class);
            bindService(localIntent, mdldServiceConnect, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
        }
        // The activity itself takes the continue-watch item clicks through onClick(CWItem).
        mContinueWatchView.setOnClickListener(this);
    }

    /**
     * Sends a credit report only for a logged-in user, with user id, token and a timestamp in
     * whole seconds (milliseconds / 1000, so 12345678 ms becomes "12345"). The handler is null, so
     * no response is processed, and FSDasException is printed, not rethrown, so onResume carries
     * on.
     */
    private void reportCredit() {
        try {
            if (FSUser.getInstance().isLogin()) {
                FSDas.getInstance().get(FSDasReq.PUSER_RPTCREDIT, FSHttpParams.newParams()
                        .put("user_id", FSUser.getInstance().getUserInfo().getUser_id())
                        .put("token", FSUser.getInstance().getUserInfo().getToken())
                        .put("timestamp", System.currentTimeMillis() / 1000 + ""), null);
            }
        } catch (FSDasException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs and raises mSaveInstanceState; the flag stays up until onResume clears it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        FSLogger.getInstance().logi(FSLogger.LT.ACTION, "NavigationActivity>>>>>>>onSaveInstanceState>>>>>>>>");
        mSaveInstanceState = true;
    }

    /**
     * Outside young mode the nav bar is shown only in portrait; in young mode its visibility stays
     * as the young-mode handlers set it. After that the player state decides: a stopped player
     * forces portrait, a locked screen forces landscape, a turn to portrait shrinks a playing
     * player that is not showing the home ad, and a turn to landscape enlarges it, or falls back
     * to portrait when it is stopped or showing the ad.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!YoungModeHelper.isOpenYoungMode()) {
            if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)) {
                mNavigationBar.setVisibility(View.VISIBLE);
            } else {
                mNavigationBar.setVisibility(View.GONE);
            }
        }

        // Each early return skips the listener enable at the end; setPortraitMode and
        // setLandscapeMode enable it themselves only when their orientation is already the
        // requested one.
        if (getPlayerIsStop()) {
            FSLogcat.d(TAG, "setPortraitMode");
            setPortraitMode();
            return;
        }
        if (getIsLockScreen()) {
            FSLogcat.d(TAG, "onConfigurationChanged lockScreen");
            setLandscapeMode();
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!mScrollPlayControler.ismIsStoped() && !mScrollPlayControler.isHomeADPlaying()) {
                changePlayerFull2Small();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mScrollPlayControler.ismIsStoped() || mScrollPlayControler.isHomeADPlaying()) {
                setPortraitMode();
                return;
            }
            changePlayerSmall2Full();
        }
        // Turned back on after each completed switch, because setSensorMode turns the listener off
        // when it gives rotation control to the sensor.
        mPlayerOrientationEventListener.enable();
    }

    public boolean isSaveInstanceState() {
        return mSaveInstanceState;
    }

    /**
     * In landscape, Back never leaves the screen. With the screen locked the key is consumed and
     * nothing happens; otherwise the player goes back to small size, the full-screen flag is
     * cleared, portrait is requested and true marks the key as handled. In portrait, onKeyDownBack
     * decides, and every path in it returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (getIsLockScreen()) {
                    return true;
                }
                changePlayerFull2Small();
                mIsFullScreen = false;
                setPortraitMode();
                return true;
            }
            return onKeyDownBack(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back in portrait is handled in steps. A visible download fragment gets the key first, and if
     * its handleBackOnClick returns false nothing else happens. Auto-repeated events are ignored.
     * On any tab other than home, Back only switches to home. Only on the home tab does the
     * double-press exit run.
     */
    private boolean onKeyDownBack(int keyCode, KeyEvent event) {
        FSLogcat.i(TAG, "onKeyDownBack:" + keyCode);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_DOWNLOAD);
        if (fragment != null && fragment.isVisible()) {
            if (!((DownloadFinishFragment) fragment).handleBackOnClick()) {
                return false;
            }
        }

        // getRepeatCount() is non-zero for the auto-repeated events of a held key, so holding Back
        // down cannot count as the second press.
        if (event.getRepeatCount() != 0) {
            return false;
        }

        if (restoration()) {
            return false;
        }
        // Created on the first Back press that reaches the exit logic, then reused.
        if (mExitHandler == null) {
            mExitHandler = new ExitHandler();
        }
        // The second-press window comes from config and depends on connectivity:
        // EXIT_KEY_BACK_INTERVAL_TIME when a Wi-Fi or mobile network is connected,
        // EXIT_KEY_BACK_INTERVAL_TIME_NETWORK_NONE otherwise. With a configured window of 2000 ms:
        // a press at t=10000 with the last press at 0 calls exit() and stores 10000; a press at
        // t=11500 is 1500 ms later, which is within 2000, so it falls through to exitCheck.
        if (getNetWorkState(getApplicationContext()) != NETWORK_NONE) {
            if (
                    (System.currentTimeMillis() - mLastClickBackTime) > FSConfig.getInstance().getInt(
                    FSConfig.ConfigID.EXIT_KEY_BACK_INTERVAL_TIME)) {
                //退出提示
                mLastClickBackTime = System.currentTimeMillis();
                mExitHandler.exit(this, mLastClickBackTime);
                return false;
            }
        } else if ((System.currentTimeMillis() - mLastClickBackTime) > FSConfig.getInstance().getInt(
                FSConfig.ConfigID.EXIT_KEY_BACK_INTERVAL_TIME_NETWORK_NONE)) {
            //退出提示
            mLastClickBackTime = System.currentTimeMillis();
            mExitHandler.exit(this, mLastClickBackTime);
            return false;
        }
        // Reached only by a second press inside the window.
        FSLogger.getInstance().logi(FSLogger.LT.ACTION, "NavigationActivity退出app-->2次点击退出应用");
        mExitHandler.exitCheck(this);
        return false;
    }

    /**
     * Return codes of getNetWorkState; this class only compares against NETWORK_NONE.
     */
    private static final int NETWORK_NONE = -1;// 没有网络
    private static final int NETWORK_WIFI = 0;// wifi连接
    private static final int NETWORK_MOBILE = 1;// 手机网络数据连接

    /**
     * Maps the active network to a code: connected Wi-Fi gives NETWORK_WIFI and connected mobile
     * gives NETWORK_MOBILE. No active network, a disconnected one, or any other connected type
     * such as Ethernet gives NETWORK_NONE, so onKeyDownBack uses the no-network interval for
     * those.
     */
    public static int getNetWorkState(Context context) {
        // 得到连接管理器对象
        ConnectivityManager conn_manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = conn_manager.getActiveNetworkInfo();

        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_MOBILE;
            }
        } else {
            return NETWORK_NONE;
        }
        // Connected networks of any type other than Wi-Fi or mobile reach this line.
        return NETWORK_NONE;
    }

    /**
     * 返回后恢复处理.
     *
     * @return
     */
    private boolean restoration() {
        // Returns true after switching to home from another tab, so one Back press on a non-home
        // tab only goes home; returning false on the home tab lets the exit logic run.
        int check = mNavigationBar.getCurrentCheck();
        if (check != R.id.nv_main) {
            mNavigationBar.setChecked(R.id.nv_main);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Holds at most one popup ad view; shown when an ad view is added, hidden when the ad fails or
     * ends.
     */
    private RelativeLayout mPopupAdContainer;

    /**
     * Requests a popup ad and places its view, centred, in mPopupAdContainer. If the request
     * fails, the container is hidden and an interstitial request follows. When the ad ends with no
     * view attached, the interstitial is also tried; a view that was shown is just removed. The
     * method returns at once in young mode, whether or not the caller checked.
     */
    private void requestTipAd() {
        if (YoungModeHelper.isOpenYoungMode()) {
            return;
        }
        ThirdAdManager.INSTANCE.requestPopupAd(NavigationActivity.this, "lenovo_pop", FSApp.getInstance().getFudid(),
                AdUtils.getExtParams(), new PopupAdCallback() {
                    @Override
                    public void onAdClick(@Nullable String openType, @Nullable String openValue) {
                        // A click hands the ad's open type and value to AdUtils, which performs
                        // the jump.
                        AdUtils.jumpFromOpenType(NavigationActivity.this, openType, openValue, null);
                    }

                    @Override
                    public void onAdFail() {
                        if (mPopupAdContainer != null) {
                            mPopupAdContainer.setVisibility(View.GONE);
                        }
                        requestThirdPopupAd();
                    }

                    @Override
                    public void onAddAd(@Nullable IUnifiedAdView iUnifiedAdView) {
                        Log.d("NavigationActivity", "onAddAd");
                        if (mPopupAdContainer != null) {
                            // Any earlier ad view is removed first, so the container never holds
                            // two.
                            if (mPopupAdContainer.getChildCount() > 0) {
                                mPopupAdContainer.removeAllViews();
                            }
                            RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lparams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            // render() is called on the ad view before it is attached.
                            iUnifiedAdView.render();
                            mPopupAdContainer.addView(iUnifiedAdView.getView(), lparams);
                            mPopupAdContainer.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAdBegin() {
                    }

                    @Override
                    public void onAdEnd() {
                        Log.d("NavigationActivity", "onAdEnd childCount=" + mPopupAdContainer.getChildCount());
                        if (mPopupAdContainer != null) {
                            mPopupAdContainer.setVisibility(View.GONE);
                            if (mPopupAdContainer.getChildCount() > 0) {
                                mPopupAdContainer.removeAllViews();
                            } else {
                                requestThirdPopupAd();
                            }
                        }
                    }
                });
    }


    /**
     * Interstitial request used after the popup ad fails or ends empty; it returns at once in
     * young mode, and its callbacks do nothing in this class.
     */
    private void requestThirdPopupAd() {
        if (YoungModeHelper.isOpenYoungMode()) {
            return;
        }
        ThirdAdManager.INSTANCE.requestInterstitialAd(this, "bfakhd11", FSApp.getInstance().getFudid(), null,
                new InterstitialAdCallback() {
                    @Override
                    public void onAddAd(IUnifiedAdView iUnifiedAdView) {
                    }

                    @Override
                    public void onAdBegin() {
                    }

                    @Override
                    public void onAdEnd() {
                    }
                });
    }

    /**
     * The flying-view container's top margin starts as the status bar height plus the navigation
     * bar height, the same value playerSmallScreen restores later. initScrollPlayerControler must
     * run before initFlyingViewScheduler, because it creates mFlyingView, which the scheduler then
     * receives.
     */
    @Override
    protected void initView() {
        mFragmentManager = getSupportFragmentManager();
        mNavigationBar = (NavigationBar) findViewById(R.id.navigationbar);
        // The empty listener lets the bar take taps on its blank areas, so they are not passed to
        // views beneath it.
        mNavigationBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 拦截点击，不做处理
            }
        });
        mContinueWatchView = (FSContinueWatchView) findViewById(R.id.continue_watch);
        mFlyingViewContaner = (LinearLayout) findViewById(R.id.flying_view_contaner);
        RelativeLayout.LayoutParams flyingParams = (RelativeLayout.LayoutParams) mFlyingViewContaner.getLayoutParams();
        flyingParams.topMargin = getStatusBarHeight() + getResources().getDimensionPixelSize(com.obrilor.fwidget.R.dimen.navigation_bar_height);
        mPopupAdContainer = (RelativeLayout) findViewById(R.id.adlayout);
        initScrollPlayerControler();
        initFlyingViewScheduler(mFlyingView, mFlyingViewContaner);
    }

    /**
     * Milliseconds before dismissContinueRunnable hides the continue-watch panel, that is 5
     * seconds.
     */
    private static final int DISMISS_CONTINUE_WATCH_INTERVAL = 5000;

    /**
     * CLOSE slides the panel out and hides it. ICON falls through to TEXT, and both reopen the
     * last history entry on a play screen that depends on the entry's type. Fee wins over VIP: an
     * entry with isFee 1 and isVip 1 opens as FEE. With no history entry, nothing happens.
     */
    @Override
    public void onClick(FSContinueWatchView.CWItem item) {
        switch (item) {
            case CLOSE:
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
                mContinueWatchView.startAnimation(animation);
                mContinueWatchView.setVisibility(View.GONE);
                break;
            case ICON:
                //do not break,continue TEXT code.
            case TEXT:
                FSDbHistoryEntity entity = FSContinueWatch.newInstance().getLastMV();
                if (entity == null) {
                    return;
                }
                FSEnterMediaEntity.VIP_TYPE vip = FSEnterMediaEntity.VIP_TYPE.NONVIP;
                if (entity.getIsFee() == 1) {
                    vip = FSEnterMediaEntity.VIP_TYPE.FEE;
                } else if (entity.getIsVip() == 1) {
                    vip = FSEnterMediaEntity.VIP_TYPE.VIP;
                }
                // Built from the history entry's media id, episode id, episode number and saved
                // play position, so the play screen receives where playback stood.
                FSEnterMediaEntity fsEnterMediaEntity = new FSEnterMediaEntity(
                        entity.getMediaID(),
                        entity.getEpisodeID(),
                        entity.getEpisodeNum(),
                        entity.getPlayPos(),
                        null,
                        null,
                        null,
                        vip, "A8");
                fsEnterMediaEntity.setName(entity.getMediaName());
                // MEDIA entries also get the episode name and a download flag when
                // checkMediaDownload finds that episode stored locally, then open
                // MediaPlayActivity.
                if (FSDbType.MediaType.MEDIA.getName().equals(entity.getType())) {
                    fsEnterMediaEntity.seteName(entity.getEpisodeName());
                    if (FSMediaPlayUtils.checkMediaDownload(entity.getMediaID(), entity.getEpisodeNum()) != null) {
                        fsEnterMediaEntity.setDownload(true);
                    }
                    MediaPlayActivity.start(this, fsEnterMediaEntity);
                }
                // VIDEO entries open VideoPlayActivityV2 with a VMISVideoInfo built from the
                // entity's name and id.
                if (FSDbType.MediaType.VIDEO.getName().equals(entity.getType())) {
                    if (FSMediaPlayUtils.checkVideoDownload(entity.getMediaID()) != null) {
                        fsEnterMediaEntity.setDownload(true);
                    }
                    VMISVideoInfo entry = new VMISVideoInfo();
                    entry.setTitle(fsEnterMediaEntity.getName());
                    entry.setVideo_id(fsEnterMediaEntity.getId());
                    entry.setSource("poseidon");
                    entry.setTemplate(VMISVideoInfo.Template.VIDEO.name);
                    VideoPlayActivityV2.start(NavigationActivity.this, entry,"media");
                }
                // Reached for every history entry; an entry whose type is neither MEDIA nor VIDEO
                // gets only this log, and no screen opens.
                FSLogger.getInstance().logi(FSLogger.LT.ACTION, "继续播放->" + entity.getMediaName() + "|" + entity.getMediaID());
                break;
            default:
        }
    }

    /**
     * Shows the panel at most once per activity instance. hasShowHistory is set only when the
     * panel actually appears, so a call made while there is no history leaves later calls free to
     * try again. Each showing hides itself after DISMISS_CONTINUE_WATCH_INTERVAL. onChecked calls
     * it when MainFragment is first created.
     */
    public void showContinueWatch() {
        if (mContinueWatchView == null || hasShowHistory) {
            return;
        }
        if (mContinueWatchView.hasHistory()) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_right2);
            mContinueWatchView.startAnimation(animation);
            mContinueWatchView.setVisibility(View.VISIBLE);
            mContinueWatchView.postDelayed(dismissContinueRunnable, DISMISS_CONTINUE_WATCH_INTERVAL);
            hasShowHistory = true;
        }


    }

    private boolean hasShowHistory;


    /**
     * The slide-out animation plays only when isShowing() returns true, but the panel is set to
     * GONE either way.
     */
    Runnable dismissContinueRunnable = new Runnable() {
        @Override
        public void run() {
            Animation animation = AnimationUtils.loadAnimation(NavigationActivity.this, R.anim.slide_out_right);
            if (isShowing()) {
                mContinueWatchView.startAnimation(animation);
            }
            mContinueWatchView.setVisibility(View.GONE);
        }
    };

    /**
     * Marker event with no fields; receiving it stops young mode and opens the password check
     * screen.
     */
    public static class YoungModeCurfewEvent {
    }

    /**
     * With EventBus's default thread mode, this handler and the others below run on the thread
     * that posts the event.
     */
    @Subscribe
    public void handleCurfewMode(YoungModeCurfewEvent event) {
        YoungModeHelper.stopYoungMode();
        YoungModeCheckPwdActivity.start(NavigationActivity.this);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, NavigationActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Checking -1 clears every tab, personal is unchecked explicitly, and then home is checked, so
     * the bar ends with only home selected. The bar is then hidden. This touches views, so the
     * event has to be posted from the main thread.
     */
    @Subscribe
    public void openYoungMode(YoungModeOpenedFragment.OpenYoungModeEvent event) {
        //先让所有tab为未选中
        mNavigationBar.setChecked(-1);
        //再选中home tab
        mNavigationBar.setUnChecked(R.id.nv_personal);
        mNavigationBar.setChecked(R.id.nv_main);
        mNavigationBar.setVisibility(View.GONE);
    }

    /**
     * Same tab reset as openYoungMode, but the bar is made visible again.
     */
    @Subscribe
    public void closeYoungMode(YoungModeCloseFragment.CloseYoungModeEvent event) {
        //先让所有tab为未选中
        mNavigationBar.setChecked(-1);
        //再选中home tab
        mNavigationBar.setUnChecked(R.id.nv_personal);
        mNavigationBar.setChecked(R.id.nv_main);
        mNavigationBar.setVisibility(View.VISIBLE);
    }

    /**
     * Posted by onChecked for each known tab; isHome is true only for the home tab.
     */
    public static class NavigationChange {
        public boolean isHome;

        public NavigationChange(boolean ishome) {
            isHome = ishome;
        }
    }

    public void skipToPersonalCenter() {
        mNavigationBar.setChecked(R.id.nv_personal);
    }

    /**
     * The last fragment shown by onChecked; onResume uses its type to set the exposure page again.
     */
    private BaseFragment mCurFragment;

    /**
     * Switches tabs in one transaction: hide every existing tab fragment, then add the chosen one
     * on first use, under its tag, or show it, then commit. Each known tab then reports the click,
     * stops the inline player and posts NavigationChange. The exposure page is first set to OTHERS
     * and later set to a tab page only for home and VIP. An unknown id reaches default, where
     * nothing is committed.
     */
    @Override
    public void onChecked(int id) {
        // Once isDestroy is set, selections are ignored and no transaction starts.
        if (isDestroy) {
            return;
        }
        ExposureManager.getInstance().changePage(ExposureDataSender.ExposurePage.OTHERS);
        mTransaction = mFragmentManager.beginTransaction();
        // 如果不为空，就先隐藏起来
        hideFragments(mTransaction);
        switch (id) {
            // 点击主页
            case R.id.nv_main:
                FSScreen.setStatusBarTextColorDark(getWindow(), true);
                // Home in young mode reports a young_mode_error event with both stored young-mode
                // preferences, hides the bar and shows YoungModeFragment in place of MainFragment.
                if (YoungModeHelper.isOpenYoungMode()) {
                    FSReporter.getInstance().report(FSReporter.Type.EVENT, FSHttpParams.newParams()
                            .put("event", "young_mode_error")
                            .put("parm1", NavigationActivity.class.getName())
                            .put("parm2", String.valueOf(FSPreference.getInstance().getBoolean(FSPreference.PrefID.PREF_IS_YOUNG_MODE)))
                            .put("parm3", String.valueOf(FSPreference.getInstance().getBoolean(FSPreference.PrefID.PREF_IS_SYNC_YOUNG_MODE))));
                    mNavigationBar.setVisibility(View.GONE);
                    if (mYoungModeFragment == null) {
                        mYoungModeFragment = YoungModeFragment.newInstance();
                        mTransaction.add(R.id.navigation_content, mYoungModeFragment, TAG_YOUNG_MODE);
                    } else {
                        mTransaction.show(mYoungModeFragment);
                    }
                    mCurFragment = mYoungModeFragment;
                } else {
                    mNavigationBar.setVisibility(View.VISIBLE);
                    if (mMainFragment == null) {
                        mMainFragment = new MainFragment();
                        mTransaction.add(R.id.navigation_content, mMainFragment, TAG_MAIN);
                        // The continue-watch panel is offered only when MainFragment is created,
                        // not on later returns to home.
                        showContinueWatch();
                    } else {
                        mTransaction.show(mMainFragment);
                    }
                    mCurFragment = mMainFragment;
                }
                // commitAllowingStateLoss lets the switch go through even after
                // onSaveInstanceState, at the cost that this change may be missing from the saved
                // state.
                mTransaction.commitAllowingStateLoss();
                FSReporter.getInstance().report(FSReporter.Type.EVENT,
                        FSHttpParams.newParams().put("event", "bootclick")
                                .put("parm1", "home"));
                // Each known tab reports the player's ad exposure and then stops the inline scroll
                // player, so no video keeps playing behind the new tab.
                mScrollPlayControler.callADExposure();
                mScrollPlayControler.itemStopPlay();
                EventBus.getDefault().post(new NavigationChange(true));
                ExposureManager.getInstance().changePage(ExposureDataSender.ExposurePage.HOME_PAGE);
                break;
            case R.id.nv_vip:
                FSScreen.setStatusBarTextColorDark(getWindow(), false);
                if (mMainVipFragment == null) {
                    mMainVipFragment = MainVipFragment.newInstance("50", "", "", false);
                    mTransaction.add(R.id.navigation_content, mMainVipFragment, TAG_PERSONAL);
                } else {
                    mTransaction.show(mMainVipFragment);
                }
                mCurFragment = mMainVipFragment;
                mTransaction.commitAllowingStateLoss();
                FSReporter.getInstance().report(FSReporter.Type.EVENT,
                        FSHttpParams.newParams().put("event", "bootclick")
                                .put("parm1", "vip"));
                mScrollPlayControler.callADExposure();
                mScrollPlayControler.itemStopPlay();
                EventBus.getDefault().post(new NavigationChange(false));
                ExposureManager.getInstance().changePage(ExposureDataSender.ExposurePage.VIP_PAGE);
                break;
            case R.id.nv_download:
                FSScreen.setStatusBarTextColorDark(getWindow(), true);
                if (mDownloadFragment == null) {
                    mDownloadFragment = new DownloadFinishFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("navigation", true);
                    bundle.putBoolean("showTitle", true);
                    bundle.putBoolean("navigation", true);
                    mDownloadFragment.setArguments(bundle);
                    mTransaction.add(R.id.navigation_content, mDownloadFragment, TAG_DOWNLOAD);
                } else {
                    mTransaction.show(mDownloadFragment);
                }
                mCurFragment = mDownloadFragment;
                mTransaction.commitAllowingStateLoss();
                FSReporter.getInstance().report(FSReporter.Type.EVENT,
                        FSHttpParams.newParams().put("event", "bootclick")
                                .put("parm1", "history"));
                mScrollPlayControler.callADExposure();
                mScrollPlayControler.itemStopPlay();
                EventBus.getDefault().post(new NavigationChange(false));
                break;
            case R.id.nv_recommend:
                FSScreen.setStatusBarTextColorDark(getWindow(), false);
                if (mPGCFragment == null) {
                    mPGCFragment = PGCFragment.newInstance();
                    mTransaction.add(R.id.navigation_content, mPGCFragment, TAG_PGC);
                } else {
                    mTransaction.show(mPGCFragment);
                }
                mCurFragment = mPGCFragment;
                mTransaction.commitAllowingStateLoss();
                // needReport is cleared only by the MoreEvent and ToVipEvent handlers, and only
                // this branch reads it or resets it to true.
                if (needReport) {
                    FSReporter.getInstance().report(FSReporter.Type.EVENT,
                            FSHttpParams.newParams().put("event", "bootclick")
                                    .put("parm1", "pgc"));
                }
                needReport = true;
                mScrollPlayControler.callADExposure();
                mScrollPlayControler.itemStopPlay();
                EventBus.getDefault().post(new NavigationChange(false));
                break;
            case R.id.nv_personal:
                FSScreen.setStatusBarTextColorDark(getWindow(), true);
                if (mPersonalFragmentV2 == null) {
                    mPersonalFragmentV2 = new PersonalFragmentV2();
                    mTransaction.add(R.id.navigation_content, mPersonalFragmentV2, TAG_PERSONAL);
                } else {
                    mTransaction.show(mPersonalFragmentV2);
                    // onShow is called only when an existing personal fragment is shown again, not
                    // on its first add.
                    mPersonalFragmentV2.onShow();

                }
                mCurFragment = mPersonalFragmentV2;
                mTransaction.commitAllowingStateLoss();
                FSReporter.getInstance().report(FSReporter.Type.EVENT,
                        FSHttpParams.newParams().put("event", "bootclick")
                                .put("parm1", "personal"));
                mScrollPlayControler.callADExposure();
                mScrollPlayControler.itemStopPlay();
                EventBus.getDefault().post(new NavigationChange(false));
                break;
            default:
                break;
        }
        ExposureManager.getInstance().syncSendData();
    }

    private boolean needReport = true;// false when the tab switch comes from an event, so the click isn't reported

    /**
     * Marker event; its handler clicks the bar's recommend view with needReport cleared.
     */
    public static class MoreEvent {
    }

    @Subscribe
    public void handleEvent(MoreEvent event) {
        needReport = false;
        mNavigationBar.getmNVRec().performClick();

    }

    /**
     * Marker event; its handler clicks the bar's VIP view with needReport cleared.
     */
    public static class ToVipEvent {
    }

    @Subscribe
    public void handleEvent(ToVipEvent event) {
        needReport = false;
        mNavigationBar.getmNVVIP().performClick();

    }

    /**
     * Adds a hide for every tab fragment created so far to the given transaction; nothing is
     * committed here, because onChecked commits after adding or showing the chosen tab.
     */
    private void hideFragments(FragmentTransaction mTransaction) {
        if (mMainFragment != null) {
            mTransaction.hide(mMainFragment);
        }
        if (mPGCFragment != null) {
            mTransaction.hide(mPGCFragment);
        }
        if (mDownloadFragment != null) {
            mTransaction.hide(mDownloadFragment);
        }
        if (mPersonalFragmentV2 != null) {
            mTransaction.hide(mPersonalFragmentV2);
        }
        if (mYoungModeFragment != null) {
            mTransaction.hide(mYoungModeFragment);
        }
        if (mMainVipFragment != null) {
            mTransaction.hide(mMainVipFragment);
        }
    }

    /**
     * Removes every tab fragment, sets each field to null and commits; after this, onChecked
     * creates a fresh instance of whatever tab it selects next.
     */
    private void removeAll(FragmentTransaction mTransaction) {
        if (mMainFragment != null) {
            mTransaction.remove(mMainFragment);
            mMainFragment = null;
        }
        if (mPGCFragment != null) {
            mTransaction.remove(mPGCFragment);
            mPGCFragment = null;
        }
        if (mDownloadFragment != null) {
            mTransaction.remove(mDownloadFragment);
            mDownloadFragment = null;
        }
        if (mPersonalFragmentV2 != null) {
            mTransaction.remove(mPersonalFragmentV2);
            mPersonalFragmentV2 = null;
        }
        if (mYoungModeFragment != null) {
            mTransaction.remove(mYoungModeFragment);
            mYoungModeFragment = null;
        }
        if (mMainVipFragment != null) {
            mTransaction.remove(mMainVipFragment);
            mMainVipFragment = null;
        }
        mTransaction.commitAllowingStateLoss();
    }

    /**
     * 移除所有Fragment
     */
    public void removeFragments() {
        // Called from onDestroy; commitAllowingStateLoss in removeAll lets the commit go through
        // after state has been saved.
        mTransaction = mFragmentManager.beginTransaction();
        removeAll(mTransaction);

    }

    /**
     * Requests sensor portrait, which allows either portrait direction. When that is already the
     * requested orientation, requesting it again would change nothing, so the orientation listener
     * is enabled directly. Exceptions are logged, not thrown.
     */
    public void setPortraitMode() {
        try {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                mPlayerOrientationEventListener.enable();
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, "setPortraitMode error: " + e.getMessage());
        }
    }

    /**
     * Landscape counterpart of setPortraitMode: it requests sensor landscape, which allows either
     * side, or enables the listener directly when that is already requested.
     */
    public void setLandscapeMode() {
        try {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                mPlayerOrientationEventListener.enable();
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, "setLandscapeMode error:" + e.getMessage());
        }
    }
    /**
     * Created with the activity, passed to the scroll player in initScrollPlayerControler and
     * given its views in initFlyingViewScheduler.
     */
    FlyingViewScheduler mFlyingViewScheduler = new FlyingViewScheduler();

    /**
     * Full screen moves the flying container to the top edge by setting its top margin to 0.
     */
    @Override
    public void playerFullScreen() {
        RelativeLayout.LayoutParams flyingParams = (RelativeLayout.LayoutParams) mFlyingViewContaner.getLayoutParams();
        flyingParams.topMargin = 0;
    }

    /**
     * Puts back the margin that initView set: status bar height plus navigation bar height.
     */
    @Override
    public void playerSmallScreen() {
        RelativeLayout.LayoutParams flyingParams = (RelativeLayout.LayoutParams) mFlyingViewContaner.getLayoutParams();
        flyingParams.topMargin = getStatusBarHeight() + getResources().getDimensionPixelSize(com.obrilor.fwidget.R.dimen.navigation_bar_height);
    }

    /**
     * The order matters here. The orientation listener must exist before setPortraitMode can
     * enable it. mHandler must exist before initThirdSDK queues the delayed init message, and
     * before showDisclaimer, which runs on the first window focus, can call processOpenInstall.
     * setMainStartted(true) is matched by false in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        FSApp.getInstance().setMainStartted(true);
        initListeners();
        try {
            FSLogcat.d(TAG, "Application startup, start FSDownloadService ");
            // The download service is started as well as bound, so it keeps running beyond the
            // binding; a failure to start it is ignored.
            Intent startSvr = new Intent(getApplicationContext(), FSDownloadService.class);
            startService(startSvr);
        } catch (Exception e) {
        }
        mPlayerOrientationEventListener = new PlayerOrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL);
        setPortraitMode();
        mHandler = new FSDelayHanlder(this);
        checkFreeFlow();
        initThirdSDK();
        ExposureManager.getInstance().changePage(ExposureDataSender.ExposurePage.HOME_PAGE);
    }

    @Override
    protected boolean setEnableEventBus() {
        return true;
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return false;
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_navigation;
    }

    private boolean mIsPause = true;

    /**
     * Clears the saved-state flag, refreshes login, update and credit reports, and enables the
     * orientation listener unless full sensor mode is in force, since setSensorMode turned it off
     * for that. It resumes the player and sets the exposure page again for home or VIP; other tabs
     * keep OTHERS from onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        mSaveInstanceState = false; // 执行完onResume时重置
        mIsPause = false;
        FSUser.getInstance().autoLogin(false);
        UpdateManager.getInstance().resume();
        UpdateManager.reportVersionChange(this);

        reportCredit();// 上报积分
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            mPlayerOrientationEventListener.enable();
        }
        mScrollPlayControler.onResume();
        activePlay = true;
        mBDPullUpUtils.onResume(this);
        // The first-install preference is cleared on the first resume, so it reads true only until
        // then.
        if (FSPreference.getInstance().getBoolean(FSPreference.PrefID.PREF_FIRST_INSTALL)) {
            FSPreference.getInstance().putBoolean(FSPreference.PrefID.PREF_FIRST_INSTALL, false);
        }

        if (mCurFragment instanceof MainFragment) {
            ExposureManager.getInstance().changePage(ExposureDataSender.ExposurePage.HOME_PAGE);
        } else if (mCurFragment instanceof MainVipFragment) {
            ExposureManager.getInstance().changePage(ExposureDataSender.ExposurePage.VIP_PAGE);
        }


    }

    /**
     * Counterpart of onResume: listener off, player paused, pull-up helper paused and exposure
     * page set to OTHERS.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mIsPause = true;
        mPlayerOrientationEventListener.disable();
        mScrollPlayControler.onPause();
        mBDPullUpUtils.onPause(this);
        activePlay = false;
        ExposureManager.getInstance().changePage(ExposureDataSender.ExposurePage.OTHERS);
    }

    @Override
    protected void onStop() {
        super.onStop();
        activePlay = false;
    }

    /**
     * Removes the fragments, unbinds the download service and drops the handler's pending messages
     * so the delayed init and open-install steps cannot run after destruction. It then releases
     * the ad report, orientation listener, scroll player and free-flow checker before
     * super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        FSApp.getInstance().setMainStartted(false);
        removeFragments();
        if (mdldServiceConnect != null) {
            unbindService(mdldServiceConnect);
        }
        if (mHandler != null) {
            // removeCallbacksAndMessages(null) removes every queued message and runnable of this
            // handler.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        FSAdReport.getInstance().destroy();
        mPlayerOrientationEventListener.disable();
        mPlayerOrientationEventListener = null;
        mScrollPlayControler.release();
        mScrollPlayControler.onDestroy();
        FlowFreeChecker.getInstance().destroy();
        super.onDestroy();
    }

    /**
     * Gives rotation to the sensor, which allows all four orientations, and turns off the given
     * listener; onResume, onConfigurationChanged or the portrait and landscape setters turn it
     * back on. When full sensor mode is already requested, nothing changes.
     */
    public void setSensorMode(OrientationEventListener mOrientationEventListener) {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            mOrientationEventListener.disable();
        }
    }

    /**
     * Button-driven switches from the player view. "full_2_small" shrinks the player at once and
     * requests portrait. "small_2_full" only sets the flag and requests landscape, leaving the
     * enlargement to the landscape branch of onConfigurationChanged. Other types, and any event
     * while the player is stopped, do nothing.
     */
    @Subscribe
    public void handlePlayerScreenChangeEvent(FSPlayView.PlayerScreenChangeEvent playerScreenChangeEvent) {
        if (playerScreenChangeEvent == null || mScrollPlayControler.ismIsStoped()) {
            return;
        }
        if (playerScreenChangeEvent.type.equals("full_2_small")) {
            changePlayerFull2Small();
            mIsFullScreen = false;
            setPortraitMode();
        } else if (playerScreenChangeEvent.type.equals("small_2_full")) {
            mIsFullScreen = true;
            setLandscapeMode();
        }

    }

    /**
     * Null-guarded version of the stop step that onChecked runs on every tab switch.
     */
    public void callItemStopPlay() {
        if (mScrollPlayControler != null) {
            mScrollPlayControler.callADExposure();
            mScrollPlayControler.itemStopPlay();
        }
    }

    /**
     * Does nothing while the player is stopped; the same holds for changePlayerFull2Small.
     */
    public void changePlayerSmall2Full() {
        if (!mScrollPlayControler.ismIsStoped()) {
            mScrollPlayControler.switch2FullScreen();
        }
    }

    public void changePlayerFull2Small() {
        if (!mScrollPlayControler.ismIsStoped()) {
            mScrollPlayControler.onFullToSmall(false);
        }
    }

    public boolean getPlayerIsStop() {
        return mScrollPlayControler.ismIsStoped();
    }

    public boolean getIsLockScreen() {
        return mScrollPlayControler.isLockScreen();
    }

    /**
     * Message codes for FSDelayHanlder: MSG_DELAY_INIT arrives 5000 ms after onCreate,
     * MSG_DELAY_PROCESS_OPENINSTALL 500 ms after the startup prompt path asks for it.
     */
    private static final int MSG_DELAY_INIT = 0;
    private static final int MSG_DELAY_PROCESS_OPENINSTALL = 1;

    private void initThirdSDK() {
        delayInit();
        mBDPullUpUtils = new BDPullUpUtils();
        mBDPullUpUtils.onCreate(this);
    }

    /**
     * Needs mHandler, which onCreate creates and onDestroy sets to null.
     */
    private void processOpenInstall() {
        mHandler.sendEmptyMessageDelayed(MSG_DELAY_PROCESS_OPENINSTALL, 500);
    }

    /**
     * Static and holding the activity through a WeakReference, so queued messages do not keep the
     * activity alive. MSG_DELAY_INIT only uses the application object, and the open-install
     * callback checks that the activity still exists before starting a screen.
     */
    private static class FSDelayHanlder extends Handler {
        private WeakReference<NavigationActivity> mActivity;

        public FSDelayHanlder(NavigationActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DELAY_INIT:
                    FSHttpParams params = new FSHttpParams();
                    params.put("guid", FSUdid.getInstance().get());
                    try {
                        // Queries a control endpoint with the device id; the player SDK is
                        // initialised only when the response's retmsg equals "ok". A failed
                        // request, a failed cast or any other exception leaves it uninitialised
                        // without notice.
                        FSDas.getInstance().get(FSDasReq.SDK_360_CONTROL, params, new FSHandler() {
                            @Override
                            public void onSuccess(SResp rp) {
                                try {
                                    FSBaseEntity entity = (FSBaseEntity) rp.getEntity();
                                    if (TextUtils.equals("ok", entity.getRetmsg())) {
                                        QPlayerSDK.init(FSAphoneApp.mFSAphoneApp);
                                    }
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onFailed(EResp rp) {

                            }
                        });
                    } catch (FSDasException e1) {

                    }
                    // These two reports run whether or not the request above could be sent.
                    TKReporter.getInstance().reportIRParamsToObrilorServer(FSAphoneApp.mFSAphoneApp);
                    TKReporter.getInstance().reportMobileUA(FSAphoneApp.mFSAphoneApp);
                    break;
                case MSG_DELAY_PROCESS_OPENINSTALL:
                    // When OpenInstallProcesser hands over a path, the user H5 page opens in VIP
                    // promotion mode with a fixed pay_ref extra, but only while the activity still
                    // exists.
                    OpenInstallProcesser.handlerStartNextActivity(new OpenInstallProcesser.OpeninstallProcesserCallBack() {
                        @Override
                        public void startUserH5Activity(String shortchainPath) {
                            if (mActivity != null && mActivity.get() != null) {
                                HashMap<String, String> extinfo = new HashMap<>();
                                extinfo.put("pay_ref", "fanli2");
                                FSUserH5Activity.start(mActivity.get(), FSUserH5Activity.Model.VIP_PROMOTION, shortchainPath, extinfo);
                            }
                        }

                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Queues the SDK setup to run 5 seconds after onCreate.
     */
    private void delayInit() {
        mHandler.sendEmptyMessageDelayed(MSG_DELAY_INIT, 5000);
    }

    /**
     * Shows a toast only when FlowFreeChecker reports success; failure is silent.
     */
    private void checkFreeFlow() {
        FlowFreeChecker.getInstance().checkUnicomFlowFree(new FlowFreeChecker.FlowFreeResult() {
            @Override
            public void onCheckSuccess(boolean isSuccess) {
                if (isSuccess) {
                    ToastUtils.show("联通免流已生效");
                }
            }

            @Override
            public void onCheckFail() {

            }
        });
    }

    /**
     * Gives rotation control back to the sensor when the device is held in the same orientation
     * the player already shows, so the next physical turn can rotate the screen. For example,
     * after small_2_full requests sensor landscape, turning the phone sideways to 90 degrees calls
     * setSensorMode; turning it upright afterwards then rotates to portrait, and
     * onConfigurationChanged shrinks the player.
     */
    protected class PlayerOrientationEventListener extends OrientationEventListener {
        public PlayerOrientationEventListener(Context context) {
            super(context);
        }

        public PlayerOrientationEventListener(Context context, int rate) {
            super(context, rate);
        }

        /**
         * rotation is 0 to 359 degrees, or -1 when the device lies flat, which matches no range.
         * While small, upright (330 to 30) and upside-down (150 to 210) trigger sensor mode; while
         * full screen, sideways (60 to 120 or 240 to 300) does. Angles between the ranges, such as
         * 45 or 135, and mismatched cases, such as a small player at 90, are ignored.
         */
        @Override
        public void onOrientationChanged(int rotation) {
            // The first and last checks call the same ismIsStoped method; a locked screen also
            // stops any rotation handling.
            if (mScrollPlayControler.ismIsStoped() || getIsLockScreen() || getPlayerIsStop()) {
                return;
            }
            //判断是正向（包括正向和反向）还是反向，或者说是左向还是右向
            if ((rotation >= 0) && (rotation <= 30) || (rotation >= 330)) {
                //正向
                if (!mIsFullScreen) {
                    setSensorMode(this);
                }
            } else if ((rotation >= 150) && (rotation <= 210)) {
                //反向
                if (!mIsFullScreen) {
                    setSensorMode(this);
                }
            } else if ((rotation >= 240) && (rotation <= 300)) {
                //右向横屏
                if (mIsFullScreen) {
                    setSensorMode(this);
                }
            } else if ((rotation >= 60) && (rotation <= 120)) {
                //左向
                if (mIsFullScreen) {
                    setSensorMode(this);
                }
            }
        }
    }

    // 首页滚动播放
    ScrollPlayControler mScrollPlayControler = new ScrollPlayControler();
    FrameLayout mFlyingView;
    LinearLayout mFlyingViewContaner;

    private void initScrollPlayerControler() {
        // Player height uses a width-to-height ratio of 1.77, close to 16:9; a width of 1080 gives
        // 1080 / 1.77 = 610.17, which the int cast cuts to 610.
        int width = FSScreen.getScreenWidth(this);
        int height = (int) (width / 1.77);
        // init returns the flying view that initView then passes to initFlyingViewScheduler.
        mFlyingView = mScrollPlayControler.init(mFlyingViewScheduler, this, mFlyingViewContaner, width, height, this);
    }

    private void initFlyingViewScheduler(View mFlyingView, ViewGroup mFlyingViewContaner) {
        // The scheduler gets the flying-view top margin and navigation bar height from dimension
        // resources, cast from float to int pixels.
        mFlyingViewScheduler.init(this, mFlyingView, mFlyingViewContaner, (int) getResources().getDimension(R.dimen.flying_view_margin_top_height),
                (int) getResources().getDimension(com.obrilor.fwidget.R.dimen.navigation_bar_height));

    }

    public ScrollPlayControler getmScrollPlayControler() {
        return mScrollPlayControler;
    }

    /**
     * True between onResume and onPause; onPause and onStop both lower it.
     */
    private boolean activePlay = false;
    private FSDelayHanlder mHandler;
    private ServiceConnection mdldServiceConnect;
    private boolean mIsFullScreen = false;
    /**
     * Created on the first Back press that reaches the exit logic.
     */
    private ExitHandler mExitHandler = null;
    /**
     * Starts at 0, so the first press is always further from it than any configured window and
     * only shows the exit prompt.
     */
    private long mLastClickBackTime = 0;
    /**
     * Buttons of the young-mode dialog from showDisclaimer. okay opens YoungModeActivity, as
     * OPENED with a young_mode_error report if young mode is already on, or as TO_OPEN otherwise,
     * then dismisses the dialog without running the ad or open-install steps. cancel dismisses and
     * then runs the same steps as the no-dialog branch of showDisclaimer, except the update init.
     */
    protected BaseDialogWithClickCallBack.IDialogOperateCallBack iOperateCallBack = new BaseDialogWithClickCallBack.IDialogOperateCallBack() {
        @Override
        public void okay() {
            if (YoungModeHelper.isOpenYoungMode()) {
                FSReporter.getInstance().report(FSReporter.Type.EVENT, FSHttpParams.newParams()
                        .put("event", "young_mode_error")
                        .put("parm1", NavigationActivity.class.getName())
                        .put("parm2", String.valueOf(FSPreference.getInstance().getBoolean(FSPreference.PrefID.PREF_IS_YOUNG_MODE)))
                        .put("parm3", String.valueOf(FSPreference.getInstance().getBoolean(FSPreference.PrefID.PREF_IS_SYNC_YOUNG_MODE))));
                YoungModeActivity.start(NavigationActivity.this.getBaseContext(), YoungModeActivity.Type.OPENED);
            } else {
                YoungModeActivity.start(NavigationActivity.this.getBaseContext(), YoungModeActivity.Type.TO_OPEN);
            }
            if (mYoungModeDialog != null && mYoungModeDialog.isShowing()) {
                mYoungModeDialog.dismiss();
            }
        }

        @Override
        public void cancel() {
            if (mYoungModeDialog != null && mYoungModeDialog.isShowing()) {
                mYoungModeDialog.dismiss();
            }
            if (!YoungModeHelper.isOpenYoungMode()) {
                requestTipAd();
            }
            processOpenInstall();
        }
    };
    /**
     * Created in initThirdSDK during onCreate; onResume and onPause forward to it, so it must
     * exist before the first onResume.
     */
    BDPullUpUtils mBDPullUpUtils;
}
