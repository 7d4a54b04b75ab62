/*
 * Loads an image or animated GIF from a URL into an ImageView with Glide, silently skipping null
 * or empty input.
 */
package com.obrilor.video.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GifDisplayer {
    public static void display(Context context, String url, final ImageView imageView) {
        if (context == null || TextUtils.isEmpty(url) || imageView == null)
            return;

        // Glide is bound to the view's own context; the passed context is only checked for null.
        Glide.with(imageView.getContext())
                .load(url)
                .into(imageView);
    }
}
