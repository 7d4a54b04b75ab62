package com.nornezo.utils;

import android.content.Context;

import com.nornezo.vod.WasuVodController;

/**
 * Stand-in for the Wasu SDK's play-address tool. The Wasu service that signs play addresses is
 * not here, so no address is made and no key is ever due.
 */
public class ToolUtil {

    public static String getUrl(Context context, String cid, String vid, String vname, String token, String s3pId,
                                WasuVodController.VODFORMAT format, boolean isLive) {
        return "";
    }

    public static boolean isUpdateKey(Context context) {
        return false;
    }
}
