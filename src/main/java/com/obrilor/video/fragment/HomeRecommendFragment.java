/*
 * Shows the home page's recommended channels as tabs over a ViewPager, with one page per channel
 * from RecommendTabAdapter. On activity creation it reads the cached channel list from the
 * database, then requests the list from the server. channelResultHandler shows the server list
 * when it is non-empty, otherwise the cached one, otherwise an error state in mFSLoadView.
 * showData builds the adapter once and reloads it afterwards, reselects the tab of mChannelId and
 * writes the list back through VMISChannelManager. isRequestingChannels keeps one request in
 * flight at a time, and the tab row is hidden while the scroll player is full screen.
 */
package com.obrilor.video.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.VMISThemeEntity;
import com.obrilor.common.entity.VMISThemeListEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.util.FSScreen;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.activity.NavigationActivity;
import com.obrilor.video.adapter.RecommendTabAdapter;
import com.obrilor.video.fragment.base.BaseFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.scrollplay.ScrollPlayControler;
import com.obrilor.video.utils.ToastUtils;
import com.obrilor.video.utils.VMISChannelManager;
import com.obrilor.video.widget.FSNetErrorWidget;
import com.obrilor.video.widget.tab.FSTabLayout;
import com.obrilor.video.widget.tab.indicators.LineMoveIndicator;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页推荐Fragment
 */
public class HomeRecommendFragment extends BaseFragment implements FSNetErrorWidget.NetAvailableListener, ScrollPlayControler.OnPlayerChange {
    private static final String TAG = "HomeRecommendFragment";

    @BindView(R.id.home_recommend_viewpager)
    ViewPager homeViewPager;
    // indicator
    @BindView(R.id.home_recommend_indicator)
    FSTabLayout homeIndicator;
    @BindView(R.id.home_recommend_indicator_layout)
    LinearLayout homeIndicatorLayout;
    /**
     * Id of the selected channel, set by page selection or by showData. showData uses it to pick
     * the tab to reselect after a reload, and it is the id sent in page reports.
     */
    private String mChannelId = "";
    private RecommendTabAdapter mAdapter;//频道栏目适配器
    /**
     * True while a channel request is in flight, and getChannelList returns early while it is set.
     * A success, a failure or a thrown request each clear it.
     */
    private boolean isRequestingChannels;
    /**
     * Channel list read from the database. It is shown instead when the server returns nothing or
     * fails.
     */
    private List<VMISThemeEntity> themeEntityList;
    @BindView(R.id.loadprogress)
    LinearLayout loadProgress;

    @BindView(R.id.net_error_layout)
    FSNetErrorWidget mNetErrorView;
    @BindView(R.id.error_layout)
    FSLoadView mFSLoadView;

    @Override
    protected boolean setEnableStatusBarDarkFont() {
        return true;
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return true;
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.home_recommend_fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views and listeners are set up before the request starts, because the reply handlers and
        // showData use mFSLoadView, loadProgress and the indicator.
        initView();
        initListener();
        // 从数据库中获取频道信息
        themeEntityList = VMISChannelManager.getCommonChannelsFromDb();
        // 主动获取服务端频道信息
        getChannelList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Removes the page listener added in initListener, together with any other listeners on
        // this pager.
        homeViewPager.clearOnPageChangeListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mNetErrorView != null) {
            mNetErrorView.onDestroy();
        }
    }

    /**
     * 设置监听器
     */
    private void initListener() {
        homeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Each scroll callback stops the playing item through the host NavigationActivity's
            // scroll player. The cast requires the host to be a NavigationActivity.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ((NavigationActivity) getActivity()).getmScrollPlayControler().itemStopPlay();
            }

            @Override
            public void onPageSelected(int position) {
                FSLogcat.d("onPageSelected", "mPageChannelId" + position);
                // Failures from the adapter lookup or the report are swallowed. If the lookup
                // throws, mChannelId keeps its old value.
                try {
                    // get current position's channel id
                    mChannelId = mAdapter.getChannel(position).getId();
                    // report
                    FSReporter.getInstance().reportPage(mChannelId, "theme", "theme");
                } catch (Exception e) {

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 重试监听器
        mFSLoadView.setOnRetryClick(new FSLoadView.OnRetryClick() {
            @Override
            public void retry(FSLoadView loadView) {
                getChannelList();
            }
        });
    }

    @Override
    @SuppressLint("NewApi")
    protected void initView() {
        // 设置indicator与viewPager的互联
        homeIndicator.setViewPager(homeViewPager);
        // 设置indicator动画
        homeIndicator.setAnimatedIndicator(new LineMoveIndicator(homeIndicator));
        homeIndicator.setSelectedTabIndicatorHeight(FSScreen.dip2px(2));
        homeIndicator.setSelectedTabIndicatorColor(Color.parseColor("#f86400"));
        // 设置网络错误监听器
        mNetErrorView.setmNetAvailableListener(this);
    }

    /**
     * 获取首页频道列表，更新频道列表数据，更新数据库
     */
    private void getChannelList() {
        // For example, a retry tap while the first request is still pending returns here without
        // showing the loading view again.
        if (isRequestingChannels) {
            return;
        } else {
            isRequestingChannels = true;
        }
        // Shows the progress view and clears any earlier error state before the request starts.
        showLoading(true);
        mFSLoadView.hide();
        FSHttpParams params = FSHttpParams.newParams();
        try {
            // Replies arrive in channelResultHandler. Only a thrown FSDasException is handled
            // here, and it falls back to the cached list or to the NO_DATA state.
            FSDas.getInstance().get(FSDasReq.VMIS_VIDEO_CHANNEL_THEMES, params, channelResultHandler, false);
        } catch (FSDasException e) {
            e.printStackTrace();
            isRequestingChannels = false;
            if (themeEntityList != null && !themeEntityList.isEmpty()) {
                showData(themeEntityList);
            } else {
                showLoading(false);
                mFSLoadView.show(FSLoadView.NO_DATA);
            }
        }
    }

    /**
     * 获取当前频道所处位置
     */
    private int getCurrentPosition(List<VMISThemeEntity> channels, String channelId) {
        // Returns the first index whose id equals channelId, or -1 when none does. notifyIndicator
        // turns -1 into tab 0.
        int len = channels.size();
        for (int i = 0; i < len; i++) {
            String channelIdTemp = channels.get(i).getId();
            if (TextUtils.equals(channelIdTemp, channelId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 根据网络请求结果的回调监听器
     */
    FSHandler channelResultHandler = new FSHandler() {
        @Override
        public void onSuccess(SResp resp) {
            isRequestingChannels = false;
            // The entity is cast to VMISThemeListEntity without a check, so this request must
            // return that type.
            VMISThemeListEntity themeListEntity = (VMISThemeListEntity) resp.getEntity();
            List<VMISThemeEntity> tmpList = themeListEntity.getThemes();
            mFSLoadView.hide();
            showLoading(false);
            // A non-empty server list is shown. An empty reply falls back to the cached list, and
            // NO_DATA is shown only when there is no cache either.
            if (tmpList == null || tmpList.isEmpty()) {
                if (themeEntityList == null || themeEntityList.isEmpty()) {
                    showLoading(false);
                    mFSLoadView.show(FSLoadView.NO_DATA);
                } else {
                    showData(themeEntityList);
                }
            } else {
                showData(tmpList);
            }
        }

        @Override
        public void onFailed(EResp errorEntity) {
            isRequestingChannels = false;
            // When a cached list exists, no error is shown and the cached channels are displayed
            // instead.
            if (themeEntityList == null || themeEntityList.isEmpty()) {
                showLoading(false);
                // Error code 103 shows the server message as a toast and then the error view in
                // state NO_DATA. Code 100 shows NO_NET, and any other code shows NO_DATA.
                if (errorEntity.getErrCode() == 103) {
                    ToastUtils.show(errorEntity.getErrMsg(), Toast.LENGTH_SHORT);
                    mFSLoadView.show(FSLoadView.NO_DATA);
                } else if (errorEntity.getErrCode() == 100) {
                    mFSLoadView.show(FSLoadView.NO_NET);
                } else {
                    mFSLoadView.show(FSLoadView.NO_DATA);
                }
            } else {
                showData(themeEntityList);
            }
        }
    };

    /**
     * 显示数据
     */
    private void showData(List<VMISThemeEntity> tmpList) {
        // Empty input is ignored, which leaves the current pages and any error state in place.
        if (tmpList == null || tmpList.isEmpty()) {
            return;
        }
        mFSLoadView.hide();
        showLoading(false);
        // The adapter and the indicator wiring are created once per view. Later lists go through
        // reload, so the ViewPager keeps its adapter instance.
        if (mAdapter == null || homeViewPager.getAdapter() == null) {
            mAdapter = new RecommendTabAdapter(tmpList, this);
            homeViewPager.setAdapter(mAdapter);
            homeViewPager.setOffscreenPageLimit(1);
            homeIndicator.setupWithViewPager(homeViewPager);
        } else {
            mAdapter.reload(tmpList);
        }
        // The tab is reselected by id. For example, with channels [a, b] and mChannelId equal to b
        // after a reload, tab 1 is selected, and an id that is no longer listed selects tab 0.
        notifyIndicator(getCurrentPosition(tmpList, mChannelId));
        // Writes the shown list back through VMISChannelManager, even when that list is the cached
        // one being shown again.
        VMISChannelManager.updateChannelFromNetwork(tmpList);
        // 第一次进入
        if (TextUtils.isEmpty(mChannelId)) {
            // On first display, the first channel becomes the current one for reporting.
            mChannelId = tmpList.get(0).getId(); //选中一级频道ID
        }
        FSReporter.getInstance().reportPage(mChannelId, "theme", "");
    }

    /**
     * 把选中的选项卡展示出来
     */
    private void notifyIndicator(int position) {
        if (position < 0) {
            position = 0;
        }
        // getTabAt must return a tab for this index. The index always comes from the list that was
        // just given to the adapter.
        homeIndicator.getTabAt(position).select();
    }

    /**
     * 显示loading页面
     */
    private void showLoading(boolean show) {
        loadProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 全屏事件监听器实现，隐藏掉原有的tab标签
     */
    @Override
    public void playerFullScreen() {
        // Hides the whole row holding the indicator while the player is full screen.
        homeIndicatorLayout.setVisibility(View.GONE);
    }

    /**
     * 变为小屏事件监听器实现，显示原有的tab标签
     */
    @Override
    public void playerSmallScreen() {
        homeIndicatorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 网络可用监听器
     */
    @Override
    public void onNetAvailable() {
    }

    /**
     * 重新绑定当前item
     */
    public void resetRecyclerViewItemTracker() {
        // Uses instantiateItem to get the page fragment at the current item. mAdapter must already
        // exist, which means showData has run.
        Fragment fragment= (Fragment) mAdapter.instantiateItem(homeViewPager, homeViewPager.getCurrentItem());
        if (fragment instanceof RecommendFragment) {
            ((RecommendFragment) fragment).resetRecyclerViewItemTracker();
        }
    }

    public boolean handleBackOnClick() {
        return true;
    }
}
