/*
 * Shown after young mode is turned on. initView records the opened state, starts young mode
 * through YoungModeHelper, reports an event and posts OpenYoungModeEvent on the default event bus.
 * The two buttons hand control back to the host through iSwitchFragment, moving either to the
 * close flow or to password verification.
 */
package com.obrilor.video.fragment;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.common.report.FSReporter;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.activity.YoungModeActivity;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.YoungModeHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 青少年模式开启成功页.
 */

public class YoungModeOpenedFragment extends YoungModeBaseFragment {

    @BindView(R.id.close_young_mode)
    Button mCloseYoungMode;
    @BindView(R.id.update_pwd)
    TextView mUpdatePwd;

    public static YoungModeOpenedFragment newInstance() {
        Bundle args = new Bundle();
        YoungModeOpenedFragment fragment = new YoungModeOpenedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.fragment_young_mode_opened;
    }

    @Override
    protected void initView() {
        super.initView();
        // Anonymous users get only the local open flag, while signed-in users also get the sync
        // flag, which guards the write. Each branch sets its flags and blocks ads only when its
        // own guard flag is still false.
        if (YoungModeHelper.isAnonymousMode()) {
            if (!YoungModeHelper.isOpenYoungMode()) {
                YoungModeHelper.putOpenYoungMode(true);
                YoungModeHelper.blockAD(true);
            }
        } else {
            if (!YoungModeHelper.isSyncOpenYoungMode()) {
                YoungModeHelper.putSyncOpenYoungMode(true);
                YoungModeHelper.putOpenYoungMode(true);
                YoungModeHelper.blockAD(true);
            }
        }
        YoungModeHelper.startYoungMode();
        FSReporter.getInstance().report(FSReporter.Type.EVENT, FSHttpParams.newParams().put("event", "young_mode_error")
                .put("parm1", YoungModeOpenedFragment.class.getName()));
        EventBus.getDefault().post(new OpenYoungModeEvent());
    }

    @OnClick(R.id.close_young_mode)
    public void onMCloseYoungModeClicked() {
        iSwitchFragment.onSwitch(YoungModeActivity.Type.CLOSE, null);
    }

    @OnClick(R.id.update_pwd)
    public void onMUpdatePwdClicked() {
        iSwitchFragment.onSwitch(YoungModeActivity.Type.VERIFY_PWD, null);
        iSwitchFragment.changePosition("ended");
    }

    /**
     * This event carries no data; subscribers react only to its arrival, which is posted once per
     * initView call.
     */
    public static class OpenYoungModeEvent {

    }
}
