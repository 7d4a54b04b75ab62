// Stand-in for the Weibo share SDK's helpers (com.sina.weibo.sdk.utils), written from this app's callers.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {
    /** A fresh identifier for each shared object. */
    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
