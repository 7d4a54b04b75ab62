/*
 * Defines the contract between a web page and native code: the page calls the JavascriptInterface
 * invoke methods with one of the TO_ action names, native code answers through invokeJS with the
 * CALL_ names, and destroy ends the bridge.
 */
package com.obrilor.video.bridges;

import android.webkit.JavascriptInterface;

public interface Bridge {

    String TAG = "Bridge";

    String CALL_PAY_RESULT = "payResult";

    String CALL_LOGIN_RESULT = "loginResult";

    /**
     * js 支付方法
     */
    String TO_PAY = "fsPay";

    /**
     * 登录查询方法
     */
    String TO_QUERY_LOGIN_STATE = "queryLoginState";

    /**
     * 开始登录
     */
    String TO_LOGIN = "startLogin";

    /**
     * 进入登录界面
     */
    String TO_PAGE_LOGIN = "toPageLogin";

    /**
     * 分享
     */
    String TO_SHARE = "toShare";

    @JavascriptInterface
    String invoke(String js_method);

    @JavascriptInterface
    String invoke(String js_method, String json);

    void invokeJS(final String js_method, final String json);

    void destroy();
}
