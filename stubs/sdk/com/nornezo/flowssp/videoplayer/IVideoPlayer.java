package com.nornezo.flowssp.videoplayer;

/**
 * Stand-in for the Wasu ad SDK's video events.
 */
public interface IVideoPlayer {

    void onPreparedStart();

    void onPreparedCompletion();

    void onPreparedError();

    void onPlayStart();

    void onPlayCompletion();

    void onPlayError();
}
