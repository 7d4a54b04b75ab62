/*
 * A base player view that stacks a subclass-supplied video view, a cover view and, when
 * enable3GCheck allows, a mobile-network hint view as full-size children, and drives playback
 * through the video view. start stores the parameter, pauses other music, starts the screen and
 * network monitors, then requests the URL and starts playback, unless the hint must be shown
 * first. Agreeing on the hint either re-enters start or calls resume, chosen by mIsTrulyPlayed.
 * stop tears down the children, the monitor and the flags, so the next start rebuilds everything
 * through reset. Subclasses supply both child views and may override enable3GCheck and playAD.
 */
package com.obrilor.video.playbase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSDevice;

/**
 * 实现FSBasePlayView放到这里
 */
public abstract class FSBasePlayViewImpl extends FSBasePlayView {
	private final static String TAG = "FSBasePlayViewImpl";
	private Context mContext;
	private FSBasePlayVideoView mVideoView;
	private FSBasePlayCoverView mCoverView;
	private OnFSBasePlayViewCallback mCallback;//交互回调

	/**
	 * Passed to the video view on resume; cleared by stop.
	 */
	private boolean mIsADFinished = false;

	private FSBasePlayHint3GView m3GHintView;
	/**
	 * Set when the user agrees on the hint. Neither stop nor reset clears it, so later starts on
	 * this instance skip the hint.
	 */
	private boolean mIsAgree3GPlay = false;

	private ScreenStateMonitor mScreenMonitor;
	private FSBasePlayParam mParam = null;
	private boolean mIsTrulyPlayed = false;//此标志代表用户是否真正点击了播放('是':正常播放,'否':被3G提示挡住)
	private boolean isNormalInvoke = true;//stop后第一次调用play或setting或reload。

	public FSBasePlayViewImpl(Context context) {
		super(context);
		mContext = context;
		init(context);
	}

	@SuppressLint("NewApi")
	public FSBasePlayViewImpl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init(context);
	}

	public FSBasePlayViewImpl(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 开始播放	若param为null,播放失败;若param改变,重置控件
	 */
	@Override
	public void start(FSBasePlayParam param) {
		if(param == null) {
			FSLogcat.e(TAG, "start,LiveParam cannot be null!");
			return;
		}
		//param改变或不是第一次调用,重置所有控件
		if((mParam != null && mParam != param) || !isNormalInvoke || mVideoView == null) {
			FSLogcat.d(TAG, "LiveParam mParam != param|| !isNormalInvoke||mVideoView == null,reset!");
			reset();
		}
		//开启屏幕,音乐监听
		if(mContext != null){
			startObserver(mContext);
		}
		// Stored before the hint check so on3GAgreed can call start again with the same parameter.
		mParam = param;
		//是否显示提示3G提示
		if(show3GHint()) {
			FSLogcat.d(TAG, "when play,net is 3G :return");
			m3GHintView.setVisibility(View.VISIBLE);
			return;
		}
		//播放
		mIsTrulyPlayed = true;
		FSLogcat.d(TAG, "play,MediaID ==" + param.mediaID + "ChannelCode==" + param.channelCode
				+ "name=" + param.mediaName);
		if(mVideoView != null) {
			mVideoView.requestURL(param);//得到url
		}
		// The video view is started here only when playAD returns false, which is the default.
		if(!playAD() ) {
			if(mVideoView != null) {
				mVideoView.start();	//直接播放,无广告和退出logo
			}
		}
		//标志置位
		isNormalInvoke = false;
	}

	/**
	 * 暂停播放(有外部调用时)
	 */
	@Override
	public void pause() {
		FSLogcat.d(TAG, "entry pause");
		if(mVideoView != null) {
			mVideoView.pause();
		}
	}

	/**
	 * 继续播放(有外部调用时)
	 */
	@Override
	public void resume() {
		FSLogcat.d(TAG, "entry resume");
		//如果3G提示正在显示，返回
		if(is3GHintShow) {
			return;
		}
		//锁屏直接返回
		if(ScreenStateMonitor.ScreenStateUtils.isScreenLocked(mContext)) {
			FSLogcat.d(TAG, "when resume,isScreenLocked,return");
			return;
		}
		//有视频
		if(mVideoView != null) {
			mVideoView.resume(mIsADFinished);	//播放广告/退出logo/正式片
		}
	}

	/**
	 * 停止播放(对象销毁时调用)
	 */
	@Override
	public void stop() {
		FSLogcat.d(TAG, "entry stop,hashcode=" + this.hashCode());
		// The video view is stopped before removal, and each child is nulled so start's null check
		// forces a rebuild.
		if(mVideoView != null) {
			mVideoView.stop();
			removeView(mVideoView);
			mVideoView = null;
		}
		if(mCoverView != null) {
			removeView(mCoverView);
			mCoverView = null;
		}
		// The hint view exists only when enable3GCheck is true, matching initView.
		if(enable3GCheck()) {
			if(m3GHintView != null) {
				m3GHintView.stop();
				removeView(m3GHintView);
				m3GHintView = null;
			}
		}
		is3GHintShow = false;
		if(mScreenMonitor != null) {		/** 屏幕监听器应当在activity销毁时调用stopMonitor();*/
			FSLogcat.d(TAG, "entry destroy,mScreenMonitor != null,stopMonitor");
			mScreenMonitor.stopMonitor();
			mScreenMonitor = null;
		}
		mIsADFinished = false;
		mIsTrulyPlayed = false;
		// Restored to the constructed state, though the null video view alone already makes the
		// next start reset.
		isNormalInvoke = true;
	}

	/**
	 * 得到时长
	 */
	@Override
	public int getDuration() {
		if(mVideoView != null) {
			return mVideoView.getDuration();
		}
		// A stopped view reports 0 for both duration and position.
		return 0;
	}

	/**
	 * 得到位置
	 */
	@Override
	public int getCurrentPosition() {
		if(mVideoView != null) {
			return mVideoView.getCurrentPosition();
		}
		return 0;
	}

	/**
	 * 初始化
	 * @param context
	 */
	private void init(Context context) {
		initView(context);
		initInteraction();
	}

	/**
	 * 初始化显示VideoView(播放器)和CoverView(非播放器)
	 * @param context
	 */
	private void initView(Context context) {
		mVideoView = createVideoView(context);	//视频播放器
		mCoverView = createCoverView(context);	//所有除播放器外的控件
		addView(mVideoView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 17.0f));
		addView(mCoverView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 17.0f));

		// The hint view is added hidden; start makes it visible when show3GHint is true.
		if(enable3GCheck()) {
			m3GHintView = new FSBasePlayHint3GView(context);	//非wifi下弹出'3G提示',若用户同意则继续使用流量播
			addView(m3GHintView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, 17.0f));
			m3GHintView.setVisibility(View.GONE);
		}
	}

	/**
	 * 把coverView设到videoView中
	 */
	private void initInteraction() {
		// The cover view is handed to the video view only when both were created.
		if(mVideoView != null && mCoverView != null) {
			mVideoView.setCoverView(mCoverView);
		}
	}

	/**
	 * 暂停音乐,开启屏幕及网络监听
	 * @param context
	 */
	private void startObserver(Context context) {
		pauseMusicService(context);
		startScreenObserver(context);
		if(enable3GCheck()) {
			startNetObserver();
		}
	}

	/**
	 * 停止其他正在播放的音乐
	 * @param context
	 */
	private void pauseMusicService(Context context) {
		// Asks music players listening for this command action to pause, so their audio does not
		// mix with the video.
		Intent intent = new Intent("com.android.music.musicservicecommand");
		intent.putExtra("command", "pause");
		context.sendBroadcast(intent);
	}

	/**
	 * 开始监听屏幕状态(监听锁屏状态)
	 * @param context
	 */
	private void startScreenObserver(Context context) {
		// Stops any earlier monitor before replacing it, so stop only has the latest one to
		// unregister.
		if(mScreenMonitor != null) {
			mScreenMonitor.stopMonitor();
		}
		mScreenMonitor = new ScreenStateMonitor(context, mScreenStateListener);
		mScreenMonitor.startMonitor();		/**开启屏幕状态监听器后应当在当前activity销毁时调用stopMonitor();*/
	}

	/**
	 * 监听屏幕状态
	 */
	private ScreenStateMonitor.ScreenStateListener mScreenStateListener = new ScreenStateMonitor.ScreenStateListener() {
		@Override
		public void onScreenOn() {
			FSLogcat.d(TAG, "onScreenOn");
		}
		@Override
		public void onScreenOff() {
			FSLogcat.d(TAG, "onScreenOff");
		}
		@Override
		public void onUserPresent() {
			FSLogcat.d(TAG, "onUserPresent");
		}
	};

	/**
	 * 覆盖层是否处于锁屏状态
	 * @return
	 */
	@Override
	public boolean isScreenLocked() {
		// Reports unlocked when there is no cover view.
		return mCoverView != null ? mCoverView.isScreenLocked() : false;
	}

	/**
	 * 设置控件回调,同时把回调设置到videoview
	 * @param callback
	 */
	@Override
	public void setOnFSBasePlayViewCallback(OnFSBasePlayViewCallback callback) {
		FSLogcat.d(TAG, "setOnFSBasicPlayViewCallback");
		// Kept so reset can re-attach it to the freshly created video view.
		mCallback = callback;
		if(mVideoView != null) {
			mVideoView.setOnFSBasicPlayViewCallback(callback);
		}
	}

	/**
	 * 需要check3G且当前网络为3G且用户未同意
	 * @return
	 */
	private boolean show3GHint() {
		// Example: check enabled, hint view present, not agreed, network type MOBILE gives true;
		// on any other network type it gives false.
		return (enable3GCheck() && m3GHintView != null && !mIsAgree3GPlay)
				&& FSDevice.Network.Type.MOBILE == FSDevice.Network.getType(getContext());
	}

	/**
	 * stop discards the children and callback wiring, init recreates them, and the stored callback
	 * is then re-applied to the new video view.
	 */
	private void reset() {
		FSLogcat.d(TAG, "entry reset");
		stop();
		init(mContext);
		setOnFSBasePlayViewCallback(mCallback);
	}

	private boolean is3GHintShow = false;//3G提示是否正在显示

	/**
	 * 开启3G播放检测
	 */
	private void startNetObserver() {
		if(m3GHintView != null) {
			m3GHintView.setOn3GAgreedCallBack(new FSBasePlayHint3GView.On3GAgreedCallback() {
				@Override
				public void on3GAgreed() {
					// The hint view is removed from the layout but still referenced, so stop can
					// still stop it.
					removeView(m3GHintView);
					is3GHintShow = false;
					mIsAgree3GPlay = true;
					// False means start returned at the hint before playing, so it is re-entered.
					// True means the hint appeared later through on3GHint, which paused playback,
					// so it is resumed.
					if(!mIsTrulyPlayed) {
						start(mParam);	//重新启动正常的播放
					} else {
						resume();	//已经被3g挡住过,不重放,恢复播放
					}
				}

				@Override
				public void on3GHint() {
					// Pauses, then marks the hint as shown so external resume calls return early.
					pause();
					is3GHintShow = true;
				}
			});
			m3GHintView.startMonitorNet();		/**开启3g网络监测器后应当在当前activity销毁时调用stopMonitor();*/
		}
	}

	/**
	 * 和子类相关,是否check 3G
	 * @return
	 */
	protected boolean enable3GCheck() {
		// Returning false skips creating the hint view and the network monitor.
		return true;
	}

	/**
	 * 横竖屏切换
	 */
	@Override
	public void setScreenMode(boolean isFullScreen) {
	}

	/**
	 * Returning true keeps start from starting the video view.
	 */
	protected boolean playAD() {
		return false;
	}

	/**
	 * 创建VideoView,子类来具体实现
	 * @param context
	 * @return
	 */
	protected abstract FSBasePlayVideoView createVideoView(Context context);

	/**
	 * 创建覆盖,子类实现
	 * @param context
	 * @return
	 */
	protected abstract FSBasePlayCoverView createCoverView(Context context);
}
