package com.obrilor.video.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.FSEnterMediaEntityParcelable;
import com.obrilor.common.entity.FSMediaCommentEntity;
import com.obrilor.common.entity.FSMediaEntity;
import com.obrilor.common.entity.FSMediaEpisodeEntity;
import com.obrilor.common.entity.FSMediaPaymentEntity;
import com.obrilor.common.entity.FSMediaRelateEntity2;
import com.obrilor.common.entity.FSMediaSiteEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.report.FSDataReporter;
import com.obrilor.common.user.FSUser;
import com.obrilor.db.db.FSDbHistoryEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.playview.FSPlayView;
import com.obrilor.playview.control.SharePopupWindow;
import com.obrilor.share.ui.FSShareView;
import com.obrilor.video.adapter.NormalMediaRelateInfoAdapterStill;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.download.DownloadPathSelectedDialog;
import com.obrilor.video.listener.ShareReporter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.play.FSPlayerView;
import com.obrilor.video.play.IPlayCallback;
import com.obrilor.video.playcontrol.CommentModule;
import com.obrilor.video.playcontrol.HScrollEpisodeModule;
import com.obrilor.video.playcontrol.IntroductionModule;
import com.obrilor.video.playcontrol.MediaDownloadWindowModule;
import com.obrilor.video.playcontrol.MediaPlayCallback;
import com.obrilor.video.playcontrol.PlayUtil;
import com.obrilor.video.playcontrol.SubscriptionModule;
import com.obrilor.video.playcontrol.ToolBarModule;
import com.obrilor.video.ui.FSOpen;
import com.obrilor.video.utils.FSMediaConstant;
import com.obrilor.video.utils.FSMediaPlayUtils;
import com.obrilor.video.utils.FSMediaScreen;
import com.obrilor.video.utils.StringUtils;
import com.obrilor.video.utils.ToastUtils;
import com.obrilor.video.widget.EpisodePopupWindow;
import com.obrilor.video.widget.FSShowMoreWidget;
import com.obrilor.video.widget.MediaIntroductionPopWindow;
import com.obrilor.video.widget.RelateStillPopupWindow;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Play page of a long video (media) with its episodes: the player, the introduction, the
 * episode strip, the related blocks and the comments. MediaPlayCallback drives the playing
 * episode; the page loads the media, its episodes, relates and comments from the service and
 * starts the episode given by the caller or by the watch history.
 */
public class MediaPlayActivity extends MediaBaseActivity {

    private static final String TAG = "MediaPlayActivity";
    public static final String REPORT_PAGE = "mplay";
    /**
     * Most related items shown in a block; the rest are in the block's "more" window.
     */
    private static final int RELATE_SHOW_NUM = 6;

    private MediaPlayCallback mPlayCallback;
    private IntroductionModule mIntroductionModule;
    private HScrollEpisodeModule mScrollEpisodeModule;
    private SubscriptionModule mSubscriptionModule;
    private LinearLayout mRelateLayout;
    private List<FSShowMoreWidget> mRelateWidgets = new ArrayList<>();
    private EpisodePopupWindow mEpisodePopupWindow;
    private RelateStillPopupWindow mRelateStillPopupWindow;
    private PlayGuideHandler mPlayGuideHandler;

    private FSMediaEntity mMediaEntity;
    private FSMediaEpisodeEntity mEpisodeEntity;
    private List<FSMediaEpisodeEntity.Definition> mDefinitions;
    private boolean isFreeAD = false;
    private boolean mIsDownloading = false;

    /**
     * Messages of the introduction and episode modules: 9 opens the description, 10 the episode
     * window at the playing index (msg.obj). Held weakly so queued messages do not keep a closed
     * page.
     */
    private static class PlayGuideHandler extends Handler {
        private final WeakReference<MediaPlayActivity> mActivity;

        PlayGuideHandler(MediaPlayActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MediaPlayActivity activity = mActivity.get();
            if (activity == null || activity.isDestroy) {
                return;
            }
            if (msg.what == 9) {
                activity.clickDescription();
            } else if (msg.what == 10) {
                activity.clickEpisodeMore(msg.obj instanceof Integer ? (Integer) msg.obj : -1);
            }
        }
    }

    /**
     * A non-Activity context needs FLAG_ACTIVITY_NEW_TASK; an inline player still playing is
     * asked to stop.
     */
    public static void start(Context context, FSEnterMediaEntity entity) {
        if (context == null || entity == null) {
            return;
        }
        Intent intent = new Intent(context, MediaPlayActivity.class);
        intent.putExtra("enterEntity", entity);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        EventBus.getDefault().post(new FSPlayView.StopPlay());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FSMediaConstant.setPlayType("media");
        FSAphoneApp.mFSAphoneApp.playActivities.add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mEpisodeEntity != null) {
            updateCollectionBackground();
        }
    }

    @Override
    protected void createObj() {
        mPlayCallback = new MediaPlayCallback(this);
        mPlayGuideHandler = new PlayGuideHandler(this);
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_media_play);
    }

    @Override
    protected void setActivityName() {
        mActivityName = "媒体页";
        mType = "media";
    }

    @Override
    protected void initView() {
        mPlayerView = (FSPlayerView) findViewById(R.id.media_player_view);
        mPlayer = mPlayerView;
        mPlayCallback.setmPlayer(mPlayer);
        mPlayer.setMessager(mPlayCallback);
        mPlayer.setActivity(this);
        mRelateLayout = (LinearLayout) findViewById(R.id.mp_relate_layout);
        super.initView();
    }

    @Override
    protected void initModule() {
        super.initModule();
        mToolBarModule = new ToolBarModule(this, mActivityName);
        mToolBarModule.setmListener(this);
        mIntroductionModule = new IntroductionModule(this, mActivityName);
        mIntroductionModule.setmShowDescriptionHanlder(mPlayGuideHandler);
        mScrollEpisodeModule = new HScrollEpisodeModule(this, mActivityName);
        mScrollEpisodeModule.setmShowMoreClickHander(mPlayGuideHandler);
        mSubscriptionModule = new SubscriptionModule(this, mActivityName);
        mCommentModule = new CommentModule(this, mActivityName, "media");
        mCommentModule.setmOnCommentNumClick(new CommentModule.OnCommentNumClick() {
            @Override
            public void onClick() {
                clickComment();
            }
        });
    }

    /**
     * The media comes as "enterEntity" (from the QR scanner in its Parcelable form), or from a
     * desktop shortcut as its id in "mId".
     */
    @Override
    protected void getDataFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        FSEnterMediaEntity entity = (FSEnterMediaEntity) intent.getSerializableExtra("enterEntity");
        FSEnterMediaEntityParcelable scanned = intent.getParcelableExtra("enterEntity");
        if (entity == null && scanned != null) {
            entity = new FSEnterMediaEntity();
            entity.setId(scanned.getId());
            entity.setPlayPos(scanned.getPlayTime());
            entity.seteId(scanned.geteId());
            entity.setChannelNum(scanned.getChannelNum());
        }
        if (entity == null && !TextUtils.isEmpty(intent.getStringExtra("mId"))) {
            entity = new FSEnterMediaEntity();
            entity.setId(intent.getStringExtra("mId"));
        }
        if (entity == null) {
            finish();
            return;
        }
        mEnterEntity = entity;
        mPlayCallback.setmPlayEntity(mEnterEntity);
        mCommentModule.setmCurVideoID(mEnterEntity.getId());
        loadData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        try {
            mPlayCallback.clear();
            isFreeAD = false;
            getDataFromIntent(intent);
        } catch (Exception e) {
            FSLogcat.e(TAG, "onNewIntent", e);
        }
    }

    @Override
    protected void loadData() {
        if (mEnterEntity == null || StringUtils.isEmpty(mEnterEntity.getId())) {
            return;
        }
        mpg = 1;
        mMediaEntity = null;
        mEpisodeEntity = null;
        initNoDataView();
        hideLayout();
        clearRelates();
        mScrollEpisodeModule.clearEpisodes();
        mCommentModule.clearComment();
        String id = mEnterEntity.getId();
        FSMediaPlayUtils.loadIntroduction(id, getIntroductionHandler());
        FSMediaPlayUtils.loadEpisode(id, getEpisodeHandler());
        FSMediaPlayUtils.loadMediaRelate(id, mEnterEntity.getcId() == null ? "" : mEnterEntity.getcId(), getRelateHandler());
        FSMediaPlayUtils.loadSite(FSDasReq.PSI_MEDIA_SITE, id, getSiteHandler());
        loadComment();
    }

    private void loadComment() {
        FSMediaPlayUtils.loadComment(FSDasReq.PU_MEDIA_COMMENT, mEnterEntity.getId(), getCommentHandler(), mpg);
    }

    @Override
    protected void updateComment() {
        FSLogger.getInstance().logi(FSLogger.LT.ACTION, mActivityName + "->评论->更多");
        try {
            loadComment();
        } catch (Exception e) {
            FSLogcat.e(TAG, "updateComment", e);
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    private FSHandler getIntroductionHandler() {
        return new FSHandler() {
            @Override
            public void onSuccess(SResp sResp) {
                if (isDestroy) {
                    return;
                }
                mNetErrorModule.removeNoDataView();
                mMediaEntity = (FSMediaEntity) sResp.getEntity();
                if (mMediaEntity == null) {
                    return;
                }
                mPlayCallback.setmMediaEntity(mMediaEntity);
                mEnterEntity.setName(mMediaEntity.getName());
                String category = "" + mMediaEntity.getCategory();
                mIntroductionModule.show(mMediaEntity.getName(), mMediaEntity.getAword(), true);
                mIntroductionModule.setCategory(mMediaEntity.getCategory());
                mIntroductionModule.setVIP(mMediaEntity.getIsVip(), String.valueOf(mMediaEntity.getIsFee()));
                mIntroductionModule.setUpdate(mMediaEntity.getUpdate(), "" + mMediaEntity.getIsend(), category);
                if (mMediaEntity.getExtend() != null) {
                    mScrollEpisodeModule.setEpisodeNumViews(mMediaEntity);
                }
                mToolBarModule.showToolBtn(mMediaEntity.getFunctions());
                if (mMediaEntity.isFee()) {
                    FSMediaPlayUtils.loadMediaPayment(mType, mMediaEntity.getId(), getMediaPaymentHandler());
                }
                if (mEpisodeEntity != null) {
                    // The strip's title reads the update and schedule set just above.
                    mScrollEpisodeModule.show(mEpisodeEntity, mPlayCallback.getmCurPosition());
                }
            }

            @Override
            public void onFailed(EResp eResp) {
                if (isDestroy) {
                    return;
                }
                showLoadError(eResp);
            }
        };
    }

    /**
     * The card of the first site carrying the media, under the player.
     */
    private FSHandler getSiteHandler() {
        return new FSHandler() {
            @Override
            public void onSuccess(SResp sResp) {
                if (isDestroy) {
                    return;
                }
                FSMediaSiteEntity entity = (FSMediaSiteEntity) sResp.getEntity();
                if (entity != null && entity.getTotal() > 0) {
                    mSubscriptionModule.show(entity.getSites().get(0));
                }
            }

            @Override
            public void onFailed(EResp eResp) {
            }
        };
    }

    /**
     * The single-buy offer of a fee title (name and prices) for the player's pay prompt.
     */
    private FSHandler getMediaPaymentHandler() {
        return new FSHandler() {
            @Override
            public void onSuccess(SResp sResp) {
                if (isDestroy) {
                    return;
                }
                mPlayerView.setData((FSMediaPaymentEntity) sResp.getEntity());
            }

            @Override
            public void onFailed(EResp eResp) {
            }
        };
    }

    /**
     * The episode to start: the one the caller named, else the one last watched, else the first.
     */
    private FSHandler getEpisodeHandler() {
        return new FSHandler() {
            @Override
            public void onSuccess(SResp sResp) {
                if (isDestroy) {
                    return;
                }
                FSMediaEpisodeEntity entity = (FSMediaEpisodeEntity) sResp.getEntity();
                if (entity == null || entity.getEpisodes() == null) {
                    return;
                }
                mNetErrorModule.removeNoDataView();
                FSMediaPlayUtils.addPreviewToEpisode(entity.getPrevues(), entity.getEpisodes());
                mEpisodeEntity = entity;
                mDefinitions = entity.getDefinition();
                mPlayCallback.setmFSMediaEpisodeEntity(entity);
                mPlayCallback.setEpisodeTemplate(entity.getTemplate());
                mPlayCallback.setmDefinitions(mDefinitions);
                int position = getStartPosition(entity.getEpisodes());
                mScrollEpisodeModule.show(entity, position);
                mPlayCallback.play(true, MediaPlayCallback.PlayType.MEDIA, position);
                updateCollectionBackground();
            }

            @Override
            public void onFailed(EResp eResp) {
                if (isDestroy) {
                    return;
                }
                showLoadError(eResp);
            }
        };
    }

    private int getStartPosition(List<FSMediaEpisodeEntity.Episode> episodes) {
        String episodeId = mEnterEntity.geteId();
        if (TextUtils.isEmpty(episodeId)) {
            FSDbHistoryEntity history = FSLocal.getInstance().getMediaHistory(mEnterEntity.getId(), null);
            if (history != null) {
                episodeId = history.getEpisodeID();
            }
        }
        int position = PlayUtil.getPositionByEpisodes(episodeId, episodes);
        if (position < 0) {
            position = PlayUtil.getPositionByNum(mEnterEntity.geteNum(), episodes);
        }
        return position;
    }

    /**
     * Error code 100 gets error view 4 and any other code view 3; code 103 also shows the
     * service's message.
     */
    private void showLoadError(FSHandler.EResp eResp) {
        try {
            mNetErrorModule.hideProgressView();
            mNetErrorModule.showErrorView(eResp.getErrCode() == 100 ? 4 : 3);
        } catch (Exception e) {
            FSLogcat.e(TAG, e.getMessage());
        }
        if (eResp.getErrCode() == 103) {
            ToastUtils.show(eResp.getErrMsg(), 0);
        }
    }

    /**
     * One still block per relate; the first block is the list the player goes on to after the
     * last episode.
     */
    private FSHandler getRelateHandler() {
        return new FSHandler() {
            @Override
            public void onSuccess(SResp sResp) {
                if (isDestroy) {
                    return;
                }
                FSMediaRelateEntity2 entity = (FSMediaRelateEntity2) sResp.getEntity();
                if (entity == null || entity.getRelates() == null || entity.getRelates().size() == 0) {
                    return;
                }
                mPlayCallback.setmFirstRelate(entity.getRelates().get(0));
                for (final FSBaseEntity.Relate relate : entity.getRelates()) {
                    if (relate.getContents() == null || relate.getContents().size() < FSMediaPlayUtils.STILL_MIN_NUM) {
                        continue;
                    }
                    addRelateWidget(relate, relate == entity.getRelates().get(0));
                }
                try {
                    mPlayer.setParentViewVisible(IPlayCallback.ParentType.TYPE_RELATION, true);
                } catch (Exception e) {
                    FSLogcat.e(TAG, "getRelateHandler", e);
                }
            }

            @Override
            public void onFailed(EResp eResp) {
                FSLogcat.e(TAG, "getRelateHandler failed: errCode:" + eResp.getErrCode() + ";errMsg:" + eResp.getErrMsg());
            }
        };
    }

    private void addRelateWidget(final FSBaseEntity.Relate relate, final boolean isFirst) {
        List<FSBaseEntity.RelateInfo> contents = relate.getContents();
        FSShowMoreWidget<FSBaseEntity.RelateInfo> widget = new FSShowMoreWidget<>(this);
        widget.setTitle(relate.getName());
        widget.setHorizontalSlideMode(false);
        if (contents.size() > RELATE_SHOW_NUM) {
            widget.setTitleMore("" + contents.size());
            widget.visibleTitleMoreLayout(View.VISIBLE);
        } else {
            widget.visibleTitleMoreLayout(View.GONE);
        }
        widget.visibleLoadMoreLayout(View.GONE);
        widget.showLayout();
        NormalMediaRelateInfoAdapterStill adapter = new NormalMediaRelateInfoAdapterStill(this,
                contents.size() > RELATE_SHOW_NUM ? contents.subList(0, RELATE_SHOW_NUM) : contents);
        widget.setAdapter(adapter);
        widget.setReportPage(REPORT_PAGE);
        widget.setmOnBlockItemClickListener(new FSShowMoreWidget.OnBlockItemClickListener<FSBaseEntity.RelateInfo>() {
            @Override
            public void onItemClick(FSBaseEntity.RelateInfo data, int position) {
                FSLogger.getInstance().logi(FSLogger.LT.ACTION, mActivityName + "->" + relate.getName() + "->" + data.getId() + "|" + data.getName());
                clickRelate(relate, data, position, isFirst);
            }
        });
        widget.setmOnShowMoreItemClickListener(new FSShowMoreWidget.OnShowMoreItemClickListener() {
            @Override
            public void onClick(View view) {
                showRelateMore(relate);
            }
        });
        mRelateLayout.addView(widget);
        mRelateWidgets.add(widget);
    }

    /**
     * An ad opens the ad; a media opens its own play page; a video plays here, the first block's
     * through the callback's relate list.
     */
    private void clickRelate(FSBaseEntity.Relate relate, FSBaseEntity.RelateInfo info, int position, boolean isFirst) {
        if (info.getAd() != null) {
            FSOpen.OpenAd.getInstance().open(this, (FSAdEntity.AD) info.getAd(), mRelateLayout);
            return;
        }
        if (FSMediaPlayUtils.RELATE_TEMPLATE.MPLAY.template.equals(info.getTemplate())) {
            FSEnterMediaEntity entity = new FSEnterMediaEntity();
            entity.setId(info.getId());
            entity.setName(info.getName());
            entity.setSite(null);
            entity.setVipType(info.getIsFee() == 1 ? FSEnterMediaEntity.VIP_TYPE.FEE
                    : (info.getIsvip() == 1 ? FSEnterMediaEntity.VIP_TYPE.VIP : FSEnterMediaEntity.VIP_TYPE.NONVIP));
            entity.setSource(FSMediaPlayUtils.MEDIA_PLAYER);
            start(this, entity);
        } else if (FSMediaPlayUtils.RELATE_TEMPLATE.VPLAY.template.equals(info.getTemplate())) {
            if (isFirst) {
                mPlayCallback.play(true, MediaPlayCallback.PlayType.FIRST_RELATE, position);
            } else {
                mPlayCallback.setmCurPlayType(MediaPlayCallback.PlayType.OTHER);
                mPlayCallback.play(true, PlayUtil.relateInfoToVideoParam(info, 0, mEnterEntity.getcCode()));
            }
        } else {
            return;
        }
        FSDataReporter.getInstance().reportRelatePlay(mEnterEntity.getId(), mEnterEntity.getcId(), info.getId(), relate.getId(), info.getStp());
    }

    private void showRelateMore(FSBaseEntity.Relate relate) {
        if (isFinishing()) {
            return;
        }
        mRelateStillPopupWindow = new RelateStillPopupWindow(FSAphoneApp.mFSAphoneApp, mSmartRefreshLayout.getWidth(),
                mSmartRefreshLayout.getHeight() + mToolBarModule.getHeight(), this);
        mRelateStillPopupWindow.setTitle(relate.getName());
        mRelateStillPopupWindow.setData(relate, mEnterEntity);
        mRelateStillPopupWindow.setReportPage(REPORT_PAGE);
        mRelateStillPopupWindow.notifyCurPosition(-1);
        mRelateStillPopupWindow.setmClickMode(FSMediaPlayUtils.NEW);
        mRelateStillPopupWindow.showAsDropDown(mPlayerView);
    }

    private void clearRelates() {
        mPlayCallback.setmFirstRelate(null);
        mRelateLayout.removeAllViews();
        for (FSShowMoreWidget widget : mRelateWidgets) {
            widget.onDestroy();
        }
        mRelateWidgets.clear();
    }

    /**
     * Comments are paged by mpg, advanced after each non-empty page.
     */
    private FSHandler getCommentHandler() {
        return new FSHandler() {
            @Override
            public void onSuccess(SResp sResp) {
                if (isDestroy) {
                    return;
                }
                mSmartRefreshLayout.finishLoadMore();
                FSMediaCommentEntity mediaComment = (FSMediaCommentEntity) sResp.getEntity();
                if (mediaComment == null || mediaComment.getComments() == null
                        || mediaComment.getComments().size() <= 0) {
                    if (mpg > 1) {
                        ToastUtils.show(R.string.mp_nomore_comment, 0);
                    } else {
                        mCommentModule.showCommentInputLayout(mToolBarModule.isCommentBtnShow(), false);
                    }
                    mSmartRefreshLayout.setEnableAutoLoadMore(false);
                    if (mediaComment != null) {
                        mToolBarModule.setPinglun(mediaComment.getTotal());
                    }
                    return;
                }
                mCommentModule.show(mediaComment.getComments(), mediaComment.getTotal(), mpg);
                mCommentModule.showCommentInputLayout(mToolBarModule.isCommentBtnShow(), true);
                mToolBarModule.setPinglun(mediaComment.getTotal());
                mpg++;
            }

            @Override
            public void onFailed(EResp eResp) {
                if (isDestroy) {
                    return;
                }
                mSmartRefreshLayout.finishLoadMore();
                if (mpg == 1) {
                    mCommentModule.showCommentInputLayout(mToolBarModule.isCommentBtnShow(), false);
                }
            }
        };
    }

    @Override
    protected void hideLayout() {
        mIntroductionModule.hideLayout();
        mScrollEpisodeModule.hideLayout();
        mSubscriptionModule.hideLayout();
    }

    @Override
    protected void dismissView() {
        dismissPopup(mSharePopupWindow);
        dismissPopup(mMediaIntroductionPopWindow);
        dismissPopup(mEpisodePopupWindow);
        dismissPopup(mRelateStillPopupWindow);
        mCommentModule.hideCommentPopWindow();
        mCommentModule.hidePublishComment();
        if (mDownloadWindowModule != null) {
            mDownloadWindowModule.dismiss();
        }
        if (mPlayCallback.getmDownloadWindowModule() != null) {
            mPlayCallback.getmDownloadWindowModule().dismiss();
        }
    }

    @Override
    public void setPlayerFullScreen() {
        super.setPlayerFullScreen();
        mCommentModule.hidePublishComment();
        mCommentModule.hideCommentPopWindow();
        mToolBarModule.hideLayout();
    }

    @Override
    public void setPlayerSmallScreen() {
        super.setPlayerSmallScreen();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mPlayerView.getLayoutParams();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        params.width = FSMediaScreen.mWidth;
        params.height = FSMediaScreen.mSmallHeight;
        mPlayerView.setLayoutParams(params);
        mSmartRefreshLayout.setVisibility(View.VISIBLE);
        mToolBarModule.visibilityLayout();
        isFullScreen = false;
        mPlayCallback.hidePopupWindow();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_share) {
            clickShare();
        } else if (id == com.obrilor.thirdad.R.id.btn_download) {
            clickDownload();
        } else if (id == R.id.tv_pinglun || id == R.id.comment_num || id == R.id.btn_comment) {
            clickComment();
        } else if (id == R.id.btn_collection) {
            FSLogger.getInstance().logi(FSLogger.LT.ACTION, mActivityName + "->收藏");
            mPlayCallback.addCollection();
            updateCollectionBackground();
        }
    }

    private void updateCollectionBackground() {
        mToolBarModule.setCollectBackground(mPlayCallback.hasCollected()
                ? R.drawable.mp_tools_collect_click : R.drawable.mp_tools_collect_default);
    }

    private void clickShare() {
        FSLogger.getInstance().logi(FSLogger.LT.ACTION, mActivityName + "->分享");
        if (mMediaEntity == null) {
            return;
        }
        mSharePopupWindow = new SharePopupWindow(this, mMediaEntity, mSmartRefreshLayout.getWidth(),
                mSmartRefreshLayout.getHeight() + mToolBarModule.getHeight(),
                FSShareView.ShareViewPlaceType.MEDIA_INNER);
        mSharePopupWindow.setShareClickCallback(new ShareReporter());
        mSharePopupWindow.showAsDropDown(mPlayerView);
    }

    /**
     * Needs the episodes and a downloader; without a chosen download path the path dialog comes
     * first and onPathSelected goes on.
     */
    private void clickDownload() {
        FSLogger.getInstance().logi(FSLogger.LT.ACTION, mActivityName + "->下载");
        if (mEpisodeEntity != null && mDownloader != null) {
            if (DownloadPathSelectedDialog.downloadPathNotSelected() && mPathSelectedDialog != null) {
                mPathSelectedDialog.create().show();
            } else {
                download();
            }
        }
    }

    private void download() {
        if (mDownloadWindowModule != null && mDownloadWindowModule.isShowing()) {
            mDownloadWindowModule.dismiss();
        }
        MediaDownloadWindowModule module = new MediaDownloadWindowModule(this, mSmartRefreshLayout.getWidth(),
                mSmartRefreshLayout.getHeight() + mToolBarModule.getHeight(), mPlayCallback, mDownloader);
        mDownloadWindowModule = module;
        if (!isFinishing()) {
            module.setmIsInner(false);
            module.setmTemplate(mEpisodeEntity.getTemplate());
            module.setmDownloadCurrentDefinition(mDownloadCurDefinition);
            module.setmCurDefinition(mCurDefinition);
            if (mDefinitions != null) {
                module.setmDefinitions(mDefinitions);
            }
            module.show(mPlayerView);
        }
    }

    @Override
    public void onPathSelected() {
        download();
    }

    private void clickDescription() {
        FSLogger.getInstance().logi(FSLogger.LT.ACTION, mActivityName + "->详情");
        if (mMediaEntity == null) {
            ToastUtils.show(R.string.mp_no_description, 1);
            return;
        }
        mMediaIntroductionPopWindow = new MediaIntroductionPopWindow(FSAphoneApp.mFSAphoneApp,
                mSmartRefreshLayout.getWidth(), mSmartRefreshLayout.getHeight() + mToolBarModule.getHeight());
        if (!isFinishing()) {
            mMediaIntroductionPopWindow.setData(mMediaEntity.getName(), mMediaEntity.getAword(), 0);
            mMediaIntroductionPopWindow.showAsDropDown(mPlayerView);
        }
    }

    private void clickEpisodeMore(int position) {
        FSLogger.getInstance().logi(FSLogger.LT.ACTION, mActivityName + "->更多剧集");
        if (mEpisodeEntity == null || isFinishing()) {
            return;
        }
        if (mEpisodePopupWindow == null) {
            mEpisodePopupWindow = new EpisodePopupWindow(FSAphoneApp.mFSAphoneApp, this, mSmartRefreshLayout.getWidth(),
                    mSmartRefreshLayout.getHeight() + mToolBarModule.getHeight());
        }
        if (!mEpisodePopupWindow.isShowing()) {
            mEpisodePopupWindow.setData(mEpisodeEntity, position);
            mEpisodePopupWindow.showAsDropDown(mPlayerView);
        }
    }

    /**
     * A VIP stops the ad at once; others go to the pay page, whose result comes to
     * onActivityResult.
     */
    @Override
    public void freeAD(String adPurchaseURL, String payRef) {
        isFreeAD = true;
        mAdPurchaseURL = adPurchaseURL;
        if (FSUser.getInstance().isVip()) {
            mPlayer.stopAD();
            isFreeAD = false;
        } else {
            HashMap<String, String> options = new HashMap<>();
            options.put("pay_ref", payRef);
            FSUserH5Activity.start(this, FSUserH5Activity.Model.PAY, mEnterEntity.getId(), mType, adPurchaseURL, options);
        }
    }

    /**
     * 101 login, 100 pay page (the ad stops only for a VIP), 107 pay page opened from the download
     * window: the held download is taken up again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != 1) {
            return;
        }
        if (requestCode == 101) {
            if (isFreeAD && FSUser.getInstance().isLogin()) {
                if (FSUser.getInstance().isVip()) {
                    isFreeAD = false;
                    mPlayer.stopAD();
                } else {
                    FSUserH5Activity.start(this, FSUserH5Activity.Model.PAY, mEnterEntity.getId(), mType, mAdPurchaseURL, null);
                }
            }
        } else if (requestCode == 100 && data != null) {
            if (data.getBooleanExtra("result_status", false) && isFreeAD && FSUser.getInstance().isVip()) {
                isFreeAD = false;
                mPlayer.stopAD();
            }
            if (data.getBooleanExtra("free_flow_result", false)) {
                mPlayCallback.recoverFlowFreePlay();
            }
        } else if (requestCode == 107 && mIsDownloading) {
            mIsDownloading = false;
            if (mDownloadWindowModule != null) {
                mDownloadWindowModule.downloadLastClick();
            }
            if (mPlayCallback.getmDownloadWindowModule() != null) {
                mPlayCallback.getmDownloadWindowModule().downloadLastClick();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlayCallback.destroy();
        mIntroductionModule.onDestroy();
        mScrollEpisodeModule.onDestroy();
        mSubscriptionModule.onDestroy();
        mCommentModule.onDestroy();
        mToolBarModule.onDestroy();
        for (FSShowMoreWidget widget : mRelateWidgets) {
            widget.onDestroy();
        }
        mRelateWidgets.clear();
        mPlayGuideHandler.removeCallbacksAndMessages(null);
        FSAphoneApp.mFSAphoneApp.playActivities.remove(this);
    }

    public MediaPlayCallback getmPlayCallback() {
        return mPlayCallback;
    }

    public void setmIsDownloading(boolean isDownloading) {
        mIsDownloading = isDownloading;
    }

    @Override
    public boolean isSetStatusBarTransparent() {
        return false;
    }
}
