/*
 * Holds fixed storage paths, string tags and a request code shared by other classes.
 */
package com.obrilor.common.config;

import android.os.Environment;

public final class FSConstant {
    /**
     * Evaluated once when the class loads, so it reflects the external storage directory at that
     * moment; the log path is derived from it.
     */
    public static final String PATH_OBRILOR_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test";
    public static final String PATH_OBRILOR_LOG = PATH_OBRILOR_ROOT + "/log";
    public static final String SINA_FROM = "sina";
    public static final String TENCENT_FROM = "tencent";
    public static final String WEIXIN_FROM = "weixin";
    public static final String HUAWEI_FROM = "";
    public static final int REQUESTCODE_HUAWEI_LOGIN = 8001;
    public static final String PHONE_FROM = "phone";
    public static final String XIAOMI_FROM = "";
    public static final String OPPO_FROM = "oppo";
}
