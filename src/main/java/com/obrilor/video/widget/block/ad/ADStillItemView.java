/*
 * Renders one slot of the ad row, either as an ad view supplied by the content's ad entity or as a
 * still image with a title and source icon. init inflates the layout, binds the views, adds bottom
 * padding and works out the still size from the screen. setListener stores the fragment reference
 * that the image loader receives, and bindData chooses between the two display paths. setListener
 * should be called before bindData, or the still loads with a null fragment.
 */
package com.obrilor.video.widget.block.ad;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.util.FSScreen;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.GlideRoundedImageView;

import java.lang.ref.WeakReference;

public class ADStillItemView extends RelativeLayout {
    @BindView(R.id.still_icon)
    GlideRoundedImageView mStillIcon;

    @BindView(R.id.source_icon)
    ImageView mSourceIcon;

    @BindView(R.id.still_title)
    TextView mStillTitle;

    @BindView(R.id.third_ad_content)
    FrameLayout mThirdAdContent;

    private WeakReference<Fragment> mFragmentRef;

    private int mStillRowItemWidth = 0;
    private int mStillRowItemHeight = 0;

    public ADStillItemView(Context context) {
        super(context);
        init(context);
    }

    public ADStillItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ADStillItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.view_ad_still_item, this);
        ButterKnife.bind(this, view);
        setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.home_v2_bottom));

        // Uses the shorter of the stored screen dimensions, so the size does not depend on
        // orientation.
        final int shortSide = Math.min(FSScreen.SCREEN_WIDTH, FSScreen.SCREEN_HEIGHT);
        int paddingLeft = (int) (int) context.getResources().getDimension(R.dimen.home_v2_left);
        int itemSpace = (int) context.getResources().getDimension(R.dimen.home_v2_spacing);
        // Same formula as the waterfall block's card width: two items share the short side minus
        // both paddings and one gap.
        mStillRowItemWidth = (shortSide - itemSpace - paddingLeft * 2) / 2;
        // The height is 9/16 of the width, truncated. A 490 px width gives 275.625, which the int
        // cast turns into 275 px.
        mStillRowItemHeight = (int) (mStillRowItemWidth * 0.5625);
    }

    public void setListener(WeakReference<Fragment> fragmentWeakReference) {
        mFragmentRef = fragmentWeakReference;
    }

    public void bindData(FSBaseEntity.Content content) {
        // The ad frame is emptied on every bind, so a reused item does not keep an earlier ad
        // view.
        if (mThirdAdContent.getChildCount() != 0) {
            mThirdAdContent.removeAllViews();
        }
        // All three checks must pass for the ad path; otherwise the content's name, still and
        // source icon are shown.
        if (content.getAd() != null && content.getAd().isViewAD()
                && content.getAd().getBaseThirdAdViewDecorator() != null) {
            FSAdEntity.BaseThirdAdViewDecorator adViewDecorator = content.getAd().getBaseThirdAdViewDecorator();
            // The decorator's view becomes a child of mThirdAdContent before renderView is called.
            // Android's addView throws if that view already has another parent.
            mThirdAdContent.addView(adViewDecorator.getAdView());
            adViewDecorator.renderView();
        } else {
            mStillTitle.setText(content.getName());
            refreshStillIcon(mStillIcon, content.getStill(), mStillRowItemWidth, mStillRowItemHeight, getContext());
            refreshSource(mSourceIcon, content.getDsp_icon());
        }
    }

    private void refreshStillIcon(final ImageView stillView, String url, int imateW, int imageH, Context context) {
        // The existing layout params are changed in place to the precomputed size, which applies
        // at the view's next layout pass.
        ViewGroup.LayoutParams lp = stillView.getLayoutParams();
        lp.width = imateW;
        lp.height = imageH;
        // A cleared or never-set fragment reference passes null to the loader.
        FSImageLoader.displayStill(mFragmentRef != null ? mFragmentRef.get() : null,
		        url, stillView
        );
    }

    public void refreshSource(ImageView view, String url) {
        // A null or empty URL hides the source icon; any other URL loads the image and makes the
        // view visible.
        if (!TextUtils.isEmpty(url)) {
            FSImageLoader.displayCornor(url, view);
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(GONE);
        }
    }
}
