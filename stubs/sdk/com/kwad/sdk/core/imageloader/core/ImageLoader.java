// Stand-in for the Kuaishou ad SDK's image loader (com.kwad), written from this app's callers.
// Ad images only come with an ad, and no ad is ever loaded, so it shows nothing.
package com.kwad.sdk.core.imageloader.core;

import android.widget.ImageView;

public class ImageLoader {
    private static final ImageLoader sInstance = new ImageLoader();

    public static ImageLoader getInstance() {
        return sInstance;
    }

    public void displayImage(String uri, ImageView imageView) {
    }
}
