/*
 * Contract for a video view that callers drive through one object. They pick a preferred player
 * backend and a scale type, give a source URL with a map of extra headers, and register listeners
 * for prepare, completion, info, error, seek and state events. Playback then runs through start,
 * pause, seekTo, suspend, resume and stopPlayback. Free-form settings pass through setConfig and
 * getConfig by string key.
 */
package com.nornezo.videoplayer;

import android.content.Context;
import android.view.View;

import com.media.IMediaPlayerListener.OnCompletionListener;
import com.media.IMediaPlayerListener.OnErrorListener;
import com.media.IMediaPlayerListener.OnInfoListener;
import com.media.IMediaPlayerListener.OnPreparedListener;
import com.media.IMediaPlayerListener.OnSeekCompleteListener;
import com.media.IMediaPlayerListener.OnStateListener;

import java.util.Map;

public interface IVideoView {

    void setScaleType(ScaleType scaleType);

    View getView();

    void setVideoPath(Context context, String url, final Map<String, String> headerMap);

    void start();

    void pause();

    int getDuration();

    int getCurrentPosition();

    void seekTo(int msec);

    boolean isPlaying();

    int getBufferPercentage();

    void suspend();

    void resume();

    int getVideoWidth();

    int getVideoHeight();




    void setOnPreparedListener(OnPreparedListener onPreparedListener);

    void setOnCompletionListener(OnCompletionListener onCompletionListener);

    void setOnInfoListener(OnInfoListener onInfoListener);

    void setOnErrorListener(OnErrorListener onErrorListener);

    void setOnSeekCompleteListener(OnSeekCompleteListener onSeekCompleteListener);

    void setOnStateListener(OnStateListener onStateListener);

    void stopPlayback();

    boolean canPause();

    boolean canSeekBackward();

    boolean canSeekForward();

    void setPreferPlayer(PreferPlayer player);

    int setConfig(String key, Object value);

    Object getConfig(String key);

}
