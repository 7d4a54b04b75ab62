package com.obrilor.nplayer.iplay;

import android.view.View;
import android.widget.FrameLayout;

/**
 * The view side of a play: it holds the surface container and shows loading, progress and errors.
 */
public interface IPlayView {

	View getPlayView();

	FrameLayout getSurfaceViewContainer();

	void onSurfaceViewCreate();

	void onSurfaceViewDestory();

	void onLoadingBegin();

	void onLoadingEnd();

	boolean onCompletion();

	void onSeekToBegin(int position);

	void onSeekComplete();

	void onError(int what, int extra);

	void onPlayerInfo(int what, Object extra);

	void onBufferingUpdate(int percent);

	void updateProgress(int position, int duration);

	void savePlayHistory(int position, int duration);

	/** Current transfer rate of the stream, for display. */
	String getRate();
}
