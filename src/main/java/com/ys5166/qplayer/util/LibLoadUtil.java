/*
 * Loading this class loads the common native library and initializes QMediaPlayer only if that
 * load succeeds. Calling the empty preload forces this load.
 */
package com.ys5166.qplayer.util;

import com.ys5166.qplayer.QMediaPlayer;

public class LibLoadUtil {

    static {
        boolean res = LibraryLoader.loadCommonLibrary();
        Logger.debug("LibLoadUtil", "loadCommonLibrary", "loadSuccess:" + res);
        if (res) {
            QMediaPlayer.init();
        }
    }

    public static void preload() {

    }
}
