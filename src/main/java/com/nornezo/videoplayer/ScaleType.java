/*
 * Lists the scaling modes accepted by IVideoView.setScaleType.
 */
package com.nornezo.videoplayer;

public enum ScaleType {

    fitXY,
    fitCenter,
    normal

}
