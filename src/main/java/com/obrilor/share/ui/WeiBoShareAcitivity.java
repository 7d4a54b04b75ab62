/*
 * Opens the Weibo client to share a video link, then reports the client's answer back to the app.
 * A caller starts it through one of two startActivity overloads, one with a ShareParam and one
 * with plain text, url and aword extras. onCreate registers with the Weibo client, passes the
 * launch intent to handleWeiboResponse, then init copies the extras into fields. The first
 * onResume builds and sends the share request. The client's answer comes back through onNewIntent
 * to onResponse, which shows a toast, may post an ADShareResult on EventBus, and finishes the
 * activity.
 */
package com.obrilor.share.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.obrilor.common.bridge.ADShareResult;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.user.FSUser;
import com.obrilor.share.FSShare;
import com.obrilor.share.R;
import com.obrilor.share.ShareConstants;
import com.obrilor.share.ShareParam;
import com.obrilor.share.WJReportUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class WeiBoShareAcitivity extends Activity implements IWeiboHandler.Response {
    /**
     * Set to false after the first onResume, so the share request goes out only once; any later
     * resume, such as coming back from Weibo, closes the activity instead.
     */
    private boolean isFirst = true;
    private static String TAG = "WeiBoShareAcitivity";
    private static final String BUNDLE_TEXT = "com.obrilor.share.text";
    private static final String BUNDLE_URL = "com.obrilor.share.url";
    private static final String BUNDLE_AWORD = "com.obrilor.share.aword";
    private static final String BUNDLE_SHARE_PARAM = "com.obrilor.share.shareparam";
    private static final String BUNDLE_IS_AD = "com.obrilor.share.is.ad";
    private ShareParam shareParam;
    private String text = "";
    private String url = "";
    private String aword = "";
    private IWeiboShareAPI mWeiboShareAPI = null;
    private boolean mIsAd;

    /**
     * Without a ShareParam, init takes its else branch and reads these three strings as given;
     * only this overload passes the ad flag.
     */
    public static void startActivity(Context context, String videoUrl, String text, String aword, boolean isAd) {
        Intent intent = new Intent(context, WeiBoShareAcitivity.class);
        intent.putExtra(BUNDLE_TEXT, text);
        intent.putExtra(BUNDLE_URL, videoUrl);
        intent.putExtra(BUNDLE_AWORD, aword);
        intent.putExtra(BUNDLE_IS_AD, isAd);
        context.startActivity(intent);
    }

    /**
     * BUNDLE_IS_AD is not set on this path, so extras.getBoolean in init reads false and
     * onResponse posts no ADShareResult.
     */
    public static void startActivity(Context context ,ShareParam shareParam){
        Intent intent = new Intent(context, WeiBoShareAcitivity.class);
        Bundle b = new Bundle();
        b.putParcelable(BUNDLE_SHARE_PARAM, shareParam);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWeiboShareAPI = FSShare.getInstance().getWeiBoAPI();
        // 注册到微博客户端成功后，再处理启动时带回的数据
        if (mWeiboShareAPI.registerApp()) {
            // handleWeiboResponse returns true only when the intent carried a Weibo response and
            // onResponse was called.
            boolean restOrInit = mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
            System.out.println(restOrInit);
        }
        // Runs whether or not registerApp succeeded, so the fields are always filled before
        // onResume uses them.
        init();
    }

    private void init() {
        try {
            Bundle extras = getIntent().getExtras();
            // A ShareParam takes priority; its text is built by getText from the media name and
            // the episode name instead of being read from the extras.
            shareParam = extras.getParcelable(BUNDLE_SHARE_PARAM);
            if (shareParam!=null){
                text = getText(this, shareParam.getMediaName(), shareParam.getEpisodeName());
                url = shareParam.getVideoUrl();
                aword = shareParam.getAword();
            }else {
                text = extras.getString(BUNDLE_TEXT);
                url = extras.getString(BUNDLE_URL);
                aword = extras.getString(BUNDLE_AWORD);
            }
            mIsAd = extras.getBoolean(BUNDLE_IS_AD);
        } catch (Exception e) {
            FSLogcat.e(TAG, "getIntentData error:" + e);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            shareToWeiBo();
            isFirst = false;
        } else {
            //如果分享之后再回到该页面，则finish当前页面避免重复调用分享
            finish();
        }
    }

    private void shareToWeiBo() {
        // Only logs; the share still goes ahead with empty fields.
        if ((TextUtils.isEmpty(text) && TextUtils.isEmpty(url))) {
            FSLogcat.e(TAG, "ShareToWeiBo shareParam is null!");
        }
        // When the installed client does not support the API, only a toast is shown and nothing is
        // sent or reported.
        if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
            sendToWeiBo();
            // The share report is sent only for the ShareParam path and only for a logged-in user,
            // right after the request is handed to Weibo.
            if (shareParam!=null&& FSUser.getInstance().isLogin()){
                FSReporter.getInstance().report(FSReporter.Type.WJ_SHARE_REPORT, WJReportUtils.createWJReportParams(shareParam,"sina"));
            }
        } else {
            Toast.makeText(this, R.string.weibosdk_not_support_api_hint,
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void sendToWeiBo() {
        IWeiboShareAPI weiboShareAPI = mWeiboShareAPI;
        if (weiboShareAPI.isWeiboAppSupportAPI()) {
            int supportApi = weiboShareAPI.getWeiboAppSupportAPI();
            // For example, a supported-API value of 10350 takes the single-message path, which
            // sends the video alone.
            if (supportApi >= 10351) {
                sendMutiMessage();//分享多种
            } else {
                sendSigleMessage();//分享单个
            }
        }
    }

    /**
     * 当{@link IWeiboShareAPI#getWeiboAppSupportAPI()}
     * >= 10351 时，同时分享文字、图片和视频。
     * */
    private void sendMutiMessage() {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = getTextObj();
        // This is null when there is no usable share bitmap; the message then carries only text
        // and video.
        weiboMessage.imageObject = getImageObj();
        weiboMessage.mediaObject = getVideoObj();
        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        // 3. 发送请求消息到微博
        try {
            mWeiboShareAPI.sendRequest(this, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当{@link IWeiboShareAPI#getWeiboAppSupportAPI()}
     * < 10351 时，只分享视频这一条消息。
     */
    private void sendSigleMessage() {
        // 1. 初始化微博的分享消息
        WeiboMessage weiboMessage = new WeiboMessage();
        // Only the video object goes out here; text and image are not sent.
        weiboMessage.mediaObject = getVideoObj();
        // 2. 初始化从第三方到微博的消息请求
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;
        mWeiboShareAPI.sendRequest(this, request);
    }

    /**
     * 初始化TextObject
     */
    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        // The suffix is appended right after the caller's text with no separator.
        textObject.text = text + getDefaultText();
        return textObject;
    }

    private String getDefaultText() {
        ShareConstants.ShareAppType shareAppType = FSShare.getInstance().getShareAppType();
        // KUAIKAN gets its own suffix string; every other app type uses the shared one.
        if (shareAppType == ShareConstants.ShareAppType.KUAIKAN) {
            return getString(R.string.kk_weibo_share_default_text);
        } else {
            return getString(R.string.weibo_share_default_text);
        }
    }

    /**
     * 初始化 VideoObject，点击后打开分享的视频地址
     */
    private VideoObject getVideoObj() {
        VideoObject videoObject = new VideoObject();
        // A new GUID is generated on every call, so each request carries its own video identity.
        videoObject.identify = Utility.generateGUID();
        videoObject.title = "";
        videoObject.description = TextUtils.isEmpty(aword) ? "" : aword;
        // The thumbnail is always the bundled default drawable, not the shared bitmap.
        videoObject.setThumbImage(compressBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_template_still_default)));
        // Tapping the video in Weibo opens this URL, which comes from ShareParam.getVideoUrl or
        // the BUNDLE_URL extra.
        videoObject.actionUrl = url;
        videoObject.duration = 10;
        videoObject.defaultText = "Vedio 默认文案";
        return videoObject;
    }

    /**
     * 初始化 ImageObject
     */
    private ImageObject getImageObj() {
        // The bitmap is held by the FSShare singleton and set outside this activity.
        Bitmap shareBitmap = FSShare.getInstance().getmShareBitmap();

        Bitmap bitmap = compressBitmap(shareBitmap);

        // A recycled bitmap is treated the same as a missing one, so no image object is built.
        if (bitmap != null && !bitmap.isRecycled()) {
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(bitmap);
            return imageObject;
        } else {
            return null;
        }
    }

    /**
     * 将Bitmap以JPEG格式写入临时流，原图片不变
     *
     * @param bitmap 原图片
     * @return 原图片，为null时返回null
     */
    private Bitmap compressBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream output = null;

        int options = 85;

        try {
            output = new ByteArrayOutputStream();

            bitmap.compress(Bitmap.CompressFormat.JPEG, options, output);

            // The same Bitmap instance is returned on success and on failure, so callers always
            // get their input back.
            return bitmap;
        } catch (Exception e) {
            FSLogcat.e("Weibo.BaseMediaObject", "put thumb failed");
            return bitmap;
        } finally {
            // Closed in finally so the stream is released on both the success and the exception
            // path.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
        // 来接收微博客户端返回的数据；执行成功，返回 true，并调用
        // {@link IWeiboHandler.Response#onResponse(BaseResponse)}；失败返回 false，不调用上述回调
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }
    @Override
    public void onResponse(BaseResponse baseResp) {
        boolean isSuccess = false;
        // 0 means success, 1 cancelled, 2 failed with the client's errMsg appended; any other code
        // shows no toast, leaves isSuccess false, and still finishes.
        switch (baseResp.errCode) {
            case 0:
                isSuccess = true;
                Toast.makeText(this, R.string.weibosdk_toast_share_success, Toast.LENGTH_LONG).show();
                break;
            case 1:
                Toast.makeText(this, R.string.weibosdk_toast_share_canceled, Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(this, getString(R.string.weibosdk_toast_share_failed) + "Error Message: " + baseResp.errMsg, Toast.LENGTH_LONG).show();
                break;
        }
        if (mIsAd) {
            // Subscribers to ADShareResult learn whether an ad share succeeded; this is true only
            // for error code 0.
            EventBus.getDefault().post(new ADShareResult(isSuccess));
            FSLogcat.d(TAG, "onResponse--------isad");
        }
        // Finishing here on every response keeps onResume from running a second share.
        finish();
    }

    private String getText(Context context, String mediaName, String episodeName) {
        String text = null;
        try {
            ShareConstants.ShareAppType shareAppType = FSShare.getInstance().getShareAppType();
            String hintText;
            if (shareAppType == ShareConstants.ShareAppType.KUAIKAN) {
                hintText = context.getResources().getString(R.string.kk_weibo_share_hint_content);
            } else {
                hintText = context.getResources().getString(R.string.weibo_share_hint_content);
            }
            // mediaName fills the first placeholder and episodeName the second; if loading or
            // formatting fails, the caught exception leaves the result null.
            text = String.format(hintText, mediaName, episodeName);
        } catch (Exception e) {
            FSLogcat.e(TAG, "getHintText() error:" + e);
        }
        return text;
    }
}
