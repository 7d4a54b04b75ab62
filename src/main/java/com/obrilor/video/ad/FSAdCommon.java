/*
 * Static helpers that send ad tracking reports (exposures, playback start and end progress, clicks
 * and errors) by handing monitor data to the FSAdReport and OxeyeReport singletons. Before
 * reporting, each path calls modifyUrlForXiaomi, which, for ads whose monitor tag is "xiaomi",
 * rewrites the monitor's view and click URLs in place. It fills placeholders with the OS name, the
 * IP, or MD5 hex digests of device identifiers, with the rules chosen by each entry's receiver.
 * Device identifiers are read through the static application context, so init should run before
 * any URL rewriting. Most report methods catch Throwable and log it, so a failed report does not
 * reach the caller.
 */
package com.obrilor.video.ad;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.FSAdEntity.AD;
import com.obrilor.common.entity.FSAdEntity.Click;
import com.obrilor.common.entity.FSAdEntity.Monitor;
import com.obrilor.common.entity.FSBaseEntity.Content;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.report.FSAdReport;
import com.obrilor.common.report.FSAdReport.Receiver;
import com.obrilor.common.util.FSCompleteDeviceInfo;
import com.obrilor.common.util.FSCompleteDeviceInfo.SIMInfo;
import com.obrilor.common.util.FSDevice;
import com.sina.weibo.sdk.utils.MD5;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class FSAdCommon {
	public static final String TAG = "FSAdBll";
	
	// ad command type
	public static final String AD_COMMAND_OPEN = "open";
	public static final String AD_COMMAND_EXPOSURE = "exposure";

	/**
	 * Shared by every URL-rewriting helper to look up the Android ID, MAC address and SIM info; it
	 * stays null until init is called.
	 */
	public static Context mApplicationContext = null;
	public static Handler mHandler;

	public static void init(Context applicationContext) {
		mApplicationContext = applicationContext;
	}

	/**
	 * Sorts in place by ascending location, since the comparator subtracts: locations 3 and 1 give
	 * 2, so the ad at 1 comes first.
	 */
	public static void sortAdList(final List<AD> list) {
		Collections.sort(list, new Comparator<AD>() {
			@Override
			public int compare(AD o1, AD o2) {
				return o1.getLocation() - o2.getLocation();
			}
		});
	}
	
	/** 这个是能解析频道ID的排序方式 */
	public static void sortAdListByChannel(final List<AD> list) {
		Collections.sort(list, new Comparator<AD>() {
			@Override
			public int compare(AD o1, AD o2) {
				// Channels are compared as integers, so "5" sorts before "12" (5 - 12 = -7),
				// unlike string order.
				int ci1, ci2;
				try {
					ci1 = Integer.valueOf(o1.getChannel());
					ci2 = Integer.valueOf(o2.getChannel());
				} catch (Exception e) {
					// If either channel is null or not numeric, the pair is treated as equal and
					// keeps its relative order, because Collections.sort is stable.
					return 0;
				}
				return ci1 - ci2;
			}
		});
	}

	/** 
	 * 上报并执行曝光 
	 * @param v 当前曝光的控件
	 * */
	public static boolean reportExposesAdForContent(Content content, View v) {
		// Returns false when the content carries no tag or a tag that is not an AD; otherwise the
		// result comes from reportExposes(AD, View).
		if(content.getTag() == null) return false;
		Object obj = content.getTag();
		if(obj instanceof AD) {
			AD ad = (AD)obj;
			modifyUrlForXiaomi(ad);
			return reportExposes(ad, v);
		} else {
			return false;
		}
	}

	/** 
	 * 上报并执行曝光 
	 * @param show 当前曝光的控件
	 * */
	public static boolean reportExposesAdForVmis(VMISVideoInfo vi, View show) {
		if(vi.getTag() == null) return false;
		Object obj = vi.getTag();
		if(obj instanceof AD) {
			AD ad = (AD)obj;
			modifyUrlForXiaomi(ad);
			return reportExposes(ad, show);
		} else {
			return false;
		}
	}

	/** 
	 * 上报并执行曝光 
	 * @param v 当前曝光的控件
	 * */
	public static boolean reportExposes(final AD ad, final View v) {
		// Returns true only when both the monitor report and the exposure command finish without
		// throwing; any exception, including one from URL rewriting, yields false.
		try{
			// 上报URL
			modifyUrlForXiaomi(ad);
			// The tracking URLs are reported before the ad's exposure command runs on the view.
			reportExposes(ad);

			// 执行命令
			ad.executeCommand(AD_COMMAND_EXPOSURE, v);
			return true;
		} catch (Exception e) {
			// 吃下异常，防止程序崩溃
			return false;
	}
	}
	
	/**
	 * 上报曝光监测，point为0的立即上报，其余按point上报
	 */
	public static void reportExposes(final AD ad) {
		if(ad == null)
			return;
		if(ad.getMonitor() == null) {
			FSLogcat.d(TAG, "reportExposes monitor is null ");
			return;
		}
		// 上报URL
		modifyUrlForXiaomi(ad);

		// A null monitor or null view list is logged and the method returns without reporting.
		List<com.obrilor.common.entity.FSAdEntity.View> views = ad.getMonitor().getView();
		if(views == null) {
			FSLogcat.d(TAG, "reportExposes monitor's views is null ");
			return;
		}
			for(com.obrilor.common.entity.FSAdEntity.View view: views){
				int point = view.getPoint();
				// Entries with a negative point are skipped. Point 0 is sent at once through
				// reportExpose, while a positive point such as 5 goes to report along with that
				// point.
				if(point < 0) continue;
				FSLogcat.d(TAG, "reportExposes point ==  "+point +" -- "+ad.getAp()+";id="+ad.getAdId());
				if(point == 0){
					FSAdReport.getInstance().reportExpose(ad, view, point);
				}else{
					FSAdReport.getInstance().report(ad, view, point);
				}
			}
	}

	/** 
	 * 上报开始时间 
	 * @param showTime 当前广告播放的媒体进度
	 * */
	public static void reportExposes(AD ad, int showTime) {
		try {
			modifyUrlForXiaomi(ad);
			FSLogcat.d(TAG, "reportExposes time == " + showTime);
			// Passes the whole view list plus the current media progress to FSAdReport. A null
			// monitor ends up in the catch block and is only logged.
			FSAdReport.getInstance().reportExposes(ad.getMonitor().getView(), showTime);
		} catch (Throwable e) {
			FSLogcat.e(TAG, "FSOnClickListener.onClick", e);
		}
	}

	/** 
	 * 上报开始时间，带上附加参数 
	 * @param time 当前广告播放的媒体进度
	 * */
	public static void reportExposes(AD ad, int time, Map<String, String> obj) {
		try{
			// 上报URL
			modifyUrlForXiaomi(ad);

			FSLogcat.d(TAG, "reportExposes reportParam == "+obj);
			// Same as the overload above, but the extra key/value parameters go along with the
			// report.
			FSAdReport.getInstance().reportExposes(ad.getMonitor().getView(), time, obj);
		} catch (Throwable e) {
			FSLogcat.e(TAG, "FSOnClickListener.onClick", e);
		}
	}

	/**
	 * 上报结束时间
	 * @param endTime 当前广告播放的媒体进度
	 * */
	public static void reportExposesEnd(AD ad, int endTime) {
		try {
			modifyUrlForXiaomi(ad);
			FSLogcat.d(TAG, "reportExposesEnd time == " + endTime+" ap is "+ad.getAp()+";id="+ad.getAdId());
			// Reports the playback end position for all view monitors of the ad.
			FSAdReport.getInstance().reportExposesEnd(ad.getMonitor().getView(), endTime);
		} catch (Throwable e) {
			FSLogcat.e(TAG, "FSOnClickListener.onClick", e);
		}
	}

	public static void clearMZVisiableReport (){
		try{
			// Delegates to FSAdReport, and any Throwable is logged rather than propagated.
			FSAdReport.getInstance().clearExporeEndByMiaoZhen();
		}
		catch(Throwable error){
			FSLogcat.e(TAG, "FSOnClickListener.onClick", error);
		}
	}
	
	/** 
	 * 上报点击
	 * @param ad 需要点击的广告数据
	 * */
	public static boolean reportClick(AD ad) {
		// 上报URL
		modifyUrlForXiaomi(ad);
		reportClicks(ad);

		return true;
	}

	/**
	 * 上报点击
	 * @param ad 需要点击的广告数据
	 * */
	public static void reportClicks(AD ad) {
		try {
			modifyUrlForXiaomi(ad);
			// Sends only the click monitors; view monitors are not touched here.
			FSAdReport.getInstance().reportClicks(ad.getMonitor().getClick());
		} catch (Throwable e) {
			FSLogcat.e(TAG, "FSOnClickListener.onClick", e);
		}
	}

	public static void reportClicks(AD ad, Map<String, String> obj) {
		try{
			// 上报URL
			modifyUrlForXiaomi(ad);

			FSAdReport.getInstance().reportClicks(ad.getMonitor().getClick(), obj);
		} catch (Throwable e) {
			FSLogcat.e(TAG, "FSOnClickListener.onClick", e);
		}
	}

	/** 
	 * 上报点击
	 * @param content 携带广告数据的内容
	 * */
	public static boolean reportClickAdForContent(Content content) {
		// Returns false when the tag is missing or not an AD, so a click on a plain content item
		// is not reported.
		if(content.getTag() == null) return false;
		Object obj = content.getTag();
		if(obj instanceof AD) {
			AD ad = (AD)obj;
			modifyUrlForXiaomi(ad);
			return reportClick(ad);
		} else {
			return false;
		}
	}

	/** 
	 * 上报OXEYEID
	 * @param cn String 广告类型
	 * @param ap String 广告位ID
	 * @param expurl String 扩展位
	 * @param resid String 资源ID
	 * @param ext String 扩展位
	 * */
	public static void reportError(String cn, String ap, String expurl, String resid, String ext){
		try{
			// Delegates to the fuller overload's target with empty code, level and message.
			OxeyeReport.getInstance().reportError(cn, ap, expurl, "", "", 
					"", resid, ext);
		}
		catch(Throwable error){
			FSLogcat.e(TAG, "FSOnClickListener.onClick", error);
		}

	}
	/** 
	 * 上报OXEYEID
	 * @param cn String 广告类型
	 * @param ap String 广告位ID
	 * @param expurl String 扩展位
	 * @param code String 错误类型
	 * @param level String 级别
	 * @param message String 错误日志
	 * @param resid String 资源ID
	 * @param ext String 扩展位
	 * */
	public static void reportError(String cn,String ap, String expurl, String code, String level, String message, String resid, String ext){
		try{
			OxeyeReport.getInstance().reportError(cn, ap, expurl,code, level, 
					message, resid, ext);
		}
		catch(Throwable error){
			FSLogcat.e(TAG, "FSOnClickListener.onClick", error);
		}

	}

	private static void modifyUrlForXiaomi(final AD ad) {
		// Ads without the "xiaomi" monitor tag keep their URLs unchanged. A tagged ad's monitor,
		// view list and click list are used without null checks.
		if (!TextUtils.equals(ad.getMonitor_tag(), "xiaomi"))
			return;

		final Monitor m = ad.getMonitor();

		List<FSAdEntity.View> vs = m.getView();
		// URLs are rewritten in place on the entity. Once a placeholder is replaced, later calls
		// find no match and leave it alone, so calling this again on the same ad is harmless.
		for (FSAdEntity.View v : vs) {
			final Receiver receiver = FSAdReport.Receiver.find(v.getProvider());
			if (receiver == FSAdReport.Receiver.ADMASTER) {
				v.setUrl(modifyAdmastorUrl(v.getUrl()));
				// The timestamp placeholder is swapped for FSAdReport's own replacement tag, not
				// for a concrete time, and this happens only for ADMASTER view URLs.
				if(v.getUrl().contains("__TS__")){
					v.setUrl(v.getUrl().replace("__TS__", FSAdReport.REPLAVE_TAGE_TS));
                }
			} else if (receiver == FSAdReport.Receiver.MIAOZHEN) {
				v.setUrl(modifyMZViewUrl(v.getUrl()));
			}
		}

		List<Click> clicks = m.getClick();
		// Providers that resolve to neither ADMASTER nor MIAOZHEN are left untouched.
		for (Click c : clicks) {
			final Receiver receiver = FSAdReport.Receiver.find(c.getProvider());
			if (receiver == FSAdReport.Receiver.ADMASTER) {
				c.setUrl(modifyAdmastorUrl(c.getUrl()));
			} else if (receiver == FSAdReport.Receiver.MIAOZHEN) {
				c.setUrl(modifyMZClickUrl(c.getUrl()));
			}
		}
    }

    private static String modifyAdmastorUrl(String urlString) {

        if (urlString.contains("__OS__")) {
            urlString = urlString.replace("__OS__", "android");
        }

        // This receiver uses the mixed-case "__AndroidID__" spelling. An empty Android ID leaves
        // the placeholder in the URL.
        if (urlString.contains("__AndroidID__")) {
            String aid = FSCompleteDeviceInfo.getAndroidID(mApplicationContext);
            if (!TextUtils.isEmpty(aid)) {
                urlString = urlString.replace("__AndroidID__", encript("__AndroidID__", aid));
            }
        }

        if (urlString.contains("__MAC__")) {
			String mac = FSCompleteDeviceInfo.getMacAddress(mApplicationContext);
			if( !TextUtils.isEmpty(mac)){
				urlString = urlString.replace( "__MAC__", encript("__MAC__", mac));
			}
		}
		// IMEI
		if (urlString.contains("__IMEI__")) {
			SIMInfo costomDevice = FSCompleteDeviceInfo.getSIMInfo(mApplicationContext);
			if (costomDevice != null) {
				// Only a null SIMInfo is guarded here. An empty IMEI reaches encript, which then
				// puts the placeholder text back.
				urlString = urlString.replace("__IMEI__", encript("__IMEI__", costomDevice.imei));
			}
		}

		// IP
		if (urlString.contains("__IP__")) {
			String ip = FSDevice.Network.getIPAddress();
			if (!TextUtils.isEmpty(ip)) {
				// The IP is inserted as is, not hashed.
				urlString = urlString.replace("__IP__", getValue("__IP__", ip));
			}
		}
		return urlString;
	}

	/**
	 * MIAOZHEN click
	 */
	private static String modifyMZClickUrl(String urlString) {
		
		// IP
		if (urlString.contains("__IP__")) {
			String ip = FSDevice.Network.getIPAddress();
			if (!TextUtils.isEmpty(ip)) {
				urlString = urlString.replace("__IP__", getValue("__IP__", ip));
			}
		}

		// This must run before the generic "__OS__" replacement, which would otherwise turn
		// "mo=__OS__" into "mo=android" rather than "mo=0". replaceAll is safe here because the
		// patterns hold no regex metacharacters.
		if (urlString.contains("mo=__OS__")) {
			urlString = urlString.replaceAll("mo=__OS__", "mo=0");
		}

		if (urlString.contains("__OS__")) {
			urlString = urlString.replaceAll("__OS__", "android");
		}

		// AndroidID
		if (urlString.contains("__ANDROIDID__")) {
			String aid = FSCompleteDeviceInfo.getAndroidID(mApplicationContext);
			if (!TextUtils.isEmpty(aid)) {
				urlString = urlString.replace("__ANDROIDID__", encript("__ANDROIDID__", aid));
			}
		}

		// IMEI
		if (urlString.contains("__IMEI__")) {
			SIMInfo costomDevice = FSCompleteDeviceInfo.getSIMInfo(mApplicationContext);
			if (costomDevice != null) {
				urlString = urlString.replace("__IMEI__", encript("__IMEI__", costomDevice.imei));
			}
		}
		
		return urlString;
	}
	
	/**
	 * MIAOZHEN VIEW
	 */
	private static String modifyMZViewUrl(String urlString) {

		// IP
		if (urlString.contains("__IP__")) {
			String ip = FSDevice.Network.getIPAddress();
			if (!TextUtils.isEmpty(ip)) {
				urlString = urlString.replace("__IP__", getValue("__IP__", ip));
			}
		}

		if (urlString.contains("mo=__OS__")) {
			urlString = urlString.replaceAll("mo=__OS__", "mo=0");
		}

		if (urlString.contains("__OS__")) {
			urlString = urlString.replaceAll("__OS__", "android");
		}

		// AndroidID
		if (urlString.contains("__ANDROIDID__")) {
			String aid = FSCompleteDeviceInfo.getAndroidID(mApplicationContext);
			if (!TextUtils.isEmpty(aid)) {
				urlString = urlString.replace("__ANDROIDID__", encript("__ANDROIDID__", aid));
			}
		}

		// AndroidID
		if (urlString.contains("__AndroidID__")) {
			String aid = FSCompleteDeviceInfo.getAndroidID(mApplicationContext);
			if (!TextUtils.isEmpty(aid)) {
				urlString = urlString.replace("__AndroidID__", encript("__AndroidID__", aid));
			}
		}
		
		// IMEI
		if (urlString.contains("__IMEI__")) {
			SIMInfo costomDevice = FSCompleteDeviceInfo.getSIMInfo(mApplicationContext);
			if (costomDevice != null) {
				urlString = urlString.replace("__IMEI__", encript("__IMEI__", costomDevice.imei));
			}
		}
		
		// MAC
		if (urlString.contains("__MAC__")) {
			String mac = FSCompleteDeviceInfo.getMacAddress(mApplicationContext);
			if( !TextUtils.isEmpty(mac)){
				urlString = urlString.replace( "__MAC__", encript("__MAC__", mac));
			}
		}

		return urlString;
	}
	
	/**
	 * Returns the MD5 hex digest of the value. For an empty or null value it returns the key
	 * itself, so the placeholder stays unchanged in the URL.
	 */
	private static String encript(String key, String value) {
		if (TextUtils.isEmpty(value))
			return key;
		return MD5.hexdigest(value);
	}

		/**
		 * Like encript but without hashing: it returns the raw value, or the key when the value is
		 * empty.
		 */
		private static String getValue(String key, String value) {
			if (TextUtils.isEmpty(value))
				return key;
			return value;
    }

	/**
	 * Returns the smaller of the two arguments; location 3 with point 5 gives 3.
	 */
	public static int getAdPosition(int location, int point) {
		return (point > location ? location : point);
	}
}
