/*
 * Builds the request parameters for a WJ share report from a ShareParam and the name of the app it
 * was shared to.
 */
package com.obrilor.share;

import android.text.TextUtils;

import com.obrilor.common.das.FSDas;
import com.obrilor.newhttp.FSHttpParams;

public class WJReportUtils {
    /**
     * shareParam and its shareType must be non-null, because switching on a null enum throws
     * NullPointerException. mid, url and app_name are added only when non-empty, so a share
     * without an id sends mtype, url, app_name and the FSDas public parameters merged in at the
     * end.
     */
    public static FSHttpParams createWJReportParams(ShareParam shareParam, String type){
        FSHttpParams params = FSHttpParams.newParams();
        ShareParam.ShareType shareType = shareParam.getShareType();
        switch (shareType){
            case Media:
                params.put("mtype", "media");
                break;
            case Video:
                params.put("mtype", "video");
                break;
            case Topic:
                params.put("mtype", "topic");
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(shareParam.getId())){
            params.put("mid", shareParam.getId());
        }
        if (!TextUtils.isEmpty(shareParam.getVideoUrl())){
            params.put("url", shareParam.getVideoUrl());
        }
        if (!TextUtils.isEmpty(type)){
            params.put("app_name", type);
        }
        params.mergeToEndRemoveSame(FSDas.getInstance().getWJPublicParams());
        return params;
    }
}
