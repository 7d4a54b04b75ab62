/*
 * Drives the overlay controls of a FunPlayView during media playback and turns control callbacks
 * into app events. initUI resets the lock and full-screen state, shows loading, then chooses a
 * ScreenMode from the device orientation and the ad, home page and activity flags, and
 * setScreenMode pushes it to the overlay controls. processMessage maps each callback id to an
 * EventBus post or a local broadcast, then always hands the id on to the superclass. setData or
 * setmPlayData, and setPlayView with a FunPlayView, must come before initUI, because setScreenMode
 * dereferences mPlayData and mPlayView.
 */
package com.obrilor.playview.business;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.playview.BasePlayView;
import com.obrilor.playview.FSPlayView;
import com.obrilor.playview.FunPlayView;
import com.obrilor.playview.bean.PlayData;
import com.obrilor.playview.control.BaseViewControl;

import org.greenrobot.eventbus.EventBus;

public class MediaPlayBusiness extends PlayBusiness {
    private final String TAG = "MediaPlayBusiness";
    /**
     * Set by initUI; decides whether updateTitle shows the ad title or the media name.
     */
    private boolean mIsAD = false;
    /**
     * The last mode applied; it reads SMALL until setScreenMode first runs.
     */
    private BaseViewControl.ScreenMode mMode = BaseViewControl.ScreenMode.SMALL;
    private PlayData mPlayData;
    private FunPlayView mPlayView;
    /**
     * Lets the continue-play event post at most once per play data; setmPlayData clears it, but
     * setData does not.
     */
    private boolean showContinuePlayed = false;

    public MediaPlayBusiness(Activity activity) {
        super(activity);
    }

    /**
     * Unlike setData, this also clears the continue-play guard, so a new video can prompt again.
     */
    public void setmPlayData(PlayData data) {
        showContinuePlayed = false;
        mPlayData = data;
    }

    @Override
    public void initUI(boolean isAD, boolean isHomePage, boolean isActivity) {
        // Full-screen and lock state are reset before a mode is chosen; if the orientation is
        // neither landscape nor portrait, no mode is set and the previous one stays.
        mIsFull = false;
        mLeft.setmIsLock(false);

        mIsAD = isAD;
        mLoading.show();
        // In landscape the activity flag is ignored: ad playback gets AD_HOME_PAGE or AD_FULL,
        // anything else gets FULL.
        if (mActivity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            if (mIsAD) {
                if (isHomePage) {
                    setScreenMode(BaseViewControl.ScreenMode.AD_HOME_PAGE);
                } else {
                    setScreenMode(BaseViewControl.ScreenMode.AD_FULL);
                }
            } else {
                setScreenMode(BaseViewControl.ScreenMode.FULL);
            }
        } else if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the home page flag wins over the activity flag; for example isAD true,
            // isHomePage false and isActivity true gives AD_ACTIVITY_SMALL.
            if (mIsAD) {
                if (isHomePage) {
                    setScreenMode(BaseViewControl.ScreenMode.AD_HOME_PAGE);
                } else if (isActivity) {
                    setScreenMode(BaseViewControl.ScreenMode.AD_ACTIVITY_SMALL);
                } else {
                    setScreenMode(BaseViewControl.ScreenMode.AD_SMALL);
                }
            } else {
                setScreenMode(BaseViewControl.ScreenMode.SMALL);
            }
        }
    }

    /**
     * The activity flags are set first, on the top, loading, error and mobile controls only, and
     * mPlayData is read here before the null check below, so it must already be set.
     */
    public void setScreenMode(BaseViewControl.ScreenMode mode) {
        mTop.setmIsActivityMode(mPlayData.isPlayerActivity);
        mLoading.setmIsActivityMode(mPlayData.isPlayerActivity);
        mError.setmIsActivityMode(mPlayData.isPlayerActivity);
        mMobile.setmIsActivityMode(mPlayData.isPlayerActivity);
        mTop.setScreenMode(mode);
        mFoot.setScreenMode(mode);
        mLeft.setScreenMode(mode);
        mLoading.setScreenMode(mode);
        mError.setScreenMode(mode);
        mCenter.setScreenMode(mode);
        mLoading.setScreenMode(mode);
        mMobile.setScreenMode(mode);
        mRecordation.setScreenMode(mode);
        mADFootbar.setScreenMode(mode);
        mADTopbar.setScreenMode(mode);
        mFunIcon.setScreenMode(mode);
        mFlowFreeBuffering.setScreenMode(mode);
        mFlowFreePlay.setScreenMode(mode);
        // The VIP purchase control gets the mode only when the info template equals the
        // BESTV_FEE_MEDIA name; otherwise it keeps its earlier mode.
        if(mPlayData != null && mPlayData.info != null && TextUtils.equals(VMISVideoInfo.Template.BESTV_FEE_MEDIA.name, mPlayData.info.getTemplate())){
            mVipPurchaseControl.setScreenMode(mode);
        }

        // Every mode except FULL and AD_FULL dismisses the play view's popup and sets mUiState to
        // 1, so this needs the FunPlayView given to setPlayView.
        if (mode != BaseViewControl.ScreenMode.FULL && mode != BaseViewControl.ScreenMode.AD_FULL) {
            mPlayView.dismissPopupWindow();
            mUiState = 1;
        }
        // Stored last, so getScreenMode still returns the old mode while the controls are being
        // updated.
        mMode = mode;
    }

    /**
     * The definition button is shown and filled only when at least one resolution exists; with
     * none, the foot bar is left as it was.
     */
    public void showDefinitionButton() {
        if (mPlayData.resolutions != null && mPlayData.resolutions.size() > 0) {
            mFoot.showDefinition(true);
            mFoot.setDefinitionView(mPlayData.resolutions, mPlayData.curResolution);
        }
    }

    public BaseViewControl.ScreenMode getScreenMode() {
        return mMode;
    }

    /**
     * In ad mode the info's ad is cast to FSAdEntity.AD, so both info and a matching ad must be
     * present; otherwise the media name from videoParam is used.
     */
    public void updateTitle() {
        if(mIsAD){
            FSAdEntity.AD ad = (FSAdEntity.AD)mPlayData.info.getAd();
            String title = ad.getTitle();
            mTop.setTitle(title);
        }else {
            mTop.setTitle(mPlayData.videoParam.getMediaName());
        }
    }

    @Override
    public void setData(Object data) {
        mPlayData = (PlayData) data;
    }

    @Override
    public void setPlayView(BasePlayView playView) {
        // Any other view type is ignored and the earlier mPlayView is kept.
        if (playView != null && playView instanceof FunPlayView) {
            mPlayView = (FunPlayView) playView;
        }
    }

    @Override
    public void close() {
        // The superclass closes first, then the top bar's battery and time updates are stopped if
        // a top bar exists.
        super.close();
        if(mTop != null){
            mTop.startBatteryTime(false);
        }
    }


    /**
     * The object must be non-null, because toString is called for the log; only a VMISVideoInfo
     * adds its video id to the event.
     */
    private void sendOnPlayFinished(Object object) {
        FSLogcat.d(TAG, "sendOnPlayFinished--------" + object.toString());
        if(object instanceof VMISVideoInfo){
            VMISVideoInfo in = (VMISVideoInfo)object;
            EventBus.getDefault().post(new FSPlayView.PlayFinished(in.getVideo_id()));
        }else{
            EventBus.getDefault().post(new FSPlayView.PlayFinished());
        }

    }

    /**
     * LocalBroadcastManager delivers this only to receivers registered with it inside this app
     * process.
     */
    private void sendAllowPlayBroadCast() {
        Intent intent = new Intent("com.fun.tv.vsmart.event_notigy");
        intent.putExtra("event_name", "com.fun.tv.vsmart.allow_3g_play");
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
    }

    /**
     * A missing "play_position" reads as 0 and a missing "definition_select" as null.
     */
    private void sendDefinitionSwitch(Bundle data) {
        FSPlayView.ChangeDefinitionEvent event = new FSPlayView.ChangeDefinitionEvent();
        event.selectCode = data.getString("definition_select");
        event.playPosition = data.getInt("play_position");
        EventBus.getDefault().post(event);
    }

    private void sendChangeToSmallScreen() {
        FSPlayView.PlayerScreenChangeEvent event = new FSPlayView.PlayerScreenChangeEvent();
        event.type = "full_2_small";
        EventBus.getDefault().post(event);
    }

    private void sendChangeToFullScreen() {
        FSPlayView.PlayerScreenChangeEvent event = new FSPlayView.PlayerScreenChangeEvent();
        event.type = "small_2_full";
        EventBus.getDefault().post(event);
    }

    private void sendFavorateClick(boolean isPraise) {
        FSPlayView.ClickPraiseEvent event = new FSPlayView.ClickPraiseEvent();
        if (isPraise) {
            event.type = "praise_event";
        } else {
            event.type = "no_praise_event";
        }
        EventBus.getDefault().post(event);
    }


    private void sendStopPlay() {
        EventBus.getDefault().post(new FSPlayView.StopPlay());
    }

    private void sendPlayReport() {
        EventBus.getDefault().post(new FSPlayView.ClickPlayReportEvent());
    }

    /**
     * Only the media id goes on the event; the position, duration and mis id are only logged, and
     * the guard is set after posting.
     */
    private void sendContinuePlay(Bundle data) {
        FSPlayView.ShowContinuePlayEvent event = new FSPlayView.ShowContinuePlayEvent();
        int current_pos = data.getInt("current_pos");
        int total_duration = data.getInt("total_duration");
        String misid = mPlayData.videoParam.getMisId();
        String mediaid = mPlayData.videoParam.getMediaId();
        event.mId = mediaid;
        EventBus.getDefault().post(event);

        showContinuePlayed = true;
        FSLogcat.d(TAG, "sendContinuePlay--------misid="+misid + "  mediaid=" + mediaid + " total=" +total_duration + " current=" + current_pos);
    }

    private void sendFlowFreeRetry() {
        FSPlayView.FlowFreePlayRetryEvent event = new FSPlayView.FlowFreePlayRetryEvent();
        EventBus.getDefault().post(event);
    }

    private void sendFlowFreePlay() {
        FSPlayView.FlowFreePlayEvent event = new FSPlayView.FlowFreePlayEvent();
        EventBus.getDefault().post(event);
    }

    private void sendSwitchFlowFreePlay() {
        FSPlayView.SwitchFlowFreePlayEvent event = new FSPlayView.SwitchFlowFreePlayEvent();
        EventBus.getDefault().post(event);
    }

    private void sendSwitchWifiPlay() {
        FSPlayView.SwitchWifiPlayEvent event = new FSPlayView.SwitchWifiPlayEvent();
        EventBus.getDefault().post(event);
    }

    private void sendFlowFreeOverDetailShow(String url) {
        FSPlayView.ShowFlowFreeOverDetailEvent event = new FSPlayView.ShowFlowFreeOverDetailEvent();
        event.url = url;
        EventBus.getDefault().post(event);
    }

    private void sendAggregatePurchaseMovieEvent() {
        FSPlayView.AggregatePurchaseMovieEvent event = new FSPlayView.AggregatePurchaseMovieEvent();
        EventBus.getDefault().post(event);
    }

    /**
     * Each handled id sends at most one event or broadcast, and super.processMessage runs
     * afterwards for every id, handled or not.
     */
    @Override
    public void processMessage(int id, Object object) {
        switch (id) {
            // Both allow-play callbacks send the same broadcast.
            case BasePlayView.ControlCallBack.ALLOW_3G_PLAY:
            case BasePlayView.ControlCallBack.ALLOW_WIFI_PLAY:
                sendAllowPlayBroadCast();
                break;
            // Replay first hides the play-done control if it is showing, then sends the same allow
            // broadcast.
            case BasePlayView.ControlCallBack.ALLOW_REPLAY:
                if (mDone != null && mDone.isShowing()) {
                    mDone.hide();
                }
                sendAllowPlayBroadCast();
                break;
            case BasePlayView.ControlCallBack.CHANGE_RESOLUTION:
                sendDefinitionSwitch((Bundle) object);
                break;
            case BasePlayView.ControlCallBack.PLAY_FINISHED:
                sendOnPlayFinished(object);
                break;
            case BasePlayView.ControlCallBack.PRAISE_CLICK:
                // Only a string equal to "true", ignoring case, counts as praise, and the object
                // must be non-null.
                sendFavorateClick(Boolean.parseBoolean(object.toString()));

                break;

            case BasePlayView.ControlCallBack.PLAY_STOP:
                sendStopPlay();
                break;
            case BasePlayView.ControlCallBack.PLAY_REPORT:
                sendPlayReport();
                break;
            // Back and the small-screen button both post the same full_2_small change.
            case BasePlayView.ControlCallBack.ON_BACK:
            case BasePlayView.ControlCallBack.ON_SMALL_SCREEN_BTN_CLICK:
                sendChangeToSmallScreen();
                break;
            case BasePlayView.ControlCallBack.ON_FULL_SCREEN_BTN_CLICK:
                sendChangeToFullScreen();
                break;
            case BasePlayView.ControlCallBack.ON_PROGRESS_UPDATE:
                // offer the continue-play prompt once playback has passed 15 seconds
                Bundle data = (Bundle) object;
                int current_pos = data.getInt("current_pos");
                // For example, current_pos 15000 posts once and 14999 does not; during a replay
                // the guard is never set, so the check simply repeats on each update.
                if(current_pos>= 15*1000 && !showContinuePlayed){
                    if(!mPlayData.isReplay){
                        sendContinuePlay((Bundle) object);
                    }
                }
                break;
            case BasePlayView.ControlCallBack.ON_FLOW_FREE_PLAY:
                sendFlowFreePlay();
                break;
            case BasePlayView.ControlCallBack.ON_FLOW_FREE_RETRY:
                sendFlowFreeRetry();
                break;
            case BasePlayView.ControlCallBack.ON_SWITCH_FLOW_FREE_PLAY:
                sendSwitchFlowFreePlay();
                break;
            case BasePlayView.ControlCallBack.ON_SWITCH_WIFI_PLAY:
                sendSwitchWifiPlay();
                break;
            case BasePlayView.ControlCallBack.SHOW_FLOW_FREE_OVER_DETAIL:
                // The object's string form is passed on as the detail url.
                sendFlowFreeOverDetailShow(object.toString());
                break;
            case 54:
                sendAggregatePurchaseMovieEvent();
                break;
            default:
                break;
        }
        super.processMessage(id, object);
    }

    /**
     * Does nothing and does not call the superclass, so messages sent here are dropped.
     */
    @Override
    public void processMessageEx(int id, Object data) {

    }
}
