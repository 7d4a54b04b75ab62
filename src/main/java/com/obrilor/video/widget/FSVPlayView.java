/*
 * Shows one vertical short video inside a list block: creator avatar and follow button, like,
 * share and comment controls, and a banner for a related long video, with inline playback.
 * bindData takes the block's first content and turns it into PlayData with transPlayData.
 * initPlayView then fills the texts, sets button visibility from the content's function switches
 * and creates a fresh FunVPlayView, and loadComment fetches the first comment page. play asks
 * FSStreamer for a URL, and mStreamListener receives it and starts the player. mPlayCallback feeds
 * player events back, and its progress callbacks drive the seek bar and the banner logic in
 * timeParse. bindData must run before play, onClick or any progress callback, since these read
 * mPlayData and content. initView registers on EventBus and onDestroy unregisters.
 */
package com.obrilor.video.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.common.config.FSAreaConfig;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.FSMediaCommentEntity;
import com.obrilor.common.entity.SwitchItemEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.exception.FSException;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.util.FSDevice;
import com.obrilor.common.util.FSResolution;
import com.obrilor.common.util.FSScreen;
import com.obrilor.common.util.FlowFreeChecker;
import com.obrilor.common.utils.Utils;
import com.obrilor.fwidget.widget.FSCircularImageView;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.nplayer.iplay.IPlayCallback;
import com.obrilor.playview.BasePlayView;
import com.obrilor.playview.FSPlayView;
import com.obrilor.playview.FunVPlayView;
import com.obrilor.playview.bean.PlayData;
import com.obrilor.playview.control.SharePopupWindow;
import com.obrilor.playview.tools.PlayReportKeeper;
import com.obrilor.share.ui.FSShareView;
import com.obrilor.video.activity.FSUserH5Activity;
import com.obrilor.video.activity.LoginActivity;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.activity.SubscribeTopicActivity;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.listener.ShareReporter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.mobile_lenovo.wxapi.WXEntryActivity;
import com.obrilor.video.play.FSStreamer;
import com.obrilor.video.play.PlayParam;
import com.obrilor.video.play.StreamCallback;
import com.obrilor.video.subscribe.FSSubscribeAPI;
import com.obrilor.video.utils.FSMediaPlayUtils;
import com.obrilor.video.utils.PlayAuthCheckUtil;
import com.obrilor.video.utils.PraiseUtils;
import com.obrilor.video.utils.StringUtils;
import com.obrilor.video.utils.YoungModeHelper;
import com.obrilor.video.widget.block.BaseBlockView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Each instance handles a single block at a time. Rebinding replaces the streamer, the reporter
 * and the player.
 */
public class FSVPlayView extends BaseBlockView<FSBaseEntity.Block> {
    /**
     * In this class the delay is compared against lastClickTime only in the video_photo branch of
     * onClick.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;// 最小点击间隔
    /**
     * initView sets the seek bar maximum to 100, so the integer percent computed in
     * onProgressChange can be written to it directly as progress.
     */
    private static final double SEEK_BAR_MAX = 100;

    /**
     * These fields are package-private so that FSVPlayView$$ViewBinder can assign them, and its
     * unbind sets every one of them back to null.
     */
    @BindView(R.id.playview_container)
    FrameLayout mPlayerViewContainer;

    @BindView(R.id.video_subscribe_layout)
    RelativeLayout mSubscribeLayout;
    @BindView(R.id.video_photo)
    FSCircularImageView mPhoto;
    @BindView(R.id.v_play_cover)
    ImageView mFunCover;
    @BindView(R.id.media_seek)
    SeekBar mSeekBar;
    //视频标题
    @BindView(R.id.video_title)
    TextView mVideoTitle;
    //关于视频
    @BindView(R.id.video_desc)
    TextView mVideoDesc;
    @BindView(R.id.fun_v_like_bt)
    ImageView mLikeBt;
    @BindView(R.id.fun_v_more_bt)
    ImageView mMoreBt;
    @BindView(R.id.fun_v_comment_bt)
    ImageView mCommentBt;
    @BindView(R.id.video_follow)
    FSCircularImageView mVideoFollow;
    @BindView(R.id.fun_v_comment_text)
    TextView mCommentText;

    @BindView(R.id.loading_progressbar)
    PlayerProgressBar mLoadingProgressBar;

    @BindView(R.id.play_v_unicom_free_flow)
    TextView mFlowFreeIcon;
    @BindView(R.id.ts_image)
    ImageView ts_image;

    @BindView(R.id.video_play_image)
    ImageView video_image;

    @BindView(R.id.relate_long)
    RelativeLayout relative_long;
    @BindView(R.id.relate_close)
    ImageView releative_close;
    @BindView(R.id.video_ts_wz_image)
    ImageView wz_iamge;
    @BindView(R.id.play_category)
    TextView play_category;

    @BindView(R.id.play_title)
    TextView title;


    @BindView(R.id.video_long_image)
    ImageView long_image;
    @BindView(R.id.media_liner)
    LinearLayout media_liner;
    @BindView(R.id.media_title)
    TextView media_title;


    /**
     * A new player is created on each initPlayView, and the previous one is destroyed first.
     * onDestroy sets this to null, so every use outside initPlayView checks for null.
     */
    private FunVPlayView mFunPlayView;
    private PlayData mPlayData;
    /**
     * Holds "0" or "1". changeSubscribeState writes these two values, and onClick calls addFollow
     * only for exactly "0", otherwise removeFollow.
     */
    private String mIs_subscribe = "0";
    private String mCpid;
    private FSStreamer mStreamer;
    private PlayReportKeeper mReporter;
    private String mFrom;
    /**
     * Set to true by play and by onResume when a player exists, and to false by onPause and
     * onDestroy. Four of the five EventBus handlers act only while it is true.
     */
    private boolean mActivePlay = false;
    /**
     * Becomes true once the user closes the related banner with relate_close. After that, the
     * after-15-seconds branch of timeParse stops showing relative_long again.
     */
    private boolean isshow = false;
    private boolean istag = false;
    /**
     * The constructors cast the supplied Context to Activity, so inflating this view with a
     * non-Activity context throws ClassCastException.
     */
    private Activity mContext;
    private FSBaseEntity.Block mBlock;
    /**
     * Holds the whole seconds within the current minute of playback, rounded. It is rewritten on
     * each progress callback through timeParse.
     */
    private int second;

    private FSBaseEntity.Content content;

    /**
     * Set by the five-argument bindData. initView shows mCommentText for 1 and hides it for 0.
     * initPlayView keeps the comment text visible only when this is nonzero.
     */
    private int tags;

    /**
     * Stays null until the first comment page loads or the user publishes a comment.
     * showPopupWindow hands its list and total to the comment window.
     */
    private FSMediaCommentEntity mCommentEntity;
    private CommentVPopWindow mCommentPopWindow;

    public FSVPlayView(Context context) {
        super(context);
        mContext = (Activity) context;
    }

    public FSVPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = (Activity) context;
    }

    public FSVPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = (Activity) context;
    }

    /**
     * Starts at 0, so the first avatar tap always passes the delay check, because the current
     * epoch milliseconds far exceed 1000.
     */
    private long lastClickTime = 0;

    /**
     * Any message hides the first-run hint images and stores ISFIRSTRUN as false, so initView
     * stops showing the hints. The handler then posts message 99 to itself 3 s later, and it keeps
     * doing so until onDestroy removes its messages.
     */
    private Handler firstRunHintHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            video_image.setVisibility(View.GONE);
            ts_image.setVisibility(View.GONE);
            // commit writes the preference synchronously, before the next message is posted.
            FSAphoneApp.EDIT.putBoolean("ISFIRSTRUN", false).commit();
            firstRunHintHandler.sendEmptyMessageDelayed(99, 3 * 1000);
        }
    };
    /**
     * Works the same way as firstRunHintHandler, but for the related-video hint: it hides wz_iamge
     * and stores ISTAG as false, which timeParse reads to decide whether to show that hint.
     */
    private Handler relateHintHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            video_image.setVisibility(View.GONE);
            wz_iamge.setVisibility(View.GONE);
            FSAphoneApp.EDIT.putBoolean("ISTAG", false).commit();
            relateHintHandler.sendEmptyMessageDelayed(99, 3 * 1000);
        }
    };


    /**
     * Called from onProgressChange with the playback position in ms. Example: 75400 ms gives
     * minute = 1 and millisInMinute = 15400, so second = round(15.4) = 15.
     */
    public void timeParse(int progressTime) {
        // 已播放分钟数
        int minute = progressTime / 60000;
        // 当前分钟内的毫秒数
        int millisInMinute = progressTime % 60000;

        // Rounding means the value can reach 60. For example, 59 600 ms within a minute gives
        // round(59.6) = 60.
        second = Math.round((float) millisInMinute / 1000);
        // The "begin" and "later" exposure labels match the relate_click labels sent by
        // media_liner and relate_long. They fire only in the first minute, when the rounded second
        // is 2 or 17.
        if (minute <= 0 && second == 2) {
            FSReporter.getInstance().reportSinaNewsEvent("relate_exposure", "begin");
        }
        if (minute <= 0 && second == 17) {
            FSReporter.getInstance().reportSinaNewsEvent("relate_exposure", "later");
        }

        // Without a relate type nothing here touches the banner views, so a video with no related
        // long video never shows them.
        if (!TextUtils.isEmpty(content.getExtend().getRelate_type())) {
            // This branch covers the first 15 seconds of the first minute; for example, 8 000 ms
            // gives second 8. It shows the banner whether or not the user has closed it, and
            // schedules the hint to hide after 5 s.
            if (second < 15 && minute <= 0 && !TextUtils.isEmpty(content.getExtend().getRelate_id())) {
                media_liner.setVisibility(View.GONE);
                relative_long.setVisibility(View.VISIBLE);
                relateHintHandler.sendEmptyMessageDelayed(99, 5 * 1000);
                if (FSAphoneApp.SP.getBoolean("ISTAG", true)) {
                    video_image.setVisibility(View.VISIBLE);
                    wz_iamge.setVisibility(View.VISIBLE);
                } else {
                    video_image.setVisibility(View.GONE);
                    wz_iamge.setVisibility(View.GONE);
                }
            } else if (second > 15 && !TextUtils.isEmpty(content.getExtend().getRelate_id())) {
                // This branch has no minute check, so it applies in any minute; for example, 76
                // 000 ms gives second 16. An exact second of 15, such as 75 400 ms, falls to the
                // final else instead.
                relateHintHandler.sendEmptyMessageDelayed(99, 3 * 1000);
                FSAphoneApp.SP.getBoolean("ISTAG", true);
                if (!isshow) {
                    relative_long.setVisibility(View.VISIBLE);
                }
                media_liner.setVisibility(View.GONE);
            } else {

                // This branch is reached when second is 15, or when it is under 15 past the first
                // minute, or when relate_id is empty. In all three branches media_liner ends up
                // hidden.
                media_liner.setVisibility(View.GONE);
                media_liner.setVisibility(View.GONE);
            }
        }
        Log.e("vvv", "--" + millisInMinute + "---------" + minute + "------" + second);
    }

    private void longinit(int d) {
        if (TextUtils.isEmpty(content.getExtend().getRelate_type())) {
            return;
        }

        if (d > 90 && content.getExtend().getRelate_type().equals("mplay") && !TextUtils.isEmpty(content.getExtend().getRelate_id())) {
            relateHintHandler.sendEmptyMessageDelayed(99, 3 * 1000);

            if (FSAphoneApp.SP.getBoolean("ISTAG", true)) {
                video_image.setVisibility(View.VISIBLE);
                wz_iamge.setVisibility(View.VISIBLE);
                if (isshow) {
                    relative_long.setVisibility(View.VISIBLE);
                }
            } else {

                video_image.setVisibility(View.GONE);
                wz_iamge.setVisibility(View.GONE);
            }
        }


    }


    /**
     * Requests a fresh stream URL through play rather than reusing the old one. onReTry calls it
     * only when a video id is set.
     */
    private void retry() {
        play();
    }

    /**
     * One handler serves both the Butter Knife annotation and the listeners installed by
     * FSVPlayView$$ViewBinder, and it dispatches on the view id.
     */
    @OnClick({R.id.video_follow, R.id.video_photo, R.id.fun_v_comment_text, R.id.fun_v_comment_bt, R.id.fun_v_like_bt, R.id.fun_v_more_bt, R.id.relate_long, R.id.relate_close, R.id.media_liner})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_follow:
                // mIs_subscribe is not changed here. changeSubscribeState updates both the flag
                // and the icon, so the next tap chooses add or remove correctly.
                if (TextUtils.equals(mIs_subscribe, "0")) {
                    FSSubscribeAPI.instance().addFollow(mCpid, mContext, "vplay");
                } else {
                    FSSubscribeAPI.instance().removeFollow(mCpid, mContext, "vplay");
                }
                break;
            case R.id.video_photo:
                // Switching on a String throws NullPointerException when mFrom is null. Sources
                // other than the two listed do nothing.
                switch (mFrom) {
                    case "intent_from_personal":
                        break;
                    case "intent_from_video_list":
                        // The check is a 1 s debounce. For example, after an accepted tap at 4 500
                        // ms, a tap at 5 000 ms is ignored because 500 is not more than 1000.
                        long currentTime = Calendar.getInstance().getTimeInMillis();
                        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                            lastClickTime = currentTime;
                            SubscribeTopicActivity.start(mContext, mIs_subscribe, mCpid, "vplay");
                        }
                        break;
                }
                break;
            case R.id.fun_v_like_bt:
                // The icon is chosen from the stored state read before changeDbState. initPlayView
                // reads the same getDbState to pick the starting icon.
                if (PraiseUtils.getDbState(mPlayData.info)) {
                    PraiseUtils.changeDbState(mPlayData.info, true);
                    mLikeBt.setBackground(getResources().getDrawable(R.drawable.fun_v_play_like));
                } else {
                    PraiseUtils.changeDbState(mPlayData.info, false);
                    mLikeBt.setBackground(getResources().getDrawable(R.drawable.fun_v_play_liked));
                }
                break;
            case R.id.fun_v_more_bt:
                showSharePopupWindow(mPlayerViewContainer);
                break;
            case R.id.fun_v_comment_bt:
                showPopupWindow(mPlayerViewContainer);
                break;
            case R.id.fun_v_comment_text:
                clickCommentInput();
                break;
            // relate_long and media_liner both open the related id in MediaPlayActivity. They
            // differ only in the report label, which matches the timeParse window where each one
            // appears.
            case R.id.relate_long:
                MediaPlayActivity.start(mContext, new FSEnterMediaEntity(content.getExtend().getRelate_id(), null, null, 0, "", "", null, FSEnterMediaEntity.VIP_TYPE.UNKNOW, ""));
                FSReporter.getInstance().reportSinaNewsEvent("relate_click", "later");
                break;
            // Closing only hides the banner and sets isshow. The first-15-seconds branch of
            // timeParse does not check isshow, so the banner can still reappear there.
            case R.id.relate_close:
                isshow = true;
                relative_long.setVisibility(View.GONE);
                break;
            case R.id.media_liner:
                MediaPlayActivity.start(mContext, new FSEnterMediaEntity(content.getExtend().getRelate_id(), null, null, 0, "", "", null, FSEnterMediaEntity.VIP_TYPE.UNKNOW, ""));
                FSReporter.getInstance().reportSinaNewsEvent("relate_click", "begin");
                break;
            default:
                break;
        }
    }

    /**
     * Until onProgressChange sees a positive position, the seek bar stays hidden while the cover
     * and loading bar stay visible.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        mSeekBar.setMax((int) SEEK_BAR_MAX);
        mSeekBar.setPadding(0, 0, 0, 0);
        mSeekBar.setVisibility(View.GONE);
        mFunCover.setVisibility(View.VISIBLE);
        mLoadingProgressBar.setVisibility(View.VISIBLE);
        // EventBus rejects a second register call for the same subscriber, so this must pair with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Values of tags other than 0 and 1 leave mCommentText as the layout inflated it.
        if (tags == 1) {
            mCommentText.setVisibility(View.VISIBLE);
        } else if (tags == 0) {
            mCommentText.setVisibility(View.GONE);
        }

        // The default of true shows the hints until firstRunHintHandler has stored false.
        if (FSAphoneApp.SP.getBoolean("ISFIRSTRUN", true)) {
            video_image.setVisibility(View.VISIBLE);
            ts_image.setVisibility(View.VISIBLE);
        } else {
            video_image.setVisibility(View.GONE);
            ts_image.setVisibility(View.GONE);
        }


    }

    /**
     * The list-adapter variant does nothing here. Callers must use the five-argument overload,
     * which is the only one that sets content and mPlayData.
     */
    @Override
    public void bindData(FSBaseEntity.Block block, int position) {

    }

    /**
     * Only the first content of the block is used, so an empty contents list throws
     * IndexOutOfBoundsException. tags is stored before initPlayView because initPlayView reads it
     * when choosing comment visibility.
     */
    public void bindData(FSBaseEntity.Block block, int tag, int relateLongVisibility, String from,int tags) {
        mBlock = block;
        mStreamer = new FSStreamer(mStreamListener);
        // Starts the first-run hint timer. Its first message hides the hints 3 s after binding.
        firstRunHintHandler.sendEmptyMessageDelayed(99, 3 * 1000);
        mFrom = from;
        this.tags = tags;

        content = block.getContents().get(0);
        // The final argument is true when tag differs from relateLongVisibility, and it is passed
        // unchanged to FunVPlayView.initPlay. No P2P rate listener is supplied.
        initPlayView(content.getExtend().getMedia_poster(), content.getExtend().getRelate_name(), //video relay str
                content.getExtend().getMedia_actor(), content.getExtend().getMedia_category(), //str actor
                content.getExtend().getCp_name(), content.getName(), content.getExtend().getIs_subscribe(),
                content.getExtend().getCp_icon(), content.getExtend().getCp_id(), transPlayData(content, FSVPlayView.this), null, mFrom, tag != relateLongVisibility);
        // This must come after initPlayView, because loadComment reads the video id from
        // mPlayData.
        loadComment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fs_v_play_view;
    }


    /**
     * Builds the PlayData consumed by initPlayView and the player. Its VMISVideoInfo supplies the
     * video id used for streaming, comments and likes, and the function switches read in
     * initPlayView.
     */
    private PlayData transPlayData(FSBaseEntity.Content content, FSVPlayView playRootView) {
        PlayData data = new PlayData();
        data.playRootView = playRootView;
        // The root size is the full screen size.
        data.playRootViewWidth = FSScreen.SCREEN_WIDTH;
        data.playRootViewHeight = FSScreen.SCREEN_HEIGHT;
        data.curPosition = -1;
        data.isPlayerActivity = false;
        data.hasAlreadyShowRecordation = false;

        VMISVideoInfo info = new VMISVideoInfo();
        info.setVideo_id(content.getId());
        info.setStill(content.getStill());
        info.setTitle(content.getName());
        info.setTemplate(content.getTemplate());
        info.setShare(content.getExtend().getShareurl());
        info.setFunctions(content.getFunctions());
        data.info = info;
        return data;
    }

    /**
     * mActivePlay is set before the request, so EventBus retry and switch events are honored while
     * the URL is pending. The URL, or a failure, arrives asynchronously in mStreamListener.
     */
    public void play() {
        mActivePlay = true;
        PlayParam param = new PlayParam(mPlayData.info);
        // The flow-free flag is set only on a mobile network for a flow-free user, and on Wi-Fi
        // the request is left unchanged.
        if (FSDevice.Network.Type.MOBILE == FSDevice.Network.getType(mContext) && FlowFreeChecker.getInstance().isUnicomFlowFreeUser()) {
            param.flowFreePlay = true;
            Utils.flowFreeUseMobileSIM(mContext);
        }
        mStreamer.requestVideo(param);
    }

    public void initPlayView(final String mediaposter, String relate_name, final String media_actor, String media_category,
                             String cp_name, String name, String isSubscribe, String cpIcon, String cpId,
                             PlayData playData, BasePlayView.OnGetP2PRateListener listener, String from, boolean a) {
        // The PlayData object is kept by reference. Its playViewContainer, playCallback and
        // playRootView fields are filled below before initPlay receives it.
        mPlayData = playData;

        if (!TextUtils.isEmpty(cp_name)) {
            // The creator name is shown with an @ prefix; for example, "abc" becomes "@abc". An
            // empty or null name clears the text.
            mVideoTitle.setText("@" + cp_name);
        } else {
            mVideoTitle.setText("");
        }

        if (!TextUtils.isEmpty(relate_name)) {
            media_title.setText(relate_name);
        } else {
            media_title.setText("");
        }
        if (!TextUtils.isEmpty(relate_name)) {
            title.setText(relate_name);
        } else {
            title.setText("");
        }

        if (!TextUtils.isEmpty(mediaposter)) {
            FSImageLoader.displayPoster(mediaposter, long_image);
        }

        // When only one of actor and category is present, getTitleSize still formats that part on
        // its own.
        if (!TextUtils.isEmpty(media_actor) || !TextUtils.isEmpty(media_category)) {
            getTitleSize(play_category, media_actor, media_category);
        } else {
            play_category.setText("");
        }

        mVideoDesc.setText(name);
        mIs_subscribe = isSubscribe;
        mCpid = cpId;
        // The avatar and the follow button appear only when both the icon and the creator id are
        // present. Otherwise they become INVISIBLE, which keeps their layout space.
        if (!TextUtils.isEmpty(cpIcon) && !TextUtils.isEmpty(cpId)) {
            mPhoto.setVisibility(View.VISIBLE);
            mVideoFollow.setVisibility(View.VISIBLE);
            FSImageLoader.displayPhoto(mContext, cpIcon, mPhoto);
            Log.d("TAG", "tester: " + isSubscribe);
            if (TextUtils.equals(isSubscribe, "1")) {
                mVideoFollow.setBackground(mContext.getResources().getDrawable(R.drawable.video_v_play_followed));
            } else {
                mVideoFollow.setBackground(mContext.getResources().getDrawable(R.drawable.video_v_play_follow));
            }
        } else {
            mPhoto.setVisibility(View.INVISIBLE);
            mVideoFollow.setVisibility(View.INVISIBLE);
        }

        // When logged out, a subscribed creator still shows the unfollowed icon, overriding the
        // choice made above.
        if (!FSUser.getInstance().isLogin()) {
            if (TextUtils.equals(isSubscribe, "1")) {
                mVideoFollow.setBackground(mContext.getResources().getDrawable(R.drawable.video_v_play_follow));
            }
        }
        // The container and the callback must be on mPlayData before initPlay at the end of this
        // method. Otherwise progress and stream events would not reach this view.
        mPlayData.playViewContainer = mPlayerViewContainer;
        mPlayData.playCallback = mPlayCallback;
        // Destroys any previous player, so that rebinding the same view never leaves two players
        // attached.
        if (mFunPlayView != null) {
            mFunPlayView.onDestroy();
            mFunPlayView = null;
        }
        mFunCover.setBackground(getResources().getDrawable(com.obrilor.playview.R.drawable.fs_play_v_default));
        mFunCover.setVisibility(View.VISIBLE);
        mSeekBar.setVisibility(View.VISIBLE);
        mSeekBar.setProgress(0);
        mSeekBar.setPadding(0, 0, 0, 0);
        mFrom = from;
        mFunPlayView = new FunVPlayView(mContext);
        mFunPlayView.setIsFlowFreePlay(false);
        mFlowFreeIcon.setVisibility(View.GONE);
        // transPlayData already sets the root view to this, so this fallback matters only for
        // callers that pass their own PlayData.
        if (mPlayData.playRootView == null) {
            mPlayData.playRootView = this;
        }
        // A new reporter is created per bind. setmReporter passes it on only because mFunPlayView
        // was created just above.
        mReporter = new PlayReportKeeper();
        setmReporter(mReporter);

        if (PraiseUtils.getDbState(mPlayData.info)) {
            mLikeBt.setBackground(getResources().getDrawable(R.drawable.fun_v_play_liked));
        } else {
            mLikeBt.setBackground(getResources().getDrawable(R.drawable.fun_v_play_like));
        }

        if (YoungModeHelper.isOpenYoungMode()) {
            mSubscribeLayout.setVisibility(View.GONE);
        }
        // A feature's button is shown only when the area switch is on, the item's switch is
        // nonzero and young mode is off. Codes not listed are ignored. With no function list and
        // young mode off, the buttons keep their previous visibility.
        if (mPlayData.info != null && mPlayData.info.getFunctions() != null && mPlayData.info.getFunctions().size() > 0) {
            for (SwitchItemEntity entity : mPlayData.info.getFunctions()) {
                switch (entity.getCode()) {
                    case "share":
                        if (FSAreaConfig.ismAreaShareSwitch() && entity.getSwitch() != 0 && !YoungModeHelper.isOpenYoungMode()) {
                            mMoreBt.setVisibility(View.VISIBLE);
                        } else {
                            mMoreBt.setVisibility(View.GONE);
                        }
                        break;
                    case "comment":
                        if (FSAreaConfig.ismAreaCommentSwitch() && entity.getSwitch() != 0 && !YoungModeHelper.isOpenYoungMode()) {
                            mCommentBt.setVisibility(View.VISIBLE);
                            mCommentText.setVisibility(View.VISIBLE);
                        } else {
                            mCommentBt.setVisibility(View.GONE);
                            mCommentText.setVisibility(View.INVISIBLE);
                        }
                        // This second check alone decides mCommentText; for example, with comments
                        // enabled but tags of 0, the button shows while the text becomes
                        // INVISIBLE.
                        if (FSAreaConfig.ismAreaCommentSwitch() && entity.getSwitch() != 0 && !YoungModeHelper.isOpenYoungMode() && tags != 0) {
                            mCommentText.setVisibility(View.VISIBLE);
                        } else {
                            mCommentText.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case "like":
                        if (FSAreaConfig.ismAreaLikeSwitch() && entity.getSwitch() != 0 && !YoungModeHelper.isOpenYoungMode()) {
                            mLikeBt.setVisibility(View.VISIBLE);
                        } else {
                            mLikeBt.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }
        } else if (YoungModeHelper.isOpenYoungMode()) {
            // In young mode with no function list, all three action buttons are hidden;
            // mSubscribeLayout was already hidden above.
            mCommentBt.setVisibility(View.GONE);
            mLikeBt.setVisibility(View.GONE);
            mMoreBt.setVisibility(View.GONE);
        }

        // Starts the player setup only after all state and views are ready. The cover passed in is
        // the one onProgressChange hides later.
        mFunPlayView.initPlay(mPlayData, listener, mCpid, mFunCover, a);
    }

    /**
     * 处理分类和演员的显示问题
     *
     * @param actor
     * @param category
     */
    private void getTitleSize(TextView view, String actor, String category) {
        // Each string is split on a comma or "、", and at most the first two parts of each are
        // kept. The parts are joined with " / "; for example, category "A,B" with actor "X、Y"
        // gives "A B / X Y".
        StringBuilder sb = new StringBuilder();
        StringBuilder build = new StringBuilder();
        if (!TextUtils.isEmpty(category)) {
            String[] split = category.split(",|、");
            int max = Math.min(2, split.length);
            for (int i = 0; i < max; i++) {
                sb.append(split[i]);
                if (i != split.length - 1) sb.append(" ");
            }
        }

        if (!TextUtils.isEmpty(actor)) {
            String[] split = actor.split(",|、");
            // The separator is added only when category text was written, so actor text alone has
            // no leading " / ".
            if (sb.toString().length() > 0) {
                sb.append(" / ");
            }
            int max = Math.min(2, split.length);
            for (int i = 0; i < max; i++) {
                build.append(split[i]);
                if (i != split.length - 1) build.append(" ");
            }

        }
        view.setText(sb.toString() + build.toString());
    }

    /**
     * Requests the first page of this video's comments. The result lands in commentHandler, and
     * mPlayData must already be set.
     */
    public void loadComment() {
        FSMediaPlayUtils.loadComment(FSDasReq.PU_VIDEO_COMMENT, mPlayData.info.getVideo_id(), commentHandler, 1);
    }

    private FSHandler commentHandler = new FSHandler() {
        @Override
        public void onSuccess(SResp sResp) {
            FSMediaCommentEntity ce = (FSMediaCommentEntity) sResp.getEntity();
            // A fresh entity replaces any previous one, copying the total and the loaded comments.
            // On failure mCommentEntity keeps whatever it held before.
            mCommentEntity = new FSMediaCommentEntity();
            mCommentEntity.setTotal(ce.getTotal());
            mCommentEntity.getComments().addAll(ce.getComments());
        }

        @Override
        public void onFailed(EResp eResp) {

        }
    };

    /**
     * mActivePlay changes only when a player exists, so resuming an unbound view leaves EventBus
     * handling off.
     */
    public void onResume() {
        if (mFunPlayView != null) {
            mActivePlay = true;
            mFunPlayView.onResume();
        }
    }

    public void onPause() {
        if (mFunPlayView != null) {
            mActivePlay = false;
            mFunPlayView.onPause();
        }
    }

    /**
     * Restores the cover, hides both banner views and stops the two hint handlers, including their
     * self-reposting messages. After this, the view ignores EventBus events until initView
     * registers it again.
     */
    public void onDestroy() {
        if (mFunPlayView != null) {
            mFunPlayView.clearPlayData();
            mFunPlayView.onDestroy();
            mFunPlayView = null;
            mFunCover.setVisibility(VISIBLE);
        }
        if (null != relative_long) {
            relative_long.setVisibility(GONE);
        }
        if (null != media_liner) {
            media_liner.setVisibility(GONE);
        }
        mActivePlay = false;
        firstRunHintHandler.removeCallbacksAndMessages(null);
        relateHintHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mFunPlayView != null) {
            mFunPlayView.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Returns 0 when there is no player, for example after onDestroy. onFail uses this value for
     * error reports.
     */
    public int getCurrentPosition() {
        if (mFunPlayView != null) {
            return mFunPlayView.getCurrentPos();
        }

        return 0;
    }

    public void setmReporter(PlayReportKeeper s) {
        if (mFunPlayView != null) {
            mFunPlayView.setmReporter(s);
        }
    }

    public boolean isPlaying() {
        if (mFunPlayView != null) {
            return mFunPlayView.isPlaying();
        }

        return false;
    }

    /**
     * If the window is already showing, this does nothing. Otherwise a new window is built on each
     * call, and comment data is set only if a page has loaded.
     */
    public void showPopupWindow(View view) {
        CommentVPopWindow commentVPopWindow = mCommentPopWindow;
        if (null != commentVPopWindow && commentVPopWindow.isShowing()) {
            return;
        }

        mCommentPopWindow = new CommentVPopWindow(mContext);
        mCommentPopWindow.setmCommentEventDealer(mCommentEventDealer);
        mCommentPopWindow.setmMediaID(mPlayData.info.getVideo_id());
        // The new window is kept in mCommentPopWindow even when the activity is finishing and the
        // window is not shown.
        if (!mContext.isFinishing()) {
            if (mCommentEntity != null) {
                mCommentPopWindow.setData(mCommentEntity.getComments(), mCommentEntity.getTotal(), 1);
            }
            mCommentPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, FSScreen.getNavigationBarHeight(mContext));
        }
    }


    private void showSharePopupWindow(View view) {
        int width = FSScreen.SCREEN_WIDTH;
        // The popup height is the screen minus the status bar; for example, 1920 − 72 = 1848.
        int height = FSScreen.SCREEN_HEIGHT - FSScreen.getStatusBarHeight(mContext);

        SharePopupWindow popupWindow = new SharePopupWindow(mContext, mPlayData.info, width, height, FSShareView.ShareViewPlaceType.VERTICAL, false);
        popupWindow.setShareClickCallback(new ShareReporter());
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, FSScreen.getNavigationBarHeight(mContext));
        WXEntryActivity.setType(1);
    }

    private CommentVPopWindow.CommentEventDealer mCommentEventDealer = new CommentVPopWindow.CommentEventDealer() {
        @Override
        public void commentInput() {
            clickCommentInput();
        }
    };

    /**
     * Called from the comment text view and from the comment window's input hook. With no video id
     * it does nothing. Logged-in users get the publish dialog, and other users go to the login
     * screen for commenting.
     */
    public void clickCommentInput() {
        if (StringUtils.isEmpty(mPlayData.info.getVideo_id())) {
            return;
        }

        if (FSUser.getInstance().isLogin()) {
            showPublishModel();
        } else {
            LoginActivity.startComment(mContext);
        }
    }

    public void showPublishModel() {
        PublishVComment publishVComment = new PublishVComment(mContext);
        publishVComment.setmPublishCommentCallback(mPublishCommentCallback);
        publishVComment.show(mPlayData.info.getVideo_id());
    }

    /**
     * Reflects a just-published comment locally without reloading. It increments the total, builds
     * a Comment from the current user with today's date in the Chinese-locale pattern, and
     * prepends it to the list.
     */
    protected PublishVComment.PublishCommentCallback mPublishCommentCallback = new PublishVComment.PublishCommentCallback() {
        @Override
        public void updateComment(String text) {

            // This creates the entity when no page has loaded yet, so publishing works even after
            // the load failed.
            if (mCommentEntity == null) {
                mCommentEntity = new FSMediaCommentEntity();
            }

            mCommentEntity.setTotal(mCommentEntity.getTotal() + 1);

            String icon = FSUser.getInstance().getUserInfo().getRealIcon();
            // The nickname falls back to the user name when it is empty.
            String nikeName = TextUtils.isEmpty(FSUser.getInstance().getUserInfo().getNick_name()) ?
                    FSUser.getInstance().getUserInfo().getUser_name() : FSUser.getInstance().getUserInfo().getNick_name();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
            String time = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            FSBaseEntity.Comment comment = new FSBaseEntity.Comment();
            comment.setContent(text);
            comment.setTime(time);
            comment.setUicon(icon);
            comment.setUname(nikeName);
            comment.setUid(FSUser.getInstance().getUserInfo().getUser_id());
            mCommentEntity.getComments().add(0, comment);
            // The open window is updated through its adapter when one exists, or else its list is
            // created from the full local list. The title and data are then refreshed with the new
            // total.
            if (null != mCommentPopWindow && null != mCommentPopWindow.getAdapter()) {
                mCommentPopWindow.getAdapter().addItem(comment);
            } else if (null != mCommentPopWindow) {
                mCommentPopWindow.createCommentList(mCommentEntity.getComments());
            }


            if (mCommentPopWindow != null) {
                mCommentPopWindow.updateCommentTitle(mCommentEntity.getTotal());
            }

            if (mCommentPopWindow != null) {
                mCommentPopWindow.setData(mCommentEntity.getComments(), mCommentEntity.getTotal(), 1);
            }
        }
    };

    /**
     * Receives the results of mStreamer.requestVideo and of the URL switches triggered by EventBus
     * handlers.
     */
    private StreamCallback mStreamListener = new StreamCallback() {
        @Override
        public void onNtwkSuc() {
        }

        @Override
        public void onRecievePlayURL(FSBaseEntity.PlayUrl playUrl) {
            if (null == mContext) {
                return;
            }
            // If the screen is off when the URL arrives, playback does not start. A later play
            // call is needed to request it again.
            PowerManager pm = ((PowerManager) mContext.getApplicationContext().getSystemService(Context.POWER_SERVICE));
            if (pm != null) {
                if (!pm.isScreenOn()) {
                    return;
                }
            }
            // The resolved URL is reported, followed by a play report labeled by source. As in
            // onClick, a null mFrom makes this switch throw NullPointerException.
            if (mReporter != null) {
                mReporter.resetClData(playUrl.getPlayInfo().getCode());
                mReporter.videoUrlBack(playUrl.getmInfoHash(), null, null, mPlayData.info.getVideo_id(), false, false);
                switch (mFrom) {
                    case "intent_from_video_list":
                        mReporter.playReport(playUrl.getmInfoHash(), false, null, null, mPlayData.info.getVideo_id(), false, "A13");
                        break;
                    case "intent_from_personal":
                        mReporter.playReport(playUrl.getmInfoHash(), false, null, null, mPlayData.info.getVideo_id(), false, "A14");
                        break;
                    default:
                        break;
                }
            }
            // Flow-free mode is applied only while a player exists.
            if (null != mFunPlayView && FlowFreeChecker.getInstance().isUnicomFlowFreeUser() && (FSDevice.Network.Type.MOBILE == FSDevice.Network.getType(mContext))) {
                mFunPlayView.setIsFlowFreePlay(true);
                mFlowFreeIcon.setVisibility(View.VISIBLE);
            }
            if (null != mFunPlayView) {
                mFunPlayView.play(playUrl.getUrl(), 0);
            }
        }

        @Override
        public void onResolution(FSResolution fsResolution, long l, List<FSResolution> list) {

        }

        // Failures are dispatched on the code message. The three flow-free codes each show their
        // own prompt, and any other failure shows the error control and reports the current
        // position.
        @Override
        public void onFail(FSException e) {
            if (e.getCode_message().equals(PlayAuthCheckUtil.FREE_FLOW_NO_PERMISSION)) {
                if (null != mFunPlayView) {
                    mFunPlayView.showFlowFreePlay(false);
                }
            } else if (e.getCode_message().equals(PlayAuthCheckUtil.FREE_FLOW_NO_DATA)) {
                if (null != mFunPlayView) {
                    mFunPlayView.showFlowFreePlay(true);
                }
            } else if (e.getCode_message().equals(PlayAuthCheckUtil.FREE_FLOW_OUTOF_FLOW)) {
                mFunCover.setVisibility(View.GONE);
                if (null != mFunPlayView) {
                    mFunPlayView.showFlowFreeOver(e.getExtra_info());
                }
            } else if (null != mFunPlayView) {
                mFunPlayView.showErrorControl();
                if (null != mReporter) {
                    mReporter.errorSendReport(getCurrentPosition(), 0, mFunPlayView.getPlayerTypeStr(), "");
                }
            }
        }

        // If can is false, flow-free mode is switched off. If can and success are both true,
        // flow-free mode is switched on and playback resumes. If can is true but success is false,
        // the flow-free prompt is shown again.
        @Override
        public void onSwitchFreeFlowUrlResult(String channelCode, boolean success, boolean can) {
            if (null == mFunPlayView) {
                return;
            }

            if (!can) {
                mFunPlayView.setIsFlowFreePlay(false);
                mFlowFreeIcon.setVisibility(View.GONE);
            } else {
                if (success) {
                    mFunPlayView.setIsFlowFreePlay(true);
                    mFlowFreeIcon.setVisibility(View.VISIBLE);
                    mFunPlayView.start();
                } else {
                    mFunPlayView.showFlowFreePlay(true);
                }
            }
        }
    };

    /**
     * Carries player events back to the streamer and the UI. It is installed on mPlayData in
     * initPlayView, before the player is created.
     */
    private IPlayCallback mPlayCallback = new IPlayCallback() {
        @Override
        public void onStart() {
            // When the player starts, the stream task is restarted as well.
            if (null != mStreamer) {
                mStreamer.reStart();
            }
        }

        @Override
        public void onPause() {
            if (null == mContext) {
                return;
            }
            // The stream is paused only on a mobile network; on other networks it keeps running
            // while the player is paused or stopped.
            if (FSDevice.Network.getType(mContext) == FSDevice.Network.Type.MOBILE && null != mStreamer) {
                mStreamer.pause();
            }
        }

        @Override
        public void onStop() {
            if (null == mContext) {
                return;
            }
            if (FSDevice.Network.getType(mContext) == FSDevice.Network.Type.MOBILE && null != mStreamer) {
                mStreamer.pause();
            }
        }

        @Override
        public void onRelease() {
            // The stream task is deleted only when a video id is set.
            if (null != mStreamer) {
                if (null != mPlayData.info.getVideo_id()) {
                    mStreamer.delete();
                }
            }
        }

        @Override
        public void onBuffing() {

        }

        @Override
        public void onReTry() {
            // A retry requires a video id, because play builds its request from mPlayData.info.
            if (null != mPlayData.info.getVideo_id()) {
                retry();
            }
        }

        @Override
        public void onLoadingEnd() {

        }

        // The seek bar shows a percentage; for example, 30 000 ms of 120 000 gives 30 000 × 100 /
        // 120 000 = 25. When the duration is 0, the bar is left alone.
        @Override
        public void onProgressChange(int progressTime, int duration) {
            // The first positive position reveals the seek bar and hides the cover and the loading
            // bar. Later calls find them already switched, so they skip the setVisibility calls.
            if (progressTime > 0) {
                if (mSeekBar.getVisibility() == GONE) {
                    mSeekBar.setVisibility(VISIBLE);
                }
                if (mFunCover.getVisibility() == VISIBLE) {
                    mFunCover.setVisibility(GONE);
                }
                if (mLoadingProgressBar.getVisibility() == VISIBLE) {
                    mLoadingProgressBar.setVisibility(GONE);
                }
            }
            // This runs even for a position of 0, and it reads content, which is set by bindData.
            timeParse(progressTime);
            if (duration != 0) {
                int percent = progressTime * 100 / duration;
                mSeekBar.setProgress(percent);
                progressPercent = percent;
            }
        }

        @Override
        public void onSeekTo(int currentTime) {

        }
    };
    /**
     * Holds the last percent written to the seek bar. In this class it is only written, by
     * onProgressChange.
     */
    private int progressPercent;

    public static class StopPlay {

    }

    /**
     * This event holds the id of a finished video, which is set either through the constructor or
     * through setId.
     */
    public static class PlayFinished {
        String mId;

        public PlayFinished() {
        }

        public PlayFinished(String mId) {
            this.mId = mId;
        }

        public String getId() {
            return mId;
        }

        public void setId(String mId) {
            this.mId = mId;
        }
    }

    /**
     * 订阅成功状态变更
     *
     * @param isSubscribed
     */
    public void changeSubscribeState(boolean isSubscribed) {
        // Keeps mIs_subscribe in step with the icon, so the next follow tap picks addFollow or
        // removeFollow correctly.
        if (isSubscribed) {
            mVideoFollow.setBackground(mContext.getResources().getDrawable(R.drawable.video_v_play_followed));
            mIs_subscribe = "1";
        } else {
            mVideoFollow.setBackground(mContext.getResources().getDrawable(R.drawable.video_v_play_follow));
            mIs_subscribe = "0";
        }
    }

    /**
     * These handlers act only for the card that is currently playing, since each of the first four
     * checks mActivePlay.
     */
    @Subscribe
    public void handleFlowFreePlayRetry(FSPlayView.FlowFreePlayRetryEvent event) {
        if (mActivePlay) {
            play();
        }
    }

    @Subscribe
    public void handleFlowFreePlay(FSPlayView.FlowFreePlayEvent event) {
        if (mActivePlay) {
            if (FSUser.getInstance().isLogin()) {
                FSUserH5Activity.start(mContext, FSUserH5Activity.Model.UNICOM_FREE_FLOW_PAY, null);
            } else {
                LoginActivity.start(mContext);
            }
        }
    }

    /**
     * mStreamer exists only after bindData, and mActivePlay becomes true only through play or
     * onResume.
     */
    @Subscribe
    public void handleSwitchFlowFreePlay(FSPlayView.SwitchFlowFreePlayEvent event) {
        if (mActivePlay) {
            mStreamer.switchFreeFlowVideoUrl();
        }
    }

    @Subscribe
    public void handleSwitchWifiPlay(FSPlayView.SwitchWifiPlayEvent event) {
        if (mActivePlay) {
            mStreamer.switchNormalUrl();
        }
    }

    @Subscribe
    public void handleFlowFreeOverDetailShowEvent(FSPlayView.ShowFlowFreeOverDetailEvent event) {
        // This handler does not check mActivePlay. It ignores a null event or an empty url.
        if (null != event && !TextUtils.isEmpty(event.url)) {
            FSUserH5Activity.start(mContext, FSUserH5Activity.Model.UNKNOWN, event.url, null);
        }
    }

    /**
     * Delegates to the current player, and does nothing when the player has been destroyed.
     */
    public void recoverFlowFreePlay() {
        if (null != mFunPlayView) {
            mFunPlayView.recoverFlowFreePlay();
        }
    }
}
