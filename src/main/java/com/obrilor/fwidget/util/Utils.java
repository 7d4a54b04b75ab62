package com.obrilor.fwidget.util;

import android.os.SystemClock;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

/**
 * 控件通用工具
 */
public class Utils {
    /**
     * 两次点击的最小间隔(毫秒)
     */
    private static final long FAST_CLICK_INTERVAL = 500;
    private static long sLastClickTime = 0;

    /**
     * @return true when the previous call came less than FAST_CLICK_INTERVAL ago; the time of
     * every call is recorded.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = sLastClickTime != 0 && now - sLastClickTime < FAST_CLICK_INTERVAL;
        sLastClickTime = now;
        return fast;
    }

    /**
     * 把xml里visibility枚举值(visible=0, invisible=1, gone=2)换成View的visibility常量，
     * View常量本身原样返回，其他值返回defaultVisibility
     */
    public static int getRealVisibility(int xmlVisibility, int defaultVisibility) {
        switch (xmlVisibility) {
            case 0:
                return View.VISIBLE;
            case 1:
            case View.INVISIBLE:
                return View.INVISIBLE;
            case 2:
            case View.GONE:
                return View.GONE;
            default:
                return defaultVisibility;
        }
    }

    /**
     * 计算文字在给定字号(px)和宽度(px)下占几行
     */
    public static int getLineNumbers(String text, int textSizePx, int widthPx) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        if (widthPx <= 0) {
            return 1;
        }
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSizePx);
        StaticLayout layout = new StaticLayout(text, paint, widthPx, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);
        return layout.getLineCount();
    }
}
