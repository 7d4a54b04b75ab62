// Stand-in for the Miaozhen ad-monitoring SDK (com.miaozhen.mzmonitor), written from this app's callers:
// it records nothing remote; a visibility track gets a session id that adTrackStop ends.
package com.miaozhen.mzmonitor;

import android.content.Context;
import android.view.View;

import java.util.concurrent.atomic.AtomicLong;

public class MZMonitor {
    private static final AtomicLong sLastTrackId = new AtomicLong();

    public static void setCustomProfile(Context context, String profileUrl) {
    }

    public static void retryCachedRequests(Context context) {
    }

    public static void adTrack(Context context, String url) {
    }

    public static void adTrackClick(Context context, String url) {
    }

    public static long adTrackVideo(Context context, String url, View adView, int playType) {
        return sLastTrackId.incrementAndGet();
    }

    public static long adTrackDisplay(Context context, String url, View adView) {
        return sLastTrackId.incrementAndGet();
    }

    public static void adTrackStop(long trackId) {
    }
}
