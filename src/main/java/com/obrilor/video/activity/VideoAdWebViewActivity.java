/*
 * Shows an ad passed as an intent extra as a web page, together with a video player that switches
 * between a small portrait area and full-screen landscape. start hands the ad to the activity;
 * onCreate reads it, binds the views, loads the ad link into the WebView and starts playback
 * through playAd. Screen mode changes come from three places that share mIsFullScreen and the
 * requested orientation: player events over EventBus, configuration changes and the orientation
 * listener. The listener hands rotation to the sensor once the device turns to match the current
 * mode. When playback stops or ends, the exposure end is reported with the current position, and a
 * finished ad brings the picture back in portrait.
 */
package com.obrilor.video.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.playview.FSPlayView;
import com.obrilor.playview.bean.PlayData;
import com.obrilor.playview.control.BaseViewControl;
import com.obrilor.video.ad.FSAdCommon;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSUiBase;
import com.obrilor.video.utils.FSMediaPlayUtils;
import com.obrilor.video.utils.FSMediaScreen;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 
 * 说明：用于展示图片视频广告
 * 
 */
public class VideoAdWebViewActivity extends FSUiBase.UIFragmentActivity implements FSLoadView.OnRetryClick {
    @BindView(value = R.id.ad_radio_pic)
    ImageView mRadioPic;
    
    @BindView(value = R.id.ad_webview)
    WebView   mWebView;
    
    @BindView(value = R.id.ad_media_player_view)
    FSPlayView                 mPlayerView;
    
    @BindView(R.id.ad_player_float_layout)
    RelativeLayout             mADPlayerFloatLayout;
    
    @BindView(R.id.loadprogress)
    FrameLayout                mLoading;
    
    @BindView(value = R.id.error_layout)
    FSLoadView                 mFsLoadView;
    
    private final String TAG             = "VideoAdWebViewActivity";
    
    /**
     * Intent extra key shared by start, which writes the ad, and initData, which reads it back as
     * a Parcelable.
     */
    private static final String DATA             = "data";
    
    /**
     * Created in initData, enabled or disabled by the lifecycle and orientation methods, and
     * nulled in onDestroy.
     */
    protected PlayerOrientationEventListener mPlayerOrientationEventListener;

    /**
     * True only while the player is in full-screen landscape. Player screen events set it, and
     * back in landscape clears it; the orientation listener reads it to choose which angle bands
     * hand over to the sensor.
     */
    private boolean mIsFullScreen        = false;

    /**
     * Reused on every playAd call; its fields are overwritten each time before initPlayView.
     */
    private PlayData mPlayData            = new PlayData();

    private FSAdEntity.AD             mAD;            // 广告对象

    /**
     * Set by hideBottomUIMenu only when it actually hid the bar, so showBottomUIMenu restores the
     * bar only in that case.
     */
    private boolean                   mIsNavigationBarHide = false;    // 底部菜单栏隐藏标志

    //开始播放
    public static void start(Activity activity, FSAdEntity.AD ad) {
        Intent intent = new Intent(activity, VideoAdWebViewActivity.class);
        // With a null ad nothing is started, so the activity never runs without its extra.
        if (ad == null) {
            return;
        }
        intent.putExtra(DATA, ad);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_video_webview);
        setPortraitMode();
        // initData must run before initView, which reads mAD for the framing picture and the link;
        // setContentView comes first so ButterKnife.bind in initView finds the views.
        initData();
        initView();
        // Sizes the player for the orientation the activity starts in, before playAd starts
        // playback.
        setPlayerViewSize();
        playAd();
    }

    private void initData() {
        mAD = getIntent().getParcelableExtra(DATA);
        // Registering makes the @Subscribe handlers below receive player events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        mPlayerOrientationEventListener = new PlayerOrientationEventListener(this,
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void initView() {
        ButterKnife.bind(this);
        mFsLoadView.setOnRetryClick(this);
        // Loads the ad's framing image into the picture view; playAd later copies that drawable as
        // the player background.
        FSImageLoader.displayVMISPic(this, mAD.getFraming(), mRadioPic);
        
        WebSettings webSettings = mWebView.getSettings();
        // 启用JS脚本
        webSettings.setJavaScriptEnabled(true);
        // Lets page scripts open windows without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持缩放
        webSettings.setSupportZoom(true);
        // 不保存表单和密码
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setUseWideViewPort(true);
        // 允许访问文件
        webSettings.setAllowFileAccess(true);
        //设置适应Html5
        webSettings.setAppCacheEnabled(true);
        // 不阻塞加载网络图片
        webSettings.setBlockNetworkImage(false);
        //设置适应Html5
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        //cache
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 5 * 1024 * 1024 is 5,242,880 bytes for the app cache limit.
        webSettings.setAppCacheMaxSize(5 * 1024 * 1024);
        // The custom clients handle special URL schemes, load errors, script dialogs and the
        // loading indicator.
        mWebView.setWebViewClient(new FSWebViewClient());
        mWebView.setWebChromeClient(new ObrilorWebChromeClient());

        mWebView.setInitialScale(100);
        //隐藏水平滚动条
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // The ad's link is the page shown; load errors for it surface through
        // FSWebViewClient.onReceivedError.
        mWebView.loadUrl(mAD.getLink());
    }
    
    protected void setPlayerViewSize() {
        // Only landscape and portrait are handled; any other orientation value leaves the layout
        // unchanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switch2FullScreen();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            switch2SmallScreen();
        }
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in three steps: leave landscape first, then step back through the web
        // history, then leave the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 全屏变成小屏幕
                mIsFullScreen = false;
                setPortraitMode();
                return true;
            } else if (null != mWebView && mWebView.canGoBack()) {
                // 退回上一级网页
                mWebView.goBack();
                return true;
            } else {// 退出activity
                // The exposure end is reported only while the player is still playing in portrait,
                // before super finishes the activity. For example, a position of 12345 divided by
                // 1000 reports 12.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && mPlayerView.isPlaying()) {
                    FSAdCommon.reportExposesEnd(mAD, mPlayerView.getCurrentPosition() / 1000);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @SuppressLint("NewApi")
    @Override protected void onResume() {
        super.onResume();
        // The player is resumed only if it reports that it is playing.
        if (null != mPlayerView && mPlayerView.isPlaying()) {
            mPlayerView.onResume();
        }
        // Re-enables the listener unless rotation is already left to the sensor, since
        // setSensorMode disables it when it hands over.
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            mPlayerOrientationEventListener.enable();
        }
        if (null != mWebView) {
            mWebView.onResume();
        }
    }

    @Override protected void onPause() {
        super.onPause();
        if (null != mPlayerView) {
            mPlayerView.onPause();
        }
        // Disabled while paused so that sensor changes do not alter the orientation in the
        // background.
        mPlayerOrientationEventListener.disable();
        if (null != mWebView) {
            mWebView.onPause();
        }
    }

    /**
     * Runs at create time and on clicks of the picture or the play button. It hides the float
     * layout and fills mPlayData for an ad template sized to the small screen area. It then starts
     * the ad material from position 0.
     */
    @OnClick({ R.id.ad_radio_pic, R.id.ad_radio_play })
    protected void playAd() {
        mADPlayerFloatLayout.setVisibility(View.GONE);
        mPlayerView.setVisibility(View.VISIBLE);
        VMISVideoInfo videoInfo = new VMISVideoInfo();
        videoInfo.setTemplate(VMISVideoInfo.Template.AD.name);
        videoInfo.setAd(mAD);
        mPlayData.info = videoInfo;
        mPlayerView.setVisibility(View.VISIBLE);
        mPlayData.playRootView = mPlayerView;
        FSMediaScreen.initScreenSize(this);
        mPlayData.playRootViewWidth = FSMediaScreen.mWidth;
        // Width and height are read after initScreenSize refreshes FSMediaScreen for this
        // activity.
        mPlayData.playRootViewHeight = FSMediaScreen.mSmallHeight;
        mPlayData.playBackground = null;
        // The background stays null when no framing image has loaded yet.
        if (mRadioPic.getDrawable() != null) {
            // The copy is made from the drawable's constant state and mutated, so changes made by
            // the player do not reach the drawable shown in the picture view.
            mPlayData.playBackground = mRadioPic.getDrawable().getConstantState().newDrawable().mutate();
        }
        mPlayData.curPosition = -1;
        mPlayData.isPlayerActivity = true;
        mPlayData.videoParam = null;
        mPlayerView.setmReporter(null);
        mPlayerView.initPlayView(mPlayData, null, true, false);
        mPlayerView.play(mAD.getMaterial(), 0);
    }

    @OnClick({ R.id.ad_player_back_btn})
    protected void closeActivity() {
        finish();
    }
    
    /**
     * Requests sensor portrait. When that is already the request, it only re-enables the listener
     * so the sensor can take over rotation again. Errors are logged, not thrown.
     */
    @SuppressLint({ "Wakelock", "SourceLockedOrientationActivity" })
    public void setPortraitMode() {
        try {
            if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);//竖屏
            } else {
                mPlayerOrientationEventListener.enable();
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, "setPortraitMode error: " + e.getMessage());
        }
    }

    /**
     * Same as setPortraitMode, but for sensor landscape.
     */
    @SuppressLint({ "Wakelock", "SourceLockedOrientationActivity" })
    public void setLandscapeMode() {
        try {
            if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);//横屏
            } else {
                mPlayerOrientationEventListener.enable();
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, "setLandscapeMode error:" + e.getMessage());
        }
    }

    /**
     * When nothing is playing, any rotation is pulled back to portrait. While the player is
     * playing, its layout follows the new orientation and the listener is enabled again.
     */
    @Override public void onConfigurationChanged(Configuration newConfig) {
        FSLogcat.d(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        if (!mPlayerView.isPlaying()) {
            FSLogcat.d(TAG, "setPortraitMode");
            setPortraitMode();
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            switch2SmallScreen();

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switch2FullScreen();
        }
        mPlayerOrientationEventListener.enable();
    }

    /**
     * Hides navigation, sets the fullscreen and no-limits window flags, and sizes both the surface
     * and the layout params. The width is the full screen width plus the bottom status width; for
     * example, 1920 + 120 gives 2040 by the full screen height.
     */
    private void switch2FullScreen() {
        //显示全屏 ,因为有底导航键所以，横变竖的时候，要多使用底导航栏的高度
        hideBottomUIMenu();
        WindowManager.LayoutParams attrs = this.getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        this.getWindow().setAttributes(attrs);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        FSMediaScreen.initFullScreenWidth(this);
        mPlayerView.setSurfaceViewSize(BaseViewControl.ScreenMode.AD_FULL,FSMediaScreen.mFullScreenWidth + FSMediaPlayUtils.getBottomStatusWidth(this),FSMediaScreen.mFullScreenHeight);
        setPlayerDimens(FSMediaScreen.mFullScreenWidth + FSMediaPlayUtils.getBottomStatusWidth(this),FSMediaScreen.mFullScreenHeight);
    }

    /**
     * Reverses switch2FullScreen: restores navigation, clears both window flags and sizes the
     * player to mWidth by mSmallHeight.
     */
    private void switch2SmallScreen() {
        //显示非全屏
        showBottomUIMenu();
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        FSMediaScreen.initScreenSize(this);
        // Only the fields of the layout params are changed here, with no setLayoutParams call;
        // setSurfaceViewSize receives mWidth as its width value.
        FrameLayout.LayoutParams mPlayerLayoutParams = (FrameLayout.LayoutParams) mPlayerView.getLayoutParams();
        mPlayerLayoutParams.width = FSMediaScreen.mWidth;
        mPlayerLayoutParams.height = FSMediaScreen.mSmallHeight;
        mPlayerView.setSurfaceViewSize(BaseViewControl.ScreenMode.AD_ACTIVITY_SMALL,FSMediaScreen.mWidth,FSMediaScreen.mSmallHeight);
    }

    /**
     * Applies w and h only when the width differs, then moves the player back to the origin and
     * resets its scroll. A call with an unchanged width does nothing, even if h differs.
     */
    private void setPlayerDimens(int w, int h) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mPlayerView.getLayoutParams();
        if (layoutParams.width != w) {
            layoutParams.width = w;
            layoutParams.height = h;
            mPlayerView.setLayoutParams(layoutParams);
            mPlayerView.setY(0);
            mPlayerView.setX(0);
            mPlayerView.scrollTo(0, 0);
            mPlayerView.requestLayout();
        }
 
    }
    
    /**
     * Restores the bar only when hideBottomUIMenu recorded that it hid it. Below API 19 the decor
     * view must also be GONE; from 19 on it must be VISIBLE.
     */
    private void showBottomUIMenu() {
        //恢复显示虚拟按键
        if (Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            if (v.getVisibility() == View.GONE && mIsNavigationBarHide) {
                v.setSystemUiVisibility(View.VISIBLE);
            }
        } else {
            if (mIsNavigationBarHide) {
                View v = this.getWindow().getDecorView();
                if (v.getVisibility() == View.VISIBLE) {
                    v.setSystemUiVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The flag records whether the decor view was VISIBLE or INVISIBLE when hiding was asked. If
     * it was GONE, nothing is hidden and the flag is cleared.
     */
    private void hideBottomUIMenu() {
        if (Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            if (v.getVisibility() == View.VISIBLE || v.getVisibility() == View.INVISIBLE) {
                v.setSystemUiVisibility(View.GONE);
                mIsNavigationBarHide = true;
            } else {
                mIsNavigationBarHide = false;
            }
        } else {
            View v = this.getWindow().getDecorView();
            if (v.getVisibility() == View.VISIBLE || v.getVisibility() == View.INVISIBLE) {
                mIsNavigationBarHide = true;
                // SYSTEM_UI_FLAG_IMMERSIVE_STICKY, available from API 19, keeps navigation hidden
                // while letting a swipe show it briefly.
                v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                mIsNavigationBarHide = false;
            }
        }
    }

    /**
     * Watches the device angle while the ad plays and hands rotation to the sensor once the device
     * reaches a band that matches the current mode.
     */
    private class PlayerOrientationEventListener extends OrientationEventListener {
        public PlayerOrientationEventListener(Context context, int rate) {
            super(context, rate);
        }

        public PlayerOrientationEventListener(Context context) {
            super(context);
        }

        /**
         * Angles are in degrees, and ORIENTATION_UNKNOWN (-1) matches no band. Portrait bands are
         * 0–30, 330 and up, and 150–210; landscape bands are 240–300 and 60–120. Angles in the
         * gaps, such as 45, change nothing. With mIsFullScreen true, 270 calls setSensorMode; with
         * it false, 270 is ignored.
         */
        @Override public void onOrientationChanged(int orientation) {
            if (!mPlayerView.isPlaying()) {
                return;
            }
            // && binds tighter than ||, so this reads as 0–30, or 330 and above.
            if (orientation >= 0 && orientation <= 30 || orientation >= 330) {
                //竖屏
                if (!mIsFullScreen) {
                    setSensorMode(this);
                }
            } else if (orientation >= 150 && orientation <= 210) {
                //反竖
                if (!mIsFullScreen) {
                    setSensorMode(this);
                }
            } else if (orientation >= 240 && orientation <= 300) {
                //右横屏
                if (mIsFullScreen) {
                    setSensorMode(this);
                }
            } else if (orientation >= 60 && orientation <= 120) {
                //左横屏
                if (mIsFullScreen) {
                    setSensorMode(this);
                }
            }
        }
    }

    /**
     * Switches to free sensor rotation only once. The listener is disabled right after, so it
     * stops firing until onResume, setPortraitMode, setLandscapeMode or onConfigurationChanged
     * enables it again.
     */
    @SuppressLint({ "Wakelock", "SourceLockedOrientationActivity" })
    public void setSensorMode(OrientationEventListener listener) {
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);//随传感器旋转
            listener.disable();
        }   
    }

   /**
    * Handles the player's screen toggle only while the player is playing; the event type selects
    * the direction, and any other type is ignored. The layout is switched first, then the flag,
    * then the requested orientation.
    */
   @Subscribe
    public void handlePlayerScreenChangeEvent(FSPlayView.PlayerScreenChangeEvent event) {
        if (event == null) {
            return;
        }
        if (null == mPlayerView || !mPlayerView.isPlaying()) {
            return;
        }
        if (event.type.equals("full_2_small")) {
            switch2SmallScreen();
            mIsFullScreen = false;
            setPortraitMode();
        } else if (event.type.equals("small_2_full")) {
            switch2FullScreen();
            mIsFullScreen = true;
            setLandscapeMode();
        }
    }

    /**
     * Reports how far the ad played, then closes the activity.
     */
    @Subscribe
    public void handlePlayStopEvent(FSPlayView.StopPlay stopPlay) {
        if (stopPlay == null) {
            return;
        }
        FSAdCommon.reportExposesEnd(mAD, mPlayerView.getCurrentPosition() / 1000);
        finish();
    }

    /**
     * On completion the end is reported and the player is hidden. The float layout with the
     * picture and play button returns, in small screen and portrait, so playAd can run again.
     */
    @Subscribe
    public void handlePlayFinished(FSPlayView.PlayFinished playFinished) {
        if (playFinished == null) {
            return;
        }
        FSAdCommon.reportExposesEnd(mAD, mPlayerView.getCurrentPosition() / 1000);
        if (null != mPlayerView) {
            mPlayerView.setVisibility(View.GONE);
        }
        mADPlayerFloatLayout.setVisibility(View.VISIBLE);
        switch2SmallScreen();
        setPortraitMode();
    }

    /**
     * Releases the player, stops the listener, unregisters from EventBus and destroys the WebView;
     * mWebView is nulled so later null checks skip it.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (null != mPlayerView) {
            mPlayerView.onDestroy();
        }
        mPlayerOrientationEventListener.disable();
        mPlayerOrientationEventListener = null;
        EventBus.getDefault().unregister(this);
        if (null != mWebView) {
            mWebView.setVisibility(View.GONE);
            mWebView.destroy();
            mWebView = null;
        }
    }

    public class FSWebViewClient extends WebViewClient {

        /**
         * Returns true for the two schemes handled here, so the WebView does not load them itself;
         * any other URL returns false and loads normally.
         */
        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            FSLogcat.d(TAG, System.currentTimeMillis()+":"+url);
            Uri uri = Uri.parse(url);
            // A tel: link opens the dialer with the number instead of being loaded as a page.
            if (url.startsWith("tel:")) {
                // 打电话
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
                return true;
            } else if (url.startsWith("taobao:")) {
                //已安装淘宝客户端则直接打开，否则把taobao协议换成http协议
                if (checkPackage("com.taobao.taobao", VideoAdWebViewActivity.this)) {
                    // When the matching package is installed, the URL is opened with ACTION_VIEW
                    // in that app.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } else {
                    url = "http" + url.substring(6);
                    mWebView.loadUrl(url);
                }
                return true;
            }
            return false;
        }

        /**
         * Returns false for a null or empty name. Otherwise it asks the PackageManager and treats
         * NameNotFoundException as not installed.
         */
        public boolean checkPackage(String packageName, Context context) {
            if (packageName == null || "".equals(packageName)) {
                return false;
            }
            try {
                context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    
        @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    
        @Override public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
        
        @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Shows the error view in NO_NET; retry hides it again and reloads the page.
            mFsLoadView.show(FSLoadView.NO_NET);
        }
    }

    public class ObrilorWebChromeClient extends WebChromeClient {

        /**
         * Returning true tells the WebView the alert is handled here, so it shows no dialog of its
         * own; only a log line is written.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            FSLogcat.d(TAG, "onJsAlert");
            return true;
        }
    
        /**
         * Confirm and prompt are logged and then left to the default handling.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            FSLogcat.d(TAG, "onJsConfirm");
            return super.onJsConfirm(view, url, message, result);
        }
    
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            FSLogcat.d(TAG, "onJsPrompt");
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    
        /**
         * Hides the loading frame once progress passes 30; for example, 31 hides it and 30 leaves
         * it shown. Nothing here shows it again on later loads.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress > 30) {
                mLoading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called from the error view: reloads the page and hides the error view; a new load error
     * shows it again through onReceivedError.
     */
    @Override
    public void retry(FSLoadView loadView) {
        mWebView.reload();
        mFsLoadView.hide();
    }
}
