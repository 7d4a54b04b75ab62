/*
 * Holds shared constants: string keys for channels, filters, web pages and results, fixed prompt
 * texts for confirmation dialogs, request and result codes, navigation and config identifiers,
 * video layout style tags and topic types. Three fields are mutable statics, not constants:
 * BLACK_MODE, LE_APP_ID and LE_APP_SECRET can be reassigned at runtime and are shared by every
 * caller in the process.
 */
package com.obrilor.video.utils;

public class FSConstant {
    /**
     * The values are readable text containing spaces, so any code matching on them must use the
     * exact string, spelling included.
     */
    public static final String CHANNEL = "channel";
    public static final String CHANNEL_CODE = "channel code";
    public static final String CHANNEL_NAV_ID = "channel nav id";
    public static final String CHANNEL_NAME = "channle name";
    public static final String CHANNEL_ID = "channel id";
    public static final String CHANNEL_TEMPLATE = "channel template";
    public static final String DEFAULT_CHANNEL_FRAGMENT = "default channel fragment";
    public static final String CHANNEL_SEARCH = "channel seach fragment";
    public static final String CHANNEL_RECOMMEND = "channel recommend fragment";

    public static final String RESULT_ISVIP = "vip_status";
    public static final String RESULT_FREE_FLOW = "free_flow_result";
    /**
     * These prompt texts are shown to the user as they are, so editing them changes the visible
     * wording.
     */
    public static final String POST_HINT = "确认提现至微信";
    public static final String POST_UNBIND_HINT = "确认与该微信解绑";
    public static final String DRAFT_DELETE_HINT = "是否删除草稿？";
    public static final String PAGE_TYPE = "page_type";

    public static final String SI_XIAOMI = "2325";

    public static final String WEB_TITLE = "title";
    public static final String WEB_URL = "url";

    public static final String RESULT_STATUS = "result_status";
    public static final String RESULT_DEVICE = "result_device";
    public static final String RESULT_MODEL = "model_name";
    public static final String BIND_USER_ID = "user_id";
    public static final String BIND_USER_TOCKEN = "user_tocken";
    public static final String DRAW_BIND_WX = "“风行视频”想要打开微信";

    /**
     * Not final, so any code can change it at runtime; it starts as false each time the class
     * loads.
     */
    public static boolean BLACK_MODE = false;

    /**
     * The request codes are all distinct (100, 101, 103 and 105 to 109); a new code must avoid
     * these values so each result can still be matched to its request.
     */
    public static final int REQUESTCODE_USERH5 = 100;
    public static final int REQUESTCODE_LOGIN = 101;
    public static final int GAME_REQUESTCODE_LOGIN = 105;
    public static final int REQUESTCODE_BINDE_PHONE = 103;
    public static final int REQUESTCODE_COMMENT_LOGIN = 106;
    public static final int REQUESTCODE_USERH5_DOWNLOAD = 107;
    public static final int REQUESTCODE_USERH5_PLAY = 108;
    public static final int REQUESTCODE_LE_SEARCH = 109;
    /**
     * The result codes 1, 0 and -1 lie outside the request-code range, so the two sets cannot be
     * confused.
     */
    public static final int RESULTCODE_OK = 1;
    public static final int RESULTCODE_NO = 0;
    public static final int RESULTCODE_NO_BUT_LOGIN = -1;

    //首页栏目
    public static final String NAVID_VRT = "6";
    public static final String NAVID_MV = "3";
    public static final String NAVID_TV = "4";
    public static final String NAVID_CTN = "5";

    /**
     * Config keys are strings; each value in this group (200, 201, 8, 15, 21, 23) is distinct.
     */
    public static final String CONFIG_BLACK_MODE = "200";
    public static final String CONFIG_UMENG_MODE = "201";
    //积分
    public static final String CONFIG_TYPE_CREDIT = "8";
    //显示乐视投屏按钮
    public static final String CONFIG_SHOW_LE_PROJECTION_BUTTON = "15";
    //显示vip促销图标方案
    public static final String CONFIG_SHOW_VIP_PROMOTION_NOTICE = "21";
    //单视频购买
    public static final String CONFIG_SHOW_VIP_SINGLE_BUTTON = "23";

    /**
     * TitTop is a prefix of TitTopTag and TitBon of TitBonTag, so style matching must compare
     * whole strings rather than prefixes.
     */
    public static final String VIDEO_STYLE_TITLE_TOP_WITH_TAG = "TitTopTag";//标题上方带标签
    public static final String VIDEO_STYLE_TITLE_BOTTOM_WITH_TAG = "TitBonTag";//标题下方带标签
    public static final String VIDEO_STYLE_TITLE_TOP = "TitTop";//标题上方
    public static final String VIDEO_STYLE_TITLE_BOTTOM = "TitBon";//标题下方

    //topic
    public static final String TOPIC_TYPE_TAG = "tag";
    public static final String TOPIC_TYPE_CP = "cp";
    public static final String TOPIC_TYPE_COM = "common";

    //乐视
    public static String LE_APP_ID = "YOUR_LE_APP_ID";
    /**
     * Both values are non-final and can be assigned at runtime before they are read.
     */
    public static String LE_APP_SECRET = "YOUR_LE_APP_SECRET";

    //权益
    public static final String RENEW_TITLE = "请确认支付是否完成";
    public static final String RENEW_CONFIRM = "我已支付";
    public static final String RENEW_CANCEL = "未完成支付";

    //筛选
    public static final String FILTER_CATE="filter cate";
    public static final String FILTER_AREA="filter area";
    public static final String FILTER_YEAR="filter year";
    public static final String FILTER_OREDER="filter order";
    public static final String FILTER_FROM="filter from";
    public static final String FILTER_CLASS="filter class";
    public static final String FILTER_ISVIP="filter vip";
}
