/*
 * Converts between a 0–100 percentage and the music stream's integer volume index through
 * AudioManager. Each call reads the stream maximum fresh and keeps no state. setVolume and the
 * three-argument increaseVolume raise a non-zero percentage that truncates to index 0 up to 1, so
 * a small setting does not mute the stream.
 */
package com.obrilor.live.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Description: 设置音量
 *
 */
public class VolumeController {
    /**
     * volume[0~100]
     */
    public static void setVolume(Context context, int volume) {
        if (context == null || volume < 0 || volume > 100) {
            return;
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // For example, with a max of 15 and a volume of 5, 75/100 truncates to 0 and is raised to
        // 1 just below.
        int currentVolume = maxVolume * volume / 100;
        if (volume > 0 && currentVolume == 0) {
            currentVolume = 1;
        }
        // A flag of 0 changes the volume without showing any volume UI or playing a sound.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
    }

    /**
     * result[0~100]
     */
    public static int getCurrentVolume(Context context) {
        if (context == null) {
            // Without a context, a middle value of 50 is returned.
            return 50;
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Integer division rounds down; for example index 7 of 15 gives 46.
        return currentVolume * 100 / maxVolume;
    }

    /**
     * increaseVolume[-100~100]
     */
    public static void increaseVolume(Context context, int increasePrecent) {
        if (context == null || increasePrecent < -100 || increasePrecent > 100) {
            return;
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The step is a share of the max, truncated toward zero; with a max of 15, +10 adds 1 and
        // +5 adds 0, so small steps leave the volume unchanged.
        currentVolume += maxVolume * increasePrecent / 100;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
    }

    /**
     * increaseVolume[-100~100]
     */
    public static void increaseVolume(Context context, int increasePrecent, int currentVolume) {
        if (context == null || increasePrecent < -100 || increasePrecent > 100) {
            return;
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The percentage is added to the percentage the caller passes in, not to a value read from
        // the system; for example 40 + 10 = 50, and with a max of 15 that gives index 7.
        currentVolume += increasePrecent;
        int targetVolume = maxVolume * currentVolume / 100;
        // Same rounding guard as setVolume: a positive percentage never ends up at index 0.
        if (currentVolume > 0 && targetVolume == 0) {
            targetVolume = 1;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0);
    }
}
