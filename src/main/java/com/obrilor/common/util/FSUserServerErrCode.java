/*
 * Integer error codes returned by the user-center service, grouped by range: 10xx for general
 * request problems, 1101 for message length, 13xx for login, and 14xx for collection, history,
 * like, score, subscribe and top states, plus 500 to refer the caller to the service owner.
 */
package com.obrilor.common.util;

/**
 * 用户中心相关服务接口错误码 <br>
 * 
 */
public class FSUserServerErrCode
{

    /**
     * ************************************************** 通用请求错误码
     * ****************************************************
     */
    public static final int UNKNOWN_EXCEPTION = 1000;
    /**
     * 1001 to 1009 each mark one invalid request parameter, numbered in order after the generic
     * 1000.
     */
    public static final int INVALID_APP_CODE = 1001;
    public static final int INVALID_USER_ID = 1002;
    public static final int INVALID_TOKEN = 1003;
    public static final int INVALID_MTYPE = 1004;
    public static final int INVALID_MID = 1005;
    public static final int INVALID_EID = 1006;
    public static final int INVALID_SITE_ID = 1007;
    public static final int INVALID_SCORE = 1008;
    public static final int INVALID_CONTENT = 1009;

    /**
     * ************************************************** 留言服务返回错误码
     * ****************************************************
     */
    public static final int CONTENT_TOO_LONG = 1101;

    /**
     * ************************************************** 登录及收藏、点赞、评分、订阅、置顶服务返回错误码
     * ****************************************************
     */
    public static final int NOT_LOGGED_IN = 1301;
    /**
     * Login codes distinguish a missing login (1301) from a failure inside the login service
     * (1302).
     */
    public static final int LOGIN_SERVICE_EXCEPTION = 1302;
    /**
     * 14xx codes come in ALREADY_ and NO_ pairs per action: 1401/1402 collection, 1405/1406 score,
     * 1407/1408 subscribe, 1409/1410 top, while 1403 history and 1404 like stand alone.
     */
    public static final int ALREADY_COLLECTION = 1401;
    public static final int NO_COLLECTION = 1402;
    public static final int NO_HISTORY = 1403;
    public static final int ALREADY_LIKE = 1404;
    public static final int ALREADY_SCORE = 1405;
    public static final int NO_SCORE = 1406;
    public static final int ALREADY_SUBSCRIBE = 1407;
    public static final int NO_SUBSCRIBE = 1408;
    public static final int ALREADY_TOP = 1409;
    public static final int NO_TOP = 1410;

    /**
     * ************************************************** 联系服务负责人
     * ****************************************************
     */
    public static final int CONTACT_SERVICE_OWNER = 500;
}
