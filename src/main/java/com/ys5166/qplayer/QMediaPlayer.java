/*
 * Logs the device's Android API level at debug level, then passes it to the native _init routine.
 */
package com.ys5166.qplayer;

import android.os.Build;

import com.ys5166.qplayer.util.Logger;

public class QMediaPlayer {
	
	private static int playerState;

	private static int playerVersion;

	/**
	 * Implemented natively, so its library must already be loaded before init calls it.
	 */
	private static final native int _init(String p1, String p2, String p3, int p4);

	public static void init() {
		int version = Build.VERSION.SDK_INT;
		Logger.debug("QMediaPlayer", "static", "version = " + version);
		_init("", "", "", version);
	}


}
