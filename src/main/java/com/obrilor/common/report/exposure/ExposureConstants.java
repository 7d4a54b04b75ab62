/*
 * Tunables for exposure tracking: the visible fraction a view needs on both axes, the touch
 * distances in pixels TrackerFrameLayout checks, and two report type codes.
 */
package com.obrilor.common.report.exposure;

public class ExposureConstants {

    public static final int VIEW_TAG_ENTITY = 1024;
    //一个View当前可见条目大于多少百分比，判定该View整体可见
    //（比如 50% 意味着View高度的一半如果在屏幕可见范围内，则判定该View可见）
    public static final double VIEW_VISABLE_PERCENT = 0.5;
    //主动触发View排列遍历间距
    public static final int VIEW_TACK_CALCULATE_INTERVAL = 50;
    //Click触发View曝光检测阀值限制
    public static final int VIEW_TACK_CLICK_LIMT = 20;


    public static final int REPORT_TYPE_VIDEO = 0;

    public static final int REPORT_TYPE_MEDIA = 1;

}
