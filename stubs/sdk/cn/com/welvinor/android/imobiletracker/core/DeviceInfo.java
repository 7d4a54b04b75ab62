// Stand-in for the iMobileTracker analytics SDK (cn.com.welvinor), written from its present files' callers: it records nothing, locally or remotely.
package cn.com.welvinor.android.imobiletracker.core;

public class DeviceInfo {
    private static String sAppKey;
    private static String sChannelId;

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** The id of a record made at the given time. */
    public static String generateCaid(long time) {
        return Formatter.hash(sAppKey + "_" + time);
    }

    public static void setAppKey(String appKey) {
        sAppKey = appKey;
    }

    public static void setChannelId(String channelId) {
        sChannelId = channelId;
    }
}
