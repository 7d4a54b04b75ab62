/*
 * Hosts the search screen: a SearchExecuteFragment for the search UI, plus a scrolling inline
 * video player whose floating view sits in mFlyingViewContaner. initView adds the fragment and
 * sets up the play controller, which returns the floating view, and only then hands that view to
 * the scheduler, so this order must be kept. Screen orientation is driven by three sources that
 * share mIsFullScreen and the controller's stopped and lock state: configuration changes, a
 * sensor-based orientation listener, and PlayerScreenChangeEvent posts from the player over
 * EventBus. In landscape, Back leaves full screen rather than closing; otherwise it lets the
 * fragment cancel.
 */
package com.obrilor.video.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.report.exposure.manager.ExposureDataSender;
import com.obrilor.common.report.exposure.manager.ExposureManager;
import com.obrilor.common.util.FSScreen;
import com.obrilor.playview.FSPlayView;
import com.obrilor.video.fragment.SearchExecuteFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.scrollplay.FlyingViewScheduler;
import com.obrilor.video.scrollplay.ScrollPlayControler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SearchActivity extends BaseActivity implements ScrollPlayControler.OnPlayerChange {
    private static String TAG = SearchActivity.class.getSimpleName();

    private ScrollPlayControler mScrollPlayControler = new ScrollPlayControler();
    private FlyingViewScheduler mFlyingViewScheduler = new FlyingViewScheduler();

    @BindView(R.id.flying_view_contaner)
    LinearLayout mFlyingViewContaner;
    private FrameLayout mFlyingView;
    private FragmentTransaction mFragmentTransaction = null;
    public SearchExecuteFragment mSearchExecuteFragment = null;

    private PlayerOrientationEventListener mPlayerOrientationEventListener;
    private boolean isShowResult = false;
    private String mKeyWord;
    private List<String> words;
    /**
     * Set only by player screen events and by the landscape Back path; the orientation listener
     * compares it with the device angle.
     */
    private boolean mIsFullScreen = false;

    /**
     * The extra keys written here must match those read in getDataFromIntent; because of the cast,
     * words must be an ArrayList or null.
     */
    public static void start(Activity activity, boolean isShowResult, String keyword, List<String> words) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("show_search_result", isShowResult);
        intent.putExtra("search_keyword", keyword);
        intent.putStringArrayListExtra("search_keywords", (ArrayList) words);
        activity.startActivity(intent);
    }

    @Override
    protected boolean setEnableEventBus() {
        return true;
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
        return com.obrilor.video.R.color.white;
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        isShowResult = intent.getBooleanExtra("show_search_result", false);
        mKeyWord = intent.getStringExtra("search_keyword");
        // Read back as Serializable to recover the ArrayList put by start; null when the extra is
        // missing.
        words = (List<String>) intent.getSerializableExtra("search_keywords");
    }

    public boolean getPlayerIsStop() {
        return mScrollPlayControler.ismIsStoped();
    }

    public boolean getIsLockScreen() {
        return mScrollPlayControler.isLockScreen();
    }

    public ScrollPlayControler getmScrollPlayControler() {
        return mScrollPlayControler;
    }

    private void initScrollPlayerControler() {
        int screenWidth = FSScreen.getScreenWidth(this);
        // Player height is width / 1.77, about 16:9: a 1080 px wide screen gives (int) 610.17 =
        // 610 px. The returned frame is the floating view later passed to the scheduler.
        mFlyingView = mScrollPlayControler.init(mFlyingViewScheduler, this, mFlyingViewContaner, screenWidth, (int) (screenWidth / 1.77), this);
    }

    private void initFlyingViewScheduler(View videoView, ViewGroup flyingViewContaner) {
        // The top-margin and navigation-bar dimensions are truncated to whole pixels before being
        // passed on.
        mFlyingViewScheduler.init(this, videoView, flyingViewContaner,
                (int) getResources().getDimension(R.dimen.flying_view_margin_top_height),
                (int) getResources().getDimension(com.obrilor.fwidget.R.dimen.navigation_bar_height));
    }

    @Override
    protected void initView() {
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        // On a fresh activity the field is null, so a new fragment replaces whatever is in
        // fragment_container; an existing one is only shown.
        if (mSearchExecuteFragment == null) {
            mSearchExecuteFragment = SearchExecuteFragment.newInstance(isShowResult, mKeyWord, words);
            mFragmentTransaction.replace(R.id.fragment_container, mSearchExecuteFragment);
        } else {
            mFragmentTransaction.show(mSearchExecuteFragment);
        }
        // Lets the commit go through even after state has been saved, at the cost of not restoring
        // it.
        mFragmentTransaction.commitAllowingStateLoss();

        // Must run before initFlyingViewScheduler, which receives the view this call stores in
        // mFlyingView.
        initScrollPlayerControler();

        initFlyingViewScheduler(mFlyingView, mFlyingViewContaner);
    }

    @Override
    public void playerFullScreen() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFlyingViewContaner.getLayoutParams();
        // Full screen drops the top margin and switches the status bar text away from dark.
        lp.topMargin = 0;
        FSScreen.setStatusBarTextColorDark(getWindow(), false);
    }

    @Override
    public void playerSmallScreen() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFlyingViewContaner.getLayoutParams();
        // Small screen puts back a top margin equal to the search box bar height and restores dark
        // status bar text.
        lp.topMargin = getResources().getDimensionPixelSize(com.obrilor.fwidget.R.dimen.search_box_bar_height);
        FSScreen.setStatusBarTextColorDark(getWindow(), true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 100 resumes playback only when resultCode is 1 and free_flow_result is true;
            // any other outcome leaves the player alone.
            case 100:
                if (resultCode == 1) {
                    if (data != null) {
                        if (data.getBooleanExtra("free_flow_result", false)) {
                            // 继续播放
                            mScrollPlayControler.recoverFlowFreePlay();
                        }
                    }
                }
                break;

            // Request 107 is passed on to the fragment whenever it exists.
            case 107:
                if (mSearchExecuteFragment != null) {
                    mSearchExecuteFragment.onResult(requestCode, resultCode, data);
                }
                break;
            default:
                break;
        }
    }

    public void callItemStopPlay() {
        if (mScrollPlayControler != null) {
            // Ad exposure is reported before the current item stops.
            mScrollPlayControler.callADExposure();
            mScrollPlayControler.itemStopPlay();
        }
    }

    public void changePlayerSmall2Full() {
        // Only a player that is not stopped is switched; the status bar text color changes either
        // way.
        if (!mScrollPlayControler.ismIsStoped()) {
            mScrollPlayControler.switch2FullScreen();
        }
        FSScreen.setStatusBarTextColorDark(getWindow(), false);
    }

    public void changePlayerFull2Small() {
        if (!mScrollPlayControler.ismIsStoped()) {
            mScrollPlayControler.onFullToSmall(false);
        }
        FSScreen.setStatusBarTextColorDark(getWindow(), true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A stopped player always goes back to portrait.
        if (getPlayerIsStop()) {
            FSLogcat.d(TAG, "setPortraitMode");
            setPortraitMode();
        } else {
            // Under screen lock, landscape is forced and the method returns before the listener is
            // enabled at the end.
            if (getIsLockScreen()) {
                FSLogcat.d(TAG, "onConfigurationChanged lockScreen");
                setLandscapeMode();
                return;
            }

            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 竖屏
                if (!mScrollPlayControler.ismIsStoped() && !mScrollPlayControler.isHomeADPlaying()) {
                    changePlayerFull2Small();
                }
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 横屏

                if (mScrollPlayControler.ismIsStoped() || mScrollPlayControler.isHomeADPlaying()) {
                    setPortraitMode();
                    return;
                } else {
                    changePlayerSmall2Full();
                }
            }

            // Enabled again because setSensorMode turns the listener off when it hands rotation to
            // the sensor.
            mPlayerOrientationEventListener.enable();
        }
    }

    public void setPortraitMode() {
        try {
            // If portrait is already requested, no configuration change will follow, so the
            // listener is enabled directly instead.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                mPlayerOrientationEventListener.enable();
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, "setPortraitMode error: " + e.getMessage());
        }
    }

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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In landscape, Back leaves full screen instead of the activity, and under screen lock
            // the key is swallowed.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (getIsLockScreen()) {
                    return true;
                }

                changePlayerFull2Small();
                mIsFullScreen = false;
                setPortraitMode();
                return true;
            }
            // The fragment's cancel action runs, and the returned false reports the key as not
            // consumed.
            return onKeyDownBack();
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    private boolean onKeyDownBack() {
        if (mSearchExecuteFragment != null) {
            mSearchExecuteFragment.onCancelClick();
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before setPortraitMode, whose else branch enables it.
        mPlayerOrientationEventListener = new PlayerOrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL);
        setPortraitMode();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // In plain sensor mode the listener stays off, in step with setSensorMode, which disables
        // it when switching to sensor.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            mPlayerOrientationEventListener.enable();
        }

        mScrollPlayControler.onResume();
        // Exposure reports are tagged with the search page while it is in front and switched to
        // OTHERS in onPause.
        ExposureManager.getInstance().changePage(ExposureDataSender.ExposurePage.SEARCH_PAGE);
    }

    @Override
    protected void onPause() {
        super.onPause();

        mPlayerOrientationEventListener.disable();

        mScrollPlayControler.onPause();
        ExposureManager.getInstance().changePage(ExposureDataSender.ExposurePage.OTHERS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlayerOrientationEventListener.disable();
        mPlayerOrientationEventListener = null;

        mScrollPlayControler.release();
        mScrollPlayControler.onDestroy();
    }

    /**
     * Hands rotation to the device sensor and turns the listener off so it stops requesting; if
     * sensor mode is already set, nothing happens.
     */
    public void setSensorMode(OrientationEventListener listener) {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            listener.disable();
        }
    }

    protected class PlayerOrientationEventListener extends OrientationEventListener {

        public PlayerOrientationEventListener(Context context) {
            super(context);
        }

        public PlayerOrientationEventListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int rotation) {
            // Device rotation is ignored while the player is stopped or the screen is locked.
            if (mScrollPlayControler.ismIsStoped() || getIsLockScreen()) {
                return;
            }

            if (getPlayerIsStop()) {
                return;
            }

            // Angles near 0 or 180 are upright poses and angles near 90 or 270 are sideways;
            // sensor mode returns once the pose matches the current mode. For example, after
            // leaving full screen with the device still sideways, turning it to 10 degrees meets
            // !mIsFullScreen and frees rotation again. Angles between bands, such as 45, and -1
            // for a flat device match nothing.
            if ((rotation >= 0) && (rotation <= 30) || (rotation >= 330)) {
                if (!mIsFullScreen) {
                    setSensorMode(this);
                }
            } else if ((rotation >= 150) && (rotation <= 210)) {
                if (!mIsFullScreen) {
                    setSensorMode(this);
                }
            } else if ((rotation >= 240) && (rotation <= 300)) {
                if (mIsFullScreen) {
                    setSensorMode(this);
                }
            } else if ((rotation >= 60) && (rotation <= 120)) {
                if (mIsFullScreen) {
                    setSensorMode(this);
                }
            }
        }
    }

    @Subscribe
    public void handlePlayerScreenChangeEvent(FSPlayView.PlayerScreenChangeEvent event) {
        // Events are ignored while the player is stopped.
        if (event == null || mScrollPlayControler.ismIsStoped()) {
            return;
        }

        // full_2_small follows the same steps as the landscape Back path. small_2_full only sets
        // the flag and requests landscape; changePlayerSmall2Full is called from the landscape
        // branch of onConfigurationChanged.
        if (event.type.equals("full_2_small")) {
            changePlayerFull2Small();
            mIsFullScreen = false;
            setPortraitMode();
        } else if (event.type.equals("small_2_full")) {
            mIsFullScreen = true;
            setLandscapeMode();
        }
    }
}
