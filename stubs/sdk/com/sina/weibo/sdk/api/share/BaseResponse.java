// Stand-in for the Weibo share SDK (com.sina.weibo.sdk), written from this app's callers: the Weibo client is not installed.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}
