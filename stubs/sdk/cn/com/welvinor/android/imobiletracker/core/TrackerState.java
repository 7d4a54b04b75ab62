// Stand-in for the iMobileTracker analytics SDK (cn.com.welvinor), written from its present files' callers: it records nothing, locally or remotely.
package cn.com.welvinor.android.imobiletracker.core;

public class TrackerState {
    public static long backgroundTime;
    public static boolean backgroundUploadDone;

    /** No upload ever runs. */
    public static boolean isUploading() {
        return false;
    }
}
