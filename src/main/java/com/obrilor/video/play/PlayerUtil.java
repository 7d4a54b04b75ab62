/*
 * Player helpers: calcDisplaySize fits a video into a display area while keeping its aspect ratio,
 * and getMillSec turns an h:m:s string into milliseconds.
 */
package com.obrilor.video.play;

import com.obrilor.common.logger.FSLogcat;

public class PlayerUtil {

    private static final String TAG = "PlayerUtil";

    /**
     * 调整显示窗口大小（显示窗口内尽量铺满视频画面，但必须保持视频宽高比例）
     * @param sWidth 显示窗口宽
     * @param sHeight 显示窗口高
     * @param vWidth 视频原始宽
     * @param vHeight 视频原始高
     * @throws Exception 显示窗口宽或高为0时
     */
    public static Size calcDisplaySize(int sWidth, int sHeight, int vWidth, int vHeight) throws Exception {

    	FSLogcat.d(TAG, "calcDisplaySize() sWidth=" + sWidth + ",sHeight=" + sHeight + ",vWidth=" + vWidth + ",vHeight=" + vHeight);
    	int tWidth = sWidth;
    	int tHeight = sHeight;

    	if (tWidth == 0 || tHeight == 0)
    		throw new Exception("width or height of display area is 0");

    	Size size = new Size(tWidth, tHeight);
    	
    	/*
    	 * 视频宽高小于等于1，则直接返回窗口的宽高
    	 */
    	if (vWidth <= 1 || vHeight <= 1)
    		return size;

    	// The branch depends on the display's shape, not the video's. Example: display 1920x1080
    	// and video 640x480 gives width 1080*640/480 = 1440, which fits, so the result is
    	// 1440x1080.
    	if ((float)tWidth / tHeight > 1)	/* 横向压缩 */ {
    		tWidth = (sHeight * vWidth) / vHeight;
    		// The video is wider than the display, so width is capped and height is scaled.
    		// Example: 1920x1080 with video 4000x1000 gives 4320, over 1920, so height becomes
    		// 1000*1920/4000 = 480.
    		if (tWidth > sWidth) {
    			tHeight = (vHeight * sWidth) / vWidth;
    			tWidth =sWidth;
    		}
    	}
    	else	/* 纵向压缩 */ {
    		// Portrait case. Example: display 1080x1920 and video 1920x1080 give height
    		// 1080*1080/1920 = 607 after integer division, which fits, so the result is 1080x607.
    		tHeight = (sWidth * vHeight) / vWidth;
    		if (tHeight > sHeight) {
    			tWidth = (vWidth * sHeight) / vHeight;
    			tHeight = sHeight;
    		}
    	}

    	FSLogcat.d(TAG, "calcDisplaySize()  tWidth=" + tWidth + ",tHeight=" + tHeight);
    	size.mWidth = tWidth;
    	size.mHeight = tHeight;
    	return size;
    }

    public static int getMillSec(String time) {
    	String parts[] = time.split(":");
    	// Only exactly three colon-separated parts are accepted, and -1 marks anything else. A
    	// non-numeric part throws NumberFormatException.
    	if (parts.length != 3)
    		return -1;
    	
    	// Example: "01:02:03" gives (3600 + 120 + 3) * 1000 = 3,723,000.
    	return (Integer.parseInt(parts[0])*3600 + Integer.parseInt(parts[1])*60 + Integer.parseInt(parts[2]))*1000;
    }
    
    /**
     * Mutable holder: calcDisplaySize creates it with the display size and then overwrites both
     * fields with the fitted size.
     */
    public static class Size {
    	
    	public int mWidth;
    	public int mHeight;
    	
    	public Size(int width, int height) {
    		mWidth = width;
    		mHeight = height;
    	}
    	
    }
    
}
