// Stand-in for the Weibo share SDK (com.sina.weibo.sdk), written from this app's callers: the Weibo client is not installed.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    private Bitmap image;

    public void setImageObject(Bitmap bitmap) {
        this.image = bitmap;
    }
}
