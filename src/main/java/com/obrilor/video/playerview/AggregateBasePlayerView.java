/*
 * Abstract player container that inflates a subclass layout, registers itself as the callback for
 * a controller view and an info view, and decides whether playback may start. setPlayData checks
 * that the entity carries a usable SDK entry, then on a mobile network starts only with stored
 * consent or flow-watch mode, handing off to the subclass's onStartPlay. While attached, a network
 * observer pauses playback and shows the mobile prompt when consent is missing, and clears
 * one-time consent on WiFi. A weakly referenced handler drives a one-second progress loop and
 * screen-mode switches.
 */
package com.obrilor.video.playerview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.entity.FSAggregateEpisodePlayEntity;
import com.obrilor.common.entity.FSMediaPaymentEntity;
import com.obrilor.common.net.FSNetMonitor;
import com.obrilor.common.net.FSNetObserver;
import com.obrilor.common.util.FSDevice;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.utils.ToastUtils;

import java.lang.ref.WeakReference;

public abstract class AggregateBasePlayerView extends FrameLayout implements IAggregatePlayInfoCallBack, IAggregatePlayControllerCallBack {


    /**
     * Each MSG_SHOW_PROGRESS the handler processes re-posts itself after
     * MSG_SHOW_PROGRESS_DELAY_TIME milliseconds, so a single send starts a repeating one-second
     * refresh.
     */
    protected static final int MSG_SHOW_PROGRESS = 1;
    protected static final int MSG_SHOW_PROGRESS_DELAY_TIME = 1000;

    protected static final int MSG_SHOW_FULLSCREEN = 2;

    protected static final int MSG_SHOW_HALFSCREEN = 3;

    /**
     * Handled by dismissing mControllerView, so a controller view must be set before this message
     * arrives.
     */
    protected static final int MSG_HIDE_TEMP_CTRL = 4;
    protected static final int MSG_HIDE_CTR_VIEW_DELAY_TIME = 5000;

    protected View mPlayerView;

    protected FSAggregateEpisodePlayEntity mPlayInfo;
    protected FSMediaPaymentEntity mPaymentEntity;


    protected Activity mActivity;

    /**
     * True when either the this-time or the always preference is set; the observer resets it to
     * the always value alone whenever WiFi is seen.
     */
    protected boolean mIsCanUseMobilePlay = false;

    protected boolean isOpenVip = false;

    protected long mAdBeginTime = 0L;
    protected long mAdTotalTime = 0L;
    protected int mBufferOk = 0;
    protected long mBufferBeginTime = 0L;
    protected long mBufferTotalTime = 0L;
    protected boolean isFirstBuffering = false;
    private boolean isFlowWatch = false;

    protected boolean isLian = false;
    protected boolean isADClick = false;

    protected IPlayerCallBack iPlayerCallBack;

    /**
     * Only this constructor assigns mActivity; the other two leave it at its default, and the
     * network observer passes it to FSDevice.Network.getType.
     */
    public AggregateBasePlayerView(Activity context) {
        super(context);
        mActivity = context;
        initView();
    }

    public AggregateBasePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AggregateBasePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while attached and is paired with delObserver in
        // onDetachedFromWindow, so a detached view gets no network notifications.
        FSNetMonitor.getInstance().addObserver(observer);
    }

    public void setFlowWatch(boolean isFlowWatch){
        this.isFlowWatch = isFlowWatch;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FSNetMonitor.getInstance().delObserver(observer);

    }


    protected AggregatePlayerControllerView mControllerView;

    public void setControllerView(AggregatePlayerControllerView controllerView) {
        mControllerView = controllerView;
        // The controller reports user actions back through this view's
        // IAggregatePlayControllerCallBack methods.
        mControllerView.setPlayCallBack(this);
    }

    protected AggregatePlayerInfoView mPlayInfoView;

    public void setPlayInfoView(AggregatePlayerInfoView infoView) {
        mPlayInfoView = infoView;
        // The observer, setPaymentEntity and showType all dereference mPlayInfoView, so this must
        // be called before any of them runs.
        mPlayInfoView.setPlayInfoCallBack(this);
    }

    public AggregatePlayerInfoView getPlayInfoView(){
        return mPlayInfoView;
    }


    public void setPlayerCallBack(IPlayerCallBack callBack) {
        iPlayerCallBack = callBack;
    }

    protected void initView() {
        mIsCanUseMobilePlay = FSPreference.getInstance().getBoolean(FSPreference.PrefID.PREF_MOBILE_CAN_PLAY_THIS_TIME) ||
                FSPreference.getInstance().getBoolean(FSPreference.PrefID.PREF_MOBILE_CAN_PLAY_ALWAYS);
        // Uses the view's own context, which every constructor provides.
        mPlayerView = LayoutInflater.from(getContext()).inflate(setLayoutResId(), null);
        // Binding runs after inflation so injected fields resolve against the inflated tree, which
        // is then attached as this FrameLayout's child.
        ButterKnife.bind(this, mPlayerView);
        addView(mPlayerView);
    }


    protected abstract int setLayoutResId();


    /**
     * The weak reference keeps delayed messages from holding the view alive; once it is collected,
     * pending messages are dropped without effect.
     */
    protected static class BesTVPlayHandler extends Handler {
        private final WeakReference<AggregateBasePlayerView> mPlayerView;

        public BesTVPlayHandler(AggregateBasePlayerView view) {
            mPlayerView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mPlayerView.get() == null) {
                return;
            }
            switch (msg.what) {
                case MSG_SHOW_PROGRESS:
                    mPlayerView.get().handleShowProgress();
                    mPlayerView.get().mHandler.sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, MSG_SHOW_PROGRESS_DELAY_TIME);
                    break;
                case MSG_SHOW_FULLSCREEN:
                    mPlayerView.get().onPlayLarge();
                    break;
                case MSG_SHOW_HALFSCREEN:
                    mPlayerView.get().onPlaySmall();
                    break;
                case MSG_HIDE_TEMP_CTRL:
                    mPlayerView.get().mControllerView.dismissView();
                    break;
            }

        }
    }

    /**
     * Field initializers run before each constructor body continues, so the handler exists before
     * initView is called.
     */
    protected BesTVPlayHandler mHandler = new BesTVPlayHandler(this);



    public void setLian(boolean isLian) {
        this.isLian = isLian;
    }


    protected abstract void onStartPlay();

    protected abstract boolean isPlaying();

    protected void release() {

    }

    /**
     * 手机网络判断
     */
    protected FSNetObserver observer = new FSNetObserver() {
        @Override
        public void notify(NetAction netAction) {
            // Only MOBILE and WIFI are acted on; any other type leaves playback and consent
            // unchanged.
            switch (FSDevice.Network.getType(mActivity)) {
                case MOBILE:
                    // Without consent playback is paused and the info view shows the mobile
                    // prompt; with consent the user only gets a toast, and only if something is
                    // playing.
                    if (!mIsCanUseMobilePlay) {
                        //暂停提示
                        onPause();
                        mPlayInfoView.show(AggregatePlayerInfoView.Type.MOBILE);
                    } else {
                        if (isPlaying()) {
                            ToastUtils.show(R.string.aggregate_play_using_mobile, Toast.LENGTH_LONG);
                        }
                    }
                    break;
                case WIFI:
                    mIsCanUseMobilePlay = FSPreference.getInstance().getBoolean(FSPreference.PrefID.PREF_MOBILE_CAN_PLAY_ALWAYS);
                    //重置
                    FSPreference.getInstance().putBoolean(FSPreference.PrefID.PREF_MOBILE_CAN_PLAY_THIS_TIME, false);
                    break;
                default:break;
            }

        }
    };

    public boolean isOpenVip() {
        return isOpenVip;
    }


    /**
     * 子类都需要进行播放，所以公用这个方法，基类负责判断，子类负责具体执行
     *
     * @param playInfo
     */
    public void setPlayData(FSAggregateEpisodePlayEntity playInfo) {
        mPlayInfo = playInfo;
        // Playable means the SDK entry has a non-empty id and fdncode, or sdk_list is non-empty;
        // for example an SDK with id set but empty fdncode and an empty list does nothing, as does
        // a null entity.
        if (mPlayInfo != null && ((mPlayInfo.getSdk() != null && !TextUtils.isEmpty(mPlayInfo.getSdk().getId()) && !TextUtils.isEmpty(mPlayInfo.getSdk().getFdncode())) || !CollectionUtils.isEmpty(mPlayInfo.getSdk_list()))) {
            // MOBILE is treated as the mobile network case, which needs the user's consent
            // or flow-watch mode before playback.
            if (FSNetMonitor.mCurrentNet == FSNetMonitor.MOBILE) {
                if (mIsCanUseMobilePlay || isFlowWatch) {
                    ToastUtils.show(R.string.aggregate_play_using_mobile, Toast.LENGTH_LONG);
                    if (mPlayInfo != null && ((mPlayInfo.getSdk() != null && !TextUtils.isEmpty(mPlayInfo.getSdk().getId()) && !TextUtils.isEmpty(mPlayInfo.getSdk().getFdncode())) || !CollectionUtils.isEmpty(mPlayInfo.getSdk_list()))) {
                        onStartPlay();
                    }
                    return;
                } else {
                    // Without consent or flow-watch this returns without playing and without
                    // showing any prompt here.
                    return;
                }

            }
            // On any network other than mobile, playback starts without a consent check.
            onStartPlay();
        }
    }

    public void setPaymentEntity(FSMediaPaymentEntity payment) {
        mPaymentEntity = payment;
        // The entity is stored and handed straight to the info view for display.
        mPlayInfoView.showPayInfo(mPaymentEntity);
    }

    public void showType(AggregatePlayerInfoView.Type type) {
        mPlayInfoView.show(type);
    }


    public boolean isCanUseMobilePlay() {
        return mIsCanUseMobilePlay;
    }

    /**
     * Called once per second by the handler's progress loop; the default does nothing.
     */
    protected void handleShowProgress() {

    }



    /**
     * Empty hooks that subclasses override to save history and report ad and buffer figures.
     */
    public void onSaveHistory() {

    }


    public void onReportAD() {

    }

    public void onReportBuffer() {

    }
}
