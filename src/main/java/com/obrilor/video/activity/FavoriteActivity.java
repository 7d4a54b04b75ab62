/*
 * Hosts a single FavoriteFragment in the R.id.parent container with the shared title bar hidden,
 * and lets that fragment decide whether a back press closes the screen.
 */
package com.obrilor.video.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.video.fragment.FavoriteFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FragmentManagerUtils;

public class FavoriteActivity extends BaseActivity {
    private FavoriteFragment mFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, FavoriteActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        TopBar titlebar = findViewById(R.id.common_title_bar);
        // The shared layout's title bar is hidden on this screen.
        titlebar.setVisibility(View.GONE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        mFragment = new FavoriteFragment();
        // The fragment is created afresh each time initView runs and placed in R.id.parent via the
        // replace helper.
        FragmentManagerUtils.replaceFragment(fragmentManager, R.id.parent, mFragment, false);
    }

    @Override
    public void onBackPressed() {
        // When the fragment returns false, back is consumed and the activity stays open; true, or
        // no fragment, falls through to the default back handling.
        if (mFragment != null && !mFragment.handleBackOnClick()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.download_activity;
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return true;
    }

    @Override
    protected boolean setEnableStatusBarDarkFont() {
        return true;
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.color_f7f7f7;
    }

}
