/*
 * Hides or shows the soft keyboard for a given view through the system InputMethodManager; showing
 * runs 500 ms later on a Handler.
 */
package com.obrilor.video.utils;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    private static final String TAG = "KeyboardUtils";

    public static void hideSoftInput(View editText) {
        InputMethodManager imm =
                (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The hide request is only sent while an input method is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 显示输入键盘
     *
     * @param textView 待获取焦点文本编辑框
     */
    public static void showSoftInput(final View textView) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm =
                        (InputMethodManager) textView.getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(textView, InputMethodManager.SHOW_FORCED);
            }
        }, 500);
    }
}
