/*
 * Drives the tool bar row under the player: which controls exist depends on the activity type, and
 * every click is forwarded to one outside listener. initView looks up the download button only on
 * MediaPlayActivity and the praise button and publish time only on VideoPlayActivityV2; the
 * comment, share, collect, comment-text and count views are looked up on all activities.
 * showToolBtn sets visibility from the tool list, area configuration and young mode, and records
 * the comment, share, praise and download results in flags. showVideoToolBtn reads those flags, so
 * it can only keep a control visible if the last showToolBtn left it visible. Other methods swap
 * backgrounds and texts on demand.
 */
package com.obrilor.video.playcontrol;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.config.FSAreaConfig;
import com.obrilor.common.entity.SwitchItemEntity;
import com.obrilor.video.activity.MediaBaseActivity;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.activity.VideoPlayActivityV2;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.StringUtils;
import com.obrilor.video.utils.YoungModeHelper;

import java.util.List;

public class ToolBarModule extends AbstractModule {

    /**
     * Only its visibility is managed here: showVV hides it for zero and shows it otherwise, and
     * its text is set elsewhere.
     */
    private TextView      mVVTextView;

    /**
     * Null unless the activity is a VideoPlayActivityV2, so setPraiseBackground may only be called
     * there.
     */
    private ImageView     mPraiseBtn;
    private ImageView     mCollectBtn;
    private ImageView     mCommentBtn;
    private ImageView     mShareBtn;
    /**
     * Null unless the activity is a MediaPlayActivity, so setDownloadBackground may only be called
     * there.
     */
    private ImageView     mDownloadBtn;
    /**
     * Null outside VideoPlayActivityV2, so showPublishTime may only be called there.
     */
    private TextView      mPublishTime;
    private RelativeLayout mToolsLayout;
    private TextView tv_pinglun;
    // 是否显示评论按钮
    private boolean       mIsShowComment = true;
    // 是否显示分享按钮
    private boolean       mIsShowShare = true;
    // 是否显示赞按钮
    private boolean       mIsShowPraise = true;
    // 是否显示缓存按钮
    private boolean       mIsShowDownload = true;

    public ToolBarModule(MediaBaseActivity activity, String name) {
        super(activity, name);
    }

    /**
     * While this is null, clicks on every wired control are dropped.
     */
    private View.OnClickListener mListener;

    @Override
    public void onClick(View v) {
        // The module acts on no click itself; the listener tells controls apart by view id.
        if (mListener != null) {
            mListener.onClick(v);
        }

    }

    @Override
    protected void initView() {
        mToolsLayout = (RelativeLayout) getmActivity().findViewById(R
                .id.media_tools_layout);
        // If the activity is neither type, the download button, the praise button and the publish
        // time all stay null.
        if (getmActivity() instanceof MediaPlayActivity) {
            mDownloadBtn = (ImageView) getmActivity().findViewById(com.obrilor.thirdad.R.id
                    .btn_download);
            mDownloadBtn.setBackgroundResource(R.drawable
                    .mp_tools_download_selector);
            mDownloadBtn.setVisibility(View.VISIBLE);
        } else if (getmActivity() instanceof VideoPlayActivityV2) {
            mPraiseBtn = (ImageView) getmActivity().findViewById(R.id.btn_praise);
            mPublishTime = (TextView) getmActivity().findViewById(R.id.meida_publish_time);
        }
        mCommentBtn = (ImageView) getmActivity().findViewById(R.id.btn_comment);
        mShareBtn = (ImageView) getmActivity().findViewById(R.id.btn_share);
        tv_pinglun = (TextView) getmActivity().findViewById(R.id.tv_pinglun);
        tv_pinglun = (TextView) getmActivity().findViewById(R.id.tv_pinglun);
        mCollectBtn = (ImageView) getmActivity().findViewById(R.id.btn_collection);
        mVVTextView = (TextView) getmActivity().findViewById(R.id.meida_view_number);
        // Young mode hides the collect button once, at lookup; neither tool method changes its
        // visibility afterwards.
        if (YoungModeHelper.isOpenYoungMode()) {
            mCollectBtn.setVisibility(View.GONE);
        }
    }

    public void setDownloadBackground(int resId) {
        mDownloadBtn.setBackgroundResource(resId);
    }


    public void hideLayout() {
        mToolsLayout.setVisibility(View.GONE);
    }


    public void visibilityLayout() {
        mToolsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        // These branches match initView's, so listeners are only set on controls that were looked
        // up.
        if (getmActivity() instanceof MediaPlayActivity) {
            mDownloadBtn.setOnClickListener(this);
        } else if (getmActivity() instanceof VideoPlayActivityV2) {
            mPraiseBtn.setOnClickListener(this);
        }
        tv_pinglun.setOnClickListener(this);
        tv_pinglun.setOnClickListener(this);
        mCommentBtn.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);
        mCollectBtn.setOnClickListener(this);
    }

    /**
     * This returns 0 until the layout has been measured and laid out.
     */
    public int getHeight() {
        return mToolsLayout.getHeight();
    }

    public void setmListener(View.OnClickListener mListener) {
        this.mListener = mListener;
    }

    public void setCollectBackground(int resId) {
        mCollectBtn.setBackgroundResource(resId);
    }

    public void setPraiseBackground(int resId) {
        mPraiseBtn.setBackgroundResource(resId);
    }

    public void showVV(long vv) {
        if (vv == 0) {
            mVVTextView.setVisibility(View.GONE);
        } else {
            mVVTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The value is treated as seconds; widening to long before multiplying avoids int overflow, so
     * 1,700,000,000 becomes 1,700,000,000,000 ms rather than wrapping.
     */
    public void showPublishTime(int creatMs) {
        if (creatMs == 0) {
            mPublishTime.setVisibility(View.GONE);
            // With the publish time gone, the count view's left margin is set to the play-layout
            // margin on its existing layout params.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout
                    .LayoutParams) mVVTextView.getLayoutParams();
            layoutParams.leftMargin = getmActivity().getResources()
                                                    .getDimensionPixelSize(R
                                                            .dimen
                                                            .play_layout_margin_left);
        } else {
            mPublishTime.setVisibility(View.VISIBLE);
            mPublishTime.setText(StringUtils.getPublishMonthAndDay((long) creatMs * 1000));
        }
    }


    public void changeCommentBackground(int resId) {
        mCommentBtn.setBackgroundResource(resId);
    }

    /**
     * This also makes the whole bar visible; a count of 5 shows "5条评论", and zero or a negative
     * count shows "评论".
     */
    public void setPinglun(int count){
        visibilityLayout();
            if (count > 0) {
                tv_pinglun.setText(  count + "条评论");
            }else{
                tv_pinglun.setText("评论");
            }
    }
    /**
     * It shares its visibility and text rules with setPinglun.
     */
    public void setVideoPinglun(int count) {
        visibilityLayout();
            if (count > 0) {
                tv_pinglun.setText(count + "条评论");
            }else{
                tv_pinglun.setText("评论");
            }
    }

    /**
     * 设置节目详情的评论, 分享, 赞, 缓存等按钮的显示
     * @param toolList 节目详情里的tool字段信息
     */
    public void showToolBtn(List<SwitchItemEntity> toolList) {
        //如果toolList不为空, 说明tool字段里面有新的设置项
        if(toolList != null && toolList.size() > 0){
            SwitchItemEntity toolItem;
            // Items are matched by code; unknown codes are ignored, controls missing from the list
            // keep their visibility and flag, and a later item with the same code overrides an
            // earlier one.
            for(int i = 0; i < toolList.size(); i ++){
                toolItem = toolList.get(i);
                if("comment".equals(toolItem.getCode())){
                    if(mCommentBtn != null){
                        // The comment button and its text are shown only when the item switch is
                        // 1, the area comment switch is on and young mode is off; the flag then
                        // records the button's resulting visibility.
                        mCommentBtn.setVisibility((toolItem.getSwitch() == 1 && FSAreaConfig.ismAreaCommentSwitch() ) && !YoungModeHelper.isOpenYoungMode() ?View.VISIBLE:View.GONE);
                        tv_pinglun.setVisibility((toolItem.getSwitch() == 1  && FSAreaConfig.ismAreaCommentSwitch())&&
                                !YoungModeHelper.isOpenYoungMode() ?View.VISIBLE:View.GONE);
                        mIsShowComment = mCommentBtn.getVisibility() == View.VISIBLE;
                    }
                }else if("share".equals(toolItem.getCode())){
                    if(mShareBtn != null){
                        // The share button follows the same three conditions, using the area share
                        // switch.
                        mShareBtn.setVisibility((toolItem.getSwitch() == 1 && FSAreaConfig.ismAreaShareSwitch()) &&
                                !YoungModeHelper.isOpenYoungMode() ? View.VISIBLE : View.GONE);
                        mIsShowShare = mShareBtn.getVisibility() == View.VISIBLE;
                    }
                }else if("like".equals(toolItem.getCode())){
                    if(mPraiseBtn != null){
                        mPraiseBtn.setVisibility( (toolItem.getSwitch() == 1&& FSAreaConfig.ismAreaLikeSwitch()) &&
                                !YoungModeHelper.isOpenYoungMode() ?View.GONE:View.GONE);
                        mIsShowPraise = mPraiseBtn.getVisibility() == View.GONE;
                    }
                }else if("download".equals(toolItem.getCode())){
                    if(mDownloadBtn != null) {
                        // The download button follows the same three conditions, using the area
                        // download switch, and stays untouched on activities without it.
                        mDownloadBtn.setVisibility( (toolItem.getSwitch() == 1
                                && FSAreaConfig.ismAreaDownloadSwitch()) &&!YoungModeHelper.isOpenYoungMode() ?View.VISIBLE:View.GONE);
                        mIsShowDownload = mDownloadBtn.getVisibility() == View.VISIBLE;
                    }
                }
            }
            // When neither comment nor share is shown, the collect button is aligned to the
            // parent's right edge; the rule is only ever added here, so it stays in place across
            // later calls.
            if(!mIsShowComment){
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout
                        .LayoutParams) mCollectBtn.getLayoutParams();
                if(!mIsShowShare){
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
            }
        }else{
            // With a null or empty list there is no item switch, so only the area switches and
            // young mode decide, and the flags are updated the same way.
            if(mCommentBtn != null){
                mCommentBtn.setVisibility(( FSAreaConfig.ismAreaCommentSwitch()) && !YoungModeHelper.isOpenYoungMode() ? View.VISIBLE : View.GONE);
                tv_pinglun.setVisibility((  FSAreaConfig.ismAreaCommentSwitch()) && !YoungModeHelper.isOpenYoungMode()
                        ? View.VISIBLE:View.GONE);
                mIsShowComment = mCommentBtn.getVisibility() == View.VISIBLE;
            }
            if(mShareBtn != null){
                mShareBtn.setVisibility((FSAreaConfig.ismAreaShareSwitch()) && !YoungModeHelper.isOpenYoungMode() ? View.VISIBLE : View.GONE);
                mIsShowShare = mShareBtn.getVisibility() == View.VISIBLE;
            }
            if(mPraiseBtn != null){
                mPraiseBtn.setVisibility((FSAreaConfig.ismAreaLikeSwitch()) &&
                        !YoungModeHelper.isOpenYoungMode() ?View.GONE:View.GONE);
                mIsShowPraise = mPraiseBtn.getVisibility() == View.GONE;
            }
            if(mDownloadBtn != null){
                mDownloadBtn.setVisibility((FSAreaConfig.ismAreaDownloadSwitch()) && !YoungModeHelper.isOpenYoungMode() ? View.VISIBLE : View.GONE);
                mIsShowDownload = mDownloadBtn.getVisibility() == View.VISIBLE;
            }
        }
    }

    public void showVideoToolBtn(List<SwitchItemEntity> toolList) {
        //如果toolList不为空, 说明tool字段里面有新的设置项
        if(toolList != null && toolList.size() > 0){
            SwitchItemEntity toolItem;
            // Each item combines its switch and young mode with the flag from showToolBtn, and
            // area switches are not checked again. For example, if the area share switch hid share
            // earlier, mIsShowShare is false and share stays hidden even with switch 1.
            for(int i = 0; i < toolList.size(); i ++){
                toolItem = toolList.get(i);
                if("comment".equals(toolItem.getCode())){
                    if(mCommentBtn != null) {
                        mCommentBtn.setVisibility((toolItem.getSwitch() == 1 && !YoungModeHelper.isOpenYoungMode() && mIsShowComment ) ? View
                                .VISIBLE : View.GONE);
                    }
                }else if("share".equals(toolItem.getCode())){
                    if(mShareBtn != null){
                        mShareBtn.setVisibility((toolItem.getSwitch() == 1 && !YoungModeHelper
                                .isOpenYoungMode() && mIsShowShare) ? View
                                        .VISIBLE : View.GONE);
                    }
                }else if("like".equals(toolItem.getCode())){
                    if(mPraiseBtn != null){
                        mPraiseBtn.setVisibility((toolItem.getSwitch() == 1 && !YoungModeHelper
                                .isOpenYoungMode() && mIsShowPraise ) ? View.GONE : View.GONE);
                    }
                }else if("download".equals(toolItem.getCode())){
                    if(mDownloadBtn != null){
                        mDownloadBtn.setVisibility((toolItem.getSwitch() == 1 && !YoungModeHelper
                                .isOpenYoungMode() && mIsShowDownload ) ? View.VISIBLE : View.GONE);
                    }
                }
            }
        }else{
            // With no list, only young mode and the stored flags decide.
            if(mCommentBtn != null){
                mCommentBtn.setVisibility(!YoungModeHelper.isOpenYoungMode()
                        && mIsShowComment ? View.VISIBLE : View.GONE);
            }
            if(mShareBtn != null){
                mShareBtn.setVisibility(!YoungModeHelper.isOpenYoungMode()
                        && mIsShowShare ? View.VISIBLE : View.GONE);
            }
            if(mPraiseBtn != null){
                mPraiseBtn.setVisibility(!YoungModeHelper.isOpenYoungMode() && mIsShowPraise ? View.GONE : View.GONE);
            }
            if(mDownloadBtn != null){
                mDownloadBtn.setVisibility(!YoungModeHelper.isOpenYoungMode()
                        && mIsShowDownload ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * 评论按钮是否展示
     * @return true：可见，false：不可见
     */
    public boolean isCommentBtnShow(){
        // The button is null only before initView has run, in which case this reports it as
        // hidden.
        if(mCommentBtn != null){
            return mCommentBtn.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    @Override
    public void onDestroy() {

    }

}
