/*
 * Holds a single shared reporter with the common device and app parameters for error reports, plus
 * key names, error code values and the Code enum of report stages. The constructor only creates
 * the parameter set. init must be called to fill it with the MAC, device ID, device string,
 * versions, channel and client. The four public report overloads all funnel into the private
 * report method. The success overloads pass VALUE_ERROR_NO as the code, and those without a
 * material ID pass "0" in its place.
 */
package com.obrilor.video.ad;

import android.content.Context;

import com.obrilor.common.config.FSApp;
import com.obrilor.common.util.FSDevice;
import com.obrilor.newhttp.FSHttpParams;

public class OxeyeReport {
    /**
     * Together with the constants at the end of the class these form the error code set: -1 and 0
     * through 8.
     */
    public static final String VALUE_ERROR_NO = "0"; //成功
    public static final String VALUE_ERROR_NOFOUND = "4"; //未找到对应物料
    public static final String VALUE_ERROR_FORMAT = "5"; //格式错误
    public static final String VALUE_ERROR_READ = "7"; //文件读取错误
    public static final String VALUE_ERROR_UNKNOWN = "-1"; //未知错误码

    public final String KEY_RPROTOCOL = "rprotocol";
    public final String KEY_CODE = "code";
    public final String KEY_CLIENT = "client";

    public final String KEY_NETWORK = "wifi";
    public final String VALUE_RPROTOCOL = "1";

    /**
     * Created empty in the constructor and filled by init; "idfa" and "openudid" are always empty,
     * and "ispirvated" and "isvip" are always "0".
     */
    private FSHttpParams errorReportpublicParams;
    private static OxeyeReport mInstance = new OxeyeReport();

    private OxeyeReport() {
        errorReportpublicParams = FSHttpParams.newParams();
    }

    public void init(Context context, String client) {
        errorReportpublicParams.put("mac", FSApp.getInstance().getMac());
        errorReportpublicParams.put("imei", FSDevice.Dev.getDeviceID(context));
        // Joins the app type, OS version and device model into one underscore-separated value.
        errorReportpublicParams.put("dev", FSApp.getInstance().getType() + "_" + FSDevice.OS.getVersion() + "_" + FSDevice.OS.getModel());
        errorReportpublicParams.put("ver", FSApp.getInstance().getVersion());
        errorReportpublicParams.put("os", "android");
        errorReportpublicParams.put("osver", FSDevice.OS.getVersion());
        errorReportpublicParams.put("fudid", FSApp.getInstance().getFudid());
        errorReportpublicParams.put("idfa", "");
        errorReportpublicParams.put("openudid", "");
        errorReportpublicParams.put("ispirvated", "0");
        errorReportpublicParams.put("mchannel", FSApp.getInstance().getSid());
        errorReportpublicParams.put("client", client);
        errorReportpublicParams.put("isvip", "0");
    }

    public static OxeyeReport getInstance() {
        return mInstance;
    }

    public void reportSuccess(Code reportCode, String adId, long responseTime) throws Exception {
        report(reportCode, adId, "0", responseTime, true, VALUE_ERROR_NO);
    }

    public void reportFailed(Code reportCode, String adId, long responseTime, String errorCode) throws Exception {
        report(reportCode, adId, "0", responseTime, false, errorCode);
    }

    public void reportSuccess(Code reportCode, String adId, String matId, long responseTime) throws Exception {
        report(reportCode, adId, matId, responseTime, true, VALUE_ERROR_NO);
    }

    public void reportFailed(Code reportCode, String adId, String matId, long responseTime, String errorCode) throws Exception {
        report(reportCode, adId, matId, responseTime, false, errorCode);
    }

    public void reportError(String vid, String mid, String matid, String adid, String ap, String reqtime, String errorCode, String success) throws Exception {

    }

    private void report(Code reportCode, String adId, String matId, long responseTime, boolean success, String... args) throws Exception {

    }

    /**
     * OxeyeReport
     * 枚举类型
     *
     */
    public enum Code {
        /**
         * Each stage carries its report code as a string, from "101" for DELIVER to "105" for
         * DESTORY.
         */
        DELIVER("101"), MATERIAL("102"), SHOW("103"), THIRDPARTY("104"), DESTORY("105");

        public String code;

        Code(String code) {
            this.code = code;
        }
    }

    public static final String KEY_MID = "mid";
    public static final String KEY_AD_ID = "adId";
    public static final String KEY_MAT_ID = "matid";
    public static final String KEY_VIDEO_ID = "videoId";
    public static final String KEY_VID = "vid";
    public static final String KEY_AP = "ap";
    public static final String KEY_REQTIME = "reqtime";
    public static final String KEY_ERRORCODE = "errorcode";
    public static final String KEY_SUCCESS = "success";
    public static final String KEY_AD = "ad";
    /**
     * Holds the same key text as the instance field KEY_CODE, "code".
     */
    public static final String KEY_ERROR = "code";

    public static final String VALUE_AD_NULL_ID = "0"; //没有广告id
    public static final String VALUE_ERROR_OUTTIME_NETWORK = "2"; //请求外部广告接口超时
    public static final String VALUE_ERROR_OUTTIME_DOWNLOAD = "3"; //下载广告素材超时
    public static final String VALUE_ERROR_OOM = "6"; //内存溢出
    public static final String VALUE_ERROR_CANNEL = "8"; //广告取消播放
    public static final String VALUE_ERROR_NETWORK = "1"; //无网络
}
