package com.obrilor.nplayer.iplay;

/**
 * Play state changes reported to the owner of a play view (stream task, UI).
 */
public interface IPlayCallback {

	void onStart();

	void onPause();

	void onStop();

	void onRelease();

	void onBuffing();

	void onReTry();

	void onLoadingEnd();

	void onSeekTo(int position);

	void onProgressChange(int position, int duration);
}
