/*
 * Runs the home screen: a scrollable tab strip above a ViewPager of channel pages, topped by a bar
 * with search, history, scan and channel-edit buttons. Channel lists come from a ChannelManager:
 * the database at start, then network results through its callback, triggered by preference or
 * strategy changes, the event bus, network return or retry. Each list is passed to refreshChannel,
 * which filters it, loads the adapter, reselects the channel by its last navId and rebuilds the
 * tab views. Tab selection sets the bar style: a channel with a background image gets white icons
 * and that image, and one without gets black icons on a white bar. A scroll callback handed to the
 * adapter fades the bar and moves the background as the first list item scrolls away, and it
 * stores the alpha and Y on the page so they come back when that tab is selected again.
 */
package com.obrilor.video.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSChannelsEntity;
import com.obrilor.common.entity.FSSearchHotWordEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.report.exposure.manager.ExposureManager;
import com.obrilor.common.util.FSCheckStrategy;
import com.obrilor.common.util.FSDevice;
import com.obrilor.common.util.FSScreen;
import com.obrilor.common.utils.Utils;
import com.obrilor.db.db.FSDbChannelEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.qrcodescan.QrcodeScanActivity;
import com.obrilor.video.activity.ChannelManageActivity;
import com.obrilor.video.activity.FSPersonalHistoryActivity;
import com.obrilor.video.activity.NavigationActivity;
import com.obrilor.video.activity.SearchActivity;
import com.obrilor.video.adapter.MainTabFragmentAdapter;
import com.obrilor.video.fragment.base.BaseFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.IRecyclerViewScrolled;
import com.obrilor.video.update.UpdateManager;
import com.obrilor.video.utils.BitmapUtils;
import com.obrilor.video.utils.ChannelManager;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.utils.FSAppStoreStrategy;
import com.obrilor.video.widget.FSNetErrorWidget;
import com.obrilor.video.widget.tab.FSTabLayout;
import com.obrilor.video.widget.tab.indicators.LineMoveIndicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment itself implements the preference, network, tab, retry, channel-skip and page-change
 * callbacks, so it registers itself with each source and unregisters in onDestroyView or
 * onDestroy.
 */
@SuppressLint("ValidFragment")
public class MainFragment extends BaseFragment implements FSAppStoreStrategy.RefreshAppStore,
        FSPreference.FSPreferenceCallback, FSNetErrorWidget.NetAvailableListener, TabLayout.OnTabSelectedListener, FSLoadView.OnRetryClick, MainAllFragmentV2.Click2Channel, ViewPager.OnPageChangeListener {

    private static String TAG = "MainChannelHomeFragment";

    @BindView(R.id.status_bar)
    View mStatusBar;

    @BindView(R.id.indicator)
    FSTabLayout mTabIndicator;
    @BindView(R.id.net_error_layout)
    FSNetErrorWidget mNetErrorView;
    @BindView(R.id.main_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.main_web_error_view)
    FSLoadView mFSLoadView;

    @BindView(R.id.iv_home_background)
    ImageView ivHomeBackground;
    @BindView(R.id.iv_top_bar_background)
    ImageView ivTopBarBackground;

    @BindView(R.id.search_root)
    RelativeLayout mSearchRoot;

    @BindView(R.id.home_history)
    ImageView mHomeHistory;
    @BindView(R.id.home_scan)
    ImageView mHomeScan;
    @BindView(R.id.home_search_bar)
    LinearLayout mSearchBar;
    @BindView(R.id.hot_word)
    TextView mHotWord;
    @BindView(R.id.btn_search)
    ImageView mBtnsearch;
    @BindView(R.id.icon_home_logo)
    ImageView homelogo;

    @BindView(R.id.channel_image)
    ImageView mChannelimage;

    /**
     * 当前频道
     */
    private Fragment mCurrentFragment = null;
    /**
     * Top-bar colour used when a channel has a background but no usable colour;
     * refreshHomeStyleByCurrentTab recomputes it and the scroll callback paints it.
     */
    private int mTopBarBacgroundColor = Color.parseColor("#f86400");
    private MainTabFragmentAdapter mAdapter;
    /**
     * Holds the exact list last given to refreshChannel, so in-place removal of audited entries
     * there also shows here; it is null after refreshChannel(null).
     */
    private List<FSDbChannelEntity> mChannelList;
    private ChannelManager mChannelManager;
    private FSDbChannelEntity initChannel;
    private FSDbChannelEntity channelEntity;
    /**
     * The channel id used for page reports; refreshChannel sets it to the first channel while it
     * is empty, and onSkip and onPageSelected overwrite it.
     */
    private String mChannelId = "";
    private int mCurrentPosition = 0;
    private List<String> hotWords = new ArrayList<>();
    /**
     * onPageSelected compares against this value so that staying on the same channel does not send
     * a second report in a row.
     */
    String mLastReportPageChannel = "";//记录上一次上报的频道id
    private FSDbChannelEntity item;

    // 切换频道
    @Override
    public boolean onSkip(FSChannelsEntity.Channel channel) {
        // Before the view and adapter exist no tab can be switched, so the caller is told the
        // channel was not handled.
        if (mAdapter == null || mTabIndicator == null) {
            return false;
        }
        // A match needs both id and template to be equal, so a channel with a known id but a
        // different template gives -1 and onSkip returns false.
        final int position = getSkipPosition(mAdapter.getChannels(), channel);
        if (position >= 0) {
            mChannelId = channel.getId();
            notifyIndicator(position);
            return true;
        }

        return false;
    }

    private int getSkipPosition(List<FSDbChannelEntity> channels, FSChannelsEntity.Channel channel) {
        for (int i = 0; i < channels.size(); i++) {
            if (TextUtils.equals(channels.get(i).getChannel_id(), channel.getId()) &&
                    TextUtils.equals(channels.get(i).getChannel_template(), channel.getTemplate())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Negative indexes are clamped to 0, and both the tab and the pager page are set so the strip
     * and the pager show the same channel.
     */
    private void notifyIndicator(int index) {
        if (index < 0) {
            index = 0;
        }

        mTabIndicator.getTabAt(index).select();
        mViewPager.setCurrentItem(index);
    }

    /**
     * 当前选中的tab文字
     */
    private TextView textView;
    /**
     * navId of the channel whose tab was last styled as selected; it outlives a channel reload, so
     * refreshChannel can find the same channel again even if its index has moved.
     */
    private String mSelectedNavId;

    /**
     * One 1000 ms window, shared by both search buttons through lastClickTime, so a click on
     * either one blocks both for a second.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;
    /**
     * main频道点击事件
     */
    private View.OnClickListener mTabOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    /**
     * 频道更新回调
     */
    private ChannelManager.ChannelUpdateCallBack mChannelCallback = new ChannelManager.ChannelUpdateCallBack() {
        @Override
        public void onSuccess(List<FSDbChannelEntity> channels) {
            // The strip may have been hidden when the database list was empty, so it is shown
            // again before the network list is loaded, and the current channel is then reported as
            // a page view.
            mTabIndicator.setVisibility(View.VISIBLE);
            refreshChannel(channels);
            FSReporter.getInstance().reportPage(mChannelId, "media", "");
        }

        @Override
        public void onFailed() {
            // A failed request shows the error view only when no tabs have been loaded yet; tabs
            // that are already shown stay.
            showLoadingError(null == mAdapter || mAdapter.getCount() <= 0);
        }
    };
    private FSCheckStrategy.CheckStrategyObserver mCheckStrategyObserver = new FSCheckStrategy.CheckStrategyObserver() {

        @Override
        public void change() {
            // Forces one channel request and then unregisters itself, so later strategy changes do
            // not trigger another one through this observer.
            if (null != mChannelManager) {
                FSLogcat.d(TAG, "mCheckStrategyObserver change");
                mChannelManager.setNeedRequstChannels(true);
                mChannelManager.getChannels();
                FSCheckStrategy.getInstance().unRegister(this);
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        FSPreference.getInstance().addObserve(this);

        mChannelManager = new ChannelManager(mChannelCallback);
        // With network, the cached list only decides whether the tab strip is visible, and the
        // tabs themselves come later through the channel callback; without network, the cached
        // list is shown at once, and a null list changes nothing here.
        List<FSDbChannelEntity> CommonChannels = mChannelManager.getCommonChannelsFromDb();
        if (CommonChannels != null) {
            if (FSDevice.Network.isAvailable(getContext())) {
                if (CommonChannels.size() == 0) {
                    mTabIndicator.setVisibility(View.GONE);
                } else {
                    mTabIndicator.setVisibility(View.VISIBLE);
                }
            } else {
                refreshChannel(CommonChannels);
            }

        }

        mNetErrorView.setmNetAvailableListener(this);

        mActivity = getActivity();
    }

    @Override
    protected int setStatusBarColor() {
        return com.obrilor.video.R.color.transparent;
    }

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
        return R.layout.fragment_main;
    }

    @Override
    protected boolean setEnableEventBus() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        UpdateManager.getInstance().resume();
    }

    @Override
    public void onDestroyView() {
        FSLogcat.d(TAG, ">>>>>>>>>>onDestroyView>>>>>>");
        if (null != mNetErrorView) {
            mNetErrorView.onDestroy();
        }

        FSAppStoreStrategy.getInstance().unRegister(this);
        /* Unregister CheckStrategy观察者. */
        FSCheckStrategy.getInstance().unRegister(mCheckStrategyObserver);
        // The observer reference is dropped after unregistering, so change() cannot be reached
        // through this field again.
        mCheckStrategyObserver = null;

        //清楚缓存避免集合混乱
        refreshChannel(null);

        mViewPager.removeOnPageChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        FSPreference.getInstance().removeObserve(this);
        EventBus.getDefault().unregister(this);

        mTabIndicator.removeOnTabSelectedListener(this);

        super.onDestroy();
    }

    @Override
    protected void initView() {
        // The top-bar background spans the status bar, navigation bar and search bar heights; for
        // example 24 + 48 + 40 px gives a 112 px strip behind everything above the pages.
        ivTopBarBackground.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        FSScreen.getStatusBarHeight(mActivity) +
                                getResources().getDimensionPixelSize(com.obrilor.fwidget.R.dimen.navigation_bar_height) +
                                getResources().getDimensionPixelSize(com.obrilor.fwidget.R.dimen.home_search_bar_height)));

        mTabIndicator.setViewPager(mViewPager);
        mTabIndicator.setAnimatedIndicator(new LineMoveIndicator(mTabIndicator));
        // A zero-height, transparent stock indicator hides TabLayout's own underline, so only the
        // LineMoveIndicator set above is drawn.
        mTabIndicator.setSelectedTabIndicatorHeight(FSScreen.dip2px(0));
        mTabIndicator.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        mTabIndicator.setFocusableInTouchMode(false);
        mTabIndicator.addOnTabSelectedListener(this);
        mTabIndicator.setTabMode(TabLayout.MODE_SCROLLABLE);
        mFSLoadView.setOnRetryClick(this);

        // Page changes reach onPageScrolled and onPageSelected; onDestroyView removes this
        // listener again.
        mViewPager.addOnPageChangeListener(this);
    }

    /**
     * Gives every tab a custom view: a TextView when the channel has no icon5 or
     * ChannelManager.filePath is empty, otherwise the image view from getTabView. It requires one
     * tab per list entry, which setupWithViewPager gives when the adapter holds the same list.
     */
    private void setUpTab(List<FSDbChannelEntity> channelList) {
        FSLogcat.i(TAG, channelList.toString());
        for (int i = 0; i < channelList.size(); i++) {
            // initChannel is the first channel on every pass, so the first channel's background
            // decides the text colours of all text tabs: blue for selected and black for others
            // when it is empty, and white for all otherwise.
            initChannel = channelList.get(0);
            FSDbChannelEntity entity = channelList.get(i);
            channelEntity = entity;
            TabLayout.Tab tab = mTabIndicator.getTabAt(i);
            //需要判断 path图片exit不
            if (TextUtils.isEmpty(channelEntity.getChannel_icon5()) || TextUtils.isEmpty(ChannelManager.filePath)) {
                TextView textView = new TextView(getContext());
                textView.setText(channelEntity.getChannel_name());
                if (TextUtils.isEmpty(initChannel.getBackground())) {
                    // The tab whose navId matches mSelectedNavId is drawn at 22sp bold, and the
                    // others at 16sp normal.
                    if (TextUtils.equals(channelEntity.getNavId(), mSelectedNavId)) {
                        textView.setTextSize(22);
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        textView.setTextColor(getResources().getColor(com.obrilor.video.R.color.common_blue));
                    } else {
                        textView.setTextSize(16);
                        textView.setTextColor(getResources().getColor(com.obrilor.video.R.color.black_main));
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                } else {
                    if (TextUtils.equals(channelEntity.getNavId(), mSelectedNavId)) {
                        textView.setTextSize(22);
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        textView.setTextColor(getResources().getColor(com.obrilor.video.R.color.white));
                    } else {
                        textView.setTextSize(16);
                        textView.setTextColor(getResources().getColor(com.obrilor.video.R.color.white));
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }
                tab.setCustomView(textView);
            } else {
                tab.setText("");
                tab.setCustomView(getTabView());
            }
        }
    }

    /**
     * 设置图片TAB
     *
     * @return view
     */

    public View getTabView() {
        FSLogcat.i(TAG, "main file path" + ChannelManager.filePath);
        // The layout is inflated without a parent because the tab attaches it as its custom view.
        View tabView = LayoutInflater.from(getContext()).inflate(R.layout.item_tab, null);
        ImageView image = (ImageView) tabView.findViewById(R.id.img_title);
        if (!TextUtils.isEmpty(ChannelManager.filePath) || null == ChannelManager.filePath) {
            Bitmap drawableresource = BitmapUtils.getLoacalBitmap(ChannelManager.filePath);
            image.setImageBitmap(drawableresource);
        }

        return tabView;
    }


    public View getChannelManagerView() {
        //设置频道管理按钮
        View channelTabView = LayoutInflater.from(getContext()).inflate(R.layout.item_tab, null);
        ImageView image = (ImageView) channelTabView.findViewById(R.id.img_title);
        image.setImageResource(R.drawable.icon_channel_edit);
        return channelTabView;
    }

    /**
     * When shown, the error view uses NO_DATA if the network is up and NO_NET if it is down;
     * NO_NET also hides the home background. Hiding the error view leaves the background as it
     * is.
     */
    private void showLoadingError(boolean show) {
        // Network state is read on every call, so the same failure can show NO_DATA one time and
        // NO_NET the next.
        mFSLoadView.setVisibility(show ? View.VISIBLE : View.GONE);
        boolean networkAvailable = FSDevice.Network.isAvailable(getContext());
        if (show) {
            if (networkAvailable) {
                mFSLoadView.show(FSLoadView.NO_DATA);
            } else {
                mFSLoadView.show(FSLoadView.NO_NET);
                ivHomeBackground.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 通道数据处理
     *
     * @param channels
     */
    private void refreshChannel(List<FSDbChannelEntity> channels) {
        // The field is set before null is replaced with an empty list, so it keeps the null.
        mChannelList = channels;
        //设置默认背景
        if (ivHomeBackground.getVisibility() == View.GONE) {
            ivHomeBackground.setVisibility(View.VISIBLE);
        }
        // Any exception below is logged and ends the refresh, leaving the steps that already ran
        // in place.
        try {
            if (null == channels) {
                channels = new ArrayList<>();
            }

            // When the app store is not shown, null and audited entries are removed in place; the
            // i-- re-checks the slot that the next entry shifted into, e.g. for [A, B(audit), C],
            // B is removed at i=1 and C is then checked at i=1.
            if (!FSAppStoreStrategy.getInstance().showAppStore(getActivity(), this)) {
                for (int i = 0; i < channels.size(); i++) {
                    FSDbChannelEntity channel = channels.get(i);
                    if (null == channel || channel.is_audit()) {
                        channels.remove(i);
                        i--;
                    }
                }
            }

            boolean reload = false;
            // The first call builds the adapter with the scroll callback and keeps one offscreen
            // page on each side; later calls reload the existing adapter instead.
            if (null == mAdapter) {
                reload = true;
                mAdapter = new MainTabFragmentAdapter(getChildFragmentManager(), channels, getActivity(), iRecyclerViewScrolled);
                mViewPager.setAdapter(mAdapter);
                mViewPager.setOffscreenPageLimit(1);
            } else {
                mAdapter.reload(channels);
            }

            // Reselects the channel whose navId was last selected; findSelectPosition falls back
            // to 0 when none matches.
            if (!CollectionUtils.isEmpty(mAdapter.getChannels())) {
                mCurrentPosition = findSelectPosition(channels);
                mSelectedNavId = mAdapter.getChannels().get(mCurrentPosition).getNavId();
            }

            if (mViewPager.getCurrentItem() != mCurrentPosition) {
                mViewPager.setCurrentItem(mCurrentPosition);
            }
            // Tabs are rebuilt only for a new adapter or when the adapter reports a reload,
            // because setupWithViewPager recreates the tabs and setUpTab must then add their
            // custom views again.
            if (reload || mAdapter.isReload()) {
                mTabIndicator.setupWithViewPager(mViewPager);
                setUpTab(channels);
            }

            // onTabSelected is called directly because selecting a tab that is already selected
            // only reaches onTabReselected, which does nothing here; the select 100 ms later
            // checks again that the tab still exists.
            if (!CollectionUtils.isEmpty(mAdapter.getChannels()) && mTabIndicator.getTabAt(mCurrentPosition) != null) {
                mViewPager.setCurrentItem(mCurrentPosition);
                onTabSelected(mTabIndicator.getTabAt(mCurrentPosition));
                mTabIndicator.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mTabIndicator.getTabAt(mCurrentPosition) != null) {
                            mTabIndicator.getTabAt(mCurrentPosition).select();
                        }
                    }
                }, 100);
            }

            showLoadingError(Utils.isEmptyArray(channels));

            // Ensures a channel id exists for the first page report when none has been set by a
            // skip or a page change.
            if (TextUtils.isEmpty(mChannelId) && !CollectionUtils.isEmpty(channels)) {
                mChannelId = channels.get(0).getChannel_id();
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, e.getMessage());
        }
    }

    /**
     * Returns the first index whose non-empty navId equals mSelectedNavId; a null or empty
     * mSelectedNavId matches nothing, which gives 0.
     */
    private int findSelectPosition(List<FSDbChannelEntity> channels) {
        for (int i = 0; i < channels.size(); i++) {
            FSDbChannelEntity channel = channels.get(i);
            if (!TextUtils.isEmpty(channel.getNavId())
                    && TextUtils.equals(channel.getNavId(), mSelectedNavId)) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Reloads from the local database only when both lists are non-empty and the database list is
     * a different object; the check compares references, so the same instance is skipped even if
     * its contents changed.
     */
    @Subscribe
    public void getRefreshChannelEvent(ChannelManageActivity.RefreshChannel refreshChannelEvent) {
        ArrayList<FSDbChannelEntity> dbChannels = FSLocal.getInstance().getDbChannels();
        if (!CollectionUtils.isEmpty(dbChannels) && !CollectionUtils.isEmpty(mAdapter.getChannels())) {
            if (dbChannels != mAdapter.getChannels()) {
                refreshChannel(dbChannels);
            }
        }
    }

    @Override
    public void refreshAppStore(boolean refresh) {
    }

    /**
     * Requests channels when nothing is loaded yet or when the manager is flagged to request; the
     * error view is hidden first so it does not stay up while the request runs.
     */
    private void getChannels() {
        if (null == mAdapter || mAdapter.getChannels() == null || mAdapter.getChannels().size() == 0) {
            showLoadingError(false);
            mChannelManager.getChannels();
        } else if (mChannelManager.isNeedRequstChannels()) {
            showLoadingError(false);
            mChannelManager.getChannels();
        }
    }

    @Override
    public void preferenceChanged(FSPreference.PrefID i) {
        // Only a change of PREF_UC forces a new channel request; other preference changes are
        // ignored here.
        if (i == FSPreference.PrefID.PREF_UC) {
            FSLogcat.d(TAG, "preferenceChanged,uc:" + FSPreference.getInstance().getString(FSPreference.PrefID.PREF_UC));
            mChannelManager.setNeedRequstChannels(true);
            mChannelManager.getChannels();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 停止播放
     *
     * @param position             第几页
     * @param positionOffset       偏移量在0.0-1.0之间
     * @param positionOffsetPixels 便宜量的像素值
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        ((NavigationActivity) getActivity()).getmScrollPlayControler().itemStopPlay();
    }

    /**
     * 上报
     *
     * @param position 第几页
     */
    @Override
    public void onPageSelected(int position) {
        // Every exception is swallowed, so a failed report or lookup never breaks paging.
        try {
            FSLogger.getInstance().logi(FSLogger.LT.ACTION, "首页->" + mAdapter.getPageTitle(position));

            FSDbChannelEntity channel = mAdapter.getChannel(position);
            // The last tab returns before mChannelId is updated, so selecting it is never
            // reported.
            if (position == mTabIndicator.getTabCount() - 1) {
                return;
            }

            mChannelId = channel.getChannel_id();

            // Repeated selection of the last reported channel is skipped, but A then B then A
            // reports A twice because B was reported in between.
            if (TextUtils.equals(mLastReportPageChannel, mChannelId)) {
                return;
            }
            // Channels whose HTemplate is "hvims" are reported with source "vmis", and all others
            // with "poseidon".
            String from = TextUtils.equals(channel.getHTemplate(), "hvims") ? "vmis" : "poseidon";
            FSReporter.getInstance().reportPageWithChannelFrom(mChannelId, "media", "media", from);
            mLastReportPageChannel = mChannelId;
        } catch (Exception e) {

        }
    }

    /**
     * Fetches hot words asynchronously; results are ignored once the fragment is destroyed, and on
     * success the first word fills the search bar while the full list is kept for SearchActivity.
     * Failures and empty lists leave the previous words in place.
     */
    private void getKeyWord() {
        try {
            FSDas.getInstance().get(FSDasReq.PS_SEARCH_HOTWORD,
                    FSHttpParams.newParams(),
                    new FSHandler() {
                        @Override
                        public void onSuccess(SResp response) {
                            if (isDestroy) {
                                return;
                            }
                            FSSearchHotWordEntity hotWordEntity = (FSSearchHotWordEntity) response.getEntity();
                            if (!CollectionUtils.isEmpty(hotWordEntity.getKeys())) {
                                hotWords.clear();
                                hotWords.addAll(hotWordEntity.getKeys());
                                mHotWord.setText(hotWordEntity.getKeys().get(0));
                            }
                        }

                        @Override
                        public void onFailed(EResp response) {

                        }
                    });

        } catch (FSDasException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * tab选中
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Pending exposure data is sent before the tab changes, so it is counted against the
        // channel that was shown.
        ExposureManager.getInstance().syncSendData();
        mCurrentPosition = tab.getPosition();
        View currentView = tab.getCustomView();
        //超出频道列表时使用默认样式
        if (mCurrentPosition >= mChannelList.size()) {
            setHomePageStyleDefault();
            return;
        }
        //重置其他tab颜色
        resetTabColor(mChannelList.get(mCurrentPosition));

        mCurrentFragment = mAdapter.getCurrentFragment(mCurrentPosition);
        // Because && binds tighter than ||, this reads as (non-null TextView) or ImageView; text
        // tabs are enlarged and made bold, and both kinds restyle the top bar from the channel.
        if (currentView != null && currentView instanceof TextView || currentView instanceof ImageView) {
            if (currentView instanceof TextView) {
                textView = (TextView) currentView;
                textView.setSelected(true);
                textView.setTextSize(22);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            refreshHomeStyleByCurrentTab();
        } else if (currentView == null) {
            ivHomeBackground.setVisibility(View.GONE);
            homelogo.setBackgroundResource(R.drawable.icon_home_logo_black);
            mHomeHistory.setBackgroundResource(R.drawable.icon_home_history_black);
            mHomeScan.setBackgroundResource(R.drawable.home_scan_blackicon_home_history);
            mBtnsearch.setBackgroundResource(R.drawable.btn_search_black);
            mHotWord.setTextColor(getResources().getColor(com.obrilor.video.R.color.black_main));
            mChannelimage.setBackgroundResource(R.drawable.icon_channel_edit_black);
        }

        // Lets the adapter tell its pages which one is now visible.
        mAdapter.updateUserVisibleHint(mCurrentPosition);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * 设置状态栏样式
     *
     */
    private void refreshHomeStyleByCurrentTab() {
        // item is kept in a field because setHomePageStyleByChannelBG reads its background and
        // icon.
        item = mAdapter.getChannels().get(mCurrentPosition);
        //保存选中item的navId
        mSelectedNavId = item.getNavId();
        if (item.getBackground().equals("")) {
            setHomePageStyleDefault();
        } else {
            setHomePageStyleByChannelBG();
        }
        //设置背景图标、文字及图标颜色

        if (item.getBackground().equals("")) {
            mTopBarBacgroundColor = Color.parseColor("#FFFFFF");
        } else {
            // A background channel uses its colour only when it is exactly six hex digits, e.g.
            // "1a2b3c" gives #1a2b3c, while "red" or a missing colour gives #f86400.
            if (!TextUtils.isEmpty(item.getColor())) {
                String color = item.getColor();
                mTopBarBacgroundColor = Color.parseColor("#" + (checkColorValid(color) ? color : "f86400"));
            } else {
                mTopBarBacgroundColor = Color.parseColor("#f86400");
            }
        }
        // Restores the alpha and background Y that the scroll callback saved on this page, so
        // switching tabs shows each page's own scroll state.
        if (mCurrentFragment instanceof MainAllFragmentV2) {
            ivTopBarBackground.setAlpha(((MainAllFragmentV2) mCurrentFragment).getTopBarAlphaValue());
            ivTopBarBackground.setBackgroundColor(mTopBarBacgroundColor);
            FSLogcat.e(TAG, "alpha-->" + ((MainAllFragmentV2) mCurrentFragment).getChannelName() + ((MainAllFragmentV2) mCurrentFragment).getTopBarAlphaValue());
            //设置Y图片的
            ivHomeBackground.setY(((MainAllFragmentV2) mCurrentFragment).getYValue());
        }
    }

    private void setHomePageStyleDefault() {
        // textView is the selected tab's text, set in onTabSelected, and it may be null before any
        // text tab has been selected.
        if (null != textView) {
            textView.setTextColor(getResources().getColor(com.obrilor.video.R.color.common_blue));
        }
        ivHomeBackground.setVisibility(View.GONE);
        homelogo.setBackgroundResource(R.drawable.icon_home_logo_black);
        mHomeHistory.setBackgroundResource(R.drawable.icon_home_history_black);
        mHomeScan.setBackgroundResource(R.drawable.home_scan_blackicon_home_history);
        mBtnsearch.setBackgroundResource(R.drawable.btn_search_black);
        mHotWord.setTextColor(getResources().getColor(com.obrilor.video.R.color.black_main));
        mChannelimage.setBackgroundResource(R.drawable.icon_channel_edit_black);

    }


    private void setHomePageStyleByChannelBG() {
        homelogo.setBackgroundResource(R.drawable.icon_home_logo);
        mHomeHistory.setBackgroundResource(R.drawable.icon_home_history);
        mHomeScan.setBackgroundResource(R.drawable.icon_home_scan);
        mBtnsearch.setBackgroundResource(R.drawable.icon_home_search);
        mHotWord.setTextColor(getResources().getColor(com.obrilor.video.R.color.white));
        mChannelimage.setBackgroundResource(R.drawable.icon_channel_edit);
        ivHomeBackground.setVisibility(View.VISIBLE);
        if (null != textView) {
            if (!TextUtils.isEmpty(item.getChannel_icon5()) && !TextUtils.isEmpty(ChannelManager.filePath)) {
                textView.setTextColor(getResources().getColor(com.obrilor.video.R.color.white));
            } else {
                textView.setTextColor(getResources().getColor(com.obrilor.video.R.color.white));
            }
        }
        // Loads the channel's background image into ivHomeBackground, which was made visible just
        // above.
        FSImageLoader.displayHomeBackground(this, item.getBackground(), ivHomeBackground);
    }


    /**
     * 重置所有tab颜色
     *
     * @param entity 当前状态
     */

    private void resetTabColor(FSDbChannelEntity entity) {
        int tabcount = mTabIndicator.getTabCount();
        for (int i = 0; i < tabcount; i++) {
            // Every tab except the current one is reset to 16sp normal text, black when the
            // current channel has no background and white when it does.
            if (i != mCurrentPosition) {
                TabLayout.Tab tab = mTabIndicator.getTabAt(i);
                View customView = tab.getCustomView();
                if (customView instanceof TextView) {
                    TextView textView = (TextView) customView;
                    textView.setSelected(false);
                    textView.setTextSize(16);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    //设置没选中颜色
                    if (TextUtils.isEmpty(entity.getBackground())) {
                        textView.setTextColor(getResources().getColor(com.obrilor.video.R.color.black_main));
                    } else {
                        textView.setTextColor(getResources().getColor(com.obrilor.video.R.color.white));
                    }
                }
            }
        }
    }

    /**
     * 判断是否16进制颜色值
     *
     * @param color
     * @return
     */

    private boolean checkColorValid(String color) {
        // The anchored pattern accepts exactly six hex digits with no '#', so "F86400" passes
        // while "#F86400" and "fff" fail.
        Pattern p = Pattern
                .compile("^([0-9a-fA-F]{6})$");
        return p.matcher(color).find();
    }

    @OnClick(R.id.home_history)
    public void onMHomeHistoryClicked() {
        FSReporter.getInstance().reportEvent("headerClick", "3", "", "", "");
        FSPersonalHistoryActivity.start(getActivity());
    }

    @OnClick(R.id.home_scan)
    public void onMHomeScanClicked() {
        FSReporter.getInstance().reportEvent("headerClick", "4", "", "", "");

        QrcodeScanActivity.start(getActivity());
    }

    @OnClick(R.id.search_root)
    public void onMSearchBarClicked() {
        // Clicks within 1000 ms of the last accepted search click are ignored.
        long current = Calendar.getInstance().getTimeInMillis();
        if (current - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = current;
            FSReporter.getInstance().reportEvent("headerClick", "1", "", "", "");
            // The hot word shown and the whole word list are passed to the search screen; this
            // button passes false, while btn_search passes true.
            SearchActivity.start(getActivity(), false, mHotWord.getText().toString(), hotWords);
        }
    }

    @OnClick(R.id.btn_search)
    public void onBtnSearchClicked() {

        long current = Calendar.getInstance().getTimeInMillis();
        if (current - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = current;

            // 上报统计
            FSReporter.getInstance().reportEvent("headerClick", "2", "", "", "");

            SearchActivity.start(getActivity(), true, mHotWord.getText().toString(), hotWords);
        }
    }

    @OnClick(R.id.channel_image)
    public void onChannelImageClicked() {
        ChannelManageActivity.start(getActivity());
    }

    @Override
    public void onNetAvailable() {
        // When the network comes back, both the hot words and the channel list are requested
        // again.
        getKeyWord();
        getChannels();
    }

    @Override
    public void retry(FSLoadView fsLoadView) {
        getChannels();
    }

    @Subscribe
    public void refreshEvent(MainAllFragmentV2.RefreshEvent refreshEvent) {
        // A refresh stops playback, moves the background back to Y 0 and clears the bar alpha,
        // then stores these zeros on the page so later tab switches restore them.
        if (mCurrentFragment != null && mCurrentFragment instanceof MainAllFragmentV2) {
            ((MainAllFragmentV2) mCurrentFragment).itemStopPlay();
        }
        ivHomeBackground.setY(0);
        ivTopBarBackground.getBackground().setAlpha(0);
        ((MainAllFragmentV2) mCurrentFragment).setTopBarAlphaValue(0);
        ((MainAllFragmentV2) mCurrentFragment).setYValue(0);

    }

    //=========顶部需要滑动变化的======
    private int mLastItem;
    protected IRecyclerViewScrolled iRecyclerViewScrolled = new IRecyclerViewScrolled() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Expects a LinearLayoutManager so it can find the first visible item.
            LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
            int currentFirstItem = layoutManager.findFirstVisibleItemPosition();
            // Only vertical movement changes the bar; mLastItem is updated after every call all
            // the same.
            if (dy != 0) {
                if (ivTopBarBackground.getDrawable() == null) {
                    ivTopBarBackground.setBackgroundColor(mTopBarBacgroundColor);
                }
                // The current page is fetched from the adapter if no tab selection has set it yet.
                if (mCurrentFragment == null) {
                    mCurrentFragment = mAdapter.getCurrentFragment(mCurrentPosition);
                }
                if (mCurrentFragment instanceof MainAllFragmentV2) {
                    // While item 0 is visible, alpha is 1 - bottom/height: a 600 px item whose
                    // bottom is at 450 gives 0.25, and a bottom at 0 gives 1; the background
                    // follows that item's Y.
                    if (currentFirstItem == 0) {

                        View childView = recyclerView.getLayoutManager().getChildAt(0);
                        ivTopBarBackground.setAlpha(1 - childView.getBottom() * 1f / childView.getMeasuredHeight());
                        ((MainAllFragmentV2) mCurrentFragment).setTopBarAlphaValue(1 - childView.getBottom() * 1f / childView.getMeasuredHeight());
                        ivHomeBackground.setY(childView.getY());
                    } else {
                        // On the first scroll after item 0 leaves the top, the background is moved
                        // up by its own height to hide it, and the bar becomes fully opaque.
                        if (0 == mLastItem) {
                            //滑到下一个item，清零
                            ivHomeBackground.setY(-ivHomeBackground.getHeight());
                        }
                        ivTopBarBackground.setAlpha(1);
                        ((MainAllFragmentV2) mCurrentFragment).setTopBarAlphaValue(1);
                    }
                    //保存Y轴值
                    ((MainAllFragmentV2) mCurrentFragment).setYValue(ivHomeBackground.getY());
                }
            }
            // Remembers the first visible item for the next callback, so that the background is
            // hidden only on the step that leaves item 0.
            mLastItem = currentFirstItem;
        }

    };
}
