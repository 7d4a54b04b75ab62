// Stand-in for the Welvimex ad-tracking SDK (com.welvimex.mobile.tracking), written from its callers: it records nothing remote.
package com.welvimex.mobile.tracking;

public class Constants {
    public static boolean UTSDK_LOG_DEBUG = false;
}
