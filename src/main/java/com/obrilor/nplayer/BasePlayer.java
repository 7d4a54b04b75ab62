/*
 * Adapts android.media.MediaPlayer's listener interfaces to one IMediaPlayerCallback. Every
 * listener field forwards its event to mCallback inside a try block, so an Exception thrown by the
 * callback is logged through FSLogcat and does not reach the MediaPlayer that dispatched the
 * event. The prepared, completion and error listeners also write a state code into the volatile
 * mState before forwarding, so subclasses can read the last lifecycle event they saw.
 */
package com.obrilor.nplayer;

import android.media.MediaPlayer;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.nplayer.iplay.IMediaPlayerCallback;

public class BasePlayer {

    protected static String TAG = "BasePlayer";

    /**
     * Set by the constructor and read by every listener; if it is null, each forward throws inside
     * its try block and only a log entry results.
     */
    protected IMediaPlayerCallback mCallback;

    protected MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {

            // prepared
            mState = 3;
            // mState is written before the callback runs, so the callback and any reader already
            // see the prepared state during onPrepared.
            try {

                mCallback.onPrepared(mp);
                FSLogcat.d(TAG, "onPrepared");
            } catch (Exception e) {

                FSLogcat.e(TAG, "onPrepared", e);
            }
        }
    };

    protected MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {

            // completed
            mState = 7;
            try {

                mCallback.onCompletion(mp);
                FSLogcat.d(TAG, "onCompletion");
            } catch (Exception e) {

                FSLogcat.e(TAG, "onCompletion", e);
            }
        }
    };

    protected MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

            try {

                mCallback.onVideoSizeChanged(mp, width, height);
                FSLogcat.d(TAG, "onVideoSizeChanged width-->" + width + "  height-->" + height);
            } catch (Exception e) {

                FSLogcat.e(TAG, "onVideoSizeChanged", e);
            }
        }
    };

    protected MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {

        @Override
        public void onSeekComplete(MediaPlayer mp) {

            try {

                mCallback.onSeekComplete(mp);
                FSLogcat.d(TAG, "onSeekComplete");
            } catch (Exception e) {

                FSLogcat.e(TAG, "onSeekComplete", e);
            }
        }
    };

    protected MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {

            FSLogcat.d(TAG, "onError  what-->" + what + "  extra-->" + extra + "  mCallback-->" + mCallback);
            // error
            mState = 9;
            // map player-specific error codes to the app's own codes
            if (what == 1101) {

                // With this mapping, 1101 reaches the callback as -11100 and 1102 as -11102; every
                // other code is passed on unchanged, with extra untouched.
                what = -11100;
            } else if (what == 1102) {

                what = -11102;
            }
            // Returns the callback's verdict on whether the error was handled; if the callback
            // throws, the exception is logged and false is returned below.
            try {

                return mCallback.onError(mp, what, extra);
            } catch (Exception e) {

                FSLogcat.e(TAG, "onError", e);
            }
            return false;
        }
    };

    protected MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {

            try {

                FSLogcat.d(TAG, "onInfo  what-->" + what + "  extra-->" + extra);
                return mCallback.onInfo(mp, what, extra);
            } catch (Exception e) {

                FSLogcat.e(TAG, "onInfo", e);
            }
            return false;
        }
    };

    /**
     * Passes the percent through as received; only failures are logged here.
     */
    protected MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {

            try {

                mCallback.onBufferingUpdate(mp, percent);

            } catch (Exception e) {

                FSLogcat.e(TAG, "onBufferingUpdate", e);
            }
        }
    };

    /**
     * Holds 0 until a listener writes 3, 7 or 9 from the prepared, completion or error event. It
     * is volatile so a listener's write is visible to readers on other threads.
     */
    protected volatile int mState = 0;

    public BasePlayer(IMediaPlayerCallback callback) {

        mCallback = callback;
        FSLogcat.d(TAG, "mCallback-->" + mCallback);
    }
}
