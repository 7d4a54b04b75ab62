// Stand-in for the BesTV player SDK (com.lanvezo.app), written from its present files' callers: it signs nobody in and records nothing remote.
package com.lanvezo.app.tracker;

import cn.com.pelrimex.callback.TimerCallback;

public class TrackerHolder {
    /** Told when a tracking session ends; with nothing tracked, it never is. */
    public static TimerCallback cb;
}
