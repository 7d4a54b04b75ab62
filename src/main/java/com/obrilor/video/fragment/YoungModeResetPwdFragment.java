/*
 * Shows the reset-password step, which takes no input and only displays a notice telling the user
 * how to ask for a reset.
 */
package com.obrilor.video.fragment;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;

import com.obrilor.video.mobile_lenovo.R;

public class YoungModeResetPwdFragment extends YoungModeBaseFragment {
    @BindView(R.id.level)
    TextView level;

    public static YoungModeResetPwdFragment newInstance() {
        Bundle bundle = new Bundle();
        YoungModeResetPwdFragment fragment = new YoungModeResetPwdFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.fragment_young_mode_reset_pwd;
    }

    @Override
    protected void initView() {
    	 // Html.fromHtml turns the font tag into a colored span, so the contact part of the notice
    	 // is drawn in the tag's color.
    	 level.setText(Html.fromHtml("●  若您需要重置青少年密码。请发送邮件至<font color='#2f7cfe'>help@support.example</font>。"));
    }
}
