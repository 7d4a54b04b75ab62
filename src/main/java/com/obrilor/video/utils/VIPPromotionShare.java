/*
 * Prepares and sends a VIP invite through WeChat or QQ. preProcessVipPromotionInvite must run
 * before the share methods so the entity's message is already Base64-decoded. It also copies
 * message plus url to the clipboard and initialises the share SDK. toWechat and toQQ first check
 * the app is installed, then either launch it to its home screen when type is "pull" or send a
 * web-page share built from the entity's title, message and url.
 */
package com.obrilor.video.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.obrilor.common.entity.VipPromotionEntitiy;
import com.obrilor.share.FSShare;
import com.obrilor.share.FSShareImpl;
import com.obrilor.share.ShareConstants;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.widget.block.BlockShareUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class VIPPromotionShare {

    /**
     * 预申请部分资源
     * 1. 短信内容需要base64 转码， 需要转码回来。
     * 2. 内容和url拼接后复制到粘贴板
     * 3. 初始化分享
     */
    public void preProcessVipPromotionInvite(VipPromotionEntitiy entity) {
        try {
            // If decoding throws, the exception is swallowed and message keeps its received form.
            entity.message = new String(Base64.decode(entity.message, Base64.DEFAULT));
        } catch (Exception e) {
        }


        // Message and url are joined without a separator.
        saveToClipboard(entity.message + entity.url);

        FSShareImpl.getInstance().init(FSAphoneApp.mFSAphoneApp, ShareConstants.ShareAppType.APHONE);
    }

    /**
     * 根据返回的type判断是直接拉起微信还是分享到微信
     */
    public void toWechat(VipPromotionEntitiy entity) {
        //1. 检查是否安装微信
        if (!BlockShareUtils.isWeChatInstall()) {
            ToastUtils.show("未安装微信");
            return;
        }
        //2
        if (TextUtils.equals(entity.type, "pull")) {//直接拉起
            pullUpWeiChat();
        } else {
            shareToWeiChat(entity);
        }

    }

    /**
     * 直接微信拉起
     */
    private void pullUpWeiChat() {
        // Explicit package and launcher activity for WeChat, started through pullUPApp.
        pullUPApp("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
    }

    /**
     * 微信分享网页
     */
    private void shareToWeiChat(VipPromotionEntitiy entity) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = entity.url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = entity.title;
        msg.description = entity.message;

        Bitmap thumb = null;
        AssetManager assetManager = FSAphoneApp.mFSAphoneApp.getAssets();
        try {
            // If the asset can't be opened, the share goes ahead without a thumbnail.
            InputStream is = assetManager.open("logo_share.jpg");
            thumb = BitmapFactory.decodeStream(is);
            msg.thumbData = bmpToByteArray(thumb);
        } catch (IOException e) {
            e.printStackTrace();
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = 0;// 会话
        FSShare.getInstance().getWeiXinAPI().sendReq(req);

    }

    /**
     * Compresses to JPEG at quality 50 and returns null for a null bitmap, which is what
     * decodeStream gives on a bad image.
     */
    private byte[] bmpToByteArray(final Bitmap bmp) {
        if (bmp == null) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 50, output);
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
        }
        return result;
    }

    private String buildTransaction(final String type) {
        // Example: "webpage" followed by the current milliseconds. A null type gives only the
        // milliseconds.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }



    public void toQQ(final Activity activity, final VipPromotionEntitiy entity) {
        //首先检查qq是否安装
        if (!BlockShareUtils.isQQInstall(FSAphoneApp.mFSAphoneApp)) {
            ToastUtils.show("未安装QQ");
            return;
        }

        //2
        if (TextUtils.equals(entity.type, "pull")) {//直接拉起
            pullQQ();
        } else {
            shareQQ(activity, entity);
        }
    }

    private void pullQQ() {
        pullUPApp("com.tencent.mobileqq", "com.tencent.mobileqq.activity.HomeActivity");
    }

    /**
     * qq分享图文
     */
    private void shareQQ(final Activity activity, final VipPromotionEntitiy entity) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", entity.title);
        bundle.putString("summary", entity.message);
        bundle.putString("targetUrl", entity.url);
        bundle.putString("imageUrl", "http://static.example/img/logo.png");
        bundle.putString("appName", "示例应用");
        try {
            // Any exception from the QQ SDK is logged and the share is dropped.
            FSShare.getInstance().getTencentAPI().shareToQQ(activity, bundle, FSShare.getInstance().getTencentIUiListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 构造分享的文本内容
     */
    private String buildShareText(final VipPromotionEntitiy entity) {
        return entity.message + entity.url;
    }


    /**
     * 保存内容到粘贴板
     */
    private void saveToClipboard(final String text) {
        // Uses the application context, so no activity is needed.
        ClipboardManager cmb = (ClipboardManager) FSAphoneApp.mFSAphoneApp.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null, text));
    }


    /**
     * 拉起app
     *
     * @param packageName 包名
     * @param className   启动的Activity类名
     */
    private void pullUPApp(final String packageName, final String className) {
        // Launches the target's launcher activity as a new task. FLAG_ACTIVITY_NEW_TASK is
        // required because the call comes from the application context, not an activity.
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName(packageName, className);
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        FSAphoneApp.mFSAphoneApp.startActivity(intent);
    }
}
