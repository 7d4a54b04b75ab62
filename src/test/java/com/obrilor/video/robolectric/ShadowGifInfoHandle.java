package com.obrilor.video.robolectric;

import android.content.res.AssetFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native GIF decoder of android-gif-drawable, which is built for the device and
 * cannot load on this host: the handle opens nothing and reports a one-pixel image (the size of the
 * app's placeholder GIF), so GifDrawable is created and paused as on a phone, showing no frames.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {
    /** Opens nothing (a resource GIF, as the home refresh header loads it), so leaves the descriptor alone. */
    @Implementation
    protected void __constructor__(AssetFileDescriptor afd) {
    }

    @Implementation
    protected int getWidth() {
        return 1;
    }

    @Implementation
    protected int getHeight() {
        return 1;
    }
}
