/*
 * Gathers device, network, carrier and app details for the tracking SDK and fills them into
 * tracking URLs. initSDKInfo caches device identifiers, app info and manifest permissions in
 * static fields of SDKInfo, and fills each one only while it is still null or empty. generateURL
 * then uses reflection to swap each SDKInfoEnum placeholder in a URL template for the matching
 * SDKInfo getter value. The other methods are standalone lookups that check permissions first.
 * They catch their own exceptions and fall back to the literal "NULL" (or false, null or an empty
 * map), so callers never see an exception from them.
 */
package com.welvimex.mobile.tracking.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.welvimex.mobile.tracking.Constants;
import com.welvimex.mobile.tracking.domain.SDKInfo;
import com.welvimex.mobile.tracking.enmu.SDKInfoEnum;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SDKInfoUtil {
    
    /**
     * 初始化必要信息
     * @param context
     */
    public static void initSDKInfo(Context context) {
        // 获取设备的IMEI号码信息
        if (SDKInfo.imeiMap == null || SDKInfo.imeiMap.isEmpty())
            SDKInfo.imeiMap = SDKInfoUtil.getIMEIMap(context);
        // 获取设置的App的相关信息
        if (SDKInfo.appInfoMap == null || SDKInfo.appInfoMap.isEmpty())
            SDKInfo.appInfoMap = SDKInfoUtil.getAppInfoMap(context);

        // 获取Android清单文件中的权限配置信息
        if (SDKInfo.manifestPermissions == null || SDKInfo.manifestPermissions.length <= 0)
            SDKInfo.manifestPermissions = SDKInfoUtil.getManifestPermissions(context);
    }
    
    /**
     * 根据UT接口URL和SDKInfo生成跟踪请求接口
     * 
     * @param ut_url
     *            统计接口URL
     * @param sdkInfo
     *            SDK相关信息
     * @return
     */
    public static String generateURL(String ut_url, SDKInfo sdkInfo) {
        // Works on a local copy. Each enum entry is handled in its own try, so one failing getter
        // only leaves its own placeholder in place and the loop goes on to the next entry.
        String _ut_url = ut_url;
        if (SDKInfoEnum.values() != null && SDKInfoEnum.values().length > 0) {
            SDKInfoEnum[] enums = SDKInfoEnum.values();    
            for(SDKInfoEnum sie : enums){
                // getFieldMethod names a no-argument getter on SDKInfo, and getFieldValue is the
                // literal placeholder text that is searched for in the template.
                String replace_method = sie.getFieldMethod();
                String replace_field = sie.getFieldValue();
                String replace_value = null;
                try {
                    // getDeclaredMethod only finds methods declared on the runtime class itself,
                    // not inherited ones. A missing name throws NoSuchMethodException, which is
                    // caught below. A getter that does not return a String fails at the cast.
                    Method method = sdkInfo.getClass().getDeclaredMethod(replace_method);
                    replace_value = (String)method.invoke(sdkInfo);
                    // Only non-blank values are URL-encoded. A blank value is put into the URL as
                    // it is.
                    if(replace_value != null && !replace_value.trim().equals("")){
                        replace_value = CommonUtil.urlEncode(replace_value);
                    }
                    // Replaces every occurrence of the placeholder. If the getter returned null,
                    // String.replace throws, the exception is caught, and the placeholder text
                    // stays in the URL.
                    _ut_url = _ut_url.replace(replace_field, replace_value);
                } catch (Exception e) {
                    if (Constants.UTSDK_LOG_DEBUG)
                        Log.e("UTSDK[MobileTracking]", e.getMessage());
                }

            }
        }
        return _ut_url;
    }
    
    /**
     * 获取Android清单文件中配置的权限信息
     * @param context
     * @return
     */
    public static String[] getManifestPermissions(Context context){
        // Stays null when the package lookup fails. initSDKInfo treats null as "not yet loaded"
        // and tries again on its next call.
        String[] manifestPermissions = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            // GET_PERMISSIONS is the flag that makes requestedPermissions get filled in. It holds
            // the permissions the app asks for in its manifest, not the ones actually granted.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            manifestPermissions = packageInfo.requestedPermissions;
        } catch (Exception e) {
            if (Constants.UTSDK_LOG_DEBUG)
                Log.e("UTSDK[MobileTracking]", e.getMessage());
        } 
        return manifestPermissions;
    }
    
    /**
     * 获取IMEI码及其它与设备相关的标识符
     * 
     * @return
     */
    public static HashMap<String, String> getIMEIMap(Context context) {
        // The map always holds exactly the five keys androidId, imei, imsi, phoneNo and simsn. A
        // value that is missing, blank or unreadable becomes the literal "NULL".
        HashMap<String ,String> imeiMap = new HashMap<String ,String>();
        String androidId = "NULL";
        String imei = "NULL";
        String imsi = "NULL";
        String phoneNo = "NULL";
        String simsn = "NULL";
        try { 
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // Android ID is read before the permission check, so it is collected even when the
            // telephony values cannot be.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);// android id （免特权）
            int pid = android.os.Process.myPid();
            int uid = android.os.Process.myUid();
            // The four telephony getters are called only when READ_PHONE_STATE is granted for this
            // process. Without it they keep the "NULL" default.
            if (context.checkPermission("android.permission.READ_PHONE_STATE", pid, uid) == PackageManager.PERMISSION_GRANTED){
                imei = tm.getDeviceId();
                imsi = tm.getSubscriberId();
                phoneNo = tm.getLine1Number();
                simsn = tm.getSimSerialNumber();
            }
        } catch (Exception e) {
            if (Constants.UTSDK_LOG_DEBUG)
                Log.e("UTSDK[MobileTracking]", e.getMessage());
        }
        
        // android id
        if(androidId == null || androidId.trim().equals("")){
            androidId = "NULL";
        }
        imeiMap.put("androidId", androidId);
        
        // imei 号        
        if(imei == null || imei.trim().equals("")){
            imei = "NULL";
        }
        imeiMap.put("imei", imei);

        // imsi 号        
        if(imsi == null || imsi.trim().equals("")){
            imsi = "NULL";
        }
        imeiMap.put("imsi", imsi);
        
        // 手机号
        if(phoneNo == null || phoneNo.trim().equals("")){
            phoneNo = "NULL";
        }
        imeiMap.put("phoneNo", phoneNo);

        // SIM序列号
        if(simsn == null || simsn.trim().equals("")){
            simsn = "NULL";
        }
        imeiMap.put("simsn", simsn);        
        return imeiMap;
    }    
    
    /**
     * 判断网络是否可用（有信号并且能够正常上网，以便及时发送统计请求）
     * @param context
     */
    public static boolean isNetWorkEnable(Context context){ 
        // Returns true only when the probe request succeeds. Any missing permission or exception
        // gives false.
        boolean mNetWorkState = false;
        try {  
            int pid = android.os.Process.myPid();
            int uid = android.os.Process.myUid();
            // Without INTERNET the result is false, and no connectivity check or probe is made.
            if(context.checkPermission("android.permission.INTERNET", pid, uid) == PackageManager.PERMISSION_GRANTED){
                ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    
                // When the app may read network state, the probe is sent only if the active
                // network is connected and available. Otherwise the network-state check is skipped
                // and the answer rests on the probe alone.
                if(context.checkPermission("android.permission.ACCESS_NETWORK_STATE", pid, uid) == PackageManager.PERMISSION_GRANTED){
                    NetworkInfo active_nwk_info = connectivityManager.getActiveNetworkInfo();
                    if ((active_nwk_info != null) && active_nwk_info.isConnected() && active_nwk_info.isAvailable() && active_nwk_info.getState() == NetworkInfo.State.CONNECTED){
                        // 测试网络是否可以连接
                        if(HTTPUtil.isRequestOkByGet("http://sit.tracker.example/site/unids.gif?site=1373&title=android")){
                            mNetWorkState = true;
                        }
                    }
                }else{
                    // 测试网络是否可以连接
                    if(HTTPUtil.isRequestOkByGet("http://sit.tracker.example/site/unids.gif?site=1373&title=android")){
                        mNetWorkState = true;
                    }   
                }
            }
        } catch (Exception e) {
            if(Constants.UTSDK_LOG_DEBUG) Log.e("UTSDK[MobileTracking]", e.getMessage());
        }
        return mNetWorkState;
    }

    /**
     * 获取网络类型(1:WIFI,2:2G,3:3G,4:4G,0:NULL)
     * 
     * @param context
     * @return
     */
    public static String getNetworkType(Context context) {
        // Codes: "1" Wi-Fi, "2", "3" and "4" mobile generations, "0" other or unknown. The literal
        // "NULL" means no ACCESS_NETWORK_STATE permission, no connected active network, or an
        // exception.
        String network_type = "NULL";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);// 获取系统的连接服务
            int pid = android.os.Process.myPid();
            int uid = android.os.Process.myUid();
            if(context.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, pid,uid) == PackageManager.PERMISSION_GRANTED){ // 判断是否有相关的权限
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();// 获取网络的连接情况
                if (connectivityManager != null && activeNetInfo != null && activeNetInfo.isConnected() 
                        && activeNetInfo.isAvailable()&& activeNetInfo.getState() == NetworkInfo.State.CONNECTED){
                    int net_type = activeNetInfo.getType();//获取网络类型
                    // Switches on the same getType value that was stored in net_type above.
                    switch (activeNetInfo.getType()) {
                        case ConnectivityManager.TYPE_WIFI:///WIFI
                            network_type = "1";
                            break;
                        case ConnectivityManager.TYPE_MOBILE://MOBILE
                            // Mobile subtypes are grouped by generation. Only LTE maps to "4".
                            // Unknown or unlisted subtypes give "0".
                            switch (activeNetInfo.getSubtype()) {
                                case TelephonyManager.NETWORK_TYPE_GPRS://2G网络
                                case TelephonyManager.NETWORK_TYPE_EDGE:
                                case TelephonyManager.NETWORK_TYPE_CDMA://CDMA - IS95A or IS95B
                                case TelephonyManager.NETWORK_TYPE_1xRTT:
                                case TelephonyManager.NETWORK_TYPE_IDEN:
                                    network_type = "2";
                                    break;
                                case TelephonyManager.NETWORK_TYPE_UMTS: // 3G网络
                                case TelephonyManager.NETWORK_TYPE_EVDO_0://CDMA - EvDo rev. 0
                                case TelephonyManager.NETWORK_TYPE_EVDO_A://CDMA - EvDo rev. A
                                case TelephonyManager.NETWORK_TYPE_HSDPA:
                                case TelephonyManager.NETWORK_TYPE_HSUPA:
                                case TelephonyManager.NETWORK_TYPE_HSPA:
                                case TelephonyManager.NETWORK_TYPE_EVDO_B://CDMA - EvDo rev. B
                                case TelephonyManager.NETWORK_TYPE_EHRPD:
                                case TelephonyManager.NETWORK_TYPE_HSPAP:
                                    network_type = "3";
                                    break;
                                case TelephonyManager.NETWORK_TYPE_LTE: // 4G网络
                                    network_type = "4";
                                    break;
                                case TelephonyManager.NETWORK_TYPE_UNKNOWN: // 未知网络
                                default:
                                    network_type = "0";
                                    break;
                            }
        
                            // 特别处理3G无线网络
                            if (net_type == 0 && !network_type.equals("4")) {
                                final String proxyHost = activeNetInfo.getExtraInfo();
                                if (proxyHost != null) {
                                    // The extra info holds an access-point name. It is lowercased
                                    // so that matching ignores case.
                                    String _proxyHost = proxyHost.toLowerCase(Locale.CHINA);
                                    // Each listed name keeps "3" and turns "2" or "0" into "2".
                                    // For example, subtype UNKNOWN ("0") with extra info "CMNET"
                                    // becomes "2". Names not in the list leave the subtype result
                                    // as it was.
                                    if (_proxyHost.equals("cmwap")) {
                                        network_type = network_type.equals("3") ? "3"
                                                : "2";
        
                                    } else if (_proxyHost.equals("cmnet")) {
                                        network_type = network_type.equals("3") ? "3"
                                                : "2";
        
                                    } else if (_proxyHost.equals("3gnet")
                                            || _proxyHost.equals("uninet")) {
                                        network_type = network_type.equals("3") ? "3"
                                                : "2";
        
                                    } else if (_proxyHost.equals("3gwap")
                                            || _proxyHost.equals("uniwap")) {
                                        network_type = network_type.equals("3") ? "3"
                                                : "2";
                                    }
                                }
                            }
                            break;
                        // Any connection type other than Wi-Fi or mobile, such as Ethernet, is
                        // reported as "0".
                        default:
                            // 未知网络
                            network_type = "0";
                            break;
                    }
                }            
            }          
        } catch (Exception e) {
            if (Constants.UTSDK_LOG_DEBUG)// 捕获getNetworkType方法异常，并打印输出。
                Log.e("UTSDK[MobileTracking]", e.getMessage());
            network_type = "NULL";
        }
        return network_type;
    }
    
    /**
     * 获取设备的Mac地址（无权限返回NULL）
     * 
     * @return
     */
    public static String getMacAddress(Context context, String forceWifi) {
        // Returns a lowercase MAC or the literal "NULL". The format depends on the branch: the
        // Wi-Fi path uses hyphens, while the ifconfig path keeps the separators printed by the
        // command.
        String macAdress = "NULL";       
        // Only a forceWifi of exactly "1" takes the Wi-Fi path. Any other value, including null,
        // uses the busybox ifconfig output.
        if(forceWifi != null && !forceWifi.equals("NULL") && forceWifi.equals("1")){
            try {
                    int pid = android.os.Process.myPid();//获得pid
                    int uid = android.os.Process.myUid();//获取uid
                    // Without ACCESS_WIFI_STATE, or with Wi-Fi switched off, the result stays
                    // "NULL".
                    if (context.checkPermission("android.permission.ACCESS_WIFI_STATE", pid,uid) == PackageManager.PERMISSION_GRANTED) {
                            WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);// 获得wifi连接。  

                            WifiInfo wifiInfo = wifiManager.getConnectionInfo();//获得wifi连接信息。 

                            if (wifiManager.isWifiEnabled()) { //判断wifi是否可用 

                                   String wifiMac = wifiInfo.getMacAddress();//获取Wifi连接中的Mac地址（无权限返回NULL）。
                                   // For example, "00:1A:2B:3C:4D:5E" becomes "00-1a-2b-3c-4d-5e".
                                   macAdress = wifiMac != null ? wifiMac.replace(":", "-").toLowerCase(Locale.CHINA) : "NULL";
                            }  
                    }
            } catch (Exception e) {
                    if (Constants.UTSDK_LOG_DEBUG)// 捕获getMacAddress方法异常，并打印输出。
                        Log.e("UTSDK[MobileTracking]", e.getMessage());
                    macAdress = "NULL";
            }
     
        }else{
            try {
                    // Needs a busybox binary on the device. If it cannot be run, exec throws and
                    // the result is "NULL".
                    Process pp = Runtime.getRuntime().exec("busybox ifconfig");//执行busybox 指令。
                    InputStreamReader ir = new InputStreamReader(pp.getInputStream());//获得busybox 结果。
                    BufferedReader input = new BufferedReader(ir);
                    String text = "";// 保存busybox 结果。
                    
                    // Stops at the first output line that contains HWaddr, so only the first
                    // interface listed is used. If no line matches, text ends up null.
                    while ((text = input.readLine()) != null) {
                        if (text.contains("HWaddr")) {

                                break;
                        }
                    }
                    if (text != null && text.length() > 0 && text.contains("HWaddr")) {

                        // The start offset skips the six characters of "HWaddr", and the end drops
                        // the line's last character. For example, "eth0 Link encap:Ethernet HWaddr
                        // 00:11:22:33:44:55 " gives " 00:11:22:33:44:55", which becomes
                        // "00:11:22:33:44:55" once spaces are removed.
                        String macText = text.substring(text.indexOf("HWaddr") + 6, text.length() - 1);

                        if (macText.length() > 1) {

                            macAdress = macText.replace(" ", "").toLowerCase(Locale.CHINA);

                        } else {

                            macAdress = "NULL";
                        }

                    } else {
                            macAdress = "NULL";
                    }

            } catch (Exception e) {

                    if (Constants.UTSDK_LOG_DEBUG)// 捕获getMacAddress方法异常，并打印输出。

                            Log.e("UTSDK[MobileTracking]", e.getMessage());

                    macAdress = "NULL";
            }           
        }

        // Both branches set a non-null value, so trim is safe here.
        return macAdress.trim();
    }

    /**
     * 获取运营商
     * 
     * @param context
     * @return
     */
    public static String getCarrier(Context context) {
        // Returns one of three Chinese carrier names, or "NULL" when the code is not recognised,
        // permission is missing or a call fails.
        String carrier = "NULL";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int pid = android.os.Process.myPid();
            int uid = android.os.Process.myUid();
            // Both the subscriber ID and SIM operator lookups need READ_PHONE_STATE. Without it
            // the result stays "NULL".
            if (context.checkPermission("android.permission.READ_PHONE_STATE", pid, uid) == PackageManager.PERMISSION_GRANTED){
                String imsi = telephonyManager.getSubscriberId();
                if (imsi != null && !imsi.trim().equals("")) {
                    // China Mobile
                    if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
                        carrier = "中国移动";
                    }
                    // China Unicom
                    else if (imsi.startsWith("46001")) {
                        carrier = "中国联通";
                    }
                    // China Telecom
                    else if (imsi.startsWith("46003")) {
                        carrier = "中国电信";
                    }
                }else{
                    // Fallback when no subscriber ID is available. It is used only when the SIM
                    // reports READY, and it compares the whole operator string exactly rather than
                    // by prefix.
                    int simState = telephonyManager.getSimState();
                    if (TelephonyManager.SIM_STATE_READY == simState) {
                        String operator = telephonyManager.getSimOperator();
                        if (operator != null && !operator.trim().equals("")) {
                           if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
                               carrier = "中国移动";
                           } else if (operator.equals("46001")) {
                               carrier = "中国联通";
                           } else if (operator.equals("46003")) {
                               carrier = "中国电信";
                           }
                        }                            
                    }                    
                }
            }            
        } catch (Exception e) {
            if (Constants.UTSDK_LOG_DEBUG)// 捕获getCarrier方法异常，并打印输出。
                Log.e("UTSDK[MobileTracking]", e.getMessage());
        }

        return carrier;
    }

    /**
     * 获取App名称及版本号
     * @param context
     * @return
     */
    public static HashMap<String, String> getAppInfoMap(Context context) {
        // Empty on failure, so initSDKInfo will try again. If the failure happens after the name
        // is stored, only appName is present.
        HashMap<String, String> appInfoMap = new HashMap<String, String>();
        PackageManager packageManager = context.getPackageManager();
        try {
            // Only applicationInfo and versionCode are read. The configurations flag does not
            // affect either of them.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            
            // App名称
            String appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();// 应用程序名称
            if(appName == null || appName.trim().equals("")){
                appName = "NULL";
            }
            appInfoMap.put("appName", appName);

            // App版本号
            String appVersion = "NULL";
            // Uses the integer versionCode, not versionName. For example, 12 becomes "12", and 0
            // or less stays "NULL".
            if(packageInfo != null && packageInfo.versionCode > 0){
                appVersion = packageInfo.versionCode + "";
            }    
            appInfoMap.put("appVersion", appVersion);
        } catch (Exception e) {
            if (Constants.UTSDK_LOG_DEBUG)// 捕获getAppInfoMap方法异常，并打印输出。
                Log.e("UTSDK[MobileTracking]", e.getMessage());
        }       
        return appInfoMap;
    }
    
    /**
     * 获取设备的分辨率（横向*纵向，例如：1024*1920）
     * @param context
     * @return
     */
    public static String getResolution(Context context){
        // Measures the default display through the window service, so the values follow the
        // current orientation.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // 设备的分辨率
        String resolution = "NULL";
        // Only the width is checked. For example, a width of 1080 and a height of 1920 give
        // "1080*1920".
        if(widthPixels > 0){
            resolution = widthPixels + "*" + heightPixels;// 横向*纵向
        }    
        return resolution;
    }
    
    /**
     * 获取OSVS
     * 
     * @return
     */
    public static String getOSVS(){
        // 获取ANDROID的版本号
        String osvs = "NULL";
        // The platform API level, not the release name. For example, API level 28 gives "28".
        int osvsInt = Build.VERSION.SDK_INT;
        if(osvsInt > 0){
            osvs = osvsInt + "";
        }
            
        return osvs;
    }
    
    /**
     * 获取TERM
     * 
     * @return
     */
    public static String getTERM(){
        // 获取设备的产品、品牌及型号
        String term = "NULL";
        // Product, brand and model are joined with single spaces, e.g. "p b m", as long as at
        // least one of them is non-blank.
        String product = Build.PRODUCT;
        String brand = Build.BRAND;
        String model = Build.MODEL;
        if((product != null && !product.trim().equals(""))
                || (brand != null && !brand.trim().equals(""))
                || (model != null && !model.trim().equals(""))){
            term = product + " " + brand + " " + model;             
        }
            
        return term;
    }
   
    /**
     * 判断是否被Root
     * 
     * @return
     */
   public static boolean isRooted() {
       // Any one of the three checks is enough to return true. Each has its own try, so a failure
       // in one does not skip the later ones.
       boolean result = false;
        // 1、是否存在Superuser.apk
        try {
                // This first check assigns directly, which is fine because result is still false
                // at this point. The later checks only ever set it to true.
                result =  (new File("/system/app/Superuser.apk")).exists();// 是否存在Superuser.apk文件。
        } catch (Exception e) {
            if (Constants.UTSDK_LOG_DEBUG)
                Log.e("UTSDK[MobileTracking]", e.getMessage());
        } 

        // 2、是否存在su
        try {
            if ((new File("/system/xbin/su")).exists()) {

                   result = true;
            }
        } catch (Exception e) {
            if (Constants.UTSDK_LOG_DEBUG)
                Log.e("UTSDK[MobileTracking]", e.getMessage());
        }
        
        // 3、which 命令查看是否包含su指令
        try {
            // Copies the current environment into "KEY=VALUE" strings, so the child process gets
            // the same PATH to search.
            ArrayList<String> envlist = new ArrayList<String>();
            Map<String, String> envmap = System.getenv();          
            Set<String> keySet = envmap.keySet();          
            Iterator<String> iter = keySet.iterator();
            while(iter.hasNext()){
               String key = iter.next();
           
               envlist.add(key + "=" + envmap.get(key));     
            }           
            String[] envp = envlist.toArray(new String[0]);
            Process process = Runtime.getRuntime().exec(new String[]{ "which", "su" }, envp);
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Any output line from which counts as finding su. An empty output leaves the result
            // unchanged.
            if (in.readLine() != null) {
                result = true;
            }
        } catch (Exception e) {
            if (Constants.UTSDK_LOG_DEBUG)
                Log.e("UTSDK[MobileTracking]", e.getMessage());
        }
       
        return result;
    }
}
