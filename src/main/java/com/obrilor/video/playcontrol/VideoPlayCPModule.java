/*
 * Fills a card in the media activity from the CPInfo passed to show, with an icon, a name, an
 * optional aword line, an original badge and a follow button. A click on the button asks
 * FSSubscribeAPI to add or remove the follow, and a click elsewhere on the card opens
 * SubscribeTopicActivity. The follow look is set by show and by EventBus FSSubscribeStateNotify
 * events. initView registers the module on the bus and onDestroy unregisters it, so the two must
 * be paired.
 */
package com.obrilor.video.playcontrol;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSVMISVideoDetailEntity;
import com.obrilor.fwidget.widget.FSCircularImageView;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.activity.MediaBaseActivity;
import com.obrilor.video.activity.SubscribeTopicActivity;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.subscribe.FSSubscribeAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoPlayCPModule extends AbstractModule {
    private RelativeLayout mRootView;
    private FSCircularImageView mCPIconView;
    private LinearLayout mTitleLayout;
    private LinearLayout mTitleLayout2;
    private TextView mCPTitle;
    private TextView mCPSecondTitle;
    private TextView mCPTitle2;
    private LinearLayout mCPSubscribeBtn;
    private ImageView mAddFollowButton;
    private TextView mFollowText;
    /**
     * Mirrors whether the current CPInfo is followed. It selects remove or add on a button click
     * and is passed to SubscribeTopicActivity as "1" or "0".
     */
    private boolean mIsSubscribe = false;
    /**
     * Set only by show with non-null info; show(null) hides the card but keeps the previous value.
     */
    private FSVMISVideoDetailEntity.CPInfo mCPInfo;

    public VideoPlayCPModule(MediaBaseActivity activity, String action) {
        super(activity, action);
    }

    @Override
    protected void initView() {
        mRootView = (RelativeLayout) getmActivity().findViewById(R.id.cp_view_layout);
        mCPIconView = (FSCircularImageView) getmActivity().findViewById(R.id.cp_icon);
        mTitleLayout = (LinearLayout) getmActivity().findViewById(R.id.cp_title_layout);
        mCPTitle = (TextView) getmActivity().findViewById(R.id.cp_title);
        mCPSecondTitle = (TextView) getmActivity().findViewById(R.id.cp_second_title);
        mCPSubscribeBtn = (LinearLayout) getmActivity().findViewById(R.id.cp_subscribe);
        mAddFollowButton = (ImageView) getmActivity().findViewById(R.id.add_follow_plus_icon);
        mFollowText = (TextView) getmActivity().findViewById(R.id.add_follow_text);
        mCPTitle2 = (TextView) getmActivity().findViewById(R.id.cp_title2);
        mCPTitle2.setTypeface(null, Typeface.BOLD);
        mTitleLayout2 = (LinearLayout) getmActivity().findViewById(R.id.cp_title2_layout);
        // From here on, onReceiveSubscribe runs for every FSSubscribeStateNotify posted to the
        // default bus until onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setListener() {
        mCPSubscribeBtn.setOnClickListener(this);
        mRootView.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cp_subscribe:
                // This branch reads mCPInfo without a check, so it relies on show having set it;
                // the root-view branch below does check.
                if (mIsSubscribe) {
                    FSSubscribeAPI.instance().removeFollow(mCPInfo.getCp_id(), getmActivity(), "play");
                } else {
                    FSSubscribeAPI.instance().addFollow(mCPInfo.getCp_id(), getmActivity(), "play");
                }
                // The flag flips right after the call without waiting for a result, and the button
                // look is not changed here; it changes only in show or onReceiveSubscribe.
                mIsSubscribe = !mIsSubscribe;
                break;
            case R.id.cp_view_layout:
                if (mCPInfo != null) {
                    SubscribeTopicActivity.start(getmActivity(), mIsSubscribe ? "1" : "0", mCPInfo.getCp_id(), "play");
                }
                break;
        }
    }

    public void show(FSVMISVideoDetailEntity.CPInfo cpInfo) {
        if (cpInfo == null) {
            mRootView.setVisibility(View.GONE);
            return;
        } else {
            mCPInfo = cpInfo;
            mRootView.setVisibility(View.VISIBLE);
        }
        // The subscribe flag is a string: only "1" counts as followed, and null or any other value
        // shows the unfollowed button.
        if (TextUtils.equals(cpInfo.getIs_subscribe(), "1")) {
            showFollow();
            mIsSubscribe = true;
        } else {
            showUnFollow();
            mIsSubscribe = false;
        }
        // An empty or null icon URL shows a bundled round drawable instead of loading an image.
        if (TextUtils.isEmpty(cpInfo.getCp_icon())) {
            mCPIconView.setImageResource(com.obrilor.playview.R.drawable.round_image_bg);
        } else {
            FSImageLoader.displayPhoto(getmActivity(), cpInfo.getCp_icon(), mCPIconView);
        }
        // Without an aword, the single-line layout shows the name in bold. With one, the two-line
        // layout shows the name above the aword, and the other layout is hidden. In either case,
        // an original value of "1" puts the original badge at the end of the name, and any other
        // value clears the drawables.
        if (TextUtils.isEmpty(cpInfo.getCp_aword())) {
            mTitleLayout.setVisibility(View.GONE);
            mTitleLayout2.setVisibility(View.VISIBLE);
            mCPTitle2.setText(cpInfo.getCp_name());
            if (TextUtils.equals(cpInfo.getCp_original(), "1")) {
                mCPTitle2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vmis_cp_original, 0);
            } else {
                mCPTitle2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            mTitleLayout.setVisibility(View.VISIBLE);
            mTitleLayout2.setVisibility(View.GONE);
            mCPTitle.setText(cpInfo.getCp_name());
            mCPSecondTitle.setText(cpInfo.getCp_aword());
            if (TextUtils.equals(cpInfo.getCp_original(), "1")) {
                mCPTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vmis_cp_original, 0);
            } else {
                mCPTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    private void showFollow() {
        mAddFollowButton.setVisibility(View.GONE);
        mCPSubscribeBtn.setBackgroundResource(R.drawable.rect_solid_gray_raduis_12);
        mFollowText.setTextColor(ContextCompat.getColor(getmActivity(), com.obrilor.fwidget.R.color.color_999999));
        mFollowText.setText(R.string.followed);
    }

    private void showUnFollow() {
        mAddFollowButton.setVisibility(View.VISIBLE);
        mCPSubscribeBtn.setBackgroundResource(R.drawable.rect_solid_red_raduis_12);
        mFollowText.setTextColor(ContextCompat.getColor(getmActivity(), com.obrilor.video.R.color.white));
        mFollowText.setText(R.string.following);
    }

    @Subscribe
    public void onReceiveSubscribe(FSSubscribeAPI.FSSubscribeStateNotify notify) {
        // Notifications for other cp ids, and any that arrive before show, are ignored. A matching
        // one updates both the button look and mIsSubscribe.
        if (mCPInfo != null && TextUtils.equals(notify.getCpId(), mCPInfo.getCp_id())) {
            if (notify.isSubscribe()) {
                showFollow();
                mIsSubscribe = true;
            } else {
                showUnFollow();
                mIsSubscribe = false;
            }
        }
    }

}
