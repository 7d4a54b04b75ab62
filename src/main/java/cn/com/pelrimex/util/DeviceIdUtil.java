/*
 * Builds a device id by joining the model name without spaces, the Wi-Fi MAC address with colons
 * removed and a hardware string, then URL-encoding the result. The value is kept in a static
 * field, so later calls return it without reading the device again. getHardwareId turns build
 * property lengths and the serial into a UUID, and falls back to the Android ID plus serial, or
 * the serial alone, if that throws.
 */
package cn.com.pelrimex.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.util.UUID;

/**
 * 获取设备id
 *
 */
public class DeviceIdUtil {
    /**
     * Empty means not yet built; a null context returns this empty value and caches nothing.
     */
    private static String deviceId = "";

    /**
     * 获取设备id
     * 逻辑：
     * 设备型号（去空格）+ mac地址（去分隔符）+ 硬件ID，URL编码后缓存
     */
    public static String getDeviceId(Context context) {

        if (deviceId == null || deviceId.equals("")) {
            if (context != null) {
                String id = Build.MODEL.replaceAll(" ", "");
                String mac = WifiUtil.getMacAddress(context);
                mac = mac != null && !mac.equals("") ? mac.replace(":", "") : "";
                String amiError = mac;
                mac = amiError + "";
                mac = mac + "";
                mac = mac + getHardwareId(context);
                // urlEncode returns "" when it fails, so the cache stays empty and the next call
                // builds the id again.
                deviceId = UrlUtil.urlEncode(id + mac);
                //增加错误处理
                if (deviceId == null || deviceId.trim().equals("")) {
                    Log.e("app tracker", "mDeviceid is null");
                }
            }
        }
        return deviceId;
    }

    /**
     * 获取硬件ID
     * 由构建信息和设备序列号生成UUID，失败时使用ANDROID ID+设备序列号
     */
    public static String getHardwareId(Context context) {
        String hardware = "";
        try {
            // Each digit is one build field's length modulo 10, giving thirteen digits; a BRAND of
            // length 6 adds "6".
            String m_szDevIDShort = "" +
                    (Build.BOARD.length() % 10) +
                    (Build.BRAND.length() % 10) +
                    (Build.CPU_ABI.length() % 10) +
                    (Build.DEVICE.length() % 10) +
                    (Build.DISPLAY.length() % 10) +
                    (Build.HOST.length() % 10) +
                    (Build.ID.length() % 10) +
                    (Build.MANUFACTURER.length() % 10) +
                    (Build.MODEL.length() % 10) +
                    (Build.PRODUCT.length() % 10) +
                    (Build.TAGS.length() % 10) +
                    (Build.TYPE.length() % 10) +
                    (Build.USER.length() % 10);
            // Both int hash codes are widened to long for the UUID, which prints as 32 hex
            // characters once the dashes are removed.
            UUID uuid = new UUID(m_szDevIDShort.hashCode(), Build.SERIAL.hashCode());
            hardware = uuid.toString().replace("-", "");
        } catch (Exception e) {
            try {
                String localDeviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
                String serial = Build.SERIAL;
                hardware = localDeviceId + serial;
            } catch (Exception ex) {
                hardware = Build.SERIAL;

            }
        }
        return hardware;
    }

}
