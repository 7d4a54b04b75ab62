/*
 * Handles the step where the user proves control of the account's stored phone before the flow
 * moves to password reset. initView shows a masked copy of the stored phone and enables the
 * get-code control only when one is shown. Tapping that control sends an SMS request for the full
 * stored phone; a 200 reply starts a 60-second countdown that keeps the control disabled and
 * relabels it each second. Tapping next sends the typed code for verification, and an "ok" reply
 * switches the host to the reset-password step and returns the code field and timer to their idle
 * state.
 */
package com.obrilor.video.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.common.config.FSApp;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSFetchCodeEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.user.FSUser;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.activity.YoungModeActivity;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.LoginCodeUtils;
import com.obrilor.video.utils.ToastUtils;

public class YoungModePhoneCodeFragment extends YoungModeBaseFragment {

    @BindView(R.id.phone_number)
    TextView mPhoneNumber;

    @BindView(R.id.phone_code)
    EditText mPhoneCode;

    @BindView(R.id.get_code)
    TextView mGetCode;

    @BindView(R.id.next)
    Button mNext;
    /**
     * Created by initTimer on the first successful send and reused after that; cancelled but kept
     * when the view is destroyed.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Set on each tick and cleared on finish or reset; while it is true, onMGetCodeClicked sends
     * nothing.
     */
    private boolean mIsTimering = false;

    public static YoungModePhoneCodeFragment newInstance() {
        Bundle bundle = new Bundle();
        YoungModePhoneCodeFragment fragment = new YoungModePhoneCodeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.fragment_young_mode_phone_code;
    }

    @Override
    protected void initView() {
        if (FSUser.getInstance().getUserInfo() != null && !TextUtils.isEmpty(FSUser.getInstance().getUserInfo().getPhone())) {
            String phone = FSUser.getInstance().getUserInfo().getPhone();
            // Keeps the first three and the last four of the first eleven characters, e.g.
            // 12345678901 becomes 123****8901. A phone shorter than eleven characters makes
            // substring throw.
            phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
            mPhoneNumber.setText(phone);
        }
        // With no stored phone the label stays empty, so the get-code control is disabled and next
        // refuses with a toast.
        if (TextUtils.isEmpty(mPhoneNumber.getText().toString())) {
            mGetCode.setEnabled(false);
        } else {
            mGetCode.setEnabled(true);
        }
    }


    private void fetchCodeRequest(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        try {
            // Timestamp in whole seconds; this one string goes both into the request and into the
            // snc value.
            String timeString = String.valueOf(System.currentTimeMillis() / 1000);
            String fudid = FSApp.getInstance().getFudid();
            FSHttpParams params = FSHttpParams.newParams();
            params.put("app_code", FSApp.getInstance().getType());
            params.put("phone", phone);
            params.put("type", "11");
            params.put("terminal_code", fudid);
            params.put("timestamp", timeString);
            params.put("snc", LoginCodeUtils.getSnc(fudid, phone, timeString));
            params.put("content", getString(R.string.login_message_text));
            if (FSUser.getInstance().getUserInfo() != null) {
                params.put("user_id", FSUser.getInstance().getUserInfo().getUser_id());
            }
            params.put("platform", "0");


            // Only reply code 200 starts the countdown and disables the control. Every other code
            // shows a toast and leaves the control enabled for another try.
            FSDas.getInstance().getCommon(FSDasReq.PUSER_SEND_APP_SMS_CODE_NOCAPTCHA, params, new FSHandler() {
                @Override
                public void onSuccess(SResp resp) {
                    FSFetchCodeEntity data = (FSFetchCodeEntity) resp.getEntity();
                    if (data != null) {
                        switch (data.getCode()) {
                            case "200"://成功
                                // initTimer builds the timer only once, so later successes restart
                                // the same instance.
                                initTimer();
                                mCountDownTimer.start();
                                mGetCode.setEnabled(false);
                                return;

                            case "1203"://发送失败，手机号格式问题
                                showToast(R.string.phone_type_error);
                                return;

                            case "1413"://发送失败
                                showToast(R.string.send_msg_fail);
                                return;

                            case "1404"://发送次数超出限制
                                showToast(R.string.receive_msg_over_times);
                                return;

                            case "1410"://手机号绑定用户错误
                                showToast(R.string.phone_bind_user_error);

                            default:
                                showToast(R.string.send_msg_fail);
                        }
                    }
                }

                @Override
                public void onFailed(EResp resp) {

                }
            }, false, false);
        } catch (FSDasException e) {
            e.printStackTrace();
        }

    }

    private void next() {
        FSHttpParams params = FSHttpParams.newParams();
        // Sends the full stored phone, not the masked text in mPhoneNumber, together with the
        // typed code.
        params.put("phone", FSUser.getInstance().getUserInfo().getPhone());
        params.put("code", mPhoneCode.getText().toString());
        try {
            FSDas.getInstance().get( FSDasReq.PUSER_PHONE_CODE_VERIFICATION_LOGIN, params, new FSHandler() {
                @Override
                public void onSuccess(SResp resp) {
                    FSBaseEntity baseEntity = (FSBaseEntity) resp.getEntity();
                    // Any retmsg other than "ok" is reported as a wrong code.
                    if (TextUtils.equals(baseEntity.getRetmsg(), "ok")) {
                        iSwitchFragment.onSwitch(YoungModeActivity.Type.RESET_PWD, null);
                        // Clearing the code, stopping the countdown and re-enabling the control
                        // leave this step ready if the user returns to it.
                        mPhoneCode.setText("");
                        // mCountDownTimer exists only if a code was fetched in this fragment.
                        if (mCountDownTimer != null) {
                            mCountDownTimer.cancel();
                        }
                        mIsTimering = false;
                        mGetCode.setEnabled(true);
                        mGetCode.setText(getString(R.string.fetch_message_code));
                    } else {
                        ToastUtils.show(R.string.phone_code_is_wrong_error);
                    }
                }

                @Override
                public void onFailed(EResp resp) {
                    ToastUtils.show(resp.getErrMsg());
                }
            });
        } catch (FSDasException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.get_code)
    public void onMGetCodeClicked() {
        // Requires a displayed phone, a stored phone and no running countdown; a tap that fails
        // any of these does nothing.
        if (!TextUtils.isEmpty(mPhoneNumber.getText()) && FSUser.getInstance().getUserInfo() != null && !TextUtils.isEmpty(FSUser.getInstance().getUserInfo().getPhone()) && !mIsTimering) {
            fetchCodeRequest(FSUser.getInstance().getUserInfo().getPhone());
        }
    }

    @OnClick(R.id.next)
    public void onMNextClicked() {
        // Both the displayed phone and the typed code must be non-empty before a request is sent.
        if (TextUtils.isEmpty(mPhoneNumber.getText().toString()) || TextUtils.isEmpty(mPhoneCode.getText().toString())) {
            showToast(R.string.phone_code_parm_not_complete);
            return;
        }
        next();
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown so no later onTick or onFinish touches the old view, and clears
        // mIsTimering so a new view can request a code at once.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mIsTimering = false;
        super.onDestroyView();
    }

    private void initTimer() {
        if (mCountDownTimer == null) {
            // Runs 60000 ms with a tick every 1000 ms; onTick shows millisUntilFinished / 1000, so
            // 59500 ms remaining displays as 59.
            mCountDownTimer = new CountDownTimer(60000, 1000) {//倒计时60秒，一次1000毫秒

                @Override
                public void onTick(long millisUntilFinished) {
                    mIsTimering = true;
                    mGetCode.setText(getString(R.string.resend_message_code, String.valueOf(millisUntilFinished / 1000)));
                }

                @Override
                public void onFinish() {
                    // Apart from the cancels in next and onDestroyView, this is the only place the
                    // control is re-enabled after a send.
                    mIsTimering = false;
                    mGetCode.setEnabled(true);
                    mGetCode.setText(getString(R.string.fetch_message_code));
                }

            };
        }
    }
}
