/*
 * Holds text sizes and a bottom height scaled from a 1280x800 baseline to the real screen. The
 * static fields keep their defaults until init runs, and init overwrites them in place, so code
 * that reads them before init gets the baseline values.
 */
package com.obrilor.live.utils;

import android.content.Context;

import com.obrilor.common.util.FSScreen;

public class Dimens {
    public static int DEFAULT_SCREEN_HEIGHT = 800;// 默认屏高
    public static int DEFAULT_SCREEN_WIDTH = 1280;// 默认屏宽

    public static float TEXT_SIZE_MAX_SMALL = 11;
    public static float TEXT_SIZE_SMALL = 16;
    public static float TEXT_SIZE_NORMAL = 18;
    public static float TEXT_SIZE_BIG = 20;
    public static float TEXT_SIZE_MAX_BIG = 24;
    public static int SMALL_COVER_BOTTOM_HEIGHT = 50;

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        int screenWidth = FSScreen.getScreenWidth(context);
        int screenHeight = FSScreen.getScreenHeight(context);

        // Swapping makes width the longer side, so the results are the same in portrait and
        // landscape.
        if(screenWidth < screenHeight){
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }
        // Each size scales baseline pixels by the width ratio using integer division, converts the
        // pixels to dip, and is raised to a minimum; for example width 1920 gives 1920*11/1280 =
        // 16 px before the dip conversion, with floors of 7, 10, 12, 14 and 16.
        TEXT_SIZE_MAX_SMALL = Math.max(FSScreen.px2dip(context, screenWidth * 11 / DEFAULT_SCREEN_WIDTH), 7);
        TEXT_SIZE_SMALL = Math.max(FSScreen.px2dip(context, screenWidth * 16 / DEFAULT_SCREEN_WIDTH), 10);
        TEXT_SIZE_NORMAL = Math.max(FSScreen.px2dip(context, screenWidth * 18 / DEFAULT_SCREEN_WIDTH), 12);
        TEXT_SIZE_BIG = Math.max(FSScreen.px2dip(context, screenWidth * 20 / DEFAULT_SCREEN_WIDTH), 14);
        TEXT_SIZE_MAX_BIG = Math.max(FSScreen.px2dip(context, screenWidth * 24 / DEFAULT_SCREEN_WIDTH), 16);
        // Scales by the height ratio and stays in pixels with no dip conversion; for example
        // height 1080 gives 1080*50/800 = 67.
        SMALL_COVER_BOTTOM_HEIGHT = screenHeight * 50 / DEFAULT_SCREEN_HEIGHT;
    }
}
