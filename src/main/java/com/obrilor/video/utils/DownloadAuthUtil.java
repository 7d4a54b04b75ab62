/*
 * Decides whether an episode may be downloaded, reporting the outcome through an
 * OnDownloadCheckResult. After checking its arguments, it requests the episode's MP4 list, picks
 * the entry matching the requested code, and verifies that entry's signature with an MD5
 * comparison. Free entries succeed at once, while VIP entries are passed to PlayAuthCheckUtil for
 * a playback-rights check. The listener and the selected entry are held in static fields, so each
 * call replaces the state of any earlier call still waiting for its response.
 */
package com.obrilor.video.utils;

import android.text.TextUtils;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSEpisodePlayEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.user.UserConstants;
import com.obrilor.common.user.UserException;
import com.obrilor.newhttp.FSHttpParams;

import java.util.List;

public class DownloadAuthUtil {
    private static final String TAG = "DownloadAuthUtil";
    public static final int ERROR_AUTH_REQUEST_PARAM = 110;
    public static final int ERROR_AUTH_ERROR = 407;
    /**
     * Static, so a second call made before the first response arrives redirects the first call's
     * results to the newer listener.
     */
    private static OnDownloadCheckResult mOnDownloadCheckResult;
    private static FSBaseEntity.Play selectedPlay = null;

    /**
     * The listener is used without a null check on every path, so callers must pass a non-null
     * one. A missing id, code or from is reported as ERROR_AUTH_REQUEST_PARAM before any request
     * is made.
     */
    public static void checkOutDownloadPlay(final String from, String id, final String code, OnDownloadCheckResult onDownloadCheckResult) {
        mOnDownloadCheckResult = onDownloadCheckResult;
        selectedPlay = null;
        if(TextUtils.isEmpty(id)){
            mOnDownloadCheckResult.onNoDownloadInfo(ERROR_AUTH_REQUEST_PARAM);
            return;
        }
        if(TextUtils.isEmpty(code)){
            mOnDownloadCheckResult.onNoDownloadInfo(ERROR_AUTH_REQUEST_PARAM);
            return;
        }
        if(TextUtils.isEmpty(from)){
            mOnDownloadCheckResult.onNoDownloadInfo(ERROR_AUTH_REQUEST_PARAM);
            return;
        }
        FSHttpParams params = FSHttpParams.newParams();
        // user_id and token are sent only when a user is logged in. An anonymous request carries
        // just id and ctime.
        if(FSUser.getInstance().getUserInfo() != null) {
            params.put("user_id", FSUser.getInstance().getUserInfo().getUser_id());
            params.put("token", FSUser.getInstance().getUserInfo().getToken());
        }
        params.put("id", id);
        // ctime is in whole seconds. For example, 1700000000123 ms becomes "1700000000".
        params.put("ctime", (System.currentTimeMillis() / 1000) + "");
        try {
            FSDas.getInstance().get(FSDasReq.PM_DOWNLOAD_PLAY, params, new FSHandler() {
                @Override
                public void onSuccess(SResp resp) {
                    FSEpisodePlayEntity fsEpisodePlayEntity = (FSEpisodePlayEntity) resp.getEntity();
                    List<FSBaseEntity.Play> playList = fsEpisodePlayEntity.getMp4();
                    if (playList != null) {
                        // The loop does not stop at the first match, so if several entries share
                        // the code, the last one wins.
                        for (int i = 0; i < playList.size(); i++) {
                            if(TextUtils.equals(playList.get(i).getCode(), code)){
                                selectedPlay = playList.get(i);
                            }
                        }
                        // If no entry matches the code, the first entry is used instead. Only an
                        // empty list is reported as code 404.
                        if(selectedPlay == null){
                            if(playList.size() == 0){
                                mOnDownloadCheckResult.onNoDownloadInfo(404);
                                return;
                            }else {
                                selectedPlay = playList.get(0);
                            }
                        }
                        // The signature input joins the chosen entry's infohash, isvip and vf with
                        // the response's rettime, in that order. Its MD5 must match the entry's sf
                        // field.
                        final String md5Token = selectedPlay.getInfohash() + selectedPlay.getIsvip() + selectedPlay.getVf() + fsEpisodePlayEntity.getRettime();
                        try {
                            String md5TokenStr = UserConstants.encrypt(md5Token, "MD5");
                            if (UserConstants.compareSign(md5TokenStr, selectedPlay.getSf())) {
                                // An isvip of 0 needs no further check. Any other value is sent to
                                // PlayAuthCheckUtil, whose result is mapped to onSuccess or
                                // onError.
                                if (selectedPlay.getIsvip() == 0) {
                                    mOnDownloadCheckResult.onSuccess();
                                } else {
                                    PlayAuthCheckUtil.checkOutAuthPlay(from, selectedPlay.getInfohash(), false, new PlayAuthCheckUtil.OnCheckOutResult() {
                                        @Override
                                        public void onSuccess() {
                                            mOnDownloadCheckResult.onSuccess();
                                        }

                                        @Override
                                        public void onError(String from, String error) {
                                            mOnDownloadCheckResult.onError();
                                        }
                                    });
                                }
                            } else {
                                mOnDownloadCheckResult.onNoDownloadInfo(103);
                            }
                        } catch (UserException e) {
                            e.printStackTrace();
                            mOnDownloadCheckResult.onNoDownloadInfo(103);
                        }
                    } else {
                        mOnDownloadCheckResult.onNoDownloadInfo(404);
                    }
                }

                @Override
                public void onFailed(EResp resp) {
                    // The server's retCode is compared with ERROR_AUTH_ERROR. Other failures
                    // forward errCode, which is a separate field.
                    if (resp.getRetCode() == ERROR_AUTH_ERROR) {
                        mOnDownloadCheckResult.onError();
                    } else {
                        mOnDownloadCheckResult.onNoDownloadInfo(resp.getErrCode());
                    }
                }
            });
        } catch (FSDasException e) {
            // Raised when the request cannot be issued. It is reported with the same code 103 used
            // for a signature mismatch.
            mOnDownloadCheckResult.onNoDownloadInfo(103);
            e.printStackTrace();
        }
    }

    public interface OnDownloadCheckResult {
        void onSuccess();
        void onNoDownloadInfo(int errorCode);
        void onError();
    }
}
