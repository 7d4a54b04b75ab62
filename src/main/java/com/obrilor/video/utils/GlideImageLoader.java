/*
 * Adapts the banner widget's ImageLoader to FSImageLoader, and gives each banner page a rounded,
 * center-cropped image view.
 */
package com.obrilor.video.utils;

import android.content.Context;
import android.widget.ImageView;

import com.obrilor.fwidget.banner.loader.ImageLoader;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.widget.GlideRoundedImageView;

/**
 * 含义：Banner图片加载器</p>
 * 类名：GlideImageLoader</p>
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The banner path must be a String; any other type throws ClassCastException here.
        FSImageLoader.display(context, (String) path, imageView);
    }

    //创建圆角的ImageView
    @Override
    public ImageView createImageView(Context context) {
        GlideRoundedImageView imageView = new GlideRoundedImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
