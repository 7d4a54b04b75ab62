/*
 * Reads the MAC address of the current Wi-Fi connection and writes it with dashes in place of
 * colons. If no WifiManager or connection info is available, or any call throws, an empty string
 * is returned.
 */
package cn.com.pelrimex.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.text.DecimalFormat;

public class WifiUtil {
    private static DecimalFormat decimalFormat = new DecimalFormat("#.##");
    /**
     * 获取Mac地址
     */
    public static String getMacAddress(Context context) {
        String macAddress = "";
        try {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
            if (null != wifiInfo) {
                // getMacAddress may return null, and that null is passed on to the caller.
                macAddress = wifiInfo.getMacAddress();
                // 转换为MAC地址显示格式,如01-02-03-04-05-06
                if (null != macAddress && !(macAddress.equals(""))) {
                    macAddress = macAddress.replace(":", "-");
                }
            }
        } catch (Exception e) {

        }
        return macAddress;
    }

}
