/*
 * Wraps an IMediaPlayer so that each playback command (start, pause, seek, toggle, stop, reset,
 * release, load a URL) runs as a task on the PlayerThreadPool while the pool exists and is not
 * shut down, and otherwise runs directly on the caller's thread. Each command has a Runnable field
 * that calls a private worker method. The worker updates mIsPlaying, calls the player and notifies
 * IPlayCallback. While isSeeking is true, start, pause and release record their request in
 * mCurrentUIAction. The release task shuts the pool down and drops it, so commands issued after it
 * take the direct path.
 */
package com.obrilor.nplayer.control;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.nplayer.iplay.IMediaPlayer;
import com.obrilor.nplayer.iplay.IPlayCallback;
import com.obrilor.nplayer.iplay.IPlayControler;
import com.obrilor.nplayer.iplay.IPlayView;
import com.obrilor.nplayer.pool.PlayerThreadPool;

public class PlayControl implements IPlayControler
{
	private static final String	TAG							= "PlayControl";

	/**
	 * Codes stored in mCurrentUIAction: seekTo sets SEEKTO, and start, pause and release overwrite
	 * it with their own code while a seek is flagged.
	 */
	public static final int		UI_ACTION_FREE				= 0;
	public static final int		UI_ACTION_SEEKTO			= 1;
	public static final int		UI_ACTION_START				= 2;
	public static final int		UI_ACTION_PAUSE				= 3;
	public static final int		UI_ACTION_RELEASE			= 4;
	private String				mPlayUrl;									// 播放的url
	/**
	 * Target of the latest seek, kept in a field because the queued Runnable takes no arguments;
	 * exeSeek may lower it to the duration.
	 */
	private int					mSeekToPosition				= 0;
	/** 页面所处行为类型 */
	public int					mCurrentUIAction			= UI_ACTION_FREE;
	/** 是否正滑动到另一个时间(拖动) */
	public boolean isSeeking								= false;														
	/** 播放状态 */
	public boolean mIsPlaying								= false;											
	private IMediaPlayer		mIMediaPlayer;
	private PlayerThreadPool	mExecutor;
	protected IPlayCallback		mIPlayCallback;

	private IPlayView			mIPlayView;

	public PlayControl(IMediaPlayer mIMediaPlayer, PlayerThreadPool executor, IPlayCallback mIPlayCallback, IPlayView iplayView) {
		this.mIMediaPlayer = mIMediaPlayer;
		this.mExecutor = executor;
		this.mIPlayCallback = mIPlayCallback;
		this.mIPlayView = iplayView;
	}

	/**
	 * Restores the flags and the seek target to their starting values; the player and the pool are
	 * left as they are.
	 */
	public void initData() {
		mCurrentUIAction = UI_ACTION_FREE;
		isSeeking = false;
		mIsPlaying = false;
		mSeekToPosition = 0;
	}

	@Override
	public void start() {
		// While seeking, the request is only recorded and the player is not called; this class
		// writes mCurrentUIAction but never reads it back.
		if (isSeeking) {
			mCurrentUIAction = UI_ACTION_START;
		}
		else {
			// Without a live pool the command runs at once on the calling thread.
			if (mExecutor == null || mExecutor.isShutdown()) {
				startPlay();
			}
			else {
				mExecutor.executeTask(mStartRunnable);
			}
		}

	}

	/**
	 * A single shared Runnable, so queuing it twice runs startPlay twice.
	 */
	private Runnable	mStartRunnable		= new Runnable()
											{

												@Override
												public void run() {
													startPlay();
												}
											};

	private void startPlay() {
		if (mIMediaPlayer == null) {
			return;
		}

		// The callback fires before the player starts, while pausePlay notifies after pausing.
		if (mIPlayCallback != null) {
			mIPlayCallback.onStart();
		}
		mIsPlaying = true;
		mIMediaPlayer.start();
		FSLogcat.d(TAG, "MP start");
	}

	@Override
	public void pause() {
		if (isSeeking) {
			mCurrentUIAction = UI_ACTION_PAUSE;
		}
		else {
			if (mExecutor == null || mExecutor.isShutdown()) {
				pausePlay();
			}
			else {
				mExecutor.executeTask(mPauseRunnable);
			}
		}
	}

	private Runnable	mPauseRunnable		= new Runnable()
											{

												@Override
												public void run() {
													pausePlay();
												}
											};

	private void pausePlay() {
		if (mIMediaPlayer == null) {
			return;
		}
		mIsPlaying = false;
		mIMediaPlayer.pause();
		if (mIPlayCallback != null) {
			mIPlayCallback.onPause();
			FSLogcat.d(TAG, "MP pause");
		}
	}

	@Override
	public int getDuration() {
		// Reports 0 once the player has been released.
		return mIMediaPlayer != null ? mIMediaPlayer.getDuration() : 0;
	}

	@Override
	public int getCurrentPosition() {
		return mIMediaPlayer != null ? mIMediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public void seekTo(int position) {
		if (mIMediaPlayer == null) {
			return;
		}

		// Only initData sets isSeeking back to false, so start and pause stay deferred after the
		// first seek until then.
		isSeeking = true;
		mCurrentUIAction = UI_ACTION_SEEKTO;

		mSeekToPosition = position;

		if (mExecutor == null || mExecutor.isShutdown()) {
			exeSeek();
		}
		else {
			mExecutor.executeTask(mSeekToRunnable);
		}
	}

	private Runnable	mSeekToRunnable		= new Runnable()
											{

												@Override
												public void run() {
													exeSeek();
												}
											};

	public void exeSeek() {
		// Negative targets are ignored, and targets past the end are clamped: 95000 with a
		// duration of 90000 seeks to 90000, and the callback and view receive the clamped value
		// before the player seeks.
		if (mSeekToPosition < 0 || mIMediaPlayer == null) {
			return;
		}
		if (mSeekToPosition > mIMediaPlayer.getDuration()) {
			mSeekToPosition = mIMediaPlayer.getDuration();
		}

		if (mIMediaPlayer != null) {
			if (mIPlayCallback != null) {
				mIPlayCallback.onSeekTo(mSeekToPosition);
			}

			if (mIPlayView != null) {
				mIPlayView.onSeekToBegin(mSeekToPosition);
			}

			mIMediaPlayer.seekTo(mSeekToPosition);
			FSLogcat.d(TAG, "MP seekTo");

		}
	}

	/**
	 * Unlike start and pause, this toggle is not held back while seeking.
	 */
	public void play_or_pause() {
		if (mExecutor == null || mExecutor.isShutdown()) {
			playOrPause();
		}
		else {
			mExecutor.executeTask(mPlayOrPauseRunnable);
		}
	}

	private Runnable	mPlayOrPauseRunnable	= new Runnable()
												{

													@Override
													public void run() {
														playOrPause();
													}
												};

	private void playOrPause() {
		if (mIMediaPlayer == null) {
			return;
		}
		// Chooses the branch from the cached flag, not from the player's own playing state.
		if (mIsPlaying) {
			mIsPlaying = false;
			mIMediaPlayer.pause();
			if (mIPlayCallback != null) {
				mIPlayCallback.onPause();
			}
			FSLogcat.d(TAG, "MP playOrPause pause");
		}
		else {
			mIsPlaying = true;
			mIMediaPlayer.start();
			if (mIPlayCallback != null) {
				mIPlayCallback.onStart();
			}
			FSLogcat.d(TAG, "MP playOrPause start");
		}
	}

	@Override
	public boolean isPlaying() {
		return mIsPlaying;
	}

	@Override
	public int getBufferPercentage() {
		if (mIMediaPlayer != null) {
			int percent = mIMediaPlayer.getBufferProgress();
			int totalDur = mIMediaPlayer.getDuration();
			// The buffer progress is compared with the duration, so it is treated as a position in
			// the same units: 30000 of 120000 gives 25. The long cast keeps progress times 100
			// from overflowing an int. Zero duration, or progress past the duration, returns 0.
			return (percent <= totalDur && totalDur > 0) ? (int) ((long) percent * 100 / totalDur) : 0;
		}
		return 0;
	}

	@Override
	public boolean canPause() {
		// Asks the player directly, while isPlaying returns the cached flag.
		return mIMediaPlayer != null ? mIMediaPlayer.isPlaying() : false;
	}

	@Override
	public boolean canSeekBackward() {
		if (mIMediaPlayer == null) {
			return false;
		}
		return mIMediaPlayer.getCurrentPosition() > 0;
	}

	@Override
	public boolean canSeekForward() {
		if (mIMediaPlayer == null) {
			return false;
		}
		return mIMediaPlayer.getCurrentPosition() < mIMediaPlayer.getDuration();
	}

	@Override
	public void release() {
		FSLogcat.d(TAG, "release-->" + Thread.currentThread().getName());
		if (isSeeking) {
			mCurrentUIAction = UI_ACTION_RELEASE;
		}

		if (mExecutor == null || mExecutor.isShutdown()) {
			releaseMediaplayer();
		}
		else {
			// Pending commands are dropped so the release task is not left waiting behind them.
			mExecutor.clearQueue();
			mExecutor.executeTask(mReleaseRunnable);
		}
	}

	private Runnable	mReleaseRunnable	= new Runnable()
											{

												@Override
												public void run() {
													FSLogcat.d(TAG, "mRelease-->" + Thread.currentThread().getName());
													releaseMediaplayer();
													// After this the pool field is null, so later
													// commands run directly and find no player.
													mExecutor.shutdown();
													mExecutor = null;
												}
											};

	private void releaseMediaplayer() {
		// The flag is cleared even when there is no player to release.
		mIsPlaying = false;
		if (mIMediaPlayer == null) {
			return;
		}
		mIMediaPlayer.release();
		// With the player gone, every later command returns early or reports 0.
		mIMediaPlayer = null;
		if (mIPlayCallback != null) {
			mIPlayCallback.onRelease();
		}
	}

	@Override
	public void playUrl(String url) {
		try {
			FSLogcat.d(TAG, "playUrl-->" + Thread.currentThread().getName());
			FSLogcat.d("ScrollPlayControler", TAG + " playUrl 1");

			// Stored in a field so the queued task reads the latest URL when it runs.
			mPlayUrl = url;

			if (mExecutor == null || mExecutor.isShutdown()) {
				if (null != mIMediaPlayer) {
					mIMediaPlayer.reset();
					mIMediaPlayer.setDataSource(mPlayUrl);
					FSLogcat.d("ScrollPlayControler", TAG + " playUrl 2");
					// Preparation finishes later; starting playback is a separate call.
					mIMediaPlayer.prepareAsync();
					FSLogcat.d("ScrollPlayControler", TAG + " playUrl 3");
				}
			}
			else {
				// The queued path does its reset, setDataSource and prepareAsync inside the task,
				// outside the catch below.
				mExecutor.executeTask(mStartPlayRunnable);
			}

		} catch (Exception e) {
			// Only failures on the direct path reach this handler, and they are logged, not
			// rethrown.
			FSLogcat.e(TAG, String.format("playUrl,exception:%s", new Object[] { e.getMessage() }));
		}

	}

	private Runnable	mStartPlayRunnable	= new Runnable()
											{

												@Override
												public void run() {
													FSLogcat.d(TAG, "mStartPlay-->" + Thread.currentThread().getName());
													if (null != mIMediaPlayer) {
														mIMediaPlayer.reset();
														mIMediaPlayer.setDataSource(mPlayUrl);
														mIMediaPlayer.prepareAsync();
													}
												}
											};

	@Override
	public void stop() {
		if (mExecutor == null || mExecutor.isShutdown()) {
			stopPlay();
		}
		else {
			mExecutor.executeTask(mStopRunnable);
		}
	}

	private Runnable	mStopRunnable		= new Runnable()
											{

												@Override
												public void run() {
													stopPlay();
												}
											};

	private void stopPlay() {
		if (mIMediaPlayer == null) {
			return;
		}

		mIsPlaying = false;
		mIMediaPlayer.stop();
		if (mIPlayCallback != null) {
			mIPlayCallback.onStop();
		}
		FSLogcat.d(TAG, "MP  stop");
	}

	@Override
	public void reset() {
		// The flag is cleared at once on the caller's thread, before the queued reset runs.
		mIsPlaying = false;
		FSLogcat.d(TAG, "MP  reset");
		// Unlike the other commands, this checks the pool only for null and not for shutdown;
		// pending tasks are discarded before the reset is queued.
		if (mExecutor != null) {
			mExecutor.clearQueue();
			mExecutor.executeTask(mResetRunnable);
		}
		else if (mIMediaPlayer != null) {
			mIMediaPlayer.reset();
		}
	}

	private Runnable	mResetRunnable		= new Runnable()
											{

												@Override
												public void run() {
													if (mIMediaPlayer != null) {
														mIMediaPlayer.reset();
													}
												}
											};

	@Override
	public int getVideoWidth() {
		return mIMediaPlayer != null ? mIMediaPlayer.getVideoWidth() : 0;
	}

	@Override
	public int getVideoHeight() {
		return mIMediaPlayer != null ? mIMediaPlayer.getVideoHeight() : 0;
	}

}
