/*
 * A header built from its own layout that ignores the data passed to bindData; tapping it opens
 * AllPgcPagerFragment with 1.
 */
package com.obrilor.video.widget;

import android.app.Activity;
import android.view.View;

import com.obrilor.video.fragment.AllPgcPagerFragment;
import com.obrilor.video.mobile_lenovo.R;

public class PGCUnFollowHeaderView extends BaseLinearLayout<String> {
    
    public PGCUnFollowHeaderView(Activity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        AllPgcPagerFragment.start(mActivity, 1);
    }

    @Override
    public void bindData(String data) {

    }

    @Override
    protected int setLayoutResId() {
        return R.layout.pgc_unfollow_header_view_layout;
    }
}
