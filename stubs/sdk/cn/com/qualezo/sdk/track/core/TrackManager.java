// Stand-in for the Qualezo ad SDK (cn.com.qualezo.sdk), written from its present files' callers: it loads no ad and records nothing remote.
package cn.com.qualezo.sdk.track.core;

import android.content.Context;

import cn.com.qualezo.sdk.ad.entity.AdMaterial;
import cn.com.qualezo.sdk.ad.entity.AdPod;
import cn.com.qualezo.sdk.ad.entity.TouchInfo;

public class TrackManager {
    private static TrackManager sInstance;

    public static synchronized TrackManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TrackManager();
        }
        return sInstance;
    }

    public void saveTrack(String track) {
    }

    public void sendTrack(Context context, int trackType, AdPod pod, AdMaterial material, TouchInfo touchInfo) {
    }
}
