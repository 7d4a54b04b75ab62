/*
 * Collects device, network and screen facts and assembles the JSON body and signature for an ad
 * request. getRequest builds the body from one impression entry per slot, the fixed app identity,
 * a device object, and empty user and geo objects. The device object draws on getAndroidId,
 * getIMEI, getAPNType and the screen size. getS2SSIG hashes chid, time and secret, so it must
 * receive the same time as the body. getNetIP runs on its own thread and replies through a Handler
 * using the message codes below, which HttpHelper also uses.
 */
package com.nornezo.flowssp.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.nornezo.flowssp.AdvertInternal;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tools {
    /**
     * Message what codes shared by Handler-based callers. HttpHelper posts ADRequestFailed for
     * both no-fill and errors.
     */
    public static final int COUNTDOWN = 0;
    public static final int IPSuccess = 1;
    public static final int IPFail = 2;
    public static final int ADExposed = 3;
    public static final int ADClicked = 4;
    public static final int ADRequest = 5;
    public static final int ADRequestFailed = 6;
    public static final int DOWN_START = 7;
    public static final int DOWN_FAILE = 8;
    public static final int DOWN_SUCCESS = 9;
    public static final int PLAY_START = 10;
    public static final int PLAY_FAILE = 11;
    public static final int PLAY_SUCCESS = 12;

    /**
     * Maps the active network to an internal code. 0 means no network or a type that is neither
     * Wi-Fi nor mobile, and 2 means Wi-Fi. 6 means LTE when not roaming. 5 means UMTS or HSDPA, or
     * EVDO_0 when not roaming. 4 means GPRS or EDGE, or CDMA when not roaming. 3 covers every
     * other mobile subtype, including roaming LTE.
     */
    public static int getAPNType(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nInfo = connMgr.getActiveNetworkInfo();
        int netType = 0;
        // With no active network this returns 0 before any telephony lookup.
        if (nInfo == null) {
            return netType;
        }
        int nType = nInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 2;
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            int nSubType = nInfo.getSubtype();
            TelephonyManager mTelephony = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (nSubType == TelephonyManager.NETWORK_TYPE_LTE
                    && !mTelephony.isNetworkRoaming()) {
                netType = 6;
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                    || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || (nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !mTelephony
                    .isNetworkRoaming())) {
                netType = 5;
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                    || nSubType == TelephonyManager.NETWORK_TYPE_EDGE
                    || (nSubType == TelephonyManager.NETWORK_TYPE_CDMA && !mTelephony
                    .isNetworkRoaming())) {
                netType = 4;
            } else {
                netType = 3;
            }
        }
        return netType;
    }

    public static String getAndroidId(Context context) {
        String android_id = Settings.System.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return android_id;
    }

    /**
     * 获得设备的imei
     * <br>@warning [在调用此函数前需要检查权限]:android.permission.READ_PHONE_STATE
     *
     * @param context
     * @return
     */
    public static final String getIMEI(Context context) {
        try {
            //实例化TelephonyManager对象
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            //获取IMEI号
            String imei = telephonyManager.getDeviceId();
            //在次做个验证，也不是什么时候都能获取到的啊
            if (imei == null) {
                imei = "";
            }
            return imei;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Fetches the public IP on a new thread and replies through handler. It sends IPSuccess with
     * the ip string in obj. It sends IPFail on an empty body, missing braces, bad JSON or an I/O
     * error. The reply arrives on the handler's own thread.
     */
    public static void getNetIP(final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL infoUrl = null;
                InputStream inStream = null;
                HttpURLConnection httpConnection = null;
                try {
                    infoUrl = new URL("http://pv.sohu.com/cityjson?ie=utf-8");
                    httpConnection = (HttpURLConnection) infoUrl.openConnection();
                    inStream = new BufferedInputStream(httpConnection.getInputStream());
                    String line = readInStream(inStream);
                    if (!line.isEmpty()) {
                        // Only the text from the first { to the first } is parsed. Text around the
                        // object is ignored, and a nested object would be cut short.
                        int start = line.indexOf("{");
                        int end = line.indexOf("}");
                        if (start < 0 || end < start) {
                            handler.sendEmptyMessage(IPFail);
                            return;
                        }
                        String json = line.substring(start, end + 1);
                        if (json != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // optString gives an empty string when cip is absent, so IPSuccess
                                // can carry an empty ip.
                                String ip = jsonObject.optString("cip");
                                Message msg = new Message();
                                msg.what = IPSuccess;
                                msg.obj = ip;
                                handler.sendMessage(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(IPFail);
                            }
                        }
                    } else {
                        handler.sendEmptyMessage(IPFail);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(IPFail);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(IPFail);
                } finally {
                    httpConnection.disconnect();
                }
            }
        }).start();
    }

    /**
     * get the operator
     * 中国移动：46000    46002    46007    134/159
     * 中国联通：46001    46006    130/156
     * 中国电信：46003    133/153
     * 联通的3G业务：46001    46006
     * 电信的3G业务：46003
     */
    public static String getOperator(Context context) {
        TelephonyManager telephonyManager= (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Matches the subscriber ID prefix to one of three operator names. An unknown prefix or a
        // null ID returns an empty string.
        String str =telephonyManager.getSubscriberId();
        if(str!=null){
            if(str.startsWith("46000") || str.startsWith("46002") || str.startsWith("46007")){
                return "中国移动";
            }else if(str.startsWith("46001") || str.startsWith("46006")){
                return "中国联通";
            }else if(str.startsWith("46003")){
                return "中国电信";
            }
        }
        return "";
    }

    /**
     * Reads the int low byte first. For example, 0x0100A8C0 gives 192.168.0.1. The mask on the
     * last shift stops sign extension from turning a high byte into a negative number.
     */
    private static String intIP2StringIP(int ip) {


        return (ip & 0xFF) + "." +

                ((ip >> 8) & 0xFF) + "." +

                ((ip >> 16) & 0xFF) + "." +

                (ip >> 24 & 0xFF);

    }

    private static String readInStream(InputStream inStream) {
        // 以输入开头为分隔符，一次读取全部内容
        Scanner s = new Scanner(inStream).useDelimiter("\\A");
        // Empty input makes hasNext false, so this returns an empty string, and getNetIP's isEmpty
        // check then reports IPFail.
        return s.hasNext() ? s.next() : "";
    }

    /**
     * Builds one request body, with a fresh random UUID as id on every call. time is sent as a
     * string, and getS2SSIG hashes the same value, so both must use one timestamp. bannerOrVideo 1
     * asks for two creative types, and any other value asks only for type 1.
     */
    public static String getRequest(Context context, int bannerOrVideo, String[] positions, int paid, String ip, String ua, int orientation, long time) {
        Map<String, Object> res = new HashMap<>();
        res.put("id", UUID.randomUUID().toString());
        res.put("time", String.valueOf(time));
        res.put("imp", getRequestImp(bannerOrVideo, positions));
        res.put("app", getRequestApp(paid));
        res.put("device", getRequestDevice(context, ip, ua, orientation));
        // user reuses the no-argument getRequestApp, which returns an empty object, not the app
        // identity.
        res.put("user", getRequestApp());
        res.put("geo", getRequestGeo());
        return new JSONObject(res).toString();
    }

    private static JSONArray getRequestImp(int bannerOrVideo, String[] positions) {
        JSONArray imps = new JSONArray();
        // Makes one imp entry per position, each with adtype 2 and pos 0. An empty positions array
        // gives an empty imp list, and a null array throws NullPointerException.
        for (String position : positions) {
            Map<String, Object> impItem = new HashMap<>();
            impItem.put("pid", position);
            impItem.put("adtype", 2);
            impItem.put("pos", 0);
            JSONArray type = new JSONArray();
            type.put("1");
            // For example, bannerOrVideo 1 gives ctype ["1","2"], while 0 gives ["1"].
            if (bannerOrVideo == 1) {
                type.put("2");
            }
            impItem.put("ctype", type);
            imps.put(new JSONObject(impItem));
        }
        return imps;
    }

    private static JSONObject getRequestApp(int paid) {
        Map<String, Object> app = new HashMap<String, Object>();
        app.put("chid", AdvertInternal.chid);
        app.put("appid", AdvertInternal.appid);
        app.put("bundle", AdvertInternal.bundle);
        app.put("name", AdvertInternal.name);
        // paid is sent as given, next to the fixed identity taken from AdvertInternal.
        app.put("paid", paid);
        return new JSONObject(app);
    }

    private static JSONObject getRequestDevice(Context context, String ip, String ua, int orientation) {
        Map<String, Object> device = new HashMap<>();
        // The type and os values are fixed codes. osv is the API level sent as a string.
        device.put("type", 2);
        device.put("ip", ip);
        device.put("ua", ua);
        device.put("anid", Tools.getAndroidId(context));
        device.put("imei", Tools.getIMEI(context));
        device.put("lang", "zh");
        device.put("brand", android.os.Build.BRAND);
        device.put("model", android.os.Build.MODEL);
        device.put("dn", android.os.Build.DEVICE);
        device.put("os", 2);
        device.put("osv", String.valueOf(Build.VERSION.SDK_INT));
        int apn = Tools.getAPNType(context);
        Integer conntype;

        // Translates getAPNType's internal codes into the request's conntype: 2 becomes 1, 3
        // becomes 0, 4 becomes 2, 5 becomes 3, 6 becomes 4, and 0 stays 0. For example, LTE
        // without roaming gives apn 6 and conntype 4.
        switch (apn) {
            case 2:
                conntype = 1;
                break;
            case 3:
                conntype = 0;
                break;
            case 4:
                conntype = 2;
                break;
            case 5:
                conntype = 3;
                break;
            case 6:
                conntype = 4;
                break;
            default:
                conntype = 0;
                break;
        }
        device.put("conntype", conntype);
        // Width and height in pixels, taken from the resources' display metrics.
        device.put("sw", Tools.getScreenWidth(context));
        device.put("sh", Tools.getScreenHeight(context));
        device.put("ori", orientation);
        return new JSONObject(device);
    }

    private static JSONObject getRequestApp() {
        // Always returns an empty object; getRequest sends it as user.
        return new JSONObject(new HashMap<String, Object>());
    }

    private static JSONObject getRequestGeo() {
        // Always returns an empty object; getRequest sends it as geo.
        return new JSONObject(new HashMap<String, Object>());
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Builds chid=<chid>&time=<time>&secret=<secret> and returns its MD5 as 32 lowercase hex
     * characters. time must equal the value given to getRequest.
     */
    public static String getS2SSIG(long time) {
        String needSHA1Str = "chid=" + AdvertInternal.chid + "&time=" + time + "&secret=" + AdvertInternal.secret;
        return EncodeUtil.encode_md5(needSHA1Str);
    }

    /**
     * 判断横竖屏
     *
     * @param mContext
     * @return
     */
    public static boolean isScreenOriatationPortrait(Context mContext) {
        return mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 获取签名
     *
     * @param context
     * @return
     */
    public static String sHA1(Context context) {
        // Hashes the first signing certificate with SHA-1 and formats it as uppercase hex pairs
        // joined by colons. For example, bytes 0A FF give 0A:FF. Returns null if the package or
        // the algorithm is not found.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.
                    getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                // Pads a single-digit value, so byte 0x0A becomes "0A" instead of "A".
                if (appendString.length() == 1) hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Drops the colon appended after the last byte.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
