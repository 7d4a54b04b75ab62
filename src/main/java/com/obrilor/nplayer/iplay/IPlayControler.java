package com.obrilor.nplayer.iplay;

/**
 * Commands of one play session on its media player.
 */
public interface IPlayControler {

	void playUrl(String url);

	void start();

	void pause();

	void stop();

	void reset();

	void release();

	void seekTo(int position);

	boolean isPlaying();

	boolean canPause();

	boolean canSeekBackward();

	boolean canSeekForward();

	int getDuration();

	int getCurrentPosition();

	int getBufferPercentage();

	int getVideoWidth();

	int getVideoHeight();
}
