/*
 * Screen that turns teen mode off once the user has entered the whole password in a
 * PassWordLayout. initView clears the entry and registers a listener whose onFinished checks the
 * password. In anonymous mode, it compares the MD5 of the input with the locally stored hash and,
 * on a match, finishes the activity, resets anonymous and teen mode, and posts
 * CloseYoungModeEvent. In other cases, it passes the input and the view to
 * YoungModeSyncExecute.executeSyncClose. Two links use the inherited iSwitchFragment to move to
 * the verify or reset screens, and reset requires a login first. The bound fields are assigned by
 * YoungModeCloseFragment$$ViewBinder.
 */
package com.obrilor.video.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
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

import org.greenrobot.eventbus.EventBus;

/**
 * 关闭青少年模式
 */

public class YoungModeCloseFragment extends YoungModeBaseFragment {

    /**
     * Package-private rather than private so the generated binder can assign it directly.
     */
    @BindView(R.id.pass_word_view)
    PassWordLayout mPasswordView;
    @BindView(R.id.change_pwd)
    TextView mRetrievePwd;
    @BindView(R.id.reset_pwd)
    TextView mResetDwd;

    /**
     * The arguments bundle is empty, and nothing is read from it in this class.
     */
    public static YoungModeCloseFragment newInstance() {
        Bundle args = new Bundle();
        YoungModeCloseFragment youngModeToCloseFragment = new YoungModeCloseFragment();
        youngModeToCloseFragment.setArguments(args);
        return youngModeToCloseFragment;
    }


    @Override
    protected int setLayoutResId() {
        return R.layout.fragment_young_mode_close;
    }


    @Override
    protected void initView() {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(getActivity(), R.color.color_666666));
                ds.setUnderlineText(false);
            }
        };

        // Clears any digits left from an earlier visit before the listener is attached.
        mPasswordView.removeAllPwd();
        mPasswordView.setPasswordChangeListener(new PassWordLayout.PasswordChangeListener() {
            @Override
            public void onNull() {

            }

            @Override
            public void onChange(String s) {

            }

            @Override
            public void onFinished(String s) {
                if (YoungModeHelper.isAnonymousMode()) {
                    // Only hashes are compared, because the stored value is an MD5 of the
                    // password. TextUtils.equals compares by content and returns false when only
                    // one side is null.
                    if (TextUtils.equals(YoungModeHelper.getYoungModePassword(), Md5Util.getMd5(s))) {
                        // finish only schedules the activity's destruction, so the reset, event
                        // and keyboard steps below still run.
                        getActivity().finish();
                        //结束青少年模式
                        YoungModeHelper.resetAnonymousMode();
                        YoungModeHelper.stopYoungMode();
                        // Other components can react to the close through this EventBus event
                        // without holding a reference to this fragment.
                        EventBus.getDefault().post(new CloseYoungModeEvent());
                        KeyboardUtils.hideSoftInput(mPasswordView);
                    } else {
                        //显示密码错误
                        mPasswordView.removeAllPwd();
                        // The entry has just been cleared, so the user can type again right away.
                        ToastUtils.show(R.string.password_not_correct);
                    }
                } else {
                    try {
                        // Unlike the anonymous branch, nothing here finishes the activity or posts
                        // an event. Any such step is left to executeSyncClose, which is given the
                        // password view.
                        YoungModeSyncExecute.getInstance().executeSyncClose(s, mPasswordView);
                        KeyboardUtils.hideSoftInput(mPasswordView);
                    } catch (FSDasException e) {
                        // On failure the exception is only printed. The keyboard stays open and
                        // the entered digits remain.
                        e.printStackTrace();
                    }
                }
            }
        });
        // Posts a relayout of the password view 100 ms later, so it runs after the current setup
        // pass.
        mPasswordView.postDelayed(() -> mPasswordView.requestLayout(), 100);
    }

    /**
     * Clears the entry, switches to VERIFY_PWD and records "close" as the change position.
     * YoungModeConfirmChangeFragment checks for "close" so that a synced reset started here leads
     * back to the CLOSE screen.
     */
    @OnClick(R.id.change_pwd)
    public void onChangeClicked() {
        mPasswordView.removeAllPwd();
        iSwitchFragment.onSwitch(YoungModeActivity.Type.VERIFY_PWD, null);
        iSwitchFragment.changePosition("close");
    }

    /**
     * Reset needs a logged-in user. Without one, LoginActivity is opened, and this fragment stays
     * in place without switching.
     */
    @OnClick(R.id.reset_pwd)
    public void onResetClicked() {
        mPasswordView.removeAllPwd();
        if (!FSUser.getInstance().isLogin()) {
            LoginActivity.start(getActivity());
        } else {
            iSwitchFragment.onSwitch(YoungModeActivity.Type.RESET_PWD, null);
        }
    }


    /**
     * 关闭青少年模式事件
     */
    public static class CloseYoungModeEvent {
    }
}
