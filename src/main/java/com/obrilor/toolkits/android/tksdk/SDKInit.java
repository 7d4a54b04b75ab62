/*
 * Entry points that start the task-runner SDK. Both initialize overloads log and then fall through
 * to initializeClient. initializeClient returns early unless the app holds the INTERNET
 * permission, and otherwise hands the id, client info and extra command to SdkInitializer.
 * setLoggable sets the SDK's log visibility directly.
 */
package com.obrilor.toolkits.android.tksdk;

import toolkit.sdk.task.runner.core.SdkInitializer;
import toolkit.sdk.task.runner.core.util.log.TaskRunnerLogger;
import toolkit.sdk.task.runner.core.util.permission.PermissionChecker;

import android.Manifest;
import android.content.Context;

import org.json.JSONObject;

/**
 * SDK初始化接口类
 */
public final class SDKInit {

    /**
     * SDK初始化接口
     * @param context application context
     * @param cid     client id
     */
    public static void initialize(Context context, String cid) {
        TaskRunnerLogger.log("TASK_RUNNER", "SDKInit.initialize: cid(%s)", cid);

        // Passes a null extCommand, so the next log line prints "null" for it.
        initialize(context, cid, null);
    }

    /**
     * @param extCommand  调用指令JSON串
     */
    public static void initialize(Context context, String PMID, JSONObject extCommand) {
        TaskRunnerLogger.log("TASK_RUNNER", "SDKInit.initialize: cid(%s), extCommand(%s)", PMID, extCommand == null ? "null" : "object");
        // Calls from this path always pass a null clientInfo.
        initializeClient(context, PMID, null, extCommand);
    }

    /**
     * 设置SDK输出日志是否可见
     * @param loggable true 日志可见 false 日志不可见
     */
    public static void setLoggable(boolean loggable) {
        TaskRunnerLogger.log("TASK_RUNNER", "SDKInit.setLoggable: " + loggable);
        // The log call above runs before the new loggable setting is applied.
        SdkInitializer.setLoggable(loggable);
    }

    /**
     * 公共初始化函数
     *
     * @param context    android global context
     * @param extCommand JSONObject 包含用户扩展参数
     * @param clientInfo 客户端信息
     */
    public static void initializeClient(Context context, String PMID, String clientInfo, JSONObject extCommand) {
        try {
            TaskRunnerLogger.log("TASK_RUNNER", "SDKInit.initialize: cid(%s), client(%s), extCommand(%s)", PMID,
                    clientInfo == null ? "null" : clientInfo, (extCommand == null ? "null" : "object"));

            // check permission
            if (!PermissionChecker.hasPermission(context, Manifest.permission.INTERNET)) {
                // Returns without an error, so the caller cannot tell from this method that
                // SdkInitializer was never called.
                TaskRunnerLogger.log("TASK_RUNNER", "missing permission %s, quit initialize", Manifest.permission.INTERNET);
                return;
            }

            SdkInitializer.initialize(context, PMID, clientInfo, extCommand);
        } catch (Throwable throwable) {
            TaskRunnerLogger.log("TASK_RUNNER", "SDKInit.initialize error: %s", throwable.getMessage());
            // Logged and then rethrown unchanged, so the caller still sees the original failure.
            throw throwable;
        }
    }
}
