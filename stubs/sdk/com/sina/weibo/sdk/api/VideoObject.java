// Stand-in for the Weibo share SDK (com.sina.weibo.sdk), written from this app's callers: the Weibo client is not installed.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class VideoObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public int duration;
    public String defaultText;
    private Bitmap thumbImage;

    public void setThumbImage(Bitmap bitmap) {
        this.thumbImage = bitmap;
    }
}
