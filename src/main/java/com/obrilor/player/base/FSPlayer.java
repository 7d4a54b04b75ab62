/*
 * Wraps one underlying player at a time, either a software FSSoftPlayer or a system FSSysPlayer,
 * behind a small state machine, and acts as that player's callback sink. Each public play method
 * releases the current player and records a report type. The private play then builds a new
 * player, attaches the surface, sets the source and starts an asynchronous prepare. Callbacks from
 * any player other than the current one are dropped, so events from a released player cannot
 * change state. On prepare it seeks back to an error or history position before reporting
 * prepared. On error a system player is recreated a limited number of times before playback falls
 * back to the software player, and each release reports the outcome.
 */
package com.obrilor.player.base;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.player.FSPlayerCallback;
import com.obrilor.player.IFSPlayer;
import com.obrilor.player.natives.UMediaPlayer;
import com.obrilor.player.report.FSPlayerReporter;

public class FSPlayer implements IFSPlayer, FSPlayerCallbackBase {

	private static final String TAG = "IFSPlayer";
	private IFSPlayerBase mPlayer = null;
	private FSPlayerCallback mCallback;
	/**
	 * The states are ordered so that PREPARED through PAUSED (2 to 4) form the range in which
	 * duration, position, seek and size queries are allowed; the range checks below depend on this
	 * order.
	 */
	private int mState;
	private static final int STATE_ERROR = -1;
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PREPARED = 2;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_PAUSED = 4;
	
	private int mPlayerType = FSPlayerReporter.PLAYER_TYPE_SYS;
	/**
	 * Set once a live network-disconnect error has been reported; while it is set, release skips
	 * its own failure report as well.
	 */
	private boolean mIsReportLive = false;
	/**
	 * Timeouts in seconds, handed only to a soft player when play creates one, so a change takes
	 * effect from the next play onward.
	 */
	private int mPrepareTimeout = 40;
	private int mNetwokDisconnectedTimeout = 40;
	
	/**
	 * Last error code; release reports it and then resets it to zero.
	 */
	protected int mErrorCode = 0;
	private String mPath = null;
	/**
	 * Position to resume at after prepare, taken from the play call; cleared once the resume seek
	 * completes or when prepare finishes without one.
	 */
	private int mHisLoc = 0;
	/**
	 * Position where playback failed; release does not reset it, so the recreated player seeks
	 * back to it on prepare, and it takes precedence over mHisLoc.
	 */
	private int mErrPotion = 0;
	private static final int INVALID_SEEK_POS = -1;
	/**
	 * Target of a user seek still in progress; getCurrentPosition reports it instead of the
	 * player's position until onSeekComplete or start clears it.
	 */
	private int mSeekPos = INVALID_SEEK_POS;
	private int mVideoWidth = 0;
	private int mVideoHeight = 0;
	private int mBuffPosition = 0;
	
	/**
	 * Main-looper handler used only for the delayed ad start; release clears all of its pending
	 * posts, so a later play or release cancels an ad that has not started yet.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	
	/**
	 * Restart count shared by the zero-duration check in onPrepared and the system-player retries
	 * in onError; only play, playAggregation and playHevc reset it.
	 */
	private int mSysMediaPlayerErrorTime = 0;
	private final int SYS_MEDIAPLAYER_ERROR_TIMES = 4;

	public FSPlayer(FSPlayerCallback callback) {
		super();
		mCallback = callback;
		mState = STATE_IDLE;
	}
	
	@Override
	public synchronized void setTimeout(int type, int sec) {
		
		// Timeouts can change only while idle, that is, before a play or after release; values
		// outside 1 to 120 seconds and unknown types are ignored.
		if (mState != STATE_IDLE)
			return;
		
		if (sec <= 0 || sec > 120)
			return;
		
		FSLogcat.e(TAG, "IFSPlayer setTimeout enter:type=" + type + ",sec=" + sec);

		switch(type)
		{
		case FSTimeoutType.FSPLAYER_PREPARE_TIMEOUT:
			mPrepareTimeout = sec;
			break;
		case FSTimeoutType.FSLAYER_NETWORK_DISCONNECTED_TIMEOUT:
			mNetwokDisconnectedTimeout = sec;
			break;
		}
	}
	
	@Override
	public void play(String path, SurfaceHolder holder, int lastPostion) throws IllegalArgumentException {
		mHisLoc = 0;
		mSysMediaPlayerErrorTime = 0;
		release();
		mPlayerType = FSPlayerReporter.PLAYER_TYPE_SYS;
		play(false, path, holder, lastPostion, null);
	}

	@Override
	public void playLive(String path, SurfaceHolder holder, int lastPostion) throws IllegalArgumentException {
		release();
		mPlayerType = FSPlayerReporter.PLAYER_TYPE_LIVE;		
		play(true, path, holder, lastPostion, null);		
	}

	@Override
	public void playAD(final String path, final SurfaceHolder holder, int lastPostion, final String localCachePath) throws IllegalArgumentException {

		// When a player already exists, the new ad starts 1000 ms later on the main thread instead
		// of at once; lastPostion is ignored and the ad always starts from 0.
		boolean isDelay = (null != mPlayer) ? true: false;
		release();
		mPlayerType = FSPlayerReporter.PLAYER_TYPE_PRE_AD;	
		if (isDelay) {
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					play(false, path, holder, 0, localCachePath);
					
				}
			}, 1000);
		} else {
			play(false, path, holder, 0, localCachePath);
		}
	}

	@Override
	public void playAD(String path, SurfaceHolder holder, int lastPostion, String localCachePath, boolean issoftplayer) throws IllegalArgumentException {
		release();
		mPlayerType = FSPlayerReporter.PLAYER_TYPE_PRE_AD;
		play(issoftplayer, path, holder, 0, localCachePath);
	}

	@Override
	public void playAggregation(String path, SurfaceHolder holder, int lastPostion) throws IllegalArgumentException {
		mHisLoc = 0;
		mSysMediaPlayerErrorTime = 0;
		release();
		mPlayerType = FSPlayerReporter.PLAYER_TYPE_AGGREGATION;
		play(true, path, holder, lastPostion, null);
	}

	@Override
	public void playHevc(String path, SurfaceHolder holder, int lastPostion) throws IllegalArgumentException {
		mHisLoc = 0;
		mSysMediaPlayerErrorTime = 0;
		release();
		mPlayerType = FSPlayerReporter.PLAYER_TYPE_HEVC;
		play(true, path, holder, lastPostion, null);
	}
	
	/**
	 * Every caller releases the previous player before this runs, since mPlayer is simply
	 * replaced. If setting the source returns non-zero, no prepare starts and mState stays idle,
	 * so calls that need a prepared player are ignored.
	 */
	private synchronized void play(boolean isSoftPlayer, String path, SurfaceHolder holder, int lastPostion, String localCachePath) throws IllegalArgumentException {
		FSLogcat.d(TAG, "IFSPlayer play enter:isSoftPlayer:" + (isSoftPlayer ? "yes" : "no") + " historyLoc=" + lastPostion);

		if (path == null) {
			throw new IllegalArgumentException("IFSPlayer:FSPlayer.play null == path");
		}
		if (holder == null) {
			throw new IllegalArgumentException("IFSPlayer:FSPlayer.play null == holder");
		}

		int ret = -1;
		// Only the soft player takes the timeouts; the system player is created without them.
		if (isSoftPlayer) {
			mPlayer = new FSSoftPlayer(this);
			mPlayer.setTimeout(FSTimeoutType.FSPLAYER_PREPARE_TIMEOUT, mPrepareTimeout);
			mPlayer.setTimeout(FSTimeoutType.FSLAYER_NETWORK_DISCONNECTED_TIMEOUT, mNetwokDisconnectedTimeout);
		} else {
			mPlayer = new FSSysPlayer(this);
		}
		FSLogcat.d(TAG, "IFSPlayer play enter 2");
		
		mHisLoc = lastPostion;
		mPath = path;
		mPlayer.setDisplay(holder);
		mPlayer.setScreenOnWhilePlaying(true);
		
		FSLogcat.d(TAG, "IFSPlayer play enter 3");
		if (isSoftPlayer) {
			ret = ((FSSoftPlayer)mPlayer).setDatasource(path, localCachePath);
		} else {
			ret = mPlayer.setDatasource(path);
		}
		FSLogcat.d(TAG, "IFSPlayer play enter 4");
		
		if (ret == 0) {
			FSLogcat.d(TAG, "IFSPlayer prepareAsync enter");
			mPlayer.prepareAsync();
			mState = STATE_PREPARING;
		}
	}

	@Override
	public synchronized void seekTo(int msec) {

		// During the resume seek that onPrepared starts, the state is still preparing, so a user
		// seek is ignored until prepared is reported.
		if (mState < STATE_PREPARED || mState > STATE_PAUSED)
			return;
		if (msec < 0)
			return;

		FSLogcat.e(TAG, "IFSPlayer seekTo enter:position=" + msec);
		// Stored so that position queries show the target at once instead of the old position
		// while the seek runs.
		mSeekPos = msec;
		mPlayer.seekTo(msec);
		FSLogcat.e(TAG, "IFSPlayer seekTo exit");
	}

	@Override
	public synchronized void start() {
		// After completion mState is paused, so start is accepted again; a start while already
		// playing is a no-op.
		if (mState != STATE_PREPARED
				&& mState != STATE_PAUSED)
			return;
		
		FSLogcat.e(TAG, "IFSPlayer start enter");
		mPlayer.start();
		mState = STATE_PLAYING;
		// Any pending seek target is dropped, so position comes from the player from here on.
		mSeekPos = INVALID_SEEK_POS;
	}

	@Override
	public synchronized void pause() {
		if (mState != STATE_PLAYING)
			return;
		
		FSLogcat.e(TAG, "IFSPlayer pause enter ");
		mPlayer.pause();
		FSLogcat.e(TAG, "IFSPlayer pause exit");
		
		mState = STATE_PAUSED;
	}

	@Override
	public void stop() {
		FSLogcat.e(TAG, "IFSPlayer stop enter");
		pause();
	}

	@Override
	public synchronized void release() {
		// Drops a pending delayed ad start first, even when no player exists.
		handler.removeCallbacksAndMessages(null);
		if (mPlayer != null)
		{
			FSLogcat.e(TAG, "IFSPlayer release enter");
			// The failure report and the HEVC block totals read from the current player, so they
			// run before it is released; the report is sent on every release, with an error code
			// of zero when no error was recorded.
			if (!mIsReportLive) {
				FSPlayerReporter.reportPlayFailed(mPath, mErrPotion, mErrorCode, mPlayerType);
			}
			// The block totals are only read for PLAYER_TYPE_HEVC, which is always started with
			// the soft player, so the cast holds.
			if (FSPlayerReporter.PLAYER_TYPE_HEVC == mPlayerType) {
				mCallback.onHevcBlock(this, 1 ,((FSSoftPlayer) mPlayer).getTotalBlockTime() / 1000, ((FSSoftPlayer) mPlayer).getTotalBlockTimes());
			}
			FSLogcat.e(TAG, "IFSPlayer release enter 2");
			mPlayer.release();
			FSLogcat.e(TAG, "IFSPlayer release enter 3");
			mPlayer = null;
			// Only these fields are reset; mPath, mErrPotion, mHisLoc, the type and the restart
			// count survive, so onPrepared and onError can restart the same stream.
			mState = STATE_IDLE;
			mErrorCode = 0;
			mVideoWidth = 0;
			mVideoHeight = 0;
			mBuffPosition = 0;
			FSLogcat.e(TAG, "IFSPlayer release exit");
		}
	}

	@Override
	public synchronized void changeVideoSize(int width, int height) {
		// Resizing is passed on only to a soft player; otherwise the call is ignored.
		if (null == mPlayer || !mPlayer.isSoftPlayer())
			return;

		FSLogcat.e(TAG, "IFSPlayer changeVideoSize enter:width=" + width + ",height=" + height);
		mPlayer.changeVideoSize(width, height);
	}

	@Override
	public synchronized void setDisplay(SurfaceHolder sh) {
		if (mPlayer != null) {
			FSLogcat.e(TAG, "IFSPlayer setDisplay enter");
			mPlayer.setDisplay(sh);
			mPlayer.setScreenOnWhilePlaying(true);	
		}
		
	}

	@Override
	public synchronized int getVideoWidth() {
		// A size from onVideoSizeChanged is cached; until one arrives, a prepared player is asked
		// directly and its answer is not cached.
		if (0 == mVideoWidth && (mState >= STATE_PREPARED && mState <= STATE_PAUSED)) {
			return null != mPlayer ? mPlayer.getVideoWidth() : mVideoWidth;
		}
		
		return mVideoWidth;
	}

	@Override
	public synchronized int getVideoHeight() {
		if (0 == mVideoHeight && (mState >= STATE_PREPARED && mState <= STATE_PAUSED)) {
			return null != mPlayer ? mPlayer.getVideoHeight() : mVideoHeight;
		}
		
		return mVideoHeight;
	}

	@Override
	public synchronized int getDuration() {

		// Outside prepared through paused this returns 0, so callers cannot tell an unprepared
		// stream from a zero-length one.
		if (mState < STATE_PREPARED || mState > STATE_PAUSED)
			return 0;
		
		return mPlayer != null ? mPlayer.getDuration() : 0;
	}

	@Override
	public synchronized int getCurrentPosition() {

		int curPos = 0;
		// A soft player also reports position in the error state, which lasts only while onError
		// waits on the host's onError.
		if ((mState >= STATE_PREPARED && mState <= STATE_PAUSED) || (STATE_ERROR == mState && isSoftPlayer())) {
			if (null == mPlayer) {
				return curPos;
			}
			if (INVALID_SEEK_POS != mSeekPos) {
				return mSeekPos;
			}
			
			curPos = mPlayer.getCurrentPosition();
			// Negative positions from the player are reported as 0.
			curPos = (curPos < 0) ? 0 : curPos;
		}
		
		return curPos;
	}	

	@Override
	public synchronized boolean isPlaying() {
		// The underlying player is asked only in the playing state; otherwise the result is false
		// without touching it.
		if (mState == STATE_PLAYING) {
			return mPlayer.isPlaying();
		}
		
		return false;
	}

	@Override
	public synchronized boolean isSoftPlayer() {
		return (null != mPlayer) ? mPlayer.isSoftPlayer() : false;
	}

	@Override
	public synchronized int getBuffedPositon() {
		return mBuffPosition;
	}

	@Override
	public synchronized boolean isError() {
		return STATE_ERROR == mState;
	}
	
	/**
	 * Static and passed straight to UMediaPlayer, so it is not tied to this instance.
	 */
	public static void setHevcBlockQuota(int blockTime, int blockTimes) {
		UMediaPlayer.setBlockQuota(blockTime, blockTimes);
	}
	//---------------------------------------------------------------------
	//implements FSPlayerCallbackBase
	@Override
	public synchronized void onPrepared(Object player) {
		
		// Each callback first checks that the sender is the current player, so late events from a
		// released player are ignored.
		if (mPlayer != player)
			return;
		try{
			FSLogcat.e(TAG, "onPrepared:mErrPotion=" + mErrPotion + " mHisLoc=" + mHisLoc +
					" mPlayer.getDuration()=" + mPlayer.getDuration());
			// A zero duration is treated as a failed prepare and playback restarts on the same kind
			// of player, type and history location, within the system player's retry budget. A live
			// stream has no duration, so it is not restarted; nor is any stream once the budget is
			// spent, and it goes on as prepared.
			if (0 == mPlayer.getDuration() && FSPlayerReporter.PLAYER_TYPE_LIVE != mPlayerType
					&& mSysMediaPlayerErrorTime++ < SYS_MEDIAPLAYER_ERROR_TIMES) {
				boolean isSoftPlayer = isSoftPlayer();
				release();
				play(isSoftPlayer, mPath, mCallback.getDisplay_2(), mHisLoc, null);
				return;
			}
			
			// Example: a system player fails at position 30000 while playing; onError stores 30000
			// and recreates the player. Here, if the new duration is at least 30000, it seeks
			// there, and the prepared report waits for onSeekComplete.
			if (mErrPotion > 0 && mPlayer.getDuration() >= mErrPotion) {
				mCallback.seekData(mErrPotion);
				mPlayer.seekTo(mErrPotion);	
				return;
			}
			
			if (mHisLoc > 0 && mPlayer.getDuration() >= mHisLoc) {
				FSLogcat.d("playHistory", "FSPlay onPrepared mHisLoc position="+mHisLoc);
				mCallback.seekData(mHisLoc);
				mPlayer.seekTo(mHisLoc);
				return;
			}		
			
			// A stored position beyond the duration is dropped without a seek, and prepared is
			// reported directly.
			FSLogcat.e(TAG, "onPrepared");
			mHisLoc = 0;
			mErrPotion = 0;
			mState = STATE_PREPARED;
			mCallback.onPrepared(this);
		} catch (Exception e) {
			FSLogcat.e(TAG, "Exception onPrepared:" + e);
		}
	}

	@Override
	public boolean onInfo(Object player, int what, int arg1) {
		if (mPlayer != player)
			return false;
		try{
			FSLogcat.e(TAG, "onInfo: what =" + what + " start");
			// The host's answer is returned to the sender; the result is false when the sender is
			// stale or the host throws.
			boolean res = mCallback.onInfo(this, what, arg1);
			FSLogcat.e(TAG, "onInfo: what =" + what + " end");
			return res;
		} catch (Exception e) {
			FSLogcat.e(TAG, "Exception onInfo:" + e);
		}
		
		return false;
	}

	@Override
	public synchronized boolean onError(Object player, int framework_err,
			int impl_err) {

		FSLogcat.d("HEVC", "播放遇到错误 what" + framework_err+"  extra " +impl_err);
		
		// This code returns true for any sender, even a released player, before the identity
		// check.
		if (framework_err == -11200) {
			return true;
		}
		
		if (mPlayer != player)
			return false;
		
		try {
			FSLogcat.e(TAG, "onError: Soft=" + ((isSoftPlayer()) ? "Yes" : "No") + " mErrorCode=" + mErrorCode +
					" what=" + framework_err + " extra=" + impl_err);
			
			// For a soft player, codes from -10499 to -10000 are consumed without changing state
			// or telling the host.
			if (framework_err >= -10499 && framework_err <= -10000
					&& isSoftPlayer()) {
				// Do nothing for framework player
				return true;
			}
			
			// live playback: network disconnected check
			if (FSPlayerReporter.PLAYER_TYPE_LIVE == mPlayerType && -11102 == framework_err) {
				// The live stream is reported at most once and left as it is, with no release or
				// retry.
				FSLogcat.e(TAG, "Live Play ERROR_SOFT_PLAYER_NETWORK_DISCONNECTED_CHECK received");
				if (!mIsReportLive) {
					FSPlayerReporter.reportPlayFailed(mPath, mErrPotion, framework_err, FSPlayerReporter.PLAYER_TYPE_LIVE);
					mIsReportLive = true;
				}
				return true;
			}
			
			// Stored before release so that release's failure report carries this code.
			mErrorCode = framework_err;			
			if (!isSoftPlayer()){
				// For the system player the failure point is the history position until prepared,
				// and the live position after that, so a retry resumes where playback stopped.
				mErrPotion = mHisLoc;
				if (mState >= STATE_PREPARED)
				{
					mErrPotion = getCurrentPosition();
				}
			}
			else 
			 {
				mErrPotion = getCurrentPosition();				 
			 }
			
			
			if (isSoftPlayer()){
				
				FSLogcat.d("HEVC", "播放遇到错误 当前已经使用软解播放器，提示错误");
				// The error state holds only while the host's onError runs; release then sets it
				// back to idle, so isError is false afterward.
				mState = STATE_ERROR;
				boolean ret = mCallback.onError(this, framework_err, impl_err);
				release();
				return ret;
			}
			else{
				
				FSLogcat.e(TAG, "IFSPlayer release system player");
				release();
				
				// If the host is paused, the error is passed on and no retry is made; the player
				// stays released.
				if (mCallback.isPaused()) {
					mCallback.onError(this, framework_err, impl_err);
					return true;
				}
			 
				// The retry budget is checked before the increment, so the system player is
				// recreated for counts 0 through 4, five retries in all, less any zero-duration
				// restarts onPrepared has made. Code -10501 skips the retries and goes straight to
				// the soft player.
				if (framework_err != -10501 && mSysMediaPlayerErrorTime <= SYS_MEDIAPLAYER_ERROR_TIMES) {
					
					if(mSysMediaPlayerErrorTime <= SYS_MEDIAPLAYER_ERROR_TIMES){
						FSLogcat.d("HEVC", "播放遇到错误 不超过4次继续使用硬解播放器");
						// The replacement is built before mPlayerType changes; from here the
						// stream, for example an ad, is reported with the system type.
						play(false, mPath, mCallback.getDisplay_2(), mHisLoc, null);
						mPlayerType = FSPlayerReporter.PLAYER_TYPE_SYS;
						mSysMediaPlayerErrorTime++;
						FSLogcat.d("HEVC", "播放遇到错误，使用硬解次数：" + mSysMediaPlayerErrorTime);
						
					}

				} else {
					FSLogcat.d("HEVC", "播放遇到错误 ,尝试硬解4次之后切换软解播放器");
					// Reached for code -10501 or once the retry count exceeds the limit; the
					// stream continues on the soft player and is reported with the soft type.
					play(true, mPath, mCallback.getDisplay_2(), mHisLoc, null);
					mPlayerType = FSPlayerReporter.PLAYER_TYPE_SOFT;
				}
					
			}
		} catch (Exception e) {
			FSLogcat.e(TAG, "Exception onError:" + e);
		}
		
		return false;
	}

	@Override
	public synchronized void onSeekComplete(Object player) {
		
		if (mPlayer != player)
			return;
		try{
			FSLogcat.e(TAG, "onSeekComplete:mErrPotion=" + mErrPotion + " mHisLoc=" + mHisLoc);
			// Both positions zero means a user seek, which is forwarded as is; otherwise this
			// completes the resume seek from onPrepared, and prepared is reported only now.
			mSeekPos = INVALID_SEEK_POS;
			if (0 == mErrPotion && 0 == mHisLoc) {
				mCallback.onSeekComplete(this);
				return;
			}
			
			if (mErrPotion > 0) {
				mErrPotion = 0;
				// After an error resume, the host also receives buffering end before prepared.
				mCallback.onInfo(this, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
				FSLogcat.e(TAG, "onSeekComplete:onPrepared");
				mState = STATE_PREPARED;
				mCallback.onPrepared(this);
			}
			else
			{
				mHisLoc = 0;
				FSLogcat.e(TAG, "onSeekComplete:onPrepared");
				mState = STATE_PREPARED;
				mCallback.onPrepared(this);
			}
		} catch (Exception e) {
			FSLogcat.e(TAG, "Exception onSeekComplete:" + e);
		}
	}

	@Override
	public void onCompletion(Object player) {
		
		if (mPlayer != player)
			return;
		try{
			FSLogcat.e(TAG, "onCompletion");
			// At the end the stream is no longer playing; like a paused one it takes start again.
			mState = STATE_PAUSED;
			mCallback.onCompletion(this);
		} catch (Exception e) {
			FSLogcat.e(TAG, "Exception onCompletion:" + e);
		}
	}

	@Override
	public void onBufferingUpdate(Object player, int buffed_position) {
		
		if (mPlayer != player)
			return;
		try{
			// Kept for getBuffedPositon until release resets it to zero.
			mBuffPosition = buffed_position;
			mCallback.onBufferingUpdate(this, buffed_position);
		} catch (Exception e) {
			FSLogcat.e(TAG, "Exception onBufferingUpdate:" + e);
		}
	}

	@Override
	public void onVideoSizeChanged(Object player, int width, int height) {
		if (mPlayer != player)
			return;
		try {
			// Cached for getVideoWidth and getVideoHeight until release resets them to zero.
			mVideoWidth = width;
			mVideoHeight = height;
			FSLogcat.d(TAG, "onVideoSizeChanged: width=" + width + "height=" + height + " start");
			mCallback.onVideoSizeChanged(this, width, height);
			FSLogcat.d(TAG, "onVideoSizeChanged: width=" + width + "height=" + height + " end");
		} catch (Exception e) {
			FSLogcat.e(TAG, "Exception onVideoSizeChanged:" + e);
		}
	}

	@Override
	public void onCached(Object player, int bOk, String playurl, String path) {
		
		if (mPlayer != player)
			return;
		try {
			FSLogcat.e(TAG, "onCached:cache=" + ((bOk == 1) ? "ok" : "failed") 
					+ ",path=" + playurl + ",localCachePath=" + path);
			mCallback.onCached(this, bOk, playurl, path);
		} catch (Exception e) {
			FSLogcat.e(TAG, "Exception onCached:" + e);
		} 
		
	}

	@Override
	public void onHevcBlock(Object player) {
		if (mPlayer != player)
			return;
		try {
			FSLogcat.e(TAG, "onHevcBlock:");
			// Only HEVC streams forward block events, with 0 in each number; release sends the
			// totals with 1 as the second argument.
			if (FSPlayerReporter.PLAYER_TYPE_HEVC == mPlayerType) {
				FSLogcat.d("HEVC", "Player onHevcBlock !");
				mCallback.onHevcBlock(this, 0, 0, 0);
			}
		} catch (Exception e) {
			FSLogcat.e(TAG, "Exception onHevcBlock:" + e);
		}
		
	}

	@Override
	public boolean isBottomPlayerPrepared() {
		// True from prepared onward, including playing and paused; idle and error count as not
		// prepared.
		return (null != mPlayer && mState >= STATE_PREPARED);
	}

	@Override
	public void changeRate(float speed) {
		// mPlayer is read once into a local, so a release on another thread between the check and
		// the call cannot lead to a null dereference in this unsynchronized method.
		IFSPlayerBase player = mPlayer;
		if (player != null) {
			player.changeRate(speed);
		}
	}
}
