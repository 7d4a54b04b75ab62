package com.obrilor.live;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.live.adview.ADView;
import com.obrilor.live.adview.ADViewFactory;
import com.obrilor.live.coverview.CoverView;
import com.obrilor.live.coverview.FullScreenCoverView;
import com.obrilor.live.coverview.SmallScreenCoverView;
import com.obrilor.live.hint3gveiw.Hint3GView;
import com.obrilor.live.videoview.LiveVideoView;

/**
 * The live player: the video view with its cover (controls, loading, error), a preroll ad shown
 * while the stream address is fetched, and the mobile-network hint that pauses playback until
 * the user agrees.
 */
public class LiveView extends FrameLayout {

    /**
     * What to play: the channel, the live item and its stream infohash.
     */
    public static class LiveParam {
        public String liveChannelCode;
        public String liveMediaID;
        public String liveMeidaName;
        public String liveInfohash;
    }

    /**
     * Screen mode, lock and back events of the player, for its activity.
     */
    public interface OnLiveViewCallback extends CoverView.OnChangeScreenModeCallback,
            FullScreenCoverView.OnChangeScreenLockedStateCallback, SmallScreenCoverView.OnBackCallback {
        void onADClick(FSAdEntity.AD ad);
    }

    private LiveVideoView mVideoView;
    private CoverView mCoverView;
    private Hint3GView mHint3GView;
    private ADView mPrerollADView;
    private OnLiveViewCallback mCallback;
    private boolean mWaitingFor3GAgree;

    public LiveView(Context context) {
        this(context, null);
    }

    public LiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new LiveVideoView(context);
        mCoverView = new CoverView(context);
        mVideoView.setCoverView(mCoverView);
        mCoverView.setLivePlayer(mVideoView);
        mHint3GView = new Hint3GView(context);
        mHint3GView.setVisibility(View.GONE);
        mHint3GView.setOn3GAgreedCallBack(new Hint3GView.On3GAgreedCallback() {
            @Override
            public void on3GAgreed() {
                mWaitingFor3GAgree = false;
                mVideoView.resume();
            }

            @Override
            public void on3GHint() {
                mWaitingFor3GAgree = true;
                mHint3GView.setVisibility(View.VISIBLE);
                mVideoView.pause();
            }
        });
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mCoverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mHint3GView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnLiveViewCallback(OnLiveViewCallback callback) {
        mCallback = callback;
        mCoverView.setOnChangeScreenModeCallback(callback);
        mCoverView.setOnChangeScreenLockedStateCallback(callback);
        mCoverView.setOnBackCallback(callback);
    }

    /**
     * Fetches the stream address and plays it once the preroll ad has finished.
     */
    public void play(LiveParam param) {
        mCoverView.setTitle(param.liveMeidaName);
        mCoverView.showLoadingView();
        mVideoView.requestURL(param);
        mHint3GView.startMonitorNet();
        removePrerollAD();
        if (getContext() instanceof Activity) {
            mPrerollADView = ADViewFactory.createLiveADView(ADViewFactory.ADType.PREROLL, (Activity) getContext());
        }
        if (mPrerollADView == null) {
            mVideoView.play();
            return;
        }
        mPrerollADView.setOnLiveViewCallback(mCallback);
        mPrerollADView.setOnFinishedListener(new ADView.OnFinishedListener() {
            @Override
            public void OnFinished() {
                removePrerollAD();
                mVideoView.play(true);
            }
        });
        addView(mPrerollADView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPrerollADView.show();
    }

    private void removePrerollAD() {
        if (mPrerollADView != null) {
            removeView(mPrerollADView);
            mPrerollADView.destroy();
            mPrerollADView = null;
        }
    }

    public int getHoldCount() {
        return mVideoView.getHoldCount();
    }

    public long getHoldTime() {
        return mVideoView.getTotalHoldTime();
    }

    public boolean isScreenLocked() {
        return mCoverView.isScreenLocked();
    }

    public void setScreenMode(boolean isFullScreen) {
        mCoverView.setScreenMode(isFullScreen);
    }

    public void pause() {
        if (mPrerollADView != null) {
            mPrerollADView.pause();
        }
        mVideoView.pause();
        mCoverView.pause();
    }

    public void resume() {
        if (mPrerollADView != null) {
            mPrerollADView.resume();
        }
        if (!mWaitingFor3GAgree) {
            mVideoView.resume();
        }
        mCoverView.resume();
    }

    public void destroy() {
        removePrerollAD();
        mHint3GView.destroy();
        mCoverView.destroy();
        mVideoView.destroy();
    }
}
