/*
 * Plays a topic, which is a list of videos, in an embedded player, with comments, a video
 * introduction, a toolbar and popups for related topics and for the topic's own videos.
 * getDataFromIntent stores the topic id and calls loadData, which requests the topic detail. On
 * success the handler keeps an even-length prefix of the videos, plays the first one, and loads
 * that video's comments and introduction. When playback moves to another position,
 * TopicPlayCallback posts to PlayedHandler, and handlePlay refreshes the toolbar, comments and
 * introduction for the video at that index. mEnterEntity, the static mCurrentPosition and the
 * comment page counter mpg are shared by these paths, so the ones that reset them must run before
 * the ones that read them.
 */
package com.obrilor.video.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.FSMediaCommentEntity;
import com.obrilor.common.entity.FSVideoEntity;
import com.obrilor.common.entity.FSVideoTopicEntity;
import com.obrilor.common.entity.FSVideoTopicsEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.util.FSScreen;
import com.obrilor.common.utils.Utils;
import com.obrilor.db.db.FSDbHistoryEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.playview.control.SharePopupWindow;
import com.obrilor.share.ui.FSShareView;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.listener.ShareReporter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.play.FSPlayerView;
import com.obrilor.video.play.IPlayCallback;
import com.obrilor.video.play.VideoParam;
import com.obrilor.video.playcontrol.CommentModule;
import com.obrilor.video.playcontrol.InterRelationVideoModule;
import com.obrilor.video.playcontrol.PlayUtil;
import com.obrilor.video.playcontrol.ToolBarModule;
import com.obrilor.video.playcontrol.TopicPlayCallback;
import com.obrilor.video.playcontrol.TopicRelatedModule;
import com.obrilor.video.utils.FSMediaConstant;
import com.obrilor.video.utils.FSMediaPlayUtils;
import com.obrilor.video.utils.FSMediaScreen;
import com.obrilor.video.utils.ListUtil;
import com.obrilor.video.utils.StringUtils;
import com.obrilor.video.widget.RelativeTopicPopWindow;
import com.obrilor.video.widget.TopicRelativeVideoPopWindow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicPlayActivity extends MediaBaseActivity {

	private static final String TAG = "TopicPlayActivity";
	private static final String CHANNEL_ID = "cid";
	private static final String CHANNEL_CODE = "ccode";

	private static final String SOURCE = "source";

	/**
	 * Sent as the page size "sz" together with page "1", so one request asks for the first page of
	 * at most this many topic videos.
	 */
	private final String TOPIC_VIDEO_NUMBER = "100";
	private TopicPlayCallback mPlayCallback;
	private RelativeTopicPopWindow mRelativeTopicPopWindows;
	protected TopicRelativeVideoPopWindow mTopicRelativeVideoPopWindow;
	/**
	 * Holds the videos of the current topic. Indexes here line up with mCurrentPosition and with
	 * the positions passed to the play callback. It is cleared and refilled on each successful
	 * topic load.
	 */
	private List<FSBaseEntity.Video> mTopicVideos = new ArrayList<FSBaseEntity.Video>();
	/**
	 * Filled by the related-topics handler with the current topic removed; when it is empty,
	 * clickRelativeTopics only shows a toast.
	 */
	private List<FSBaseEntity.Topic> mRelativeTopics = new ArrayList<FSBaseEntity.Topic>();
	private InterRelationVideoModule mRelationVideoModule;
	private TopicRelatedModule mTopicRelatedModule;

	private View mTopView;

	private TextView mIntroductionTextView;

	/**
	 * Set to null when a topic request fails, and clickShare builds a new share popup only while
	 * this is non-null.
	 */
	private FSVideoTopicEntity mTopicDetailEntitiy;
	protected String mTopicId;
	protected String mTopicName;
	protected String mChannelCode = null;
	protected String mChannelId = null;
	protected String mSource = "";
	/**
	 * Marks that freeAD has started the ad-removal flow, so onActivityResult knows to finish it;
	 * onNewIntent resets it.
	 */
	private boolean isFreeAD = false;

	/**
	 * Because this field is static, every instance of this activity shares the value. It selects
	 * the video whose comments loadComment fetches and is passed to the play callback.
	 */
	private static int mCurrentPosition;

	/**
	 * Holds the video resolved by handlePlay for the position now playing; loadComment resets it
	 * to null.
	 */
	private FSBaseEntity.Video mCurVideo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FSMediaConstant.setPlayType("video");
		// mPlayCallback must already exist here, because the first calls in setPlayCallbackConf
		// use it without a null check.
		setPlayCallbackConf();
		// Registered in an app-wide list of play activities; onDestroy removes it again.
		FSAphoneApp.mFSAphoneApp.playActivities.add(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Until a video has been chosen there is no id whose collection state could be shown, so
		// the icon update is skipped.
		if (mEnterEntity == null) {
			return;
		}
		if (StringUtils.isEmpty(mEnterEntity.getId())) {
			return;
		}

		updateCollectionBackground(mPlayCallback.hasCollected());
	}

	@Override
	protected void setView() {
		setContentView(R.layout.topic_play);
	}

	@Override
	protected void setActivityName() {
		// Used as the prefix of every action log line and handed to each module as its page name.
		mActivityName = "专题视频页";
		mType = "video";
	}

	@Override
	protected void initView() {
		mRoot = findViewById(R.id.topic_play_layout);
		mPlayerView = (FSPlayerView) findViewById(R.id.media_player_view);
		// mPlayer and mPlayerView refer to the same view; the first is used for playback calls,
		// the second for layout and popup anchoring.
		mPlayer = mPlayerView;
		mPlayer.setSpecialBtnVisible(true, false, true);
		// The callback and the player are linked both ways: the callback drives the player, and
		// the player reports events to the callback through setMessager.
		mPlayCallback.setmPlayer(mPlayer);
		mPlayer.setMessager(mPlayCallback);
		mPlayer.setActivity(this);
		mTopView = findViewById(R.id.topic_play_top_view);
		mIntroductionTextView = (TextView) findViewById(R.id.description);
		super.initView();
	}

	@Override
	protected void createObj() {
		mPlayCallback = new TopicPlayCallback(this);
		mPlayCallback.setIsTopicVideo(true);
	}

	private PlayedHandler mPlayedHandler;
	private CommontHandler mPlayCommentHandler;

	/**
	 * Hands the two message handlers to the callback. At onCreate time mSource is still "", and
	 * getDataFromIntent passes the real source later.
	 */
	private void setPlayCallbackConf() {
		mPlayedHandler = new PlayedHandler(this);
		mPlayCommentHandler = new CommontHandler(this);
		mPlayCallback.setmPlayedHandler(mPlayedHandler);
		mPlayCallback.setmPlayCommentHandler(mPlayCommentHandler);
		mPlayCallback.setmSource(mSource);
		// Any exception while setting up the player panels is logged and not rethrown, so onCreate
		// still finishes.
		try {
			// 默认显示相关视频
			mPlayer.setParentViewVisible(IPlayCallback.ParentType.TYPE_RELATION, true);
			mPlayer.setParentViewVisible(IPlayCallback.ParentType.TYPE_DOWNLOAD, false);
			if (null != mPlayCallback.getmInnerInterralate()) {
				mPlayCallback.getmInnerInterralate().notifyDataChanged(null);
			}
		} catch (Exception e) {
			FSLogcat.e(TAG, "loaddata", e);
		}
	}

	@Override
	protected void initModule() {
		super.initModule();
		mRelationVideoModule = new InterRelationVideoModule(this, mActivityName);
		mRelationVideoModule.setmShowMoreClickHander(mPlayContentGuideItemClickHandler);
		mToolBarModule = new ToolBarModule(this, mActivityName);
		mToolBarModule.setmListener(this);
		mTopicRelatedModule = new TopicRelatedModule(this, mActivityName);
		mTopicRelatedModule.setmShowMoreClickHander(mPlayContentGuideItemClickHandler);
		mCommentModule = new CommentModule(this, mActivityName, "video");
		mCommentModule.setmOnCommentNumClick(new CommentModule.OnCommentNumClick() {
			@Override
			public void onClick() {
				clickComment();
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler mPlayContentGuideItemClickHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 7:
				// 点击推荐专题
				clickRelativeTopics();
				break;
			case 3:
				clickComment();
				break;
			case 6:
				// 点击选集
				clickTopicVideo();
				break;
			}
		}
	};

	@Override
	protected void getDataFromIntent(Intent intent) {
		mTopicId = intent.getStringExtra("id");
		// start() never puts "name", so this is null for activities launched through it.
		mTopicName = intent.getStringExtra("name");
		mChannelCode = intent.getStringExtra(CHANNEL_CODE);
		mChannelId = intent.getStringExtra(CHANNEL_ID);
		mSource = intent.getStringExtra(SOURCE);
		mPlayCallback.setmSource(mSource);
		mPlayCallback.setmTopicID(mTopicId);
		// Each time an intent is read, a fresh topic-detail request is issued.
		loadData();
	}

	/**
	 * Clears and drops both list popups, so the next click builds them again from the current
	 * topic's data.
	 */
	private void clearPopWindow() {
		if (null != mRelativeTopicPopWindows) {
			mRelativeTopicPopWindows.clearRelativeTopics();
			mRelativeTopicPopWindows = null;
		}
		if (null != mTopicRelativeVideoPopWindow) {
			mTopicRelativeVideoPopWindow.clearRelativeVideos();
			mTopicRelativeVideoPopWindow = null;
		}
	}

	/**
	 * Builds a new handler for each request. Callbacks that arrive after destruction return at
	 * once, because the views they would touch may already be torn down.
	 */
	private FSHandler getTopicDetailDashandler() {
		return new FSHandler() {
			@Override
			public void onSuccess(SResp resp) {
				if (isDestroy)
					return;
				try {
					mNetErrorModule.removeNoDataView();
					mTopicDetailEntitiy = (FSVideoTopicEntity) resp.getEntity();
					// A null entity leaves the layout hidden, as loadData left it, and only shows
					// a toast.
					if (mTopicDetailEntitiy == null) {
						Toast.makeText(getApplicationContext(), com.obrilor.live.R.string.no_more_data,
								Toast.LENGTH_SHORT).show();
						return;
					}
					List<FSBaseEntity.Video> videos = mTopicDetailEntitiy.getVideos();
					if (videos != null) {
						// Keeps the first getEvenNumber(size) videos. subList throws if that count
						// exceeds the list size; the catch below logs it and the remaining steps
						// are skipped.
						int evenNumer = Utils.getEvenNumber(videos.size());
						mTopicVideos.clear();
						ListUtil.addList(mTopicVideos, mTopicDetailEntitiy.getVideos().subList(0, evenNumer));
						mRelationVideoModule.show(mTopicVideos, FSMediaPlayUtils.VIDEO_RELATE_NUM);
						mRelationVideoModule.setTopicPlayRelatedShow();
						// Full screen hides the toolbar, so it is not brought back while the
						// player fills the screen.
						if (!isFullScreen) {
							mToolBarModule.visibilityLayout();
						}
						mPlayCallback.setRelatedVideos(mTopicVideos);
						// If the kept list is empty, get(0) in playFirstTopicVideo throws, and
						// comments, toolbar functions and the description are then skipped by the
						// catch.
						playFirstTopicVideo();
						// 展示评论
						loadComment();
						// playFirstTopicVideo has just replaced mEnterEntity, so this loads the
						// introduction of the first topic video.
						loadIntroduction(mEnterEntity.getId());
					}

					// The toolbar buttons come from the topic's functions, and the callback
					// receives the topic entity only when at least one function is present.
					if (mTopicDetailEntitiy.getFunctions() != null && mTopicDetailEntitiy.getFunctions().size() > 0) {
						// 展示收藏，分享按钮
						mToolBarModule.showToolBtn(mTopicDetailEntitiy.getFunctions());
						mPlayCallback.setmVideoTopicEntity(mTopicDetailEntitiy);
					}

					// A null brief makes isEmpty throw inside initDescription; the exception is
					// caught and logged below.
					initDescription(mTopicDetailEntitiy.getBrief());
					// The arguments are ignored; focusing the top view brings the page back to its
					// top.
					scrollerTo(0, 0);
				} catch (Exception e) {
					FSLogcat.d(TAG, "mTopicDetailDashandler throw exception" + e.getMessage());
				}
			}

			@Override
			public void onFailed(EResp resp) {
				if (isDestroy)
					return;
				// Clearing the detail here stops clickShare from building a share popup for a
				// topic that failed to load.
				mTopicDetailEntitiy = null;
				mNetErrorModule.hideProgressView();
				// Error code 103 shows the server's message and the no-data view, and 100 maps to
				// the no-network view. Every other code shows no-data.
				if (resp.getErrCode() == 103) {
					Toast.makeText(getApplicationContext(), resp.getErrMsg(), Toast.LENGTH_SHORT).show();
					mNetErrorModule.showErrorView(FSLoadView.NO_DATA);
				} else if (resp.getErrCode() == 100) {
					mNetErrorModule.showErrorView(FSLoadView.NO_NET);
				} else {
					mNetErrorModule.showErrorView(FSLoadView.NO_DATA);
				}
			}
		};
	}

	/**
	 * An empty brief leaves the introduction view as hideLayout left it, which is GONE.
	 */
	private void initDescription(String description) {
		if (!description.isEmpty()) {
			mIntroductionTextView.setVisibility(View.VISIBLE);
			mIntroductionTextView.setText(description);
		}
	}

	/**
	 * 专题播放的第一个视频
	 */
	private void playFirstTopicVideo() {
		// Starts at index 0 and builds a fresh entry entity from the first video's id and name.
		// The callback receives that entity before playDefault starts playback.
		mCurrentPosition = 0;
		mEnterEntity = new FSEnterMediaEntity();
		mEnterEntity.setId(mTopicVideos.get(0).getId());
		mEnterEntity.setSite(null);
		mEnterEntity.setName(mTopicVideos.get(0).getName());
		mPlayCallback.setmPlayEntity(mEnterEntity);
		playDefault();
	}

	/**
	 * Removes only the first topic whose id equals mTopicId, because the loop stops at the first
	 * match. A topic with a null id makes equals throw, and the catch below logs it.
	 */
	private FSHandler getRelatedTopicsDasHandler() {
		return new FSHandler() {
			@Override
			public void onSuccess(SResp resp) {
				if (isDestroy)
					return;
				try {
					FSVideoTopicsEntity entity = (FSVideoTopicsEntity) resp.getEntity();
					if (entity == null) {
						Toast.makeText(getApplicationContext(), com.obrilor.live.R.string.no_more_data,
								Toast.LENGTH_SHORT).show();
						return;
					}
					if (entity.getTopics() != null) {
						// 去掉当前专题
						for (int index = 0; index < entity.getTopics().size(); index++) {
							if (((FSBaseEntity.Topic) entity.getTopics().get(index)).getId().equals(mTopicId)) {
								entity.getTopics().remove(index);
								break;
							}
						}
						mRelativeTopics.clear();
						mRelativeTopics.addAll(entity.getTopics());
						mTopicRelatedModule.show(entity.getTopics());
					}
				} catch (Exception e) {
					FSLogcat.d(TAG, "mRelatedTopicsDasHandler throw exception" + e.getMessage());
				}
			}

			@Override
			public void onFailed(EResp resp) {
				if (isDestroy)
					return;
				FSLogcat.d(TAG, "mRelatedTopicsDasHandler failed" + resp.getErrMsg());
			}
		};
	}

	private void clickRelativeTopics() {
		FSLogger.getInstance().logi(FSLogger.LT.ACTION, mActivityName + "->" + "推荐专题");
		if (mRelativeTopics == null || mRelativeTopics.size() == 0) {
			Toast.makeText(FSAphoneApp.mFSAphoneApp, R.string.mp_no_relative_topic, Toast.LENGTH_LONG).show();
			return;
		}

		// The popup is as wide as the refresh layout and as tall as that layout plus the toolbar
		// plus 2 pixels. It drops down below the player view.
		mRelativeTopicPopWindows = new RelativeTopicPopWindow(FSAphoneApp.mFSAphoneApp, mSmartRefreshLayout.getWidth(),
				mSmartRefreshLayout.getHeight() + mToolBarModule.getHeight() + 2, this);
		mRelativeTopicPopWindows.setTitle("推荐专题");
		mRelativeTopicPopWindows.setData(mRelativeTopics);
		// The popup is not shown once the activity is finishing, since its window may already be
		// gone.
		if (!isFinishing()) {
			mRelativeTopicPopWindows.showAsDropDown(mPlayerView);
		}
	}

	private void clickTopicVideo() {
		FSLogger.getInstance().logi(FSLogger.LT.ACTION, mActivityName + "->" + "专题视频");
		if (mTopicVideos == null || mTopicVideos.size() == 0) {
			Toast.makeText(getApplicationContext(), R.string.mp_no_topic_video, Toast.LENGTH_LONG).show();
			return;
		}
		// Receives the play callback as well, and is sized and anchored like the related-topics
		// popup.
		mTopicRelativeVideoPopWindow = new TopicRelativeVideoPopWindow(FSAphoneApp.mFSAphoneApp,
				mSmartRefreshLayout.getWidth(), mSmartRefreshLayout.getHeight() + mToolBarModule.getHeight() + 2, this,
				mPlayCallback);
		mTopicRelativeVideoPopWindow.setTitle("专题视频");
		if (!isFinishing()) {
			mTopicRelativeVideoPopWindow.setData(mTopicVideos, mEnterEntity);
			// Highlights the position reported by the callback rather than mCurrentPosition.
			mTopicRelativeVideoPopWindow.notifyCurPosition(mPlayCallback.getmCurPosition());
			mTopicRelativeVideoPopWindow.showAsDropDown(mPlayerView);
		}
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		if (intent == null) {
			return;
		}

		try {
			clearPopWindow();
			isFreeAD = false;
			getDataFromIntent(intent);
		} catch (Exception e) {
			FSLogcat.e("TopicPlayActivity" + "onNewIntent");
		}
	}

	/**
	 * start TopicPlayActivity
	 * 
	 * @param context
	 *            context
	 * @param topicId
	 *            topic id
	 * @param channelCode
	 *            channel code
	 * @param channeId
	 *            channel id
	 * @param source
	 *            source
	 */
	public static void start(Context context, String topicId, String channelCode, String channeId, String source) {
		// Puts only the id, channel code, channel id and source; no "name" extra is set.
		Intent intent = new Intent(context, TopicPlayActivity.class);
		intent.putExtra("id", topicId);
		intent.putExtra(CHANNEL_ID, channeId);
		intent.putExtra(CHANNEL_CODE, channelCode);
		intent.putExtra(SOURCE, source);
		context.startActivity(intent);
	}

	/**
	 * Holds the activity only weakly, so a message still queued does not keep a destroyed activity
	 * alive. msg.obj must be a String video id, because it is cast without a check.
	 */
	private static class CommontHandler extends Handler {

		private final WeakReference<TopicPlayActivity> mActivity;

		public CommontHandler(TopicPlayActivity activity) {
			mActivity = new WeakReference<TopicPlayActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final TopicPlayActivity activity = mActivity.get();
			if (null == activity) {
				return;
			}
			activity.handleComment((String) msg.obj);
		}
	}

	/**
	 * msg.arg1 carries the playlist position that has started playing.
	 */
	private static class PlayedHandler extends Handler {

		private final WeakReference<TopicPlayActivity> mActivity;

		public PlayedHandler(TopicPlayActivity activity) {
			mActivity = new WeakReference<TopicPlayActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final TopicPlayActivity activity = mActivity.get();
			if (null == activity) {
				return;
			}
			activity.handlePlay(msg.arg1);
		}
	}

	/**
	 * 播放点击的视频
	 * 
	 * @param entity
	 *            点击视频的Entity对象
	 * @param position
	 *            点击的视频在播放列表中的index
	 */
	public void playTopicVideo(FSEnterMediaEntity entity, int position) {
		// The position is stored before playDefault runs, because playback and loadComment both
		// read it.
		mCurrentPosition = position;
		mEnterEntity = entity;
		playDefault();
		loadComment();
		loadIntroduction(mEnterEntity.getId());
	}

	@Override
	public void setPlayerSmallScreen() {
		super.setPlayerSmallScreen();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mPlayerView.getLayoutParams();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		params.width = FSMediaScreen.mWidth;
		params.height = FSMediaScreen.mSmallHeight;
		FSLogcat.d("wanglin", "small params.width=" + params.width + " params.height= " + params.height);
		mPlayerView.setLayoutParams(params);
		mSmartRefreshLayout.setVisibility(View.VISIBLE);
		mToolBarModule.visibilityLayout();
		isFullScreen = false;
		if (mEnterEntity == null) {
			return;
		}
		if (!StringUtils.isEmpty(mEnterEntity.getId())) {
			updateCollectionBackground(mPlayCallback.hasCollected());
			mPlayCallback.hidePopupWindow();
		}
	}

	@Override
	protected void dismissView() {
		dismissPopup(mSharePopupWindow);
		dismissPopup(mTopicRelativeVideoPopWindow);
		dismissPopup(mRelativeTopicPopWindows);
		mCommentModule.hidePublishComment();
		mCommentModule.hideCommentPopWindow();
	}

	/**
	 * 加载评论 的接口
	 */
	@Override
	protected void updateComment() {
		if (mEnterEntity == null) {
			mSmartRefreshLayout.finishLoadMore();
			return;
		}
		if (mEnterEntity.getId() == null) {
			mSmartRefreshLayout.finishLoadMore();
			return;
		}
		FSLogger.getInstance().logi(FSLogger.LT.ACTION, mActivityName + "->" + "评论->" + "更多");
		try {
			FSMediaPlayUtils.loadComment(FSDasReq.PU_VIDEO_COMMENT, mEnterEntity.getId(), getCommentHandler(), mpg);
		} catch (Exception e) {
			FSLogcat.e(TAG, "updateComment", e);
			mSmartRefreshLayout.finishLoadMore();
		}

	}

	@Override
	protected void loadData() {
		try {
			initNoDataView();
			hideLayout();
			mRelationVideoModule.clearRelate();
			mCommentModule.clearComment();
			FSDas.getInstance().get(FSDasReq.PV_VIDEO_TOPIC,
					FSHttpParams.newParams().put("id", mTopicId).put("pg", "1").put("sz", TOPIC_VIDEO_NUMBER),
					getTopicDetailDashandler());
		} catch (FSDasException e) {
			FSLogcat.e(TAG, "loadData", e);
		}
	}

	/**
	 * On success with comments, shows them and advances mpg. For example, page 1 with 20 comments
	 * sets mpg to 2; if page 2 then comes back empty, a no-more toast appears. An empty first page
	 * only shows the input bar with its second flag false. Either empty case turns auto load-more
	 * off.
	 */
	private FSHandler getCommentHandler() {
		return new FSHandler() {
			@Override
			public void onSuccess(SResp resp) {
				if (isDestroy)
					return;
				mSmartRefreshLayout.finishLoadMore();
				FSMediaCommentEntity entity = (FSMediaCommentEntity) resp.getEntity();
				if (entity == null || entity.getComments() == null || entity.getComments().size() <= 0) {
					if (mpg > 1) {
						Toast.makeText(getApplicationContext(), R.string.mp_nomore_comment, Toast.LENGTH_SHORT).show();
					} else {
						boolean hasFunc = mToolBarModule.isCommentBtnShow();
						mCommentModule.showCommentInputLayout(hasFunc, false);
					}
					mSmartRefreshLayout.setEnableAutoLoadMore(false);
					return;
				}
				mCommentModule.show(entity.getComments(), entity.getTotal(), mpg);
				boolean hasFunc = mToolBarModule.isCommentBtnShow();
				mCommentModule.showCommentInputLayout(hasFunc, true);
				mpg++;
			}

			@Override
			public void onFailed(EResp resp) {
				if (isDestroy)
					return;
				mSmartRefreshLayout.finishLoadMore();
				// A failed later page keeps the comments already shown; only a failed first page
				// resets the input bar.
				if (mpg == 1) {
					mCommentModule.showCommentInputLayout(mToolBarModule.isCommentBtnShow(), false);
				}
			}
		};
	}

	/**
	 * 获取视频简介
	 * 
	 */
	private FSHandler getVideoIntroHandler() {
		// Shows the view count and passes the license text to the callback. Failures are ignored,
		// so the previous values stay.
		return new FSHandler() {
			@Override
			public void onSuccess(SResp resp) {
				if (isDestroy)
					return;
				FSVideoEntity videoEntity = (FSVideoEntity) resp.getEntity();
				if (videoEntity == null) {
					return;
				}
				mToolBarModule.showVV(videoEntity.getVv());
				mPlayCallback.setRecordation(videoEntity.getLicense());
			}

			@Override
			public void onFailed(EResp resp) {
			}
		};
	}

	/**
	 * With a local history entry, playback resumes from the parameters stored in history, tagged
	 * with the topic id. Without one it starts at position 0 from the entry entity's fields. Both
	 * paths play the item at mCurrentPosition.
	 */
	private void playDefault() {
		FSDbHistoryEntity entity = FSLocal.getInstance().getVideoHistory(mEnterEntity.getId());
		if (entity != null) {
			VideoParam param = PlayUtil.videoHistoryToVideoParam(entity);
			param.setTid(mTopicId);
			mPlayCallback.play(true, mCurrentPosition, param);
		} else {
			// 直接播放
			VideoParam param = new VideoParam();
			param.channelCode = mEnterEntity.getcCode();
			param.historyPosition = 0;
			param.subjectVideoId = mEnterEntity.getId();
			param.subjectVideoName = mEnterEntity.getName();
			param.isMedia = false;
			param.tid = mTopicId;
			mPlayCallback.play(true, mCurrentPosition, param);
		}
	}

	@Override
	protected void hideLayout() {
		mRelationVideoModule.hideLayout();
		mToolBarModule.hideLayout();
		mIntroductionTextView.setVisibility(View.GONE);
		mTopicRelatedModule.hideLayout();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_collection:
			clickCollect();
			break;
		case R.id.btn_share:
			clickShare();
			break;
		case R.id.comment_num: // 底部评论列表
		case R.id.btn_comment:
			clickComment();
			break;
		default:
			break;
		}
	}

	/**
	 * 点击分享
	 */
	private void clickShare() {
		FSLogger.getInstance().logi(FSLogger.LT.ACTION, mActivityName + "->" + "分享");
		if (mTopicDetailEntitiy != null) {
			mSharePopupWindow = new SharePopupWindow(this, mTopicDetailEntitiy, mSmartRefreshLayout.getWidth(),
					FSScreen.getScreenHeight(this) / 2, FSShareView.ShareViewPlaceType.MEDIA_INNER);
			mSharePopupWindow.setShareClickCallback(new ShareReporter());
		}
		if (mSharePopupWindow != null) {
			mSharePopupWindow.showAtLocation(mRoot, Gravity.BOTTOM | Gravity.RIGHT, 0, FSScreen.getNavigationBarHeight(this));
		}
	}

	/**
	 * 点击收藏
	 */
	private void clickCollect() {
		FSLogger.getInstance().logi(FSLogger.LT.ACTION, mActivityName + "->" + "收藏");
		mPlayCallback.addCollection();
		updateCollectionBackground(mPlayCallback.hasCollected());
	}

	private void updateCollectionBackground(boolean isCollected) {
		if (isCollected) {
			mToolBarModule.setCollectBackground(R.drawable.mp_tools_collect_click);
		} else {
			mToolBarModule.setCollectBackground(R.drawable.mp_tools_collect_default);
		}
	}

	@Override
	public void setPlayerFullScreen() {
		super.setPlayerFullScreen();
		mCommentModule.hidePublishComment();
		mCommentModule.hideCommentPopWindow();
		mToolBarModule.hideLayout();
		isFullScreen = true;
	}

	@Override
	protected void scrollerTo(int i, int j) {
		mTopView.setFocusable(true);
		mTopView.setFocusableInTouchMode(true);
		mTopView.requestFocus();
	}

	public String getmChannelCode() {
		return mChannelCode;
	}

	public String getmChannelId() {
		return mChannelId;
	}

	public String getmTopicId() {
		return mTopicId;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mRelationVideoModule != null) {
			mRelationVideoModule.onDestroy();
		}
		mPlayCallback.destroy();
		mPlayCallback = null;
		mCommentModule.onDestroy();
		if (null != mToolBarModule) {
			mToolBarModule.onDestroy();
		}
		if (mTopicRelatedModule != null) {
			mTopicRelatedModule.onDestroy();
		}
		if (mPlayedHandler != null) {
			mPlayedHandler.removeCallbacksAndMessages(null);
			mPlayedHandler = null;
		}
		if (mPlayCommentHandler != null) {
			mPlayCommentHandler.removeCallbacksAndMessages(null);
			mPlayCommentHandler = null;
		}
		FSAphoneApp.mFSAphoneApp.playActivities.remove(this);

	}

	/**
	 * Moves the highlight in the module and in the popup if one is open, then resolves the video
	 * at that position. If there is no video there, it stops before the favorite icon, the comment
	 * id, the tool buttons and the introduction are refreshed.
	 */
	private void handlePlay(int position) {
		mRelationVideoModule.notifyCurPosition(position);
		if (mTopicRelativeVideoPopWindow != null) {
			mTopicRelativeVideoPopWindow.notifyCurPosition(position);
		}
		mCurVideo = mRelationVideoModule.getVideoByPosition(position);
		if (mCurVideo == null) {
			return;
		}
		// The favorite state is read from local storage for this exact video, not from the
		// callback.
		if (FSLocal.getInstance().hasVideoFavorite(mCurVideo.getId())) {
			mToolBarModule.setCollectBackground(R.drawable.mp_tools_collect_click);
		} else {
			mToolBarModule.setCollectBackground(R.drawable.mp_tools_collect_default);
		}
		// 刷新评论Id
		mCommentModule.setmCurVideoID(mCurVideo.getId());
		mToolBarModule.showVideoToolBtn(mCurVideo.getFunctions());
		mCommentModule.showCommentInputLayout(mToolBarModule.isCommentBtnShow());
		loadIntroduction(mCurVideo.getId());
	}

	/**
	 * Clears the list and resets mpg to 1 before fetching, so that the comment handler treats the
	 * reply as the first page.
	 */
	private void handleComment(String vid) {
		mCommentModule.clearComment();
		mpg = 1;
		try {
			FSMediaPlayUtils.loadComment(FSDasReq.PU_VIDEO_COMMENT, vid, getCommentHandler(), mpg);
		} catch (Exception e) {
			FSLogcat.e(TAG, "updateComment", e);
			mSmartRefreshLayout.finishLoadMore();
		}
	}

	private void loadComment() {
		mCurVideo = null;
		String defaultVID = mEnterEntity.getId();

		// Uses the topic video at mCurrentPosition while the index is in range, and the entry
		// entity's id otherwise. For example, position 3 of 6 videos gives the fourth video's id,
		// while position 8 falls back to mEnterEntity.
		String vid = (mCurrentPosition >= 0 && mCurrentPosition < mTopicVideos.size())
				? mTopicVideos.get(mCurrentPosition).getId() : defaultVID;
		handleComment(vid);

	}

	private void loadIntroduction(String vid) {
		try {
			FSMediaPlayUtils.loadVideoIntro(vid, getVideoIntroHandler());
		} catch (Exception e) {
			FSLogcat.e(TAG, "loadIntroduction", e);
		}
	}

	@Override
	public void freeAD(String url, String payRef) {
		isFreeAD = true;
		mAdPurchaseURL = url;
		if (FSUser.getInstance().isLogin()) {
			if (FSUser.getInstance().isVip()) {
				// 如果是会员直接播放，并隐藏支付界面
				mPlayer.stopAD();
			} else {
				// 发送给H5进行支付
				HashMap<String, String> params = new HashMap<>();
				params.put("pay_ref", payRef);
				FSUserH5Activity.start(this, FSUserH5Activity.Model.PAY, mEnterEntity.getId(), "video", url, params);
			}
		} else {
			LoginActivity.start(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 101) {
			if (resultCode == 1) {
				if (FSUser.getInstance().isLogin()) {
					if (isFreeAD) {
						// 如果是会员直接播放，隐藏广告的支付界面
						if (FSUser.getInstance().isVip()) {
							isFreeAD = false;
							mPlayer.stopAD();
						} else {
							// 发送给H5进行支付
							FSUserH5Activity.start(this, FSUserH5Activity.Model.PAY, mEnterEntity.getId(), "video", mAdPurchaseURL, null);
						}
					} else if (FSUser.getInstance().isVip()) {
						mPlayer.stopAD();
					}
				}

			}
		} else if (requestCode == 100) {
			if (resultCode == 1 && data != null) {
				boolean result = data.getBooleanExtra("result_status", false);
				if (result && isFreeAD) {
					if (FSUser.getInstance().isVip()) {
						mPlayer.stopAD();
					}
					isFreeAD = false;
				}
				boolean freeFlowResult = data.getBooleanExtra("free_flow_result", false);
				if (freeFlowResult) {
					// 免流回调
					mPlayCallback.recoverFlowFreePlay();
				}
			}
		}
	}

	@Override
	public void onPathSelected() {
	}
}
