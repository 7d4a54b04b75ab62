// Stand-in for the Qualezo ad SDK (cn.com.qualezo.sdk), written from its present files' callers: it loads no ad and records nothing remote.
package cn.com.qualezo.sdk.util;

import android.content.Context;
import android.os.Build;

public class DeviceUtil {
    private static String sUserAgent;

    public static String getClientInfo(Context context) {
        return Build.MODEL + ";" + Build.VERSION.RELEASE + ";" + sUserAgent;
    }

    public static void setUserAgent(String userAgent) {
        sUserAgent = userAgent;
    }
}
