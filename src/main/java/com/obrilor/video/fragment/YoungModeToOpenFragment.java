/*
 * Shows the screen that offers to turn on young mode; its only action is the open button.
 */
package com.obrilor.video.fragment;

import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.report.FSReporter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.YoungModeSyncExecute;

public class YoungModeToOpenFragment extends YoungModeBaseFragment {

    @BindView(R.id.open_young_mode)
    Button mOpenYoungMode;

    /**
     * Creates the fragment with an empty arguments Bundle; the shown code reads no arguments.
     */
    public static YoungModeToOpenFragment newInstance() {
        Bundle bundle = new Bundle();
        YoungModeToOpenFragment fragment = new YoungModeToOpenFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.fragment_young_mode_to_open;
    }

    @OnClick(R.id.open_young_mode)
    public void onViewClicked() {
        // executeSyncOpen runs first, so an FSDasException from it skips the click report and only
        // prints the stack trace.
        try {
            YoungModeSyncExecute.getInstance().executeSyncOpen();
            FSReporter.getInstance().reportEvent("qsnms","click","","","");
        } catch (FSDasException e) {
            e.printStackTrace();
        }
    }
}
