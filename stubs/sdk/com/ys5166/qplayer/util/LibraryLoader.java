package com.ys5166.qplayer.util;

/**
 * Stand-in for the 360 player's native library loader: this host has no native player library,
 * so nothing is loaded.
 */
public class LibraryLoader {

    public static boolean loadCommonLibrary() {
        return false;
    }
}
