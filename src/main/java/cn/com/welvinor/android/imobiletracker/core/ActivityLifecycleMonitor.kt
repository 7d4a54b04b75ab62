/*
 * Turns every Activity lifecycle callback into a task on SessionTracker's network executor, so the
 * callback itself returns at once and the work runs on a worker thread. Inside the task, the
 * activity's canonical class name drives page-id bookkeeping, foreground and background state, and
 * patching of activity records through EventLogger. All state sits in the companion object.
 * firstLaunch lets whichever of created, started, resumed or paused is handled first do the
 * one-time setup. startCount and stopCount are compared to detect foreground changes. pendingPages
 * holds pages tracked while logging was off, and their events are skipped until destroyed.
 */
package cn.com.welvinor.android.imobiletracker.core

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Activity 生命周期监听器，负责页面事件上报与会话切换
 */
class ActivityLifecycleMonitor : Application.ActivityLifecycleCallbacks {

    companion object {

        private const val TAG = "IMT"

        /**
         * Starts true and is cleared by the first created, started, resumed or paused event
         * handled. Only the paused path clears it without calling SessionTracker.deactivate().
         */
        private var firstLaunch = true

        /**
         * Page names tracked while SessionTracker logging was off. Because this is a set, repeated
         * names collapse to one entry.
         */
        private val pendingPages = mutableSetOf<String>()

        /** 当前页面名称 */
        var currentPage = ""

        /** 当前事件名称 */
        var currentEvent = ""

        /** 应用是否在前台 */
        var isInForeground = false

        /** 应用启动计数 */
        var startCount = 0

        /** 应用停止计数 */
        var stopCount = 0

        /**
         * 记录新页面展示
         * 如果 SessionTracker 尚未准备好，则暂时将该Activity加入到等待队列中
         *
         * @param pageId 目标页面唯一标识
         */
        fun trackPage(pageId: String) {
            // 会话数据通道未打开时，暂存页面直至 SessionTracker 准备完成
            if (!SessionTracker.isLogEnabled()) {
                // From here on, dispatchEvent ignores every event for this page until its
                // destroyed event removes it from the set.
                pendingPages.add(pageId)
                return
            }
            //进入页面后，获取页面Id并存储
            SessionTracker.putPageId(pageId)
        }

        /**
         * 前台计数 +1，并在状态变更时更新运行状态
         * @param notifyState 是否将前台状态同步给 SessionTracker
         */
        fun enterForeground(notifyState: Boolean) {
            //启动计数自增
            startCount++
            //如果未进入前台，则进入前台
            if (startCount != stopCount && !isInForeground) {
                // Example: after starts=1 and stops=0, the counts differ and the app was in the
                // background, so it becomes foreground. A second start (2 vs 0) changes nothing
                // because the flag is already set.
                isInForeground = true
                if (notifyState) {
                    // With notifyState false, which the first-launch paused path passes, only the
                    // local flag changes.
                    SessionTracker.setForeground(isInForeground)
                }
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    override fun onActivityPaused(activity: Activity) {
        dispatchEvent("paused", activity)
    }

    override fun onActivityStarted(activity: Activity) {
        dispatchEvent("started", activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        dispatchEvent("destroyed", activity)
    }

    override fun onActivityStopped(activity: Activity) {
        dispatchEvent("stopped", activity)
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        dispatchEvent("created", activity)
    }

    override fun onActivityResumed(activity: Activity) {
        dispatchEvent("resumed", activity)
    }

    /**
     * 监听到activity的生命周期事件后，首先在分线程中记录该事件
     * 主线程本身依然要处理生命周期，防止出问题
     */
    private fun dispatchEvent(state: String, activity: Activity) {
        // Every lifecycle callback funnels through here, and the executor is fetched from
        // SessionTracker on each call.
        val executor = SessionTracker.getNetworkExecutor()
        try {
            executor.submit(Runnable {
                try {
                    Thread.currentThread().name = "irs_pageState"
                    // Falls back to an empty name when the class has no canonical name, such as an
                    // anonymous or local class.
                    val pageName = activity.javaClass.canonicalName ?: ""
                    // While logging is off, the latest non-destroyed page and state are kept for
                    // later use.
                    if (!SessionTracker.isLogEnabled() && state != "destroyed") {
                        currentPage = pageName
                        currentEvent = state
                    }

                    // A destroyed event clears the name from the queue, so later events for that
                    // name are handled normally again.
                    if (pendingPages.isNotEmpty() && pendingPages.contains(pageName)) {
                        //在需要暂停采集前，如果遇到onDestroy也算在这里
                        if (state == "destroyed") {
                            pendingPages.remove(pageName)
                        }
                        return@Runnable
                    }

                    SessionTracker.setContext(activity.applicationContext)
                    when (state) {
                        "created" -> {
                            // Only the first event handled since the companion object loaded gets
                            // here. It ends the previously saved page before tracking the new one.
                            if (firstLaunch) {
                                firstLaunch = false
                                // 未监听到首次打开时，将上一次保存的page给结束掉
                                SessionTracker.deactivate()
                            }
                            // 只记录页面 id，用于 activity 事件上报
                            trackPage(pageName)
                        }
                        "started" -> {
                            if (firstLaunch) {
                                firstLaunch = false
                                // 未监听到首次打开时，将上一次保存的page给结束掉
                                SessionTracker.deactivate()
                                // On the normal path, created has already tracked the page, so
                                // started only tracks it on first launch.
                                trackPage(pageName)
                            }
                            //将启动次数+1，如果当前是从后台到前台，则修改前后台状态
                            enterForeground(true)
                        }
                        "resumed" -> {
                            if (firstLaunch) {
                                firstLaunch = false
                                // 未监听到首次打开时，将上一次保存的page给结束掉
                                SessionTracker.deactivate()
                                // 只记录页面 id，用于 activity 事件上报
                                trackPage(pageName)
                                // Resumed arriving first means started was never seen, so the
                                // start is counted here instead.
                                enterForeground(true)
                            }
                            EventSender.onPageResumed(pageName)
                        }
                        "stopped" -> {
                            // Example: after two starts and one stop (2 vs 1), the app stays
                            // foreground. A second stop gives 2 vs 2, so the flag turns false and
                            // SessionTracker is told.
                            stopCount++
                            if (startCount == stopCount && isInForeground) {
                                isInForeground = false
                                SessionTracker.setForeground(isInForeground)
                            }
                        }
                        "paused" -> {
                            if (firstLaunch) {
                                firstLaunch = false
                                trackPage(pageName)
                                enterForeground(false)
                            }
                            // 当部分页面跳转事件丢失时，根据 pausedpage 更新该页面的 record，对页面跳转丢失录进行修补。
                            if (!EventSender.isBlocked()) {
                                // Matches by the page id stored for this page as source and the
                                // page name as target. The record's end time is refreshed, or a
                                // new record is inserted.
                                EventLogger.updateRecord(SessionTracker.getPageId(pageName), pageName)
                            }
                        }
                        "destroyed" -> {
                            // Releases the stored page id once the activity is gone.
                            SessionTracker.removePageId(pageName)
                        }
                    }
                } catch (e: Throwable) {
                    // 打印错误日志
                    TrackLogger.logThrowable(e)
                }
            })
        } catch (e: Throwable) {
        }
    }
}
