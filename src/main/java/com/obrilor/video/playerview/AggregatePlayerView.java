/*
 * A frame layout that inflates the aggregate player layout and hosts one swappable player
 * implementation inside its player container. A controller and an info overlay are bound to the
 * same inflated views. Callers need the order setActivity, setPlayerCallBack, buildPlayerView,
 * then setPlayInfo, because buildPlayerView hands the current callback, controller and info view
 * to the new player and values set afterwards do not reach it. The lifecycle methods and the click
 * handlers delegate to the current player.
 */
package com.obrilor.video.playerview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.common.entity.FSAggregateEpisodePlayEntity;
import com.obrilor.video.mobile_lenovo.R;

/**
 * 聚合播放页面View
 */

public class AggregatePlayerView extends FrameLayout {

    private Context mContext;

    @BindView(R.id.player_container)
    FrameLayout mPlayerContainer;

    public enum PlayerType {
        IQIYI,
        BESTV,
        WASUTV
    }

    // 播放器类型，默认为爱奇艺
    private PlayerType mPlayerType = PlayerType.IQIYI;

    private AggregateBasePlayerView mPlayerView;

    private AggregatePlayerControllerView mController;

    private AggregatePlayerInfoView mInfoView;

    private IPlayerCallBack iPlayerCallBack;

    private Activity mActivity;

    private View mView;

    public AggregatePlayerView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public AggregatePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public AggregatePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    protected void initView(){
        // Inflating with no root drops the layout root's XML parameters, so addView gives it the
        // frame layout defaults, which fill the parent.
        mView = LayoutInflater.from(mContext).inflate(R.layout.aggregate_player_layout, null);
        ButterKnife.bind(this, mView);
        addView(mView);
    }

    public void setRetryWatchVisibility(int showRetryWatchBtn) {
        if (mInfoView != null) {
            mInfoView.setRetryWatchVisibility(showRetryWatchBtn);
        }

    }

    /**
     * Empty types leave the previous player in place; an unknown type destroys the previous
     * player and leaves none built.
     */
    public void buildPlayerView(String playerType) {
        if (TextUtils.isEmpty(playerType)) {
            return;
        }

        if (mPlayerView != null) {
            // The previous player is destroyed before the replacement is made, even when
            // playerType turns out to be unrecognized.
            mPlayerView.onDestroy();
        }

        switch (playerType) {
            case "iqiyi":
                mPlayerView = new IQIYIPlayerView(mActivity);
                mPlayerType = PlayerType.IQIYI;
                break;
            case "bestv":
                mPlayerView = new BesTVPlayerView(mActivity);
                mPlayerType = PlayerType.BESTV;
                break;
            case "wasu":
                mPlayerView = new WaSuTVPlayerView(mActivity);
                mPlayerType = PlayerType.WASUTV;
                break;
            // mPlayerType keeps its earlier value in this case.
            default:
                mPlayerView = null;
                break;
        }

        // Clearing the container before adding keeps at most one player view inside it.
        if (mPlayerContainer.getChildCount() > 0) {
            mPlayerContainer.removeAllViews();
        }

        if (mPlayerView != null) {
            getPlayerView().setPlayerCallBack(iPlayerCallBack);
            getPlayerView().setControllerView(mController);
            getPlayerView().setPlayInfoView(mInfoView);

            mPlayerContainer.addView(mPlayerView);
        }
    }


    public void setActivity(Activity activity) {
        this.mActivity = activity;

        // Both objects bind against mView, so initView must have run, which every constructor
        // ensures; calling this again replaces them, but a player already built keeps the old
        // ones.
        mController = new AggregatePlayerControllerView(activity, mView);
        mInfoView = new AggregatePlayerInfoView(activity, mView);
    }

    public AggregateBasePlayerView getPlayerView() {
        return mPlayerView;
    }

    public void onResume() {
        // Like onPause and onDestroy, this requires a built player.
        getPlayerView().onResume();
    }

    public void onPause() {
        getPlayerView().onPause();
    }

    public void onDestroy() {
        getPlayerView().onDestroy();
    }

    public void setPlayInfo(FSAggregateEpisodePlayEntity playInfo) {
        // The old data is released before the new data is set; nothing is set if no player
        // has been built.
        if (mPlayerView != null) {
            mPlayerView.release();
            mPlayerView.setPlayData(playInfo);
        }

    }

    public void setPlayerCallBack(IPlayerCallBack callBack) {
        this.iPlayerCallBack = callBack;
    }

    //---------------------- 返回按钮 ----------------------
    @OnClick(R.id.back_btn)
    public void onBackBtnClicked() {
        if (getPlayerView() != null) {
            getPlayerView().onFinish();
        } else {
            // Without a player the back button falls through to the activity, which needs
            // setActivity to have been called.
            mActivity.onBackPressed();
        }
    }

    //---------------------- 播放器逻辑 ----------------------
    @OnClick(R.id.player_container)
    public void onPlayerContainerClicked() {
        if (mController != null) {
            mController.onPlayerViewClick();
        }

    }

    public PlayerType getPlayerType() {
        return mPlayerType;
    }

    public void setPlayerType(PlayerType playerType) {
        // Changes only the reported type; the player that is built is not touched.
        this.mPlayerType = playerType;
    }

    public boolean isCanUseMobilePlay() {
        if (mPlayerView != null) {
            return mPlayerView.isCanUseMobilePlay();
        }

        // With no player built, mobile playback is reported as not allowed.
        return false;
    }
}
