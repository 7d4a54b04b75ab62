/*
 * Player state overlay with four panels (loading, error, buffering and complete) inflated from one
 * layout. showCorrespondView hides all four and then shows at most the one named by the ViewType,
 * filling in the error message or buffering rate along the way. The retry buttons in the error and
 * complete panels switch to the loading panel and ask the player set by setLivePlayer to restart.
 * The single-panel show and hide methods change one panel without touching the others.
 */
package com.obrilor.live.coverview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.common.util.FSDevice;
import com.obrilor.live.R;

public class UniversalCoverView extends FrameLayout {

    /**
     * May be null until setLivePlayer is called; the retry handler and the buffering-rate display
     * both check for that.
     */
    private CoverView.LivePlayerControl mPlayer;


    private LinearLayout mLoadingView;
    private LinearLayout mBufferingView;
    private LinearLayout mCompleteView;
    private LinearLayout mErrorTipView;
    private TextView mBufferingRate;
    private TextView mErrTextView;
    private LinearLayout mErrRetryView;
    private LinearLayout mCompleteRetryView;

    public UniversalCoverView(Context context) {
        super(context);
        initView();
        initListener();
    }

    public enum ViewType
    {
        LOADING,//加载中
        ERRORTIP,//播放失败显示重试view
        BUFFERING,//缓冲中
        COMPLETE, //播放完毕
        NONE; //无任何显示
    }

    /**
     * The loading panel is shown before the restart call. It is still shown when no player is set,
     * in which case nothing restarts.
     */
    private View.OnClickListener mRetryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showCorrespondView(ViewType.LOADING);
            if (mPlayer!=null)
                mPlayer.restart();
        }
    };

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_communal_cover,this,true);
        mLoadingView = (LinearLayout) findViewById(R.id.live_loading_root);
        mBufferingView = (LinearLayout) findViewById(R.id.live_player_buffering_layout);
        mCompleteView = (LinearLayout) findViewById(R.id.live_complete_root);
        mErrorTipView = (LinearLayout) findViewById(R.id.live_error_root);
        mBufferingRate = (TextView) findViewById(R.id.live_player_buffering_rate_text);
        mErrTextView = (TextView) findViewById(R.id.live_player_failed_error_text);
        mErrRetryView = (LinearLayout) findViewById(R.id.live_err_retry_layout);
        mCompleteRetryView = (LinearLayout) findViewById(R.id.live_complete_retry_layout);
    }

    private void initListener(){
        mErrRetryView.setOnClickListener(mRetryListener);
        mCompleteRetryView.setOnClickListener(mRetryListener);
    }


    public void setLivePlayer(CoverView.LivePlayerControl livePlayer) {
        mPlayer = livePlayer;
    }

    public void showCorrespondView(ViewType type){
        // Clearing every panel first keeps at most one visible; NONE reaches the default branch
        // and leaves all four hidden.
        mLoadingView.setVisibility(GONE);
        mErrorTipView.setVisibility(GONE);
        mBufferingView.setVisibility(GONE);
        mCompleteView.setVisibility(GONE);
        switch (type){
            case LOADING:
                mLoadingView.setVisibility(VISIBLE);
                break;
            case ERRORTIP:
                // Network availability is checked at the moment of this call and decides which
                // message appears.
                if (FSDevice.Network.isAvailable(getContext())){
                    mErrTextView.setText(getContext().getString(R.string.error_play_failed));
                }else{
                    mErrTextView.setText(getContext().getString(R.string.error_network_inavailable));
                }
                mErrorTipView.setVisibility(VISIBLE);
                break;
            case BUFFERING:
                // The rate is read once here; without a player the label keeps its earlier text.
                if (mPlayer!=null){
                    int rate = mPlayer.getBufferingRate();
                    mBufferingRate.setText(formatBufferingRate(rate));
                }
                mBufferingView.setVisibility(VISIBLE);
                break;
            case COMPLETE:
                mCompleteView.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }


    public void hideErrorView() {
        mErrorTipView.setVisibility(GONE);
    }

    public void hideLoadingView() {
        mLoadingView.setVisibility(GONE);
    }

    public void showLoadingView() {
        mLoadingView.setVisibility(VISIBLE);
    }

    public void hideBufferingView() {
        mBufferingView.setVisibility(GONE);
    }

    /**
     * Treats the value as bytes per second and truncates with integer division. The limits are
     * strict, so 1024 prints "1024B/s", 2048 prints "2KB/s", 1048576 prints "1024KB/s" and 1500000
     * prints "1MB/s". Zero or a negative value prints "0B/s".
     */
    private String formatBufferingRate(int startRate){
        if (startRate > 1024 * 1024) {
            int realRate = startRate / (1024 * 1024);
            return realRate + "MB/s";
        } else if (startRate > 1024) {
            int realRate = startRate / 1024;
            return realRate + "KB/s";
        } else if (startRate > 0) {
            return startRate + "B/s";
        } else {
            return "0B/s";
        }
    }

}
