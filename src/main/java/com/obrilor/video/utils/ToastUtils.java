/*
 * Shows toast messages through one shared Toast, so a new message replaces the one on screen
 * instead of queuing behind it. Every overload ends in show(CharSequence, int); the resource and
 * format variants first build the text with getText or String.format. The application context is
 * read in a static block, so FSAphoneApp.mFSAphoneApp must already be set when the class is first
 * used.
 */
package com.obrilor.video.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.obrilor.video.app.FSAphoneApp;

public class ToastUtils {
    private static Context context;
    /**
     * Created on the first show with that call's duration. Later calls only change the text, so
     * they keep that first duration.
     */
    private static Toast toast;

    static {
        context = FSAphoneApp.mFSAphoneApp.getApplicationContext();
    }

    /**
     * 显示一个Toast,替换当前已经显示的内容，文本为空时提示检查网络
     *
     * @param text     显示文本
     * @param duration 显示时长
     */
    public static void show(CharSequence text, final int duration) {
        // Null or empty text is replaced by the "check your network" message.
        if (TextUtils.isEmpty(text == null ? "" : text.toString())) {
            text = "请检查您的网络！";
        }
        if (toast == null) {
            toast = Toast.makeText(context, null, duration);
        }
        toast.setText(text);
        toast.show();

    }

    /**
     * 显示一个Toast,替换当前已经显示的内容
     *
     * @param resid    显示文本资源Id
     * @param duration 显示时长
     */
    public static void show(final int resid, final int duration) {
        // getText keeps any styling in the string resource, whereas the format variants use plain
        // getString.
        CharSequence value = context.getResources().getText(resid);
        show(value, duration);
    }

    public static void show(final CharSequence charsequence) {
        show(charsequence, Toast.LENGTH_SHORT);
    }


    public static void show(final int resid) {
        show(resid, Toast.LENGTH_SHORT);
    }

    /**
     * 显示一个Toast,替换当前已经显示的内容
     *
     * @param resid 显示文本资源Id
     */
    public static void show(final int resid, Object... args) {
        // A call with exactly one int after the resource id picks show(int, int) over this varargs
        // form, so that int is used as a duration, not a format argument.
        String value = String.format(context.getResources().getString(resid), args);
        show(value, Toast.LENGTH_SHORT);
    }

    /**
     * 显示一个Toast,替换当前已经显示的内容
     *
     * @param format 显示文本字符串格式
     */
    public static void show(final String format, Object... args) {
        String value = String.format(format, args);
        show(value, Toast.LENGTH_SHORT);
    }

    /**
     * 显示一个Toast,替换当前已经显示的内容
     *
     * @param resId    显示文本字符串格式资源Id
     * @param duration 显示时长
     */
    public static void show(final int resId, int duration, Object... args) {
        String value = String.format(context.getResources().getString(resId), args);
        show(value, duration);
    }

    /**
     * 显示一个Toast,替换当前已经显示的内容
     *
     * @param format   显示文本字符串格式
     * @param duration 显示时长
     */
    public static void show(final String format, int duration, Object... args) {
        String value = String.format(format, args);
        show(value, duration);
    }

}
