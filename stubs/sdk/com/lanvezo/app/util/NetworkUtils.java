// Stand-in for the BesTV player SDK (com.lanvezo.app), written from its present files' callers: it signs nobody in and records nothing remote.
package com.lanvezo.app.util;

import android.content.Context;

public class NetworkUtils {
    /** The MAC address is not read. */
    public static String getMacAddress(Context context) {
        return null;
    }
}
