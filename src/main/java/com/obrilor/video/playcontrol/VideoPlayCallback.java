/*
 * Keeps a list of related videos and a position in it for a media activity, and answers the
 * player's callbacks about what plays next, favorites, likes, side panels and the sleep timer.
 * Playback runs from playNext or a play overload, which sets the position, through play(boolean),
 * which turns the entry at that position into a VideoParam with any saved resume point, to
 * play(boolean, VideoParam), which hands it to the player, refreshes ads, reports the play and
 * notifies mPlayedHandler. Favorites and likes are read from and written to the local stores,
 * keyed by the current VMISVideoInfo. A second handler counts down the chosen sleep time one
 * second at a time and closes the activity at zero. Callers set the player, the entry entity and
 * the related list before calling play, since play dereferences them.
 */
package com.obrilor.video.playcontrol;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obrilor.common.config.FSConfig;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.FSMediaEpisodeEntity;
import com.obrilor.common.entity.FSVideoEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.report.FSDataReporter;
import com.obrilor.db.db.FSDao;
import com.obrilor.db.db.FSDb;
import com.obrilor.db.db.FSVMISLikeDao;
import com.obrilor.db.db.entity.FSDbVMISFavoriteEntity;
import com.obrilor.db.db.entity.FSDbVMISHistroyEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.playview.R;
import com.obrilor.playview.control.SharePopupWindow;
import com.obrilor.share.FSShareDimens;
import com.obrilor.share.ui.FSShareView;
import com.obrilor.video.activity.MediaBaseActivity;
import com.obrilor.video.fragment.CommonFragment;
import com.obrilor.video.listener.ShareReporter;
import com.obrilor.video.play.FSPlayerView;
import com.obrilor.video.play.IPlayCallback;
import com.obrilor.video.play.IPlayer;
import com.obrilor.video.play.VideoParam;
import com.obrilor.video.playerinner.PlayerInnerShowMore;
import com.obrilor.video.playerinner.PlayerInnerVideoralate;
import com.obrilor.video.utils.FSMediaPlayUtils;
import com.obrilor.video.utils.FSMediaScreen;
import com.obrilor.video.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 播放器相关操作类
 */
public class VideoPlayCallback implements IPlayCallback {
	private static final String TAG = "VideoPlayCallback";
	/**
	 * In VIDEO mode hasNext only asks whether the related list is non-empty; FIRST_RELATE also
	 * bounds mCurPosition, so playNext switches to it.
	 */
	private VideoPlayType mCurPlayType = VideoPlayType.VIDEO;
	/**
	 * -1 means no related entry is selected yet; the first playNext moves it to 0.
	 */
	private int mCurPosition = -1;
    /**
     * Related videos that next, title, share and play work through; isVideosNull dereferences it
     * without a null check.
     */
    private FSBaseEntity.Relate mRelate;
	private IPlayer mPlayer;
	/**
	 * Gets message 2 with the id of the related video that playNext selects; nothing is sent while
	 * it is null.
	 */
	private Handler mPlayCommentHandler;
	/**
	 * Gets message 2 with the current position in arg1 after each play request.
	 */
	private Handler mPlayedHandler;
	private MediaBaseActivity mActivity;
	private List<FSMediaEpisodeEntity.Definition> mDefinitions;
	private FSVideoEntity mVideoEntity;
    private UpdateADInfo mUpdateADInfo;
	private VideoDownloadWindowModule mDownloadWindowModule;
	private PlayerInnerVideoralate mInnerInterralate;
	private PlayerInnerShowMore mInnerShowMore;
	/**
	 * Sleep timer choice, set through setTimerType; a manual play switches THIS_PLAYING back to
	 * TIMER_CLOSE.
	 */
	private IPlayCallback.TimerType mTimerType;
	/**
	 * Passed to the show-more panel to enable or disable its download button.
	 */
	private boolean mCanDownload = false;
	/**
	 * Subject id of the last video given to the player, compared with the entry id to decide
	 * whether ads refresh.
	 */
	private String mCurVideoId;
	private FSEnterMediaEntity mEnterEntity;
	/**
	 * Favorite and like calls report false or do nothing while this is null.
	 */
	private VMISVideoInfo mCurVideoInfo;
	/**
	 * Share popup opened from the player; playNext and hidePopupWindow dismiss it if shown.
	 */
	private SharePopupWindow mInnerSharePopupWindow;

	/**
	 * Both inner panels get this object as their callback, and the timer starts closed.
	 */
	public VideoPlayCallback(MediaBaseActivity activity) {
		mActivity = activity;
		mInnerInterralate = new PlayerInnerVideoralate(mActivity, this);
		mInnerShowMore = new PlayerInnerShowMore(mActivity, this);
		mTimerType = IPlayCallback.TimerType.TIMER_CLOSE;
	}

	public void setCurVideoInfo(VMISVideoInfo curVideoInfo) {
		this.mCurVideoInfo = curVideoInfo;
	}

	public VMISVideoInfo getCurVideoInfo() {
		return mCurVideoInfo;
	}

	@Override
	public void displaySmallScrnMode() {
		mActivity.setPortraitMode();
	}

	@Override
	public void displayFullScrnMode() {
		mActivity.setLandscapeMode(false);
	}

    @Override
    public IPlayCallback.TimerType getTimerType() {
        return mTimerType;
    }

    @Override
    public long getPlayTime() {
        return mPlayTime;
    }

    /**
     * Example: with five related entries in FIRST_RELATE mode, position 3 gives true (3 < 4) and
     * position 4 gives false.
     */
    @Override
    public boolean hasNext() {
		FSLogcat.i(TAG, "hasNext");
		if (mCurPlayType == VideoPlayType.VIDEO) {
			// just start play
			if (mRelate != null && mRelate.getContents() != null && mRelate.getContents().size() > 0) {
				return true;
			}
		} else if (mCurPlayType == VideoPlayType.FIRST_RELATE) {
			// display first relate
			if (mCurPosition >= 0 && mCurPosition < size() - 1) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean hasSwitchOn() {
		return false;
	}

	@Override
	public void onSwitchChange(boolean isChecked) {

	}

	/**
	 * This call has a side effect. An old video favorite is moved to the VMIS favorite store and
	 * true is returned. Otherwise the VMIS favorite store is checked.
	 */
	@Override
	public boolean hasCollected() {
		if (mCurVideoInfo == null) {
			return false;
		}
		// The old favorite is deleted after moving it, so the next call finds it only in the VMIS
		// store and takes the else branch.
		if (FSLocal.getInstance().hasVideoFavorite(mCurVideoInfo.getVideo_id())) {
			if (!FSLocal.getInstance().hasVMISFavorite(mCurVideoInfo.getVideo_id(), false)) {
				FSLocal.getInstance().addVMISFavorite(new FSDbVMISFavoriteEntity(mCurVideoInfo));
			}
			FSLocal.getInstance().delVideoFavorite(mCurVideoInfo.getVideo_id());
			return true;
		} else {
			return FSLocal.getInstance().hasVMISFavorite(mCurVideoInfo.getVideo_id(), false);
		}
	}

	@Override
	public boolean hasPraise() {
		if (mCurVideoInfo != null) {
			// A like may be stored under the mis_vid key (flag true) or the video_id key (flag
			// false), so either one counts.
			FSVMISLikeDao vmisLikeDao = (FSVMISLikeDao) FSDb.getInstance().open(FSDao.Dao.VMIS_LIKE);
			return (vmisLikeDao.isLike(mCurVideoInfo.getMis_vid(), true)
					|| vmisLikeDao.isLike(mCurVideoInfo.getVideo_id(), false));
		}
		return false;
	}

	@Override
	public void setCanDownload(boolean canDownload) {
		mCanDownload = canDownload;
	}

	@Override
	public void addCollection() {
		if (mCurVideoInfo == null) {
			return;
		}
		// Toggles: an existing favorite is removed, otherwise one is added, and the toast says
		// which happened.
		if (FSLocal.getInstance().hasVMISFavorite(mCurVideoInfo.getVideo_id(), false)) {
			FSLocal.getInstance().delVMISFavorite(mCurVideoInfo.getVideo_id(), false);
			Toast.makeText(mActivity, com.obrilor.video.mobile_lenovo.R.string.scroll_play_cancle_favorate, Toast.LENGTH_SHORT).show();
		} else {
			FSDbVMISFavoriteEntity entity = new FSDbVMISFavoriteEntity(mCurVideoInfo);
			FSLocal.getInstance().addVMISFavorite(entity);
			Toast.makeText(mActivity, com.obrilor.video.mobile_lenovo.R.string.scroll_play_add_favorate, Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void playNext(boolean isAutoSwitch) {
		FSLogcat.i(TAG, "playNext");
		// Locks on this, like getNextTitleStr, so position and play type are not changed while
		// that method reads them.
		synchronized (this) {
			if (hasNext()) {
				mCurPlayType = VideoPlayType.FIRST_RELATE;
				// Starting from -1 this selects entry 0.
				mCurPosition = mCurPosition + 1;
				if (mPlayCommentHandler != null) {
					Message msg = mPlayCommentHandler.obtainMessage(2);
					msg.obj = mRelate.getContents().get(mCurPosition).getId();
					mPlayCommentHandler.sendMessage(msg);
				}
				// An automatic switch counts as not manual, which keeps the sleep timer and makes
				// play report it as a related play.
				play(!isAutoSwitch);
				// hide ShareView when change play
				if ((mInnerSharePopupWindow != null) && mInnerSharePopupWindow.isShowing()) {
					mInnerSharePopupWindow.dismiss();
				}
			}
		}

	}

	@Override
	public void praise() {
		if (mCurVideoInfo == null) {
			return;
		}
		CommonFragment.EntityEvent et = new CommonFragment.EntityEvent();
		et.entity = mCurVideoInfo;
		// The like is found under either key, but removal and adding use mis_vid when present and
		// video_id otherwise; type 3 means cancelled and 2 means added for EventBus listeners, and
		// only adding notifies the server.
		if (FSLocal.getInstance().hasVMISLike(mCurVideoInfo.getMis_vid(), true)
				|| FSLocal.getInstance().hasVMISLike(mCurVideoInfo.getVideo_id(), false)) {
			if (TextUtils.isEmpty(mCurVideoInfo.getMis_vid())) {
				FSLocal.getInstance().delVMISLike(mCurVideoInfo.getVideo_id(), false);
			} else {
				FSLocal.getInstance().delVMISLike(mCurVideoInfo.getMis_vid(), true);
			}
			Toast.makeText(mActivity, R.string.scroll_play_cancel_like, Toast.LENGTH_SHORT).show();
			et.type = 3;
		} else {
			if (TextUtils.isEmpty(mCurVideoInfo.getMis_vid())) {
				FSLocal.getInstance().addVMISLike(mCurVideoInfo.getVideo_id(), false);
			} else {
				FSLocal.getInstance().addVMISLike(mCurVideoInfo.getMis_vid(), true);
			}
			Toast.makeText(mActivity, R.string.scroll_play_add_like, Toast.LENGTH_SHORT).show();
			FSMediaPlayUtils.sendPraise(FSDasReq.PU_LIKE_VIDEO, mCurVideoInfo.getVideo_id(), null);
			et.type = 2;
		}
		EventBus.getDefault().post(et);
	}

	@Override
	public void share() {
	}

	@Override
	public void lockScreen(boolean isLockMode) {
		// The lock flag goes straight to the activity's landscape switch.
		mActivity.setLandscapeMode(isLockMode);
	}

	@Override
	public String getNextTitleStr() {
		synchronized (this) {
			String title = "";
			try {
				if (hasNext()) {
					// Skips ad entries. Example: at position 1, with entry 2 an ad and entry 3 a
					// video, the title of entry 3 is returned; if only ads remain, or anything
					// throws, the result is the empty string.
					int nextIndex = mCurPosition;
					nextIndex++;
					while (nextIndex < mRelate.getContents().size()
							&& mRelate.getContents().get(nextIndex).getAd() != null) {
						nextIndex++;
					}
					if (!(nextIndex >= mRelate.getContents().size())) {
						title = mRelate.getContents().get(nextIndex).getName();
					}
				}
			} catch (Exception e) {
				FSLogcat.e(TAG, "getNextTitleStr()", e);
			}
			return title;
		}
	}

	@Override
	public void finishActivity() {
		mActivity.closeActivity();
	}

	/**
	 * Returns 0 when the list or its contents are null, so callers need no null checks.
	 */
	private int size() {
		if (mRelate != null && mRelate.getContents() != null) {
			return mRelate.getContents().size();
		}
		return 0;
	}

	public int getmCurPosition() {
		return mCurPosition;
	}

	public void setmCurPosition(int currentPosition) {
		this.mCurPosition = currentPosition;
	}

	public FSBaseEntity.Relate getmRelate() {
		return mRelate;
	}

	public void setmRelate(FSBaseEntity.Relate relate){
		mRelate = relate;
	}

	public VideoDownloadWindowModule getmDownloadWindowModule() {
		return mDownloadWindowModule;
	}

	public void setmDefinitions(List<FSMediaEpisodeEntity.Definition> mDefinitions) {
		this.mDefinitions = mDefinitions;
	}

	public FSVideoEntity getmVideoEntity() {
		return mVideoEntity;
	}

	public void setmVideoEntity(FSVideoEntity videoEntity) {
		this.mVideoEntity = videoEntity;
	}

	/**
	 * Does nothing when the position is outside the list. An ad entry is skipped by calling
	 * playNext(!isManual), which advances the position and calls back here with the same isManual
	 * value.
	 */
	public void play(boolean isManual) {
		if (mCurPosition >= 0 && (mCurPosition < size())) {
			try {
				FSBaseEntity.RelateInfo videoInfo = mRelate.getContents().get(mCurPosition);
				if (videoInfo == null) {
					return;
				}else if(videoInfo.getAd() != null){
					playNext(!isManual);
					return;
				}
				// mEnterEntity must be set; a null one throws and is caught and logged below.
				VideoParam videoParam = PlayUtil.relateInfoToVideoParam(videoInfo, 0, mEnterEntity.getcCode());
				FSDbVMISHistroyEntity vh = FSLocal.getInstance().getVMISVideoHistory(videoInfo.getId(), false);
				if (null != vh) {
					// Resume point: if the saved play time is within the configured seconds (times
					// 1000) of the duration, playback restarts at 0. Example: with a range of
					// 10000, duration 600000 and play time 595000 leave 5000, so it starts over.
					String remainTimeStr = FSConfig.ConfigID.LOCALIZE_HISTORY_COMPLETE_TIME_RANGE_SECONDS
							.getDefaultValue();
					int range = Integer.parseInt(remainTimeStr) * 1000;
					if (Integer.parseInt(vh.getDuration()) - vh.getPlayTime() <= range){
						vh.setPlayTime(0);
					}
					videoParam.setHistoryPosition((int) vh.getPlayTime());
				}
				play(isManual, videoParam);
				// Only automatic plays are reported as related plays, tagged with the list id plus
				// "_".
				if (!isManual) {
					FSDataReporter.getInstance().reportRelatePlay(mEnterEntity.getId(), mEnterEntity.getcId(),
							videoInfo.getId(), mRelate.getId() + "_", videoInfo.getStp());
				}
			} catch (Exception e) {
				FSLogcat.e(TAG, e.getMessage());
			}
		}
	}

	/**
	 * Selects the entry by index, then plays it through the list path.
	 */
	public void play(boolean isManual, int index) {
		mCurPosition = index;
		play(isManual);
	}

	/**
	 * Selects the index but plays the given parameter directly, without reading history.
	 */
	public void play(boolean isManual, int index, VideoParam videoParam) {
		mCurPosition = index;
		play(isManual, videoParam);
	}

	/**
	 * Also sets the play type, which decides the hasNext rule and the report source.
	 */
	public void play(boolean isManual, VideoPlayType playType, int index) {
		mCurPlayType = playType;
		mCurPosition = index;
		play(isManual);
	}

	public void play(boolean isManual, VideoParam vParam) {
		if (vParam == null) {
			return;
		}
		// A manual play resets a THIS_PLAYING timer; the half-hour and one-hour countdowns keep
		// running.
		if (isManual && (mTimerType == IPlayCallback.TimerType.THIS_PLAYING)) {
			mTimerType = IPlayCallback.TimerType.TIMER_CLOSE;
		}
		vParam.isAuto = !isManual;
		// Entries opened from downloads mark the request as a download.
		if (mEnterEntity != null && mEnterEntity.isDownload()) {
			vParam.setDownload(true);
		}
		try {
			vParam.tid = "";
			vParam.source = "poseidon";
			mPlayer.playVideo(vParam);
			mCurVideoId = vParam.getSubjectVideoId();
			
	        //切换PLAYVIEW时不需要切换广告位
			if (!mCurVideoId.equals(mEnterEntity.getId()) && mUpdateADInfo != null) {
		        mUpdateADInfo.updateBanner(mCurVideoId, vParam.getChannel_id());
		        mUpdateADInfo.updateContentAD(mCurVideoId, vParam.getChannel_id());
		    }
		} catch (Exception e) {
			e.printStackTrace();
			FSLogcat.e(TAG, e.getMessage());
		}
		// In VIDEO mode the report uses the entry's own source, otherwise the fixed source "A2".
		if (mCurPlayType == VideoPlayType.VIDEO) {
			PlayUtil.reportVideo(vParam, isManual, mEnterEntity.getSource());
		} else {
			PlayUtil.reportVideo(vParam, isManual, "A2");
		}
		if (mPlayedHandler != null) {
			Message msg = mPlayedHandler.obtainMessage(2);
			msg.arg1 = mCurPosition;
			mPlayedHandler.sendMessage(msg);
		}
	}

	/**
	 * set current Player object
	 * @param player
	 */
	public void setmPlayer(IPlayer player) {
		mPlayer = player;
	}

	public IPlayer getmPlayer() {
		return mPlayer;
	}

	public void setmPlayedHandler(Handler handler) {
		this.mPlayedHandler = handler;
	}

	public void setmPlayEntity(FSEnterMediaEntity enterEntity){
		mEnterEntity = enterEntity;
	}

	public enum VideoPlayType {
		VIDEO, FIRST_RELATE, OTHER
	}

	/**
	 * @Description: 设置父容器
	 * @param parent
	 *            父容器
	 * @param type
	 *            父容器类型
	 */
	@Override
	public void setParentView(ViewGroup parent, IPlayCallback.ParentType type) {
		// Opens the panel that type names: related list, share popup, download window or show-more
		// menu.
		if (type == IPlayCallback.ParentType.TYPE_RELATION){
			mInnerInterralate.addViewToParend(parent);
		}else if (type == IPlayCallback.ParentType.TYPE_SHARE){
			// Shares the selected related entry when a position is set, otherwise the whole video
			// entity; the popup is anchored to the player, which must be an FSPlayerView, and the
			// show-more panel is hidden.
			if (getmCurPosition() > -1) {
				FSBaseEntity.RelateInfo videoInfo = getVideoByPosition(getmCurPosition());
				if(videoInfo != null){
					mInnerSharePopupWindow = new SharePopupWindow(mActivity,videoInfo,FSShareDimens.mInnerWidth, FSMediaScreen.mFullScreenHeight, FSShareView.ShareViewPlaceType.PLAYER_INNER);
					mInnerSharePopupWindow.showAtLocation((FSPlayerView) mPlayer, Gravity.BOTTOM|5, 0, 0);
					mInnerSharePopupWindow.setShareClickCallback(new ShareReporter());
				}
			} else if(mVideoEntity != null){
				mInnerSharePopupWindow = new SharePopupWindow(mActivity,mVideoEntity,FSShareDimens.mInnerWidth, FSMediaScreen.mFullScreenHeight, FSShareView.ShareViewPlaceType.PLAYER_INNER);
				mInnerSharePopupWindow.setShareClickCallback(new ShareReporter());
				mInnerSharePopupWindow.showAtLocation((FSPlayerView) mPlayer, Gravity.BOTTOM|5, 0, 0);
			}
			mPlayer.setParentViewVisible(IPlayCallback.ParentType.TYPE_SHOWMORE, false);
		}else if (type == IPlayCallback.ParentType.TYPE_DOWNLOAD){
			// The download window takes the player's height, syncs the chosen definition back to
			// the activity through the setter, and replaces the panel, so the parent is cleared
			// and hidden.
			int height = ((FSPlayerView) mPlayer).getHeight();
			mDownloadWindowModule = new VideoDownloadWindowModule(mActivity, FSShareDimens.mInnerWidth,
					height, this,mActivity.getmDownloader());
			mDownloadWindowModule.setmIsInner(true);
			mDownloadWindowModule.setmDownloadCurrentDefinition(mDownloadCurDefinitionSetter);
			mDownloadWindowModule.setmCurDefinition(mActivity.getmCurDefinition());
			if(mDefinitions != null){
				mDownloadWindowModule.setmDefinitions(mDefinitions);
			}
			mDownloadWindowModule.show((FSPlayerView) mPlayer, Gravity.BOTTOM|5, 0, 0);
			mDownloadWindowModule.hideRootLayout();
			mDownloadWindowModule.setBackgroundColor(0x99000000);
			if (parent != null) {
				parent.removeAllViews();
			}
			mPlayer.setParentViewVisible(IPlayCallback.ParentType.TYPE_DOWNLOAD, false);
		}else if (type == IPlayCallback.ParentType.TYPE_SHOWMORE){

			mInnerShowMore.addViewToParend(parent);
			mInnerShowMore.enableDownloadBtn(mCanDownload);
		}
	}

	public PlayerInnerVideoralate getmInnerInterralate() {
		return mInnerInterralate;
	}
	public VideoPlayType getmCurPlayType() {
		return mCurPlayType;
	}

	public void setmCurPlayType(VideoPlayType videoplaytype) {
		this.mCurPlayType = videoplaytype;
	}

	public String getmCurVideoId() {
		return mCurVideoId;
	}

	public void setmCurVideoId(String videoid) {
		this.mCurVideoId = videoid;
	}
	
	/**
	 * Throws if mRelate is null; getVideoByPosition depends on it.
	 */
	public boolean isVideosNull() {
		return mRelate.getContents() == null || mRelate.getContents().size() <= 0;
	}

	/**
	 * Returns null for an empty list or a position outside it.
	 */
	public FSBaseEntity.RelateInfo getVideoByPosition(int position) {
		if (isVideosNull()) {
			return null;
		}
		if ((position >= 0) && position < mRelate.getContents().size()) {
			return mRelate.getContents().get(position);
		}
		return null;
	}

	/**
	 * @Description: 清除数据
	 */
	public void clear() {
		mCurPosition = -1;
		mEnterEntity = null;
	}

	/**
	 * @Description: 销毁资源
	 */
	public void destroy() {
		// Dropping the handlers stops the next-video and played messages from being sent.
		clear();
		mPlayCommentHandler = null;
		mPlayedHandler = null;
	}

    /**
	 * @Description: 刷新广告数据
	 */
	public interface UpdateADInfo {
		public void updateBanner(String videoid, String channel);
		public void updateContentAD(String videoid, String channel);
	}

    public void setmUpdateADInfo(UpdateADInfo updateAD) {
		this.mUpdateADInfo = updateAD;
	}

	public void hidePopupWindow() {
		if (mInnerSharePopupWindow != null && mInnerSharePopupWindow.isShowing()) {
			mInnerSharePopupWindow.dismiss();
		}
	}

    /**
     * Time left on the sleep timer in milliseconds, reported through getPlayTime; setTimerType
     * resets it.
     */
    private long mPlayTime = 30*60*1000;

    @Override
    public void setTimerType(IPlayCallback.TimerType timerType) {
        // The half-hour and one-hour choices reset the countdown and start ticking with message 0;
        // THIS_PLAYING and TIMER_CLOSE send message 2, which cancels pending ticks.
        this.mTimerType = timerType;
        if(mTimerType == IPlayCallback.TimerType.HALF_HOUR){
            mPlayTime = 30*60*1000;
            timerHandler.sendEmptyMessage(0);
        }else if(mTimerType == IPlayCallback.TimerType.ONE_HOUR){
            mPlayTime = 60*60*1000;
            timerHandler.sendEmptyMessage(0);
        }else if(mTimerType == IPlayCallback.TimerType.THIS_PLAYING ||
                mTimerType == IPlayCallback.TimerType.TIMER_CLOSE){
            timerHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Created without a Looper argument, so it runs on the thread that builds this object. Each
     * tick removes pending ticks before posting the next, so calling setTimerType again does not
     * add a second countdown. Example: 1800000 ms reaches 0 after 1800 one-second ticks, with the
     * toast on each of the last ten.
     */
    private Handler timerHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 0:
                    mPlayTime = mPlayTime - 1000;
                    timerHandler.removeMessages(0);
                    if(mPlayTime == 0){
                        timerHandler.sendEmptyMessage(1);
                    }else{
                        if(mPlayTime <= 10000){
                            ToastUtils.show(R.string.play_timer_over_text, Toast.LENGTH_LONG);
                        }
                        timerHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                    break;
                case 1:
                    timerHandler.removeMessages(0);
                    finishPlaying();
                    break;
				// Falls through to default and only cancels the countdown.
				case 2:
					timerHandler.removeMessages(0);
                default:
                    break;
            }
        }
    };

    /**
     * Closes only if the activity is still alive, so a late timer tick does nothing after it
     * finishes.
     */
    private void finishPlaying(){
		if(mActivity != null && !mActivity.isFinishing()) {
			finishActivity();
		}
    }

	/**
	 * Forwarded to the player when one is set.
	 */
	public void recoverFlowFreePlay() {
		if (mPlayer != null) {
			mPlayer.recoverFlowFreePlay();
		}
	}

	// 下载窗口中选择的清晰度同步给Activity
	protected DownloadWindowModule.DownloadCurrentDefinition mDownloadCurDefinitionSetter = new DownloadWindowModule.DownloadCurrentDefinition() {
        // setParentView passes this setter to the download window, which stores each chosen
        // definition on the activity; the next window reads it back through getmCurDefinition.
        @Override
        public void setCurDefinition(FSMediaEpisodeEntity.Definition def) {
        	mActivity.setmCurDefinition(def);
        }
    };

}
