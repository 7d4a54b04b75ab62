package com.obrilor.common.utils;

/**
 * After start-up, opens the page an install link carried (a short-chain path of the VIP
 * promotion) once the attribution SDK has returned the install parameters. The attribution SDK's
 * lookup is not part of this build, so no install parameters arrive and the callback is not
 * called.
 */
public class OpenInstallProcesser {

    public interface OpeninstallProcesserCallBack {
        void startUserH5Activity(String shortchainPath);
    }

    public static void handlerStartNextActivity(OpeninstallProcesserCallBack callBack) {
        // no install parameters: nothing to open
    }
}
