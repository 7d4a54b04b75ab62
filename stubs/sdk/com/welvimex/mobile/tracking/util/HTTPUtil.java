// Stand-in for the Welvimex ad-tracking SDK (com.welvimex.mobile.tracking), written from its callers: it records nothing remote.
package com.welvimex.mobile.tracking.util;

public class HTTPUtil {
    /** The tracking server is never contacted, so no request succeeds. */
    public static boolean isRequestOkByGet(String url) {
        return false;
    }
}
