package com.obrilor.qrcodescan;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.obrilor.common.logger.FSLogcat;

import java.io.IOException;

/**
 * 相机管理：打开后置相机并竖屏预览，按需取一帧预览数据，给出取景框位置，
 * 把预览帧转成竖屏并裁出取景框内的部分供解码。
 */
@SuppressWarnings("deprecation")
public final class CameraManager {
    private static final String TAG = "CameraManager";

    private Camera camera;
    private boolean previewing;
    private int previewWidth;
    private int previewHeight;
    private Point framingViewSize;
    private Rect framingRect;

    /**
     * The camera opens only in openDriver.
     */
    public CameraManager(Context context) {
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no back-facing camera");
            }
        }
        camera.setPreviewDisplay(holder);
        // the page is portrait, the camera sensor landscape
        camera.setDisplayOrientation(90);
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 下一帧预览数据以 what 消息发给 handler：obj 为 YUV 数据，arg1/arg2 为宽高
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    handler.obtainMessage(what, previewWidth, previewHeight, data).sendToTarget();
                }
            });
        }
    }

    public synchronized void requestAutoFocus() {
        if (camera != null && previewing) {
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                    }
                });
            } catch (RuntimeException e) {
                FSLogcat.w(TAG, "autoFocus failed: " + e);
            }
        }
    }

    /**
     * 取景框所在View的大小，取景框按它计算
     */
    public synchronized void setFramingViewSize(Point size) {
        if (framingViewSize == null || !framingViewSize.equals(size)) {
            framingViewSize = size;
            framingRect = null;
        }
    }

    /**
     * 取景框：View中居中的正方形，边长为短边的5/8；View大小未知时为null
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null && framingViewSize != null && framingViewSize.x > 0 && framingViewSize.y > 0) {
            int side = Math.min(framingViewSize.x, framingViewSize.y) * 5 / 8;
            int left = (framingViewSize.x - side) / 2;
            int top = (framingViewSize.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * 取景框底边在View中的y坐标，取景框未知时为0
     */
    public int getFramingRectBottomHeight() {
        Rect rect = getFramingRect();
        return rect == null ? 0 : rect.bottom;
    }

    /**
     * 把横屏的预览帧(只用亮度平面)转成竖屏，裁出取景框对应的部分
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + (height - 1 - y)] = data[y * width + x];
            }
        }
        int frameWidth = height;
        int frameHeight = width;
        Rect rect = getFramingRect();
        Point view;
        synchronized (this) {
            view = framingViewSize;
        }
        if (rect == null || view == null) {
            return new PlanarYUVLuminanceSource(rotated, frameWidth, frameHeight, 0, 0, frameWidth, frameHeight, false);
        }
        int left = rect.left * frameWidth / view.x;
        int top = rect.top * frameHeight / view.y;
        int right = Math.min(frameWidth, rect.right * frameWidth / view.x);
        int bottom = Math.min(frameHeight, rect.bottom * frameHeight / view.y);
        return new PlanarYUVLuminanceSource(rotated, frameWidth, frameHeight, left, top, right - left, bottom - top, false);
    }
}
