/*
 * Sends a ShareParam to QQ chat or to Qzone through the Tencent API held by FSShare, and for
 * logged-in users files a WJ share report tagged "qq". Both paths build a Bundle from the same
 * fields. They differ only in that Qzone takes the poster image as a one-element list and gets no
 * appName.
 */
package com.obrilor.share.bll;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.user.FSUser;
import com.obrilor.share.FSShare;
import com.obrilor.share.ShareParam;
import com.obrilor.share.WJReportUtils;
import com.obrilor.share.ui.FSShareView;

import java.util.ArrayList;

public class FSShareQQ implements FSShareView.IshareViewItemClick {
    private static String TAG = FSShareQQ.class.getSimpleName();
    /**
     * Must be an Activity. Both share calls cast it, and a non-Activity context throws
     * ClassCastException, which is caught and logged.
     */
    private Context mContext = null;

    public FSShareQQ(Context context) {
        mContext = context;
    }

    @Override
    public void clickShareViewItem(ShareParam shareParam, FSShareView.PlatFormType type) {
        if (type == FSShareView.PlatFormType.QQ) {
            shareToQQ(shareParam);
        } else {
            shareToQzone(shareParam);
        }
    }

    private void shareToQQ(ShareParam shareParam) {
        if (shareParam == null) {
            FSLogcat.e(TAG, "shareToQQ() shareParam is null!");
            return;
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        // The title is mediaName followed directly by episodeName. Java string concatenation turns
        // a null part into the text "null".
        params.putString("title", shareParam.getMediaName()
                + shareParam.getEpisodeName());
        params.putString("summary", shareParam.getAword());
        params.putString("targetUrl", shareParam.getVideoUrl());
        params.putString("imageUrl", shareParam.getPostImage());
        String exExclusiveInfo = "StarPlayer";
        params.putString("appName", exExclusiveInfo);
        try {
            FSShare.getInstance().getTencentAPI().shareToQQ((Activity) mContext, params,
                    FSShare.getInstance().getTencentIUiListener());
            // The report is sent only if shareToQQ returned without throwing; any exception skips
            // it and is only logged.
            if (FSUser.getInstance().isLogin()){
                FSReporter.getInstance().report(FSReporter.Type.WJ_SHARE_REPORT,
                        WJReportUtils.createWJReportParams(shareParam, "qq"));
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, "shareToQQ error:" + e);
        }
    }

    private void shareToQzone(ShareParam shareParam) {
        if (shareParam == null) {
            FSLogcat.e(TAG, "shareToQzone() shareParam is null!");
            return;
        }
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareParam.getMediaName()
                + shareParam.getEpisodeName());
        params.putString("summary", shareParam.getAword());
        params.putString("targetUrl", shareParam.getVideoUrl());
        // Qzone takes imageUrl as a string list, so the single poster URL is wrapped in one.
        ArrayList<String> imgUrlList = new ArrayList<String>();
        imgUrlList.add(shareParam.getPostImage());
        params.putStringArrayList("imageUrl", imgUrlList);
        try {
            FSShare.getInstance().getTencentAPI().shareToQzone((Activity) mContext,
                    params, FSShare.getInstance().getTencentIUiListener());
            if (FSUser.getInstance().isLogin()){
                FSReporter.getInstance().report(FSReporter.Type.WJ_SHARE_REPORT,
                        WJReportUtils.createWJReportParams(shareParam, "qq"));
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, "shareToQzone error:" + e);
        }
    }
}
