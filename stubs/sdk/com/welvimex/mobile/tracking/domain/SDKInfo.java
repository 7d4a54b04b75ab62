// Stand-in for the Welvimex ad-tracking SDK (com.welvimex.mobile.tracking), written from its callers: it records nothing remote.
// The device and app details the tracking URLs are filled with.
package com.welvimex.mobile.tracking.domain;

import java.util.HashMap;

public class SDKInfo {
    public static HashMap<String, String> imeiMap;
    public static HashMap<String, String> appInfoMap;
    public static String[] manifestPermissions;
}
