// Stand-in for the BesTV player SDK (com.lanvezo.app), written from its present files' callers: it signs nobody in and records nothing remote.
package com.lanvezo.app.device;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;

public class DeviceInfo {
    /** The plain device details that go with a report; no identifier is read. */
    public static HashMap<String, String> getDeviceParams(Context context) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("model", Build.MODEL);
        params.put("os_version", Build.VERSION.RELEASE);
        return params;
    }
}
