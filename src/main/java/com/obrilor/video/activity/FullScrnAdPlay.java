/*
 * Plays one ad video full screen. start() launches the Activity with a title and a path. onCreate
 * reads them, builds the player and registers a screen-off/unlock receiver, and the first onResume
 * schedules play() two seconds later. Player callbacks mostly post Msg codes to UpdataHandler, so
 * the tip, buffering, progress and control views change on the main thread. Boolean flags shared
 * by the callbacks record why playback stopped. The surface, unlock and Wi‑Fi paths each restart
 * playback only when their own flag is set, then clear it. Completion closes the Activity.
 */
package com.obrilor.video.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.net.FSNetMonitor;
import com.obrilor.common.net.FSNetObserver;
import com.obrilor.common.task.FSExecutor;
import com.obrilor.common.util.FSDevice;
import com.obrilor.common.util.FSTime;
import com.obrilor.player.FSPlayerCallback;
import com.obrilor.player.FSPlayerFactory;
import com.obrilor.player.IFSPlayer;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.play.PlayerUtil;
import com.obrilor.video.ui.FSUiBase;

import java.lang.ref.WeakReference;

/**
 * 播放软广告（全屏）
 */
public class FullScrnAdPlay extends FSUiBase.UIActivity implements View.OnTouchListener,View.OnClickListener
        ,SeekBar.OnSeekBarChangeListener,FSPlayerCallback,SurfaceHolder.Callback{

    /**
     * Message codes for mUpdateHandler; each one is handled by one case of the switch in
     * UpdataHandler.handleMessage.
     */
    class Msg{
        /** 隐藏控件 */
        public static final int MSG_HIDDEN_CTRL = 0x01;
        /** 显示播放窗口 */
        public static final int MSG_SHOW_VIEW = 0x02;
        /** 显示使用移动网络提示 */
        public static final int MSG_SHOW_MOB_NETWK = 0x03;
        /** 显示播放失败提示 */
        public static final int MSG_SHOW_FAILED = 0x04;
        /** 显示缓冲提示 */
        public static final int MSG_SHOW_BUFFER = 0x05;
        /** 隐藏缓冲提示 */
        public static final int MSG_HIDDEN_BUFFER = 0x06;
        /** 更新播放信息*/
        public static final int MSG_UPDT_PLAY_INFO = 0x07;
        /** 开始播放 */
        public static final int MSG_START_PLAY = 0x08;
    }

    private static final String TAG = "FullScrnAdPlay";
    /** 标题 */
    public static final String NAME_KEY = "videoName";
    /** 播放地址 */
    public static final String PATH_KEY = "path";
    /** 自动隐藏控制组件时长 */
    private final int UPDT_GAP = 5000;
    /** 更新播放信息间隔时长 */
    private final int UPDT_PLAY_INFO = 1000;
    /** 视频尺寸变化后调整显示区域的消息 */
    private final static int MSG_ON_VIDEO_SIZE_CHANGED = 1001;


    /**
     * Back area; onClick finishes the Activity when it is tapped.
     */
    private LinearLayout mBackLayout;
    /**
     * Control bar with title, time, seek bar and play button. onTouch toggles it, and
     * MSG_HIDDEN_CTRL hides it UPDT_GAP (5000) ms after it is shown or after a button or seek
     * interaction.
     */
    private RelativeLayout mCtrLayout;
    /** 播放窗口的布局参数，用于调整视频节目显示效果. */
    private FrameLayout.LayoutParams mAdDispParam;
    /** 播放缓冲时提示组件 */
    private LinearLayout mBuffLayout;
    /** 视频名字 */
    private TextView mVideoNameView;
    /**
     * Current position text, refreshed by updatePlayInfo on each tick of the one-second
     * MSG_UPDT_PLAY_INFO loop.
     */
    private TextView mPlayedTimeView;
    /**
     * Target video size from the latest onVideoSizeChanged; the posted layout handler reads it to
     * centre the surface.
     */
    private PlayerUtil.Size rsltSize;
    /**
     * Total duration text, set together with the played time in updatePlayInfo.
     */
    private TextView mDurationView;
    /**
     * Button that grants mobile-data playback; mUseMobNetwk disables it while it handles a tap.
     */
    private ImageButton mUseMobDataBtn;
    /**
     * Play/pause toggle; its background shows the action the next tap will take.
     */
    private ImageButton mPlayBtn;
    /** 播放失败时的重试按钮（重新播放节目） */
    private LinearLayout mRetryBtn;
    /** 重播按钮 */
    private LinearLayout mReplayBtn;
    /**
     * Progress as a percentage 0–100, not a time; onStopTrackingTouch converts it back into a
     * position.
     */
    private SeekBar mPlayedProgrs;
    /**
     * Video path from the launch intent; initData finishes the Activity when it is empty, so later
     * code can use it.
     */
    private String mPath;
    /**
     * Screen metrics captured in onVideoSizeChanged and read later by the layout handler to
     * compute margins.
     */
    private DisplayMetrics dm;
    /**
     * Main-looper handler that onVideoSizeChanged replaces on each valid size report, so layout
     * changes run on the UI thread.
     */
    private Handler mHandler;
    /**
     * Used by adjustVolume to read and set the music stream level.
     */
    private AudioManager mAudioMnger;
    /** 节目展示窗口 */
    private SurfaceView mAdView;
    /** 显示加载节目提示图 */
    private FrameLayout mLoadingLayout;
    /** 因移动网络流量使用未授权而显示移动网络流量提示 */
    private LinearLayout mMobDataTipLayout;
    /** 显示节目播放失败和重播 */
    private LinearLayout mTipLayout;
    /** 播放失败提示 */
    private LinearLayout mFailedLayout;
    /** 重播提示图 */
    private LinearLayout mReplayLayout;
    /**
     * Current surface holder, refreshed by surfaceCreated and surfaceChanged and handed to the
     * player in play().
     */
    private SurfaceHolder mHolder;
    /**
     * Set in onPrepared; seek, play/pause, progress updates and the mobile-data resume all wait
     * for it.
     */
    private boolean mIsPrepared = false;
    /**
     * Set when the user pauses with the button; onPrepared then does not start playback on its
     * own.
     */
    private boolean mIsManualPause = false;
    /** 因移动网络流量提醒而暂停 */
    private boolean mPauseByMobNetwk;
    /** 用户是否允许通过移动网络流量播放 */
    private boolean mCanUseMobNetwk = false;
    /** 因锁屏而暂停了播放 */
    private boolean mPausedByLockScrn = false;
    /** 为true时，用户确认使用移动流量后需重新开始播放；准备完成后因移动网络暂停时置为false */
    private boolean mInterruptWhenInit = true;


    /**
     * Created in onCreate, replaced in onError, lazily created by play(), and released and nulled
     * in onDestroy.
     */
    private IFSPlayer mPlayer;
    /**
     * Screen-bright wake lock acquired in resumeEvent and released in onPause.
     */
    private PowerManager.WakeLock mWakeLock;

    /** 处理ui */
    private UpdataHandler mUpdateHandler;
    /**
     * Screen-lock receiver; it stays null if initData fails, so onDestroy checks it before
     * unregistering.
     */
    private ReceiveSubjVideoPath mReceiver;

    /** 是否已安排播放 */
    private boolean mPlayed = false;
    /** 因Activity不可见而自动暂停，在下次surface创建或变化时恢复播放。 */
    private boolean mIsAutoPause = false;
    /** Activity已销毁，不再开始播放 */
    private volatile boolean mDestroyed = false;

    /**
     * 开始播放
     * @param title
     * @param path
     */
    public static void start(Context context,String title,String path){
        // Title and path travel as extras under NAME_KEY and PATH_KEY. An empty path makes
        // initData finish the new Activity at once.
        Intent it = new Intent(context,FullScrnAdPlay.class);
        it.putExtra(NAME_KEY,title);
        it.putExtra(PATH_KEY,path);
        context.startActivity(it);
    }

    /**
     * mUpdateHandler is created before the early return, so onDestroy can clear it even when
     * initData fails. findView must run first because initListener and initData both use the views
     * it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flscrn_ad_play);
        mUpdateHandler = new UpdataHandler(this);
        mAudioMnger = (AudioManager) getSystemService(AUDIO_SERVICE);

        findView();
        initListener();
        if(!initData()){
            return;
        }

        try {
            // A creation failure is only logged; mPlayer stays null and play() tries to create it
            // again later.
            mPlayer = FSPlayerFactory.create(this);
        }catch (Exception ex){
            FSLogcat.d(TAG, "onCreate() ", ex);
        }

        try {
            // Screen-off pauses playback and user-present, sent after unlock, resumes it.
            // Registration here pairs with the unregister in onDestroy.
            mReceiver = new ReceiveSubjVideoPath();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            registerReceiver(mReceiver, filter);
        }catch (Exception ex){
            FSLogcat.d(TAG, "onCreate() registe receiver ",ex);
        }
    }

    /**
     * Registering this Activity as the SurfaceHolder callback is what delivers surfaceCreated and
     * surfaceChanged, which restart an auto-paused player.
     */
    private void findView() {
        mAdView = (SurfaceView) findViewById(R.id.ad_display_view);
        mHolder = mAdView.getHolder();
        mHolder.addCallback(this);
        mBackLayout = (LinearLayout) findViewById(R.id.flscrn_ad_back_layout);
        mBuffLayout = (LinearLayout) findViewById(R.id.player_buffering_layout);
        mMobDataTipLayout = (LinearLayout) findViewById(com.obrilor.playview.R.id.player_mobile_data_tip_layout);
        mTipLayout = (LinearLayout) findViewById(R.id.flscrn_ad_over_or_error_layout);
        mLoadingLayout = (FrameLayout) findViewById(R.id.player_loading_layout);
        mFailedLayout = (LinearLayout) findViewById(R.id.flscrn_ad_failed_tip_layout);
        mRetryBtn = (LinearLayout) findViewById(R.id.flscrn_ad_failed_retry_layout);
        mReplayLayout = (LinearLayout) findViewById(R.id.flscrn_ad_replay_layout);
        mReplayBtn = (LinearLayout) findViewById(R.id.flscrn_ad_replay_btn_layout);
        mVideoNameView = (TextView) findViewById(R.id.player_flscreen_media_title);
        mPlayedTimeView = (TextView) findViewById(R.id.player_flscreen_played_time);
        mDurationView = (TextView) findViewById(R.id.player_fl_scrn_duration);
        mUseMobDataBtn = (ImageButton) findViewById(R.id.flscrn_ad_use_mobile_data_btn);
        mPlayBtn = (ImageButton)findViewById(R.id.flscrn_ad_play_or_pause_btn);
        mPlayedProgrs = (SeekBar) findViewById(R.id.ad_seekbar_play);
        mCtrLayout = (RelativeLayout)findViewById(R.id.flscreen_ad_control_layout);
    }

    /**
     * 初始化控件事件
     */
    private void initListener() {
        // The surface touch goes to onTouch. Every click goes to onClick, which tells the views
        // apart by id.
        mAdView.setOnTouchListener(this);
        mBackLayout.setOnClickListener(this);
        mRetryBtn.setOnClickListener(this);
        mReplayBtn.setOnClickListener(this);
        mUseMobDataBtn.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);
        mPlayedProgrs.setOnSeekBarChangeListener(this);
    }

    /**
     * Returns false and finishes when the intent or path is missing. A null title is shown as
     * empty text.
     */
    private boolean initData() {
        Intent it = getIntent();
        if(it == null){
            finish();
            return false;
        }
        mPath = it.getStringExtra(PATH_KEY);
        if(TextUtils.isEmpty(mPath)){
            finish();
            return false;
        }
        String videoName = it.getStringExtra(NAME_KEY);
        mVideoNameView.setText(videoName==null?"":videoName);
        return true;
    }

    /**
     * 获取唤醒锁，监听网络变化
     */
    @Override
    protected void onResume() {
        // resumeEvent runs on every resume, but mPlayed lets only the first resume schedule
        // play(), 2000 ms later on FSExecutor. Later resumes rely on the surface callbacks to
        // restart an auto-paused player.
        resumeEvent();
        if(!mPlayed){
            mPlayed = true;
            FSExecutor.getInstance().submitDelay(new Runnable() {
                @Override
                public void run() {
                    play();
                }
            },2000);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Undoes resumeEvent: the network observer is removed and the wake lock released. The
        // player is paused only if it is playing, and mIsAutoPause marks it so the next surface
        // callback restarts it.
        try {
            FSNetMonitor.getInstance().delObserver(mNetwkObserver);
        }catch (Exception ex){
            FSLogcat.d(TAG,"onPause() unregister network listener",ex);
        }
        try {
            if (mWakeLock != null) {
                mWakeLock.release();
            }
        } catch (Exception e) {
            FSLogcat.i(TAG, "onDestroy() release wakelock ", e);
        }

        // Activity不可见时暂停播放器
        if(mPlayer != null && mPlayer.isPlaying()){
            mPlayer.pause();
            mIsAutoPause = true;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The handler is cleared first so no queued UI message runs against a dying Activity.
        // mDestroyed then makes any still-pending delayed play() return false before the player is
        // released.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        mUpdateHandler.removeCallbacksAndMessages(null);
        mDestroyed = true;
        if (mPlayer != null) {
            try {
                mPlayer.release();
            } catch (Exception ex) {
                FSLogcat.d(TAG, "onDestroy() release player ", ex);
            }
            mPlayer = null;
        }
        super.onDestroy();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On turning to landscape, reapplies the centred margins from the last size report; before
        // any report mAdDispParam is null and nothing changes.
        if (newConfig.orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            // 监听屏幕旋转动作。
            if(mAdDispParam != null){
                mAdView.setLayoutParams(mAdDispParam);
            }
        }
    }


    /**
     * 点击播放窗口切换播放控制部分的显示，显示后自动隐藏。
     * @param v
     * @param event
     * @return
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hiding also stops the progress loop, and the event is consumed. Showing starts the loop
        // at once and schedules auto-hide after UPDT_GAP ms.
        if(mCtrLayout.getVisibility() == View.VISIBLE){
            mCtrLayout.setVisibility(View.GONE);
            mUpdateHandler.removeMessages(Msg.MSG_UPDT_PLAY_INFO);
            return true;
        }
        mUpdateHandler.sendEmptyMessage(Msg.MSG_UPDT_PLAY_INFO);

        mCtrLayout.setVisibility(View.VISIBLE);
        mUpdateHandler.sendEmptyMessageDelayed(Msg.MSG_HIDDEN_CTRL, UPDT_GAP);
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each case matches a view registered in initListener; other ids are ignored.
        switch (v.getId()){
            case R.id.flscrn_ad_back_layout:
                finish();
                break;
            // 移动网络提示
            case R.id.flscrn_ad_use_mobile_data_btn:
                mUseMobNetwk(v);
                break;
            case R.id.flscrn_ad_play_or_pause_btn:
                // Taps before onPrepared are ignored, because pause and start need a prepared
                // player.
                if(mPlayer == null || !mIsPrepared){
                    return;
                }
                // Cancelling the pending hide and rescheduling it afterwards keeps the bar visible
                // for a full UPDT_GAP after the tap.
                mUpdateHandler.removeMessages(Msg.MSG_HIDDEN_CTRL);
                if(mPlayer.isPlaying()){
                    mIsManualPause = true;
                    mPlayBtn.setBackgroundResource(com.obrilor.live.R.drawable.playbtn_bg);
                    mPlayer.pause();
                }else{
                    mIsManualPause = false;
                    mPlayBtn.setBackgroundResource(R.drawable.pausebtn_bg);
                    mPlayer.start();
                }
                mUpdateHandler.sendEmptyMessageDelayed(Msg.MSG_HIDDEN_CTRL,UPDT_GAP);
                break;

            case R.id.flscrn_ad_replay_btn_layout:{
                // Replay calls play() again with the same path; on failure it shows the failed tip
                // and leaves the other views as they are.
                if(!play()){
                    mUpdateHandler.sendEmptyMessage(Msg.MSG_SHOW_FAILED);
                    return;
                }
                mTipLayout.setVisibility(View.GONE);
                mLoadingLayout.setVisibility(View.VISIBLE);
                break;
            }
            // Retry works like replay but also hides the failure message before showing the
            // loading view.
            case R.id.flscrn_ad_failed_retry_layout:{
                if(!play()){
                    mUpdateHandler.sendEmptyMessage(Msg.MSG_SHOW_FAILED);
                    return;
                }
                mFailedLayout.setVisibility(View.GONE);
                mTipLayout.setVisibility(View.GONE);
                mLoadingLayout.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * 调整音量
     * @param event
     * @return
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Volume keys are consumed for both down and up actions, so only adjustVolume changes the
        // level. Only ACTION_DOWN steps it, so a held key steps once per repeated down event.
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if(event.getAction() == KeyEvent.ACTION_DOWN){
                try{
                    adjustVolume(false);
                }catch (Exception ex){
                    FSLogcat.d(TAG,"dispatchKeyEvent() ",ex);
                }
            }
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            if(event.getAction() == KeyEvent.ACTION_DOWN ){
                try {
                    adjustVolume(true);
                }catch (Exception ex){
                    FSLogcat.d(TAG,"dispatchKeyEvent() ",ex);
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Progress is applied only when dragging stops, in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * Cancels auto-hide so the bar stays visible while the user drags.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mUpdateHandler.removeMessages(Msg.MSG_HIDDEN_CTRL);
    }

    /**
     * Converts percent to position: duration 120000 with progress 25 gives 120000*25/100 = 30000.
     * Auto-hide is rescheduled even when the player is not prepared and no seek is made.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mUpdateHandler.sendEmptyMessageDelayed(Msg.MSG_HIDDEN_CTRL, UPDT_GAP);
        if(!mIsPrepared)
            return;
        int percent = seekBar.getProgress();
        int seekPos = ((mPlayer.getDuration() * percent) / 100);
        mPlayer.seekTo(seekPos);
    }

    private void hiddenCtrlView() {
        mCtrLayout.setVisibility(View.GONE);
    }

    private void showDispView() {
        mAdView.setVisibility(View.VISIBLE);
    }

    /**
     * mTipLayout is a shared container; this shows it with only the mobile-data child visible.
     */
    private void showMobNetwkTip(){
        FSLogcat.d(TAG,"showMobDataTip() ");
        mReplayLayout.setVisibility(View.GONE);
        mFailedLayout.setVisibility(View.GONE);
        mMobDataTipLayout.setVisibility(View.VISIBLE);
        mTipLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Same container as the mobile-data tip, with only the failure child visible.
     */
    private void showFailedTip(){
        FSLogcat.d(TAG,"showFailedTip() ");
        mReplayLayout.setVisibility(View.GONE);
        mFailedLayout.setVisibility(View.VISIBLE);
        mMobDataTipLayout.setVisibility(View.GONE);
        mTipLayout.setVisibility(View.VISIBLE);
    }
    private void showBuffering() {
        mBuffLayout.setVisibility(View.VISIBLE);
    }
    private void hiddenBuffering() {
        mBuffLayout.setVisibility(View.GONE);
    }

    /**
     * Skipped before preparation and when the duration is not positive, which also avoids division
     * by zero. Example: current 45000 of 180000 gives (45000*100)/180000 = 25, and integer
     * division truncates.
     */
    private void updatePlayInfo() {
        if(!mIsPrepared)
            return;
        int duration = mPlayer.getDuration();
        if(duration <= 0)
            return;
        int current = mPlayer.getCurrentPosition();
        int process = (current * 100)/duration;
        String durationStr = FSTime.getFormatTimeStr2(duration);
        String currentStr = FSTime.getFormatTimeStr2(current);
        mPlayedProgrs.setProgress(process);
        mPlayedTimeView.setText(currentStr);
        mDurationView.setText(durationStr);
    }

    /**
     * Gives the player the surface holder currently stored by the surface callbacks.
     */
    @Override
    public SurfaceHolder getDisplay_2() {
        return mHolder;
    }

    /**
     * Always reports not paused.
     */
    @Override
    public boolean isPaused() {
        return false;
    }

    /**
     * No-op; seeking is done directly in onStopTrackingTouch.
     */
    @Override
    public void seekData(int time) {

    }

    /**
     * Runs from MSG_START_PLAY one second after playback starts; it clears every overlay so only
     * the video shows. It is skipped while finishing.
     */
    public void updtUiForPlay() {
        if(isFinishing())
            return;
        mLoadingLayout.setVisibility(View.GONE);
        mTipLayout.setVisibility(View.GONE);
        mBuffLayout.setVisibility(View.GONE);
        mCtrLayout.setVisibility(View.GONE);
    }

    @Override
    public void notifySwitchSurfaceTypeForSoftPlayer(IFSPlayer player) {

    }

    /**
     * On an available non‑Wi‑Fi network without user consent, playback is held and the mobile-data
     * tip shown. mInterruptWhenInit is cleared so the consent button just starts this prepared
     * player instead of calling play() again. With no network at all, the check is skipped and
     * playback starts.
     */
    @Override
    public void onPrepared(IFSPlayer player) {
        if (isFinishing())
            return;

        mIsPrepared = true;
        if(FSDevice.Network.isAvailable(this)){
            if(FSDevice.Network.getType(this) != FSDevice.Network.Type.WIFI && !mCanUseMobNetwk){
                FSLogcat.d(TAG,"notify() pause play network by mobile data flow");
                mPauseByMobNetwk = true;
                mInterruptWhenInit = false;
                if(mUpdateHandler != null)
                    mUpdateHandler.sendEmptyMessage(Msg.MSG_SHOW_MOB_NETWK);
                return;
            }
        }

        // A manual pause made before preparation completed is respected; the player stays prepared
        // but idle.
        if(mIsManualPause)
            return;

        // Starts the progress loop, starts playback, and one second later hides the loading and
        // control views through MSG_START_PLAY.
        mUpdateHandler.sendEmptyMessage(Msg.MSG_UPDT_PLAY_INFO);
        mPlayer.start();
        //这个delay消息在updtUiForPlay中隐藏加载提示和控制部分
        mUpdateHandler.sendEmptyMessageDelayed(Msg.MSG_START_PLAY,
                1000);
    }

    /**
     * Shows the failure tip and swaps in a fresh player, so retry and replay call play() on a new
     * instance. A creation exception is only logged.
     */
    @Override
    public boolean onError(IFSPlayer player, int code, int subCode) {
        mUpdateHandler.sendEmptyMessage(Msg.MSG_SHOW_FAILED);
        try{
            mPlayer.release();
            mPlayer = FSPlayerFactory.create(this);
        }catch (Exception ex){
            FSLogcat.d(TAG,"",ex);
        }
        return true;
    }

    /**
     * Only the MediaPlayer buffering start/end codes act, showing or hiding the buffering view;
     * every code returns true.
     */
    @Override
    public boolean onInfo(IFSPlayer player, int what, int i2) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                mUpdateHandler.sendEmptyMessage(Msg.MSG_SHOW_BUFFER);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                mUpdateHandler.sendEmptyMessage(Msg.MSG_HIDDEN_BUFFER);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(IFSPlayer player, int percent) {

    }

    @Override
    public boolean onCached(IFSPlayer player, int i, String s, String s1) {
        return false;
    }

    @Override
    public void onSeekComplete(IFSPlayer player) {

    }

    @Override
    public void onHevcBlock(IFSPlayer player, int i, int i1, int i2) {

    }

    /**
     * Ending the ad closes the Activity.
     */
    @Override
    public void onCompletion(IFSPlayer player) {
        finish();
    }

    /**
     * Sizes of 1 pixel or less are ignored. With a 1920x1080 screen and a 1440x1080 result, the
     * margins are (1920-1440)/2 = 240 on the sides and 0 on top and bottom, so the surface is
     * centred.
     */
    @Override
    public void onVideoSizeChanged(IFSPlayer player, int width, int height) {
        if (width <= 1 || height <= 1)
            return;

        rsltSize = null;
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        try {
            rsltSize = PlayerUtil.calcDisplaySize(dm.widthPixels, dm.heightPixels, width, height);
        } catch (Exception ex) {
            FSLogcat.d(TAG, "onVideoSizeChanged() ", ex);
        }

        if (rsltSize == null)
            return;

        // The margin update is posted to a main-looper handler so it runs on the UI thread,
        // whatever thread delivers this callback.
        mHandler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                mAdDispParam = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);

                int mLeftWidth = (dm.widthPixels - rsltSize.mWidth) / 2;
                int mTopHeight = (dm.heightPixels - rsltSize.mHeight) / 2;
                mAdDispParam.setMargins(mLeftWidth, mTopHeight, mLeftWidth, mTopHeight);
                mAdView.setLayoutParams(mAdDispParam);
            }
        };
        mHandler.sendEmptyMessage(MSG_ON_VIDEO_SIZE_CHANGED);
    }


    /**
     * 调整音量
     * @param isUp 是否增大音量
     */
    private void adjustVolume(boolean isUp) {

        // Steps by one tenth of the maximum and clamps to 0..max. With a max of 15, the step is 1,
        // so 14 goes up to 15 and stops there. A max below 10 gives a step of 0, so the level
        // stays but the volume UI still shows.
        int currentVolume = mAudioMnger.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = mAudioMnger.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if(maxVolume <= 0){
            return;
        }
        int sep = maxVolume/10;
        int dstVolume = 0;
        if(isUp){
            dstVolume = currentVolume + sep;
        }else{
            dstVolume = currentVolume - sep;
        }

        if(dstVolume > maxVolume){
            dstVolume = maxVolume;
        }

        if(dstVolume < 0)
            dstVolume = 0;
        mAudioMnger.setStreamVolume(AudioManager.STREAM_MUSIC,
                dstVolume,
                AudioManager.FLAG_SHOW_UI|AudioManager.FLAG_PLAY_SOUND);
    }



    /**
     * 监听锁屏和解锁，锁屏时暂停播放，解锁后恢复
     */
    class ReceiveSubjVideoPath extends BroadcastReceiver {

        /**
         * Holds no state; it reads and writes the enclosing Activity's player and
         * mPausedByLockScrn.
         */
        public ReceiveSubjVideoPath() {

        }

        /**
         * Screen-off pauses only a playing player and marks mPausedByLockScrn. Unlock calls
         * resumeEvent, which restarts playback only when that flag is set.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                // 锁屏时暂停播放
                if(mPlayer != null && mPlayer.isPlaying()){
                    mPausedByLockScrn = true;
                    mPlayer.pause();
                }
            } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
                FSLogcat.d(TAG,"onReceive() ACTION_USER_PRESENT");
                resumeEvent();
            }
        }
    }

    /**
     * Does nothing while the screen is locked, so playback does not restart behind the lock
     * screen. It is called from onResume and on unlock. A new wake lock is made only when none is
     * held.
     */
    private void resumeEvent(){
        if(FSDevice.Dev.isLockScreen(this)){
            return;
        }
        try {
            PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
            if (mWakeLock == null || !mWakeLock.isHeld())
                mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass().getCanonicalName());
            if (mWakeLock != null && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            }
        } catch (Exception ex) {
            FSLogcat.d(TAG, "onResume() creae wakelock ", ex);
        }
        try{
            // Paired with delObserver in onPause, so network changes are handled only while the
            // Activity is in front.
            FSNetMonitor.getInstance().addObserver(mNetwkObserver);
        }catch (Exception ex){
            FSLogcat.d(TAG,"onResume() register network listener",ex);
        }

        if(mPausedByLockScrn){
            mPausedByLockScrn = false;
            mPlayer.start();
        }
    }

    /**
     * Disables the button against repeat taps. Consent is recorded only if the device really is on
     * an available non‑Wi‑Fi network. Before preparation, mInterruptWhenInit is true and play()
     * starts a fresh load. After onPrepared paused playback for mobile data, the prepared player
     * is simply started.
     */
    private void mUseMobNetwk(View v){
        v.setEnabled(false);
        //如果不是wifi网络，并且网络是连通的，我们认为在使用移动网络。无论是2G，3G还是4G
        if(FSDevice.Network.getType(this) != FSDevice.Network.Type.WIFI && FSDevice.Network.isAvailable(this)){
            mCanUseMobNetwk = true;
        }else{
            mCanUseMobNetwk = false;
        }

        if(mInterruptWhenInit){
            if(!play()){
                mUpdateHandler.sendEmptyMessage(Msg.MSG_SHOW_FAILED);
                return;
            }
            mLoadingLayout.setVisibility(View.VISIBLE);
            mTipLayout.setVisibility(View.GONE);
            v.setEnabled(true);
        }else{
            if(mPlayer == null){
                v.setEnabled(true);
                return;
            }
            if(!mIsPrepared)
                return;

            mPlayer.start();
            mTipLayout.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.GONE);
            v.setEnabled(true);
        }
    }

    /**
     * Holds the Activity only through a WeakReference, so a queued delayed message does not keep
     * it reachable. Messages arriving after it is collected are dropped.
     */
    static class UpdataHandler extends Handler {
        private final WeakReference<FullScrnAdPlay> mRef;

        public UpdataHandler(FullScrnAdPlay aty) {
            mRef = new WeakReference(aty);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mRef == null || mRef.get() == null) {
                return;
            }
            FullScrnAdPlay aty = mRef.get();
            switch (msg.what) {
                case Msg.MSG_HIDDEN_CTRL:
                    // Hiding the bar also ends the progress loop, since nothing visible needs
                    // updating.
                    removeMessages(Msg.MSG_HIDDEN_CTRL);
                    aty.hiddenCtrlView();
                    removeMessages(Msg.MSG_UPDT_PLAY_INFO);
                    break;
                case Msg.MSG_SHOW_VIEW:
                    removeMessages(Msg.MSG_SHOW_VIEW);
                    aty.showDispView();
                    break;
                case Msg.MSG_SHOW_MOB_NETWK:
                    aty.showMobNetwkTip();
                    break;
                case Msg.MSG_SHOW_FAILED:
                    aty.showFailedTip();
                    break;
                case Msg.MSG_SHOW_BUFFER:{
                    aty.showBuffering();
                    break;
                }
                case Msg.MSG_HIDDEN_BUFFER:{
                    aty.hiddenBuffering();
                    break;
                }
                // The loop reschedules itself every UPDT_PLAY_INFO (1000) ms. Removing pending
                // copies first keeps onTouch and onPrepared from starting two parallel chains.
                case Msg.MSG_UPDT_PLAY_INFO:{
                    removeMessages(Msg.MSG_UPDT_PLAY_INFO);
                    FSLogcat.d(TAG," MSG_UPDT_PLAY_INFO ");
                    aty.updatePlayInfo();
                    sendEmptyMessageDelayed(Msg.MSG_UPDT_PLAY_INFO, aty.UPDT_PLAY_INFO);
                    break;
                }
                // Last case, so the missing break has no effect.
                case Msg.MSG_START_PLAY:{
                    removeMessages(Msg.MSG_START_PLAY);
                    aty.updtUiForPlay();
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 网络监听
     */
    private FSNetObserver mNetwkObserver = new FSNetObserver() {
        @Override
        public void notify(NetAction netStat) {
            if (netStat == null) {
                FSLogcat.d(TAG, "notify() param action is null");
                return;
            }
            if (!netStat.isAvailable()) {
                FSLogcat.d(TAG, "notify() network is not available");
                return;
            }
            // 如果播放链接为空，不管网络的变化，也不处理
            if(TextUtils.isEmpty(mPath)){
                return;
            }
            if (netStat.isWifi()) {
                FSLogcat.d(TAG, "notify() network is wifi");
                if (mPlayer != null && mIsPrepared && mPauseByMobNetwk) {
                    mPauseByMobNetwk = false;
                    mPlayer.start();
                }
            } else {
                if(mCanUseMobNetwk){
                    return;
                }
                mPauseByMobNetwk = true;
                if(mPlayer != null){
                    mPlayer.pause();
                }
                mUpdateHandler.sendEmptyMessage(Msg.MSG_SHOW_MOB_NETWK);
            }
        }
    };

    /**
     * Returns false once the Activity is destroyed, which covers the delayed call from onResume.
     * Any exception also returns false, so callers show the failure tip.
     */
    private boolean play(){
        try {
            if(mDestroyed)
                return false;
            if(mPlayer == null)
                mPlayer = FSPlayerFactory.create(this);
            mPlayer.play(mPath,
                    mHolder,
                    0);
            return true;
        }catch (Exception ex){
            FSLogcat.d(TAG,"",ex);
            return false;
        }
    }

    /**
     * Always stores the new holder. When onPause auto-paused the player, it rebinds the display
     * and resumes.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        if(mIsAutoPause){
            if(mPlayer != null){
                mIsAutoPause = false;
                mPlayer.setDisplay(holder);
                mPlayer.start();
            }
        }
    }

    /**
     * Same as surfaceCreated; whichever runs first clears mIsAutoPause, so the other does not
     * start playback a second time.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mHolder = holder;
        if(mIsAutoPause){
            if(mPlayer != null){
                mIsAutoPause = false;
                mPlayer.setDisplay(holder);
                mPlayer.start();
            }
        }
    }

    /**
     * Intentionally empty; onPause has already paused the player before the surface goes away.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
