/*
 * Front end that creates one ConnectionFactory thread, starts it right away, and forwards connect
 * and shutdown calls to it. Uncaught exceptions on that thread go to the handler set by
 * setExceptionHandler, or are printed when none is set. After shutdown the factory reference is
 * dropped, and isShutdown reports true from then on.
 */
package com.obrilor.push;

import java.io.IOException;
import java.net.ConnectException;

/**
 * 连接管理
 *
 */
public class ConnectionManager {

    //连接管理器
    private ConnectionFactory connectionFactory;

    /**
     * Read only when an exception happens, so it may be set after construction.
     */
    private Thread.UncaughtExceptionHandler exceptionHandler;

    public ConnectionManager() throws IOException {
        connectionFactory = new ConnectionFactory();
        // create exception handler
        connectionFactory.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                if(exceptionHandler != null) {
                    exceptionHandler.uncaughtException(thread, ex);
                } else {
                    ex.printStackTrace();
                }
            }
        });

        // run thread
        connectionFactory.start();
    }

    public void connect(Connection connection) throws IOException {
        // Only connections that have finished connecting are in the factory's map. A second call
        // for an address still pending is not refused here.
        if(connectionFactory.containsKey(connection.getRemoteAddress())) {
            throw new ConnectException("The connection has already been established.");
        }

        connectionFactory.connect(connection);
    }

    public void shutdown() {
        if (connectionFactory != null) {
            connectionFactory.shutdown();
        }
        connectionFactory = null;
    }

    public boolean isShutdown() {
        if (connectionFactory == null || !connectionFactory.isRunning()) {
            return true;
        }

        return false;
    }

    public void setExceptionHandler(Thread.UncaughtExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
    }
}
