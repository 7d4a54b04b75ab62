package com.obrilor.video.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FragmentUtils;

/**
 * Hosts the fragment that FragmentUtils.navigateTo names (class name and arguments in the extras)
 * in R.id.fragment_container. The fragment is added after the layout and initView, so subclasses
 * with their own layout and initView still host it.
 */
public class CommonFragmentActivity extends BaseActivity {
    private static final String EXTRAS_FRAGMENT_CLASS_NAME = "EXTRAS_FRAGMENT_CLASS_NAME";
    private static final String EXTRAS_BUNDLE = "EXTRAS_BUNDLE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String className = getIntent().getStringExtra(EXTRAS_FRAGMENT_CLASS_NAME);
        if (className == null || savedInstanceState != null) {
            return;
        }
        Bundle param = getIntent().getBundleExtra(EXTRAS_BUNDLE);
        try {
            Fragment fragment = Fragment.instantiate(this, className, param);
            FragmentUtils.replaceFragment(R.id.fragment_container, getSupportFragmentManager(), fragment, param);
        } catch (Exception e) {
            FSLogcat.e(TAG, "create fragment " + className, e);
            finish();
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_common_fragment;
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return false;
    }
}
