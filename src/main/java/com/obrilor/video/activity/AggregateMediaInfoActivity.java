/*
 * Runs the aggregate playback page: it loads one media item's introduction, episode list, related
 * videos and related media, shows them, and plays the chosen episode. loadData starts the
 * introduction request and a 100 ms polling RunnableImpl on the shared handler, and each success
 * handler sets a flag that makes the runnable send the next request. Choosing an episode (a click,
 * next, continue or end) ends in loadAggregateEpisodePlay, whose handler fills the play entity and
 * then either hands it to the aggregate player view or runs a fee auth check first. A failed play
 * lookup or auth check asks for payment info, whose handler calls playVideo, and playVideo posts
 * an EventBus event that attaches the scroll-play container. EventBus subscriptions for purchase,
 * play failure, play finish and screen changes are registered in onCreate and unregistered in
 * onDestroy.
 */
package com.obrilor.video.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSAggregateEpisodePlayEntity;
import com.obrilor.common.entity.FSAggregateMediaInfoEntity;
import com.obrilor.common.entity.FSAggregateMediaRelateEntity;
import com.obrilor.common.entity.FSAggregateVideoRelateEntity;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.FSEnterMediaEntityParcelable;
import com.obrilor.common.entity.FSMediaEpisodeEntity;
import com.obrilor.common.entity.FSMediaPaymentEntity;
import com.obrilor.common.entity.FSSearchMediaV6Entity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.report.FSDataReporter;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.user.pay.FSPay;
import com.obrilor.common.user.pay.PayException;
import com.obrilor.common.util.FSDevice;
import com.obrilor.common.util.FSScreen;
import com.obrilor.db.db.FSDbHistoryEntity;
import com.obrilor.db.db.FSDbType;
import com.obrilor.db.local.FSLocal;
import com.obrilor.db.local.FSLocalType;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.imageloader.GlideApp;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.playview.FSPlayView;
import com.obrilor.video.adapter.NormalMediaRelateInfoAdapterStill;
import com.obrilor.video.adapter.VideoSlideAdapter;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.play.FSPlayerView;
import com.obrilor.video.playcontrol.HScrollEpisodeModule;
import com.obrilor.video.playcontrol.IntroductionModule;
import com.obrilor.video.playcontrol.MediaPlayCallback;
import com.obrilor.video.playerview.AggregatePlayerInfoView;
import com.obrilor.video.playerview.AggregatePlayerView;
import com.obrilor.video.playerview.IPlayerCallBack;
import com.obrilor.video.scrollplay.FlyingViewScheduler;
import com.obrilor.video.scrollplay.ScrollPlayControler;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.utils.DataFilter;
import com.obrilor.video.utils.FSMediaPlayUtils;
import com.obrilor.video.utils.PlayAuthCheckUtil;
import com.obrilor.video.widget.EpisodePopupWindow;
import com.obrilor.video.widget.FSShowMoreWidget;
import com.obrilor.video.widget.MediaIntroductionPopWindow;
import com.obrilor.video.widget.RelateSlidePopupWindow;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 聚合播放页面
 *
 */
public class AggregateMediaInfoActivity extends MediaBaseActivity implements ScrollPlayControler.OnPlayerChange, FSPay.PayCallback {

    /**
     * Tag for logcat output; it is also the prefix of the action log line written when a related
     * video is clicked.
     */
    public static final String TAG = "AggregateMediaInfoActivity";
    /**
     * getReportPage returns one of these two names, chosen by the aggregate player's type; the
     * related-video widget and popup receive it as their report page.
     */
    public static final String REPORT_PAGE_IQIYI = "play_iqiyi";
    public static final String REPORT_PAGE_BESTV = "play_bestv";
    /**
     * The background of this button switches between the collected and default drawables, based on
     * hasCollected() after each collection change and after the episode list loads.
     */
    @BindView(R.id.btn_collection)
    ImageView mCollectionBtn;
    /**
     * Bound with an id from another module's R class; clicking it only shows a centered toast.
     */
    @BindView(com.obrilor.thirdad.R.id.btn_download)
    ImageView mDownloadBtn;
    @BindView(R.id.back_bar)
    TopBar mBackBar;
    /**
     * Created in initModule and released in onDestroy; the introduction handler fills it with the
     * media name and description.
     */
    private IntroductionModule mIntroductionModule;
    private HScrollEpisodeModule mScrollEpisodeModule;
    private FSAggregateVideoRelateEntity mAggregateVideoRelateEntity;//视频相关推荐
    private FSAggregateMediaRelateEntity mAggregateMediaRelateEntity;//剧集相关推荐
    /**
     * Replaced by every successful episode play response and then enriched there; onJumpToH5Play
     * and the auth-check success callback read it later.
     */
    private FSAggregateEpisodePlayEntity mAggregateEpisodePlayEntity;//单集播放信息
    private FSMediaEpisodeEntity mEpisodeEntity;
    /**
     * The source site used for episode requests and the player type. It comes from the enter
     * entity or, when its id is empty, from the first site in the media info; a related aggregate
     * click replaces it with a new Site so that the fallback runs again.
     */
    private FSBaseEntity.Site mSite;
    private FSAggregateMediaInfoEntity mAggregateMediaInfoEntity;

    /**
     * Index into mEpisodeEntity's episode list, previews included. History sets it first (episode
     * number "3" gives 2), the enter entity's eNum overrides it when present, and the episode
     * handler clamps it into range.
     */
    private int mCurrentEpisodePosition = 0;
    private FSMediaEpisodeEntity.Episode mCurrentEpisode;
    /**
     * These four flags are read by RunnableImpl. A success handler sets each one, and the runnable
     * clears it in the same tick in which it sends the next request.
     */
    private boolean isMediaInfoLoadSuccess = false;
    private boolean isMediaEpisodeLoadSuccess = false;
    private boolean isRelateVideoLoadSuccess = false;
    private boolean isRelateMediaLoadSuccess = false;
    /**
     * Set when a history record exists, so the first episode play response takes the saved play
     * position; that handler resets it after using it once.
     */
    private boolean isFirstStart = false;
    /**
     * Carries the RunnableImpl polling chain. Calling removeCallbacksAndMessages(null) on it stops
     * the chain, and failure handlers, the final stage, loadData and onDestroy all do this.
     */
    private Handler handler = new Handler();
    private MediaPlayCallback mPlayCallback;
    private PlayContentGuideItemClickHandler mPlayContentGuideItemClickHandler;
    private EpisodePopupWindow mEpisodePopWindow;
    private RelateSlidePopupWindow mRelateSlidePopupWindow;
    private FSShowMoreWidget mAggregateMediaRelateWidget;
    /**
     * Shared across getFSHttpParams calls; each call overwrites the same keys before copying them
     * out.
     */
    private Map<String, String> mParams = new HashMap<String, String>();
    private FSMediaPaymentEntity mPaymentEntity;
    /**
     * Episode selection callback used by the episode module, the episode popup and the player
     * callbacks. It resets the player, moves mCurrentEpisodePosition and requests play info for
     * the chosen episode.
     */
    protected IScrollEpisodeModuleItemOnClick iScrollEpisodeModuleItemOnClick = new IScrollEpisodeModuleItemOnClick() {
        @Override
        public void onClick(int position, FSMediaEpisodeEntity.Episode episode) {
            // A reload happens when the list holds exactly one episode, so that single episode can
            // be replayed, or when the position changes. For example, clicking position 2 while
            // already on 2 in a ten-episode list does nothing.
            if ((!CollectionUtils.isEmpty(mEpisodeEntity.getEpisodes()) && mEpisodeEntity.getEpisodes().size() == 1)
                    || mCurrentEpisodePosition != position) {
                mCurrentEpisodePosition = position;
                mCurrentEpisode = episode;
                if (mAggregatePlayerView.getPlayerView() != null) {
                    mAggregatePlayerView.getPlayerView().onReset();
                }
                mPlayCallback.setmCurPosition(mCurrentEpisodePosition);
                FSMediaPlayUtils.loadAggregateEpisodePlay(episode.getId(), getEpisodePlayInfoHandler());
            }

        }
    };
    /**
     * Callbacks from the aggregate player view, set on it in initView: finish, next, restart from
     * the first episode, continuous play, the web fallback, history saving and retry.
     */
    protected IPlayerCallBack iPlayerCallBack = new IPlayerCallBack() {
        @Override
        public void onFinish() {
            AggregateMediaInfoActivity.this.onBackPressed();
        }

        @Override
        public void onNext() {
            if (mEpisodeEntity != null && !CollectionUtils.isEmpty(mEpisodeEntity.getEpisodes())) {
                // The last index ends playback with the COMPLETE overlay; with 10 episodes,
                // position 9 shows it instead of moving on.
                if (mCurrentEpisodePosition == mEpisodeEntity.getEpisodes().size() - 1) {
                    mAggregatePlayerView.getPlayerView().showType(AggregatePlayerInfoView.Type.COMPLETE);
                } else {
                    mCurrentEpisode = mEpisodeEntity.getEpisodes().get(mCurrentEpisodePosition + 1);
                    // The click handler moves mCurrentEpisodePosition to the next index before
                    // play() reads it on the following line.
                    iScrollEpisodeModuleItemOnClick.onClick(mCurrentEpisodePosition + 1, mCurrentEpisode);
                    getmPlayCallback().play(true, MediaPlayCallback.PlayType.AGGREGATE, mCurrentEpisodePosition);
                }
            }
        }

        @Override
        public void onEnd() {
            if (mEpisodeEntity != null && !CollectionUtils.isEmpty(mEpisodeEntity.getEpisodes())) {
                // Wraps around to the first episode and goes through the same click path as a
                // manual selection.
                mCurrentEpisode = mEpisodeEntity.getEpisodes().get(0);
                iScrollEpisodeModuleItemOnClick.onClick(0, mCurrentEpisode);
                getmPlayCallback().play(true, MediaPlayCallback.PlayType.AGGREGATE, mCurrentEpisodePosition);
            }
        }

        // Same as onNext, but it sets "lian" on the player and loads play info directly. Because
        // the click handler is not used, mCurrentEpisodePosition is moved forward here before
        // play() is called.
        @Override
        public void onContinue() {
            if (mEpisodeEntity != null && !CollectionUtils.isEmpty(mEpisodeEntity.getEpisodes())) {
                if (mCurrentEpisodePosition == mEpisodeEntity.getEpisodes().size() - 1) {
                    mAggregatePlayerView.getPlayerView().showType(AggregatePlayerInfoView.Type.COMPLETE);
                } else {
                    mCurrentEpisodePosition = mCurrentEpisodePosition + 1;
                    mCurrentEpisode = mEpisodeEntity.getEpisodes().get(mCurrentEpisodePosition);
                    mPlayCallback.setmCurPosition(mCurrentEpisodePosition);
                    if (mAggregatePlayerView.getPlayerView() != null) {
                        mAggregatePlayerView.getPlayerView().onReset();
                        mAggregatePlayerView.getPlayerView().setLian(true);
                    }
                    FSMediaPlayUtils.loadAggregateEpisodePlay(mCurrentEpisode.getId(), getEpisodePlayInfoHandler());
                    getmPlayCallback().play(true, MediaPlayCallback.PlayType.AGGREGATE, mCurrentEpisodePosition);
                }
            }
        }

        @Override
        public void onJumpToH5Play() {
            // A missing enter entity is created here so the web play activity still gets a name,
            // URL and episode list.
            if (mEnterEntity == null) {
                mEnterEntity = new FSEnterMediaEntity();
            }

            if (mAggregateEpisodePlayEntity != null && !TextUtils.isEmpty(mAggregateEpisodePlayEntity.getMediaName()))
                mEnterEntity.setName(mAggregateEpisodePlayEntity.getMediaName());

            mEnterEntity.setUrl(mAggregateEpisodePlayEntity.getUrl());
            if (mEpisodeEntity != null) {
                mEnterEntity.setEpisodeEntity(mEpisodeEntity);
            }
            // Opens the web play activity for the current play entity's URL, with the media name
            // when one is known.
            AggregateMediaH5PlayActivity.start(getBaseContext(), mEnterEntity);
        }

        @Override
        public void onSaveHistory(int playPosition, long mediaTime) {
            // Saves history through addHistoryForMedia, which stores a one-based episode number
            // and the given positions.
            addHistoryForMedia(playPosition, mediaTime);
        }

        @Override
        public void onRetryWatch() {
            //重新播放
            playVideo();
        }
    };
    @BindView(R.id.complain)
    ImageView mComplain;
    /**
     * True after playVideo posts the attach event, and false after a play failure, a play finish
     * or a related aggregate click. Orientation changes go through the scroll-play controller only
     * while it is true and the controller reports playing.
     */
    private boolean isAggregateWatch = false;
    //fail重试
    @BindView(R.id.retry_btn)
    TextView mRetry;
    /**
     * Set by playVideo and cleared when a related aggregate item reloads the page.
     * callItemStopPlay reads it to turn on flow watching when the network is mobile.
     */
    private boolean isFeeMovie = false;
    @BindView(R.id.mp_relate_layout)
    LinearLayout mRelateLayout;
    @BindView(R.id.player_view)
    AggregatePlayerView mAggregatePlayerView;
    @BindView(R.id.iv_aggregate_source)
    ImageView mAggregateSource;
    @BindView(R.id.media_player_layout)
    FrameLayout mPlayerRoot;
    @BindView(R.id.media_player_view)
    FSPlayerView mPlayerView;

    /**
     * Returned by mScrollPlayControler.init and passed to the flying view scheduler, so the
     * controller must be initialised before the scheduler.
     */
    private FrameLayout mFlyingView;
    @BindView(R.id.flying_view_contaner)
    LinearLayout mFlyingViewContaner;
    private ScrollPlayControler mScrollPlayControler;
    private FlyingViewScheduler mFlyingViewScheduler;
    /**
     * Filled in by reportPage from fr. Values that match no rule leave whatever it held before.
     */
    private String reportPageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inherited orientation listener is disabled in onCreate, onResume, onPause, onStop
        // and onConfigurationChanged, so it never stays on while this page is shown.
        mPlayerOrientationEventListener.disable();
        // Registers this activity's @Subscribe methods for purchase, play failure, play finish and
        // screen change events.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        mPlayerOrientationEventListener.disable();
        // Re-checks login and VIP state after returning from the login or pay screens, so a
        // purchase overlay matches the user's current status.
        onPurchaseTypeResume();
        if (mAggregatePlayerView.getPlayerView() != null) {
            mAggregatePlayerView.onResume();
        }
        // The controller is created in initView, which runs before the activity resumes, so it is
        // assumed non-null here.
        mScrollPlayControler.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayerOrientationEventListener.disable();
        if (mAggregatePlayerView.getPlayerView() != null) {
            mAggregatePlayerView.onPause();
        }
        mScrollPlayControler.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPlayerOrientationEventListener.disable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending polling runnable so that no load request is sent after destruction.
        handler.removeCallbacksAndMessages(null);
        if (mScrollEpisodeModule != null) {
            mScrollEpisodeModule.onDestroy();
        }

        if (mIntroductionModule != null) {
            mIntroductionModule.onDestroy();
        }

        if (mAggregatePlayerView.getPlayerView() != null) {
            mAggregatePlayerView.onDestroy();
        }

        if (mScrollPlayControler != null) {
            // The controller is released before its onDestroy call.
            mScrollPlayControler.release();
            mScrollPlayControler.onDestroy();
        }

        if (mPayClient != null) {
            // Undoes the attach done in initModule.
            mPayClient.detach();
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * Acts only when the player view exists and its overlay is NOT_VIP, NOT_LOGIN or VIP_PURCHASE.
     * A logged-out user gets NOT_LOGIN, a logged-in non-VIP gets NOT_VIP and a VIP gets
     * VIP_PURCHASE. For example, after logging in from NOT_LOGIN without VIP, the overlay becomes
     * NOT_VIP.
     */
    private void onPurchaseTypeResume() {
        if (mAggregatePlayerView.getPlayerView() != null
                && mAggregatePlayerView.getPlayerView().getPlayInfoView().getCurType() != AggregatePlayerInfoView.Type.GONE_ALL) {
            if (mAggregatePlayerView.getPlayerView().getPlayInfoView().getCurType() == AggregatePlayerInfoView.Type.NOT_VIP
                    || mAggregatePlayerView.getPlayerView().getPlayInfoView().getCurType() == AggregatePlayerInfoView.Type.NOT_LOGIN
                    || mAggregatePlayerView.getPlayerView().getPlayInfoView().getCurType() == AggregatePlayerInfoView.Type.VIP_PURCHASE) {
                if (!FSUser.getInstance().isLogin()) {
                    mAggregatePlayerView.getPlayerView().showType(AggregatePlayerInfoView.Type.NOT_LOGIN);
                } else {
                    if (!FSUser.getInstance().isVip()) {
                        mAggregatePlayerView.getPlayerView().showType(AggregatePlayerInfoView.Type.NOT_VIP);
                    } else {
                        mAggregatePlayerView.getPlayerView().showType(AggregatePlayerInfoView.Type.VIP_PURCHASE);
                    }
                }
            }
        }
    }


    @Subscribe
    public void receivePurchaseEvent(FSPlayView.AggregatePurchaseMovieEvent purchaseMovieEvent) {
        if (!FSUser.getInstance().isLogin()) {
            LoginActivity.start(this);
        } else {
            mPayClient.onPayPrepared();
        }
    }

    /**
     * 竖全屏切换之前停止fuhua播放
     */
    public void callItemStopPlay() {
        // Reports ad exposure and stops the scrolling item, then shows the aggregate player view
        // again after playVideo hid it. Flow watching is turned on only on a mobile network and
        // only for a fee movie.
        if (mScrollPlayControler != null) {
            mScrollPlayControler.callADExposure();
            mScrollPlayControler.itemStopPlay();
            mAggregatePlayerView.setVisibility(View.VISIBLE);
            if (mAggregatePlayerView.getPlayerView() != null
                    && FSDevice.Network.Type.MOBILE == FSDevice.Network.getType(this)
                    && isFeeMovie) {
                mAggregatePlayerView.getPlayerView().setFlowWatch(true);
            }
        }
    }

    public void changePlayerSmall2Full() {
        // Forwarded only while the scroll-play controller has not stopped.
        if (!mScrollPlayControler.ismIsStoped()) {
            mScrollPlayControler.switch2FullScreen();
        }
    }

    public void changePlayerFull2Small() {
        if (!mScrollPlayControler.ismIsStoped()) {
            mScrollPlayControler.onFullToSmall(true);
        }
    }

    /**
     * collection callback
     */
    @OnClick(R.id.btn_collection)
    public void onBtnCollectionClicked() {
        // The icon is updated from hasCollected() after addCollection runs, not from the click.
        mPlayCallback.addCollection();
        if (mPlayCallback.hasCollected()) {
            mCollectionBtn.setBackgroundResource(R.drawable.mp_tools_collect_click);
        } else {
            mCollectionBtn.setBackgroundResource(R.drawable.mp_tools_collect_default);
        }
    }

    @BindView(R.id.loading_error)
    LinearLayout mLoadingError;
    @BindView(R.id.net_error_info)
    TextView mNetErrorInfo;
    @BindView(R.id.net_error_layout)
    LinearLayout mNetErrorLayout;
    @BindView(R.id.copyright_info)
    TextView mCopyRightInfo;

    @OnClick(R.id.retry_btn)
    public void OnRetryBtnClicked() {
        // Does nothing when offline. Otherwise it shows progress and restarts the whole load
        // sequence from the introduction.
        if (!FSDevice.Network.isConnected(getBaseContext())) {
            return;
        }
        mNetErrorModule.showProgressView();
        loadData();

    }

    @OnClick(R.id.btn_download)
    public void onBtnDownloadClicked() {
        Toast toast = Toast.makeText(this, com.obrilor.live.R.string.aggregate_show_toast_msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Both screen modes set the flying view container's top margin to 0.
     */
    @Override
    public void playerFullScreen() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFlyingViewContaner.getLayoutParams();
        layoutParams.topMargin = 0;
    }

    @Override
    public void playerSmallScreen() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFlyingViewContaner.getLayoutParams();
        layoutParams.topMargin = 0;
    }

    @Override
    public void onPaySuccess() {
        // After payment the overlay shows loading, the scrolling item stops and play info for the
        // same episode is requested again.
        mAggregatePlayerView.getPlayerView().showType(AggregatePlayerInfoView.Type.LOADING);
        callItemStopPlay();
        FSMediaPlayUtils.loadAggregateEpisodePlay(mCurrentEpisode.getId(), getEpisodePlayInfoHandler());
    }

    @Override
    public void onPayException(PayException e) {

    }

    @Override
    protected void createObj() {
        // Empty entities are created so that code running before the first responses finds
        // non-null objects.
        mPlayCallback = new MediaPlayCallback(this);
        mEpisodeEntity = new FSMediaEpisodeEntity();
        mSite = new FSBaseEntity.Site();
        mAggregateMediaInfoEntity = new FSAggregateMediaInfoEntity();

        mAggregateVideoRelateEntity = new FSAggregateVideoRelateEntity();
        mAggregateMediaRelateEntity = new FSAggregateMediaRelateEntity();
        mAggregateEpisodePlayEntity = new FSAggregateEpisodePlayEntity();
    }

    @Override
    protected void setActivityName() {

    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_aggregate_media_info);
        // Bound fields stay null until this bind call, so the layout must be set first.
        ButterKnife.bind(this);
    }

    //上报page值
    private String fr;

    /**
     * Maps the source fr to a report page name: "A4" is search, "A6" is history, and anything
     * containing "B" is theme. A null fr makes the switch throw NullPointerException. Unknown
     * values keep the previous reportPageName.
     */
    private void reportPage() {

        switch (fr) {
            case "A4":
                reportPageName = "search";
                break;
            case "A6":
                reportPageName = "history";
                break;

        }

        // This check runs after the switch and overrides it: any fr containing "B" reports as
        // theme.
        if (fr.contains("B")) {
            reportPageName = "theme";
        }

        // mEnterEntity must already be set, because its id is part of the report.
        FSReporter.getInstance().reportPage(mEnterEntity.getId(), "aggregateplay", reportPageName);

    }

    @Override
    protected void getDataFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // The serializable extra is tried first; the parcelable fallback copies only id, play
        // time, episode id and channel number.
        mEnterEntity = (FSEnterMediaEntity) intent.getSerializableExtra("enterEntity");

        //取播放来源fr
        fr = intent.getStringExtra("fr");

        if (mEnterEntity == null) {

            FSEnterMediaEntityParcelable enterMediaEntityParcelable = intent.getParcelableExtra("enterEntity");
            if (enterMediaEntityParcelable != null) {
                mEnterEntity = new FSEnterMediaEntity();
                mEnterEntity.setId(enterMediaEntityParcelable.getId());
                mEnterEntity.setPlayPos(enterMediaEntityParcelable.getPlayTime());
                mEnterEntity.seteId(enterMediaEntityParcelable.geteId());
                mEnterEntity.setChannelNum(enterMediaEntityParcelable.getChannelNum());
            }

        }

        if (mEnterEntity.getSite() != null) {
            mSite = mEnterEntity.getSite();
        }
        // A saved episode number such as " 4 " is trimmed and becomes position 3. A value that is
        // not numeric makes parseInt throw.
        FSDbHistoryEntity historyEntity = FSLocal.getInstance().getAggregateMediaHistory(mEnterEntity.getId(), null);
        if (null != historyEntity) {
            if (!TextUtils.isEmpty(historyEntity.getEpisodeNum())) {
                mCurrentEpisodePosition = Integer.parseInt(historyEntity.getEpisodeNum().trim()) - 1;
            }

            mEnterEntity.setPlayPos(historyEntity.getPlayPos());

            isFirstStart = true;
        }
        // Relate handlers add widgets to this layout, so it is cleared before the next load adds
        // them again.
        mRelateLayout.removeAllViews();

        reportPage();
        // The callback gets the enter entity before any request, so later play and collection
        // calls use the right media.
        mPlayCallback.setmPlayEntity(mEnterEntity);

        loadData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getDataFromIntent(intent);
    }

    @Override
    protected void initModule() {
        super.initModule();
        mPlayContentGuideItemClickHandler = new PlayContentGuideItemClickHandler(this);
        mIntroductionModule = new IntroductionModule(this, mActivityName);
        mScrollEpisodeModule = new HScrollEpisodeModule(this, mActivityName);
        mScrollEpisodeModule.setmShowMoreClickHander(mPlayContentGuideItemClickHandler);
        mPayClient.attach(this);
        mPayClient.setPayCallBack(this);
    }

    /**
     * Resets all four stage flags and starts the first request, the introduction. It then starts
     * the 100 ms polling chain that fires each later request once the stage before it succeeds.
     * Calling it again, for example on retry or when a related aggregate item is clicked, starts
     * the whole sequence over. An already running chain is cancelled first, so only one runnable
     * polls the flags.
     */
    @Override
    protected void loadData() {
        initNoDataView();
        hideLayout();
        isMediaEpisodeLoadSuccess = false;
        isMediaInfoLoadSuccess = false;
        isRelateVideoLoadSuccess = false;
        isRelateMediaLoadSuccess = false;
        mScrollEpisodeModule.clearEpisodes();
        handler.removeCallbacksAndMessages(null);
        FSMediaPlayUtils.loadAggregateIntroduction(mEnterEntity.getId(), getAggregateVideoIntroHandler());
        handler.postDelayed(new RunnableImpl(), 100);

        // When the user is logged out or not VIP, the top banner view is removed from the content
        // layout; any exception from the removal is ignored.
        if (!FSUser.getInstance().isLogin() || !FSUser.getInstance().isVip()) {
            if (mBannerTopADView != null) {
                try {
                    mContentLayout.removeView(mBannerTopADView);
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101: {
                if (resultCode == 1) {
                    if (FSUser.getInstance().isLogin()) {
                        if (mAggregatePlayerView.getPlayerView().isOpenVip()) {
                            if (!FSUser.getInstance().isVip()) {
                                mAggregatePlayerView.getPlayerView().showType(AggregatePlayerInfoView.Type.NOT_VIP);
                                FSUserH5Activity.start(this, FSUserH5Activity.Model.PAY, null);
                                if (FSUser.getInstance().isVip() && mBannerTopADView != null) {
                                    if (mBannerTopADView != null) {
                                        try {
                                            mContentLayout.removeView(mBannerTopADView);
                                        } catch (Exception e) {

                                        }
                                    }
                                }
                            } else {
                                FSMediaPlayUtils.loadAggregateEpisodePlay(mCurrentEpisode.getId(), getEpisodePlayInfoHandler());
                            }
                        } else {
                            FSMediaPlayUtils.loadAggregateEpisodePlay(mCurrentEpisode.getId(), getEpisodePlayInfoHandler());
                        }
                    }
                }
                break;
            }
            case 100: {
                if (resultCode == 1) {
                    if (mCurrentEpisode != null && !TextUtils.isEmpty(mCurrentEpisode.getId())) {
                        FSMediaPlayUtils.loadAggregateEpisodePlay(mCurrentEpisode.getId(), getEpisodePlayInfoHandler());
                    }
                }
                break;
            }

        }
    }

    //获取支付信息
    private FSHandler getMediaPaymentHandler(int retCode) {
        return new FSHandler() {
            @Override
            public void onSuccess(SResp resp) {
                if (isDestroy) {
                    return;
                }
                mPaymentEntity = (FSMediaPaymentEntity) resp.getEntity();
                if (mAggregatePlayerView.getPlayerView() != null) {
                    mAggregatePlayerView.getPlayerView().setPaymentEntity(mPaymentEntity);
                    mPayClient.setPaymentEntity(mPaymentEntity);
                }
                playVideo();
                switch (retCode) {
                    case 407: {
                        if (FSUser.getInstance().isVip()) {
                            if (mAggregatePlayerView.getPlayerView() != null) {
                                mAggregatePlayerView.getPlayerView().showType(AggregatePlayerInfoView.Type.VIP_PURCHASE);
                            }
                        } else {
                            if (mAggregatePlayerView.getPlayerView() != null) {
                                mAggregatePlayerView.getPlayerView().showType(AggregatePlayerInfoView.Type.NOT_VIP);
                            }
                        }
                        break;
                    }

                    case 1001: {
                        if (mAggregatePlayerView.getPlayerView() != null) {
                            mAggregatePlayerView.getPlayerView().showType(AggregatePlayerInfoView.Type.NOT_LOGIN);
                        }
                        break;
                    }

                }
            }

            @Override
            public void onFailed(EResp resp) {

            }
        };
    }


    /**
     * Starts playback in the flying container rather than the aggregate player view. It builds the
     * video info with the fee media template, the media title and the current episode id, hides
     * the aggregate view and posts AttachPlayContaner for the scroll-play controller.
     */
    private void playVideo() {
        VMISVideoInfo vmisVideoInfo = new VMISVideoInfo();
        vmisVideoInfo.setTemplate(VMISVideoInfo.Template.BESTV_FEE_MEDIA.name);
        if (mAggregateMediaInfoEntity != null && mAggregateMediaInfoEntity.getDetail() != null) {
            vmisVideoInfo.setTitle(mAggregateMediaInfoEntity.getDetail().getName());
        }
        // The id is set only when the position is inside the list; with 3 episodes, position 3
        // fails since 3 - 1 = 2 < 3, and the id stays unset.
        if (mEpisodeEntity != null && !CollectionUtils.isEmpty(mEpisodeEntity.getEpisodes()) &&
                mEpisodeEntity.getEpisodes().size() - 1 >= mCurrentEpisodePosition) {
            vmisVideoInfo.setVideo_id(
                    mEpisodeEntity.getEpisodes().get(mCurrentEpisodePosition).getId());
        }

        if (mAggregatePlayerView.getVisibility() == View.VISIBLE) {
            mAggregatePlayerView.setVisibility(View.GONE);
        }

        mFlyingViewContaner.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(
                new ScrollPlayControler.AttachPlayContaner(
                        vmisVideoInfo,
                        null,
                        null,
                        0,
                        0,
                        false,
                        false,
                        false,
                        true)
        );
        isAggregateWatch = true;
        isFeeMovie = true;
    }

    /**
     * On success the response is enriched with media, site and episode details. Fee content on the
     * one checked site goes through PlayAuthCheckUtil first; everything else goes straight to the
     * aggregate player view. On failure the response's return code is passed to the payment
     * lookup.
     */
    private FSHandler getEpisodePlayInfoHandler() {
        return new FSHandler() {
            @Override
            public void onSuccess(SResp resp) {
                if (isDestroy) {
                    return;
                }
                mAggregateEpisodePlayEntity = (FSAggregateEpisodePlayEntity) resp.getEntity();
                if (mAggregateEpisodePlayEntity != null && mAggregateMediaInfoEntity != null
                        && mAggregateMediaInfoEntity.getDetail() != null) {
                    mAggregateEpisodePlayEntity.setMediaID(mEnterEntity.getId());
                    mAggregateEpisodePlayEntity.setMediaName(mAggregateMediaInfoEntity.getDetail().getName());
                    // An isfee value of 1 marks the play entity as fee content; any other value
                    // marks it free.
                    mAggregateEpisodePlayEntity.setFee(mAggregateMediaInfoEntity.getDetail().getIsfee() == 1);
                    mAggregateEpisodePlayEntity.setFr(fr);

                    mAggregateEpisodePlayEntity.setCode(mSite.getCode());
                    mAggregateEpisodePlayEntity.setSite_id(mSite.getId());
                    mAggregateEpisodePlayEntity.setEpisodeID(mCurrentEpisode.getId());
                    // The stored episode number is the zero-based position, not the episode's own
                    // number.
                    mAggregateEpisodePlayEntity.setEpisodeNum(mCurrentEpisodePosition);
                    // Only the first response after a history record gets the saved play position;
                    // later episodes start from their default position.
                    if (isFirstStart) {
                        mAggregateEpisodePlayEntity.setPlayPos(mEnterEntity.getPlayPos());
                        isFirstStart = false;
                    }
                    // The episode name is set only when it differs from the media name, for
                    // example not for a single-episode title whose episode carries the same name.
                    if (!TextUtils.equals(mCurrentEpisode.getName(), mAggregateMediaInfoEntity.getDetail().getName())) {
                        mAggregateEpisodePlayEntity.setEpisodeName(mCurrentEpisode.getName());
                    }
                    mAggregateEpisodePlayEntity.setPoster(mAggregateMediaInfoEntity.getDetail().getPoster());
                    mAggregateEpisodePlayEntity.setStill(mAggregateMediaInfoEntity.getDetail().getStill());
                }
                // A null response entity has nothing to play, so it stops here.
                if (mAggregateEpisodePlayEntity == null) {
                    return;
                }
                if (mAggregateEpisodePlayEntity.isFee() && TextUtils.equals(mSite.getCode(), "bestv")) {
                    PlayAuthCheckUtil.checkOutAuthPlay("maggsdkbes_fee", mCurrentEpisode.getId(), getCheckOutResult());
                } else {
                    callItemStopPlay();
                    mAggregatePlayerView.setPlayInfo(mAggregateEpisodePlayEntity);
                }
                if (!TextUtils.isEmpty(mAggregateEpisodePlayEntity.getUrl())) {
                    // The top bar's centre text shows the play URL whenever one is present.
                    mBackBar.setCentreText(mAggregateEpisodePlayEntity.getUrl());
                }
            }

            @Override
            public void onFailed(EResp resp) {
                if (isDestroy) {
                    return;
                }
                if (mAggregateMediaInfoEntity != null && mAggregateMediaInfoEntity.getDetail() != null) {
                    // The payment lookup uses the detail template, which the introduction handler
                    // may have switched to the fee template.
                    FSMediaPlayUtils.loadMediaPayment(mAggregateMediaInfoEntity.getDetail().getTemplate(),
                            mAggregateMediaInfoEntity.getDetail().getId(),
                            getMediaPaymentHandler(resp.getRetCode()));
                }
            }
        };
    }

    //相关视频/相关推荐
    private FSHandler getAggregateMediaRelateHandler() {
        // Final stage of the load chain: builds one widget from the first related-media group and
        // adds it below the related videos.
        return new FSHandler() {
            @Override
            public void onSuccess(SResp resp) {
                if (isDestroy) {
                    return;
                }
                // The flag is set before the empty check, so the chain still reaches its last
                // stage and stops when there are no related media.
                isRelateMediaLoadSuccess = true;
                mRelateLayout.setVisibility(View.VISIBLE);
                mAggregateMediaRelateEntity = (FSAggregateMediaRelateEntity) resp.getEntity();
                // An empty relate_medias list has nothing to show, so it stops here.
                if (CollectionUtils.isEmpty(mAggregateMediaRelateEntity.getRelate_medias())) {
                    return;
                }
                // Only the first group is filtered and shown; any other groups are not used.
                DataFilter.filterAggregateMediaRelate(mAggregateMediaRelateEntity.getRelate_medias().get(0));
                mAggregateMediaRelateWidget = new FSShowMoreWidget(getBaseContext());
                mAggregateMediaRelateWidget.visibleLoadMoreLayout(View.GONE);
                mAggregateMediaRelateWidget.setTitle(mAggregateMediaRelateEntity.getRelate_medias().get(0).getType());
                NormalMediaRelateInfoAdapterStill aggMediaRelateInfoAdapter = new NormalMediaRelateInfoAdapterStill(AggregateMediaInfoActivity.this,
                        mAggregateMediaRelateEntity.getRelate_medias().get(0).getMedias());
                mAggregateMediaRelateWidget.setAdapter(aggMediaRelateInfoAdapter);
                aggMediaRelateInfoAdapter.notifyDataSetChanged();
                mAggregateMediaRelateWidget.setmOnBlockItemClickListener(new FSShowMoreWidget.OnBlockItemClickListener<FSBaseEntity.RelateInfo>() {
                    @Override
                    public void onItemClick(FSBaseEntity.RelateInfo relateInfo, int position) {
                        // The player's ad report runs only when the page is not in full screen.
                        if (!isFullScreen) {
                            if (mAggregatePlayerView.getPlayerView() != null) {
                                mAggregatePlayerView.getPlayerView().onReportAD();
                            }
                        }
                        FSEnterMediaEntity enterMediaEntity = new FSEnterMediaEntity();
                        enterMediaEntity.setName(relateInfo.getName());
                        enterMediaEntity.setId(relateInfo.getId());

                        FSSearchMediaV6Entity.Template template = FSSearchMediaV6Entity.Template.getTemplate(relateInfo.getTemplate());
                        // MPLAY opens a separate play activity. The aggregate templates reload
                        // this page in place: they reset the id, site, position and watch flags
                        // and call loadData. Any other template does nothing.
                        switch (template) {
                            case MPLAY: {
                                MediaPlayActivity.start(getBaseContext(), enterMediaEntity);
                                break;
                            }
                            case MAGGSDKWASU:
                            case MAGGSDKBES:
                            case MAGGSDKBES_FEE:
                            case AGGREGATE: {
                                mEnterEntity.setId(relateInfo.getId());
                                mSite = new FSBaseEntity.Site();
                                mCurrentEpisodePosition = 0;
                                isFeeMovie = false;
                                isAggregateWatch = false;
                                loadData();
                                break;
                            }
                        }
                    }
                });
                mRelateLayout.addView(mAggregateMediaRelateWidget);
            }

            @Override
            public void onFailed(EResp resp) {
                FSLogcat.d(TAG, resp.getErrMsg());
                if (isDestroy) {
                    return;
                }
                // A failure stops the chain, so nothing further is loaded until a retry or reload.
                isRelateMediaLoadSuccess = false;
                handler.removeCallbacksAndMessages(null);
            }
        };
    }

    //获取相关视频信息
    private FSHandler getAggregateVideoRelateHandler() {
        // Third stage of the load chain: builds a horizontal widget from the first related-video
        // group. Item clicks open the video play activity and report the related play, and the
        // show-more click opens a popup over the player root.
        return new FSHandler() {
            @Override
            public void onSuccess(SResp resp) {
                if (isDestroy) {
                    return;
                }
                // Setting the flag lets the runnable request related media on its next tick.
                isRelateVideoLoadSuccess = true;
                mNetErrorModule.removeNoDataView();
                if (mRelateLayout.getVisibility() == View.GONE) {
                    mRelateLayout.setVisibility(View.VISIBLE);
                }
                mAggregateVideoRelateEntity = (FSAggregateVideoRelateEntity) resp.getEntity();
                FSShowMoreWidget showMoreWidgetStill = new FSShowMoreWidget(getBaseContext());
                showMoreWidgetStill.setTitle(mAggregateVideoRelateEntity.getRelate_video().get(0).getType());
                showMoreWidgetStill.setHorizontalSlideMode(true);
                // The "more" label shows the group's video count as text, for example "12" for
                // twelve videos.
                showMoreWidgetStill.setTitleMore(mAggregateVideoRelateEntity.getRelate_video().get(0).getVideos().size() + "");
                showMoreWidgetStill.visibleTitleMoreLayout(View.VISIBLE);
                showMoreWidgetStill.visibleLoadMoreLayout(View.GONE);
                showMoreWidgetStill.showLayout();
                final VideoSlideAdapter videoRelateInfoAdapterStill =
                        new VideoSlideAdapter(AggregateMediaInfoActivity.this, mAggregateVideoRelateEntity.getRelate_video().get(0).getVideos());
                videoRelateInfoAdapterStill.setmIsTidbit(true);
                showMoreWidgetStill.setAdapter(videoRelateInfoAdapterStill);
                showMoreWidgetStill.setReportPage(getReportPage());
                videoRelateInfoAdapterStill.notifyDataSetChanged();
                showMoreWidgetStill.setmOnBlockItemClickListener(new FSShowMoreWidget.OnBlockItemClickListener<FSBaseEntity.RelateInfo>() {
                    @Override
                    public void onItemClick(FSBaseEntity.RelateInfo relateInfo, int position) {
                        if (!isFullScreen) {
                            if (mAggregatePlayerView.getPlayerView() != null) {
                                mAggregatePlayerView.getPlayerView().onReportAD();
                            }
                        }
                        FSLogger.getInstance().logi(FSLogger.LT.ACTION, TAG + "->" + relateInfo.getName() + "->" + relateInfo.getId() + "|" + relateInfo.getName());
                        if (mAggregateVideoRelateEntity.getRelate_video() != null
                                && mEnterEntity != null) {
                            VMISVideoInfo vmisVideoInfo = new VMISVideoInfo();
                            vmisVideoInfo.setTitle(relateInfo.getName());
                            vmisVideoInfo.setVideo_id(relateInfo.getId());
                            vmisVideoInfo.setSource("poseidon");
                            vmisVideoInfo.setTemplate(VMISVideoInfo.Template.VIDEO.name);
                            VideoPlayActivityV2.start(AggregateMediaInfoActivity.this, vmisVideoInfo, "media", false);
                            FSDataReporter.getInstance().reportRelatePlay(
                                    mEnterEntity.getId(),
                                    mEnterEntity.getcId(),
                                    relateInfo.getId(),
                                    relateInfo.getId(),
                                    "");
                        }
                    }
                });
                showMoreWidgetStill.setmOnShowMoreItemClickListener(new FSShowMoreWidget.OnShowMoreItemClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Any popup that is still showing is dismissed before a new one is built,
                        // so only one is visible.
                        if (mRelateSlidePopupWindow != null && mRelateSlidePopupWindow.isShowing()) {
                            mRelateSlidePopupWindow.dismiss();
                        }
                        mRelateSlidePopupWindow = new RelateSlidePopupWindow(FSAphoneApp.mFSAphoneApp, mSmartRefreshLayout.getWidth(), mSmartRefreshLayout.getHeight(), AggregateMediaInfoActivity.this, null);
                        FSBaseEntity.Relate relate = new FSBaseEntity.Relate();
                        relate.setContents(mAggregateVideoRelateEntity.getRelate_video().get(0).getVideos());
                        mRelateSlidePopupWindow.setData(relate, mEnterEntity);
                        mRelateSlidePopupWindow.setReportPage(getReportPage());
                        mRelateSlidePopupWindow.setTitle(mAggregateVideoRelateEntity.getRelate_video().get(0).getType());
                        // The popup opens at the item the horizontal adapter currently marks as
                        // its position.
                        mRelateSlidePopupWindow.notifyCurPosition(videoRelateInfoAdapterStill.getmCurPosition());
                        mRelateSlidePopupWindow.showAsDropDown(mPlayerRoot);
                    }
                });
                mRelateLayout.addView(showMoreWidgetStill);
            }

            @Override
            public void onFailed(EResp resp) {
                if (isDestroy) {
                    return;
                }
                isRelateVideoLoadSuccess = false;
                handler.removeCallbacksAndMessages(null);
            }
        };
    }

    /**
     * Second stage of the load chain. On success it fills the episode list, chooses and clamps the
     * current position, shows the episode strip, updates the collection icon and requests play
     * info for the chosen episode. On failure it clears the list and shows an error view.
     */
    private FSHandler getAggregateEpisodeHandler() {
        return new FSHandler() {
            @Override
            public void onSuccess(SResp resp) {
                if (isDestroy) {
                    return;
                }
                isMediaEpisodeLoadSuccess = true;
                mLoadingError.setVisibility(View.GONE);
                mNetErrorModule.removeNoDataView();
                FSMediaEpisodeEntity temp = (FSMediaEpisodeEntity) resp.getEntity();
                if (mEpisodeEntity == null) {
                    mEpisodeEntity = new FSMediaEpisodeEntity();
                }

                // The response is copied into the current or new instance instead of replacing the
                // field; previews are then added into that instance's episode list.
                FSMediaPlayUtils.copyEpisodeEntity(temp, mEpisodeEntity);
                if (null != temp.getPrevues() && temp.getPrevues().size() > 0) {
                    FSMediaPlayUtils.addPreviewToEpisode(temp.getPrevues(), mEpisodeEntity.getEpisodes());
                }

                mPlayCallback.setmFSMediaEpisodeEntity(mEpisodeEntity);
                if (!TextUtils.isEmpty(mEnterEntity.geteNum())) {
                    // An episode number from the enter entity wins over the history position; "4"
                    // becomes index 3.
                    mCurrentEpisodePosition = Integer.parseInt(mEnterEntity.geteNum()) - 1;
                }
                // This indexes the shown list, previews included. A position that is negative or
                // past the end, for example from a history number of "0", falls back to the first.
                if (mCurrentEpisodePosition < 0 || mCurrentEpisodePosition >= mEpisodeEntity.getEpisodes().size()) {
                    mCurrentEpisodePosition = 0;
                }
                mCurrentEpisode = mEpisodeEntity.getEpisodes().get(mCurrentEpisodePosition);
                mScrollEpisodeModule.show(mEpisodeEntity, mCurrentEpisodePosition);
                // play() is called here only for positions 5 and above; position 7 calls it,
                // position 2 does not.
                if (mCurrentEpisodePosition >= 5) {
                    getmPlayCallback().play(true, MediaPlayCallback.PlayType.AGGREGATE, mCurrentEpisodePosition);
                }
                mPlayCallback.setmCurPosition(mCurrentEpisodePosition);
                if (mPlayCallback.hasCollected()) {
                    mCollectionBtn.setBackgroundResource(R.drawable.mp_tools_collect_click);
                } else {
                    mCollectionBtn.setBackgroundResource(R.drawable.mp_tools_collect_default);
                }
                // The click callback is registered after the first play request, so the module
                // uses it only for later selections.
                FSMediaPlayUtils.loadAggregateEpisodePlay(mCurrentEpisode.getId(), getEpisodePlayInfoHandler());
                mScrollEpisodeModule.setScrollEpisodeModuleItemOnClick(iScrollEpisodeModuleItemOnClick);
            }

            @Override
            public void onFailed(EResp resp) {
                if (isDestroy) {
                    return;
                }
                isMediaEpisodeLoadSuccess = false;
                handler.removeCallbacksAndMessages(null);
                // Clearing the list makes the null checks in the player callbacks and
                // clickEpisodeMore skip their work until a reload succeeds.
                mEpisodeEntity = null;

                try {
                    mNetErrorModule.hideProgressView();
                    // Error code 100 shows NO_NET with the retry button and network message.
                    // Any other code shows NO_DATA.
                    if (resp.getErrCode() == 100) {
                        mNetErrorModule.showErrorView(FSLoadView.NO_NET);
                        mLoadingError.setVisibility(View.VISIBLE);
                        mRetry.setVisibility(View.VISIBLE);
                        mNetErrorInfo.setVisibility(View.VISIBLE);
                        mCopyRightInfo.setVisibility(View.GONE);
                    } else {
                        mNetErrorModule.showErrorView(FSLoadView.NO_DATA);
                    }
                } catch (Exception e) {
                    FSLogcat.e(TAG, e.getMessage());
                }
            }
        };
    }

    /**
     * Auth success hands the stored play entity to the aggregate player view. On error,
     * LOGIN_ERROR maps to 1001, PLAY_FEE to 407 and any other type keeps 1001, and that code
     * selects the overlay in the payment handler.
     */
    private PlayAuthCheckUtil.OnCheckOutResult getCheckOutResult() {
        return new PlayAuthCheckUtil.OnCheckOutResult() {
            @Override
            public void onSuccess() {
                callItemStopPlay();
                mAggregatePlayerView.setPlayInfo(mAggregateEpisodePlayEntity);
            }

            @Override
            public void onError(String errType, String errMsg) {
                int errCode = 1001;
                if (TextUtils.equals(errType, PlayAuthCheckUtil.LOGIN_ERROR)) {
                    errCode = 1001;
                } else if (TextUtils.equals(errType, PlayAuthCheckUtil.PLAY_FEE)) {
                    errCode = 407;
                }
                if (mAggregateMediaInfoEntity != null && mAggregateMediaInfoEntity.getDetail() != null) {
                    FSMediaPlayUtils.loadMediaPayment(mAggregateMediaInfoEntity.getDetail().getTemplate(),
                            mAggregateMediaInfoEntity.getDetail().getId(),
                            getMediaPaymentHandler(errCode));
                }
            }
        };
    }

    /**
     * First stage of the load chain: stores the media info, shows the introduction, fixes the
     * site, builds the player view for the site code and loads the site icon.
     */
    private FSHandler getAggregateVideoIntroHandler() {
        return new FSHandler() {
            @Override
            public void onSuccess(SResp resp) {
                if (isDestroy) {
                    return;
                }
                // The error layout is hidden as soon as any response arrives, before the entity is
                // checked.
                mLoadingError.setVisibility(View.GONE);
                mNetErrorModule.removeNoDataView();
                mAggregateMediaInfoEntity = (FSAggregateMediaInfoEntity) resp.getEntity();
                // A null entity returns before the flag is set, and the chain is stopped.
                if (mAggregateMediaInfoEntity == null) {
                    handler.removeCallbacksAndMessages(null);
                    return;
                }

                // Setting the flag lets the runnable request the episode list for the chosen site
                // on its next tick.
                isMediaInfoLoadSuccess = true;
                mScrollEpisodeModule.setEpisodeNumViews(mAggregateMediaInfoEntity);
                // Trimmed names longer than 7 characters are cut to 7 characters plus "..."; a
                // 10-character name shows its first 7 characters followed by "...".
                mIntroductionModule.show(mAggregateMediaInfoEntity.getDetail().getName().trim().length() > 7 ?
                        mAggregateMediaInfoEntity.getDetail().getName().trim().substring(0, 7) + "..." :
                        mAggregateMediaInfoEntity.getDetail().getName().trim(), mAggregateMediaInfoEntity.getDetail().getDescription(), true);
                mIntroductionModule.setmShowDescriptionHanlder(mPlayContentGuideItemClickHandler);

                //获取聚合信息成功后，开始获取视频源信息
                if (mSite == null || TextUtils.isEmpty(mSite.getId())) {
                    // Without a site id from the enter entity, the first site in the list is used;
                    // this needs a non-empty site list.
                    mSite = mAggregateMediaInfoEntity.getSites().get(0);
                }
                // Fee media on that site switches the detail template to the fee template, which
                // later payment requests send.
                if (TextUtils.equals(mSite.getCode(), "bestv") && mAggregateMediaInfoEntity.getDetail().getIsfee() == 1)
                    mAggregateMediaInfoEntity.getDetail().setTemplate(FSMediaPlayUtils.RELATE_TEMPLATE.BESTV_FEE.template);
                if (mSite != null && !TextUtils.isEmpty(mSite.getCode())) {
                    mAggregatePlayerView.buildPlayerView(mSite.getCode());
                }
                // The icon shown comes from mSite, not from the entity passed in.
                showMediaInfo(mAggregateMediaInfoEntity);

            }

            @Override
            public void onFailed(EResp resp) {
                if (isDestroy) {
                    return;
                }
                isMediaInfoLoadSuccess = false;
                mEpisodeEntity = null;
                // A 404 keeps the chain running. It also sets the episode flag, so the runnable
                // skips the episode request and loads related videos next.
                if (resp.getErrCode() != 404) {
                    handler.removeCallbacksAndMessages(null);
                }
                try {
                    mNetErrorModule.hideProgressView();
                    if (resp.getErrCode() == 100) {
                        mNetErrorModule.showErrorView(FSLoadView.NO_NET);
                        mLoadingError.setVisibility(View.VISIBLE);
                        mRetry.setVisibility(View.VISIBLE);
                        mNetErrorInfo.setVisibility(View.VISIBLE);
                        mCopyRightInfo.setVisibility(View.GONE);
                        //无命中
                    } else if (resp.getErrCode() == 404) {
                        mLoadingError.setVisibility(View.VISIBLE);
                        mCopyRightInfo.setVisibility(View.VISIBLE);
                        mNetErrorInfo.setVisibility(View.GONE);
                        mRetry.setVisibility(View.GONE);
                        isMediaEpisodeLoadSuccess = true;
                    } else {
                        mNetErrorModule.showErrorView(FSLoadView.NO_DATA);
                    }
                } catch (Exception e) {
                    FSLogcat.e(TAG, e.getMessage());
                }

            }
        };

    }

    /**
     * The parameter shadows the field. The site icon loads only when the sites list is non-empty,
     * with the default source icon as placeholder and error image.
     */
    private void showMediaInfo(FSAggregateMediaInfoEntity mAggregateMediaInfoEntity) {

        if (!CollectionUtils.isEmpty(mAggregateMediaInfoEntity.getSites())) {

            GlideApp.with(getApplicationContext())
                    .load(mSite.getIcon())
                    .error(R.drawable.icon_video_source_default)
                    .placeholder(R.drawable.icon_video_source_default)
                    .into(mAggregateSource);
        }

    }

    @Override
    protected void hideLayout() {
        mIntroductionModule.hideLayout();
        mScrollEpisodeModule.hideLayout();
        mRelateLayout.removeAllViews();
        mRelateLayout.setVisibility(View.GONE);
        mPlayerView.setVisibility(View.GONE);
    }

    @OnClick(R.id.complain)
    public void onComplianClicked() {
        // Opens the complaint screen with type 4 and the current media id.
        ComplainActivity.start(new ComplainActivity.ComplainDataEntity(4, mEnterEntity.getId()));
    }

    @Override
    protected void updateComment() {


    }

    @Override
    protected void initView() {
        super.initView();
        fitStatusBarHeight(mBackBar);

        mBackBar.setOnClickListener(new TopBar.OnClickListener() {
            @Override
            public void onClick(TopBar.Seat seat) {
                // The left seat lets a built player view finish its own way; without one the page
                // simply goes back.
                if (seat == TopBar.Seat.LEFT) {
                    if (mAggregatePlayerView.getPlayerView() != null) {
                        mAggregatePlayerView.getPlayerView().onFinish();
                    } else {
                        onBackPressed();
                    }
                }
            }
        });
        mNetErrorLayout.setVisibility(View.GONE);
        mCollectionBtn.setVisibility(View.VISIBLE);
        mPlayer = mPlayerView;
        // When the player view is missing, the controller is never created, and the lifecycle
        // methods that use it expect it to exist.
        if (null == mPlayer) {
            FSLogcat.e(TAG, "initView mPlayer==null, return");
            return;
        }
        mPlayCallback.setmPlayer(mPlayer);
        mPlayer.setMessager(mPlayCallback);
        mPlayer.setActivity(this);
        mAggregatePlayerView.setActivity(this);
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMore(false);
        // -1 marks that no episode is selected until the episode list loads.
        mPlayCallback.setmCurPosition(-1);
        mPlayerView.setActivity(this);
        mAggregatePlayerView.setPlayerCallBack(iPlayerCallBack);
        mPlayCallback.setMediaType(FSDbType.MediaType.AGGREGATE);

        mScrollPlayControler = new ScrollPlayControler();
        mFlyingViewScheduler = new FlyingViewScheduler();

        initScrollPlayerControler();
        initFlyingViewScheduler(mFlyingView, mFlyingViewContaner);
    }

    private void initScrollPlayerControler() {
        // The flying view is sized to the full screen width and the player height dimension.
        int screenWidth = FSScreen.getScreenWidth(this);
        int playHeight = getResources().getDimensionPixelSize(com.obrilor.nplayer.R.dimen.player_height);

        mFlyingView = mScrollPlayControler.init(
                mFlyingViewScheduler,
                this,
                mFlyingViewContaner,
                screenWidth,
                playHeight,
                this);


        mScrollPlayControler.setIsClearFlagTransluentStatus(true);
    }

    private void initFlyingViewScheduler(View playerView, ViewGroup targetView) {
        // Top margin comes from a flying-view dimension and bottom margin from the navigation bar
        // height.
        int margTop = (int) getResources().getDimension(R.dimen.flying_view_margin_top_height);
        int margBottom = (int) getResources().getDimension(com.obrilor.fwidget.R.dimen.navigation_bar_height);

        mFlyingViewScheduler.init(this, playerView, targetView, margTop, margBottom);
    }


    /**
     * Puts the entity and source code under the keys getDataFromIntent reads. The instanceof check
     * holds for every non-null context, so NEW_TASK is added on every call.
     */
    public static void start(Context context, FSEnterMediaEntity enterMediaEntity, String fr) {
        Intent intent = new Intent(context, AggregateMediaInfoActivity.class);
        intent.putExtra("enterEntity", enterMediaEntity);
        intent.putExtra("fr", fr);
        if (context instanceof Context) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void dismissView() {

    }

    @Override
    public void freeAD(String ad_type, String code) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mAggregatePlayerView.getPlayerView() != null) {
                mAggregatePlayerView.getPlayerView().onFinish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onPathSelected() {

    }

    /**
     * The popup is created once and reused. It is filled and shown only when the activity is not
     * finishing and the popup is not already up, and it shares the same selection callback as the
     * episode strip.
     */
    private void clickEpisodeMore(int position) {
        FSLogger.getInstance().logi(FSLogger.LT.ACTION, mActivityName + "->更多剧集");
        if (mEpisodeEntity == null || mEpisodeEntity.getEpisodes() == null) {
            return;
        }
        if (mEpisodePopWindow == null) {
            mEpisodePopWindow = new EpisodePopupWindow(FSAphoneApp.mFSAphoneApp, this, mSmartRefreshLayout.getWidth(), mSmartRefreshLayout.getHeight());
        }

        if (!isFinishing() && !mEpisodePopWindow.isShowing()) {
            mEpisodePopWindow.setData(mEpisodeEntity, position);
            mEpisodePopWindow.setScrollEpisodeModuleItemOnClick(iScrollEpisodeModuleItemOnClick);
            mEpisodePopWindow.showAsDropDown(mPlayerRoot);
        }
    }

    public MediaPlayCallback getmPlayCallback() {
        return mPlayCallback;
    }

    /**
     * Shows the introduction popup; a toast appears instead when no media info exists, and nothing
     * happens if the popup is already showing.
     */
    private void clickDescription() {
        FSLogger.getInstance().logi(FSLogger.LT.ACTION, mActivityName + "->详情");

        if (mAggregateMediaInfoEntity == null) {
            Toast.makeText(getApplicationContext(), R.string.mp_no_description, Toast.LENGTH_LONG).show();
            return;
        }

        if (mMediaIntroductionPopWindow != null && mMediaIntroductionPopWindow.isShowing()) {
            return;
        }
        mMediaIntroductionPopWindow = new MediaIntroductionPopWindow(FSAphoneApp.mFSAphoneApp, mSmartRefreshLayout.getWidth(), mSmartRefreshLayout.getHeight());
        // Full-width spaces in the description become normal spaces before trimming.
        String description = mAggregateMediaInfoEntity.getDetail().getDescription().replace('　', ' ').trim();

        // If director, actor or release is empty, the description stays as it is; only when all
        // three are present are they added above it on separate lines.
        if (mAggregateMediaInfoEntity.getDetail().getDirector().equals("")
                || mAggregateMediaInfoEntity.getDetail().getActor().equals("")
                || mAggregateMediaInfoEntity.getDetail().getRelease().equals("")) {
            ;
        } else {
            description = String.format("%n导演： %s%n演员： %s%n上映： %s%n%n%s", mAggregateMediaInfoEntity.getDetail().getDirector(),
                    mAggregateMediaInfoEntity.getDetail().getActor(), mAggregateMediaInfoEntity.getDetail().getRelease(), description);
        }
        if (!isFinishing()) {
            mMediaIntroductionPopWindow.setData(mAggregateMediaInfoEntity.getDetail().getName(), description, 0);
            mMediaIntroductionPopWindow.showAsDropDown(mPlayerRoot);
        }


    }

    //接受VIEW发出的AGGREGATE object
    @Subscribe
    public void onPlayFailed(FSPlayView.PlayFailedEvent playFailedEvent) {
        mFlyingViewContaner.setVisibility(View.GONE);
        callItemStopPlay();
        mAggregatePlayerView.setRetryWatchVisibility(View.GONE);
        isAggregateWatch = false;
        FSLogcat.e(TAG, "play_failed");
    }

    @Subscribe
    public void onVideoFinish(FSPlayView.PlayFinished playFinished) {
        mFlyingViewContaner.setVisibility(View.GONE);
        if (mAggregatePlayerView.getVisibility() == View.GONE) {
            mAggregatePlayerView.setVisibility(View.VISIBLE);
        }
        mAggregatePlayerView.setRetryWatchVisibility(View.VISIBLE);
        onPurchaseTypeResume();
        isAggregateWatch = false;

    }


    @Subscribe
    public void handlePlayerScreenChangeEvent(FSPlayView.PlayerScreenChangeEvent event) {
        if (null == event || mScrollPlayControler.ismIsStoped()) {
            return;
        }

        if (event.type.equals("full_2_small")) {
            isFullScreen = false;
            setPortraitMode();
        } else if (event.type.equals("small_2_full")) {
            isFullScreen = true;
            setLandscapeMode(false);
        }
    }

    /**
     * 横竖屏切换时调整播放器布局
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Active scroll playback resizes through the controller. Otherwise the window goes full
        // screen and the aggregate view fills the parent in landscape; in portrait it returns to
        // screen width and the player height dimension.
        super.onConfigurationChanged(newConfig);
        mPlayerOrientationEventListener.disable();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            mBackBar.setVisibility(View.GONE);
            if (isAggregateWatch && mScrollPlayControler.isPlaying()) {
                changePlayerSmall2Full();
            } else {
                fullScreen(this, true);
                ViewGroup.LayoutParams params = mAggregatePlayerView.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mAggregatePlayerView.setLayoutParams(params);
            }

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            mBackBar.setVisibility(View.VISIBLE);
            if (isAggregateWatch && mScrollPlayControler.isPlaying()) {
                changePlayerFull2Small();
            } else {
                fullScreen(this, false);
                ViewGroup.LayoutParams params = mAggregatePlayerView.getLayoutParams();
                params.height = (int) getResources().getDimension(com.obrilor.nplayer.R.dimen.player_height);
                params.width = FSScreen.getScreenWidth(this.getApplication());
                mAggregatePlayerView.setLayoutParams(params);
            }

        }
    }

    /**
     * Enabling hides the refresh layout and the bottom menu and adds the full-screen and
     * layout-in-screen window flags; disabling shows the layout and removes both flags.
     */
    public void fullScreen(Activity activity, boolean enable) {
        if (enable) {
            isFullScreen = true;
            mSmartRefreshLayout.setVisibility(View.GONE);
            hideBottomUIMenu();
            final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(attrs);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        } else {
            isFullScreen = false;
            mSmartRefreshLayout.setVisibility(View.VISIBLE);
            final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(attrs);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }
    }

    /**
     * Implemented by iScrollEpisodeModuleItemOnClick and handed to both the episode module and the
     * episode popup.
     */
    public interface IScrollEpisodeModuleItemOnClick {
        void onClick(int position, FSMediaEpisodeEntity.Episode episode);
    }

    /**
     * 添加历史记录
     *
     * @param playPosition
     * @param mMediaTime
     */
    private void addHistoryForMedia(int playPosition, long mMediaTime) {
        try {
            FSLocalType.VHistory history = new FSLocalType.VHistory();
            if (mCurrentEpisode != null) {
                history.setEpisodeID(mCurrentEpisode.getId());
                history.setEpisodeName(mCurrentEpisode.getName());
                if (TextUtils.equals(mCurrentEpisode.getNum(), "" + (mCurrentEpisodePosition + 1))) {
                    history.setEpisodeNum(mCurrentEpisode.getNum());
                } else {
                    history.setEpisodeNum("" + (mCurrentEpisodePosition + 1));
                }
            }
            if (mAggregateMediaInfoEntity != null && mAggregateMediaInfoEntity.getDetail() != null) {
                history.setMediaID(mAggregateMediaInfoEntity.getDetail().getId());
                history.setMediaName(mAggregateMediaInfoEntity.getDetail().getName());
                history.setIsFee(mAggregateMediaInfoEntity.getDetail().getIsfee());
                history.setIsVip(mAggregateMediaInfoEntity.getDetail().getIsvip());
            }

            history.setPlayPos(playPosition);
            // The media time is narrowed to int before storing.
            history.setMediaTime((int) mMediaTime);
            history.setMediaType(FSDbType.MediaType.AGGREGATE.getName());
            FSLocal.getInstance().addMediaHistory(history);
        } catch (Exception e) {
            FSLogcat.d(TAG, "addHistoryForAggregateMedia() ", e);
        }
    }

    /**
     * Fills the shared map with the user id under two keys, the token and the media fields, copies
     * them into new params and then merges the public params into the result.
     */
    private FSHttpParams getFSHttpParams(String mediaType, String mediaId, String episodeId, String watchTime) {
        FSUser.getInstance().isLogin();
        FSHttpParams fsHttpParams = FSHttpParams.newParams();
        mParams.put("uid", FSUser.getInstance().getUserInfo().getUser_id());
        mParams.put("user_id", FSUser.getInstance().getUserInfo().getUser_id());
        mParams.put("token", FSUser.getInstance().getUserInfo().getToken());
        mParams.put("mtype", mediaType);
        mParams.put("mid", mediaId);
        mParams.put("eid", episodeId);
        mParams.put("watch_time", watchTime);
        Iterator<Map.Entry<String, String>> it = mParams.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String value = entry.getValue();
            fsHttpParams.put(entry.getKey(), value);
        }

        fsHttpParams.mergeToEndRemoveSame(FSDas.getInstance().getWJPublicParams());

        return fsHttpParams;
    }

    /**
     * Holds the activity weakly so queued messages don't keep a destroyed page alive. What 9 opens
     * the description and 10 opens the episode popup at the current position; other values are
     * ignored.
     */
    private static class PlayContentGuideItemClickHandler extends Handler {
        private final WeakReference<AggregateMediaInfoActivity> mActivity;

        public PlayContentGuideItemClickHandler(AggregateMediaInfoActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AggregateMediaInfoActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 9:
                    activity.clickDescription();
                    break;
                case 10:
                    activity.clickEpisodeMore(activity.mCurrentEpisodePosition);
                    break;
            }
        }
    }

    /**
     * Polling chain that runs the page's loads one after another. It re-posts itself every 100 ms,
     * and each success flag moves it one stage on: media info, then the episode list, then related
     * videos, then related media. The final stage removes every pending callback, which ends
     * the chain. If any stage fails, its failure handler does the same, and onDestroy clears it
     * too.
     */
    public class RunnableImpl implements Runnable {
        @Override
        public void run() {
            // Re-posting comes first, so the chain keeps going even if one of the loads below
            // throws. Stopping it depends on removeCallbacksAndMessages in the final branch or a
            // failure handler.
            handler.postDelayed(this, 100);
            // Only one branch runs per tick, and each flag is cleared as its next request is sent,
            // so one success never sends a request twice.
            if (isMediaInfoLoadSuccess) {
                isMediaInfoLoadSuccess = false;
                FSMediaPlayUtils.loadAggregateEpisode(mEnterEntity.getId(), mSite.getId(), getAggregateEpisodeHandler());
            } else if (isMediaEpisodeLoadSuccess) {
                isMediaEpisodeLoadSuccess = false;
                FSMediaPlayUtils.loadAggregateVideoRelate(mEnterEntity.getId(), getAggregateVideoRelateHandler());
            } else if (isRelateVideoLoadSuccess) {
                isRelateVideoLoadSuccess = false;
                FSMediaPlayUtils.loadAggregateMediaRelate(mEnterEntity.getId(), mEnterEntity.getSource(), getAggregateMediaRelateHandler());
            } else if (isRelateMediaLoadSuccess) {
                isRelateMediaLoadSuccess = false;
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Returns an empty string when the view is missing or its player type matches neither
     * constant.
     */
    private String getReportPage() {
        if (mAggregatePlayerView != null) {
            AggregatePlayerView.PlayerType playerType = mAggregatePlayerView.getPlayerType();
            if (playerType == AggregatePlayerView.PlayerType.IQIYI) {
                return AggregateMediaInfoActivity.REPORT_PAGE_IQIYI;
            } else if (playerType == AggregatePlayerView.PlayerType.BESTV) {
                return AggregateMediaInfoActivity.REPORT_PAGE_BESTV;
            }
        }

        return "";
    }
}
