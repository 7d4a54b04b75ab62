/*
 * Shows related videos as a popup list with one column and a title. The owner calls setData with
 * the relate list and the entry entity. setReportPage and notifyCurPosition work on the adapter
 * that setData creates. On a tap, an ad item opens the ad. Otherwise the video either plays in
 * place through the IPlayCallback supplied by the host, or opens in VideoPlayActivityV2. The
 * adapter's current position and mBlockNum, set by the owner, decide how the in-place play is
 * requested.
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
import com.obrilor.common.report.FSAdReport;
import com.obrilor.common.report.FSDataReporter;
import com.obrilor.video.activity.AggregateMediaInfoActivity;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.activity.VideoPlayActivityV2;
import com.obrilor.video.adapter.BaseAdapterEx;
import com.obrilor.video.adapter.PopupListItemAdapter;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.play.IPlayCallback;
import com.obrilor.video.play.VideoParam;
import com.obrilor.video.playcontrol.MediaPlayCallback;
import com.obrilor.video.playcontrol.VideoPlayCallback;
import com.obrilor.video.ui.FSOpen;

public class RelateSlidePopupWindow extends PopupWindow implements View.OnClickListener {
	private final String TAG = "RelativeVideoPopWindow";

	private Context mContext;
	private IPlayCallback mPlayCallback;
	private GridView mGridView;
	private ImageView mPopupClose;
	private TextView mTitleTextView;
	private FSBaseEntity.Relate mRelate;
	private BaseAdapterEx<FSBaseEntity.RelateInfo> mVideoAdapter;
	private FSEnterMediaEntity mEnterEntity;
    /**
     * With the default of -1 or any other value except 0, in-place play is requested with a
     * VideoParam. The value 0 requests the FIRST_RELATE play type by list position instead.
     */
    private int mBlockNum = -1;
	private Activity mActivity;

	public RelateSlidePopupWindow(Context context, int nWidth, int nHeight, Activity activity, IPlayCallback callback) {
		super(context);
		this.mContext = context;
		this.mActivity = activity;
		// The callback is cast to MediaPlayCallback or VideoPlayCallback depending on the activity
		// type, so it must match the host activity.
		this.mPlayCallback = callback;

		setWidth(nWidth);
		setHeight(nHeight);
		initView();
		setListener();
		setFocusable(true);
		setOutsideTouchable(true);
		setClippingEnabled(false);
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.mp_relative_layout_with_report, null);
		mGridView = (GridView) view.findViewById(R.id.relative_gridview);
		mGridView.setNumColumns(1);
		mGridView.setVerticalSpacing(mContext.getResources().getDimensionPixelSize(R.dimen.widget_popup_item_top));
		// The grid's parent in the layout must be a FrameLayout for this cast. The params object
		// is edited in place, and its margins take effect when the view is laid out.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mGridView.getLayoutParams();
		params.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.widget_popup_item_top);
		params.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.play_layout_margin_left);
		params.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.play_layout_margin_right);
		params.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.widget_popup_item_top);

		mTitleTextView = (TextView) view.findViewById(R.id.relative_title);
		view.findViewById(R.id.relative_line).setVisibility(View.VISIBLE);
		mPopupClose = (ImageView) view.findViewById(R.id.relative_close);

		setBackgroundDrawable(new ColorDrawable());

		setContentView(view);
	}

	private void setListener() {
		mPopupClose.setOnClickListener(this);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FSBaseEntity.RelateInfo relatedVideo = (FSBaseEntity.RelateInfo) mVideoAdapter.getItem(position);
				// An ad item returns here, so the popup stays open and nothing is reported.
				if (clickAdForVideo(relatedVideo)) {
					return;
				}

				// In-place play happens only when the host is not AggregateMediaInfoActivity and
				// the relate template does not contain "new". getTemplate must be non-null. Any
				// other case opens a new video screen.
				if(!(mActivity instanceof AggregateMediaInfoActivity) && mRelate.getTemplate().indexOf("new") == -1){
					VideoParam videoParam = new VideoParam();
					videoParam.setSubjectVideoId(relatedVideo.getId());
					videoParam.setSubjectVideoName(relatedVideo.getName());
					videoParam.setChannelCode(relatedVideo.getChannel());
					videoParam.setMediaFlag(false);
					// A host that is neither of the two play activities skips the play call but
					// still updates the position, reports and dismisses.
					if (mActivity instanceof MediaPlayActivity){
						if(mBlockNum == 0){
							((MediaPlayCallback) mPlayCallback).play(true, MediaPlayCallback.PlayType.FIRST_RELATE, position);
						}else{
							((MediaPlayCallback) mPlayCallback).play(true, videoParam);
						}
					}else if(mActivity instanceof VideoPlayActivityV2){
						if(mBlockNum == 0){
							((VideoPlayCallback) mPlayCallback).play(true, VideoPlayCallback.VideoPlayType.FIRST_RELATE, position);
						}else{
							((VideoPlayCallback) mPlayCallback).play(true, videoParam);
						}
					}

					// The current position is stored here so the adapter and getCurrentPosition
					// reflect the video that was just chosen.
					mVideoAdapter.setMCurPosition(position);
					// Unlike the poster popup, this report does not check for a null entry entity,
					// so setData must receive a non-null one.
					FSDataReporter.getInstance().reportRelatePlay(mEnterEntity.getId(), mEnterEntity.getcId(), relatedVideo.getId(), relatedVideo.getId(), relatedVideo.getStp());

					dismiss();
				}else{

					VMISVideoInfo vmisVideoInfo = new VMISVideoInfo();
					vmisVideoInfo.setTitle(relatedVideo.getName());
					vmisVideoInfo.setVideo_id(relatedVideo.getId());
					vmisVideoInfo.setSource("poseidon");
					vmisVideoInfo.setTemplate(VMISVideoInfo.Template.VIDEO.name);
					VideoPlayActivityV2.start(mContext, vmisVideoInfo, "media");

					FSDataReporter.getInstance().reportRelatePlay(mEnterEntity.getId(), mEnterEntity.getcId(), relatedVideo.getId(), relatedVideo.getId(), relatedVideo.getStp());
					// Only a MediaPlayActivity host is finished after the new screen starts. Other
					// hosts stay in the back stack.
					if(mActivity instanceof MediaPlayActivity){
						mActivity.finish();
					}
					dismiss();
				}

			}
		});
	}

	public void setData(FSBaseEntity.Relate relate, FSEnterMediaEntity entity){
		mRelate = relate;
		this.mEnterEntity = entity;

		if (mVideoAdapter == null) {
			// subList over the full range is a view of the whole contents list. Later calls pass
			// the list itself to resetData.
			mVideoAdapter = new PopupListItemAdapter(FSAphoneApp.mFSAphoneApp, mRelate.getContents().subList(0, mRelate.getContents().size()));
            mGridView.setAdapter(mVideoAdapter);
		} else {
			mVideoAdapter.resetData(mRelate.getContents());
		}
		mVideoAdapter.notifyDataSetChanged();
	}

	/**
	 * Calls made before setData are ignored, because the adapter does not exist yet.
	 */
	public void setReportPage(String page) {
		if (mVideoAdapter != null) {
			mVideoAdapter.setReportPage(page);
		}
	}

	public void setTitle(String title) {
		mTitleTextView.setText(title);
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

	/**
	 * Requires setData to have run first. The position is stored in the adapter and the grid
	 * scrolls to that row.
	 */
	public void notifyCurPosition(int nPos) {
		mVideoAdapter.setMCurPosition(nPos);
		mGridView.setSelection(nPos);
	}

	public int getCurrentPosition() {
		return this.mVideoAdapter.getmCurPosition();
	}

	/**
	 * Returns true whenever the item has a non-null ad object, even if the cast, opening the ad or
	 * the click report throws. Those failures are only logged.
	 */
	private boolean clickAdForVideo(FSBaseEntity.RelateInfo relMedia) {
		Object obj = relMedia.getAd();
		if(obj == null){
			return false;
		}
		try {
			FSAdEntity.AD ad = (FSAdEntity.AD)obj;
			FSOpen.OpenAd.getInstance().open(mActivity, ad, mGridView);
			FSAdReport.getInstance().reportClicks(ad.getMonitor().getClick());
		} catch (Exception e) {
			FSLogcat.e("clickAdForVideo", "reportClickAdForContent", e);
		}

		return true;
	}

	public void setmBlockNum(int mBlockNum) {
		this.mBlockNum = mBlockNum;
	}
}
