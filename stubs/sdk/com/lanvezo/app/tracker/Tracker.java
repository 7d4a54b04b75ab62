// Stand-in for the BesTV player SDK (com.lanvezo.app), written from its present files' callers: it signs nobody in and records nothing remote.
package com.lanvezo.app.tracker;

import android.content.Context;

public class Tracker {
    public static void start(Context context, String deviceId) {
    }

    public static void stop() {
    }
}
