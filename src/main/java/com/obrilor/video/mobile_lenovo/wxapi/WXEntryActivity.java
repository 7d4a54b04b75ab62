package com.obrilor.video.mobile_lenovo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.user.login.FSAuthWeiXin;
import com.obrilor.common.user.pay.FSPayWeiXin;
import com.obrilor.share.ShareConstants;
import com.obrilor.video.share.WeChatShareCallback;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The page WeChat opens with its reply to the app's last request. Callers set the kind of that
 * request first (setType): 0 login or pay, 1 share, 2 share from an ad page, 3 mini program. The
 * reply goes to the handler of that kind and the page closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";

    private static int sType = 0;

    private IWXAPI mApi;

    public static void setType(int type) {
        sType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = WXAPIFactory.createWXAPI(this, ShareConstants.ShareAppId.APHONE.getWeiXinAppId(), false);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        try {
            if (!mApi.handleIntent(intent, this)) {
                finish();
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, "handleIntent", e);
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        FSLogcat.d(TAG, "onResp type:" + sType + " errCode:" + baseResp.errCode);
        switch (sType) {
            case 0:
                // The pay handler takes only pay replies; the login authorization takes the rest.
                FSPayWeiXin.getInstance().onResp(baseResp);
                if (FSAuthWeiXin.getInstance() instanceof IWXAPIEventHandler) {
                    ((IWXAPIEventHandler) FSAuthWeiXin.getInstance()).onResp(baseResp);
                }
                break;
            case 1:
            case 2:
                new WeChatShareCallback().onResp(baseResp);
                break;
            default:
                break;
        }
        finish();
    }
}
