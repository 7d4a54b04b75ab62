/*
 * Runs a share-for-VIP flow against FSDas: fetchVipTicket sends a promotion code and, when the
 * reply lists a ticket, passes the first one to exchangeVip. On successful redemption, exchangeVip
 * re-verifies VIP status and, if confirmed, raises the static refreshMedia flag read through
 * isRefreshMedia. Both requests require a logged-in user with user info and send user_id, token,
 * the code and ctime. Failures surface as toasts through handleError, or as a dialog after the
 * ticket is copied to the clipboard. The report helpers send click and result events through
 * FSReporter.
 */
package com.obrilor.video.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSUserInfoEntity;
import com.obrilor.common.entity.FSVipTicketEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.user.UserException;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.utils.ToastUtils;

/**
 * 分享领取vip ticket管理类。
 */
public class Share4VIP {

    /**
     * 分享领取VIP ticket
     */
    public static void fetchVipTicket(final Activity mActivity,final String code) {
        // Without a login or user info, nothing is sent and neither a report nor a toast follows.
        if (!FSUser.getInstance().isLogin() || FSUser.getInstance().getUserInfo() == null) {
            return;
        }
        FSHttpParams params = FSHttpParams.newParams();
        String token = FSUser.getInstance().getUserInfo().getToken();
        params.put("user_id", FSUser.getInstance().getUserInfo().getUser_id());
        params.put("token", token);
        params.put("code", code);
        // ctime is in epoch seconds; integer division truncates, so 1234567 ms becomes "1234".
        params.put("ctime", String.valueOf(System.currentTimeMillis() / 1000));
        try {
            FSDas.getInstance().get(FSDasReq.PVIP_GET_PROMOTE_TICKET, params,
                    new FSHandler() {
                        @Override
                        public void onSuccess(SResp sresp) {
                            FSVipTicketEntity vipTicketEntity = (FSVipTicketEntity) sresp.getEntity();
                            if (vipTicketEntity != null && !CollectionUtils.isEmpty(vipTicketEntity.getTicket_list())) {
                                // Only the first ticket is redeemed; an empty ticket skips the
                                // exchange, but the success report below still runs.
                                String ticket = vipTicketEntity.getTicket_list().get(0);
                                if (!TextUtils.isEmpty(ticket)) {
                                    Share4VIP.exchangeVip(mActivity,ticket);
                                }
                            }
                            // Result "200" is reported whether or not a ticket was found; tp and
                            // num are both "1".
                            shareResultReport(code, "1", "1", "200");
                        }

                        @Override
                        public void onFailed(EResp eresp) {
                            // The server return code is reported as the result before it is mapped
                            // to a toast.
                            shareResultReport(code, "1", "1", String.valueOf(eresp.getRetCode()));
                            handleError(eresp.getRetCode());
                        }
                    });
        } catch (FSDasException e) {
            // An exception thrown while issuing the request is only printed, with no report or
            // toast.
            e.printStackTrace();
        }
    }

    /**
     * 兑换VIP
     *
     * @param serviceTicket vip ticket
     */
    public static void exchangeVip(final Activity mActivity,final String serviceTicket) {
        if (!FSUser.getInstance().isLogin() || FSUser.getInstance().getUserInfo() == null) {
            return;
        }
        FSHttpParams params = FSHttpParams.newParams();
        String token = FSUser.getInstance().getUserInfo().getToken();
        params.put("user_id", FSUser.getInstance().getUserInfo().getUser_id());
        params.put("token", token);
        params.put("code", serviceTicket);
        params.put("ctime", String.valueOf(System.currentTimeMillis() / 1000));

        // Captured before the exchange request; it is used only in the log line after
        // verification.
        final boolean isVipBefore = FSUser.getInstance().isVip();
        try {
            FSDas.getInstance().get(FSDasReq.PVIP_EXCHANGE_SERVICE_TICKET, params,
                    new FSHandler() {
                        @Override
                        public void onSuccess(SResp sresp) {
                            ToastUtils.show(R.string.get_vip_success);
                            try {
                                // User info is read again when the callback runs, and verifyVip is
                                // called with the current user id and token.
                                FSUserInfoEntity entity = FSUser.getInstance().getUserInfo();
                                FSUser.getInstance().verifyVip(entity.getUser_id(), entity.getToken(), new FSUser.VipCallBack() {
                                    @Override
                                    public boolean isDestroy() {
                                        return false;
                                    }

                                    @Override
                                    public void onSuccess(boolean isVip) {
                                        FSLogcat.d(TAG, "onSuccess--------isVipBefore=" + isVipBefore + "  isVip=" + isVip);
                                        if (isVip) {
                                            // Only a confirmed VIP sets the flag; a false result
                                            // or an exception leaves it unchanged.
                                            setRefreshMedia(true);
                                        }
                                    }

                                    @Override
                                    public void onException(UserException exception) {

                                    }
                                });
                            } catch (UserException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(EResp eresp) {
                            // The ticket is copied to the clipboard before the failure dialog is
                            // shown, so it stays available after the exchange fails.
                            copyText(mActivity,serviceTicket);
                            new AlertDialog.Builder(mActivity)
                                    .setMessage(R.string.exchange_vip_fail_tips)
                                    .setNegativeButton(com.obrilor.live.R.string.ok, null)
                                    .create()
                                    .show();
                        }
                    });
        } catch (FSDasException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps known return codes to toast messages. Code 121 means the activity does not exist, 122
     * that it has not started, 123 and 1601 that it is offline, and 124 that the coupon was
     * already claimed. Any other code leaves tips empty, so no toast appears.
     */
    public static void handleError(int code) {
        String tips = "";
        switch (code) {
            case 121:/*活动不存在*/
                tips = "活动不存在！";
                break;
            case 122:/*活动还未开始*/
                tips = "活动还未开始！";
                break;
            case 123: /*活动已下线*/
            case 1601:
                tips = "活动已下线！";
                break;
            case 124:/*您已领取过优惠券*/
                tips = "您已领取过优惠券！";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(tips)) {
            ToastUtils.show(tips);
        }
    }

    public static void copyText(Context context, String text) {
        // Nothing is copied for empty text or a null context.
        if (TextUtils.isEmpty(text) || context == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // "text" is only the clip's label; the clip carries the given text as plain text.
            ClipData mClipData = ClipData.newPlainText("text", text);
            cm.setPrimaryClip(mClipData);
        }
    }

    /**
     * 发送分享点击行为 上报行为：由人点击分享到某个平台的按钮时上报一次
     */
    public static void shareClickReport(String etVal,String eiVal) {
        // Skipped when etVal is empty. Login state is sent as "1" or "0", followed by an empty
        // field.
        if (TextUtils.isEmpty(etVal)){
            return;
        }
        FSReporter.getInstance().reportEvent("share", etVal,
                eiVal,
                FSUser.getInstance().isLogin() ? "1" : "0", "");
    }

    /**
     * 领取结果
     */
    public static void shareResultReport(String aid, String tp, String num, String rst){
        // Skipped when aid is empty, so a fetchVipTicket call with an empty code still sends its
        // request but reports nothing.
        if (TextUtils.isEmpty(aid)){
            return;
        }
        FSReporter.getInstance().reportEvent4("get", aid, tp, num, rst);
    }

    /**
     * @return 是否刷新媒资页面
     */
    public static boolean isRefreshMedia() {
        return refreshMedia;
    }

    /**
     * 设置是否刷新媒资页
     *
     * @param refreshMedia 是否刷新媒资页
     */
    public static void setRefreshMedia(boolean refreshMedia) {
        Share4VIP.refreshMedia = refreshMedia;
    }

    /**
     * A process-wide flag, false until a VIP exchange is verified; only setRefreshMedia changes
     * it.
     */
    private static boolean refreshMedia = false;
    private static final String TAG = "Share4VIP";
}
