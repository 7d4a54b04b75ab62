/*
 * Static helpers, grouped in nested classes, read device facts from Android system services, Build
 * fields, /proc/meminfo, network interfaces and StatFs. Each Network query goes through
 * getCurrentActiveNetwork, which asks the connectivity service again on every call. Wifi is the
 * one group with state: it caches the WLAN hardware address in a static field once getMacAddress2
 * finds it. FileSystem builds Volume objects that pair a path with a State of byte counts.
 * getValidVolumes puts the primary external storage first, then adds the sdcard paths listed
 * through reflection, skipping duplicates by path. Many methods catch exceptions and return null,
 * zero, false or a fixed placeholder instead.
 */
package com.obrilor.common.util;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obrilor.common.logger.FSLogcat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @file FSDevice.java
 * @abstract 获取设备信息
 */
public final class FSDevice {

    /** 操作系统信息 */
    public final static class OS {

        /**
         * 获取安卓设备ID
         *
         * @param context
         * @return 设备ID
         */
        @SuppressLint("HardwareIds")
        public static String getAndroidID(Context context) {
            // Reads the ANDROID_ID entry through the context's content resolver. Nothing is caught
            // here, so the context must not be null. The settings provider's string comes back
            // unchanged, or null when it holds no entry.
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        /**
         * 获取品牌
         *
         * @return 品牌
         */
        public static String getBrand() {
            // Build fields are static constants of the running system image. These getters need no
            // context, permission or error handling, and they return the same value on every call.
            return android.os.Build.BRAND;
        }

        /**
         * 获取型号
         *
         * @return 型号
         */
        public static String getModel() {
            return android.os.Build.MODEL;
        }

        /**
         * 获取版本
         *
         * @return 版本
         */
        public static String getVersion() {
            return android.os.Build.VERSION.RELEASE;
        }

        public static String getManufacturer() {
            return android.os.Build.MANUFACTURER;
        }
    }

    /**
     * Holds version-name comparison only; it keeps no state and reads nothing from the device.
     */
    public final static class ApplicationInfos {

        /**
         * Compares dotted version names part by part as numbers ("1.10" > "1.9"); a missing part
         * counts as 0 and a part that is not a number compares as text.
         */
        public static int compareVersionName(String v1, String v2) {
            // A null version has no parts, so every position reads as "0".
            // compareVersionName(null, "0.0") is 0 and compareVersionName(null, "1") is negative.
            String[] p1 = v1 == null ? new String[0] : v1.split("\\.");
            String[] p2 = v2 == null ? new String[0] : v2.split("\\.");
            // The loop runs to the longer part count and pads the shorter side with "0". So "1.0"
            // and "1" compare equal, and "1.0.1" is greater than "1".
            for (int i = 0; i < Math.max(p1.length, p2.length); i++) {
                String a = i < p1.length ? p1[i].trim() : "0";
                String b = i < p2.length ? p2[i].trim() : "0";
                int r;
                try {
                    // Parts are trimmed, so " 2" equals "2". Each pair is first compared as long
                    // values; if either side fails to parse, both are compared as strings. Tracing
                    // "1.2a" against "1.10": "1" ties, then "2a" fails to parse, and the string
                    // compare of "2a" with "10" is positive, so "1.2a" ranks higher. The string
                    // path can return any magnitude, so callers should test only the sign.
                    r = Long.valueOf(Long.parseLong(a)).compareTo(Long.parseLong(b));
                } catch (NumberFormatException e) {
                    r = a.compareTo(b);
                }
                // The first unequal part decides and later parts are not read. "2.0" beats
                // "1.99.99" after one step.
                if (r != 0) {
                    return r;
                }
            }
            return 0;
        }
    }

    /** 网络接口，需要ACCESS_NETWORK_STATE权限 */
    public final static class Network {

        /** 网络类型 */
        public static enum Type {
            /**
             * getType only yields UNKNOWN, WIFI or MOBILE. getSubType only yields UNKNOWN or one
             * of the three generation values. Code that switches on one method's result never sees
             * the other's values.
             */
            UNKNOWN, // 未知网络
            WIFI, // 无线网络
            MOBILE, // 运营商网络
            MOBILE2G, // 2G
            MOBILE3G, // 3G
            MOBILE4G; // 4G
        }

        /**
         * 获取当前活动网络
         *
         * @param context : 上下文信息
         * @return NetworkInfo : 当前活动网络信息
         */
        public static NetworkInfo getCurrentActiveNetwork(Context context) {
            // Each Network query calls this afresh, so two queries in a row can see different
            // networks if connectivity changes between them. Any exception, such as a
            // SecurityException without ACCESS_NETWORK_STATE, gives null, the same as having no
            // active network. Callers turn that null into UNKNOWN, null or false.
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null) {
                        return networkInfo;
                    }
                }
            } catch (Exception e) {}
            return null;
        }

        /**
         * 获取可用的IP地址
         *
         * @return IP : 本机IP地址
         */
        public static String getIPAddress() {
            try {
                Enumeration<NetworkInterface> enumerationNifNet = NetworkInterface.getNetworkInterfaces();
                while (enumerationNifNet.hasMoreElements()) {
                    NetworkInterface nifNet = enumerationNifNet.nextElement();
                    if (null != nifNet) {
                        Enumeration<InetAddress> enumerationInet = nifNet.getInetAddresses();
                        while (enumerationInet.hasMoreElements()) {
                            InetAddress inetAddress = enumerationInet.nextElement();
                            // The Inet4Address check skips IPv6 addresses, and the loopback check
                            // skips 127.x addresses.
                            if (!inetAddress.isLoopbackAddress() && Inet4Address.class.isInstance(inetAddress)) {
                                return inetAddress.getHostAddress().toString();
                            }
                        }
                    }
                }
            } catch (Exception e) {}
            return "0.0.0.0";
        }

        /**
         * 获取当前活动网络的子类型
         *
         * @param context : 上下文信息
         * @return Type : 子网络类型名称
         */
        public static Type getSubType(Context context) {
            // The result starts as UNKNOWN and changes only for a mobile network whose subtype is
            // listed below. A WiFi network, no network or an unlisted mobile subtype all return
            // UNKNOWN. For example, an active mobile network reporting NETWORK_TYPE_HSPA returns
            // MOBILE3G, and one reporting NETWORK_TYPE_LTE returns MOBILE4G.
            Type iNetSubType = Type.UNKNOWN;
            NetworkInfo networkInfo = getCurrentActiveNetwork(context);
            if (networkInfo != null) {
                int netType = networkInfo.getType();
                if (netType == ConnectivityManager.TYPE_MOBILE) {
                    // Subtypes are grouped by generation through fall-through cases. A subtype
                    // constant left out of every group stays UNKNOWN.
                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            iNetSubType = Type.MOBILE2G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            iNetSubType = Type.MOBILE3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            iNetSubType = Type.MOBILE4G;
                            break;
                        default:
                            break;
                    }
                }
            }
            return iNetSubType;
        }

        /**
         * 获取当前活动网络的子类型名称
         *
         * @param context : 上下文信息
         * @return String : 子网络类型名称
         */
        public static String getSubTypeName(Context context) {
            // Returns the platform's subtype label for the active network as given, or null when
            // there is none. Unlike getSubType, the label is not reduced to the Type enum.
            NetworkInfo networkInfo = getCurrentActiveNetwork(context);
            if (networkInfo != null) {
                return networkInfo.getSubtypeName();
            }
            return null;
        }

        /**
         * 获取当前活动网络类型
         *
         * @param context : 上下文信息
         * @return NetType : 网络类型
         */
        public static Type getType(Context context) {
            // Only TYPE_MOBILE and TYPE_WIFI are mapped. Any other active network type, such as
            // Ethernet, stays UNKNOWN, as does having no active network.
            Type iNetType = Type.UNKNOWN;
            NetworkInfo networkInfo = getCurrentActiveNetwork(context);
            if (networkInfo != null) {
                int netType = networkInfo.getType();
                switch (netType) {
                    case ConnectivityManager.TYPE_MOBILE:
                        iNetType = Type.MOBILE;
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        iNetType = Type.WIFI;
                        break;
                    default:
                        break;
                }
            }
            return iNetType;
        }

        /**
         * 获取当前活动网络类型名称
         *
         * @param context : 上下文信息
         * @return String : 网络类型名称
         */
        public static String getTypeName(Context context) {
            // Returns the platform's type label unchanged, or null when there is no active
            // network.
            NetworkInfo networkInfo = getCurrentActiveNetwork(context);
            if (networkInfo != null) {
                return networkInfo.getTypeName();
            }
            return null;
        }

        /**
         * 判断当前活动网络是否可用
         *
         * @param context : 上下文信息
         * @return boolean : true 可用，false 不可用
         */
        public static boolean isAvailable(Context context) {
            // False when there is no active network. A true result only says the network is
            // available; NetworkInfo does not treat that as connected, which isConnected checks
            // separately.
            NetworkInfo networkInfo = getCurrentActiveNetwork(context);
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
            return false;
        }

        /**
         * 判断当前活动网络是否已经连接
         *
         * @param context : 上下文信息
         * @return boolean true:已连接成功，false:没有连接
         */
        public static boolean isConnected(Context context) {
            // False when there is no active network; otherwise NetworkInfo's connected flag for
            // the active network.
            NetworkInfo networkInfo = getCurrentActiveNetwork(context);
            if (networkInfo != null) {
                return networkInfo.isConnected();
            }
            return false;
        }
    }

    /** WIFI转态信息，需要权限ACCESS_WIFI_STATE */
    public final static class Wifi {

        /**
         * Process-wide cache of the WiFi interface's hardware address, in lowercase hex with no
         * separators. getMacAddress2 fills it only when it finds the named interface, and after
         * that returns it without scanning. The field is public and static, so any code can
         * overwrite or clear it; a cleared value makes the next call scan again.
         */
        public static String mMacAddress;

        /**
         * 获取WIFI地址
         *
         * @param context : 上下文信息
         * @return String : 当前WIFI地址
         */
        public static String getIPAddress(Context context) {
            WifiInfo wifiInfo = getWifiInfo(context);
            if (wifiInfo != null) {
                int address = wifiInfo.getIpAddress();
                return (Integer.toString(address & 0xFF) + "."
                        + Integer.toString((address >> 8) & 0xFF) + "."
                        + Integer.toString((address >> 16) & 0xFF) + "."
                        + Integer.toString((address >> 24) & 0xFF));
            }
            return null;
        }

        /**
         * 获取Mac地址
         *
         * @param context : 上下文信息
         * @return String : 当前Mac地址，不含分隔符的小写形式
         */
        public static String getMacAddress(Context context) {
            // 先通过NetworkInterface获取Mac地址
            String macAddress = getMacAddress2(context);
            // getMacAddress2 already returns lowercase hex without separators. A non-empty result
            // is therefore passed through as is, and the WifiInfo route is not tried.
            if (!TextUtils.isEmpty(macAddress)) {
                return macAddress;
            }

            // 再通过WifiInfo获取Mac地址
            try {
                // getMacAddress1 returns the colon form, and the colons are stripped here;
                // "0a:1b:2c:3d:4e:5f" becomes "0a1b2c3d4e5f". getMacAddress1 substitutes its
                // colon-separated zeros on failure, so a failed fallback arrives here as twelve
                // zeros, the same string as the final return.
                macAddress = getMacAddress1(context);

                // 去掉分割符并转换为小写字母
                if (macAddress != null) {
                    return macAddress.replace(":", "").toLowerCase(Locale.getDefault());
                }
            } catch (Exception e) {}

            return "000000000000";
        }

        /**
         * 通过WifiInfo.getMacAddress获取Mac地址
         *
         * @param context : 上下文信息
         * @return String : 当前Mac地址
         */
        public static String getMacAddress1(Context context) {
            // Keeps the colons of the WifiInfo form and only lowercases it. A null WifiInfo, a
            // null address or any exception all give the all-zero colon form, so the result is
            // never null.
            try {
                WifiInfo wifiInfo = getWifiInfo(context);
                if (wifiInfo != null) {
                    String macAddress = wifiInfo.getMacAddress();
                    if (macAddress != null) {
                        return macAddress.toLowerCase(Locale.getDefault());
                    }
                }
            } catch (Exception e) {}
            return "00:00:00:00:00:00";
        }

        /**
         * 使用java.net.NetworkInterface来获取Mac地址
         *
         * @param context : 上下文信息
         * @return String : 当前Mac地址
         */
        public static String getMacAddress2(Context context) {
            // A non-empty cached value is returned before any scanning. Otherwise the wanted
            // interface name comes from the wifi.interface property, read through
            // SystemPropertiesProxy, with wlan0 used when that is empty.
            try {
                if (!TextUtils.isEmpty(mMacAddress)) {
                    return (mMacAddress);
                }
                String interfaceName = SystemPropertiesProxy.get(context, "wifi.interface");
                if (TextUtils.isEmpty(interfaceName)) {
                    interfaceName = "wlan0";
                }
                Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
                // Every interface that has a hardware address is formatted, but only the one whose
                // name equals the wanted name is cached. When none matches, the cache keeps its
                // previous null or empty value, that value is returned, and the next call scans
                // again. Any exception returns null.
                while (enumeration.hasMoreElements()) {
                    NetworkInterface intf = enumeration.nextElement();
                    byte[] hardwareAddress = intf.getHardwareAddress();
                    if (hardwareAddress == null || hardwareAddress.length == 0) {
                        continue;
                    }
                    StringBuilder builder = new StringBuilder();
                    for (byte b : hardwareAddress) {
                        // Each byte becomes two hex digits with no separator. For example, bytes
                        // 0A 1B give "0A1B", which is lowercased to "0a1b".
                        builder.append(String.format("%02X", b));
                    }
                    String mac = builder.toString();
                    if (TextUtils.equals(interfaceName, intf.getName())) {
                        mMacAddress = mac.toLowerCase();
                    }
                }
                return (mMacAddress);
            } catch (Exception e) {}
            return null;
        }

        /**
         * 获取WiFi网络信息
         *
         * @param context : 上下文信息
         * @return WifiInfo : WIFI网络信息
         */
        public static WifiInfo getWifiInfo(Context context) {
            // Nothing is caught here, so an exception from getSystemService or getConnectionInfo
            // reaches the caller. getIPAddress lets it through, while getMacAddress1 catches it.
            // Null is returned when either the manager or the connection info is null.
            WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    return wifiInfo;
                }
            }
            return null;
        }

    }
    /**
     * The units of these fields follow Dev.getMemInfo: total and left are in MB, buffers and
     * cached are in kB.
     */
    public static class MemInfo {
        public long total = 0;
        public long left = 0;
        public long buffers = 0;
        public long cached = 0;

        public MemInfo(long total, long left, long buffers, long cached) {
            this.total = total;
            this.left = left;
            this.buffers = buffers;
            this.cached = cached;
        }
    }
    /** 设备信息 */
    public final static class Dev {
        /**
         * 获取设备IMEI
         *
         * @param context
         *            : 上下文信息
         * @return String : 本机IMEI号码
         * @warning 需要permission READ_PHONE_STATE
         */
        public static String getDeviceID(Context context) {
            // Any exception from the telephony service, such as a SecurityException without
            // READ_PHONE_STATE, gives null. That is the same result as a device with no telephony
            // service. Otherwise the platform's own result, which may itself be null, comes back
            // unchanged.
            try {
                TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (phoneManager != null) {
                    return phoneManager.getDeviceId();
                }
            } catch (Exception e) {
            }
            return null;
        }

        /**
         * android.os.SystemProperties is reached reflectively. It returns "unknown" when the
         * property is empty or unset, and null when the reflection fails.
         */
        public static String getSerialNum(){
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class,String.class);
                // get is static, so invoke ignores the Class object passed as the receiver. The
                // second argument is the default used when the property is empty or unset.
                return (String) (get.invoke(c, "ro.serialno", "unknown" ));
            } catch (Exception ignored) {
            }
            return null;
        }
        /**
         * total and left are MemTotal and MemFree in kB divided by 1024, so they are in MB.
         * buffers and cached stay in kB as read. For example, "MemTotal: 2048000 kB" gives total
         * 2000.
         */
        public static MemInfo getMemInfo() {
            // 读取内存信息
            FileInputStream fis = null;
            try {
                // The whole file is copied into memory in 4096-byte reads before parsing, so the
                // regex sees the complete text.
                fis = new FileInputStream("/proc/meminfo");
                byte[] buffer = new byte[4096];
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int length = fis.read(buffer);
                while (length != -1) {
                    baos.write(buffer, 0, length);
                    length = fis.read(buffer);
                }
                // The stream is closed here and again in the finally block. Closing an already
                // closed FileInputStream has no effect, and the finally close covers the path
                // where reading throws.
                fis.close();
                String content = baos.toString();

                Map<String, Long> tuples = new HashMap<String, Long>();
                // Each "Name: number" pair becomes a map entry; for example, "Cached:   512000 kB"
                // maps Cached to 512000. The unit text after the number is ignored, and a name
                // seen twice keeps its last value.
                Pattern fsPattern = Pattern
                        .compile("(\\w+):\\s*(\\d+)");
                Matcher regexMatcher = fsPattern.matcher(content);
                while (regexMatcher.find()) {
                    String tag = regexMatcher.group(1);
                    // A number too large for long throws NumberFormatException, and the outer
                    // catch turns that into a null result.
                    long value = Long.valueOf(regexMatcher.group(2));
                    tuples.put(tag, value);
                }
                // All four keys must be present; otherwise the result is null.
                if (tuples.containsKey("MemTotal")
                        && tuples.containsKey("MemFree")
                        && tuples.containsKey("Buffers")
                        && tuples.containsKey("Cached")) {
                    // Integer division truncates, so a MemFree of 1000 kB gives left 0 MB.
                    MemInfo memInfo = new MemInfo(tuples.get("MemTotal") / 1024,
                            tuples.get("MemFree") / 1024,
                            tuples.get("Buffers"),
                            tuples.get("Cached"));
                    return memInfo;
                }
                return null;
            } catch (Exception e) {

            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reached only after an exception. Every failure gives null rather than a partly
            // filled MemInfo.
            return null;
        }

        /**
         * 动态锁屏事检测屏幕锁定状态
         *
         * @param ctx
         *            : Context信息
         * @return boolean : true 是锁屏状态，false 不是锁屏状态
         */
        public static boolean isLockScreen(Context ctx) {
            // A null context and any exception during the query both count as locked, so the
            // method returns true whenever it cannot tell. False comes back only when the keyguard
            // service is null or reports no restricted input mode.
            if (ctx == null) {
                return true;
            }
            try {
                KeyguardManager keyguardManager = (KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE);
                if (keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode()) {
                    return true;
                }
            } catch (Exception e) {
                FSLogcat.d("FSDevice", "isLockScreen() ", e);
                return true;
            }
            return false;
        }

    }

    public final static class FileSystem {
        /**
         * A storage location with a display name and the byte counts read for its path. The path
         * is its identity: both equals methods compare paths ignoring case and ignore name and
         * state, so renaming a volume does not change equality.
         */
        public static class Volume {
            public String name = null;
            public String path = null;
            public State state = null;

            /**
             * With this constructor the name doubles as the path.
             */
            public Volume(String name, State state) {
                this.name = name;
                this.path = name;
                this.state = state;
            }

            public Volume(String name, String path, State state) {
                this.name = name;
                this.path = path;
                this.state = state;
            }

            @Override
            public boolean equals(Object o) {
                // A null path on the other volume throws inside the try and ends as false. A null
                // path on this volume fails equalsIgnoreCase. So a volume with a null path equals
                // nothing, not even itself.
                try {
                    if (o instanceof Volume) {
                        String path = ((Volume) o).getPath();
                        if (path.equalsIgnoreCase(this.path)) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                }
                return false;
            }

            /**
             * Same volume as other, where a path inside the app's own directory of a volume
             * (.../Android/data/packageName) stands for the volume.
             */
            public boolean equals(Volume other, String packageName) {
                // The app-directory suffix is cut from either side before comparing. For example,
                // with package pkg, "/mnt/sdcard/Android/data/pkg" and "/MNT/SDCARD" both reduce
                // to the same root and compare equal. A path inside another package's directory
                // keeps its suffix and does not match.
                if (other == null || other.getPath() == null || this.path == null) {
                    return false;
                }
                String suffix = "/Android/data/" + packageName;
                String a = this.path.endsWith(suffix) ? this.path.substring(0, this.path.length() - suffix.length()) : this.path;
                String b = other.getPath().endsWith(suffix) ? other.getPath().substring(0, other.getPath().length() - suffix.length()) : other.getPath();
                return a.equalsIgnoreCase(b);
            }

            /**
             * True for any volume other than the primary external storage.
             */
            public boolean isExternal() {
                // The primary directory's absolute path is compared with this path ignoring case,
                // so a volume with a null path also counts as external.
                return !Environment.getExternalStorageDirectory().getAbsolutePath().equalsIgnoreCase(this.path);
            }

            public String getName() {
                return this.name;
            }

            public String getPath() {
                return this.path;
            }

            public State getState() {
                return this.state;
            }

            /**
             * The only setter. getValidVolumes uses it to replace the path-derived name of extra
             * sdcard volumes.
             */
            public void setName(String name) {
                this.name = name;
            }

            /**
             * This throws if state is null, which happens when getVolumeState failed for the path.
             */
            public String toString() {
                StringBuilder strBuilder = new StringBuilder();
                strBuilder.append("name: ");
                strBuilder.append(this.name);
                strBuilder.append(", path: ");
                strBuilder.append(this.path);
                strBuilder.append(", total: ");
                strBuilder.append(this.state.getTotal());
                strBuilder.append("B");
                strBuilder.append(", available: ");
                strBuilder.append(this.state.getAvailable());
                strBuilder.append("B");
                strBuilder.append(", left: ");
                strBuilder.append(this.state.getLeft());
                strBuilder.append("B");
                return strBuilder.toString();
            }
        }

        /**
         * Byte counts for one file system as read from StatFs. available is what apps may use,
         * while left counts every free block including any reserved ones, so left is at least
         * available.
         */
        public static class State {
            public long total = 0;
            public long left = 0;
            public long available = 0;

            /**
             * The arguments come in the order total, available, left, which differs from the field
             * order. Each StatFs-based factory in this class passes them in that order.
             */
            public State(long total, long available, long left) {
                super();
                this.total = total;
                this.available = available;
                this.left = left;
            }

            public long getAvailable() {
                return this.available;
            }

            public long getLeft() {
                return this.left;
            }

            public long getTotal() {
                return this.total;
            }
        }

        /**
         * The volume gets a fixed label and the primary external storage path. total, available
         * and left are block counts times block size. Any exception from StatFs yields null
         * instead of a volume.
         */
        public static Volume getExternalStorage() {
            try {
                File path = Environment.getExternalStorageDirectory();
                StatFs statfs = new StatFs(path.getPath());
                // The block size is cast to long before multiplying so the product cannot overflow
                // int. For example, 2,000,000 blocks of 4096 bytes is 8,192,000,000 bytes, which
                // is above Integer.MAX_VALUE.
                long total = (statfs.getBlockCount() * (long) statfs.getBlockSize());
                long available = (statfs.getAvailableBlocks() * (long) statfs.getBlockSize());
                long left = (statfs.getFreeBlocks() * (long) statfs.getBlockSize());
                Volume volume = new Volume("手机存储", path.getPath(), new State(total, available, left));
                return volume;
            } catch (Exception e) {
            }
            return null;
        }

        /**
         * Same computation as getExternalStorage, applied to the data directory and given its own
         * fixed label.
         */
        public static Volume getInternalStorage() {
            try {
                File path = Environment.getDataDirectory();
                StatFs statfs = new StatFs(path.getPath());
                long total = (statfs.getBlockCount() * (long) statfs.getBlockSize());
                long available = (statfs.getAvailableBlocks() * (long) statfs.getBlockSize());
                long left = (statfs.getFreeBlocks() * (long) statfs.getBlockSize());
                Volume volume = new Volume("内部存储", path.getPath(), new State(total, available, left));
                return volume;
            } catch (Exception e) {
            }
            return null;
        }

        /**
         * Returns null when no paths are found. A volume whose StatFs failed is still listed, with
         * a null state.
         */
        public static Volume[] getVolumeList(Context context, String reg) {
            // Each path becomes a Volume named by the path itself, through the two-argument
            // constructor, with its state read now. The array keeps the order returned by
            // getVolumePaths.
            String[] paths = getVolumePaths(context, reg);
            if (paths == null)
                return null;

			ArrayList<Volume> list = new ArrayList<Volume>(paths.length);
            for (String path : paths) {
                Volume vol = new Volume(path, getVolumeState(path));
                list.add(vol);
            }

            return list.toArray(new Volume[list.size()]);
        }

        /**
         * StorageManager.getVolumePaths is reached through reflection on the "storage" system
         * service. Any reflective failure, a null array, or no path matching the pattern gives
         * null rather than an empty array.
         */
        public static String[] getVolumePaths(Context context, String reg) {
            try {
                Pattern pattern = null;
                if (reg != null) {
                    // The pattern is matched with find(), so it may match anywhere in the path,
                    // ignoring case. A null reg keeps every path.
                    pattern = Pattern.compile(reg,Pattern.CASE_INSENSITIVE);
                }

                // getSystemService is looked up on the context's runtime class and called with the
                // name "storage". If the service comes back null, the next call throws and the
                // catch returns null.
                Class clazz = context.getClass();
				Method getSystemServiceMethod = clazz.getMethod("getSystemService",
                                new Class[] { String.class });
                Object storageManager = getSystemServiceMethod.invoke(context, new Object[] { "storage" });
                clazz = storageManager.getClass();
                // getVolumePaths is found on the runtime class of the returned service object. The
                // call therefore needs that class to expose a public no-argument method of this
                // name.
                Method getVolumePathsMethod = clazz.getMethod("getVolumePaths", new Class[] {});
                String[] paths = (String[]) getVolumePathsMethod.invoke(storageManager, new Object[] {});
                if (paths == null)
                    return null;

				ArrayList<String> list = new ArrayList<String>();
                for (String path : paths) {
                    if (pattern != null) {
                        Matcher matcher = pattern.matcher(path);
                        if (matcher != null) {
                            if (matcher.find()) {
                                list.add(path);
                            }
                        }
                    } else {
                        list.add(path);
                    }
                }

                // An empty filtered list falls through to null, so callers cannot tell no match
                // from a failed reflective call.
                if (!list.isEmpty()) {
                    return list.toArray(new String[list.size()]);
                }
            } catch (Exception e) {
            }
            return null;
        }

        /**
         * Plain alias of getVolumeState; both return null when StatFs cannot read the path.
         */
        public static State getState(String path) {
            return getVolumeState(path);
        }

        public static long getBlockSize(String path) {
            try {
                // The int block size is widened to long, and any exception gives 0.
                return new StatFs(path).getBlockSize();
            } catch (Exception e) {
            }
            return 0;
        }

        /**
         * Sizes are in bytes. Null is returned if the path cannot be queried by StatFs.
         */
        public static State getVolumeState(String path) {
            try {
                StatFs statfs = new StatFs(path);
                // All three counts use the same block size; for example, 100 free blocks of 4096
                // bytes give left as 409,600.
                long total = (statfs.getBlockCount() * (long) statfs.getBlockSize());
                long available = (statfs.getAvailableBlocks() * (long) statfs.getBlockSize());
                long left = (statfs.getFreeBlocks() * (long) statfs.getBlockSize());
                return new State(total, available, left);
            } catch (Exception e) {
            }
            return null;
        }

        /**
         * This and the next two size helpers return 0 when the path cannot be queried, so 0 does
         * not tell an empty volume from an error.
         */
        public static long getTotalSize(String path) {
            try {
                StatFs statfs = new StatFs(path);
                return (statfs.getBlockCount() * (long) statfs.getBlockSize());
            } catch (Exception e) {
            }
            return 0;
        }

        public static long getAvailableSize(String path) {
            try {
                StatFs statfs = new StatFs(path);
                return (statfs.getAvailableBlocks() * (long) statfs.getBlockSize());
            } catch (Exception e) {
            }
            return 0;
        }

        public static long getFreeSize(String path) {
            try {
                StatFs statfs = new StatFs(path);
                return (statfs.getFreeBlocks() * (long) statfs.getBlockSize());
            } catch (Exception e) {
            }
            return 0;
        }

        /**
         * A missing directory is created first. Writability is then confirmed by actually creating
         * a randomly named subdirectory, which is removed afterwards.
         */
        public static boolean isWritable(String path) {
            // A missing path is created with its parents, and a failure to create it means not
            // writable. An existing plain file at the path passes this step, but creating a child
            // under it then fails, so the answer is false.
            try {
                File dir = new File(path);
                if (!dir.exists()) {
                    if (!dir.mkdirs()) {
                        return false;
                    }
                }

                String name = FSString.randomString(16) + ".obrilor";
                dir = new File(path, name);
                // mkdirs also returns false when the generated name already exists, and that is
                // reported as not writable. The result of the later delete is not checked.
                if (!dir.mkdirs()) {
                    return false;
                }
                dir.delete();
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        public static boolean isDirectory(String path) {
            // A null path gives false. Otherwise the path must exist and be a directory, so a
            // plain file also gives false.
            if (path != null) {
                File dir = new File(path);
                return (dir.exists() && dir.isDirectory());
            }
            return false;
        }

        /**
         * The Environment method is looked up reflectively, so any lookup or invoke failure yields
         * null. The directory is created if absent, and the result of mkdirs is not checked before
         * its state is read.
         */
        public static Volume getAppDataDir(Context context) {
            try {
                Class<?> clazz = Class.forName("android.os.Environment");
                Method method = clazz.getMethod("getExternalStorageAppDataDirectory",
                        new Class[] { String.class });
                // The static method is invoked with Environment.class as an ignored receiver and
                // the package name as its argument. A null File result makes the exists call
                // throw, and the catch turns that into null.
                File dir = (File) method.invoke(Environment.class, new Object[] { context.getPackageName() });
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String path = dir.getAbsolutePath();
                return new Volume("Data", path, getVolumeState(path));
            } catch (Exception e) {
            }
            return null;
        }

        /**
         * Same reflective steps as getAppDataDir, using the cache-directory method and the name
         * "Cache". Any lookup or invoke failure gives null.
         */
        public static Volume getAppCacheDir(Context context) {
            try {
                Class<?> clazz = Class.forName("android.os.Environment");
                Method method = clazz.getMethod("getExternalStorageAppCacheDirectory",
                        new Class[] { String.class });
                File dir = (File) method.invoke(Environment.class, new Object[] { context.getPackageName() });
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String path = dir.getAbsolutePath();
                return new Volume("Cache", path, getVolumeState(path));
            } catch (Exception e) {
            }
            return null;
        }

        /**
         * Same reflective steps as getAppDataDir, using the files-directory method and the name
         * "Files".
         */
        public static Volume getAppFilesDir(Context context) {
            try {
                Class<?> clazz = Class.forName("android.os.Environment");
                Method method = clazz.getMethod("getExternalStorageAppFilesDirectory",
                        new Class[] { String.class });
                File dir = (File) method.invoke(Environment.class, new Object[] { context.getPackageName() });
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String path = dir.getAbsolutePath();
                return new Volume("Files", path, getVolumeState(path));
            } catch (Exception e) {
            }
            return null;
        }

        /**
         * Same reflective steps as getAppDataDir, using the media-directory method and the name
         * "Media".
         */
        public static Volume getAppMediaDir(Context context) {
            try {
                Class<?> clazz = Class.forName("android.os.Environment");
                Method method = clazz.getMethod("getExternalStorageAppMediaDirectory",
                        new Class[] { String.class });
                File dir = (File) method.invoke(Environment.class, new Object[] { context.getPackageName() });
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String path = dir.getAbsolutePath();
                return new Volume("Media", path, getVolumeState(path));
            } catch (Exception e) {
            }
            return null;
        }

        /**
         * The threshold of 0 admits every sdcard volume whose state was read and whose available
         * count is not negative.
         */
        public static Volume[] getValidVolumes(Context context) {
            List<Volume> list = getValidVolumes(context, 0);
            return list.toArray(new Volume[list.size()]);
        }

        /**
         * The primary external storage is always added first and is not checked against leastBytes.
         * Only extra volumes whose path matches "sdcard" must have at least leastBytes available, and
         * that value is compared directly with the available byte count. The result is never null:
         * on any failure it holds whatever was collected so far.
         */
        public static List<Volume> getValidVolumes(Context context, long leastBytes) {
			List<Volume> list = new ArrayList<Volume>();
            try {
                Volume volume = getExternalStorage();
                if (volume != null) {
                    list.add(volume);
                }

                // The pattern is applied with find and ignores case, so any path containing sdcard
                // in any case is kept, for example "/mnt/SDCARD2". A null result from
                // getVolumeList leaves the primary volume alone in the list.
                Volume[] volumes = getVolumeList(context, ".*sdcard.*");
                if (volumes != null) {
                    for (Volume vol : volumes) {
                        State state = vol.getState();
                        // Volumes whose state could not be read are skipped, as are volumes below
                        // the threshold.
                        if (state != null && state.getAvailable() >= leastBytes) {
                            boolean hasContains = false;
                            for (Volume temp : list) {
                                // Duplicates are detected with Volume.equals, which compares paths
                                // ignoring case. This keeps the sdcard path that is also the
                                // primary external storage from being listed twice.
                                if (temp.equals(vol)) {
                                    hasContains = true;
                                    break;
                                }
                            }
                            if (!hasContains) {
                                // The pattern captures the path segment that ends in "sdcard" plus
                                // optional digits, with either '/' or '\\' as separator. If
                                // nothing is captured, the volume keeps its path as its name.
                                String name = FSString.group(vol.getPath(), ".*[/\\\\]([^/\\\\]*sdcard\\d*).*");
                                if (name != null) {
                                    vol.setName(name);
                                }
                                list.add(vol);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
            // The primary volume comes first, followed by the extra volumes in getVolumeList
            // order.
            return list;
        }
    }
 
}
