/*
 * Renders a block as a grid section made of a header, a bottom "more" control, a keyword row, and
 * items drawn by FSMediaTemplate for the block's template. getView always asks for the separator
 * to be shown. getSectionView reuses the passed-in section view when that view allows it, then
 * applies the BlockCommon helpers, installs the item click handler, and loads the contents. A tap
 * on an ad-tagged content goes to the ad opener and click monitor instead of the normal
 * report-and-open path.
 */
package com.obrilor.video.ui;

import android.content.Context;
import android.view.View;

import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.report.FSAdReport;
import com.obrilor.common.report.FSOperationReport;
import com.obrilor.common.utils.Utils;
import com.obrilor.fwidget.adapter.FSBaseAdapter;
import com.obrilor.fwidget.widget.FSSectionView;

import java.util.List;

/**
 * 区块对应的View：能够显示"更多"选项项
 * 
 */
public class BlockSessionView implements BlockView 
{
	private static final String TAG = "BlockSessionView";
	protected FSBaseEntity.Block mBlock;
	protected String NAV_ID;
	protected String CLASS_ACTION;
	
	public BlockSessionView(FSBaseEntity.Block block, String navID, String ACTION)
	{
		this.mBlock = block;
		this.NAV_ID = navID;
		this.CLASS_ACTION = ACTION;
	}
	
	@Override
	public View getView(Context ctx, View convertView) {
		
		return getSectionView(ctx, mBlock, convertView, true);
	}

	/**
	 * Numbers each content with consecutive priority strings starting at currentPriority and
	 * returns the next free value. For example, starting at 10 with three contents sets "10",
	 * "11", "12" and returns 13. A null block leaves the counter unchanged.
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
	
	
	protected View getSectionView(Context ctx, FSBaseEntity.Block block, View convertView, boolean hasAd) 
	{
		if(block == null || Utils.isEmptyArray(block.getContents()))
		{
			return new View(ctx);
		}
		
		FSSectionView<FSBaseEntity.Content> layout = createSectionView(ctx, convertView);
		// The recommend tab is identified by NAV_ID "1", and NAV_ID must be non-null here.
		boolean isRecommend = NAV_ID.equals("1");
		
		//区块标题赋值
		BlockCommon.setSectionViewHead(ctx, layout, block, CLASS_ACTION, isRecommend);
	    
		//区块"更多"赋值
		BlockCommon.setSectionMoreOnBottom(ctx, block, layout, CLASS_ACTION, isRecommend, NAV_ID);
	    
		//区块关键字赋值
		BlockCommon.setKeyWords(ctx, layout, block, NAV_ID);
	    
		// hasAd only switches the visibility passed to setBlockSaccerVisibillity between VISIBLE
		// and GONE.
		if (hasAd) 
		{
			layout.setBlockSaccerVisibillity(View.VISIBLE);
		} 
		else 
		{
			layout.setBlockSaccerVisibillity(View.GONE);
		}
		setSectionViewItemClickListener(ctx, layout, block);
		layout.setHeaderImageVisibility(View.GONE);
		refreshSection(ctx, block, block.getContents(), layout);
		
		return layout;
	}
    
    /**
	 * 创建FSSectionView
	 * 能复用会复用，不能复用会新建
	 */
	protected FSSectionView<FSBaseEntity.Content> createSectionView(Context context, View convertView)
	{
		FSSectionView<FSBaseEntity.Content> sectionView;
		
		// convertView is reused only when it is an FSSectionView that reports itself reusable;
		// anything else gets a fresh view.
		if(convertView != null && convertView instanceof FSSectionView)
		{
			sectionView = (FSSectionView<FSBaseEntity.Content>)convertView;
			
			if(sectionView.isReuseabule())
			{					
				return sectionView;
			}			
		}
		
		return new FSSectionView<FSBaseEntity.Content>(context);
	}
	
	protected void setSectionViewItemClickListener(final Context ctx, final FSSectionView<FSBaseEntity.Content> view, final FSBaseEntity.Block block) {
		
		view.setOnItemClickListener(new FSSectionView.OnBlockItemClickListener<FSBaseEntity.Content>() {

			@Override
			public void onItemClick(FSBaseEntity.Content content, View item, int position) 
			{
				FSLogger.getInstance().logi(FSLogger.LT.ACTION, CLASS_ACTION + "->" + block.getName() + "->" + content.getMid() + "|" + content.getName());
				// Once an ad content is handled, the method returns here, so the content is
				// neither reported as a block click nor opened as media.
				boolean eventhandled = reportClickAdForContent(ctx, content, false, item);
				if (eventhandled) {
					return;
				}
				FSOperationReport.reportBlockClick(NAV_ID, content.getLongVideoId(), content.getShortVideoId());
				String channelID = "";
				String channelCode = "";
				// The channel id and code stay empty strings when the block has no channel.
				FSBaseEntity.Channel iQiYiDalianChannel = block.getChannel();
				if(iQiYiDalianChannel != null)
				{
					channelID = iQiYiDalianChannel.getId();
					channelCode = iQiYiDalianChannel.getCode();
				}
				FSOpen.OpenMovie.getIntance().open(ctx, content, channelID, channelCode, "B" + NAV_ID);
			}
		});
	}
    
    
	/**
	 * 刷新
	 * @param ctx
	 * @param block
	 * @param content
	 * @param view
	 */
	protected void refreshSection(final Context ctx, final FSBaseEntity.Block block, List<FSBaseEntity.Content> content, FSSectionView<FSBaseEntity.Content> view) 
	{
		String template = block.getTemplate();
		// The column count is derived from the block template, and each item view is produced by
		// FSMediaTemplate for that same template.
		view.setNumColumns(BlockCommon.getNumColumns(template));
		view.setVerticalSpacing(0);
		view.setCompleteRow(true);
		view.init(content, new FSBaseAdapter.OnItemLoadingView<FSBaseEntity.Content>() {

			@Override
			public View getView(View convertView, FSBaseEntity.Content item) {
				return FSMediaTemplate.getInstance(ctx).getView(ctx, convertView, item, block.getTemplate());
			}
		});
	}
    
    /**
	 * 广告上报
	 * 
	 * @param content
	 */
	private boolean reportClickAdForContent(Context ctx, final FSBaseEntity.Content content, boolean direct, View convertView) {
		// Any content that carries a tag is treated as an ad. A content without a tag returns
		// false and is left to the normal path.
		if (content.getTag() == null) {
			return false;
		}
		// With direct false, the ad is opened before its click monitor URLs are reported. Any
		// exception from the cast or the reporting is swallowed, and true is still returned, so
		// the click counts as handled.
		try {
			FSAdEntity.AD mAd = (FSAdEntity.AD) content.getTag();
			if (!direct) {
				FSOpen.OpenAd.getInstance().open(ctx, mAd, convertView);

			}
			FSAdReport.getInstance().reportClicks(mAd.getMonitor().getClick());
		} catch (Exception e) {

		}
		return true;
	}
}
