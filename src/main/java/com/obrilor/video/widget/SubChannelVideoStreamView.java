/*
 * Shows one video as a list block: cover, title and duration, the uploader's avatar and follow
 * button when the video has a cp id, and like, comment and share icons. setListener takes the
 * activity, RecyclerView and click listener from an IHomePageInfo; bindData then copies the video
 * into a reused VMISVideoInfo and lays the block out for the CP or no-CP case. Clicks on bound
 * views go to onViewClicked, and clicks on the end-of-play layout, inflated from a ViewStub on the
 * first onPlayFinished, go to onClick. Playing posts an AttachPlayContaner event on the default
 * EventBus and then refreshes the share icons. Young mode, read from YoungModeHelper each time
 * showInteractionIcon runs, hides the follow and interaction controls.
 */
package com.obrilor.video.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.common.config.FSAreaConfig;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.SwitchItemEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.util.FSScreen;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.playview.control.SharePopupWindow;
import com.obrilor.share.ui.FSShareView;
import com.obrilor.video.activity.VideoPlayActivityV2;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.listener.IHomePageInfo;
import com.obrilor.video.listener.ShareReporter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.mobile_lenovo.wxapi.WXEntryActivity;
import com.obrilor.video.scrollplay.ScrollPlayControler;
import com.obrilor.video.utils.PraiseUtils;
import com.obrilor.video.utils.YoungModeHelper;
import com.obrilor.video.widget.block.BaseBlockView;
import com.obrilor.video.widget.block.BlockClickUtils;
import com.obrilor.video.widget.block.BlockShareUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Also serves as the plain View.OnClickListener for the end-of-play buttons that onPlayFinished
 * wires at runtime.
 */
@SuppressWarnings("all")
public class SubChannelVideoStreamView extends BaseBlockView<FSBaseEntity.Video> implements
        View.OnClickListener {

    /**
     * Results of getViewType: UNKNOWN only for a null video, CP when the cp id has text, NO_CP
     * otherwise.
     */
    public static final int VIEW_TYPE_UNKNOWN = 0;
    public static final int VIEW_TYPE_CP = 1;
    public static final int VIEW_TYPE_NO_CP = 2;
    public static final String TAG = "SubChannelVideoStreamView";

    /**
     * Share target codes stored in mShareButton1Type and mShareButton2Type and compared with == on
     * share icon clicks; they are distinct plain values, e.g. SHARE_WECHAT_TIMELINE is 0x01 << 1 =
     * 2, next to 3, 4 and 5, and 0 means no target.
     */
    public static final int SHARE_WECHAT = 0x01;//微信好友
    public static final int SHARE_WECHAT_TIMELINE = 0x01 << 1;//微信朋友圈
    public static final int SHARE_QQ = 3;//qq好友
    public static final int SHARE_QZONE = 4;//qq朋友圈
    public static final int SHARE_WEIBO = 5;//微博

    /**
     * Views of the end-of-play layout; they stay null until onPlayFinished inflates the stub,
     * which is why showInteractionIcon checks the share layout and title for null.
     */
    View mFinishLayout;
    LinearLayout mFinishedShareLayout;
    TextView mFinishedShareTitle;
    TextView mFinishedWechatShareBt;
    TextView mFinishedTimelineShareBt;
    TextView mFinishedQqShareBt;
    TextView mFinishedQzoneShareBt;
    TextView mReplayButton;
    @BindView(R.id.video_cover_image)
    ImageView mVideoCoverImage;
    @BindView(R.id.title_text)
    TextView mTitleText;
    @BindView(R.id.radio_play)
    ImageView mRadioPlay;
    @BindView(R.id.cp_avatar_image)
    GlideRoundedImageView mCpAvatarImage;
    @BindView(R.id.add_follow_button)
    View mAddFollowButton;
    @BindView(R.id.add_follow_text)
    TextView mAddFollowText;
    @BindView(R.id.add_follow_plus_icon)
    ImageView mAddFollowPlusIcon;
    @BindView(R.id.child_title_text)
    TextView mChildTitleText;
    @BindView(R.id.like_num_icon)
    ImageView mLikeNumIcon;
    @BindView(R.id.comment_num_icon)
    ImageView mCommentNumIcon;
    @BindView(R.id.share1_icon)
    ImageView mShare1Icon;
    @BindView(R.id.share2_icon)
    ImageView mShare2Icon;
    @BindView(R.id.leadin_text)
    TextView mLeadinText;
    @BindView(R.id.duration_text)
    TextView mDurationText;
    @BindView(R.id.bottom_more_icon)
    ImageView mShareIcon;
    @BindView(R.id.finished_layout_stub)
    ViewStub mFinishedLayoutStub;

    /**
     * Set only by setListener; until then these are null and are passed on as null to the play
     * event and to VideoPlayActivityV2.start.
     */
    private RecyclerView mRecyclerView;

    private FSBaseEntity.Video mVideo;
    private Activity mActivity;
    /**
     * One object reused across binds: getVMISVideoInfo overwrites its fields for each video, and a
     * null video makes bindData set it to null.
     */
    private VMISVideoInfo mVMISVideoInfo;
    private IClickListener mListener;
    /**
     * Chosen by checkShareEnable; they stay 0 until it runs or when neither WeChat nor QQ is
     * found, and then a share icon click only prepares share data.
     */
    private int mShareButton1Type;
    private int mShareButton2Type;

    public SubChannelVideoStreamView(@NonNull Context context) {
        super(context);
    }

    public SubChannelVideoStreamView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SubChannelVideoStreamView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SubChannelVideoStreamView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A null argument is ignored, leaving any earlier activity, RecyclerView and listener in
     * place; the click listener is built from the page's channel id, sub-channel flag and tab.
     */
    public void setListener(IHomePageInfo homePageInfo) {
        if (homePageInfo == null) return;
        this.mActivity = homePageInfo.getContextt();
        this.mRecyclerView = homePageInfo.getRecyclerView();
        this.mListener = BlockClickUtils.getRankClickListener
                (homePageInfo.getContextt(), homePageInfo.getChannelId(), homePageInfo.isSubChannel(), homePageInfo.getPageTab());
    }

    /**
     * mVMISVideoInfo is refreshed first because bindCommon reads its function switches through
     * showInteractionIcon, and bindCp and bindNoCp read its like state. A null video gives
     * VIEW_TYPE_UNKNOWN, so only the part of bindCommon before its null check runs.
     */
    @Override
    public void bindData(FSBaseEntity.Video video, int position) {
        this.mVideo = video;
        this.mVMISVideoInfo = getVMISVideoInfo(video);

        bindCommon(video);

        int viewType = getViewType(video);
        switch (viewType) {
            case VIEW_TYPE_CP:
                bindCp(video);
                break;
            case VIEW_TYPE_NO_CP:
                bindNoCp(video);
                break;
            case VIEW_TYPE_UNKNOWN:
            default:
                break;
        }
    }

    /**
     * A null or empty cp id gives NO_CP, and any other text gives CP.
     */
    private int getViewType(FSBaseEntity.Video video) {
        if (video == null) return VIEW_TYPE_UNKNOWN;
        String cp = video.getCp_id();
        return TextUtils.isEmpty(cp) ? VIEW_TYPE_NO_CP : VIEW_TYPE_CP;
    }

    /**
     * The interaction icons and the play button are reset before the null check, so a recycled
     * block is reset even without data. Title and duration are hidden when empty, so a reused
     * block does not keep showing the previous video's text.
     */
    private void bindCommon(FSBaseEntity.Video video) {
        showInteractionIcon();

        mRadioPlay.setVisibility(View.VISIBLE);
        if (video == null) return;
        FSImageLoader.displayVideoBlock(getContext(), video.getStill(), mVideoCoverImage);

        mTitleText.setText(video.getName());
        mTitleText.setVisibility(android.text.TextUtils.isEmpty(video.getName()) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(video.getDuration())) {
            mDurationText.setText(video.getDuration());
            mDurationText.setVisibility(VISIBLE);
        } else {
            mDurationText.setVisibility(GONE);
        }

    }

    /**
     * Shows the avatar and cp name and sets the like icon from the locally stored praise state.
     * Only an is_subscribe of exactly "1" counts as followed, so any other value, null included,
     * shows the red unfollowed button.
     */
    private void bindCp(FSBaseEntity.Video video) {
        mCpAvatarImage.setVisibility(View.VISIBLE);
        mChildTitleText.setVisibility(View.VISIBLE);
        // Called again after bindCommon; the line below keeps the follow button hidden in young
        // mode and shows it otherwise.
        showInteractionIcon();

        mAddFollowButton.setVisibility(YoungModeHelper.isOpenYoungMode() ? View.GONE : View.VISIBLE);
        mLeadinText.setVisibility(View.GONE);

        FSImageLoader.displayPhoto(getContext(), video.getCp_icon(), mCpAvatarImage);
        mChildTitleText.setText(video.getCp_name());

        if (PraiseUtils.getDbState(mVMISVideoInfo)) {
            mLikeNumIcon.setBackgroundResource(R.drawable.video_liked_icon);
        } else {
            mLikeNumIcon.setBackgroundResource(R.drawable.video_unlike_icon);
        }
        boolean followed = TextUtils.equals("1", video.getIs_subscribe());
        checkFollowBt(followed);
    }

    /**
     * Hides the avatar and the follow button and empties the cp name text; the visibility of
     * mChildTitleText itself is left as an earlier bind set it.
     */
    private void bindNoCp(FSBaseEntity.Video video) {
        mCpAvatarImage.setVisibility(View.GONE);
        showInteractionIcon();

        mLeadinText.setVisibility(View.GONE);
        mAddFollowButton.setVisibility(View.GONE);
        mChildTitleText.setText("");

        if (PraiseUtils.getDbState(mVMISVideoInfo)) {
            mLikeNumIcon.setBackgroundResource(R.drawable.video_liked_icon);
        } else {
            mLikeNumIcon.setBackgroundResource(R.drawable.video_unlike_icon);
        }
    }

    /**
     * With a non-empty function list, comment, like and share each show only if the item's switch
     * is 1, the matching FSAreaConfig switch is on and young mode is off. For example, a share
     * item with switch 0 hides all three share icons, and an icon whose code is absent from the
     * list keeps its previous visibility. With no list, every icon follows young mode alone.
     */
    private void showInteractionIcon() {
        boolean isYoungMode = YoungModeHelper.isOpenYoungMode();

        mAddFollowButton.setVisibility(isYoungMode ? View.GONE : VISIBLE);
        if (mFinishedShareLayout != null) mFinishedShareLayout.setVisibility(isYoungMode ? View.GONE : VISIBLE);
        if (mFinishedShareTitle != null) mFinishedShareTitle.setVisibility(isYoungMode ? View.GONE : VISIBLE);

        if (mVMISVideoInfo != null && mVMISVideoInfo.getFunctions() != null && mVMISVideoInfo.getFunctions().size() > 0) {
            for (SwitchItemEntity switchItemEntity : mVMISVideoInfo.getFunctions()) {
                if ("comment".equals(switchItemEntity.getCode())) {
                    if (mCommentNumIcon != null)
                        mCommentNumIcon.setVisibility((switchItemEntity.getSwitch() == 1 && FSAreaConfig.ismAreaCommentSwitch()) && !isYoungMode ? VISIBLE : GONE);
                } else if ("like".equals(switchItemEntity.getCode())) {
                    if (mLikeNumIcon != null)
                        mLikeNumIcon.setVisibility((switchItemEntity.getSwitch() == 1 && FSAreaConfig.ismAreaLikeSwitch()) && !isYoungMode ? VISIBLE : GONE);
                } else if ("share".equals(switchItemEntity.getCode())) {
                    if (mShare1Icon != null)
                        mShare1Icon.setVisibility((switchItemEntity.getSwitch() == 1 && FSAreaConfig.ismAreaShareSwitch()) && !isYoungMode ? VISIBLE : GONE);
                    if (mShare2Icon != null)
                        mShare2Icon.setVisibility((switchItemEntity.getSwitch() == 1 && FSAreaConfig.ismAreaShareSwitch()) && !isYoungMode ? VISIBLE : GONE);
                    if (mShareIcon != null)
                        mShareIcon.setVisibility((switchItemEntity.getSwitch() == 1 && FSAreaConfig.ismAreaShareSwitch()) && !isYoungMode ? VISIBLE : GONE);
                }
            }

        } else {
            if (mCommentNumIcon != null)
                mCommentNumIcon.setVisibility(isYoungMode ? GONE : VISIBLE);
            if (mLikeNumIcon != null)
                mLikeNumIcon.setVisibility(isYoungMode ? GONE : VISIBLE);
            if (mShare1Icon != null)
                mShare1Icon.setVisibility(isYoungMode ? GONE : VISIBLE);
            if (mShare2Icon != null)
                mShare2Icon.setVisibility(isYoungMode ? GONE : VISIBLE);
            if (mShareIcon != null)
                mShareIcon.setVisibility(isYoungMode ? GONE : VISIBLE);
        }
    }

    @Override
    public int getLayoutResId() {
        // Every id the view binder looks up must be in this layout, because each of those lookups
        // is required.
        return R.layout.view_new_video_block;
    }

    @OnClick({R.id.root_view, R.id.bottom_layout, R.id.cp_avatar_image, R.id.add_follow_button,
            R.id.video_cover_image, R.id.radio_play,
            R.id.like_num_text, R.id.like_num_icon, R.id.comment_num_text, R.id.comment_num_icon,
            R.id.leadin_text, R.id.bottom_more_icon, R.id.share1_icon, R.id.share2_icon, R.id.child_title_text})
    public void onViewClicked(View view) {
        // Dispatch by view id: root_view, bottom_layout and comment_num_icon all open
        // VideoPlayActivityV2 with the current video info, while the cover and play button start
        // inline play.
        switch (view.getId()) {
            case R.id.root_view:
            case R.id.bottom_layout:
                // 正常落地页
                onBlankClick();
                break;
            case R.id.add_follow_button:
                // Without a listener from setListener, a follow click does nothing.
                if (mListener == null) return;
                // The follow action is chosen by comparing the label text: the "following" string
                // means not yet followed (code ITEM_SUBSCRIBE), any other text means followed (ITEM_DEL_SUBSCRIBE). Changing
                // the strings in checkFollowBt changes this branch.
                if (TextUtils.equals(mAddFollowText.getText(), getContext().getResources().getString(R.string.following))) {
                    mListener.onClick(view, mVMISVideoInfo, IClickListener.ITEM_SUBSCRIBE);
                } else {
                    mListener.onClick(view, mVMISVideoInfo, IClickListener.ITEM_DEL_SUBSCRIBE);
                }
                break;
            // This case has no break, so it falls through to radio_play, and both start inline
            // play that is neither a replay nor scroll-triggered.
            case R.id.video_cover_image:
                // 自动播放
            case R.id.radio_play:
                // 自动播放
                playVideo(mVideo, false, false);
                break;
            case R.id.replay_button:
                playVideo(mVideo, true, false);
                break;
            case R.id.finished_wechat_share_bt:
                // 分享微信
                BlockShareUtils.onWechatClick(getContext(), true);
                break;
            case R.id.finished_timeline_share_bt:
                // 分享微信朋友圈
                BlockShareUtils.onWechatTimelineClick(getContext(), true);
                break;
            case R.id.finished_qq_share_bt:
                // 分享qq
                BlockShareUtils.onQQClick(getContext(), true);
                break;
            case R.id.finished_qzone_share_bt:
                // 分享qq朋友圈
                BlockShareUtils.onQzoneClick(getContext(), true);
                break;
            // The icon is set to the opposite of the stored praise state before
            // BlockClickUtils.onLikeClick is called with the same info.
            case R.id.like_num_icon:
                // 点赞
                if (PraiseUtils.getDbState(mVMISVideoInfo)) {
                    mLikeNumIcon.setBackgroundResource(R.drawable.video_unlike_icon);
                } else {
                    mLikeNumIcon.setBackgroundResource(R.drawable.video_liked_icon);
                }
                BlockClickUtils.onLikeClick(mVMISVideoInfo);
                break;
            case R.id.comment_num_icon:
                // 进入视频播放页
                onCommentClick();
                break;
            case R.id.bottom_more_icon:
                // 进入分享浮层
                SharePopupWindow sharePopWin = new SharePopupWindow(mActivity, mVMISVideoInfo,
                        FSScreen.getScreenWidth(getContext()), FSScreen.getScreenHeight(getContext())
                        - FSScreen.getStatusBarHeight(getContext()), FSShareView.ShareViewPlaceType.MEDIA_INNER, true);
                // 绑定分享按钮事件
                sharePopWin.setShareClickCallback(new ShareReporter());
                // 显示位置
                sharePopWin.showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
                WXEntryActivity.setType(1);
                break;
            case R.id.share1_icon:
                // initShareData runs before the platform call so the share uses this block's info
                // and cover image; the platform follows mShareButton1Type from the last
                // checkShareEnable.
                BlockShareUtils.initShareData(getContext(), mVMISVideoInfo, mVideoCoverImage, FSShareView.ShareViewPlaceType.VIDEO_BLOCK);
                if (mShareButton1Type == SHARE_WECHAT) {
                    BlockShareUtils.onWechatClick(getContext(), true);
                } else if (mShareButton1Type == SHARE_QQ) {
                    BlockShareUtils.onQQClick(getContext(), true);
                } else if (mShareButton1Type == SHARE_WEIBO) {
                    BlockShareUtils.onWeiboClick(getContext(), true);
                }
                break;
            case R.id.share2_icon:
                BlockShareUtils.initShareData(getContext(), mVMISVideoInfo, mVideoCoverImage, FSShareView.ShareViewPlaceType.VIDEO_BLOCK);
                // Only WeChat timeline and Qzone are matched here, the two values checkShareEnable
                // puts into mShareButton2Type.
                if (mShareButton2Type == SHARE_WECHAT_TIMELINE) {
                    BlockShareUtils.onWechatTimelineClick(getContext(), true);
                } else if (mShareButton2Type == SHARE_QZONE) {
                    BlockShareUtils.onQzoneClick(getContext(), true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 播放视频
     */
    private void playVideo(FSBaseEntity.Video video, boolean isFromReplay, boolean isScrollPlay) {
        // The title is hidden while playing. The event carries the cover view, the RecyclerView
        // and negative offsets of the status bar height and the home_v2_left dimension; no event
        // is posted while mVMISVideoInfo is null, but the share icons are still refreshed.
        mTitleText.setVisibility(View.GONE);
        if (mVMISVideoInfo != null) {
            EventBus.getDefault().post(new ScrollPlayControler.AttachPlayContaner(
                    mVMISVideoInfo,
                    mRecyclerView,
                    mVideoCoverImage,
                    -FSScreen.getStatusBarHeight(getContext()),
                    -getResources().getDimensionPixelOffset(R.dimen.home_v2_left),
                    true,
                    isFromReplay,
                    isScrollPlay));
        }

        // For CP videos the avatar is also hidden during play; a null video (UNKNOWN) skips the
        // share refresh.
        int viewType = getViewType(video);
        if (viewType == VIEW_TYPE_CP) {
            checkShareEnable();
            mCpAvatarImage.setVisibility(View.GONE);
        } else if (viewType == VIEW_TYPE_NO_CP) {
            checkShareEnable();
        }
    }

    //检测并更新分享信息
    public void checkShareEnable() {
        // WeChat wins over QQ, so with both installed the inline buttons share to WeChat friends
        // and timeline. showInteractionIcon runs first, so with neither installed the buttons are
        // then forced GONE whatever the function switches say.
        BlockShareUtils.init(getContext());
        showInteractionIcon();

        if (isWeChatInstall()) {
            mShare1Icon.setImageResource(R.drawable.wechat_share_icon);
            mShare2Icon.setImageResource(R.drawable.wechat_timeline_share_icon);
            mShareButton1Type = SHARE_WECHAT;
            mShareButton2Type = SHARE_WECHAT_TIMELINE;
        } else if (isQQInstall()) {
            mShare1Icon.setImageResource(R.drawable.qq_message_share_icon);
            mShare2Icon.setImageResource(R.drawable.qq_zone_share_icon);
            mShareButton1Type = SHARE_QQ;
            mShareButton2Type = SHARE_QZONE;
        } else {
            mShare1Icon.setVisibility(View.GONE);
            mShare2Icon.setVisibility(View.GONE);
            mShareButton1Type = 0;
            mShareButton2Type = 0;
        }
    }

    public void onPlayFinished() {

        // ViewStub.inflate works only once, so the inflated root is kept in mFinishLayout and the
        // child lookups happen only on the first finish.
        if (mFinishLayout == null) {
            //分享layout
            mFinishLayout = mFinishedLayoutStub.inflate();
            mFinishedShareLayout = (LinearLayout) mFinishLayout.findViewById(R.id.finished_share_layout);
            mFinishedShareTitle = (TextView) mFinishLayout.findViewById(R.id.finished_share_title);
            mFinishedWechatShareBt = (TextView) mFinishLayout.findViewById(R.id.finished_wechat_share_bt);
            mFinishedTimelineShareBt = (TextView) mFinishLayout.findViewById(R.id.finished_timeline_share_bt);
            mFinishedQqShareBt = (TextView) mFinishLayout.findViewById(R.id.finished_qq_share_bt);
            mFinishedQzoneShareBt = (TextView) mFinishLayout.findViewById(R.id.finished_qzone_share_bt);
            mReplayButton = (TextView) mFinishLayout.findViewById(R.id.replay_button);
        }

        // Listeners are attached again on every finish because a replay click in onClick removes
        // them.
        mFinishLayout.setOnClickListener(this);
        mFinishedWechatShareBt.setOnClickListener(this);
        mFinishedTimelineShareBt.setOnClickListener(this);
        mFinishedQqShareBt.setOnClickListener(this);
        mFinishedQzoneShareBt.setOnClickListener(this);
        mReplayButton.setOnClickListener(this);

        boolean hasWeChat = isWeChatInstall();
        boolean hasQQ = isQQInstall();

        // After inflation, setting the ViewStub's visibility applies to the inflated layout. With
        // neither WeChat nor QQ the overlay is hidden and title and duration come back; otherwise
        // share data is prepared and only the buttons of installed apps are shown.
        if (!hasWeChat && !hasQQ) {
            mFinishedLayoutStub.setVisibility(View.GONE);
            mTitleText.setVisibility(View.VISIBLE);
            mDurationText.setVisibility(View.VISIBLE);
        } else {
            BlockShareUtils.initShareData(getContext(), mVMISVideoInfo, mVideoCoverImage, FSShareView.ShareViewPlaceType.VIDEO_BLOCK);
            mFinishedLayoutStub.setVisibility(View.VISIBLE);
            mTitleText.setVisibility(View.GONE);
            mDurationText.setVisibility(View.GONE);
            mRadioPlay.setVisibility(View.GONE);
            mFinishedWechatShareBt.setVisibility(hasWeChat ? View.VISIBLE : View.GONE);
            mFinishedTimelineShareBt.setVisibility(hasWeChat ? View.VISIBLE : View.GONE);
            mFinishedQqShareBt.setVisibility(hasQQ ? View.VISIBLE : View.GONE);
            mFinishedQzoneShareBt.setVisibility(hasQQ ? View.VISIBLE : View.GONE);
        }

        // Runs last so that young mode can hide the share layout and title that were just made
        // visible.
        showInteractionIcon();
    }

    /**
     * Creates the shared object on first use and then overwrites it: the video id fills both
     * video_id and mis_vid, and source and template are fixed values. A null video returns null
     * without touching the existing object.
     */
    private VMISVideoInfo getVMISVideoInfo(FSBaseEntity.Video video) {
        if (video == null) return null;
        if (mVMISVideoInfo == null) {
            mVMISVideoInfo = new VMISVideoInfo();
        }

        mVMISVideoInfo.setTitle(video.getName());
        mVMISVideoInfo.setVideo_id(video.getId());
        mVMISVideoInfo.setShare(video.getShare());
        mVMISVideoInfo.setCp_id(video.getCp_id());
        mVMISVideoInfo.setSource("vmis");
        mVMISVideoInfo.setTemplate(VMISVideoInfo.Template.VIDEO.name);
        mVMISVideoInfo.setStill(video.getStill());
        mVMISVideoInfo.setAword(video.getAword());
        mVMISVideoInfo.setDuration(video.getDuration());
        mVMISVideoInfo.setMis_vid(video.getId());
        return mVMISVideoInfo;
    }

    private void onCommentClick() {
        VideoPlayActivityV2.start(mActivity, mVMISVideoInfo);
    }

    private void onBlankClick() {
        VideoPlayActivityV2.start(mActivity, mVMISVideoInfo);
    }

    private boolean isWeChatInstall() {
        return BlockShareUtils.isWeChatInstall();
    }

    private boolean isQQInstall() {
        // Unlike the WeChat check, the QQ check is given a Context.
        return BlockShareUtils.isQQInstall(getContext());
    }

    private boolean isWeiBoInstall() {
        return BlockShareUtils.isWeiBoInstall();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.replay_button:
                // A replay plays with isFromReplay true and then removes all six end-of-play
                // listeners, so the overlay stops responding until onPlayFinished attaches them
                // again.
                playVideo(mVideo, true, false);
                if (mFinishLayout == null) return;
                mFinishLayout.setOnClickListener(null);
                mFinishedWechatShareBt.setOnClickListener(null);
                mFinishedTimelineShareBt.setOnClickListener(null);
                mFinishedQqShareBt.setOnClickListener(null);
                mFinishedQzoneShareBt.setOnClickListener(null);
                mReplayButton.setOnClickListener(null);
                break;
            case R.id.finished_wechat_share_bt:
                // 分享微信
                BlockShareUtils.onWechatClick(getContext(), true);
                break;
            case R.id.finished_timeline_share_bt:
                // 分享微信朋友圈
                BlockShareUtils.onWechatTimelineClick(getContext(), true);
                break;
            case R.id.finished_qq_share_bt:
                // 分享qq
                BlockShareUtils.onQQClick(getContext(), true);
                break;
            case R.id.finished_qzone_share_bt:
                // 分享qq朋友圈
                BlockShareUtils.onQzoneClick(getContext(), true);
                break;
        }
    }

    private void checkFollowBt(boolean isFollowed) {
        // onViewClicked reads this label back to choose between subscribe and unsubscribe.
        // Followed gives a gray background, color_9a text, no plus icon and 0 dp left padding;
        // unfollowed gives red, the plus icon and 4 dp left padding, and the bottom padding is 1
        // dp in both cases.
        mAddFollowText.setText(isFollowed ? R.string.followed : R.string.following);
        mAddFollowPlusIcon.setVisibility(isFollowed ? View.GONE : View.VISIBLE);
        mAddFollowButton.setBackgroundResource(
                isFollowed ? R.drawable.follow_video_bt_gray_bg : R.drawable.follow_video_bt_red_bg);
        mAddFollowText.setTextColor(getResources().getColor(
                isFollowed ? R.color.color_9a : R.color.color_ff514e));
        mAddFollowText.setPadding(
                FSScreen.dip2px(getContext(), isFollowed ? 0 : 4),
                0,
                0,
                FSScreen.dip2px(getContext(), 1));
    }
}
