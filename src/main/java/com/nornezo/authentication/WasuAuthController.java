/*
 * Forwards configuration setup to the shared VOD controller obtained for the given context.
 */
package com.nornezo.authentication;

import android.content.Context;

import com.nornezo.vod.WasuVodController;

/**
 * 授权管理器
 **/
public class WasuAuthController {

    public static void initConfig(Context context) {
        WasuVodController.getInstance(context).initConfig();
    }

}
