package com.obrilor.nplayer.iplay;

import android.widget.FrameLayout;

/**
 * A play session: a media player, its surface and the play view that shows it.
 */
public interface IFSPlay {

	void play(String url);

	void play(String url, int historyPos);

	void play(FrameLayout container, String url);

	void play(FrameLayout container, String url, int historyPos, boolean autoPlay);

	void waitPlay(String url);

	void waitPlay(String url, int historyPos);

	void rePlay();

	void reTryPlay();

	void start();

	void pause();

	void stop();

	void release();

	void playOrPause();

	void seekTo(int position);

	boolean isPlaying();

	boolean isPause();

	boolean isPrepared();

	boolean isSeeking();

	int getDuration();

	int getCurrentPosition();

	int getCurrentState();

	int getMPState();

	void allowPlayInThisNet(boolean allowPlay);

	boolean getAllowPlayInThisNet();

	void setPlayType(boolean isLocalVideo);

	boolean isLocalVideo();

	boolean isSystemPlayer();

	int getHistoryPosition();

	void setHistoryPosition(int historyPos);

	FrameLayout getPlayViewContainer();

	String getPlayUrl();

	IPlayView getPlayView();

	void onSurfaceViewContainerSizeChanged(int containerWidth, int containerHeight);

	void setSurfaceViewSize(int surfaceViewWidth, int surfaceViewHeight);

	void setmNeedPlayWhenSurfaceCreated(boolean state);

	void reSetTimeOut();

	void hideSurfaceView(boolean isHidden);

	void closeVolume();
}
