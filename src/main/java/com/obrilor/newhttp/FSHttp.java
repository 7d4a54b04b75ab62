/*
 * Supplies FSHttpClient instances: one shared FSHttpAsyncClient created lazily under the class
 * lock, or a new one per newHttpClient call.
 */
package com.obrilor.newhttp;

public class FSHttp {
    private static FSHttpClient defaultClient;

    public static synchronized FSHttpClient defaultHttpClient() {
        if (defaultClient == null) {
            defaultClient = new FSHttpAsyncClient();
        }
        return defaultClient;
    }

    public static FSHttpClient newHttpClient() {
        return new FSHttpAsyncClient();
    }
}
