/*
 * Gathers device identifiers (hardware serial, Android ID, IMEI/MEID, Wi-Fi MAC), builds a JSON
 * payload from them, posts it over HttpURLConnection, and derives a hashed device key and a
 * checksummed unique ID. createUploadData fills the payload partly through
 * DeviceInfo.getDeviceIdOfType and partly from two cached values under keys "lnt" and "lsc".
 * postData writes those two values after every request, so each upload reports the timing and
 * status of the previous one. packageInfo and packageManager are static caches shared by the
 * version getters and hasPermission, and executor is a shared single-thread executor other classes
 * can reach.
 */
package com.qihoo.sdk.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONObject;

class DeviceInfo2 {
    /**
     * Filled on the first successful lookup by getVersionName or getVersionCode and never
     * refreshed, so both report the package version as seen at that first call for the life of the
     * process.
     */
    private static PackageInfo packageInfo = null;
    /**
     * Set lazily by hasPermission and overwritten by the version getters whenever they fill
     * packageInfo.
     */
    private static PackageManager packageManager = null;
    /** 单线程的任务队列 */
    protected static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Returns true when data is empty or occurs anywhere inside keywords as a substring, so it
     * checks against a comma-joined list without splitting; e.g. data "02:00:00:00:00:00" is found
     * inside checkId and counts as unusable.
     */
    private static Boolean isEmptyOrContained(String data, String keywords) {
        if (TextUtils.isEmpty(data)) {
            return true;
        } else {
            if (TextUtils.isEmpty(keywords)) {
                return false;
            } else {
                return (keywords.contains(data) ? true : false);
            }
        }
    }

    /**
     * Asks the hidden SystemProperties class for the serial through reflection; any Throwable is
     * swallowed, leaving the empty string.
     */
    protected static String getSerialNo() {
        String serialno = "";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            // The receiver argument is ignored because get is static; c is passed only to satisfy
            // invoke.
            serialno = (String) (get.invoke(c, "ro.serialno"));
        } catch (Throwable e) {
        }
        // Falls back to Build.getSerial only on API 26 and above, and only when the property
        // lookup gave nothing; a failure here, such as a missing permission, again leaves "".
        if (TextUtils.isEmpty(serialno) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Class<?> buildClass = Class.forName("android.os.Build");
                if (buildClass != null) {
                    Method method = buildClass.getMethod("getSerial");
                    if (method != null) {
                        method.setAccessible(true);
                        serialno = (String) method.invoke(null);
                    }
                }
            } catch (Throwable e) {
            }
        }
        return serialno;
    }

    protected static String getAndroidId(Context context) {
        // Checks System settings first and queries Secure only when that returns null or empty;
        // the result can still be null, and callers concatenate or compare it as is.
        String androidId = Settings.System.getString(context.getContentResolver(), "android_id");

        if (TextUtils.isEmpty(androidId)) {
            androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        }

        return androidId;
    }

    /**
     * 通过反射按卡槽获取设备ID,获取失败时返回空字符串
     */
    private static String getDeviceIdBySlot(Context context, int slotId) {
        // Returns "" before touching TelephonyManager when DeviceInfo.isPermissionGranted reports
        // the permission is missing.
        String deviceId = null;
        if (!DeviceInfo.isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
            logDebug("QHDevice", "getDeviceId  " + "slotIndex" + " READ_PHONE_STATE  is  disable", null);
            return "";
        }
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> telephonyClass = telephony.getClass();
            // Looks up the int-parameter overload reflectively, so a TelephonyManager without it
            // throws into the catch and the method returns "".
            Method method = telephonyClass.getMethod("getDeviceId", int.class);
            Object ob_phone = null;
            // A negative slot skips the call, leaving ob_phone null and the result "".
            if (slotId >= 0) {
                ob_phone = method.invoke(telephony, slotId);
            }
            if (ob_phone != null && ob_phone instanceof String) {
                deviceId = (String) ob_phone;
            }
        } catch (Throwable e) {
            logDebug("QHDevice", "", e);
        }
        // Never returns null, so callers can test with TextUtils.isEmpty alone.
        return (deviceId == null ? "" : deviceId);
    }

    /**
     * Returns the response body on HTTP 200, "" on any other status, and null when an exception is
     * thrown. errorCode starts at 600 to mark that no status was received, becomes the real status
     * once one arrives, and is replaced by 610 for a timeout or 611 for an unknown host; other
     * exceptions keep 600.
     */
    protected static String postData(Context context, JSONObject data) {
        String ret = "";
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        int errorCode = 600;
        long ts = System.currentTimeMillis();
        try {
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("appkey", DeviceInfo.appKey);
            headers.put("sdkVersion", "2.6.2_1");
            headers.put("osType", String.valueOf(1));
            headers.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
            String input = data.toString();
            // contentType is null here, so openConnection2 applies its JSON default; the body is
            // already sent when it returns.
            conn = openConnection2(DeviceInfo.url, "POST", input.getBytes(), headers, null);
            int code = conn.getResponseCode();
            logDebug("QHDevice", "request:" + input + " responseCode: " + code, null);
            errorCode = code;
            if (code == HttpURLConnection.HTTP_OK) {
                inputStream = conn.getInputStream();
                ret = readStream(inputStream, "UTF-8");
                logDebug("QHDevice", "response: " + ret, null);
            }
        } catch (Exception e) {
            if (e instanceof SocketTimeoutException) {
                errorCode = 610;
            } else if (e instanceof UnknownHostException) {
                errorCode = 611;
            }
            ret = null;
        } finally {
            // The finally block runs on success and failure alike, so elapsed milliseconds and the
            // status or error code are always cached for the next createUploadData.
            closeQuietly(inputStream);
            if (conn != null) {
                conn.disconnect();
            }
            long newTs = System.currentTimeMillis();
            FileUtils.putCache(context, "lnt", Long.valueOf(newTs - ts));
            FileUtils.putCache(context, "lsc", Integer.valueOf(errorCode));
        }
        return ret;
    }

    /**
     * Reads the whole stream into memory in 5120-byte chunks and decodes it with coding,
     * defaulting to UTF-8. It returns null for a null stream or any read or decode error. It
     * closes only its own buffer; the caller closes the input stream.
     */
    private static String readStream(InputStream stream, String coding) {
        if (stream == null) {
            return null;
        }
        if (coding == null) {
            coding = "UTF-8";
        }
        ByteArrayOutputStream data = null;
        String result = null;
        try {
            data = new ByteArrayOutputStream();
            byte[] buffer = new byte[5120];

            int len;
            while ((len = stream.read(buffer)) != -1) {
                data.write(buffer, 0, len);
            }
            result = data.toString(coding);
        } catch (Throwable t) {
            logDebug("QHDevice", "", t);
        } finally {
            closeQuietly(data);
        }
        return result;
    }

    /**
     * Appends chunks of up to 4096 chars until read signals end of input; the caller owns and
     * closes the reader.
     */
    private static String readText(Reader e) throws IOException {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];

        int count;
        while ((count = e.read(buffer)) >= 0) {
            builder.append(buffer, 0, count);
        }
        return builder.toString();
    }

    /**
     * Produces 32 lowercase hex characters; a digest or encoding failure, or a null string, ends
     * in the catch and returns "md5error".
     */
    protected static String md5Hex(String string) {
        String hex = "md5error";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes("UTF-8"));
            byte[] buffer = digest.digest();
            StringBuilder si = new StringBuilder(64);

            for (int i = 0; i < buffer.length; ++i) {
                int val = buffer[i] & 255;
                // Pads values below 16 so every byte takes two characters, e.g. 0x0a becomes "0a"
                // rather than "a".
                if (val < 16) {
                    si.append("0");
                }
                si.append(Integer.toHexString(val));
            }
            hex = si.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return hex;
    }

    /**
     * Computes CRC-16 with initial value 0xFFFF and the reflected polynomial 0xA001, bit by bit
     * from the low end. The hex result is not zero-padded, so it is 1 to 4 characters, e.g. 0x0ABC
     * gives "abc". Empty input returns "ffff".
     */
    public static String crc16Hex(byte[] data) {
        int crc = 0xffff;
        int polynomial = 0xa001;
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xff stops negative bytes from sign-extending into the upper bits of
            // crc.
            crc ^= data[i] & 0xff;
            for (int j = 0; j < 8; j++) {
                if ((crc & 1) != 0) {
                    crc = (crc >>> 1) ^ polynomial;
                } else {
                    crc >>>= 1;
                }
            }
        }
        return Integer.toHexString(crc & 0xffff);
    }

    /**
     * 创建HttpURLConnection连接
     *
     * @param url         地址
     * @param method      方法
     * @param contents    post发送的数据
     * @param headerParam header头参数
     * @param contentType contentType
     *
     * @return HttpURLConnection连接
     *
     * @throws IOException IOException
     */
    protected static HttpURLConnection openConnection2(String url, String method, byte[] contents, Map<String, String> headerParam, String contentType) throws IOException {
        // Builds the connection and, when contents is non-null, sends the body before returning,
        // so the caller only reads the response. Headers are added with addRequestProperty, so a
        // key already present gains a second value instead of being replaced. Redirects are not
        // followed, so a 3xx comes back as a plain status code.
        URL http = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) http.openConnection();
        if (!TextUtils.isEmpty(contentType)) {
            conn.setRequestProperty("Content-Type", contentType);
        } else {
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        }
        // Below API 19 the connection is asked to close after the request instead of being reused.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            conn.setRequestProperty("Connection", "close");
        }
        if (headerParam != null && headerParam.size() > 0) {
            Set<Entry<String, String>> entrySet = headerParam.entrySet();
            Iterator<Entry<String, String>> it = entrySet.iterator();
            while (it.hasNext()) {
                Entry<String, String> entry = it.next();
                String key = entry.getKey();
                String val = entry.getValue();
                conn.addRequestProperty(key, val);
            }
        }
        // Connect timeout is 45 s and read timeout 60 s; either expiry surfaces in postData as
        // SocketTimeoutException.
        conn.setConnectTimeout(45 * 1000);
        conn.setReadTimeout(60 * 1000);
        conn.setAllowUserInteraction(false);
        conn.setInstanceFollowRedirects(false);
        conn.setRequestMethod(method);
        conn.setUseCaches(false);
        conn.setDoInput(true);

        if (contents != null) {
            long length = contents.length;
            // The long overload of setFixedLengthStreamingMode exists only from API 19, so older
            // releases use the int form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                conn.setFixedLengthStreamingMode(length);
            } else {
                conn.setFixedLengthStreamingMode((int) length);
            }
            conn.setRequestProperty("Content-Length", String.valueOf(length));
            conn.setDoOutput(true);
            // Opening the output stream starts the connection, so network errors propagate to the
            // caller as IOException from here.
            OutputStream stream = conn.getOutputStream();
            stream.write(contents);
            stream.flush();
            stream.close();
        }
        return conn;
    }

    /**
     * Starts with the Android ID, added even when null or empty. It then appends each non-empty
     * comma-separated piece of every value from deviceIdManager.getAllDeviceIds, skipping pieces
     * already in the list. For example, values "a,,b" and "b,c" add a, b, c in that order after
     * the Android ID. Order follows the map's iteration.
     */
    protected static ArrayList<String> collectIdList(Context context, DeviceIdManager deviceIdManager) {
        ArrayList<String> ids = new ArrayList<String>();
        String androidId = getAndroidId(context);
        ids.add(androidId);
        Map<String, String> idList = deviceIdManager.getAllDeviceIds();
        Iterator<String> it = idList.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            String value = idList.get(key);
            String[] split = value.split(",");
            for (String id : split) {
                if (!TextUtils.isEmpty(id)) {
                    if (!ids.contains(id)) {
                        ids.add(id);
                    }
                }
            }
        }
        return ids;
    }

    /**
     * Assembles the upload payload from numeric type codes passed to DeviceInfo.getDeviceIdOfType,
     * build fields, package version and the cached result of the last request. Any Throwable not
     * caught by the inner blocks discards the whole object and returns null.
     */
    protected static JSONObject createUploadData(Context context, String appKey) {
        logDebug("QHDevice", "createUploadData: appkey " + appKey, null);
        JSONObject object = new JSONObject();
        try {
            String deviceId = DeviceInfo.getDeviceIdOfType(context, 1);
            String androidId = DeviceInfo.getDeviceIdOfType(context, 4);
            String ssid = DeviceInfo.getDeviceIdOfType(context, 2);
            String oaid = DeviceInfo.getDeviceIdOfType(context, 3);

            if (!TextUtils.isEmpty(deviceId)) {
                try {
                    // A comma-joined value becomes a JSON array, e.g. "a,b" becomes ["a","b"];
                    // String.split drops trailing empty pieces, so "a,b," also gives two entries.
                    String[] deviceIds = deviceId.split(",");
                    if (deviceIds != null && deviceIds.length > 0) {
                        JSONArray deviceIdsArray = new JSONArray();
                        for (String id : deviceIds) {
                            deviceIdsArray.put(id);
                        }
                        object.put("aids", deviceIdsArray);
                    }
                } catch (Throwable e) {

                }
            }

            if (!TextUtils.isEmpty(androidId)) {
                try {
                    String[] androidIds = androidId.split(",");
                    if (androidIds != null && androidIds.length > 0) {
                        JSONArray androidIdsArray = new JSONArray();
                        for (String id : androidIds) {
                            androidIdsArray.put(id);
                        }
                        object.put("m1s", androidIdsArray);
                    }
                } catch (Throwable e) {

                }
            }

            if (!TextUtils.isEmpty(ssid)) {
                object.put("sid", ssid);
            }

            if (!TextUtils.isEmpty(oaid)) {
                object.put("mid", oaid);
            }

            object.put("appkey", appKey);
            object.put("sdkVersion", "2.6.2_1");
            object.put("osType", 1);
            object.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
            object.put("osVerName", Build.VERSION.RELEASE);
            object.put("m2", DeviceInfo.getDeviceIdOfType(context, 21));
            object.put("br", Build.BRAND);
            object.put("mo", Build.MODEL);
            object.put("iw", 0);
            // A value of -1 means nothing has been cached yet, so the fields are included only
            // after postData has run at least once.
            long lnt = FileUtils.getCacheLong(context, "lnt", -1);
            long lsc = FileUtils.getCacheLong(context, "lsc", -1);
            if (lnt > -1) {
                object.put("lnt", lnt);
            }
            if (lsc > -1) {
                object.put("lsc", lsc);
            }
            object.put("vc", getVersionCode(context));
            object.put("vn", getVersionName(context));
            object.put("pa", context.getPackageName());
            // The same timestamp is sent as dct and fed into the dcvr checksum, so the two fields
            // must be taken from one reading of the clock.
            long nowTime = System.currentTimeMillis();
            object.put("dct", nowTime);
            CRC32 crc = new CRC32();
            // When oaid is null, concatenation writes "null" into the checksummed text even though
            // mid was left out of the payload.
            String crcdata = "nid=" + oaid + nowTime;
            crc.update(crcdata.getBytes());
            long crcv = crc.getValue();
            object.put("dcvr", crcv);
        } catch (Throwable e) {
            logDebug("QHDevice", "", e);
            object = null;
        }
        return object;
    }

    /**
     * Close failures are swallowed and logged without the exception, so cleanup in finally blocks
     * never throws.
     */
    protected static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable e) {
            logDebug("QHDevice", "", null);
        }
    }

    /**
     * Logs only when DeviceInfo.debug is set, with the given tag prefixed.
     */
    protected static void logDebug(String tag, String msg, Throwable throwable) {
        if (DeviceInfo.debug) {
            Log.d("QHDevice_" + tag, msg, throwable);
        }
    }

    /** 获取WLAN-Mac地址 */
    protected static String getMacAddress(Context context) {
        // On API 23 and above it tries three sources in turn: the wlan0 interface's hardware
        // address, the first line printed by cat on the wlan0 sysfs address file, and the first 17
        // characters of the eth0 sysfs address file. The second and third results count only if
        // they contain a colon. Below API 23, or when all three fail, it asks WifiManager.
        String mac = "";
        String result = "";
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface nif : all) {
                    String name = nif.getName();
                    // Only the interface named wlan0 is considered; if its hardware address is
                    // null, the loop ends and the sysfs sources are tried.
                    if (!name.equalsIgnoreCase("wlan0")) {
                        continue;
                    }
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        break;
                    }

                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // %02X writes a byte as two uppercase unsigned hex digits, so bytes {0x0A,
                        // -1} give "0A:FF:" before the trailing colon is removed.
                        res1.append(String.format("%02X:", b));
                    }

                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            } catch (Exception e) {
            }

            Process process = null;
            String algorithm2wlan0adr = "";
            InputStreamReader fstream = null;
            LineNumberReader input = null;
            try {
                process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
                fstream = new InputStreamReader(process.getInputStream());
                input = new LineNumberReader(fstream);
                // Stops at the first line read; if the command prints nothing, readLine returns
                // null and mac stays "".
                while (algorithm2wlan0adr != null) {
                    algorithm2wlan0adr = input.readLine();
                    if (algorithm2wlan0adr != null) {
                        mac = algorithm2wlan0adr.trim();// 去空格
                        break;
                    }
                }
            } catch (Exception e) {

            } finally {
                closeQuietly(input);
                closeQuietly(fstream);
            }
            if (DeviceInfo.debug) {
                logDebug("QHDevice", "macSerial方案二:" + mac, null);
            }
            // Output without a colon, such as an error message, is treated as no address.
            mac = (mac.contains(":")) ? mac : "";
            if (!TextUtils.isEmpty(mac)) {
                return mac;
            }

            if ("".equals(mac)) {
                try {
                    // 17 characters is the length of six colon-separated octets; a shorter or
                    // missing file throws, and the catch leaves mac as "".
                    mac = readFileText("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
                } catch (Exception e1) {

                }
            }
            if (DeviceInfo.debug) {
                logDebug("QHDevice", "macSerial方案三:" + mac, null);
            }
            mac = (mac.contains(":")) ? mac : "";
            if (!TextUtils.isEmpty(mac)) {
                return mac;
            }
        }
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            return result;
        }
        WifiInfo connectionInfo = wm.getConnectionInfo();
        if (connectionInfo == null) {
            return result;
        }
        String address = connectionInfo.getMacAddress();
        if (null == address) {
            address = "";
        }
        // The fixed address returned when the real MAC is hidden is mapped to "", so callers see
        // it as missing.
        if (address.equals("02:00:00:00:00:00")) {
            address = "";
        }
        result = address;
        return result;
    }

    /**
     * Checks the grant for this package through PackageManager.checkPermission and caches the
     * manager; any error yields false.
     */
    public static boolean hasPermission(Context context, String permission) {
        boolean hasPermission = false;
        try {
            if (packageManager == null) packageManager = context.getPackageManager();
            if (packageManager.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
            }
        } catch (Throwable e) {
        }
        return hasPermission;
    }

    /**
     * Returns true if the path is already a directory or mkdirs creates it, and false when a
     * non-directory file occupies the path or creation fails.
     */
    protected static boolean ensureDirectory(String dir) {
        Boolean result = false;
        File file = new File(dir);
        if (file.isDirectory()) {
            result = true;
        } else {
            if (!file.exists()) {
                result = file.mkdirs();
            }
        }
        return result;
    }

    /** 解密方法:使用加密后的string与相应的key进行异或运算 */
    protected static String xorWithKey(String data) {
        // Each character is XORed with the key character at its index modulo 3; XOR is its own
        // inverse, so applying the method twice returns the input.
        char[] mKeys = {'K', 'E', 'Y'};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length(); i++) {
            sb.append((char) (data.charAt(i) ^ mKeys[i % mKeys.length]));
        }
        return sb.toString();
    }

    /**
     * Uses a TreeSet, so identifiers come back sorted with duplicates removed. On API 21 to 25
     * both the plain getDeviceId call and the per-slot reflective calls run, and equal values
     * collapse. On 26 and above the phone count chooses between per-slot IMEIs and the single-slot
     * calls, with the MEID added either way. Permission denial returns an empty set, and an error
     * part way keeps what was collected so far.
     */
    protected static Set<String> getImeiSet(Context context) {
        Set<String> deviceIds = new TreeSet<String>();
        if (!DeviceInfo.isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
            return deviceIds;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (Build.VERSION.SDK_INT < 26) {
                String deviceId = tm.getDeviceId();
                if (!TextUtils.isEmpty(deviceId)) {
                    deviceIds.add(deviceId);
                }
            }
            if (Build.VERSION.SDK_INT >= 26) {
                int simCount = tm.getPhoneCount();
                // A count of zero returns the empty set without calling any IMEI method.
                if (simCount < 1) {
                    return deviceIds;
                } else if (simCount > 1) {
                    String deviceId1 = tm.getImei(0);
                    String deviceId2 = tm.getImei(1);
                    String meid = tm.getMeid();
                    if (!TextUtils.isEmpty(deviceId1)) {
                        deviceIds.add(deviceId1);
                    }
                    if (!TextUtils.isEmpty(deviceId2)) {
                        deviceIds.add(deviceId2);
                    }
                    if (!TextUtils.isEmpty(meid)) {
                        deviceIds.add(meid);
                    }
                } else {
                    String deviceId = "";
                    deviceId = tm.getImei();
                    String meid = tm.getMeid();
                    if (!TextUtils.isEmpty(deviceId)) {
                        deviceIds.add(deviceId);
                    }
                    if (!TextUtils.isEmpty(meid)) {
                        deviceIds.add(meid);
                    }
                }

            } else if (Build.VERSION.SDK_INT >= 21) {
                String deviceId1 = getDeviceIdBySlot(context, 0);
                String deviceId2 = getDeviceIdBySlot(context, 1);
                if (!TextUtils.isEmpty(deviceId1)) {
                    deviceIds.add(deviceId1);
                }

                if (!TextUtils.isEmpty(deviceId2)) {
                    deviceIds.add(deviceId2);
                }
            }
            logDebug("QHDevice", "imeis " + deviceIds.toString(), null);
        } catch (Throwable e) {
            logDebug("QHDevice", "", e);
        }
        return deviceIds;
    }

    /**
     * Returns "" when the permission is missing, the service or ID is null, or any call throws; it
     * calls getDeviceId once to test and again to return.
     */
    private static String getTelephonyDeviceId(Context context) {
        if (!DeviceInfo.isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
            logDebug("QHDevice", "getDeviceId" + " READ_PHONE_STATE " + " is  disable", null);
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null || tm.getDeviceId() == null) {
                return "";
            }
            return tm.getDeviceId();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Integer division halves DeviceInfo.maxRetry, e.g. 5 gives 2. On the main thread the loop
     * runs once and never sleeps. Elsewhere it makes up to maxRetry + 1 calls and sleeps 2 s after
     * each empty result when maxRetry is above 0. With maxRetry 2 and no ID available, that is 3
     * calls and 6 s of sleeping.
     */
    protected static String getDeviceIdWithRetry(Context context) {
        String ret = "";
        int maxRetry = DeviceInfo.maxRetry / 2;
        int retry = 0;
        boolean uiThreadCall = Looper.myLooper() == Looper.getMainLooper();
        do {
            ret = getTelephonyDeviceId(context);
            retry++;
            if (TextUtils.isEmpty(ret) && maxRetry > 0 && !uiThreadCall) {
                try {
                    Thread.sleep(2 * 1000);
                    logDebug("QHDevice", "sleep 2000 毫秒", null);
                } catch (Throwable e) {

                }
            }
        } while (TextUtils.isEmpty(ret) && retry <= maxRetry && !uiThreadCall);
        return (ret == null ? "" : ret);
    }

    /**
     * 从给定的file文件中读出字符串
     *
     * @param file 待读取文件
     *
     * @return 读取到的字符串
     *
     * @throws IOException
     */
    private static String readFileText(String file) throws IOException {
        // Reads the whole file into one string; a missing file raises FileNotFoundException to the
        // caller.
        FileReader reader = new FileReader(file);
        String text = readText(reader);
        reader.close();
        return text;
    }

    /**
     * 读取md5_device_key
     */
    protected static String getCachedDeviceKey(Context context) {
        // Returns the non-empty value cached under "M2" without recomputing. Otherwise it hashes
        // the telephony ID, Android ID and serial joined in that order, and caches the result. Off
        // the main thread the first computation can block through getDeviceIdWithRetry's sleeps. A
        // null Android ID joins in as "null", and any Throwable returns "".
        String deviceKey = "";
        try {
            deviceKey = FileUtils.getCacheString(context, "M2", "");
            if (!TextUtils.isEmpty(deviceKey)) {
                return deviceKey;
            }

            String key = getDeviceIdWithRetry(context);
            String androidId = getAndroidId(context);
            String serialId = getSerialNo();
            deviceKey = md5Hex(key + androidId + serialId);
            FileUtils.putCache(context, "M2", deviceKey);
        } catch (Throwable e) {
            deviceKey = "";
        }
        return deviceKey;
    }

    protected static String getVersionName(Context paramContext) {
        String vn = "";
        try {
            // packageInfo缓存,只进行一次IPC调用
            if (packageInfo == null) {
                packageManager = paramContext.getPackageManager();
                packageInfo = packageManager.getPackageInfo(paramContext.getPackageName(), 0);
            }
            vn = packageInfo.versionName;
            // A null or empty versionName is normalised to "".
            if (vn == null || vn.length() <= 0) {
                vn = "";
            }
        } catch (Throwable t) {
            logDebug("QHDevice", "", t);
            vn = "";
        }
        return vn;
    }

    protected static int getVersionCode(Context paramContext) {
        int vc = 0;
        // A null context returns 0 before the shared cache is read.
        if (paramContext == null) {
            return vc;
        }
        try {
            // packageInfo缓存,只进行一次IPC调用
            if (packageInfo == null) {
                packageManager = paramContext.getPackageManager();
                packageInfo = packageManager.getPackageInfo(paramContext.getPackageName(), 0);
            }
            vc = packageInfo.versionCode;
        } catch (Throwable t) {
            logDebug("QHDevice", "", t);
            vc = 0;
        }
        return vc;
    }

    /**
     * Requires the INTERNET permission on the application context, then reports true only when
     * there is an active network and it is available; any error gives false.
     */
    static boolean hasNetwork(Context context) {
        boolean available = false;
        try {
            context = context.getApplicationContext();
            if (!hasPermission(context, Manifest.permission.INTERNET)) {
                logDebug("QHDevice", "lost----> android.permission.INTERNET", null);
                return available;
            }
            ConnectivityManager e = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = e.getActiveNetworkInfo();
            available = info != null && info.isAvailable();
            if (!available) {
                logDebug("QHDevice", "Network error", null);
            }
        } catch (Throwable t) {
            available = false;
            logDebug("QHDevice", "", t);
        }

        return available;
    }

    /**
     * 获取设备唯一标识ID:按系统版本依次取deviceId、Android ID或Mac地址,
     * 均不可用时使用"F",再拼接md5与CRC16校验串并转为大写
     */
    public static String getDeviceUniqueId(Context context) {
        // Picks a base ID by API level: telephony ID, then Android ID, then MAC below API 23;
        // Android ID, then MAC on 23 to 25; MAC alone on 26 and above. A candidate that is empty
        // or found inside checkId falls through to the next, ending at "F". The result is id +
        // md5(id) + crc16(id + md5) in uppercase, e.g. for "F" that is 1 + 32 + 1 to 4 characters.
        String id = null;
        int anInt = android.os.Build.VERSION.SDK_INT;
        String checkId = "02:00:00:00:00:00,00:00:00:00:00:00,000000000000000";
        try {
            if (anInt < 23) {// Android 6.0以下
                id = getDeviceIdWithRetry(context);
                if (isEmptyOrContained(id, checkId)) {// 检查数据
                    id = getAndroidId(context);
                    if (isEmptyOrContained(id, checkId)) {
                        id = DeviceInfo2.getMacAddress(context);
                        if (isEmptyOrContained(id, checkId)) {// 这个地方再次检查 添加固定值
                            id = "F";
                        }
                    }
                }
            } else if (anInt >= 23 && anInt < Build.VERSION_CODES.O) {//Android 6.0-Android 8.0
                id = getAndroidId(context);
                if (isEmptyOrContained(id, checkId)) {
                    id = DeviceInfo2.getMacAddress(context);
                    if (isEmptyOrContained(id, checkId)) {
                        id = "F";
                    }
                }
            } else if (anInt >= Build.VERSION_CODES.O) {//Android 8.0+
                id = DeviceInfo2.getMacAddress(context);
                if (isEmptyOrContained(id, checkId)) {
                    id = "F";
                }
            }
            if (TextUtils.isEmpty(id)) {
                id = "F";
            }
            String md5Hex = md5Hex(id);//生成md5字符串
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(id).append(md5Hex);
            // The CRC covers the lowercase MD5 text, while uppercasing happens only afterwards;
            // reproducing the suffix means recomputing over the lowercase form.
            String crc16Hex = crc16Hex(stringBuilder.toString().getBytes());//生成CRC校验字符串
            stringBuilder.append(crc16Hex);
            return stringBuilder.toString().toUpperCase();
        } catch (Throwable e) {
            logDebug("QHDevice", "", e);
        }
        // An empty string is returned only when an exception escapes the block above.
        return "";
    }
}
