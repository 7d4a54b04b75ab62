/*
 * Shows a popup that lets the user pick an episode from an FSMediaEpisodeEntity and starts
 * playback of the chosen one. setData stores the entity and the current episode index, then builds
 * one of two layouts. For the "grid" template, the episodes are cut into pages of mPageNumber,
 * each shown as a GridView inside a ViewPager with a tab indicator. For any other template, all
 * episodes go into a single ListView. A click maps the item to its index in the full episode list,
 * passes it to the host activity's play callback and usually dismisses. dismiss first empties the
 * page lists and drops the adapters, so the next setData rebuilds from scratch.
 */
package com.obrilor.video.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obrilor.common.entity.FSMediaEpisodeEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSDevice;
import com.obrilor.video.activity.AggregateMediaInfoActivity;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.adapter.EpisodeGridAdapter;
import com.obrilor.video.adapter.EpisodeListAdapter;
import com.obrilor.video.adapter.NormalEpisodePagerAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.playcontrol.EpisodeModule;
import com.obrilor.video.playcontrol.MediaPlayCallback;
import com.obrilor.video.utils.FSMediaPlayUtils;

import java.util.ArrayList;
import java.util.List;

public class EpisodePopupWindow extends PopupWindow implements View.OnClickListener {
    private static final String TAG = "EpisodePopupWindow";

    private Context mContext;
    private Activity mActivity;
    private FSMediaEpisodeEntity mEntity;

    private LinearLayout mListRoot;
    private TabPageIndicator mTabPageIndicator;
    private ViewPager mViewPager;

    /**
     * Episodes per grid page. It is also the divisor that maps a full-list index to its page, and
     * to the position within that page.
     */
    private final int mPageNumber = 50;

    private NormalEpisodePagerAdapter mEpisodePagerAdapter;

    private EpisodeListAdapter mListAdapter;

    /**
     * These three lists run in parallel: entry i of mEpisodeSections, mTitles and mViewList all
     * describe page i.
     */
    private List<EpisodeModule.EpisodeSection> mEpisodeSections;
    private List<String> mTitles;
    private List<GridView> mViewList;

    /**
     * Index into the full episode list, not into one grid page; both click listeners overwrite it
     * before calling play.
     */
    private int mCurrentEpisodeIndex;
    /**
     * Records whether the last setData used the grid template.
     */
    boolean isGrid = false;

    /**
     * Told about the chosen episode only on the AggregateMediaInfoActivity path, and only when the
     * network is available.
     */
    private AggregateMediaInfoActivity.IScrollEpisodeModuleItemOnClick iScrollEpisodeModuleItemOnClick;

    public EpisodePopupWindow(Context context, Activity activity, int width, int height) {
        super(context);
        mActivity = activity;
        // The activity is used as the context, not the context argument, because the click
        // listeners cast mContext to AggregateMediaInfoActivity or MediaPlayActivity.
        mContext = activity;
        setWidth(width);
        setHeight(height);
        initView();

        // Focus lets the popup take key input, outside touches are delivered to it, and disabling
        // clipping lets it extend past the screen edges.
        setFocusable(true);
        setOutsideTouchable(true);
        setClippingEnabled(false);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Call this before showing the popup; each call rebuilds the grid pages or the list for the
     * given entity.
     */
    public void setData(FSMediaEpisodeEntity entity, int currentEpisodeIndex) {
        this.mEntity = entity;
        this.mCurrentEpisodeIndex = currentEpisodeIndex;
        initData();
    }

    private void initView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_episode_popup, null);
        ImageView close = (ImageView) contentView.findViewById(R.id.ep_popup_close);
        close.setOnClickListener(this);

        mListRoot = (LinearLayout) contentView.findViewById(R.id.ep_popup_list_layout);
        mTabPageIndicator = (TabPageIndicator) contentView.findViewById(R.id.ep_popup_indicator);
        mTabPageIndicator.setStyle(R.style.Widget_TabPageIndicatorDate);
        mTabPageIndicator.setFilled(false);
        mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // Keeps the tab highlight in step with the swiped page; any failure here is
                // ignored.
                try {
                    mTabPageIndicator.setCurrentTab(position);
                } catch (Exception e) {
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager = (ViewPager) contentView.findViewById(R.id.ep_popup_viewpager);
        // A ColorDrawable with no colour gives the popup a transparent but non-null background.
        setBackgroundDrawable(new ColorDrawable());
        setContentView(contentView);
    }

    public void setScrollEpisodeModuleItemOnClick(AggregateMediaInfoActivity.IScrollEpisodeModuleItemOnClick iScrollEpisodeModuleItemOnClick) {
        this.iScrollEpisodeModuleItemOnClick = iScrollEpisodeModuleItemOnClick;
    }

    private void initData() {
        isGrid = mEntity.getTemplate().equals("grid");
        if (mEntity.getTemplate().equals("grid")) {
            computeTitleSection();
            initEpisodeViewPager();
            mViewPager.setVisibility(View.VISIBLE);
            // When there is exactly one page the tab strip adds nothing, so it is hidden.
            if (mTitles != null && mTitles.size() == 1) {
                mTabPageIndicator.setVisibility(View.GONE);
            } else {
                mTabPageIndicator.setVisibility(View.VISIBLE);
            }
            mListRoot.setVisibility(View.GONE);
            // This must run after initEpisodeViewPager, because it reads the GridViews that
            // initPageViews put in mViewList.
            setViewPagerCurPosition();
        } else {
            // A fresh ListView is inflated on every call; removeAllViews below drops the previous
            // one before the new one is added.
            ListView listView = (ListView) LayoutInflater.from(mContext).inflate(R.layout.layout_episode_popup_list, null);
            listView.setOnItemClickListener(episodeOnItemClickListener);
            // The adapter is reused while the popup stays open, but dismiss nulls it, so the first
            // setData after a dismiss creates a new one.
            if (mListAdapter == null) {
                mListAdapter = new EpisodeListAdapter(mContext, mEntity.getEpisodes());
            } else {
                mListAdapter.resetData(mEntity.getEpisodes());
            }
            mListAdapter.setMCurPosition(mCurrentEpisodeIndex);

            listView.setAdapter(mListAdapter);
            listView.setSelection(mCurrentEpisodeIndex);

            mListRoot.removeAllViews();
            mListRoot.addView(listView);
            mListAdapter.notifyDataSetChanged();

            mViewPager.setVisibility(View.GONE);
            mTabPageIndicator.setVisibility(View.GONE);
            mListRoot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends one section and title per page. Example: 120 episodes give 3 sections, [0,49],
     * [50,99] and [100,119]. These lists are emptied only by clearEpisodeSections on dismiss.
     */
    private void computeTitleSection() {
        if (null == mEpisodeSections) {
            mEpisodeSections = new ArrayList<>();
        }
        if (null == mTitles) {
            mTitles = new ArrayList<>();
        }
        int totalNumber = mEntity.getEpisodes().size();
        // Ceiling division: 120 / 50 gives 2 with a remainder, so 3 pages; 100 gives exactly 2; 0
        // episodes give 0 pages.
        int pages = (totalNumber % mPageNumber == 0) ? totalNumber / mPageNumber : totalNumber / mPageNumber + 1;
        for (int i = 0; i < pages; i++) {
            EpisodeModule.EpisodeSection section = new EpisodeModule.EpisodeSection();
            section.start = i * mPageNumber;
            int end = (i + 1) * mPageNumber;
            // The last page ends at the final episode instead of overrunning; with 120 episodes,
            // page 2 ends at 119, not 149.
            if (end > totalNumber) {
                section.end = totalNumber - 1;
            } else {
                section.end = end - 1;
            }
            mEpisodeSections.add(section);
            mTitles.add(section.getTitle(mEntity.getEpisodes()));
        }
    }

    /**
     * Builds the grid pages and attaches them to the ViewPager and tabs. Any exception is logged,
     * leaving the pager as far as it got.
     */
    private void initEpisodeViewPager() {
        try {
            initPageViews();
            if (mEpisodePagerAdapter == null) {
                mEpisodePagerAdapter = new NormalEpisodePagerAdapter(mViewList, mTitles);
            }
            // The adapter is attached only once per showing; onDestroy sets it to null, so after a
            // dismiss a new adapter is attached.
            if (null == mViewPager.getAdapter()) {
                mViewPager.setAdapter(mEpisodePagerAdapter);
            }
            mViewPager.getAdapter().notifyDataSetChanged();
            // Keeps one page on each side of the visible one alive.
            mViewPager.setOffscreenPageLimit(1);

            mTabPageIndicator.setViewPager(mViewPager);
            mTabPageIndicator.notifyDataSetChanged();
            // Page holding the current episode, for example index 73 / 50 = page 1.
            int index = mCurrentEpisodeIndex / mPageNumber;
            mTabPageIndicator.setCurrentItem(index);
        } catch (Exception e) {
            FSLogcat.e(TAG, "initEpisodeViewPager " + e.getMessage());
        }
    }

    private void clearEpisodeSections() {
        if (mEpisodeSections != null) {
            mEpisodeSections.clear();
        }
        if (mTitles != null) {
            mTitles.clear();
        }
        if (mViewList != null) {
            mViewList.clear();
        }
    }

    /**
     * Empties the page lists and detaches views and adapters. Failures are only printed, and the
     * adapter fields are still cleared, so a later setData starts from empty state.
     */
    private void onDestroy() {
        try {
            clearEpisodeSections();
            mListRoot.removeAllViews();
            mViewPager.setAdapter(null);
            mViewPager.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mListAdapter != null) {
            mListAdapter = null;
        }
        if (mEpisodePagerAdapter != null) {
            mEpisodePagerAdapter = null;
        }
    }

    @Override
    public void dismiss() {
        // Teardown runs before the window closes, whether dismiss comes from the close button or
        // from an episode click.
        onDestroy();
        super.dismiss();
    }

    /**
     * Inflates one GridView per section; each grid's adapter gets only that section's slice of the
     * full episode list.
     */
    private void initPageViews() {
        if (mViewList == null) {
            mViewList = new ArrayList<>();
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        try {
            for (int i = 0; i < mEpisodeSections.size(); i++) {
                GridView gridView = (GridView) inflater.inflate(R.layout.layout_episode_popup_grid, null);
                EpisodeGridAdapter gridAdapter = new EpisodeGridAdapter(mContext, mEpisodeSections.get(i).getEpisodes(mEntity.getEpisodes()));
                gridAdapter.notifyDataSetChanged();
                gridView.setAdapter(gridAdapter);
                // Grid positions are relative to the page, so this listener resolves the full-list
                // index by episode id.
                gridView.setOnItemClickListener(episodeOnItemClickListener2);
                mViewList.add(gridView);
            }
        } catch (Exception e) {
            FSLogcat.e(TAG + " initPageViews exception:" + e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ep_popup_close) {
            dismiss();
        }
    }

    /**
     * Selects the page and highlights the current episode on it. Example: index 73 selects page 1,
     * and position 73 - 50 = 23 on that page.
     */
    private void setViewPagerCurPosition() {
        int index = mCurrentEpisodeIndex / mPageNumber;
        mTabPageIndicator.setCurrentItem(index);
        for (int i = 0; i < mViewList.size(); i++) {
            EpisodeGridAdapter adapter = (EpisodeGridAdapter) mViewList.get(i).getAdapter();
            if (i == index) {
                mViewList.get(i).setSelection(mCurrentEpisodeIndex - (index * mPageNumber));
                adapter.setMCurPosition(mCurrentEpisodeIndex - (index * mPageNumber));
            } else {
                // -1 clears the highlight on every other page, so only one episode is marked
                // across all pages.
                mViewList.get(i).setSelection(-1);
                adapter.setMCurPosition(-1);
            }
        }
    }

    /**
     * Handles clicks in the list layout, where the row position is already the index into the full
     * episode list.
     */
    private AdapterView.OnItemClickListener episodeOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
            try {
                FSMediaEpisodeEntity.Episode entity = ((EpisodeListAdapter)((ListView) parent).getAdapter()).getItem(position);
                // 更新当前播放位置
                mCurrentEpisodeIndex = position;
                // On the aggregate screen, playback and the scroll callback run only when the
                // network is up; the popup closes either way.
                if (mActivity instanceof AggregateMediaInfoActivity) {
                    if (FSDevice.Network.isAvailable(mContext)) {
                        ((AggregateMediaInfoActivity) mContext).getmPlayCallback().play(true,
                                MediaPlayCallback.PlayType.AGGREGATE, mCurrentEpisodeIndex);
                        iScrollEpisodeModuleItemOnClick.onClick(mCurrentEpisodeIndex, entity);
                    }
                    dismiss();
                } else {
                    // On the play screen, picking the episode that is already playing in MEDIA
                    // mode returns early, so the popup stays open and playback is not restarted.
                    if (((MediaPlayActivity) mContext).getmPlayCallback().getmCurPlayType() == MediaPlayCallback.PlayType.MEDIA
                            && ((MediaPlayActivity) mContext).getmPlayCallback().getmCurPosition() == mCurrentEpisodeIndex) {
                        return;
                    }
                    ((MediaPlayActivity) mContext).getmPlayCallback().play(true,
                            MediaPlayCallback.PlayType.MEDIA, mCurrentEpisodeIndex);
                    dismiss();
                }
            } catch (Exception e) {
                // Any failure, such as a host activity of neither type making the cast fail, is
                // logged and the popup stays open.
                FSLogcat.e(TAG, "episodeOnItemClickListener onItemClick", e);
            }
        }
    };

    /**
     * Handles clicks in the grid layout; the flow matches the list listener except for how the
     * index is found.
     */
    private AdapterView.OnItemClickListener episodeOnItemClickListener2 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
            try {
                FSMediaEpisodeEntity.Episode entity = ((EpisodeGridAdapter) parent.getAdapter()).getItem(position);
                // Example: position 3 on page 1 is episode 53 only if ids match that slot, so the
                // id lookup is used instead of page arithmetic.
                mCurrentEpisodeIndex = FSMediaPlayUtils.getIndexFromAllByEpisodeId(mEntity.getEpisodes(), entity.getId());
                if (mActivity instanceof AggregateMediaInfoActivity) {
                    if (FSDevice.Network.isAvailable(mContext)) {
                        ((AggregateMediaInfoActivity) mContext).getmPlayCallback().play(true,
                                MediaPlayCallback.PlayType.AGGREGATE, mCurrentEpisodeIndex);
                        iScrollEpisodeModuleItemOnClick.onClick(mCurrentEpisodeIndex, entity);
                    }
                    dismiss();
                } else {
                    if (((MediaPlayActivity) mContext).getmPlayCallback().getmCurPlayType() == MediaPlayCallback.PlayType.MEDIA
                            && ((MediaPlayActivity) mContext).getmPlayCallback().getmCurPosition() == mCurrentEpisodeIndex) {
                        return;
                    }
                    ((MediaPlayActivity) mContext).getmPlayCallback().play(true, MediaPlayCallback.PlayType.MEDIA, mCurrentEpisodeIndex);
                    dismiss();
                }
            } catch (Exception e) {
                FSLogcat.e(TAG, "episodeOnItemClickListener2 onItemClick", e);
            }
        }
    };
}
