/*
 * Implements FSShare by keeping WeChat, QQ and Weibo SDK clients, created in init with the ids
 * that ShareAppId holds for the given app type. Every registration step swallows its own failure,
 * so a platform that fails stays null, and its getter logs an error and returns null. The share
 * parameters, bitmap and view placement are plain fields that callers set and read back. destroy
 * releases only WeChat, and the next init recreates it.
 */
package com.obrilor.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.share.ui.FSShareView;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class FSShareImpl extends FSShare {
    private static final String TAG = "FSShareImpl";
    //给微信的参数
    private IWXAPI mWeiXinAPI;
    //给QQ的参数
    private Tencent mTencent;
    //给微博的参数
    private IWeiboShareAPI mWeiboShareAPI;
    private ShareParam mShareParam;
    /**
     * Set after the first registration attempt and never reset, not even by destroy.
     */
    private boolean mIsInit = false;
    private BaseUiListener mBaseUiListener;
    private ShareConstants.ShareAppType mShareAppType;
    private FSShareView.ShareViewPlaceType mShareViewPlaceType;
    private Bitmap mShareBitmap = null;

    @Override
    public void init(Context context, ShareConstants.ShareAppType appType) {
        try {
            // Only the first call registers all platforms for appType. Later calls ignore appType
            // and recreate just WeiXin, with the KUAIKAN id for a KUAIKAN app and the APHONE id
            // otherwise, for example after destroy().
            if (!mIsInit) {
                // The application context is passed so the long-lived SDK objects held by this
                // singleton refer to the app rather than to an Activity.
                registerToResponsePlatForm(context.getApplicationContext(), appType);
                mIsInit = true;
            } else if (mWeiXinAPI == null)
                registerToWeixin(context.getApplicationContext(), (mShareAppType == ShareConstants.ShareAppType.KUAIKAN
                        ? ShareConstants.ShareAppId.KUAIKAN : ShareConstants.ShareAppId.APHONE).getWeiXinAppId());
        } catch (Exception ignored) {
        }

    }

    private void registerToResponsePlatForm(Context context, ShareConstants.ShareAppType appType) {

        try {
            mShareAppType = appType;
            // VSMART has no case, so nothing is registered for it, although the type is still
            // recorded. A null appType throws here and the exception is swallowed after
            // mShareAppType has become null.
            switch (appType) {
                case APHONE:
                    registerToWeixin(context, ShareConstants.ShareAppId.APHONE.getWeiXinAppId());
                    registerToQQ(context, ShareConstants.ShareAppId.APHONE.getQqAppId());
                    initWeiBoData(context, ShareConstants.ShareAppId.APHONE.getWeiboAppId());
                    break;
                case KUAIKAN:

                    registerToWeixin(context, ShareConstants.ShareAppId.KUAIKAN.getWeiXinAppId());
                    registerToQQ(context, ShareConstants.ShareAppId.KUAIKAN.getQqAppId());

                    initWeiBoData(context, ShareConstants.ShareAppId.KUAIKAN.getWeiboAppId());
                    break;
            }
        } catch (Exception ignored) {
        }

    }

    private void initWeiBoData(Context context, String appId) {
        try {
            // 创建微博 SDK 接口实例
            mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, appId);
            // mWeiboShareAPI stays set even if registerApp throws.
            mWeiboShareAPI.registerApp();
        } catch (Throwable ignored) {
        }

    }


    private void registerToQQ(Context context, String appId) {
        try {
            // The listener is created only when createInstance does not throw.
            mTencent = Tencent.createInstance(appId, context);
            mBaseUiListener = new BaseUiListener();
        } catch (Throwable ignored) {
        }
    }


    /**
     * 微信分享
     */
    private void registerToWeixin(Context context, String appId) {
        // Catches Throwable rather than Exception, so errors such as a missing SDK class are also
        // swallowed.
        try {
            //通过WXAPIFactory工厂，获取IWXAPI的实例
            mWeiXinAPI = WXAPIFactory.createWXAPI(context, appId, true);
            // 将该app注册到微信
            boolean isSucess = mWeiXinAPI.registerApp(appId);
            // A failed registration is only logged; the API object is kept and returned by
            // getWeiXinAPI.
            if (!isSucess) {
                FSLogcat.d(TAG, "registerToWeixin() registerToWeixin is failed!");
            }
        } catch (Throwable ignored) {

        }
    }


    @Override
    public void initShareData(ShareParam shareParam) {
        mShareParam = shareParam;
    }

    @Override
    public void updateBitmap(Bitmap shareBitmap) {
        mShareBitmap = shareBitmap;
    }

    /**
     * 获取分享
     *
     * @return 微信Bitmap
     */
    @Override
    public Bitmap getmShareBitmap() {
        return mShareBitmap;
    }


    /**
     * 获取微信
     *
     * @return 微信API
     */
    @Override
    public IWXAPI getWeiXinAPI() {
        // The null check only adds a log line; the value returned is the same either way.
        if (mWeiXinAPI == null) {
            FSLogcat.e(TAG, "getWeiXinAPI() mWeiXinAPI is null");
            return null;
        }
        return mWeiXinAPI;
    }

    /**
     * 获取QQ
     *
     * @return QQAPI
     */
    @Override
    public Tencent getTencentAPI() {
        if (mTencent == null) {
            FSLogcat.e(TAG, "getTencentAPI()  mTencent is null");
            return null;
        }
        return mTencent;
    }

    /**
     * Not declared in FSShare, so callers need an FSShareImpl reference to reach it.
     */
    public ShareParam getmShareParam() {
        return mShareParam;
    }

    /**
     * 获取微博
     *
     * @return 微博API
     */
    @Override
    public IWeiboShareAPI getWeiBoAPI() {
        if (mWeiboShareAPI == null) {
            FSLogcat.e(TAG, "getWeiBoAPI() mWeiboShareAPI is null");
            return null;
        }
        return mWeiboShareAPI;
    }

    @Override
    public void destroy() {
        // Only WeChat is cleared; the QQ and Weibo clients and mIsInit stay, so the next init
        // re-registers just WeChat.
        if (null != mWeiXinAPI) {
            mWeiXinAPI.unregisterApp();
            mWeiXinAPI = null;
        }
    }


    @Override
    public BaseUiListener getTencentIUiListener() {
        return mBaseUiListener;
    }

    @Override
    public void setShareViewPlace(FSShareView.ShareViewPlaceType shareViewPlaceType) {
        mShareViewPlaceType = shareViewPlaceType;
    }

    @Override
    public FSShareView.ShareViewPlaceType getShareViewPlace() {
        return mShareViewPlaceType;
    }

    /**
     * Returns the same field as getShareViewPlace but logs an error when it is unset.
     */
    public FSShareView.ShareViewPlaceType getmShareViewPlaceType() {
        if(mShareViewPlaceType == null)
            FSLogcat.e(TAG, "mShareViewPlaceType is null!");
        return mShareViewPlaceType;
    }
    /**
     * 获取app类型
     */
    @Override
    public ShareConstants.ShareAppType getShareAppType() {
        return mShareAppType;
    }
}
