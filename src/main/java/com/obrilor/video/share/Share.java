/*
 * Starts shares through the platform APIs held by FSShare: a WeChat web page to a chat or to
 * Moments, QQ and Qzone link shares, a Weibo post through WeiBoShareAcitivity, and a WeChat mini
 * program launch. The WeChat and Weibo paths also check that the target app is installed before
 * building a request. Empty titles, summaries and links are replaced by a string resource through
 * verifyText. QQ and Qzone report their result to the listener that the caller passes in.
 */
package com.obrilor.video.share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.obrilor.common.net.FSNetMonitor;
import com.obrilor.share.FSShare;
import com.obrilor.share.R;
import com.obrilor.share.ShareConstants;
import com.obrilor.share.entity.WXMiniProgramPullUp;
import com.obrilor.share.ui.WeiBoShareAcitivity;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

/**
 * Static entry points for sharing to WeChat, QQ, Qzone and Weibo. Every method first checks
 * FSNetMonitor.mCurrentNet and shows a toast and returns when it is NO_NET.
 */
public class Share {
    /**
     * Returns null until setShareCallback or getTencent has stored an instance.
     */
    public static QQShareCallback getShareCallback() {
        return mShareCallback;
    }

    public static void setShareCallback(QQShareCallback shareCallback) {
        mShareCallback = shareCallback;
    }

    public static IWXAPI getWeChat() {
        return FSShare.getInstance().getWeiXinAPI();
    }

    /**
     * As a side effect, creates the static QQShareCallback on first use, then returns the Tencent
     * API from FSShare; the stored callback is not handed to that API here.
     */
    public static Tencent getTencent() {
        if (mShareCallback == null) {
            mShareCallback = new QQShareCallback();
        }
        return FSShare.getInstance().getTencentAPI();
    }

    public static void shareWeChat(Activity activity, String webUrl, String title, String description, boolean pyq) {
        if (FSNetMonitor.mCurrentNet == FSNetMonitor.NO_NET) {
            Toast.makeText(activity, R.string.no_net, Toast.LENGTH_LONG).show();
            return;
        }
        IWXAPI wxapi = getWeChat();
        // A null IWXAPI and a missing WeChat app lead to the same short toast, so sendReq is
        // reached only with a non-null API that reports the app as installed.
        if (wxapi == null || !wxapi.isWXAppInstalled()) {
            Toast.makeText(activity, com.obrilor.video.R.string.error_uninstalled_wechat, Toast.LENGTH_SHORT).show();
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        // Empty url or title is replaced by the share_from_obrilor string so the message never
        // carries an empty field; description is passed through unchanged and may be null.
        webpage.webpageUrl = verifyText(activity, webUrl);
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = verifyText(activity, title);
        msg.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is "webpage" followed by the current epoch milliseconds, so requests
        // started in different milliseconds get distinct tags.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // pyq true targets the Moments timeline; false targets a chat session.
        req.scene = pyq ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxapi.sendReq(req);
    }

    public static void shareQQ(Activity activity, String targetUrl, String title, String summary, QQShareCallback callback) {
        if (FSNetMonitor.mCurrentNet == FSNetMonitor.NO_NET) {
            Toast.makeText(activity, R.string.no_net, Toast.LENGTH_LONG).show();
            return;
        }
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, verifyText(activity, title));
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, verifyText(activity, summary));
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, verifyText(activity, targetUrl));
        // No image URL or app name is supplied; both keys are set to empty strings.
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "");
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "");
        // The share result goes to the callback argument, not to the stored mShareCallback.
        getTencent().shareToQQ(activity, params, callback);
    }

    public static void shareZone(Activity activity, String targetUrl, String title, String summary, QQShareCallback callback) {
        if (FSNetMonitor.mCurrentNet == FSNetMonitor.NO_NET) {
            Toast.makeText(activity, R.string.no_net, Toast.LENGTH_LONG).show();
            return;
        }
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, verifyText(activity, title));
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, verifyText(activity, summary));
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, verifyText(activity, targetUrl));
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "");
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "");
        // Opens the Qzone share dialog directly
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
        // Apart from the Qzone flag, the Bundle matches the one built in shareQQ.
        getTencent().shareToQQ(activity, params, callback);
    }

    public static void shareSina(Activity activity, String webUrl, String title, String description, String pic) {
        if (FSNetMonitor.mCurrentNet == FSNetMonitor.NO_NET) {
            Toast.makeText(activity, R.string.no_net, Toast.LENGTH_LONG).show();
            return;
        }
        // FSShare is initialised with the APHONE app type before every Weibo share, so getWeiBoAPI
        // is queried only after that init.
        FSShare.getInstance().init(activity, ShareConstants.ShareAppType.APHONE);
        if (!FSShare.getInstance().getWeiBoAPI().isWeiboAppInstalled()) {
            Toast.makeText(activity, com.obrilor.video.R.string.error_uninstalled_sina, Toast.LENGTH_LONG).show();
            return;
        }

        // The body is the description, or the fallback string, plus pic on a new line when pic is
        // non-empty. For example, "Watch" and "p.jpg" give "Watch\np.jpg". The title is passed
        // without verifyText.
        StringBuffer sb = new StringBuffer(verifyText(activity, description));
        if (!TextUtils.isEmpty(pic)) {
            sb.append('\n');
            sb.append(pic);
        }
        WeiBoShareAcitivity.startActivity(activity, title, sb.toString(), pic, true);
    }

    public static void pullupMiniProgram(Activity activity, WXMiniProgramPullUp pullUp) {
        if (FSNetMonitor.mCurrentNet == FSNetMonitor.NO_NET) {
            Toast.makeText(activity, R.string.no_net, Toast.LENGTH_LONG).show();
            return;
        }
        IWXAPI wxapi = getWeChat();
        if (wxapi == null || !wxapi.isWXAppInstalled()) {
            Toast.makeText(activity, com.obrilor.video.R.string.error_uninstalled_wechat, Toast.LENGTH_SHORT).show();
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // The appid from pullUp goes into userName, and the release mini program type is always
        // requested.
        req.userName = pullUp.appid;
        req.path = pullUp.path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        wxapi.sendReq(req);
    }

    /**
     * Returns src unless it is null or empty, in which case it returns the share_from_obrilor
     * string; whitespace-only text passes through unchanged.
     */
    private static String verifyText(Activity activity, String src) {
        if (TextUtils.isEmpty(src)) {
            return activity.getString(com.obrilor.video.R.string.share_from_obrilor);
        }
        return src;
    }

    /**
     * Static, so a single callback is shared by every caller in the process.
     */
    private static QQShareCallback mShareCallback;
}
