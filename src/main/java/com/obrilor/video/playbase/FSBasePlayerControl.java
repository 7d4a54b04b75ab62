package com.obrilor.video.playbase;

/**
 * Controls of a basic play video view.
 */
public interface FSBasePlayerControl {

    void start();

    void pause();

    void resume();

    void restart();

    int getDuration();

    int getCurrentPosition();

    boolean isPlaying();

    void seekTo(int pos);

    int getBufferingRate();

    int getBufferPercentage();

    boolean canPause();

    boolean canSeekBackward();

    boolean canSeekForward();
}
