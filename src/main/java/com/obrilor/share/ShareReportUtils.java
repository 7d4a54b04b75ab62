/*
 * Holds string codes for the screen a share came from and for share targets, and turns an
 * FSShareView.ShareViewPlaceType into its source code for reporting.
 */
package com.obrilor.share;

import com.obrilor.share.ui.FSShareView;

public class ShareReportUtils {
    public static final String FROM_HOME_VIDEO = "homevideo" ;//首页视频流列表
    public static final String FROM_PLAY_VIDEO = "playvideo" ;//播放器内相关视频流列表
    public static final String FROM_CP = "cp";//CP 页
    public static final String FROM_PGC = "pgc";//PGC 页
    public static final String FROM_TOPIC = "topic";//专题
    public static final String FROM_VERTICAL = "vertical";//竖屏播放


    /**
     * Short string codes, one per share target.
     */
    public static final String SHARE_WEIBO = "weibo";
    public static final String SHARE_WXHY = "wxhy";
    public static final String SHARE_PYQ = "pyq";
    public static final String SHARE_QQHY = "qqhy";
    public static final String SHARE_QQKJ = "qqkj";
    public static final String SHARE_QX = "qx";
    public static final String SHARE_JUBAO = "jubao";

    public static void reportVideoBlockShareClick(String type, String doc_url,String bizId) {
    }

    /**
     * PLAYER_INNER and MEDIA_INNER both map to "playvideo". VIDEO_BLOCK, and any place type
     * without its own case, gets "homevideo". A null argument throws NullPointerException at the
     * switch, because switching on an enum calls ordinal().
     */
    public static String getReportFromShareFromType(FSShareView.ShareViewPlaceType shareViewPlaceType) {
        String from = FROM_HOME_VIDEO;
        switch (shareViewPlaceType) {
            case VIDEO_BLOCK:
                from = FROM_HOME_VIDEO;
                break;
            case PLAYER_INNER:
            case MEDIA_INNER:
                from = FROM_PLAY_VIDEO;
                break;
            case TOPIC:
                from = FROM_TOPIC;
                break;
            case CP:
                from = FROM_CP;
                break;
            case PGC:
                from = FROM_PGC;
                break;
            case VERTICAL:
                from = FROM_VERTICAL;
                break;
            default:
                from = FROM_HOME_VIDEO;
                break;
        }
        return from;
    }
}
