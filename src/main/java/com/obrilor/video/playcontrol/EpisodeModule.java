/*
 * Shows a media's episode picker in one of two templates, "list" or "grid", and keeps the playing
 * episode highlighted. show() copies a short window of the full episode list into mSmallEpisodes
 * and binds it to a list or grid adapter. For large grids it also builds a ViewPager with one
 * 50-episode page per tab. The "more" controls toggle between the short window and the expanded
 * view through clickEpisodeMore. Taps map the chosen item back to its index in the full list and
 * ask the MediaPlayActivity play callback to play it, and the callback reports back through
 * mPlayedHandler.
 */
package com.obrilor.video.playcontrol;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSMediaEntity;
import com.obrilor.common.entity.FSMediaEpisodeEntity;
import com.obrilor.common.entity.FSMediaEpisodeEntity.Episode;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.fwidget.widget.FSGridView;
import com.obrilor.video.activity.AggregateMediaInfoActivity;
import com.obrilor.video.activity.MediaBaseActivity;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.adapter.EpisodeGridAdapter;
import com.obrilor.video.adapter.EpisodeListAdapter;
import com.obrilor.video.adapter.EpisodePagerAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.playcontrol.MediaPlayCallback.PlayType;
import com.obrilor.video.utils.FSMediaPlayUtils;
import com.obrilor.video.widget.AutoHeightViewPager;
import com.obrilor.video.widget.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class EpisodeModule extends AbstractModule {
    private final String TAG = "EpisodeModule";

    /**
     * A grid with at most this many episodes gets no "more" button, builds no pager sections, and
     * onClick never expands it.
     */
    private final int SMALL_GRID_NUM = 10; // 最小排版格子数
    /**
     * A list with at most this many episodes gets no "more" button and is never expanded by
     * onClick.
     */
    private final int SMALL_LIST_NUM = 3; // 最小排版列表数
    /**
     * Expanding a list shows at most the first 100 episodes of the full list.
     */
    private static final int VARIETY_LARGE_NUM = 100; // 展开时最大数据集
    private List<FSGridView> mViewList; // 剧集滑动页面

    private EpisodeListAdapter mListAdapter;
    private EpisodeGridAdapter mGridAdapter;

    private RelativeLayout mEpisodeView;
    private RelativeLayout mEpisodeMoreLayout;
    private TextView mEpisodeNum; // 剧集数
    private ImageButton mEpisodeMoreBtn; // 剧集更多
    private LinearLayout mEpisodeLinearLayout; // 剧集列表容器
    /**
     * Set only by clickEpisodeMore; clearEpisodeSections resets it to false, so each grid show()
     * that builds pager sections starts collapsed.
     */
    private boolean isEpisodeExpansion = false; // 剧集是否展开

    private TabPageIndicator mTabPageIndicator; // 分页标题
    private AutoHeightViewPager mViewPager; // 分页滚动
    private EpisodePagerAdapter mEpisodePagerAdapter; // 剧集滑动适配器
    private List<EpisodeSection> mEpisodeSections; // 选集分段
    private List<String> mTitles; // 分页标题组
    /**
     * Episodes per pager page and tab; an index in the full list divided by this gives its page,
     * e.g. 73 / 50 = page 1.
     */
    private final int mPageNumber = 50;

    /**
     * 所有剧集信息
     */
    private FSMediaEpisodeEntity mEntity;
    /**
     * 最小格子集
     */
    private List<Episode> mSmallEpisodes = new ArrayList<Episode>();
    /**
     * 当前播放集数
     */
    private int mCurrentEpisode;

    /**
     * Registers mPlayedHandler with the play callback of whichever of the two activity types hosts
     * the module; any other activity type sends it no play updates.
     */
    public EpisodeModule(MediaBaseActivity activity, String activityName) {
        super(activity, activityName);
        if (getmActivity() instanceof MediaPlayActivity) {
            ((MediaPlayActivity) getmActivity()).getmPlayCallback()
                    .setmEpisodeHandler(mPlayedHandler);
        } else if (getmActivity() instanceof AggregateMediaInfoActivity) {
            ((AggregateMediaInfoActivity) getmActivity()).getmPlayCallback()
                    .setmEpisodeHandler(mPlayedHandler);
        }
    }

    /**
     * index is the playing episode's position in the full episode list. The views looked up in
     * initView must already be bound, because the first branches touch them. A template other than
     * "list" or "grid" makes the block visible but fills nothing.
     */
    public void show(FSMediaEpisodeEntity entity, int index) {
        mEntity = entity;
        if (mEntity == null) {
            return;
        }
        // In list mode, a null episode list or fewer than two episodes hide the whole block.
        if (mEntity.getTemplate().equals("list")
                && (mEntity.getEpisodes() == null || mEntity.getEpisodes().size() < 2)) {
            hideLayout();
            return;
        }
        // mCurrentEpisode always holds a full-list index; the small-window index is recomputed
        // from it wherever one is needed.
        mCurrentEpisode = index;
        isGrid = mEntity.getTemplate().equals("grid");
        visibilityLayout();
        LayoutInflater inflater = LayoutInflater.from(getmActivity());
        if (mEntity.getTemplate().equals("list")) {
            // The returned value is the playing episode's position inside the copied window, and
            // it is used as the list adapter's highlight.
            int listSmallIndex = FSMediaPlayUtils.copyListSmallEpisodes(mSmallEpisodes,
                    mEntity.getEpisodes(),
                    index);
            // Both adapters are passed in, and only the list adapter is kept from the result.
            mListAdapter = FSMediaPlayUtils.showListView(mGridAdapter, mListAdapter, inflater,
                    getmActivity(), mSmallEpisodes, mEpisodeLinearLayout,
                    episodeOnItemClickListener);
            // visibilityLayout has just made the button visible, so small sets must hide it again
            // here.
            if (mEntity.getEpisodes().size() <= SMALL_LIST_NUM) {
                mEpisodeMoreBtn.setVisibility(View.GONE);
            }

            mListAdapter.setMCurPosition(listSmallIndex);
        } else if (mEntity.getTemplate().equals("grid")) {
            int gridSmallIndex = FSMediaPlayUtils.copySmallEpisodes(mSmallEpisodes,
                    mEntity.getEpisodes(),
                    index);
            mGridAdapter = FSMediaPlayUtils.showGridView(mGridAdapter, mListAdapter, inflater,
                    getmActivity(), mSmallEpisodes, mEpisodeLinearLayout, episodeOnItemClickListener);

            // A grid always starts collapsed: the pager is hidden and the small grid is shown.
            showViewPager(View.GONE);
            mEpisodeLinearLayout.setVisibility(View.VISIBLE);
            if (mEntity.getEpisodes().size() <= SMALL_GRID_NUM) {
                mEpisodeMoreBtn.setVisibility(View.GONE);
            } else {
                mGridAdapter.setMCurPosition(gridSmallIndex);
                mEpisodeMoreBtn.setVisibility(View.VISIBLE);
                mEpisodeMoreBtn.setImageResource(com.obrilor.playview.R.drawable.mp_down_icon);
                // computeTitleSection and initPageViews only append, so old sections, titles and
                // pages must be cleared first or tabs would pile up.
                clearEpisodeSections();
                computeTitleSection();
                initEpisodeViewPager();
            }
        }
    }

    /**
     * Empties the lists rather than replacing them, so a pager adapter that was built with
     * mViewList and mTitles can keep working on the refilled lists.
     */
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
        isEpisodeExpansion = false;
    }

    /**
     * 计算标题分页
     */
    private void computeTitleSection() {
        // Sections are ceil(count / 50) inclusive, zero-based ranges. For 120 episodes that gives
        // 0-49, 50-99 and 100-119, titled "1-50", "51-100" and "101-120"; for 101 episodes the
        // last section is 100-100, titled "101".
        if (mEpisodeSections == null) {
            mEpisodeSections = new ArrayList<EpisodeSection>();
        }
        if (mTitles == null) {
            mTitles = new ArrayList<String>();
        }
        int count = mEntity.getEpisodes().size();
        int title = 0;
        if (count % mPageNumber == 0) {
            title = count / mPageNumber;
        } else {
            title = count / mPageNumber + 1;
        }
        for (int i = 0; i < title; i++) {
            EpisodeSection section = new EpisodeSection();
            section.start = i * mPageNumber;
            int end = (i + 1) * mPageNumber;
            // Clamps the last section to the final episode, so a partial page is never padded past
            // the end of the list.
            if (end > count) {
                section.end = count - 1;
            } else {
                section.end = end - 1;
            }
            mEpisodeSections.add(section);
            // getTitle also fills the section's cached episode sublist, which initPageViews reads
            // afterwards.
            mTitles.add(section.getTitle(mEntity.getEpisodes()));
        }
    }

    /**
     * 初始化滑动组件
     */
    private void initEpisodeViewPager() {
        // The pager adapter is created once with mViewList and mTitles. Later shows refill those
        // same lists and rely on notifyDataSetChanged, and the indicator is rebound so its tabs
        // match the new titles. Failures are only logged, which leaves the pager partly set up.
        try {
            initPageViews();
            if (mEpisodePagerAdapter == null) {
                mEpisodePagerAdapter = new EpisodePagerAdapter(mViewList, mTitles);
            }

            if (mViewPager.getAdapter() == null) {
                mViewPager.setAdapter(mEpisodePagerAdapter);
            }

            mViewPager.getAdapter().notifyDataSetChanged();
            mViewPager.setOffscreenPageLimit(1);

            mTabPageIndicator.setViewPager(mViewPager);
            mTabPageIndicator.notifyDataSetChanged();

            // Opens the tab that holds the playing episode, e.g. mCurrentEpisode 73 selects tab 1.
            int index = mCurrentEpisode / mPageNumber;
            mTabPageIndicator.setCurrentItem(index);
        } catch (Exception e) {
            FSLogcat.e(TAG, "initEpisodeViewPager " + e.getMessage());
        }
    }

    /**
     * 根据分段分页
     */
    private void initPageViews() {
        // Builds one grid page per section, each with its own adapter over that section's
        // episodes. Positions inside a page are local to that page, which is why these pages use a
        // separate click listener.
        if (mViewList == null) {
            mViewList = new ArrayList<FSGridView>();
        }
        LayoutInflater inflater = LayoutInflater.from(getmActivity());
        try {
            for (int i = 0; i < mEpisodeSections.size(); i++) {
                FSGridView gridView = (FSGridView) inflater.inflate(R.layout.gridview_normal_fs,
                        null);
                EpisodeGridAdapter gridAdapter = new EpisodeGridAdapter(getmActivity()
                        .getApplicationContext(), mEpisodeSections.get(i).getEpisodes(mEntity
                        .getEpisodes()));
                gridAdapter.notifyDataSetChanged();
                gridView.setAdapter(gridAdapter);
                gridView.setOnItemClickListener(episodeOnItemClickListener2);
                mViewList.add(gridView);
            }
        } catch (Exception e) {
            FSLogcat.e(TAG + " initPageViews exception:" + e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // All three header controls toggle expansion, but sets no larger than the small limit for
        // their template do nothing. Errors, such as a null mEntity after show(null), are only
        // printed.
        switch (id) {
            case R.id.episode_num:
            case R.id.episode_more_layout:
            case R.id.episode_more_btn:
                try {
                    if ((mEntity.getTemplate().equals("grid") && mEntity
                            .getEpisodes().size() <= SMALL_GRID_NUM) // 剧集不超过10集，不展开
                            || (mEntity.getTemplate().equals("list") && mEntity
                            .getEpisodes().size() <= SMALL_LIST_NUM)) {
                        // 剧集不超过3集，不展开
                    } else {
                        clickEpisodeMore();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void initView() {
        // Finds the header, the small list container, the indicator and the pager. When a page is
        // selected, the indicator's highlighted tab moves to match it.
        mEpisodeView = (RelativeLayout) getmActivity().findViewById(R.id.episode_layout);
        mEpisodeMoreLayout = (RelativeLayout) getmActivity().findViewById(
                R.id.episode_more_layout);
        mEpisodeNum = (TextView) getmActivity().findViewById(R.id.episode_num);
        mEpisodeMoreBtn = (ImageButton) getmActivity().findViewById(R.id.episode_more_btn);
        mEpisodeLinearLayout = (LinearLayout) getmActivity().findViewById(R.id.episode_list_layout);
        mTabPageIndicator = (TabPageIndicator) getmActivity().findViewById(R.id.episode_indicator);
        mTabPageIndicator.setFilled(false);
        mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                try {
                    mTabPageIndicator.setCurrentTab(position);
                } catch (Exception e) {
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager = (AutoHeightViewPager) getmActivity().findViewById(R.id.episode_viewpager);
    }

    @Override
    protected void setListener() {
        // Routes the three header controls to onClick.
        mEpisodeNum.setOnClickListener(this);
        mEpisodeMoreBtn.setOnClickListener(this);
        mEpisodeMoreLayout.setOnClickListener(this);
    }

    public void hideLayout() {
        mEpisodeView.setVisibility(View.GONE);
    }

    /**
     * Always shows the "more" button; show() hides it again when the set is too small to expand.
     */
    public void visibilityLayout() {
        mEpisodeView.setVisibility(View.VISIBLE);
        mEpisodeMoreBtn.setVisibility(View.VISIBLE);
    }

    private void showViewPager(int visibility) {
        mTabPageIndicator.setVisibility(visibility);
        mViewPager.setVisibility(visibility);
    }

    /**
     * 设置剧集标题
     * 
     * @param entity
     */
    public void setEpisodeNumViews(FSMediaEntity entity) {
        // An empty update string gives the bare heading; otherwise it goes in full-width
        // parentheses, e.g. "20" gives "剧集（20）".
        if (TextUtils.isEmpty(entity.getUpdate())) {
            mEpisodeNum.setText("剧集");
        } else {
            mEpisodeNum.setText("剧集（" + entity.getUpdate() + "）");
        }
    }

    /**
     * 点击更多
     */
    private void clickEpisodeMore() {
        // smallIndex starts as the full-list index. That is correct for an expanded list, because
        // its window begins at episode 0. Expanding a grid returns early, because the pager pages
        // carry their own highlight and mGridAdapter is not reset here.
        int smallIndex = mCurrentEpisode;

        mSmallEpisodes.clear();
        // Each call flips the state, so successive clicks alternate between expand and collapse.
        isEpisodeExpansion = !isEpisodeExpansion;
        if (isEpisodeExpansion) { // 展开
            FSLogger.getInstance().logi(FSLogger.LT.ACTION, getmActivityName() + "->剧集->展开");
            mEpisodeMoreBtn.setImageResource(com.obrilor.playview.R.drawable.mp_up_icon);

            if (mEntity.getTemplate().equals("grid")) {
                showViewPager(View.VISIBLE);
                mEpisodeLinearLayout.setVisibility(View.GONE);
                setViewPagerCurPosition();
                return;
            } else {
                // For example, with 150 episodes only items 0-99 are shown.
                if (mEntity.getEpisodes().size() > VARIETY_LARGE_NUM) {
                    mSmallEpisodes.addAll(mEntity.getEpisodes()
                            .subList(0, VARIETY_LARGE_NUM));
                } else {
                    mSmallEpisodes.addAll(mEntity.getEpisodes());
                }
                mListAdapter.resetData(mSmallEpisodes);
            }
        } else { // 收起
            // Collapsing rebuilds the same small window that show() produces around
            // mCurrentEpisode. It then finds the playing episode in that window by id, or uses -1
            // when the callback returns no episode.
            mEpisodeLinearLayout.setVisibility(View.VISIBLE);
            FSLogger.getInstance().logi(FSLogger.LT.ACTION, getmActivityName() + "->剧集->收起");
            mEpisodeMoreBtn.setImageResource(com.obrilor.playview.R.drawable.mp_down_icon);
            if (mEntity.getTemplate().equals("list")) {
                FSMediaPlayUtils.copyListSmallEpisodes(mSmallEpisodes,
                        mEntity.getEpisodes(), mCurrentEpisode);
                mListAdapter.resetData(mSmallEpisodes);
            } else if (mEntity.getTemplate().equals("grid")) {
                showViewPager(View.GONE);
                FSMediaPlayUtils.copySmallEpisodes(mSmallEpisodes, mEntity.getEpisodes(),
                        mCurrentEpisode);
                mGridAdapter.resetData(mSmallEpisodes);
            }
            // The cast assumes the host is MediaPlayActivity; under the other host it throws, and
            // onClick catches the exception.
            Episode episode = ((MediaPlayActivity) getmActivity()).getmPlayCallback()
                    .getEipsodeByPosition(mCurrentEpisode);
            smallIndex = episode != null ? FSMediaPlayUtils.getIndexFromSmallByEpisodeId(
                    mSmallEpisodes, episode.getId()) : -1;
        }

        notifyPlaySelection(smallIndex);
    }

    /**
     * GridView滑动设置
     */
    private void setViewPagerCurPosition() {
        // Highlights only the page holding the current episode, at its page-local position, and
        // clears every other page. For example, 73 gives page 1, position 23. With mCurrentEpisode
        // -1, integer division gives page 0 and position -1, so nothing is highlighted.
        int index = mCurrentEpisode / mPageNumber;
        mTabPageIndicator.setCurrentItem(index);
        for (int i = 0; i < mViewList.size(); i++) {
            EpisodeGridAdapter adapter = (EpisodeGridAdapter) mViewList.get(i).getAdapter();
            if (i == index) {
                adapter.setMCurPosition(mCurrentEpisode - index * mPageNumber);
            } else {
                adapter.setMCurPosition(-1);
            }
        }
    }

    /**
     * 清除GridView滑动选中
     */
    private void clearViewPagerCurPosition() {
        // Used when playback stops while the grid is expanded; it is a no-op if no pages were ever
        // built.
        if (mViewList != null) {
            for (int i = 0; i < mViewList.size(); i++) {
                EpisodeGridAdapter adapter = (EpisodeGridAdapter) mViewList.get(i).getAdapter();
                adapter.setMCurPosition(-1);
            }
        }
    }

    /**
     * Refreshes whichever of the small-window adapters exist.
     */
    public void notifyAdapter() {
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }

        if (mGridAdapter != null) {
            mGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 播放成功选中集数
     * 
     * @param position
     */
    public void notifyPlaySelection(int position) {
        // position is an index into mSmallEpisodes, not the full list; -1 clears the highlight.
        // Both adapters receive the same value.
        if (mListAdapter != null) {
            mListAdapter.setMCurPosition(position);
        }
        if (mGridAdapter != null) {
            mGridAdapter.setMCurPosition(position);
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the pager adapter and drops every adapter, so a later show() builds new ones,
        // because initEpisodeViewPager sees both the field and the pager adapter as null.
        try {
            clearEpisodeSections();
            mEpisodeLinearLayout.removeAllViews();
            mViewPager.setAdapter(null);
            mViewPager.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mListAdapter != null) {
            mListAdapter = null;
        }
        if (mGridAdapter != null) {
            mGridAdapter = null;
        }
        if (mEpisodePagerAdapter != null) {
            mEpisodePagerAdapter = null;
        }
    }

    /**
     * Inclusive, zero-based range of the full episode list for one pager tab; titles show it
     * one-based.
     */
    public static class EpisodeSection {
        public int start;
        public int end;

        public String getTitle(List<Episode> episodes) {
            getEpisodes(episodes);
            // A section with a single episode is titled with just its number.
            if ((start + 1) == (end + 1)) {
                return (start + 1) + "";
            } else {
                return (start + 1) + "-" + (end + 1);
            }
        }

        public List<Episode> episodes;

        public List<Episode> getEpisodes(List<Episode> episodes) {
            // Copies episodes start..end only on the first call and returns the cached list
            // afterwards, even if a different list is passed. computeTitleSection creates fresh
            // sections on each build, so caches do not outlive a show().
            if (this.episodes == null) {
                this.episodes = new ArrayList<Episode>();
                FSMediaPlayUtils.copyPagerEpisode(this.episodes, episodes, start, end);
            }
            return this.episodes;
        }

    }

    private OnItemClickListener episodeOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                FSLogger.getInstance().logi(FSLogger.LT.ACTION,
                        getmActivityName() + "->选集->剧集");

                mCurrentEpisode = FSMediaPlayUtils.getIndexFromAllByEpisodeId(
                        mEntity.getEpisodes(), mSmallEpisodes.get(position).getId());

                if (((MediaPlayActivity) getmActivity()).getmPlayCallback().getmCurPlayType() == PlayType.MEDIA
                        && ((MediaPlayActivity) getmActivity()).getmPlayCallback()
                                .getmCurPosition() == mCurrentEpisode) {

                } else {
                    ((MediaPlayActivity) getmActivity()).getmPlayCallback().play(true,
                            PlayType.MEDIA, mCurrentEpisode);
                }
            } catch (Exception e) {
                FSLogcat.e(TAG, "episodeOnItemClickListener onItemClick", e);
            }
        }
    };

    private OnItemClickListener episodeOnItemClickListener2 = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                FSLogger.getInstance().logi(FSLogger.LT.ACTION,
                        getmActivityName() + "->viewpager选集->剧集");
                Episode episode = ((EpisodeGridAdapter) ((FSGridView) parent).getAdapter())
                        .getItem(position);

                mCurrentEpisode = FSMediaPlayUtils.getIndexFromAllByEpisodeId(
                        mEntity.getEpisodes(), episode.getId());

                if (((MediaPlayActivity) getmActivity()).getmPlayCallback().getmCurPlayType() == PlayType.MEDIA
                        && ((MediaPlayActivity) getmActivity()).getmPlayCallback()
                                .getmCurPosition() == mCurrentEpisode) {

                } else {
                    ((MediaPlayActivity) getmActivity()).getmPlayCallback().play(true,
                            PlayType.MEDIA, mCurrentEpisode);
                }
            } catch (Exception e) {
                FSLogcat.e(TAG, "episodeOnItemClickListener2 onItemClick", e);
            }
        }
    };

    /**
     * Set by show(). Together with isEpisodeExpansion, it tells the handler whether the highlight
     * lives on the pager pages or on the small-window adapters.
     */
    boolean isGrid = false;

    @SuppressLint("HandlerLeak")
    private Handler mPlayedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1: 更新当前播放集数, 2: 清除选中
            if (msg.what == 1) {
                int smallIndex =FSMediaPlayUtils.getIndexFromSmallByEpisodeId(mSmallEpisodes,(String)msg.obj);
                if(mEntity!=null && mEntity.getTemplate()!=null && mEntity.getEpisodes()!=null){
                    mCurrentEpisode = FSMediaPlayUtils.getIndexFromAllByEpisodeId(mEntity.getEpisodes(),
                            (String)msg.obj);
                }
                // In an expanded grid, the pager pages are re-highlighted from mCurrentEpisode;
                // otherwise the window index goes to the small adapters.
                if (isEpisodeExpansion && isGrid) {
                    setViewPagerCurPosition();
                } else {
                    notifyPlaySelection(smallIndex);
                }
            } else if (msg.what == 2) {
                mCurrentEpisode = -1;
                if (isEpisodeExpansion && isGrid) {
                    clearViewPagerCurPosition();
                } else {
                    notifyPlaySelection(-1);
                }
            }
        }
    };

}
