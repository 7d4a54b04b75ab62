package com.nornezo.videoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.media.IMediaPlayer;
import com.media.IMediaPlayerListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Wasu SDK's video view: the platform VideoView (the host's media player), with
 * its events handed to the SDK's listener types.
 */
public class VideoViewInternal extends VideoView implements IVideoView, IMediaPlayer {

    private final Map<String, Object> mConfig = new HashMap<String, Object>();
    private IMediaPlayerListener.OnStateListener mStateListener;
    private ScaleType mScaleType = ScaleType.fitCenter;
    private PreferPlayer mPreferPlayer = PreferPlayer.DEFAULT;
    private int mVideoWidth;
    private int mVideoHeight;

    public VideoViewInternal(Context context) {
        super(context);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setVideoPath(Context context, String url, Map<String, String> headerMap) {
        setVideoURI(Uri.parse(url), headerMap);
    }

    @Override
    public void start() {
        super.start();
        if (mStateListener != null) {
            mStateListener.onStateChanged(this, true);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (mStateListener != null) {
            mStateListener.onStateChanged(this, false);
        }
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public void setOnPreparedListener(final IMediaPlayerListener.OnPreparedListener listener) {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mVideoWidth = mp.getVideoWidth();
                mVideoHeight = mp.getVideoHeight();
                if (listener != null) {
                    listener.onPrepared(VideoViewInternal.this);
                }
            }
        });
    }

    @Override
    public void setOnCompletionListener(final IMediaPlayerListener.OnCompletionListener listener) {
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onCompletion(VideoViewInternal.this);
                }
            }
        });
    }

    @Override
    public void setOnInfoListener(final IMediaPlayerListener.OnInfoListener listener) {
        super.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return listener != null && listener.onInfo(VideoViewInternal.this, what, extra);
            }
        });
    }

    @Override
    public void setOnErrorListener(final IMediaPlayerListener.OnErrorListener listener) {
        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return listener != null && listener.onError(VideoViewInternal.this, what, extra);
            }
        });
    }

    /**
     * VideoView gives no seek event of its own, so the listener is kept but never called.
     */
    @Override
    public void setOnSeekCompleteListener(IMediaPlayerListener.OnSeekCompleteListener listener) {
    }

    @Override
    public void setOnStateListener(IMediaPlayerListener.OnStateListener listener) {
        mStateListener = listener;
    }

    @Override
    public void setPreferPlayer(PreferPlayer player) {
        mPreferPlayer = player;
    }

    @Override
    public int setConfig(String key, Object value) {
        mConfig.put(key, value);
        return 0;
    }

    @Override
    public Object getConfig(String key) {
        return mConfig.get(key);
    }
}
