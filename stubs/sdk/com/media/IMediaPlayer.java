package com.media;

/**
 * Stand-in for the Wasu player SDK's player type: the source a listener event comes from.
 */
public interface IMediaPlayer {
}
