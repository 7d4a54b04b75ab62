/*
 * Share actions for video blocks, driven through the FSShare singleton. init must run first: it
 * sets up FSShare and keeps it as an FSShareImpl, whose share param every click handler reads.
 * initShareData fills share data for one video and its cover bitmap and records where the share
 * view sits. Each platform click returns early when there is no share param. Otherwise it hands
 * the param to that platform's share helper or activity, then reports the click. Separate checks
 * report whether the WeChat, QQ and Weibo apps are present.
 */
package com.obrilor.video.widget.block;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.utils.Utils;
import com.obrilor.playview.business.ShareDataBuildHelper;
import com.obrilor.share.FSShare;
import com.obrilor.share.FSShareImpl;
import com.obrilor.share.ShareConstants;
import com.obrilor.share.ShareParam;
import com.obrilor.share.ShareReportUtils;
import com.obrilor.share.bll.FSShareQQ;
import com.obrilor.share.bll.FSShareWeiXin;
import com.obrilor.share.ui.FSShareView;
import com.obrilor.share.ui.WeiBoShareAcitivity;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class BlockShareUtils {
    public static final String TAG = "BlockShareUtils";
    private static FSShareImpl mFsShareImpl;

    public static void init(Context context) {
        FSShare.getInstance().init(context, ShareConstants.ShareAppType.APHONE);
        // The instance is kept as the implementation type because the share param getter lives
        // there; getShareParam fails while this field is still unset.
        mFsShareImpl = (FSShareImpl) FSShare.getInstance();
    }

    public static void initShareData(Context context, VMISVideoInfo video, ImageView imageCover, FSShareView.ShareViewPlaceType mShareViewPlaceType) {
        // A null video returns at once and leaves any earlier share data in place.
        if (video == null) return;
        ShareDataBuildHelper shareDataBuildHelper = new ShareDataBuildHelper(context);
        // The cover is taken as a bitmap from whatever the image view shows at this moment.
        shareDataBuildHelper.initShareVMISVideo(video, Utils.getBitMapFromImageView(imageCover));
        FSShare.getInstance().setShareViewPlace(mShareViewPlaceType);
    }

    private static ShareParam getShareParam() {
        return mFsShareImpl.getmShareParam();
    }

    public static boolean isWeChatInstall() {
        IWXAPI iwxapi = FSShare.getInstance().getWeiXinAPI();
        return iwxapi != null && iwxapi.isWXAppInstalled();
    }

    public static boolean isQQInstall(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // getPackageInfo throws when the package is absent, which lands in the catch and
            // returns false.
            PackageInfo packageInfo = pm.getPackageInfo("com.tencent.mobileqq", 0);
            return packageInfo != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isWeiBoInstall() {
        IWeiboShareAPI api = FSShare.getInstance().getWeiBoAPI();
        return api != null && api.isWeiboAppInstalled();
    }

    public static void onWechatClick(Context context, boolean isFullScreen) {
        // Without a share param the click neither shares nor reports.
        if (getShareParam() == null) {
            return;
        }
        FSShareWeiXin weixinBll = new FSShareWeiXin(context);
        weixinBll.clickShareViewItem(getShareParam(), FSShareView.PlatFormType.WEIXIN);

        // The report is sent after the share starts. It carries a platform code, the share view
        // placement converted by ShareReportUtils, and the id of the shared item.
        BlockClickReportUtils.reportVideoBlockShareClick("qqhy", ShareReportUtils.getReportFromShareFromType(FSShare.getInstance().getShareViewPlace()), getShareParam().getId());
    }

    public static void onWechatTimelineClick(Context context, boolean isFullScreen) {
        if (getShareParam() == null) {
            return;
        }
        FSShareWeiXin weixinBll = new FSShareWeiXin(context);
        // Uses the same WeChat helper as the chat share; only the platform type differs.
        weixinBll.clickShareViewItem(getShareParam(), FSShareView.PlatFormType.WEIXIN_FRIEND_CIRCLE);

        BlockClickReportUtils.reportVideoBlockShareClick("pyq", ShareReportUtils.getReportFromShareFromType(FSShare.getInstance().getShareViewPlace()), getShareParam().getId());
    }

    public static void onQQClick(Context context, boolean isFullScreen) {
        if (getShareParam() == null) {
            return;
        }
        FSShareQQ qqBll = new FSShareQQ(context);
        qqBll.clickShareViewItem(getShareParam(), FSShareView.PlatFormType.QQ);

        BlockClickReportUtils.reportVideoBlockShareClick("qqhy", ShareReportUtils.getReportFromShareFromType(FSShare.getInstance().getShareViewPlace()), getShareParam().getId());
    }

    public static void onQzoneClick(Context context, boolean isFullScreen) {
        if (getShareParam() == null) {
            return;
        }
        FSShareQQ qqBll = new FSShareQQ(context);
        // Uses the same QQ helper as the QQ chat share, with the QQ_ZONE platform type.
        qqBll.clickShareViewItem(getShareParam(), FSShareView.PlatFormType.QQ_ZONE);

        BlockClickReportUtils.reportVideoBlockShareClick("qqkj", ShareReportUtils.getReportFromShareFromType(FSShare.getInstance().getShareViewPlace()), getShareParam().getId());
    }

    public static void onWeiboClick(Context context, boolean isFullScreen) {
        if (getShareParam() == null) {
            return;
        }

        // Weibo gets the share param through its own activity instead of a share helper.
        WeiBoShareAcitivity.startActivity(context, getShareParam());
        BlockClickReportUtils.reportVideoBlockShareClick("weibo", ShareReportUtils.getReportFromShareFromType(FSShare.getInstance().getShareViewPlace()), getShareParam().getId());
    }

}
