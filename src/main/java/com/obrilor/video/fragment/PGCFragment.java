/*
 * Hosts a swipeable set of child fragments under a styled tab strip at the top of the screen.
 * initView fills the parallel title and fragment lists, with one page in BLACK_MODE and three
 * otherwise, and registers this class as listener on both the tab strip and the pager.
 * setUpAdapter then hands the lists to the pager adapter and gives each tab a TextView. Tab
 * selection restyles the text, the indicator and the top bar background, while paging stops
 * playback in the host activity; both listeners are removed again in onDestroyView and onDestroy.
 */
package com.obrilor.video.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obrilor.common.report.exposure.manager.ExposureManager;
import com.obrilor.common.util.FSScreen;
import com.obrilor.video.activity.NavigationActivity;
import com.obrilor.video.adapter.ObrilorTabAdapter;
import com.obrilor.video.fragment.base.BaseFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FSConstant;
import com.obrilor.video.widget.tab.FSTabLayout;
import com.obrilor.video.widget.tab.indicators.LineMoveIndicator;

import java.util.ArrayList;
import java.util.List;

public class PGCFragment extends BaseFragment implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.status_bar)
    View mStatusBar;
    @BindView(R.id.indicator)
    FSTabLayout mTabIndicator;
    @BindView(com.obrilor.thirdad.R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.ly_top)
    LinearLayout layout;
    /**
     * Parallel to mFragments: entry i titles the page at index i, so both lists must be filled in
     * the same order.
     */
    private List<String> mTitles = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected boolean setEnableImmersionBar() {
        return false;
    }

    @Override
    protected boolean setEnableStatusBarDarkFont() {
        return true;
    }

    @Override
    protected int setStatusBarColor() {
        return com.obrilor.video.R.color.transparent;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the page listener together with the view, so pager callbacks stop reaching this
        // fragment.
        mViewPager.removeOnPageChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTabIndicator.removeOnTabSelectedListener(this);
    }

    public static PGCFragment newInstance() {
        Bundle bundle = new Bundle();
        PGCFragment mindFragment = new PGCFragment();
        mindFragment.setArguments(bundle);
        return mindFragment;
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.fragment_pgc_obrilor;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initView() {
        // BLACK_MODE builds a single page; otherwise three titles and three fragments are added in
        // matching order.
        if (FSConstant.BLACK_MODE) {
            mTitles.add("推荐");
            mFragments.add(FSVPlayFragment.newInatance("intent_from_video_list"));
        } else {
            mTitles.add("关注");
            mTitles.add("推荐");
            mTitles.add("短视频");
            mFragments.add(PGCFollowFragment.newInstance());
            mFragments.add(FSVPlayFragment.newInatance("intent_from_video_list"));
            mFragments.add(PGCHotFragment.newInstance());
        }
        // Listeners are added before setUpAdapter, so the selection changes made while the adapter
        // is installed already reach this fragment.
        mTabIndicator.setViewPager(mViewPager);
        mTabIndicator.setAnimatedIndicator(new LineMoveIndicator(mTabIndicator));
        mTabIndicator.setSelectedTabIndicatorHeight(FSScreen.dip2px(2));
        mTabIndicator.setSelectedTabIndicatorColor(android.graphics.Color.WHITE);
        mTabIndicator.setTabGravity(Gravity.CENTER);
        mTabIndicator.addOnTabSelectedListener(this);
        mViewPager.addOnPageChangeListener(this);
        setUpAdapter();
    }

    private void setUpAdapter() {
        ObrilorTabAdapter adapter = new ObrilorTabAdapter(getChildFragmentManager(), mTitles, mFragments);
        mViewPager.setAdapter(adapter);
        mTabIndicator.setupWithViewPager(mViewPager);
        // Position 1 is selected first in the three-tab setup; in the single-tab mode mTitles holds
        // one entry, so position 0 is used.
        int startPosition = mTitles.size() > 1 ? 1 : 0;
        mViewPager.setCurrentItem(startPosition);
        // getTabAt returns null for an index past the tab count, so the start position stays
        // within it.
        mTabIndicator.getTabAt(startPosition).select();
        // Custom views are attached only after the start tab is selected, so an onTabSelected
        // fired above finds no TextView and skips its styling; the loop applies the start tab's
        // look directly instead.
        setTabIndicatorCustumView();
    }

    /**
     * Gives each tab a white 18sp TextView holding its title. Index 1, the start tab in the
     * three-tab layout, gets bold text and a transparent indicator, and every other tab gets
     * normal weight. With a single tab no index 1 exists, so tab 0 starts with normal weight and
     * the indicator stays white.
     */
    private void setTabIndicatorCustumView() {
        for (int i = 0; i < mTitles.size(); i++) {
            TabLayout.Tab tab = mTabIndicator.getTabAt(i);
            TextView tabTextView = new TextView(getContext());
            tabTextView.setGravity(Gravity.CENTER);
            tabTextView.setText(mTitles.get(i));
            tabTextView.setTextSize(18);
            tabTextView.setTextColor(getResources().getColor(com.obrilor.video.R.color.white));
            if (i == 1) {
                mTabIndicator.setSelectedTabIndicatorColor(android.graphics.Color.TRANSPARENT);
                tabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                tabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            tab.setCustomView(tabTextView);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Uses the current tab position as an index into mFragments, so hiding this fragment while
        // tab 2 is current calls setUserVisibleHint(false) on the third child fragment.
        mFragments.get(mTabIndicator.getCurrentPosition()).setUserVisibleHint(!hidden);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // In BLACK_MODE the top bar found in the view from the base class gets the gray drawable
        // as its background.
        if (FSConstant.BLACK_MODE) {
            view.findViewById(R.id.ly_top).setBackgroundResource(R.drawable.main_fragment_behind_top_bar_background_gray);
        }
        return view;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Pending exposure data is sent through the shared ExposureManager on every tab change,
        // before the new tab is styled.
        ExposureManager.getInstance().syncSendData();
        View view = tab.getCustomView();
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setSelected(true);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextSize(18);
            // The indicator is reset to white here because setTabIndicatorCustumView made it
            // transparent for the start tab.
            mTabIndicator.setSelectedTabIndicatorColor(android.graphics.Color.WHITE);
            // Positions 0 and 2 get the blue top bar and position 1 a transparent one; no other
            // position changes the background.
            if (tab.getPosition() == 0 || tab.getPosition() == 2) {
                layout.setBackgroundResource(com.obrilor.video.R.color.common_blue);
            } else if (tab.getPosition() == 1) {
                layout.setBackgroundResource(com.obrilor.video.R.color.transparent);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setSelected(false);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Every scroll callback, even for a small offset, stops the playing item through the host's
     * scroll controller; the cast requires the host activity to be a NavigationActivity.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        ((NavigationActivity) getActivity()).getmScrollPlayControler().itemStopPlay();
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
