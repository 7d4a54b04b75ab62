package com.obrilor.imageloader;

import android.graphics.Bitmap;

/**
 * 图片加载结果回调
 */
public interface ImageLoaderListener {
    /**
     * @param bitmap owned by Glide; do not recycle it
     */
    void onSuccess(Bitmap bitmap);

    void onError();
}
