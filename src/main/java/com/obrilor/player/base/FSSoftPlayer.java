/*
 * Wraps a UMediaPlayer behind the IFSPlayerBase interface and relays its events to a single
 * FSPlayerCallbackBase. The constructor creates the player, routes its audio to the music stream
 * and registers this object for every listener. Commands pass down through the wrapper to the
 * player. Prepared, info, error, seek, completion, buffering, size, cache and HEVC-block events
 * come back up to the callback, which is given this wrapper as the player. Most commands and every
 * event handler wrap their work in try/catch and log failures instead of throwing. Two flags
 * shared by onError and onCompletion stop further errors and completions once one has been
 * reported.
 */
package com.obrilor.player.base;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.SurfaceHolder;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.player.natives.UMediaPlayer;

/**
 * Implementing the platform MediaPlayer listeners and the two UMediaPlayer-specific ones lets one
 * instance be registered for every event. The MediaPlayer argument each handler receives is
 * ignored, and this wrapper is passed to the callback instead.
 */
public class FSSoftPlayer implements IFSPlayerBase, MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener,
        UMediaPlayer.OnCachedListener, UMediaPlayer.OnHevcBlockListener {

    private static final String TAG = "FSSoftPlayer";

    /**
     * Created once in the constructor and not reassigned in this class. The command and query
     * methods check it for null, doing nothing or returning 0 or false when it is missing.
     */
    private UMediaPlayer mPlayer;
    /**
     * Receives every relayed event, always with this wrapper as the source player rather than the
     * underlying UMediaPlayer.
     */
    private FSPlayerCallbackBase mCallback;

    /**
     * Set by onCompletion and onError respectively, and never cleared in this class. Together they
     * gate both handlers, so once either terminal event has been delivered, later errors and
     * completions are swallowed.
     */
    private boolean mOnCompleted = false;
    private boolean mOnError = false;

    public FSSoftPlayer(FSPlayerCallbackBase callback) {
        FSPlayerUtil.playerLog(this, "FSSoftPlayer enter");

        this.mCallback = callback;
        this.mPlayer = new UMediaPlayer();
        // The audio stream type is set here, before any data source is given to the player.
        this.mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // These registrations are what route every event, including the UMediaPlayer-only cache
        // and HEVC-block ones, into the handlers further down.
        this.mPlayer.setOnPreparedListener(this);
        this.mPlayer.setOnInfoListener(this);
        this.mPlayer.setOnVideoSizeChangedListener(this);
        this.mPlayer.setOnSeekCompleteListener(this);
        this.mPlayer.setOnBufferingUpdateListener(this);
        this.mPlayer.setOnErrorListener(this);
        this.mPlayer.setOnCompletionListener(this);
        this.mPlayer.setOnCachedListener(this);
        this.mPlayer.setOnHevcBlockListener(this);

        FSPlayerUtil.playerLog(this, "FSSoftPlayer exit");
    }

    @Override
    public void setTimeout(int type, int timeout) {
        FSPlayerUtil.playerLog(this, "setTimeout enter");

        if (mPlayer != null) {
            mPlayer.setTimeout(type, timeout);
        }

        FSPlayerUtil.playerLog(this, "setTimeout exit");
    }

    /**
     * Returns 0 on success, and also 0 when there is no player. Returns -1 when
     * UMediaPlayer.setDataSource throws.
     */
    @Override
    public int setDatasource(String url) {
        FSPlayerUtil.playerLog(this, "setDatasource enterr > " + url);

        if (mPlayer != null) {
            try {
                FSPlayerUtil.playerLog(this, "mPlayer.setDataSource");

                // The one-argument form passes null as the second argument, where the overload
                // below passes its ip parameter.
                mPlayer.setDataSource(url, null);
            } catch (Exception e) {
                FSPlayerUtil.playerLog(this, "setDatasource2 Exception setDatasouce:" + e);
                // This failure goes straight to the callback with code -11300 instead of through
                // onError, so it does not set mOnError, and a later error or completion can still
                // be reported.
                mCallback.onError(this, -11300, 0);
                return -1;
            }
        }

        FSPlayerUtil.playerLog(this, "setDatasource exit");
        return 0;
    }

    /**
     * Follows the same flow and return codes as the one-argument version, but also hands the ip
     * string to the player. It is not declared on IFSPlayerBase, so callers need the concrete
     * type.
     */
    public int setDatasource(String msyphd, String ip) {
        FSPlayerUtil.playerLog(this, "setDatasource2 enter > " + msyphd);

        if (mPlayer != null) {
            try {
                FSPlayerUtil.playerLog(this, "mPlayer.setDataSource");

                mPlayer.setDataSource(msyphd, ip);
            } catch (Exception e) {
                FSPlayerUtil.playerLog(this, "setDatasource2 Exception setDatasouce:" + e);
                mCallback.onError(this, -11300, 0);
                return -1;
            }
        }

        FSPlayerUtil.playerLog(this, "setDatasource2 exit");
        return 0;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        FSPlayerUtil.playerLog(this, "setDisplay enter");

        if (mPlayer != null) {
            try {
                FSPlayerUtil.playerLog(this, "mPlayer.setDisplay");

                mPlayer.setDisplay(holder);
            } catch (Exception e) {
                FSLogcat.e(TAG, "setDisplay Exception setDisplay:" + e);
            }
        }

        FSPlayerUtil.playerLog(this, "setDisplay exit");
    }

    @Override
    public void setScreenOnWhilePlaying(boolean on) {
        FSPlayerUtil.playerLog(this, "setScreenOnWhilePlaying enter");

        if (mPlayer != null) {
            try {
                FSPlayerUtil.playerLog(this, "mPlayer.setScreenOnWhilePlaying");

                mPlayer.setScreenOnWhilePlaying(on);
            } catch (Exception e) {
                FSLogcat.e(TAG, "setScreenOnWhilePlaying Exception setScreenOnWhilePlaying:" + e);
            }
        }

        FSPlayerUtil.playerLog(this, "setScreenOnWhilePlaying exit");
    }

    /**
     * Readiness arrives later through onPrepared. An exception thrown here is only logged, so a
     * caller waiting for onPrepared gets no signal of a synchronous failure.
     */
    @Override
    public void prepareAsync() {
        FSPlayerUtil.playerLog(this, "prepareAsync enter");

        if (mPlayer != null) {
            try {
                FSPlayerUtil.playerLog(this, "mPlayer.prepareAsync");

                mPlayer.prepareAsync();
            } catch (Exception e) {
                FSLogcat.e(TAG, "prepareAsync Exception prepareAsync:" + e);
            }
        }

        FSPlayerUtil.playerLog(this, "prepareAsync exit");
    }

    /**
     * Here and in pause, seekTo, stop and release, exceptions from the player are logged and
     * swallowed, so the caller cannot tell whether the command took effect.
     */
    @Override
    public void start() {
        FSPlayerUtil.playerLog(this, "start enter");

        if (mPlayer != null) {
            try {
                FSPlayerUtil.playerLog(this, "mPlayer.start");

                mPlayer.start();
            } catch (Exception e) {
                FSPlayerUtil.playerLog(this, "start Exception start:" + e);
            }
        }

        FSPlayerUtil.playerLog(this, "start exit");
    }

    @Override
    public void pause() {
        FSPlayerUtil.playerLog(this, "pause enter");

        if (mPlayer != null) {
            try {
                FSPlayerUtil.playerLog(this, "mPlayer.pause");

                mPlayer.pause();
            } catch (Exception e) {
                FSPlayerUtil.playerLog(this, "pause: Exception pause:" + e);
            }
        }

        FSPlayerUtil.playerLog(this, "pause exit");
    }

    /**
     * Completion of the seek is reported separately through onSeekComplete.
     */
    @Override
    public void seekTo(int msec) {
        FSPlayerUtil.playerLog(this, "seekTo enter > " + msec);

        if (mPlayer != null) {
            try {
                FSPlayerUtil.playerLog(this, "mPlayer.seekTo");

                mPlayer.seekTo(msec);
            } catch (Exception e) {
                FSPlayerUtil.playerLog(this, "seekTo Exception seekTo:" + e);
            }
        }

        FSPlayerUtil.playerLog(this, "seekTo exit");
    }

    @Override
    public void stop() {
        FSPlayerUtil.playerLog(this, "stop enter");

        if (mPlayer != null) {
            try {
                FSPlayerUtil.playerLog(this, "stop mPlayer.stop");

                mPlayer.stop();
            } catch (Exception e) {
                FSPlayerUtil.playerLog(this, "stop Exception stop:" + e);
            }
        }

        FSPlayerUtil.playerLog(this, "stop exit");
    }

    @Override
    public void release() {
        FSPlayerUtil.playerLog(this, "release enter");

        if (mPlayer != null) {
            try {
                FSPlayerUtil.playerLog(this, "mPlayer.release");

                mPlayer.release();
            } catch (Exception e) {
                FSPlayerUtil.playerLog(this, "release Exception release:" + e);
            }
        }

        FSPlayerUtil.playerLog(this, "release enter");
    }

    /**
     * Before the size is passed down, the height is reduced by one when the helper below matches.
     * For example, a 1920x1080 request on the matching device becomes 1920x1079, while every other
     * size or device passes through unchanged.
     */
    @Override
    public void changeVideoSize(int width, int height) {
        FSPlayerUtil.playerLog(this, "changeVideoSize enter > " + width + "*" + height);

        if (mPlayer != null) {
            try {
                if (_isFullScreenOfRedmiNote2(width, height)) {
                    height = height - 1;
                }

                FSPlayerUtil.playerLog(this, "mPlayer.changeVideoSize");

                mPlayer.changeVideoSize(width, height);
            } catch (Exception e) {
                FSPlayerUtil.playerLog(this, "changeVideoSize Exception changeVideoSize:" + e);
            }
        }

        FSPlayerUtil.playerLog(this, "changeVideoSize exit");
    }

    /**
     * The body is empty, so rate changes have no effect on this player.
     */
    @Override
    public void changeRate(float rate) {
    }

    /**
     * Returns true only when Build.MODEL and Build.VERSION.RELEASE both match the given strings,
     * compared case-insensitively, and the size is exactly 1920 by 1080. Each check that fails
     * returns false at once.
     */
    private boolean _isFullScreenOfRedmiNote2(int videoWidth, int videoHeight) {
        if (!Build.MODEL.equalsIgnoreCase("Redmi Note 2")) {
            return false;
        }

        if (!Build.VERSION.RELEASE.equalsIgnoreCase("5.0.2")) {
            return false;
        }

        if (videoWidth != 1920 || videoHeight != 1080) {
            return false;
        }

        return true;
    }

    /**
     * This getter and the other queries return the player's value, or 0 (false for isPlaying) when
     * there is no player, and they do not catch exceptions.
     */
    @Override
    public int getVideoWidth() {
        FSPlayerUtil.playerLog(this, "getVideoWidth enter");

        if (mPlayer != null) {
            int width = mPlayer.getVideoWidth();

            FSPlayerUtil.playerLog(this, "getVideoWidth exit > " + width);
            return width;
        }

        FSPlayerUtil.playerLog(this, "getVideoWidth exit > 0");
        return 0;
    }

    @Override
    public int getVideoHeight() {
        FSPlayerUtil.playerLog(this, "getVideoHeight enter");

        if (mPlayer != null) {
            int height = mPlayer.getVideoHeight();

            FSPlayerUtil.playerLog(this, "getVideoHeight exit > " + height);
            return height;
        }

        FSPlayerUtil.playerLog(this, "getVideoHeight exit > 0");
        return 0;
    }

    /**
     * This method and getTotalBlockTime are not declared on IFSPlayerBase. Each forwards to the
     * UMediaPlayer method of the same name.
     */
    public int getTotalBlockTimes() {
        FSPlayerUtil.playerLog(this, "getTotalBlockTimes enter");

        if (mPlayer != null) {
            int times = mPlayer.getTotalBlockTimes();

            FSPlayerUtil.playerLog(this, "getTotalBlockTimes exit > " + times);
            return times;
        }

        FSPlayerUtil.playerLog(this, "getTotalBlockTimes exit > 0");
        return 0;
    }

    public int getTotalBlockTime() {
        FSPlayerUtil.playerLog(this, "getTotalBlockTime enter");

        if (mPlayer != null) {
            int times = mPlayer.getTotalBlockTime();

            FSPlayerUtil.playerLog(this, "getTotalBlockTime exit > " + times);
            return times;
        }

        FSPlayerUtil.playerLog(this, "getTotalBlockTime exit > 0");
        return 0;
    }

    @Override
    public int getDuration() {
        FSPlayerUtil.playerLog(this, "getDuration enter");

        if (mPlayer != null) {
            int duration = mPlayer.getDuration();

            FSPlayerUtil.playerLog(this, "getDuration exit > " + duration);
            return duration;
        }

        FSPlayerUtil.playerLog(this, "getDuration exit > 0");
        return 0;
    }

    /**
     * Unlike the other queries, this one writes nothing to the log.
     */
    @Override
    public int getCurrentPosition() {
        if (mPlayer != null) {
            return mPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        FSPlayerUtil.playerLog(this, "isPlaying enter");

        if (mPlayer != null) {
            boolean isplaying = mPlayer.isPlaying();

            FSPlayerUtil.playerLog(this, "isPlaying exit > " + isplaying);
            return isplaying;
        }

        FSPlayerUtil.playerLog(this, "isPlaying exit > 0");
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            FSPlayerUtil.playerLog(this, "onPrepared enter");

            mCallback.onPrepared(this);
        } catch (Exception e) {
            FSPlayerUtil.playerLog(this, "onPrepared Exception onPrepared:" + e);
        }

        FSPlayerUtil.playerLog(this, "onPrepared exit");
    }

    /**
     * Returns the callback's result, or false when the callback throws.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        boolean result = false;

        try {
            FSPlayerUtil.playerLog(this, "onInfo enter");

            result = mCallback.onInfo(this, what, extra);

            FSPlayerUtil.playerLog(this, "onInfo exit > " + result);
        } catch (Exception e) {
            FSPlayerUtil.playerLog(this, "onInfo Exception onInfo:" + e);
            FSPlayerUtil.playerLog(this, "onInfo exit");
        }

        return result;
    }

    /**
     * Synchronized on this wrapper, like onCompletion, so the check and update of the two shared
     * flags cannot interleave between the handlers.
     */
    @Override
    synchronized public boolean onError(MediaPlayer mp, int what, int extra) {

        try {
            FSPlayerUtil.playerLog(this, "onError enter > " + what);

            // The two network-disconnect message ids are rewritten to -11100 and -11102 before
            // reporting. Any other code, and extra, pass through unchanged.
            if (what == UMediaPlayer.MsgID.MEDIA_INFO_NETWORK_DISCONNECTED) {
                what = -11100;
            } else if (what == UMediaPlayer.MsgID.MEDIA_INFO_NETWORK_DISCONNECTED_CHECK) {
                what = -11102;
            }

            // only the first error or completion is reported
            if (!mOnError && !mOnCompleted) {
                // The flag is set before the callback runs, so later errors and completions stay
                // suppressed even if the callback throws.
                mOnError = true;

                boolean result = mCallback.onError(this, what, extra);

                FSPlayerUtil.playerLog(this, "onError exit > " + result);
                return result;
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, "Exception onError:" + e);
        }

        FSPlayerUtil.playerLog(this, "onError exit");
        // Reached when the report was suppressed by the flags or the callback threw; both cases
        // return false.
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        try {
            FSPlayerUtil.playerLog(this, "onSeekComplete enter");

            mCallback.onSeekComplete(this);

            FSPlayerUtil.playerLog(this, "onSeekComplete exit");
        } catch (Exception e) {
            FSPlayerUtil.playerLog(this, "onSeekCompleteException onSeekComplete:" + e);
        }
    }

    @Override
    synchronized public void onCompletion(MediaPlayer mp) {
        try {
            FSPlayerUtil.playerLog(this, "onCompletion enter");

            if (!mOnError && !mOnCompleted) {
                FSPlayerUtil.playerLog(this, "mCallback.onCompletion");
                mCallback.onCompletion(this);

                // Set only after the callback returns. If the callback throws, the exception is
                // caught and mOnCompleted stays false, so a later error or completion can still be
                // delivered.
                mOnCompleted = true;
            }
        } catch (Exception e) {
            FSPlayerUtil.playerLog(this, "onCompletion Exception onCompletion:" + e);
        }

        FSPlayerUtil.playerLog(this, "onCompletion exit");
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        try {
            FSPlayerUtil.playerLog(this, "onBufferingUpdate enter");

            mCallback.onBufferingUpdate(this, percent);
        } catch (Exception e) {
            FSPlayerUtil.playerLog(this, "onBufferingUpdate Exception onBufferingUpdate:" + e);
        }

        FSPlayerUtil.playerLog(this, "onBufferingUpdate exit");
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        try {
            FSPlayerUtil.playerLog(this, "onVideoSizeChanged enter > " + width + "*" + height);

            mCallback.onVideoSizeChanged(this, width, height);
        } catch (Exception e) {
            FSPlayerUtil.playerLog(this, "onVideoSizeChanged Exception onVideoSizeChanged:" + e);
        }

        FSPlayerUtil.playerLog(this, "onVideoSizeChanged exit");
    }

    @Override
    public void onCached(int version, String url, String path) {
        try {
            FSPlayerUtil.playerLog(this, "onVideoSizeChanged enter");

            mCallback.onCached(this, version, url, path);
        } catch (Exception e) {
            FSPlayerUtil.playerLog(this, "onVideoSizeChanged Exception onCached:" + e);
        }

        FSPlayerUtil.playerLog(this, "onVideoSizeChanged exit");
    }

    @Override
    public void onHevcBlock() {
        try {
            FSPlayerUtil.playerLog(this, "onHevcBlock enter");

            mCallback.onHevcBlock(this);
        } catch (Exception e) {
            FSPlayerUtil.playerLog(this, "onHevcBlock Exception onHevcBlock:" + e);
        }

        FSPlayerUtil.playerLog(this, "onHevcBlock exit");
    }

    @Override
    public boolean isSoftPlayer() {
        return true;
    }
}
