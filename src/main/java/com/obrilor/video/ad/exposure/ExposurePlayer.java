/*
 * Plays one full-screen, landscape video ad whose address arrives in the launching intent. The
 * activity finishes when the ad completes or when the address is missing. onCreate finds the
 * views, reads the intent data, creates the player and registers a screen-off/unlock receiver. The
 * first onResume schedules play() two seconds later. The player's callbacks (onPrepared, onInfo,
 * onError, onCompletion) and the network observer post Msg codes to UpdateHandler, which switches
 * the loading, buffering, tip and control overlays. On mobile data, playback waits for the user's
 * consent (mCanUseMobNetwk); mPauseByMobNetwk, mPausedByLockScrn, mIsManualPause and mIsAutoPause
 * record why playback stopped, so each resume path restarts only what it paused.
 */
package com.obrilor.video.ad.exposure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.obrilor.video.activity.FSExposureActivity;
import com.obrilor.video.mobile_lenovo.R;

import java.lang.ref.WeakReference;

/**
 * One object is the click, touch, seek bar, player and surface listener at once, so every callback
 * shares the same flags and the same mPlayer instance.
 */
public class ExposurePlayer extends ExposureBase implements View.OnTouchListener, View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, FSPlayerCallback, SurfaceHolder.Callback {

	/*** 界面上可点击的控件 */
	public static enum Widget {
		/**
		 * Each constant pairs a label, a code string and the layout id of a clickable view;
		 * findView looks those views up through these ids so that onClick can map a clicked view
		 * back to its constant.
		 */
		BACK("返回", "go_back", R.id.flscrn_ad_back_layout), FAILED("失败重试", "failed_retry",
				R.id.flscrn_ad_failed_retry_layout), REPLAY("重播", "replay", R.id.flscrn_ad_replay_btn_layout), MOBILE("移动网络",
				"mobile_network", R.id.flscrn_ad_use_mobile_data_btn), PPBTN("暂停或者播放按钮", "play_or_pause",
				R.id.flscrn_ad_play_or_pause_btn), UNKNOWN("未知的", "unknown", -1);
		public String name = "";
		public String code = "";
		public int id = 0;

		/**
		 * Linear scan of the constants, first match wins; an id matching none of them yields
		 * UNKNOWN, which onClick's switch has no case for, so such clicks do nothing.
		 */
		public static Widget find(int id) {
			for (Widget v : values()) {
				if (id == v.id)
					return v;
			}
			return UNKNOWN;
		}

		Widget(String name, String code, int id) {
			this.name = name;
			this.code = code;
			this.id = id;
		}
	}

	/**
	 * Message codes handled by UpdateHandler; callbacks post these instead of touching views, so
	 * the overlay changes run on the handler's looper.
	 */
	class Msg {
		/*** 隐藏控制界面 */
		public static final int MSG_HIDDEN_CTRL = 1;
		/*** 显示播放视图 */
		public static final int MSG_SHOW_VIEW = 2;
		/*** 显示移动网络提示界面 */
		public static final int MSG_SHOW_MOB_NETWK = 3;
		/*** 显示播放失败提示界面 */
		public static final int MSG_SHOW_FAILED = 4;
		/*** 显示缓冲界面 */
		public static final int MSG_SHOW_BUFFER = 5;
		/*** 隐藏缓冲界面 */
		public static final int MSG_HIDDEN_BUFFER = 6;
		/*** 更新播放信息和界面 */
		public static final int MSG_UPDT_PLAY_INFO = 7;
		/*** 开始播放时更新界面 */
		public static final int MSG_START_PLAY = 8;
	}

	/*** 控制界面自动隐藏的延时 */
	private final int UPDT_GAP = 5 * 1000;
	/*** 更新播放信息 */
	private final int UPDT_PLAY_INFO = 1 * 1000;

	/*** 返回按钮 */
	private LinearLayout mBackLayout;

	/*** 缓冲界面布局 */
	private LinearLayout mBuffLayout;

	/*** 广告播放完成界面布局 */
	private LinearLayout mReplayLayout;

	/*** 错误或者失败提示界面布局 */
	private LinearLayout mTipLayout;

	/*** 正在加载界面布局 */
	private FrameLayout mLoadingLayout;

	/*** 错误界面布局 */
	private LinearLayout mFailedLayout;

	/*** 重新试按钮 */
	private LinearLayout mRetryBtn;

	/*** 重播按钮 */
	private LinearLayout mReplayBtn;

	/*** 播放广告视图 */
	private SurfaceView mAdView;

	/*** 准备显示的广告视图播放SDK需要使用 */
	private SurfaceHolder mHolder;

	/*** 广告视频播放地址 */
	private String mPath;

	/*** 播放名称显示控件 */
	private TextView mVideoNameView;

	/*** 视频广告已经播放时长的显示控件 */
	private TextView mPlayedTimeView;

	/*** 视频广告总长度显示控件 */
	private TextView mDurationView;

	/*** 视频广告播放界面控制层布局 */
	private RelativeLayout mCtrLayout;

	/*** 使用移动网络观看按钮控件 */
	private ImageButton mUseMobDataBtn;

	/*** 播放或暂停按钮控件 */
	private ImageButton mPlayBtn;

	/*** 移动网络提示 */
	private LinearLayout mMobDataTipLayout;

	/*** 广告显示进度条控件 */
	private SeekBar mSeekBar;

	/*** 音频控制器 */
	private AudioManager mAudioMnger;

	/*** 广告播放SDK */
	private IFSPlayer mPlayer;

	/*** （调整显示比例时）显示界面的尺寸信息 */
	private FrameLayout.LayoutParams mAdDispParam;

	/*** 屏保广播接收器 */
	private ReceiveSubjVideoPath mReceiver;

	/*** 移动网络播放权限令牌 */
	private boolean mCanUseMobNetwk;

	/*** 停止移动网络播放权令牌 */
	private boolean mPauseByMobNetwk;

	/*** 加锁屏保令牌 */
	private boolean mPausedByLockScrn;

	/*** 为true时，使用移动网络需要重新调用play()开始播放 */
	private boolean mInterruptWhenInit = true;

	/*** 是否已经提交过首次播放 */
	private boolean mPlayed;

	/*** 屏幕大小采集*/
	private DisplayMetrics dm;

	/*** 广告播放用唤醒锁 */
	private PowerManager.WakeLock mWakeLock;

	/*** 我们更新SDK进度条和显示信息所需的会话handler */
	private UpdateHandler mUpdateHandler;

	/*** SDK准备标识 */
	private boolean mIsPrepared = false;

	/*** 暂停标识 */
	private boolean mIsManualPause = false;

	/*** 在onPause时自动暂停的标识 */
	private boolean mIsAutoPause;

	/*** 暂停时的播放位置 */
	private int mHistory = 0;

	@Override
	public void setContentView() {
		// Orientation is forced to landscape before the layout is inflated; onConfigurationChanged
		// reapplies the fitted surface size only for landscape.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		activity.setContentView(R.layout.activity_exposrue_play);
	}

	public ExposurePlayer(FSExposureActivity activity) {
		super(activity);
	}

	/***
	 * 准备广告视图， 初始化数据
	 * <ul>
	 * 1.准备广告视图
	 * </ul>
	 * <ul>
	 * 2.添加相关UI操作的监听（onClick、onSeekbarChanger等）
	 * </ul>
	 * <ul>
	 * 3.初始化数据（检查传入的数据是否正确）
	 * </ul>
	 * <ul>
	 * 4.注册在锁屏保时的相关广播
	 * </ul>
	 */
	@Override
	public void onCreate() {
		// The handler is built first, with no looper argument, so it binds to the thread running
		// onCreate; the touch and click listeners attached below post to it.
		mUpdateHandler = new UpdateHandler(this);
	    mAudioMnger = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		findView();
		initListener();
		// When initData fails the activity is already finishing, so neither the player nor the
		// receiver is created.
		if (!initData())
			return;
		try {
			// A factory failure is only logged and leaves mPlayer null; play() tries to create it
			// again on demand.
			mPlayer = FSPlayerFactory.create(this);
		} catch (Exception e) {
			FSLogcat.d(TAG, "onCreate() ", e);
		}
		try {
			// SCREEN_OFF pauses a playing ad and sets mPausedByLockScrn; USER_PRESENT reruns
			// resumeEvent, which restarts only that paused playback.
			mReceiver = new ReceiveSubjVideoPath();
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_USER_PRESENT);
			registerReceiver(mReceiver, filter);
		} catch (Exception e) {
			FSLogcat.d(TAG, "onCreate() registe receiver ", e);
		}
	}

	/***
	 * 查找布局文件中的相关控件
	 */
	private void findView() {
		mAdView = (SurfaceView) findViewById(R.id.adplayer_surface);
		mHolder = mAdView.getHolder();
		// The holder callback lets surfaceCreated/surfaceChanged keep mHolder current and restart
		// playback paused in onPause.
		mHolder.addCallback(this);

		mBackLayout = (LinearLayout) findViewById(Widget.BACK.id);
		mBuffLayout = (LinearLayout) findViewById(R.id.player_buffering_layout);

		// This layout id comes from a different resource class than the rest of the screen.
		mMobDataTipLayout = (LinearLayout) findViewById(com.obrilor.playview.R.id.player_mobile_data_tip_layout);
		mTipLayout = (LinearLayout) findViewById(R.id.flscrn_ad_over_or_error_layout);
		mLoadingLayout = (FrameLayout) findViewById(R.id.player_loading_layout);

		mFailedLayout = (LinearLayout) findViewById(R.id.flscrn_ad_failed_tip_layout);
		mRetryBtn = (LinearLayout) findViewById(Widget.FAILED.id);

		mReplayLayout = (LinearLayout) findViewById(R.id.flscrn_ad_replay_layout);
		mReplayBtn = (LinearLayout) findViewById(Widget.REPLAY.id);

		mVideoNameView = (TextView) findViewById(R.id.player_flscreen_media_title);
		mPlayedTimeView = (TextView) findViewById(R.id.player_flscreen_played_time);
		mDurationView = (TextView) findViewById(R.id.player_fl_scrn_duration);

		mUseMobDataBtn = (ImageButton) findViewById(Widget.MOBILE.id);
		mPlayBtn = (ImageButton) findViewById(Widget.PPBTN.id);
		mSeekBar = (SeekBar) findViewById(R.id.ad_seekbar_play);

		mCtrLayout = (RelativeLayout) findViewById(R.id.flscreen_ad_control_layout);

		mLoadingImageView = (ImageView) findViewById(R.id.player_loading_imageview);

		((TextView) findViewById(R.id.player_loading_textview)).setText("即将播放：广告");

	}

	/***
	 * 注册相关控件的监听器
	 */
	private void initListener() {
		mAdView.setOnTouchListener(this);
		mBackLayout.setOnClickListener(this);
		mRetryBtn.setOnClickListener(this);
		mReplayBtn.setOnClickListener(this);
		mUseMobDataBtn.setOnClickListener(this);
		mPlayBtn.setOnClickListener(this);
		mSeekBar.setOnSeekBarChangeListener(this);
	}

	/***
	 * 初始化广告播放的数据
	 * 
	 * @return true, 初始化成功;
	 */
	private boolean initData() {
		// Missing intent or empty "com.obrilor.ad.url" extra finishes the activity; a null title
		// is shown as an empty string.
		if (null == activity.getIntent()) {
			activity.finish();
			return false;
		}
		mPath = getBundle("com.obrilor.ad.url");
		if (TextUtils.isEmpty(mPath)) {
			activity.finish();
			return false;
		}
		String title = getBundle("com.obrilor.ad.title");
		mVideoNameView.setText(TextUtils.isEmpty(title) ? "" : title);
		return true;
	}

	@Override
	public void onResume() {
		// resumeEvent runs on every resume, but only the first resume schedules playback, 2000 ms
		// later on FSExecutor. mPlayed blocks rescheduling, and the isFinishing check skips play()
		// if the user left during the delay.
		resumeEvent();
		if (!mPlayed) {
			mPlayed = true;
			FSExecutor.getInstance().submitDelay(new Runnable() {
				@Override
				public void run() {
					if (activity.isFinishing())
						return;
					play();
				}
			}, 2 * 1000);
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		try {
			// Undoes what resumeEvent set up: the network observer is removed and the wake lock is
			// released.
			FSNetMonitor.getInstance().delObserver(mNetworkObserver);
		} catch (Exception e) {
			FSLogcat.d(TAG, "onPause() unregister network listener", e);
		}
		try {
			if (null != mWakeLock)
				mWakeLock.release();
		} catch (Exception e) {
			FSLogcat.i(TAG, "onDestroy() release wakelock ", e);
		}
		// The position is saved in mHistory so the next play() resumes from it, and mIsAutoPause
		// tells the surface callbacks to restart the player once the surface is back.
		if (null != mPlayer && mPlayer.isPlaying()) {
			mHistory = mPlayer.getCurrentPosition();
			mPlayer.pause();
			mIsAutoPause = true;
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Pending handler messages are dropped so no overlay update or refresh loop runs after
		// destruction.
		unregisterReceiver(mReceiver);
		mUpdateHandler.removeCallbacksAndMessages(null);
		try {
			if (null != mPlayer)
				mPlayer.release();
		} catch (Exception e) {
			FSLogcat.d(TAG, "onDestroy() release player ", e);
		}
		super.onDestroy();
	}

	/***
	 * 处理屏幕切换等事件
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// mAdDispParam is null until onVideoSizeChanged has computed a fitted size; until then the
		// surface keeps its layout size.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (null != mAdDispParam)
				mAdView.setLayoutParams(mAdDispParam);
		}
	}

	/*** SurfaceView上面的触屏事件 */
	@Override
	public boolean onTouch(View view, MotionEvent evt) {
		// A tap while the controls are shown hides them, stops the one-second refresh and consumes
		// the event. A tap while they are hidden refreshes the info at once, shows them and
		// schedules auto-hide after UPDT_GAP (5000 ms).
		if (mCtrLayout.getVisibility() == View.VISIBLE) {
			mCtrLayout.setVisibility(View.GONE);
			mUpdateHandler.removeMessages(Msg.MSG_UPDT_PLAY_INFO);
			return true;
		} else {
			mUpdateHandler.sendEmptyMessage(Msg.MSG_UPDT_PLAY_INFO);
			mCtrLayout.setVisibility(View.VISIBLE);
			mUpdateHandler.sendEmptyMessageDelayed(Msg.MSG_HIDDEN_CTRL, UPDT_GAP);
		}
		return false;
	}

	/*** 点击事件监听 */
	@Override
	public void onClick(View view) {
		// FAILED and REPLAY both restart loading through play(): success swaps the tip for the
		// loading animation, and an exception shows the failed tip again.
		switch (Widget.find(view.getId())) {
		case BACK:
			activity.finish();
			break;
		case FAILED:
			if (!play()) {
				mUpdateHandler.sendEmptyMessage(Msg.MSG_SHOW_FAILED);
				break;
			}
			mFailedLayout.setVisibility(View.GONE);
			mTipLayout.setVisibility(View.GONE);
			mLoadingLayout.setVisibility(View.VISIBLE);
			startAnim();
			break;
		case REPLAY:
			if (!play()) {
				mUpdateHandler.sendEmptyMessage(Msg.MSG_SHOW_FAILED);
				break;
			}
			mTipLayout.setVisibility(View.GONE);
			mLoadingLayout.setVisibility(View.VISIBLE);
			startAnim();
			break;
		case MOBILE:
			useMobileNetwork(view);
			break;
		case PPBTN:
			// The toggle is ignored until onPrepared has run. The pending auto-hide is cancelled
			// and rescheduled so the controls stay for another 5 s. mIsManualPause also stops
			// onPrepared from auto-starting a manually paused ad.
			if (null == mPlayer || !mIsPrepared)
				break;
			mUpdateHandler.removeMessages(Msg.MSG_HIDDEN_CTRL);
			if (mPlayer.isPlaying()) {
				mIsManualPause = true;
				mPlayBtn.setBackgroundResource(R.drawable.background_playbtn);
				mPlayer.pause();
			} else {
				mIsManualPause = false;
				mPlayBtn.setBackgroundResource(R.drawable.background_pausebtn);
				mPlayer.start();
			}
			mUpdateHandler.sendEmptyMessageDelayed(Msg.MSG_HIDDEN_CTRL, UPDT_GAP);
			break;
		}
	}

	/***
	 * 拦截音量键自行调整音量，其余按键交给父类处理
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Both volume-key actions are consumed so the system does not change the volume itself,
		// but only ACTION_DOWN adjusts, so one press changes it once.
		if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				try {
					adjustVolume(false);
				} catch (Exception e) {
					FSLogcat.d(TAG, "dispatchKeyEvent() ", e);
				}
			}
			return true;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				try {
					adjustVolume(true);
				} catch (Exception e) {
					FSLogcat.d(TAG, "dispatchKeyEvent() ", e);
				}
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Auto-hide is cancelled while the thumb is dragged; onStopTrackingTouch schedules it
		// again.
		mUpdateHandler.removeMessages(Msg.MSG_HIDDEN_CTRL);
	}

	/***
	 * 处理用户拖动进度条松手后的事件
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		mUpdateHandler.sendEmptyMessageDelayed(Msg.MSG_HIDDEN_CTRL, UPDT_GAP);
		if (!mIsPrepared)
			return;
		// Progress is read as a percentage, matching updatePlayInfo; for a 30000 ms ad at progress
		// 40 this seeks to 30000*40/100 = 12000 ms, multiplying before dividing to keep precision.
		mPlayer.seekTo(mPlayer.getDuration() * seekBar.getProgress() / 100);
	}

	/*** 隐藏影片相关的控制界面 */
	private void hiddenCtrlView() {
		mCtrLayout.setVisibility(View.GONE);
	}

	/***
	 * <p>
	 * 显示视频影片的播放界面
	 * </p>
	 * 画面窗口大小跟着调整之后的显示内容
	 */
	private void showDispView() {
		mAdView.setVisibility(View.VISIBLE);
	}

	/***
	 * <p>
	 * 通过移动网络观看时的提示
	 * </p>
	 * 在选择使用移动网络时，或者从无网络状态连接上网络后（且网络是移动网络），影片初始上的提示界面
	 */
	private void showMobNetworkTip() {
		FSLogcat.d(TAG, "showMobDataTip() ");
		mReplayLayout.setVisibility(View.GONE);
		mFailedLayout.setVisibility(View.GONE);
		mMobDataTipLayout.setVisibility(View.VISIBLE);
		mTipLayout.setVisibility(View.VISIBLE);
	}

	/*** 显示播放失败的提示界面 */
	private void showFailedTip() {
		FSLogcat.d(TAG, "showFailedTip() ");
		mReplayLayout.setVisibility(View.GONE);
		mFailedLayout.setVisibility(View.VISIBLE);
		mMobDataTipLayout.setVisibility(View.GONE);
		mTipLayout.setVisibility(View.VISIBLE);
	}

	/***
	 * <p>
	 * 在影片播放过程中显示缓存界面
	 * </p>
	 * 影片播放中，网络延时或者确实需要缓存时显示的提示界面
	 */
	private void showBuffering() {
		mBuffLayout.setVisibility(View.VISIBLE);
	}

	/***
	 * <p>
	 * 在影片播放过程结束缓存后隐藏缓存提示界面
	 * </p>
	 * 缓存结束开始播放后，这个界面要隐藏
	 */
	private void hiddenBuffering() {
		mBuffLayout.setVisibility(View.GONE);
	}

	/***
	 * <p>
	 * 更新视频影片相关数据信息显示
	 * </p>
	 * 更新进度条进度、设置播放时长以及总时长等操作
	 */
	private void updatePlayInfo() {
		// Returns before preparation or for a non-positive duration, which also avoids dividing by
		// zero. With position 12500 and duration 30000, progress is 100*12500/30000 = 41, because
		// integer division truncates.
		if (!mIsPrepared)
			return;
		int duration = mPlayer.getDuration();
		if (duration <= 0)
			return;
		int currentPosition = mPlayer.getCurrentPosition();
		mSeekBar.setProgress(100 * currentPosition / duration);
		mPlayedTimeView.setText(FSTime.getFormatTimeStr2(currentPosition));
		mDurationView.setText(FSTime.getFormatTimeStr2(duration));
	}

	/*** 准备解码开始播放时界面UI的更新 */
	public void updateUiForPlay() {
		// Posted 1000 ms after start in onPrepared; clears the loading, tip, buffering and control
		// layers so only the video shows.
		if (activity.isFinishing())
			return;
		mLoadingLayout.setVisibility(View.GONE);
		stopAnim();
		mTipLayout.setVisibility(View.GONE);
		mBuffLayout.setVisibility(View.GONE);
		mCtrLayout.setVisibility(View.GONE);
	}

	/***
	 * 解析准备完成
	 */
	@Override
	public void onPrepared(IFSPlayer arg0) {
		if (activity.isFinishing())
			return;
		// The flag is set before the network check, so the play button and useMobileNetwork can
		// start this prepared player later.
		mIsPrepared = true;
		// 使用移动网络且未获准时暂停并提示
		if (FSDevice.Network.isAvailable(activity)) {
			if (FSDevice.Network.getType(activity) != FSDevice.Network.Type.WIFI) {
				if (!mCanUseMobNetwk) {
					FSLogcat.d(TAG, "notify() pause play network by mobile data flow");
					mPauseByMobNetwk = true;
					mInterruptWhenInit = false;
					if (null != mUpdateHandler)
						mUpdateHandler.sendEmptyMessage(Msg.MSG_SHOW_MOB_NETWK);
					return;
				}
			}
		}
		// Unless paused manually, the refresh loop starts, playback begins and the UI cleanup
		// follows a second later.
		if(!mIsManualPause){
			mUpdateHandler.sendEmptyMessage(Msg.MSG_UPDT_PLAY_INFO);
			mPlayer.start();
			mUpdateHandler.sendEmptyMessageDelayed(Msg.MSG_START_PLAY, 1 * 1000);
		}
	}

	@Override
	public void onSeekComplete(IFSPlayer arg0) {
	}

	@Override
	public boolean onCached(IFSPlayer arg0, int arg1, String arg2, String arg3) {
		return false;
	}

	/***
	 * 播放失败，弹出失败提示框
	 */
	@Override
	public boolean onError(IFSPlayer arg0, int arg1, int arg2) {
		// Shows the failure tip, then replaces the player with a fresh instance so the retry
		// button's play() loads into a new player; returning true marks the error as handled.
		mUpdateHandler.sendEmptyMessage(Msg.MSG_SHOW_FAILED);
		try {
			mPlayer.release();
			mPlayer = FSPlayerFactory.create(this);
		} catch (Exception e) {
			FSLogcat.d(TAG, "", e);
		}
		return true;
	}

	@Override
	public boolean onInfo(IFSPlayer arg0, int arg1, int arg2) {
		// Buffering start and end from the player toggle the buffering layer through the handler;
		// other info codes are ignored.
		switch (arg1) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			mUpdateHandler.sendEmptyMessage(Msg.MSG_SHOW_BUFFER);
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			mUpdateHandler.sendEmptyMessage(Msg.MSG_HIDDEN_BUFFER);
			break;
		}
		return true;
	}

	@Override
	public void onBufferingUpdate(IFSPlayer arg0, int arg1) {
	}

	/***
	 * 视频广告播放完成，关闭页面
	 */
	@Override
	public void onCompletion(IFSPlayer arg0) {
		activity.finish();
	}

	@Override
	public void onVideoSizeChanged(IFSPlayer arg0, final int width, final int height) {
		// Sizes of 1 or less are ignored. The display metrics are read here and the layout change
		// is posted to the main looper. For a 1920x1080 screen and 640x480 video, computeDisplay
		// gives 1440x1080, so margins are 240 left/right and 0 top/bottom, centring the picture;
		// the params are kept for onConfigurationChanged.
		if (width <= 1 || height <= 1)
			return;
		dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 在主线程中按视频比例调整显示区域
		new Handler(activity.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Pair<Integer, Integer> size = computeDisplay(dm.widthPixels, dm.heightPixels, width, height);
				if (null == size)
					return;
				mAdDispParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
				int leftMargin = (dm.widthPixels - size.first) / 2;
				int topMargin = (dm.heightPixels - size.second) / 2;
				mAdDispParam.setMargins(leftMargin, topMargin, leftMargin, topMargin);
				mAdView.setLayoutParams(mAdDispParam);
			}

		}.sendMessage(new Message());
	}

	@Override
	public void seekData(int arg0) {
	}

	/***
	 * 执行音量调整
	 * 
	 * @param isUp
	 *            true, 增加音量， false，降低音量
	 */
	private void adjustVolume(boolean isUp) {
		// The step is one tenth of the maximum, by integer division, clamped to 0..max; with a
		// maximum of 15 the step is 1, so 14 up becomes 15 and 15 up stays 15.
		int maxVolume = mAudioMnger.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		if (maxVolume <= 0)
			return;
		int currenetVol = mAudioMnger.getStreamVolume(AudioManager.STREAM_MUSIC);
		int targetVol = (isUp) ? currenetVol + maxVolume / 10 : currenetVol - maxVolume / 10;
		if (targetVol > maxVolume)
			targetVol = maxVolume;
		if (targetVol < 0)
			targetVol = 0;
		mAudioMnger.setStreamVolume(AudioManager.STREAM_MUSIC, targetVol, AudioManager.FLAG_PLAY_SOUND
				| AudioManager.FLAG_SHOW_UI);
	}

	/*** 播放行为重续 */
	private void resumeEvent() {
		// When FSDevice.Dev.isLockScreen reports true nothing is resumed here; the USER_PRESENT
		// broadcast calls this method again after unlocking.
		if (FSDevice.Dev.isLockScreen(activity))
			return;
		try {
			// Any held lock is released before a new one is made, so repeated calls from onResume
			// and USER_PRESENT don't stack locks; the screen-bright lock is released in onPause.
			if (null != mWakeLock && mWakeLock.isHeld())
				mWakeLock.release();
			mWakeLock = ((PowerManager) activity.getApplicationContext().getSystemService(Context.POWER_SERVICE))
					.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, this.getClass().getCanonicalName());
			if (null != mWakeLock)
				mWakeLock.acquire();
		} catch (Exception e) {
			FSLogcat.d(TAG, "onResume() creae wakelock ", e);
		}
		try {
			FSNetMonitor.getInstance().addObserver(mNetworkObserver);
		} catch (Exception e) {
			FSLogcat.d(TAG, "onResume() register network listener", e);
		}
		// Restarts only playback that the SCREEN_OFF branch paused, leaving manual or
		// mobile-network pauses alone.
		if (mPausedByLockScrn) {
			mPausedByLockScrn = false;
			mPlayer.start();
		}
	}

	class ReceiveSubjVideoPath extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (null == intent)
				return;
			if (null == intent.getAction())
				return;
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				// Only a playing ad is paused and flagged, so an ad already paused for another
				// reason is not restarted on unlock.
				if (null != mPlayer && mPlayer.isPlaying()) {
					mPausedByLockScrn = true;
					mPlayer.pause();
				}
			} else if (action.equals(Intent.ACTION_USER_PRESENT)) {
				FSLogcat.d(TAG, "onReceive() ACTION_USER_PRESENT");
				resumeEvent();
			}
		}

	}

	/***
	 * 点击使用移动网络
	 * 
	 * @param v
	 */
	private void useMobileNetwork(View v) {
		// The button is disabled while the tap is handled. Consent is recorded only if the current
		// network is available and not Wi-Fi.
		v.setEnabled(false);
		mCanUseMobNetwk = FSDevice.Network.getType(activity) != FSDevice.Network.Type.WIFI
				&& FSDevice.Network.isAvailable(activity);
		// mInterruptWhenInit still true means onPrepared never withheld playback, so the ad is
		// loaded with play(); otherwise the prepared player is started directly.
		if (mInterruptWhenInit) {
			if (!play()) {
				mUpdateHandler.sendEmptyMessage(Msg.MSG_SHOW_FAILED);
				return;
			}
			mLoadingLayout.setVisibility(View.VISIBLE);
			startAnim();
			mTipLayout.setVisibility(View.GONE);
			v.setEnabled(true);
	    }else{
	        if(null == mPlayer){
				v.setEnabled(true);
				return;
	        }
	        if(!mIsPrepared)
	            return;
	        mPlayer.start();
			mTipLayout.setVisibility(View.GONE);
			mLoadingLayout.setVisibility(View.GONE);
			stopAnim();
			v.setEnabled(true);
	    }
	}

	/***
	 * 网络状态监听：切换到WiFi时恢复因移动网络暂停的播放，切换到移动网络时暂停播放并提示
	 */
	private FSNetObserver mNetworkObserver = new FSNetObserver() {
		@Override
		public void notify(NetAction action) {
			// Changes to an unavailable network, or arriving before a path exists, are ignored.
			if (null == action) {
				FSLogcat.d(TAG, "notify() param action is null");
				return;
			}
			/*** 网络可用的判断*/
			if (!action.isAvailable()) {
				FSLogcat.d(TAG, "notify() network is not available");
				return;
			}
			/*** 播放地址为空直接退出*/
			if (TextUtils.isEmpty(mPath))
				return;

			// On Wi-Fi only playback withheld for mobile data is resumed, and only once the player
			// is prepared.
			if (action.isWifi()) {
				FSLogcat.d(TAG, "notify() network is wifi");
				if (null != mPlayer && mIsPrepared) {
					if (mPauseByMobNetwk) {
						mPauseByMobNetwk = false;
						mPlayer.start();
					}
				}

			} else {
				// On mobile data with consent playback continues; without it the player is paused
				// and the tip is posted through the handler rather than shown directly.
				if (mCanUseMobNetwk) {
					return;
				}
				mPauseByMobNetwk = true;
				if (null != mPlayer)
					mPlayer.pause();
				mUpdateHandler.sendEmptyMessage(Msg.MSG_SHOW_MOB_NETWK);
			}

		}
	};

	/***
	 * 通过弱引用持有Player处理界面更新消息，避免内存泄露
	 */
	static class UpdateHandler extends Handler {
		/*** Player弱引用对象 */
		private final WeakReference<ExposurePlayer> mRef;

		public UpdateHandler(ExposurePlayer player) {
			mRef = new WeakReference<ExposurePlayer>(player);
		}

		@Override
		public void handleMessage(Message msg) {
			// The weak reference lets pending delayed messages be handled without keeping a
			// destroyed ExposurePlayer alive; if it is gone, the message is dropped.
			if (null == mRef.get())
				return;
			ExposurePlayer player = mRef.get();
			switch (msg.what) {
			case Msg.MSG_HIDDEN_CTRL:
				// Hiding the controls also stops the refresh loop, which only runs while they are
				// visible.
				removeMessages(Msg.MSG_HIDDEN_CTRL);
				player.hiddenCtrlView();
				removeMessages(Msg.MSG_UPDT_PLAY_INFO);
				break;
			case Msg.MSG_UPDT_PLAY_INFO:
				// The loop reschedules itself every UPDT_PLAY_INFO (1000 ms); removing pending
				// copies first keeps at most one queued.
				removeMessages(Msg.MSG_UPDT_PLAY_INFO);
				player.updatePlayInfo();
				sendEmptyMessageDelayed(Msg.MSG_UPDT_PLAY_INFO, player.UPDT_PLAY_INFO);
				break;
			case Msg.MSG_SHOW_VIEW:
				removeMessages(Msg.MSG_SHOW_VIEW);
				player.showDispView();
				break;
			case Msg.MSG_SHOW_MOB_NETWK:
				player.showMobNetworkTip();
				break;
			case Msg.MSG_SHOW_FAILED:
				player.showFailedTip();
				break;
			case Msg.MSG_SHOW_BUFFER:
				player.showBuffering();
				break;
			case Msg.MSG_HIDDEN_BUFFER:
				player.hiddenBuffering();
				break;
			case Msg.MSG_START_PLAY:
				removeMessages(Msg.MSG_START_PLAY);
				player.updateUiForPlay();
				break;
			}
			super.handleMessage(msg);
		}
	}

	/*** 加载动画视图 */
	private ImageView mLoadingImageView;

	/**
	 * Stops the frames only when the image currently holds an AnimationDrawable; startAnim builds
	 * a new one each time.
	 */
	private void stopAnim() {
		Drawable mAnimationDrawable = mLoadingImageView.getDrawable();
		if (mAnimationDrawable != null && mAnimationDrawable instanceof AnimationDrawable) {
			((AnimationDrawable) mAnimationDrawable).stop();
		}
	}

	private void startAnim() {
		// Twelve frames named bg_player_loading1 to bg_player_loading12 are looked up by name, 100
		// ms each, looping every 1.2 s.
		final AnimationDrawable animationDrawable = new AnimationDrawable();
		int framenum = 12;
		for (int i = 1; i <= framenum; i++) {
			int rid=activity.getResources().getIdentifier("bg_player_loading"+i, "drawable", activity.getPackageName());
			
			Drawable frame = activity.getResources().getDrawable(rid);
			animationDrawable.addFrame(frame, 100);
		}
		animationDrawable.setOneShot(false);
		mLoadingImageView.setImageDrawable(animationDrawable);
		animationDrawable.start();
	}
	/**
	 * Creates the player if needed and loads mPath from mHistory (0 on first play, else the
	 * position saved in onPause); any exception returns false so callers show the failure tip.
	 */
	private boolean play(){
		try {
			if(null == mPlayer)
				mPlayer = FSPlayerFactory.create(this);
			mPlayer.play(mPath, mHolder,mHistory);
			return true;
		} catch (Exception e) {
			FSLogcat.d(TAG, "", e);
			return false;
		}
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Both surface callbacks store the new holder and restart an auto-paused player on it;
		// clearing mIsAutoPause first lets only one of them restart it.
		mHolder=holder;
		if(mIsAutoPause){
			if(null!=mPlayer){
				mIsAutoPause=false;
				mPlayer.setDisplay(holder);
				mPlayer.start();
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHolder=holder;
		if(mIsAutoPause){
			if(null!=mPlayer){
				mIsAutoPause=false;
				mPlayer.setDisplay(holder);
				mPlayer.start();
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}

	@Override
	public void onHevcBlock(IFSPlayer mp, int block, int width, int height) {
	}

	@Override
	public void notifySwitchSurfaceTypeForSoftPlayer(IFSPlayer arg0) {
	}

	@Override
	public SurfaceHolder getDisplay_2() {
		// Gives the player the holder kept current by the surface callbacks.
		return mHolder;
	}
	@Override
	public boolean isPaused() {
		// Always reports not paused, whatever the player's state.
		return false;
	}
	/**
	 * Fits the video into the screen while keeping its aspect ratio. A zero screen dimension
	 * returns null, and video sides of 1 or less return the whole screen.
	 */
	public Pair<Integer, Integer> computeDisplay(int sWidth, int sHeight, final int vWidth, final int vHeight) {
		FSLogcat.d(TAG, "calcDisplaySize() sWidth=" + sWidth + ",sHeight=" + sHeight + ",vWidth=" + vWidth + ",vHeight="
				+ vHeight);
		if (sWidth == 0 || sHeight == 0)
			return null;
		if (vWidth <= 1 || vHeight <= 1)
			return Pair.create(sWidth, sHeight);
		int tWidth;
		int tHeight;
		float radio = (float) sWidth / (float) sHeight;
		// Landscape screens fill the height first, then clamp to the width: 1920x1080 with
		// 2400x1000 video gives width 2592, which is clamped to 1920 with height 1920*1000/2400 =
		// 800.
		if (radio > 1) {
			tHeight = sHeight;
			tWidth = tHeight * vWidth / vHeight;
			if (tWidth > sWidth) {
				tWidth = sWidth;
				tHeight = tWidth * vHeight / vWidth;
			}
		} else {
			// 根据显示控件宽度计算显示高度
			tWidth = sWidth;
			tHeight = tWidth * vHeight / vWidth;
			if (tHeight > sHeight) {
				tHeight = sHeight;
				tWidth = tHeight * vWidth / vHeight;
			}
		}
		FSLogcat.d(TAG, "calcDisplaySize()  tWidth=" + tWidth + ",tHeight=" + tHeight);
		return Pair.create(tWidth, tHeight);
	}
}
