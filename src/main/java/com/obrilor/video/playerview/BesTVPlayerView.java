/*
 * Drives a VideoViewShell player inside the mPlayRoot FrameLayout and turns its listener events
 * (ads, buffering, errors, completion) into updates of the inherited controller and info overlay
 * views, plus play, ad and buffer reports. onStartPlay builds a fresh shell, registers this class
 * as its listener and, for fee content only after a third-party login, calls playAndReport.
 * Delayed MSG_SHOW_PROGRESS messages on the inherited mHandler drive handleShowProgress, which
 * records mCurrentPlayTime; retry, ad-end restart and history saving reuse that value.
 * First-buffer state (isFirstBuffering, mBufferBeginTime, mBufferOk, mAdTotalTime) is sent by
 * onReportBuffer and then cleared, so one first-buffer report goes out per start.
 */
package com.obrilor.video.playerview;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.lanvezo.app.view.ThirdPartyCallBack;
import com.lanvezo.app.view.ThirdPartyResult;
import com.lanvezo.app.view.VideoViewListener;
import com.lanvezo.app.view.VideoViewShell;
import com.lanvezo.app.view.VideorateInfo;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.report.FSDataReporter;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.util.FSResolution;
import com.obrilor.video.activity.FSUserH5Activity;
import com.obrilor.video.activity.LoginActivity;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.pay.PayClient;
import com.obrilor.video.utils.BestvInitUtils;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BesTVPlayerView extends AggregateBasePlayerView implements VideoViewListener {
    private static final String TAG = "BesTVPlayerView";

    @BindView(R.id.player_root)
    FrameLayout mPlayRoot;

    @BindView(R.id.player_view)
    VideoViewShell mPlayerView;

    @BindView(R.id.tv_ad_time)
    TextView tvAdTime;

    private long mCurrentPlayTime = 0;
    private boolean isADPause = false;
    private boolean isSwitchDefinition = false;
    private int mErrorCode = -1;

    public BesTVPlayerView(Activity activity) {
        super(activity);
        // mPlayerView is used right after super(), so the base constructor must already have bound
        // the layout views.
        mPlayerView.initActivity(mActivity);
    }

    @Override
    protected void initView() {
        super.initView();
        // The init call is skipped whenever the static isInit flag is already true.
        if(BestvInitUtils.isInit==false){
            new BestvInitUtils().initBestv();
        }
    }

    @Override
    public void onResume() {
        // An overlay showing nothing goes through bestvPlay, which toggles play and pause, while a
        // buffering or loading overlay restarts through onRetry. Progress polling is re-armed in
        // every case.
        if (mPlayInfoView.getCurType() == AggregatePlayerInfoView.Type.GONE_ALL) {
            bestvPlay();
        } else if (mPlayInfoView.getCurType() == AggregatePlayerInfoView.Type.BUFFERING ||
                mPlayInfoView.getCurType() == AggregatePlayerInfoView.Type.LOADING) {
            onRetry();
        }

        mHandler.sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, MSG_SHOW_PROGRESS_DELAY_TIME);
    }

    @Override
    public void onPause() {
        mControllerView.showPlayIcon();
        // Either the pre-roll ad or the main video may be the thing playing, so each is checked
        // and paused on its own.
        if (mPlayerView.isPreAdPlaying()) {
            mPlayerView.pausePreAd();
        }
        if (mPlayerView.IsPlaying()) {
            mPlayerView.pause();
        }
    }

    @Override
    protected void release() {
        super.release();
        // The shell is stopped before it is released.
        if (mPlayerView != null) {
            mPlayerView.stop();
            mPlayerView.release();
        }
    }

    @Override
    public void onDestroy() {
        release();
        if (mHandler != null) {
            // Nulling the handler is what the login callbacks in onPlayMobile and onStartPlay
            // check so that late results are ignored after destroy.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.aggregate_bestv_player_layout;
    }

    @Override
    public boolean onNetStreamingReport(int errorCode) {
        return false;
    }

    /**
     * The callbacks from here down to onSeekComplete change nothing in this view.
     */
    @Override
    public void onPlayerClick() {

    }

    @Override
    public void onPauseAdClick() {

    }

    @Override
    public void onCloseBtnShow() {

    }

    @Override
    public void onPausingAdCloseButtonClick() {

    }

    @Override
    public void onPausingAdShow(boolean arg) {

    }

    @Override
    public void onVideoRateOver() {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onPositiveVideoPlay() {
        // The controller is shown and a hide is scheduled, and the first-buffer report is sent if
        // it is still pending.
        mControllerView.visibility();
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_TEMP_CTRL, MSG_HIDE_CTR_VIEW_DELAY_TIME);
        onReportBuffer();
    }

    @Override
    public void onAdBegin() {
        mAdBeginTime = System.currentTimeMillis();
    }

    @Override
    public void onAdEnd() {
        tvAdTime.setText("");
        tvAdTime.setVisibility(View.GONE);
        // Ad time is reported only when onAdBegin stamped a start time, so an end without a begin
        // reports nothing.
        if (mAdBeginTime != 0) {
            mAdTotalTime = System.currentTimeMillis() - mAdBeginTime;
            FSReporter.getInstance().reportAggregateAD(mPlayInfo.getMediaID(),
                    mPlayInfo.getEpisode(),
                    mPlayInfo.getSdk().getId(),
                    mPlayInfo.getSdk().getFdncode(),
                    String.valueOf(mAdTotalTime),
                    isADClick ? "1" : "0",
                    "bestv");
        }
        mAdBeginTime = 0;
        isADClick = false;
        // isADPause is set by onRetry when it toggled the pre-roll ad, so the main video restarts
        // from the last polled position.
        if (isADPause) mPlayerView.RestartPlay(mCurrentPlayTime);
    }

    @Override
    public void onAdCountDown(int leftTime) {
        if (tvAdTime.getVisibility() == View.GONE) tvAdTime.setVisibility(View.VISIBLE);
        tvAdTime.setText(Html.fromHtml(mActivity.getString(R.string.bestv_ad_time, leftTime)));
    }

    @Override
    public void onAdCancel() {
        mAdBeginTime = 0;
        isADClick = false;
        tvAdTime.setText("");
    }

    @Override
    public void onPreAdClick() {
        isADClick = true;
    }

    @Override
    public void onPrepared(long duration, int width, int height) {
        mControllerView.setPlayTime(0);
        mControllerView.setDurationPlayTime((int) duration);
        // A saved non-zero position is restored once the player is prepared, since playAndReport
        // always starts at 0.
        if (mPlayInfo != null && mPlayInfo.getPlayPos() != 0) mPlayerView.seekTo(mPlayInfo.getPlayPos());
    }

    @Override
    public void onBufferStart() {
        // Only the first buffering after onStartPlay is timed.
        if (isFirstBuffering) mBufferBeginTime = System.currentTimeMillis();
        if (mPlayerView.GetAdState() == 2) {  //当前是否播放广告
            mPlayInfoView.show(AggregatePlayerInfoView.Type.LOADING);
        } else if (isSwitchDefinition) {  //切换清晰度
            // The definition-switch flag is consumed here, so only the first buffer start after a
            // switch shows DEFINITION_LOADING.
            showType(AggregatePlayerInfoView.Type.DEFINITION_LOADING);
            isSwitchDefinition = false;
        }else{
            mPlayInfoView.show(AggregatePlayerInfoView.Type.BUFFERING);
        }
    }

    @Override
    public void onBufferEnd() {
        if (isFirstBuffering) {
            mBufferTotalTime = System.currentTimeMillis() - mBufferBeginTime;
            // mBufferOk 0 marks a successful first buffer, against -100 from onError and -3 from
            // onFinish.
            mBufferOk = 0;
        }
        mPlayInfoView.show(AggregatePlayerInfoView.Type.GONE_ALL);
        // Error code 2001 stored by onError is kept across buffer ends until the ad state reads 0
        // or 4. Only then is ERROR shown and the code cleared to -1.
        if (mErrorCode == 2001) {
            if (mPlayerView.GetAdState() == 0 || mPlayerView.GetAdState() == 4) {  // 播放视频时纠正错误提示为播放出错
                mPlayInfoView.show(AggregatePlayerInfoView.Type.ERROR);
                mErrorCode = -1;
            }
        }
    }

    @Override
    public void onPaused() {
        mPlayerView.play2();
    }

    @Override
    public boolean onError(int errorCode, int extraCode, String detail) {
        // The code is kept for onBufferEnd's 2001 handling.
        mErrorCode = errorCode;
        if (isFirstBuffering){
            // A failure during first buffering is reported with mBufferOk set to -100.
            mBufferOk = -100;
            onReportBuffer();
        }
        FSLogcat.e(TAG,"bestv-->媒体名:" + mPlayInfo.getMediaName() + "|媒体ID:" + mPlayInfo.getMediaID() + "|剧集ID:" + mPlayInfo.getEpisodeID() + "|errorCode:" + mErrorCode + "|errorInfo:" + detail);
        mPlayInfoView.show(AggregatePlayerInfoView.Type.ERROR);
        // Pausing here also switches the controller to the play icon. Returning false is the only
        // result this method gives.
        if (mPlayerView.isPreAdPlaying() || mPlayerView.IsPlaying()) {
            onPause();
        }
        return false;
    }

    @Override
    public void onCompletion() {
        // Unlike onNext, the player is not stopped here. Only the controller is reset before
        // moving on.
        mControllerView.setPlayTime(0);
        mControllerView.showProgress(0);
        iPlayerCallBack.onNext();
    }

    @Override
    protected void handleShowProgress() {
        // Polling does nothing until the shell is prepared and not stopped.
        if (!mPlayerView.IsStop() && mPlayerView.IsPrepared()) {
            mCurrentPlayTime = mPlayerView.getCurrentPosition();
            // A zero position still overwrites mCurrentPlayTime, but it leaves the controller's
            // time and bar untouched.
            if (mCurrentPlayTime == 0) return;
            mControllerView.setPlayTime((int) mCurrentPlayTime);
            // Durations of 18000000 or more update the time text but never the bar. A zero
            // duration is skipped to avoid dividing by zero.
            if (mPlayerView.getDuration() < 18000000L) {
                long totalTime = mPlayerView.getDuration();
                if (totalTime > 0) {
                    // Position scales to the bar's max, for example 30000 of 120000 with max 1000
                    // gives 250.
                    long position = mCurrentPlayTime * mControllerView.getPlayProgressBar().getMax() / totalTime;
                    mControllerView.showProgress(position);
                }
            }
        }
    }

    public void bestvPlay() {
        // When GetAdState() is 3, the pre-roll ad is toggled and the main video is left alone.
        if (mPlayerView.GetAdState() == 3) {
            if (mPlayerView.isPreAdPlaying()) {
                mControllerView.showPlayIcon();
                mPlayerView.pausePreAd();
            } else {
                mControllerView.showPauseIcon();
                mPlayerView.startPreAd();
            }
            return;
        }
        if (mPlayerView.IsStop()) {
            // A stopped shell is replaced like in onStartPlay, but isFirstBuffering and the media
            // name are not reset.
            if (mPlayerView != null) {
                mPlayRoot.removeView(mPlayerView);
                mPlayerView = new VideoViewShell(mActivity);
                mPlayerView.initActivity(mActivity);
                mPlayerView.SetAdCountDownCallbackEnable(true); // 开启广告次数回调功能
                mPlayerView.setPlayerEventListner(this);
                if (mControllerView.getCurrentDefinition() != null) {
                    mPlayerView.SetVideorate(mControllerView.getCurrentDefinition().getIndex());
                } else {
                    // Without a chosen definition, rate index 1 is the default.
                    mPlayerView.SetVideorate(1);
                }
                mPlayRoot.addView(mPlayerView, 0);
            }
            // Playback starts only when the SDK id and fdncode are both non-empty; otherwise the
            // new shell stays idle.
            if (mPlayInfo != null && mPlayInfo.getSdk() != null && !TextUtils.isEmpty(mPlayInfo.getSdk().getId()) && !TextUtils.isEmpty(mPlayInfo.getSdk().getFdncode())) {
                playAndReport();
            }
        } else if (!mPlayerView.IsPaused()) {
            mPlayerView.pause();
            mControllerView.showPlayIcon();
        } else {
            mPlayerView.play();
            mControllerView.showPauseIcon();
        }
    }

    @Override
    public void onPlay() {
        // This works like bestvPlay but without the ad toggle or shell rebuild, so a stopped shell
        // is reused as is.
        if (mPlayerView.IsStop()) {
            if (mPlayInfo != null && mPlayInfo.getSdk() != null && !TextUtils.isEmpty(mPlayInfo.getSdk().getId()) && !TextUtils.isEmpty(mPlayInfo.getSdk().getFdncode())) {
                playAndReport();
            }
        } else if (!mPlayerView.IsPaused()) {
            mPlayerView.pause();
            mControllerView.showPlayIcon();
        } else {
            mPlayerView.play();
            mControllerView.showPauseIcon();
        }
    }

    @Override
    public void onNext() {
        if (mPlayerView != null) mPlayerView.stop();
        mControllerView.setPlayTime(0);
        mControllerView.showProgress(0);
        // isLian is cleared so that the next first-buffer report sends "0" for it.
        isLian = false;
        iPlayerCallBack.onNext();
    }

    @Override
    public void onFinish() {
        // In full screen, back sends MSG_SHOW_HALFSCREEN instead of leaving the player.
        if (mControllerView.isFullScreen()) mHandler.sendEmptyMessage(MSG_SHOW_HALFSCREEN);
        else {
            // Progress polling stops first so that mCurrentPlayTime stays at the last polled value
            // that onSaveHistory will store.
            mHandler.removeMessages(MSG_SHOW_PROGRESS);  //停止收集播放进度
            if (isFirstBuffering) {
                // Leaving before the first buffer completed reports mBufferOk -3, and a running ad
                // with a start time is reported first.
                mBufferOk = -3;
                if (mPlayerView.GetAdState() == 3) {
                    if (mAdBeginTime > 0) {
                        onReportAD();
                    }
                }
                onReportBuffer();
            }
            iPlayerCallBack.onFinish();
            onSaveHistory();
        }
    }

    @Override
    public void onLogin() {
        isOpenVip = false;
        LoginActivity.start(mActivity);
    }

    @Override
    public void onRetryWatch() {
        iPlayerCallBack.onRetryWatch();
    }

    @Override
    public void onOpenMemberPurchase() {
        // isOpenVip records which purchase path started, so it is true only for the member path.
        // Users who are not logged in go to login first, VIP users go straight to onPayPrepared
        // and others open the H5 pay page.
        isOpenVip = true;
        if (!FSUser.getInstance().isLogin()) {
            LoginActivity.start(mActivity);
        } else {
            if (FSUser.getInstance().isVip()) {
                PayClient.buildClient().onPayPrepared();
            } else {
                FSUserH5Activity.start(mActivity, FSUserH5Activity.Model.PAY,null);
            }
        }
    }

    @Override
    public void onOrdinaryPurchase() {
        isOpenVip = false;
        if (!FSUser.getInstance().isLogin()) {
            LoginActivity.start(mActivity);
        } else {
            PayClient.buildClient().onPayPrepared();
        }
    }

    @Override
    public void onSaveHistory() {
        super.onSaveHistory();
        if (mPlayerView != null) {
            // The saved position is the last polled mCurrentPlayTime, not a fresh read from the
            // player.
            iPlayerCallBack.onSaveHistory((int) mCurrentPlayTime, mPlayerView.getDuration());
        }
    }

    @Override
    public void onPlaySmall() {
        mControllerView.showSmallScreenViews();
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onPlayLarge() {
        mControllerView.showFullScreenViews();
        // Definitions are rebuilt from the player's available rates each time full screen is
        // entered.
        setDefinitions();
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onSwitchDefinition(FSResolution mFSResolution) {
        if (mFSResolution == null) return;
        // The flag makes the next onBufferStart show DEFINITION_LOADING. A null resolution changes
        // nothing.
        isSwitchDefinition = true;
        mPlayerView.SetVideorate(mFSResolution.getIndex());
    }

    @Override
    public void onControllerLayoutDelayMiss() {
        // Removing the pending hide first restarts the delay instead of queueing a second hide.
        mHandler.removeMessages(MSG_HIDE_TEMP_CTRL);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_TEMP_CTRL, MSG_HIDE_CTR_VIEW_DELAY_TIME);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Polling stops while dragging so that polled progress does not move the thumb.
        mHandler.removeMessages(MSG_SHOW_PROGRESS);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Example: duration 120000 with progress 250 of max 1000 seeks to 30000. Polling resumes
        // only when the seek happens, so an unprepared or too-long video leaves it stopped.
        if (mPlayerView.IsPrepared() && mPlayerView.getDuration() < 18000000L) {
            long progress = seekBar.getProgress();
            long position = mPlayerView.getDuration() * progress / seekBar.getMax();
            mPlayerView.seekTo((int) position);
            mHandler.sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, MSG_SHOW_PROGRESS_DELAY_TIME);
        }
    }

    @Override
    public void onRetry() {
        // With ad state 3, retry toggles the ad and sets isADPause so that onAdEnd restarts the
        // main video. Any other state restarts the video at once from mCurrentPlayTime.
        if (mPlayerView.GetAdState() == 3) {
            if (mPlayerView.isPreAdPlaying()) mPlayerView.pausePreAd();
            else mPlayerView.startPreAd();
            isADPause = true;
            mPlayInfoView.show(AggregatePlayerInfoView.Type.GONE_ALL);
            return;
        } else {
            isADPause = false;
            mPlayerView.RestartPlay(mCurrentPlayTime);
            mControllerView.showPauseIcon();
        }
    }

    @Override
    public void onPlayMobile() {
        // Fee content needs a third-party login with the user id first. Missing user info returns
        // without playing or changing the overlay.
        if (mPlayInfo == null) return;
        if (mPlayInfo.isFee()) {
            if (FSUser.getInstance().getUserInfo() == null) {
                return;
            }
            VideoViewShell.ThirdPartyLogin(FSUser.getInstance().getUserInfo().getUser_id(), new ThirdPartyCallBack() {
                @Override
                public void Result(ThirdPartyResult result) {
                    // A null handler means onDestroy already ran, so the late result is dropped.
                    if (mHandler == null) return;
                    if (result != null && result.retCode == 0) {
                        bestvPlay();
                        mPlayInfoView.show(AggregatePlayerInfoView.Type.GONE_ALL);
                        mIsCanUseMobilePlay = true;
                    } else if (result != null) {
                        // On a failed login a non-null result shows its message, and a null result
                        // does nothing.
                        ToastUtils.show(result.retMsg);
                    }
                }
            });
        } else {
            bestvPlay();
            mPlayInfoView.show(AggregatePlayerInfoView.Type.GONE_ALL);
            mIsCanUseMobilePlay = true;
        }

    }

    @Override
    public void onComplete() {
        iPlayerCallBack.onEnd();
    }

    @Override
    public void onReportAD() {
        super.onReportAD();
        // Only a pre-roll ad that is playing is reported. Its start time and click flag are then
        // cleared so that onAdEnd will not report it again.
        if (mPlayerView.isPreAdPlaying()) {
            if (mPlayInfo != null && mPlayInfo.getSdk() != null) {
                mAdTotalTime = System.currentTimeMillis() - mAdBeginTime;
                FSReporter.getInstance().reportAggregateAD(mPlayInfo.getMediaID(),
                        mPlayInfo.getEpisode(),
                        mPlayInfo.getSdk().getId(),
                        mPlayInfo.getSdk().getFdncode(),
                        String.valueOf(mAdTotalTime),
                        isADClick ? "1" : "0",
                        "bestv");
                mAdBeginTime = 0;
                isADClick = false;
            }
        }
    }

    @Override
    public void onReset() {
        mControllerView.setPlayTime(0);
        mControllerView.showProgress(0);
        mControllerView.showPauseIcon();
        // Polling stops until something re-arms MSG_SHOW_PROGRESS.
        mHandler.removeMessages(MSG_SHOW_PROGRESS);
    }

    @Override
    protected void onStartPlay() {
        mControllerView.gone();
        // Each start uses a new shell inserted at index 0 of mPlayRoot, so it sits beneath the
        // other children.
        if (null != mPlayerView) mPlayRoot.removeView(mPlayerView);
        mPlayerView = new VideoViewShell(mActivity);
        mPlayerView.initActivity(mActivity);
        mPlayerView.SetAdCountDownCallbackEnable(true); // 开启广告次数回调功能
        mPlayerView.setPlayerEventListner(this);
        // Setting this starts first-buffer timing and the single report that goes with it.
        isFirstBuffering = true;
        if (mControllerView.getCurrentDefinition() != null) {
            mPlayerView.SetVideorate(mControllerView.getCurrentDefinition().getIndex());
        } else {
            mPlayerView.SetVideorate(1);
        }
        mPlayRoot.addView(mPlayerView, 0);
        mControllerView.setMediaName(mPlayInfo.getMediaName() + "\t" + (TextUtils.isEmpty(mPlayInfo.getEpisodeName()) ? "" : mPlayInfo.getEpisodeName()));
        // For fee content nothing plays until login succeeds, and without user info nothing plays
        // at all. The bestv_fee event differs only in its fifth argument, "1" on success and "0"
        // on failure.
        if (mPlayInfo.isFee()) {
            if (FSUser.getInstance().getUserInfo() == null) {
                return;
            }
            VideoViewShell.ThirdPartyLogin(FSUser.getInstance().getUserInfo().getUser_id(), new ThirdPartyCallBack() {
                @Override
                public void Result(ThirdPartyResult result) {
                    if (mHandler == null) return;
                    if (result != null && result.retCode == 0) {
                        playAndReport();
                        FSReporter.getInstance().reportEvent("bestv_fee", FSUser.getInstance().getUserInfo().getUser_id(), "1", "1", "1", mPlayInfo.getMediaID());
                    } else {
                        if (result != null) ToastUtils.show(result.retMsg);
                        FSReporter.getInstance().reportEvent("bestv_fee", FSUser.getInstance().getUserInfo().getUser_id(), "1", "1", "0", mPlayInfo.getMediaID());
                    }
                }
            });
        } else {

            playAndReport();
        }
    }

    private void playAndReport() {
        mControllerView.showPauseIcon();
        // Playback always starts at 0, and onPrepared then seeks to any saved position.
        mPlayerView.StartPlay(mPlayInfo.getSdk().getId(),
                mPlayInfo.getSdk().getFdncode(), 0);
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, MSG_SHOW_PROGRESS_DELAY_TIME);
        FSReporter.getInstance().reportAggregatePlay(
                mPlayInfo.getMediaID(),
                mPlayInfo.getEpisode(),
                "",
                "",
                "click",
                mPlayInfo.getFr(),
                mPlayInfo.getSite_id());
    }

    private void setDefinitions() {
        // defName is not reset on each pass, so an index outside 0 to 4 reuses the previous label.
        // For example, rates with indices 1 and 2 give "540p" and "720p". An empty rate list
        // returns early and leaves the existing definitions in place.
        String defName = "";
        List<FSResolution> definitions = new ArrayList<>();
        List<VideorateInfo> videoRate = mPlayerView.getAvailableVideorates();
        if (CollectionUtils.isEmpty(videoRate)) return;
        for (int i = 0; i < videoRate.size(); i++) {
            VideorateInfo videorateInfo = videoRate.get(i);
            switch (videorateInfo.index) {
                case 0:
                    defName = "480p";
                    break;
                case 1:
                    defName = "540p";
                    break;
                case 2:
                    defName = "720p";
                    break;
                case 3:
                    defName = "1080p";
                    break;
                case 4:
                    defName = "";
                    break;
            }
            FSResolution FSResolution = new FSResolution(videorateInfo.name, defName);
            FSResolution.setIndex(videorateInfo.index);
            definitions.add(FSResolution);
        }
        mPlayInfo.setDefinitions(definitions);
        mControllerView.setPlayInfo(mPlayInfo);
    }

    @Override
    public void onReportBuffer() {
        // The report is sent only once per start, because isFirstBuffering is cleared at the end.
        // Ad time is added only when the ad state is 3 and an ad began. The buffer time is
        // measured up to this call, so a begin at T and a report at T+800 with no ad sends 800 and
        // 800.
        if (isFirstBuffering) {
            if (mPlayerView.GetAdState() == 3) {
                if (mAdBeginTime > 0) {
                    mAdTotalTime = System.currentTimeMillis() - mAdBeginTime;
                }
            }
            mBufferTotalTime = System.currentTimeMillis() - mBufferBeginTime;
            FSDataReporter.getInstance().reportAggregateFBuffer(
                    mPlayInfo.getMediaID(),
                    mPlayInfo.getEpisodeID(),
                    mControllerView.getCurrentDefinition() != null && !TextUtils.isEmpty(mControllerView.getCurrentDefinition().getName()) ? mControllerView.getCurrentDefinition().getName() : "",
                    mPlayInfo.getSite_id(),
                    isLian ? "1" : "0",
                    "1",
                    mBufferOk,
                    mBufferTotalTime,
                    mBufferTotalTime + mAdTotalTime,
                    "",
                    "",
                    "",
                    "",
                    "",
                    "");
            mAdTotalTime = 0;
            mBufferTotalTime = 0;
            isFirstBuffering = false;
        }
    }

    @Override
    protected boolean isPlaying() {
        // Without a shell the view counts as not playing.
        if (mPlayerView != null) return mPlayerView.IsPlaying();
        else return false;
    }
}
