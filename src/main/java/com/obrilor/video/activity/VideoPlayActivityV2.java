package com.obrilor.video.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obrilor.common.config.FSConfig;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.FSMediaCommentEntity;
import com.obrilor.common.entity.FSMediaEpisodeEntity;
import com.obrilor.common.entity.FSMediaRelateEntity2;
import com.obrilor.common.entity.FSMediaSiteEntity;
import com.obrilor.common.entity.FSVMISVideoDetailEntity;
import com.obrilor.common.entity.FSVideoDownloadEntity;
import com.obrilor.common.entity.FSVideoEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.report.FSAdReport;
import com.obrilor.common.report.FSDataReporter;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.report.exposure.manager.ExposureDataSender;
import com.obrilor.common.report.exposure.manager.ExposureManager;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.util.ChinaMobileLoginUtils;
import com.obrilor.common.util.FSDevice;
import com.obrilor.db.db.FSDbHistoryEntity;
import com.obrilor.db.db.entity.FSDbVMISHistroyEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.download.DownloadTask;
import com.obrilor.download.DownloadTaskFilter;
import com.obrilor.download.tasks.VideoDownloadTask;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.playview.FSPlayView;
import com.obrilor.playview.control.SharePopupWindow;
import com.obrilor.share.ui.FSShareView;
import com.obrilor.video.adapter.NormalMediaRelateInfoAdapterStill;
import com.obrilor.video.adapter.PopupListItemAdapter;
import com.obrilor.video.adapter.VideoSlideAdapter;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.download.DownloadPathSelectedDialog;
import com.obrilor.video.listener.ShareReporter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.play.FSPlayerView;
import com.obrilor.video.play.IPlayCallback;
import com.obrilor.video.play.VideoParam;
import com.obrilor.video.playcontrol.AdModule;
import com.obrilor.video.playcontrol.CommentModule;
import com.obrilor.video.playcontrol.DownloadWindowModule;
import com.obrilor.video.playcontrol.IntroductionModule;
import com.obrilor.video.playcontrol.PlayUtil;
import com.obrilor.video.playcontrol.ToolBarModule;
import com.obrilor.video.playcontrol.VideoDownloadWindowModule;
import com.obrilor.video.playcontrol.VideoPlayCPModule;
import com.obrilor.video.playcontrol.VideoPlayCallback;
import com.obrilor.video.ui.FSOpen;
import com.obrilor.video.utils.FSMediaConstant;
import com.obrilor.video.utils.FSMediaPlayUtils;
import com.obrilor.video.utils.FSMediaScreen;
import com.obrilor.video.utils.StringUtils;
import com.obrilor.video.utils.ToastUtils;
import com.obrilor.video.utils.YoungModeHelper;
import com.obrilor.video.widget.FSShowMoreWidget;
import com.obrilor.video.widget.MediaIntroductionPopWindow;
import com.obrilor.video.widget.RelateSlidePopupWindow;
import com.obrilor.video.widget.RelateStillPopupWindow;
import com.obrilor.video.widget.block.BlockClickReportUtils;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoPlayActivityV2 extends MediaBaseActivity {

    private static final String TAG = "VideoPlayActivityV2";
    public static final String REPORT_PAGE = "vplay";

    private View mIntroduceTopView;
    private LinearLayout mRelateLayout;

    private IntroductionModule mIntroductionModule;
    private VideoPlayCPModule mPlayCPModule;

    private RelateSlidePopupWindow mRelateSlidePopupWindow;
    private RelateStillPopupWindow mRelateStillPopupWindow;
    private RelateSlidePopupWindow mRelateListPopupWindow;


    private VideoPlayCallback mPlayCallback;

    private FSVideoEntity mVideoEntity;
    private VMISVideoInfo mCurInfo;
    private FSMediaSiteEntity mSiteEntity;
    private FSMediaRelateEntity2 mRelateEntity;

    private List<FSShowMoreWidget> mRelateWidgets = new ArrayList<>();
    private PlayedHandler mPlayedHandler;
    private FSPlayGuideHander mPlayContentGuideItemClickHandler;

    private FSBaseEntity.RelateInfo mCurVideo;
    private boolean isFreeAD = false;
    private boolean mIsRequestVideoInfoBack = false;

    private List<FSMediaEpisodeEntity.Definition> mDefinitions;
    private int mCurrentBlock = -1;


    private boolean isPullUpComment = false;

    /**
     * Receives the position of the item now playing (msg.arg1) from the play callback. The weak
     * reference and the isDestroy check let queued messages arrive after the activity is gone
     * without touching its views.
     */
    private static class PlayedHandler extends Handler {

        private final WeakReference<VideoPlayActivityV2> mActivity;

        public PlayedHandler(VideoPlayActivityV2 activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoPlayActivityV2 activity = mActivity.get();
            if (activity == null || activity.isDestroy) {
                return;
            }
            activity.handlePlay(msg.arg1);
        }

    }

    /**
     * Dispatches clicks from the introduction area by message.what: 1 praise, 2 subscribe, 3
     * comments, 9 description, 11 lead-in. Other codes are ignored. It holds the activity weakly
     * for the same reason as PlayedHandler.
     */
    private static class FSPlayGuideHander extends Handler {
        private WeakReference<VideoPlayActivityV2> mActivity;

        public FSPlayGuideHander(VideoPlayActivityV2 activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            VideoPlayActivityV2 activity = mActivity.get();
            if(activity == null || activity.isDestroy) {
                return;
            }
            switch (message.what) {
                case 1://点赞
                    activity.clickPraise();
                    break;
                case 2://关注
                    activity.clickSubscript();
                    break;
                case 3://评论全部
                    activity.clickComment();
                    break;
                case 9://简介
                    activity.clickDescription();
                    break;
                case 11:
                    activity.clickLeadIn();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Lets the download window write back the definition the user picked, so the next download
     * window opens with the same choice.
     */
    protected DownloadWindowModule.DownloadCurrentDefinition mDownloadCurDefinitionSetter = new DownloadWindowModule.DownloadCurrentDefinition() {
        @Override
        public void setCurDefinition(FSMediaEpisodeEntity.Definition mCurDefinition) {
            VideoPlayActivityV2.this.mCurDefinition = mCurDefinition;
        }
    };

    // 把广告插入到剧照模板的相关视频块中
    private AdModule.ADCallback adCallback = new AdModule.ADCallback() {
        @Override
        public void callback(List<Object> list) {
            if (list == null || list.size() == 0) {
                return;
            }
            // Locate the first widget whose adapter is a still adapter; stillWidgetIndex ends as
            // that widget's index in mRelateWidgets, and stays meaningful only when hasStill
            // becomes true.
            int stillWidgetIndex = 0;
            int curPosition = -1;
            int stillCount = 0;
            boolean hasStill = false;
            for (FSShowMoreWidget widget : mRelateWidgets) {
                if (widget.getmAdapter() instanceof NormalMediaRelateInfoAdapterStill) {
                    stillCount = widget.getmAdapter().getCount();
                    curPosition = widget.getmAdapter().getmCurPosition();
                    hasStill = true;
                    break;
                }
                stillWidgetIndex++;
            }
            // Find the index of the first relate block whose template contains "still", so the
            // same insert or replace can be mirrored into mRelateEntity. If none matches, the
            // index equals the list size and the mirror steps below are skipped.
            int stillRelateIndex = 0;
            if (mRelateEntity != null) {
                while (stillRelateIndex < mRelateEntity.getRelates().size()
                        && mRelateEntity.getRelates().get(stillRelateIndex).getTemplate().indexOf("still") == -1) {
                    stillRelateIndex++;
                }
            }
            for (Object item : list) {
                if (!(item instanceof FSBaseEntity.RelateInfo)) {
                    continue;
                }
                FSBaseEntity.RelateInfo info = (FSBaseEntity.RelateInfo) item;
                // An ad's location is 1-based, so location 1 maps to list index 0. A location of 0
                // or below is clamped to the first slot; one past the visible still count is
                // dropped rather than appended.
                int position = ((FSAdEntity.AD) info.getAd()).getLocation() - 1;
                if (position < 0) {
                    position = 0;
                } else if (position > stillCount - 1) {
                    continue;
                }
                // Without a still widget there is nothing to insert into, so each ad is skipped,
                // though the position check above still runs first.
                if (!hasStill) {
                    continue;
                }
                // Each ad is inserted on its own, so an index error for one ad is logged and the
                // remaining ads are still tried.
                try {
                    FSShowMoreWidget widget = mRelateWidgets.get(stillWidgetIndex);
                    // If the slot already holds an ad, it is replaced in place and the playing
                    // position does not move. Otherwise the new item pushes later items down one,
                    // so a playing index at or after the slot shifts by one to keep pointing at
                    // the same video.
                    if (((FSBaseEntity.RelateInfo) widget.getmAdapter().getList().get(position)).getAd() != null) {
                        widget.getmAdapter().getList().remove(position);
                        if (stillRelateIndex < mRelateEntity.getRelates().size()) {
                            mRelateEntity.getRelates().get(stillRelateIndex).getContents().remove(position);
                        }
                    } else if (position <= curPosition) {
                        curPosition++;
                    }
                    widget.getmAdapter().getList().add(position, info);
                    if (stillRelateIndex < mRelateEntity.getRelates().size()) {
                        mRelateEntity.getRelates().get(stillRelateIndex).getContents().add(position, info);
                    }
                    // Caps the still grid at twice VIDEO_STILL_NUM items by dropping the item just
                    // past the cap. For example, VIDEO_STILL_NUM 3 keeps at most 6 items.
                    if (widget.getmAdapter().getCount() > FSMediaPlayUtils.VIDEO_STILL_NUM * 2) {
                        widget.getmAdapter().getList().remove(FSMediaPlayUtils.VIDEO_STILL_NUM * 2);
                    }
                } catch (Exception e) {
                    FSLogcat.e(TAG, "adCallback:" + e.getMessage());
                }
            }
            // The still grid is laid out in pairs, so an odd count after inserting ads loses its
            // last item.
            if (hasStill) {
                FSShowMoreWidget widget = mRelateWidgets.get(stillWidgetIndex);
                if (widget.getmAdapter().getCount() % 2 != 0) {
                    widget.getmAdapter().getList().remove(widget.getmAdapter().getCount() - 1);
                }
                // If trimming removed the playing item, the highlight is cleared (-1) rather than
                // left pointing past the end.
                if (curPosition >= widget.getmAdapter().getCount()) {
                    widget.getmAdapter().setMCurPosition(-1);
                } else {
                    widget.getmAdapter().setMCurPosition(curPosition);
                }
                // The callback's position is only kept in step when the relate block it currently
                // plays from is a still block; for other templates the still positions would not
                // match its list.
                if (mPlayCallback.getmRelate().getTemplate().indexOf("still") != -1) {
                    mPlayCallback.setmCurPosition(curPosition);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FSMediaConstant.setPlayType("video");
        FSAphoneApp.mFSAphoneApp.playActivities.add(this);
        ChinaMobileLoginUtils.getInstance().preGetPhone(this.getApplicationContext());

        mPlayContentGuideItemClickHandler = new FSPlayGuideHander(this);
    }

    /**
     * Without an entered video id there is nothing to show, so the exposure page and button states
     * are left unchanged.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mEnterEntity == null || StringUtils.isEmpty(mEnterEntity.getId())) {
            return;
        }
        ExposureManager.getInstance().changePage(ExposureDataSender.ExposurePage.VIDEO_PAGE);
        setCollectionAndPraiseBtn();
        // Posted to the refresh layout so clickComment runs after layout, when scrolling to the
        // comments can take effect. The flag is rechecked because it may change before the
        // runnable runs.
        if (isPullUpComment) {
            mSmartRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (isPullUpComment) {
                        clickComment();
                    }
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ExposureManager.getInstance().changePage(ExposureDataSender.ExposurePage.OTHERS);
    }

    /**
     * A "scroll_play" source opens the comments once. The source is cleared first so later focus
     * changes do not open them again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!StringUtils.isEmpty(mEnterEntity.getSource()) && mEnterEntity.getSource().equals("scroll_play")) {
            mEnterEntity.setSource("");
            clickComment();
        }
    }

    private void setCollectionAndPraiseBtn() {
        updateCollectionBackground(mPlayCallback.hasCollected());
        updatePraiseBackground(mPlayCallback.hasPraise());
    }

    @Override
    protected void setView() {
        setContentView(R.layout.video_play);
    }

    @Override
    protected void setActivityName() {
        mActivityName = "视频页";
        mType = "video";
    }

    @Override
    protected void initView() {

        mPlayerView = (FSPlayerView) findViewById(R.id.media_player_view);
        mPlayer = mPlayerView;
        mPlayCallback.setmPlayer(mPlayer);
        mPlayer.setMessager(mPlayCallback);
        mPlayer.setActivity(this);
        mPlayedHandler = new PlayedHandler(this);

        mIntroduceTopView = findViewById(R.id.mp_introduction_layout_top_view);
        mRelateLayout = (LinearLayout) findViewById(R.id.mp_relate_layout);
        super.initView();
    }

    public void setIntroduceTopViewFocus() {
        mIntroduceTopView.setFocusable(true);
        mIntroduceTopView.setFocusableInTouchMode(true);
        mIntroduceTopView.requestFocus();
    }

    @Override
    protected void createObj() {
        mPlayCallback = new VideoPlayCallback(this);
    }

    @Override
    protected void initModule() {
        super.initModule();
        mToolBarModule = new ToolBarModule(this, mActivityName);
        mToolBarModule.setmListener(this);
        mIntroductionModule = new IntroductionModule(this, mActivityName);
        mPlayCPModule = new VideoPlayCPModule(this, mActivityName);
        mCommentModule = new CommentModule(this, mActivityName, "video");
        mCommentModule.setmOnCommentNumClick(new CommentModule.OnCommentNumClick() {
            @Override
            public void onClick() {
                clickComment();
            }
        });
    }

    /**
     * Used on first launch and from onNewIntent, so it must reset all per-video state. Relate
     * widgets are destroyed and cleared, and the played handler is detached until new relate data
     * arrives. Otherwise positions from the previous video's blocks would be applied to the new
     * one.
     */
    @Override
    protected void getDataFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        mCurInfo = (VMISVideoInfo) intent.getSerializableExtra("video_info");
        isPullUpComment = intent.getBooleanExtra("is_pull_up_comment",false);
        mEnterEntity = (FSEnterMediaEntity) intent.getSerializableExtra("enterEntity");
        // At least one of "video_info" and "enterEntity" is required; with neither, the activity
        // closes.
        if (mEnterEntity == null && mCurInfo == null) {
            finish();
            return;
        }
        // When only a VMIS video info is given, an enter entity is built from it with source "A2"
        // and no site, so later code can rely on mEnterEntity being non-null.
        if (mEnterEntity == null && mCurInfo != null) {
            mEnterEntity = new FSEnterMediaEntity();
            mEnterEntity.setId(mCurInfo.getVideo_id());
            mEnterEntity.setName(mCurInfo.getTitle());
            mEnterEntity.setSite(null);
            mEnterEntity.setDownload(mCurInfo.isDownload());
            mEnterEntity.setSource("A2");
            mEnterEntity.setProgress(mCurInfo.getProgress());
            mEnterEntity.setPlayPos(mCurInfo.getPlayPos());
        }
        // Cleared here and set again in getRelateHandler only after new relate widgets exist, so
        // position messages never reach widgets being rebuilt.
        mPlayCallback.setmPlayedHandler(null);
        mRelateLayout.removeAllViews();
        if (mRelateWidgets != null && mRelateWidgets.size() > 0) {
            Iterator<FSShowMoreWidget> iterator = mRelateWidgets.iterator();
            while (iterator.hasNext()) {
                FSShowMoreWidget next = iterator.next();
                next.onDestroy();
            }
            mRelateWidgets.clear();
        }
        mPlayCallback.setmPlayEntity(mEnterEntity);
        mPlayCallback.setCurVideoInfo(mCurInfo);
        mPlayCallback.setmCurPlayType(VideoPlayCallback.VideoPlayType.VIDEO);
        mPlayCallback.setmRelate(null);
        mRelateEntity = null;
        mCommentModule.setmCurVideoID(mEnterEntity.getId());

        // Downloaded videos start playing from the local file at once. loadData still runs for
        // intro, relates and comments, but with isPlay false so the intro response does not start
        // a second playback.
        if (mEnterEntity.isDownload()) {
            if (mDownloader != null) {
                loadVideoDownloadInfo();
            }

            playDownload();
        }
        loadData();
    }

    /**
     * Copies the progress of the matching download task into mCurInfo. Only VideoDownloadTask
     * entries whose attached video id equals the entered id count.
     */
    private void loadVideoDownloadInfo() {

        DownloadTaskFilter filter = new DownloadTaskFilter() {
            @Override
            public boolean isEqual(DownloadTask downloadTask) {
                if (downloadTask == null) {
                    return false;
                }
                if (downloadTask instanceof VideoDownloadTask) {
                    VideoDownloadTask videoDownloadTask = (VideoDownloadTask) downloadTask;
                    VideoDownloadTask.VideoDownloadTaskAttachObject attachObject = (VideoDownloadTask.VideoDownloadTaskAttachObject) videoDownloadTask
                            .getAttachObject();
                    if (attachObject.getVideoId().equals(mEnterEntity.getId())) {
                        mCurInfo.setProgress(videoDownloadTask.getProgress());
                        return true;
                    }
                }
                return false;
            }
        };
        mDownloader.filter(filter);
    }

    /**
     * On an unknown network type a downloaded video is forced to landscape full screen with a
     * prompt, and mUnknowNetDownload records that state.
     */
    private void playDownload() {

        if (FSDevice.Network.Type.UNKNOWN == FSDevice.Network.getType(this)) {
            mUnknowNetDownload = true;
            setLandscapeMode(true);
            setPlayerFullScreen();
            ToastUtils.show(R.string.play_unknown_net_download_prompt);
        }
        VideoParam videoParam = new VideoParam();
        videoParam.setSubjectVideoId(mEnterEntity.getId());
        videoParam.setSubjectVideoName(mEnterEntity.getName());
        videoParam.setMediaFlag(false);
        videoParam.setProgress(mEnterEntity.getProgress());
        videoParam.setHistoryPosition(mEnterEntity.getPlayPos());

        FSDbVMISHistroyEntity history = FSLocal.getInstance().getVMISVideoHistory(mEnterEntity.getId(), false);
        int videoDuration = 0;
        try {
            if (!TextUtils.isEmpty(history.getDuration())) {
                videoDuration = Integer.valueOf(history.getDuration());
            }
        } catch (Exception e) {
        }
        // A saved position within the configured "complete" range of the end restarts from 0. For
        // example, with a range of 10 seconds and a 600000 ms duration, a play time of 595000 ms
        // gives an offset of 5000 ms, which is 10000 ms or less, so playback starts over. The
        // range comes from the config default value in seconds, multiplied by 1000 to compare with
        // millisecond play times.
        if (history != null) {
            int completeTimeRange = Integer.parseInt(
                    FSConfig.ConfigID.LOCALIZE_HISTORY_COMPLETE_TIME_RANGE_SECONDS.getDefaultValue()) * 1000;
            long timeOffset = videoDuration - history.getPlayTime();
            if (timeOffset <= completeTimeRange) {
                history.setPlayTime(0L);
            }
            videoParam.setHistoryPosition((int) history.getPlayTime());
        }
        mPlayCallback.play(true, videoParam);
    }

    /**
     * The same activity instance is reused for a new video. Playback is cleared and the free-ad
     * flag reset before the intent is read again; failures are only logged.
     */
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

    /**
     * Opening by VMIS info always copies topic_id into cp_id and asks any inline FSPlayView to
     * stop via EventBus. A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void start(Context context, VMISVideoInfo info) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, VideoPlayActivityV2.class);
        info.setCp_id(info.getTopic_id());
        intent.putExtra("video_info", info);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        EventBus.getDefault().post(new FSPlayView.StopPlay());
    }

    /**
     * Same as start(Context, VMISVideoInfo) but also asks onResume to open the comment section
     * once the layout is ready.
     */
    public static void start(Context context, VMISVideoInfo info, boolean isPullUpComment) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VideoPlayActivityV2.class);
        info.setCp_id(info.getTopic_id());
        intent.putExtra("video_info", info);
        intent.putExtra("is_pull_up_comment",isPullUpComment);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        EventBus.getDefault().post(new FSPlayView.StopPlay());
    }

    /**
     * Here cp_id is taken from topic_id only for "pgc" block styles, and the page view is reported
     * with the given source. Unlike the other overloads, context is not checked for null.
     */
    public static void start(Context context, VMISVideoInfo info, String from) {
        Intent intent = new Intent(context, VideoPlayActivityV2.class);
        if (TextUtils.equals(info.getBlock_style(), "pgc")) {
            info.setCp_id(info.getTopic_id());
        }
        intent.putExtra("video_info", info);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        EventBus.getDefault().post(new FSPlayView.StopPlay());
        FSReporter.getInstance().reportPage("", "play", from);
    }

    /**
     * Same as start(Context, VMISVideoInfo, String), except the inline player stop event is sent
     * only when isStopStick is true.
     */
    public static void start(Context context, VMISVideoInfo info, String from, boolean isStopStick) {
        Intent intent = new Intent(context, VideoPlayActivityV2.class);
        if (TextUtils.equals(info.getBlock_style(), "pgc")) {
            info.setCp_id(info.getTopic_id());
        }
        intent.putExtra("video_info", info);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (isStopStick) {
            EventBus.getDefault().post(new FSPlayView.StopPlay());
        }
        FSReporter.getInstance().reportPage("", "play", from);
    }

    @Override
    public void setPlayerSmallScreen() {
        super.setPlayerSmallScreen();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mPlayerView.getLayoutParams();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        params.width = FSMediaScreen.mWidth;
        params.height = FSMediaScreen.mSmallHeight;
        FSLogcat.d("wanglin", "small params.width=" + params.width + " params.height= " + params.height);
        mPlayerView.setLayoutParams(params);

        mSmartRefreshLayout.setVisibility(View.VISIBLE);
        isFullScreen = false;
        if (mEnterEntity == null || StringUtils.isEmpty(mEnterEntity.getId())) {
            return;
        }
        setCollectionAndPraiseBtn();
        mPlayCallback.hidePopupWindow();

    }

    @Override
    protected void dismissView() {
        dismissPopup(mSharePopupWindow);
        dismissPopup(mRelateStillPopupWindow);
        dismissPopup(mMediaIntroductionPopWindow);
        dismissPopup(mRelateSlidePopupWindow);
        dismissPopup(mRelateListPopupWindow);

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
    protected void updateComment() {
        FSLogger.getInstance().logi(FSLogger.LT.ACTION, mActivityName + "->评论->更多");
        try {
            FSMediaPlayUtils.loadComment(FSDasReq.PU_VIDEO_COMMENT, mEnterEntity.getId(),
                    getCommentHandler(), mpg);
        } catch (Exception e) {
            FSLogcat.e(TAG, "updateComment", e);
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Resets paging (mpg 1), the current relate video and the intro-received flag, then starts
     * intro, site (only when no site is known) and download-definition requests. The relation
     * panel in the player stays hidden until relates load.
     */
    @Override
    protected void loadData() {
        if (mEnterEntity == null || StringUtils.isEmpty(mEnterEntity.getId())) {
            return;
        }

        mpg = 1;
        mCurVideo = null;
        mIsRequestVideoInfoBack = false;
        initNoDataView();
        if (mMediaIntroductionPopWindow != null && mMediaIntroductionPopWindow.isShowing()) {
            mMediaIntroductionPopWindow.dismiss();
        }
        hideLayout();
        mCommentModule.clearComment();
        try {
            if (mPlayer != null) {
                mPlayer.setParentViewVisible(IPlayCallback.ParentType.TYPE_RELATION, false);
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, "e", e);
        }
        // Downloaded entries already started local playback in getDataFromIntent, so the intro
        // response must not start playback again.
        boolean isPlay = !mEnterEntity.isDownload();
        FSMediaPlayUtils.loadVideoIntro(mEnterEntity.getId(), getVideoIntroHandler(isPlay));
        if (mEnterEntity.getSite() == null) {
            FSMediaPlayUtils.loadSite(FSDasReq.PSI_MEDIA_SITE, mEnterEntity.getId(), getSiteHandler());
        }
        FSMediaPlayUtils.loadVideoDownload(mEnterEntity.getId(), getDownloadHandler());
    }

    /**
     * isPlay tells whether a successful intro should start playback. mIsRequestVideoInfoBack is
     * set in both outcomes so setVideosDownloadState knows the intro request has finished.
     */
    private FSHandler getVideoIntroHandler(final boolean isPlay) {
        return new FSHandler() {
            @Override
            public void onSuccess(SResp sResp) {
                if (isDestroy) {
                    return;
                }
                try {
                    mPlayer.setSpecialBtnVisible(true, false, true);

                    mIsRequestVideoInfoBack = true;
                    mNetErrorModule.removeNoDataView();
                    mVideoEntity = (FSVideoEntity) sResp.getEntity();
                    // A null entity stops here, before relates, comments and the toolbar are
                    // loaded.
                    if (mVideoEntity == null){
                        ToastUtils.show(com.obrilor.live.R.string.no_data, 0);
                        return;
                    }
                    // 关联视频
                    FSMediaPlayUtils.loadVideoRelate(mEnterEntity.getId(), mVideoEntity.getChannel_id(), getRelateHandler());
                    if (mVideoEntity != null) {
                        mEnterEntity.setcId(mVideoEntity.getChannel_id());
                        mPlayCallback.setmVideoEntity(mVideoEntity);
                        if (isPlay) {
                            playDefault();
                        }

                        mIntroductionModule.setmShowDescriptionHanlder(mPlayContentGuideItemClickHandler);
                        mIntroductionModule.show(mVideoEntity.getName(), "", false);
                        // 优酷导入
                        if (!TextUtils.isEmpty(mVideoEntity.getRelate_type()) &&
                                TextUtils.equals(mVideoEntity.getRelate_type(), "youkusdk")) {
                            mIntroductionModule.showLeadIn(mVideoEntity.getShowThumbUrl(),
                                    mVideoEntity.getRelate_name());
                        } else {
                            mIntroductionModule.dismissYouKuLeadIn();
                        }
                        mToolBarModule.showToolBtn(mVideoEntity.getFunctions());
                        mToolBarModule.showVV(mVideoEntity.getVv());
                        loadComment();
                        // The CP block needs both a cp id and a name and is hidden in young mode.
                        // Passing null hides it.
                        if (!TextUtils.isEmpty(mVideoEntity.getCp_id()) &&
                                !TextUtils.isEmpty(mVideoEntity.getCp_name()) && !YoungModeHelper.isOpenYoungMode()) {
                            FSVMISVideoDetailEntity.CPInfo cpInfo = new FSVMISVideoDetailEntity.CPInfo();
                            cpInfo.setCp_id(mVideoEntity.getCp_id());
                            cpInfo.setCp_aword(mVideoEntity.getCp_aword());
                            cpInfo.setCp_icon(mVideoEntity.getCp_icon());
                            cpInfo.setCp_name(mVideoEntity.getCp_name());
                            cpInfo.setIs_subscribe(mVideoEntity.getIs_subscribe());
                            mPlayCPModule.show(cpInfo);
                        } else {
                            mPlayCPModule.show(null);
                        }
                        scrollerTo(0, 0);
                    }
                } catch (Exception e) {
                    FSLogcat.e(TAG, e.getMessage());
                }
            }

            @Override
            public void onFailed(EResp eResp) {
                if (isDestroy) {
                    return;
                }
                mIsRequestVideoInfoBack = true;
                mVideoEntity = null;
                mPlayer.setSpecialBtnVisible(false, false, true);
                // With a downloader, a failed intro falls back to the downloaded copy. The flag is
                // then reset so a later setVideosDownloadState call does not run the fallback
                // twice.
                if (mDownloader != null) {
                    if (isPlay) {
                        setVideosDownloadState();
                    }
                    mIsRequestVideoInfoBack = false;
                }
                try {
                    mNetErrorModule.hideProgressView();
                    // Error code 100 gets NO_NET, and any other code NO_DATA. Code 103 also
                    // shows the server message.
                    if (eResp.getErrCode() == 100) {
                        mNetErrorModule.showErrorView(FSLoadView.NO_NET);
                    } else {
                        mNetErrorModule.showErrorView(FSLoadView.NO_DATA);
                    }
                } catch (Exception e) {
                    FSLogcat.e(TAG, e.getMessage());
                }
                if(eResp.getErrCode()==103){
                    ToastUtils.show(eResp.getErrMsg(), 0);
                }
                // Comments are still requested after an intro failure so that section is not left
                // empty.
                loadComment();
            }
        };
    }

    private void loadComment() {
        FSMediaPlayUtils.loadComment(FSDasReq.PU_VIDEO_COMMENT, mEnterEntity.getId(), getCommentHandler(), mpg);
    }

    private FSHandler getSiteHandler() {
        return new FSHandler() {
            @Override
            public void onSuccess(SResp sResp) {
                if (isDestroy) {
                    return;
                }
                mSiteEntity = (FSMediaSiteEntity) sResp.getEntity();
                if (mSiteEntity != null && mSiteEntity.getSites() != null) {
                    mSiteEntity.getSites().size();
                }
            }

            @Override
            public void onFailed(EResp eResp) {
            }
        };
    }

    /**
     * Comments are paged by mpg, starting at 1 and advanced only after a non-empty page. An empty
     * first page shows the input without a list; an empty later page only shows a "no more" toast.
     * Either way auto load-more is turned off.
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
                        mToolBarModule.setVideoPinglun(mediaComment.getTotal());
                        ToastUtils.show(String.valueOf(mediaComment.getTotal()));
                    }
                    return;
                }

                mCommentModule.show(mediaComment.getComments(), mediaComment.getTotal(), mpg);
                mCommentModule.showCommentInputLayout(mToolBarModule.isCommentBtnShow(), true);
                mpg++;
            }

            @Override
            public void onFailed(EResp eResp) {
                if (isDestroy) {
                    return;
                }
                mSmartRefreshLayout.finishLoadMore();
                // Only a failure on the first page changes the input layout; a failure on a later
                // page keeps the comments already shown.
                if (mpg == 1) {
                    mCommentModule.showCommentInputLayout(mToolBarModule.isCommentBtnShow(), false);
                }
            }
        };
    }

    /**
     * Builds the download definitions from the mp4 list. On failure it falls back to a single
     * definition, the current one or else the first entry of the code rate and codec arrays, so
     * the download window always has at least one choice.
     */
    private FSHandler getDownloadHandler() {
        return new FSHandler() {
            @Override
            public void onSuccess(SResp sResp) {
                if (isDestroy) {
                    return;
                }
                FSVideoDownloadEntity videoDownload = (FSVideoDownloadEntity) sResp.getEntity();
                if (videoDownload == null || videoDownload.getMp4() == null) {
                    return;
                }
                mDefinitions = new ArrayList<>();
                for (int i = 0; i < videoDownload.getMp4().size(); i++) {
                    FSMediaEpisodeEntity.Definition definition = new FSMediaEpisodeEntity.Definition();
                    definition.setCode(videoDownload.getMp4().get(i).getCode());
                    definition.setName(videoDownload.getMp4().get(i).getName());
                    mDefinitions.add(definition);
                }
                setCurrentDefinition();
                mPlayCallback.setmDefinitions(mDefinitions);
            }

            @Override
            public void onFailed(EResp eResp) {
                if (isDestroy) {
                    return;
                }
                mDefinitions = new ArrayList<>();
                if (mCurDefinition == null) {
                    String[] codeRateNames = FSAphoneApp.mFSAphoneApp.getResources().getStringArray(com.obrilor.playview.R.array.code_rate);
                    String[] stream_codecs = FSAphoneApp.mFSAphoneApp.getResources().getStringArray(com.obrilor.playview.R.array.stream_codecs);
                    mCurDefinition = new FSMediaEpisodeEntity.Definition();
                    mCurDefinition.setCode(stream_codecs[0]);
                    mCurDefinition.setName(codeRateNames[0]);
                }
                mDefinitions.add(mCurDefinition);
            }
        };
    }

    /**
     * Picks the definition whose name matches the preferred download code rate, or else the last
     * one in the list. A stored "标准" is migrated to "标清" before the comparison. An empty list
     * leaves mCurDefinition unchanged.
     */
    private void setCurrentDefinition() {
        if (mDefinitions == null) {
            return;
        }

        String curCodeRate = FSPreference.getInstance().getString(FSPreference.PrefID.PREF_PRIOR_CODERATE_WHEN_DOWNLOAD);
        if (curCodeRate.equals("标准")) {
            curCodeRate = "标清";
            FSPreference.getInstance().putString(FSPreference.PrefID.PREF_PRIOR_CODERATE_WHEN_DOWNLOAD, curCodeRate);
        }
        for (FSMediaEpisodeEntity.Definition definition : mDefinitions) {
            if (definition.getName().equals(curCodeRate)) {
                mCurDefinition = definition;
                return;
            }
        }
        if (mDefinitions.size() >0) {
            mCurDefinition = mDefinitions.get(mDefinitions.size() - 1);
        }
    }

    /**
     * Resume order: VMIS history first, keyed by mis_vid when present, otherwise by video_id; then
     * normal history, which is deleted once used; otherwise start from 0 as a VMIS item, marked as
     * media only for the MEDIA template.
     */
    private void playDefault() {
        if (mCurInfo == null) {
            return;
        }

        boolean isMis = false;
        String vid = mCurInfo.getMis_vid();
        if (TextUtils.isEmpty(mCurInfo.getMis_vid())) {
            vid = mCurInfo.getVideo_id();
            isMis = false;
        } else {
            isMis = true;
        }

        //先从vmis库中获取视频历史
        FSDbVMISHistroyEntity vmisHistory = FSLocal.getInstance().getVMISVideoHistory(vid, isMis);
        //如果vmis中不存在历史，则从正常历史库中
        if (vmisHistory != null) {
            VideoParam videoParam = PlayUtil.vmisHistoryToVideoParam(vmisHistory);
            mPlayCallback.play(true, videoParam);
        } else {
            FSDbHistoryEntity history = FSLocal.getInstance().getVideoHistory(mCurInfo.getVideo_id());
            if (history != null) {
                VideoParam videoParam = PlayUtil.videoHistoryToVideoParam(history);
                mPlayCallback.play(true, videoParam);
                //播放过就移除历史
                FSLocal.getInstance().delViewHistoryByMediaId(mCurInfo.getVideo_id());
            } else {
                VideoParam videoParam = new VideoParam();
                videoParam.historyPosition = 0;
                videoParam.subjectVideoId = mCurInfo.getVideo_id();
                videoParam.subjectVideoName = mCurInfo.getTitle();
                videoParam.vmisID = mCurInfo.getMis_vid();
                if (!TextUtils.isEmpty(mCurInfo.getTemplate()) && mCurInfo.getTemplate().equals(VMISVideoInfo.Template.MEDIA.name)) {
                    videoParam.isMedia = true;
                } else {
                    videoParam.isMedia = false;
                }
                videoParam.isVMIS = true;
                mPlayCallback.play(true, videoParam);
            }
        }
    }

    @Override
    protected void hideLayout() {
        mIntroductionModule.hideLayout();
    }

    /**
     * Builds one widget per relate block from its template string split on "_". "still_N_mode" is
     * a paged grid of N items; a bare "still" is a grid sized by VIDEO_STILL_NUM; "slide_mode" is
     * a horizontal strip; "list_N_mode" is a one-column list. Blocks with other shapes, or below
     * the minimum count, get no widget. The mode "new" opens a new page, and "remain" plays in
     * place.
     */
    private FSHandler getRelateHandler() {
        return new FSHandler() {

            @Override
            public void onSuccess(SResp sResp) {
                if (isDestroy) {
                    return;
                }
                mRelateEntity = (FSMediaRelateEntity2) sResp.getEntity();
                if (mRelateEntity == null || mRelateEntity.getRelates() == null
                        || mRelateEntity.getRelates().size() == 0) {
                    return;
                }
                mNetErrorModule.removeNoDataView();
                for (final FSBaseEntity.Relate relate : mRelateEntity.getRelates()) {

                    // Each item keeps its block id so click and play reports can name the block.
                    for (FSBaseEntity.RelateInfo item : relate.getContents()) {
                        item.setRelateId(relate.getId());
                    }

                    FSShowMoreWidget<FSBaseEntity.RelateInfo> widget = new FSShowMoreWidget<>(VideoPlayActivityV2.this);
                    widget.setTitle(relate.getName());

                    String[] templates;
                    if (relate.getTemplate().indexOf("_") != -1) {
                        templates = relate.getTemplate().split("_");
                    } else {
                        templates = new String[]{relate.getTemplate()};
                    }

                    if (templates.length == 3 && templates[0].equals("still")) {
                        if (relate.getContents().size() < FSMediaPlayUtils.STILL_MIN_NUM) {
                            continue;
                        }

                        widget.setHorizontalSlideMode(false);

                        // Rounding the count down to an even number matches the pair layout. For
                        // example, with N 6, seven items count as 6 and show no "more" link, while
                        // eight items count as 8 and show it.
                        if (relate.getContents().size() / 2 * 2 > Integer.parseInt(templates[1])) {
                            widget.setTitleMore("" + relate.getContents().size());
                            widget.visibleTitleMoreLayout(View.VISIBLE);
                            widget.visibleLoadMoreLayout(View.VISIBLE);
                        } else {
                            widget.visibleTitleMoreLayout(View.GONE);
                            widget.visibleLoadMoreLayout(View.GONE);
                        }
                        widget.showLayout();
                        // Shows the first N items when there are more than N; otherwise the
                        // largest multiple of STILL_MIN_NUM. For example, with STILL_MIN_NUM 2,
                        // five items show 4.
                        final NormalMediaRelateInfoAdapterStill adapter = new NormalMediaRelateInfoAdapterStill(VideoPlayActivityV2.this, relate.getContents()
                                .size() > Integer.parseInt(templates[1]) ? relate.getContents().subList(0, Integer.parseInt(templates[1])) : relate.getContents().subList(0, (relate.getContents().size() / FSMediaPlayUtils.STILL_MIN_NUM) * FSMediaPlayUtils.STILL_MIN_NUM));
                        widget.setAdapter(adapter);
                        widget.setReportPage(REPORT_PAGE);
                        adapter.notifyDataSetChanged();
                        // Sets the shared VIDEO_STILL_NUM to half of N. The ad insertion cap of
                        // twice this value and the bare "still" template both read it, so a later
                        // "still_N" block changes them.
                        FSMediaPlayUtils.VIDEO_STILL_NUM = Integer.parseInt(templates[1]) / 2;
                        final String[] finalTemplates = templates;
                        widget.setmOnBlockItemClickListener(new FSShowMoreWidget.OnBlockItemClickListener<FSBaseEntity.RelateInfo>() {
                            @Override
                            public void onItemClick(FSBaseEntity.RelateInfo data, int position) {
                                FSLogger.getInstance().logi(FSLogger.LT.ACTION, "VideoPlayActivityV2->" + relate.getName() + "->" + data.getId() + "|" + data.getName());
                                // Stored before playing so handlePlay can highlight the item in
                                // the block that was clicked.
                                mCurrentBlock = mRelateEntity.getRelates().indexOf(relate);
                                // Ad items open the ad and report the click instead of playing.
                                if (clickAdForRelate(data)) {
                                    return;
                                }

                                if (FSMediaPlayUtils.RELATE_TEMPLATE.VPLAY.name().equalsIgnoreCase(data.getTemplate())) {
                                    FSReporter.getInstance().reportTKCVideo("", data.getId(), data.getStp(), "", "", "dp");
                                } else if (FSMediaPlayUtils.RELATE_TEMPLATE.MPLAY.name().equalsIgnoreCase(data.getTemplate())) {
                                    FSReporter.getInstance().reportTKCMedia("", data.getId(), data.getStp(), "", "", "dp");
                                }

                                if (finalTemplates[2].equals("new")) {
                                    if (FSMediaPlayUtils.RELATE_TEMPLATE.VPLAY.template.equals(data.getTemplate())) {
                                        VMISVideoInfo vmisVideoInfo = new VMISVideoInfo();
                                        vmisVideoInfo.setTitle(data.getName());
                                        vmisVideoInfo.setVideo_id(data.getId());
                                        vmisVideoInfo.setMis_vid(data.getId());
                                        vmisVideoInfo.setSource("poseidon");
                                        vmisVideoInfo.setTemplate(VMISVideoInfo.Template.VIDEO.name);
                                        start(getBaseContext(), vmisVideoInfo, "media");
                                        FSDataReporter.getInstance().reportRelatePlay(mEnterEntity.getId(), mEnterEntity.getcId(), data.getId(), relate.getId(), data.getStp());
                                    }
                                } else if ((finalTemplates[2].equals("remain"))) {
                                    // Items in the first block play through the callback's
                                    // FIRST_RELATE list by position; items in other blocks are
                                    // played directly by id.
                                    if (mCurrentBlock == 0) {
                                        mPlayCallback.setmCurPlayType(VideoPlayCallback.VideoPlayType.FIRST_RELATE);
                                        mPlayCallback.play(true, VideoPlayCallback.VideoPlayType.FIRST_RELATE, position);
                                    } else {

                                        mPlayCallback.setmCurPlayType(VideoPlayCallback.VideoPlayType.OTHER);

                                        VideoParam videoParam = new VideoParam();
                                        videoParam.setSubjectVideoId(data.getId());
                                        videoParam.setSubjectVideoName(data.getName());
                                        videoParam.setChannelCode(data.getChannel());
                                        videoParam.setMediaFlag(false);

                                        mPlayCallback.setmCurPosition(position);
                                        mPlayCallback.play(true, videoParam);
                                        adapter.setMCurPosition(position);
                                    }
                                    FSDataReporter.getInstance().reportRelatePlay(mEnterEntity.getId(), mEnterEntity.getcId(), data.getId(), relate.getId(), data.getStp()); // 点击相关视频上报
                                }
                            }
                        });
                        widget.setmOnShowMoreItemClickListener(new FSShowMoreWidget.OnShowMoreItemClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mRelateStillPopupWindow == null) {
                                    mRelateStillPopupWindow = new RelateStillPopupWindow(FSAphoneApp.mFSAphoneApp, mSmartRefreshLayout.getWidth(), mSmartRefreshLayout.getHeight() + mToolBarModule.getHeight(), VideoPlayActivityV2.this);
                                }
                                mRelateStillPopupWindow.setTitle(relate.getName());
                                mCurrentBlock = mRelateEntity.getRelates().indexOf(relate);
                                // Finds the playing video's index in this block, skipping ad
                                // items; -1 means nothing is highlighted in the popup.
                                int curPosition = -1;
                                for (int i = 0; i < relate.getContents().size(); i++) {
                                    if (relate.getContents().get(i).getAd() != null) {
                                        continue;
                                    }

                                    if (relate.getContents().get(i).getId().equals(mPlayCallback.getmCurVideoId())) {
                                        curPosition = i;
                                        break;
                                    }
                                }

                                if (!isFinishing()) {
                                    mRelateStillPopupWindow.setData(relate, mEnterEntity);
                                    mRelateStillPopupWindow.setReportPage(REPORT_PAGE);
                                    mRelateStillPopupWindow.notifyCurPosition(curPosition);
                                    mRelateStillPopupWindow.setmClickMode(finalTemplates[2]);
                                    mRelateStillPopupWindow.showAsDropDown(mPlayerView);
                                }
                            }
                        });

                    } else if (templates.length == 1 && templates[0].equals("still")) {
                        if (relate.getContents().size() < FSMediaPlayUtils.STILL_MIN_NUM) {
                            continue;
                        }

                        // Uses VIDEO_STILL_NUM as the page size, so the value depends on an
                        // earlier "still_N" block in the same response.
                        NormalMediaRelateInfoAdapterStill adapter = new NormalMediaRelateInfoAdapterStill(VideoPlayActivityV2.this, relate.getContents()
                                .size() > FSMediaPlayUtils.VIDEO_STILL_NUM
                                ? relate.getContents().subList(0, FSMediaPlayUtils.VIDEO_STILL_NUM)
                                : relate.getContents().subList(0, (relate.getContents().size() / FSMediaPlayUtils.STILL_MIN_NUM) * FSMediaPlayUtils.STILL_MIN_NUM));

                        widget.setAdapter(adapter);
                        widget.setReportPage(REPORT_PAGE);
                        adapter.notifyDataSetChanged();

                        if (relate.getContents().size() > FSMediaPlayUtils.VIDEO_STILL_NUM) {
                            widget.setTitleMore("" + relate.getContents().size());
                            widget.visibleTitleMoreLayout(View.VISIBLE);
                            widget.visibleLoadMoreLayout(View.VISIBLE);
                        }
                        widget.setmOnBlockItemClickListener(new FSShowMoreWidget.OnBlockItemClickListener<FSBaseEntity.RelateInfo>() {
                            @Override
                            public void onItemClick(FSBaseEntity.RelateInfo data, int position) {
                                FSLogger.getInstance().logi(FSLogger.LT.ACTION, "VideoPlayActivityV2->" + relate.getName() + "->" + data.getId() + "|" + data.getName());
                                mCurrentBlock = mRelateEntity.getRelates().indexOf(relate);
                                if (FSMediaPlayUtils.RELATE_TEMPLATE.VPLAY.template.equals(data.getTemplate())) {

                                    VMISVideoInfo vmisVideoInfo = new VMISVideoInfo();
                                    vmisVideoInfo.setTitle(data.getName());
                                    vmisVideoInfo.setVideo_id(data.getId());
                                    vmisVideoInfo.setMis_vid(data.getId());
                                    vmisVideoInfo.setSource("poseidon");
                                    vmisVideoInfo.setTemplate(VMISVideoInfo.Template.VIDEO.name);
                                    start(getBaseContext(), vmisVideoInfo, "media");
                                    FSDataReporter.getInstance().reportRelatePlay(mEnterEntity.getId(), mEnterEntity.getcId(), data.getId(), relate.getId(), data.getStp()); // 点击相关视频上报
                                }
                            }
                        });
                        widget.setmOnShowMoreItemClickListener(new FSShowMoreWidget.OnShowMoreItemClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mRelateStillPopupWindow == null) {
                                    mRelateStillPopupWindow = new RelateStillPopupWindow(FSAphoneApp.mFSAphoneApp, mSmartRefreshLayout.getWidth(), mSmartRefreshLayout.getHeight() + mToolBarModule.getHeight(), VideoPlayActivityV2.this);
                                }
                                mRelateStillPopupWindow.setTitle(relate.getName());
                                if (!isFinishing()) {
                                    mRelateStillPopupWindow.setData(relate, mEnterEntity);
                                    mRelateStillPopupWindow.setReportPage(REPORT_PAGE);
                                    mRelateStillPopupWindow.notifyCurPosition(mPlayCallback.getmCurPosition());
                                    mRelateStillPopupWindow.showAsDropDown(mPlayerView);
                                }
                            }
                        });
                    } else if (templates.length == 2 && templates[0].equals("slide")) {
                        if (relate.getContents().size() < FSMediaPlayUtils.SLIDE_MIN_NUM) {
                            continue;
                        }

                        widget.setHorizontalSlideMode(true);
                        widget.setTitleMore("" + relate.getContents().size());
                        widget.visibleTitleMoreLayout(View.VISIBLE);
                        widget.visibleLoadMoreLayout(View.GONE);
                        widget.showLayout();
                        final VideoSlideAdapter adapter = new VideoSlideAdapter(VideoPlayActivityV2.this, relate.getContents());
                        widget.setAdapter(adapter);
                        adapter.setmIsTidbit(true);
                        widget.setReportPage(REPORT_PAGE);
                        adapter.notifyDataSetChanged();

                        final String[] finalTemplates1 = templates;
                        widget.setmOnBlockItemClickListener(new FSShowMoreWidget.OnBlockItemClickListener<FSBaseEntity.RelateInfo>() {
                            @Override
                            public void onItemClick(FSBaseEntity.RelateInfo data, int position) {
                                FSLogger.getInstance().logi(FSLogger.LT.ACTION, "VideoPlayActivityV2->" + relate.getName() + "->" + data.getId() + "|" + data.getName());
                                mCurrentBlock = mRelateEntity.getRelates().indexOf(relate);
                                if (finalTemplates1[1].equals("new")) {
                                    if (FSMediaPlayUtils.RELATE_TEMPLATE.VPLAY.template.equals(data.getTemplate())) {

                                        VMISVideoInfo vmisVideoInfo = new VMISVideoInfo();
                                        vmisVideoInfo.setTitle(data.getName());
                                        vmisVideoInfo.setVideo_id(data.getId());
                                        vmisVideoInfo.setMis_vid(data.getId());
                                        vmisVideoInfo.setSource("poseidon");
                                        vmisVideoInfo.setTemplate(VMISVideoInfo.Template.VIDEO.name);
                                        start(getBaseContext(), vmisVideoInfo, "media");
                                        FSDataReporter.getInstance().reportRelatePlay(mEnterEntity.getId(), mEnterEntity.getcId(), data.getId(), relate.getId(), data.getStp());
                                    }
                                } else if ((finalTemplates1[1].equals("remain"))) {
                                    if (FSMediaPlayUtils.RELATE_TEMPLATE.VPLAY.template.equals(data.getTemplate())) {
                                        if (mCurrentBlock == 0) {
                                            mPlayCallback.setmCurPlayType(VideoPlayCallback.VideoPlayType.FIRST_RELATE);
                                            mPlayCallback.play(true, VideoPlayCallback.VideoPlayType.FIRST_RELATE, position);
                                        } else {
                                            mPlayCallback.setmCurPlayType(VideoPlayCallback.VideoPlayType.OTHER);
                                            VideoParam videoParam = new VideoParam();
                                            videoParam.setSubjectVideoId(data.getId());
                                            videoParam.setSubjectVideoName(data.getName());
                                            videoParam.setChannelCode(data.getChannel());
                                            videoParam.setMediaFlag(false);

                                            mPlayCallback.setmCurPosition(position);
                                            mPlayCallback.play(true, videoParam);
                                            adapter.setMCurPosition(position);
                                        }
                                        FSDataReporter.getInstance().reportRelatePlay(mEnterEntity.getId(), mEnterEntity.getcId(), data.getId(), relate.getId(), data.getStp()); // 点击相关视频上报

                                        //tk统计
                                        if (FSMediaPlayUtils.RELATE_TEMPLATE.VPLAY.template.equals(data.getTemplate())) {
                                            FSReporter.getInstance().reportTKCVideo("", data.getId(), data.getStp(), "", "", "dp");
                                        } else if (FSMediaPlayUtils.RELATE_TEMPLATE.MPLAY.template.equals(data.getTemplate())) {
                                            FSReporter.getInstance().reportTKCMedia("", data.getId(), data.getStp(), "", "", "dp");
                                        }
                                    }
                                }
                            }
                        });
                        widget.setmOnShowMoreItemClickListener(new FSShowMoreWidget.OnShowMoreItemClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A new slide popup is built each time, after the old one is
                                // dismissed, so it carries the current block number and callback.
                                if (mRelateSlidePopupWindow != null && mRelateSlidePopupWindow.isShowing()) {
                                    mRelateSlidePopupWindow.dismiss();
                                }
                                mCurrentBlock = mRelateEntity.getRelates().indexOf(relate);
                                mRelateSlidePopupWindow = new RelateSlidePopupWindow(FSAphoneApp.mFSAphoneApp, mSmartRefreshLayout.getWidth(), mSmartRefreshLayout.getHeight() + mToolBarModule.getHeight(), VideoPlayActivityV2.this, mPlayCallback);
                                mRelateSlidePopupWindow.setData(relate, mEnterEntity);
                                mRelateSlidePopupWindow.setReportPage(REPORT_PAGE);
                                mRelateSlidePopupWindow.setmBlockNum(mCurrentBlock);
                                mRelateSlidePopupWindow.setTitle(relate.getName());
                                mRelateSlidePopupWindow.notifyCurPosition(adapter.getmCurPosition());
                                mRelateSlidePopupWindow.showAsDropDown(mPlayerView);
                            }
                        });
                    } else if (templates.length == 3 && templates[0].equals("list")) {
                        widget.setHorizontalSlideMode(false);
                        widget.setNumColumns(1);

                        if (relate.getContents().size() > Integer.parseInt(templates[1])) {
                            widget.setTitleMore("" + relate.getContents().size());
                            widget.visibleTitleMoreLayout(View.VISIBLE);
                            widget.visibleLoadMoreLayout(View.VISIBLE);
                        } else {
                            widget.visibleTitleMoreLayout(View.GONE);
                            widget.visibleLoadMoreLayout(View.GONE);
                        }
                        widget.showLayout();
                        final PopupListItemAdapter adapter = new PopupListItemAdapter(VideoPlayActivityV2.this, relate.getContents()
                                .size() > Integer.parseInt(templates[1]) ? relate.getContents().subList(0, Integer.parseInt(templates[1])) : relate.getContents());
                        widget.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        widget.setmOnBlockItemClickListener(new FSShowMoreWidget.OnBlockItemClickListener<FSBaseEntity.RelateInfo>() {
                            @Override
                            public void onItemClick(FSBaseEntity.RelateInfo data, int position) {
                                FSLogger.getInstance().logi(FSLogger.LT.ACTION, "VideoPlayActivityV2->" + relate.getName() + "->" + data.getId() + "|" + data.getName());
                                mCurrentBlock = mRelateEntity.getRelates().indexOf(relate);
                                if (FSMediaPlayUtils.RELATE_TEMPLATE.VPLAY.template.equals(data.getTemplate())) {

                                    VMISVideoInfo vmisVideoInfo = new VMISVideoInfo();
                                    vmisVideoInfo.setTitle(data.getName());
                                    vmisVideoInfo.setVideo_id(data.getId());
                                    vmisVideoInfo.setMis_vid(data.getId());
                                    vmisVideoInfo.setSource("poseidon");
                                    vmisVideoInfo.setTemplate(VMISVideoInfo.Template.VIDEO.name);
                                    start(getBaseContext(), vmisVideoInfo, "media");
                                    FSDataReporter.getInstance().reportRelatePlay(mEnterEntity.getId(), mEnterEntity.getcId(), data.getId(), relate.getId(), data.getStp()); // 点击相关视频上报
                                }
                            }
                        });
                        widget.setmOnShowMoreItemClickListener(new FSShowMoreWidget.OnShowMoreItemClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mRelateListPopupWindow == null) {
                                    mRelateListPopupWindow = new RelateSlidePopupWindow(FSAphoneApp.mFSAphoneApp, mSmartRefreshLayout.getWidth(), mSmartRefreshLayout.getHeight() + mToolBarModule.getHeight(), VideoPlayActivityV2.this, mPlayCallback);
                                }
                                mRelateListPopupWindow.setTitle(relate.getName());
                                if (!isFinishing()) {
                                    mRelateListPopupWindow.setData(relate, mEnterEntity);
                                    mRelateListPopupWindow.notifyCurPosition(mPlayCallback.getmCurPosition());
                                    mRelateListPopupWindow.showAsDropDown(mPlayerView);
                                }
                            }
                        });
                    } else {
                        continue;
                    }
                    mRelateLayout.addView(widget);
                    mRelateWidgets.add(widget);
                }

                // The first block is the list FIRST_RELATE plays from. The played handler is
                // attached only now that the widgets exist.
                mPlayCallback.setmRelate(mRelateEntity.getRelates().get(0));
                mPlayCallback.setmPlayedHandler(mPlayedHandler);

                try {
                    mPlayer.setParentViewVisible(IPlayCallback.ParentType.TYPE_RELATION, true);
                    mPlayer.setParentViewVisible(IPlayCallback.ParentType.TYPE_DOWNLOAD, false);
                    if (mPlayCallback.getmInnerInterralate() != null) {
                        mPlayCallback.getmInnerInterralate().notifyDataChanged(null);
                    }
                } catch (Exception e) {
                    FSLogcat.e(TAG, "getRelateHandler", e);
                }

                // Without a logged-in VIP account, the top banner ad view is removed from the
                // content layout.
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
            public void onFailed(EResp eResp) {
                FSLogcat.e(TAG, "getRelateHandler failed: errCode:" + eResp.getErrCode() + ";errMsg:" + eResp.getErrMsg());
                if (isDestroy) {
                    return;
                }
            }
        };
    }


    /**
     * Takes the purchase name and URL but selects only on how many relate widgets exist (0, 1 or
     * 2) and whether the single widget slides.
     */
    private void showBannerAd(String mAdPurchaseName, String mAdPurchaseURL) {
        if (mRelateWidgets.size() == 2) {

        } else if (mRelateWidgets.size() == 0) {

        } else if (mRelateWidgets.size() == 1) {
            FSShowMoreWidget exRelateWidget = mRelateWidgets.get(0);
            if (exRelateWidget.getIsSlide()) {

            } else {

            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_share:
                clickShare();
                break;
            case com.obrilor.thirdad.R.id.btn_download:
                clickDownload();
                break;
            case R.id.tv_pinglun:
            case R.id.comment_num:
            case R.id.btn_comment:
                clickComment();
                break;
            case R.id.btn_collection:
                clickCollect();
                break;
            case R.id.btn_praise:
                clickPraise();
                break;
            default:
                break;
        }
    }

    /**
     * Needs intro data and a downloader. When no download path has been chosen yet, the path
     * dialog is shown first and onPathSelected continues the download.
     */
    private void clickDownload() {

        FSLogger.getInstance().logi(FSLogger.LT.ACTION, mActivityName + "->下载");
        if (mVideoEntity != null && mDownloader != null) {
            if (DownloadPathSelectedDialog.downloadPathNotSelected() &&
                    mPathSelectedDialog != null) {
                mPathSelectedDialog.create().show();
            } else {
                download();
            }
        }
    }

    /**
     * A new window is built on each call so it gets the current sizes and definitions. The setter
     * lets a definition picked there update mCurDefinition.
     */
    private void download() {
        if (mDownloadWindowModule != null && mDownloadWindowModule.isShowing()) {
            mDownloadWindowModule.dismiss();
        }
        mDownloadWindowModule = new VideoDownloadWindowModule(this, mSmartRefreshLayout.getWidth(), mSmartRefreshLayout.getHeight()+mToolBarModule.getHeight(),  mPlayCallback, mDownloader);
        if (!isFinishing()) {
            mDownloadWindowModule.setmIsInner(false);
            mDownloadWindowModule.setmDownloadCurrentDefinition(mDownloadCurDefinitionSetter);
            mDownloadWindowModule.setmCurDefinition(mCurDefinition);
            if(mDefinitions != null){
                mDownloadWindowModule.setmDefinitions(mDefinitions);
            }
            mDownloadWindowModule.show(mPlayerView);
        }
    }

    private void clickShare() {
        FSLogger.getInstance().logi(FSLogger.LT.ACTION, mActivityName + "->分享");
        if (mVideoEntity == null) {
            return;
        }

        // While a relate item plays, that item is shared instead of the entered video.
        if (mPlayCallback != null && mPlayCallback.getmCurPosition() > -1) {
            FSBaseEntity.RelateInfo curVideo = mPlayCallback.getVideoByPosition(mPlayCallback.getmCurPosition());
            mSharePopupWindow = new SharePopupWindow(this, curVideo, mSmartRefreshLayout.getWidth(),
                    mSmartRefreshLayout.getHeight() + mToolBarModule.getHeight(),
                    FSShareView.ShareViewPlaceType.MEDIA_INNER);
            mSharePopupWindow.setShareClickCallback(new ShareReporter());
        } else {
            mSharePopupWindow = new SharePopupWindow(this, mVideoEntity, mSmartRefreshLayout.getWidth(),
                    mSmartRefreshLayout.getHeight() + mToolBarModule.getHeight(),
                    FSShareView.ShareViewPlaceType.MEDIA_INNER);
            mSharePopupWindow.setShareClickCallback(new ShareReporter());
        }
        if (mSharePopupWindow != null) {
            mSharePopupWindow.showAsDropDown(mPlayerView);
        }
    }

    private void clickCollect() {
        FSLogger.getInstance().logi(FSLogger.LT.ACTION, mActivityName + "->收藏");
        mPlayCallback.addCollection();
        updateCollectionBackground(mPlayCallback.hasCollected());
    }

    private void clickPraise() {
        FSLogger.getInstance().logi(FSLogger.LT.ACTION, mActivityName + "->赞");
        mPlayCallback.praise();
        updatePraiseBackground(mPlayCallback.hasPraise());
    }

    private void updatePraiseBackground(boolean isPraised){
        if (isPraised) {
            mToolBarModule.setPraiseBackground(R.drawable.mp_tool_priase_click);
        } else {
            mToolBarModule.setPraiseBackground(R.drawable.mp_tool_priase_default);
        }
    }

    private void updateCollectionBackground(boolean isCollected){
        if (isCollected) {
            mToolBarModule.setCollectBackground(R.drawable.mp_tools_collect_click);
        } else {
            mToolBarModule.setCollectBackground(R.drawable.mp_tools_collect_default);
        }
    }


    private void clickSubscript() {
        FSLogger.getInstance().logi(FSLogger.LT.ACTION, mActivityName + "->关注");

        if (mSiteEntity != null && mSiteEntity.getTotal() > 0) {
            VideoNumberActivity.start(this, mSiteEntity.getSites().get(0));
        } else {
            ToastUtils.show(R.string.mp_no_subscript, 1);
        }
    }

    /**
     * Opens the app link when an activity can handle it. Otherwise it opens the H5 page, if one is
     * set. Report value "0" marks the app route and "1" the H5 route. Clearing the component and
     * selector keeps the parsed URI from naming its own target.
     */
    private void clickLeadIn() {
        // 优酷导入功能 点击事件
        try {
            Intent intent = Intent.parseUri(mVideoEntity.getApplink(), Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(null);
            intent.setSelector(null);

            PackageManager packageManager = getPackageManager();
            List packList = packageManager.queryIntentActivities(intent, 0);
            if (packList.size() > 0) {
                startActivityIfNeeded(intent, -1);
                BlockClickReportUtils.reportYouKuLeadVideo("play",
                        mVideoEntity.getRelate_type(), mVideoEntity.getRelate_id(), "0");
            } else if (!TextUtils.isEmpty(mVideoEntity.getH5())) {
                FSEnterMediaEntity entity = new FSEnterMediaEntity();
                entity.setName(mVideoEntity.getRelate_name());
                entity.setUrl(mVideoEntity.getH5());
                AggregateMediaH5PlayActivity.start(this, entity);
                BlockClickReportUtils.reportYouKuLeadVideo("play", mVideoEntity
                        .getRelate_type(), mVideoEntity.getRelate_id(), "1");
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    private void clickDescription() {
        FSLogger.getInstance().logi(FSLogger.LT.ACTION, mActivityName + "->详情");

        if (mVideoEntity == null) {
            ToastUtils.show(R.string.mp_no_description, 1);
            return;
        }
        mMediaIntroductionPopWindow = new MediaIntroductionPopWindow(FSAphoneApp.mFSAphoneApp,
                mSmartRefreshLayout.getWidth(), mSmartRefreshLayout.getHeight() + mToolBarModule.getHeight());
        if (!isFinishing()) {
            mMediaIntroductionPopWindow.setData(mVideoEntity.getName(), mVideoEntity.getBrief(), mVideoEntity.getVv());
            mMediaIntroductionPopWindow.showAsDropDown(mPlayerView);
        }
    }

    @Override
    public void setPlayerFullScreen() {
        super.setPlayerFullScreen();
        mCommentModule.hidePublishComment();
        mCommentModule.hideCommentPopWindow();
        mToolBarModule.hideLayout();
    }

    /**
     * The intro top view takes focus before scrolling so a focused child lower down cannot pull
     * the scroll back.
     */
    @Override
    protected void scrollerTo(int x, int y) {
        setIntroduceTopViewFocus();
        super.scrollerTo(x, y);
    }

    /**
     * Pending PlayedHandler messages are removed, and the activity is dropped from the app's play
     * activity list, so nothing refers to it after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mPlayCallback != null) {
            mPlayCallback.destroy();
            mPlayCallback = null;
        }
        if (mIntroductionModule != null) {
            mIntroductionModule.onDestroy();
        }
        if (mPlayCPModule != null) {
            mPlayCPModule.onDestroy();
        }
        if (mCommentModule != null) {
            mCommentModule.onDestroy();
        }
        if (mToolBarModule != null) {
            mToolBarModule.onDestroy();
        }
        if (mPlayedHandler != null) {
            mPlayedHandler.removeCallbacksAndMessages(null);
            mPlayedHandler = null;
        }
        FSAphoneApp.mFSAphoneApp.playActivities.remove(this);
    }

    /**
     * Moves the highlight to the playing item in the current block and clears it in all others; -1
     * means no item. A FIRST_RELATE type always means block 0. When the position is inside the
     * block, mCurInfo, the toolbar, the intro and the comment target switch to that video.
     */
    private void handlePlay(int position) {

        if (position == -1) {
            return;
        }

        if (mPlayCallback.getmCurPlayType() == VideoPlayCallback.VideoPlayType.FIRST_RELATE) {
            mCurrentBlock = 0;
            if (mRelateWidgets != null && mRelateWidgets.size() > 0) {
                FSShowMoreWidget widget = mRelateWidgets.get(mCurrentBlock);
                widget.getmAdapter().setMCurPosition(position);
                if (position < mRelateEntity.getRelates().get(mCurrentBlock).getContents().size()) {
                    mCurVideo = mRelateEntity.getRelates().get(mCurrentBlock).getContents().get(position);
                }
                for (int i = 0; i < mRelateWidgets.size(); i++) {
                    if (i != mCurrentBlock) {
                        mRelateWidgets.get(i).getmAdapter().setMCurPosition(-1);
                    }
                }
            }
        } else {
            for (int i = 0; i < mRelateWidgets.size(); i++) {
                if (i == mCurrentBlock) {
                    if (position != -1) {
                        FSShowMoreWidget widget = mRelateWidgets.get(i);
                        widget.getmAdapter().setMCurPosition(position);
                        if (position < mRelateEntity.getRelates().get(i).getContents().size()) {
                            mCurVideo = mRelateEntity.getRelates().get(i).getContents().get(position);
                        }
                    }
                } else {
                    mRelateWidgets.get(i).getmAdapter().setMCurPosition(-1);
                }
            }
        }
        // An open download window marks the FIRST_RELATE video as current; for OTHER plays, the
        // empty id marks none.
        if (mPlayCallback.getmCurPlayType() == VideoPlayCallback.VideoPlayType.FIRST_RELATE) {
            if (mDownloadWindowModule != null && mDownloadWindowModule.isShowing()) {
                mDownloadWindowModule.setCurPlayId(mCurVideo.getId());
            }
        } else if (mPlayCallback.getmCurPlayType() == VideoPlayCallback.VideoPlayType.OTHER) {
            if (mDownloadWindowModule != null && mDownloadWindowModule.isShowing()) {
                mDownloadWindowModule.setCurPlayId("");
            }
        }

        if (mCurVideo != null) {

            mCurInfo.setVideo_id(mCurVideo.getId());
            mCurInfo.setMis_vid(mCurVideo.getId());
            mCurInfo.setShare(mCurVideo.getShare());
            mPlayCallback.setCurVideoInfo(mCurInfo);
            if (mPlayCallback.hasCollected()) {
                mToolBarModule.setCollectBackground(R.drawable.mp_tools_collect_click);
            } else {
                mToolBarModule.setCollectBackground(R.drawable.mp_tools_collect_default);
            }

            if (mPlayCallback.hasPraise()) {
                updatePraiseBackground(true);
            } else {
                updatePraiseBackground(false);
            }
            if (mMediaIntroductionPopWindow != null && mMediaIntroductionPopWindow.isShowing()) {
                mMediaIntroductionPopWindow.dismiss();
            }

            mIntroductionModule.show(mCurVideo.getName(), mCurVideo.getAword(), false);

            mCommentModule.setmCurVideoID(mCurVideo.getId());
        }
    }

    /**
     * A VIP account stops the ad at once; others go to the pay page, and onActivityResult finishes
     * the free-ad flow.
     */
    @Override
    public void freeAD(String adPurchaseURL, String pay_ref) {
        isFreeAD = true;
        mAdPurchaseURL = adPurchaseURL;
        if (FSUser.getInstance().isVip()) {
            mPlayer.stopAD();
        } else {
            HashMap<String, String> options = new HashMap<>();
            options.put("pay_ref", pay_ref);
            FSUserH5Activity.start(this, FSUserH5Activity.Model.PAY, mEnterEntity.getId(),
                    "video", adPurchaseURL, options);
        }

    }

    /**
     * Request 101 returns from login (result 1): the intro is reloaded, and the ad stops or the
     * pay page opens depending on the VIP state and the free-ad flag. Request 100 returns from
     * payment with the "result_status" and "free_flow_result" extras.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == 1) {
                FSMediaPlayUtils.loadVideoIntro(mEnterEntity.getId(), getVideoIntroHandler(false));
                if (FSUser.getInstance().isLogin()) {
                    if (isFreeAD) {
                        if (FSUser.getInstance().isVip()) {
                            isFreeAD = false;
                            mPlayer.stopAD();

                        } else {
                            FSUserH5Activity.start(this, FSUserH5Activity.Model.PAY, mEnterEntity.getId(),
                                    "video", mAdPurchaseURL, null);
                        }
                    } else {
                        if (FSUser.getInstance().isVip()) {
                            mPlayer.stopAD();
                        }
                    }

                    if (FSUser.getInstance().isVip()) {
                        if (mBannerTopADView != null) {
                            try {

                                mContentLayout.removeView(mBannerTopADView);

                            } catch (Exception e) {

                            }
                        }
                    }
                }
            }
        } else if (requestCode == 100) {
            if (resultCode == 1 && data != null) {
                //支付结果，成功：true 失败：false
                boolean isSuccess = data.getBooleanExtra("result_status", false);
                if (isSuccess) {
                    if (isFreeAD) {
                        if (FSUser.getInstance().isVip()) {
                            mPlayer.stopAD();
                        }
                        isFreeAD = false;
                    }
                }
                boolean useFreeFlowCard = data.getBooleanExtra("free_flow_result", false);
                if (useFreeFlowCard) {
                    mPlayCallback.recoverFlowFreePlay();
                }
            }
        }
    }

    /**
     * Falls back to the downloaded copy only after the intro request has finished with no entity.
     */
    @Override
    protected void setVideosDownloadState() {
        if (mIsRequestVideoInfoBack) {
            if (mVideoEntity == null) {
                loadDownloadVideoEntity();
                playDefault();
            }
        }

    }

    /**
     * Fills only the id and name of the entity from the matching download task, enough for
     * playDefault and the toolbar. The special buttons stay hidden because the entity has no full
     * data.
     */
    private void loadDownloadVideoEntity() {
        if (mVideoEntity == null) {
            mVideoEntity = new FSVideoEntity();
        }

        DownloadTaskFilter filter = new DownloadTaskFilter() {
            @Override
            public boolean isEqual(DownloadTask downloadTask) {
                try {
                    if (downloadTask instanceof VideoDownloadTask) {
                        VideoDownloadTask videoDownloadTask = (VideoDownloadTask) downloadTask;
                        VideoDownloadTask.VideoDownloadTaskAttachObject attachObject = (VideoDownloadTask.VideoDownloadTaskAttachObject) videoDownloadTask
                                .getAttachObject();
                        if (attachObject != null && attachObject.getVideoId().equals(mEnterEntity.getId())) {
                            mVideoEntity.setId(attachObject.getVideoId());
                            mVideoEntity.setName(attachObject.getName());
                            return true;
                        }
                    }
                } catch (Exception e) {

                    FSLogcat.e(TAG, "loadDownloadVideoEntity", e);
                }
                return false;
            }
        };

        mDownloader.filter(filter);

        try {
            if (mPlayer != null) {
                mPlayer.setSpecialBtnVisible(false, false, true);
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, "loadDownloadVideoEntity", e);
        }
    }

    /**
     * Returns true when the item is an ad and was handled, so the caller does not also play it.
     */
    private boolean clickAdForRelate(FSBaseEntity.RelateInfo relateInfo) {
        Object ad = relateInfo.getAd();
        if (ad == null) {
            return false;
        }

        try {
            FSAdEntity.AD relateAd = (FSAdEntity.AD) ad;
            FSOpen.OpenAd.getInstance().open(VideoPlayActivityV2.this, relateAd, mRelateLayout);
            FSAdReport.getInstance().reportClicks(relateAd.getMonitor().getClick());
        } catch (Exception e) {
            FSLogcat.e("clickAdForRelate", "reportClickAdForContent", e);
        }
        return true;
    }

    public VideoPlayCallback getmPlayCallback() {
        return mPlayCallback;
    }
    @Override
    public void onPathSelected() {
        download();
    }

    @Override
    public boolean isSetStatusBarTransparent() {
        return false;
    }


}
