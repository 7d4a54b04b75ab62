/*
 * Holds one decoded GIF frame: its bitmap, its offset within the logical screen, and its display
 * time in milliseconds as the decoder computes it.
 */
package cn.com.qualezo.sdk.show.util;

import android.graphics.Bitmap;

public class Frame {
    private Bitmap bitmap;
    private int delay = 100;
    private int left;
    private int top;

    public Frame(Bitmap bitmap, int left, int top, int delay) {
        this.bitmap = bitmap;
        this.left = left;
        this.top = top;
        this.delay = delay;
    }

    public int getDelay() {
        return delay;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    /**
     * Deep copy: the bitmap is duplicated as a mutable bitmap with the same config.
     */
    public Frame copy2() {
        return new Frame(bitmap.copy(bitmap.getConfig(), true),left,top,delay);
    }

    @Override
    public Object clone(){
        return copy2();
    }
}
