package com.obrilor.video.playbase;

/**
 * Receives the play events FSBasePlayRecorder measures (first buffer, stuck, seek, play time, error).
 */
public interface FSBasePlayReporter {

    void reportPlay(boolean isReplay);

    void reportFirstBuffer(int errorCode, long durationWithoutAD, long totalDuration);

    void reportSeek(int errorCode, long duration);

    void reportStuck(int errorCode, long duration);

    void reportPlayDuration();

    void reportError();
}
