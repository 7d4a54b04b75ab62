/*
 * Sets and reads the current activity window's brightness on a 0–100 scale. A shared static flag
 * picks where reads come from: while it is true they use the system brightness setting, and once
 * setCurrentWindowBrightness succeeds they use the window's own attributes.
 * setIsNeedSystemScreenBrightness switches the source back.
 */
package com.obrilor.live.utils;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 屏幕亮度控制
 */
public class BrightnessController {
    private static final int MinValueThreshold = 15;
    /**
     * Shared by all callers: true means getCurrentWindowBrightness reads the system setting, and
     * false means it reads the window attribute.
     */
    private static boolean isNeedSystemScreenBrightness = true;// 是否需要去系统屏幕亮度

    /**
     * windowBrightness[0~100]
     */
    public static void setCurrentWindowBrightness(Activity activity, int windowBrightness) {
        if (activity == null || windowBrightness < 0 || windowBrightness > 100) {
            return;
        }

        // Low inputs are raised to the floor, for example 10 becomes 15 and is applied as 0.15.
        if (windowBrightness <= MinValueThreshold) {// 设置亮度时小于15，则设置亮度为MinValueThreshold
            windowBrightness = MinValueThreshold;
        }

        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = windowBrightness / 100f;
        activity.getWindow().setAttributes(params);

        isNeedSystemScreenBrightness = false;
    }

    /**
     * result[0~100]
     */
    public static int getCurrentWindowBrightness(Activity activity) {
        int result = 0;
        if (isNeedSystemScreenBrightness) {
            // The system setting runs 0–255 and defaults to 255 if it is missing; for example 128
            // gives 128*100/255f = 50.19, truncated to 50.
            result = (int) (Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) * 100 / 255f);
        } else {
            // The window value is a 0–1 fraction, but a negative value means no override, which
            // gives a negative result here that the next check turns into 0.
            result = (int) (activity.getWindow().getAttributes().screenBrightness * 100f);
        }
        // Any reading at or below 15 comes back as 0, including the 15 that a set of 10 writes, so
        // set(10) followed by get returns 0.
        if (result <= MinValueThreshold) {// 如果取出来的亮度比MinValueThreshold还小或等于，就返回0
            result = 0;
        }
        return result;
    }

    public static void setIsNeedSystemScreenBrightness(boolean isNeed) {
        isNeedSystemScreenBrightness = isNeed;
    }
}
