package com.obrilor.video.activity;

import android.os.Bundle;

import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.video.fragment.ClassifyIdListFragment;
import com.obrilor.video.fragment.SiteClassifyFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.ToastUtils;

/**
 * 添加关注：左侧站点分类（SiteClassifyFragment），右侧该分类下的站点（ClassifyIdListFragment）
 */
public class SearchSubScriptionActivity extends BaseActivity implements SiteClassifyFragment.OnSiteClassifyListener,
        ClassifyIdListFragment.OnSiteListListener, FSLoadView.OnRetryClick {

    private SiteClassifyFragment mClassifyFragment;
    private ClassifyIdListFragment mSiteListFragment;
    private FSLoadView mLoadView;

    @Override
    protected void initView() {
        TopBar titleBar = findViewById(R.id.common_title_bar);
        fitStatusBarHeight(titleBar);
        titleBar.setCentreText(R.string.subscription_add_more);
        titleBar.setOnClickListener(new TopBar.OnClickListener() {
            @Override
            public void onClick(TopBar.Seat seat) {
                if (seat == TopBar.Seat.LEFT) {
                    finish();
                }
            }
        });
        mLoadView = findViewById(R.id.load_view);
        mLoadView.setOnRetryClick(this);
        mClassifyFragment = new SiteClassifyFragment();
        mClassifyFragment.setSiteClassifyListener(this);
        mSiteListFragment = new ClassifyIdListFragment();
        mSiteListFragment.setOnSiteListListener(this);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.search_subscription_left, mClassifyFragment)
                .replace(R.id.search_subscription_right, mSiteListFragment)
                .commit();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // 分类列表在fragment的onActivityCreated之后才可用
        mLoadView.show(FSLoadView.LOADING);
        mClassifyFragment.requestData(true);
    }

    @Override
    public void retry(FSLoadView v) {
        mLoadView.show(FSLoadView.LOADING);
        mClassifyFragment.requestData(false);
    }

    @Override
    public void onSiteClassifyLoadComplete(String defaultId) {
        mLoadView.hide();
        mSiteListFragment.requestData(defaultId, true);
    }

    @Override
    public void onSiteItemClick(String siteId) {
        mSiteListFragment.requestData(siteId, false);
    }

    @Override
    public void onSiteClassifyLoadFailed(int errCode) {
        mLoadView.show(errCode == 100 ? FSLoadView.NO_NET : FSLoadView.NO_DATA);
    }

    @Override
    public void onLoadSiteListSuccess() {
    }

    @Override
    public void onLoadSiteListFailed(int errCode) {
        if (errCode == ClassifyIdListFragment.NO_DATA) {
            ToastUtils.show(R.string.no_more_data);
        }
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_search_subscription;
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
