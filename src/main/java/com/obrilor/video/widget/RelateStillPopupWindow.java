/*
 * Shows a focusable popup grid of related items for the current media and turns a tap on an item
 * either into an ad open or into a move to another screen. The constructor sizes the window,
 * inflates the layout and wires the close button and the grid. setData must run before
 * notifyCurPosition, because it creates the adapter that notifyCurPosition uses. A tap first tries
 * the ad path. An item without an ad is logged, opens an activity chosen by its template, reports
 * the related play when an enter entity was given, and closes the popup.
 */
package com.obrilor.video.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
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
import com.obrilor.video.adapter.NormalMediaRelateInfoAdapterStill;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSOpen;
import com.obrilor.video.utils.FSMediaPlayUtils;

public class RelateStillPopupWindow extends PopupWindow implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = "RelateStillPopupWindow";

	private TextView mTitleTextView;
	private GridView mGridView;
	private ImageView mPopupClose;

	private NormalMediaRelateInfoAdapterStill mMediaRelateAdapter;

	private FSEnterMediaEntity mEnterEntity;
	private FSBaseEntity.Relate mRelate;

	private Context mContext;
	private Activity mActivity;
	private String mReportPage;
	private String mClickMode="new";//new参照暂停页新开，remain参照暂停页原地

	/**
	 * initView must run before setListener, because it finds the close button and grid that the
	 * listeners attach to. Turning clipping off lets the popup extend past the screen edges.
	 */
	public RelateStillPopupWindow(final Context context, int width, int height,
			final Activity activity) {
		super(context);

		mContext = context;
		mActivity = activity;

		setWidth(width);
		setHeight(height);

		initView();

		setListener();

		setFocusable(true);
		setOutsideTouchable(true);
		setClippingEnabled(false);
	}

	private void initView() {
		LayoutInflater mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(
				R.layout.mp_relative_layout_with_report, null);

		mGridView = (GridView) view.findViewById(R.id.relative_gridview);
		mGridView.setHorizontalSpacing(mContext.getResources()
				.getDimensionPixelSize(R.dimen.widget_popup_grid_item_space));
		// The cast assumes the grid's parent in mp_relative_layout_with_report is a FrameLayout.
		// The margins are written into the grid's existing params object before the view is shown.
		FrameLayout.LayoutParams gridLayoutParams = (FrameLayout.LayoutParams) mGridView
				.getLayoutParams();
		gridLayoutParams.topMargin = mContext.getResources()
				.getDimensionPixelSize(R.dimen.widget_popup_item_top);
		gridLayoutParams.leftMargin = mContext.getResources()
				.getDimensionPixelSize(R.dimen.play_layout_margin_left);
		gridLayoutParams.rightMargin = mContext.getResources()
				.getDimensionPixelSize(R.dimen.play_layout_margin_right);
		gridLayoutParams.bottomMargin = mContext.getResources()
				.getDimensionPixelSize(R.dimen.widget_popup_item_top);
		mTitleTextView = (TextView) view.findViewById(R.id.relative_title);
		mPopupClose = (ImageView) view.findViewById(R.id.relative_close);

		// A background drawable is set so that touches outside the focusable popup can dismiss it.
		setBackgroundDrawable(new ColorDrawable());
		setContentView(view);
	}

	private void setListener() {
		mPopupClose.setOnClickListener(this);
		mGridView.setOnItemClickListener(this);
	}

	/**
	 * Returns true whenever the item has a non-null ad object, even if the cast, open or click
	 * report throws, since the exception is only logged. The caller then treats the tap as handled
	 * and skips logging, navigation, reporting and dismiss.
	 */
	private boolean clickAdForMedia(FSBaseEntity.RelateInfo relateinfo) {
		Object object = relateinfo.getAd();
		if (object == null) {
			return false;
		}

		try {
			FSAdEntity.AD baseitem = (FSAdEntity.AD) object;
			FSOpen.OpenAd.getInstance().open(mActivity, baseitem, mGridView);
			FSAdReport.getInstance().reportClicks(
					baseitem.getMonitor().getClick());
		} catch (Exception e) {
			FSLogcat.e(TAG, "reportClickAdForContent", e);
		}
		return true;
	}

	public void setData(FSBaseEntity.Relate rel, FSEnterMediaEntity enterMedia) {

		this.mRelate = rel;
		this.mEnterEntity = enterMedia;

		// Later calls trim with FSMediaPlayUtils.STILL_MIN_NUM as the multiple rather than 2,
		// using the same integer division. Any list shorter than that multiple gives an empty
		// sublist.
		if (mMediaRelateAdapter == null) {
			// round the item count down to an even number
			mMediaRelateAdapter = new NormalMediaRelateInfoAdapterStill(
					FSAphoneApp.mFSAphoneApp, rel.getContents().subList(0,
							mRelate.getContents().size() / 2 * 2));
		} else {
			mMediaRelateAdapter.resetData(mRelate.getContents().subList(0,
					mRelate.getContents().size()
							/ FSMediaPlayUtils.STILL_MIN_NUM
							* FSMediaPlayUtils.STILL_MIN_NUM));
		}
		// The adapter is attached again on every call, whether it was just created or only reset.
		mGridView.setAdapter(mMediaRelateAdapter);
		mMediaRelateAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Only an existing adapter receives the value. If this is called before setData, the adapter
	 * created later does not get it, so call it after setData.
	 */
	public void setReportPage(String report){
		this.mReportPage = report;
		if(mMediaRelateAdapter != null) {
			mMediaRelateAdapter.setReportPage(report);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_close:
			dismiss();
			break;
		}

	}

	public void setTitle(String title) {
		mTitleTextView.setText(title);
	}

	//当前播放位置
	public void notifyCurPosition(int position) {
		// Requires setData to have run, or the adapter is null. The position indexes the trimmed
		// list.
		mMediaRelateAdapter.setMCurPosition(position);
		mGridView.setSelection(position);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
							long id) {
		// The position refers to the trimmed sublist the adapter holds, not to the full related
		// contents.
		FSBaseEntity.RelateInfo content = mMediaRelateAdapter.getItem(position);

		if (!clickAdForMedia(content)) {
			FSLogger.getInstance().logi(
					FSLogger.LT.ACTION,
					mActivity.getLocalClassName() + "->" + mRelate.getName()
							+ "->" + content.getId() + "|" + content.getName());

			if (FSMediaPlayUtils.RELATE_TEMPLATE.MPLAY.template.equals(
					content.getTemplate())) {
				FSEnterMediaEntity enterEntity = new FSEnterMediaEntity();
				enterEntity.setId(content.getId());
				enterEntity.setPlayPos(0);
				enterEntity.seteId(null);
				enterEntity.seteNum(null);
				enterEntity.setSite(null);
				// Fee status takes precedence over VIP: an item with isFee 1 and isvip 1 becomes
				// FEE, and VIP applies only when isFee is not 1.
				enterEntity
						.setVipType(content.getIsFee() == 1 ? FSEnterMediaEntity.VIP_TYPE.FEE
								: content.getIsvip() == 1 ? FSEnterMediaEntity.VIP_TYPE.VIP
										: FSEnterMediaEntity.VIP_TYPE.NONVIP);

				// The source code records the host screen: "A1" when the host is
				// MediaPlayActivity, and "A2" for any other host.
				if (mActivity instanceof MediaPlayActivity) {
					enterEntity.setSource("A1");
				} else {
					enterEntity.setSource("A2");
				}

				MediaPlayActivity.start(mActivity, enterEntity);
				if (mEnterEntity != null) {
					FSDataReporter.getInstance().reportRelatePlay(
							mEnterEntity.getId(), mEnterEntity.getcId(),
							content.getId(), content.getId(), content.getStp());
				}

			} else if (FSMediaPlayUtils.RELATE_TEMPLATE.MTOPIC.template.equals(
					content.getTemplate())) {

				MediaTopicActivity.start(mActivity, content.getId(),
						content.getChannel(), content.getChannel_id(),
						content.getStill());
				if (mEnterEntity != null) {
					FSDataReporter.getInstance().reportRelatePlay(
							mEnterEntity.getId(), mEnterEntity.getcId(),
							content.getId(), content.getId(), content.getStp());
				}
				// The topic branches finish the host activity after starting the new screen. The
				// MPLAY and VPLAY branches leave it running.
				mActivity.finish();

			} else if (FSMediaPlayUtils.RELATE_TEMPLATE.VTOPIC.template.equals(
					content.getTemplate())) {

				if (mActivity instanceof MediaPlayActivity) {
					TopicPlayActivity.start(mActivity, content.getId(),
							content.getChannel(), content.getChannel_id(), "A1");
				} else {
					TopicPlayActivity.start(mActivity, content.getId(),
							content.getChannel(), content.getChannel_id(), "A2");
				}
				if (mEnterEntity != null) {
					FSDataReporter.getInstance().reportRelatePlay(
							mEnterEntity.getId(), mEnterEntity.getcId(),
							content.getId(), content.getId(), content.getStp());
				}
				mActivity.finish();

			} else if (FSMediaPlayUtils.RELATE_TEMPLATE.VPLAY.template.equals(
					content.getTemplate())) {
				
				// In "remain" mode, or with any value other than "new", a video item starts no
				// screen but is still reported and the popup is dismissed.
				if(mClickMode.equals("new")){
					VMISVideoInfo vmisVideoInfo = new VMISVideoInfo();
					vmisVideoInfo.setTitle(content.getName());
					vmisVideoInfo.setVideo_id(content.getId());
					vmisVideoInfo.setMis_vid(content.getId());
					vmisVideoInfo.setSource("poseidon");
					vmisVideoInfo.setTemplate(VMISVideoInfo.Template.VIDEO.name);

					VideoPlayActivityV2.start(mContext, vmisVideoInfo, "media");
				}else if(mClickMode.equals("remain")){
					
				}

				if (mEnterEntity != null) {
					FSDataReporter.getInstance().reportRelatePlay(
							mEnterEntity.getId(), mEnterEntity.getcId(),
							content.getId(), content.getId(), content.getStp());
				}
			}

			// Runs for every non-ad item, including items whose template matches none of the
			// branches above.
			dismiss();
		}

	}
	
	public void setmClickMode(String clickMode){
		this.mClickMode=clickMode;
	}
}
