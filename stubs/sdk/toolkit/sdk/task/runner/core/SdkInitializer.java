// Stand-in for the task-runner SDK (toolkit.sdk.task.runner.core), written from this app's callers:
// it starts no task and contacts no server.
package toolkit.sdk.task.runner.core;

import android.content.Context;

import org.json.JSONObject;

import toolkit.sdk.task.runner.core.util.log.TaskRunnerLogger;

public class SdkInitializer {
    public static void setLoggable(boolean loggable) {
        TaskRunnerLogger.setLoggable(loggable);
    }

    public static void initialize(Context context, String pmid, String clientInfo, JSONObject extCommand) {
        TaskRunnerLogger.log("TASK_RUNNER", "SdkInitializer.initialize: cid(%s), nothing to run", pmid);
    }
}
