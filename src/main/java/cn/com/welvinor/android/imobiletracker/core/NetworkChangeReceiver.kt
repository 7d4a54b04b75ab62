/*
 * Listens for connectivity-change broadcasts and, when DateUtil.shouldPing() agrees, submits a
 * ping task to SessionTracker's task executor. The task writes a "ping" entry through TrackLogger
 * with DateUtil's ping value and then calls DateUtil.onPinged(), but only while a config flag
 * allows it. A null context or intent, or any other action, is ignored, and errors are swallowed
 * or logged.
 */
package cn.com.welvinor.android.imobiletracker.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import java.util.concurrent.ExecutorService

/**
 * 网络状态变化广播，发送 ping 以探测连通性
 */
class NetworkChangeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) {
            return
        }
        if (intent == null) {
            return
        }
        try {
            val action = intent.action
            if (ConnectivityManager.CONNECTIVITY_ACTION == action) {
                if (DateUtil.shouldPing()) {
                    // A failure getting the executor or submitting the task is silently discarded.
                    kotlin.runCatching {
                        val pool = SessionTracker.getTaskExecutor()
                        pool.submit(NetworkPingTask(pool, "network"))
                    }
                }
            }
        } catch (e: Throwable) {
            return
        }
    }

    private class NetworkPingTask(private val pool: ExecutorService, private val threadName: String) : Runnable {
        override fun run() {
            try {
                Thread.currentThread().name = "irs_$threadName"
                if (AppConfig.getConfig("cpwimn", true)) {
                    TrackLogger.write(AppConfig.getConfig("cslwdpa", true), "ping", DateUtil.getPingValue().toString())
                    // Runs only after the write succeeds. If the write throws, this step is
                    // skipped and the error is logged.
                    DateUtil.onPinged()
                }
            } catch (e: Throwable) {
                TrackLogger.logThrowable(e)
            }
        }
    }
}
