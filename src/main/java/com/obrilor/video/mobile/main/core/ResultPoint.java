package com.obrilor.video.mobile.main.core;

/**
 * 条码上的特征点(图像坐标)
 */
public class ResultPoint extends com.google.zxing.ResultPoint {
    public ResultPoint(float x, float y) {
        super(x, y);
    }
}
