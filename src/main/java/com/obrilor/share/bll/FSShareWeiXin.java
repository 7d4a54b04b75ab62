/*
 * Shares a ShareParam to WeChat through the IWXAPI held by FSShare, using the bitmap FSShare holds
 * as the thumbnail. Video or Media content sent to WEIXIN goes out as a mini-program card whose
 * cover is fitted into 560×447. Everything else goes out as a video message with a 120×120
 * thumbnail, sent to a chat or to the timeline. Only the video-message path files a WJ share
 * report for logged-in users.
 */
package com.obrilor.share.bll;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.utils.Utils;
import com.obrilor.share.FSShare;
import com.obrilor.share.ShareParam;
import com.obrilor.share.WJReportUtils;
import com.obrilor.share.ui.FSShareView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;

public class FSShareWeiXin implements FSShareView.IshareViewItemClick {
    private static String TAG = FSShareWeiXin.class.getSimpleName();

    // 小程序分享变量
    private final int SHARE_MINI_PROGRAM_IMG_WIDTH = 560;
    private final int SHARE_MINI_PROGRAM_IMG_HEIGHT = 447;

    public FSShareWeiXin(Context context) {
    }

    @Override
    public void clickShareViewItem(ShareParam shareParam, FSShareView.PlatFormType type) {

        // A null shareParam, a null share bitmap or any other exception thrown by either path is
        // logged here, and the share is dropped.
        try {
            if (shareParam.getShareType() == ShareParam.ShareType.Video
                    || shareParam.getShareType() == ShareParam.ShareType.Media) {
                if (type == FSShareView.PlatFormType.WEIXIN) {
                    shareToWeiXinMiniAPP(shareParam, type);
                } else {
                    shareToWeiXin(shareParam, type);
                }
            } else {
                shareToWeiXin(shareParam, type);
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, "clickShareViewItem", e);
        }
    }

    /**
     * The card always goes to a chat session (WXSceneSession). Video uses the videoPage path with
     * vid=id and Media the mediaPage path with mid=id; for any other type, path stays unset.
     */
    private void shareToWeiXinMiniAPP(ShareParam shareParam, FSShareView.PlatFormType weiXinMiniAPP) {

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = shareParam.getVideoUrl(); // 兼容低版本的网页链接
        miniProgramObj.miniprogramType
                = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE; // 0, 正式版； 1,  测试版； 2, 体验版
        miniProgramObj.userName = "MINI_PROGRAM_ID";// "小程序原始ID";
        if (shareParam.getShareType() == ShareParam.ShareType.Video) {
            miniProgramObj.path = "/pages/videoPage/videoPage?vid=" + shareParam.getId();
        } else if (shareParam.getShareType() == ShareParam.ShareType.Media) {
            miniProgramObj.path = "/pages/mediaPage/mediaPage?eid=" + "&mid=" + shareParam.getId();
        }
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = shareParam.getMediaName();// 小程序标题
        msg.description = shareParam.getAword();// 小程序描述
        Bitmap compressBitmap = FSShare.getInstance().getmShareBitmap();// 小程序封面
        Matrix matrix = new Matrix();
        // Fits the bitmap inside 560×447 without cropping and centers it. A 1000×500 source gives
        // rx 0.56, ry 0.894 and rf 0.56, so the image becomes 560×280 with offsets d_x 0 and d_y
        // 83.5.
        float rx = (float) SHARE_MINI_PROGRAM_IMG_WIDTH / compressBitmap.getWidth(); // 宽缩放比例
        float ry = (float) SHARE_MINI_PROGRAM_IMG_HEIGHT / compressBitmap.getHeight(); // 高缩放比例
        float rf = Math.min(rx, ry); // 取最小比例优化，尽量缩放填充最大面积
        float d_x = (SHARE_MINI_PROGRAM_IMG_WIDTH
                - rf * compressBitmap.getWidth()) * 0.5f;
        float d_y = (SHARE_MINI_PROGRAM_IMG_HEIGHT
                - rf * compressBitmap.getHeight()) * 0.5f;
        matrix.setScale(rf, rf);
        matrix.postTranslate(d_x, d_y);

        Bitmap resultImg = Utils.createBitmapWithMatrix(
                    compressBitmap, "#FFFFFF", matrix,
                    SHARE_MINI_PROGRAM_IMG_WIDTH,
                    SHARE_MINI_PROGRAM_IMG_HEIGHT);
        msg.thumbData = bmpToByteArray(resultImg);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        FSShare.getInstance().getWeiXinAPI().sendReq(req);
    }

    private void shareToWeiXin(ShareParam shareParam, FSShareView.PlatFormType type) {
        if (shareParam == null) {
            FSLogcat.e(TAG, "shareToWeiXin() shareParam is null!");
            return;
        }
        FSLogcat.e(TAG, "shareToWeiXin !");
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = shareParam.getVideoUrl();
        if (!video.checkArgs()) {
            FSLogcat.e("shareToWeiXin  video is illegal!");
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = shareParam.getMediaName() + shareParam.getEpisodeName();
        msg.description = shareParam.getAword();
        Bitmap tempBitmap = FSShare.getInstance().getmShareBitmap();
        // createScaledBitmap ignores aspect ratio here, so a non-square source is stretched to
        // 120×120.
        Bitmap bmp = Bitmap.createScaledBitmap(tempBitmap, 120, 120, true);// 修改图片大小
        msg.thumbData = bmpToByteArray(bmp);
        // The size is counted in whole KB by integer division, so 33791 bytes counts as 32 and
        // passes, while 33792 bytes counts as 33 and aborts the share.
        int length = msg.thumbData == null ? 0 : msg.thumbData.length / 1024;
        if (length > 32) {// 缩略图不能大于32KB
            FSLogcat.e(TAG, "shareToWeiXin() the size of share iamge is too large!!!");
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("video");
        req.message = msg;
        IWXAPI weiXinAPI = FSShare.getInstance().getWeiXinAPI();
        if (weiXinAPI == null) {
            FSLogcat.e(TAG, "shareToWeiXin weiXinAPI is null!");
            return;
        }

        // Any type other than WEIXIN is treated as the timeline. There the scene is set only when
        // the installed WeChat reports an API level above the constant; otherwise req keeps its
        // default scene.
        boolean isWeiXinFriend = (type == FSShareView.PlatFormType.WEIXIN);
        if (isWeiXinFriend) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            // 微信版本需支持朋友圈接口
            if (weiXinAPI.getWXAppSupportAPI() > 553779201) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;// 支持朋友圈接口
            }
        }
        weiXinAPI.sendReq(req);
        // Reported right after sendReq whenever the user is logged in.
        if (FSUser.getInstance().isLogin()){
            FSReporter.getInstance().report(FSReporter.Type.WJ_SHARE_REPORT,
                    WJReportUtils.createWJReportParams(shareParam, "weixin"));
        }
    }

    /**
     * Tags a request with its kind followed by the current time in milliseconds, such as "video"
     * plus the millis value; a null type yields the millis alone.
     */
    public String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    // 图片转byte[]
    private byte[] bmpToByteArray(Bitmap bitmap) {
        if (bitmap == null) {
            FSLogcat.e(TAG, "bmpToByteArray bitmap is null !");
            return null;
        }
        // Encodes as JPEG at quality 50 in memory. A null bitmap returns null above, which leaves
        // thumbData null.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, output);
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Returns null when the bitmap is null or already at most size KB. Otherwise quality drops
     * from 100 in steps of 4 (96, 92, … 4) until the JPEG fits. If it still does not fit at 4, the
     * stream has just been reset at the break, so an empty array is returned.
     */
    public byte[] compressBitmap(Bitmap bitmap, float size) {
        float maxSize = size;
        if (bitmap == null || getSizeOfBitmap(bitmap) <= maxSize) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        int options = 100;

        // Loop until we get below target size or the quality is at 0.
        while ((baos.toByteArray().length / 1024.0f) > maxSize) {
            options -= 4;

            // Clear the stream so we can re-use it
            baos.reset();

            if (options <= 0) {
                // Can't reduce any more so just exit.
                break;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }

        return baos.toByteArray();
    }

    /**
     * Encodes at quality 100 and divides the byte count by 1024 as integers before widening, so
     * 2047 bytes reports 1.0.
     */
    public float getSizeOfBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray().length / 1024;
    }

}
