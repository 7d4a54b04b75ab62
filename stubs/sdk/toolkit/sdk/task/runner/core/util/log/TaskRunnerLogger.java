// Stand-in for the task-runner SDK's logger (toolkit.sdk.task.runner.core), written from this app's callers:
// writes to logcat while logging is on.
package toolkit.sdk.task.runner.core.util.log;

import android.util.Log;

public class TaskRunnerLogger {
    private static boolean sLoggable;

    public static void setLoggable(boolean loggable) {
        sLoggable = loggable;
    }

    public static void log(String tag, String format, Object... args) {
        if (sLoggable) {
            Log.d(tag, args.length == 0 ? format : String.format(format, args));
        }
    }
}
