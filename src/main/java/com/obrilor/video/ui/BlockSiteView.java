/*
 * Shows a site-recommendation block: up to three sites, preferring ones not yet subscribed, in a
 * single-column section whose rows show an icon, name, description and subscribe mark. The first
 * getView builds the view and caches it in oldView. Every later call refreshes that cached view's
 * list and returns it, ignoring convertView. Item taps log, report, and open the content under the
 * block's channel. Tapping a row's mark subscribes or unsubscribes the site through
 * SubScriptionUtils and then redraws the mark from the stored state.
 */
package com.obrilor.video.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.report.FSOperationReport;
import com.obrilor.common.utils.Utils;
import com.obrilor.db.local.FSLocal;
import com.obrilor.fwidget.adapter.FSBaseAdapter;
import com.obrilor.fwidget.widget.FSSectionView;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.SubScriptionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 站点的View
 * 
 */
public class BlockSiteView implements BlockView {
	private FSBaseEntity.Block mBlock;
	protected String NAV_ID;
	protected String CLASS_ACTION;

	public BlockSiteView(FSBaseEntity.Block block, String navID, String ACTION)
	{
		this.mBlock = block;
		this.NAV_ID = navID;
		this.CLASS_ACTION = ACTION;

	}
	
	/**
	 * Cached root view. Once set, getView never rebuilds it, so the site selection made on the
	 * first call is kept.
	 */
	protected View oldView = null;
	@Override
	public View getView(Context ctx, View convertView) 
	{
		if (oldView == null) 
		{
			oldView = getSite(ctx, mBlock);
			return oldView;
		} 
		else 
		{
			FSSectionView<FSBaseEntity.Content> view;
			try 
			{
				// Asks the section list to refresh its rows. Any failure to find or cast the
				// section view is ignored, and the cached view is still returned.
				view = (FSSectionView<FSBaseEntity.Content>) oldView.findViewById(R.id.section_view);
				view.notifyDataSetChanged();
			}
			catch (Exception e) {
			}
			return oldView;
		}
	}

	/**
	 * Numbers contents consecutively from currentPriority and returns the next free value; a null
	 * block returns currentPriority unchanged.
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

	private View getSite(final Context ctx, final FSBaseEntity.Block block) 
	{
		List<FSBaseEntity.Content> contents = block.getContents();
	    if(Utils.isEmptyArray(contents))
	    {
	      return new View(ctx);
	    }
	    
	    // 优先显示未关注的站点，全部已关注时不过滤
	    List<FSBaseEntity.Content> list = getContents(contents, 3, true);
	    if(Utils.isEmptyArray(list))
	    {
	      list = getContents(contents, 3, false);
	    }
	    
	    
		View view = LayoutInflater.from(ctx).inflate(R.layout.view_home_blocks, null, false);
		final FSSectionView<FSBaseEntity.Content> sectionView = (FSSectionView<FSBaseEntity.Content>) view.findViewById(R.id.section_view);
		// One site per row, and the section is flagged as not reusable.
		sectionView.setNumColumns(1);
		sectionView.reuseabule(false);
		sectionView.setCompleteRow(true);
		
	    boolean isRecommend = NAV_ID.equals("1");
	    
	    //区块标题赋值
		BlockCommon.setSectionViewHead(ctx, sectionView, block, CLASS_ACTION, isRecommend);
	    
		// The item handler reads the channel's name, id and code, so it relies on the block having
		// a channel.
		final FSBaseEntity.Channel channel = block.getChannel();
		sectionView.setOnItemClickListener(new FSSectionView.OnBlockItemClickListener<FSBaseEntity.Content>() 
		{
			@Override
			public void onItemClick(FSBaseEntity.Content content, View item, int position) 
			{
				FSLogger.getInstance().logi(FSLogger.LT.ACTION, CLASS_ACTION + "->" +channel.getName()+ "->" + content.getName());
				FSOperationReport.reportBlockClick(NAV_ID, content.getLongVideoId(), content.getShortVideoId());
				FSOpen.OpenMovie.getIntance().open(ctx, content, channel.getId(), channel.getCode(), "B" + NAV_ID);
			}
		});
		sectionView.init(list, new FSBaseAdapter.OnItemLoadingView<FSBaseEntity.Content>() {

			@Override
			public View getView(View convertView, FSBaseEntity.Content item) {
				return getItemView(ctx, convertView, item);
			}
		});
		return view;
	}
	
	/**
	 * Walks the contents in order, skipping subscribed ones when filter is set, and stops once
	 * count items are collected. It returns null rather than an empty list when nothing qualifies.
	 */
	private List<FSBaseEntity.Content> getContents(List<FSBaseEntity.Content> contents, int count, boolean filter) {
	    List<FSBaseEntity.Content> results = null;
	    for (FSBaseEntity.Content content : contents) {
	      if (filter && FSLocal.getInstance().existSubscription(content.getMid())) {
	        continue;
	      }
	      
	      if (results == null) {
	        results = new ArrayList<FSBaseEntity.Content>(count);
	      }
	      results.add(content);
	      if (results.size() >= count) {
	        break;
	      }
	    }
	    return results;
	  }

	@SuppressLint("InflateParams")
	public View getItemView(Context cxt, View convertView, final FSBaseEntity.Content content) 
	{
		View view = convertView;
		final Holder holder;
		// A fresh row is inflated unless convertView already carries a Holder tag.
		if (view == null || view.getTag() == null || !(view.getTag() instanceof Holder)) 
		{
			holder = new Holder();
			view = LayoutInflater.from(cxt).inflate(R.layout.view_template_siterecommend, null, false);
			holder.icon = (ImageView) view.findViewById(R.id.site_icon);
			holder.title = (TextView) view.findViewById(R.id.site_title);
			holder.desc = (TextView) view.findViewById(R.id.site_desc);
			holder.mark = (ImageView) view.findViewById(R.id.site_mark);
			view.setTag(holder);
		} 
		else 
		{
			holder = (Holder) view.getTag();
		}
		
		FSImageLoader.displayImage(content.getIcon(), holder.icon);	
		holder.title.setText(content.getName());
		holder.desc.setText(content.getAword());
		// The mark icon shows the local subscription state as read each time the row is bound.
		boolean existed = FSLocal.getInstance().existSubscription(content.getMid());
		holder.mark.setImageResource(existed ? R.drawable.icon_site_mark_true : R.drawable.icon_site_mark_false);
		holder.mark.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The state is read again at tap time rather than taken from existed, because the
				// mark may already have been toggled since the row was bound.
				if (FSLocal.getInstance().existSubscription(content.getMid())) 
				{
					SubScriptionUtils.getInstance().deleteAndUpload(content.getMid());
					FSLogger.getInstance().logi(FSLogger.LT.ACTION, CLASS_ACTION + "->推荐关注->取消关注->" + content.getMid() + "|" + content.getName());
				} 
				else 
				{
					// A content that content2site cannot convert (null) stays unsubscribed, and
					// nothing is logged.
					FSBaseEntity.Site site = SubScriptionUtils.content2site(content);
					if(site != null)
					{
						SubScriptionUtils.getInstance().addAndUpload(site);
						FSLogger.getInstance().logi(FSLogger.LT.ACTION, CLASS_ACTION + "->推荐关注->关注->" + content.getMid() + "|" + content.getName());
					}
				}
				// The icon is set from the stored state after the change, so a failed conversion
				// keeps the unsubscribed icon; a failed cast is ignored.
				try 
				{
					((ImageView) v).setImageResource(
						FSLocal.getInstance().existSubscription(content.getMid()) ? R.drawable.icon_site_mark_true : R.drawable.icon_site_mark_false);
				} 
				catch (Exception e) 
				{
					
				}
			}
		});
		return view;
	}

	public class Holder {
		public TextView title;
		public ImageView mark;
		public TextView desc;
		public ImageView icon;
	}

}
