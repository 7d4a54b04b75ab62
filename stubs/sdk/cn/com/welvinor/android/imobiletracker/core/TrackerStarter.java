// Stand-in for the iMobileTracker analytics SDK (cn.com.welvinor), written from its present files' callers: it records nothing, locally or remotely.
package cn.com.welvinor.android.imobiletracker.core;

import android.app.Application;

public class TrackerStarter {
    /** Nothing is tracked, so nothing is started. */
    public static void start(Application application) {
    }
}
