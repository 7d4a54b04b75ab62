/*
 * Shows the related-videos panel inside the player as a list built from the callback's first
 * relate group. notifyDataChanged arms it with an outer click listener, and addViewToParend builds
 * the list when needed, puts it in the parent and highlights the related item now playing. A click
 * either opens an attached ad, or acts on the item's template. It plays the item in this player,
 * opens a new play screen or opens a topic screen, and then reports the relate play.
 */
package com.obrilor.video.playerinner;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.report.FSAdReport;
import com.obrilor.common.report.FSDataReporter;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.activity.MediaTopicActivity;
import com.obrilor.video.activity.TopicPlayActivity;
import com.obrilor.video.adapter.PlayerInnerRelatedAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.play.IPlayCallback;
import com.obrilor.video.playcontrol.MediaPlayCallback;
import com.obrilor.video.ui.FSOpen;
import com.obrilor.video.utils.FSMediaPlayUtils;
import com.obrilor.video.utils.FSMediaScreen;

import java.util.List;

public class PlayerInnerInterralate extends PlayerInner {
	/**
	 * Clicking the related item already playing does nothing. The outer listener runs and the
	 * panel is closed before the item is examined, so an ad item still closes the panel but
	 * returns before the play and the report below.
	 */
	AdapterView.OnItemClickListener mRalateItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			if(mPlayCallback.getmCurPlayType() == MediaPlayCallback.PlayType.FIRST_RELATE && mPlayCallback.getmCurPosition() == arg2)
				return;
				
			if(mItemClickListener != null)
				mItemClickListener.onItemClick(arg0, arg1, arg2, arg3);
			
			if(mPlayCallback.getmPlayer() != null)
				mPlayCallback.getmPlayer().dismissParentView(IPlayCallback.ParentType.TYPE_RELATION);
			
			FSBaseEntity.RelateInfo relateInfo = (FSBaseEntity.RelateInfo) mAdapter.getItem(arg2);
			if(clickAdForRelate(relateInfo, arg1))
				return;

			// relate play
			if(FSMediaPlayUtils.RELATE_TEMPLATE.MPLAY.template.equals(relateInfo.getTemplate())) {
				FSEnterMediaEntity newfsEnterEntity = new FSEnterMediaEntity();
				newfsEnterEntity.setId(relateInfo.getId());
				newfsEnterEntity.setName(newfsEnterEntity.getName());
				// The fee flag wins over VIP: isFee 1 gives FEE whatever isvip is, otherwise isvip
				// 1 gives VIP, and anything else gives NONVIP.
				newfsEnterEntity.setVipType(relateInfo.getIsFee() == 1 ? FSEnterMediaEntity.VIP_TYPE.FEE : relateInfo.getIsvip() == 1 ? FSEnterMediaEntity.VIP_TYPE.VIP: FSEnterMediaEntity.VIP_TYPE.NONVIP);
				newfsEnterEntity.setSite(null);
				newfsEnterEntity.setSource("A1");
				MediaPlayActivity.start(mContext, newfsEnterEntity);
			} else {
				if(FSMediaPlayUtils.RELATE_TEMPLATE.VPLAY.template.equals(relateInfo.getTemplate())){
					// Only this template plays inside the current player, chosen by position in
					// the relate list.
					mPlayCallback.play(true, MediaPlayCallback.PlayType.FIRST_RELATE, arg2);
				} else if(FSMediaPlayUtils.RELATE_TEMPLATE.MTOPIC.template.equals(relateInfo.getTemplate())){
					MediaTopicActivity.start(mContext, relateInfo.getId(), relateInfo.getChannel(), relateInfo.getChannel_id(), relateInfo.getStill());
					// The current screen is closed after starting the topic screen; the other
					// branches leave it open.
					mContext.finish();
				} else {
					TopicPlayActivity.start(mContext, relateInfo.getId(), relateInfo.getChannel(), relateInfo.getChannel_id(), "A1");
				}
			}

			// report
			FSDataReporter.getInstance().reportRelatePlay(mPlayCallback.getmEnterEntity().getId(), 
					mPlayCallback.getmEnterEntity().getcId(), relateInfo.getId(), mPlayCallback.getmFirstRelate().getId(), relateInfo.getStp());
		}
	};

	public PlayerInnerInterralate(Activity activity, MediaPlayCallback playCallback) {
		super(activity, playCallback);
	}

	@Override
	public View addViewToParend(ViewGroup parent) {
		// Shows nothing until notifyDataChanged has set mIsShow, or when the callback has no
		// relate data.
		if(parent == null || !mIsShow || mPlayCallback.isRelateNull())
			return parent;
		
		if(mIsForceCreateView || mAdapter == null || mView == null) {
			FSBaseEntity.Relate relate = mPlayCallback.getmFirstRelate();
			// A missing relate group or content list builds no view, and the parent is then
			// returned as it was.
			if(relate != null && relate.getContents() != null){
				List<FSBaseEntity.RelateInfo> infos = relate.getContents();
				mAdapter = new PlayerInnerRelatedAdapter(infos, mContext.getApplicationContext());
				ListView view = createListView();
				view.setOnItemClickListener(mRalateItemClickListener);
				view.setAdapter(mAdapter);
				mView = view;
				mIsForceCreateView = false;
			}
		}
		
		if(mView == null) return parent;

		parent.removeAllViews();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(FSMediaScreen.mInnerWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		parent.addView(mView, params);
		mView.requestFocus();
		// The highlight applies only while a related video is playing; otherwise -1 is passed.
		if(mPlayCallback.getmCurPlayType() == MediaPlayCallback.PlayType.FIRST_RELATE)
			notifyAdapterByPosition(mPlayCallback.getmCurPosition());
		else
			notifyAdapterByPosition(-1);

		return parent;
	}

	@Override
	public void notifyDataChanged(AdapterView.OnItemClickListener listener) {
		reset();
		mIsShow = true;
		mIsForceCreateView = true;
		mItemClickListener = listener;
	}

	@Override
	public void notifyAdapter() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}


	@Override
	public void notifyAdapterByPosition(int position) {
		// Only the adapter is told the position; the list is not scrolled to it.
		if(mAdapter != null)
			mAdapter.setCurrentPosition(position);
	}
	
	private ListView createListView(){
		// Rows are separated by a 1-pixel line in the relation line colour, and the left padding
		// is 18 scaled by the inner width ratio.
		int dividerH = 1;
		int tran = (int) (18 * FSMediaScreen.mInnerWidthRatio);
		ListView view = createListView(dividerH, tran);
		Drawable drawable = mContext.getResources().getDrawable(R.color.mp_ralative_line);
        view.setDivider(drawable);
		return view;
	}
	
	/*
	 * A relate item carrying an ad is treated as an ad click: the ad is opened
	 * and a click is reported for it. Returns true when the item was an ad.
	 */
	private boolean clickAdForRelate(FSBaseEntity.RelateInfo relateInfo, View v){
		Object object = relateInfo.getAd();
		if(object == null) return false;
		
		// A failed cast or report is only logged and true is still returned, so an ad item never
		// falls through to normal play.
		try {
			FSAdEntity.AD ad = (FSAdEntity.AD) object;
			FSOpen.OpenAd.getInstance().open(mContext, ad, v);
			FSAdReport.getInstance().reportClicks(ad.getMonitor().getClick());
		} catch (Exception e) {
			FSLogcat.e("InterRelationVideoModule" , "reportClickAdForContent", e);
		}
		
		return true;
	}
}
