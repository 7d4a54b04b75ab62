/*
 * Shows a pager of content categories fetched from a remote service, with a load view covering the
 * page while fetching and after a failure. initView sets up the action bar, attaches the lazily
 * created adapter to the pager, wires retry and tab styling, then sends the request. On success
 * the adapter gets the category list, the tab layout is linked to the pager again, and each tab
 * gets a custom text view. The tab whose position matches the index passed to start is selected,
 * otherwise the first one.
 */
package com.obrilor.video.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSPgcTypeEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.util.FSScreen;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.adapter.AllPgcPagerAdapter;
import com.obrilor.video.fragment.base.BaseFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.utils.FragmentUtils;
import com.obrilor.video.widget.actionbar.ActionbarConfig;
import com.obrilor.video.widget.actionbar.NormalActionbar;
import com.obrilor.video.widget.tab.FSTabLayout;
import com.obrilor.video.widget.tab.indicators.LineMoveIndicator;

import java.util.List;

public class AllPgcPagerFragment extends BaseFragment{

    /**
     * Read in onCreate; when there are no arguments the default index stays zero.
     */
    public static final String EXTRA_DEFAULT_INDEX = "extra_default_index";

    @BindView(R.id.normal_actionbar)
    NormalActionbar mNormalActionbar;

    @BindView(R.id.tab_layout)
    FSTabLayout mTabLayout;

    @BindView(com.obrilor.thirdad.R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.fs_normal_load_view)
    FSLoadView mLoadView;

    private AllPgcPagerAdapter mAdapter;
    /**
     * Position of the tab to open first, compared with each tab index in bindTabData.
     */
    private int mDefaultIndex;

    /**
     * Tab text padding in pixels, converted once in onCreate from 16dp horizontal and 6dp
     * vertical.
     */
    private int mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom;

    /**
     * The index travels in the fragment arguments, so it is available when onCreate runs.
     */
    public static void start(Activity activity, int defaultIndex) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_DEFAULT_INDEX, defaultIndex);
        FragmentUtils.navigateTo(activity, AllPgcPagerFragment.class, bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDefaultIndex = getArguments().getInt(EXTRA_DEFAULT_INDEX);
        }

        mPaddingLeft = FSScreen.dip2px(getContext(), 16);
        mPaddingTop = FSScreen.dip2px(getContext(), 6);
        mPaddingRight = FSScreen.dip2px(getContext(), 16);
        mPaddingBottom = FSScreen.dip2px(getContext(), 6);
    }

    @Override
    protected void initView() {
        fitStatusBarHeight(mNormalActionbar);
        mNormalActionbar.configActionbar(new ActionbarConfig.Build()
            .setLeftImageId(R.drawable.actionbar_back_gray_icon)
            .setTitleId(R.string.all_pgc_pager_title)
            .setOnLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            })
            .build());

        mViewPager.setOffscreenPageLimit(1);
        // getAdapter creates the adapter on its first call, so this same instance later receives
        // the fetched list.
        mViewPager.setAdapter(getAdapter());
        // Retry runs the whole request again, which shows the loading state again.
        mLoadView.setOnRetryClick(new FSLoadView.OnRetryClick() {
            @Override
            public void retry(FSLoadView view) {
                makeNavigationRequest();
            }
        });
        // The tab listener is registered before the request, so tab selections made after the data
        // arrives are styled.
        initTab();
        makeNavigationRequest();
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.fragment_all_pgc_pager;
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return false;
    }

    protected void initTab() {
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setAnimatedIndicator(new LineMoveIndicator(mTabLayout));
        // The stock indicator height is set to zero while the line indicator set above is used.
        mTabLayout.setSelectedTabIndicatorHeight(FSScreen.dip2px(0));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                // Only tabs holding a custom TextView are restyled; tabs without one are skipped.
                if (customView instanceof TextView) {
                    TextView textView = (TextView) customView;
                    selectTabUI(textView, true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView instanceof TextView) {
                    TextView textView = (TextView) customView;
                    selectTabUI(textView, false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    protected AllPgcPagerAdapter getAdapter() {
        if (mAdapter == null) {
            // Uses the child fragment manager, so page fragments are nested under this fragment.
            mAdapter = new AllPgcPagerAdapter(getChildFragmentManager());
        }
        return mAdapter;
    }

    protected void makeNavigationRequest() {
        // The loading state stays shown until one of the callbacks replaces it.
        showError(FSLoadView.LOADING);

        try {
            FSDas.getInstance().get(FSDasReq.PSI_V5_FUNSITE_PGCTYPES, FSHttpParams.newParams(), new FSHandler() {
                @Override
                public void onSuccess(SResp resp) {
                    // The response may arrive after the fragment is destroyed; returning early
                    // avoids touching its views.
                    if (isDestroy) {
                        return;
                    }
                    FSPgcTypeEntity entity = (FSPgcTypeEntity) resp.getEntity();
                    // A null entity and an empty type list both show the no-data state instead of
                    // an empty pager.
                    if (entity == null || CollectionUtils.isEmpty(entity.getTypes())) {
                        showError(FSLoadView.NO_DATA);
                        return;
                    }

                    getAdapter().setList(entity.getTypes());
                    getAdapter().notifyDataSetChanged();

                    // Linked again after the adapter has data, so there are tabs for bindTabData
                    // to fetch by index.
                    mTabLayout.setupWithViewPager(mViewPager);
                    bindTabData(entity.getTypes());
                    showError(FSLoadView.GONE_ALL);
                }
                @Override
                public void onFailed(EResp resp) {
                    // Error code 100 maps to the no-network view; every other code maps to
                    // no-data.
                    if (resp.getErrCode() == 100) {
                        showError(FSLoadView.NO_NET);
                    } else {
                        showError(FSLoadView.NO_DATA);
                    }
                }
            }, false);
        } catch (FSDasException e) {
            // A thrown request exception is only printed, so the load view keeps the loading state
            // shown above.
            e.printStackTrace();
        }
    }

    protected void showError(int state) {
        // Returns without effect when the load view is not bound.
        if (mLoadView == null) return;
        mLoadView.show(state);
    }

    /**
     * Walks types and tabs together by index; the first missing tab or null item ends the loop, so
     * later tabs keep default views and the fallback below may still run.
     */
    protected void bindTabData(List<FSPgcTypeEntity.Data> list) {
        boolean findDefault = false;
        for (int i = 0; i < list.size(); i++) {
            FSPgcTypeEntity.Data data = list.get(i);
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab == null || data == null)return;

            TextView textView = new TextView(getContext());
            // This padding is replaced at the end of the iteration, leaving only a 5dp left
            // padding on the first tab and none elsewhere.
            textView.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
            textView.setTextSize(14);
            textView.setMaxLines(1);
            textView.setText(data.getName());
            textView.setTextColor(getResources().getColor(R.color.color_333333));
            tab.setCustomView(textView);
            // For example, start(activity, 2) with four types selects the third tab; with index 7
            // no tab matches and the fallback selects tab 0.
            if (i == mDefaultIndex) {
                selectTabUI(textView, true);
                findDefault = true;
                mViewPager.setCurrentItem(i);
            }

            int paddingLeft = i == 0 ? 5 : 0;
            textView.setPadding(FSScreen.dip2px(getContext(), paddingLeft), 0, 0, 0);
        }

        if (!findDefault) {
            if (mTabLayout == null || mTabLayout.getTabAt(0) == null)return;
            // The cast expects tab 0 to have received a TextView in the loop; selectTabUI ignores
            // a null view.
            selectTabUI((TextView) mTabLayout.getTabAt(0).getCustomView(), true);
            mViewPager.setCurrentItem(0);
        }
    }

    private void selectTabUI(TextView textView, boolean isChecked) {
        if (textView == null)return;
        // Selected tabs become bold and use the blue colour; unselected tabs return to normal
        // weight and the default colour.
        textView.setTypeface(Typeface.defaultFromStyle(isChecked ? Typeface.BOLD : Typeface.NORMAL));
        textView.setTextColor(getResources().getColor(isChecked ? com.obrilor.video.R.color.common_blue : R.color.color_333333));
    }
}
