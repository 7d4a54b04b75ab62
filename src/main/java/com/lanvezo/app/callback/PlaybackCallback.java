/*
 * Declares listener callbacks for playback start, buffering progress as a percentage, and playback
 * end.
 */
package com.lanvezo.app.callback;

public interface PlaybackCallback {
  void onPlaybackStart();
  void onBuffering(int curPercent);
  void onPlaybackEnd();
}
