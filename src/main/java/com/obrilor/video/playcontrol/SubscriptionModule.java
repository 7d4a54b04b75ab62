/*
 * Shows a subscription panel for one site and lets the user follow, unfollow or open that site.
 * initView looks up the panel's views, setListener routes their clicks to onClick, and show stores
 * the site, makes the panel visible and fills the icon, title, description, follower count and
 * button. The button background mirrors whether FSLocal holds a subscription for the site's id,
 * and clicking the button flips both the stored subscription (through SubScriptionUtils) and the
 * background. Clicking any other part of the panel opens VideoNumberActivity with the stored site.
 */
package com.obrilor.video.playcontrol;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.db.local.FSLocal;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.activity.MediaBaseActivity;
import com.obrilor.video.activity.VideoNumberActivity;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.SubScriptionUtils;

public class SubscriptionModule extends AbstractModule {

    private Button           mSubscriptionBtn;
    private RelativeLayout   mSubscriptionView;
    private ImageView        mSubscriptionIcon;
    private TextView         mSubscriptionTitle;
    private TextView         mSubscriptionDes;
    private TextView         mSubscriptionNum;
    /**
     * The last site passed to show, which may be null; the follow handler returns early on null,
     * but the open handler passes it on unchanged.
     */
    private FSBaseEntity.Site mSite;

    public SubscriptionModule(MediaBaseActivity activity, String name) {
        super(activity, name);
    }

    @Override
    public void onClick(View v) {
        // The panel, icon, title and description all open the site page, so tapping anywhere on
        // the panel except the button behaves the same.
        switch (v.getId()) {
            // 点击视频号区域
            case R.id.subscription_layout:
            case R.id.subscription_icon:
            case R.id.subscription_title:
            case R.id.subscription_des:
                clickEnterSubscriptionActivity();
                break;
            // 点击订阅按钮
            case R.id.subscription_btn:
                clickSubscription();
                break;

            default:
                break;
        }
    }

    @Override
    protected void initView() {
        // Every other method dereferences these fields, so initView must run before setListener,
        // show, hideLayout or visibilityLayout.
        mSubscriptionView = (RelativeLayout) getmActivity().findViewById(R
                .id.subscription_layout);
        mSubscriptionIcon = (ImageView) getmActivity().findViewById(R.id.subscription_icon);
        mSubscriptionTitle = (TextView) getmActivity().findViewById(R.id.subscription_title);
        mSubscriptionDes = (TextView) getmActivity().findViewById(R.id.subscription_des);
        mSubscriptionBtn = (Button) getmActivity().findViewById(R.id.subscription_btn);
        mSubscriptionNum = (TextView) getmActivity().findViewById(R.id.subscription_num);
    }

    @Override
    protected void setListener() {
        // The count view gets no listener, so taps on it fall through to its parent rather than
        // reaching onClick directly.
        mSubscriptionView.setOnClickListener(this);
        mSubscriptionIcon.setOnClickListener(this);
        mSubscriptionTitle.setOnClickListener(this);
        mSubscriptionDes.setOnClickListener(this);
        mSubscriptionBtn.setOnClickListener(this);
    }

    /**
     * A null site still overwrites mSite but leaves the panel's current contents and visibility
     * untouched.
     */
    public void show(FSBaseEntity.Site site) {
        this.mSite = site;
        if (mSite != null) {
            showSiteViews(mSite);
        }
    }


    public void hideLayout() {
        mSubscriptionView.setVisibility(View.GONE);
    }

    public void visibilityLayout() {
        mSubscriptionView.setVisibility(View.VISIBLE);
    }


    private void showSiteViews(FSBaseEntity.Site site) {
        visibilityLayout();
        setSiteViews(site);
    }

    private void setSiteViews(FSBaseEntity.Site site) {
        FSImageLoader.displayMediaSitePoster(site.getIcon(),mSubscriptionIcon);
        mSubscriptionTitle.setText(site.getName());
        mSubscriptionDes.setText(site.getAword());
        // The count is joined to a fixed suffix, so a count of 12 shows as "12" followed by that
        // suffix.
        mSubscriptionNum.setText(site.getSubscribe_num() + "人关注");
        if(FSLocal.getInstance().existSubscription(site.getId())){
            mSubscriptionBtn.setBackgroundResource(R.drawable.mp_site_yes);
        }else {
            mSubscriptionBtn.setBackgroundResource(R.drawable.mp_site_default);
        }
    }

    /**
     * 点击订阅按钮
     */
    protected void clickSubscription() {
        // The click is logged before the null check, so it is logged even when no site has been
        // shown.
        FSLogger.getInstance().logi(FSLogger.LT.ACTION,
                getmActivityName() + "->视频号->关注");
        if (mSite == null) {
            return;
        }
        // The state is read from FSLocal on every click rather than cached, and the background is
        // set from the branch taken, not re-read after the upload call.
        if (FSLocal.getInstance().existSubscription(mSite.getId())) {
            SubScriptionUtils.getInstance().deleteAndUpload(mSite.getId());
            mSubscriptionBtn.setBackgroundResource(R.drawable.mp_site_default);
        } else {
            SubScriptionUtils.getInstance().addAndUpload(mSite);
            mSubscriptionBtn.setBackgroundResource(R.drawable.mp_site_yes);
        }
    }

    //点击进入视频号界面
    private void clickEnterSubscriptionActivity() {
        VideoNumberActivity.start(getmActivity(),mSite);
    }

    @Override
    public void onDestroy() {

    }
}
