/*
 * Static helpers for the player: formatting millisecond times as clock strings, joining a video
 * name, task name and episode into a display name, and reading the default display's pixel size,
 * which falls back to 0 when the window service is unavailable.
 */
package com.obrilor.playview.tools;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 播放器的通用工具类，该类将设计所有播放相关的通用函数方法。
 *
 */
public class CommonUtils
{
    /**
     * Hours are not wrapped. For example, 3,723,000 ms gives 1 h, 62 min % 60 = 2 and 3723 s % 60
     * = 3, so the result is "01:02:03".
     */
    public static String convertTime(int time)
    {
        return  String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(time),
                TimeUnit.MILLISECONDS.toMinutes(time) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(time) % TimeUnit.MINUTES.toSeconds(1));
    }

    /**
     * Minutes are not wrapped at 60, so 3,723,000 ms gives "62:03".
     */
    public static String convertTime2MS(int time)
    {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(time),
                TimeUnit.MILLISECONDS.toSeconds(time) % TimeUnit.MINUTES.toSeconds(1));
    }

    /**
     * 组装片头、期名
     */
    public static String getDisplayName(String videoName, String taskName, String videoEpisode)
    {
        // Throws NullPointerException if videoName is null. When name and episode are equal, the
        // name is returned unchanged. With an eight-digit task name, "Show", "12345678", "E2"
        // gives "Show  12345678  E2"; any other task name gives "ShowE2".
        if (!videoName.equals(videoEpisode)) {
            if (checkVarietyTask(taskName) == true) {
                videoName = videoName + "  " + taskName + "  "+ videoEpisode;
            }
            else {
                videoName = videoName + videoEpisode;
            }
        }

        return videoName;
    }

    /**
     * 根据上下文信息获取当前窗口的宽度
     *
     * @param ctx
     *            当前的上下文信息
     * @return 当前窗口的宽度，如果当方法内部出现异常，该返回值为0
     */
    public static int getScreenWidth(Context ctx)
    {
        DisplayMetrics metrics = getDisplayMetrics(ctx);
        if (metrics == null) {
            return 0;
        } else {
            return metrics.widthPixels;
        }
    }

    /**
     * 根据上下文信息获取当前窗口的高度
     *
     * @param ctx
     *            当前的上下文信息
     * @return 当前窗口的高度，如果当方法内部出现异常，该返回值为0
     */
    public static int getScreenHeight(Context ctx)
    {
        DisplayMetrics metrics = getDisplayMetrics(ctx);
        if (metrics == null) {
            return 0;
        } else {
            return metrics.heightPixels;
        }
    }

    /**
     * 获取当前窗口的相关信息
     *
     * @param ctx
     *            当前的上下文信息
     * @return 当前窗口相关的信息，如果返回值为null，则代表出现异常。
     */
    private static DisplayMetrics getDisplayMetrics(Context ctx)
    {
        // A NullPointerException from a null context or a null window service becomes null, so the
        // width and height getters return 0.
        try {
            Display dm = ((WindowManager)ctx.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            dm.getMetrics(metrics);
            return metrics;
        } catch (NullPointerException npe) {
            return null;
        }
    }

    private static boolean checkVarietyTask(String taskName)
    {
        if (TextUtils.isEmpty(taskName)) {
            return false;
        }

        // matches() requires the whole name to be exactly eight digits: "12345678" passes, while
        // "123456789" and "A1234567" fail.
        Pattern pattern = Pattern.compile("[0-9]{8}");
        Matcher matcher = pattern.matcher(taskName);

        return (matcher.matches());
    }
}
