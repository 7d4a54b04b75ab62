/*
 * Creates the CircleRefreshHeader and CircleRefreshFooter views used for pull-to-refresh and
 * load-more, each built fresh from the given Context on every call.
 */
package com.obrilor.video.utils;

import android.content.Context;

import com.obrilor.video.widget.CircleRefreshFooter;
import com.obrilor.video.widget.CircleRefreshHeader;

/**
 * @描述：RecyclerView 工具类
 */

public class RecyclerViewUtils {

    /**
     * 获取头部view
     */
    public static CircleRefreshHeader getHeaderView(Context context) {
        return new CircleRefreshHeader(context);
    }

    /**
     * 获取底部view
     */
    public static CircleRefreshFooter getFooterView(Context context) {
        return new CircleRefreshFooter(context);
    }
}
