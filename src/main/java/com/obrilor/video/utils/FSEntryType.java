package com.obrilor.video.utils;

/**
 * How the app was entered, put in the launch intent under "entryType".
 */
public enum FSEntryType {
    shortcut
}
