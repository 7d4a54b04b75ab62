/*
 * Declares the playback operations a player exposes: source, display and timeout setup,
 * asynchronous preparation, transport controls, resizing and rate, and queries for size, duration,
 * position, playing state and whether it is a software player.
 */
package com.obrilor.player.base;

import android.view.SurfaceHolder;

public interface IFSPlayerBase {

    void setTimeout(int type, int timeout);

    int setDatasource(String url);

    void setDisplay(SurfaceHolder sh);

    void setScreenOnWhilePlaying(boolean screenOn);

    void prepareAsync();

    void start();

    void pause();

    void seekTo(int msec);

    void stop();

    void release();

    void changeVideoSize(int width, int height);

    void changeRate(float rate);

    int getVideoWidth();

    int getVideoHeight();

    int getDuration();

    int getCurrentPosition();

    boolean isPlaying();

    boolean isSoftPlayer();
}
