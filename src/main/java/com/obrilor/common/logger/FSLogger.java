package com.obrilor.common.logger;

/**
 * Typed log front end: logi/loge for information and errors, logs/logf for the success and
 * failure of a request. Every line goes to FSLogcat under the type's tag.
 */
public class FSLogger {

    public enum LT {
        ACTION, DAS, REPORT, CONFIG_UPDATE, AD_REPORT, AD_LOAD_MATERIAL, AD_LOAD_PRELOAD,
        AD_LOAD_STRATEGY, DOWNLOAD_DISAPPEAR
    }

    private static FSLogger instance = new FSLogger();

    public static FSLogger getInstance() {
        return instance;
    }

    public void logi(LT type, String msg) {
        FSLogcat.i(type.name(), msg);
    }

    public void loge(LT type, String msg) {
        FSLogcat.e(type.name(), msg);
    }

    public void logs(LT type, String msg) {
        FSLogcat.d(type.name(), "[success] " + msg);
    }

    public void logf(LT type, String msg) {
        FSLogcat.w(type.name(), "[failed] " + msg);
    }
}
