/*
 * Plays an episode in-app through an IVideoView that initView creates inside mRootView, and drives
 * the controller and the status overlay from the player's callbacks. onStartPlay stops any earlier
 * stream, sets the first source from the play info's SDK list and starts it. The player then
 * answers through onPrepared, onInfo, onError and onCompletion, which switch overlays, show the
 * duration and time the first buffering. The position is sampled only in handleShowProgress into
 * mCurrentPlayTime, which retry, definition switches and history saving reuse. mState lets
 * onResume restart only what onPause stopped, and isFirstBuffering limits the buffer report to one
 * per start.
 */
package com.obrilor.video.playerview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import butterknife.BindView;

import com.obrilor.common.entity.FSAggregateEpisodePlayEntity;
import com.obrilor.common.net.FSNetMonitor;
import com.obrilor.common.report.FSDataReporter;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.util.FSResolution;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.utils.ToastUtils;
import com.media.IMediaPlayer;
import com.media.IMediaPlayerListener.OnCompletionListener;
import com.media.IMediaPlayerListener.OnErrorListener;
import com.media.IMediaPlayerListener.OnInfoListener;
import com.media.IMediaPlayerListener.OnPreparedListener;
import com.nornezo.videoplayer.IVideoView;
import com.nornezo.videoplayer.PreferPlayer;
import com.nornezo.videoplayer.ScaleType;
import com.nornezo.videoplayer.VideoViewInternal;

import java.util.ArrayList;
import java.util.List;

public class WaSuTVPlayerView extends AggregateBasePlayerView implements OnErrorListener, OnCompletionListener, OnInfoListener, OnPreparedListener {
    @BindView(R.id.root_view)
    FrameLayout mRootView;

    /**
     * Created in initView; onPlay, onPause and most other handlers use it without a null check, so
     * they must not run before initView.
     */
    IVideoView mPlayerView;
    /**
     * -1 until the first start, 0 after any start, and 1 only after onPause has paused a stream
     * that was in state 0.
     */
    private int mState = -1;
    /**
     * Last sampled position in ms; stays -1 until handleShowProgress first runs while playing, and
     * is where retry and definition switches seek back to.
     */
    private int mCurrentPlayTime = -1;

    /**
     * Set by onSwitchDefinition and cleared by the next buffering-start info, which then shows
     * DEFINITION_LOADING once instead of BUFFERING.
     */
    private boolean isSwitchDefinition = false;

    private boolean isNoNet = false;

    public WaSuTVPlayerView(Activity activity) {
        super(activity);
    }

    public WaSuTVPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaSuTVPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.aggregate_wasu_player_layout;
    }

    @Override
    protected boolean isPlaying() {
        return mPlayerView == null ? false : mPlayerView.isPlaying();
    }

    @Override
    protected void onStartPlay() {
        // LOADING is shown first; onResume treats a LOADING or BUFFERING overlay as a stalled
        // start and retries.
        showType(AggregatePlayerInfoView.Type.LOADING);
        try {
            // The old stream is stopped and suspended before play() sets a new path; any failure
            // here is only logged, so the new start still runs.
            if (mPlayerView != null) {
                mPlayerView.stopPlayback();
                mPlayerView.suspend();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Marks this start as a first buffering, so onPrepared records its start time and
        // onReportBuffer sends one report for it.
        isFirstBuffering = true;
        play();
        if(mPlayInfo != null){
            FSReporter.getInstance().reportAggregatePlay(
                    mPlayInfo.getMediaID(),
                    mPlayInfo.getEpisode(),
                    "",
                    "",
                    "click",
                    mPlayInfo.getFr(),
                    mPlayInfo.getSite_id());
        }
    }

    private void play() {
        // With no play info or an empty SDK list no path is set, but wasuPlay still starts the
        // player on whatever source it already has.
        if (mPlayInfo != null && !CollectionUtils.isEmpty(mPlayInfo.getSdk_list())) {
            mPlayerView.setVideoPath(mActivity, mPlayInfo.getSdk_list().get(0).getInfohash(), null);
            // The title is just the episode name when it equals the media name, otherwise the
            // media name, a tab and the episode name; with no episode name it is the media name
            // alone.
            if (!TextUtils.isEmpty(mPlayInfo.getEpisodeName())) {
                if (TextUtils.equals(mPlayInfo.getEpisodeName(), mPlayInfo.getMediaName()))
                    mControllerView.setMediaName(mPlayInfo.getEpisodeName());
                else
                    mControllerView.setMediaName(mPlayInfo.getMediaName() + "\t" + (TextUtils.isEmpty(mPlayInfo.getEpisodeName()) ? "" : mPlayInfo.getEpisodeName()));
            } else {
                mControllerView.setMediaName(mPlayInfo.getMediaName());
            }
        }
        wasuPlay();
        // A nonzero saved position is applied right after the start, so playback resumes there.
        if (mPlayInfo != null && mPlayInfo.getPlayPos() != 0)
            mPlayerView.seekTo(mPlayInfo.getPlayPos());
    }

    @Override
    protected void initView() {
        super.initView();
        mPlayerView = new VideoViewInternal(mActivity);//初始化播放器对象
        //将播放界面添加到播放器容器里
        ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPlayerView.getView().setLayoutParams(layoutParam);
        //addView之前已有View全部移除
        mRootView.removeAllViews();
        mRootView.addView(mPlayerView.getView());
        mPlayerView.setPreferPlayer(PreferPlayer.IJKPlayer);
        mPlayerView.setScaleType(ScaleType.fitXY);

        // This view takes all four player callbacks, which is how the overlays and buffering stats
        // follow the stream.
        mPlayerView.setOnCompletionListener(this);
        mPlayerView.setOnErrorListener(this);
        mPlayerView.setOnInfoListener(this);
        mPlayerView.setOnPreparedListener(this);

    }

    @Override
    public void onPlay() {
        // Works as a toggle: a playing stream goes through onPause, otherwise it starts, shows the
        // pause icon and restarts progress polling.
        if (mPlayerView.isPlaying()) {
            onPause();
        } else {
            mPlayerView.start();
            mControllerView.showPauseIcon();
            mHandler.sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, MSG_SHOW_PROGRESS_DELAY_TIME);
            mState = 0;
        }

    }

    @Override
    public void onPause() {
        if (!mPlayerView.isPlaying())
            return;
        // Only a stream started here (state 0) is paused and moved to state 1, which tells
        // onResume to restart it.
        if (mState == 0) {
            mPlayerView.pause();
            mState = 1;
        }
        mControllerView.showPlayIcon();
        mHandler.removeMessages(MSG_SHOW_PROGRESS);
    }

    @Override
    public void onResume() {
        // GONE_ALL means normal playback; a pending LOADING or BUFFERING overlay is retried from
        // mCurrentPlayTime instead. Progress polling restarts in every case.
        if (mPlayInfoView.getCurType() == AggregatePlayerInfoView.Type.GONE_ALL) {
            if (mState == 1) {//onPause 时暂停了播放
                mPlayerView.start();
                mState = 0;
                mControllerView.showPauseIcon();
            }
        } else if ((mPlayInfoView.getCurType() == AggregatePlayerInfoView.Type.BUFFERING) || (mPlayInfoView.getCurType() == AggregatePlayerInfoView.Type.LOADING)) {
            onRetry();
        }
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, MSG_SHOW_PROGRESS_DELAY_TIME);
    }

    @Override
    public void onNext() {
        release();
        mControllerView.setPlayTime(0);
        mControllerView.showProgress(0);
        // Clearing isLian makes the next first-buffer report send 0 in that slot.
        isLian = false;
        iPlayerCallBack.onNext();
    }

    @Override
    public void onReset() {
        mControllerView.setPlayTime(0);
        mControllerView.showProgress(0);
        mControllerView.showPauseIcon();
        mHandler.removeMessages(MSG_SHOW_PROGRESS);
    }

    @Override
    public void onDestroy() {
        release();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            // The queue is emptied before the handler is dropped, so no delayed message runs after
            // destroy; nothing may use the handler after this.
            mHandler = null;
        }
    }

    @Override
    protected void release() {
        super.release();
        if (mPlayerView != null) {
            mPlayerView.stopPlayback();
            mPlayerView.suspend();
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
        setDefinitions();
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onSwitchDefinition(FSResolution definition) {
        if (definition == null)
            return;
        isSwitchDefinition = true;
        if (mPlayInfo != null && !CollectionUtils.isEmpty(mPlayInfo.getSdk_list())) {
            for (FSAggregateEpisodePlayEntity.SDKItem sdk : mPlayInfo.getSdk_list()) {
                if (TextUtils.equals(sdk.getName(), definition.getName())) {
                    mPlayerView.setVideoPath(mActivity, sdk.getInfohash(), null);
                    mPlayerView.start();
                    mPlayerView.seekTo(mCurrentPlayTime);
                    mState = 0;
                    break;
                }
            }
        }
    }

    @Override
    public void onControllerLayoutDelayMiss() {
        mHandler.removeMessages(MSG_HIDE_TEMP_CTRL);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_TEMP_CTRL, MSG_HIDE_CTR_VIEW_DELAY_TIME);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }



    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mControllerView.showProgress(seekBar.getProgress());
        // Maps bar progress to a media position; the long cast keeps the product from overflowing
        // int, e.g. progress 500 of max 1000 on a 7200000 ms stream gives 3600000000 / 1000 =
        // 3600000.
        long seekPosition = (long) seekBar.getProgress() * mPlayerView.getDuration() / seekBar.getMax();
        mPlayerView.seekTo((int) seekPosition);
    }

    @Override
    public void onRetry() {
        // Without a network the toast is shown and nothing is restarted.
        if (FSNetMonitor.mCurrentNet == FSNetMonitor.NO_NET) {
            ToastUtils.show(com.obrilor.share.R.string.no_net);
        }
        if (FSNetMonitor.mCurrentNet == FSNetMonitor.NO_NET)
            return;
        if (mPlayInfo != null && !CollectionUtils.isEmpty(mPlayInfo.getSdk_list())) {
            // The source follows the controller's current definition, matched by code; with none
            // chosen the first SDK entry is used.
            mPlayerView.setVideoPath(mActivity, getCurPlayInfoHash(mControllerView.getCurrentDefinition()), null);
            mPlayerView.start();
            mPlayerView.seekTo(mCurrentPlayTime);
            mState = 0;
            mControllerView.showPauseIcon();
        }
    }

    /**
     * Expects mPlayInfo to be set, as onRetry checks first. Matching here is by code, while
     * onSwitchDefinition matches by name; if no entry has the code, an empty path is returned.
     */
    private String getCurPlayInfoHash(FSResolution definition) {
        if (CollectionUtils.isEmpty(mPlayInfo.getSdk_list()))
            return "";
        if (definition == null) {
            return mPlayInfo.getSdk_list().get(0).getInfohash();

        } else {
            for (FSAggregateEpisodePlayEntity.SDKItem sdk : mPlayInfo.getSdk_list()) {
                if (TextUtils.equals(definition.getCode(), sdk.getCode())) {
                    return sdk.getInfohash();
                }
            }
        }
        return "";
    }

    @Override
    public void onRetryWatch() {

    }

    @Override
    public void onLogin() {

    }

    @Override
    public void onOpenMemberPurchase() {

    }

    @Override
    public void onOrdinaryPurchase() {

    }

    @Override
    public void onPlayMobile() {
        // A player that cannot pause is treated as not started and gets a full onStartPlay;
        // otherwise the existing stream is restarted through wasuPlay.
        if (!mPlayerView.canPause()) {
            onStartPlay();
        } else {
            wasuPlay();
            mControllerView.showPauseIcon();
        }
        showType(AggregatePlayerInfoView.Type.GONE_ALL);
        mIsCanUseMobilePlay = true;
    }

    @Override
    public void onComplete() {
        iPlayerCallBack.onEnd();
    }

    @Override
    public void onFinish() {
        // In full screen, back only sends MSG_SHOW_HALFSCREEN. The view is left only from the
        // small-screen state.
        if (mControllerView.isFullScreen()) {
            mHandler.sendEmptyMessage(MSG_SHOW_HALFSCREEN);
        } else {
            mHandler.removeMessages(MSG_SHOW_PROGRESS);
            // Leaving before the first buffering ended still sends its report, with result -3, and
            // any open ad timing is reported first so its time is added.
            if (isFirstBuffering) {
                mBufferOk = -3;
                if (mAdBeginTime > 0) {
                    onReportAD();
                }
                onReportBuffer();
            }
            iPlayerCallBack.onFinish();
            onSaveHistory();
        }
    }

    @Override
    public void onSaveHistory() {
        super.onSaveHistory();
        // Saves the last sampled position, which is -1 if progress was never sampled.
        if (mPlayerView != null)
            iPlayerCallBack.onSaveHistory(mCurrentPlayTime, mPlayerView.getDuration());
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        // A failure during first buffering sends its report with result -100 before the overlay
        // changes.
        if (isFirstBuffering) {
            mBufferOk = -100;
            onReportBuffer();
        }
        if (FSNetMonitor.mCurrentNet != FSNetMonitor.NO_NET) {
            showType(AggregatePlayerInfoView.Type.ERROR);
        } else {
            showType(AggregatePlayerInfoView.Type.NET_ERROR);
        }
        if (mPlayerView.isPlaying()) {
            onPause();
        }
        return false;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        mControllerView.setPlayTime(0);
        mControllerView.showProgress(0);
        iPlayerCallBack.onNext();
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int extra) {
        switch (i) {
            case 701://缓冲开始
                if (isSwitchDefinition) {
                    showType(AggregatePlayerInfoView.Type.DEFINITION_LOADING);
                    isSwitchDefinition = false;
                } else {
                    showType(AggregatePlayerInfoView.Type.BUFFERING);
                }
                break;
            case 702://缓冲结束
                showType(AggregatePlayerInfoView.Type.GONE_ALL);
                break;
            case 3://first frame rendered
                // Buffer time runs from onPrepared to the first frame, e.g. prepared at 1000 and
                // rendered at 3500 gives 2500 ms; onReportBuffer then measures it again up to its
                // own call.
                if (isFirstBuffering) {
                    mBufferTotalTime = System.currentTimeMillis() - mBufferBeginTime;
                    mBufferOk = 0;
                }
                onReportBuffer();
                showType(AggregatePlayerInfoView.Type.GONE_ALL);
                break;
            case 10002://start progress updates
                mHandler.sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, MSG_SHOW_PROGRESS_DELAY_TIME);
                break;
        }
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer mediaPlayer) {
        if (isFirstBuffering) {
            mBufferBeginTime = System.currentTimeMillis();
        }
        // After a pause the shown time and progress are kept; otherwise they reset to 0 and the
        // new duration is shown.
        if (mState != 1) {
            mControllerView.setPlayTime(0);
            mControllerView.setDurationPlayTime(mPlayerView.getDuration());
            mControllerView.showProgress(0);
        }
    }


    /**
     * Shows the controller and schedules its hide (MSG_HIDE_TEMP_CTRL) on every start.
     */
    private void wasuPlay() {
        mControllerView.visibility();
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_TEMP_CTRL, MSG_HIDE_CTR_VIEW_DELAY_TIME);
        mPlayerView.start();
        mState = 0;
    }

    private void setDefinitions() {
        // Each SDK entry becomes one resolution of its name and code, in list order, and the list
        // reaches the controller through mPlayInfo; with no entries nothing changes.
        List<FSResolution> definitions = new ArrayList<>();
        if (mPlayInfo.getSdk_list() == null)
            return;
        List<FSAggregateEpisodePlayEntity.SDKItem> sdks = mPlayInfo.getSdk_list();
        if (CollectionUtils.isEmpty(sdks))
            return;
        for (int i = 0; i < sdks.size(); i++) {
            FSAggregateEpisodePlayEntity.SDKItem sdk = sdks.get(i);
            FSResolution result = new FSResolution(sdk.getName(), sdk.getCode());
            definitions.add(result);
        }
        mPlayInfo.setDefinitions(definitions);
        mControllerView.setPlayInfo(mPlayInfo);
    }


    @Override
    protected void handleShowProgress() {
        if (mPlayerView.isPlaying()) {
            mCurrentPlayTime = mPlayerView.getCurrentPosition();
            // At position 0 the display is left as it is; mCurrentPlayTime still becomes 0.
            if (mCurrentPlayTime == 0)
                return;
            mControllerView.setPlayTime(mCurrentPlayTime);
            if (mPlayerView.getDuration() < 18000000) {//<18000秒
                final long totalTime = mPlayerView.getDuration();
                if (totalTime > 0) {
                    // Scales the position to the bar, e.g. 60000 ms into a 120000 ms stream with
                    // bar max 1000 gives 500; longer streams update the time but not the bar.
                    long pos = (long) mCurrentPlayTime * mControllerView.getPlayProgressBar().getMax() / totalTime;
                    mControllerView.showProgress(pos);
                }
            }
        }

    }

    @Override
    public void onReportBuffer() {
        if (isFirstBuffering) {
            // Buffer time is measured from mBufferBeginTime to now; the sent total adds ad time,
            // e.g. 1500 buffer and 2000 ad give 3500, and both are then zeroed and the flag
            // cleared so only one report goes out.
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
    public void onReportAD() {
        super.onReportAD();
        // Without SDK info nothing is sent and the ad start time is left as it is.
        if (mPlayInfo == null || mPlayInfo.getSdk() == null)
            return;
        // Kept in mAdTotalTime so the next first-buffer report adds it to the buffer time.
        mAdTotalTime = System.currentTimeMillis() - mAdBeginTime;
        FSReporter.getInstance().reportAggregateAD(
                mPlayInfo.getMediaID(),
                mPlayInfo.getEpisode(),
                mPlayInfo.getSdk().getId(),
                mPlayInfo.getSdk().getFdncode(),
                String.valueOf(mAdTotalTime),
                isADClick ? "1" : "0",
                "bestv");
        // Zeroing the start time keeps onFinish's mAdBeginTime > 0 check from reporting the same
        // ad again.
        mAdBeginTime = 0;
        isADClick = false;
    }
}
