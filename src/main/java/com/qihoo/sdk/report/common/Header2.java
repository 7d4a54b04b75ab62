/*
 * Builds the JSON header attached to reports for an app key and caches it in headerCache. Each
 * appkey has two cached headers: one under the appkey itself, where device fields appear only when
 * their LimitSet bit is set, and one under appkey + "_all", built with isLimit true so those
 * fields are always included. getOrCreateHeader creates both lazily and refreshes "ti" and "m1" on
 * every access. setHeaderField, putHeaderValue, mergeHeader and markDataSource edit cached headers
 * in place or copy from them, and isHeaderUnchanged compares two headers on their identity-related
 * fields. headerCache is a plain static HashMap shared by every caller.
 */
package com.qihoo.sdk.report.common;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.qihoo.sdk.device.DeviceInfo;
import com.qihoo.sdk.report.FeatureFlags;
import com.qihoo.sdk.report.ReportController;
import com.qihoo.sdk.report.config.LimitSet;
import com.qihoo.sdk.report.location.LocationInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

public final class Header2 {
    public static HashMap<String, JSONObject> headerCache = new HashMap<String, JSONObject>();

    /**
     * Index 0 gives "tag1" and index 9 gives "tag10".
     */
    private static String tagName(int index) {
        return "tag" + (index + 1);
    }

    public static JSONObject getHeader(Context context, String appkey, boolean limit) {
        return getOrCreateHeader(context, appkey, limit);
    }

    /**
     * Rebuilds only the limited header under the appkey; the "_all" entry keeps its earlier
     * contents. Does nothing when there is no appkey.
     */
    public static void refreshHeader(Context context) {
        String appkey = ReportUtils.getAppKey(context);
        if (appkey == null) {
            return;
        }
        headerCache.put(appkey, createHeader(context, appkey, false));
    }

    /**
     * Acts only once the appkey's header is cached. The full header always receives the value. For
     * "tag" and "u", the limited header receives null instead unless limit bit 8 or bit 6
     * respectively is set, matching the gating in createHeader.
     */
    public static void setHeaderField(Context context, String appkey, String key, Object value) {
        try {
            if (headerCache.containsKey(appkey)) {
                JSONObject limitHeader = getOrCreateHeader(context, appkey, true);
                JsonHelper.put(limitHeader, key, value);
                JSONObject h = getOrCreateHeader(context, appkey, false);

                boolean shouldClear = (key.equals("tag") || key.equals("u"));
                if (shouldClear) {
                    LimitSet limitItems = GlobalConfig.getLimitItems(context);
                    if (key.equals("tag") && !limitItems.has(8)) {
                        value = null;
                    }
                    if (key.equals("u") && !limitItems.has(6)) {
                        value = null;
                    }
                }
                JsonHelper.put(h, key, value);
            }
        } catch (Throwable t) {
            ReportUtils.logException("Header", "", t);
        }
    }

    /**
     * Copies only the keys that group lacks from the full header, so group's own values win. If an
     * error occurs partway, it is swallowed and group may be left partly merged.
     */
    public static void mergeHeader(Context context, String appkey, JSONObject group) {
        if (group == null) {
            return;
        }
        try {
            JSONObject h = getOrCreateHeader(context, appkey, true);
            for (Iterator<String> it = h.keys(); it.hasNext();) {
                String key = it.next();
                if (!group.has(key)) {
                    group.put(key, h.get(key));
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Writes tag1..tag10 into h, and into the cached header for this appkey only when limit bit 8
     * is set. This expects getTags to return at least 10 entries; a shorter array throws, and the
     * exception is caught by the caller createHeader.
     */
    private static void fillTags(Context context, JSONObject h) {
        String appkey = ReportUtils.getAppKey(context);
        String[] tags = SettingsStore.getTags(context);
        // Checked once before the loop; it decides only whether the cached limited header also
        // receives the tags.
        boolean tagsAllowed = GlobalConfig.getLimitItems(context).has(8);
        for (int i = 0; i < 10; i++) {
            String key = tagName(i);
            Object value = tags[i];
            if (tagsAllowed) {
                putHeaderValue(appkey, key, value);
            }
            JsonHelper.putIfPresent(h, key, value);
        }
    }

    /**
     * Changes "se" on the cached limited header. Because isHeaderUnchanged compares "se",
     * switching between service and non-service data makes two headers compare as changed.
     */
    public static void markDataSource(Context context, boolean inService) {
        String appkey = ReportUtils.getAppKey(context);
        JSONObject h = getOrCreateHeader(context, appkey, false);

        if (inService) {
            JsonHelper.putIfPresent(h, "se", "1");
            if (ReportController.isDebugMode()) {
                ReportUtils.logDebug("ServiceData", "数据从服务中生成：\n" + h.toString());
            }
        } else {
            JsonHelper.putIfPresent(h, "se", null);
            if (ReportController.isDebugMode()) {
                ReportUtils.logDebug("ServiceData", "数据不是从服务中生成：\n" + h.toString());
            }
        }
    }

    /**
     * Edits the cached header whose key is given, in place; any exception is logged.
     */
    public static void putHeaderValue(String key, String subkey, Object value) {
        try {
            JSONObject h = headerCache.get(key);
            JsonHelper.putIfPresent(h, subkey, value);
        } catch (Throwable t) {
            ReportUtils.logException("Header", "", t);
        }
    }

    /**
     * Returns true only when every check passes. "k" and "vn" are read with getString, so a header
     * missing either one throws and yields false. "u", "pa", "abt", "ab", "test" and "as" are
     * compared ignoring case, and "se" exactly.
     */
    public static boolean isHeaderUnchanged(JSONObject header1, long header1HashCode, JSONObject header2, long header2HashCode) {
        try {
            if (header1 == null || header2 == null) {
                ReportUtils.logDebug("Header", "基础信息为空");
                return false;
            }

            String appkey1 = header1.getString("k");
            String appkey2 = header2.getString("k");

            String versionName1 = header1.getString("vn");
            String versionName2 = header2.getString("vn");

            String userId1 = JsonHelper.readString(header1, "u", "");
            String userId2 = JsonHelper.readString(header2, "u", "");

            String packageName1 = JsonHelper.readString(header1, "pa", "");
            String packageName2 = JsonHelper.readString(header2, "pa", "");

            if (!appkey1.equalsIgnoreCase(appkey2)) {
                ReportUtils.logDebug("Header", "appkey有变化");
                return false;
            }
            if (!versionName1.equalsIgnoreCase(versionName2)) {
                ReportUtils.logDebug("Header", "版本已有变化");
                return false;
            }
            // Whenever both hash codes are positive, the result is false; a caller passing 0 or a
            // negative value for either one skips this check.
            if (header1HashCode > 0 && header2HashCode > 0) {
                ReportUtils.logDebug("Header", "type已有变化");
                return false;
            }
            if (!userId1.equalsIgnoreCase(userId2)) {
                ReportUtils.logDebug("Header", "UserId已有变化");
                return false;
            }
            if (!packageName1.equalsIgnoreCase(packageName2)) {
                ReportUtils.logDebug("Header", "PackageName已有变化");
                return false;
            }

            String abTestCase1 = JsonHelper.optString(header1, "abt", "");
            String abTestTag1 = JsonHelper.optString(header1, "ab", "");
            String abTestCase2 = JsonHelper.optString(header2, "abt", "");
            String abTestTag2 = JsonHelper.optString(header2, "ab", "");

            String test1 = JsonHelper.optString(header1, "test", "");
            String as1 = JsonHelper.optString(header1, "as", "");

            String test2 = JsonHelper.optString(header2, "test", "");
            String as2 = JsonHelper.optString(header2, "as", "");

            if (!abTestCase1.equalsIgnoreCase(abTestCase2) || !abTestTag1.equalsIgnoreCase(abTestTag2)) {
                ReportUtils.logDebug("Header", "ABTest已有变化");
                return false;
            }

            if (!test1.equalsIgnoreCase(test2)) {
                return false;
            }

            if (!as1.equalsIgnoreCase(as2)) {
                return false;
            }

            String se1 = JsonHelper.optString(header1, "se", "");
            String se2 = JsonHelper.optString(header2, "se", "");
            // Exact match: for example, "1" against "" (missing) returns false.
            if (!se1.equals(se2)) {
                ReportUtils.logDebug("Header", "数据写入位置发生变化");
                return false;
            }

            return true;
        } catch (Throwable ex) {
            return false;
        }
    }

    /**
     * Returns null for a null context or appkey. Otherwise it makes sure both cache entries exist,
     * even though only one is returned, and hands back the shared cached object itself, so
     * callers' edits change the cache.
     */
    private static JSONObject getOrCreateHeader(Context context, String appkey, boolean isLimit) {
        JSONObject result = null;
        if (context == null || appkey == null) {
            return result;
        }
        // appkey + "_all" caches the header with every field filled in
        String limitKey = appkey + "_all";
        if (!headerCache.containsKey(appkey)) {
            headerCache.put(appkey, createHeader(context, appkey, false));
        }
        if (!headerCache.containsKey(limitKey)) {
            headerCache.put(limitKey, createHeader(context, appkey, true));
        }
        JSONObject h = headerCache.get(isLimit ? limitKey : appkey);
        result = h;
        if (h != null) {
            try {
                String m1 = null;
                if (h.has("m1")) {
                    m1 = h.getString("m1");
                }
                // Fills "m1" from DeviceInfo only when it is absent or empty, so a later lookup
                // can supply a value the first build lacked.
                if (m1 == null || m1.equals("")) {
                    h.put("m1", DeviceInfo.getInfo(context, DeviceInfo.DeviceInfoKey.IMEI));
                }
                // Refreshed on every access, so "ti" reflects the latest retrieval rather than the
                // time of creation.
                h.put("ti", ReportUtils.getTimestamp());
            } catch (Throwable ignored) {
            }

        }

        try {
            // The test value is optional; an empty string is passed on as null.
            if (ReportController.testProvider != null) {
                String reportExperiment = ReportController.testProvider.getTestValue(context);
                JsonHelper.putIfPresent(result, "test", TextUtils.isEmpty(reportExperiment) ? null : reportExperiment);
            }
        } catch (Throwable ignored) {
        }

        return result;
    }

    /**
     * Returns an empty object for a null context. Any exception stops filling and returns what was
     * built so far, reporting the stack only when feedback flag 2 is set. Each gated field follows
     * the pattern "bit set or isLimit", so the "_all" variant includes it regardless of the bit.
     */
    private static JSONObject createHeader(Context context, String appkey, boolean isLimit) {
        JSONObject header = new JSONObject();
        if (context == null) {
            ReportUtils.logWarning("Header", "createHeader时context对象为空");
            return header;
        }

        try {
            GlobalConfig.initAppContext(context);
            // From here on the cached application context is used when one exists.
            context = GlobalConfig.getContext(context);

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            context.getSystemService("wifi");

            WindowManager wm = (WindowManager) context.getSystemService("window");
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);

            LimitSet phoneLimit = GlobalConfig.getLimitItems(context);
            String imei = DeviceInfo.getInfoById(context, 7);

            // Stays "" when getSimOperator throws and becomes null when there is no telephony
            // service; either value is passed to getOperatorName.
            String operator = "";
            if (telephonyManager != null) {
                try {
                    operator = telephonyManager.getSimOperator();
                } catch (Throwable ignored) {
                }
            } else {
                operator = null;
            }

            // Bit-to-field mapping in this method: 0 mo, 1 op, 2 co, 3 bo, 4 br, 5 mf, 6 u, 7 ma,
            // 8 tag and tag1..tag10, 9 im, 10 la, 13 cp, and 18 bid.
            if (phoneLimit.has(0) || isLimit) {
                JsonHelper.put(header, "mo", Build.MODEL);
            }

            JsonHelper.put(header, "vc", ReportUtils.getVersionCode(context));

            // MAC fields are also skipped whenever FeatureFlags.isLimited is true, even for the
            // "_all" header. The default MAC is written first and then replaced by putIfPresent
            // with the value read from the device.
            if (!FeatureFlags.isLimited(context) && (phoneLimit.has(7) || isLimit)) {
                try {
                    JsonHelper.put(header, "ma", ReportUtils.getDefaultMac());
                    JsonHelper.putIfPresent(header, "ma", ReportUtils.getMacAddress(context));
                } catch (Throwable ignored) {
                }

            }

            JsonHelper.put(header, "sv", "2.13.3_1eb2f943");
            header.put("ti", ReportUtils.getTimestamp());
            header.put("os", "android");
            // Width by height in pixels, for example "1080x1920".
            header.put("sc", dm.widthPixels + "x" + dm.heightPixels);

            header.put("ov", ReportUtils.getOsVersion());

            if (phoneLimit.has(9) || isLimit) {
                header.put("im", imei);
            }

            header.put("m1", DeviceInfo.getInfoById(context, 20));
            header.put("m2", ReportUtils.getM2(context));

            JsonHelper.putIfPresent(header, "dm2", DeviceInfo.getInfoById(context, 21));

            JsonHelper.putIfPresent(header, "aid", DeviceInfo.getInfoById(context, 5));

            // "sid" and "mid" are added only when DeviceInfo returns a non-empty string.
            String sid = DeviceInfo.getInfoById(context, 2);
            if (!sid.equals("")) {
                JsonHelper.putIfPresent(header, "sid", sid);
            }

            String mid = DeviceInfo.getInfoById(context, 3);
            if (!mid.equals("")) {
                JsonHelper.putIfPresent(header, "mid", mid);
            }

            if (phoneLimit.has(13) || isLimit) {
                header.put("cp", ReportUtils.getCpuInfo());
            }
            header.put("sn", 0);
            // Session counters come from SessionStore under the "QH_SDK_sessionID" name.
            header.put("ls", SessionStore.getValue(context, "QH_SDK_sessionID", "TotalSession"));
            header.put("ts", SessionStore.getValue(context, "QH_SDK_sessionID", "TodaySession"));

            if (phoneLimit.has(3) || isLimit) {
                header.put("bo", Build.BOARD);
            }
            // Wall-clock milliseconds at creation, unlike "ti", which getOrCreateHeader refreshes
            // on each access.
            header.put("ct", System.currentTimeMillis());

            if (phoneLimit.has(1) || isLimit) {
                header.put("op", ReportUtils.getOperatorName(operator));
            }

            if (phoneLimit.has(2) || isLimit) {
                header.put("co", Locale.getDefault().getCountry());
            }
            header.put("n", ReportUtils.getNetwork(context));
            header.put("ne", ReportUtils.getNetworkDetail(context));

            if (phoneLimit.has(5) || isLimit) {
                header.put("mf", Build.MANUFACTURER);
            }

            if (phoneLimit.has(4) || isLimit) {
                header.put("br", Build.BRAND);
            }

            if (phoneLimit.has(10) || isLimit) {
                header.put("la", Locale.getDefault().getLanguage());
            }

            header.put("ch", ReportUtils.getChannel(context));
            header.put("pa", context.getPackageName());
            header.put("k", appkey);

            // Writes "tag" and then tag1..tag10 through fillTags, which may also copy the tags
            // into the cached limited header.
            if (phoneLimit.has(8) || isLimit) {
                header.put("tag", SettingsStore.getSetting(context, "tag", null));
                fillTags(context, header);
            }

            if (phoneLimit.has(6) || isLimit) {
                header.put("u", SettingsStore.getSetting(context, "uid", null));
            }

            if (!FeatureFlags.isLimited(context) && (phoneLimit.has(18) || isLimit)) {
                JsonHelper.putIfPresent(header, "bid", ReportUtils.getBid(context));
            }

            header.put("vn", GlobalConfig.getVersionName());
            header.put("lv", GlobalConfig.getLastVersion());

            // Location needs both bit 14 and bit 15 and, unlike the other fields, is not forced by
            // isLimit. The coordinates from FeatureFlags are used first, a location lookup serves
            // as the fallback, and both must be non-null to be written.
            if (phoneLimit.has(14) && phoneLimit.has(15)) {
                String lat = FeatureFlags.getLatitude();
                String lon = FeatureFlags.getLongitude();
                if (lat == null || lon == null) {
                    LocationInfo locationInfo = ReportUtils.getLocation(context);
                    if (locationInfo != null) {
                        lat = locationInfo.latitude;
                        lon = locationInfo.longitude;
                    }

                }

                if (lat != null && lon != null) {
                    header.put("lt", lat);
                    header.put("lo", lon);
                }
            }

            // Time zone offset as fractional hours, for example 5.5.
            JsonHelper.putIfPresent(header, "tz", GlobalConfig.getTimezoneOffset());
            // The A/B values are read through GlobalConfig's cached application context rather
            // than the context argument.
            JsonHelper.putIfPresent(header, "abt", SettingsStore.getSetting(GlobalConfig.getApplicationContext(), "AbTestCase", null));
            JsonHelper.putIfPresent(header, "ab", SettingsStore.getSetting(GlobalConfig.getApplicationContext(), "AbTestTag", null));

            JsonHelper.putIfPresent(header, "as", ReportUtils.getAppSource(context));

            // Holds null unless GlobalConfig.initialize captured the serial under the same
            // feedback flag.
            if (ReportUtils.hasFlag(GlobalConfig.getFeedback(), 4)) {
                JsonHelper.putIfPresent(header, "al", GlobalConfig.getDeviceSign());
            }

            // Adds the file-backed id from GlobalConfig.getDeviceId when feedback flag 1 is set;
            // reading it may create and store the id.
            if (ReportUtils.hasFlag(GlobalConfig.getFeedback(), 1)) {
                JsonHelper.putIfPresent(header, "sf", GlobalConfig.getDeviceId(context));
            }
        } catch (Throwable th) {
            if (ReportUtils.hasFlag(GlobalConfig.getFeedback(), 2)) {
                String exStack = ReportUtils.getStackTrace(th);
                ReportController.reportError(context, exStack, "dcsdk");
            }
            ReportUtils.logException("Header", "", th);
        }

        return header;
    }
}
