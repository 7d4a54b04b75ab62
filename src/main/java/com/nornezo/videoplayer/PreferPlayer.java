/*
 * Lists the player backends a view can be asked to prefer.
 */
package com.nornezo.videoplayer;

public enum  PreferPlayer {

    DEFAULT,
    SYSTEM,
    IJKPlayer,
    EXOPlayer,
    MTKPlayer
}
