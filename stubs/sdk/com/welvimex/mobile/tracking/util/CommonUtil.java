// Stand-in for the Welvimex ad-tracking SDK (com.welvimex.mobile.tracking), written from its callers: it records nothing remote.
package com.welvimex.mobile.tracking.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CommonUtil {
    public static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
