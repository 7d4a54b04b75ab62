package com.obrilor.video.mobile.main.core;

/**
 * 一次解码的结果：文字内容和特征点，由zxing的解码结果生成
 */
public final class Result {
    private final com.google.zxing.Result mResult;
    private final ResultPoint[] mResultPoints;

    public Result(com.google.zxing.Result result) {
        mResult = result;
        com.google.zxing.ResultPoint[] points = result.getResultPoints();
        mResultPoints = new ResultPoint[points == null ? 0 : points.length];
        for (int i = 0; i < mResultPoints.length; i++) {
            mResultPoints[i] = points[i] == null ? null : new ResultPoint(points[i].getX(), points[i].getY());
        }
    }

    public ResultPoint[] getResultPoints() {
        return mResultPoints;
    }

    com.google.zxing.Result toZxing() {
        return mResult;
    }
}
