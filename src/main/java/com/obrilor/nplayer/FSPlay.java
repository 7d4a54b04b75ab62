/*
 * Drives playback on top of BasePlay's shared fields. Each play and waitPlay overload resets
 * completion flags, URL, resume position and the timer. It then hands the URL to mPlayControl at
 * once, or sets mNeedPlayWhenSurfaceCreated when the surface does not exist yet. Auto-play
 * requests arm a timeout message. waitPlay instead marks isWaiting so that a later start() goes
 * through firstStart. pause, stop, playOrPause and start keep the timer in step with playback, and
 * release drops mMediaPlayer.
 */
package com.obrilor.nplayer;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.nplayer.iplay.IFSPlay;
import com.obrilor.nplayer.iplay.IPlayCallback;
import com.obrilor.nplayer.iplay.IPlayView;

public class FSPlay extends BasePlay implements IFSPlay {
	private static final int PLAY_POSITION_0 = 0;

	public FSPlay(Context context, FrameLayout container, IPlayView iPlayView,
			int player_type, IPlayCallback iPlayCallback) {
		super(context, container, iPlayView, player_type, iPlayCallback);
	}

	public FSPlay(Context context, IPlayView iPlayView, int player_type,
			IPlayCallback iPlayCallback) {
		super(context, iPlayView, player_type, iPlayCallback);
	}

	@Override
	public void allowPlayInThisNet(boolean allowPlay) {
		mAllowPlay = allowPlay;
	}

	@Override
	public boolean getAllowPlayInThisNet() {
		return mAllowPlay;
	}

	@Override
	public void play(String url) {
		play(url, PLAY_POSITION_0, true);
		FSLogcat.d("BasePlay", "play(String url)");
	}

	/**
	 * isWaiting must be set here so that a later start() takes the firstStart path; autoPlay is
	 * false, so no timeout message is sent yet.
	 */
	@Override
	public void waitPlay(String url) {
		isWaiting = true;
		play(url, PLAY_POSITION_0, false);
		FSLogcat.d("BasePlay", " waitPlay(String url)");
	}

	@Override
	public void waitPlay(String url, int historyPos) {
		isWaiting = true;
		play(url, historyPos, false);
		FSLogcat.d("BasePlay", "waitPlay(String url, int msec)");
	}

	@Override
	public void play(String url, int historyPos) {
		play(url, historyPos, true);
		FSLogcat.d("BasePlay", "play(String url, int msec)");
	}

	/**
	 * Resets position to historyPos and duration to 0, reinitialises mPlayControl and stops the
	 * timer before any playUrl call, so the new URL does not start with the previous one's
	 * position, duration or completion flags.
	 */
	private void play(String url, int historyPos, boolean autoPlay) {

		FSLogcat.d("BasePlay", "url-->" + url + " autoPlay-->" + autoPlay);
		FSLogcat.d("ScrollPlayControler", "FSPlay begin play url = " + url);
		isCompleted = false;
		if (mSurfaceView != null && mSurfaceView.getVisibility() != View.VISIBLE) {

			mSurfaceView.setVisibility(View.VISIBLE);
		}
		mUrl = url;
		this.historyPos = historyPos;
		this.mAutoPlay = autoPlay;
		mMediaPlayer.reSetState();
		mCurrentPlayPos = this.historyPos;
		mDuration = 0;
		mPlayControl.initData();
		isLoadingCompletion = false;
		stopTimer("FSPlay-->play1");

		// Without a created surface, playback is deferred, and the same flag makes resumeStart()
		// return early until the surface exists.
		if (surfaceViewCreated) {
			
			mNeedPlayWhenSurfaceCreated = false;
			mPlayControl.playUrl(mUrl);
			FSLogcat.d("BasePlay", "play() play");
		} else {

			mNeedPlayWhenSurfaceCreated = true;
		}
		mIPlayView.onLoadingBegin();

		if (autoPlay) {

			sendTimeOutMsg();
		}
		// Both values were just reset, so a fresh play saves history as (historyPos, 0); for
		// example, play(url) records (0, 0).
		if (this.historyPos == 0)
			saveHistory(mCurrentPlayPos, mDuration);

		FSLogcat.d("BasePlay", "play  historyPos--->" + this.historyPos
				+ "  isLoadingCompletion==" + isLoadingCompletion);
	}

	@Override
	public void play(FrameLayout container, String url) {

		FSLogcat.d("BasePlay", "url=" + url);
		play(container, url, PLAY_POSITION_0, true);
	}

	@Override
	public void play(FrameLayout container, String url, int historyPos,
			boolean autoPlay) {

		FSLogcat.d("BasePlay", "url=" + url);
		isCompleted = false;
		if (mSurfaceView != null && mSurfaceView.getVisibility() != View.VISIBLE) {

			mSurfaceView.setVisibility(View.VISIBLE);
		}
		mUrl = url;
		mMediaPlayer.reSetState();
		this.historyPos = historyPos;
		mCurrentPlayPos = this.historyPos;
		mDuration = 0;
		mPlayControl.initData();
		this.mAutoPlay = autoPlay;
		stopTimer("FSPlay-->play2");

		// The old container is emptied first so the play view has no parent when addView attaches
		// it to the new container; a view that still has a parent cannot be added.
		if (mPlayViewContainer != null) {

			mPlayViewContainer.removeAllViews();
		}
		mPlayViewContainer = container;
		mPlayViewContainer.addView(mIPlayView.getPlayView());
		mIPlayView.onLoadingBegin();

		if (autoPlay) {

			sendTimeOutMsg();
		}

		if (surfaceViewCreated) {
			
			mNeedPlayWhenSurfaceCreated = false;
			mPlayControl.playUrl(mUrl);
			FSLogcat.d("BasePlay", "play() play");
		} else {

			mNeedPlayWhenSurfaceCreated = true;
		}
		sendTimeOutMsg();
		
		if (this.historyPos == 0) {
			saveHistory(mCurrentPlayPos, mDuration);
		}
		FSLogcat.d("BasePlay", "play  isLoadingCompletion==" + isLoadingCompletion);
	}

	@Override
	public void rePlay() {

		FSLogcat.d("BasePlay", "rePlay");
		isCompleted = false;
		// The seek to 0 happens only when the surface exists, but the timer is started in every
		// case.
		if (surfaceViewCreated) {

			mPlayControl.seekTo(0);
		}
		startTimer("FSPlay-->rePlay()");
	}

	@Override
	public void pause() {

		FSLogcat.d("BasePlay", "pause");
		mPlayControl.pause();
		stopTimer("FSPlay-->pause");
	}

	/**
	 * Release the media player
	 */
	@Override
	public void release() {

		// After this call mMediaPlayer is null, so getCurrentState() returns 0 and closeVolume()
		// does nothing.
		isCompleted = false;
		releaseTimer();
		mPlayControl.release();
		mMediaPlayer = null;
		this.mSurfaceView.setVisibility(View.GONE);
	}

	@Override
	public void seekTo(int position) {

		// Clears the completion, loading and seek-complete flags before seeking, so values left
		// over from before the seek are not read while it runs.
		isCompleted = false;
		isLoadingCompletion = false;
		isSeekComplete = false;
		mPlayControl.seekTo(position);
	}

	@Override
	public int getDuration() {

		if (mPlayControl != null) {

			return mPlayControl.getDuration();
		} else {

			return 0;
		}
	}

	@Override
	public int getCurrentPosition() {

		if (mPlayControl != null) {

			return mPlayControl.getCurrentPosition();
		} else {

			return 0;
		}
	}

	@Override
	public void playOrPause() {

		if (mPlayControl != null) {

			// The timer follows the state before the toggle: a playing player has its timer
			// stopped, and a paused one has it started and its completed flag cleared.
			if (mPlayControl.isPlaying()) {

				stopTimer("FSPlay-->playOrPause");
			} else {

				isCompleted = false;
				startTimer("FSPlay-->playOrPause()");
			}
			mPlayControl.play_or_pause();
		}
	}

	@Override
	public boolean isPlaying() {

		if (mPlayControl != null) {

			return mPlayControl.isPlaying();
		} else {

			return false;
		}
	}

	/**
	 * start or reStart play
	 * 
	 */
	@Override
	public void start() {

		// Does nothing without a URL or when play is not allowed on this network. Otherwise a
		// waiting play goes through firstStart and any other play resumes.
		if (mUrl == null) {
			return;
		}
		
		if (!mAllowPlay) {
			return;
		}
		isCompleted = false;
		if (isWaiting) {
			firstStart();
			startTimer("FSPlay-->start()");
			
			// waitPlay sent no timeout, so one is armed here if loading has not finished.
			if (!isLoadingCompletion) {
				
				sendTimeOutMsg();
			}
		} else {
			FSLogcat.d("BasePlay", "start()  isWaiting=" + isWaiting);
			resumeStart();
		}
	}

	private void resumeStart() {

		FSLogcat.d("BasePlay", "resumeStart() SDK_INT--->" + Build.VERSION.SDK_INT);
		// Returns while playback is still waiting for the surface, leaving the deferred play
		// request in place.
		if (mNeedPlayWhenSurfaceCreated && !surfaceViewCreated) {
			
			return;
		}

		mPlayControl.start();
		startTimer("FSPlay-->resumeStart()");
	}

	/**
	 * If the state is not 3, this sets mAutoPlay and returns with isWaiting still true. Otherwise
	 * a saved position above 0 is sought instead of calling start; for example, historyPos 12000
	 * seeks to 12000. Then isWaiting is cleared.
	 */
	private void firstStart() {
		
		int state = mMediaPlayer.getCurrentState();
		// not prepared yet: start automatically once prepared
		if (state != 3) {
			
			mAutoPlay = true;
			FSLogcat.d("BasePlay", "firstStart  getCurrentState-->" + mMediaPlayer.getCurrentState());
			return;
		}
		
		if (historyPos > 0) {

			mPlayControl.seekTo(historyPos);
		} else {

			mPlayControl.start();
		}
		
		mIPlayView.onLoadingEnd();
		isWaiting = false;
		startTimer("FSPlay-->firstStart()");
	}

	@Override
	public int getCurrentState() {

		return mMediaPlayer != null ? mMediaPlayer.getCurrentState() : 0;
	}

	@Override
	public void reTryPlay() {
		FSLogcat.d("BasePlay", "mCurrentPlayPos--->" + mCurrentPlayPos);
		// Without a URL, the retry is handed to the callback if one is set. With a URL, the same
		// URL is replayed with auto-play from mCurrentPlayPos; for example, a failure at 30000
		// restarts at 30000.
		if (mUrl == null) {
			
			if (mIPlayCallback != null) {
				
				mIPlayCallback.onReTry();
			}
			return;
		}
		play(mUrl, mCurrentPlayPos);
	}
	
	@Override
	public void setPlayType(boolean isLocalVideo) {
		
		this.mIsLocalVideo = isLocalVideo;
	}

	@Override
	public boolean isLocalVideo() {
		
		return this.mIsLocalVideo;
	}

	@Override
	public boolean isSystemPlayer() {

		return mPlayerType == PlayerFactory.PLAYER_SYSTEM;
	}

	@Override
	public int getHistoryPosition() {
		// Returns the larger of the live and saved positions: current 5000 with history 3000 gives
		// 5000, and current 0 with history 3000 gives 3000.
		if (mCurrentPlayPos > historyPos) {

			return mCurrentPlayPos;
		}
		return historyPos;
	}
	
	@Override
	public void setHistoryPosition(int historyPos) {

		this.historyPos = historyPos;
	}

	@Override
	public FrameLayout getPlayViewContainer() {

		return mPlayViewContainer;
	}
	
	@Override
	public String getPlayUrl() {
		
		return mUrl;
	}
	
	@Override
	public IPlayView getPlayView() {
		
		return mIPlayView;
	}

	@Override
	public void onSurfaceViewContainerSizeChanged(int containerWidth, int containerHeight) {

		try {
			
			// Both dimensions must be nonzero to be used. If either is 0, as in (1080, 0), both
			// are taken from the container view's own size. An exception from that lookup is
			// logged, and onSizeChanged is then skipped.
			if (containerWidth != 0 && containerHeight != 0) {

				mSurfaceViewContainerWidth = containerWidth;
				mSurfaceViewContainerHeight = containerHeight;
			} else {

				mSurfaceViewContainerWidth = mIPlayView.getSurfaceViewContainer().getWidth();
				mSurfaceViewContainerHeight = mIPlayView.getSurfaceViewContainer().getHeight();
			}
			onSizeChanged();
		} catch (Exception e) {

			FSLogcat.e("BasePlay", "onSurfaceViewContainerSizeChanged", e);
		}
	}
	
	@Override
	public void setSurfaceViewSize(int surfaceViewWidth, int surfaceViewHeight) {
		
		// The explicit size is also stored as the container size. The surface view is centred, and
		// its parent must accept FrameLayout parameters.
		mSurfaceViewContainerWidth = surfaceViewWidth;
		mSurfaceViewContainerHeight = surfaceViewHeight;
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(surfaceViewWidth, surfaceViewHeight);
		lp.gravity = Gravity.CENTER;
		mSurfaceView.setLayoutParams(lp);
	}
	
	@Override
	public void reSetTimeOut() {
		
		times = 0;
		FSLogcat.d("BasePlay", "reSetTimeOut");
	}
	
	@Override
	public boolean isSeeking() {
		
		return mPlayControl.isSeeking;
	}

	@Override
	public void stop() {
	    mPlayControl.stop();
	    // Visibility is changed only if the view is not already GONE; the timer is stopped in
	    // every case.
	    if (mSurfaceView != null) {
	        if (mSurfaceView.getVisibility() != View.GONE) {
	            mSurfaceView.setVisibility(View.GONE);
	        }
	    }
	    
	    stopTimer("FSPlay-->stop");
	}

    @Override
    public boolean isPause() {
        return mMediaPlayer.isPause();
    }

    @Override
    public boolean isPrepared() {
        return mMediaPlayer.isPrepared();
    }

    @Override
    public int getMPState() {
        return mMediaPlayer.getCurrentState();
    }

    @Override
    public void hideSurfaceView(boolean isHidden) {
        if (mSurfaceView != null) {
            if (isHidden) {
                mSurfaceView.setVisibility(View.GONE);
            } else {
                mSurfaceView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void closeVolume() {
        if (mMediaPlayer != null) {
            mMediaPlayer.closeVolume();
        }
    }
}
