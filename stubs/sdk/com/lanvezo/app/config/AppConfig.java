// Stand-in for the BesTV player SDK (com.lanvezo.app), written from its present files' callers: it signs nobody in and records nothing remote.
package com.lanvezo.app.config;

public class AppConfig {
    public static final int APP_TYPE_V2 = 1;
    public static final int APP_TYPE_STORED_ID = 2;
    public static final int APP_TYPE_INFO = 3;
    public static final int APP_TYPE_UID = 4;
    public static final int API_MODE_V1 = 1;
    public static final int API_MODE_V2 = 2;

    /** The device is known by a stored random id, not by its hardware. */
    public static int appType = APP_TYPE_STORED_ID;
    public static int apiMode = API_MODE_V1;
}
