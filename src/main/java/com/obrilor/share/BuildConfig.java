package com.obrilor.share;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.obrilor.share";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "channel_Develop";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
