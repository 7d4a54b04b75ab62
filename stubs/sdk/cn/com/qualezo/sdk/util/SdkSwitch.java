// Stand-in for the Qualezo ad SDK (cn.com.qualezo.sdk), written from its present files' callers: it loads no ad and records nothing remote.
package cn.com.qualezo.sdk.util;

public class SdkSwitch {
    /** Reporting is off: nothing is recorded remotely. */
    public static boolean isReportEnabled() {
        return false;
    }
}
