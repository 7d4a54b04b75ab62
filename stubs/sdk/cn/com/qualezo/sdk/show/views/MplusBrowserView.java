// Stand-in for the Qualezo ad SDK (cn.com.qualezo.sdk), written from its present files' callers: it loads no ad and records nothing remote.
// The ad landing page; with no ad loaded it is never opened.
package cn.com.qualezo.sdk.show.views;

import android.app.Activity;

import cn.com.qualezo.sdk.ad.entity.AdPod;
import cn.com.qualezo.sdk.show.message.ShowHandler;

public class MplusBrowserView extends Activity {
    private static AdPod sAdPod;
    private static ShowHandler sMessageHandler;

    public static void setAdPod(AdPod adPod) {
        sAdPod = adPod;
    }

    public static void setMessageHandler(ShowHandler handler) {
        sMessageHandler = handler;
    }
}
