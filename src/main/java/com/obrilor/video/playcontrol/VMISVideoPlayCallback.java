/*
 * Drives playback for a screen that plays an entry video and then walks a block of related videos.
 * State lives in a position index into the block's video list and a play type. `hasNext` and
 * `playNext` use both to decide and advance to the next item. `play(boolean)` then resolves that
 * item, skipping ad entries, fills a `VideoParam` and hands it to the player. `setmPlayer` and
 * `setmRelateBlock` must be called before playing or opening the share popup. Favorite and like
 * actions toggle `FSLocal` records for the current video, and like changes are also posted on
 * `EventBus`.
 */
package com.obrilor.video.playcontrol;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSVMISVideoRelateEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.db.db.FSDbType;
import com.obrilor.db.db.entity.FSDbVMISFavoriteEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.playview.control.SharePopupWindow;
import com.obrilor.share.FSShareDimens;
import com.obrilor.share.ui.FSShareView;
import com.obrilor.video.activity.MediaBaseActivity;
import com.obrilor.video.fragment.CommonFragment;
import com.obrilor.video.listener.ShareReporter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.mobile_lenovo.wxapi.WXEntryActivity;
import com.obrilor.video.play.FSPlayerView;
import com.obrilor.video.play.IPlayCallback;
import com.obrilor.video.play.IPlayer;
import com.obrilor.video.play.VideoParam;
import com.obrilor.video.playerinner.PlayerInnerShowMore;
import com.obrilor.video.playerinner.VMISPlayerInnerInterralate;
import com.obrilor.video.utils.FSMediaPlayUtils;
import com.obrilor.video.utils.FSMediaScreen;

import org.greenrobot.eventbus.EventBus;

public class VMISVideoPlayCallback implements IPlayCallback {
	private final String TAG = "VMISVideoPlayCallback";
	private IPlayer mPlayer;
	private FSVMISVideoRelateEntity.Block mRelateBlock;
	/**
	 * -1 means no related item is selected: sharing falls back to `mCurVideoInfo`, and `play`
	 * sends no comment-handler message.
	 */
	private int mCurPosition = -1;
	private VMISVideoInfo mCurVideoInfo;

	public enum VMISVideoPlayType {
		VIDEO, FIRST_RELATE, OTHER
	}
	/**
	 * Starts as `VIDEO` (the entry video), where any non-empty relate block counts as having a
	 * next item; `playNext` switches it to `FIRST_RELATE`, after which index bounds decide.
	 */
	private VMISVideoPlayType mCurPlayType = VMISVideoPlayType.VIDEO;
	private VMISVideoInfo mEnterVideoInfo;
	
	private SharePopupWindow mInnerSharePopupWindow;
	private PlayerInnerShowMore mInnerShowMore;
	private MediaBaseActivity mActivity;
	private Handler mPlayedHandler;
	private Handler mPlayCommentHandler;
	private VMISPlayerInnerInterralate mInnerInterralate;
	
	public VMISVideoPlayCallback(MediaBaseActivity activity) {
		mActivity = activity;
		mInnerInterralate = new VMISPlayerInnerInterralate(mActivity, this);
		mInnerShowMore = new PlayerInnerShowMore(mActivity, this);
	}
	
	/**
	 * Notified with the current video id, and null for the banner url and content id, whenever a
	 * video starts while the play type is not `VIDEO`.
	 */
	public interface UpdateADInfo {
		void updateBanner(String videoId, String adurl);
		void updateContentAD(String videoId, String contentid);
	}
	
	private UpdateADInfo mUpdateADInfo;
	@Override
	public long getPlayTime() {
		return 0;
	}

	@Override
	public TimerType getTimerType() {
		return null;
	}

	@Override
	public void setTimerType(TimerType timertype) {
	}

	@Override
	public void onSwitchChange(boolean switchon) {
	}

	@Override
	public void setCanDownload(boolean candownload) {
		
	}

	/**
	 * Builds the panel for the requested parent type. For sharing, the related video at
	 * `mCurPosition` is used when an index is selected, otherwise `mCurVideoInfo`; the popup is
	 * anchored to `mPlayer`, so the player must be an `FSPlayerView`.
	 */
	@Override
	public void setParentView(ViewGroup parent, ParentType type) {
		if(type == ParentType.TYPE_RELATION) {
			mInnerInterralate.addViewToParend(parent);
		} else if(type == ParentType.TYPE_SHARE) {
			if (mCurPosition > -1) {
				VMISVideoInfo info = getVideoByPosition(mCurPosition);
				if (info != null) {
					info.setShare(PlayUtil.getShareUrl(info));
					mInnerSharePopupWindow = new SharePopupWindow(mActivity, info, FSShareDimens.mInnerWidth, FSMediaScreen.mFullScreenHeight, FSShareView.ShareViewPlaceType.PLAYER_INNER, true);
					mInnerSharePopupWindow.setShareClickCallback(new ShareReporter());
					mInnerSharePopupWindow.showAtLocation((FSPlayerView)mPlayer, Gravity.RIGHT|Gravity.BOTTOM, 0, 0);
					WXEntryActivity.setType(1);
				}
			} else {
				if (mCurVideoInfo != null) {
					mCurVideoInfo.setShare(PlayUtil.getShareUrl(mCurVideoInfo));
					mInnerSharePopupWindow = new SharePopupWindow(mActivity, mCurVideoInfo, FSShareDimens.mInnerWidth, FSMediaScreen.mFullScreenHeight, FSShareView.ShareViewPlaceType.PLAYER_INNER, true);
					mInnerSharePopupWindow.setShareClickCallback(new ShareReporter());
					mInnerSharePopupWindow.showAtLocation((FSPlayerView)mPlayer, Gravity.RIGHT|Gravity.BOTTOM, 0, 0);
					WXEntryActivity.setType(1);
				}
			}
			// Runs even when no video was found, so the show-more panel is hidden regardless.
			mPlayer.setParentViewVisible(ParentType.TYPE_SHOWMORE, false);
		} else if(type == ParentType.TYPE_SHOWMORE) {
			if (mCurVideoInfo != null && mCurVideoInfo.getFunctions() != null) {
				mInnerShowMore.setmFunctions(mCurVideoInfo.getFunctions());
			}
			mInnerShowMore.addViewToParend(parent);
			// The show-more panel always has its download button disabled here.
			mInnerShowMore.enableDownloadBtn(false);
		}
	}

	@Override
	public boolean hasNext() {
		FSLogcat.i(TAG, "hasNext");
		if(mCurPlayType == VMISVideoPlayType.VIDEO) {
			if(mRelateBlock != null && mRelateBlock.getVideos() != null && mRelateBlock.getVideos().size() > 0) {
				return true;
			}
		} else if(mCurPlayType == VMISVideoPlayType.FIRST_RELATE) {
			if (mCurPosition >= 0 && mCurPosition < size() - 1) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void playNext(final boolean manual) {
		FSLogcat.i(TAG, "playNext");
		// Holding the lock makes the `hasNext` check and the increment one step; `getNextTitleStr`
		// takes the same lock.
		synchronized(this) {
			if (hasNext()) {
				mCurPlayType = VMISVideoPlayType.FIRST_RELATE;
				mCurPosition++;
				if (mPlayedHandler != null) {
					// Message 2 carries the new index in `arg1` and is sent before playback
					// starts.
					Message msg = mPlayedHandler.obtainMessage(2);
					msg.arg1 = mCurPosition;
					mPlayedHandler.sendMessage(msg);
				}
				// Passes the negation of `manual` as `isAuto`.
				play(manual ? false : true);
				if (mInnerSharePopupWindow != null && mInnerSharePopupWindow.isShowing()) {
					mInnerSharePopupWindow.dismiss();
				}
			}
		}
	}
	
	private int size() {
		if (mRelateBlock != null && mRelateBlock.getVideos() != null) {
			return mRelateBlock.getVideos().size();
		}
		return 0;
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
	public void addCollection() {
		if (mCurVideoInfo == null) return; 
		// Toggles the favorite keyed by `video_id`: an existing record is deleted, otherwise one
		// is built from the whole video info.
		if (FSLocal.getInstance().hasVMISFavorite(mCurVideoInfo.getVideo_id(), false)) {
			FSLocal.getInstance().delVMISFavorite(mCurVideoInfo.getVideo_id(), false);
			Toast.makeText(mActivity, R.string.scroll_play_cancle_favorate, Toast.LENGTH_SHORT).show();
		} else {
			FSDbVMISFavoriteEntity item = new FSDbVMISFavoriteEntity(mCurVideoInfo);
			FSLocal.getInstance().addVMISFavorite(item);
			Toast.makeText(mActivity, R.string.scroll_play_add_favorate, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void share() {
	}

	@Override
	public void praise() {
		if(mCurVideoInfo == null) return ;
		CommonFragment.EntityEvent msg = new CommonFragment.EntityEvent();
		msg.entity = mCurVideoInfo;
		// A like counts if it is stored under `mis_vid` (flag true) or under `video_id` (flag
		// false). Add and remove use `mis_vid` when it is non-empty, else `video_id`.
		if (FSLocal.getInstance().hasVMISLike(mCurVideoInfo.getMis_vid(), true) || FSLocal.getInstance().hasVMISLike(mCurVideoInfo.getVideo_id(), false)) {
			if(TextUtils.isEmpty(mCurVideoInfo.getMis_vid())) {
				FSLocal.getInstance().delVMISLike(mCurVideoInfo.getVideo_id(), false);
			} else {
				FSLocal.getInstance().delVMISLike(mCurVideoInfo.getMis_vid(), true);
			}
			
			Toast.makeText(mActivity, com.obrilor.playview.R.string.scroll_play_cancel_like, Toast.LENGTH_SHORT).show();
			// Event type 3 signals an unlike and type 2 a like; only a like is also sent to the
			// server via `sendPraise`.
			msg.type = 3;
		}else{
			if(TextUtils.isEmpty(mCurVideoInfo.getMis_vid())) {
				FSLocal.getInstance().addVMISLike(mCurVideoInfo.getVideo_id(), false);
			} else {
				FSLocal.getInstance().addVMISLike(mCurVideoInfo.getMis_vid(), true);
			}
			Toast.makeText(mActivity, com.obrilor.playview.R.string.scroll_play_add_like, Toast.LENGTH_SHORT).show();
			FSMediaPlayUtils.sendPraise(FSDasReq.PU_LIKE_VIDEO, mCurVideoInfo.getVideo_id(), mPraiseHandler);
			msg.type = 2;
		}
		EventBus.getDefault().post(msg);
	}

	/**
	 * The callback only logs the result of the praise request, so a failed request leaves the
	 * local like in place.
	 */
	private FSHandler mPraiseHandler = new FSHandler() {
		@Override
		public void onSuccess(SResp resp) {
			FSLogcat.d(TAG, "mPraiseHandler success");
		}
		
		@Override
		public void onFailed(EResp resp) {
			FSLogcat.d(TAG, "mPraiseHandler failed");
		}
	};
	
	@Override
	public boolean hasCollected() {
		if(mCurVideoInfo != null) {
			boolean ret = false;
			if (FSLocal.getInstance().hasVideoFavorite(mCurVideoInfo.getVideo_id())) {
				if (!FSLocal.getInstance().hasVMISFavorite(mCurVideoInfo.getVideo_id(), false)) {
					FSLocal.getInstance().addVMISFavorite(new FSDbVMISFavoriteEntity(mCurVideoInfo));
				}
				FSLocal.getInstance().delVideoFavorite(mCurVideoInfo.getVideo_id());
				ret = true;
			} else {
				ret = FSLocal.getInstance().hasVMISFavorite(mCurVideoInfo.getVideo_id(), false);
			}
			return ret;
		}
		return false;
	}

	@Override
	public boolean hasPraise() {
		if(mCurVideoInfo != null) {
			boolean ret = false;
			if (FSLocal.getInstance().hasPraise(FSDbType.MediaType.VIDEO.getName(), mCurVideoInfo.getVideo_id())) {
				FSLocal.getInstance().delPraise(FSDbType.MediaType.VIDEO.getName(), mCurVideoInfo.getVideo_id());
				ret = true;
			} else {
				ret = FSLocal.getInstance().hasVMISLike(mCurVideoInfo.getMis_vid(), true);
				if(!ret) {
					ret = FSLocal.getInstance().hasVMISLike(mCurVideoInfo.getVideo_id(), false);
				}
			}
			return ret;
		}
		return false;
	}

	@Override
	public void lockScreen(boolean lock) {
		mActivity.setLandscapeMode(lock);
	}


	@Override
	public void finishActivity() {
		mActivity.closeActivity();
	}

	@Override
	public String getNextTitleStr() {
		final String defaultStr = "";
		String ret = defaultStr;
		synchronized(this) {
			try {
				if(hasNext()) {
					int position = mCurPosition;
					// skip ad entries and take the title of the next real video
					do {
						position++;
						// The `while` condition stays true after the increment, so the loop ends
						// only at a `break`. With index 2, size 5, entry 3 an ad and entry 4 a
						// video, entry 4's title is returned; if only ads remain, the empty
						// default is returned.
						if (position >= mRelateBlock.getVideos().size()) {
							break;
						}
						if (mRelateBlock.getVideos().get(position).getAd() == null) { 
							ret = mRelateBlock.getVideos().get(position).getTitle();
							break;
						}
					} while (position >= 0);
				}
			} catch(Exception e) {
				FSLogcat.e(TAG, "getNextTitleStr()", e);
			}
		}
		return ret;
	}

	@Override
	public boolean hasSwitchOn() {
		return false;
	}

	/**
	 * An index outside the list does nothing. An ad entry triggers `playNext(!isAuto)`, which
	 * passes the same manual flag back in, so consecutive ads are skipped through nested calls
	 * until a real video or the end of the list.
	 */
	public void play(final boolean isAuto) {
		if (mCurPosition >= 0 && mCurPosition < size()) {
			try {
				mCurVideoInfo = mRelateBlock.getVideos().get(mCurPosition);
				if(mCurVideoInfo == null) return ;
				if (mCurVideoInfo.getAd() != null) {
					playNext(isAuto ? false : true);
				} else {
					VideoParam vp = PlayUtil.vmisVideoInfo2VideoParam(mCurVideoInfo, 0);
					play(isAuto, vp);
				}
			} catch (Exception e) {
				FSLogcat.e(TAG, e.getMessage());
			}
		}
	}
	
	public void play(final boolean isAuto, final int position) {
		mCurPosition = position;
		play(isAuto);
	}
	
	/**
	 * Setting the type here, for example to `FIRST_RELATE`, makes later `hasNext` calls use index
	 * bounds instead of the `VIDEO` rule.
	 */
	public void play(final boolean isAuto, final VMISVideoPlayType current, final int position) {
		mCurPlayType = current;
		mCurPosition = position;
		play(isAuto);
	}

	/**
	 * `mCurVideoInfo` must already be set, since the overload below reads its fields outside the
	 * try block.
	 */
	public void play(final boolean isAuto, final int position, final VideoParam video) {
		mCurPosition = position;
		play(isAuto, video);
	}
	
	/**
	 * Copies download flag, topic id and cp id from `mCurVideoInfo` onto the param and tags a
	 * fixed source. The flag stored in `video.isAuto` is the inverse of `isAuto`.
	 */
	public void play(final boolean isAuto, final VideoParam video) {
		if (video == null) return;
		video.setDownload(mCurVideoInfo.isDownload());
		video.isAuto = isAuto ? false : true;
		video.tid = mCurVideoInfo.getTopic_id();
		video.source = "poseidon";
		video.setCp_id(mCurVideoInfo.getCp_id());
		try {
			if(video.isMedia) {
				mPlayer.playMedia(video);
			} else {
				mPlayer.playVideo(video);
			}
			
			// Ad info is refreshed only for related videos, not for the entry video.
			if(mUpdateADInfo != null && mCurPlayType != VMISVideoPlayType.VIDEO){
				mUpdateADInfo.updateBanner(mCurVideoInfo.getVideo_id(), null);
				mUpdateADInfo.updateContentAD(mCurVideoInfo.getVideo_id(), null);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			FSLogcat.e(TAG, e.getMessage());
		}
		// Reporting happens even if the player threw above, since the exception is caught first.
		PlayUtil.reportVideo(video, isAuto, "A2");
		
		// Message 2 with the video as `obj` lets the comment view follow the playing related item.
		if (mPlayCommentHandler != null && mCurPosition != -1) {
			Message msg = mPlayCommentHandler.obtainMessage(2);
			msg.obj = mCurVideoInfo;
			mPlayCommentHandler.sendMessage(msg);
		}
	}
	
	public IPlayer getmPlayer() {
		return mPlayer;
	}

	public void setmPlayer(IPlayer mPlayer) {
		this.mPlayer = mPlayer;
	}
	
	public void setmUpdateADInfo(UpdateADInfo mUpdateADInfo) {
		this.mUpdateADInfo = mUpdateADInfo;
	}

	public int getmCurPosition() {
		return mCurPosition;
	}

	public void setmCurPosition(int mCurPosition) {
		this.mCurPosition = mCurPosition;
	}
	
	public void setmCurVideoInfo(VMISVideoInfo mCurVideoInfo) {
		this.mCurVideoInfo = mCurVideoInfo;
	}

	public void setmPlayedHandler(Handler mPlayedHandler) {
		this.mPlayedHandler = mPlayedHandler;
	}

	/**
	 * True for a missing block, a missing list or an empty list; `getVideoByPosition` relies on it
	 * before checking the index range.
	 */
	public boolean isVideosNull() {
		return mRelateBlock == null || mRelateBlock.getVideos() == null || mRelateBlock.getVideos().size() == 0;
	}

	public VMISVideoInfo getVideoByPosition(final int pos) {
		if (isVideosNull()) {
			return null;
		}
		if (pos < 0 || pos >= mRelateBlock.getVideos().size()) {
			return null;
		}
		return mRelateBlock.getVideos().get(pos);
	}
	
	/**
	 * Resets only the selection; the relate block and play type are kept, so a later `play` with a
	 * position reuses them.
	 */
	public void clear() {
		mCurPosition = -1;
		mCurVideoInfo = null;
	}

	/**
	 * Dropping both handlers means later plays send no messages even if other code still holds
	 * this callback.
	 */
	public void destroy() {
		clear();
		mPlayCommentHandler = null;
		mPlayedHandler = null;
	}

	public FSVMISVideoRelateEntity.Block getmRelateBlock() {
		return mRelateBlock;
	}

	/**
	 * The block and its style must be non-null. A "slide" block preselects index 0, which makes
	 * share use the first related video.
	 */
	public void setmRelateBlock(FSVMISVideoRelateEntity.Block mRelateBlock) {
		this.mRelateBlock = mRelateBlock;
		if (this.mRelateBlock.getBlock_style().equals("slide")) {
			this.mCurPosition = 0;
		}
	}

	public void setmPlayCommentHandler(Handler mPlayCommentHandler) {
		this.mPlayCommentHandler = mPlayCommentHandler;
	}

	public VMISVideoPlayType getmCurPlayType() {
		return mCurPlayType;
	}

	public void setmCurPlayType(VMISVideoPlayType mCurPlayType) {
		this.mCurPlayType = mCurPlayType;
	}

	public VMISVideoInfo getmEnterVideoInfo() {
		return mEnterVideoInfo;
	}

	public void setmEnterVideoInfo(VMISVideoInfo mEnterVideoInfo) {
		this.mEnterVideoInfo = mEnterVideoInfo;
	}

	/**
	 * Forwards straight to the player, so `setmPlayer` must have been called first.
	 */
	public void setRecordation(String text) {
		mPlayer.setPlayerRecordation(text);
	}
	
	public void hidePopupWindow() {
		if(mInnerSharePopupWindow != null && mInnerSharePopupWindow.isShowing()) {
			mInnerSharePopupWindow.dismiss();
		}
	}
}
