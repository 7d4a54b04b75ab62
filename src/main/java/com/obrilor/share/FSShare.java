/*
 * Abstract entry point for social sharing, with getInstance returning one shared FSShareImpl.
 * Callers call init to create the WeChat, QQ and Weibo clients, set share data, a bitmap and the
 * view placement, fetch the platform API objects, and call destroy to release the WeChat
 * registration.
 */
package com.obrilor.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.obrilor.share.ui.FSShareView;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

/**
 * 分享处理类
 */
public abstract class FSShare {

    public static final String DEFAULT_ICON = "http://m.video.example/img/icon.png";
    private static FSShare mInstance;

    /**
     * Check-then-create with no lock: the first caller creates the FSShareImpl, and every later
     * call returns that object.
     */
    public static FSShare getInstance() {
        if (mInstance == null) {
            mInstance = new FSShareImpl();
        }
        return mInstance;
    }


    /**
     * 初始化
     */
    public abstract void init(Context context, ShareConstants.ShareAppType appType);

    /**
     * 初始化分享内容
     */
    public abstract void initShareData(ShareParam shareParam);

    public abstract void updateBitmap(Bitmap shareBitmap);

    /**
     * 获取分享
     *
     * @return 微信Bitmap
     */
    public abstract Bitmap getmShareBitmap();

    /**
     * 获取微信
     *
     * @return 微信API
     */
    public abstract IWXAPI getWeiXinAPI();


    /**
     * 获取QQ
     *
     * @return QQAPI
     */
    public abstract Tencent getTencentAPI();


    /**
     * 获取微博
     *
     * @return 微博API
     */
    public abstract IWeiboShareAPI getWeiBoAPI();


    /**
     * 销毁
     */
    public abstract void destroy();

    /**
     * Null until QQ registration has succeeded during init.
     */
    public abstract BaseUiListener getTencentIUiListener();

    public abstract void setShareViewPlace(FSShareView.ShareViewPlaceType shareViewPlaceType);

    public abstract FSShareView.ShareViewPlaceType getShareViewPlace();

    /**
     * 获取app类型
     */
    public abstract ShareConstants.ShareAppType getShareAppType();
}
