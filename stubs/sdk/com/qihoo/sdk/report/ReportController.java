// Stand-in for the 360 analytics SDK (com.qihoo.sdk), written from its present files' callers: it records nothing remote.
package com.qihoo.sdk.report;

import android.content.Context;
import android.util.Log;

public class ReportController {
    public enum ReportType {
    }

    /** Supplies the A/B test a report belongs to. */
    public interface TestProvider {
        String getTestValue(Context context);
    }

    public static TestProvider testProvider;

    public static boolean isDebugMode() {
        return false;
    }

    /** The error is only written to the log. */
    public static void reportError(Context context, String error, String source) {
        Log.w("ReportController", source + ": " + error);
    }
}
