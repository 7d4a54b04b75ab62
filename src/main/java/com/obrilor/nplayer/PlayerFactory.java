/*
 * Builds an IMediaPlayer for an integer player type, with the soft-decoding player given its two
 * timeouts before it is returned.
 */
package com.obrilor.nplayer;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.nplayer.iplay.IMediaPlayer;
import com.obrilor.nplayer.iplay.IMediaPlayerCallback;

public class PlayerFactory {
    public static final int NETWOK_DISCONNECTED_TIMEOUT = 40;
    public static final int PREPARE_TIMEOUT = 40;
    private static final String TAG = "PlayerFactory";
    // 系统播放器
    public static final int PLAYER_SYSTEM = 1;
    // 软件解码播放器
    public static final int PLAYER_SOFT = 2;

    /**
     * Only PLAYER_SYSTEM yields a SystemPlayer. Any other value, PLAYER_SOFT or not, yields a
     * SoftPlayer with both timeout types set to 40, so the caller never receives an unconfigured
     * soft player.
     */
    public static IMediaPlayer getMediaPlayer(int playerType, IMediaPlayerCallback callback) {
        IMediaPlayer mediaPlayer = null;
        if (PLAYER_SYSTEM == playerType) {
            mediaPlayer = new SystemPlayer(callback);
            FSLogcat.d(TAG, "PLAYER_SYSTEM");
        } else {
            mediaPlayer = new SoftPlayer(callback);
            // timeout types: 0 = network timeout, 1 = prepare timeout
            ((SoftPlayer) mediaPlayer).setTimeout(0, NETWOK_DISCONNECTED_TIMEOUT);
            ((SoftPlayer) mediaPlayer).setTimeout(1, PREPARE_TIMEOUT);
            FSLogcat.d(TAG, "PLAYER_SOFT");
        }

        return mediaPlayer;
    }
}
