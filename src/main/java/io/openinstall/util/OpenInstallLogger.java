/*
 * Formats messages with String.format and writes them to the Android log under the fixed tag
 * OpenInstall, at debug, warning or error level.
 */
package io.openinstall.util;

import android.util.Log;

public class OpenInstallLogger {

    public static boolean enabled = true;

    public static void debug(String format, Object... format_args) {
        // A format string that does not match its arguments throws here, out to the caller.
        Log.d("OpenInstall", String.format(format, format_args));
    }

    public static void warn(String format, Object... format_args) {
        Log.w("OpenInstall", String.format(format, format_args));
    }

    public static void error(String format, Object... format_args) {
        Log.e("OpenInstall", String.format(format, format_args));
    }

}
