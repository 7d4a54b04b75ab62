/*
 * Stacks a small-screen control panel, a full-screen control panel and a universal overlay for
 * loading, buffering, error and completion states over a player, and routes calls to whichever one
 * applies. setScreenMode switches between the panels, and the panels' own mode buttons go through
 * a wrapper callback so the cover switches itself before the caller hears of it. One Handler
 * drives two timed loops: FADE_OUT auto-hides the panel, postponed while the full-screen
 * volume/brightness popup is open, and UPDATE_BUFFERING_RATE refreshes the buffering view every
 * second until hideBufferingView stops it.
 */
package com.obrilor.live.coverview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.live.popupdisplayer.PopupDisplayer;

public class CoverView extends FrameLayout {

    private final static String TAG = "LiveCoverView";

    /**
     * Handler message that hides the control panel, or postpones itself while the full-screen
     * popup is open.
     */
    private final static int FADE_OUT = 1;

    /**
     * Handler message that refreshes the buffering view and reschedules itself every
     * UpdateGapInMills.
     */
    private final static int UPDATE_BUFFERING_RATE = 2;

    /**
     * Default auto-hide delay in milliseconds, used by showScreenCoverView() and when FADE_OUT
     * postpones itself.
     */
    private final static int DefaultTimeoutInMills = 3000;

    private final static int UpdateGapInMills = 1000;

    private FullScreenCoverView mFullScreenCoverView;

    private SmallScreenCoverView mSmallScreenCoverView;

    private UniversalCoverView mUniversalCoverView;

    private Context mContext;

    /**
     * Current mode, set only by setScreenMode; decides which panel showScreenCoverView reveals.
     */
    private boolean mIsFullScreen = false;

    /**
     * Visibility flag used for toggling: starts true, is flipped by toggleScreenCoverViewVisiblity
     * and is cleared when FADE_OUT hides the panel. setScreenMode, showScreenCoverView and
     * hideScreenCoverView leave it unchanged.
     */
    private boolean isShowning = true;


    @SuppressLint("ClickableViewAccessibility")
    public CoverView(Context context) {
        super(context);
        mContext = context;

        mSmallScreenCoverView = new SmallScreenCoverView(context);
        mFullScreenCoverView = new FullScreenCoverView(context);
        mUniversalCoverView = new UniversalCoverView(context);

        // Children are added in this order, so in the FrameLayout the universal overlay draws
        // above both panels.
        addView(mSmallScreenCoverView,
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                        Gravity.CENTER));
        addView(mFullScreenCoverView,
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                        Gravity.CENTER));
        addView(mUniversalCoverView,
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                        Gravity.CENTER));

        // Created only here, after mContext is assigned, because its popup field casts mContext to
        // Activity during construction.
        GestureSlideTouchListener touchListener = new GestureSlideTouchListener();
        // The full-screen panel starts hidden to match mIsFullScreen being false.
        mFullScreenCoverView.setVisibility(View.GONE);
        // Its onTouch returns true for every event, so the cover keeps receiving the whole gesture
        // after ACTION_DOWN.
        setOnTouchListener(touchListener);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case FADE_OUT:
                    // While the popup is open, hiding is put off by another DefaultTimeoutInMills
                    // and checked again until the popup closes; removeMessages keeps only one
                    // FADE_OUT pending.
                    if (mFullScreenCoverView != null
                            && mFullScreenCoverView.isVolumeBrightPopupShowing()) {
                        removeMessages(FADE_OUT);
                        sendEmptyMessageDelayed(FADE_OUT, DefaultTimeoutInMills);
                    } else {
                        hideScreenCoverView();
                        isShowning = false;
                    }
                    break;
                // Re-posted by updateBufferingRateView itself, which forms a one-second loop.
                case UPDATE_BUFFERING_RATE:
                    updateBufferingRateView();
                    break;
                default:
                    break;
            }
        };
    };

    public void setOnChangeScreenModeCallback(OnChangeScreenModeCallback callback) {
        FSLogcat.d(TAG, "setOnChangeScreenModeCallBack");
        // Both panels share one wrapper, so a mode change from either panel first switches this
        // cover and then reaches the caller's callback, which may be null.
        CoverScreenModeChangedCallback changedCallBack =
                new CoverScreenModeChangedCallback(callback);

        if (mSmallScreenCoverView != null) {
            mSmallScreenCoverView.setOnSmallToFullScreenCallback(changedCallBack);
        }

        if (mFullScreenCoverView != null) {
            mFullScreenCoverView.setOnFullToSmallCallback(changedCallBack);
        }

    }

    public void setOnChangeScreenLockedStateCallback(FullScreenCoverView.OnChangeScreenLockedStateCallback callback) {
        if (mFullScreenCoverView != null) {
            mFullScreenCoverView.setOnChangeScreenLockedStateCallback(callback);
        }
    }

    public void setOnBackCallback(SmallScreenCoverView.OnBackCallback callBack) {
        if (mSmallScreenCoverView != null) {
            mSmallScreenCoverView.setOnBackCallback(callBack);
        }
    }

    public void setLivePlayer(LivePlayerControl player) {
        if (mSmallScreenCoverView != null) {
            mSmallScreenCoverView.setLivePlayer(player);
        }

        if (mFullScreenCoverView != null) {
            mFullScreenCoverView.setLivePlayer(player);
        }

        if (mUniversalCoverView != null) {
            mUniversalCoverView.setLivePlayer(player);
        }
    }

    /**
     * Switches panels directly and schedules no FADE_OUT, so the newly shown panel stays until
     * something hides it.
     */
    public void setScreenMode(boolean isFullScreen) {

        FSLogcat.d(TAG, "entry setScreenMode isFullScreen=" + isFullScreen);

        mIsFullScreen = isFullScreen;

        if (isFullScreen) {
            mSmallScreenCoverView.hide(false);
            mFullScreenCoverView.show();
        } else {
            mFullScreenCoverView.hide();
            mSmallScreenCoverView.show();
        }
    }

    public void setTitle(String playname) {
        if (mSmallScreenCoverView != null) {
            mSmallScreenCoverView.setTitle(playname);
        }

        if (mFullScreenCoverView != null) {
            mFullScreenCoverView.setTitle(playname);
        }
    }

    /**
     * Only the full-screen panel tracks a lock; returns false when that panel is absent.
     */
    public boolean isScreenLocked() {
        if (mFullScreenCoverView != null) {
            return mFullScreenCoverView.isScreenLocked();
        }

        return false;
    }

    /**
     * Removing every pending message stops both the auto-hide and the buffering loops after
     * teardown; only the full-screen panel has its own destroy call.
     */
    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        if (mFullScreenCoverView != null) {
            mFullScreenCoverView.destroy();
        }
    }

    public void pause() {
        if (mFullScreenCoverView != null) {
            mFullScreenCoverView.pause();
        }
    }

    /**
     * Resuming only shows the loading view; panels and loops are left as they are.
     */
    public void resume() {
        showLoadingView();
    }

    public void showErrorView() {
        if (mUniversalCoverView != null) {
            mUniversalCoverView.showCorrespondView(UniversalCoverView.ViewType.ERRORTIP);
        }
    }

    public void hideErrorView() {
        if (mUniversalCoverView != null) {
            mUniversalCoverView.hideErrorView();
        }
    }

    public void showLoadingView() {
        if (mUniversalCoverView != null) {
            mUniversalCoverView.showCorrespondView(UniversalCoverView.ViewType.LOADING);
        }
    }

    public void hideLoadingView() {
        if (mUniversalCoverView != null) {
            mUniversalCoverView.hideLoadingView();
        }
    }

    public void hideBufferingView() {
        if (mUniversalCoverView != null) {
            // Removing the pending message first ends the one-second refresh loop before the view
            // is hidden.
            mHandler.removeMessages(UPDATE_BUFFERING_RATE);
            mUniversalCoverView.hideBufferingView();
        }
    }

    /**
     * Shows the buffering view and posts the next refresh in UpdateGapInMills. A call from outside
     * while the loop runs starts a second chain; hideBufferingView removes every message of this
     * type, so it ends both.
     */
    public void updateBufferingRateView() {
        showBufferingView();

        Message msg = mHandler.obtainMessage(UPDATE_BUFFERING_RATE);
        mHandler.sendMessageDelayed(msg, UpdateGapInMills);
    }

    public void showCompleteView() {
        if (mUniversalCoverView != null) {
            mUniversalCoverView.showCorrespondView(UniversalCoverView.ViewType.COMPLETE);
        }
    }

    private void showBufferingView() {
        if (mUniversalCoverView != null) {
            mUniversalCoverView.showCorrespondView(UniversalCoverView.ViewType.BUFFERING);
        }
    }

    /**
     * Decides from isShowning rather than from actual visibility; showing through this path
     * restarts the DefaultTimeoutInMills auto-hide.
     */
    public void toggleScreenCoverViewVisiblity() {
        if (isShowning) {
            hideScreenCoverView();
            isShowning = false;
        } else {
            showScreenCoverView();
            isShowning = true;
        }
    }

    public void showScreenCoverView() {
        showScreenCoverView(DefaultTimeoutInMills);
    }

    /**
     * 当timeoutInMills值为0，则控制面板不自动隐藏
     *
     * @param timeoutInMills
     */
    public void showScreenCoverView(int timeoutInMills) {
        // Only the panel for the current mode is shown; the other is left untouched.
        if (mIsFullScreen && mFullScreenCoverView != null) {
            mFullScreenCoverView.show();
        }

        if (!mIsFullScreen && mSmallScreenCoverView != null) {
            mSmallScreenCoverView.show();
        }

        // A zero timeout schedules no FADE_OUT and does not cancel one already pending. Otherwise
        // the pending one is replaced: a 5000 ms call made 1 s after a 3000 ms call hides the
        // panel 5 s later, not 2 s.
        if (timeoutInMills != 0) {
            mHandler.removeMessages(FADE_OUT);
            mHandler.sendEmptyMessageDelayed(FADE_OUT, timeoutInMills);
        }
    }

    /**
     * Hides both panels whatever the mode. It does not update isShowning, so the toggle and
     * FADE_OUT paths set that flag themselves.
     */
    public void hideScreenCoverView() {

        if (mFullScreenCoverView != null) {
            mFullScreenCoverView.hide();
        }

        if (mSmallScreenCoverView != null) {
            mSmallScreenCoverView.hide(true);
        }

    }

    /**
     * Player operations that the cover passes to each of its three child views through
     * setLivePlayer.
     */
    public interface LivePlayerControl {
        void play();

        void restart();

        void pause();

        void resume();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        int getBufferingRate();

        int getBufferPercentage();

        boolean isPlaying();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();
    }

    /**
     * Merges the small-to-full and full-to-small callbacks so one object can serve both panels.
     */
    public interface OnChangeScreenModeCallback extends
            SmallScreenCoverView.OnSmallToFullCallBack, FullScreenCoverView.OnFullToSmallCallback {
        @Override
        void onSmallToFullScreen();

        @Override
        void onFullToSmallScreen();
    }

    /**
     * Wrapper installed on both panels by setOnChangeScreenModeCallback; it calls setScreenMode
     * before forwarding.
     */
    private class CoverScreenModeChangedCallback implements OnChangeScreenModeCallback {

        private OnChangeScreenModeCallback mCallback;


        public CoverScreenModeChangedCallback(OnChangeScreenModeCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onSmallToFullScreen() {
            setScreenMode(true);
            if (mCallback != null) {
                mCallback.onSmallToFullScreen();
            }
        }

        @Override
        public void onFullToSmallScreen() {
            setScreenMode(false);
            if (mCallback != null) {
                mCallback.onFullToSmallScreen();
            }
        }
    }

    /**
     * Touch handling for the whole cover: a press toggles the panel, a vertical drag of at least
     * 15 px on either axis shows the gesture popup with a progress value, and release, cancel or
     * an outside touch dismisses it.
     */
    private class GestureSlideTouchListener implements OnTouchListener {

        private PopupDisplayer mLivePopupDisplayer = new PopupDisplayer(PopupDisplayer.PopupType.GESTURESLIDE,
                (Activity) mContext);

        /**
         * Press position, the origin for every drag distance until the next ACTION_DOWN.
         */
        private float mXStart;

        private float mYStart;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mXStart = event.getX();
                    mYStart = event.getY();
                    // Every press toggles the panel, including the press that starts a drag.
                    toggleScreenCoverViewVisiblity();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    dissmissCorrespondPopup();
                    break;
                case MotionEvent.ACTION_MOVE:
                    ShowCorrespondPopup(event);
                    break;
            }
            return true;
        }

        private void ShowCorrespondPopup(final MotionEvent event) {
            if (event == null || mLivePopupDisplayer == null) {
                return;
            }

            // Distances are truncated to int before the threshold check, so a move of 14.9 px
            // counts as 14.
            int XDistance = Math.abs((int) (event.getX() - mXStart));
            int YDistance = Math.abs((int) (event.getY() - mYStart));
            if (isSlideLessThanMinThreshold(XDistance, YDistance)) {
                return;
            }
            // 只有纵向滑动才显示音量弹窗
            if (!isHorizontalSlide(XDistance, YDistance)) {
                // Signed delta, negative when the finger has moved up.
                float rawDetalY = event.getY() - mYStart;
                ShowVolumePopup(rawDetalY);
            }
        }

        private void ShowVolumePopup(final float rawDetalY) {
            // An upward drag gives positive progress as a percentage of the cover's height: moving
            // up 150 px on a 600 px cover gives -(-150)/600*100 = 25, and moving down gives a
            // negative value.
            int progress = (int) (-rawDetalY / getHeight() * 100.0f);
            mLivePopupDisplayer.showPopupWindow(CoverView.this, Gravity.CENTER, 0, 0, progress);
        }

        private void dissmissCorrespondPopup() {
            if (mLivePopupDisplayer != null) {
                mLivePopupDisplayer.dissmissPopupWindow();
            }
        }

        /**
         * The comparison is strict, so a drag with equal X and Y distances counts as vertical and
         * shows the popup.
         */
        private boolean isHorizontalSlide(int XDistance, int YDistance) {
            if (XDistance > YDistance) {
                return true;
            }
            return false;
        }

        private boolean isSlideLessThanMinThreshold(int XDistance, int YDistance) {
            // Both axes must stay under 15 px to ignore the move; crossing the threshold on either
            // axis makes the popup react.
            if (XDistance < 15 && YDistance < 15) {
                return true;
            }
            return false;
        }
    }
}
