package com.obrilor.video.config;

import android.os.Build;

/**
 *
 * description: 配置参数项. 从这里获得广告服务请求参数.
 */
public class ADReleaseConfig {

	/** ad api code */
	public static String ADAPICode = "";

	public static String AD_CHANNEL = "";

	public static String AD_MZ_KP = "";

	/** sdk 版本号. */
	public static int SDK_VSERION_CODE = 1;

	/** sdk 版本名称. */
	public static String SDK_VSERION_NAME = "1.0.0";

	/** 请求的 token */
	public static String TOKEN = "";

	/** 设备信息缓存 */
	public static String dev;

	/**
	 * 获取 app 设备信息, 品牌名和型号中的 _ - 空格 均被去掉, 各部分以 _ 分隔
	 * 
	 * operating_system_version_model_brand 操作系统名_版本_型号_品牌名
	 * 
	 * 取不到时返回 xiaomi.
	 */
	public static String getDev() {

		try {
			if (dev == null) {
				String model = Build.MODEL;
				String brand = Build.BRAND;
				if (brand != null) {
					brand = brand.replace("_", "");
					brand = brand.replace("-", "");
					brand = brand.replace(" ", "");
				}

				if (model != null) {
					model = model.replace("_", "");
					model = model.replace("-", "");
					model = model.replace(" ", "");
				}
				// Cached after the first call; later calls skip Build. Removing separators keeps
				// the four parts split only by the joining underscores, e.g.
				// "aphone_13_M2102_Redmi".
				dev = "aphone" + "_" + Build.VERSION.RELEASE + "_" + model
						+ "_" + brand;
			}
		} catch (Exception e) {
		}

		// Reached when Build throws before dev is assigned, so the method never returns null.
		if (dev == null) {
			dev = "xiaomi";
		}
		return dev;
	}

}
