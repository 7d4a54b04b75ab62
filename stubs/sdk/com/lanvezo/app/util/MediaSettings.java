// Stand-in for the BesTV player SDK (com.lanvezo.app), written from its present files' callers: it signs nobody in and records nothing remote.
package com.lanvezo.app.util;

public class MediaSettings {
    public static String authKey;
    public static boolean useProxy;
}
