// Stand-in for the Weibo share SDK (com.sina.weibo.sdk), written from this app's callers: the Weibo client is not installed.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {
    public WeiboMultiMessage multiMessage;
}
