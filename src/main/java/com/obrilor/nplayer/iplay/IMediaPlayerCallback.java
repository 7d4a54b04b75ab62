package com.obrilor.nplayer.iplay;

import android.media.MediaPlayer;

/**
 * Events of a media player engine, handed on by BasePlayer's listeners.
 */
public interface IMediaPlayerCallback {

	void onPrepared(MediaPlayer mp);

	void onCompletion(MediaPlayer mp);

	boolean onError(MediaPlayer mp, int what, int extra);

	boolean onInfo(MediaPlayer mp, int what, int extra);

	void onSeekComplete(MediaPlayer mp);

	void onVideoSizeChanged(MediaPlayer mp, int width, int height);

	void onBufferingUpdate(MediaPlayer mp, int percent);

	void onCached(int cache, String path, String localCachePath);
}
