/*
 * Renders a block as a slide list with the shared header and items drawn by FSMediaTemplate for
 * the block template. A tap reports the block click and opens the content under the block's
 * channel. getView reuses convertView when it is already an FSSlideView and otherwise passes null,
 * so a new one is created.
 */
package com.obrilor.video.ui;

import android.content.Context;
import android.view.View;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.report.FSOperationReport;
import com.obrilor.common.utils.Utils;
import com.obrilor.fwidget.adapter.FSBaseAdapter;
import com.obrilor.fwidget.widget.FSSlideView;

import java.util.List;

/**
 * 区块对应的View：滑动列表
 * 
 */
public class BlockSlideView implements BlockView {
	protected FSBaseEntity.Block mBlock;
	protected String NAV_ID;
	protected String CLASS_ACTION;

	public BlockSlideView(FSBaseEntity.Block block, String navID, String ACTION)
	{
		this.mBlock = block;
		this.NAV_ID = navID;
		this.CLASS_ACTION = ACTION;
	}
	
	@Override
	public View getView(Context ctx, View convertView) {

		FSSlideView<FSBaseEntity.Content> view = null;
		if(convertView != null && convertView instanceof FSSlideView)
		{
			view = (FSSlideView<FSBaseEntity.Content>) convertView;
		}
		
		return getSlideView(ctx, mBlock, view);
	}

	/**
	 * Numbers contents consecutively from currentPriority and returns the next value. For example,
	 * 0 with two contents sets "0", "1" and returns 2. A null block returns the input unchanged.
	 */
	@Override
	public int calculatePriority(int currentPriority) 
	{
		if (mBlock == null) 
		{
			return currentPriority;
		}
		List<FSBaseEntity.Content> contents = mBlock.getContents();
		for (FSBaseEntity.Content content : contents) 
		{
			String priority = "" + currentPriority;
			content.setPriority(priority);
			currentPriority++;
		}
		
		return currentPriority;
	}

	protected View getSlideView(final Context ctx, final FSBaseEntity.Block block, FSSlideView<FSBaseEntity.Content> view) 
	{
		// With a null block or no contents, the passed view is returned untouched; that view is
		// null when convertView was not a slide view.
		if(block == null)
		{
			return view;
		}
		
		if(Utils.isEmptyArray(block.getContents()))
		{
			return view;
		}
		
		if(view == null)
		{
			view = new FSSlideView<FSBaseEntity.Content>(ctx);
		}
		
	    boolean isRecommend = NAV_ID.equals("1");
	    
	    //区块标题赋值
		BlockCommon.setSectionViewHead(ctx, view, block, CLASS_ACTION, isRecommend);
		
		view.init(block.getContents(), new FSBaseAdapter.OnItemLoadingView<FSBaseEntity.Content>() {

			@Override
			public View getView(View convertView, FSBaseEntity.Content item) {
				return FSMediaTemplate.getInstance(ctx).getView(ctx, convertView, item, block.getTemplate());
			}
		});
		
		view.setSlideItemClickListener(new FSSlideView.SlideItemClickListener<FSBaseEntity.Content>() {
			@Override
			public void onItemClick(FSBaseEntity.Content content) {
				FSOperationReport.reportBlockClick(NAV_ID, content.getLongVideoId(), content.getShortVideoId());
				// The click handler calls block.getChannel() directly, so a tap requires the block
				// to have a channel.
				FSOpen.OpenMovie.getIntance().open(ctx, content, block.getChannel().getId(), block.getChannel().getCode(), "B" + NAV_ID);
				
			}
		});
		return view;
	}
}
