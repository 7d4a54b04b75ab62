/*
 * Draws the overlay that sits on the camera preview: it asks the CameraManager for a framing
 * rectangle fitted to this view, darkens everything outside it, outlines it with a white border
 * and corner marks, and draws a scan-line bitmap that moves down the frame. Each onDraw schedules
 * another redraw of only the frame area after a short delay, which keeps the animation running.
 * setCameraManager must be called first, or nothing is drawn and no redraw is scheduled. The
 * scan-line offset is static, so every instance shares it.
 */
package com.obrilor.qrcodescan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.obrilor.fqrcodescan.R;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the laser scanner
 * animation.
 */
public final class ViewfinderView extends View {
    /**
     * Delay in milliseconds passed to postInvalidateDelayed between animation frames.
     */
    private static final long ANIMATION_DELAY = 5L;
    /**
     * Once the list grows past this cap, it is cut back to half of it.
     */
    private static final int MAX_RESULT_POINTS = 20;
    /**
     * Scan-line offset in pixels below the frame top; each constructor resets it to 0, which
     * restarts the line for every instance.
     */
    private static int scannerDistance;
    private final int maskColor;
    private final int cornerColor;

    /**
     * Stays null until setCameraManager is called, and onDraw draws nothing while it is null.
     */
    private CameraManager cameraManager; // 相机管理器

    /**
     * Guarded by synchronizing on the list object itself in addPossibleResultPoint.
     */
    private List<ResultPoint> possibleResultPoints;
    /**
     * Pixels the scan line advances per frame, read from a dimension resource.
     */
    private int scanningSpeed;

    /**
     * Stretched to the frame width when drawn; its height sets the line's thickness.
     */
    private Bitmap mScanLineBitmap;
    /**
     * One Paint shared by all the draw helpers; each helper except drawMiddleLaserLine sets its
     * colour first, so the laser line gets the colour drawFourAngle left.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Initialize these once for performance rather than calling them every
        // time in onDraw().
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask); // 遮罩层颜色
        cornerColor = resources.getColor(R.color.viewfinder_cornercolor); // 四个角的颜色
        scannerDistance = 0; // 扫描线距离框顶部的偏移

        // 每次移动速度(像素为单位)
        scanningSpeed = (int) resources.getDimension(R.dimen.middle_laser_speed_every_time);
        // Decoded once here and released only by recycleBitmap.
        mScanLineBitmap = BitmapFactory.decodeResource(resources, R.drawable.qrcode_scan_line);

        // Starts with capacity 5 and holds at most MAX_RESULT_POINTS + 1 entries before trimming.
        possibleResultPoints = new ArrayList<ResultPoint>(5);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    /**
     * Needed because a Point and a Rect are allocated on every frame.
     */
    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return; // not ready yet, early draw before done configuring
        }
        // Passes the current view size on every frame so the framing rect is worked out against
        // it; this must happen before getFramingRect.
        cameraManager.setFramingViewSize(new Point(this.getWidth(),
                this.getHeight()));
        Rect frame = cameraManager.getFramingRect();
        // Returning here skips the delayed invalidate too, so the animation stops until something
        // else, such as drawViewfinder, invalidates the view.
        if (frame == null) {
            return;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // 绘制4个外围的遮罩层区域
        drawExteriorRect(paint, canvas, width, height, frame);

        // 画四条白色线
        drawFourWhiteLine(paint, canvas, frame);

        // 画角
        drawFourAngle(paint, canvas, frame);

        // drawLine
        drawMiddleLaserLine(paint, canvas, frame);

        // Request another update at the animation interval, but only
        // repaint the laser line,
        // not the entire viewfinder mask.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top,
                frame.right, frame.bottom);
    }

    /**
     * Covers the view with four non-overlapping bands: full width above and below the frame, and
     * left and right strips as tall as the frame. For example, on a 1080x1920 view with frame
     * (240,660,840,1260), the top band is 0..660 across the full width and the left strip is x
     * 0..240, y 660..1260.
     */
    private void drawExteriorRect(Paint paint, Canvas canvas, int width,
            int height, Rect frame) {
        paint.setColor(maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom,
                paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
    }

    // 绘制四条直线
    private void drawFourWhiteLine(Paint paint, Canvas canvas, Rect frame) {
        // The horizontal lines are shortened by one pixel at each end so they don't overdraw the
        // vertical ones.
        paint.setColor(Color.WHITE);
        // 左竖
        canvas.drawRect(frame.left, frame.top, frame.left + 1, frame.bottom,
                paint);
        // 上横
        canvas.drawRect(frame.left + 1, frame.top, frame.right - 1,
                frame.top + 1, paint);
        // 右竖
        canvas.drawRect(frame.right - 1, frame.top, frame.right, frame.bottom,
                paint);
        // 下横
        canvas.drawRect(frame.left + 1, frame.bottom - 1, frame.right - 1,
                frame.bottom, paint);
    }

    /**
     * 绘制四个角
     */
    private void drawFourAngle(Paint paint, Canvas canvas, Rect frame) {
        // Each corner is two 4-pixel bars, 32 pixels long in raw pixels, placed just outside the
        // frame. For example, with left 240 and top 660, the top-left bars are x 236..240, y
        // 656..692 and x 240..272, y 656..660.
        paint.setColor(cornerColor);

        // 左上
        canvas.drawRect(frame.left - 4, frame.top - 4, frame.left, frame.top
                + 32, paint);
        canvas.drawRect(frame.left, frame.top - 4, frame.left + 32, frame.top,
                paint);
        // 右上
        canvas.drawRect(frame.right - 32, frame.top - 4, frame.right, frame.top,
                paint);
        canvas.drawRect(frame.right, frame.top - 4, frame.right + 4,
                frame.top + 32, paint);

        // 左下
        canvas.drawRect(frame.left - 4, frame.bottom - 32, frame.left,
                frame.bottom + 4, paint);
        canvas.drawRect(frame.left, frame.bottom, frame.left + 32,
                frame.bottom + 4, paint);
        // 右下
        canvas.drawRect(frame.right, frame.bottom - 32, frame.right + 4,
                frame.bottom + 4, paint);
        canvas.drawRect(frame.right - 32, frame.bottom, frame.right,
                frame.bottom + 4, paint);
    }

    /**
     * Draws the line at the current offset, then advances the offset modulo (frame height − bitmap
     * height), so the line's bottom stays inside the frame. For example, with height 600, bitmap
     * 20 and speed 12, the offset goes 0, 12, …, 576, then 588 % 580 = 8.
     */
    private void drawMiddleLaserLine(Paint paint, Canvas canvas, Rect frame) {
        Rect destRect = new Rect();
        destRect.left = frame.left;
        destRect.top = frame.top + scannerDistance;
        destRect.right = frame.right;
        destRect.bottom = destRect.top + mScanLineBitmap.getHeight();
        // A null source rect draws the whole bitmap, scaled into destRect.
        canvas.drawBitmap(mScanLineBitmap, null, destRect, paint);

        scannerDistance = (scannerDistance + scanningSpeed)
                % (frame.height() - mScanLineBitmap.getHeight());
    }

    /**
     * A full invalidate, which restarts the animation loop if onDraw had returned early.
     */
    public void drawViewfinder() {
        invalidate();
    }

    /**
     * The checks make repeated calls harmless.
     */
    public void recycleBitmap() {
        if (null != mScanLineBitmap && !mScanLineBitmap.isRecycled()) {
            mScanLineBitmap.recycle();
        }
    }

    /**
     * Appends under the list's lock; past 20 entries the oldest are removed so that 10 remain. For
     * example, at 21 entries subList(0, 11) is cleared, leaving 10.
     */
    public void addPossibleResultPoint(ResultPoint point) {
        List<ResultPoint> points = possibleResultPoints;
        synchronized (points) {
            points.add(point);
            int size = points.size();
            if (size > MAX_RESULT_POINTS) {
                // trim it
                points.subList(0, size - MAX_RESULT_POINTS / 2).clear();
            }
        }
    }

}
