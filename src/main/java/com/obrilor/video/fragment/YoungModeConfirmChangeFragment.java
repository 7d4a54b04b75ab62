/*
 * Second step of changing the password: the user types the new password again, and it is compared
 * with the first entry passed in under PASSWORD. On a match in anonymous mode, the MD5 hash is
 * stored locally and the flow moves to OPENED or CONFIRM_OPEN_PWD, depending on the front
 * YoungModeActivity's change position. For other users, the change is synced through
 * YoungModeSyncExecute.syncState with action "reset", and the switch happens only in its
 * onSuccess, where a "close" position also leads back to CLOSE. A mismatch clears the entry and
 * shows an error toast. Navigation goes through the inherited iSwitchFragment.
 */
package com.obrilor.video.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import com.obrilor.common.exception.FSDasException;
import com.obrilor.video.activity.YoungModeActivity;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.AppLifecycleUtils;
import com.obrilor.video.utils.KeyboardUtils;
import com.obrilor.video.utils.Md5Util;
import com.obrilor.video.utils.ToastUtils;
import com.obrilor.video.utils.YoungModeHelper;
import com.obrilor.video.utils.YoungModeSyncExecute;
import com.obrilor.video.widget.PassWordLayout;

/**
 * 确认新密码
 */

public class YoungModeConfirmChangeFragment extends YoungModeBaseFragment {

    /**
     * Argument key under which the caller must supply the first entry before initView reads it.
     */
    public static final String PASSWORD = "password";
    @BindView(R.id.pass_word_view)
    PassWordLayout mPasswordView;

    /**
     * Held unhashed: it is compared directly with the raw input, and only the input is hashed
     * before storage.
     */
    private String mPassword;

    /**
     * The bundle is empty, so PASSWORD has to be added by whoever shows this fragment. Without it,
     * mPassword stays null and no non-null entry can match.
     */
    public static YoungModeConfirmChangeFragment newInstance() {
        Bundle args = new Bundle();
        YoungModeConfirmChangeFragment fragment = new YoungModeConfirmChangeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int setLayoutResId() {
        return R.layout.fragment_young_mode_to_confirm_change;
    }

    @Override
    protected void initView() {

        Bundle arguments = getArguments();
        // With no arguments, mPassword stays null.
        if (arguments != null) {
            mPassword = arguments.getString(PASSWORD);
        }
        mPasswordView.setPasswordChangeListener(new PassWordLayout.PasswordChangeListener() {
            @Override
            public void onNull() {

            }

            @Override
            public void onChange(String s) {

            }

            @Override
            public void onFinished(String input) {
                // A first entry of "1234" and a second of "1234" go on to save or sync, while
                // "1235" falls to the error branch.
                if (TextUtils.equals(mPassword, input)) {
                    //设置新密码
                    if (YoungModeHelper.isAnonymousMode()) {
                        //保存新密码到本地
                        YoungModeHelper.putYoungModePassword(Md5Util.getMd5(input));
                        // A change position of "ended" jumps to OPENED. Any other value, null
                        // included, continues to CONFIRM_OPEN_PWD.
                        if (TextUtils.equals(((YoungModeActivity) AppLifecycleUtils.getInstance().getFrontActivity()).getChangePosition(), "ended")) {
                            iSwitchFragment.onSwitch(YoungModeActivity.Type.OPENED, null);
                        } else {
                            iSwitchFragment.onSwitch(YoungModeActivity.Type.CONFIRM_OPEN_PWD, null);
                        }
                        mPasswordView.removeAllPwd();
                        KeyboardUtils.hideSoftInput(mPasswordView);
                    } else {
                        try {
                            // The old value is mPassword and the new value is the input, which are
                            // equal after the check above. Navigation waits for the callback
                            // instead of happening here.
                            YoungModeSyncExecute.getInstance().syncState(mPassword, input, "reset", new YoungModeSyncExecute.SyncCallback() {
                                @Override
                                public void onSuccess() {
                                    if (TextUtils.equals(((YoungModeActivity) AppLifecycleUtils.getInstance().getFrontActivity()).getChangePosition(), "ended")) {
                                        iSwitchFragment.onSwitch(YoungModeActivity.Type.OPENED, null);
                                    } else if (TextUtils.equals(((YoungModeActivity) AppLifecycleUtils.getInstance().getFrontActivity()).getChangePosition(), "close")) {
                                        iSwitchFragment.onSwitch(YoungModeActivity.Type.CLOSE, null);
                                    } else {
                                        iSwitchFragment.onSwitch(YoungModeActivity.Type.CONFIRM_OPEN_PWD, null);
                                    }
                                    KeyboardUtils.hideSoftInput(mPasswordView);
                                    mPasswordView.removeAllPwd();
                                }

                                @Override
                                public void onFailed() {
                                    // On a sync failure the user stays on this screen with the
                                    // entry cleared and can retry.
                                    ToastUtils.show(R.string.young_mode_state_sync_error);
                                    mPasswordView.removeAllPwd();
                                }
                            });
                        } catch (FSDasException e) {
                            // The exception is only printed. No toast is shown, and the entry is
                            // not cleared.
                            e.printStackTrace();
                        }
                    }
                } else {
                    //显示密码错误
                    mPasswordView.removeAllPwd();
                    // On a mismatch the entry has just been cleared, so the user can retype the
                    // second entry.
                    ToastUtils.show(R.string.password_not_correct);
                }
            }
        });
        // Posts a relayout of the password view 100 ms later, so it runs after the current setup
        // pass.
        mPasswordView.postDelayed(() -> mPasswordView.requestLayout(), 100);
    }

}
