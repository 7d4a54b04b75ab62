/*
 * Builds one BlockView per channel block and lets getView hand each row to its block view. The
 * constructor and setList first drop blocks and contents with invalid templates from the given
 * list in place. createBlockView then rebuilds mBlockViews index-aligned with mList, removing any
 * block that yields no view. Focus views are also kept in a list of their own, so their auto
 * scroll can be started, stopped and destroyed together.
 */
package com.obrilor.video.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.utils.Utils;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.BlockFilterView;
import com.obrilor.video.ui.BlockFocusView;
import com.obrilor.video.ui.BlockLSectionView;
import com.obrilor.video.ui.BlockLeftPicView;
import com.obrilor.video.ui.BlockMoreDataView;
import com.obrilor.video.ui.BlockPGCSessionView;
import com.obrilor.video.ui.BlockRankView;
import com.obrilor.video.ui.BlockSessionView;
import com.obrilor.video.ui.BlockSiteView;
import com.obrilor.video.ui.BlockSlideView;
import com.obrilor.video.ui.BlockSpecialRoundView;
import com.obrilor.video.ui.BlockSubscribeRankView;
import com.obrilor.video.ui.BlockTopicView;
import com.obrilor.video.ui.BlockView;
import com.obrilor.video.ui.BlockVipAdView;
import com.obrilor.video.utils.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道列表的Adapter
 */
public class FSHomeChannelAdapter extends ArrayListAdapter<FSBaseEntity.Block> {

	/**
	 * Index-aligned with mList: entry i renders block i.
	 */
	private List<BlockView> mBlockViews;
	/**
	 * Subset of mBlockViews holding the focus blocks.
	 */
	private List<BlockFocusView> mFoucsViews;
	public final static String CLASS_ACTION = "频道区块";
	private Activity mActivity;
	private Fragment mFragment;
	private String NAV_ID, CHANNEL_ID;
	private IClickListener iClickListener;
	/**
	 * The last rank, topic, left-picture and more-data views built; createBlockView uses them to
	 * decide whether the more-data block stays.
	 */
	private BlockRankView blockRankView;
	private BlockTopicView blockTopicView;
	private BlockLeftPicView blockLeftPicView;
	private BlockMoreDataView blockMoreDataView;

	public FSHomeChannelAdapter(Fragment fragment, ArrayList<FSBaseEntity.Block> list, String nav_id, String channelId, Activity mActivity, IClickListener iClickListener) {
		super(list, fragment.getActivity());
		this.mActivity = mActivity;
		this.iClickListener = iClickListener;
		this.mFragment = fragment;
		this.NAV_ID = nav_id;
		this.CHANNEL_ID = channelId;
		// mList is filtered before views are built, so every remaining block has a valid template.
		filterBlockAndContentData(mList);
		createBlockView();
	}

	/**
	 * 控制FOCUS滚动
	 * 
	 * @param start
	 *            设置开始滚动
	 */
	public void start(boolean start) {
		if (mFoucsViews != null) {
			for (BlockFocusView view : mFoucsViews) {
				if (start) {
					view.startAutoScroll();
				} else {
					view.stopAutoScroll();
				}
			}
		}
	}

	public void destroy() {
		destroyFocus();
		if (mBlockViews != null) {
			mBlockViews.clear();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Reads the view at the same index as the row, relying on mBlockViews staying aligned with
		// mList.
		BlockView view = mBlockViews.get(position);
		if (view != null) {
			View v = view.getView(mContext, convertView);
			return v;
		}
		return new View(mContext);
	}

	@Override
	public void setList(ArrayList<FSBaseEntity.Block> list) {
		// Filtering runs on the incoming list before it is stored, and views are rebuilt afterward
		// so both lists stay in step.
		filterBlockAndContentData(list);
		super.setList(list);
		createBlockView();
	}

	/**
	 * 是否包含广告位
	 * 
	 * @return
	 */
	private boolean isContainVipBlock() {
		if (mBlockViews == null || mBlockViews.size() == 0) {
			return false;
		}

		for (BlockView blockView : mBlockViews) {
			if (blockView instanceof BlockVipAdView) {
				return true;
			}
		}

		return false;
	}

	// 创建Block View
	private void createBlockView() {
		if (null == mBlockViews) {
			mBlockViews = new ArrayList<BlockView>();
		}
		if (mFoucsViews == null) {
			mFoucsViews = new ArrayList<BlockFocusView>(mList.size());
		}
		// Old focus views are destroyed before the lists are emptied, since afterward they can no
		// longer be reached.
		mBlockViews.clear();
		destroyFocus();
		mFoucsViews.clear();

		for (int i = 0; i < mList.size(); i++) {
			final BlockView view = createBlockViewItem(mList.get(i));
			// A block with no view is removed from mList, and i steps back so the next block, now
			// at i, is not skipped; this keeps both lists aligned.
			if (view == null) {
				mList.remove(i);
				i--;
			} else {
				if (view instanceof BlockFocusView) {
					mFoucsViews.add((BlockFocusView) view);
				}
				mBlockViews.add(view);
			}
		}

		// When none of the rank, topic or left picture blocks exist, the more data block and its
		// view are removed at the same index.
		if(!mBlockViews.contains(blockRankView) && !mBlockViews.contains(blockTopicView) && !mBlockViews.contains(blockLeftPicView)){
			// Because the lists are aligned, the index found in mBlockViews also locates the
			// matching block in mList.
			int moreDataIndex = mBlockViews.indexOf(blockMoreDataView);
			if (moreDataIndex >= 0) {
				mList.remove(moreDataIndex);
				mBlockViews.remove(moreDataIndex);
			}
		}

		notifyDataSetChanged();
		ReportUtil.setBlockViewPriority(mBlockViews);
	}

	/**
	 * @param block
	 * @return
	 */
	private BlockView createBlockViewItem(FSBaseEntity.Block block) {
		FSBaseEntity.Block.Template templ = FSBaseEntity.Block.Template.getTemplate(block.getTemplate());
		switch (templ) {
		case ICON:
		case SITES:
			// Icon and site blocks without contents produce no view and are dropped.
			if (Utils.isEmptyArray(block.getContents())) {
				return null;
			} else {
				return new BlockSiteView(block, NAV_ID, CLASS_ACTION);
			}
		case FOCUS:
			// Focus blocks get the main view pager looked up in mContext as their container.
			ViewGroup container = (ViewGroup) mContext.findViewById(R.id.main_viewpager);
			return new BlockFocusView(block, container, NAV_ID, CLASS_ACTION);
		case POSTER:
		case STILL:
			return new BlockSessionView(block, NAV_ID, CLASS_ACTION);
		case LPOSTER:
		case LSTILL:
			return new BlockLSectionView(block, NAV_ID, CLASS_ACTION);
		case TEXTFILTERS:
			return new BlockFilterView(block, NAV_ID, CLASS_ACTION);
		case SLIDE:
			return new BlockSlideView(block, NAV_ID, CLASS_ACTION);
		case SP_CHANNEL:
			return new BlockSpecialRoundView(block, NAV_ID);
		case VIEW_RANK:
			// Rank, topic, left-picture and more-data views are also kept in fields for the check
			// in createBlockView.
			blockRankView = new BlockRankView(block, CHANNEL_ID, mActivity, mFragment, iClickListener);
			return blockRankView;
		case VIEW_TOPIC:
			blockTopicView = new BlockTopicView(block,mActivity,mFragment,iClickListener);
			return blockTopicView;
		case VIEW_LEFTPIC:
			blockLeftPicView = new BlockLeftPicView(block,CHANNEL_ID,mActivity,mFragment,iClickListener);
			return blockLeftPicView;
		case VIEW_MORE_DATA:
			blockMoreDataView = new BlockMoreDataView(NAV_ID);
			return blockMoreDataView;
		case AD:
			return new BlockVipAdView(mFragment, block);
		case VIEW_SUBSCRIBE:
			return new BlockSubscribeRankView(block,mActivity,mFragment,iClickListener);
		case VIEW_BPGC:
			return new BlockPGCSessionView(block,NAV_ID,CLASS_ACTION);
		// Any other template gives null, so createBlockView removes the block.
		default:
			return null;
		}
	}

	/**
	 * 过滤所有invalid的Block和Content
	 * 
	 * @param blocks
	 */
	private void filterBlockAndContentData(List<FSBaseEntity.Block> blocks) {
		// Removes entries in place from the given list, stepping the index back after each
		// removal; blocks with null contents are kept unchanged.
		for (int i = 0; i < blocks.size(); i++) {
			FSBaseEntity.Block block = blocks.get(i);
			if (!FSBaseEntity.Block.Template.isValidTemplate(block.getTemplate())) {
				blocks.remove(i);
				i--;
			} else if (block.getContents() != null) {
				for (int j = 0; j < block.getContents().size(); j++) {
					FSBaseEntity.Content content = block.getContents().get(j);
					if (!FSBaseEntity.Content.Template.isValidTemplate(content.getTemplate())) {
						block.getContents().remove(j);
						j--;
					}
				}
			}
		}
	}

	private void destroyFocus() {
		// Calls destroy on each tracked focus view but does not clear the list.
		if (mFoucsViews != null && mFoucsViews.size() > 0) {
			for (BlockFocusView bf : mFoucsViews) {
				bf.destroy();
			}
		}
	}
}
