package com.nornezo.flowssp.videoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Stand-in for the Wasu ad SDK's video ad view: a platform VideoView (the host's media player)
 * that plays the ad address once and reports its events to the IVideoPlayer listener.
 */
public class VideoPlayer extends FrameLayout {

    private VideoView mVideoView;
    private IVideoPlayer mListener;
    private boolean mPrepared = false;
    private boolean mShowCountDown = false;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mListener != null) {
                    mListener.onPreparedCompletion();
                }
                play();
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mListener != null) {
                    mListener.onPlayCompletion();
                }
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mListener != null) {
                    if (mPrepared) {
                        mListener.onPlayError();
                    } else {
                        mListener.onPreparedError();
                    }
                }
                return true;
            }
        });
    }

    /** Whether the ad shows its count-down (the host layout draws it). */
    public void setcdView(boolean showCountDown) {
        mShowCountDown = showCountDown;
    }

    public void setVideoPlayerListenter(IVideoPlayer listener) {
        mListener = listener;
    }

    public void setVideoViewVisiable(int visibility) {
        mVideoView.setVisibility(visibility);
    }

    public void setPlayData(String url) {
        mPrepared = false;
        if (mListener != null) {
            mListener.onPreparedStart();
        }
        mVideoView.setVideoURI(Uri.parse(url));
    }

    public void play() {
        if (!mPrepared) {
            return;
        }
        mVideoView.start();
        if (mListener != null) {
            mListener.onPlayStart();
        }
    }

    public void pause() {
        mVideoView.pause();
    }

    public void release() {
        mVideoView.stopPlayback();
        mPrepared = false;
    }
}
