package com.obrilor.fwidget.banner;

import android.support.v4.view.ViewPager.PageTransformer;

import com.obrilor.fwidget.banner.transformer.DepthPageTransformer;

/**
 * 轮播图可选的翻页动画
 */
public class Transformer {
    public static Class<? extends PageTransformer> DepthPage = DepthPageTransformer.class;
}
