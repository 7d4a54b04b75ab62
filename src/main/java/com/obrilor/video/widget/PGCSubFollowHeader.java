/*
 * An "all" tile that reuses the list item layout with a fixed icon and the given label; tapping it
 * opens AllPgcPagerFragment.
 */
package com.obrilor.video.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.obrilor.video.fragment.AllPgcPagerFragment;
import com.obrilor.video.mobile_lenovo.R;

public class PGCSubFollowHeader extends BaseLinearLayout<String> {

    @BindView(R.id.iv_follow_icon)
    GlideRoundedImageView ivFollowIcon;
    @BindView(R.id.tv_follow_name)
    TextView tvFollowName;

    public PGCSubFollowHeader(Activity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        // Passes 1, where the footer's "more" tile passes 0.
        AllPgcPagerFragment.start(mActivity, 1);
    }

    @Override
    public void bindData(String name) {
        ivFollowIcon.setImageResource(R.drawable.icon_follow_all);
        tvFollowName.setText(name);
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.pgc_follow_header_view_item_layout;
    }
}
