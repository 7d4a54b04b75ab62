package com.obrilor.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a piece of code off the calling thread.
 */
public class SimpleAsyncTask {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public interface ExecuteCode {
        void run();
    }

    public static void simpleExecute(final ExecuteCode code) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                code.run();
            }
        });
    }
}
