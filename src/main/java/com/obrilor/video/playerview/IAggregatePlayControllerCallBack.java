/*
 * Events the player controller sends to its player: play, pause and next, small or full screen,
 * definition switch, seek-bar drag start and stop, finish, resume, destroy, reset and a request to
 * restart the controller's auto-hide delay.
 */
package com.obrilor.video.playerview;

import android.widget.SeekBar;

import com.obrilor.common.util.FSResolution;

/**
 * Controller回调
 */
public interface IAggregatePlayControllerCallBack {

    void onPlaySmall();

    void onPause();

    void onPlay();

    void onPlayLarge();

    void onSwitchDefinition(FSResolution mFSResolution);

    void onStartTrackingTouch(SeekBar seekBar);

    void onStopTrackingTouch(SeekBar seekBar);

    void onNext();

    void onFinish();

    void onResume();

    void onDestroy();

    void onReset();

    void onControllerLayoutDelayMiss();
}
