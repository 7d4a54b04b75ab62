/*
 * Holds one shared pair of thread pools: a cached pool for immediate work and a two-thread
 * scheduled pool for delayed work. init must run before any submit call, because both pools start
 * out null.
 */
package com.obrilor.common.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FSExecutor {
    private static FSExecutor executor = null;
    private ExecutorService es = null;
    private ScheduledExecutorService ses = null;

    private static final int CORE_POOL_SIZE = 2;

    public static FSExecutor getInstance() {
        if (executor == null) {
            executor = new FSExecutor();
        }
        return executor;
    }

    public void init() {
        es = Executors.newCachedThreadPool();
        ses = Executors.newScheduledThreadPool(CORE_POOL_SIZE);
    }

    public void submit(Runnable runnable) {
        es.submit(runnable);
    }

    /**
     * Here time is in seconds, while submitDelay takes milliseconds, so 2 here equals 2000 there.
     */
    public void submit(Runnable runnable, long time) {
        ses.schedule(runnable, time, TimeUnit.SECONDS);
    }

    public void submitDelay(Runnable runnable, long time) {
        ses.schedule(runnable, time, TimeUnit.MILLISECONDS);
    }
}
