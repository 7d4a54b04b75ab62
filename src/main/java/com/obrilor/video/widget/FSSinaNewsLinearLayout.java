/*
 * Displays one news search result: a title, an intro, a source label with the update time, and a
 * cover image. bindData stores the entity and fills the views annotated with BindView, while
 * setLayoutResId gives the base class the layout to use. onClick opens the stored redirect link in
 * WebViewActivity and reports the click.
 */
package com.obrilor.video.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.obrilor.common.entity.FSSearchSinaNewsEntity;
import com.obrilor.common.report.FSReporter;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.activity.WebViewActivity;
import com.obrilor.video.mobile_lenovo.R;

public class FSSinaNewsLinearLayout extends BaseLinearLayout<FSSearchSinaNewsEntity.SinaNews> {

    @BindView(R.id.news_title)
    TextView newsTitle;
    @BindView(R.id.news_cover)
    ImageView newsCover;
    @BindView(R.id.news_content)
    TextView newsContent;
    @BindView(R.id.news_date)
    TextView newsDate;
    @BindView(R.id.news_root)
    ConstraintLayout newsRoot;

    private FSSearchSinaNewsEntity.SinaNews mSinaNews;


    public FSSinaNewsLinearLayout(Context context) {
        super(context);
    }

    public FSSinaNewsLinearLayout(Activity context) {
        super(context);
    }

    public FSSinaNewsLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FSSinaNewsLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void bindData(FSSearchSinaNewsEntity.SinaNews entity) {
        // A null entity leaves the views and the stored item unchanged, so a later click still
        // uses the previous entity.
        if (entity == null) {
            return;
        }

        mSinaNews = entity;
        newsTitle.setText(entity.getTitle());
        newsContent.setText(entity.getIntro());
        // The source label and the update time are separated by a tab.
        newsDate.setText("新浪新闻" + "\t" + entity.getUpdate_time());
        FSImageLoader.displayStill(this, entity.getImage(), newsCover);
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.search_sina_news_layout;
    }


    @Override
    public void onClick(View v) {
        // Does nothing until data has been bound, or when the redirect link is empty.
        if (mSinaNews != null &&!TextUtils.isEmpty(mSinaNews.getRedirect_url())) {
            WebViewActivity.start(getContext(), mSinaNews.getRedirect_url());
            /* 新闻搜索 点击打点 */
            FSReporter.getInstance().reportSinaNewsEvent("sina_click", "news");
        }
    }

}
