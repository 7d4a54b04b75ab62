/*
 * Builds the bodies of ad requests and handles their AES hex encoding. getRequestParams gathers
 * device details into DataEntity, serialises it with fastjson, encrypts it with a key derived from
 * the MD5 of ADReleaseConfig.TOKEN and prefixes "enjson=". getRequestParamsV2 returns plain JSON
 * for DataEntityV2, carrying a version block, partner and channel codes, an MD5 sign of id plus
 * TOKEN, and only the device part encrypted. createInitEntityFromContent goes the other way,
 * decrypting hex content with DECRYPT_KEY into FSADInitEntity. The static ijd, oaid and webViewUa
 * are read on every build, so they must be set before a request is built.
 */
package com.obrilor.video.ad;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.config.ADReleaseConfig;
import com.obrilor.video.entity.FSADInitEntity;
import com.obrilor.common.util.FSCompleteDeviceInfo;
import com.obrilor.common.util.FSDigest;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ADRequestParamCreater {
    /**
     * Charset used for both key bytes and plaintext bytes before hashing or encryption.
     */
    public static final String DEFAULT_CODING = "utf-8";
    public static final String SDK_VERSION = "5.0.10";
    /**
     * The MD5 of this string's bytes becomes the AES key that decrypt uses for init content.
     */
    public static final String DECRYPT_KEY = "YOUR_DECRYPT_KEY";
    public static String ijd = "0";//默认提交"0"
    /**
     * Copied into both request formats; in V2 its emptiness, together with IMEI, decides whether
     * aid is substituted.
     */
    public static String oaid = "";
    /**
     * Sent as wbua in the first format and as bua in V2.
     */
    public static String webViewUa = "";


    /**
     * fastjson writes these public fields under their own names; by default it omits fields whose
     * values are null, so the "" defaults only persist when nothing overwrites them.
     */
    public class DataEntity {
        public String w_name = "";
        public String w_mac = "";
        public String android_id = "";
        public String imei = "";
        public String mac = "";
        public String carrier = "";
        public String country = "";
        public String screen = "";
        public String network = "";
        public String os_name = "android";
        public String os_ver = "";
        public String lon = "";
        public String lat = "";
        public String timezone = "";
        public String imsi = "";
        public String B_BOARD = "";
        public String B_BRAND = "";
        public String B_CPU_ABI = "";
        public String B_DEVICE = "";
        public String B_DISPLAY = "";
        public String B_HOST = "";
        public String B_ID = "";
        public String B_MANUFACTURER = "";
        public String B_MODEL = "";
        public String B_PRODUCT = "";
        public String B_TAGS = "";
        public String B_TYPE = "";
        public String B_USER = "";
        public String appid = "";
        public String appver = "";
        public String ijd = "";
        public String oaid = "";
        public int vwidth = 0;//视频view宽
        public int vheight = 0;//视频view高
        public String wbua = "";

        private DataEntity() {
        }
    }

    /**
     * Each call builds a fresh entity, so the static ijd, oaid and webViewUa are captured at call
     * time, not when the class loads.
     */
    private String getDeviceInfoJson(Context context, int vwidth, int vheight) {
        DataEntity entity = new DataEntity();
        FSCompleteDeviceInfo.SIMInfo simInfo = FSCompleteDeviceInfo.getSIMInfo(context);
        WifiInfo wifiInfo = FSCompleteDeviceInfo.getWifiInfo(context);
        // Without wifi info, w_name and w_mac keep their "" defaults.
        if (wifiInfo != null) {
            entity.w_name = wifiInfo.getSSID();
            entity.w_mac = wifiInfo.getBSSID();
        }
        entity.android_id = FSCompleteDeviceInfo.getAndroidID(context);
        if (simInfo != null) {
            String mcc = simInfo.MCC;
            // Country and carrier are filled only when MCC is non-null; a SIM without MCC leaves
            // both as "".
            if (mcc != null) {
                entity.country = mcc;
                entity.carrier = simInfo.MNC;
            }
        }
        entity.imei = FSCompleteDeviceInfo.getIMEI(context);
        entity.imsi = FSCompleteDeviceInfo.getIMSI(context);
        entity.mac = FSCompleteDeviceInfo.getMacAddress2(context);
        entity.screen = FSCompleteDeviceInfo.getResoluton(context);
        entity.network = FSCompleteDeviceInfo.getNetworkType(context);
        entity.os_ver = FSCompleteDeviceInfo.getOSVersion();
        entity.lon = FSCompleteDeviceInfo.getLongitude(context);
        entity.lat = FSCompleteDeviceInfo.getLatitude(context);
        // Concatenating with "" turns the returned offset into its string form.
        entity.timezone = "" + FSCompleteDeviceInfo.getTimeZoneOffset(context);

        entity.B_BOARD = FSCompleteDeviceInfo.getBuildBOARD(context);
        entity.B_BRAND = FSCompleteDeviceInfo.getBuildBRAND(context);
        entity.B_CPU_ABI = FSCompleteDeviceInfo.getBuildCPUABI(context);
        entity.B_DEVICE = FSCompleteDeviceInfo.getBuildDEVICE(context);
        entity.B_DISPLAY = FSCompleteDeviceInfo.getBuildBOARD(context);
        entity.B_HOST = FSCompleteDeviceInfo.getBuildHOST(context);
        entity.B_ID = FSCompleteDeviceInfo.getBuildID(context);
        entity.B_MANUFACTURER = FSCompleteDeviceInfo.getBuildMANUFACTURER(context);
        entity.B_PRODUCT = FSCompleteDeviceInfo.getBuildPRODUCT(context);
        entity.B_MODEL = FSCompleteDeviceInfo.getBuildMODEL(context);
        entity.B_TAGS = FSCompleteDeviceInfo.getBuildTAGS(context);
        entity.B_TYPE = FSCompleteDeviceInfo.getBuildTYPE(context);
        entity.B_USER = FSCompleteDeviceInfo.getBuildUSER(context);

        entity.appid = FSCompleteDeviceInfo.getPackageName(context);
        entity.appver = FSCompleteDeviceInfo.getAppVersionName(context);

        entity.ijd = ijd;
        entity.oaid = oaid;
        entity.vwidth = vwidth;
        entity.vheight = vheight;
        entity.wbua = webViewUa;

        return JSON.toJSONString(entity);
    }

    /**
     * JSON转对象
     * @param content
     * @return
     */
    public static FSADInitEntity createInitEntityFromContent(String content) {
        // Null or empty content returns null without attempting decryption.
        if (TextUtils.isEmpty(content))
            return null;
        try {
            // decrypt throws on malformed input; the catch below turns that, and any parse
            // failure, into a null result.
            String jsonStr = decrypt(content, DECRYPT_KEY);
            if (!TextUtils.isEmpty(jsonStr)) {
                FSADInitEntity initEntity = JSON.parseObject(jsonStr, FSADInitEntity.class);
                // The original encrypted text, not the decrypted JSON, is stored on the entity.
                initEntity.setSec(content);
                return initEntity;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * aes解密
     * @param content
     * @param key
     * @return
     */
    public static String decrypt(String content, String key) {
        try {
            // An UnsupportedEncodingException here reaches the outer catch and leaves through
            // rethrow unchanged.
            byte[] rawKey = (key).getBytes(DEFAULT_CODING);
            SecretKeySpec skeySpec = null;
            byte[] result = null;
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.reset();

                // MD5 always yields 16 bytes, so the key is AES-128 whatever the key string's
                // length.
                byte[] keyBytes = digest.digest(rawKey);

                skeySpec = new SecretKeySpec(keyBytes, "AES");
                Cipher cipher = Cipher.getInstance("AES");

                cipher.init(Cipher.DECRYPT_MODE, skeySpec);

                // Content must be hex, two characters per byte; odd or non-hex text fails inside
                // hexToBytes and is wrapped below with its cause.
                result = cipher.doFinal(hexToBytes(content));
            } catch (Exception e) {
                throw new RuntimeException("aes\u7459\uff45\u7611\u5bee\u509a\u7236", e);
            }
            // Decrypted bytes are decoded with the platform default charset, not DEFAULT_CODING.
            return new String(result);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }

    }

    /**
     * aes加密
     * @param clear
     * @return
     */
    public static String encrypt(String clear) {
        byte[] raw = null;
        Cipher c = null;
        byte[] encryption = null;
        try {
            // A null clear throws here, and the NullPointerException leaves through rethrow.
            byte[] srcBytes = clear.getBytes(DEFAULT_CODING);
            raw = (ADReleaseConfig.TOKEN).getBytes(DEFAULT_CODING);
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] thedigest = messageDigest.digest(raw);
            SecretKeySpec skeySpec = new SecretKeySpec(thedigest, "AES");
            c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, skeySpec);
            // getOutputSize includes PKCS5 padding; for a 20-byte input it gives 32, a multiple of
            // the 16-byte block.
            encryption = new byte[c.getOutputSize(srcBytes.length)];
            // update writes the whole blocks, 16 of the 20 bytes in that example, and doFinal
            // appends the remainder plus padding at offset ctLength, filling all 32 bytes.
            int ctLength = c.update(srcBytes, 0, srcBytes.length, encryption, 0);
            c.doFinal(encryption, ctLength);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
        // Each byte becomes two hex characters, so a 32-byte ciphertext yields 64 characters.
        return bytesToHex(encryption);
    }

    /**
     * 设备信息生成
     * @param context
     * @param vwidth
     * @param vheight
     * @return
     */
    public String getRequestParams(Context context, int vwidth, int vheight) {
        StringBuffer requestParams = new StringBuffer();
        try {
            String deviceInfoJson = getDeviceInfoJson(context, vwidth, vheight);
            requestParams.append("enjson=");
            requestParams.append(encrypt(deviceInfoJson));
            return requestParams.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * 广告请求数据生成
     * @param context
     * @param id
     * @param adp
     * @param ext
     * @return
     */
    public String getRequestParamsV2(Context context, String id, String adp, FSHttpParams ext) {
        try {
            return buildRequestParamsV2(context, id, adp, ext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public class DeviceEntityV2 {
        public String ip = "";
        public String ipv6 = "";
        public String bua = "";
        public final String os = "android";
        public String osver = ""; //osVersion
        public String imei = "";
        public String oaid = "";
        public String aid = "";
        public String mac = "";
        public int h = 0;
        public int w = 0;
        /**
         * Stays null unless buildRequestParamsV2 assigns it, which it always does.
         */
        public GeoEntityV2 geo = null;
        public String imsi = "";
        public String dev = ""; //build_device
        public String brand = ""; //build_brand
        public String carrier = "";
        public int connectionType = 0;
        public int deviceType = 0;
        public String sysua = "";
        public WifiEntityV2 wifi = null;
        public List<WifiEntityV2> wifiList = null;
        public List<String> applist = null;

        private DeviceEntityV2() {
        }
    }

    public class GeoEntityV2 {
        public String lat = "0";
        public String lon = "0";
        public int accu = 0;

        private GeoEntityV2() {
        }
    }

    public class VersionEntityV2 {
        public String sdkVer = "";//广告SDK版本号
        public String appVer = "";//集成方App版本号
        public final String protocolVer = SDK_VERSION;//协议版本(当前版本:5.0.10)

        private VersionEntityV2() {
        }
    }

    public class AppEntityV2 {
        public String appname = "";
        public String appver = "";
        public String bundle = "";
        public List<Integer> cat = null;
    }

    /**
     * The device field holds the encrypted hex of DeviceEntityV2 rather than a nested object, and
     * adset is fixed at "C2S".
     */
    public class DataEntityV2 {
        public String id = "";
        public VersionEntityV2 version = null;
        public String partner = "";
        public String channel = "";
        public String sign = "";
        public String adp = "";
        public final String adset = "C2S";
        public String device = "";
        public Map<String, String> ext = null;

        private DataEntityV2() {
        }
    }

    public class WifiEntityV2 {
        public String name = "";
        public String mac = "";

        private WifiEntityV2() {
        }
    }

    private String buildRequestParamsV2(Context context, String id, String adp, FSHttpParams ext) {

        DataEntityV2 data = new DataEntityV2();
        // An empty or null id is replaced by a generated UUID before signing, so the sign always
        // matches the id actually sent.
        if (TextUtils.isEmpty(id)) {
            data.id = FSAdRequestSupplyUtil.getUuid();
        } else {
            data.id = id;
        }

        VersionEntityV2 version = new VersionEntityV2();
        //获取SDK的版本号
        version.sdkVer = FSAdRequestSupplyUtil.getSDKVersionName();
        version.appVer = FSCompleteDeviceInfo.getAppVersionName(context);
        data.version = version;
        data.partner = ADReleaseConfig.ADAPICode;
        data.channel = ADReleaseConfig.AD_CHANNEL;

        // The sign is MD5 of id followed by TOKEN; a server holding the same token can rebuild it
        // from the id alone.
        String text = data.id + ADReleaseConfig.TOKEN;
        data.sign = FSDigest.md5(text);
        data.adp = adp;

        DeviceEntityV2 deviceEntity = new DeviceEntityV2();
        deviceEntity.ip = FSAdRequestSupplyUtil.getIp(context);
        deviceEntity.ipv6 = FSAdRequestSupplyUtil.getLocalIpV6();
        deviceEntity.bua = webViewUa;
        deviceEntity.osver = FSCompleteDeviceInfo.getOSVersion();

        deviceEntity.imei = FSAdRequestSupplyUtil.getIMEI(context);
        deviceEntity.oaid = oaid;

        // 当没有IMEI和OAID时，使用aid
        if (TextUtils.isEmpty(deviceEntity.imei) && TextUtils.isEmpty(deviceEntity.oaid)) {
            deviceEntity.imei = FSAdRequestSupplyUtil.getAid(context);
        }
        deviceEntity.aid = FSAdRequestSupplyUtil.getAid(context);
        deviceEntity.mac = FSAdRequestSupplyUtil.getMac(context);
        deviceEntity.h = FSAdRequestSupplyUtil.getHeightPixels(context);
        deviceEntity.w = FSAdRequestSupplyUtil.getWidthPixels(context);
        GeoEntityV2 geo = new GeoEntityV2();
        String lat = FSCompleteDeviceInfo.getLatitude(context);
        String lon = FSCompleteDeviceInfo.getLongitude(context);
        // Missing coordinates become "0" before getAccu, so the accuracy is computed from the
        // substituted values.
        if (TextUtils.isEmpty(lat)) {
            lat = "0";
        }

        if (TextUtils.isEmpty(lon)) {
            lon = "0";
        }
        geo.lat = lat;
        geo.lon = lon;
        geo.accu = FSAdRequestSupplyUtil.getAccu(lat, lon); //精确度
        deviceEntity.geo = geo;
        deviceEntity.imsi = FSCompleteDeviceInfo.getIMSI(context);
        deviceEntity.dev = FSCompleteDeviceInfo.getBuildDEVICE(context);
        deviceEntity.brand = FSCompleteDeviceInfo.getBuildBRAND(context);
        FSCompleteDeviceInfo.SIMInfo simInfo = FSCompleteDeviceInfo.getSIMInfo(context);
        if (simInfo != null) {
            String mcc = simInfo.MCC;
            String mnc = simInfo.MNC;

            String carrier = "";

            // Carrier is MCC followed by MNC: MCC "123" and MNC "45" give "12345", only MNC "45"
            // gives "45", and both empty or no SIM info give "-1".
            if (!TextUtils.isEmpty(mcc)) {
                carrier = mcc;
            }

            if (!TextUtils.isEmpty(mnc)) {
                carrier += mnc;
            }

            if (TextUtils.isEmpty(carrier)) {
                carrier = "-1";
            }

            deviceEntity.carrier = carrier;
        } else {
            deviceEntity.carrier = "-1";
        }
        deviceEntity.connectionType = FSAdRequestSupplyUtil.getNetType(context, FSCompleteDeviceInfo.getNetworkType(context));
        deviceEntity.deviceType = FSAdRequestSupplyUtil.getDeviceType(context);
        deviceEntity.sysua = FSAdRequestSupplyUtil.getSysUA();

        WifiEntityV2 wifiEntity = new WifiEntityV2();
        WifiInfo wifiInfo = FSCompleteDeviceInfo.getWifiInfo(context);
        if (wifiInfo != null) {
            wifiEntity.name = wifiInfo.getSSID();
            wifiEntity.mac = wifiInfo.getBSSID();
        }
        // Empty SSID or BSSID, including the case where no wifi info was returned, is sent as
        // "unknown".
        if (TextUtils.isEmpty(wifiEntity.name)) wifiEntity.name = "unknown";
        if (TextUtils.isEmpty(wifiEntity.mac)) wifiEntity.mac = "unknown";

        deviceEntity.wifi = wifiEntity;
        try {
            // Encryption failure sends an empty device string rather than failing the whole
            // request.
            data.device = encrypt(JSON.toJSONString(deviceEntity));
        } catch (Exception e) {
            e.printStackTrace();
            data.device = "";
        }

        // ext is always set to a non-null map, so the serialised body always contains an ext
        // object, possibly empty.
        if (ext != null) {
            try {
                Map<String, String> extMap = FSAdRequestSupplyUtil.encodeHashMap(ext.encode());
                data.ext = extMap == null ? new HashMap<String, String>() : extMap;
            } catch (Exception e) {
                e.printStackTrace();
                data.ext = new HashMap<String, String>();
            }
        } else {
            data.ext = new HashMap<String, String>();
        }

        return JSON.toJSONString(data);
    }

    public static byte[] hexToBytes(String aHex) {
        // The output is half the input length; a trailing odd character is ignored. For example,
        // "0aff" gives {10, -1}, because 255 narrows to -1.
        byte[] comBuffer = new byte[aHex.length() / 2];
        for (int i = 0; i < comBuffer.length; i++) {
            comBuffer[i] = Integer.valueOf(aHex.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return comBuffer;
    }

    public static String bytesToHex(byte[] aArray) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < aArray.length; i++) {
            // Masking with 0xFF makes a negative byte unsigned, so -1 becomes "ff"; single digits
            // are padded, so 10 becomes "0a". Output is lowercase.
            String temp = Integer.toHexString((aArray[i]) & 0xFF);
            if (temp.length() == 1) {
                temp = "0" + temp;
            }
            result.append(temp);

        }
        return result.toString();
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic erasure makes the cast unchecked at runtime, so the original throwable is thrown
        // unchanged; the declared return type lets callers write throw rethrow(t) so the compiler
        // treats that path as finished.
        throw (T) thrown;
    }

}
