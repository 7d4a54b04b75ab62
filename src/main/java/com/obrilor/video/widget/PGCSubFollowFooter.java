/*
 * A "more" tile that reuses the list item layout with a fixed icon and the given label; tapping it
 * opens AllPgcPagerFragment.
 */
package com.obrilor.video.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.obrilor.video.fragment.AllPgcPagerFragment;
import com.obrilor.video.mobile_lenovo.R;

public class PGCSubFollowFooter extends BaseLinearLayout<String> {

    @BindView(R.id.iv_follow_icon)
    GlideRoundedImageView ivFollowIcon;
    @BindView(R.id.tv_follow_name)
    TextView tvFollowName;

    public PGCSubFollowFooter(Activity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        // Passes 0, where the "全部" header tile passes 1.
        AllPgcPagerFragment.start(mActivity, 0);
    }

    @Override
    public void bindData(String name) {
        ivFollowIcon.setImageResource(R.drawable.icon_follow_more);
        tvFollowName.setText(name);
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.pgc_follow_header_view_item_layout;
    }
}
