package com.obrilor.video.app;

import android.app.Activity;

import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.ToastUtils;

/**
 * Double-press exit of the main screen: the first back press shows the hint, a second one within the
 * interval the caller checks leaves the app.
 */
public class ExitHandler {
    public void exit(Activity activity, long lastClickTime) {
        ToastUtils.show(R.string.exit_press_again);
    }

    public void exitCheck(Activity activity) {
        FSAphoneApp.mFSAphoneApp.removeAllPlayActivities();
        activity.finish();
    }
}
