/*
 * Shows the first content of a block as a large still with its name, subtitle, update or duration
 * text, and a fee, VIP or corner badge. setListener supplies the page's fragment, nav id and
 * sub-channel flag. bindData fills the views from the block and keeps the block for the click
 * handler set up in initView, which forwards the first content to BlockClickUtils. setListener
 * should run before bindData, since bindData reads the fragment reference and nav id that it
 * stores.
 */
package com.obrilor.video.widget.block;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.report.exposure.ExposureUtil;
import com.obrilor.common.util.FSScreen;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.listener.IHomePageInfo;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.widget.GlideRoundedImageView;

import java.lang.ref.WeakReference;
import java.util.List;

public class BlockBigImageView extends BaseBlockView<FSBaseEntity.Block> {
    @BindView(R.id.recommend_head_img)
    GlideRoundedImageView mRecommendHeadImg;
    @BindView(R.id.recommend_head_update_to)
    TextView mRecommendHeadUpdateTo;
    @BindView(R.id.score_recommend_head)
    TextView mScoreRecommendHead;
    @BindView(R.id.recommend_head_video_name)
    TextView mRecommendHeadVideoName;
    @BindView(R.id.recommend_head_video_aword)
    TextView mRecommendHeadVideoAword;
    @BindView(R.id.recommend_head_layout)
    RelativeLayout mRecommendHeadLayout;
    @BindView(R.id.content_vip_mask)
    ImageView mContentVipMask;

    private String mNavId;
    private boolean mIsSubChannel;
    /**
     * Held weakly so this view does not keep the page's fragment reachable; it is used only to
     * scope image loading.
     */
    private WeakReference<Fragment> mFragmentRef;
    private FSBaseEntity.Block mBlock;

    public BlockBigImageView(@NonNull Context context) {
        super(context);
    }

    public BlockBigImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockBigImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BlockBigImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // The still's height is half the screen width: a 1080 px wide screen gives a 540 px tall
        // image. Width is left to the layout.
        int screenWidth = FSScreen.getScreenWidth(getContext());
        ViewGroup.LayoutParams layoutParams = mRecommendHeadImg.getLayoutParams();
        layoutParams.height = (int) (screenWidth * .5);

        mRecommendHeadLayout.setVisibility(View.VISIBLE);
        mRecommendHeadImg.setFocusable(true);
        mRecommendHeadImg.setFocusableInTouchMode(true);
        mRecommendHeadImg.requestFocus();
        mRecommendHeadImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always opens the first content; mBlock is set only by bindData, so a click
                // before binding would fail here. A block with no contents ignores the click.
                if (CollectionUtils.isEmpty(mBlock.getContents())) {
                    return;
                }
                BlockClickUtils.onContentClick(
                        getContext(),
                        mBlock.getContents().get(0),
                        mBlock,
                        v,
                        mNavId,
                        0,
                        mIsSubChannel);
            }
        });
    }

    /**
     * A null page info is ignored and earlier values stay. If this is never called with a real
     * one, the nav id stays null and the fragment reference stays unset.
     */
    public void setListener(IHomePageInfo iHomePageInfo) {
        if (iHomePageInfo == null) {
            return;
        }

        mFragmentRef = iHomePageInfo.getFragment();
        mNavId = iHomePageInfo.getNavId();
        mIsSubChannel = iHomePageInfo.isSubChannel();
    }

    @Override
    public void bindData(FSBaseEntity.Block block, int position) {
        this.mBlock = block;
        List<FSBaseEntity.Content> contents = block.getContents();
        // An empty block returns after being stored, leaving the views showing whatever was bound
        // before.
        if (CollectionUtils.isEmpty(contents)) {
            return;
        }

        FSBaseEntity.Content item = contents.get(0);
        String corner = item.getCorner();

        // refreshVip and refreshCorner both write to the same badge view, so order matters. A
        // non-empty corner is passed to the loader with that view and made visible after the VIP
        // logic, even if refreshVip hid it.
        refreshVip(mContentVipMask, item.getIsvip(), item.getIsfee(), block.isVip_channel());
        refreshCorner(mContentVipMask, corner);
        if (!TextUtils.isEmpty(item.getStill())) {
            Fragment fragment = null;
            // The fragment is null when setListener was never called or the fragment has been
            // collected; the loader then gets null.
            if (mFragmentRef != null) {
                fragment = mFragmentRef.get();
            }
            FSImageLoader.displayStill(fragment, item.getStill(), mRecommendHeadImg);
        }
        // A non-empty update text wins; otherwise the duration is shown.
        if (!TextUtils.isEmpty(item.getUpdate())) {
            mRecommendHeadUpdateTo.setText(item.getUpdate());
        } else
            mRecommendHeadUpdateTo.setText(item.getDuration());
        mScoreRecommendHead.setVisibility(View.GONE);
        // The label is hidden when the chosen text is empty.
        if (mRecommendHeadUpdateTo.getText().equals(""))
            mRecommendHeadUpdateTo.setVisibility(View.GONE);
        mRecommendHeadVideoName.setText(item.getName());
        mRecommendHeadVideoAword.setText(item.getAword());


        // Title and subtitle colours follow the block's VIP-channel flag, not the item's own VIP
        // flag.
        if(mBlock.isVip_channel()) {
            mRecommendHeadVideoName.setTextColor(getResources().getColor(R.color.vip_poster_title_color));
            mRecommendHeadVideoAword.setTextColor(getResources().getColor(R.color.vip_poster_award_color));
        } else {
            mRecommendHeadVideoName.setTextColor(getResources().getColor(R.color.normal_poster_title_color));
            mRecommendHeadVideoAword.setTextColor(getResources().getColor(R.color.normal_poster_award_color));
        }

        // Registers the shown item, its block and the nav id with exposure reporting for this
        // view.
        ExposureUtil.fillContentData(this, item, block, mNavId);
    }

    private void refreshCorner(ImageView ivIconCorner, String corner) {
        if (!TextUtils.isEmpty(corner)) {
            FSImageLoader.displayCornor(corner, ivIconCorner);
            ivIconCorner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The fee flag takes precedence: isfee "1" shows the fee mask regardless of the VIP flags.
     * isvip "1" shows the VIP mask only outside a VIP channel. Any other combination, including
     * null or empty flags, hides the view; for example, isvip "1" with isfee "0" on a VIP channel
     * hides it.
     */
    private void refreshVip(ImageView ivIconVip, String vipFlag, String feeFlag, boolean isVipChannel) {
        if (!TextUtils.isEmpty(feeFlag) && feeFlag.equals("1")) {
            ivIconVip.setImageResource(R.drawable.fee_mask);
            ivIconVip.setVisibility(View.VISIBLE);
            return;
        }

        if (!TextUtils.isEmpty(vipFlag) && vipFlag.equals("1") && !isVipChannel) {
            ivIconVip.setImageResource(R.drawable.vip_mask);
            ivIconVip.setVisibility(View.VISIBLE);
            return;
        }

        ivIconVip.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_still_image_header;
    }

}
