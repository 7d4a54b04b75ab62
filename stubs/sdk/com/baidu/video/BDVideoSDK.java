// Stand-in for the Baidu video partner SDK (com.baidu.video), written from this app's callers:
// it records nothing.
package com.baidu.video;

import android.app.Activity;
import android.content.Context;

public class BDVideoSDK {
    public static void initSDK(Context context) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
