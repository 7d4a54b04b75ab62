package com.qihoo.video;

import android.app.Application;

/**
 * Stand-in for the 360 player SDK entry: there is no SDK to start, it only keeps the application.
 */
public class QPlayerSDK {

    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }
}
