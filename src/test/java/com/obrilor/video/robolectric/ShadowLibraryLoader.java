package com.obrilor.video.robolectric;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for android-gif-drawable's native library loading: there is no device library to load on this host. */
@Implements(className = "pl.droidsonroids.gif.LibraryLoader", isInAndroidSdk = false)
public class ShadowLibraryLoader {
    @Implementation
    protected static void loadLibrary(Context context) {
    }
}
