/*
 * Serves as the player's callback for a topic playlist. It keeps a list of related videos and a
 * current position, which is -1 before any list entry has played; while it is -1, the entry media
 * entity answers instead. Next-play requests step through the list, and entries that carry an ad
 * are skipped by re-entering playNext. Each play builds a VideoParam tagged with the topic id,
 * hands it to the player, reports it, and posts the position to the played handler. setParentView
 * builds the inline share, download and more panels over the player view, so setmPlayer must be
 * called before those panels or any play.
 */
package com.obrilor.video.playcontrol;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.FSMediaEpisodeEntity;
import com.obrilor.common.entity.FSVideoEntity;
import com.obrilor.common.entity.FSVideoRelateEntity;
import com.obrilor.common.entity.FSVideoTopicEntity;
import com.obrilor.common.entity.SwitchItemEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.db.db.FSDbType;
import com.obrilor.db.db.entity.FSDbVMISFavoriteEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.playview.control.SharePopupWindow;
import com.obrilor.share.FSShareDimens;
import com.obrilor.share.ui.FSShareView;
import com.obrilor.video.activity.MediaBaseActivity;
import com.obrilor.video.listener.ShareReporter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.play.FSPlayerView;
import com.obrilor.video.play.IPlayCallback;
import com.obrilor.video.play.IPlayer;
import com.obrilor.video.play.VideoParam;
import com.obrilor.video.playerinner.PlayerInnerShowMore;
import com.obrilor.video.playerinner.TopicPlayerInnerRalate;
import com.obrilor.video.utils.FSMediaPlayUtils;
import com.obrilor.video.utils.FSMediaScreen;
import com.obrilor.video.utils.StringUtils;
import com.obrilor.video.utils.YoungModeHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TopicPlayCallback implements IPlayCallback {
	
	private static final String TAG = "TopicPlayCallback";
	private MediaBaseActivity mActivity;
	//专辑列表的相关信息
	private FSVideoRelateEntity mVideoRelateEntity;

	private FSVideoEntity mVideoEntity;
	
	//=================== 相关视频所需要的资源 ====================================
	private List<FSBaseEntity.Video> mRelatedVideos;
	//当前选中的index
	private int mCurPosition = -1;
	// 播放器
	private IPlayer mPlayer;
	/**
	 * Receives message what=2 with arg1 set to the current position after each play(manual, vp);
	 * destroy sets it to null.
	 */
	private Handler mPlayedHandler;
	private TopicPlayerInnerRalate mInnerInterralate;// 内切显示相关的视屏
	private PlayerInnerShowMore mInnerShowMore;// 内切显示更多
	private SharePopupWindow mInnerSharePopupWindow;

	private TopicVideoDownloadWindowModule mDownloadWindowModule;
	private List<FSMediaEpisodeEntity.Definition> mDefinitions;

	
	private FSVideoTopicEntity mVideoTopicEntity;
	
	//专辑ID
	private String mTopicID;
	
	/**
	 * Receives message what=2 whose obj is the id of the entry playNext has just moved to.
	 */
	private Handler mPlayCommentHandler;
	/**
	 * Only stored by setIsTopicVideo and returned by getIsTopicVideo here.
	 */
	private Boolean isTopicVideoBoolean = false;
	/**
	 * 初始化数据
	 *
	 */
	public TopicPlayCallback(MediaBaseActivity activity) {
		this.mActivity = activity;

		mInnerInterralate = new TopicPlayerInnerRalate(mActivity, this);// 内切显示相关的视屏
		mInnerShowMore = new PlayerInnerShowMore(mActivity, this);// 内切显示更多
	}
	public TopicVideoDownloadWindowModule getmDownloadWindowModule() {
		return mDownloadWindowModule;
	}
	public void setmDefinitions(List<FSMediaEpisodeEntity.Definition> mDefinitions) {
		this.mDefinitions = mDefinitions;
	}
	public FSVideoEntity getmVideoEntity() {
		return mVideoEntity;
	}
	public void setmVideoEntity(FSVideoEntity mVideoEntity) {
		this.mVideoEntity = mVideoEntity;
	}
	
	/**
	 * Report source used only when the video at position 0 plays; every other position reports
	 * with "A3".
	 */
	private String mSource = null;
	public void setmSource(String mSource) {
		this.mSource = mSource;
	}

	/**
	 * Chooses the panel by type. Relation and more attach views to the given parent; share and
	 * download open popups anchored to the player, which must be an FSPlayerView for the casts to
	 * succeed.
	 */
	@Override
	public void setParentView(ViewGroup view, ParentType type) {
		if (ParentType.TYPE_RELATION == type) {// 内切显示相关的视屏
			mInnerInterralate.addViewToParend(view);
		} else if (ParentType.TYPE_SHARE == type) {//内切播放器分享
			// Prefers the list entry at the current position and falls back to mVideoEntity when
			// there is no position; if the chosen source yields null, no popup is created.
			if (this.getmCurPosition() > -1) {
				FSBaseEntity.Video video = getVideoByPosition(this.getmCurPosition());
				if (video != null) {
					mInnerSharePopupWindow = new SharePopupWindow(mActivity, video,
							FSShareDimens.mInnerWidth, FSMediaScreen.mFullScreenHeight,FSShareView.ShareViewPlaceType.PLAYER_INNER);
					mInnerSharePopupWindow.setShareClickCallback(new ShareReporter());

					
					mInnerSharePopupWindow.showAtLocation(
							((FSPlayerView) mPlayer), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
				}
			} else {
				FSVideoEntity video = this.getmVideoEntity();
				if(video!=null){
					
					mInnerSharePopupWindow = new SharePopupWindow(mActivity, video,
							FSShareDimens.mInnerWidth, FSMediaScreen.mFullScreenHeight,FSShareView.ShareViewPlaceType.PLAYER_INNER);
					mInnerSharePopupWindow.setShareClickCallback(new ShareReporter());
					
					mInnerSharePopupWindow.showAtLocation(
							((FSPlayerView) mPlayer), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
				}
			}

			// The more panel is hidden after the share branch, even when no popup was shown.
			mPlayer.setParentViewVisible(ParentType.TYPE_SHOWMORE, false);
		} else if (ParentType.TYPE_DOWNLOAD == type) {// 显示下载选择界面
			int height = ((FSPlayerView) mPlayer).getHeight();

			// A new download module is built on each request, sized to the inline share width and
			// the player's current height, and replaces the one getmDownloadWindowModule returns.
			mDownloadWindowModule = new TopicVideoDownloadWindowModule(mActivity,FSShareDimens.mInnerWidth, height, this,mActivity.getmDownloader());
			mDownloadWindowModule.setmIsInner(true);
			mDownloadWindowModule.setmDownloadCurrentDefinition(mDownloadCurDefinitionSetter);
			
			// The preselected definition comes from the activity, which the definition setter
			// below updates when the user picks one in this window.
			mDownloadWindowModule.setmCurDefinition(mActivity.getmCurDefinition());
			// The definition list is only passed on if setmDefinitions stored a non-null list;
			// otherwise the module keeps its own.
			if(mDefinitions!=null){
				mDownloadWindowModule.setmDefinitions(mDefinitions);
			}

			mDownloadWindowModule.show(((FSPlayerView) mPlayer),
					Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
			mDownloadWindowModule.hideRootLayout();
			mDownloadWindowModule.setBackgroundColor(0x99000000);
			// The download chooser shows as a popup, so the given parent is emptied and its slot
			// marked hidden.
			if (view != null) {
				view.removeAllViews();
			}
			mPlayer.setParentViewVisible(ParentType.TYPE_DOWNLOAD, false);
		} else if (ParentType.TYPE_SHOWMORE == type) {// 内切播放器
			// The function items are copied so the masking below leaves the topic entity's own
			// switches as received for later videos.
			List<SwitchItemEntity> functions = new ArrayList<SwitchItemEntity>();
			// Requires setmVideoTopicEntity to have been called with an entity whose function list
			// is non-null.
			for (SwitchItemEntity topicItem : mVideoTopicEntity.getFunctions()) {
				SwitchItemEntity item = new SwitchItemEntity();
				item.setCode(topicItem.getCode());
				item.setSwitch(topicItem.getSwitch());
				functions.add(item);
			}
			
			// With no valid position in the topic's video list, the copied topic switches are
			// shown unmasked.
			if(mCurPosition < 0 || mCurPosition >= mVideoTopicEntity.getVideos().size())
			{
				
			} else {
				// isOpen is false in young mode. Each per-video flag is ANDed with 0 there, so
				// comment, share, like and download all end up off.
				boolean isOpen = !YoungModeHelper.isOpenYoungMode();
				
				//获取当前视频的禁用状态
				int playingCommnetIndex = isOpen?1:0;
				int playingShareIndex = isOpen?1:0;
				int playingLikeIndex = isOpen?1:0;
				int playingDownloadIndex = isOpen?1:0;
				List<SwitchItemEntity> functionsPlaying = mVideoTopicEntity.getVideos().get(mCurPosition).getFunctions();
				Iterator<SwitchItemEntity> itor = functionsPlaying.iterator();
				while(itor.hasNext()) {
					SwitchItemEntity item = itor.next();
					if("comment".equals(item.getCode())) {
						// Example with young mode off: topic share=1, video share=0 gives
						// playingShareIndex = 0 & 1 = 0, and the copied share item becomes 1 & 0 =
						// 0.
						playingCommnetIndex = item.getSwitch() & (isOpen?1:0);
					} else if("share".equals(item.getCode())) {
						playingShareIndex = item.getSwitch() & (isOpen?1:0);
					}
					else if("like".equals(item.getCode())) {
						playingLikeIndex = item.getSwitch() & (isOpen?1:0);
					}
					else if("download".equals(item.getCode())) {
						playingDownloadIndex = item.getSwitch() & (isOpen?1:0);
					}
				}
				
				// 根据当前获取的禁用状态，设置成列表的禁用状态
				Iterator<SwitchItemEntity> iteratorFunctions = functions.iterator();
				while(iteratorFunctions.hasNext()) {
					SwitchItemEntity item = iteratorFunctions.next();
					if("comment".equals(item.getCode())) {
						item.setSwitch(item.getSwitch() & playingCommnetIndex);
					} else if("share".equals(item.getCode())) {
						item.setSwitch(item.getSwitch() & playingShareIndex);
					}
					else if("like".equals(item.getCode())) {
						item.setSwitch(item.getSwitch() & playingLikeIndex);
					}
					else if("download".equals(item.getCode())) {
						item.setSwitch(item.getSwitch() & playingDownloadIndex);
					}
				}
				
			}
			

			// Download stays disabled in the more panel; downloading is reached through the
			// download panel type instead.
			mInnerShowMore.setmFunctions(functions);
			mInnerShowMore.addViewToParend(view);
			mInnerShowMore.enableDownloadBtn(false);
		}

	}

	/**
	 * At -1 a non-empty list counts as having a next entry, so the first call moves to index 0.
	 * For a list of 3, this is true at positions 0 and 1 and false at 2.
	 */
	@Override
	public boolean hasNext() {
		FSLogcat.i(TAG, "hasNext");
		if (mCurPosition == -1 && size() > 0) {
			return true;
		}
		return mCurPosition >= 0 && mCurPosition < size() - 1;
	}

	@Override
	public void playNext(boolean isManual) {
		FSLogcat.i(TAG, "playNext");
		// Locked on this object, like getNextTitleStr, which reads the mCurPosition this advances.
		synchronized (this) {
			// play can call playNext again when it lands on an ad. The re-entrant lock lets
			// consecutive ads be skipped one by one until a non-ad entry plays or hasNext turns
			// false.
			if (hasNext()) {
				mCurPosition++;

				//取得评论相关的ID
				if(mPlayCommentHandler!=null){
					// The comment message is posted before play checks for ads, so an ad entry's
					// id is posted too.
					Message commentMessage = mPlayCommentHandler.obtainMessage(2);
					commentMessage.obj = mRelatedVideos.get(mCurPosition).getId();  
					mPlayCommentHandler.sendMessage(commentMessage);
				}

				play(!isManual);
				
				// Any inline share popup is closed once the next video has started, because it
				// belonged to the previous entry.
				if(mInnerSharePopupWindow!=null){
					if(mInnerSharePopupWindow.isShowing()){
						mInnerSharePopupWindow.dismiss();
					}
				}
			}
		}

	}
	
	

	@Override
	public void share() {
		
	}
	@Override
	public void displaySmallScrnMode() {
		mActivity.setPortraitMode();

	}

	@Override
	public void displayFullScrnMode() {
		mActivity.setLandscapeMode(false);
	}

	/**
	 * Uses the list entry when the list is non-empty and a position is set, otherwise the entry
	 * entity. An older-style favorite is deleted and re-added as a VMIS favorite before answering,
	 * so this query also changes stored data.
	 */
	@Override
	public boolean hasCollected() {
		if(mRelatedVideos!=null&&mRelatedVideos.size()>0){
			if(mCurPosition > -1)
			{
				FSBaseEntity.Video video = mRelatedVideos.get(mCurPosition);
				if (FSLocal.getInstance().hasVideoFavorite(video.getId())) {
					FSLocal.getInstance().delVideoFavorite(video.getId());
					FSDbVMISFavoriteEntity entity = new FSDbVMISFavoriteEntity();
					entity.setVideo_id(video.getId());
					FSLocal.getInstance().addVMISFavorite(entity);
				}
				return FSLocal.getInstance().hasVMISFavorite(video.getId(), false);
			}
		}
		if (mEnterEntity != null) {
			if (FSLocal.getInstance().hasVideoFavorite(mEnterEntity.getId())) {
				FSLocal.getInstance().delVideoFavorite(mEnterEntity.getId());
				FSDbVMISFavoriteEntity entity = new FSDbVMISFavoriteEntity();
				entity.setVideo_id(mEnterEntity.getId());
				FSLocal.getInstance().addVMISFavorite(entity);
			}
			return FSLocal.getInstance()
					.hasVMISFavorite(mEnterEntity.getId(), false);
		}
		
		return false;
	}

	@Override
	public boolean hasSwitchOn() {
		return false;
	}

	/**
	 * Applies the same rules as hasCollected to likes: an older praise record is turned into a
	 * VMIS like before the VMIS like table is read.
	 */
	@Override
	public boolean hasPraise() {
		if(mRelatedVideos!=null&&mRelatedVideos.size()>0&&mCurPosition > -1){
			if (FSLocal
					.getInstance()
					.hasPraise(FSDbType.MediaType.VIDEO.getName(),
							mRelatedVideos.get(mCurPosition).getId())) {
				FSLocal.getInstance().delPraise(
						FSDbType.MediaType.VIDEO.getName(),
						mRelatedVideos.get(mCurPosition).getId());
				FSLocal.getInstance().addVMISLike(mRelatedVideos.get(mCurPosition).getId(), false);
			}
			return FSLocal.getInstance().hasVMISLike(mRelatedVideos.get(mCurPosition).getId(), false);
		}
		if (mEnterEntity != null) {
			if (FSLocal
					.getInstance()
					.hasPraise(FSDbType.MediaType.VIDEO.getName(),
							mEnterEntity.getId())) {
				FSLocal.getInstance().delPraise(
						FSDbType.MediaType.VIDEO.getName(),
						mEnterEntity.getId());
				FSLocal.getInstance().addVMISLike(mEnterEntity.getId(), false);
			}
			return FSLocal.getInstance()
					.hasVMISLike(mEnterEntity.getId(), false);
		}
		return false;


	}

	/**
	 * The collection and praise handlers only log the outcome; no state changes here depend on the
	 * server reply.
	 */
	private FSHandler mCollectionHandler = new FSHandler() {
		@Override
		public void onSuccess(SResp entity) {
			FSLogcat.d(TAG, "mCollectionHandler success");
		}

		@Override
		public void onFailed(EResp entity) {
			FSLogcat.d(TAG, "mCollectionHandler failed");
		}
	};

	private FSHandler mPraiseHandler = new FSHandler() {
		@Override
		public void onSuccess(SResp entity) {
			FSLogcat.d(TAG, "mPraiseHandler success");
		}

		@Override
		public void onFailed(EResp entity) {
			FSLogcat.d(TAG, "mPraiseHandler failed");
		}
	};

	@Override
	public void addCollection() {
		String id = "";
		// At position -1 the id stays empty when there is no entry entity; otherwise the current
		// list entry supplies it.
		if (mCurPosition == -1) {
			if (mEnterEntity != null) {
				id = mEnterEntity.getId();
			}
		} else {
			id = mRelatedVideos.get(mCurPosition).getId();
		}
		// The toggle direction comes from hasCollected, which picks its own video by the same
		// position rule.
		if (hasCollected()) {
			FSLocal.getInstance().delVMISFavorite(id, false);
			Toast.makeText(mActivity, R.string.scroll_play_cancle_favorate,
					Toast.LENGTH_SHORT).show();
		} else {
			FSDbVMISFavoriteEntity entity = new FSDbVMISFavoriteEntity();
			entity.setVideo_id(id);
			FSLocal.getInstance().addVMISFavorite(entity);
			Toast.makeText(mActivity, R.string.scroll_play_add_favorate,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void praise() {
		// Does nothing unless the entry entity has a non-empty id, even when a list entry is
		// current; the list entry's id then overrides it.
		if (mEnterEntity != null && !StringUtils.isEmpty(mEnterEntity.getId())) {
			String id = mEnterEntity.getId();
			String name = mEnterEntity.getName();
			if (mRelatedVideos != null && mCurPosition > -1
					&& mRelatedVideos.get(mCurPosition) != null) {
				id = mRelatedVideos.get(mCurPosition).getId();
				name = mRelatedVideos.get(mCurPosition).getName();
			}
			if (hasPraise()) {
				FSLocal.getInstance().delVMISLike(id, false);
                Toast.makeText(mActivity, com.obrilor.playview.R.string.scroll_play_cancel_like, Toast.LENGTH_SHORT).show();
            } else {
				FSLocal.getInstance().addVMISLike(id, false);
                Toast.makeText(mActivity, com.obrilor.playview.R.string.scroll_play_add_like, Toast.LENGTH_SHORT).show();
                // Only adding a like is sent to the server; removing one is purely local.
                FSMediaPlayUtils.sendPraise(FSDasReq.PU_LIKE_VIDEO, id, mPraiseHandler);
            }
		}

	}

	@Override
	public void lockScreen(boolean lock) {
		// Passes the lock flag as the landscape mode argument, whereas displayFullScrnMode always
		// passes false.
		mActivity.setLandscapeMode(lock);
		
	}

	@Override
	public void finishActivity() {
		mActivity.closeActivity();
	}

	@Override
	public String getNextTitleStr() {
		String name = "";
		synchronized (this) {
			try {
				// Example: position 0 with the list [A, ad, C] skips index 1 and returns C's name.
				// The result is "" when no later non-ad entry exists.
				if (hasNext()) {
					// Ad entries are skipped by scanning ahead without moving mCurPosition. Any
					// exception logs and returns the title found so far.
					for (int i = mCurPosition + 1; i < size(); i++) {
						FSBaseEntity.Video video = mRelatedVideos.get(i);
						if (video.getAd() == null) {
							name = video.getName();
							break;
						}
					}
				}
			} catch (Exception e) {
				FSLogcat.e(TAG, "getNextTitleStr()", e);
			}
		}
		return name;
	}

	/**
	 * A null list counts as empty, so hasNext and play treat it like a list of 0.
	 */
	private int size() {
		if (mRelatedVideos != null) {
			return mRelatedVideos.size();
		}
		return 0;
	}

	public List<FSBaseEntity.Video> getRelatedVideos() {
		return mRelatedVideos;
	}

	public void setRelatedVideos(List<FSBaseEntity.Video> relatedVideos) {
		mRelatedVideos = relatedVideos;
	}

	public int getmCurPosition() {
		return mCurPosition;
	}

	public void setmCurPosition(int mCurPosition) {
		this.mCurPosition = mCurPosition;
	}

	public FSVideoRelateEntity getmVideoRelateEntity() {
		return mVideoRelateEntity;
	}

	public void setmVideoRelateEntity(FSVideoRelateEntity mVideoRelateEntity) {
		this.mVideoRelateEntity = mVideoRelateEntity;
	}

	@Override
	public void setCanDownload(boolean enable){
	}
	
	
	public void play(boolean manual) {
		// An out-of-range position or a null entry returns without playing or reporting.
		if (mCurPosition >= 0 && mCurPosition < size()) {
			try {
				FSBaseEntity.Video video = mRelatedVideos.get(mCurPosition);
				if (video == null) {
					return;
				}

				Object ad = video.getAd();
				if (ad != null) {
					// Ad entries are not played. playNext advances past them and passes the
					// negated flag back, so the manual/auto meaning is preserved across the skip.
					playNext(!manual);
					return;
				}
				// Needs a non-null entry entity for the cCode. A failure here only reaches the
				// log, and nothing plays.
				VideoParam param = PlayUtil.videoToVideoParam(video,0, mEnterEntity.getcCode());
				param.setTid(mTopicID);
				play(manual, param);
			} catch (Exception e) {
				FSLogcat.e(TAG, e.getMessage());
			}
		}
	}

	/**
	 * Sets the position without checking it; play(manual) ignores values outside the list.
	 */
	public void play(boolean manual, int position) {
		mCurPosition = position;
		play(manual);
	}
	
	/**
	 * The position is stored as given and is not checked against the list here.
	 */
	public void play(boolean manual, int position,VideoParam vp) {
		mCurPosition = position;
		play(manual, vp);
	}
	
	public void play(boolean manual, VideoParam vp) {
		if (vp == null) {
			return;
		}
		// A manual play cancels a timer set to stop after the current video; other timer types
		// stay as they are.
		if (manual && mTimerType == TimerType.THIS_PLAYING) {// 如果是手动点击的播放，判断是否需要取消当前集定时
			mTimerType = TimerType.TIMER_CLOSE;
		}
		vp.isAuto = !manual;
		vp.setCp_id("");
		vp.source = "poseidon";
		// If the player throws, the exception is logged and the report and played message below
		// are still sent.
		try {
			mPlayer.playVideo(vp);
		} catch (Exception e) {
			e.printStackTrace();
			FSLogcat.e(TAG, e.getMessage());
		}
		// Position 0 reports with the source given by setmSource, which may still be null.
		if(mCurPosition == 0) {
			PlayUtil.reportVideo(vp, manual, mSource);
		}else {
			PlayUtil.reportVideo(vp, manual, "A3");
		}
		
		if (null != mPlayedHandler) {
			Message msg = mPlayedHandler.obtainMessage(2);
			msg.arg1 = mCurPosition;
			mPlayedHandler.sendMessage(msg);
		}
	}

	public IPlayer getmPlayer() {
		return mPlayer;
	}

	public void setmPlayer(IPlayer mPlayer) {
		this.mPlayer = mPlayer;
	}

	public void setmPlayedHandler(Handler mPlayedHandler) {
		this.mPlayedHandler = mPlayedHandler;
	}

	public void setmPlayCommentHandler(Handler playCommentHandler) {
		mPlayCommentHandler = playCommentHandler;
	}

	/**
	 * The entry media: used when no list position is set, and required by play(manual) for its
	 * cCode.
	 */
	private FSEnterMediaEntity mEnterEntity;
	public FSEnterMediaEntity getmPlayEntity() {
		return mEnterEntity;
	}

	public void setmPlayEntity(FSEnterMediaEntity mPlayEntity) {
		this.mEnterEntity = mPlayEntity;
	}
	
	public TopicPlayerInnerRalate getmInnerInterralate() {
		return mInnerInterralate;
	}

	public void setmVideoTopicEntity(FSVideoTopicEntity videoTopicEntity) {
		this.mVideoTopicEntity = videoTopicEntity;
	}

	
	//===================================================
	public boolean  isVideosNull()
	{
		return mRelatedVideos == null || mRelatedVideos.size() <= 0;
	}
	
	/**
	 * Returns null for an empty list or an index outside 0..size-1, so callers must check the
	 * result.
	 */
	public FSBaseEntity.Video  getVideoByPosition(int position)
	{
		if(isVideosNull())
		{
			return null;
		}
		FSBaseEntity.Video video  = null;
		if(position >= 0 && position < mRelatedVideos.size())
		{
			video = mRelatedVideos.get(position);
		}
		return video;
	}
	
	/**
	 * The related list is kept, so after clear, hasNext is true again for a non-empty list and the
	 * next playNext restarts at index 0.
	 */
	public void clear() {
		mCurPosition = -1;
		mEnterEntity = null;
	}

	/**
	 * With the handlers dropped, later plays no longer post played or comment messages.
	 */
	public void destroy() {
		clear();
		mPlayCommentHandler = null;
		mPlayedHandler = null;
	}
	
	public void setIsTopicVideo (Boolean isTopicVideo){
		isTopicVideoBoolean = isTopicVideo;
	}
	
	public Boolean getIsTopicVideo(){
		return isTopicVideoBoolean;
		
	}
	
	/**
	 * 隐藏分享弹窗
	 */
	public void hidePopupWindow(){
		if(mInnerSharePopupWindow != null && mInnerSharePopupWindow.isShowing()){
			mInnerSharePopupWindow.dismiss();
		}
	}

	@Override
	public void onSwitchChange(boolean open) {
		
	}
	
	/**
	 * Stores the definition chosen in the download window on the activity, where the next download
	 * window reads its preselected definition.
	 */
	protected DownloadWindowModule.DownloadCurrentDefinition mDownloadCurDefinitionSetter = new DownloadWindowModule.DownloadCurrentDefinition()
	{

		@Override
		public void setCurDefinition(FSMediaEpisodeEntity.Definition definition) {
			mActivity.setmCurDefinition(definition);
		}
		
	};
	/**
	 * Requires setmPlayer to have been called; unlike recoverFlowFreePlay, there is no null check.
	 */
	public void setRecordation(String recordation) {
		mPlayer.setPlayerRecordation(recordation);
		
	}

	
	public void setmTopicID(String tid){
		this.mTopicID = 	tid;
	}

	/**
	 * Null until setTimerType is called, so a manual play leaves it null.
	 */
	private TimerType mTimerType;
	

	@Override
	public void setTimerType(TimerType timerType) {
		mTimerType = timerType;
	}
	
	@Override
	public TimerType getTimerType() {
		return mTimerType;
	}
	
	/**
	 * 1000*60*30 = 1,800,000 ms, i.e. 30 minutes. Nothing in this class changes it.
	 */
	private long mPlayTime = 1000*60*30;
	@Override
	public long getPlayTime() {
		return mPlayTime;
	}

	/**
	 * 恢复免流量收视
	 */
	public void recoverFlowFreePlay(){
		// Does nothing before setmPlayer is called.
		if(mPlayer != null){
			mPlayer.recoverFlowFreePlay();
		}
	}
}
