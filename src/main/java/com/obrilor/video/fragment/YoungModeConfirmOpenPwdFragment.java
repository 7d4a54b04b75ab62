/*
 * Last step of turning teen mode on: the user re-enters the password, and it is checked against
 * the value passed under PASSWORD. In anonymous mode, mPassword is compared with the MD5 of the
 * input. On a match, the open flag is saved, ads are blocked, the mode is started, an event is
 * reported and OpenYoungModeEvent is posted, the front YoungModeActivity is finished and the
 * settings activity is closed. For other users, two syncState calls run in a chain, "verify" and
 * then "open", and the same opening steps happen only after both succeed. Any failure shows the
 * wrong-password toast and clears the entry.
 */
package com.obrilor.video.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.OnClick;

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
 * 确认开启密码
 */

public class YoungModeConfirmOpenPwdFragment extends YoungModeBaseFragment {

    /**
     * Argument key for the expected password; the caller must add it to the otherwise empty
     * bundle.
     */
    public static final String PASSWORD = "password";
    @BindView(R.id.pass_word_view)
    PassWordLayout mPasswordView;

    private String mPassword;

    public static YoungModeConfirmOpenPwdFragment newInstance() {
        Bundle args = new Bundle();
        YoungModeConfirmOpenPwdFragment fragment = new YoungModeConfirmOpenPwdFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int setLayoutResId() {
        return R.layout.fragment_young_mode_to_confirm_open;
    }

    @Override
    protected void initView() {
        Bundle arguments = getArguments();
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
                if (YoungModeHelper.isAnonymousMode()) {
                    // mPassword must already hold the MD5 hash here. For example, if a caller
                    // supplied the raw "1234", getMd5("1234") would not equal it, and every entry
                    // would be rejected.
                    if (TextUtils.equals(mPassword, Md5Util.getMd5(input))) {
                        //开启青少年模式
                        //状态保存到本地
                        YoungModeHelper.putOpenYoungMode(true);
                        //开启广告屏蔽功能
                        YoungModeHelper.blockAD(true);
                        //开启模式
                        YoungModeHelper.startYoungMode();
                        // The synced path below sends the same report after the "open" call
                        // succeeds.
                        FSHttpParams params = FSHttpParams.newParams();
                        params.put("event", "young_mode_error");
                        params.put("parm1", YoungModeConfirmOpenPwdFragment.class.getName());
                        FSReporter.getInstance().report(FSReporter.Type.EVENT, params);
                        EventBus.getDefault().post(new YoungModeOpenedFragment.OpenYoungModeEvent());
                        KeyboardUtils.hideSoftInput(mPasswordView);
                        mPasswordView.removeAllPwd();
                        // The front activity is finished only when it is a YoungModeActivity, so a
                        // different screen in front is left open.
                        if (AppLifecycleUtils.getInstance().getFrontActivity() instanceof YoungModeActivity)
                            AppLifecycleUtils.getInstance().getFrontActivity().finish();
                        // Called whether or not the front activity was finished.
                        YoungModeSyncExecute.getInstance().closeSettingActivity();
                    } else {
                        //显示密码错误
                        mPasswordView.removeAllPwd();
                        ToastUtils.show(R.string.password_not_correct);
                    }
                } else {
                    try {
                        // The first call checks the input as the current password with action
                        // "verify". The "open" call starts only from its onSuccess, so the mode is
                        // never opened after a failed verification.
                        YoungModeSyncExecute.getInstance().syncState(input, "", "verify", new YoungModeSyncExecute.SyncCallback() {
                            @Override
                            public void onSuccess() {
                                try {
                                    // The second call sends the same input as the new value with
                                    // action "open".
                                    YoungModeSyncExecute.getInstance().syncState("", input, "open", new YoungModeSyncExecute.SyncCallback() {
                                        @Override
                                        public void onSuccess() {
                                            // Ads are blocked only on a first opening. In
                                            // anonymous mode that means the local open flag is
                                            // still false, and otherwise it means the synced-open
                                            // flag is still false, which is then set so later
                                            // openings skip this.
                                            if (YoungModeHelper.isAnonymousMode()) {
                                                if (!YoungModeHelper.isOpenYoungMode()) {//第一次开启青少年模式
                                                    YoungModeHelper.blockAD(true);
                                                }
                                            } else {
                                                if (!YoungModeHelper.isSyncOpenYoungMode()) {
                                                    YoungModeHelper.putSyncOpenYoungMode(true);
                                                    YoungModeHelper.blockAD(true);
                                                }
                                            }
                                            //同步成功后开启青少年模式
                                            YoungModeHelper.startYoungMode();
                                            FSHttpParams params = FSHttpParams.newParams();
                                            params.put("event", "young_mode_error");
                                            params.put("parm1", YoungModeConfirmOpenPwdFragment.class.getName());
                                            FSReporter.getInstance().report(FSReporter.Type.EVENT, params);
                                            // The open flag is saved after the first-time checks
                                            // above, so isOpenYoungMode still shows the earlier
                                            // state while they run.
                                            YoungModeHelper.putOpenYoungMode(true);
                                            EventBus.getDefault().post(new YoungModeOpenedFragment.OpenYoungModeEvent());
                                            KeyboardUtils.hideSoftInput(mPasswordView);
                                            mPasswordView.removeAllPwd();
                                            if (AppLifecycleUtils.getInstance().getFrontActivity() instanceof YoungModeActivity)
                                                AppLifecycleUtils.getInstance().getFrontActivity().finish();
                                            YoungModeSyncExecute.getInstance().closeSettingActivity();
                                        }

                                        @Override
                                        public void onFailed() {
                                            // A failed "open" call gives the same toast and
                                            // clearing as a failed "verify" call.
                                            ToastUtils.show(R.string.password_not_correct);
                                            mPasswordView.removeAllPwd();
                                        }
                                    });
                                } catch (FSDasException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailed() {
                                ToastUtils.show(R.string.password_not_correct);
                                mPasswordView.removeAllPwd();
                            }
                        });
                    } catch (FSDasException e) {
                        // The exception is only printed. No toast is shown, and the entry stays as
                        // typed.
                        e.printStackTrace();
                    }
                }
            }
        });
        mPasswordView.postDelayed(() -> mPasswordView.requestLayout(), 100);
    }


    /**
     * In anonymous mode, changing the password is refused with a tip and the entry is kept.
     * Otherwise the entry is cleared, the flow switches to VERIFY_PWD, and "verify" is recorded as
     * the change position.
     */
    @OnClick(R.id.change_pwd)
    public void onChangeClicked() {
        if (YoungModeHelper.isAnonymousMode()) {
            ToastUtils.show(R.string.young_mode_state_exit_tip);
        } else {
            mPasswordView.removeAllPwd();
            iSwitchFragment.onSwitch(YoungModeActivity.Type.VERIFY_PWD, null);
            iSwitchFragment.changePosition("verify");
        }
    }

    /**
     * Unlike YoungModeCloseFragment.onResetClicked, this switches to RESET_PWD without checking
     * the login state.
     */
    @OnClick(R.id.reset_pwd)
    public void onResetClicked() {
        mPasswordView.removeAllPwd();
        iSwitchFragment.onSwitch(YoungModeActivity.Type.RESET_PWD, null);
    }
}
