/*
 * Drives playback inside the media play screen: it keeps a cursor made of a play type and a
 * position, and turns that cursor into a VideoParam for the player, a launch of another screen, or
 * nothing. The player calls back through IPlayCallback for next-item navigation, favourites,
 * likes, screen mode, inner panels and the sleep timer. The activity must set the player, entry
 * entity, episode list and first relate group before play or hasNext give useful results. The
 * episode list comes first and the relate contents follow after the last episode. Each successful
 * play notifies the two optional handlers so the lists in the activity can follow the cursor.
 */
package com.obrilor.video.playcontrol;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obrilor.common.config.FSConfig;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.FSMediaEntity;
import com.obrilor.common.entity.FSMediaEpisodeEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.report.FSDataReporter;
import com.obrilor.common.util.AppContext;
import com.obrilor.db.db.FSDbHistoryEntity;
import com.obrilor.db.db.FSDbType;
import com.obrilor.db.db.entity.FSDbVMISFavoriteEntity;
import com.obrilor.db.db.entity.FSDbVMISHistroyEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.playview.R;
import com.obrilor.playview.control.SharePopupWindow;
import com.obrilor.share.FSShareDimens;
import com.obrilor.share.ui.FSShareView;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.activity.MediaTopicActivity;
import com.obrilor.video.activity.TopicPlayActivity;
import com.obrilor.video.fragment.CommonFragment;
import com.obrilor.video.listener.ShareReporter;
import com.obrilor.video.play.FSPlayerView;
import com.obrilor.video.play.IPlayCallback;
import com.obrilor.video.play.IPlayer;
import com.obrilor.video.play.VideoParam;
import com.obrilor.video.playerinner.PlayerInnerEpisode;
import com.obrilor.video.playerinner.PlayerInnerInterralate;
import com.obrilor.video.playerinner.PlayerInnerShowMore;
import com.obrilor.video.utils.FSMediaPlayUtils;
import com.obrilor.video.utils.FSMediaScreen;
import com.obrilor.video.utils.StringUtils;
import com.obrilor.video.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MediaPlayCallback implements IPlayCallback {

	private static final String TAG = "MediaPlayCallback";
	/**
	 * Sleep-timer state, read back by the player through getTimerType; starts as TIMER_CLOSE.
	 */
	private IPlayCallback.TimerType mTimerType;

	public void setmDefinitions(List<FSMediaEpisodeEntity.Definition> definitions) {
		mDefinitions = definitions;
	}

	public void setEpisodeTemplate(String template) {
		mTemplate = template;
	}

	/**
	 * Says which list mCurPosition indexes: MEDIA and AGGREGATE index the episode list,
	 * FIRST_RELATE indexes the first relate group's contents, and OTHER indexes nothing, so size()
	 * is 0 and play(boolean) does nothing.
	 */
	public enum PlayType {
		MEDIA, AGGREGATE, FIRST_RELATE, OTHER
	};

	private PlayType mCurPlayType = PlayType.MEDIA;

	private MediaPlayActivity mActivity;
	private IPlayer mPlayer;
	private FSMediaEntity mMediaEntity;
	private FSEnterMediaEntity mEnterEntity;
	private FSMediaEpisodeEntity mFSMediaEpisodeEntity;
	private Handler mEpisodeHandler;
	private Handler mPlayedHandler;
	/**
	 * Index into the list picked by mCurPlayType; -1 means nothing is selected, which every
	 * navigation, favourite and like method treats as "no current item".
	 */
	private int mCurPosition = -1;
	private PlayerInnerEpisode mInnerEpisode;
	private PlayerInnerInterralate mInnerInterralate;
	private PlayerInnerShowMore mInnerShowMore;
	private FSBaseEntity.Relate mFirstRelate;
	/**
	 * Cleared after the first media play, so only that play is reported with the entry's own
	 * source and later ones with "A1".
	 */
	private boolean mIsFirstPlaying = true;
	private FSDbType.MediaType mMediaType = FSDbType.MediaType.MEDIA;
	private SharePopupWindow mInnerSharePopupWindow;
	private String mCurVideoId;
	private String mCurVideoName;
	private boolean mCanDownload = false;
	private MediaDownloadWindowModule mDownloadWindowModule;
	private List<FSMediaEpisodeEntity.Definition> mDefinitions;
	private String mTemplate;

	/**
	 * When the activity is not a MediaPlayActivity, mActivity stays null and the three inner
	 * panels are built with a null activity.
	 */
	public MediaPlayCallback(Activity activity) {
		if (activity instanceof MediaPlayActivity) {
			mActivity = (MediaPlayActivity) activity;
		}
		mInnerEpisode = new PlayerInnerEpisode(mActivity, this);
		mInnerInterralate = new PlayerInnerInterralate(mActivity, this);
		mInnerShowMore = new PlayerInnerShowMore(mActivity, this);
		mTimerType = IPlayCallback.TimerType.TIMER_CLOSE;
	}

	@Override
	public void setParentView(ViewGroup parentView, IPlayCallback.ParentType type) {
		if (type == IPlayCallback.ParentType.TYPE_EPISODE) {
			mInnerEpisode.addViewToParend(parentView);
		} else if (type == IPlayCallback.ParentType.TYPE_RELATION) {
			mInnerInterralate.addViewToParend(parentView);
		} else if (type == IPlayCallback.ParentType.TYPE_DOWNLOAD) {
			// The download panel takes the player view's current height, so it needs the player to
			// be set and laid out.
			FSPlayerView playerView = (FSPlayerView) getmPlayer();
			int height = playerView.getHeight();
			// Without a downloader no panel is built and the parent view is left untouched.
			if (mActivity.getmDownloader() == null) {
				return;
			}
			mDownloadWindowModule = new MediaDownloadWindowModule(mActivity,
					FSShareDimens.mInnerWidth, height, this,
					mActivity.getmDownloader());
			mDownloadWindowModule.setmIsInner(true);
			mDownloadWindowModule.setmTemplate(mTemplate);
			mDownloadWindowModule.setmCurDefinition(mActivity
					.getmCurDefinition());
			mDownloadWindowModule.setmDefinitions(mDefinitions);
			mDownloadWindowModule
					.setmDownloadCurrentDefinition(mDownloadCurDefinitionSetter);
			mDownloadWindowModule.show((FSPlayerView) getmPlayer(),
					Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
			mDownloadWindowModule.hideRootLayout();
			mDownloadWindowModule.setBackgroundColor(0x99000000);
			// The download panel is shown as a popup anchored to the player, so the parent
			// container is emptied and then hidden.
			if(parentView != null){
				parentView.removeAllViews();
			}
			mPlayer.setParentViewVisible(
					IPlayCallback.ParentType.TYPE_DOWNLOAD, false);
		} else if (type == IPlayCallback.ParentType.TYPE_SHARE) {
			mInnerSharePopupWindow = new SharePopupWindow(mActivity,
					mMediaEntity, FSShareDimens.mInnerWidth,
					FSMediaScreen.mFullScreenHeight,FSShareView.ShareViewPlaceType.PLAYER_INNER);
			mInnerSharePopupWindow.setShareClickCallback(new ShareReporter());
			mInnerSharePopupWindow.showAtLocation((FSPlayerView) mPlayer,
					Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
			// The share popup covers the player, so the show-more parent view is hidden when it
			// opens.
			mPlayer.setParentViewVisible(IPlayCallback.ParentType.TYPE_SHOWMORE,
					false);
		} else if (type == IPlayCallback.ParentType.TYPE_SHOWMORE) {
			if(mMediaEntity != null){
				mInnerShowMore.setmFunctions(mMediaEntity.getFunctions());
			}
			mInnerShowMore.addViewToParend(parentView);
			mInnerShowMore.enableDownloadBtn(mCanDownload);
			mInnerShowMore.setJumpShow();
		}
	}

	@Override
	public void setCanDownload(boolean canDownload) {
		mCanDownload = canDownload;
	}

	@Override
	public void onSwitchChange(boolean isOpen) {
		FSPreference
				.getInstance()
				.putBoolean(FSPreference.PrefID.PREF_PLAY_JUMP_START_END, isOpen);
	}

	@Override
	public boolean hasSwitchOn() {
		return FSPreference.getInstance().getBoolean(
				FSPreference.PrefID.PREF_PLAY_JUMP_START_END);
	}

	public MediaDownloadWindowModule getmDownloadWindowModule() {
		return mDownloadWindowModule;
	}

	/**
	 * Example: MEDIA with 5 episodes, position 3 gives true; at position 4 it is true only if the
	 * relate group has contents. In FIRST_RELATE there is no further list, so the last relate item
	 * gives false. Position -1 gives true in MEDIA only through a non-empty relate group.
	 */
	@Override
	public boolean hasNext() {
		FSLogcat.i(TAG, "hasNext()");
		if (mCurPlayType == PlayType.MEDIA) {
			if (mCurPosition >= 0 && mCurPosition < mediaSize() - 1) {
				return true;
			} else {
				if (relateSize() > 0) {
					return true;
				}
				return false;
			}
		} else if (mCurPlayType == PlayType.FIRST_RELATE) {
			if (mCurPosition >= 0 && mCurPosition < relateSize() - 1) {
				return true;
			}
			return false;
		}
		return false;
	}

	@Override
	public void playNext(boolean isAuto) {
		FSLogcat.i(TAG, "playNext");
		if (hasNext()) {
			if (mCurPlayType == PlayType.MEDIA) {
				if (mCurPosition < mediaSize() - 1) {
					mCurPosition++;
				} else {
					if (mCurPosition == mediaSize() - 1) {
						if (relateSize() > 0) {
							mCurPlayType = PlayType.FIRST_RELATE;
							mCurPosition = 0;
						} else {
							mCurPosition = -1;
						}
					}
				}
			} else if (mCurPlayType == PlayType.FIRST_RELATE) {
				if (mCurPosition < relateSize() - 1) {
					mCurPosition++;
				} else {
					if (mCurPosition == relateSize() - 1) {
						mCurPosition = -1;
					}
				}
			}
			play(!isAuto);
			// A share popup opened for the previous item is closed once the next item starts.
			if (mInnerSharePopupWindow != null
					&& mInnerSharePopupWindow.isShowing()) {
				mInnerSharePopupWindow.dismiss();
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
	 * In MEDIA or AGGREGATE a regular episode toggles the favourite of the whole media under the
	 * entry id, and a preview episode toggles a per-video favourite under the episode id. With no
	 * selection or an empty list nothing happens. Any other type toggles the current video id.
	 */
	@Override
	public void addCollection() {
		if (mFSMediaEpisodeEntity == null) {
			return;
		}
		if (mCurPlayType == PlayType.MEDIA || mCurPlayType == PlayType.AGGREGATE) {
			if (mCurPosition != -1
					&& mFSMediaEpisodeEntity.getEpisodes().size() != 0) {// 连续剧
				FSMediaEpisodeEntity.Episode episode = mFSMediaEpisodeEntity.getEpisodes().get(
						mCurPosition);
				if (!episode.isPreview()) {
					handleMediaCollect();
				} else {
					handleVideoCollect(episode.getId());
				}
			} else {
				return;
			}
		} else {
			handleVideoCollect(mCurVideoId);
		}

	}

	private void handleMediaCollect() {
		// Toggles the favourite: an existing record is removed, otherwise one is added with VIP
		// and fee flags stored as 1 or 0 and a flag marking non-MEDIA types.
		if (FSLocal.getInstance().hasMediaFavorite(mEnterEntity.getId())) {
			FSLocal.getInstance().delMediaFavorite(mEnterEntity.getId());
			Toast.makeText(AppContext.getContext(),
					com.obrilor.video.mobile_lenovo.R.string.scroll_play_cancle_favorate, Toast.LENGTH_SHORT)
					.show();
		} else {
			boolean isVip = false;
			boolean isFee = false;
			if (mMediaEntity != null) {
				isVip = mMediaEntity.isVip();
				isFee = mMediaEntity.isFee();
			}
			FSLocal.getInstance().addMediaFavorite(mEnterEntity.getId(),
					mEnterEntity.geteName(), isVip ? 1 : 0, isFee ? 1 : 0,
					mMediaType != FSDbType.MediaType.MEDIA ? true : false);
			Toast.makeText(AppContext.getContext(),
					com.obrilor.video.mobile_lenovo.R.string.scroll_play_add_favorate, Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void handleVideoCollect(String vid) {
		// hasCollected reads the current cursor, not the vid argument, so both must point at the
		// same item for the toggle to match.
		if (hasCollected()) {
			FSLocal.getInstance().delVMISFavorite(vid, false);
			Toast.makeText(AppContext.getContext(),
					com.obrilor.video.mobile_lenovo.R.string.scroll_play_cancle_favorate, Toast.LENGTH_SHORT)
					.show();
		} else {
			FSDbVMISFavoriteEntity entity = new FSDbVMISFavoriteEntity();
			entity.setVideo_id(vid);
			FSLocal.getInstance().addVMISFavorite(entity);
			Toast.makeText(AppContext.getContext(),
					com.obrilor.video.mobile_lenovo.R.string.scroll_play_add_favorate, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public boolean hasCollected() {
		if (mFSMediaEpisodeEntity == null) {
			return false;
		}
		if (mCurPlayType == PlayType.MEDIA || mCurPlayType == PlayType.AGGREGATE) {
			if (mFSMediaEpisodeEntity.getEpisodes() == null) {
				return FSLocal.getInstance()
						.hasMediaFavorite(mEnterEntity.getId());
			} else if (mFSMediaEpisodeEntity.getEpisodes().size() == 0
					&& mEnterEntity != null) {
				return FSLocal.getInstance()
						.hasMediaFavorite(mEnterEntity.getId());
			} else if (mCurPosition == -1
					|| mCurPosition >= mFSMediaEpisodeEntity.getEpisodes()
							.size()) {
				return false;
			} else {
				FSMediaEpisodeEntity.Episode episode = mFSMediaEpisodeEntity.getEpisodes().get(
						mCurPosition);
				if (!episode.isPreview()) {
					return FSLocal.getInstance().hasMediaFavorite(
							mEnterEntity.getId());
				}
				if (FSLocal.getInstance().hasVideoFavorite(episode.getId())) {//添加到VMIS
					FSLocal.getInstance().delVideoFavorite(episode.getId());
					FSDbVMISFavoriteEntity entity = new FSDbVMISFavoriteEntity();
					entity.setVideo_id(episode.getId());
					FSLocal.getInstance().addVMISFavorite(entity);
				}
				return FSLocal.getInstance().hasVMISFavorite(episode.getId(),false);
			}
		} else {
			if (FSLocal.getInstance().hasVideoFavorite(mCurVideoId)) {//添加到VMIS
				FSLocal.getInstance().delVideoFavorite(mCurVideoId);
				FSDbVMISFavoriteEntity entity = new FSDbVMISFavoriteEntity();
				entity.setVideo_id(mCurVideoId);
				FSLocal.getInstance().addVMISFavorite(entity);
			}
			return FSLocal.getInstance()
					.hasVMISFavorite(mCurVideoId, false);
		}
	}

	@Override
	public boolean hasPraise() {
		if (mCurPlayType == PlayType.MEDIA) {
			if (mFSMediaEpisodeEntity.getEpisodes().size() == 0
					&& mEnterEntity != null) {
				return FSLocal.getInstance().hasPraise(
						FSDbType.MediaType.MEDIA.getName(),
						mEnterEntity.getId());
			} else if (mCurPosition == -1) {
				return false;
			} else {
				FSMediaEpisodeEntity.Episode episode = mFSMediaEpisodeEntity.getEpisodes().get(
						mCurPosition);
				if (!episode.isPreview()) {
					return FSLocal.getInstance().hasPraise(
							FSDbType.MediaType.MEDIA.getName(),
							mEnterEntity.getId());
				}
				if(FSLocal.getInstance().hasPraise(FSDbType.MediaType.VIDEO.getName(),
						episode.getId())){//添加到VMIS
					FSLocal.getInstance().delPraise(FSDbType.MediaType.VIDEO.getName(), episode.getId());
	    			 
	    			FSLocal.getInstance().addVMISLike(episode.getId(),false);
	    		 }
				return FSLocal.getInstance().hasVMISLike(episode.getId() ,false);
			}
		} else {
			if(FSLocal.getInstance().hasPraise(FSDbType.MediaType.VIDEO.getName(),
					mCurVideoId)){//添加到VMIS
				FSLocal.getInstance().delPraise(FSDbType.MediaType.VIDEO.getName(), mCurVideoId);
    			    			
    			FSLocal.getInstance().addVMISLike(mCurVideoId,false);
    		}
			return FSLocal.getInstance().hasVMISLike(mCurVideoId,false);
		}
	}

	@Override
	public void praise() {
		if (mEnterEntity == null
				|| StringUtils.isEmpty(mEnterEntity.getId())) {
			return;
		}
		String id = "";
		FSDasReq req = FSDasReq.PU_LIKE_MEDIA;
		CommonFragment.EntityEvent entityEvent = new CommonFragment.EntityEvent();
		if (mCurPlayType == PlayType.MEDIA) {
			if (mCurPosition == -1	|| mFSMediaEpisodeEntity.getEpisodes().size() == 0) {
				return;
			}
			FSMediaEpisodeEntity.Episode episode = mFSMediaEpisodeEntity.getEpisodes().get(
					mCurPosition);
			if (!episode.isPreview()) {
				id = mEnterEntity.getId();
				VMISVideoInfo info = new VMISVideoInfo();
				info.setVideo_id(mEnterEntity.getId());
			    info.setSource("poseidon");
			    entityEvent.entity = info;
				if (hasPraise()) {
					FSLocal.getInstance().delPraise(
							FSDbType.MediaType.MEDIA.getName(), id);
					Toast.makeText(AppContext.getContext(),
							R.string.scroll_play_cancel_like,
							Toast.LENGTH_SHORT).show();
				    entityEvent.type = 3;
				} else {
					FSLocal.getInstance().addPraise(
							FSDbType.MediaType.MEDIA.getName(), id, mEnterEntity.getName());
					Toast.makeText(AppContext.getContext(),
							R.string.scroll_play_add_like, Toast.LENGTH_SHORT)
							.show();
					entityEvent.type = 2;
				}
				EventBus.getDefault().post(entityEvent);
			} else {
				id = episode.getId();
				req = FSDasReq.PU_LIKE_VIDEO;
				if (hasPraise()) {
					FSLocal.getInstance().delVMISLike(id,false);
					Toast.makeText(AppContext.getContext(),
							R.string.scroll_play_cancel_like,
							Toast.LENGTH_SHORT).show();
				} else {
					FSLocal.getInstance().addVMISLike(id,false);
					Toast.makeText(AppContext.getContext(),
							R.string.scroll_play_add_like, Toast.LENGTH_SHORT)
							.show();
				}
			}
		} else {
			id = mCurVideoId;
			req = FSDasReq.PU_LIKE_VIDEO;
			if (hasPraise()) {
				FSLocal.getInstance().delVMISLike(id,false);
				Toast.makeText(AppContext.getContext(),
						R.string.scroll_play_cancel_like, Toast.LENGTH_SHORT)
						.show();
			} else {
				FSLocal.getInstance().addVMISLike(id,false);
				Toast.makeText(AppContext.getContext(),
						R.string.scroll_play_add_like, Toast.LENGTH_SHORT)
						.show();
			}
		}
		FSMediaPlayUtils.sendPraise(req, id, mPraiseHandler);
	}

	@Override
	public void lockScreen(boolean sign) {
		mActivity.setLandscapeMode(sign);
	}

	@Override
	public void finishActivity() {
		mActivity.closeActivity();
	}

	@Override
	public String getNextTitleStr() {
		String str = "";
		try {
			if (hasNext()) {
				if (mCurPlayType == PlayType.MEDIA) {
					if (mCurPosition >= 0 && mCurPosition < mediaSize() - 1) {
						FSMediaEpisodeEntity.Episode episode = mFSMediaEpisodeEntity.getEpisodes()
								.get(mCurPosition + 1);
						if (!episode.isPreview()) {
							str = mFSMediaEpisodeEntity.getName() + " "
									+ episode.getName();
						} else {
							str = episode.getName();
						}
					} else {
						if (relateSize() > 0) {
							str = mFirstRelate.getContents().get(0).getName();
						}
					}
				} else if (mCurPlayType == PlayType.FIRST_RELATE) {
					if (mCurPosition >= 0 && mCurPosition < relateSize() - 1) {
						str = mFirstRelate.getContents()
								.get(mCurPosition + 1).getName();
					}
				}
			}
		} catch (Exception e) {
			FSLogcat.e(TAG, "getNextTitleStr", e);
		}
		return str;
	}

	/**
	 * Length of the list that mCurPosition indexes for the current play type; 0 for OTHER and when
	 * the list or its holder is null.
	 */
	private int size() {
		if (mCurPlayType == PlayType.MEDIA || mCurPlayType == PlayType.AGGREGATE) {
			return mediaSize();
		} else if (mCurPlayType == PlayType.FIRST_RELATE) {
			return relateSize();
		}
		return 0;
	}

	private int mediaSize() {
		if (mFSMediaEpisodeEntity == null
				|| mFSMediaEpisodeEntity.getEpisodes() == null) {
			return 0;
		}
		return mFSMediaEpisodeEntity.getEpisodes().size();
	}

	private int relateSize() {
		if (mFirstRelate == null || mFirstRelate.getContents() == null) {
			return 0;
		}
		return mFirstRelate.getContents().size();
	}

	/**
	 * Resolves the cursor into a playback and does nothing when the position is out of range. Any
	 * exception thrown while resolving or playing is logged, and the cursor keeps its value.
	 */
	public void play(boolean isAuto) {
		if (mCurPosition >= 0 && mCurPosition < size()) {
			try {
				if (mCurPlayType == PlayType.MEDIA
						|| mCurPlayType == PlayType.AGGREGATE) {
					FSMediaEpisodeEntity.Episode episode = mFSMediaEpisodeEntity.getEpisodes().get(
							mCurPosition);
					if (!episode.isPreview()) {// 连续剧
						// The entered episode starts at the entry's play time (a scanned link's tm)
						// unless its own history says otherwise.
						int position = TextUtils.equals(episode.getId(), mEnterEntity.geteId()) ? mEnterEntity.getPlayPos() : 0;
						// Saved media history overrides the start position only when it was
						// recorded for this same episode.
						FSDbHistoryEntity entity = FSLocal
								.getInstance().getMediaHistory(
										mEnterEntity.getId(), null);
						if (entity != null && episode.getId() != null && episode.getId().equals(entity.getEpisodeID())) {
							// The completion window is the configured default in seconds, times
							// 1000. Example: with a 10 s window, media time 2,700,000 ms and saved
							// position 2,695,000 ms, 5,000 ms remain, which is within 10,000, so
							// the episode restarts from 0.
							int ri = Integer
									.parseInt(FSConfig.ConfigID.LOCALIZE_HISTORY_COMPLETE_TIME_RANGE_SECONDS
											.getDefaultValue()) * 1000;
							if (entity.getMediaTime() - entity.getPlayPos() <= ri) {
								position = 0;
							} else {
								position = entity.getPlayPos();
							}
						}
						VideoParam param = PlayUtil.episodeToVideoParam(episode,
								mFSMediaEpisodeEntity.getName(),mFSMediaEpisodeEntity.getMedia(),position,
								mEnterEntity.getcCode());
						param.setIsVip("1".equals(episode.getIsvip()));
						param.setIsFee("1".equals(episode.getIsfee()));
						param.setStill(episode.getStill());
						param.setIs_watch_inspiread(episode.getIs_watch_inspiread());
						play(isAuto, param);
					} else {// 单部
						// A preview episode plays as a single video built from the episode's id,
						// name and number, starting from 0 unless VMIS history applies.
						FSBaseEntity.Video video = new FSBaseEntity.Video();
						video.setId(episode.getId());
						video.setName(episode.getName());
						video.setNum(episode.getNum());
						VideoParam param = PlayUtil.videoToVideoParam(video, 0,
								mEnterEntity.getcCode());
						FSDbVMISHistroyEntity videoHistoryEntity = FSLocal
								.getInstance().getVMISVideoHistory(video.getId(),
										false);
						if (videoHistoryEntity != null) {
							int ri = Integer
									.parseInt(FSConfig.ConfigID.LOCALIZE_HISTORY_COMPLETE_TIME_RANGE_SECONDS
											.getDefaultValue()) * 1000;
							// The history duration is stored as text and parsed, so a non-numeric
							// value throws and is caught below, so nothing plays.
							if (Integer.parseInt(videoHistoryEntity
									.getDuration())
									- videoHistoryEntity.getPlayTime() <= ri) {
								videoHistoryEntity.setPlayTime(0);
							}
							param.setHistoryPosition((int) videoHistoryEntity
									.getPlayTime());
						}
						play(isAuto, param);
					}
				} else if (mCurPlayType == PlayType.FIRST_RELATE) {
					FSBaseEntity.RelateInfo relate = mFirstRelate.getContents().get(
							mCurPosition);
					// Relate templates select the action: MPLAY starts a new media screen for the
					// relate id, VPLAY plays in this player, and MTOPIC opens the topic screen. An
					// unmatched template does nothing except the report below.
					if (FSMediaPlayUtils.RELATE_TEMPLATE.MPLAY.template.equals(
							relate.getTemplate())) {// 跳转到剧集播放
						FSEnterMediaEntity entity = new FSEnterMediaEntity();
						entity.setId(relate.getId());
						entity.setPlayPos(0);
						entity.seteId(null);
						entity.seteNum(null);
						entity.setSite(null);
						// Fee takes precedence over VIP: a relate marked both fee and VIP enters
						// as FEE.
						entity.setVipType(relate.getIsFee() == 1 ? FSEnterMediaEntity.VIP_TYPE.FEE
								: (relate.getIsvip() == 1 ? FSEnterMediaEntity.VIP_TYPE.VIP
										: FSEnterMediaEntity.VIP_TYPE.NONVIP));
						entity.setSource("A1");
						MediaPlayActivity
								.start(mActivity,entity);
					} else if (FSMediaPlayUtils.RELATE_TEMPLATE.VPLAY.template.equals(relate.getTemplate())) {
						play(isAuto, PlayUtil.relateInfoToVideoParam(relate, 0, mEnterEntity.getcCode()));
					}else if (FSMediaPlayUtils.RELATE_TEMPLATE.VPLAY.template.equals(
							relate.getTemplate())) {// 跳转到单部
						TopicPlayActivity
								.start(mActivity,
										relate.getId(),
										relate.getChannel(), relate.getChannel_id(),"A1");
					}else if (FSMediaPlayUtils.RELATE_TEMPLATE.MTOPIC.template
							.equals(relate.getTemplate())) {// 跳转到短视频专题
						MediaTopicActivity.start(mActivity,relate.getId(),relate.getChannel(),relate.getChannel_id(),relate.getStill());
					}
					// The relate play is reported only when this method's flag is false, which is
					// what playNext passes for an automatic advance.
					if (!isAuto) {
						FSDataReporter
								.getInstance()
								.reportRelatePlay(mEnterEntity.getId(),
										mEnterEntity.getcId(),
										relate.getId(),
										mFirstRelate.getId() + "_",
										relate.getStp());
					}
				}

			} catch (Exception e) {
				FSLogcat.e(TAG, e.getMessage());
			}
		}
	}

	/**
	 * Moves the cursor, then resolves and plays it.
	 */
	public void play(boolean isAuto, PlayType playType, int position) {
		mCurPlayType = playType;
		mCurPosition = position;
		play(isAuto);
	}

	/**
	 * Sets the cursor first, so callbacks and later navigation start from the given item even when
	 * ready-made params are passed.
	 */
	public void play(boolean isAuto, PlayType playType, int position,
			VideoParam params) {
		mCurPlayType = playType;
		mCurPosition = position;
		if (params != null) {
			play(isAuto, params);
		} else {
			play(isAuto);
		}
	}

	public void playLocal(String path) {
		try {
			mPlayer.playLocal(path);
		} catch (Exception e) {
			FSLogcat.e(TAG, e.getMessage());
		}
	}

	public String getmCurVideoId() {
		return mCurVideoId;
	}

	/**
	 * Hands params to the player and records the current video id and name. The flag is stored
	 * inverted in params.isAuto, and when it is true it also ends a THIS_PLAYING sleep timer. Null
	 * params return before any state changes. Download entries mark the params as downloaded.
	 */
	public void play(boolean isAuto, VideoParam params) {
		if (params == null) {
			return;
		}
		if(isAuto){
			if(mTimerType == IPlayCallback.TimerType.THIS_PLAYING){
				mTimerType = IPlayCallback.TimerType.TIMER_CLOSE;
			}
		}
		params.isAuto = !isAuto;
		if(mEnterEntity != null && mEnterEntity.isDownload()){
			params.setDownload(true);
		}
		try {
			// Media params take the entry's tid and play as media. The first media play reports
			// the entry's source and later plays report "A1". Each media play needs the entry
			// entity, or it throws and is logged.
			if (params.isMedia) {
				params.tid = mEnterEntity.getTid();
				params.source = "poseidon";
				mPlayer.playMedia(params);
				if (mIsFirstPlaying) {
					PlayUtil.reportMedia(params, isAuto, mEnterEntity.getSource());
					mIsFirstPlaying = false;
				} else {
					PlayUtil.reportMedia(params, isAuto, "A1");
				}
				if (mFSMediaEpisodeEntity != null
						&& mFSMediaEpisodeEntity.getEpisodes() != null) {
					// The license text comes from the episode at the cursor, only for positions
					// before the last episode; video playback passes null instead.
					if (mCurPosition >= 0
							&& mCurPosition < mFSMediaEpisodeEntity
									.getEpisodes().size() - 1) {
						FSMediaEpisodeEntity.Episode episode = mFSMediaEpisodeEntity.getEpisodes().get(mCurPosition);
						String licenseStr = episode.getLicense();
						setRecordation(licenseStr);
					}
				}

			} else {
				params.tid = "";
				params.source = "poseidon";
				params.setCp_id("");
				mPlayer.playVideo(params);
				PlayUtil.reportVideo(params , isAuto,"A1");
				setRecordation(null);
			}
			mCurVideoId = params.getSubjectVideoId();
			mCurVideoName = params.getSubjectVideoName();
		} catch (Exception e) {
			FSLogcat.e(TAG, e.getMessage());
		}
		// Runs even when the player threw: the episode handler gets what 1 for episode-list types
		// or 2 otherwise, with the subject video id as obj.
		if (mEpisodeHandler != null) {
			Message msg;
			if (mCurPlayType == PlayType.MEDIA
					|| mCurPlayType == PlayType.AGGREGATE) {
				msg = mEpisodeHandler.obtainMessage(1);
			} else {
				msg = mEpisodeHandler.obtainMessage(2);
			}
			msg.obj = params.subjectVideoId;
			mEpisodeHandler.sendMessage(msg);
		}

		if (mPlayedHandler != null) {
			Message msg = mPlayedHandler.obtainMessage();
			// Lets the activity's played handler follow the cursor position, which is -1 when
			// nothing is selected.
			msg.arg1 = mCurPosition;
			mPlayedHandler.sendMessage(msg);
		}

	}

	public PlayType getmCurPlayType() {
		return mCurPlayType;
	}

	public void setmCurPlayType(PlayType mCurPlayType) {
		this.mCurPlayType = mCurPlayType;
	}

	public int getmCurPosition() {
		return mCurPosition;
	}

	public void setmCurPosition(int mCurPosition) {
		this.mCurPosition = mCurPosition;
	}

	public void setmPlayEntity(FSEnterMediaEntity mEnterMediaEntity) {
		this.mEnterEntity = mEnterMediaEntity;
	}

	public FSEnterMediaEntity getmEnterEntity() {
		return mEnterEntity;
	}

	public FSMediaEpisodeEntity getmFSMediaEpisodeEntity() {
		return mFSMediaEpisodeEntity;
	}

	public void setmFSMediaEpisodeEntity(FSMediaEpisodeEntity mFSMediaEpisodeEntity) {
		this.mFSMediaEpisodeEntity = mFSMediaEpisodeEntity;
	}

	public void setMediaType(FSDbType.MediaType type) {
		mMediaType = type;
	}

	public IPlayer getmPlayer() {
		return mPlayer;
	}

	public void setmPlayer(IPlayer mPlayer) {
		this.mPlayer = mPlayer;
	}

	public FSMediaEntity getmMediaEntity() {
		return mMediaEntity;
	}

	public void setmMediaEntity(FSMediaEntity mMediaEntity) {
		this.mMediaEntity = mMediaEntity;
	}

	private FSHandler mPraiseHandler = new FSHandler() {
		@Override
		public void onSuccess(FSHandler.SResp resp) {
			FSLogcat.d(TAG, "mPraiseHandler success");
		}

		@Override
		public void onFailed(FSHandler.EResp eResp) {
			FSLogcat.d(TAG, "mPraiseHandler failed");
		}
	};

	public void setmEpisodeHandler(Handler mEpisodeHandler) {
		this.mEpisodeHandler = mEpisodeHandler;
	}

	public PlayerInnerEpisode getmInnerEpisode() {
		return mInnerEpisode;
	}

	public PlayerInnerInterralate getmInnerInterralate() {
		return mInnerInterralate;
	}

	public void setmPlayedHandler(Handler mPlayedHandler) {
		this.mPlayedHandler = mPlayedHandler;
	}

	public FSBaseEntity.Relate getmFirstRelate() {
		return mFirstRelate;
	}

	public void setmFirstRelate(FSBaseEntity.Relate mFirstRelate) {
		this.mFirstRelate = mFirstRelate;
	}

	/**
	 * True when there is no episode entity, no list, or an empty list; isRelateNull applies the
	 * same test to the relate contents.
	 */
	public boolean isEpisodesNull() {
		return (mFSMediaEpisodeEntity == null
				|| mFSMediaEpisodeEntity.getEpisodes() == null || mFSMediaEpisodeEntity
				.getEpisodes().size() <= 0) ? true : false;
	}

	public boolean isRelateNull() {
		return (mFirstRelate == null || mFirstRelate.getContents() == null || mFirstRelate
				.getContents().size() <= 0) ? true : false;
	}

	/**
	 * Bounds-checked lookup that returns null instead of throwing for an empty list or an index
	 * outside 0 to size minus 1.
	 */
	public FSMediaEpisodeEntity.Episode getEipsodeByPosition(int position) {
		if (isEpisodesNull()) {
			return null;
		}
		if (position < 0 || position >= mFSMediaEpisodeEntity.getEpisodes().size()) {
			return null;
		}
		return mFSMediaEpisodeEntity.getEpisodes().get(position);
	}

	/**
	 * Resets the cursor to MEDIA with no selection and drops the entry and media entities. The
	 * episode list, relate group, player and timer keep their values.
	 */
	public void clear() {
		mCurPlayType = PlayType.MEDIA;
		mCurPosition = -1;
		mEnterEntity = null;
		mMediaEntity = null;
	}

	public void destroy() {
		clear();
	}

	public void hidePopupWindow() {
		if (mInnerSharePopupWindow != null && mInnerSharePopupWindow.isShowing()) {
			mInnerSharePopupWindow.dismiss();
		}
	}
	
	/**
	 * Passes the definition chosen in the download panel back to the activity, so later panels
	 * start from it.
	 */
	protected DownloadWindowModule.DownloadCurrentDefinition mDownloadCurDefinitionSetter = new DownloadWindowModule.DownloadCurrentDefinition(){
		@Override
		public void setCurDefinition(FSMediaEpisodeEntity.Definition definition) {
			mActivity.setmCurDefinition(definition);
		}
	};
	
	public void setRecordation(String licenseStr) {
		mPlayer.setPlayerRecordation(licenseStr);
	}

	/**
	 * 设置定时状态
	 */
	@Override
	public void setTimerType(IPlayCallback.TimerType timerType) {
		mTimerType = timerType;
		if (mTimerType == IPlayCallback.TimerType.HALF_HOUR) {
			mPlayTime = 1000 * 60 * 30;
			timerHandler.sendEmptyMessage(0);
		} else if (mTimerType == IPlayCallback.TimerType.ONE_HOUR) {
			mPlayTime = 1000 * 60 * 60;
			timerHandler.sendEmptyMessage(0);
		} else if(mTimerType == IPlayCallback.TimerType.THIS_PLAYING 
				|| mTimerType == IPlayCallback.TimerType.TIMER_CLOSE){
			timerHandler.sendEmptyMessage(2);
		}
	}

	@Override
	public IPlayCallback.TimerType getTimerType() {
		return mTimerType;
	}

	/**
	 * Remaining sleep-timer time in milliseconds; it starts at 30 minutes and each tick subtracts
	 * 1000.
	 */
	private long mPlayTime = 1800 * 1000;
	private Handler timerHandler = new Handler() {
		// Makes the 10-second warning show once per countdown; only message 2 clears it.
		boolean alreadyPrompt = false;

		@Override
		public void handleMessage(android.os.Message msg) {
			// Message 0 is one tick, message 1 ends playback, and message 2 stops the countdown.
			switch (msg.what) {
			case 0:
				mPlayTime = mPlayTime - 1000;// 减少1秒
				// Pending ticks are removed before the next is queued, so repeated setTimerType
				// calls leave one tick chain running instead of several. Example: HALF_HOUR takes
				// 1800 ticks to reach 0.
				timerHandler.removeMessages(0);
				if (mPlayTime == 0) {
					timerHandler.sendEmptyMessage(1);
				} else {
					// The warning toast appears once the remaining time falls to 10,000 ms, which
					// is 10 ticks before the screen closes.
					if (mPlayTime <= 10000 && !alreadyPrompt) {
						// 显示提示
						alreadyPrompt = true;
						ToastUtils.show(R.string.play_timer_over_text, Toast.LENGTH_LONG);
					}
					timerHandler.sendEmptyMessageDelayed(0, 1000);
				}
				break;
			case 1:
				timerHandler.removeMessages(0);
				finishPlaying();
				break;
			case 2:
				timerHandler.removeMessages(0);
				alreadyPrompt = false;
				break;
			}
		};
	};

	private void finishPlaying() {
		// The screen is closed only if the activity exists and is not already finishing.
		if(mActivity != null && !mActivity.isFinishing()){
			finishActivity();
		}
	}

	@Override
	public long getPlayTime() {
		return mPlayTime;
	}

	public void recoverFlowFreePlay() {
		if (mPlayer != null) {
			mPlayer.recoverFlowFreePlay();
		}
	}

}
