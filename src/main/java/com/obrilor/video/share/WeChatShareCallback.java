/*
 * Turns WeChat SDK responses into ADShareResult events on EventBus. A successful response posts
 * true, and user cancellation or denied authorisation posts false. Incoming requests are ignored.
 */
package com.obrilor.video.share;

import com.obrilor.common.bridge.ADShareResult;
import com.obrilor.common.logger.FSLogcat;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WeChatShareCallback implements IWXAPIEventHandler {
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Mini program launch responses are not share results
        if (baseResp.getType() != ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            // Any errCode other than these three posts nothing and logs nothing, so subscribers
            // receive no result for it.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    EventBus.getDefault().post(new ADShareResult(true));
                    FSLogcat.d(TAG, "onResp--------success=");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    EventBus.getDefault().post(new ADShareResult(false));
                    FSLogcat.d(TAG, "onResp--------cancel=");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    EventBus.getDefault().post(new ADShareResult(false));
                    FSLogcat.d(TAG, "onResp--------auth denied=");
                    break;
            }
        }
    }

    /**
     * Log lines from this class use the tag "WXEntryActivity", not the class name.
     */
    private final static String TAG = "WXEntryActivity";
}
