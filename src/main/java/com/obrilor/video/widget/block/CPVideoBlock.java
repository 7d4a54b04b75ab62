/*
 * Shows one video card built from the first content of a block: a still image sized to the screen
 * width, a title, a duration, a praise icon with its like count, and share and delete buttons.
 * bindData copies that content into a reused VMISVideoInfo, which every later action reads.
 * Tapping the still, the play button or the container posts an inline-play request on EventBus.
 * The title opens the video through BlockClickUtils, praise and share act on the same info, and
 * delete is forwarded to the IClickListener. Both setListener overloads should be called before
 * any click, because the handlers read the page's activity, recycler view, nav id and listener.
 */
package com.obrilor.video.widget.block;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.listener.IHomePageInfo;
import com.obrilor.video.listener.ShareReporter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.mobile_lenovo.wxapi.WXEntryActivity;
import com.obrilor.video.scrollplay.ScrollPlayControler;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.utils.PraiseUtils;
import com.obrilor.video.utils.StringUtils;
import com.obrilor.video.utils.YoungModeHelper;
import com.obrilor.video.widget.GlideRoundedImageView;

import org.greenrobot.eventbus.EventBus;

public class CPVideoBlock extends BaseBlockView<FSBaseEntity.Block> implements View.OnClickListener {

    @BindView(R.id.still)
    public GlideRoundedImageView mStill;
    @BindView(R.id.duration)
    TextView mDuration;
    @BindView(com.obrilor.video.R.id.title)
    TextView mTitle;
    @BindView(R.id.praise)
    ImageView mPraise;
    @BindView(R.id.radio_like_count)
    TextView mRadioLikeCount;
    @BindView(R.id.share)
    ImageView mShare;
    @BindView(R.id.vertical_item_ad_tag)
    TextView mAdTag;


    /**
     * Receives delete clicks; it is null until setListener(IClickListener) is called.
     */
    private IClickListener mListener;
    /**
     * These page values are copied by setListener(IHomePageInfo) and read by the click handlers;
     * they stay null until that call.
     */
    private Activity mActivity;
    private RecyclerView mRecyclerView;
    private String mNavId;
    private String mChannelId;
    private boolean mIsSubChannel;
    private FSBaseEntity.Block mBlock;
    /**
     * Rebuilt from the block's first content on each bind and reused across binds; it is null when
     * no block with usable content was bound, and then playVideo does nothing.
     */
    private VMISVideoInfo mVMISVideoInfo;
    private String mPageTab;
    /**
     * Reset to false by every bindData and set to true once playVideo posts a play request.
     */
    private boolean mPlayed = false;


    public CPVideoBlock(@NonNull Context context) {
        super(context);
    }

    public CPVideoBlock(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CPVideoBlock(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(IClickListener clickListener) {
        this.mListener = clickListener;
    }

    public void setListener(IHomePageInfo pageInfo) {
        // A null page info is ignored, so any previously copied values stay in place.
        if (pageInfo == null) {
            return;
        }
        this.mActivity = pageInfo.getContextt();
        pageInfo.getFragment();
        this.mRecyclerView = pageInfo.getRecyclerView();
        this.mNavId = pageInfo.getNavId();
        this.mChannelId = pageInfo.getChannelId();
        this.mIsSubChannel = pageInfo.isSubChannel();
        this.mPageTab = pageInfo.getPageTab();
    }


    @Override
    protected void initView(View view) {
        super.initView(view);

        // The ad tag starts hidden, and bindData never shows it.
        mAdTag.setVisibility(GONE);

        // full screen width, height at roughly 16:9
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mStill
                .getLayoutParams();
        // Example: a screen 1080 pixels wide gives a 1080 x 610 still, because 1080 / 1.77 =
        // 610.17 and the int cast truncates it.
        params.width = FSScreen.getScreenWidth(getContext());
        params.height = (int) (params.width / 1.77);
        mStill.setLayoutParams(params);
    }

    @Override
    public void bindData(FSBaseEntity.Block data, int sourcePosition) {
        // A null block or one with no contents returns before any field changes, so the card keeps
        // the views and info of the previous block.
        if (data == null) {
            return;
        }

        if (CollectionUtils.isEmpty(data.getContents())) {
            return;
        }

        // mBlock must be assigned before getVMISVideoInfo runs, because that method reads the
        // block's id and template.
        mBlock = data;
        mVMISVideoInfo = getVMISVideoInfo(mBlock);
        mPlayed = false;

        FSBaseEntity.Content content = data.getContents().get(0);
        if (content == null) {
            return;
        }

        // The poster is the fallback when there is no still; with neither, the image view keeps
        // whatever it showed before.
        if (!TextUtils.isEmpty(content.getStill())) {
            FSImageLoader.displayStill(content.getStill(), mStill);
        } else if (!TextUtils.isEmpty(content.getPoster())) {
            FSImageLoader.displayStill(content.getPoster(), mStill);
        }

        // An empty name leaves the previous title text in place.
        if (!TextUtils.isEmpty(content.getName())) {
            mTitle.setText(content.getName());
        }

        if (!TextUtils.isEmpty(content.getDuration())) {
            mDuration.setText(StringUtils.getPlayTime(content.getDuration()));
            mDuration.setVisibility(View.VISIBLE);
        } else {
            mDuration.setVisibility(View.GONE);
        }

        // The icon and the count follow the praise state stored in the local database for this
        // video.
        boolean isPraised = PraiseUtils.getDbState(mVMISVideoInfo);

        if (isPraised) {
            mPraise.setImageResource(R.drawable.mp_tool_priase_click);
        } else {
            mPraise.setImageResource(R.drawable.mp_tool_priase_default);
        }

        // A praised poseidon item always shows a count of 1; every other item shows the server
        // like number, for example 0 becomes "0".
        if (isPraised && TextUtils.equals("poseidon", mVMISVideoInfo.getSource())) {
            mRadioLikeCount.setText("1");
        } else {
            mRadioLikeCount.setText(mVMISVideoInfo.getLikenum() + "");
        }

        if (TextUtils.equals(mVMISVideoInfo.getSource(), "poseidon")) {
            mShare.setVisibility(GONE);
        }

        // Both buttons default to enabled unless young mode is on; a share or like entry in the
        // video's function list then replaces that default.
        boolean shareSwitch = !YoungModeHelper.isOpenYoungMode();
        boolean likeSwitch = !YoungModeHelper.isOpenYoungMode();
        if (mVMISVideoInfo.getFunctions() != null && mVMISVideoInfo.getFunctions().size() > 0) {
            // Example: with functions [like:0, share:1] and young mode off, likeSwitch becomes
            // false and shareSwitch becomes true; a later entry with the same code overwrites an
            // earlier one.
            for (SwitchItemEntity switchItemEntity : mVMISVideoInfo.getFunctions()) {
                if ("share".equals(switchItemEntity.getCode())) {
                    shareSwitch = (switchItemEntity.getSwitch() == 1) && !YoungModeHelper.isOpenYoungMode();
                } else if ("like".equals(switchItemEntity.getCode())) {
                    likeSwitch = (switchItemEntity.getSwitch() == 1) && !YoungModeHelper.isOpenYoungMode();
                }
            }
        }

        // The area-wide switch must also be on; this result replaces any share visibility set
        // above.
        if (FSAreaConfig.ismAreaShareSwitch() && shareSwitch) {
            mShare.setVisibility(View.VISIBLE);
        } else {
            mShare.setVisibility(View.GONE);
        }

        if (FSAreaConfig.ismAreaLikeSwitch() && likeSwitch) {
            mPraise.setVisibility(View.VISIBLE);
            // A like count of 0 hides the count text while the praise icon stays visible.
            if (mVMISVideoInfo.getLikenum() == 0) {
                mRadioLikeCount.setVisibility(View.GONE);
            } else {
                mRadioLikeCount.setVisibility(View.VISIBLE);
            }
        } else {
            mPraise.setVisibility(View.GONE);
            mRadioLikeCount.setVisibility(View.GONE);
        }

        bindReportData(content);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.view_cp_video_block;
    }

    public void playVideo() {
        playVideo(true);
    }

    /**
     * Returns without doing anything before a successful bind. Otherwise it posts the info, the
     * recycler view and the still, with offsets equal to the negated status bar height and the
     * negated home_v2_left dimension.
     */
    public void playVideo(boolean isSeek) {
        if (mVMISVideoInfo == null) {
            return;
        }

        EventBus.getDefault().post(new ScrollPlayControler.AttachPlayContaner(
                mVMISVideoInfo,
                mRecyclerView, mStill,
                -FSScreen.getStatusBarHeight(getContext()),
                -getResources().getDimensionPixelOffset(R.dimen.home_v2_left),
                true,
                false,
                false));

        mPlayed = true;
    }

    /**
     * Repeats the checks from bindData because the title can be clicked before any block has been
     * bound.
     */
    private void onBlankClick() {
        if (mBlock == null) {
            return;
        }

        if (CollectionUtils.isEmpty(mBlock.getContents())) {
            return;
        }

        FSBaseEntity.Content content = mBlock.getContents().get(0);
        if (content == null) {
            return;
        }

        // Each title click resets the content's tag to false before the shared block-click
        // handling runs with the page's activity and nav id.
        content.setTag(false);

        BlockClickUtils.onNewVideoBlockClick(mActivity, mBlock, content, mNavId);
    }

    @OnClick(R.id.still)
    public void onMStillClicked() {
        playVideo();
    }

    @Override
    public void onClick(View v) {

    }

    @OnClick(R.id.play)
    public void onMPlayClicked() {
        playVideo();
    }

    @OnClick(com.obrilor.thirdad.R.id.container)
    public void onMContainerClicked() {
        playVideo();
    }

    @OnClick(com.obrilor.video.R.id.title)
    public void onMTitleClicked() {
        onBlankClick();
    }

    @OnClick(R.id.praise)
    public void onMPraiseClicked() {
        // The icon is set to the opposite of the stored state, which is read before onLikeClick
        // runs; the like count text is not changed here.
        if (PraiseUtils.getDbState(mVMISVideoInfo)) {
            mPraise.setImageResource(R.drawable.mp_tool_priase_default);
        } else {
            mPraise.setImageResource(R.drawable.mp_tool_priase_click);
        }

        BlockClickUtils.onLikeClick(mVMISVideoInfo);
    }

    @OnClick(R.id.share)
    public void onMShareClicked(View v) {
        // The popup works on the info built in bindData and uses mActivity from
        // setListener(IHomePageInfo).
        SharePopupWindow shareProPop = new SharePopupWindow(mActivity, mVMISVideoInfo,
                -1,
                -1, FSShareView.ShareViewPlaceType.CP, false);
        shareProPop.setShareClickCallback(new ShareReporter());
        // It is anchored bottom-right with a vertical offset equal to the navigation bar height,
        // so it sits above that bar.
        shareProPop.showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT, 0, FSScreen.getNavigationBarHeight(getContext()));
        WXEntryActivity.setType(1);
    }

    @OnClick(R.id.delete)
    public void onMDeleteClicked(View v) {
        // Throws if setListener(IClickListener) was never called; DELETE is passed along as the action
        // code.
        mListener.onClick(v, mVMISVideoInfo, IClickListener.DELETE);
    }

    /**
     * Returns null for a missing block, empty contents or a null first content. Otherwise it fills
     * and returns the mVMISVideoInfo instance itself, creating that instance only on first use.
     */
    private VMISVideoInfo getVMISVideoInfo(FSBaseEntity.Block vlistsItemInfo) {
        if (vlistsItemInfo == null) {
            return null;
        }

        if (CollectionUtils.isEmpty(vlistsItemInfo.getContents())) {
            return null;
        }

        FSBaseEntity.Content content = vlistsItemInfo.getContents().get(0);
        if (content == null) {
            return null;
        }

        if (mVMISVideoInfo == null) {
            mVMISVideoInfo = new VMISVideoInfo();
        }

        FSBaseEntity.Extend extend = content.getExtend();

        mVMISVideoInfo.setTitle(content.getName());
        mVMISVideoInfo.setVideo_id(content.getMid());
        if (extend != null) {
            // Without an extend, the share url and cp id are set to empty strings rather than kept
            // from an earlier bind.
            mVMISVideoInfo.setShare(content.getExtend().getShareurl());
            mVMISVideoInfo.setCp_id(extend.getCp_id());
        } else {
            mVMISVideoInfo.setShare("");
            mVMISVideoInfo.setCp_id("");
        }

        String tplName = content.getTemplate();
        // Source and template are written only for the VPLAY and PGCVIDEO templates; for any other
        // template they keep the values the reused object already held.
        if (TextUtils.equals(tplName, FSBaseEntity.Content.Template.VPLAY.name)) {
            mVMISVideoInfo.setSource("vmis");
            mVMISVideoInfo.setTemplate(VMISVideoInfo.Template.VIDEO.name);
        } else if (TextUtils.equals(tplName, FSBaseEntity.Content.Template.PGCVIDEO.name)) {
            mVMISVideoInfo.setSource("vmis");
            mVMISVideoInfo.setTemplate(VMISVideoInfo.Template.PGCVIDEO.name);
        }
        // Reads mBlock, which bindData sets just before calling this method.
        mVMISVideoInfo.setBlock_id(mBlock.getId());
        mVMISVideoInfo.setBlock_style(mBlock.getTemplate());
        mVMISVideoInfo.setStill(content.getStill());
        mVMISVideoInfo.setAword(content.getAword());
        mVMISVideoInfo.setDuration(content.getDuration());
        mVMISVideoInfo.setStp(content.getStp());
        mVMISVideoInfo.setLocalPriority("1");

        return mVMISVideoInfo;
    }

    private void bindReportData(FSBaseEntity.Content content) {
        if (content == null) {
            return;
        }
    }

}
