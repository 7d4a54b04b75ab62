/*
 * Fills and shows the media introduction panel of a play screen: title, category tags, paid or VIP
 * badge, episode total, update state, and a lead-in card with a still image and title. initView
 * looks up the views from the host activity, and setListener makes this module their click
 * listener; setListener dereferences mDescriptionMore, so initView must run first. The lead-in
 * views are looked up only when the activity is a VideoPlayActivityV2, so showLeadIn and
 * dismissYouKuLeadIn need that activity. Most setters return early on empty input and otherwise
 * make the whole panel visible. Clicks are not acted on here; they are forwarded to the Handler
 * set through setmShowDescriptionHanlder as message 9 (description) or 11 (lead-in).
 */
package com.obrilor.video.playcontrol;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.activity.MediaBaseActivity;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.activity.VideoPlayActivityV2;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.GlideRoundedImageView;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 简介模块
 */
public class IntroductionModule extends AbstractModule {

    /**
     * Receives the click messages built in onClick; while null, every click is ignored.
     */
    private Handler mShowDescriptionHanlder;

    /**
     * Set by show(): true when the last description was empty, which makes onClick drop
     * description clicks.
     */
    private boolean mIsIntroductionEmpty = false;

    /**
     * Outer panel that visibilityLayout and hideLayout toggle.
     */
    private RelativeLayout mIntroductionView;

    private TextView mMediaTitle;
    private TextView tv_category;
    private TextView tv_vip;
    private TextView tv_totalnum;
    private TextView tv_update;
    private TextView mScoreView;
    private TextView mDescriptionMore;

    /**
     * These two containers may be absent from the layout, so setListener null-checks them.
     */
    private RelativeLayout relativeLayout;
    private LinearLayout linearLayout;
    /**
     * The lead-in views are assigned only for VideoPlayActivityV2 and stay null otherwise.
     */
    private RelativeLayout mYouKuRootView;
    private RoundedImageView ivStill;
    private TextView tvTitle;
    public IntroductionModule(MediaBaseActivity activity, String name) {
        super(activity, name);
    }

    @Override
    public void onClick(View v) {
        // The title area, the description content and the more button share one branch, so they
        // all open the description.
        switch (v.getId()) {
            case R.id.relate:
            case R.id.introduction_content:
            case R.id.media_description_more://点击更多
                if (!mIsIntroductionEmpty) {
                    if (mShowDescriptionHanlder != null) {
                        Message msg = mShowDescriptionHanlder.obtainMessage(9);
                        mShowDescriptionHanlder.sendMessage(msg);
                    }
                }
                break;
            // The lead-in card sends message 11 whether or not a description exists.
            case R.id.youku_root:
                if (mShowDescriptionHanlder != null) {
                    Message msg = mShowDescriptionHanlder.obtainMessage(11);
                    mShowDescriptionHanlder.sendMessage(msg);
                }
                break;
            default:

                break;
        }
    }

    @Override
    protected void initView() {
        mIntroductionView = (RelativeLayout) getmActivity().findViewById(
                R.id.introduction_layout);
        mMediaTitle = (TextView) getmActivity().findViewById(R.id.media_title);
        tv_category = (TextView) getmActivity().findViewById(R.id.tv_category);
        tv_vip = (TextView) getmActivity().findViewById(R.id.tv_vip);
        tv_totalnum = (TextView) getmActivity().findViewById(R.id.tv_totalnum);
        tv_update = (TextView) getmActivity().findViewById(R.id.tv_update);
        mScoreView = (TextView) getmActivity().findViewById(R.id.tv_score);

        //加粗
        mMediaTitle.setTypeface(null, Typeface.BOLD);


        mDescriptionMore = (TextView) getmActivity().findViewById(
                R.id.media_description_more);
            relativeLayout=(RelativeLayout)getmActivity().findViewById(R.id.relate);
            linearLayout = (LinearLayout)getmActivity().findViewById(R.id.introduction_content);
        if (getmActivity() instanceof VideoPlayActivityV2) {
            mYouKuRootView = (RelativeLayout) getmActivity().findViewById(R.id.youku_root);
            ivStill = (GlideRoundedImageView) getmActivity().findViewById(R.id.iv_youku_still);
            tvTitle = (TextView) getmActivity().findViewById(R.id.tv_title);
        }

        // On the play screen the whole panel also gets this module as its click listener.
        if (getmActivity() instanceof MediaPlayActivity) {//如果是播放界面,给mIntroductionView设置监听事件
            mIntroductionView.setOnClickListener(this);
        }
    }

    @Override
    protected void setListener() {
        // Unlike the two containers below, this view is not null-checked.
        mDescriptionMore.setOnClickListener(this);
        if(relativeLayout != null)  relativeLayout.setOnClickListener(this);
        if(linearLayout != null) linearLayout.setOnClickListener(this);
        // mYouKuRootView is only assigned for this activity type, so the same check is needed
        // here.
        if (getmActivity() instanceof VideoPlayActivityV2) {
            mYouKuRootView.setOnClickListener(this);
        }
    }

    public void hideLayout() {
        mIntroductionView.setVisibility(View.GONE);
    }

    public void visibilityLayout() {
        mIntroductionView.setVisibility(View.VISIBLE);
    }

    /**
     * Once update is non-empty, categories and len must be non-null or equals() throws. Movie
     * ("电影") and variety ("综艺") categories hide the field; len "1" sets "/已完结" but keeps it
     * hidden; otherwise update "第10集" is shown as "/第10集".
     */
    public void setUpdate(String update, String len, String categories) {
        if (TextUtils.isEmpty(update)) {
            return;
        }
        visibilityLayout();
        if (categories.equals("综艺")) {
            tv_update.setText("");
            tv_update.setVisibility(View.GONE);
        }else if(categories.equals("电影")){
            tv_update.setText("");
            tv_update.setVisibility(View.GONE);
        } else if (len.equals("1")) {
            tv_update.setText("/已完结");
            tv_update.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(update)) {
            tv_update.setText("/" + update);
            tv_update.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Joins the comma-separated categories with single spaces. String.split drops trailing empty
     * pieces, so "动作,喜剧," becomes "动作 喜剧", while an inner empty piece is kept: "a,,b" becomes "a
     * b".
     */
    public void setCategory(String categories) {
        if (TextUtils.isEmpty(categories)) {
            return;
        }
        visibilityLayout();
        if (!TextUtils.isEmpty(categories)) {

            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(categories)) {
                String[] clarr = categories.split(",");
                for (int i = 0; i < clarr.length; i++) {
                    sb.append(clarr[i]);
                    if (i != clarr.length - 1) {
                        sb.append(" ");
                    }
                }

            }

            tv_category.setText(sb.toString());
            tv_category.setVisibility(View.VISIBLE);
        }
    }


    /**
     * categories must be non-null. Movie and variety hide the count; any other category shows
     * serisnu "12" as "共12集".
     */
    public void setTotalnum(String serisnu,String categories) {
        if (TextUtils.isEmpty(serisnu)) {
            return;
        }
        visibilityLayout();
        if (!TextUtils.isEmpty(serisnu)) {
            if(categories.equals("电影")){
                tv_totalnum.setVisibility(View.GONE);
            }else if(categories.equals("综艺")){
                tv_totalnum.setVisibility(View.GONE);
            }else{
                tv_totalnum.setText("共" + serisnu + "集");
                tv_totalnum.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Unlike the other setters, this always shows the panel. payFlag must be non-null. The paid
     * label takes precedence, so payFlag "1" with num 1 shows "付费".
     */
    public void setVIP(int num, String payFlag) {

        visibilityLayout();


        if (payFlag.equals("1")) {
            tv_vip.setText("付费");
            tv_vip.setVisibility(View.VISIBLE);

        } else if (num == 1) {
            tv_vip.setText("VIP");
            tv_vip.setVisibility(View.VISIBLE);

        } else {
            tv_vip.setVisibility(View.GONE);

        }

    }

    /**
     * 显示简介
     */
    public void show(String title, String description, boolean isPortrit) {
        // A call with only a title still shows the panel and marks the description as empty.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(description)) {
            return;
        }
        visibilityLayout();
        if (TextUtils.isEmpty(description)) {//没有简介
            mIsIntroductionEmpty = true;
            mDescriptionMore.setVisibility(View.GONE);
        } else {
            mIsIntroductionEmpty = false;
            mDescriptionMore.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(title)) {
            if (isPortrit) {//竖屏
                mMediaTitle.setSingleLine();
                int titleMaxLength = 15;//标题最长为15字，末尾显示"..."
                // Length is tested on the trimmed title, but the cut is taken from the untrimmed
                // one, so leading spaces use up part of the 15 kept characters. Example: a
                // 20-character title shows its first 15 characters plus "...".
                if (title.trim().length() > titleMaxLength) {
                    mMediaTitle.setText(title.substring(0, titleMaxLength) + "...");
                } else {
                    mMediaTitle.setText(title);
                }
            } else {//横屏,使用设置的title换行显示
                // Only the portrait branch calls setSingleLine.
                mMediaTitle.setText(title.trim());
            }
        }


    }

    @Override
    public void onDestroy() {


    }

    /**
     * The card is hidden only when both values are empty; with just a title it still shows and the
     * image loader is given the empty url.
     */
    public void showLeadIn(String url, String title) {
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(title)) {
            mYouKuRootView.setVisibility(View.GONE);
            return;
        }
        mYouKuRootView.setVisibility(View.VISIBLE);
        FSImageLoader.displayStill(getmActivity(), url, ivStill);
        tvTitle.setText(title);
    }

    public void dismissYouKuLeadIn() {
        mYouKuRootView.setVisibility(View.GONE);
    }

    public void setmShowDescriptionHanlder(Handler mShowDescriptionHanlder) {
        this.mShowDescriptionHanlder = mShowDescriptionHanlder;
    }

    public void setScoreView(String score) {
    }
}
