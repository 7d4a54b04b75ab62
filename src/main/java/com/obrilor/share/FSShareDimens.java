/*
 * Holds the screen metrics used by the share UI in static fields. The defaults assume 480x800 at
 * density 2 until initVerticalScreenDimens records the real size and densities and works out scale
 * ratios against that 480x800 baseline. initHorizontalScreenSize stores the landscape widths and
 * ratio exactly as given.
 */
package com.obrilor.share;

import com.obrilor.common.logger.FSLogcat;

public class FSShareDimens {
    private static final String TAG = "FSShareDimens";
    public static int mWindowWidth = 480;
    public static int mWindowHeigt = 800;
    public static float mScaleDensity = 2;
    public static float mScreenDensity = 2;
    public static float mItemImageWidthHeightRatio = 1.755814f;
    public static float mHeightWidthRatio = 0.22888888f;
    public static float mWindowHeigtRatio = 1f;
    public static float mWindowWidthRatio = 1f;
    public static int mInnerWidth;
    public static float mInnerWidthRatio;
    public static int mFullScreenWidth;


    public static void initVerticalScreenDimens(int width, int height, float dimensity, float scaleDensity) {
        mWindowWidth = width;
        mWindowHeigt = height;
        mScaleDensity = scaleDensity;
        mScreenDensity = dimensity;
        // For example, 1080x1920 gives a height ratio of 1920/800 = 2.4 and a width ratio of
        // 1080/480 = 2.25.
        mWindowHeigtRatio = mWindowHeigt / 800.0f;
        mWindowWidthRatio = mWindowWidth / 480.0f;
        FSLogcat.d(TAG, "mWindowWidth=" + mWindowWidth + "mWindowHeigt="
                + mWindowHeigt + "mScaleDensity=" + mScaleDensity + "mScreenDensity=" + mScreenDensity
                + "mWindowHeigtRatio=" + mWindowHeigtRatio + "mWindowWidthRatio=" + mWindowWidthRatio);

    }

    public static void initHorizontalScreenSize(int width, int innerWidth, float ratio) {
        mInnerWidth = innerWidth;
        mInnerWidthRatio = ratio;
        mFullScreenWidth = width;
        FSLogcat.d(TAG, "mInnerWidth=" + mInnerWidth + "mInnerWidthRatio=" + mInnerWidthRatio + "mFullScreenWidth=" + mFullScreenWidth);

    }


}
