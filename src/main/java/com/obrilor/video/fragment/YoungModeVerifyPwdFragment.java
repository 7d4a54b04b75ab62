/*
 * Lets the user type the young-mode password before moving on to change it. When the password
 * layout reports a complete entry, anonymous mode compares the entry's MD5 with the stored
 * password, and other modes send the entry to YoungModeSyncExecute with the action "verify". A
 * match asks the host, through iSwitchFragment, to switch to CHANGE_PWD and hides the keyboard,
 * and a mismatch shows a toast. Either outcome clears the entered digits. The retrieve-password
 * text sends users who are not logged in to LoginActivity and sends everyone else to RESET_PWD.
 */
package com.obrilor.video.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.user.FSUser;
import com.obrilor.video.activity.LoginActivity;
import com.obrilor.video.activity.YoungModeActivity;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.KeyboardUtils;
import com.obrilor.video.utils.Md5Util;
import com.obrilor.video.utils.ToastUtils;
import com.obrilor.video.utils.YoungModeHelper;
import com.obrilor.video.utils.YoungModeSyncExecute;
import com.obrilor.video.widget.PassWordLayout;

/**
 * Function: 青少年模式验证密码
 */

public class YoungModeVerifyPwdFragment extends YoungModeBaseFragment {

    @BindView(R.id.pass_word_view)
    PassWordLayout mPasswordView;
    @BindView(R.id.retrieve_pwd)
    TextView mRetrievePwd;

    /**
     * Read from the PASSWORD argument in initView; it stays null for instances made by
     * newInstance, whose bundle holds no such key.
     */
    private String mPassword;

    public static final String PASSWORD = "password";

    public static YoungModeVerifyPwdFragment newInstance() {
        Bundle args = new Bundle();
        YoungModeVerifyPwdFragment fragment = new YoungModeVerifyPwdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.fragment_young_mode_verify_pwd;
    }

    @Override
    protected void initView() {

        // The span runs from index 4 to the end, so the first four characters keep the default
        // style. For an 8-character text it covers indices 4 through 7, and a text shorter than 4
        // characters makes setSpan throw.
        SpannableString spannableString = new SpannableString(mRetrievePwd.getText());
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(getActivity(), R.color.color_666666));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {

            }
        }, 4, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpan.
        mRetrievePwd.setMovementMethod(LinkMovementMethod.getInstance());
        mRetrievePwd.setText(spannableString);

        mPasswordView.removeAllPwd();

        Bundle arguments = getArguments();
        if (null != arguments) {
            mPassword = arguments.getString(PASSWORD);
        }

        mPasswordView.setPasswordChangeListener(new PassWordLayout.PasswordChangeListener() {
            @Override
            public void onFinished(String password) {
                if (YoungModeHelper.isAnonymousMode()) {
                    // The stored password is compared in digested form, so it must have been saved
                    // as the MD5 that Md5Util produces. TextUtils.equals returns false when only
                    // one side is null.
                    if (TextUtils.equals(Md5Util.getMd5(password), YoungModeHelper.getYoungModePassword())) {
                        YoungModeVerifyPwdFragment.this.iSwitchFragment.onSwitch(YoungModeActivity.Type.CHANGE_PWD, null);
                        KeyboardUtils.hideSoftInput(mPasswordView);
                        mPasswordView.removeAllPwd();

                    } else {
                        ToastUtils.show(R.string.password_not_correct);
                        mPasswordView.removeAllPwd();
                    }
                } else {
                    try {
                        // The second argument is passed empty, and the outcome arrives through the
                        // callback rather than as a return value.
                        YoungModeSyncExecute.getInstance().syncState(password, "", "verify", new YoungModeSyncExecute.SyncCallback() {
                            @Override
                            public void onSuccess() {
                                YoungModeVerifyPwdFragment.this.iSwitchFragment.onSwitch(YoungModeActivity.Type.CHANGE_PWD, null);
                                KeyboardUtils.hideSoftInput(mPasswordView);
                                mPasswordView.removeAllPwd();
                            }

                            @Override
                            public void onFailed() {
                                ToastUtils.show(R.string.password_not_correct);
                                mPasswordView.removeAllPwd();
                            }
                        });
                    } catch (FSDasException e) {
                        // When syncState throws, only the stack trace is printed: the digits stay
                        // entered and no toast appears.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNull() {

            }

            @Override
            public void onChange(String password) {

            }
        });

        // Posted 100 ms later on the view's queue, so this extra layout pass runs after initView
        // has returned.
        mPasswordView.postDelayed(() -> {
            mPasswordView.requestLayout();
        }, 100);

    }

    @OnClick(R.id.retrieve_pwd)
    public void onViewClicked() {
        mPasswordView.removeAllPwd();

        if (!FSUser.getInstance().isLogin()) {
            LoginActivity.start(getActivity());
        } else {
            iSwitchFragment.onSwitch(YoungModeActivity.Type.RESET_PWD, null);
        }

    }

}
