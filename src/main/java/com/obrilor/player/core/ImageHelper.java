/*
 * Downloads an image over HTTP into memory as a Drawable, and renders any Drawable into a Bitmap
 * of its intrinsic size. The provider passes the downloaded Drawable straight to the bitmap
 * conversion to get a notification large icon, so a null download yields a null Bitmap.
 */
package com.obrilor.player.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSString;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageHelper {

    private static final String TAG = "ImageDownloader";

    /**
     * Returns null for a null URL and also when connecting, reading or decoding throws, because
     * every exception is logged and swallowed; the whole response body is held in memory before it
     * is decoded.
     */
    public static Drawable loadImageFromUrl(Context context, String myfileUrl) {
        InputStream is = null;
        BufferedInputStream bis = null;
        ByteArrayOutputStream bos = null;
        HttpURLConnection conn = null;
        Drawable myBitmap = null;

        if (null == myfileUrl) {
            return null;
        }

        try {
            URL url = new URL(myfileUrl);
            conn = (HttpURLConnection) url.openConnection();
            // An expired timeout throws, which lands in the catch and gives a null result.
            conn.setConnectTimeout(15000); // ms
            conn.setReadTimeout(15000); // ms
            is = conn.getInputStream();
            bis = new BufferedInputStream(is, 16384);
            bos = new ByteArrayOutputStream(16384);
            byte[] temp = new byte[16384];
            int len = 0;
            // Copies the body in chunks of at most 16384 bytes until read returns -1 at end of
            // stream.
            while ((len = bis.read(temp)) != -1) {
                bos.write(temp, 0, len);
            }
            myBitmap = Drawable.createFromResourceStream(context.getResources(), null,
                    new ByteArrayInputStream(bos.toByteArray()), "src", null);
        } catch (Exception e) {
            FSLogcat.e(TAG, " Exception = " + FSString.wrap(e.getMessage()));
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
                FSLogcat.e(TAG, " Exception = " +
                        FSString.wrap(e.getMessage()));
            }
        }
        return myBitmap;
    }

    public static Bitmap drawableToBitmapByCanvas(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else {
            // A drawable with no intrinsic size reports -1 here, and createBitmap rejects sizes
            // that are not positive by throwing.
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // Opaque drawables get RGB_565 at 2 bytes per pixel and all others get ARGB_8888 at 4,
            // so a 100x100 opaque image needs 20000 bytes instead of 40000.
            Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        }
    }
}
