/*
 * Asks the server whether the signed-in user may play a media item and reports the outcome through
 * an OnCheckOutResult listener. Both overloads first check the logged-in user locally, then send
 * user_id, token, type, a media key and ctime through FSDas, and turn the asynchronous success or
 * failure into one onSuccess or onError call. Both store the caller's listener in one static
 * field, which the network callbacks read when the response arrives. The infohash overload
 * verifies an MD5 signature over the response before trusting canwatch. The eid overload acts on
 * canwatch directly.
 */
package com.obrilor.video.utils;

import android.text.TextUtils;

import com.obrilor.common.config.FSApp;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSVipCheckAuthEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.user.UserConstants;
import com.obrilor.common.user.UserException;
import com.obrilor.newhttp.FSHttpParams;

public class PlayAuthCheckUtil {
    private static final String TAG = "PlayAuthCheckUtil";
    /**
     * Result codes passed as the first argument of OnCheckOutResult.onError; callers compare
     * against these exact strings, so changing a value changes how every caller branches.
     */
    public static String SHORT_WATCH_ERROR = "100008";// 短视屏鉴权错误码
    public static String SHOW_ERROR = "100005";// 真实鉴权错误码
    public static String PARAM_ERROR = "100004"; // 参数错误码
    public static String LOGIN_ERROR = "100001";// 登录未鉴权错误码
    public static String USER_ERROR = "100006";// 用户名错误错误码
    public static String ACCOUNT_ERROR = "100007";// 用户名校验错误
    public static String AUTH_ERROR = "100002"; // 转义未鉴权错误码
    public static String OTHER_ERROR = "100003"; // 其他错误码
    public static String PLAY_FEE = "1001";
    public static String DEFINITION_ERROR = "100009"; //清晰度鉴权错误
    public static String MEDIA_OFF_LINE ="1000010";//媒资离线

    //免流鉴权
    public static String FREE_FLOW_NO_PERMISSION="1000011";
    public static String FREE_FLOW_NO_DATA="1000012";
    public static String FREE_FLOW_OUTOF_FLOW="1000013";

    /**
     * Message texts passed as the second argument of onError alongside the codes above.
     */
    public static String AUTH_DISALLOWED = "签名验证失败";
    public static String NOT_LOGIN = "用户未登录";
    public static String PARAM_NULL = "参数为空";
    public static String NONE_AUTH = "无关看权限";
    /**
     * Appended last to the string hashed in the infohash overload, so any change to it changes
     * every computed signature and comparisons with retsign stop matching.
     */
    private static String mSecretKey = "YOUR_SECRET_KEY";
    /**
     * Holds the listener of the most recent call; the anonymous FSHandler callbacks read this
     * field, not their own parameter, when they deliver the result.
     */
    private static OnCheckOutResult mOnCheckOutResult;

    /**
     * Each path through either overload ends in at most one call on this listener.
     */
    public interface OnCheckOutResult {
        void onSuccess();
        void onError(String errorCode, String message);
    }

    /**
     * 鉴权播放
     *
     * @param mediaType 媒体类型
     * @param infohash  媒体组合标识
     * @param isDnf 是否清晰度判断
     * @param onCheckOutResult 是否成功回调
     */
    public static void checkOutAuthPlay(final String mediaType, final String infohash, final boolean isDnf, final OnCheckOutResult onCheckOutResult) {
        // Stored before validation so that even the parameter error below reaches this listener; a
        // null listener would throw here on the first error path.
        mOnCheckOutResult = onCheckOutResult;
        if (TextUtils.isEmpty(mediaType) || TextUtils.isEmpty(infohash)) {
            mOnCheckOutResult.onError(PARAM_ERROR, PARAM_NULL);
            return;
        }
        FSHttpParams params = FSHttpParams.newParams();
        // Without user info no request is sent; isDnf selects DEFINITION_ERROR with an empty
        // message, otherwise LOGIN_ERROR.
        if (FSUser.getInstance().getUserInfo() == null) {
            if (isDnf) {
                mOnCheckOutResult.onError(DEFINITION_ERROR, "");
            } else {
                mOnCheckOutResult.onError(LOGIN_ERROR, NOT_LOGIN);
            }
            return;
        }
        params.put("user_id", FSUser.getInstance().getUserInfo().getUser_id());
        params.put("token", FSUser.getInstance().getUserInfo().getToken());
        params.put("type", mediaType);
        params.put("infohash", infohash);
        // Seconds since the epoch as text, e.g. 1700000000123 ms becomes "1700000000".
        params.put("ctime", "" + System.currentTimeMillis() / 1000);
        try {
            // The request completes later through the handler; the catch below only covers an
            // FSDasException thrown while issuing the request.
            FSDas.getInstance().get(FSDasReq.VIP_CHECK_PLAY_AUTH, params,
                    new FSHandler() {
                        @Override
                        public void onSuccess(SResp resp) {
                            FSVipCheckAuthEntity mRespEntity = (FSVipCheckAuthEntity) resp.getEntity();
                            String retsign = mRespEntity.getRetsign();
                            String dasString;
                            // User info is read again because it can change between sending and
                            // receiving; without it the signed string simply omits user_id.
                            if (FSUser.getInstance().getUserInfo() != null) {
                                dasString = FSUser.getInstance().getUserInfo().getUser_id()
                                        + FSApp.getInstance().getType()
                                        + mRespEntity.getData().getCanwatch()
                                        + infohash
                                        + mRespEntity.getRettime()
                                        + mSecretKey;
                            }else{
                                dasString = FSApp.getInstance().getType()
                                        + mRespEntity.getData().getCanwatch()
                                        + infohash
                                        + mRespEntity.getRettime()
                                        + mSecretKey;
                            }
                            String encrypt;
                            try {
                                // Hashes the concatenation, e.g. user "u1", type "a", canwatch 1,
                                // infohash "h", rettime "t" gives "u1a1ht" plus the key, then
                                // compares the digest with retsign; only a match lets canwatch
                                // decide the result.
                                encrypt = UserConstants.encrypt(dasString, "MD5");
                                if (UserConstants.compareSign(encrypt,
                                        retsign)) {
                                    // canwatch 1 is the only value that grants playback; any other
                                    // value is reported as an error whose code depends on isDnf.
                                    if (mRespEntity.getData().getCanwatch() == 1) {
                                        mOnCheckOutResult.onSuccess();
                                    } else {
                                        if (isDnf) {
                                            mOnCheckOutResult.onError(DEFINITION_ERROR, NONE_AUTH);
                                        } else {
                                            mOnCheckOutResult.onError(SHOW_ERROR, "");
                                        }
                                    }
                                } else {
                                    // A signature mismatch is reported as AUTH_ERROR even if
                                    // canwatch says 1.
                                    mOnCheckOutResult.onError(AUTH_ERROR, NONE_AUTH);
                                }
                            } catch (UserException e) {
                                e.printStackTrace();
                                mOnCheckOutResult.onError(OTHER_ERROR, e.getMessage());
                            }
                        }

                        @Override
                        public void onFailed(EResp resp) {
                            // With isDnf every server failure collapses to DEFINITION_ERROR;
                            // otherwise the known server codes 407, 1416, 1015 and 1001 map to
                            // their own result codes and all others to OTHER_ERROR.
                            if (!isDnf) {
                                if (resp.getErrCode() == 407) {
                                    mOnCheckOutResult.onError(SHOW_ERROR, resp.getErrMsg());
                                } else if (resp.getErrCode() == 1416) {
                                    mOnCheckOutResult.onError(USER_ERROR, resp.getErrMsg());
                                } else if (resp.getErrCode() == 1015) {
                                    mOnCheckOutResult.onError(ACCOUNT_ERROR, resp.getErrMsg());
                                } else if (resp.getErrCode() == 1001) {
                                    mOnCheckOutResult.onError(PLAY_FEE, resp.getErrMsg());
                                } else {
                                    mOnCheckOutResult.onError(OTHER_ERROR, resp.getErrMsg());
                                }
                            }else{
                                mOnCheckOutResult.onError(DEFINITION_ERROR, resp.getErrMsg());
                            }
                            // Logged after the listener has been called, so the log line appears
                            // even if the listener starts new work.
                            FSLogcat.e(TAG, " request vip check request cause error -->ErrMsg:" + resp.getErrMsg());
                        }
                    });
        } catch (FSDasException e) {
            mOnCheckOutResult.onError(OTHER_ERROR, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 鉴权播放
     *
     * @param mediaType        媒资类型
     * @param eid              群id/短视频id/多集ep id
     * @param onCheckOutResult 是否成功回调
     */
    public static void checkOutAuthPlay(final String mediaType, final String eid, final OnCheckOutResult onCheckOutResult) {
        // Unlike the other overload, mediaType and eid are not checked for emptiness and no isDnf
        // distinction exists.
        mOnCheckOutResult = onCheckOutResult;
        FSHttpParams params = FSHttpParams.newParams();
        if (FSUser.getInstance().getUserInfo() == null) {
            mOnCheckOutResult.onError(LOGIN_ERROR, NOT_LOGIN);
            return;
        }
        params.put("user_id", FSUser.getInstance().getUserInfo().getUser_id());
        params.put("token", FSUser.getInstance().getUserInfo().getToken());
        params.put("type", mediaType);
        params.put("eid", eid);
        // The item is identified by eid here, so infohash is sent as an empty value.
        params.put("infohash", "");
        params.put("ctime", "" + System.currentTimeMillis() / 1000);
        try {
            FSDas.getInstance().get(FSDasReq.VIP_CHECK_PLAY_AUTH, params,
                    new FSHandler() {
                        @Override
                        public void onSuccess(SResp resp) {
                            FSVipCheckAuthEntity mRespEntity = (FSVipCheckAuthEntity) resp.getEntity();

                            // No signature is checked in this overload; canwatch 1 succeeds, 0
                            // reports PLAY_FEE, and any other value produces no callback at all.
                            if (mRespEntity.getData().getCanwatch() == 1) {
                                mOnCheckOutResult.onSuccess();
                            } else if (mRespEntity.getData().getCanwatch() == 0) {
                                mOnCheckOutResult.onError(PLAY_FEE, "需要鉴权");
                            }

                        }

                        @Override
                        public void onFailed(EResp resp) {
                            // Only server code 1001 is distinguished; it maps to PLAY_FEE, the
                            // same code used when canwatch is 0.
                            if (resp.getErrCode() == 1001) {
                                mOnCheckOutResult.onError(PLAY_FEE, resp.getErrMsg());
                            } else {
                                mOnCheckOutResult.onError(OTHER_ERROR, resp.getErrMsg());
                            }
                            FSLogcat.e(TAG, " request vip check request cause error -->ErrMsg:" + resp.getErrMsg());
                        }
                    });
        } catch (FSDasException e) {
            mOnCheckOutResult.onError(OTHER_ERROR, e.getMessage());
            e.printStackTrace();
        }
    }
}
