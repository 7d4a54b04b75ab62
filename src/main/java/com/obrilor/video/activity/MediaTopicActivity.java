/*
 * Shows one topic page: it fetches the topic's media through FSDas, fills a two-column grid with
 * them, and sends each tap to a player screen, an aggregate screen or another topic page. loadData
 * starts the request, and mTopicDetailDashandler either fills the header, focus image and grid or
 * picks a load-view state. The fields mTopicId, mChannelId, mChannelCode, mTopicsList,
 * mTopicRelatedSectionView and mFSLoadView are inherited and shared with TopicBaseActivity.
 * setListener relies on initView having already assigned mTopicDetailSectionView, or it would
 * dereference null.
 */
package com.obrilor.video.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.FSMediaTopicEntity;
import com.obrilor.common.entity.FSMediaTopicsEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.utils.Utils;
import com.obrilor.fwidget.adapter.FSBaseAdapter;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.fwidget.widget.FSSectionView;
import com.obrilor.live.R;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.ui.FSMediaTemplate;
import com.obrilor.video.ui.FSMediaTopicTemplate;
import com.obrilor.video.ui.FSTopicRelatedTemplate;
import com.obrilor.video.utils.DataFilter;
import com.obrilor.video.utils.ToastUtils;

import java.util.List;

public class MediaTopicActivity extends TopicBaseActivity {
	private final static String TAG = "MediaTopicActivity";

	/**
	 * Grid of the topic's media, assigned in initView and filled by updateTopicDetailGridViewData.
	 */
	protected FSSectionView<FSBaseEntity.Media> mTopicDetailSectionView;
	/**
	 * Holds the trimmed media list; stays null until the first successful response, which the
	 * empty check in updateTopicDetailGridViewData allows for.
	 */
	private List<FSBaseEntity.Media> mMediaList;

	@SuppressLint("NewApi")
	@Override
	protected void initView() {
		// Runs the base setup first so the inherited views exist before this grid is added next to
		// them.
		super.initView();

		mTopicDetailSectionView = (FSSectionView<FSBaseEntity.Media>) findViewById(com.obrilor.video.mobile_lenovo.R.id.topic_videos);
		mTopicDetailSectionView.setTitleText("专题视频");
		mTopicDetailSectionView.setNumColumns(2);
		// Along with two columns, this keeps the grid in whole rows, which matches the even-count
		// trimming of the media list.
		mTopicDetailSectionView.setCompleteRow(true);
		mTopicDetailSectionView.setMoreVisibility(View.GONE);
		mTopicDetailSectionView.findViewById(com.obrilor.playview.R.id.block_spacer).setVisibility(View.VISIBLE);

	}

	@Override
	protected void setListener() {
		super.setListener();

		mTopicDetailSectionView.setOnItemClickListener(new FSSectionView.OnBlockItemClickListener<FSBaseEntity.Media>() {

			@Override
			public void onItemClick(FSBaseEntity.Media media, View view, int position) {

				FSLogger.getInstance().logi(FSLogger.LT.ACTION, "专题页->" + media.getName() + "->点击播放");
				// Only the template value decides the target: "mplay" opens the player, the four
				// aggregate templates open the aggregate page, and any other template makes the
				// tap do nothing beyond the log line.
				if (TextUtils.equals(media.getTemplate(), "mplay")) {

					FSEnterMediaEntity mediaParam = new FSEnterMediaEntity();
					mediaParam.setId(media.getId());
					mediaParam.setSite(null);
					// Fee takes precedence over VIP: isfee 1 gives FEE even when isVip is true,
					// and otherwise isVip picks VIP or NONVIP.
					mediaParam.setVipType(media.getIsfee() == 1 ? FSEnterMediaEntity.VIP_TYPE.FEE
							: (media.isVip() ? FSEnterMediaEntity.VIP_TYPE.VIP : FSEnterMediaEntity.VIP_TYPE.NONVIP));
					mediaParam.setSource("A3");
					MediaPlayActivity.start(MediaTopicActivity.this, mediaParam);

				} else if (TextUtils.equals(media.getTemplate(), "maggregate")
						|| TextUtils.equals(media.getTemplate(), "maggsdkbes")
						|| TextUtils.equals(media.getTemplate(), "maggsdkbes_fee")
						|| TextUtils.equals(media.getTemplate(), "maggsdk_wasu")) {

					FSEnterMediaEntity mediaParam = new FSEnterMediaEntity(media.getId(), "", media.getName(),
							"3", new FSBaseEntity.Site());
					AggregateMediaInfoActivity.start(MediaTopicActivity.this, mediaParam,
							"C" + mChannelId);
				}
			}
		});

		mTopicRelatedSectionView.setOnItemClickListener(new FSSectionView.OnBlockItemClickListener<FSBaseEntity.Topic>() {

			@Override
			public void onItemClick(FSBaseEntity.Topic media, View view, int position) {
				FSLogger.getInstance().logi(FSLogger.LT.ACTION, "专题页->" + media.getName() + " 专题->点击进入");
				// The tapped topic's still is passed as the channelStill argument, so the new page
				// gets this topic's image instead of the current channel's.
				MediaTopicActivity.start(MediaTopicActivity.this, media.getId(), mChannelCode, mChannelId,
						media.getStill());
			}
		});
	}

	@Override
	protected void loadData() {
		showLoading(true);
		setTopicContentVisible(View.GONE);
		try {
			// Asks for page 1 with up to 100 items in one call, so nothing beyond the first 100
			// media is ever shown.
			FSDas.getInstance().get(FSDasReq.PM_MEDIA_TOPIC,
					FSHttpParams.newParams().put("id", mTopicId).put("pg", "1").put("sz", "100"),
					mTopicDetailDashandler);
		} catch (FSDasException e) {
			// A thrown FSDasException is only logged here and goes to neither handler.
			FSLogcat.e(TAG, "loadData", e);
		}
	}

	private FSHandler mTopicDetailDashandler = new FSHandler() {
		@Override
		public void onSuccess(SResp rsp) {
			try {
				hideDealView();
				setTopicContentVisible(View.VISIBLE);
				// A null entity leaves the content visible but unfilled and shows only a toast.
				FSMediaTopicEntity mediaTopic = (FSMediaTopicEntity) rsp.getEntity();
				if (mediaTopic == null) {
					ToastUtils.show(R.string.no_more_data, Toast.LENGTH_SHORT);
					return;
				} else {
					loadFocusImage(mediaTopic.getStill());
					DataFilter.filterMediaTopic(mediaTopic);
					if (mediaTopic.getMedias() != null) {
						// number is used as the end index of subList, so it must lie between 0 and
						// the list size.
						int number = Utils.getEvenNumber(mediaTopic.getMedias().size());
						if (mMediaList == null) {
							// On the first load the field is a subList view backed by the entity's
							// list, so the later clear and addAll write through to that backing
							// list.
							mMediaList = mediaTopic.getMedias().subList(0, number);
						} else {
							mMediaList.clear();
							mMediaList.addAll(mediaTopic.getMedias().subList(0, number)); // 只取偶数个点播列表
						}
					}

					updateTopicDetailGridViewData();
					initHeader(mediaTopic.getName(), mediaTopic.getBrief());

					resetViews();
				}
			} catch (Exception e) {
				FSLogcat.d(TAG, "mTopicDetailDashandler throw exception" + e.getMessage());
			}
		}

		@Override
		public void onFailed(EResp eres) {
			// showLoading(false) runs before the load view is set, so a failure state replaces the
			// loading indicator.
			showLoading(false);
			// load view states: NO_DATA for a connection error, NO_NET when the network is unavailable
			if (eres.getErrCode() == 103) {
				// Only code 103 also shows the server's error message as a toast.
				Toast.makeText(MediaTopicActivity.this, eres.getErrMsg(), Toast.LENGTH_SHORT).show();
				mFSLoadView.show(FSLoadView.NO_DATA);
			} else if (eres.getErrCode() == 100) {
				mFSLoadView.show(FSLoadView.NO_NET);
			} else {
				mFSLoadView.show(FSLoadView.NO_DATA);
			}
		}
	};

	/**
	 * 更新专题中片段
	 */
	private void updateTopicDetailGridViewData() {
		// An empty or missing list hides the whole section, title included, instead of showing an
		// empty grid.
		if (mMediaList == null || mMediaList.size() == 0) {
			mTopicDetailSectionView.setVisibility(View.GONE);
		} else {
			mTopicDetailSectionView.setVisibility(View.VISIBLE);

			mTopicDetailSectionView.init(mMediaList, new FSBaseAdapter.OnItemLoadingView<FSBaseEntity.Media>() {

				@Override
				public View getView(View convertView, FSBaseEntity.Media media) {

					// Each cell comes from the shared FSMediaTemplate singleton built with the
					// application context, using the "still" image style.
					return FSMediaTemplate.getInstance(FSAphoneApp.mFSAphoneApp).getView(FSAphoneApp.mFSAphoneApp,
							convertView, media, "still");
				}
			});
		}
	}

	protected void updateRelatedTopicsGridView() {
		// Binds the inherited mTopicsList, so that list must already be filled before this is
		// called.
		mTopicRelatedSectionView.init(mTopicsList, new FSBaseAdapter.OnItemLoadingView<FSBaseEntity.Topic>() {

			@Override
			public View getView(View convertView, FSBaseEntity.Topic media) {
				return FSTopicRelatedTemplate.getInstance(FSAphoneApp.mFSAphoneApp).getView(convertView, media);
			}
		});
	}

	/**
	 * The extra keys id, cid, ccode and cstill are the launch contract, so a caller must pass the
	 * topic id and channel values under exactly these names.
	 */
	public static void start(Context context, String id, String channelCode, String channelId, String channelStill) {
		Intent it = new Intent(context, MediaTopicActivity.class);
		it.putExtra("id", id);
		it.putExtra("cid", channelId);
		it.putExtra("ccode", channelCode);
		it.putExtra("cstill", channelStill);

		context.startActivity(it);
	}

	/** 相关专题回调函数 */
	private FSHandler mRelatedTopicsDasHandler = new FSHandler() {

		@Override
		public void onSuccess(SResp rsp) {
			try {
				FSMediaTopicsEntity topicsEntity = (FSMediaTopicsEntity) rsp.getEntity();
				if (topicsEntity == null) {
					Toast.makeText(MediaTopicActivity.this, R.string.no_more_data, Toast.LENGTH_SHORT).show();
					return;
				} else {
					if (topicsEntity.getTopics() != null) {
						dealTopicsLoad(topicsEntity.getTopics());
						updateRelatedTopicsGridView();
					}
				}
			} catch (Exception e) {
				FSLogcat.d(TAG, "mRelatedTopicsDasHandler throw exception" + e.getMessage());
			}

		}

		@Override
		public void onFailed(EResp eres) {
			FSLogcat.d(TAG, "mRelatedTopicsDasHandler failed" + eres.getErrMsg());
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// The template singletons are torn down after the base cleanup, and any exception from
			// either call is ignored so the activity still finishes closing.
			FSMediaTopicTemplate.getInstance(FSAphoneApp.mFSAphoneApp).destroy();
			FSTopicRelatedTemplate.getInstance(FSAphoneApp.mFSAphoneApp).destory();
		} catch (Exception e) {
		}
	}
}
