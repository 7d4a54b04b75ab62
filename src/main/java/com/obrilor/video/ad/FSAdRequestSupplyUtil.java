/*
 * Collects the device, screen, network and identity values that an ad request carries, each
 * through a static helper. Many helpers that call into the system catch failures and return a
 * fallback instead of throwing, such as zero, an empty string, a zero address or an
 * "error"-prefixed value. The network code is layered: getNetType turns a label into a numeric
 * code, and for "others" it asks is5gNetwork. is5gNetwork reads the data network type of the
 * default data subscription and passes an LTE result to refineNetworkType, which looks for an NR
 * marker in the service state text. getIp chooses between interface enumeration and the Wi-Fi
 * manager's packed address, which intToIp decodes. The only mutable shared state is the installed
 * package cache listResults, filled on first use.
 */
package com.obrilor.video.ad;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.obrilor.common.util.FSCompleteDeviceInfo;

import java.lang.reflect.Method;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public class FSAdRequestSupplyUtil {
    // sdk version
    public static String getSDKVersionName() {
        return "1.4.9";
    }

    /**
     * Cache filled by getAllAppNamesPackages on its first call and then returned as the same list
     * object on every later call, so packages installed afterwards are not seen unless this is set
     * back to null.
     */
    public static List<String> listResults = null;

    public static final Pattern ipv4Pattern = Pattern.compile("^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");

    /**
     * Compared with the data network type in is5gNetwork, and returned by refineNetworkType when
     * the service state shows NR.
     */
    public static int nrNetworkType;

    static {
        // value of TelephonyManager.NETWORK_TYPE_NR
        nrNetworkType = 20;
    }

    /**
     * 获取手机的ipv4 本地地址
     */
    public static String getLocalIpV4() {
        // Walks every interface and address in enumeration order and returns the first
        // non-loopback address whose text passes ipv4Pattern, so IPv6 addresses are skipped; null
        // comes back when nothing matches or the enumeration throws SocketException.
        String hostIp = null;
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress inetAddress : Collections.list(nif.getInetAddresses())) {
                    if (!inetAddress.isLoopbackAddress()) {
                        hostIp = inetAddress.getHostAddress();
                        if (isIpv4Address(hostIp)) {
                            return hostIp;
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isNrConnected(String serviceState) {
        // Plain substring test on the text of a ServiceState; either marker counts as NR, while
        // null or empty text gives false.
        return !TextUtils.isEmpty(serviceState) && (serviceState.contains("nrState=NOT_RESTRICTED") || serviceState.contains("nrState=CONNECTED"));
    }

    public static boolean isTvMode(Context context) {
        // Not wrapped in a catch; getDeviceType calls it inside its own try block, so a runtime
        // failure there gives device type 0.
        return ((UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE)).getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * Splits a query-style string into a map without any percent-decoding. "a=1&b=&c" maps a to
     * "1", b to "" and c to "", because split drops the trailing empty piece and b is left with
     * one part. "a=1=2" has three parts, so a maps to "". A later duplicate key overwrites the
     * earlier one, and a string with neither "&" nor "=" yields an empty map.
     */
    public static Map<String, String> encodeHashMap(String str) {
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(str)) {
            return params;
        }
        try {
            String key, value;

            if (str.contains("&")) {
                String[] ar = str.split("&");

                if ((ar != null) && (ar.length > 0)) {
                    for (String px : ar) {
                        String[] p = px.split("=");

                        if (p != null) {
                            key = (p.length > 0) ? p[0] : "";
                            value = (p.length == 2) ? p[1] : "";
                            params.put(key, value);
                        }
                    }
                }
            } else if (str.contains("=")) {
                String[] p = str.split("=");

                if (p != null) {
                    key = (p.length > 0) ? p[0] : "";
                    value = (p.length == 2) ? p[1] : "";
                    params.put(key, value);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 获取经纬度精确度
     */
    public static int getAccu(String latstr, String lonstr) {
        int accu = 0;
        if (TextUtils.isEmpty(latstr) || TextUtils.isEmpty(lonstr)) {
            return accu;
        }
        if ("0".equals(latstr) || "0".equals(lonstr)) {
            return accu;
        }
        int accu1 = 0, accu2 = 0;
        // 过滤掉无效的
        if (latstr.contains(".")) {
            // The substring starts at the dot itself, which is why one is subtracted from its
            // length.
            String temp = latstr.substring(latstr.indexOf("."));
            accu1 = temp.length() - 1;
        }
        if (lonstr.contains(".")) {
            String temp = lonstr.substring(lonstr.indexOf("."));
            accu2 = temp.length() - 1;
        }
        accu = Math.max(0, Math.min(accu1, accu2));
        return accu;
    }

    /**
     * 获取aid
     */
    public static String getAid(Context context) {
        String aid;
        try {
            // Any exception from the settings lookup is replaced by "error" plus the current time
            // in milliseconds, so each failed call returns a different value.
            aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            aid = "error" + System.currentTimeMillis();
        }
        return aid;
    }

    /**
     * 获取设备所有安装的app包名
     */
    public static List<String> getAllAppNamesPackages(Context context) {
        // Only the first call queries the package manager; if that query throws midway, the partly
        // filled list stays cached and is returned from then on.
        if (listResults == null) {
            listResults = new ArrayList<>();
            try {
                List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
                for (PackageInfo pi : packages) {
                    String name = pi.applicationInfo.loadLabel(context.getPackageManager()).toString();
                    String packageName = pi.packageName;
                    listResults.add(packageName);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return listResults;
    }

    /**
     * 获取设备类型
     *
     * @return 0：未知 3：Android手机 4：Android平板 5：电视
     */
    public static int getDeviceType(Context context) {
        int deviceType = 0;
        try {
            // TV mode is tested before screen size, so a television with a large screen reports 5
            // rather than 4; any runtime failure leaves 0.
            if (isTvMode(context)) {
                return 5;
            } else if (isLargeScreen(context)) {
                deviceType = 4;
            } else {
                deviceType = 3;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return deviceType;
    }

    /**
     * 获取屏幕高度
     */
    public static int getHeightPixels(Context context) {
        // Stays 0 when FSCompleteDeviceInfo gives no display metrics; getWidthPixels follows the
        // same rule.
        int height = 0;
        DisplayMetrics dm = FSCompleteDeviceInfo.getDisplayMetrics(context);
        if (dm != null) {
            height = dm.heightPixels;
        }
        return height;
    }

    /**
     * 获取IMEI 如果IMEI为空，尝试通过反射的方式来赋值
     *
     * @return 不为null
     */
    public static String getIMEI(Context context) {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // The reflective getImei call is tried only when getDeviceId gives nothing; if
            // getDeviceId itself throws, the catch leaves the empty string.
            imei = tm.getDeviceId();

            if (TextUtils.isEmpty(imei)) {
                Method method = tm.getClass().getMethod("getImei");
                imei = (String) method.invoke(tm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Turns a null from either call into "", so callers never receive null.
        return TextUtils.isEmpty(imei) ? "" : imei;
    }

    /**
     * 获取IP ipv4
     */
    public static String getIp(Context context) {
        String ip = "0.0.0.0";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Mobile takes priority over Wi-Fi; on mobile the address comes from interface
            // enumeration and is null when getLocalIpV4 finds no IPv4 address.
            if (mobile != null && mobile.isConnected()) {
                ip = getLocalIpV4();
            } else if (wifi.isConnected()) {
                WifiManager wifimanager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiinfo = wifimanager.getConnectionInfo();
                // The Wi-Fi address arrives packed in an int, which intToIp turns into dotted
                // text.
                int ipAddress = wifiinfo.getIpAddress();

                ip = intToIp(ipAddress);
            }


        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * 功能描述:获取IPv6地址
     */
    public static String getLocalIpV6() {
        // Returns the first non-loopback IPv6 address across all interfaces, link-local ones
        // included, or "" when there is none or enumeration fails.
        String ipv6 = "";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> nias = networkInterface
                        .getInetAddresses(); nias.hasMoreElements(); ) {
                    InetAddress ia = nias.nextElement();
                    if (!ia.isLoopbackAddress()) {
                        if (ia instanceof Inet6Address) {
                            ipv6 = ia.getHostAddress();
                            if (TextUtils.isEmpty(ipv6)) {
                                ipv6 = "";
                            }

                            // Drops the scope suffix, so "fe80::1%wlan0" becomes "fe80::1".
                            if (ipv6.contains("%")) {
                                try {
                                    ipv6 = ipv6.substring(0, ipv6.indexOf("%"));
                                } catch (RuntimeException e) {
                                    e.printStackTrace();
                                }
                            }

                            return ipv6;
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ipv6;
    }

    /**
     * 获取mac
     *
     * @return 大写的mac地址
     */
    public static String getMac(Context context) {
        // The all-zero address is returned both when the lookup throws and when it yields an empty
        // value, since toUpperCase falls back to it.
        String mac = "00:00:00:00:00:00";
        try {
            String macStr = FSCompleteDeviceInfo.getMacAddress2(context);
            mac = toUpperCase(macStr, "00:00:00:00:00:00");
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return mac;
    }

    /**
     * @return 网络类型 0：未知 1：WIFI 2：2G 3：3G 4：4G 5：5G
     */
    public static int getNetType(Context context, String type) {
        // Labels match case-insensitively. "others" becomes 5 only when is5gNetwork confirms NR
        // and otherwise stays 0, and any other label, such as "5G", gives 0. The context is used
        // only on the "others" path.
        int networkType = 0;
        try {
            if (TextUtils.isEmpty(type)) {
                return networkType;
            }
            if (type.equalsIgnoreCase("WIFI")) {
                networkType = 1;
            } else if (type.equalsIgnoreCase("2G")) {
                networkType = 2;
            } else if (type.equalsIgnoreCase("3G")) {
                networkType = 3;
            } else if (type.equalsIgnoreCase("4G")) {
                networkType = 4;
            } else if (type.equalsIgnoreCase("others")) {
                if (is5gNetwork(context)) {
                    networkType = 5;
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return networkType;
    }

    /**
     * 获取系统ua
     */
    public static String getSysUA() {
        String sysUA = "";
        try {
            sysUA = System.getProperty("http.agent");
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // A missing http.agent property is reported as "error" rather than null or empty.
        if (TextUtils.isEmpty(sysUA)) {
            sysUA = "error";
        }
        return sysUA;
    }

    /**
     * 生成uuid
     */
    public static String getUuid() {
        String uuid = null;
        try {
            uuid = UUID.randomUUID().toString();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return (TextUtils.isEmpty(uuid)) ? "error" + System.currentTimeMillis() : uuid;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getWidthPixels(Context context) {
        int width = 0;
        DisplayMetrics dm = FSCompleteDeviceInfo.getDisplayMetrics(context);
        if (dm != null) {
            width = dm.widthPixels;
        }
        return width;
    }

    /**
     * 获取wifi列表
     */
    public static List<ScanResult> getWifiList(Context context) {
        // Keeps the first scan result for each SSID-plus-capabilities pair and drops results with
        // an empty SSID. Two entries named "Home" with the same capabilities string give one item,
        // while the same name with different capabilities gives two. If a runtime exception
        // occurs, the results gathered so far are returned.
        List<ScanResult> _list = new ArrayList();
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> scanResults = wifiManager.getScanResults();
            if (scanResults != null && scanResults.size() > 0) {
                HashMap<String, Integer> _Hashmap = new HashMap<String, Integer>();
                for (int i = 0; i < scanResults.size(); i++) {
                    ScanResult scanResult_1 = scanResults.get(i);
                    if (!scanResult_1.SSID.isEmpty()) {
                        String key = scanResult_1.SSID + " " + scanResult_1.capabilities;
                        if (!_Hashmap.containsKey(key)) {
                            _Hashmap.put(key, i);
                            _list.add(scanResult_1);
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return _list;
    }

    /**
     * Returns defaultStr for null or empty input and otherwise the upper-cased source.
     */
    public static String toUpperCase(String src, String defaultStr) {
        String result = defaultStr;
        if (TextUtils.isEmpty(src)) {
            return result;
        }
        result = src.toUpperCase();
        return result;
    }

    @SuppressLint("NewApi")
    public static int getDefaultDataSubId() {
        // Before API level N, INVALID_SUBSCRIPTION_ID (-1) is returned, which makes is5gNetwork
        // and refineNetworkType use the device-wide lookups.
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N
                ? SubscriptionManager.getDefaultDataSubscriptionId()
                : SubscriptionManager.INVALID_SUBSCRIPTION_ID;
    }

    public static boolean isLargeScreen(Context context) {
        // Keeps only the size bits of screenLayout; both LARGE and XLARGE pass the comparison,
        // while SMALL and NORMAL do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    public static boolean isIpv4Address(String ipAddress) {
        return ipv4Pattern.matcher(ipAddress).matches();
    }

    /**
     * 判断当前是否为5G
     */
    public static boolean is5gNetwork(Context context) {
        // Reads the data network type of the default data subscription through a reflective
        // getDataNetworkType(int) call. It falls back to the device-wide getNetworkType when there
        // is no such subscription or the reflective call fails in any way. An exception outside
        // that leaves the type unknown, which gives false.
        boolean is5gConnected = false;
        int type = TelephonyManager.NETWORK_TYPE_UNKNOWN;
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int defaultDataSubId = getDefaultDataSubId();
            if (defaultDataSubId == -1) {
                type = mTelephonyManager.getNetworkType();
            } else {
                try {
                    Class revClass = TelephonyManager.class;
                    Method method = revClass.getDeclaredMethod("getDataNetworkType", int.class);
                    method.setAccessible(true);
                    type = (int) method.invoke(mTelephonyManager, defaultDataSubId);
                } catch (Throwable t) {
                    type = mTelephonyManager.getNetworkType();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only an LTE result is passed on, since refineNetworkType can raise it to nrNetworkType
        // from the service state text; any other type is compared as read.
        if (type == TelephonyManager.NETWORK_TYPE_LTE) {
            try {
                type = refineNetworkType(context, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        is5gConnected = type == nrNetworkType;
        return is5gConnected;
    }

    public static int refineNetworkType(Context context, int networkType) {
        // Below API level 29, or without READ_PHONE_STATE granted, the input type is returned
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int subId = getDefaultDataSubId();
            ServiceState currentSubIDServiceState;
            // The subscription-specific service state is fetched by reflection. The default state
            // is used when no data subscription exists or reflection fails. A null state, or one
            // without the NR markers, leaves the type as given.
            if (subId == SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
                currentSubIDServiceState = manager.getServiceState();
            } else {
                try {
                    Class revClass = TelephonyManager.class;
                    Method method = revClass.getDeclaredMethod("getServiceStateForSubscriber", int.class);
                    method.setAccessible(true);
                    currentSubIDServiceState = (ServiceState) method.invoke(manager, subId);
                } catch (Throwable t) {
                    currentSubIDServiceState = manager.getServiceState();
                }
            }
            if (currentSubIDServiceState != null && isNrConnected(currentSubIDServiceState.toString())) {
                networkType = nrNetworkType;
            }
        }
        return networkType;
    }
}
