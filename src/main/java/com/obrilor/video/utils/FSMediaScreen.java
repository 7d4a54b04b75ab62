/*
 * Caches the display's size and density in static fields so other code can read them without an
 * Activity. initScreenSize fills the portrait values and initFullScreenWidth fills the landscape
 * values. Each one reads the default display's metrics and passes the derived sizes on to
 * FSShareDimens. Until the matching init method runs, the fields keep their initial defaults, and
 * each later call overwrites them.
 */
package com.obrilor.video.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.share.FSShareDimens;

public class FSMediaScreen {
	private static final String TAG = "FSMediaScreen";

	public static int mSmallHeight = 450;
	public static int mHeight = 1280;
	public static int mWidth = 800;
	public static float mDensity = 2.0f;
	public static float mScaledDensity = 2.0f;
	/**
	 * True only when the display was already portrait the last time initScreenSize measured it.
	 */
	public static boolean isSet = false;
	/**
	 * True only when the display was already landscape the last time initFullScreenWidth measured
	 * it.
	 */
	public static boolean isFullScreenSet = false;

	/**具体的值根据实际项目适当调整
	*/
	public static int mDefaultWidth = 800;
	public static int mDefaultInnerWidth = 450;
	public static int mInnerWidth = 600;
	public static float mInnerWidthRatio = 1.0f;
	public static int mFullScreenHeight = 800;
	public static int mFullScreenWidth = 1280;
	public static int mDefaultShareWidth = 465;
	public static int mShareWidth = 465;


	/**
	  * 竖屏
	  */
	public static void initScreenSize(Activity context) {
		FSLogcat.d(TAG, "~~isSet=~~" + isSet);
		if (context == null) {
			FSLogcat.d(TAG, "~~context is null~~");
			return;
		}

		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Whatever the current orientation, the shorter side becomes mWidth and the longer side
		// becomes mHeight.
		if (dm.widthPixels > dm.heightPixels) {
			mWidth = dm.heightPixels;
			mHeight = dm.widthPixels;
			isSet = false;
		} else {
			mWidth = dm.widthPixels;
			mHeight = dm.heightPixels;
			isSet = true;
		}

		mDensity = dm.density;
		mScaledDensity = dm.scaledDensity;
		// Gives a 16:9 height for the portrait width, truncated by integer division: a width of
		// 1080 gives 1080*9/16 = 607.
		mSmallHeight = mWidth * 9/16;

		FSShareDimens.initVerticalScreenDimens(mWidth, mHeight, mDensity, mScaledDensity);
	}

	public static void initFullScreenWidth(Activity context) {
        if (context == null) {
            return;
        }

        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);

		// This is the mirror of initScreenSize: the longer side always becomes mFullScreenWidth.
		if (dm.widthPixels < dm.heightPixels) {
			mFullScreenWidth = dm.heightPixels;
			mFullScreenHeight = dm.widthPixels;
			isFullScreenSet = false;
		} else {
			mFullScreenWidth = dm.widthPixels;
			mFullScreenHeight = dm.heightPixels;
			isFullScreenSet = true;
		}

		// Scales the inner width by the real landscape width over 800. For 1920: 450*1920/800 =
		// 1080. Multiplying first keeps the integer division from losing precision early.
		mInnerWidth = mDefaultInnerWidth * mFullScreenWidth / mDefaultWidth;
		mInnerWidthRatio = 1.0f * mFullScreenWidth / mDefaultWidth;

		// Scales against a fixed 1280 baseline, not mDefaultWidth, so a width of 1920 gives
		// (int)(465*1.5) = 697.
		mShareWidth = (int) (mDefaultShareWidth * (1.0f * mFullScreenWidth / 1280.0f));

		FSShareDimens.initHorizontalScreenSize(
				mFullScreenWidth, mInnerWidth, mInnerWidthRatio);
	}
}
