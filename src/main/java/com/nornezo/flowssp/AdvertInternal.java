/*
 * Fixed identity values and endpoint for the feed ad platform. Tools copies chid, appid, bundle
 * and name into the request's app object, and hashes chid with secret to build the request
 * signature.
 */
package com.nornezo.flowssp;

public class AdvertInternal {
    /**
     * 信息流广告对接平台：flow/ssp
     */
    /**
     * 媒体APP的渠道ID，由平台分配。
     */
    public static final String chid = "YOUR_CHANNEL_ID";
    public static final String appid = "YOUR_APP_ID"; //应用ID
    public static final String name = "风行手机视频"; //应用名称
    public static final String bundle = "com.obrilor.video.mobile"; //应用的包名
    /**
     * 媒体APP与SSP平台S2S交互的密钥，该密钥必须事先由两端分发存储。
     */
    public static final String secret = "YOUR_SECRET";
    public static final String HTTP_URL = "http://f01.powerxene.com/flow/ssp/imp/r";
    /**
     *   广告位，更高级预发信息流广告
     */
    public static final String[] NativeExpressPos=new String[]{"10001"};
    /**
     *   广告位，暂停广告位
     */
    public static final String[] NativeEPausexpressPos=new String[]{"10002"};
}
