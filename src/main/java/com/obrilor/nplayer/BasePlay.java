/*
 * Base class for video playback that creates a player through PlayerFactory, wraps it in a
 * PlayControl and attaches a new SurfaceView to the container supplied by IPlayView. Player events
 * arrive through mIMediaPlayerCallback, and surface lifecycle events arrive through mCallback.
 * Once a surface exists and playback is allowed, onPrepared either seeks to historyPos or starts,
 * and then starts a one-second polling chain on mTimerHandler. That chain reports progress and
 * counts ticks without movement: at 10 s it restarts a stalled player, and at 40 s it reports
 * TIME_OUT_ERROR and pauses. mOutTimeRunnable is a separate one-shot watchdog that reports the
 * same error if loading has not completed within TIME_OUT.
 */
package com.obrilor.nplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.screen.FSScreenUtil;
import com.obrilor.nplayer.control.PlayControl;
import com.obrilor.nplayer.iplay.IMediaPlayer;
import com.obrilor.nplayer.iplay.IMediaPlayerCallback;
import com.obrilor.nplayer.iplay.IPlayCallback;
import com.obrilor.nplayer.iplay.IPlayView;
import com.obrilor.nplayer.pool.PlayerThreadPool;

public abstract class BasePlay {
	protected static final String			TAG							= "BasePlay";
	/**
	 * 屏幕锁屏
	 */
	public static final int					SCREEN_LOCKED_IN_PREPARED	= 1;

	protected IPlayView						mIPlayView;
	protected FrameLayout					mPlayViewContainer;
	protected SurfaceView					mSurfaceView				= null;
	protected SurfaceHolder					mSurfaceHolder				= null;
	/**
	 * Set true in surfaceCreated and false in surfaceDestroyed; onPrepared does nothing while this
	 * is false.
	 */
	protected boolean						surfaceViewCreated			= false;
	protected IMediaPlayer					mMediaPlayer;
	protected Context						mContext;
	protected String						mUrl						= null;
	/**
	 * A positive value makes onPrepared seek to this position instead of starting from the
	 * beginning.
	 */
	protected int							historyPos					= 0;
	/**
	 * When false, onPrepared leaves the player prepared and only sets isWaiting.
	 */
	protected boolean						mAutoPlay					= true;
	/**
	 * True when the player is prepared but was not started, either because autoplay is off or
	 * because playback is not allowed.
	 */
	protected boolean						isWaiting					= false;
	protected PlayControl					mPlayControl;
	protected int							mPlayerType;
	/**
	 * onPrepared proceeds when either this flag or mIsLocalVideo is true.
	 */
	protected boolean						mAllowPlay					= true;
	protected boolean						mIsLocalVideo				= false;
	/**
	 * 播放是否已经结束
	 */
	protected boolean						isCompleted					= false;
	/**
	 * 是否已经完成Seek操作
	 */
	protected boolean						isSeekComplete				= false;
	/**
	 * 当前播放位置
	 */
	protected int							mCurrentPlayPos				= 0;
	/**
	 * 播放总时长
	 */
	protected int							mDuration					= 0;

	protected IPlayCallback					mIPlayCallback;
	protected PlayerThreadPool				mExecutor;
	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so instances must be
	 * built on a thread that has one; releaseTimer sets it to null.
	 */
	protected Handler						mTimerHandler				= new Handler();
	/**
	 * Read at the top of each tick; setting it ends the polling chain at the next tick rather than
	 * removing the posted callback.
	 */
	protected boolean						mStopTimer					= false;
	/**
	 * Keeps startTimer from posting a second polling chain while one is active.
	 */
	protected boolean						isTimerRunning				= false;
	/**
	 * 定时更新UI时间（毫秒）
	 */
	public static final int					TIME_INTERVAL				= 1000;
	/**
	 * 超时时长（毫秒）
	 */
	public static final int					TIME_OUT					= 40000;
	/**
	 * 超时错误码
	 */
	public static final int					TIME_OUT_ERROR				= -40;
	/**
	 * Position seen on the previous tick, compared against the current one to detect a stall.
	 */
	private int								lastPosition				= 0;
	/**
	 * Counts consecutive ticks with an unchanged position and is reset to 0 whenever the position
	 * moves.
	 */
	protected int							times						= 0;
	protected Runnable						mTimerRunnable				= new Runnable() {

																			@Override
																			public void run() {
																				// Clearing the running flag here lets a later
																				// startTimer post a fresh chain.
																				if (mStopTimer) {
																					isTimerRunning = false;
																					return;
																				}
																				FSLogcat.d(TAG, "mTimerRunnable  CurrentPosition=" + mPlayControl.getCurrentPosition()
																					+ " duration= " + mPlayControl.getDuration() + "  times-->" + times);
																				// Returning before the repost below ends the chain,
																				// while isTimerRunning stays true.
																				if (mIPlayView == null) {
																					return;
																				}

																				mCurrentPlayPos = mPlayControl.getCurrentPosition();
																				// Progress uses the duration known before this tick,
																				// so the first report can carry 0 until the duration
																				// is filled in just below.
																				mIPlayView.updateProgress(mCurrentPlayPos, mDuration);
																				if (mDuration == 0) {
																					mDuration = mPlayControl.getDuration();
																				}

																				if (lastPosition != mCurrentPlayPos) {
																					lastPosition = mCurrentPlayPos;
																					times = 0;
																					mPlayControl.mIsPlaying = true;
																				} else {
																					// 播放位置未变化，累计停滞时长
																					times++;
																					// With TIME_INTERVAL 1000, this test matches only
																					// when times is exactly 10 (10000 ms without
																					// movement), so the restart is attempted once per
																					// stall, and only if the player is not playing.
																					if (times * TIME_INTERVAL == 10000) {
																						if (!mPlayControl.isPlaying()) {
																							mPlayControl.start();
																						}

																						FSLogcat.d(TAG, "times--->" + times);
																					} else if (times * TIME_INTERVAL >= TIME_OUT) {
																						times = 0;
																						mStopTimer = true;
																						// 超过40s
																						mIPlayView.onError(TIME_OUT_ERROR, TIME_OUT_ERROR);
																						if (mPlayControl.isPlaying()) {
																							mPlayControl.pause();
																						}
																					}
																				}
																				// The tick is reposted even after a timeout, and the
																				// next run then ends the chain through the
																				// mStopTimer check.
																				if (mTimerHandler != null) {
																					mTimerHandler.postDelayed(mTimerRunnable, TIME_INTERVAL);
																				}
																				// onBuffing is called on every tick, whether or not
																				// the position moved.
																				if (mIPlayCallback != null) {
																					mIPlayCallback.onBuffing();
																				}
																			}
																		};

	/** 是否已经加载完成 */
	protected boolean						isLoadingCompletion			= false;

	/**
	 * Arms the one-shot loading watchdog, skipping it when loading is already complete or the
	 * surface is hidden; removing the callback first leaves a single pending callback, so each
	 * call restarts the 40 s window.
	 */
	protected void sendTimeOutMsg() {

		if (isLoadingCompletion || mSurfaceView.getVisibility() == View.GONE) {
			return;
		}
		FSLogcat.d(TAG, "sendTimeOutMsg----------");
		mTimerHandler.removeCallbacks(mOutTimeRunnable);
		mTimerHandler.postDelayed(mOutTimeRunnable, TIME_OUT);
	}

	/**
	 * When it fires after TIME_OUT and loading has completed, it only logs; otherwise it stops
	 * polling, reports the timeout and pauses.
	 */
	protected Runnable						mOutTimeRunnable			= new Runnable() {

																			@Override
																			public void run() {
																				FSLogcat.d(TAG, "mOutTimeRunnable  isLoadingCompletion=" + isLoadingCompletion);
																				if (isLoadingCompletion) {

																					FSLogcat.d(TAG, "isPlaying-->" + mMediaPlayer.isPlaying());
																				} else {
																					mStopTimer = true;
																					// Marking loading as complete stops sendTimeOutMsg
																					// from re-arming the watchdog after this error.
																					isLoadingCompletion = true;
																					mIPlayView.onError(TIME_OUT_ERROR, TIME_OUT_ERROR);
																					if (mPlayControl.isPlaying()) {
																						mPlayControl.pause();
																					}
																				}
																			}
																		};

	/**
	 * Starts the polling chain, with the first tick after one second.
	 */
	protected void startTimer(String tag) {
		FSLogcat.d(TAG, "startTimer  stopTimer=" + mStopTimer + "  isTimerRunning==" + isTimerRunning + "  tag-->" + tag);
		// The stop flag is cleared before the running check, so a chain that is still posted but
		// was flagged to stop keeps going.
		mStopTimer = false;
		if (isTimerRunning) {
			return;
		}
		isTimerRunning = true;
		times = 0;
		// Removing any queued tick before posting leaves at most one chain.
		mTimerHandler.removeCallbacks(mTimerRunnable);
		mTimerHandler.postDelayed(mTimerRunnable, TIME_INTERVAL);
	}

	/**
	 * Cancels both the polling chain and the loading watchdog.
	 */
	protected void stopTimer(String tag) {
		FSLogcat.d(TAG, "stopTimer---tag-->" + tag);
		mStopTimer = true;
		isTimerRunning = false;
		mTimerHandler.removeCallbacks(mTimerRunnable);
		mTimerHandler.removeCallbacks(mOutTimeRunnable);
	}

	/**
	 * Removes every pending callback and message and drops the handler; startTimer, stopTimer and
	 * sendTimeOutMsg use the handler without a null check, so they must not run after this.
	 */
	protected void releaseTimer() {
		mStopTimer = true;
		if (mTimerHandler != null) {
			mTimerHandler.removeCallbacksAndMessages(null);
			mTimerHandler = null;
		}
	}

	/**
	 * Creates the player and PlayControl, builds the surface, and also places IPlayView's play
	 * view inside playContainerView.
	 */
	public BasePlay(Context context, FrameLayout playContainerView, IPlayView playView, int playerType, IPlayCallback playCallback) {
		mUrl = null;
		mPlayerType = playerType;
		FSLogcat.d(TAG, "SDK_INT=" + Build.VERSION.SDK_INT + " mPlayerType=" + mPlayerType);
		mIPlayCallback = playCallback;
		mExecutor = new PlayerThreadPool();

		initMediaPlayer(mPlayerType);
		initPlayView(context, playContainerView, playView);
	}

	/**
	 * Same setup as the other constructor, except that mPlayViewContainer stays null and the play
	 * view is not attached anywhere.
	 */
	public BasePlay(Context context, IPlayView playView, int playerType, IPlayCallback playCallback) {
		mPlayerType = playerType;
		FSLogcat.d(TAG, "SDK_INT=" + Build.VERSION.SDK_INT + " mPlayerType=" + mPlayerType);
		mIPlayCallback = playCallback;
		mExecutor = new PlayerThreadPool();

		initMediaPlayer(mPlayerType);
		initPlayView(context, playView);
	}

	private SurfaceHolder.Callback			mCallback					= new SurfaceHolder.Callback() {

																			@Override
																			public void surfaceCreated(SurfaceHolder holder) {
																				FSLogcat.d(TAG, "surfaceCreated");
																				// Without a player it returns before setting
																				// surfaceViewCreated, so onPrepared keeps ignoring
																				// preparation.
																				if (mMediaPlayer == null) {
																					return;
																				}
																				surfaceViewCreated = true;
																				mIPlayView.onSurfaceViewCreate();
																				FSLogcat.d(TAG, "mSurfaceHolder-->" + mSurfaceHolder + "  holder--->" + holder);
																				mSurfaceHolder = holder;
																				// The display is attached before playUrl so that
																				// playback renders onto this holder.
																				mMediaPlayer.setDisplay(mSurfaceHolder);

																				if (mUrl != null && !mUrl.equals("")) {
																					if (mNeedPlayWhenSurfaceCreated) {
																						// The pending-play flag is cleared before the call,
																						// so a recreated surface does not start the same URL
																						// again.
																						mNeedPlayWhenSurfaceCreated = false;
																						mPlayControl.playUrl(mUrl);

																						FSLogcat.d(TAG, "surfaceCreated play");
																					}
																				}

																			}

																			@Override
																			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
																				FSLogcat.d(TAG, "surfaceChanged width=" + width + "  height=" + height);
																			}

																			@Override
																			public void surfaceDestroyed(SurfaceHolder holder) {
																				surfaceViewCreated = false;
																				mIPlayView.onSurfaceViewDestory();
																				// History is saved only when there is a non-zero
																				// position and a known duration.
																				if (mCurrentPlayPos != 0 && mDuration > 0) {
																					saveHistory(mCurrentPlayPos, mDuration);
																				}
																				FSLogcat.d(TAG, "surfaceDestroyed");
																			}
																		};
	/**
	 * Container size used by onSizeChanged; a 0 in either dimension makes the surface simply fill
	 * its parent.
	 */
	protected int							mSurfaceViewContainerWidth	= 0;
	protected int							mSurfaceViewContainerHeight	= 0;

	private IMediaPlayerCallback			mIMediaPlayerCallback		= new IMediaPlayerCallback() {
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			mIPlayView.onBufferingUpdate(percent);
		}

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			FSLogcat.d(TAG, "onInfo what=" + what + "  extra=" + extra);
			return false;
		}

		@Override
		public boolean onError(MediaPlayer mp, final int what, final int extra) {
			FSLogcat.d(TAG, "onError what=" + what + "  extra=" + extra);
			mIPlayView.onError(what, extra);
			// The stop flag ends polling at the next tick, and playback is paused if it is
			// running.
			mStopTimer = true;
			if (mPlayControl.isPlaying()) {
				mPlayControl.pause();
			}
			return true;
		}

		@Override
		public void onSeekComplete(MediaPlayer mp) {
			FSLogcat.d(TAG, "onSeekComplete");
			// Ignores a repeated completion when no seek is pending; onPrepared resets the
			// flag.
			if (isSeekComplete && !mPlayControl.isSeeking) {
				return;
			}
			isSeekComplete = true;
			isLoadingCompletion = true;

			// Polling restarts before the pending UI action is applied.
			startTimer("BasePlay  onSeekComplete");
			mPlayControl.isSeeking = false;
			// PlayControl's pending UI action decides what happens after a seek: seek, start or
			// free resume playback; pause pauses; release releases the player.
			if (mPlayControl.mCurrentUIAction == PlayControl.UI_ACTION_SEEKTO || mPlayControl.mCurrentUIAction == PlayControl.UI_ACTION_START
				|| mPlayControl.mCurrentUIAction == PlayControl.UI_ACTION_FREE) {
				mPlayControl.mCurrentUIAction = PlayControl.UI_ACTION_FREE;
				mPlayControl.start();
			} else if (mPlayControl.mCurrentUIAction == PlayControl.UI_ACTION_PAUSE) {
				// The PAUSE action is cleared only when a pause actually happened; otherwise it
				// stays pending.
				if (mPlayControl.isPlaying()) {
					mPlayControl.pause();
					mPlayControl.mCurrentUIAction = PlayControl.UI_ACTION_FREE;
				}
			} else if (mPlayControl.mCurrentUIAction == PlayControl.UI_ACTION_RELEASE) {
				mPlayControl.mCurrentUIAction = PlayControl.UI_ACTION_FREE;
				mPlayControl.release();
			}
			mIPlayView.onSeekComplete();
			FSLogcat.d(TAG, "onSeekComplete isPlaying-->" + mPlayControl.isPlaying());
		}

		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			FSLogcat.d(TAG, "onVideoSizeChanged width=" + width + "  height=" + height);
			// Repeated reports of the same size cause no relayout.
			if (mVideoWidth == width && mVideoHeight == height) {
				return;
			}
			mVideoWidth = width;
			mVideoHeight = height;
			onSizeChanged();
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			// Handles only the first completion; onPrepared resets the flag.
			if (isCompleted) {
				return;
			}
			isCompleted = true;
			FSLogcat.d(TAG, "onCompletion thread-->" + Thread.currentThread().getName());

			stopTimer("BasePlay onCompletion ");
			if (mSurfaceView != null) {
				// Hiding the surface also makes sendTimeOutMsg return early from then on.
				mSurfaceView.setVisibility(View.GONE);
			}
			mIPlayView.onCompletion();
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			FSLogcat.d("ScrollPlayControler", "BasePlay onPrepared");
			// Until a surface exists, nothing is started or reported, and the flags below stay
			// unchanged.
			if (!surfaceViewCreated) {
				return;
			}
			isCompleted = false;
			isSeekComplete = false;
			// Setting this flag reduces any pending watchdog run to a log line.
			isLoadingCompletion = true;
			FSLogcat.d(TAG, "onPrepared thread-->" + Thread.currentThread().getName() + "  isLoadingCompletion-->" + isLoadingCompletion);

			if (mAllowPlay || mIsLocalVideo) {
				mIPlayView.onLoadingEnd();

				if (mAutoPlay) {
					FSLogcat.d(TAG, "FSScreen.isScreenOn(mContext)=" + FSScreenUtil.isScreenOn(mContext));
					// With the screen locked or off, only SCREEN_LOCKED_IN_PREPARED is reported;
					// neither playback nor polling starts, and isWaiting is not changed.
					if (FSScreenUtil.isScreenLocked(mContext) || !FSScreenUtil.isScreenOn(mContext)) {// 锁屏
						mIPlayView.onPlayerInfo(SCREEN_LOCKED_IN_PREPARED, null);
					} else {
						isWaiting = false;
						FSLogcat.d(TAG, "historyPos--->" + historyPos);
						// On the seek path, starting playback is left to onSeekComplete, which
						// acts on PlayControl's pending UI action.
						if (historyPos > 0) {
							mPlayControl.seekTo(historyPos);
						} else {
							mPlayControl.start();
						}
						startTimer("BasePlay  onPrepared()");
					}
				} else {
					isWaiting = true;
					FSLogcat.d(TAG, "onPrepared mAutoPlay--->" + mAutoPlay);
				}
			} else {
				isWaiting = true;
				FSLogcat.d(TAG, "onPrepared mAllowPlay--->" + mAllowPlay + "  mIsLocalVideo-->" + mIsLocalVideo);
			}
		}

		@Override
		public void onCached(int cache, String path, String localCachePath) {
			FSLogcat.d(TAG, "cache-->" + cache + " path-->" + path + "  localCachePath-->" + localCachePath);
		}
	};

	/**
	 * Only the PLAYER_SOFT type receives explicit render dimensions; other types rely on the
	 * surface layout params alone.
	 */
	private void changeVideoSize(int videoWidth, int videoHeight) {
		if (mPlayerType == PlayerFactory.PLAYER_SOFT) {
			((SoftPlayer) mMediaPlayer).changeVideoSize(videoWidth, videoHeight);
			FSLogcat.d(TAG, "changeVideoSize   videoWidth=" + videoWidth + "  videoHeight=" + videoHeight);
		}
	}

	private int	mVideoWidth	= 0;
	private int	mVideoHeight	= 0;

	/**
	 * Letterboxes the surface inside the container. With a 1080x1920 container and a 1920x1080
	 * video, videoRatio 1.778 exceeds 0.5625, so the surface becomes 1080 × (int)(1080 × 1080 /
	 * 1920) = 1080x607. With the sizes swapped, the height fills and the width becomes (int)(1080
	 * × 0.5625) = 607.
	 */
	protected void onSizeChanged() {
		// If either size is unknown, the surface fills the container and stays centred.
		if (mVideoWidth == 0 || mVideoHeight == 0 || mSurfaceViewContainerWidth == 0 || mSurfaceViewContainerHeight == 0) {
			FrameLayout.LayoutParams styledImageLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			styledImageLayoutParams.gravity = Gravity.CENTER;
			mSurfaceView.setLayoutParams(styledImageLayoutParams);
			return;
		}

		float videoRatio = (float) mVideoWidth / mVideoHeight;
		float containerRatio = (float) mSurfaceViewContainerWidth / mSurfaceViewContainerHeight;
		if (videoRatio > containerRatio) {// 全屏铺满容器 宽度充满,按视频比例减小高度补黑边
			int tempW = mSurfaceViewContainerWidth;
			int tempH = (int) (mSurfaceViewContainerWidth * ((float) mVideoHeight / mVideoWidth));

			FSLogcat.d("setSurfaceViewSize 1", "tempW=" + tempW + ";tempH=" + tempH);
			changeVideoSize(tempW, tempH);

			FrameLayout.LayoutParams styledImageLayoutParams = new FrameLayout.LayoutParams(tempW, tempH);
			styledImageLayoutParams.gravity = Gravity.CENTER;
			mSurfaceView.setLayoutParams(styledImageLayoutParams);
		} else if (videoRatio < containerRatio) {// 视频比例较窄 高度充满,按视频比例减小宽度补黑边
			int tempH = mSurfaceViewContainerHeight;
			int tempW = (int) (mSurfaceViewContainerHeight * videoRatio);
			FSLogcat.d("setSurfaceViewSize 2", "tempW=" + tempW + ";tempH=" + tempH);
			changeVideoSize(tempW, tempH);

			FrameLayout.LayoutParams styledImageLayoutParams = new FrameLayout.LayoutParams(tempW, tempH);
			styledImageLayoutParams.gravity = Gravity.CENTER;
			mSurfaceView.setLayoutParams(styledImageLayoutParams);
		} else if (videoRatio == containerRatio) {
			FSLogcat.d("setSurfaceViewSize 3", "mSurfaceViewContainerWidth=" + mSurfaceViewContainerWidth + ";mSurfaceViewContainerHeight=" + mSurfaceViewContainerHeight);
			changeVideoSize(mSurfaceViewContainerWidth, mSurfaceViewContainerHeight);

			FrameLayout.LayoutParams styledImageLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			styledImageLayoutParams.gravity = Gravity.CENTER;
			mSurfaceView.setLayoutParams(styledImageLayoutParams);
		}
	}

	/**
	 * Forwards to the view; it does nothing when there is no view.
	 */
	protected void saveHistory(int currentPlayPos, int duration) {
		if (mIPlayView != null) {
			mIPlayView.savePlayHistory(currentPlayPos, duration);
		}
	}

	protected boolean	mNeedPlayWhenSurfaceCreated	= false;

	/**
	 * When set, the next surfaceCreated that sees a non-empty mUrl calls playUrl once.
	 */
	public void setmNeedPlayWhenSurfaceCreated(boolean state) {
		mNeedPlayWhenSurfaceCreated = state;
	}

	/**
	 * Replaces every child of IPlayView's surface container with the new SurfaceView.
	 */
	private void initPlayView(Context context, IPlayView playView) {
		mIPlayView = playView;
		mSurfaceView = getSurfaceView(context);
		mIPlayView.getSurfaceViewContainer().removeAllViews();
		mIPlayView.getSurfaceViewContainer().addView(mSurfaceView);
		mContext = context;
	}

	private void initPlayView(Context context, FrameLayout playContainerView, IPlayView playView) {
		mIPlayView = playView;
		mPlayViewContainer = playContainerView;
		mSurfaceView = getSurfaceView(context);
		mIPlayView.getSurfaceViewContainer().removeAllViews();
		mIPlayView.getSurfaceViewContainer().addView(mSurfaceView);
		mPlayViewContainer.removeAllViews();
		mPlayViewContainer.addView(mIPlayView.getPlayView());
		mContext = context;
	}

	/**
	 * Registers mCallback so that surface lifecycle events drive playback;
	 * SURFACE_TYPE_PUSH_BUFFERS is ignored from API 11 on, and background colour 0 is fully
	 * transparent.
	 */
	private SurfaceView getSurfaceView(Context context) {
		SurfaceView sufaceView = new SurfaceView(context);
		sufaceView.getHolder().addCallback(mCallback);
		sufaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		sufaceView.setFocusable(true);
		sufaceView.setFocusableInTouchMode(true);
		sufaceView.requestFocus();
		sufaceView.setBackgroundColor(0);
		return sufaceView;
	}

	/**
	 * The player is created only if none exists, while PlayControl is rebuilt on each call around
	 * the current player, executor, callback and view references.
	 */
	private void initMediaPlayer(int mPlayerType) {
		if (mMediaPlayer == null) {
			mMediaPlayer = PlayerFactory.getMediaPlayer(mPlayerType, mIMediaPlayerCallback);
		}
		mPlayControl = new PlayControl(mMediaPlayer, mExecutor, mIPlayCallback, mIPlayView);
	}

}
