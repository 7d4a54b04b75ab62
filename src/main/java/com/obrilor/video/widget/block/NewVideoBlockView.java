/*
 * Shows one feed block as a video card and handles its clicks, sharing, follow state and
 * end-of-play layout. The host calls setListener to supply the activity, fragment, RecyclerView
 * and report ids, then calls bindData for each block. bindData rebuilds the shared mVMISVideoInfo,
 * fills the cover, title and duration, classifies the block with getViewType and runs the matching
 * bind routine. Clicks on bound views go to onViewClicked, and clicks in the end-of-play layout go
 * to onClick; onPlayFinished inflates that layout the first time it runs. Playback starts by
 * posting an AttachPlayContaner event. Young mode, the area switches and mCurType decide which
 * interaction icons showInteractionIcon shows.
 */
package com.obrilor.video.widget.block;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.report.FSOperationReport;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.report.exposure.ExposureUtil;
import com.obrilor.common.util.FSScreen;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.playview.control.SharePopupWindow;
import com.obrilor.share.ui.FSShareView;
import com.obrilor.video.activity.AggregateMediaH5PlayActivity;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.activity.NavigationActivity;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.listener.IHomePageInfo;
import com.obrilor.video.listener.ShareReporter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.mobile_lenovo.wxapi.WXEntryActivity;
import com.obrilor.video.scrollplay.ScrollPlayControler;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.utils.FSConstant;
import com.obrilor.video.utils.PraiseUtils;
import com.obrilor.video.utils.YoungModeHelper;
import com.obrilor.video.widget.GlideRoundedImageView;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 新版消息流视频模版
 */

public class NewVideoBlockView extends BaseBlockView<FSBaseEntity.Block> implements View.OnClickListener
{
    /**
     * onClick uses this tag when it logs that it ignored a click on the video that is currently
     * playing.
     */
    public static final String TAG = "NewVideoBlockView";
    // 未定义
    public static final int VIEW_TYPE_UNKNOWN = 0;
    // 绑定cp
    public static final int VIEW_TYPE_CP = 1;
    // 未绑定cp
    public static final int VIEW_TYPE_NO_CP = 2;
    // 导入风行视频
    public static final int VIEW_TYPE_LEADIN_OBRILOR_VIDEO = 3;
    // 导入优酷视频
    public static final int VIEW_TYPE_LEADIN_YOUKU_VIDEO = 4;

    // 微信
    public static final int SHARE_WECHAT = 1;
    // 朋友圈
    public static final int SHARE_WECHAT_TIMELINE = 2;
    // QQ
    public static final int SHARE_QQ = 3;
    // qq空间
    public static final int SHARE_QZONE = 4;
    // 微博
    public static final int SHARE_WEIBO = 5;

    /**
     * mActivity is filled by setListener and stays null until then. It is used to start other
     * screens and, when it is a NavigationActivity, to query the scroll-play controller.
     */
    private Activity mActivity;
    private FSBaseEntity.Block mBlock;
    private RecyclerView mRecyclerView;
    /**
     * This is a weak reference to the hosting fragment for the image loader. When the reference is
     * missing, a null fragment is passed.
     */
    private WeakReference<Fragment> mFragmentRef;
    private boolean mIsSubChannel;
    /**
     * mCurType holds the last result of getViewType. showInteractionIcon reads it to decide
     * whether the follow button appears.
     */
    private int mCurType = VIEW_TYPE_UNKNOWN;
    // 关注按钮文字的内边距
    private int mPadding1;
    /**
     * initView fills mPadding1 and mPadding2 with the pixel sizes of 1dp and 4dp. checkFollowBt
     * uses them as the follow text's bottom and left padding.
     */
    private int mPadding2;

    @BindView(R.id.root_view)
    View mRootView;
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
     * The end-of-play views stay null until onPlayFinished inflates the stub. bindCommon and
     * showInteractionIcon null-check them for that reason.
     */
    View mFinishLayout;
    LinearLayout mFinishedShareLayout;
    TextView mFinishedShareTitle;
    TextView mFinishedWechatShareBt;
    TextView mFinishedTimelineShareBt;
    TextView mFinishedQqShareBt;
    TextView mFinishedQzoneShareBt;
    TextView mReplayButton;
    // 播放视频使用
    private VMISVideoInfo mVMISVideoInfo;
    // 关注按钮的点击监听
    private IClickListener mListener;
    // 是否已经播放视频
    private boolean mPlayed;
    // 上报使用的导航id
    private String mNavId;
    private String mChannelId;
    private String mPageTab;
    // 分享按钮1的类型-微信,QQ
    private int mShareButton1Type;
    // 分享按钮2的类型-朋友圈,QZone
    private int mShareButton2Type;
    // 点击分享按钮所在的显示位置
    private FSShareView.ShareViewPlaceType mShareViewPlaceType = FSShareView.ShareViewPlaceType.VIDEO_BLOCK;

    public NewVideoBlockView( @NonNull Context context )
    {
        super( context );
    }

    public NewVideoBlockView( @NonNull Context context, @Nullable AttributeSet attrs )
    {
        super( context, attrs );
    }

    public NewVideoBlockView( @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
    }

    public NewVideoBlockView( @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                              int defStyleRes )
    {
        super( context, attrs, defStyleAttr, defStyleRes );
    }

    /**
     * showInteractionIcon runs here while mCurType is still VIEW_TYPE_UNKNOWN, so the follow
     * button starts hidden until a CP block is bound.
     */
    @Override
    protected void initView( View rootView )
    {
        super.initView( rootView );
        mPadding1 = FSScreen.dip2px( 1 );
        mPadding2 = FSScreen.dip2px( 4 );
        showInteractionIcon();
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.view_new_video_block;
    }

    /**
     * A null listener returns early and leaves every field as it was. Clicks that open screens and
     * playVideo read the values set here, so this must run before them. mListener is built from
     * the same activity, channel, sub-channel flag and page tab.
     */
    public void setListener( IHomePageInfo listener )
    {
        // 初始化数据
        if( listener == null )
        {
            return;
        }
        mActivity = listener.getContextt();
        mFragmentRef = listener.getFragment();
        mRecyclerView = listener.getRecyclerView();
        mNavId = listener.getNavId();
        mChannelId = listener.getChannelId();
        mIsSubChannel = listener.isSubChannel();
        mPageTab = listener.getPageTab();
        mListener = BlockClickUtils.getRankClickListener( listener.getContextt(), listener.getChannelId(),
                listener.isSubChannel(), listener.getPageTab() );

    }

    /**
     * mBlock is assigned before getVMISVideoInfo because that method reads the block id, template
     * and insert flag from mBlock. bindCommon runs while mCurType still holds the previous block's
     * type, so its showInteractionIcon call may use the old type. bindCp and bindNoCp call
     * showInteractionIcon again after mCurType is updated.
     */
    @Override
    public void bindData( FSBaseEntity.Block t, int position )
    {
        mBlock = t;
        mVMISVideoInfo = getVMISVideoInfo( t );
        mPlayed = false;
        // 初始化数据
        bindCommon( t );
        mCurType = getViewType( t );
        // For VIEW_TYPE_UNKNOWN only the common fields are applied. The avatar, child title and
        // lead-in text keep whatever the previous bind set on them.
        switch( mCurType )
        {
        case VIEW_TYPE_CP:
            bindCp( t );
            break;
        case VIEW_TYPE_NO_CP:
            bindNoCp( t );
            break;
        case VIEW_TYPE_LEADIN_OBRILOR_VIDEO:
            bindLeadinVideo( t, VIEW_TYPE_LEADIN_OBRILOR_VIDEO );
            break;
        case VIEW_TYPE_LEADIN_YOUKU_VIDEO:
            bindLeadinVideo( t, VIEW_TYPE_LEADIN_YOUKU_VIDEO );
            break;
        default:
            break;
        }
        // This assumes a non-null block. A null block throws here even though the binders above
        // tolerate it.
        bindReportData( t );
    }

    /**
     * The place type set here is used by the share1 and share2 clicks. bottom_more_icon always
     * passes VIDEO_BLOCK, and onPlayFinished passes MEDIA_INNER.
     */
    public void bindShareViewPlaceType( FSShareView.ShareViewPlaceType type )
    {
        mShareViewPlaceType = type;
    }

    /**
     * Classification order: missing content gives UNKNOWN, and a null extend gives NO_CP. A
     * relate_type of "mplay" gives the Obrilor lead-in. "youkusdk" gives the Youku lead-in only
     * when both applink and h5 are set, otherwise NO_CP. Any other value falls through to the
     * cp_id check.
     */
    private int getViewType( FSBaseEntity.Block block )
    {
        if( block == null || CollectionUtils.isEmpty( block.getContents() ) || block.getContents().get( 0 ) == null )
        {
            return VIEW_TYPE_UNKNOWN;
        }
        if( block.getContents().get( 0 ).getExtend() == null )
        {
            return VIEW_TYPE_NO_CP;
        }
        FSBaseEntity.Extend extend = block.getContents().get( 0 ).getExtend();
        if( !TextUtils.isEmpty( extend.getRelate_type() ) )
        {
            switch( extend.getRelate_type() )
            {
            case "mplay":
                return VIEW_TYPE_LEADIN_OBRILOR_VIDEO;
            // Example: relate_type "youkusdk" with an applink but an empty h5 returns
            // VIEW_TYPE_NO_CP, even when cp_id is set, because this case returns before the cp_id
            // check.
            case "youkusdk":
                if( !TextUtils.isEmpty( extend.getApplink() ) && !TextUtils.isEmpty( extend.getH5() ) )
                    return VIEW_TYPE_LEADIN_YOUKU_VIDEO;
                else
                    return VIEW_TYPE_NO_CP;
            }
        }
        // Example: relate_type "other" with cp_id "42" falls out of the switch and returns
        // VIEW_TYPE_CP; an empty relate_type reaches this check too.
        if( !TextUtils.isEmpty( extend.getCp_id() ) )
        {
            return VIEW_TYPE_CP;
        }
        return VIEW_TYPE_NO_CP;
    }

    // 初始化数据
    private void bindCommon( FSBaseEntity.Block t )
    {
        // The end-of-play layout and the play icon are reset before the null-content check. A
        // recycled card therefore drops the previous block's finished state even when the new
        // block has no content.
        showInteractionIcon();
        if( mFinishLayout != null )
        {
            mFinishLayout.setVisibility( GONE );
        }
        mRadioPlay.setVisibility( VISIBLE );
        if( t == null || CollectionUtils.isEmpty( t.getContents() ) || t.getContents().get( 0 ) == null )
        {
            return;
        }
        FSBaseEntity.Content content = t.getContents().get( 0 );
        // The fragment is passed when one is available, and null is passed when it is not.
        FSImageLoader.displayVideoBlock( mFragmentRef != null ? mFragmentRef.get() : null, content.getStill(),
                mVideoCoverImage );
        mTitleText.setText( content.getName() );
        // Besides hiding an empty name, this undoes the GONE that onPlayFinished may have set on a
        // recycled card; the duration branch below does the same.
        mTitleText.setVisibility( TextUtils.isEmpty( content.getName() ) ? GONE : View.VISIBLE );
        if( !TextUtils.isEmpty( content.getDuration() ) )
        {
            mDurationText.setText( content.getDuration() );
            mDurationText.setVisibility( View.VISIBLE );
        }
        else
        {
            mDurationText.setVisibility( View.GONE );
        }
    }

    private void bindCp( FSBaseEntity.Block t )
    {
        // isPlaying asks the controller whether any video is playing, not whether this card's
        // video is playing. While something plays, the avatar stays hidden.
        mCpAvatarImage.setVisibility( isPlaying() ? GONE : VISIBLE );
        mChildTitleText.setVisibility( VISIBLE );
        showInteractionIcon();
        mLeadinText.setVisibility( GONE );
        // The first content and its extend are non-null here, because getViewType returns
        // VIEW_TYPE_CP only after checking both.
        FSBaseEntity.Extend extend = t.getContents().get( 0 ).getExtend();
        FSImageLoader.displayAvatar( getContext(), extend.getCp_icon(), mCpAvatarImage );
        mChildTitleText.setText( extend.getCp_name() );
        // The like icon reflects the praise state that PraiseUtils stores for this video info.
        if( PraiseUtils.getDbState( mVMISVideoInfo ) )
        {
            mLikeNumIcon.setBackgroundResource( R.drawable.video_liked_icon );
        }
        else
        {
            mLikeNumIcon.setBackgroundResource( R.drawable.video_unlike_icon );
        }

        // Only an is_subscribe value of "1" counts as followed. Any other value, including null,
        // shows the follow prompt.
        checkFollowBt(
                TextUtils.equals( "1", t.getContents().get( 0 ).getExtend().getIs_subscribe() ) );
    }

    private void bindNoCp( FSBaseEntity.Block t )
    {
        mCpAvatarImage.setVisibility( GONE );
        showInteractionIcon();
        mLeadinText.setVisibility( GONE );
        // The child title text is cleared but its visibility is left as it was; bindCp is the
        // routine that sets it VISIBLE.
        mChildTitleText.setText( "" );
        if( PraiseUtils.getDbState( mVMISVideoInfo ) )
        {
            mLikeNumIcon.setBackgroundResource( R.drawable.video_liked_icon );
        }
        else
        {
            mLikeNumIcon.setBackgroundResource( R.drawable.video_unlike_icon );
        }
    }

    //display interaction icon(show/hide)
    private void showInteractionIcon()
    {
        // Example: with young mode off, the share switch on and the comment switch off, the three
        // share icons show and the comment icon is hidden. The follow button also needs mCurType
        // to be VIEW_TYPE_CP. The null checks matter mainly for the end-of-play views, which exist
        // only after onPlayFinished.
        boolean isOpenMode = YoungModeHelper.isOpenYoungMode();

        mAddFollowButton.setVisibility( !isOpenMode && mCurType == VIEW_TYPE_CP ? VISIBLE : GONE );
        if( mFinishedShareLayout != null )
        {
            mFinishedShareLayout.setVisibility( isOpenMode ? GONE : VISIBLE );
        }
        if( mFinishedShareTitle != null )
        {
            mFinishedShareTitle.setVisibility( isOpenMode ? GONE : VISIBLE );
        }
        if( mCommentNumIcon != null )
        {
            mCommentNumIcon.setVisibility( !isOpenMode && FSAreaConfig.ismAreaCommentSwitch() ? VISIBLE : GONE );
        }
        if( mLikeNumIcon != null )
        {
            mLikeNumIcon.setVisibility( !isOpenMode && FSAreaConfig.ismAreaLikeSwitch() ? VISIBLE : GONE );
        }
        if( mShare1Icon != null )
        {
            mShare1Icon.setVisibility( !isOpenMode && FSAreaConfig.ismAreaShareSwitch() ? VISIBLE : GONE );
        }
        if( mShare2Icon != null )
        {
            mShare2Icon.setVisibility( !isOpenMode && FSAreaConfig.ismAreaShareSwitch() ? VISIBLE : GONE );
        }
        if( mShareIcon != null )
        {
            mShareIcon.setVisibility( !isOpenMode && FSAreaConfig.ismAreaShareSwitch() ? VISIBLE : GONE );
        }
    }

    /**
     * The like, comment and follow views are hidden directly, without going through
     * showInteractionIcon. The share icons keep the state that bindCommon's showInteractionIcon
     * gave them.
     */
    private void bindLeadinVideo( FSBaseEntity.Block t, int type )
    {
        mCpAvatarImage.setVisibility( GONE );
        mLikeNumIcon.setVisibility( GONE );
        mCommentNumIcon.setVisibility( GONE );
        mAddFollowButton.setVisibility( GONE );
        mLeadinText.setVisibility( VISIBLE );
        // The drawable stays null for any type other than the two lead-in constants, so the text's
        // existing compound drawable is then left unchanged.
        Drawable leadinDrawable = null;
        switch( type )
        {
        case VIEW_TYPE_LEADIN_OBRILOR_VIDEO:
            leadinDrawable = getResources().getDrawable( R.drawable.lead_in_icon );
            break;
        case VIEW_TYPE_LEADIN_YOUKU_VIDEO:
            leadinDrawable = getResources().getDrawable( R.drawable.lead_in_youku_icon );
            break;
        }
        if( leadinDrawable != null )
        {
            mLeadinText.setCompoundDrawablesWithIntrinsicBounds( leadinDrawable, null, null, null );
        }
        FSBaseEntity.Extend extend = t.getContents().get( 0 ).getExtend();
        if( extend != null )
        {
            // The child title is built from the completed_media string resource, formatted with
            // relate_name.
            mChildTitleText.setText(
                    getResources().getString( R.string.completed_media, extend.getRelate_name() ) );
        }
        else
        {
            mChildTitleText.setText( "" );
        }
    }

    /**
     * Exposure data comes from the first content only. The method returns silently on an empty
     * list or a null first entry.
     */
    private void bindReportData( FSBaseEntity.Block block )
    {
        if( CollectionUtils.isEmpty( block.getContents() ) )
        {
            return;
        }
        FSBaseEntity.Content content = block.getContents().get( 0 );
        if( content == null )
        {
            return;
        }

        ExposureUtil.fillContentData( this, content, block, mNavId);
    }

    @OnClick( {R.id.root_view, R.id.video_cover_image, R.id.add_follow_button, R.id.cp_avatar_image, R.id.like_num_icon,
            R.id.like_num_text, R.id.comment_num_text,
            R.id.bottom_layout, R.id.bottom_more_icon, R.id.child_title_text, R.id.share1_icon, R.id.share2_icon,
            R.id.leadin_text, R.id.radio_play, R.id.comment_num_icon} )
    public void onViewClicked( View view )
    {
        // Each case works on the mBlock and mVMISVideoInfo saved by the last bindData.
        switch( view.getId() )
        {
        case R.id.like_num_icon:
            // The icon is flipped from the stored state before onLikeClick runs, so the user sees
            // the new state at once. Example: a stored true shows the unliked icon.
            boolean pState = PraiseUtils.getDbState( mVMISVideoInfo );
            if( pState )
            {
                mLikeNumIcon.setBackgroundResource( R.drawable.video_unlike_icon );
            }
            else
            {
                mLikeNumIcon.setBackgroundResource( R.drawable.video_liked_icon );
            }
            BlockClickUtils.onLikeClick( mVMISVideoInfo );
            break;
        case R.id.cp_avatar_image:
            if( mBlock != null && !CollectionUtils.isEmpty( mBlock.getContents() ) && mBlock.getContents().get( 0 ) != null )
            {
                BlockClickUtils.onCpClick( mActivity, mBlock.getContents().get( 0 ) );
            }
            break;
        case R.id.share1_icon:
            // init and initShareData run before the click so the share uses this card's video
            // info, cover and place type.
            BlockShareUtils.init( getContext() );
            BlockShareUtils.initShareData( getContext(), mVMISVideoInfo, mVideoCoverImage,
                    mShareViewPlaceType );
            BlockShareUtils.onWechatClick( getContext(), mIsSubChannel );
            break;
        case R.id.share2_icon:
            BlockShareUtils.init( getContext() );
            BlockShareUtils.initShareData( getContext(), mVMISVideoInfo, mVideoCoverImage,
                    mShareViewPlaceType );
            BlockShareUtils.onWechatTimelineClick( getContext(), mIsSubChannel );
            break;
        // A tap on the bottom area and a tap on the card itself both lead to onBlankClick, which
        // opens the content with the comment tag set to false.
        case R.id.bottom_layout:
        case R.id.root_view:
            onBlankClick();
            break;
        case R.id.leadin_text:
            leadinVideo( mBlock );
            break;
        case R.id.radio_play:
        case R.id.video_cover_image:
            // Unlike the other cases, this one does no null check on mBlock.
            if( CollectionUtils.isEmpty( mBlock.getContents() ) || mBlock.getContents().get( 0 ) == null )
            {
                break;
            }
            FSBaseEntity.Content content = mBlock.getContents().get( 0 );
            // The click report sends "vp" for a VIP channel and "dh" otherwise. Playback then
            // starts without restart and without autoplay.
            FSReporter.getInstance().reportTKCVideo( content.getReportId(),
                    content.getMid(), content.getStp(), mBlock.getId(), mNavId, mBlock.isVip_channel() ? "vp" : "dh" );
            FSOperationReport.reportBlockClick(mNavId, content.getLongVideoId(), content.getShortVideoId());
            playVideo(mBlock, false, false);
            break;
        case R.id.child_title_text:
            if( mBlock != null && !CollectionUtils.isEmpty( mBlock.getContents() ) && mBlock.getContents().get( 0 ) != null && getViewType( mBlock ) == VIEW_TYPE_CP )
            {
                BlockClickUtils.onCpClick( mActivity, mBlock.getContents().get( 0 ) );
            }
            break;
        case R.id.bottom_more_icon:
            // The popup is as wide as the screen and as tall as the screen minus the status bar.
            // It is anchored at the bottom right and raised by the navigation bar height.
            // WXEntryActivity.setType(1) is called once the popup is shown.
            SharePopupWindow sharePopupWindow = new SharePopupWindow( mActivity, mVMISVideoInfo,
                    FSScreen.getScreenWidth( getContext() ),
                    FSScreen.getScreenHeight( getContext() ) - FSScreen.getStatusBarHeight( getContext() ),
                    FSShareView.ShareViewPlaceType.VIDEO_BLOCK, true );
            sharePopupWindow.setShareClickCallback( new ShareReporter() );
            sharePopupWindow.showAtLocation( view, Gravity.BOTTOM | Gravity.RIGHT, 0,
                    FSScreen.getNavigationBarHeight( getContext() ) );
            WXEntryActivity.setType( 1 );
            break;
        case R.id.add_follow_button:
            // The follow click does nothing when setListener has not produced a listener.
            if( mListener == null )
            {
                return;
            }
            // The follow state is taken from the button's current text. If it shows the following
            // prompt, action ITEM_SUBSCRIBE is sent, otherwise ITEM_DEL_SUBSCRIBE.
            if( TextUtils.equals( mAddFollowText.getText(),
                    getContext().getResources().getString( R.string.following ) ) )
            {
                mListener.onClick( view, mVMISVideoInfo, IClickListener.ITEM_SUBSCRIBE );
            }
            else
            {
                mListener.onClick( view, mVMISVideoInfo, IClickListener.ITEM_DEL_SUBSCRIBE );
            }
            break;
        case R.id.comment_num_icon:
            onCommentClick();
            break;
        default:
            break;
        }
    }

    /**
     * The attach event is posted only when video info exists, and only then is mPlayed set. The
     * negative offsets are the status bar height and the home_v2_left dimension.
     */
    public void playVideo( FSBaseEntity.Block block, boolean restart, boolean autoPlay )
    {
        if( mVMISVideoInfo != null )
        {
            EventBus.getDefault().post( new ScrollPlayControler.AttachPlayContaner( mVMISVideoInfo,
                    mRecyclerView, mVideoCoverImage, -FSScreen.getStatusBarHeight( getContext() ),
                    -getResources().getDimensionPixelOffset( R.dimen.home_v2_left ), true,
                    restart, autoPlay ) );
            mPlayed = true;
        }
        // The type is computed again from the block argument rather than read from mCurType. CP
        // and NO_CP run the share check, and CP also hides the avatar; every other type only
        // initialises sharing.
        if( getViewType( block ) == VIEW_TYPE_CP )
        {
            checkShareEnable();
            mCpAvatarImage.setVisibility( GONE );
        }
        else if( getViewType( block ) == VIEW_TYPE_NO_CP )
        {
            checkShareEnable();
        }
        else
        {
            BlockShareUtils.init( getContext() );
        }
    }

    /**
     * 点击导入视频区域的点击事件
     */
    private void leadinVideo( FSBaseEntity.Block t )
    {
        // Each step returns quietly when the block, its contents, the first content or its extend
        // is missing.
        if( t == null )
        {
            return;
        }
        if( CollectionUtils.isEmpty( t.getContents() ) )
        {
            return;
        }
        FSBaseEntity.Content content = t.getContents().get( 0 );
        if( content == null )
        {
            return;
        }
        FSBaseEntity.Extend extend = content.getExtend();
        if( extend == null )
        {
            return;
        }

        String type = extend.getRelate_type();
        String id = extend.getRelate_id();
        // The channel id and group stay empty strings when the block has no channel.
        String channelId = "";
        String channelGroup = "";
        if( t.getChannel() != null )
        {
            channelId = t.getChannel().getId();
            channelGroup = t.getChannel().getCode();
        }

        switch( type )
        {
        //播放风行视频
        case "mplay":
            BlockClickReportUtils.reportLeadVideo(mPageTab, type,id, content.getReportId());
            MediaPlayActivity.start( mActivity, new FSEnterMediaEntity( id, null, null, 0, channelId, channelGroup, null, FSEnterMediaEntity.VIP_TYPE.UNKNOW,"" ) );
            break;
        //播放优酷视频
        case "youkusdk":
            try
            {
                // The applink is parsed as an intent: URI. It is then marked BROWSABLE and has its
                // component and selector cleared, so only activities that the package manager
                // resolves for the link can handle it.
                Intent intent = Intent.parseUri( extend.getApplink(), Intent.URI_INTENT_SCHEME );
                intent.addCategory( "android.intent.category.BROWSABLE" );
                intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP );
                intent.setComponent( null );
                intent.setSelector( null );
                List<ResolveInfo> resolveInfo = mActivity.getPackageManager().queryIntentActivities( intent, 0 );
                // When an app resolves the link, it is started and reported with "0". Otherwise,
                // if there is an h5 URL, the in-app H5 page opens and the click is reported with
                // "1". When neither applies, nothing happens.
                if( resolveInfo.size() > 0 )
                {
                    mActivity.startActivityIfNeeded( intent, -1 );
                    BlockClickReportUtils.reportYouKuLeadVideo( mPageTab, type, id, "0" );
                }
                else if( !TextUtils.isEmpty( extend.getH5() ) )
                {
                    FSEnterMediaEntity enterMediaEntity = new FSEnterMediaEntity();
                    enterMediaEntity.setName( mChildTitleText.getText().toString() );
                    enterMediaEntity.setUrl( extend.getH5() );
                    AggregateMediaH5PlayActivity.start( mActivity, enterMediaEntity );
                    BlockClickReportUtils.reportYouKuLeadVideo( mPageTab, type, id, "1" );
                }
            }
            catch( URISyntaxException e )
            {
                // A malformed applink only prints the stack trace; no screen opens and nothing is
                // reported.
                e.printStackTrace();
            }
        }
    }

    /**
     * 开始播放时，判断是否有安装微信、QQ
     */
    public void checkShareEnable()
    {
        // showInteractionIcon first restores the share icons' visibility from the switches, and
        // only then may this method hide them. WeChat takes priority over QQ, so with both
        // installed the WeChat and timeline icons are shown.
        BlockShareUtils.init( getContext() );
        showInteractionIcon();
        if( isWeChatInstall() )
        {
            mShare1Icon.setImageResource( R.drawable.wechat_share_icon );
            mShare2Icon.setImageResource( R.drawable.wechat_timeline_share_icon );
            mShareButton1Type = SHARE_WECHAT;
            mShareButton2Type = SHARE_WECHAT_TIMELINE;
        }
        else if( isQQInstall() )
        {
            mShare1Icon.setImageResource( R.drawable.qq_message_share_icon );
            mShare2Icon.setImageResource( R.drawable.qq_zone_share_icon );
            mShareButton1Type = SHARE_QQ;
            mShareButton2Type = SHARE_QZONE;
        }
        else
        {
            mShare1Icon.setVisibility( GONE );
            mShare2Icon.setVisibility( GONE );
            mShareButton1Type = 0;
            mShareButton1Type = 0;
        }
    }

    /**
     * 播放结束后,执行此方法,显示继续播放,以及分享操作
     */
    public void onPlayFinished()
    {
        // A ViewStub can be inflated only once, so the views are looked up and given listeners on
        // the first call only. Their clicks go to this class's onClick.
        if( mFinishLayout == null )
        {
            mFinishLayout = mFinishedLayoutStub.inflate();
            mFinishedShareLayout = (LinearLayout)mFinishLayout.findViewById( R.id.finished_share_layout );
            mFinishedShareTitle = (TextView)mFinishLayout.findViewById( R.id.finished_share_title );
            mFinishedWechatShareBt = (TextView)mFinishLayout.findViewById( R.id.finished_wechat_share_bt );
            mFinishedTimelineShareBt = (TextView)mFinishLayout.findViewById( R.id.finished_timeline_share_bt );
            mFinishedQqShareBt = (TextView)mFinishLayout.findViewById( R.id.finished_qq_share_bt );
            mFinishedQzoneShareBt = (TextView)mFinishLayout.findViewById( R.id.finished_qzone_share_bt );
            mReplayButton = (TextView)mFinishLayout.findViewById( R.id.replay_button );
            mFinishLayout.setOnClickListener( this );
            mFinishedWechatShareBt.setOnClickListener( this );
            mFinishedTimelineShareBt.setOnClickListener( this );
            mFinishedQqShareBt.setOnClickListener( this );
            mFinishedQzoneShareBt.setOnClickListener( this );
            mReplayButton.setOnClickListener( this );
        }

        boolean isWechatInstalled = isWeChatInstall();
        boolean isQQInstalled = isQQInstall();

        if( !isWechatInstalled && !isQQInstalled )
        {
            // After inflation, setVisibility on the ViewStub is applied to the inflated layout, so
            // this hides or shows the end-of-play panel.
            mFinishedLayoutStub.setVisibility( GONE );
            mTitleText.setVisibility( VISIBLE );
            mDurationText.setVisibility( VISIBLE );
        }
        else
        {
            // The end-of-play share data uses the MEDIA_INNER place type, unlike the card's own
            // share icons.
            BlockShareUtils.initShareData( getContext(), mVMISVideoInfo, mVideoCoverImage,
                    FSShareView.ShareViewPlaceType.MEDIA_INNER );
            mFinishedLayoutStub.setVisibility( VISIBLE );
            mTitleText.setVisibility( View.GONE );
            mDurationText.setVisibility( View.GONE );
            mRadioPlay.setVisibility( View.GONE );
            // Each share button shows only when its app is installed. Example: only QQ installed
            // shows the QQ and QZone buttons.
            mFinishedWechatShareBt.setVisibility( isWechatInstalled ? VISIBLE : GONE );
            mFinishedTimelineShareBt.setVisibility( isWechatInstalled ? VISIBLE : GONE );
            mFinishedQqShareBt.setVisibility( isQQInstalled ? VISIBLE : GONE );
            mFinishedQzoneShareBt.setVisibility( isQQInstalled ? VISIBLE : GONE );
        }

        //display icon
        showInteractionIcon();
    }

    /**
     * 根据block生成播放使用的视频信息
     */
    private VMISVideoInfo getVMISVideoInfo( FSBaseEntity.Block t )
    {
        // The same VMISVideoInfo object is reused across binds and overwritten field by field.
        // When the template is neither VPLAY nor PGCVIDEO, the source and template keep their
        // values from the previous block.
        if( t == null )
        {
            return null;
        }
        if( CollectionUtils.isEmpty( t.getContents() ) )
        {
            return null;
        }
        FSBaseEntity.Content c = t.getContents().get( 0 );
        if( c == null )
        {
            return null;
        }
        if( mVMISVideoInfo == null )
        {
            mVMISVideoInfo = new VMISVideoInfo();
        }
        FSBaseEntity.Extend ext = c.getExtend();
        mVMISVideoInfo.setTitle( c.getName() ); //标题
        mVMISVideoInfo.setVideo_id( c.getMid() ); //vmi_videoId
        if( ext != null )
        {
            // The share URL and cp id fall back to empty strings when there is no extend.
            mVMISVideoInfo.setShare( c.getExtend().getShareurl() );//vmi_shareurl
            mVMISVideoInfo.setCp_id( ext.getCp_id() );  //vmi_cpId
        }
        else
        {
            mVMISVideoInfo.setShare( "" );//vmi_shareurl
            mVMISVideoInfo.setCp_id( "" );  //vmi_cpId
        }
        String template = c.getTemplate(); //模版类型
        if( TextUtils.equals( template, FSBaseEntity.Content.Template.VPLAY.name ) )
        {
            mVMISVideoInfo.setSource( "vmis" );
            mVMISVideoInfo.setTemplate( VMISVideoInfo.Template.VIDEO.name );
        }
        else if( TextUtils.equals( template, FSBaseEntity.Content.Template.PGCVIDEO.name ) )
        {
            mVMISVideoInfo.setSource( "vmis" );
            mVMISVideoInfo.setTemplate( VMISVideoInfo.Template.PGCVIDEO.name );
        }
        // The block id, block style and insert flag come from mBlock, which bindData assigns
        // before calling this method.
        mVMISVideoInfo.setBlock_id( mBlock.getId() );
        mVMISVideoInfo.setBlock_style( mBlock.getTemplate() );

        mVMISVideoInfo.setStill( c.getStill() );
        mVMISVideoInfo.setAword( c.getAword() );
        mVMISVideoInfo.setDuration( c.getDuration() );
        mVMISVideoInfo.setStp( c.getStp() );
        mVMISVideoInfo.setLocalPriority( "1" );
        mVMISVideoInfo.setLocalContinueInsert( mBlock.isLocalContinueInsert() );

        return mVMISVideoInfo;
    }

    private boolean isWeChatInstall()
    {
        return BlockShareUtils.isWeChatInstall();
    }

    private boolean isQQInstall()
    {
        return BlockShareUtils.isQQInstall( getContext() );
    }

    private boolean isWeiBoInstall()
    {
        return BlockShareUtils.isWeiBoInstall();
    }

    private void checkFollowBt( boolean state )
    {
        // state true means followed: the followed text shows and the plus icon is hidden. false
        // shows the following prompt with the plus icon, which is the text that onViewClicked
        // compares against.
        mAddFollowText.setText( state ? R.string.followed : R.string.following );
        mAddFollowPlusIcon.setVisibility( state ? GONE : VISIBLE );

        // In BLACK_MODE the button is always gray whatever the follow state; otherwise it is gray
        // when followed and red when not.
        if( FSConstant.BLACK_MODE )
        {
            mAddFollowPlusIcon.setImageResource( R.drawable.add_follow_gray_icon );
            mAddFollowButton.setBackgroundResource( R.drawable.follow_video_bt_gray_bg );
            mAddFollowText.setTextColor( getResources().getColor( R.color.color_9a ) );
        }
        else
        {
            mAddFollowButton.setBackgroundResource(
                    state ? R.drawable.follow_video_bt_gray_bg : R.drawable.follow_video_bt_red_bg );
            mAddFollowText.setTextColor(
                    getResources().getColor( state ? R.color.color_9a : R.color.color_ff514e ) );
        }
        // Example: when not followed, the left padding is mPadding2 (4dp) to leave room for the
        // plus icon; when followed, it is 0. The bottom padding is always mPadding1 (1dp).
        mAddFollowText.setPadding( state ? 0 : mPadding2, 0, 0, mPadding1 );
    }

    private void onBlankClick()
    {
        if( mBlock == null )
        {
            return;
        }
        if( CollectionUtils.isEmpty( mBlock.getContents() ) )
        {
            return;
        }
        FSBaseEntity.Content content = mBlock.getContents().get( 0 );
        if( content == null )
        {
            return;
        }
        // The tag set to false is the only thing that sets this path apart from onCommentClick,
        // which sets it to true before the same onNewVideoBlockClick call.
        content.setTag( false );
        BlockClickUtils.onNewVideoBlockClick( mActivity, mBlock, content, mNavId );
    }

    /**
     * 评论图标的点击事件
     */
    private void onCommentClick()
    {
        if( mBlock == null )
        {
            return;
        }
        if( CollectionUtils.isEmpty( mBlock.getContents() ) )
        {
            return;
        }
        FSBaseEntity.Content content = mBlock.getContents().get( 0 );
        if( content == null )
        {
            return;
        }
        content.setTag( true );
        BlockClickUtils.onNewVideoBlockClick( mActivity, mBlock, content, mNavId );
    }

    /**
     * A click is ignored while something is playing and the controller's current video id equals
     * this card's video id. Otherwise the share buttons hand off to BlockShareUtils, using the
     * data prepared in onPlayFinished.
     */
    @Override
    public void onClick( View v )
    {
        //点击的是正在播放的视频
        if( isPlaying() && TextUtils.equals( ( (NavigationActivity)mActivity ).getmScrollPlayControler().getCurrentPlayVideoId(), mVMISVideoInfo.getVideo_id() ) )
        {
            FSLogcat.d( TAG, "onClick--------点击的是正在播放的视频" );
            return;
        }
        switch( v.getId() )
        {
        case R.id.finished_wechat_share_bt:
            BlockShareUtils.onWechatClick( getContext(), mIsSubChannel );
            break;
        case R.id.finished_timeline_share_bt:
            BlockShareUtils.onWechatTimelineClick( getContext(), mIsSubChannel );
            break;
        case R.id.finished_qq_share_bt:
            BlockShareUtils.onQQClick( getContext(), mIsSubChannel );
            break;
        case R.id.finished_qzone_share_bt:
            BlockShareUtils.onQzoneClick( getContext(), mIsSubChannel );
            break;
        case R.id.replay_button:
            // Replay calls playVideo with restart set to true and autoplay set to false.
            playVideo( mBlock, true, false );
            break;
        default:
            break;
        }
    }

    public boolean isPlaying()
    {
        // This returns false unless the host activity is a NavigationActivity, including when
        // setListener has not run.
        if( mActivity instanceof NavigationActivity )
        {
            return ( (NavigationActivity)mActivity ).getmScrollPlayControler().isPlaying();
        }
        return false;
    }
}
