/*
 * Static helpers that decode an image file into a Bitmap, wrap a Bitmap as a Drawable, and resize
 * one by scale factors; the latter two return null for a null bitmap.
 */
package com.obrilor.video.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class BitmapUtils {
	private static final String TAG = "BitmapUtils";
	public static Bitmap getLoacalBitmap(String path) {
		FileInputStream fis = null;
		try {
			// The stream is closed in the finally block.
			fis = new FileInputStream(path);
			// The result is taken before finally closes the stream; decodeStream gives null for
			// data it cannot decode, and a missing file also yields null below.
			return BitmapFactory.decodeStream(fis);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static Drawable bitmapToDrawable(Bitmap bitmap) {
		return bitmap == null ? null : new BitmapDrawable(bitmap);
	}

	public static Bitmap scaleImage(Bitmap bitmap, float sx, float sy) {
		if(bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(sx, sy); 
		// Scales the whole source with filtering; for a 100x50 bitmap with sx 2 and sy 0.5 the
		// result is 200x25.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); 
	}
}
