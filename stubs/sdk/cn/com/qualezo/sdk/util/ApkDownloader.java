// Stand-in for the Qualezo ad SDK (cn.com.qualezo.sdk), written from its present files' callers: it loads no ad and records nothing remote.
package cn.com.qualezo.sdk.util;

import android.content.Context;

public class ApkDownloader {
    private static ApkDownloader sInstance;

    public static synchronized ApkDownloader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ApkDownloader();
        }
        return sInstance;
    }

    /** Downloads nothing: 0 is no download. */
    public long download(String url, String apkName) {
        return 0;
    }
}
