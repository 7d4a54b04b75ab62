/*
 * Runs the account-cancellation form for the logged-in user. The stored phone must be 11 digits
 * starting with 1; it is shown masked, and an image captcha keyed by a fresh random id is loaded.
 * Once the image captcha field is filled, the user can request an SMS code, and once an SMS code
 * is entered, the cancellation request can be sent. Both requests go through FSDas with the load
 * view shown until their callback runs. UCID is shared state: each refreshCaptureImg call replaces
 * it and clears the typed captcha, so an SMS request pairs the typed text with the latest image's
 * id.
 */
package com.obrilor.video.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obrilor.common.config.FSApp;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSFetchCodeEntity;
import com.obrilor.common.entity.FSPUserBaseEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.fudid.FSUdid;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.util.FSDigest;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.imageloader.GlideApp;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.KeyboardUtils;
import com.obrilor.video.utils.PCAP;
import com.obrilor.video.utils.ToastUtils;

import java.util.regex.Pattern;

/**
 * 注销用户
 */
public class CancelAccountActivity extends BaseActivity {
    @BindView(R.id.common_title_bar)
    TopBar mTitle;
    @BindView(R.id.captcha_code_image)
    ImageView mCaptchaCodeImage;
    @BindView(R.id.phone_number)
    EditText mPhoneNumberEditText;
    @BindView(R.id.captcha_code)
    EditText mCaptchaCodeEditText;
    @BindView(R.id.sms_code)
    EditText mSmsCaptchaCodeEditText;
    @BindView(R.id.get_sms_code)
    TextView mGetSmsCode;
    @BindView(R.id.fs_load_view)
    FSLoadView mLoadView;
    @BindView(R.id.cancel_user)
    Button mCancelUserBtn;
    /**
     * 倒计时
     */
    protected CountDownTimer mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
        // Integer division drops the remainder, so 42999 ms left shows "42s" in the link text; the
        // link stays disabled for the whole minute.
        @SuppressLint("StringFormatMatches")
        @Override
        public void onTick(long millisUntilFinished) {
            mGetSmsCode.setEnabled(false);
            mGetSmsCode.setText(millisUntilFinished / 1000 + "s 重新获取");
        }

        // Runs after the 60 seconds end and lets the user request a new SMS code.
        @Override
        public void onFinish() {
            mGetSmsCode.setEnabled(true);
            mGetSmsCode.setText(R.string.cancel_account_get_smscapture);
        }
    };

    private String UCID;//生成图片验证码的ucid
    /**
     * Set only in initView after verifyPhoneNumber passes, so getUserPhoneHide and both requests
     * can rely on an 11-digit value.
     */
    private String userPhoneNumber;
    /**
     * The user id and token are read once when the screen opens, and those values are sent with
     * both requests.
     */
    private String userID;
    private String userToken;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Validation comes before all view setup. The return stops a screen that is already finishing
     * from loading a captcha or adding listeners.
     */
    @Override
    protected void initView() {
        if (!verifyPhoneNumber(FSUser.getInstance().getUserInfo().getPhone())) {
            ToastUtils.show("账号绑定的手机号异常！请通过人工注销");
            finish();
            return;
        } else {
            userPhoneNumber = FSUser.getInstance().getUserInfo().getPhone();
            userID = FSUser.getInstance().getUserInfo().getUser_id();
            userToken = FSUser.getInstance().getUserInfo().getToken();
        }
        fitStatusBarHeight(mTitle);
        mTitle.setCentreText("注销账号");
        mTitle.setOnClickListener(new TopBar.OnClickListener() {
            @Override
            public void onClick(TopBar.Seat seat) {
                if (seat == TopBar.Seat.LEFT) {
                    // Hides the keyboard through the captcha field before closing, so it does not
                    // stay open over the previous screen.
                    KeyboardUtils.hideSoftInput(mCaptchaCodeEditText);
                    finish();
                }
            }
        });

        // Shows the number masked, for example 13812345678 is shown as 138****5678.
        mPhoneNumberEditText.setText(getUserPhoneHide(userPhoneNumber));
        // The first captcha is loaded here, which also sets UCID before the user can request an
        // SMS code.
        refreshCaptureImg();
        mSmsCaptchaCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only edits to the SMS field re-check the button state. The button is enabled
                // only when both this field and the image captcha field are non-empty.
                if (s.length() == 0) {
                    mCancelUserBtn.setEnabled(false);
                } else {
                    boolean verifyImgCaptureCode = verifyImgCaptureCode(mCaptchaCodeEditText.getText().toString());
                    if (verifyImgCaptureCode && verifyImgCaptureCode(mCaptchaCodeEditText.getText().toString())) {
                        mCancelUserBtn.setEnabled(true);
                    } else {
                        mCancelUserBtn.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_cancel_account;
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return true;
    }

    @Override
    protected boolean setEnableStatusBarDarkFont() {
        return true;
    }

    @Override
    protected int setStatusBarColor() {
        // The colour is taken from another module's resource class.
        return com.obrilor.fqrcodescan.R.color.color_f7f7f7;
    }

    public static void start(Activity act) {
        Intent intent = new Intent(act, CancelAccountActivity.class);
        act.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Closes the keyboard before the default back handling finishes the activity.
        KeyboardUtils.hideSoftInput(mCaptchaCodeEditText);
        super.onBackPressed();
    }

    @OnClick(R.id.captcha_code_image)
    void refreshCaptureImg() {
        // The typed text belongs to the previous image, so it is cleared whenever the image
        // changes.
        mCaptchaCodeEditText.getText().clear();
        // A new id is made for each image; the URL is built from it, and the same id is sent with
        // the SMS request. The image is loaded with disk and memory caching off, so a reload
        // always fetches a fresh captcha. If loading fails, a refresh icon is shown, and tapping
        // it runs this method again.
        UCID = generateUCID();
        // 加载验证码图片
        GlideApp.with(this)
                .load(PCAP.instance().getImageUrl(UCID))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .error(R.drawable.ic_refresh_captcha) // 异常显示图片
                .into(mCaptchaCodeImage);

    }

    private String generateUCID() {
        // MD5 of the app type, current milliseconds, device id and a random value from 0 to 10;
        // the random part makes two ids created in the same millisecond differ.
        return FSDigest.md5(
                FSApp.getInstance().getType() + System.currentTimeMillis() + FSUdid.getInstance().get() + Math.random() * 10);
    }

    @OnClick(R.id.get_sms_code)
    public void getSmsCode() {
        // Only emptiness is checked here; whether the captcha matches is decided by the server's
        // reply.
        if (verifyImgCaptureCode(mCaptchaCodeEditText.getText().toString())) {
            sendSmsCode(userPhoneNumber, mCaptchaCodeEditText.getText().toString(), UCID);
        } else {
            ToastUtils.show("请输入正确的图形验证码");
        }
    }

    @OnClick(R.id.cancel_user)
    public void cancelUser() {
        // As with the captcha, only a non-empty SMS code is required before the request is sent.
        if (verifySmsCaptureCode(mSmsCaptchaCodeEditText.getText().toString())) {
            cancelUser(userPhoneNumber, mSmsCaptchaCodeEditText.getText().toString(), userID, userToken);
        } else {
            ToastUtils.show("请输入正确的短信验证码");
        }
    }

    // 拼接隐藏手机号，中间四位
    private String getUserPhoneHide(String userPhoneNumber) {
        // Depends on the 11-digit rule from verifyPhoneNumber: characters 0 to 2 and 7 to 10 are
        // kept, and a shorter string would throw StringIndexOutOfBoundsException.
        String phoneNumberHide = userPhoneNumber.substring(0, 3);
        phoneNumberHide += "****";
        phoneNumberHide += userPhoneNumber.substring(7);
        return phoneNumberHide;
    }

    /**
     * 手机号格式化
     *
     * @param phoneNumber 输入的手机号
     * @return 格式检查成功返回true
     */
    private boolean verifyPhoneNumber(String phoneNumber) {
        // The null check comes first because the regex cannot take null. For example, 23800000000
        // fails on the leading digit, and a 10-digit number fails on length.
        if (phoneNumber == null || phoneNumber.length() != 11) {
            //手机号位数不对
            return false;
        } else {
            String regex = "^1\\d{10}$";
            Pattern p = Pattern.compile(regex);
            java.util.regex.Matcher m = p.matcher(phoneNumber);
            return m.matches();
        }
    }

    /**
     * 图片验证码格式化，暂时未对图片验证码内容校验
     *
     * @param phoneNumberFmt 输入的图片验证码
     * @return 格式检查成功返回true
     */
    private boolean verifyImgCaptureCode(String phoneNumberFmt) {
        // TextUtils.isEmpty treats both null and "" as empty, so either returns false.
        return !TextUtils.isEmpty(phoneNumberFmt);
    }

    /**
     * 短信验证码格式化，暂时未校验短信验证码位数
     */
    private boolean verifySmsCaptureCode(String imgCaptureCode) {
        return !TextUtils.isEmpty(imgCaptureCode);
    }

    /**
     * @param phoneNumber   手机号
     * @param imgCaptureStr 图片验证码
     * @param ucid          图片验证码ucid
     */
    private void sendSmsCode(String phoneNumber, String imgCaptureStr, String ucid) {
        // The typed captcha and ucid must be the pair from the image currently shown, or the
        // server rejects the request.
        FSHttpParams params = new FSHttpParams();
        params.put("phone", phoneNumber);
        params.put("type", "10");
        params.put("user_id", userID);
        params.put("content", getString(R.string.cancel_user_message_text));
        params.put("captcha", imgCaptureStr);
        params.put("ucid", ucid);

        try {
            // The loader is shown before the call and hidden in each callback and in the catch, so
            // it does not stay on screen.
            mLoadView.show(FSLoadView.LOADING);
            FSDas.getInstance().getCommon(FSDasReq.PUSER_SEND_APP_SMS_CODE, params, new FSHandler() {
                @Override
                public void onSuccess(SResp sResp) {
                    mLoadView.hide();
                    FSFetchCodeEntity entity = (FSFetchCodeEntity) sResp.getEntity();
                    if (entity != null) {
                        String code = entity.getCode();
                        switch (code) {
                            case "200":// 成功，短信发送成功
                                // The countdown keeps the link disabled for a minute after a
                                // successful send.
                                mCountDownTimer.start();
                                mGetSmsCode.setEnabled(false);
                                ToastUtils.show("发送短信验证码成功");
                                break;
                            case "400":// 固话不支持验证登录
                                ToastUtils.show(R.string.phone_type_error);
                                // On each non-200 code the captcha image is reloaded, which also
                                // clears the typed text, so the user must solve a new image before
                                // trying again.
                                refreshCaptureImg();
                                break;
                            case "403":// 接收短信超过限制次数
                                ToastUtils.show(R.string.receive_msg_over_times);
                                refreshCaptureImg();
                                break;
                            case "1413":// 错误
                                ToastUtils.show(R.string.send_msg_fail);
                                refreshCaptureImg();
                                break;
                            case "1431":// 手机短信验证码发送太频繁
                                ToastUtils.show("手机短信验证码发送太频繁");
                                refreshCaptureImg();
                                break;
                            case "1038":// 图片验证码不一致
                                ToastUtils.show("图片验证码错误");
                                refreshCaptureImg();
                                break;
                            case "402":
                                ToastUtils.show("手机号不属于此用户");
                                refreshCaptureImg();
                                break;
                            default:// 错误
                                ToastUtils.show(getString(R.string.send_msg_fail) + code);
                                refreshCaptureImg();
                                break;
                        }
                    } else {
                        // When the entity is null, only a toast is shown, and the current captcha
                        // stays.
                        ToastUtils.show(getString(R.string.send_msg_fail));
                    }
                }

                @Override
                public void onFailed(EResp eResp) {
                    mLoadView.hide();
                    ToastUtils.show(getString(R.string.send_msg_fail));
                }
            }, true, false);
        } catch (FSDasException e) {
            // If the request cannot be sent, the loader is hidden and no toast is shown.
            e.printStackTrace();
            mLoadView.hide();
        }
    }

    /**
     * Sends the cancellation with the session values captured in initView and the typed SMS code.
     */
    private void cancelUser(String phoneNo, String smsCode, String userID, String token) {
        FSHttpParams params = new FSHttpParams();
        params.put("user_id", userID);
        params.put("token", token);
        params.put("phone", phoneNo);
        params.put("code", smsCode);
        // Seconds since the epoch as text, for example 1700000000123 ms becomes "1700000000".
        params.put("timestamp", System.currentTimeMillis() / 1000 + "");
        try {
            mLoadView.show(FSLoadView.LOADING);
            FSDas.getInstance().getCommon(FSDasReq.PUSER_CANCEL_USER, params, new FSHandler() {
                @Override
                public void onSuccess(SResp sResp) {
                    mLoadView.hide();
                    FSPUserBaseEntity entity = (FSPUserBaseEntity) sResp.getEntity();
                    if (entity != null) {
                        // On success the user is logged out, then the result screen opens, then
                        // this screen finishes so that Back does not return to the form.
                        if (TextUtils.equals(entity.getCode(), "200")) {
                            FSUser.getInstance().logout();
                            CancelAccountResultActivity.start(CancelAccountActivity.this);
                            finish();
                        } else {
                            // Server messages are compared as exact strings. An already-submitted
                            // cancellation is handled like a success: logout, result screen,
                            // finish.
                            if (TextUtils.equals(entity.getMsg(), "the user has submitted cancel")) {
                                ToastUtils.show("该用户在一个月内已经提交过注销申请");
                                FSUser.getInstance().logout();
                                CancelAccountResultActivity.start(CancelAccountActivity.this);
                                finish();
                            } else if (TextUtils.equals(entity.getMsg(), "phone code is wrong")) {
                                ToastUtils.show("短信验证码错误");
                            } else {
                                // Any other refusal reloads the captcha, which clears the typed
                                // image text.
                                ToastUtils.show("注销失败" + entity.getMsg());
                                refreshCaptureImg();
                            }
                        }
                    } else {
                        ToastUtils.show("注销失败");
                        refreshCaptureImg();
                    }
                }

                @Override
                public void onFailed(EResp eResp) {
                    mLoadView.hide();
                    // Network or request failure shows a toast only; the fields and captcha stay
                    // as they were.
                    ToastUtils.show("注销失败");
                }
            }, true, false);
        } catch (FSDasException e) {
            // If the request cannot be sent, only the loader is hidden, and no message appears.
            mLoadView.hide();
            e.printStackTrace();
        }
    }
}
