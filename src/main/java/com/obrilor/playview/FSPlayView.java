/*
 * A FrameLayout that inflates its own layout, which holds a player container and a circular cover
 * view, and wraps one FunPlayView; each public method that uses the FunPlayView forwards to it and
 * does nothing, or returns a default, while none exists. initPlayView picks the starting
 * ScreenMode from the orientation and its two flags, destroys any earlier FunPlayView, and hands
 * the new one the PlayData pointed at this view's container. A view gets no Activity lifecycle
 * calls of its own, so the host must forward onResume, onPause, onStart and onDestroy. The nested
 * classes are plain event types with few or no fields.
 */
package com.obrilor.playview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.playview.bean.PlayData;
import com.obrilor.playview.control.BaseViewControl;
import com.obrilor.playview.tools.PlayReportKeeper;

public class FSPlayView extends FrameLayout {

    private final static String TAG = FSPlayView.class.getSimpleName();
    public static final String FULL_2_SMALL = "full_2_small";
    public static final String SMALL_2_FULL = "small_2_full";
    /**
     * 点赞事件
     */
    public static final String PRAISE_EVENT = "praise_event";
    public static final String NO_PRAISE_EVENT = "no_praise_event";

    public static class PlayerScreenChangeEvent {
        public String type;
    }

    /**
     * 切换清晰度事件
     */
    public static class ChangeDefinitionEvent {
        /**
         * 清晰度码率
         */
        public String selectCode;
        /**
         * 继续播放的position
         */
        public int playPosition;
    }

    /**
     * 点赞事件
     */
    public static class ClickPraiseEvent {
        public String type;
    }

    public static class ShowContinuePlayEvent {
        public String mId;
    }

    public static class FlowFreePlayEvent {
    }

    /**
     * Set by startPlayMedia before starting and never cleared, so the player is started this way
     * at most once for the life of this view.
     */
    private boolean isStarted = false;

    public static class FlowFreePlayRetryEvent {
    }

    public static class AggregatePurchaseMovieEvent {
    }

    public static class SwitchFlowFreePlayEvent {
    }

    public static class SwitchWifiPlayEvent {
    }

    public static class ShowFlowFreeOverDetailEvent {
        public String url;
    }

    /**
     * Event with an optional id; the no-arg constructor leaves mId null until setId is called.
     */
    public static class PlayFinished {
        String mId;

        public PlayFinished() {
        }

        public PlayFinished(String id) {
            mId = id;
        }

        public String getId() {
            return mId;
        }

        public void setId(String id) {
            mId = id;
        }
    }

    public static class StopPlay {
    }

    public static class ClickPlayReportEvent {

    }

    public static class PlayFailedEvent {

    }

    /**
     * The constructor context is cast to Activity in init, so building this view from a
     * non-Activity context throws ClassCastException.
     */
    private Activity mContext;
    /**
     * Found in the inflated layout and passed to the player through PlayData.playViewContainer in
     * initPlayView.
     */
    private FrameLayout mPlayerViewContainer;
    /**
     * Null until initPlayView runs and again after onDestroy; each public method that uses it
     * checks for null first.
     */
    private FunPlayView mFunPlayView;
    private View mCircularCoverView;
    /**
     * Starts as SMALL; initPlayView rewrites it from the orientation, setSurfaceViewSize records
     * the mode it is given, and getCurMode reads it back.
     */
    private BaseViewControl.ScreenMode mCurMode = BaseViewControl.ScreenMode.SMALL;
    private AudioManager mAudioMnger;

    public FSPlayView(Context context) {
        super(context);
        init(context);
    }

    public FSPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FSPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors; inflating with this view as root attaches the layout
     * directly beneath it, so findViewById on the result finds both children.
     */
    private void init(Context context) {
        mContext = (Activity) context;
        mAudioMnger = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View playerView = inflater.inflate(R.layout.fs_play_view, this);
        mPlayerViewContainer = (FrameLayout) playerView.findViewById(R.id.playview_container);
        mCircularCoverView = playerView.findViewById(R.id.circular_cover_view);
    }

    /**
     * 开始播放
     *
     * @param playUrl
     * @param startPos
     */
    public void play(String playUrl, int startPos) {
        // Ignored until initPlayView has created the inner view.
        if (mFunPlayView != null) {
            mFunPlayView.play(playUrl, startPos);
        }
    }

    /**
     * 初始化PlayerView
     *
     * @param data
     * @param listener
     * @param flag
     * @param isLian
     */
    public void initPlayView(PlayData data, BasePlayView.OnGetP2PRateListener listener, boolean flag, boolean isLian) {
        // Overwrites any container the caller set, so the player always renders inside this view's
        // own container.
        data.playViewContainer = mPlayerViewContainer;

        // flag picks an ad mode and isLian turns it into AD_HOME_PAGE in either orientation; e.g.
        // portrait with flag true, isLian false and isPlayerActivity true gives AD_ACTIVITY_SMALL,
        // while an orientation that is neither landscape nor portrait leaves mCurMode as it was.
        int orientation = mContext.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//全屏
            if (flag) {
                if (isLian) {
                    mCurMode = BaseViewControl.ScreenMode.AD_HOME_PAGE;
                } else {
                    mCurMode = BaseViewControl.ScreenMode.AD_FULL;
                }
            } else {
                mCurMode = BaseViewControl.ScreenMode.FULL;
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {//小屏
            if (flag) {
                if (isLian) {
                    mCurMode = BaseViewControl.ScreenMode.AD_HOME_PAGE;
                } else if (data.isPlayerActivity) {
                    mCurMode = BaseViewControl.ScreenMode.AD_ACTIVITY_SMALL;
                } else {
                    mCurMode = BaseViewControl.ScreenMode.AD_SMALL;
                }
            } else {
                mCurMode = BaseViewControl.ScreenMode.SMALL;
            }
        }
        // Destroys any earlier player so only one FunPlayView is alive; unlike onDestroy, it does
        // not clear that player's play data first.
        if (mFunPlayView != null) {
            mFunPlayView.onDestroy();
            mFunPlayView = null;
        }

        mFunPlayView = new FunPlayView(mContext);
        mFunPlayView.setScreenMode(mCurMode);
        // A root view the caller already set is kept; otherwise this view becomes the root.
        if (data.playRootView == null) {
            data.playRootView = this;
        }
        mFunPlayView.initPlay(data, listener, flag, isLian);
    }

    /**
     * 设置播放窗口视图宽高
     *
     * @param mode
     * @param width
     * @param height
     */
    public void setSurfaceViewSize(BaseViewControl.ScreenMode mode, int width, int height) {
        if (mFunPlayView == null) {
            return;
        }
        // The mode is recorded only when a player exists, so with no player mCurMode keeps its old
        // value.
        mCurMode = mode;
        mFunPlayView.setSurfaceViewSize(mode, width, height);

        FSLogcat.d("setSurfaceViewSize", "mode=" + mode + ";w=" + width + ";h=" + height);
    }

    public void onResume() {
        if (mFunPlayView != null) {
            FSLogcat.d("qiehoutai", "playerview onResume()  1");
            mFunPlayView.onResume();
        }
    }

    public void onPause() {
        if (mFunPlayView != null) {
            mFunPlayView.onPause();
        }
    }

    public void onStart() {
        if (mFunPlayView != null) {
            mFunPlayView.start();
        }
    }

    /**
     * Play data is cleared before the player is destroyed, then the reference is dropped so later
     * calls do nothing until initPlayView runs again.
     */
    public void onDestroy() {
        if (mFunPlayView != null) {
            mFunPlayView.clearPlayData();
            mFunPlayView.onDestroy();
            mFunPlayView = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mFunPlayView != null) {
            mFunPlayView.onConfigurationChanged(newConfig);
        }
    }

    private void startPlayMedia() {
        try {
            if (isStarted) {
                return;
            }
            isStarted = true;
            FSLogcat.d(TAG, "startPlayMedia");
            mFunPlayView.start();
        } catch (Exception e) {

        }
    }

    /**
     * Reports unlocked when there is no player.
     */
    public boolean isLockedScreen() {
        return mFunPlayView != null ? mFunPlayView.isLock() : false;
    }

    /**
     * 获得当前播放位置
     *
     * @return 返回当前播放位置
     */

    public int getCurrentPosition() {
        // Returns 0 when there is no player, as at the start of a video.
        return mFunPlayView != null ? mFunPlayView.getCurrentPos() : 0;
    }


    public void updateDefinition() {
        if (mFunPlayView != null) {
            mFunPlayView.showDefinitionButton();
        }
    }

    public BaseViewControl.ScreenMode getCurMode() {
        return mCurMode;
    }

    public void updateRate(String rate) {
        if (mFunPlayView != null) {
            mFunPlayView.updateRate(rate);
        }
    }

    public void showErrorControl() {
        if (mFunPlayView != null) {
            mFunPlayView.showErrorControl();
        }
    }

    public PlayData getmPlayData() {
        if (mFunPlayView != null) {
            return mFunPlayView.getmPlayData();
        }
        return null;
    }

    public void setmReporter(PlayReportKeeper mReporter) {
        if (mFunPlayView != null) {
            mFunPlayView.setmReporter(mReporter);
        }
    }

    /**
     * Gives "0" when no player exists.
     */
    public String getPlayerTypeStr() {
        if (mFunPlayView == null) {
            return "0";
        } else {
            return mFunPlayView.getPlayerTypeStr();
        }
    }

    public boolean isPlaying() {
        if (mFunPlayView != null) {
            return mFunPlayView.isPlaying();
        }
        return false;
    }

    /**
     * INVISIBLE keeps the cover's layout space, unlike GONE, so hiding it does not shift the views
     * around it.
     */
    public void hideCircularCoverView() {
        if (mCircularCoverView.getVisibility() != INVISIBLE)
            mCircularCoverView.setVisibility(INVISIBLE);
    }

    public void showCircularCoverView() {
        if (mCircularCoverView.getVisibility() != VISIBLE)
            mCircularCoverView.setVisibility(VISIBLE);
    }

    public void showFlowFreePlay(boolean flag) {
        if (mFunPlayView != null) {
            mFunPlayView.showFlowFreePlay(flag);
        }
    }

    /**
     * Returns false when no player exists.
     */
    public boolean checkMobilePlay() {
        if (mFunPlayView != null) {
            return mFunPlayView.checkMobileNetPlay();
        }
        return false;
    }


    /**
     * 免流量切换播放失败后恢复播放.
     */
    public void recoverFlowFreePlay() {
        if (mFunPlayView != null) {
            mFunPlayView.recoverFlowFreePlay();
        }
    }

    /**
     * 免流播放标识
     *
     * @param flag
     */
    public void setIsFlowFreePlay(boolean flag) {
        if (mFunPlayView != null) {
            mFunPlayView.setIsFlowFreePlay(flag);
        }
    }

    public void showFlowFreeOver(String errorUrl) {
        if (mFunPlayView != null) {
            mFunPlayView.showFlowFreeOver(errorUrl);
        }
    }

}
