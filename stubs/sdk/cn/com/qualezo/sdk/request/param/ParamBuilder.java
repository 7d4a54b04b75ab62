// Stand-in for the Qualezo ad SDK (cn.com.qualezo.sdk), written from its present files' callers: it loads no ad and records nothing remote.
package cn.com.qualezo.sdk.request.param;

import android.content.Context;

import cn.com.qualezo.sdk.ad.constant.RequestExtra;
import cn.com.qualezo.sdk.ad.entity.AdSpec;

/** No request is sent, so no parameters are built. */
public class ParamBuilder {
    public static String buildInitParams(Context context, String adSlot) {
        return null;
    }

    public static String buildAdParams(Context context, AdSpec spec, String initData, int screenWidth, int screenHeight,
                                       String extraData, int timeoutSeconds, int retryCount, RequestExtra[] extras) {
        return null;
    }
}
