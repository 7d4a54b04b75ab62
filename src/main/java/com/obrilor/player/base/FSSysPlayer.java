/*
 * Wraps Android's MediaPlayer behind IFSPlayerBase, turning most commands into an OperatorRunnable
 * that a single-thread executor runs in submission order, away from the caller's thread. Commands
 * store their arguments in fields first, and the queued task reads those fields when it runs.
 * MediaPlayer reports back through the listener methods here, which move mState among IDLE,
 * PREPARING, PREPARED, PLAYING, PAUSED and ERROR and forward events to FSPlayerCallbackBase. The
 * queued events check mState and ignore commands the current state does not allow. Two timers
 * report a slow prepare and a stalled playback position as errors, and getCurrentPosition waits
 * briefly on a lock condition for the executor thread to refresh the cached position.
 */
package com.obrilor.player.base;

import android.annotation.TargetApi;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.media.PlaybackParams;
import android.os.Build;
import android.view.SurfaceHolder;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.player.IFSPlayer;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * newPlayerEvent registers this object as all seven listeners of the MediaPlayer it creates, so
 * these callbacks run on whatever thread MediaPlayer delivers them on, alongside the executor
 * thread and caller threads. The STATE_ constants are compared numerically (for example mState <
 * STATE_PREPARED), so their order matters.
 */
public class FSSysPlayer implements IFSPlayerBase, OnPreparedListener,
		OnInfoListener, OnErrorListener, OnSeekCompleteListener,
		OnCompletionListener, OnBufferingUpdateListener,
		OnVideoSizeChangedListener {

	private final static String TAG = "FSSysPlayer";
	private final static String TAG2 = "player";
	private final static String TAG3 = "FSSysPlayer";
	/**
	 * newPlayerEvent creates it and releaseEvent nulls it, both on the executor thread, while the
	 * getters read it from caller threads; it is null before MSG_NEW_PLAYER runs and after
	 * release, which is why each use checks it.
	 */
	private MediaPlayer mPlayer = null;

	private SurfaceHolder mSurfaceHolder = null;

	/**
	 * One-shot flags: once onError or onCompletion has reported, neither callback reaches
	 * mCallback again, and nothing in this class clears them. After mOnCompleted is set,
	 * getCurrentPosition returns mDuration.
	 */
	private boolean mOnCompleted = false;
	private boolean mOnError = false;

	private Timer mPrepareTimer = null;
	/**
	 * Milliseconds; setTimeout takes seconds and multiplies by 1000, so the default 40000 equals a
	 * prepare timeout of 40.
	 */
	private int mPrepareTimeout = 40000;

	private Timer mNetworkTimer = null;
	/**
	 * Tick period of both watchdog timers, and the amount each tick adds to a timeout counter.
	 */
	private int mNetworkCheckTime = 1500;
	/**
	 * Copied from mPrepareTimeout when the object is built, so it starts at 40000 ms, and a later
	 * prepare-timeout change does not alter it.
	 */
	private int mNetwokDisconnectedTimeout = mPrepareTimeout;

	private String mPath = null;

	/**
	 * Seek target in ms, written on the caller thread by seekTo and read when seektoEvent runs,
	 * and by getCurrentPosEvent while a seek is in progress.
	 */
	private int mSeekPosition = 0;

	/**
	 * Cached position returned by getCurrentPosition; seekTo sets it to the target at once, and
	 * getCurrentPosEvent refreshes it from MediaPlayer.
	 */
	private int mCurrentPosition = 0;

	/**
	 * Filled from MediaPlayer in onPrepared and reset to 0 by releaseEvent; getDuration returns
	 * this cache instead of asking MediaPlayer.
	 */
	private int mDuration = 0;

	/**
	 * Together with the condition below, this lock forms a handshake: getCurrentPosition waits on
	 * the condition, and getCurrentPosEvent signals it after updating mCurrentPosition.
	 * releaseEvent sets both to null.
	 */
	private ReentrantLock mCurrPosLock = new ReentrantLock();

	private Condition mCurrPosCdt = mCurrPosLock.newCondition();

	/**
	 * Nanoseconds for awaitNanos: 200,000,000 ns caps the wait at 200 ms.
	 */
	private final static int WAIT_GAP = 200000000;

	private final static int STATE_ERROR = -1;
	private final static int STATE_IDLE = 0;
	private final static int STATE_PREPARING = 1;
	private final static int STATE_PREPARED = 2;
	private final static int STATE_PLAYING = 3;
	private final static int STATE_PAUSED = 4;

	private int mState = STATE_IDLE;

	/**
	 * True from seektoEvent until onSeekComplete; while it is set, getCurrentPosEvent leaves
	 * mCurrentPosition at the seek target instead of reading MediaPlayer.
	 */
	private boolean mIsSeeking = false;


	/**
	 * Single-threaded, so queued operations run one at a time in the order the public methods
	 * queued them. releaseEvent shuts it down and sets it to null, and the timeout task replaces
	 * it with a new one.
	 */
	private ExecutorService mExecutor;

	private FSPlayerCallbackBase mCallback;

	/**
	 * Builds the executor, starts the prepare watchdog and queues MSG_NEW_PLAYER first, so the
	 * MediaPlayer exists before any command queued later on the same executor runs.
	 */
	public FSSysPlayer(FSPlayerCallbackBase callback) {
		FSPlayerUtil.playerLog(this, "FSSysPlayer enter");
		mCallback = callback;

		mExecutor = Executors.newSingleThreadExecutor();

		if (null != mExecutor && !mExecutor.isShutdown()) {
			mPrepareTimer = new Timer();
			// The prepare watchdog starts here, before any data source is set, and ticks every
			// mNetworkCheckTime ms; a prepare-timeout setTimeout made later still applies because each tick
			// reads mPrepareTimeout afresh.
			mPrepareTimer.schedule(new FSSysPlayerTimeout(this, IFSPlayer.FSTimeoutType.FSPLAYER_PREPARE_TIMEOUT), 0,
					mNetworkCheckTime);
			FSLogcat.d(TAG, "prepareAsync:mPrepareTimeout=" + mPrepareTimeout);
			mExecutor.execute(new OperatorRunnable(
					OperatorRunnable.MSG_NEW_PLAYER));
			FSPlayerUtil.playerLog(this, "FSSysPlayer exit");
			return;
		}
		FSPlayerUtil.playerLog(this, "FSSysPlayer exit 1");
	}

	@Override
	public void setTimeout(int type, int timeout) {
		FSPlayerUtil.playerLog(this, "setTimeout enter");
		switch (type) {
		case IFSPlayer.FSTimeoutType.FSPLAYER_PREPARE_TIMEOUT:
			mPrepareTimeout = timeout * 1000;
			break;
		case IFSPlayer.FSTimeoutType.FSLAYER_NETWORK_DISCONNECTED_TIMEOUT:
			mNetwokDisconnectedTimeout = timeout * 1000;
			break;
		default:
			break;
		}
		FSPlayerUtil.playerLog(this, "setTimeout exit");
	}

	@Override
	public int setDatasource(String path) {
		FSPlayerUtil.playerLog(this, "setDatasource enter");
		if (null != mExecutor && !mExecutor.isShutdown()) {
			mPath = path;
			mExecutor.execute(new OperatorRunnable(
					OperatorRunnable.MSG_SETDATASOURCE));
			FSPlayerUtil.playerLog(this, "setDatasource exit");
			return 0;
		}
		FSPlayerUtil.playerLog(this, "setDatasource exit 1");

		return 0;

	}

	@Override
	public void setDisplay(SurfaceHolder surfaceHolder) {
		FSPlayerUtil.playerLog(this, "setDisplay enter");

		if (null != mExecutor && !mExecutor.isShutdown()) {
			mSurfaceHolder = surfaceHolder;
			mExecutor.execute(new OperatorRunnable(
					OperatorRunnable.MSG_SETDISPLAY));
			FSPlayerUtil.playerLog(this, "setDisplay exit");
			return;
		}

		FSPlayerUtil.playerLog(this, "setDisplay exit 1");

	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		FSPlayerUtil.playerLog(this, "setScreenOnWhilePlaying enter");

		if (null != mPlayer) {
			mPlayer.setScreenOnWhilePlaying(screenOn);
		}

		FSPlayerUtil.playerLog(this, "setScreenOnWhilePlaying exit");

	}

	@Override
	public void prepareAsync() {
		FSPlayerUtil.playerLog(this, "prepareAsync enter");
		if (null != mExecutor && !mExecutor.isShutdown()) {
			mExecutor.execute(new OperatorRunnable(
					OperatorRunnable.MSG_PREPAREASYNC));
			FSPlayerUtil.playerLog(this, "prepareAsync exit");
			return;
		}
		FSPlayerUtil.playerLog(this, "prepareAsync exit 1");
	}

	@Override
	public void start() {
		FSPlayerUtil.playerLog(this, "start enter");
		if (null != mExecutor && !mExecutor.isShutdown()) {
			mExecutor
					.execute(new OperatorRunnable(OperatorRunnable.MSG_START));
			FSPlayerUtil.playerLog(this, "start exit");
			return;
		}
		FSPlayerUtil.playerLog(this, "start exit 1");
	}

	@Override
	public void pause() {
		FSPlayerUtil.playerLog(this, "pause enter");
		if (null != mExecutor && !mExecutor.isShutdown()) {
			mExecutor.execute(new OperatorRunnable(OperatorRunnable.MSG_PAUSE));
			FSPlayerUtil.playerLog(this, "pause exit");
			return;
		}
		FSPlayerUtil.playerLog(this, "pause exit 1");
	}

	@Override
	public void seekTo(int seekpos) {
		FSPlayerUtil.playerLog(this, "seekTo enter");
		if (null != mExecutor && !mExecutor.isShutdown()) {
			if (seekpos < 0) {
				return;
			}
			mSeekPosition = seekpos;

			mCurrentPosition = seekpos;

			mExecutor.execute(new OperatorRunnable(
					OperatorRunnable.MSG_SEEKTO));
			FSPlayerUtil.playerLog(this, "seekTo exit");
			return;
		}
		FSPlayerUtil.playerLog(this, "seekTo exit 1");
	}

	@Override
	public void stop() {
		FSPlayerUtil.playerLog(this, "stop enter");
		if (null != mExecutor && !mExecutor.isShutdown()) {
			if (null != mPlayer) {
				if (null != mPrepareTimer) {
					FSLogcat.e(TAG, "release:mPrepareTimer.cancel");
					mPrepareTimer.cancel();
					mPrepareTimer.purge();
					mPrepareTimer = null;
				}
				
				mPlayer.setDisplay(null);
			}
			mExecutor.execute(new OperatorRunnable(OperatorRunnable.MSG_STOP));
			FSPlayerUtil.playerLog(this, "stop exit");
			return;
		}
		FSPlayerUtil.playerLog(this, "stop exit 1");
	}

	@Override
	public void release() {
		FSPlayerUtil.playerLog(this, "release enter");

		if (null != mPrepareTimer) {
			FSLogcat.e(TAG, "release:mPrepareTimer.cancel");
			mPrepareTimer.cancel();
			mPrepareTimer.purge();
			mPrepareTimer = null;
		}

		if (null != mNetworkTimer) {
			FSLogcat.e(TAG, "release:mNetworkTimer.cancel");
			mNetworkTimer.cancel();
			mNetworkTimer.purge();
			mNetworkTimer = null;
		}

		if (null != mExecutor && !mExecutor.isShutdown()) {
			mExecutor.execute(new OperatorRunnable(OperatorRunnable.MSG_RELEASE));
			FSPlayerUtil.playerLog(this, "release exit");
		}

	}

	@Override
	public int getVideoWidth() {
		FSPlayerUtil.playerLog(this, "getVideoWidth enter");
		if (null != mPlayer) {
			int videoWidth = mPlayer.getVideoWidth();
			FSPlayerUtil.playerLog(this, "getVideoWidth exit 1");
			return videoWidth;
		}
		FSPlayerUtil.playerLog(this, "getVideoWidth exit");
		return 0;
	}

	@Override
	public int getVideoHeight() {
		FSPlayerUtil.playerLog(this, "getVideoHeight enter");
		if (null != mPlayer) {
			int videoHeight = mPlayer.getVideoHeight();
			FSPlayerUtil.playerLog(this, "getVideoHeight exit 1");
			return videoHeight;
		}
		FSPlayerUtil.playerLog(this, "getVideoHeight exit");
		return 0;
	}

	@Override
	public int getDuration() {
		FSPlayerUtil.playerLog(this, "getDuration enter");
		if (null != mPlayer) {
			FSPlayerUtil.playerLog(this, "getDuration exit 1");
			return mDuration;
		}

		FSPlayerUtil.playerLog(this, "getDuration exit");
		return 0;
	}

	@Override
	public int getCurrentPosition() {
		FSPlayerUtil.playerLog(this, "getCurrentPosition enter");

		// Local copies, so a releaseEvent that nulls these fields between the check and their use
		// leaves this call working on the objects it checked.
		ExecutorService executor = mExecutor;
		ReentrantLock currPosLock = mCurrPosLock;
		Condition currPosCdt = mCurrPosCdt;
		if (null != executor && !executor.isShutdown() && null != currPosLock
				&& null != currPosCdt) {
			// wait briefly for the executor thread to refresh mCurrentPosition
			currPosLock.lock();
			try {
				executor.execute(new OperatorRunnable(
						OperatorRunnable.MSG_GETCURRENTPOS));

				// After completion the duration is returned without waiting; the queued event
				// still runs.
				if (mOnCompleted) {
					FSPlayerUtil.playerLog(this, "getCurrentPosition exit 2");
					return mDuration;
				}

				if (mState >= STATE_PLAYING) {
					currPosCdt.awaitNanos(WAIT_GAP);
				}

			} catch (Exception e) {
				FSLogcat.e(TAG, "getCurrentPosition() ", e);

			} finally {
				currPosLock.unlock();
			}

			FSPlayerUtil.playerLog(this, "getCurrentPosition exit");

			return mCurrentPosition;
		}

		FSPlayerUtil.playerLog(this, "getCurrentPosition exit 1");
		return 0;
	}

	@Override
	public synchronized boolean isPlaying() {
		FSPlayerUtil.playerLog(this, "isPlaying enter");
		if (null != mPlayer) {
			try {
				boolean playing = (STATE_PLAYING == mState);
				FSPlayerUtil.playerLog(this, "isPlaying exit 1");
				return playing;
			} catch (Exception e) {
				FSLogcat.e(TAG, "Exception isPlaying:" + e);
				FSPlayerUtil.playerLog(this, "isPlaying exit 2");
				return false;
			}
		}
		FSPlayerUtil.playerLog(this, "isPlaying exit");
		return false;
	}

	@Override
	public boolean isSoftPlayer() {
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		FSPlayerUtil.playerLog(this, "onPrepared enter");

		try {

			if (null != mPrepareTimer) {
				FSLogcat.e(TAG, "onPrepared:mPrepareTimer.cancel");
				mPrepareTimer.cancel();
				mPrepareTimer.purge();
				mPrepareTimer = null;
			}

			// The null check keeps a repeated onPrepared from starting a second stall timer.
			if (null == mNetworkTimer) {
				mNetworkTimer = new Timer();
				mNetworkTimer.schedule(new FSSysPlayerTimeout(this, IFSPlayer.FSTimeoutType.FSLAYER_NETWORK_DISCONNECTED_TIMEOUT),
						mNetworkCheckTime, mNetworkCheckTime);
			}


			mDuration = mPlayer.getDuration();
			mState = STATE_PREPARED;

			mCallback.onPrepared(this);
		} catch (Exception e) {
			FSLogcat.e(TAG, "Exception onPrepared:" + e);
		}

		FSPlayerUtil.playerLog(this, "onPrepared exit");
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		FSPlayerUtil.playerLog(this, "onInfo enter");
		try {
			boolean handled = mCallback.onInfo(this, what, extra);
			FSPlayerUtil.playerLog(this, "onInfo exit 1");
			return handled;
		} catch (Exception e) {
			FSLogcat.e(TAG, "Exception onInfo:" + e);
		}

		FSPlayerUtil.playerLog(this, "onInfo exit");
		return false;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		synchronized (this) {
			mState = STATE_ERROR;
		}

		FSPlayerUtil.playerLog(this, "onError enter");
		int err = -10001;

		try {

			// map system player error extras to the player's own error codes
			if (MediaPlayer.MEDIA_ERROR_UNKNOWN == what
					|| MediaPlayer.MEDIA_ERROR_SERVER_DIED == what) {
				switch (extra) {
				case MediaPlayer.MEDIA_ERROR_IO:
					err = -10002;
					break;
				case MediaPlayer.MEDIA_ERROR_MALFORMED:
					err = -10003;
					break;
				case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
					err = -10004;
					break;

				case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
					err = -10005;
					break;

				default:
					FSLogcat.e(TAG, "sys player onError 1:what=" + what);
					break;
				}
			} else {
				FSLogcat.e(TAG, "sys player onError 2:what=" + err);
			}

			// Only the first error reaches mCallback, and none does after completion; later calls
			// return false.
			if (!mOnError && !mOnCompleted) {
				mOnError = true;
				boolean handled = mCallback.onError(this, err, extra);
				FSPlayerUtil.playerLog(this, "onError exit 1");
				return handled;

			}

		} catch (Exception e) {
			FSLogcat.e(TAG, "Exception onError:" + e);
		}

		FSPlayerUtil.playerLog(this, "onError exit");
		return false;

	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {

		if (mState < STATE_PREPARED) {
			return;
		}
		FSPlayerUtil.playerLog(this, "onSeekComplete enter");
		try {
			synchronized (this) {
				mIsSeeking = false;
			}

			mCallback.onSeekComplete(this);

		} catch (Exception e) {
			FSLogcat.e(TAG, "Exception onSeekComplete:" + e);
		}
		FSPlayerUtil.playerLog(this, "onSeekComplete exit");

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mState < STATE_PREPARED) {
			return;
		}

		FSPlayerUtil.playerLog(this, "onCompletion enter");

		try {
			FSLogcat.e(TAG, "onCompletion");
			// The stream has ended, so the player is no longer playing; like a paused one it takes
			// start again.
			synchronized (this) {
				mState = STATE_PAUSED;
			}
			if (null != mNetworkTimer) {
				FSLogcat.e(TAG, "onCompletion:mNetworkTimer.cancel");
				mNetworkTimer.cancel();
				mNetworkTimer.purge();
				mNetworkTimer = null;
			}

			if (!mOnError && !mOnCompleted) {
				mOnCompleted = true;
				mCallback.onCompletion(this);

			}

		} catch (Exception e) {

			FSLogcat.e(TAG, "Exception onCompletion:" + e);
		}
		FSPlayerUtil.playerLog(this, "onCompletion exit");

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (mState < STATE_PREPARED) {
			return;
		}

		FSPlayerUtil.playerLog(this, "onBufferingUpdate enter");
		try {

			mCallback.onBufferingUpdate(this, percent);
		} catch (Exception e) {
			FSLogcat.e(TAG, "Exception onBufferingUpdate:" + e);
		}
		FSPlayerUtil.playerLog(this, "onBufferingUpdate exit");

	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		FSPlayerUtil.playerLog(this, "onVideoSizeChanged enter");
		try {
			mCallback.onVideoSizeChanged(this, width, height);
		} catch (Exception e) {
			FSLogcat.e(TAG, "Exception onVideoSizeChanged:" + e);
		}
		FSPlayerUtil.playerLog(this, "onVideoSizeChanged exit");

	}

	@Override
	public void changeVideoSize(int viewWidth, int viewHeight) {

	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void changeRate(float rate) {
		try {
			if(null!=mPlayer){
				PlaybackParams playbackParams=new PlaybackParams();
				playbackParams.setSpeed(rate);
				mPlayer.setPlaybackParams(playbackParams);
				// cycle start/pause so the new speed takes effect while keeping the current state
				if (mState == STATE_PAUSED) {
					this.start();
					this.pause();
				} else if (mState == STATE_PLAYING) {
					this.pause();
					this.start();
				}
			}	
			
		} catch (IllegalStateException err) {
			FSLogcat.e(TAG, "Exception changeRate: err=" + err);
		}

	}

	/**
	 * Carries only an operation code; the arguments it needs come from fields read when run()
	 * executes, not when the task was queued.
	 */
	class OperatorRunnable implements Runnable {

		public final static int MSG_RELEASE = 0;
		public final static int MSG_NEW_PLAYER = 1;
		public final static int MSG_SETDATASOURCE = 2;
		public final static int MSG_SETDISPLAY = 3;
		public final static int MSG_PREPAREASYNC = 4;
		public final static int MSG_START = 5;
		public final static int MSG_PAUSE = 6;
		public final static int MSG_SEEKTO = 7;
		public final static int MSG_STOP = 8;

		public final static int MSG_GETCURRENTPOS = 9;

		private int mOPerType = MSG_RELEASE;

		public OperatorRunnable(int iMsgType) {
			mOPerType = iMsgType;
		}

		@Override
		public void run() {
			switch (mOPerType) {
			case MSG_RELEASE:
				releaseEvent();
				break;
			case MSG_NEW_PLAYER:
				newPlayerEvent();
				break;
			case MSG_SETDATASOURCE:
				setDataSourceEvent();
				break;
			case MSG_SETDISPLAY:
				setDisplayEvent();
				break;
			case MSG_PREPAREASYNC:
				prepareAsyncEvent();
				break;
			case MSG_START:
				startEvent();
				break;
			case MSG_PAUSE:
				pauseEvent();
				break;
			case MSG_SEEKTO:
				seektoEvent();
				break;
			case MSG_STOP:
				stopEvent();
				break;
			case MSG_GETCURRENTPOS:
				getCurrentPosEvent();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Synchronized, so this write of mState is ordered with the state checks other threads make
	 * under the same monitor. mState becomes PREPARING only if prepareAsync does not throw; a
	 * failure is reported as -10101.
	 */
	private synchronized void prepareAsyncEvent() {
		FSPlayerUtil.playerLog(this, "prepareAsyncEvent enter");
		if (null != mPlayer) {

			try {
				FSLogcat.e(TAG, "state prepareAsyncEvent:" + mState);
				mPlayer.prepareAsync();
				mState = STATE_PREPARING;

			} catch (Exception e) {
				FSLogcat.e(TAG, "Exception prepareAsyncEvent:" + e);
				mCallback.onError(this, -10101, 0);
			}
		}
		FSPlayerUtil.playerLog(this, "prepareAsyncEvent exit");
	}

	/**
	 * The state check and the update sit in separate synchronized blocks, so MediaPlayer.start
	 * runs without holding the monitor; mState becomes PLAYING only if start returns normally.
	 */
	private void startEvent() {
		FSPlayerUtil.playerLog(this, "startEvent enter");
		if (null != mPlayer) {
			try {

				synchronized (this) {
					if (STATE_PREPARED != mState && STATE_PAUSED != mState) {
						FSPlayerUtil.playerLog(this, "startEvent exit 1");
						return;
					}
				}

				mPlayer.start();

				synchronized (this) {
					mState = STATE_PLAYING;
				}

			} catch (Exception e) {
				FSLogcat.e(TAG, "Exception start:" + e);
			}
		}

		FSPlayerUtil.playerLog(this, "startEvent exit");

	}

	/**
	 * Acts only from PLAYING; mState becomes PAUSED only if MediaPlayer.pause returns normally.
	 */
	private void pauseEvent() {
		FSPlayerUtil.playerLog(this, "pauseEvent enter");
		if (null != mPlayer) {
			try {
				FSLogcat.e(TAG, "pause enter 1");
				synchronized (this) {
					if (STATE_PLAYING != mState) {
						FSPlayerUtil.playerLog(this, "pauseEvent exit 1");
						return;
					}
				}
				FSLogcat.e(TAG, "pause enter 2");
				mPlayer.pause();
				FSLogcat.e(TAG, "pause enter 3");
				synchronized (this) {
					mState = STATE_PAUSED;
				}

			} catch (Exception e) {
				FSLogcat.e(TAG, "Exception pause:" + e);
			}
		}
		FSPlayerUtil.playerLog(this, "pauseEvent exit");

	}

	/**
	 * The timers are cancelled even when stop throws, because that exception is caught before the
	 * cancelling code.
	 */
	private void stopEvent() {

		FSPlayerUtil.playerLog(this, "stopEvent enter");

		if (null != mPlayer) {
			try {
				mPlayer.stop();

			} catch (Exception e) {
				FSLogcat.e(TAG, "Exception stop:" + e);
			}
			if (null != mPrepareTimer) {
				FSLogcat.e(TAG, "stop:mPrepareTimer.cancel");
				mPrepareTimer.cancel();
				mPrepareTimer.purge();
				mPrepareTimer = null;
			}

			if (null != mNetworkTimer) {
				FSLogcat.e(TAG, "stop:mNetworkTimer.cancel");
				mNetworkTimer.cancel();
				mNetworkTimer.purge();
				mNetworkTimer = null;
			}
		}

		FSPlayerUtil.playerLog(this, "stopEvent exit");

	}

	/**
	 * Runs first on the executor, queued by the constructor. It registers this object for all
	 * seven MediaPlayer events and returns mState to IDLE.
	 */
	private void newPlayerEvent() {
		FSPlayerUtil.playerLog(this, "newPlayerEvent enter");
		mPlayer = new MediaPlayer();
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnInfoListener(this);
		mPlayer.setOnVideoSizeChangedListener(this);
		mPlayer.setOnSeekCompleteListener(this);
		mPlayer.setOnBufferingUpdateListener(this);
		mPlayer.setOnErrorListener(this);
		mPlayer.setOnCompletionListener(this);

		mState = STATE_IDLE;

		FSPlayerUtil.playerLog(this, "newPlayerEvent exit");
	}

	/**
	 * Uses mPath as it stands when the task runs; a failure is reported to mCallback as -10100,
	 * and mState is left unchanged.
	 */
	private void setDataSourceEvent() {

		FSPlayerUtil.playerLog(this, "setDataSourceEvent enter");

		if (null != mPlayer) {
			try {
				FSLogcat.e(TAG, "setDatasouce:" + mPath);
				mPlayer.setDataSource(mPath);

			} catch (Exception e) {
				FSLogcat.e(TAG, "setDatasouce:ERROR_SYS_PLAYER_DATASOURCE");
				mCallback.onError(this, -10100, 0);
			}
		}

		FSPlayerUtil.playerLog(this, "setDataSourceEvent exit");
	}

	/**
	 * Uses mSurfaceHolder as it stands when the task runs; a holder whose surface is gone is only
	 * logged.
	 */
	private void setDisplayEvent() {

		FSPlayerUtil.playerLog(this, "setDataSourceEvent enter");
		if (null != mPlayer) {

			try {
				mPlayer.setDisplay(mSurfaceHolder);
				mPlayer.setScreenOnWhilePlaying(true);

			} catch (Exception e) {
				FSLogcat.e(TAG, "setDisplay:surface has been released");
			}

		}

		FSPlayerUtil.playerLog(this, "setDataSourceEvent exit");

	}

	/**
	 * reset is called before release on the MediaPlayer. The executor is then shut down while this
	 * very task runs on it. shutdown still lets already queued tasks run, and the player
	 * operations among them find mPlayer null and skip their work. The lock and condition are
	 * dropped too, which getCurrentPosition's null checks allow for.
	 */
	private void releaseEvent() {
		FSPlayerUtil.playerLog(this, "releaseEvent enter");
		if (null != mPlayer) {
			try {
				FSLogcat.e(TAG, " sys release enter hashCode=" + this.hashCode());
				mSurfaceHolder = null;
				mPlayer.reset();
				mPlayer.release();
				mPlayer = null;
				FSLogcat.e(TAG, " sys release exit hashCode=" + this.hashCode());
			} catch (Exception e) {
				FSLogcat.e(TAG, "reset release exception");
			}

			mDuration = 0;

		}
		try{
			mExecutor.shutdown();
			mExecutor = null;
			
			mCurrPosCdt = null;
			mCurrPosLock = null;
		}catch(Exception e){
			FSLogcat.d("FSSysPlayer", "mExecutor.shutdown() ",e);
		}

		FSPlayerUtil.playerLog(this, "releaseEvent exit");

	}

	/**
	 * Skips the MediaPlayer read while a seek is in progress, leaving mCurrentPosition at the
	 * target seekTo stored. Signalling under the lock wakes one getCurrentPosition waiting on the
	 * condition.
	 */
	private void getCurrentPosEvent() {
		FSPlayerUtil.playerLog(this, "getCurrentPosEvent enter");
		if (null != mPlayer) {

			try {
				int curr_seek_pos = -1;
				synchronized (this) {
					// Below STATE_PLAYING the method returns before signalling; getCurrentPosition
					// does not wait in that state.
					if (mState < STATE_PLAYING) {
						return;
					}

					if (mIsSeeking) {
						curr_seek_pos = mSeekPosition;
					}
				}
				if (-1 == curr_seek_pos) {
					FSPlayerUtil.playerLog(this, "getCurrentPosEvent 1");
					mCurrentPosition = mPlayer.getCurrentPosition();
					FSPlayerUtil.playerLog(this, "getCurrentPosEvent 2");
				}

				mCurrPosLock.lock();
				try {
					mCurrPosCdt.signal();
				} catch (Exception e) {
					FSLogcat.e(TAG, "getCurrentPosEvent() ", e);
				} finally {
					mCurrPosLock.unlock();
				}

			} catch (Exception e) {
				FSLogcat.e(TAG, "Exception getCurrentPosEvent:" + e);
			}
		}

		FSPlayerUtil.playerLog(this, "getCurrentPosEvent exit");

	}

	/**
	 * Only PREPARED, PLAYING or PAUSED allow a seek. mIsSeeking is set before MediaPlayer.seekTo,
	 * so position queries that run before onSeekComplete keep reporting the target.
	 */
	private void seektoEvent() {

		FSPlayerUtil.playerLog(this, "seektoEvent enter");

		if (null != mPlayer) {

			try {

				synchronized (this) {
					if (mState < STATE_PREPARED || mState > STATE_PAUSED) {
						FSPlayerUtil.playerLog(this, "seektoEvent exit 1");
						return;
					}
					mIsSeeking = true;
				}

				mPlayer.seekTo(mSeekPosition);
			} catch (Exception e) {

				FSLogcat.e(TAG, "Exception seekTo:" + e);

			}

		}

		FSPlayerUtil.playerLog(this, "seektoEvent exit");

	}

	/**
	 * Watchdog task. Each Timer gets its own instance, so the counters below belong to one watch.
	 * Its mPlayer field is the outer FSSysPlayer, not the MediaPlayer, while mState, mNetworkTimer
	 * and mExecutor in run() are the outer object's fields.
	 */
	private class FSSysPlayerTimeout extends TimerTask {

		private FSSysPlayer mPlayer;

		private int mType;
		
		/**
		 * Milliseconds of unchanged position counted by the stall watch.
		 */
		private int mTotalNetTimeout = 0;
		
		/**
		 * Last position seen by the stall watch; 0 means no baseline yet.
		 */
		private int mLastPos = 0;
		
		/**
		 * Milliseconds counted by the prepare watch, including the current tick.
		 */
		private int mTotalTime = 0;
		
		

		public FSSysPlayerTimeout(FSSysPlayer player, int type) {
			mPlayer = player;
			mType = type;
		}

		@Override
		public void run() {
			int error = 0;

			switch (mType) {

			// Each tick adds 1500 before comparing. With the default 40000 ms, the total runs
			// 1500, 3000, and so on, and the 27th tick reaches 40500 and raises -10501. Because
			// the first tick runs at once, that is about 39 s after construction.
			case IFSPlayer.FSTimeoutType.FSPLAYER_PREPARE_TIMEOUT:
				FSLogcat.e(TAG, "FSPLAYER_PREPARE_TIMEOUT enter:mTotalTime="+mTotalTime);
				mTotalTime += mNetworkCheckTime;
				if (mTotalTime >= mPrepareTimeout) {
					error = -10501;

					if (null != mPlayer.mPrepareTimer) {
						FSLogcat.e(TAG, "FSSysPlayerTimeout:mPrepareTimer.cancel");
						mPlayer.mPrepareTimer.cancel();
						mPlayer.mPrepareTimer.purge();
						mPlayer.mPrepareTimer = null;
					}
				}
				break;
			// Counts only while PLAYING; any other state resets the baseline and the counter. The
			// position comes from getCurrentPosition, which queues a task and may wait up to 200
			// ms.
			case IFSPlayer.FSTimeoutType.FSLAYER_NETWORK_DISCONNECTED_TIMEOUT:
				if (STATE_PLAYING != mState) {
					mLastPos = 0;
					mTotalNetTimeout = 0;
					
					FSLogcat.e(TAG, "NetDisconnectTimer: mTotalNetTimeout=" + mTotalNetTimeout);
						
					return;
				}
				int pos = 0;
				try{
					pos = mPlayer.getCurrentPosition();
				}catch(Exception e){
					FSLogcat.e(TAG, "Exception FSSysPlayerTimeout: FSLAYER_NETWORK_DISCONNECTED_TIMEOUT");
				}
				
				
				// A position of 0 counts as no baseline, so ticks at position 0 keep re-arming
				// instead of counting.
				if (0 == mLastPos) {
					mLastPos = pos;
					mTotalNetTimeout = 0;
					FSLogcat.e(TAG, "NetDisconnectTimer: mTotalNetTimeout=" + mTotalNetTimeout);
					
					return;
				}
				
				// Any movement restarts the count.
				if (mLastPos != pos) {
					mLastPos = pos;
					mTotalNetTimeout = 0;
					FSLogcat.e(TAG, "NetDisconnectTimer: mTotalNetTimeout=" + mTotalNetTimeout);
					return;
				}

				// Example with the default 40000 ms: after the baseline tick, 27 more ticks at the
				// same position add up to 40500 and raise -10502, after about 40 s without
				// progress.
				mTotalNetTimeout += mNetworkCheckTime;
				FSLogcat.e(TAG, "NetDisconnectTimer: mTotalNetTimeout=" + mTotalNetTimeout);
				if (mTotalNetTimeout >= mNetwokDisconnectedTimeout) {
					error = -10502;

					if (null != mNetworkTimer) {
						FSLogcat.e(TAG, "FSSysPlayerTimeout:mNetworkTimer.cancel");
						mNetworkTimer.cancel();
						mNetworkTimer.purge();
						mNetworkTimer = null;
					}
				}
				
				break;
			default:
				break;
			}

			// Nothing timed out on this tick.
			if (0 == error) {
				return;
			}

			try {

				FSLogcat.e(
						TAG,
						"Exception FSSysPlayerTimeout:"
								+ (-10501 == error ? "FSPLAYER_PREPARE_TIMEOUT"
										: "ERROR_PLAYER_NETWORK_DISCONNECTED"));

				// On a timeout, mState becomes ERROR and the executor is replaced. shutdownNow
				// drops queued operations and interrupts the running one, and the fresh executor
				// lets later commands such as release still be queued. The error goes to mCallback
				// with extra 0.
				mState = STATE_ERROR;
				
				if(null!=mExecutor && !mExecutor.isShutdown()){
					mExecutor.shutdownNow();
					mExecutor = null;
				}
				
				mExecutor = Executors.newSingleThreadExecutor();

				mPlayer.mCallback.onError(FSSysPlayer.this, error, 0);

			} catch (Exception e) {
				FSLogcat.e(TAG, "Exception FSSysPlayerTimeout: err=" + error);
			}
		}

	};

}
