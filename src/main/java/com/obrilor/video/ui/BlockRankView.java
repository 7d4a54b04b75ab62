/*
 * Block view for ranking blocks: it wraps the block's contents in a TopicLandView built from the
 * context, fragment, channel id and click listener captured at construction.
 */
package com.obrilor.video.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.utils.Utils;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.widget.TopicLandView;

/**
 * 区块对应的View：排行榜的View
 * 
 */
public class BlockRankView implements BlockView 
{
	protected FSBaseEntity.Block mBlock;
	private Context mContext;
	private Fragment mFragment;
	private IClickListener mListener;
	private String channelID;
	
	public BlockRankView(FSBaseEntity.Block block, String channelID, Context ctx, Fragment fragment, IClickListener listener)
	{
		mBlock = block;
		this.mContext = ctx;
		this.mFragment = fragment;
		mListener = listener;		
		this.channelID = channelID;
	}
	
	@Override
	public View getView(Context ctx, View convertView) {
		// A null block, or one with no contents, yields an empty placeholder View.
		if(mBlock == null || Utils.isEmptyArray(mBlock.getContents()))
		{
			return new View(ctx);
		}
		
		// The view is built with the stored mContext rather than the ctx argument, and convertView
		// is never reused.
		TopicLandView landView = new TopicLandView(mContext, channelID, mFragment, mListener);		
		landView.setLandViewData(new FSBaseEntity.Block().BlockToVMISRecommendListEntity(mBlock));
		
		return landView;	
	}

	/**
	 * Returns 0 and assigns no priorities to the contents.
	 */
	@Override
	public int calculatePriority(int currentPriority) 
	{
		return 0;
	}
}
