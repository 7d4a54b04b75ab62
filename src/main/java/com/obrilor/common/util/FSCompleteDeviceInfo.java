/*
 * Gathers facts about the device, the running app and its install into plain strings or numbers,
 * mostly for one place that puts them together into a single report. Each getter asks an Android
 * system service, package data or the Build constants, and most return an empty string, "-1",
 * "others", 0 or null instead of throwing when the service or permission is not there. A few
 * results are cached in public static fields (mMacAddress, appName, packageName), so the first
 * non-empty answer is kept for the life of the process. SIM details are gathered into the nested
 * SIMInfo holder, and the country dialing code is looked up by text search in ZIP_CODE_MAP.
 */
package com.obrilor.common.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.obrilor.common.config.FSApp;

import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * All members are static, so any cached value is shared by every caller in the process and is not
 * reset here once it is set.
 */
public class FSCompleteDeviceInfo {

    /**
     * Overwritten with the location service on every getLocation call.
     */
    public static LocationManager locationManager;

    /**
     * Each entry is '|' followed by the dialing digits and then a two-letter country code, for
     * example "|86CN". Several countries share digits ("1CA", "1PR", "1US"), so the lookup goes
     * from country to digits only.
     */
    public static String ZIP_CODE_MAP = "|355AL|93AF|213DZ|376AD|244AO|672AQ|54AR|374AM|297AW|61AU|43AT|994AZ|973BH|880BD|375BY|32BE|501BZ|229BJ|975BT" +
            "|591BO|387BA|267BW|55BR|673BN|359BG|226BF|95MM|257BI|855KH|237CM|1CA|238CV|236CF|235TD|56CL|86CN|61CX" +
            "|61CC|57CO|269KM|242CG|243CD|682CK|506CR|385HR|53CU|357CY|420CZ|45DK|253DJ|670TL|593EC|20EG|503SV|240GQ|291ER|372EE|251ET|500FK|298FO|679FJ|358FI|33FR|689PF|241GA|220GM|" +
            "995GE|49DE|233GH|350GI|30GR|299GL|502GT|224GN|245GW|592GY|509HT|504HN|852HK|36HU|91IN|62ID|98IR|964IQ|353IE|44IM|972IL|39IT|225CI|81JP|962JO|7KZ|254KE|686KI|965KW|996KG|" +
            "856LA|371LV|961LB|266LS|231LR|218LY|423LI|370LT|352LU|853MO|389MK|261MG|265MW|60MY|960MV|223ML|356MT|692MH|222MR|230MU|262YT|52MX|691FM|373MD|377MC|976MN|382ME|212MA|" +
            "258MZ|264NA|674NR|977NP|31NL|599AN|687NC|64NZ|505NI|227NE|234NG|683NU|850KP|47NO|968OM|92PK|680PW|507PA|675PG|595PY|51PE|63PH|870PN|48PL|351PT|1PR|974QA|40RO|7RU|250RW|" +
            "590BL|685WS|378SM|239ST|966SA|221SN|381RS|248SC|232SL|65SG|421SK|386SI|677SB|252SO|27ZA|82KR|34ES|94LK|290SH|508PM|249SD|597SR|268SZ|46SE|41CH|963SY|886TW|992TJ|255TZ|" +
            "66TH|228TG|690TK|676TO|216TN|90TR|993TM|688TV|971AE|256UG|44GB|380UA|598UY|1US|998UZ|678VU|39VA|58VE|84VN|681WF|967YE|260ZM|263ZW|";


    /**
     * Finds the locale's two-letter country in the map, steps back to the '|' that starts its
     * entry and returns the digits between them. Trace for "CN" in "...|56CL|86CN|...": say the
     * '|' before "86" is at p, so indexOf gives p+3; scanning starts at p-1 ('L'), finds '|' at p,
     * and substring(p+1, p+3) is "86". Returns "-1" for an empty country or one that is not in the
     * map.
     */
    public static String getContryZipCodeNumber(Context context) {
        String zipCode = getCountryZipCode(context);
        if (!TextUtils.isEmpty(zipCode) && ZIP_CODE_MAP.contains(zipCode)) {
            int index = ZIP_CODE_MAP.indexOf(zipCode);
            if (index != -1) {
                index = findIndex(ZIP_CODE_MAP, index - 4, index);
                if (index != -1) {
                    return ZIP_CODE_MAP.substring(index + 1, ZIP_CODE_MAP.indexOf(zipCode));
                }
                return "-1";
            }

        }
        return "-1";
    }

    // Finds the '|' in ZIP_CODE_MAP that starts the dialing code in front of the country code
    public static int findIndex(String source, int start, int end) {
        if (ZIP_CODE_MAP.charAt(start) == '|') {
            return start;
        } else if (start + 1 < end) {
            return findIndex(source, start + 1, end);
        } else {
            return -1;
        }

    }

    /**
     * Reads the country from the current resource configuration's locale, so it follows the user's
     * language setting rather than the SIM or network.
     */
    public static String getCountryZipCode(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }


    /**
     * Returns "" both when the telephony service gives null and when any exception is thrown, so
     * callers cannot tell "no id" apart from "not allowed".
     */
    @SuppressLint("MissingPermission")
    public static final String getIMEI(Context context) {

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephonyManager.getDeviceId();
            if (imei == null) {
                imei = "";
            }
            return imei;
        } catch (Exception e) {

            return "";
        }
    }

    /**
     * Same pattern as getIMEI: the subscriber id, or "" on null or on any exception.
     */
    public static String getIMSI(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = telephonyManager.getSubscriberId();

            if (imsi == null) {
                imsi = "";
            }

            return imsi;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * SIM卡信息
     */
    public static class SIMInfo {

        public String phoneNumber;

        public String imei;

        public String SimOperator;

        public String MNC;

        public String MCC;

        public String imsi;

        public int LAC;
        public int CID;


        @Override
        public String toString() {
            return "SIMInfo [imei=" + imei + ", SimOperator=" + SimOperator
                    + ", MNC=" + MNC + ", MCC=" + MCC + ", LAC=" + LAC
                    + ", CID=" + CID + "]";
        }

        /**
         * Returns null only for a null manager; otherwise it always returns an object. Any
         * Throwable from a telephony call is swallowed, so the fields read before the failure keep
         * their values and the rest stay null.
         */
        @SuppressLint("MissingPermission")
        public static SIMInfo build(TelephonyManager tm) {

            if (tm == null) {
                return null;
            }

            SIMInfo simInfo = new SIMInfo();

            try {
                simInfo.imei = tm.getDeviceId();
                simInfo.SimOperator = tm.getSimOperator();
                simInfo.phoneNumber = tm.getLine1Number();
                simInfo.imsi = tm.getSubscriberId();
                // The operator string is MCC plus MNC, for example "46001" gives MCC "460" and MNC
                // "01". Strings shorter than four chars leave both null.
                if (null != simInfo.SimOperator
                        && simInfo.SimOperator.length() >= 4) {
                    simInfo.MCC = simInfo.SimOperator.substring(0, 3);
                    simInfo.MNC = simInfo.SimOperator.substring(3,
                            simInfo.SimOperator.length());

                }
            } catch (Throwable notConsiderException) {

            }
            return simInfo;
        }
    }

    /**
     * Returns "" when no provider has a last-known fix or when the lookup throws.
     */
    public static String getLongitude(Context context) {
        try {
            if (getLocation(context) != null)
                return String.valueOf(getLocation(context).getLongitude());
            else
                return "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same as getLongitude but for latitude: "" when there is no location or on error.
     */
    public static String getLatitude(Context context) {
        try {
            if (getLocation(context) != null)
                return String.valueOf(getLocation(context).getLatitude());
            else
                return "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Only reads cached last-known fixes from enabled providers and never asks for a new fix.
     * Among them it keeps the one with the smallest accuracy radius, for example a 20 m GPS fix
     * wins over a 100 m network fix; null if none has a fix.
     */
    @SuppressLint("MissingPermission")
    public static Location getLocation(Context context) {
        Location location = null;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        for (String provider : providers) {
            // 获取Location

            Location l = locationManager.getLastKnownLocation(provider);
            if (l != null) {
                if (location == null || l.getAccuracy() < location.getAccuracy()) {
                    location = l;
                }

            }


        }
        return location;
    }


    public static String getOSName() {

        return "Android";
    }

    public static String getOSVersion() {

        return Build.VERSION.RELEASE;
    }

    public static String mMacAddress;

    /**
     * Starts from an all-zero placeholder, so the result is never null: the placeholder comes back
     * when there is no Wi-Fi info, no address, or an exception. A real address is lower-cased with
     * the default locale.
     */
    public static String getMacAddress(Context context) {


        String mac = "00:00:00:00:00:00";

        try {

            WifiInfo wifiInfo = getWifiInfo(context);

            if (wifiInfo != null) {

                String wifiMac = wifiInfo.getMacAddress();

                if (wifiMac != null) {
                    mac = wifiMac.toLowerCase(Locale.getDefault());
                }
            }
        } catch (Exception e) {

        }

        return mac;
    }

    /**
     * Cached lookup: it tries the wlan0 interface address first and falls back to the Wi-Fi
     * manager only when that is empty. Once mMacAddress is non-empty, later calls return it
     * without asking again.
     */
    public static String getMacAddress2(Context context) {
        if (!TextUtils.isEmpty(mMacAddress)) {
            return mMacAddress;
        }

        // getWifiMac also writes mMacAddress itself, so this assignment and that one always agree.
        mMacAddress = getWifiMac();


        if (TextUtils.isEmpty(mMacAddress)) {

            mMacAddress = getMacAddress(context);
        }

        return mMacAddress;
    }

    /**
     * Drops the colons, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
     */
    public static String getMacAddressNoFormat(Context context) {
        return getMacAddress(context).replace(":", "");
    }

    /**
     * Returns the current connection info, or null when the Wi-Fi service is missing or throws.
     */
    public static WifiInfo getWifiInfo(Context context) {

        WifiInfo wifiInfo = null;
        try {

            WifiManager wifiMgr;

            wifiMgr = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);

            if (wifiMgr != null) {
                wifiInfo = wifiMgr.getConnectionInfo();
                if (wifiInfo != null) {
                    return wifiInfo;
                }

            }
        } catch (Exception e) {

        }

        return wifiInfo;
    }

    /**
     * Walks every network interface and formats each non-empty hardware address, but only the one
     * named wlan0 is stored in mMacAddress. The return value is that field, so it can be an
     * earlier cached value or null if wlan0 was never found.
     */
    public static String getWifiMac() {
        byte[] macBytes = null;

        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements(); ) {
                NetworkInterface nif = en.nextElement();
                macBytes = nif.getHardwareAddress();
                if (macBytes == null || macBytes.length == 0) {
                    continue;
                }
                StringBuilder macText = new StringBuilder();


                for (byte b : macBytes) {
                    // "%02X" prints a negative byte as its unsigned value, so 0xFF gives "FF" and
                    // not a sign-extended number; each pair ends with ':'.
                    macText.append(String.format("%02X:", b));
                }

                // Removes the final ':', so bytes {0x0A, 0xFF} end up as "0A:FF", stored as
                // "0a:ff".
                if (macText.length() > 0) {
                    macText.deleteCharAt(macText.length() - 1);
                }
                String mac = macText.toString();

                if (nif.getName().equals("wlan0")) {
                    mMacAddress = mac.toLowerCase();
                }
            }

        } catch (Exception ex) {

        }

        return mMacAddress;
    }

    /**
     * The secure-settings id, or "" when the lookup throws.
     */
    public static String getAndroidID(Context context) {

        try {
            return Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {

        }

        return "";
    }


    /**
     * Sorts the active connection into "WIFI", "2G", "3G", "4G" or "others". "others" also covers
     * a missing connectivity service, no active network, any other transport, unknown radio types
     * and any exception.
     */
    public static String getNetworkType(Context context) {

        try {

            ConnectivityManager connectivityManager;
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivityManager == null) {

                return "others";
            }

            NetworkInfo networkInfo = connectivityManager
                    .getActiveNetworkInfo();
            if (networkInfo == null) {

                return "others";
            }

            // For a mobile connection the radio generation comes from the telephony service, not
            // from NetworkInfo.
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                int type = tm.getNetworkType();
                switch (type) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G";
                    // eHRPD is counted as 3G together with the EVDO and HSPA family.
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                    default:
                        return "others";

                }


            } else {
                return "others";
            }

        } catch (Exception e) {

            return "others";
        }
    }

    /**
     * Formats the default display as width*height in pixels, for example "1080*1920", or null when
     * the metrics could not be read.
     */
    public static String getResoluton(Context context) {

        DisplayMetrics metrics = getDisplayMetrics(context);
        if (metrics != null)
            return metrics.widthPixels + "*" + metrics.heightPixels;

        return null;
    }

    /**
     * Fills fresh metrics from the window service's default display. Only a NullPointerException
     * is turned into null.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);

            return metrics;
        } catch (NullPointerException e) {

            return null;
        }

    }

    /**
     * Formats the current time with the given pattern in the default locale, for example
     * "yyyyMMdd" gives eight digits; an invalid pattern makes the constructor throw, and the
     * result is then null.
     */
    public static String getDate(String format) {

        try {
            SimpleDateFormat fmt = new SimpleDateFormat(format, Locale.getDefault());
            return fmt.format(new Date(System.currentTimeMillis()));
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * Cached in the static packageName; while it is still empty each call asks the context again.
     */
    public static String getPackageName(Context context) {
        if (!TextUtils.isEmpty(packageName)) {
            return packageName;
        }
        try {
            packageName = context.getPackageName();
        } catch (Exception e) {
        }
        return packageName;
    }

    /**
     * Offset from UTC in milliseconds at the current moment, daylight saving included, for example
     * 28800000 for UTC+8; 0 on any exception.
     */
    public static int getTimeZoneOffset(Context context) {
        try {

            TimeZone tz = TimeZone.getDefault();
            GregorianCalendar cal = new GregorianCalendar(tz);
            return tz.getOffset(cal.getTimeInMillis());

        } catch (Exception ex) {

        }

        return 0;
    }

    /**
     * Class name of the top activity of the first running task. An empty task list or any other
     * failure inside the try gives null.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getRunningActivityName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            try {
                return am.getRunningTasks(1).get(0).topActivity.getClassName();
            } catch (Exception e) {

            }
        }
        return null;
    }


    /**
     * versionName of this package, or "" when the lookup throws.
     */
    public static String getAppVersionName(Context context) {
        try {

            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);

            return pi.versionName;

        } catch (Exception ex) {

            return "";
        }
    }


    /**
     * versionCode of this package, or 0 when the lookup throws.
     */
    public static int getAppVersionCode(Context context) {
        try {

            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);

            return pi.versionCode;

        } catch (Exception ex) {


            return 0;
        }
    }


    /**
     * targetSdkVersion from the package's application info, or 0 on failure.
     */
    public static int getTargetSDKVersion(Context context) {
        try {

            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);

            return pi.applicationInfo.targetSdkVersion;

        } catch (Exception ex) {

            return 0;
        }
    }



    /**
     * Reads the "ire_channel" manifest meta-data of this package. Only a missing package is caught
     * and turned into null.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(getPackageName(context), PackageManager.GET_META_DATA);
            return appInfo.metaData.getString("ire_channel");
        } catch (PackageManager.NameNotFoundException e) {
        }

        return null;

    }

    /**
     * Fixed string that does not depend on the device.
     */
    public static String getIRSDKVersion() {
        return "2.3.1";
    }

    /**
     * This getter and the ones below return the Build constants directly; the context is not read.
     */
    public static String getBuildBOARD(Context context) {
        return Build.BOARD;
    }

    public static String getBuildBRAND(Context context) {
        return Build.BRAND;
    }

    public static String getBuildCPUABI(Context context) {
        return Build.CPU_ABI;
    }

    public static String getBuildDEVICE(Context context) {
        return Build.DEVICE;
    }

    public static String getBuildDISPLAY(Context context) {
        return Build.DISPLAY;
    }

    public static String getBuildFINGERPRINT(Context context) {
        return Build.FINGERPRINT;
    }

    public static String getBuildHOST(Context context) {
        return Build.HOST;
    }

    public static String getBuildID(Context context) {
        return Build.ID;
    }

    public static String getBuildMANUFACTURER(Context context) {
        return Build.MANUFACTURER;
    }

    public static String getBuildMODEL(Context context) {
        return Build.MODEL;
    }

    public static String getBuildPRODUCT(Context context) {
        return Build.PRODUCT;
    }

    public static String getBuildTAGS(Context context) {
        return Build.TAGS;
    }

    public static long getBuildTIME(Context context) {
        return Build.TIME;
    }

    public static String getBuildTYPE(Context context) {
        return Build.TYPE;
    }

    public static String getBuildUSER(Context context) {
        return Build.USER;
    }


    /**
     * Resolves the app label from its resource id and caches it in appName. If that throws, for
     * example for a label resource id of 0, the trace is printed and appName stays "", so the next
     * call tries again.
     */
    public static String getAPPName(Context context) {
        if (!TextUtils.isEmpty(appName)) {
            return appName;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * "" means not resolved yet; getAPPName fills it.
     */
    public static String appName = "";

    /**
     * "" means not resolved yet; getPackageName fills it.
     */
    public static String packageName = "";

    /**
     * Asks for the application info directly; the uninstalled-packages flag also counts packages
     * removed with their data kept. An empty name is false without any lookup.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Linear scan of all installed packages for an exact name match. A null pkgName throws inside
     * the try and gives false.
     */
    public static boolean isApplicationAvaliable(Context context, String pkgName) {
        try {
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            if (packages != null) {

                for (int i = 0; i < packages.size(); i++) {
                    PackageInfo packageInfo = packages.get(i);
                    if (pkgName.equals(packageInfo.packageName)) {
                        return true;
                    }

                }

            }
        } catch (Exception e) {

        }

        return false;
    }



    /**
     * Joins most getters into one two-space-separated string, with SIMInfo shown through its
     * toString or as "null". Each getter runs fresh here except the cached package name.
     */
    public static String TestAllFunction(Context context) {

        return new StringBuffer()
                .append("  androidId:" + getAndroidID(context))
                .append("  MAC:" + getMacAddress(context))
                .append("  MAC:" + getMacAddressNoFormat(context))
                .append("  FUDID:" + getFUUID())
                .append("  AppPackageName:" + getPackageName(context))
                .append("  AppRunningActivityName:" + getRunningActivityName(context))
                .append("  AppVersionName:" + getAppVersionName(context))
                .append("  AppVersionCode:" + getAppVersionCode(context))
                .append("  NetworkType:" + getNetworkType(context))
                .append("  Resolution:" + getResoluton(context))
                .append("  TimeZone:" + getTimeZoneOffset(context))
                .append("  OSName:" + getOSName())
                .append("  OSVersion:" + getOSVersion())
                .append("  SDKVersion:" + getTargetSDKVersion(context))
                .append("  Channel:" + getChannel(context))
                .append("  Date:" + getDate("yyyyMMdd"))
                .append("  " + getSIMInfo(context))
                .append("  Build.Board:" + getBuildBOARD(context))
                .append("  Build.Brand:" + getBuildBRAND(context))
                .append("  Build.CPU_ABI:" + getBuildCPUABI(context))
                .append("  Build.DEVICE:" + getBuildDEVICE(context))
                .append("  Build.DISPLAY:" + getBuildDISPLAY(context))
                .append("  Build.FINGERPRINT:" + getBuildFINGERPRINT(context))
                .append("  Build.HOST:" + getBuildHOST(context))
                .append("  Build.ID:" + getBuildID(context))
                .append("  Build.MANUFUACTURER:" + getBuildMANUFACTURER(context))
                .append("  Build.MODEL:" + getBuildMODEL(context))
                .append("  Build.PRODUCT:" + getBuildPRODUCT(context))
                .append("  Build.TAGS:" + getBuildTAGS(context))
                .append("  Build.TIME:" + getBuildTIME(context))
                .append("  Build.TYPE:" + getBuildTYPE(context))
                .append("  Build.USER:" + getBuildUSER(context))
                .toString();


    }

    /**
     * Null when the telephony service is missing or throws; otherwise whatever SIMInfo.build
     * returns.
     */
    public static FSCompleteDeviceInfo.SIMInfo getSIMInfo(Context mContext) {
        TelephonyManager mTelephonyManager = null;
        try {
            if ((mTelephonyManager = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE)) != null) {
                return FSCompleteDeviceInfo.SIMInfo.build(mTelephonyManager);
            }
        } catch (Exception e) {

        }

        return null;
    }


    /**
     * Delegates to the FSApp singleton, so FSApp must already be set up before this is called.
     */
    static public String getFUUID() {
        return FSApp.getInstance().getFudid();
    }
}
