/*
 * Collects a new password for the young-mode flow and passes it to the confirmation step. When the
 * PassWordLayout reports that entry is finished, the password is put in a Bundle under "password"
 * and handed to the host, which switches to the confirm step. The typed digits are then cleared
 * and the keyboard hidden.
 */
package com.obrilor.video.fragment;

import android.os.Bundle;

import butterknife.BindView;

import com.obrilor.video.activity.YoungModeActivity;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.KeyboardUtils;
import com.obrilor.video.widget.PassWordLayout;

public class YoungModeSetPwdFragment extends YoungModeBaseFragment {

    @BindView(R.id.pass_word_view)
    PassWordLayout mPasswordView;

    public static YoungModeSetPwdFragment newInstance() {
        Bundle bundle = new Bundle();
        YoungModeSetPwdFragment fragment = new YoungModeSetPwdFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.fragment_young_mode_set_pwd;
    }

    @Override
    protected void initView() {
        mPasswordView.setPasswordChangeListener(new PassWordLayout.PasswordChangeListener() {
            @Override
            public void onFinished(String pwd) {
                Bundle bundle = new Bundle();
                bundle.putString("password", pwd);
                // The switch runs before the entry is cleared, and pwd is the value captured at
                // completion, so the bundle is unaffected by removeAllPwd.
                iSwitchFragment.onSwitch(YoungModeActivity.Type.CONFIRM_PWD, bundle);
                KeyboardUtils.hideSoftInput(mPasswordView);
                mPasswordView.removeAllPwd();
            }

            @Override
            public void onChange(String pwd) {
            }

            @Override
            public void onNull() {

            }
        });
        // Requests one more layout pass for the password view 100 ms after setup.
        mPasswordView.postDelayed(() -> mPasswordView.requestLayout(), 100);
    }
}
