// Stand-in for the MMA ad-monitoring SDK (cn.com.mma.mobile.tracking), written from this app's callers:
// it records nothing remote.
package cn.com.mma.mobile.tracking.api;

import android.content.Context;
import android.view.View;

public class Countly {
    private static final Countly sInstance = new Countly();

    public static Countly sharedInstance() {
        return sInstance;
    }

    public void init(Context context, String configUrl) {
    }

    public void onExpose(String url) {
    }

    public void onExpose(String url, View adView) {
    }

    public void onVideoExpose(String url, View adView, int playType) {
    }

    public void onClick(String url) {
    }
}
