/*
 * Abstract base fragment for a channel page split into sub-channel tabs. onCreate reads the
 * channel id, the channel name and the wanted sub-channel id from the arguments and registers on
 * the default EventBus. initView sets up the action bar, the pager with its adapter, the tabs and
 * the load view, then requests the sub-channel list. Subclasses supply the request, its params and
 * the template, and a successful reply fills the adapter, links tabs to pages and styles each
 * tab's text. A JumpSubChannel event later moves the pager to a matching sub-channel.
 */
package com.obrilor.video.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSMediaSubtitleEntity;
import com.obrilor.common.entity.Subtitleinfo;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.util.FSScreen;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.activity.WithVideoPlayerActivity;
import com.obrilor.video.adapter.SubChannelPagerAdapter;
import com.obrilor.video.fragment.base.BaseFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.widget.actionbar.ActionbarConfig;
import com.obrilor.video.widget.actionbar.NormalActionbar;
import com.obrilor.video.widget.tab.FSTabLayout;
import com.obrilor.video.widget.tab.indicators.LineMoveIndicator;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class SubChannelPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    public static final String TEMPLATE_MSUBCHANNEL = "msubchannel";
    public static final String TEMPLATE_VSUBCHANNEL = "vsubchannel";

    @BindView(R.id.normal_actionbar)
    NormalActionbar mNormalActionbar;
    @BindView(R.id.tab_layout)
    FSTabLayout mTabLayout;
    @BindView(com.obrilor.thirdad.R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.fs_normal_load_view)
    FSLoadView mLoadView;
    /**
     * mChannelId starts as the argument's channel id and is replaced by the sub-channel id of each
     * page selected.
     */
    protected String mChannelId;
    protected String mChannelName;
    /**
     * Sub-channel id whose tab bindTabData selects first; when nothing matches it, the first tab
     * is selected instead.
     */
    protected String mIndexSubId;
    /**
     * Sub-channel list from the last successful reply; selectSubChannel searches it.
     */
    protected List<Subtitleinfo> mList;
    protected static final String EXTRA_CHANNEL_ID = "extra_channel_id";
    protected static final String EXTRA_CHANNEL_NAME = "extra_channel_name";
    protected static final String EXTRA_INDEX_SUB_ID = "extra_index_sub_id";
    protected SubChannelPagerAdapter mAdapter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mChannelId = getArguments().getString(EXTRA_CHANNEL_ID);
            mChannelName = getArguments().getString(EXTRA_CHANNEL_NAME);
            mIndexSubId = getArguments().getString(EXTRA_INDEX_SUB_ID);
            FSReporter.getInstance().reportPageWithChannelFrom(mChannelId, "subchannel", "media", "poseidon");
        }
        // Paired with unregister in onDestroy, so jump2SubChannel receives events only between the
        // two calls.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        fitStatusBarHeight(mNormalActionbar);
        mNormalActionbar.configActionbar(new ActionbarConfig.Build()
                .setLeftImageId(R.drawable.actionbar_back_gray_icon)
                .setTitle(mChannelName)
                .setOnLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                })
                .build());
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);

        // getAdapter creates the adapter on first use, so this call and the later ones in the
        // request handler share one instance.
        mViewPager.setAdapter(getAdapter());
        mViewPager.addOnPageChangeListener(this);


        mLoadView.setOnRetryClick(new FSLoadView.OnRetryClick() {
            @Override
            public void retry(FSLoadView v) {
                // Retry repeats the whole request, which starts again by showing LOADING.
                makeNavigationRequest();
            }
        });
        initTab();
        makeNavigationRequest();
    }

    protected void initTab() {
        mTabLayout.setViewPager(mViewPager);
        LineMoveIndicator indicator = new LineMoveIndicator(mTabLayout);
        mTabLayout.setAnimatedIndicator(indicator);
        mTabLayout.setSelectedTabIndicatorHeight(FSScreen.dip2px(0));

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                // Only custom views that are TextViews are restyled. Selected tabs get bold
                // common_blue text and unselected ones normal color_333333 text, the same two
                // styles bindTabData uses.
                if (view instanceof TextView) {
                    TextView text = (TextView) view;
                    text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    text.setTextColor(getResources().getColor(com.obrilor.video.R.color.common_blue));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view instanceof TextView) {
                    TextView text = (TextView) view;
                    text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    text.setTextColor(getResources().getColor(R.color.color_333333));

                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.fragment_sub_channel_pager;
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return false;
    }

    protected SubChannelPagerAdapter getAdapter() {
        if (mAdapter == null) {
            // The adapter takes mChannelId and mChannelName as they are at its first creation,
            // during initView, so later changes from onPageSelected don't reach it.
            mAdapter = new SubChannelPagerAdapter(getChildFragmentManager(), mChannelId, mChannelName, getTemplate());
        }
        return mAdapter;
    }

    @Override
    public void onPageSelected(int position) {
        try {
            // Any exception here is caught and ignored; a failed lookup leaves mChannelId
            // unchanged and skips the report.
            mChannelId = mAdapter.getChannel(position).getSubchannel_id();
            FSReporter.getInstance().reportPageWithChannelFrom(mChannelId, "subchannel", "subchannel", "poseidon");
        } catch (Exception e) {
        }
    }

    /**
     * Every scroll step casts the host activity to WithVideoPlayerActivity and stops its playing
     * item, so this fragment needs that kind of host.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        ((WithVideoPlayerActivity) getActivity()).getmScrollPlayControler().itemStopPlay();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 请求二级频道内容
     */
    protected void makeNavigationRequest() {
        // showError takes FSLoadView states. The same state LOADING is shown first
        // on every request and on every retry.
        showError(FSLoadView.LOADING);
        try {
            FSDas.getInstance().get(getRequestUrl(), getRequestParams(), new FSHandler() {

                @Override
                public void onSuccess(FSHandler.SResp resp) {
                    // When isDestroy is true, the reply is dropped before any view is touched.
                    if (isDestroy) {
                        return;
                    }
                    FSMediaSubtitleEntity entity = (FSMediaSubtitleEntity) resp.getEntity();
                    FSLogcat.d("SubChannelPagerFragment", "onSuccess--------" + entity);
                    // A null entity or an empty subtitle list is treated as an error and shows
                    // NO_DATA.
                    if (entity != null && !CollectionUtils.isEmpty(entity.getSubtitles())) {
                        // filterData lets a subclass change the entity before its subtitles reach
                        // the adapter and the tabs.
                        filterData(entity);
                        getAdapter().setList(entity.getSubtitles());
                        getAdapter().notifyDataSetChanged();
                        // Tabs are rebuilt from the adapter updated just above, so bindTabData
                        // below finds one tab per subtitle.
                        mTabLayout.setupWithViewPager(mViewPager);
                        mList = entity.getSubtitles();
                        bindTabData(entity.getSubtitles());
                        showError(FSLoadView.GONE_ALL);
                    } else {
                        showError(FSLoadView.NO_DATA);
                    }
                }

                @Override
                public void onFailed(FSHandler.EResp resp) {
                    // Error code 100 gets its own state, NO_NET. Every other failure shows NO_DATA.
                    if (resp.getErrCode() == 100) {
                        showError(FSLoadView.NO_NET);
                    } else {
                        showError(FSLoadView.NO_DATA);
                    }
                }
            }, false);
        } catch (FSDasException e) {
            // Only printed; the load view then keeps showing LOADING.
            e.printStackTrace();
        }
    }

    /**
     * 过滤数据，默认不做处理
     */
    protected void filterData(FSMediaSubtitleEntity entity) {

    }

    protected void showError(int status) {
        // Once the unbinder has cleared mLoadView, state changes are ignored instead of failing.
        if (mLoadView == null) {
            return;
        }
        mLoadView.show(status);
    }

    protected void bindTabData(List<Subtitleinfo> tabs) {
        // Records whether any tab matched mIndexSubId.
        boolean isSelected = false;
        for (int i = 0; i < tabs.size(); i++) {
            Subtitleinfo sub = tabs.get(i);
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            // The loop stops at the first missing tab or null entry, and the return also skips the
            // first-tab fallback below; with entries [x, null, y], only x is styled.
            if (tab != null && sub != null) {
                TextView textView = new TextView(getContext());
                textView.setTextSize(14);
                textView.setMaxLines(1);
                textView.setText(sub.getName());
                textView.setTextColor(getResources().getColor(R.color.color_333333));

                tab.setCustomView(textView);
                // The matching tab gets blue bold text and becomes the current page; if several
                // match, the last one wins.
                if (TextUtils.equals(sub.getSubchannel_id(), mIndexSubId)) {
                    textView.setTextColor(getResources().getColor(com.obrilor.video.R.color.common_blue));
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    mViewPager.setCurrentItem(i);
                    isSelected = true;
                }
                // Only the first tab gets a 5 dp left padding.
                int paddingTab = i == 0 ? 5 : 0;
                textView.setPadding(FSScreen.dip2px(getContext(), paddingTab), 0, 0, 0);

            } else {
                return;
            }

        }
        // With no match, the first tab is styled as selected and the pager moves to page 0.
        if (!isSelected && mTabLayout != null && mTabLayout.getTabAt(0) != null) {
            // The cast relies on tab 0's custom view being the TextView set in the loop above.
            TextView textView = (TextView) mTabLayout.getTabAt(0).getCustomView();
            if (textView != null) {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setTextColor(getResources().getColor(com.obrilor.video.R.color.common_blue));
            }
            mViewPager.setCurrentItem(0);
        }
    }

    public abstract FSDasReq getRequestUrl();

    public abstract FSHttpParams getRequestParams();

    public abstract String getTemplate();

    /**
     * 根据二级频道id，跳转至具体条目
     *
     * @param subChannelId
     */
    protected void selectSubChannel(String subChannelId) {
        // Before a successful load sets mList, jump events do nothing.
        if (CollectionUtils.isEmpty(mList)) {
            return;
        }
        Subtitleinfo temp;
        for (int i = 0; i < mList.size(); i++) {
            temp = mList.get(i);
            if (temp != null) {
                int current = -1;
                if (mViewPager != null) {
                    current = mViewPager.getCurrentItem();
                }
                // The page already shown is skipped. Without a pager, current stays -1, so any
                // match is selected; if several entries share the id, the last non-current match
                // decides.
                if (TextUtils.equals(temp.getSubchannel_id(), subChannelId) && current != i) {
                    notifyTabs(i);
                }
            }
        }
    }

    protected void notifyTabs(int i) {
        // A negative index is clamped to 0 before the tab and the pager are moved.
        if (i < 0) {
            i = 0;
        }
        if (mTabLayout.getTabAt(i) != null) {
            mTabLayout.getTabAt(i).select();
        }
        if (mViewPager != null) {
            mViewPager.setCurrentItem(i);
        }
    }


    /**
     * 收到跳转事件时切换到对应的二级频道
     */
    @Subscribe
    public void jump2SubChannel(JumpSubChannel data) {
        String subChannelId = data.getSubChannelId();
        // A null or empty sub-channel id is ignored.
        if (TextUtils.isEmpty(subChannelId)) {
            return;
        }
        selectSubChannel(subChannelId);
    }

    /**
     * Event carrying a sub-channel id; every registered instance receives it through
     * jump2SubChannel.
     */
    public static class JumpSubChannel {
        private String mSubChannelId;

        public JumpSubChannel(String subChannelId) {
            this.mSubChannelId = subChannelId;
        }

        public String getSubChannelId() {
            return mSubChannelId;
        }

        public void setSubChannelId(String subChannelId) {
            this.mSubChannelId = subChannelId;
        }
    }
}
