/*
 * Shows the episode picker panel inside the player, as a paged grid when the episode template is
 * "grid" and as a single list otherwise. notifyDataChanged arms the panel and stores an outer
 * click listener; addViewToParend then builds the view if needed, swaps it into the parent and
 * marks the playing episode. In grid mode the episodes are cut into pages of mPageNumber, each
 * page a GridView with its own adapter, with a tab indicator driving a ViewPager over them.
 * mCurrentEpisodeIndex, an index into all episodes or -1, is shared by the click listeners and the
 * page-selection code. A click on an episode that is not already playing notifies the outer
 * listener, closes the panel and asks the callback to play it.
 */
package com.obrilor.video.playerinner;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.obrilor.common.entity.FSMediaEpisodeEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.adapter.EpisodeGridAdapter;
import com.obrilor.video.adapter.NormalEpisodePagerAdapter;
import com.obrilor.video.adapter.PlayerInnerEpisodeAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.play.IPlayCallback;
import com.obrilor.video.playcontrol.EpisodeModule;
import com.obrilor.video.playcontrol.MediaPlayCallback;
import com.obrilor.video.utils.FSMediaPlayUtils;
import com.obrilor.video.utils.FSMediaScreen;
import com.obrilor.video.widget.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Inner Layer for episode
 */
public class PlayerInnerEpisode extends PlayerInner {
	private final String TAG = "PlayerInnerEpisode";
	private TabPageIndicator mTabPageIndicator;
	private ViewPager mViewPager;
	private List<GridView> mViewList;
	private List<String> mTitles;
	private List<EpisodeModule.EpisodeSection> mEpisodeSections;
	private NormalEpisodePagerAdapter mEpisodePagerAdapter;
	/**
	 * Episodes per grid page; the index arithmetic below divides by it to find a page and the
	 * position within that page.
	 */
	private final int mPageNumber = 50;
	/**
	 * Index of the chosen or playing episode among all episodes, or -1 when the play type is not
	 * MEDIA.
	 */
	private int mCurrentEpisodeIndex;
	/**
	 * List-mode click handler: the list holds every episode, so the clicked position is already
	 * the index in all episodes. Clicking the episode already playing does nothing; otherwise the
	 * outer listener runs first, then the panel is closed and playback starts.
	 */
	AdapterView.OnItemClickListener mEpisodeItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			mCurrentEpisodeIndex = arg2;
			if(mPlayCallback.getmCurPlayType() == MediaPlayCallback.PlayType.MEDIA && mPlayCallback.getmCurPosition() == arg2)
				return;
				
			if(mItemClickListener != null)
				mItemClickListener.onItemClick(arg0, arg1, arg2, arg3);
			
			if(mPlayCallback.getmPlayer() != null)
				mPlayCallback.getmPlayer().dismissParentView(IPlayCallback.ParentType.TYPE_EPISODE);
			mPlayCallback.play(true, MediaPlayCallback.PlayType.MEDIA, arg2);
		}
	};

	/**
	 * Grid-mode click handler: positions are local to one page, so the episode is looked up in
	 * that page's adapter and mapped back to its index in the full list by id. It casts mContext
	 * to MediaPlayActivity and the adapter to EpisodeGridAdapter; any exception is logged and the
	 * click is dropped.
	 */
	private AdapterView.OnItemClickListener mEpisodeItemClickListener2 =  new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			try {
				GridView grid = (GridView) arg0;
				EpisodeGridAdapter adapter = (EpisodeGridAdapter) grid.getAdapter();
				FSMediaEpisodeEntity.Episode episode = adapter.getItem(arg2);
				FSMediaEpisodeEntity entity = mPlayCallback.getmFSMediaEpisodeEntity();
				mCurrentEpisodeIndex = FSMediaPlayUtils.getIndexFromAllByEpisodeId(entity.getEpisodes(), episode.getId());
				if(((MediaPlayActivity)mContext).getmPlayCallback().getmCurPlayType() == MediaPlayCallback.PlayType.MEDIA
						&& ((MediaPlayActivity)mContext).getmPlayCallback().getmCurPosition() == mCurrentEpisodeIndex)
					return;

				if(mItemClickListener != null)
					mItemClickListener.onItemClick(arg0, arg1, mCurrentEpisodeIndex, arg3);

				if(mPlayCallback.getmPlayer() != null)
					mPlayCallback.getmPlayer().dismissParentView(IPlayCallback.ParentType.TYPE_EPISODE);
				((MediaPlayActivity)mContext).getmPlayCallback().play(true, MediaPlayCallback.PlayType.MEDIA, mCurrentEpisodeIndex);
			} catch (Exception e) {
				FSLogcat.e(TAG, "episodeOnItemClickListener2 onItemClick", e);
			}
		}
	};
	
    public PlayerInnerEpisode(Activity activity, MediaPlayCallback playCallback) {
    	super(activity, playCallback);
	}

	@Override
	public View addViewToParend(ViewGroup parent) {
		// Nothing is built until notifyDataChanged has set mIsShow, and nothing when there are no
		// episodes; the parent is returned untouched in those cases.
		if(parent == null || !mIsShow || mPlayCallback.isEpisodesNull())
			return parent;

		if(mPlayCallback.getmCurPlayType() == MediaPlayCallback.PlayType.MEDIA)
			mCurrentEpisodeIndex = mPlayCallback.getmCurPosition();
		else 
			mCurrentEpisodeIndex = -1;

		// Rebuild when forced or when no view or adapter exists; in grid mode createView leaves
		// mAdapter null, so this branch runs on every call there. An empty episode list builds
		// nothing and leaves the flag as it was.
		if(mIsForceCreateView || mAdapter == null || mView == null) {
			FSMediaEpisodeEntity entity = mPlayCallback.getmFSMediaEpisodeEntity();
			if(entity.getEpisodes().size() > 0) {
				createView(entity);
				mIsForceCreateView = false;
			}
		}
		
		// With no view built, the parent keeps its current children.
		if(mView == null) return parent;
		
		// The parent holds one panel at a time, sized to FSMediaScreen.mInnerWidth and the full
		// parent height; the playing position is re-applied after attaching so the highlight
		// matches current playback.
		parent.removeAllViews();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(FSMediaScreen.mInnerWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		parent.addView(mView, params);
		mView.requestFocus();
		if(mPlayCallback.getmCurPlayType() == MediaPlayCallback.PlayType.MEDIA)
			notifyAdapterByPosition(mPlayCallback.getmCurPosition());
		else 
			notifyAdapterByPosition(-1);
		
		return parent;
	}

	@Override
	public void notifyDataChanged(AdapterView.OnItemClickListener listener) {
		// Drops the old view and adapter so the next addViewToParend rebuilds from the callback's
		// current episodes; addViewToParend shows nothing until this has run.
		reset();
		mIsShow = true;
		mIsForceCreateView = true;
		mItemClickListener = listener;
	}
	
	@Override
	public void notifyAdapter() {
		if(mAdapter != null) 
			mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void notifyAdapterByPosition(int position) {
		if(mAdapter != null)
			mAdapter.setCurrentPosition(position);
		
		if(mView == null) return;
		
		if(mView instanceof ListView)
			((ListView) mView).setSelection(position);
		else
			setViewPagerCurPosition();
	}
	
	private View createView(FSMediaEpisodeEntity entity) {
		// The grid template builds the tabbed pager, with the tab indicator hidden when all
		// episodes fit on one page. Any other template uses one list whose adapter receives the
		// template name.
		if(entity.getTemplate().equals("grid")) {
			mView = LayoutInflater.from(mContext).inflate(R.layout.player_inner_episode_view, null);
			mTabPageIndicator = (TabPageIndicator) mView.findViewById(R.id.ep_popup_indicator);
			mTabPageIndicator.setStyle(R.style.Widget_TabPageIndicatorEpisodeInner);
			mTabPageIndicator.setFilled(false);
			mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				@Override
				public void onPageSelected(int position) {
					try{
						mTabPageIndicator.setCurrentTab(position);
					} catch(Exception e) {
					}
				}
			});
			mViewPager = (ViewPager) mView.findViewById(R.id.ep_popup_viewpager);
			// Sections and titles must exist before the pager is set up, since initPageViews
			// builds one grid per section.
			computeTitleSection(entity);
			initEpisodeViewPager(entity);// set adapter, data and style
			mViewPager.setVisibility(View.VISIBLE);
			
			if(mTitles != null && mTitles.size() == 1)
				mTabPageIndicator.setVisibility(View.GONE);
			else 
				mTabPageIndicator.setVisibility(View.VISIBLE);
			setViewPagerCurPosition();
		} else {
			mAdapter = new PlayerInnerEpisodeAdapter(entity.getEpisodes(), mContext.getApplicationContext(), entity.getTemplate());
			ListView view = createListView();
			view.setOnItemClickListener(mEpisodeItemClickListener);
			view.setAdapter(mAdapter);
			mView = view;
		}
		
		return mView;
	}
	
	private void setViewPagerCurPosition() {
		// Example: index 73 gives page 1 and local position 23. Index -1 gives page 0, because
		// integer division truncates toward zero, and local -1, the same value every other page
		// gets.
		int pageIndex = mCurrentEpisodeIndex / mPageNumber;
		mTabPageIndicator.setCurrentItem(pageIndex);
		for (int i = 0; i < mViewList.size(); i++) {
			EpisodeGridAdapter adapter = (EpisodeGridAdapter) mViewList.get(i).getAdapter();
			if(i == pageIndex) {
				mViewList.get(i).setSelection(mCurrentEpisodeIndex - pageIndex * mPageNumber);
				adapter.setMCurPosition(mCurrentEpisodeIndex - pageIndex * mPageNumber);
			} else {
				mViewList.get(i).setSelection(-1);
				adapter.setMCurPosition(-1);
			}
		}
	}
	
    /**
     * Spacings of 15, 12 and 18 are scaled by the inner width ratio and truncated to whole pixels;
     * a ratio of 1.5 gives 22, 18 and 27.
     */
    private GridView createGridView(){
    	int verticalSpacing = (int) (15 * FSMediaScreen.mInnerWidthRatio);
    	int horizontalSpacing = (int) (12 * FSMediaScreen.mInnerWidthRatio);
    	int pading = (int) (18 * FSMediaScreen.mInnerWidthRatio);
        return createGridView(verticalSpacing, horizontalSpacing, pading);
    }
    
    /**
     * Both the row gap and the left padding are 5 scaled by the inner width ratio.
     */
    private ListView createListView(){
    	int dividerH = (int) (5 * FSMediaScreen.mInnerWidthRatio);
    	int tran = (int) (5 * FSMediaScreen.mInnerWidthRatio);
    	return createListView(dividerH, tran);
    }
    
	private void computeTitleSection(FSMediaEpisodeEntity entity) {
		// These lists are cleared and refilled rather than replaced, so the same list objects are
		// passed to the pager adapter on each rebuild.
		if(mEpisodeSections == null)
			mEpisodeSections = new ArrayList<EpisodeModule.EpisodeSection>();
		else mEpisodeSections.clear();
		
		if(mTitles == null)
			mTitles = new ArrayList<String>();
		else mTitles.clear();
		
		final int count = entity.getEpisodes().size();
		// Ceiling of count / mPageNumber: 120 episodes give 3 sections, 0 to 49, 50 to 99 and 100
		// to 119, while 100 episodes give exactly 2.
		int fragCount = count % mPageNumber == 0 ? count / mPageNumber : count / mPageNumber + 1;
		for (int i = 0; i < fragCount; i++) {
			EpisodeModule.EpisodeSection section = new EpisodeModule.EpisodeSection();
			section.start = i * mPageNumber;
			// The last section stops at the final episode instead of filling a whole page.
			if((i+1) * mPageNumber > count)
				section.end = count - 1;
			else 
				section.end = (i+1) * mPageNumber - 1;
			mEpisodeSections.add(section);
			mTitles.add(section.getTitle(entity.getEpisodes()));
		}
	}

	private void initPageViews(FSMediaEpisodeEntity entity) {
		if(mViewList == null)
			mViewList = new ArrayList<GridView>();
		else mViewList.clear();
		
		LayoutInflater inflater = LayoutInflater.from(mContext);
		try {
			// One grid per section, each with an adapter over only that section's episodes; an
			// exception stops the loop and keeps the pages built so far.
			for (int i = 0; i < mEpisodeSections.size(); i++) {
				GridView gridView = (GridView) inflater.inflate(R.layout.layout_episode_popup_grid2, null);
				EpisodeGridAdapter adapter = new EpisodeGridAdapter(mContext, mEpisodeSections.get(i).getEpisodes(entity.getEpisodes()));
				adapter.setmIsInner(true);
				adapter.notifyDataSetChanged();
				gridView.setAdapter(adapter);
				gridView.setOnItemClickListener(mEpisodeItemClickListener2);
				mViewList.add(gridView);
			}
		} catch (Exception e) {
			FSLogcat.e("PlayerInnerEpisode initPageViews exception:" + e.getMessage());
		}
	}

	private void initEpisodeViewPager(FSMediaEpisodeEntity entity) {
		try{
			initPageViews(entity);
			// The pager adapter is created once from the mViewList and mTitles objects refilled
			// above, and a newly inflated ViewPager gets it here. notifyDataSetChanged then makes
			// the pager and indicator re-read the refilled pages.
			if(mEpisodePagerAdapter == null)
				mEpisodePagerAdapter = new NormalEpisodePagerAdapter(mViewList, mTitles);
			if(mViewPager.getAdapter() == null)
				mViewPager.setAdapter(mEpisodePagerAdapter);
			
			mViewPager.getAdapter().notifyDataSetChanged();
			mViewPager.setOffscreenPageLimit(1);
			mTabPageIndicator.setViewPager(mViewPager);
			mTabPageIndicator.notifyDataSetChanged();
			// Opens the tab holding the current episode; setViewPagerCurPosition repeats this and
			// also sets the selection on each page.
			int index = mCurrentEpisodeIndex / mPageNumber;
			mTabPageIndicator.setCurrentItem(index);
		} catch(Exception e) {
			FSLogcat.e(TAG, "initEpisodeViewPager " + e.getMessage());
		}
	}
}
