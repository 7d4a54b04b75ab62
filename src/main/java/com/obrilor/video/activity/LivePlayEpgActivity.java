/*
 * Hosts a live channel player above a paged, tabbed view of programme-guide dates. On creation it
 * reads the channel ids from the launching intent and issues two requests: one for the channel's
 * play data, whose handler ends by starting playback whether it succeeds or fails, and one for the
 * date list, whose handler fills the pager and picks the selected tab. The player view reports
 * screen-mode, lock and back events through the callback interface. The activity answers by
 * switching between full and small layouts, and rotation changes and an orientation listener drive
 * the same switch. Pause reports watch time and the player's hold figures gathered since the last
 * resume.
 */
package com.obrilor.video.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.FSLiveEpgDateEntity;
import com.obrilor.common.entity.FSLivePlayEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.report.FSDataReporter;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.live.LiveView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.adapter.LiveEpgDateAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSOpen;
import com.obrilor.video.utils.FSMediaScreen;
import com.obrilor.video.widget.TabPageIndicator;

import java.util.List;

public class LivePlayEpgActivity extends MediaBaseFragmentActivity implements LiveView.OnLiveViewCallback {

    private final static String TAG = "LivePlayEpgActivity";

    private ViewPager mPager;
    private TabPageIndicator mIndicator;
    private LiveEpgDateAdapter mAdapter;

    private LiveView mLivePlayView;
    private FSLoadView mFSLoadView;

    /**
     * Channel id taken from the vId extra; it keys the play request and is handed to the date
     * adapter and the player.
     */
    private String mId;
    /**
     * Channel name from the play response; null until that response succeeds, so the adapter may
     * be built without it and updated later through setTv.
     */
    private String mTv;
    /**
     * Read from the cId extra and passed to the player as the channel code.
     */
    private String mChannelId;


    private long mStartTime;//启动一个视频的时间
    /**
     * Latest play response; null when none has succeeded for the current intent, in which case
     * playback starts without an infohash.
     */
    private FSLivePlayEntity mLivePlayEntity;

    /**
     * Packs the entity's fields into extras under the keys that getDataFromIntent reads.
     */
    public static void start(Context context, FSEnterMediaEntity entity){
        Intent intent = new Intent(context, LivePlayEpgActivity.class);
        intent.putExtra("vId", entity.getId());
        intent.putExtra("cId", entity.getcId());
        intent.putExtra("cCode", entity.getcCode());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener exists before any view is bound; its callback returns early while
        // mLivePlayView is null.
        mPlayerOrientationEventListener = new LiveOrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL);
        setContentView(R.layout.activity_paly_epg);
        initView();
        // The ids must be read before the requests below, since the play request sends mId.
        getDataFromIntent();

        requestLivePlay();
        requestDateTitles();
        setPlayerViewSize();
    }



    private void initView() {
        fitStatusBarHeight(findViewById(R.id.epg_content_layout));
        mLivePlayView = (LiveView) findViewById(R.id.media_player_view);
        mLivePlayView.setOnLiveViewCallback(this);

        mFSLoadView = (FSLoadView) findViewById(R.id.fs_error_view);
        // Retry repeats only the date request, whose failure is what shows this view; a failed
        // play request never shows it.
        mFSLoadView.setOnRetryClick(new FSLoadView.OnRetryClick() {
            @Override
            public void retry(FSLoadView fsLoadView) {
                fsLoadView.hide();
                requestDateTitles();
            }
        });

        mPager = (ViewPager)findViewById(R.id.pager);
        mIndicator = (TabPageIndicator)findViewById(R.id.indicator);
    }

    private void getDataFromIntent(){
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        mId = intent.getStringExtra("vId");
        // With no vId the method stops before reading cId, so mChannelId keeps its earlier value,
        // which is null on first launch.
        if (mId == null || mId.equals("")){
            return;
        }
        mChannelId = intent.getStringExtra("cId");
    }

    private FSHandler mTitleHandler = new FSHandler() {
        @Override
        public void onSuccess(SResp resp) {
            Object entity = resp.getEntity();
            FSLiveEpgDateEntity dateEntity = (FSLiveEpgDateEntity)entity;
            // A null entity or an empty week list leaves the pager untouched and shows no error
            // view.
            if (dateEntity != null && dateEntity.getWeeks().size() > 0){
                // mTv may still be null here if the play response has not arrived; mDasHandler
                // then pushes the name through setTv.
                mAdapter = new LiveEpgDateAdapter(getSupportFragmentManager(), dateEntity.getWeeks(), mId, mTv);
                mPager.setAdapter(mAdapter);
                mIndicator.setViewPager(mPager);
                mIndicator.setCurrentItem(getSelected(dateEntity));
            }
        }
        @Override
        public void onFailed(EResp errResp) {
            showError(errResp);
        }
    };


    protected FSHandler mDasHandler = new FSHandler() {
        @Override
        public void onSuccess(SResp sResp) {
            Object entity = sResp.getEntity();
            mLivePlayEntity = (FSLivePlayEntity)entity;
            if (mLivePlayEntity != null) {
                mTv = mLivePlayEntity.getName();
                if(null != mAdapter){
                    mAdapter.setTv(mTv);
                }
            }
            // Playback starts in both branches; on failure the player gets only the ids and any
            // name already known, with no infohash.
            startPlay();
        }

        @Override
        public void onFailed(EResp errResp) {
            startPlay();
        }
    };





    private void requestLivePlay() {
        try {
            // The returned uri is only logged; the response arrives through mDasHandler.
            // Exceptions from issuing the request are only logged.
            String uri = FSDas.getInstance().get(FSDasReq.PL_LIVE_PlAY, FSHttpParams.newParams().put("id", mId), mDasHandler);
            FSLogcat.e(TAG,uri);
        } catch (Exception e) {
            FSLogcat.e(TAG, e.getMessage());
        }
    }

    private void requestDateTitles(){

        try {
            // Sends no parameters, so the date list does not depend on the channel; the channel id
            // reaches the pages only through the adapter.
            String uri = FSDas.getInstance().get(FSDasReq.PL_LIVE_EPG_DATE, FSHttpParams.newParams(), mTitleHandler);
            FSLogcat.e(TAG,uri);
        } catch (Exception e) {
            FSLogcat.e(TAG, e.getMessage());
        }
    }



    /**
     * Scans linearly for the first week whose code equals the entity's selected code. With three
     * weeks where only the second matches, it returns 1; with no match, it returns 0.
     */
    private int getSelected(FSLiveEpgDateEntity entity){
        int size = entity.getWeeks().size();
        int result = 0;
        for (int i = 0; i < size; i++){
            if (entity.getWeeks().get(i).getCode().equals(entity.getSelected())){
                result = i;
                break;
            }
        }
        return result;
    }


    /**
     * Error code 100 shows NO_NET. Code 103 and every other code show NO_DATA.
     */
    private void showError(final FSHandler.EResp errResp){
        if (errResp.getErrCode() == 103){
            mFSLoadView.show(FSLoadView.NO_DATA);
        }else if (errResp.getErrCode() == 100){
            mFSLoadView.show(FSLoadView.NO_NET);
        }else{
            mFSLoadView.show(FSLoadView.NO_DATA);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that getDataFromIntent reads the new extras instead of
        // those from the first launch.
        setIntent(intent);
        try {
            getDataFromIntent();
            // Clearing the old response stops a failed play request for the new channel from
            // reusing the previous channel's infohash.
            mLivePlayEntity = null;
            requestLivePlay();
            requestDateTitles();
        } catch (Exception e) {
            FSLogcat.e(TAG, "onNewIntent", e);
        }
    }

    private void startPlay() {
        // Builds the parameters from the current fields; when the entity is missing or has no
        // streams, liveInfohash stays unset.
        final LiveView.LiveParam liveParam = new LiveView.LiveParam();
        liveParam.liveChannelCode = mChannelId;
        liveParam.liveMediaID = mId;
        liveParam.liveMeidaName = mTv;

        if (mLivePlayEntity != null) {
            FSLivePlayEntity.TS hd = obtainSelectedPlay(mLivePlayEntity);
            if (hd != null) {
                liveParam.liveInfohash = hd.getInfohash();
            }
        }

        if (mLivePlayView != null) {
            mLivePlayView.play(liveParam);
        }
    }

    /**
     * Prefers the stream whose definition equals the selected one. Otherwise it takes the first
     * stream, or returns null when the stream list is empty.
     */
    private FSLivePlayEntity.TS obtainSelectedPlay(FSLivePlayEntity livePlayEntity) {
        List<FSLivePlayEntity.TS> tsList = livePlayEntity.getTs();
        String sel = livePlayEntity.getSelected();
        // TextUtils.equals treats two nulls as equal, so a missing selection matches a stream that
        // has no definition.
        for (FSLivePlayEntity.TS ts : tsList) {
            if (TextUtils.equals(sel, ts.getDefinition())) {
                return ts;
            }
        }
        return tsList.isEmpty() ? null : tsList.get(0);
    }

    /************
     * 处理全屏，小屏
     *************************/

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // While the player is locked, rotation changes leave the layout as it is.
        if (mLivePlayView == null || mLivePlayView.isScreenLocked()) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setPlayerSmallScreen();
        }else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setPlayerFullScreen();
        }
        // When isPlayerClick is set, the orientation listener is enabled again and the flag is
        // cleared, so this runs once each time the flag is set.
        if (isPlayerClick) {
            mPlayerOrientationEventListener.enable();
            synchronized (this) {
                isPlayerClick = false;
            }
        }
    }

    /**
     * 设置播放器全屏
     */
    @Override
    public void setPlayerFullScreen() {
        FSMediaScreen.initFullScreenWidth(this);
        mLivePlayView.setScreenMode(true);
        // The cast requires the player's parent to be a LinearLayout; in full screen the player
        // fills that parent in both directions.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLivePlayView.getLayoutParams();
        Window myWindow = this.getWindow();
        myWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mLivePlayView.setLayoutParams(params);
        // isFullScreen drives both Back handling and the orientation listener's choices.
        isFullScreen = true;
    }

    /**
     * 设置播放器小屏
     */
    @Override
    public void setPlayerSmallScreen() {
        // 修改播放器大小为小窗口
        initScreenSize(this);
        mLivePlayView.setScreenMode(false);
        // initScreenSize has just filled mWidth and mSmallHeight if they still held defaults, and
        // the layout values below rely on them.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLivePlayView.getLayoutParams();
        Window myWindow = this.getWindow();
        myWindow.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        params.width = FSMediaScreen.mWidth;
        params.height = FSMediaScreen.mSmallHeight;
        FSLogcat.d(TAG,"small params.width="+ params.width + " params.height= " + params.height);
        mLivePlayView.setLayoutParams(params);
        isFullScreen = false;
    }

    /************
     * 处理播放器生命周期
     ******************************/

    @Override
    protected void onResume() {
        super.onResume();
        mLivePlayView.resume();
        // Timing restarts at each resume, so each report in onPause covers one foreground stretch:
        // resumed at 10000 ms and paused at 70000 ms gives a times value of 60000.
        mStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        // Pauses the player before reporting; reportLivePlay then reads its hold count and hold
        // time.
        mLivePlayView.pause();
        reportLivePlay();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mLivePlayView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held Back key is handled; since onBackClick returns true, Back
        // never reaches the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            FSLogger.getInstance().logi(FSLogger.LT.ACTION, "直播播放页->返回键");
            return onBackClick();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true in every branch: a locked player swallows Back, full screen drops to portrait,
     * and otherwise the activity closes.
     */
    public boolean onBackClick() {
        if (mLivePlayView != null && mLivePlayView.isScreenLocked()) {
            return true;
        }
        if ((mLivePlayView != null)&&isFullScreen) {
            setPortraitMode();//通知 修改状态
            return true;
        }
        closeActivity();
        return true;
    }



    @Override
    public void onSmallToFullScreen() {
        setLandscapeMode(false);
    }

    @Override
    public void onFullToSmallScreen() {
        //全屏 -> 小屏
        setPortraitMode();
    }

    @Override
    public void onBack() {
        // Same handling as the hardware Back key; the boolean result is ignored.
        onBackClick();
    }

    @Override
    public void onLockedToUnlock() {
        setLandscapeMode(false);
    }

    @Override
    public void onUnlockToLocked() {
        setLandscapeMode(true);
    }

    @Override
    public void onADClick(FSAdEntity.AD ad) {
        FSOpen.OpenAd.getInstance().open(this, ad, null);
    }
    /**
     * 屏幕方向改变监听
     */
    protected class LiveOrientationEventListener extends PlayerOrientationEventListener {

        public LiveOrientationEventListener(Context context) {
            super(context);
        }

        public LiveOrientationEventListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // A locked player ignores every orientation reading.
            if (mLivePlayView == null || mLivePlayView.isScreenLocked()) {
                return;
            }
            // Near 0 or 180 degrees, only a small-screen player calls setSensorMode; near 90 or
            // 270 degrees, only a full-screen player does. Readings in the gaps between the
            // ranges, such as 45, and the unknown value -1 cause no action.
            if (((orientation >= 0) && (orientation <= 30)) || (orientation >= 330)) { // 正向

                if (!isFullScreen) {
                    // 当前为小屏，屏幕需要转为竖屏
                    setSensorMode(this);
                }

            } else if (((orientation >= 150) && (orientation <= 210))) { // 反向

                if (!isFullScreen) {
                    setSensorMode(this);
                }
            } else if (((orientation >= 240) && (orientation <= 300))) { // 反向
                if (isFullScreen) {
                    setSensorMode(this);
                }

            } else if (((orientation >= 60) && (orientation <= 120))) { // 正向
                if (isFullScreen) {
                    setSensorMode(this);
                }
            }
        }
    }

    private void initScreenSize(Activity activity) {
        FSMediaScreen.initScreenSize(this);
        // Falls back to the display metrics when FSMediaScreen still holds its default sizes.
        if(FSMediaScreen.mWidth == FSMediaScreen.mDefaultWidth
                || FSMediaScreen.mSmallHeight == FSMediaScreen.mDefaultInnerWidth){ //未获取过屏幕尺寸
            DisplayMetrics metric = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay()
                    .getMetrics(metric);
            // Stores the shorter side as mWidth whatever the current rotation, so the small player
            // spans the portrait width.
            if(metric.widthPixels > metric.heightPixels){//宽高互换
                FSMediaScreen.mWidth = metric.heightPixels;
                FSMediaScreen.mHeight = metric.widthPixels;
            } else {
                FSMediaScreen.mWidth = metric.widthPixels;
                FSMediaScreen.mHeight = metric.heightPixels;
            }
            FSMediaScreen.mDensity = metric.density;
            FSMediaScreen.mScaledDensity = metric.scaledDensity;
            // Computes a 16:9 height by integer division: a 1080-pixel width gives 1080 * 9 / 16 =
            // 607.
            FSMediaScreen.mSmallHeight = FSMediaScreen.mWidth * 9 / 16;
        }
    }
    private void reportLivePlay(){
        if(mLivePlayView == null)
            return ;
        // Elapsed milliseconds since the last onResume, sent as strings together with the channel
        // id.
        String times = String.valueOf(System.currentTimeMillis() - mStartTime);
        String holdCount = String.valueOf(mLivePlayView.getHoldCount());
        String holdTime = String.valueOf(mLivePlayView.getHoldTime());
        FSDataReporter.getInstance().reportLivePlayTime(times, mId, holdCount, holdTime);
    }
}
