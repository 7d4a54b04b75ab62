// Stand-in for the iMobileTracker analytics SDK (cn.com.welvinor), written from its present files' callers: it records nothing, locally or remotely.
package cn.com.welvinor.android.imobiletracker.core;

public class Uploader {
    /** There is nothing queued to send. */
    public static void flush() {
    }

    /** The id of the current upload batch; there is none. */
    public static String currentId() {
        return "";
    }
}
