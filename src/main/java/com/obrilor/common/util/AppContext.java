package com.obrilor.common.util;

import android.content.Context;

/**
 * The application context, for code that has no context at hand. Nothing registers it, so it is
 * taken from the running process (ActivityThread.currentApplication()).
 */
public class AppContext {

    private static Context context = null;

    public static synchronized Context getContext() {
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                // not in an app process
            }
        }
        return context;
    }
}
