package com.obrilor.nplayer.iplay;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * One media player engine (system or soft) as PlayControl and BasePlay drive it.
 */
public interface IMediaPlayer {

	void setDataSource(String path);

	void setDataSource(Context context, Uri path);

	void setDisplay(SurfaceHolder holder);

	void setSurfaceType(SurfaceView surface);

	void setAudioStreamType(int type);

	void setScreenOnWhilePlaying(boolean screenOn);

	void prepare();

	void prepareAsync();

	void start();

	void pause();

	void stop();

	void seekTo(int msec);

	void reset();

	void release();

	boolean isPlaying();

	boolean isPause();

	boolean isPrepared();

	int getCurrentPosition();

	int getDuration();

	int getVideoWidth();

	int getVideoHeight();

	int getBufferProgress();

	int getCurrentState();

	void reSetState();

	void closeVolume();
}
