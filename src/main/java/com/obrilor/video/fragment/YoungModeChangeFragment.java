/*
 * Screen where the user enters a new young-mode password. When all digits are entered, the
 * password is put into a Bundle under YoundModeConfirmPwdFragment.PASSWORD, the keyboard is hidden
 * and the field is cleared. The switcher is then told to go to CONFIRM_CHANGE_PWD with that
 * bundle, so the next screen can compare a second entry against it.
 */
package com.obrilor.video.fragment;

import android.os.Bundle;

import butterknife.BindView;

import com.obrilor.video.activity.YoungModeActivity;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.KeyboardUtils;
import com.obrilor.video.widget.PassWordLayout;

/**
 * @Description 青少年模式修改密码界面
 */
public class YoungModeChangeFragment extends YoungModeBaseFragment {

    @BindView(R.id.pass_word_view)
    PassWordLayout mPasswordView;

    public static YoungModeChangeFragment newInstance() {
        final Bundle args = new Bundle();
        final YoungModeChangeFragment fragment = new YoungModeChangeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.fragment_young_mode_change_pwd;
    }

    @Override
    protected void initView() {
        mPasswordView.setPasswordChangeListener(new PassWordLayout.PasswordChangeListener() {
            @Override
            public void onChange(String pwd) {

            }

            @Override
            public void onFinished(String pwd) {
                final Bundle bundle = new Bundle();
                bundle.putString(YoundModeConfirmPwdFragment.PASSWORD, pwd);
                KeyboardUtils.hideSoftInput(mPasswordView);
                // The position change is sent before the switch; iSwitchFragment must already be
                // set through setSwitchFragment.
                iSwitchFragment.changePosition("ended");
                // The field is cleared only after pwd has been copied into the bundle, so the
                // value passed on is not affected.
                mPasswordView.removeAllPwd();
                iSwitchFragment.onSwitch(YoungModeActivity.Type.CONFIRM_CHANGE_PWD, bundle);
            }

            @Override
            public void onNull() {

            }
        });
        // Triggers a new layout pass on the password view 100 ms after setup, as the confirm
        // screen does.
        mPasswordView.postDelayed(() -> mPasswordView.requestLayout(), 100);
    }
}
