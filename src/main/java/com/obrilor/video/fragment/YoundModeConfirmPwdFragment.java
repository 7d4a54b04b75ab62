/*
 * Second screen for turning on young mode: the user enters the password again, and it is compared
 * with the one passed in the arguments under PASSWORD. On a match in anonymous mode, the state is
 * saved locally, young mode is started, an event is reported and posted on EventBus, and the
 * young-mode screens are closed. On a match otherwise, the state is synced through
 * YoungModeSyncExecute, and on success the activity's switcher moves to OPENED. On a mismatch the
 * entry is cleared and a toast is shown.
 */
package com.obrilor.video.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.report.FSReporter;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.activity.YoungModeActivity;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.AppLifecycleUtils;
import com.obrilor.video.utils.KeyboardUtils;
import com.obrilor.video.utils.Md5Util;
import com.obrilor.video.utils.ToastUtils;
import com.obrilor.video.utils.YoungModeHelper;
import com.obrilor.video.utils.YoungModeSyncExecute;
import com.obrilor.video.widget.PassWordLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 青少年模式：确认密码界面
 */
public class YoundModeConfirmPwdFragment extends YoungModeBaseFragment {

    /**
     * Arguments key for the first password; YoungModeChangeFragment uses it too when it passes a
     * password on.
     */
    public static final String PASSWORD = "password";

    @BindView(R.id.pass_word_view)
    PassWordLayout mPasswordView;

    private String mPassword;

    public static YoundModeConfirmPwdFragment newInstance() {
        final Bundle args = new Bundle();
        final YoundModeConfirmPwdFragment fragment = new YoundModeConfirmPwdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.fragment_yound_mode_confirm_pwd;
    }

    @Override
    protected void initView() {
        // With no arguments, or no PASSWORD entry, mPassword stays null, and TextUtils.equals then
        // rejects every non-null entry.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            mPassword = bundle.getString(PASSWORD);
        }
        mPasswordView.setPasswordChangeListener(new PassWordLayout.PasswordChangeListener() {
            @Override
            public void onChange(String pwd) {
            }

            @Override
            public void onFinished(String pwd) {
                if (TextUtils.equals(mPassword, pwd)) {
                    if (YoungModeHelper.isAnonymousMode()) {
                        // Only the MD5 hash from Md5Util is stored, not the plain password.
                        YoungModeHelper.putYoungModePassword(Md5Util.getMd5(pwd));
                        YoungModeHelper.putOpenYoungMode(true);
                        YoungModeHelper.blockAD(true);
                        YoungModeHelper.startYoungMode();
                        FSReporter.getInstance().report(FSReporter.Type.EVENT,
                                FSHttpParams
                                        .newParams()
                                        .put("event", "young_mode_error")
                                        .put("parm1", YoundModeConfirmPwdFragment.class.getName()));
                        EventBus.getDefault().post(new YoungModeOpenedFragment.OpenYoungModeEvent());
                        KeyboardUtils.hideSoftInput(mPasswordView);
                        mPasswordView.removeAllPwd();
                        // The front activity is finished only if it is a YoungModeActivity.
                        if (AppLifecycleUtils.getInstance().getFrontActivity() instanceof YoungModeActivity) {
                            AppLifecycleUtils.getInstance().getFrontActivity().finish();
                        }
                        YoungModeSyncExecute.getInstance().closeSettingActivity();
                    } else {
                        try {
                            // Sends an empty first argument, the new password and "open".
                            // iSwitchFragment must have been set through setSwitchFragment before
                            // onSuccess runs.
                            YoungModeSyncExecute.getInstance().syncState("", pwd, "open", new YoungModeSyncExecute.SyncCallback() {
                                @Override
                                public void onSuccess() {
                                    //开启青少年模式
                                    iSwitchFragment.onSwitch(YoungModeActivity.Type.OPENED, null);
                                    KeyboardUtils.hideSoftInput(mPasswordView);
                                    mPasswordView.removeAllPwd();
                                }

                                @Override
                                public void onFailed() {
                                    // On failure the input is cleared so the user can enter it
                                    // again.
                                    ToastUtils.show(R.string.young_mode_state_sync_error);
                                    mPasswordView.removeAllPwd();
                                }
                            });
                        } catch (final FSDasException e) {
                            // A FSDasException from syncState is only printed, and the entered
                            // password stays in the field.
                            e.printStackTrace();
                        }
                    }
                } else {
                    mPasswordView.removeAllPwd();
                    ToastUtils.show(R.string.password_not_correct);
                }
            }

            @Override
            public void onNull() {
            }
        });

        // Asks for a new layout pass on the password view 100 ms after initView.
        mPasswordView.postDelayed(() -> mPasswordView.requestLayout(), 100);
    }
}
