/*
 * Base class for the young-mode fragments. It holds the switcher that the host sets through
 * setSwitchFragment, turns off the immersion bar, and provides a layout id of 0 and an empty
 * initView for subclasses to override.
 */
package com.obrilor.video.fragment;

import com.obrilor.video.activity.YoungModeActivity;
import com.obrilor.video.fragment.base.BaseFragment;

/**
 * @Usage 青少年模式：Fragment基类
 */
public class YoungModeBaseFragment extends BaseFragment {

    protected YoungModeActivity.ISwitchFragment iSwitchFragment;

    public void setSwitchFragment(final YoungModeActivity.ISwitchFragment switchFragment) {
        this.iSwitchFragment = switchFragment;
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return false;
    }

    @Override
    protected int setLayoutResId() {
        return 0;
    }

    @Override
    protected void initView() {

    }

}
