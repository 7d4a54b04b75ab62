// Stand-in for the Qualezo ad SDK (cn.com.qualezo.sdk), written from its present files' callers: it loads no ad and records nothing remote.
package cn.com.qualezo.sdk.report.service;

import android.content.Context;

public class ReportService {
    public static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }
}
