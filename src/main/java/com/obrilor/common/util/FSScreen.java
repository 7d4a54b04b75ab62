/*
 * Static helpers that read the default display's metrics and system resources to convert between
 * dp, sp and px, measure the status bar, navigation bar and screen, and adjust a Window's system
 * UI flags, brightness and an Activity's orientation. The density and dpi readers go through
 * getDisplayMetrics, which falls back to NullDisplayMetrics on a null pointer, so callers get
 * zeros instead of an exception. Screen width, height and status bar height are cached in static
 * fields after a positive read. SCREEN_WIDTH, SCREEN_HEIGHT and ONE_DP are computed when the class
 * loads, so AppContext must already hold a context by then. The status bar helpers replace the
 * decor view's system UI visibility outright, while setFullScreen ORs into it, so the order of
 * calls decides which flags remain.
 */
package com.obrilor.common.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.obrilor.common.logger.FSLogcat;

import java.lang.reflect.Method;

/**
 * 屏幕相关工具方法
 */
public class FSScreen
{
	/**
	 * Cache for getStatusBarHeight; only a positive value short-circuits later calls, so while it
	 * is 0 every call repeats the resource lookup.
	 */
	static int mStatusBarHeight;

	/**
	 * Computed once during class initialisation through getScreenWidth, so it does not follow
	 * later rotation or resizing; SCREEN_HEIGHT below works the same way.
	 */
	public static final int SCREEN_WIDTH = getScreenWidth(AppContext.getContext());

	public static final int SCREEN_HEIGHT = getScreenHeight(AppContext.getContext());

	/**
	 * Pixels per dp for the application context, read at class load; dip2px(int) multiplies by it
	 * without touching the display again.
	 */
	public static final float ONE_DP = getOneDp();
	/**
	 * Caches for getScreenWidth and getScreenHeight; a value above 0 is returned without reading
	 * the display again.
	 */
	private static int mScreenWidth  = 0;
	private static int mScreenHeight = 0;
	/**
	 * 获取{@code context}中的DisplayMetrics
	 *
	 * @param context 上下文对象
	 * @return DisplayMetrics
	 */
	private static DisplayMetrics getDisplayMetrics(Context context)
	{
		DisplayMetrics dm;
		// Only NullPointerException is caught, for example from a null context or a null window
		// service; any other runtime error still propagates to the caller.
		try
		{
			dm = new DisplayMetrics();
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		}
		catch (NullPointerException e)
		{
			FSLogcat.e("FSScreen", e.getMessage());
			// Zeroed fallback: with density 0, the converters that multiply by density return 0,
			// since (int)(0 + 0.5f) is 0.
			dm = new NullDisplayMetrics();
		}
		return dm;
	}

	/**
	 * 获取屏幕每英寸像素数
	 *
	 * @param context 上下文对象
	 * @return 屏幕每英寸像素数
	 */
	public static float getScreenDpi(final Context context)
	{
		return getDisplayMetrics(context).densityDpi;
	}

	/**
	 * 获取屏幕密度
	 *
	 * @param context 上下文对象
	 * @return 屏幕密度
	 */
	public static float getScreenDensity(final Context context)
	{
		return getDisplayMetrics(context).density;
	}

	/**
	 * 获取缩放系数
	 *
	 * @param context
	 * @return float
	 */
	public static float getScreenScaledDensity(final Context context)
	{
		// scaledDensity includes the user's font scale setting, so sp conversions differ from dp
		// conversions once the text size is changed.
		return getDisplayMetrics(context).scaledDensity;
	}

	/**
	 * dp转px
	 *
	 * @param dpValue
	 *            dp值, 不依赖Context, 但可能缓存值, 上下文因素变化后需要重新依赖Context且重新获取.
	 * @return px值
	 */
	public static int dip2px(int dpValue)
	{
		// Truncates without the +0.5 rounding that the Context overloads use: with ONE_DP at 2.75,
		// 10dp gives 27 here but 28 from dip2px(context, 10).
		return (int) (dpValue * ONE_DP);
	}

	/***
	 * dp转px
	 *
	 * @param context
	 *            上下文对象
	 * @param dpValue
	 *            dp
	 * @return px
	 */
	public static int dip2px(Context context, int dpValue)
	{
		// Adding 0.5 before the int cast rounds positive results to nearest: 10dp at density 2.75
		// is 27.5, plus 0.5 gives 28.
		return (int) (dpValue * getScreenDensity(context) + 0.5f);
	}

	/***
	 * dp转px
	 *
	 * @param context
	 *            上下文对象
	 * @param dpValue
	 *            dp
	 * @return px
	 */
	public static float dip2px(Context context, float dpValue)
	{
		// The returned float keeps the added 0.5, so 4dp at density 2.75 returns 11.5 rather than
		// 11.0.
		return (dpValue * getScreenDensity(context) + 0.5f);
	}

	/**
	 * 获取1dp对应的px数值.
	 *
	 * @return px数
	 */
	public static float getOneDp()
	{
		// Called during class initialisation to fill ONE_DP; a later call reads the display again
		// instead of using that stored value.
		return getScreenDensity(AppContext.getContext());
	}

	/***
	 * px转dp
	 *
	 * @param context
	 *            上下文对象
	 * @param pxValue
	 *            px
	 * @return dp
	 */
	public static int px2dip(Context context, float pxValue)
	{
		// Divides by density and rounds: 100px at density 2.75 is 36.36, plus 0.5 truncates to 36.
		return (int) (pxValue / getScreenDensity(context) + 0.5f);
	}

	/***
	 * px转sp
	 * @param context
	 * @param pxValue
	 * @return
	 */
	public static int px2sp(Context context, float pxValue)
	{
		// Same rounding as px2dip but with scaledDensity, so the font scale is included: 42px at
		// scaledDensity 3.0 gives 14.
		return (int) (pxValue / getScreenScaledDensity(context) + 0.5f);
	}


	/**
	 * sp转换成px
	 *
	 * @param context
	 *            上下文对象
	 * @param spValue
	 *            sp
	 * @return px
	 */
	public static int sp2px(Context context, int spValue)
	{
		// Example: 14sp at scaledDensity 3.3 is 46.2, plus 0.5 truncates to 46.
		return (int) (spValue * getScreenScaledDensity(context) + 0.5f);
	}

	/**
	 * 获取导航栏高度
	 *
	 * @param context
	 *            上下文对象
	 * @return 导航栏高度,为0或负值时为获取失败或者实体按键
	 */
	public static int getNavigationBarHeight(Context context)
	{
		// The framework dimension is read only after hasNavBar agrees. It is the configured bar
		// height, not proof that the bar is on screen right now.
		int result = 0;
		if (hasNavBar(context))
		{
			Resources res = context.getResources();
			int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
			if (resourceId > 0)
			{
				result = res.getDimensionPixelSize(resourceId);
			}
		}
		return result;
	}

	/**
	 * 判断悬浮导航栏是否有导航栏
	 *
	 * @param context
	 *            上下文对象
	 * @return 是true，否则false
	 */
	@TargetApi(14)
	public static boolean hasNavBar(Context context)
	{
		Resources res = context.getResources();
		// The framework boolean config says whether the device shows an on-screen bar.
		// getIdentifier returns 0 when that resource is absent, which selects the fallback branch:
		// a bar is then assumed unless the device reports a permanent menu key.
		int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
		if (resourceId != 0)
		{
			boolean hasNav = res.getBoolean(resourceId);
			// check override flag
			String sNavBarOverride = getNavBarOverride();
			// An override of "1" hides the bar and "0" forces it; null or any other value keeps
			// the framework setting.
			if ("1".equals(sNavBarOverride))
			{
				hasNav = false;
			}
			else if ("0".equals(sNavBarOverride))
			{
				hasNav = true;
			}
			return hasNav;
		}
		else
		{
			// fallback
			return !ViewConfiguration.get(context).hasPermanentMenuKey();
		}
	}

	/**
	 * Calls the hidden android.os.SystemProperties.get(String) through reflection. It returns null
	 * below KitKat or when reflection fails, because every Throwable is swallowed.
	 */
	private static String getNavBarOverride()
	{
		String sNavBarOverride = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			try
			{
				Class c = Class.forName("android.os.SystemProperties");
				Method m = c.getDeclaredMethod("get", String.class);
				m.setAccessible(true);
				sNavBarOverride = (String) m.invoke(null, "");
			}
			catch (Throwable e)
			{
			}
		}
		return sNavBarOverride;
	}

	/**
	 * 沉浸式状态栏
	 *
	 * @param window
	 *            当前页面的window
	 */
	public static void setStatusBarFullTransparent(Window window)
	{
		try
		{
			// Nothing happens below API 21, where setStatusBarColor does not exist; any exception
			// from the window calls is printed and swallowed.
			if (Build.VERSION.SDK_INT >= 21)
			{
				if (Build.VERSION.SDK_INT >= 28)
				{
					WindowManager.LayoutParams lp = window.getAttributes();
					// SHORT_EDGES lets the window draw into a display cutout on the short edges,
					// so the transparent bar area also covers a notch.
					lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
					window.setAttributes(lp);
				}

				// 如果之前状态栏已设置为半透明，则需清除该FLAG
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				// 布局延伸到状态栏下
				window.getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								//布局内容会显示在全屏幕的后面，但是状态栏没有隐藏。
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				// setStatusBarColor only takes effect while the window draws the system bar
				// backgrounds itself.
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				// 设置状态栏背景颜色为透明
				window.setStatusBarColor(Color.TRANSPARENT);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Same cutout and layout setup as setStatusBarFullTransparent, but it keeps the system's
	 * translucent status bar instead of setting a transparent color. It does not clear
	 * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, so that flag stays set if setStatusBarFullTransparent ran
	 * earlier.
	 */
	public static void setHalfTransparent(Window window)
	{
		try
		{
			if (Build.VERSION.SDK_INT >= 21)
			{
				if (Build.VERSION.SDK_INT >= 28)
				{
					WindowManager.LayoutParams lp = window.getAttributes();
					lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
					window.setAttributes(lp);
				}

				// 布局延伸到状态栏下
				window.getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								//布局内容会显示在全屏幕的后面，但是状态栏没有隐藏。
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				// 状态栏半透明
				window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 改变当前页面的window status bar的文字显示颜色
	 * @param window
	 * @param isDark 是否设置为字体暗色
	 */
	public static void setStatusBarTextColorDark(Window window , boolean isDark)
	{
		// A null window is ignored. Both branches replace the decor view's visibility flags
		// outright, so hide flags set by setFullScreen are dropped, and the dark branch also drops
		// LAYOUT_STABLE.
		if(null != window)
		{
			try
			{
				View decorView = window.getDecorView();
				if(isDark)
				{
					// SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark icons and text on a light bar;
					// the platform honours it from API 23.
					decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				}
				else
				{
					// 不添加SYSTEM_UI_FLAG_LIGHT_STATUS_BAR即使用系统默认白色字体的status bar
					decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * 在实现沉浸式功能的过程中fit 状态栏所占高度
	 */
	public static void fitStatusBarHeight(View titlebarLayout)
	{
		// Runs only on API 21+ with a non-null view. The view's top padding is replaced by the
		// status bar height, and its left, right and bottom paddings are set to 0.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && titlebarLayout != null)
		{
			try
			{
				int statusBarHeight = FSScreen.getStatusBarHeight(AppContext.getContext());
				ViewGroup.LayoutParams params = titlebarLayout.getLayoutParams();
				// WRAP_CONTENT and MATCH_PARENT are negative sentinels: they stay, and the top padding
				// below makes the room for the status bar
				if (params != null && params.height >= 0)
				{
					// A fixed height grows by the bar height, e.g. 48px with a 63px bar becomes
					// 111px. Each call adds the bar height again, so calling twice adds it twice.
					params.height += statusBarHeight;
				}
				// fitsSystemWindows is turned off so the system does not add its own inset padding
				// on top of the padding set next.
				titlebarLayout.setFitsSystemWindows(false);
				titlebarLayout.setPadding(0, statusBarHeight, 0, 0);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取status bar height (status_bar_height)
	 * return 状态栏高度
	 */

	public static int getStatusBarHeight(Context context)
	{
		int statusBarHeight = 0;
		// A cached positive height is returned even when a different context is passed. A failed
		// or zero lookup is stored as 0 and retried on the next call.
		if (mStatusBarHeight > 0)
		{
			return mStatusBarHeight;
		}
		try
		{
			int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0)
			{
				statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		mStatusBarHeight = statusBarHeight;

		return mStatusBarHeight;
	}

	/**
	 * 获取屏幕的精确大小
	 *
	 * @param context
	 * @return 2个元素，第一个是宽的大小，第二个是长的大小
	 */
	public static int[] getAccurateScreenDpi(Context context)
	{
		// Returns {width, height} in pixels of the whole display from getRealMetrics, including
		// system bar areas. On a reflection failure both values stay 0. The Display lookup sits
		// outside the try, so a null context throws.
		int[] screenDpi = new int[2];
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		try
		{
			Class<?> c = Class.forName("android.view.Display");
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, dm);
			screenDpi[0] = dm.widthPixels;
			screenDpi[1] = dm.heightPixels;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return screenDpi;
	}


	/**
	 * 获取屏幕宽度
	 */
	public static int getScreenWidth(Context context){
		// getMetrics reports the area available to the app, which can leave out the navigation
		// bar, so this can be smaller than getAccurateScreenDpi. An exception leaves the cache at
		// 0 and returns 0.
		if (mScreenWidth > 0){
			return mScreenWidth;
		}
		try{
			Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);
			mScreenWidth = dm.widthPixels;


		}catch (Exception e){
			e.printStackTrace();
		}
		return mScreenWidth;
	}

	/**
	 * 获取屏幕高度
	 */

	public static int getScreenHeight(Context context){
		// Same caching as getScreenWidth. Once cached, the height never updates, so it keeps the
		// orientation of the first successful read.
		if (mScreenHeight > 0){
			return mScreenHeight;
		}
		try{
			Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);
			mScreenHeight = dm.heightPixels;

		}catch (Exception e){
			e.printStackTrace();
		}
		return mScreenHeight;
	}

	/**
	 * 获取虚拟底部导航按键高度
	 *
	 * @param activity
	 * @return 高度 && <=0 则未显示
	 */
	public static int getVirtualBarHeight(Activity activity)
	{
		// Full display height minus app area height, e.g. 2340 - 2210 gives 130px. The result is
		// forced to 0 when the device reports no bar, and a negative result is clamped to 0.
		int fullHeight = getAccurateScreenDpi(activity)[1];
		int contentHeight = getDisplayMetrics(activity).heightPixels;
		int virtualBarHeight = fullHeight - contentHeight;
		// On devices that isMIUI matches, the global full-screen gesture setting decides; on other
		// devices the comparison of real size with app size decides.
		if (FSScreen.isMIUI())
		{
			if (isFullScreen(activity)) // MIUI设置全面屏且不显示虚拟按键
			{
				virtualBarHeight = 0;
			}
		}
		else
		{
			if (!FSScreen.hasDeviceNavigationBar(activity))
			{
				virtualBarHeight = 0;
			}
		}
		return Math.max(0, virtualBarHeight);
	}

	/**
	 * 判断是否含有底部按键（通过屏幕高度判断的也是不准）
	 *
	 * @param activity
	 * @return
	 */
	public static boolean hasDeviceNavigationBar(Activity activity)
	{
		boolean hasNavigationBar = false;
		// From API 17, any height gap between real size and app size counts as a bar. Before API
		// 17, a device with neither a menu key nor a back key is assumed to have one.
		if (Build.VERSION.SDK_INT >= 17)
		{
			Display d = activity.getWindowManager().getDefaultDisplay();
			Point realDisplaySize = new Point();
			Point displaySize = new Point();
			d.getSize(displaySize);
			d.getRealSize(realDisplaySize);
			hasNavigationBar = realDisplaySize.y != displaySize.y;
		}
		else
		{
			boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
			boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
			hasNavigationBar = !hasMenuKey && !hasBackKey;
		}
		return hasNavigationBar;
	}

	/**
	 * 是否设置全面屏且不显示虚拟按键(只MIUI有)
	 *
	 * @param context
	 * @return true为不显示
	 */
	public static boolean isFullScreen(Context context)
	{
		// The global setting defaults to 0 when absent; any non-zero value returns true.
		return Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) != 0;
	}

	/**
	 * 根据Build.MANUFACTURER判断系统
	 *
	 * @return
	 */
	public static boolean isMIUI()
	{
		// Case-insensitive match of Build.MANUFACTURER against a fixed string; getVirtualBarHeight
		// branches on the result.
		if ("".equalsIgnoreCase(Build.MANUFACTURER))
		{
			return true;
		}
		return false;
	}



	/**
	 * 设置全屏
	 * @param window
	 */
	public static void setFullScreen(Window window)
	{
		if(window == null)
		{
			return;
		}

		if (Build.VERSION.SDK_INT >= 21)
		{
			if (Build.VERSION.SDK_INT >= 28)
			{
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
				window.setAttributes(lp);
			}

			// The HIDE_ and FULLSCREEN flags hide the bars. The LAYOUT_ flags keep content laid
			// out as if the bars were hidden, so it does not jump when they reappear.
			int uiOption = 0;
			uiOption |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			// With plain IMMERSIVE, a swipe from the edge brings the bars back and the system
			// clears the hide flags, so they stay visible until this method runs again.
			uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE;
			uiOption |= View.SYSTEM_UI_FLAG_FULLSCREEN;

			uiOption |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
			uiOption |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			uiOption |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			// The new flags are ORed into the current ones, so flags already set by the other
			// helpers are kept.
			window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | uiOption);
		}
		else
		{
			// Before API 21 only the window flag is used, which hides the status bar but not a
			// navigation bar.
			window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * 设置窗口亮度(0.0 - 1.0)
	 * @param brightness
	 * @param window
	 */

	public static void setActivityBrightness(float brightness, Window window)
	{
		// Brightness is the window override in the range 0.0 to 1.0, and a negative value such as
		// -1 hands control back to the system setting; a null window is ignored.
		if (null != window)
		{
			WindowManager.LayoutParams params = window.getAttributes();
			params.screenBrightness = brightness;
			window.setAttributes(params);
		}
	}
	/**
	 * 获取当前窗口的亮度(0.0 - 1.0)
	 * @param window
	 * @return window.screenBrightness, 未设置时为系统亮度/255
	 */
	public static float getActivityBrightness(Window window)
	{
		// Starts at -1, the value LayoutParams uses for no override, so both a null window and an
		// unset override fall back to the system value.
		float currentBrightness = -1;
		if (null != window)
		{
			currentBrightness = window.getAttributes().screenBrightness;
		}
		if (currentBrightness == -1)
		{
			// System brightness is on a 0-255 scale, so 128 becomes about 0.502. If
			// getSystemBrightness fails it returns -1, which gives about -0.0039.
			currentBrightness = getSystemBrightness() / 255f;
		}
		return currentBrightness;

	}
	/**
	 * 获取系统亮度
	 *
	 * @return
	 */
	public static int getSystemBrightness()
	{
		// Defaults to 255 when the setting is absent, and returns -1 when reading it throws.
		int result = -1;
		try
		{
			Context context = AppContext.getContext();
			result = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 转屏幕
	 *
	 */
	public static void changeScreenMode(Activity activity)
	{
		if (null == activity)
		{
			return;
		}
		// Only an exact LANDSCAPE request flips to PORTRAIT. Any other request, including
		// UNSPECIFIED or reverse landscape, switches to LANDSCAPE.
		int currentOrientation = activity.getRequestedOrientation();
		if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
		{
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else
		{
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}


	/**
	 * Fallback metrics for getDisplayMetrics: all sizes and densities are 0, while densityDpi is
	 * set to 120, so getScreenDpi still returns a non-zero value.
	 */
	static class NullDisplayMetrics extends DisplayMetrics
	{
		public NullDisplayMetrics()
		{
			widthPixels = 0;
			heightPixels = 0;
			density = 0;
			densityDpi = 120;
			scaledDensity = 0;
			xdpi = 0;
			ydpi = 0;
		}
	}
}
