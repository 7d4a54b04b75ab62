/*
 * Shows one video in a topic list: a full-width still, title, duration, like button with count,
 * share and delete. setData stores the video info and listener and fills the views. It then sets
 * share and like visibility from the area switches, young mode and the video's own function
 * switches. onClick maps each tapped child to an IClickListener event for the stored info and
 * ignores taps until a listener is set.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.config.FSAreaConfig;
import com.obrilor.common.entity.SwitchItemEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.util.FSScreen;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.PraiseUtils;
import com.obrilor.video.utils.StringUtils;
import com.obrilor.video.utils.YoungModeHelper;

@SuppressWarnings("WeakerAccess")
public class TopicItemView extends LinearLayout implements View.OnClickListener {

    public ImageView mStill;
    private View mContainer;
    private TextView mTitle;
    private TextView mDuration;
    private ImageView mPraise;
    private TextView radioLikeCount;
    private ImageView mShare;
    private ImageView mDelete;

    private IClickListener mIClickListener;
    private Context mContext;
    private VMISVideoInfo mInfo;
    private String mReportPage;


    public TopicItemView(Context context) {
        this(context, null);
    }

    public TopicItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mContext = getContext();
        LayoutInflater.from(mContext).inflate(R.layout.view_cp_video_block, this);
        initViews();
        initListeners();
    }

    private void initViews() {
        // The container id comes from the third-party ad module's R class, and a tap on it opens
        // the item.
        mContainer = findViewById(com.obrilor.thirdad.R.id.container);
        mStill = (ImageView) findViewById(R.id.still);
        mTitle = (TextView) findViewById(com.obrilor.video.R.id.title);
        mPraise = (ImageView) findViewById(R.id.praise);
        mShare = (ImageView) findViewById(R.id.share);
        mDelete = (ImageView) findViewById(R.id.delete);
        mDuration = (TextView) findViewById(R.id.duration);
        radioLikeCount = (TextView) findViewById(R.id.radio_like_count);

        // The block layout is shared with the ad item, so its ad tag is hidden here.
        findViewById(R.id.vertical_item_ad_tag).setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mStill.getLayoutParams();
        layoutParams.width = FSScreen.getScreenWidth(mContext);
        // Height is the width divided by 1.77, truncated: a width of 1080 gives about 610.2, so
        // 610.
        layoutParams.height = (int) (layoutParams.width / 1.77);
        mStill.setLayoutParams(layoutParams);
    }

    private void initListeners() {
        mContainer.setOnClickListener(this);
        mPraise.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mTitle.setOnClickListener(this);
    }

    public void setReportPage(String reportPage){
        mReportPage = reportPage;
    }

    public void setData(VMISVideoInfo videoInfo, IClickListener clickListener) {
        mInfo = videoInfo;
        mIClickListener = clickListener;
        FSImageLoader.displayStill(videoInfo.getStill(), mStill);
        if (!TextUtils.isEmpty(videoInfo.getTitle())) {
            mTitle.setText(videoInfo.getTitle());
        }
        // A missing duration hides the duration view, and nothing in this class shows it again.
        if (!TextUtils.isEmpty(videoInfo.getDuration())) {
            mDuration.setText(StringUtils.getPlayTime(videoInfo.getDuration()));
        } else mDuration.setVisibility(GONE);

        boolean isLike = PraiseUtils.getDbState(videoInfo);
        if (isLike) {
            mPraise.setImageResource(R.drawable.mp_tool_priase_click);
        } else {
            mPraise.setImageResource(R.drawable.mp_tool_priase_default);
        }
        // For source "poseidon", a liked item shows a count of 1 in place of the like number.
        // Every other case shows the like number as text.
        if (isLike && TextUtils.equals("poseidon", videoInfo.getSource())) radioLikeCount.setText("1");
        else radioLikeCount.setText(videoInfo.getLikenum() + "");
        if(TextUtils.equals("poseidon",videoInfo.getSource())){
            mShare.setVisibility(GONE);
        }
        // Both switches start on unless young mode is open. A function entry coded "share" or
        // "like" then overrides its switch, turning it on only when the entry's switch is 1 and
        // young mode is off. If a code appears twice, the last entry wins.
        boolean shareSwitch = !YoungModeHelper.isOpenYoungMode();
        boolean likeSwitch = !YoungModeHelper.isOpenYoungMode();
        if (videoInfo.getFunctions() != null && videoInfo.getFunctions().size() > 0) {
            for (SwitchItemEntity itemEntity : videoInfo.getFunctions()) {
                if ("share".equals(itemEntity.getCode())) {
                    shareSwitch = itemEntity.getSwitch() == 1 && !YoungModeHelper.isOpenYoungMode();
                } else if ("like".equals(itemEntity.getCode())) {
                    likeSwitch = itemEntity.getSwitch() == 1 && !YoungModeHelper.isOpenYoungMode();
                }
            }
        }

        // Share needs both the area switch and the per-video decision.
        if (FSAreaConfig.ismAreaShareSwitch() && shareSwitch) {
            mShare.setVisibility(VISIBLE);
        } else {
            mShare.setVisibility(GONE);
        }

        if (FSAreaConfig.ismAreaLikeSwitch() && likeSwitch) {
            mPraise.setVisibility(VISIBLE);
            // A like number of 0 hides the count, even for a liked poseidon item whose text was
            // set to 1.
            if (videoInfo.getLikenum() == 0) {
                radioLikeCount.setVisibility(View.GONE);
            } else {
                radioLikeCount.setVisibility(View.VISIBLE);
            }
        } else {
            mPraise.setVisibility(GONE);
            radioLikeCount.setVisibility(View.GONE);
        }
        bindReportData(videoInfo);
    }

    @Override
    public void onClick(View view) {
        // Taps arriving before setData has supplied a listener are dropped.
        if(mIClickListener == null) return;
        switch (view.getId()) {
            case R.id.share:
                // SHARE = share
                mIClickListener.onClick(this, mInfo, IClickListener.SHARE);
                break;
            case R.id.praise:
                // Rereads the stored like state at tap time: a liked item sends the unlike event,
                // an unliked one the like event.
                if (PraiseUtils.getDbState(mInfo)) {
                    // DPRAISE = unlike
                    mIClickListener.onClick(this, mInfo, IClickListener.DPRAISE);
                } else {
                    // PRAISE = like
                    mIClickListener.onClick(this, mInfo, IClickListener.PRAISE);
                }
                break;
            case com.obrilor.video.R.id.title:
                // VIDEO_JUMP = title
                mIClickListener.onClick(this, mInfo, IClickListener.VIDEO_JUMP);
                break;
            case R.id.delete:
                // DELETE = remove item
                mIClickListener.onClick(this, mInfo, IClickListener.DELETE);
                break;
            case com.obrilor.thirdad.R.id.container:
                // ITEM = open item
                mIClickListener.onClick(mStill, mInfo, IClickListener.ITEM);
                break;
            default:
                break;
        }

    }

    private void bindReportData(VMISVideoInfo info){
        if(info == null) return;
    }
}
