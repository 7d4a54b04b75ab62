/*
 * Drives a player's control overlay. It binds views from a root layout, shows play time, progress
 * and the chosen resolution, and switches between a small-screen and a full-screen set of
 * controls. User actions are forwarded to an IAggregatePlayControllerCallBack: button clicks,
 * seek-bar touches and picks from a resolution popup list. That callback must be set with
 * setPlayCallBack before such actions happen, since most handlers call it without a null check.
 * The player side pushes state back through setPlayInfo, setPlayTime, setDurationPlayTime,
 * showProgress and the icon and screen-mode methods. Tapping the player toggles between the full
 * control layout and a thin bottom progress bar.
 */
package com.obrilor.video.playerview;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.common.entity.FSAggregateEpisodePlayEntity;
import com.obrilor.common.util.FSResolution;
import com.obrilor.playview.control.DefinitionPopupWindow;
import com.obrilor.playview.tools.CommonUtils;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.widget.PointSeekBar;

/**
 * Serves both as the listener for the progress seek bar and as the item-click listener for the
 * resolution popup list.
 */
public class AggregatePlayerControllerView implements SeekBar.OnSeekBarChangeListener,
        AdapterView.OnItemClickListener {
    /**
     * Thin progress bar shown while the control layout is hidden; showProgress keeps it in step
     * with the main bar.
     */
    @BindView(R.id.play_bottom_bar)
    PointSeekBar mPlayBottomBar;
    @BindView(R.id.controller_back)
    ImageView mControllerBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.iv_pause)
    ImageView ivPause;
    @BindView(R.id.iv_next)
    ImageView ivNext;

    @BindView(R.id.play_time)
    TextView mPlayTime;
    @BindView(R.id.play_progress_bar)
    PointSeekBar mPlayProgressBar;
    @BindView(R.id.duration_play_time)
    TextView mDurationPlayTime;

    @BindView(R.id.expand_btn)
    ImageView mExpandBtn;// 大屏和小屏切换

    @BindView(R.id.tv_definition)
    TextView tvDefinition;

    @BindView(R.id.controller_layout)
    RelativeLayout mControllerLayout;
    @BindView(R.id.play_root_view)
    FrameLayout mControllerRoot;

    @BindView(R.id.iv_back_error)
    ImageView mLoadingBack;
    @BindView(R.id.player_error_back_btn)
    ImageView mPlayBack;

    /**
     * Rebuilt each time the resolution label is tapped open; null until the first such tap.
     */
    private DefinitionPopupWindow mDefitionWindow;

    private Activity mContext;
    /**
     * Flipped only by onIvPauseClicked. showPlayIcon and showPauseIcon, when called from outside,
     * do not change it.
     */
    private boolean isPause = false;
    /**
     * Null until setPlayInfo sees a non-empty definition list; after that it is replaced only by a
     * selection in the popup.
     */
    private FSResolution mCurrentDefinition;
    private IAggregatePlayControllerCallBack mPlayCallBack;
    private FSAggregateEpisodePlayEntity mPlayInfo;
    /**
     * Popup size passed to DefinitionPopupWindow, filled in by initView.
     */
    private int width;
    private int height = 0;
    /**
     * Set by the two screen-mode methods and flipped by the expand button.
     */
    private boolean isFullScreen = false;


    public AggregatePlayerControllerView(Activity context, View root) {
        this.mContext = context;
        initView(root);
    }

    private void initView(View root) {
        // Must run first, because the listener setup and text below use fields that the binding
        // fills.
        ButterKnife.bind(this, root);
        mPlayProgressBar.setOnSeekBarChangeListener(this);
        mPlayTime.setText(playTimeFormat(0));
        // Width is a quarter of the screen height, rounded; for example, a height of 1920 gives
        // 480. Height is the full screen width. Both are read once here, so later screen changes
        // do not update them.
        width = (int) Math.round(CommonUtils.getScreenHeight(mContext) * 0.25);
        height = CommonUtils.getScreenWidth(mContext);
    }

    public void setPlayCallBack(IAggregatePlayControllerCallBack callBack) {
        this.mPlayCallBack = callBack;
    }

    public FSResolution getCurrentDefinition() {
        return mCurrentDefinition;
    }


    /**
     * Turns milliseconds into H:MM:SS. For example, 3725000 ms is 3725 s, which is 1 hour, 2
     * minutes and 5 seconds, shown as 1:02:05. Leftover milliseconds are dropped by integer
     * division, and hours are neither padded nor capped.
     */
    private String playTimeFormat(int playTime) {
        int totalSec = playTime / 1000;
        int hour = totalSec / 3600;
        int minutes = (totalSec % 3600) / 60;
        int sec = totalSec % 60;

        return String.format("%d:%02d:%02d", hour, minutes, sec);
    }

    public void setPlayTime(int playTime) {
        mPlayTime.setText(playTimeFormat(playTime));
    }

    public void setPlayInfo(FSAggregateEpisodePlayEntity playInfo) {
        this.mPlayInfo = playInfo;
        // Picks a default only once; later calls replace mPlayInfo but keep the current choice.
        // With two or more entries it takes index 1, so [a, b, c] gives b; with one entry it takes
        // index 0. playInfo must not be null.
        if (mCurrentDefinition == null && !CollectionUtils.isEmpty(playInfo.getDefinitions())) {
            if (playInfo.getDefinitions().size() >= 2) {
                mCurrentDefinition = playInfo.getDefinitions().get(1);
            } else {
                mCurrentDefinition = playInfo.getDefinitions().get(0);
            }
            tvDefinition.setText(mCurrentDefinition.getName());
        }
    }

    public void setDurationPlayTime(int playTime) {
        mDurationPlayTime.setText(playTimeFormat(playTime));
    }

    public void setMediaName(String mediaName) {
        tvTitle.setText(mediaName);
    }

    /**
     * Gives the same result as tapping the player while the controls are visible.
     */
    public void dismissView() {
        mControllerLayout.setVisibility(View.GONE);
        mPlayBottomBar.setVisibility(View.VISIBLE);
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void showPauseIcon() {
        mPlayBtn.setImageResource(R.drawable.icon_player_center_pause_btn);
        ivPause.setImageResource(R.drawable.icon_player_big_pause);
    }

    public void showPlayIcon() {
        mPlayBtn.setImageResource(com.obrilor.live.R.drawable.icon_player_center_play_btn);
        ivPause.setImageResource(R.drawable.icon_player_big_play);
    }

    // 显示聚合小屏View
    public void showSmallScreenViews() {
        isFullScreen = false;
        // 显示小屏暂停播放按钮
        mExpandBtn.setVisibility(View.VISIBLE);
        mPlayBtn.setVisibility(View.VISIBLE);
        mExpandBtn.setImageResource(R.drawable.player_change2big_selector);

        // 隐藏大屏暂停播放按钮
        tvTitle.setVisibility(View.GONE);
        tvDefinition.setVisibility(View.GONE);
        ivPause.setVisibility(View.GONE);
        ivNext.setVisibility(View.GONE);
        // Any open resolution popup is closed, since the label that opens it is hidden in this
        // mode.
        closeDefinitionWindow();
        mControllerBack.setVisibility(View.GONE);
        mLoadingBack.setVisibility(View.GONE);
        mPlayBack.setVisibility(View.GONE);
    }

    //显示聚合全屏View
    public void showFullScreenViews() {
        // Unlike the expand button, the screen-mode methods set the flag directly without calling
        // the callback.
        isFullScreen = true;
        mExpandBtn.setVisibility(View.GONE);
        mPlayBtn.setVisibility(View.GONE);
        mExpandBtn.setImageResource(R.drawable.icon_cacel_fullscreen);

        tvTitle.setVisibility(View.VISIBLE);
        tvDefinition.setVisibility(View.VISIBLE);
        ivPause.setVisibility(View.VISIBLE);
        ivNext.setVisibility(View.VISIBLE);
        mControllerBack.setVisibility(View.VISIBLE);
        mLoadingBack.setVisibility(View.VISIBLE);
        mPlayBack.setVisibility(View.VISIBLE);
    }

    public void gone() {
        mControllerRoot.setVisibility(View.GONE);
    }


    public void visibility() {
        mControllerRoot.setVisibility(View.VISIBLE);
    }

    /**
     * Narrows to int, so values above Integer.MAX_VALUE wrap. Both bars receive the same value,
     * each against its own maximum.
     */
    public void showProgress(long progress) {
        mPlayProgressBar.setProgress((int) progress);
        mPlayBottomBar.setProgress((int) progress);
    }

    public PointSeekBar getPlayProgressBar() {
        return mPlayProgressBar;
    }

    /**
     * Progress changes, whether from a drag or from showProgress, are not forwarded; only the
     * start and stop of touch tracking reach the callback.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mPlayCallBack.onStartTrackingTouch(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mPlayCallBack.onStopTrackingTouch(seekBar);
    }

    /**
     * Toggles between the full control layout and the thin bottom bar. Any other visibility, such
     * as INVISIBLE, leaves both views unchanged.
     */
    public void onPlayerViewClick() {
        if (mControllerLayout != null && mPlayBottomBar != null) {
            switch (mControllerLayout.getVisibility()) {
                case View.VISIBLE:
                    mControllerLayout.setVisibility(View.GONE);
                    mPlayBottomBar.setVisibility(View.VISIBLE);
                    break;
                case View.GONE:
                    mControllerLayout.setVisibility(View.VISIBLE);
                    mPlayBottomBar.setVisibility(View.GONE);
                    // Only showing the controls notifies the callback, through
                    // onControllerLayoutDelayMiss; hiding them is silent.
                    if (mPlayCallBack != null) {
                        mPlayCallBack.onControllerLayoutDelayMiss();
                    }
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Compares by reference, so only a different list entry counts as a switch. While
        // mCurrentDefinition is null nothing is switched, and the setText below then throws.
        if (mCurrentDefinition != null && mCurrentDefinition != mPlayInfo.getDefinitions().get(position)) {
            mCurrentDefinition = mPlayInfo.getDefinitions().get(position);
            mPlayCallBack.onSwitchDefinition(mCurrentDefinition);
            // Moves the popup's highlighted entry to the new choice before the window is closed
            // below.
            mDefitionWindow.setListViewSelection(mCurrentDefinition);
        }
        tvDefinition.setText(mCurrentDefinition.getName());
        // Dismissing fires the listener set in onTvDefinitionClicked, which makes the controller
        // root visible again.
        closeDefinitionWindow();
    }

    /**
     * Does nothing when no popup has been created yet or it is already closed.
     */
    private void closeDefinitionWindow() {
        if (mDefitionWindow != null && mDefitionWindow.isShowing()) {
            mDefitionWindow.dismiss();
        }
    }

    @OnClick(R.id.controller_back)
    public void onMControllerBackClicked() {
        mPlayCallBack.onFinish();
    }

    @OnClick(R.id.play_btn)
    public void onPlayBtnClicked() {
        mPlayCallBack.onPlay();
    }

    @OnClick(R.id.iv_pause)
    public void onIvPauseClicked() {
        // The icon shows the state being entered: pausing shows the play icon and calls onPause,
        // while resuming shows the pause icon and calls onPlay.
        isPause = !isPause;
        if (isPause) {
            showPlayIcon();
            mPlayCallBack.onPause();
        } else {
            showPauseIcon();
            mPlayCallBack.onPlay();
        }
    }

    @OnClick(R.id.iv_next)
    public void onIvNextClicked() {
        mPlayCallBack.onNext();
    }

    @OnClick(R.id.expand_btn)
    public void onMExpandBtnClicked() {
        // Flips isFullScreen before asking the callback for the layout change;
        // showSmallScreenViews and showFullScreenViews also set this flag.
        if (isFullScreen) {
            isFullScreen = false;
            mPlayCallBack.onPlaySmall();
        } else {
            isFullScreen = true;
            mPlayCallBack.onPlayLarge();
        }
    }

    @OnClick(R.id.tv_definition)
    public void onTvDefinitionClicked() {
        // A tap while the popup is open only closes it, so the label works as a toggle.
        if (mDefitionWindow != null && mDefitionWindow.isShowing()) {
            mDefitionWindow.dismiss();
            return;
        }
        // Without play info there is no definition list to show, and the tap does nothing.
        if (mPlayInfo != null) {
            // Hidden while the popup is up; the dismiss listener below restores it.
            mControllerRoot.setVisibility(View.GONE);
            // A new window is built on each open, with this controller passed as the item-click
            // listener so selections arrive in onItemClick.
            mDefitionWindow = new DefinitionPopupWindow(mContext, mPlayInfo.getDefinitions(),
                    mCurrentDefinition, width, height, this);
            mDefitionWindow.setOutsideTouchable(true);
            mDefitionWindow.setFocusable(true);
            // Anchored to the bottom-right of the controller root with no offset.
            mDefitionWindow.showAtLocation(mControllerRoot, Gravity.BOTTOM
                    | Gravity.RIGHT, 0, 0);
            // Runs whenever this popup is dismissed, whether by a selection, a second tap on the
            // label or a switch to small screen.
            mDefitionWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    mControllerRoot.setVisibility(View.VISIBLE);

                }
            });
        }
    }
}
