/*
 * Decodes an image file into a Bitmap shrunk to roughly fit a target size. zoomBitmap opens the
 * file through the content resolver and reads only its dimensions, then derives a sample factor
 * from them. getBitmap then reopens the file for the real decode, because the first stream has
 * already been consumed.
 */
package com.obrilor.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;

public class ImageLoader {
    public static Bitmap zoomBitmap(Context context, String path, int width, int height){
        InputStream stream = null;
        Bitmap destImage = null;

        try {
            stream = openSharedFileInputStreamByFileName(context, path);

            // get image original size
            int width_src, height_src;
            {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                BitmapFactory.decodeStream(stream, null, options);
                width_src = options.outWidth;
                height_src = options.outHeight;
            }

            // get image sample size
            int sample_src = 1;
            {
                // Example: a 1920x1080 image with a 480x480 target gives ceil(4.0)=4 and
                // ceil(2.25)=3, and the larger value, 4, is used so that both sides fit.
                int samplew_src = (int) Math.ceil((double) width_src / width);
                int sampleh_src = (int) Math.ceil((double) height_src / height);
                sample_src = Math.max(samplew_src, sampleh_src);
            }

            // get image
            destImage = getBitmap(context, path, sample_src);
        } catch (java.io.FileNotFoundException e) {
        } finally {
            if (null != stream) {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }
        }

        // Null when the file cannot be opened or decoded.
        return destImage;
    }

    private static Bitmap getBitmap(Context context, String path, int sample) throws java.io.FileNotFoundException
    {
        InputStream stream = null;
        Bitmap image = null;

        try {
            stream = openSharedFileInputStreamByFileName(context, path);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 stores two bytes per pixel and no alpha, half the memory of ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // The decoder may round this factor down to a power of two, so the result can be
            // somewhat larger than the target.
            options.inSampleSize = sample;
            options.inJustDecodeBounds = false;

            image = BitmapFactory.decodeStream(stream, null, options);
        } finally {
            if (null != stream) {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }
        }

        return image;
    }

    private static InputStream openSharedFileInputStreamByFileName(final Context context, String filePath)
            throws java.io.FileNotFoundException
    {

        // The path is wrapped as a file URI so it opens through the content resolver; a missing
        // file raises FileNotFoundException.
        final Uri uri = Uri.fromFile(new File(filePath));
        return context.getContentResolver().openInputStream(uri);
    }
}
