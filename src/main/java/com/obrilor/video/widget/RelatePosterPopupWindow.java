/*
 * Shows a popup grid of related posters, three per row. A tap either opens an ad or navigates by
 * the item's template. The owner calls setData to supply the relate list and the entry entity, and
 * may call setTitle, before showing the popup. The list is cut down to a multiple of
 * FSMediaPlayUtils.POSTER_MIN_NUM. onItemClick reads the tapped item from the adapter. If the item
 * carries an ad, the popup stays open. Otherwise the click is logged, the matching screen is
 * started and the popup is dismissed. Three of the four template branches also finish the hosting
 * activity.
 */
package com.obrilor.video.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.report.FSAdReport;
import com.obrilor.common.report.FSDataReporter;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.activity.MediaTopicActivity;
import com.obrilor.video.activity.TopicPlayActivity;
import com.obrilor.video.activity.VideoPlayActivityV2;
import com.obrilor.video.adapter.NormalMediaRelateInfoAdapterPoster;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSOpen;
import com.obrilor.video.utils.FSMediaPlayUtils;

public class RelatePosterPopupWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = "RelatePosterPopupWindow";

	private Context mContext;

	private GridView mGridView;

	private ImageView mPopupClose;

	private TextView mTitleTextView;

	private FSBaseEntity.Relate mRelate;

	private NormalMediaRelateInfoAdapterPoster mMediaRelateAdapter;

	private FSEnterMediaEntity mEnterEntity;

	/**
	 * Activity used to start the next screens and, for three of the four templates, finished after
	 * navigating.
	 */
	private Activity mActivity;

	public RelatePosterPopupWindow(Context mContext, int nWidth, int nHeight, Activity activity) {
		super(mContext);
		this.mContext = mContext;
		this.mActivity = activity;

		setWidth(nWidth);
		setHeight(nHeight);
		initView();
		setListener();
		// Focusable plus outside-touchable lets taps outside the popup dismiss it, together with
		// the background drawable set in initView.
		setFocusable(true);
		setOutsideTouchable(true);
		setClippingEnabled(false);
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.mp_relative_layout, null);
		mGridView = (GridView) view.findViewById(R.id.relative_gridview);
		mGridView.setNumColumns(3);

		mTitleTextView = (TextView) view.findViewById(R.id.relative_title);
		mPopupClose = (ImageView) view.findViewById(R.id.relative_close);

		// An empty ColorDrawable background is what lets the outside-touch and back-key dismissal
		// work on older platform versions.
		setBackgroundDrawable(new ColorDrawable());

		setContentView(view);
	}

	private void setListener() {
		mPopupClose.setOnClickListener(this);
		mGridView.setOnItemClickListener(this);
	}

	/**
	 * Returns true whenever the item has a non-null ad object, even if the cast, opening the ad or
	 * the click report throws. Those failures are only logged, so an ad item never falls through
	 * to normal navigation.
	 */
	private boolean clickAdForMedia(FSBaseEntity.RelateInfo relateInfo) {
		Object obj = relateInfo.getAd();
		if(obj == null){
			return false;
		}
		try {
			FSAdEntity.AD ad = (FSAdEntity.AD)obj;
			FSOpen.OpenAd.getInstance().open(mActivity, ad, mGridView);
			FSAdReport.getInstance().reportClicks(ad.getMonitor().getClick());
		} catch (Exception e) {
			FSLogcat.e(TAG, "reportClickAdForContent", e);
		}

		return true;
	}

	/**
	 * relate and its contents must be non-null. The first call creates the adapter and attaches it
	 * to the grid, and later calls reuse it through resetData.
	 */
	public void setData(FSBaseEntity.Relate relate, FSEnterMediaEntity entity) {
		this.mRelate = relate;
		this.mEnterEntity = entity;

		if (null == mMediaRelateAdapter) {
			// The integer division drops the remainder. For example, 8 items with a POSTER_MIN_NUM
			// of 3 gives 8 / 3 * 3 = 6, so two items are not shown. A list shorter than
			// POSTER_MIN_NUM shows nothing.
			mMediaRelateAdapter = new NormalMediaRelateInfoAdapterPoster(FSAphoneApp.mFSAphoneApp,mRelate.getContents().subList(0, mRelate.getContents().size()
							/ FSMediaPlayUtils.POSTER_MIN_NUM
							* FSMediaPlayUtils.POSTER_MIN_NUM));
			mGridView.setAdapter(mMediaRelateAdapter);
		} else {
		mMediaRelateAdapter.resetData(mRelate.getContents().subList(0, mRelate.getContents().size()
                / FSMediaPlayUtils.POSTER_MIN_NUM
                * FSMediaPlayUtils.POSTER_MIN_NUM));
		}
		mMediaRelateAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_close:
			dismiss();
			break;

		default:
			break;
		}
	}

	public void setTitle(String title) {
		mTitleTextView.setText(title);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning right after an ad click leaves the popup open, because the dismiss at the end
		// is skipped.
		FSBaseEntity.RelateInfo relMedia  = mMediaRelateAdapter.getItem(position);
		if (clickAdForMedia(relMedia)) {
			return;
		}

		// Needs setData to have run first, since mRelate is read here without a null check.
		FSLogger.getInstance().logi(FSLogger.LT.ACTION, "MediaPlayActivity->" + mRelate.getName() + "->" + relMedia.getId() + "|" + relMedia.getName());
		// A template that matches no branch, or none at all, logs the click and closes the popup
		// without navigating.
		if (FSMediaPlayUtils.RELATE_TEMPLATE.MPLAY.template.equals(relMedia.getTemplate())) {
			FSEnterMediaEntity entity = new FSEnterMediaEntity();
            entity.setId(relMedia.getId());
			entity.setPlayPos(0);
			entity.seteId(null);
			entity.seteNum(null);
			entity.setSite(null);
			// A fee flag of 1 wins over the VIP flag. For example, isFee 1 with isvip 1 gives FEE,
			// and isFee 0 with isvip 1 gives VIP.
			entity.setVipType(relMedia.getIsFee() == 1 ? FSEnterMediaEntity.VIP_TYPE.FEE : (relMedia.getIsvip() == 1 ? FSEnterMediaEntity.VIP_TYPE.VIP : FSEnterMediaEntity.VIP_TYPE.NONVIP));
			entity.setSource("A1");
			// Unlike the other three templates, this branch keeps the hosting activity open.
			MediaPlayActivity.start(mActivity,entity);

			// The relate-play report is sent only when an entry entity was given to setData.
			if(null != mEnterEntity){
				FSDataReporter.getInstance().reportRelatePlay(mEnterEntity.getId(), mEnterEntity.getcId(), relMedia.getId(), relMedia.getId(), relMedia.getStp());
			}
		} else if (FSMediaPlayUtils.RELATE_TEMPLATE.MTOPIC.template.equals(relMedia.getTemplate())) {
			MediaTopicActivity.start(mActivity, relMedia.getId(),relMedia.getChannel() , relMedia.getChannel_id(), relMedia.getStill());
			if(null != mEnterEntity){
				FSDataReporter.getInstance().reportRelatePlay(mEnterEntity.getId(), mEnterEntity.getcId(), relMedia.getId(), relMedia.getId(), relMedia.getStp());
			}
			mActivity.finish();
		}else if(FSMediaPlayUtils.RELATE_TEMPLATE.VTOPIC.template.equals(relMedia.getTemplate())){
			TopicPlayActivity.start(mActivity,relMedia.getId(),relMedia.getChannel(),relMedia.getChannel_id(), "A1");
			if(null != mEnterEntity){
				FSDataReporter.getInstance().reportRelatePlay(mEnterEntity.getId(), mEnterEntity.getcId(), relMedia.getId(), relMedia.getId(), relMedia.getStp());
			}
			mActivity.finish();
		}else if (FSMediaPlayUtils.RELATE_TEMPLATE.VPLAY.template.equals(relMedia.getTemplate())) {

			VMISVideoInfo vmisVideoInfo = new VMISVideoInfo();
			vmisVideoInfo.setTitle(relMedia.getName());
			vmisVideoInfo.setVideo_id(relMedia.getId());
			vmisVideoInfo.setSource("poseidon");
			vmisVideoInfo.setTemplate(VMISVideoInfo.Template.VIDEO.name);
			VideoPlayActivityV2.start(mContext, vmisVideoInfo, "media");

			if(null != mEnterEntity){
				FSDataReporter.getInstance().reportRelatePlay(mEnterEntity.getId(), mEnterEntity.getcId(), relMedia.getId(), relMedia.getId(), relMedia.getStp());
			}

			mActivity.finish();
		}
		this.dismiss();
		}
}
