/*
 * Maps an ADType to a new ad view bound to the given Activity: PREROLL yields a PrerollADView,
 * PAUSE a PauseADView, and any other value returns null.
 */
package com.obrilor.live.adview;

import android.app.Activity;

public class ADViewFactory {

    public enum ADType {
        PREROLL, // 片前广告
        PAUSE,   // 暂停广告
    }

    public static ADView createLiveADView(ADType type, Activity activity) {

        ADView adView = null;
        switch (type) {
            case PREROLL:
                adView = new PrerollADView(activity);
                break;

            case PAUSE:
                adView = new PauseADView(activity);
                break;

            default:
                break;
        }

        return adView;
    }

}
