/*
 * Shows a still image with a play button in place of an in-app player: isPlaying always reports
 * false and onStartPlay does nothing. setPlayData hides the controller and the status overlays,
 * then loads the still into the background view. Tapping the background or the play button, or
 * calling onPlayMobile, all go through jumpToH5Play, which reports a click, saves history and asks
 * the callback to open the web player. onResume and onPause switch the background's tap handling
 * and the play icon on and off. The back button and onFinish both just tell the callback to
 * finish.
 */
package com.obrilor.video.playerview;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.common.entity.FSAggregateEpisodePlayEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.util.FSResolution;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;

public class IQIYIPlayerView extends AggregateBasePlayerView {

    private static final String TAG = "IQIYIPlayer";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_play_background)
    ImageView ivPlayBackground;
    private FSEnterMediaEntity mEnterEntity;

    public IQIYIPlayerView(Activity mActivity) {
        super(mActivity);
        this.mActivity = mActivity;
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.aggregate_iqiyi_play_layout;
    }

    @Override
    protected boolean isPlaying() {
        return false;
    }

    @Override
    protected void onStartPlay() {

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
    public void onPlay() {

    }

    @Override
    public void onNext() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPlaySmall() {

    }

    @Override
    public void onPlayLarge() {

    }

    @Override
    public void onSwitchDefinition(FSResolution definition) {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onControllerLayoutDelayMiss() {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onPlayMobile() {
        jumpToH5Play();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void setPlayData(FSAggregateEpisodePlayEntity playInfo) {
        super.setPlayData(playInfo);
        if (mControllerView != null) {
            mControllerView.gone();
        }
        // The MOBILE overlay is left on screen; any other overlay type is replaced by GONE_ALL so
        // the still image is visible.
        if (mPlayInfoView.getCurType() != AggregatePlayerInfoView.Type.MOBILE) {
            mPlayInfoView.show(AggregatePlayerInfoView.Type.GONE_ALL);
        }
        // Uses mPlayInfo as left by super.setPlayData, and loads its still into the tappable
        // background view.
        FSImageLoader.display(this, mPlayInfo.getStill(), ivPlayBackground);
    }

    @Override
    public void onResume() {
        ivPlayBackground.setEnabled(true);
        ivPlay.setVisibility(VISIBLE);
    }

    @Override
    public void onPause() {
        // A disabled background ignores taps, so no jump happens while paused; onResume enables it
        // again and shows the play icon.
        ivPlayBackground.setEnabled(false);
        ivPlay.setVisibility(GONE);
        mPlayInfoView.showTransparentBackground();
    }

    @Override
    public void onRetryWatch() {

    }

    @Override
    public void onFinish() {
        iPlayerCallBack.onFinish();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        iPlayerCallBack.onFinish();
    }

    @OnClick(R.id.iv_play_background)
    public void onIvPlayBackgroundClicked() {
      jumpToH5Play();
    }

    @OnClick(R.id.iv_play)
    public void onIvPlayClicked() {
        jumpToH5Play();
    }

    private void jumpToH5Play(){
        // Without play info there is nothing to report or open, so taps that come before
        // setPlayData do nothing.
        if (mPlayInfo == null)
            return;
        FSReporter.getInstance().reportAggregatePlay(
                mPlayInfo.getMediaID(),
                mPlayInfo.getEpisodeID(),
                "",
                "",
                "click",
                mPlayInfo.getFr(),
                mPlayInfo.getSite_id());
        // Passes the same value as position and duration, so the saved progress reads as the full
        // length; history is saved before the callback leaves for the web player.
        iPlayerCallBack.onSaveHistory(1000, 1000);
        iPlayerCallBack.onJumpToH5Play();
    }

}
