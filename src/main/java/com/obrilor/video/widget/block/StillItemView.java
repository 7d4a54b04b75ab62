/*
 * Shows one video still as a card in a two-column row, filling its image, badges, texts and a
 * provider strip from the values passed to bindData. Each constructor runs init, which inflates
 * and binds the widgets and works out the item width, height and title text size once. setListener
 * stores the fragment and the channel flags used for image loading and click reporting. bindData
 * then applies each piece of data through the refresh and reset helpers. setListener must come
 * before bindData for the still image to load against the fragment; otherwise the loader gets a
 * null fragment.
 */
package com.obrilor.video.widget.block;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.common.report.FSOperationReport;
import com.obrilor.common.util.FSScreen;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.GifDisplayer;
import com.obrilor.video.widget.GlideRoundedImageView;

import java.lang.ref.WeakReference;

public class StillItemView extends RelativeLayout {
    @BindView(R.id.still_icon)
    GlideRoundedImageView mStillIcon;
    @BindView(R.id.content_vip_mask)
    ImageView mContentVipMask;
    @BindView(R.id.still_special_mark)
    ImageView mStillSpecialMark;
    @BindView(R.id.source_icon)
    ImageView mSourceIcon;
    @BindView(R.id.still_update)
    TextView mStillUpdate;
    @BindView(R.id.still_duration)
    TextView mStillDuration;
    @BindView(R.id.still_title)
    TextView mStillTitle;
    @BindView(R.id.still_descrip_line2)
    TextView mStillDescripLine2;

    @BindView(R.id.still_subscribe_icon)
    ImageView mStillSubscribeIcon;
    @BindView(R.id.still_subscribe_title)
    TextView mStillSubscribeTitle;
    @BindView(R.id.still_subscribe_container)
    RelativeLayout mStillSubscribeContainer;

    /**
     * Held weakly so the card does not keep a fragment alive. refreshStillIcon reads it, and an
     * unset or cleared reference yields null there.
     */
    private WeakReference<Fragment> mFragmentRef;
    private String mBid;
    private String mCid;
    private String mNavId;
    private boolean mIsSubChannel;
    private int mLocalPosition;
    /**
     * Filled by init. The width caps the title measurement, and both values size the still image.
     */
    private int mStillRowItemWidth = 0;
    private int mStillRowItemHeight = 0;
    private int titleTextSize = 0;
    /**
     * Reused on every bind to measure the title, and reset before each use so earlier settings do
     * not carry over.
     */
    private TextPaint mPaint;
    private Rect mRect;

    public StillItemView(Context context) {
        super(context);
        init(context);
    }

    public StillItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StillItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates into this view before binding, because the widgets must exist for the lookups to
     * succeed.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_still_item, this);
        ButterKnife.bind(this);

        setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.home_v2_bottom));
        // The shorter screen side is used so the column width is the same in either orientation.
        int screenWidth = Math.min(FSScreen.SCREEN_WIDTH, FSScreen.SCREEN_HEIGHT);
        int paddingLeft = (int) context.getResources().getDimension(R.dimen.home_v2_left);
        int itemSpacing = (int) context.getResources().getDimension(R.dimen.home_v2_spacing);

        // Two columns share the width left after both side paddings and one gap. For example, a
        // 1080 px side, 24 px spacing and 30 px padding give (1080 - 24 - 60) / 2 = 498 px.
        mStillRowItemWidth = (screenWidth - itemSpacing - 2 * paddingLeft) / 2;
        // The height is 9/16 of the width, a 16:9 frame: 498 px wide gives 280 px after the cast
        // truncates 280.125.
        mStillRowItemHeight = (int) ((double) mStillRowItemWidth * 0.5625);
        titleTextSize = context.getResources()
                .getDimensionPixelSize(com.obrilor.video.R.dimen.channel_template_item_title_textsize);
        mPaint = new TextPaint();
        mRect = new Rect();

    }

    /**
     * Only stores the values. It must run before bindData for the fragment, the nav id and the
     * sub-channel flag to take effect on loading and clicks.
     */
    public void setListener(
            WeakReference<Fragment> fragment, String bid, String cid, String navId,
            boolean isSubChannel, int position
    ) {
        mFragmentRef = fragment;
        mBid = bid;
        mCid = cid;
        mNavId = navId;
        mIsSubChannel = isSubChannel;
        mLocalPosition = position;
    }

    /**
     * The order of the steps matters. refreshVip and refreshCorner both write mContentVipMask, and
     * because the corner call comes second, a non-empty corner replaces whatever badge refreshVip
     * chose. title must not be null, because its length is read for measuring.
     */
    public void bindData(
            String xianmianFlag, String stillUrl, String gifUrl,
            String specialMark, String updateStatus, String duration, String vipFlag,
            String feeFlag, String corner, String title, String subTitle,
            String sourceIcon, String cpId, String cpIcon, String cpName,
            boolean isVipUser, String duboFlag
    ) {

        // 剧照图
        refreshStillIcon(
                mStillIcon, stillUrl, gifUrl, mStillRowItemWidth,
                mStillRowItemHeight, getContext()
        );

        // 专辑标识
        refreshSpecialmark(mStillSpecialMark, specialMark);

        // 更新情况
        resetUpdate(mStillUpdate, updateStatus);

        // 时长
        resetDuration(mStillDuration, duration);

        // vip标识
        refreshVip(mContentVipMask, vipFlag, feeFlag, isVipUser, duboFlag, xianmianFlag);

        // 角标图
        refreshCorner(mContentVipMask, mStillSpecialMark, corner);

        // 标题
        mStillTitle.setText(title);

        mPaint.reset();
        mRect.setEmpty();
        mPaint.setTextSize(titleTextSize);
        // Measures the title as a single line at the title text size in pixels.
        mPaint.getTextBounds(title, 0, title.length(), mRect);

        // The subtitle line appears only when there is a subtitle and the one-line title plus its
        // left and right insets fits in the item width. For example, a 300 px title with 10 px
        // insets on each side fits 498 px (320 < 498), so the title keeps one line and the
        // subtitle is shown.
        if (!TextUtils.isEmpty(subTitle) && mRect.width() + getResources().getDimensionPixelOffset(R.dimen.home_v2_title_left) + getResources().getDimensionPixelOffset(R.dimen.home_v2_title_right) < mStillRowItemWidth) {
            mStillTitle.setSingleLine(false);
            mStillTitle.setLines(1);
            mStillDescripLine2.setText(subTitle);
            mStillDescripLine2.setVisibility(VISIBLE);

        } else {
            // Otherwise the subtitle is hidden and the title may wrap to two lines.
            mStillDescripLine2.setVisibility(GONE);
            mStillTitle.setSingleLine(false);
            mStillTitle.setLines(2);

            // Only a title wider than two item widths, which cannot fit in two lines, goes through
            // the per-character measurement.
            if (mRect.width() > mStillRowItemWidth * 2) {
                int width = 0;

                for (int i=0; i<mStillTitle.length(); i++) {
                    width += getCharWidth(mStillTitle, title.charAt(i));
                    if (width >= mStillRowItemWidth * 2) {
                        break;
                    }
                }

                // getCharWidth puts single characters into mStillTitle while measuring, so the
                // full title is set again afterwards.
                mStillTitle.setText(title);
            }

        }


        // source
        if (!TextUtils.isEmpty(sourceIcon)) {
            FSImageLoader.displayImage(sourceIcon, mSourceIcon);
            mSourceIcon.setVisibility(VISIBLE);
        } else {
            mSourceIcon.setVisibility(GONE);
        }

        //设置字体颜色
        if (isVipUser) {
            mStillTitle.setTextColor(getResources().getColor(R.color.vip_poster_title_color));
            mStillDescripLine2.setTextColor(getResources().getColor(R.color.vip_poster_award_color));
        } else {
            mStillTitle.setTextColor(getResources().getColor(R.color.normal_poster_title_color));
            mStillDescripLine2.setTextColor(getResources().getColor(R.color.normal_poster_award_color));
        }

        bindCpInfo(cpId, cpIcon, cpName);

    }

    /**
     * The provider strip appears only when cpId is non-empty. Its icon and its name are each
     * hidden on their own when empty, so the strip can show with only one of them.
     */
    private void bindCpInfo(final String cpId, String cpIcon, String cpName) {
        if (!TextUtils.isEmpty(cpId)) {
            mStillSubscribeContainer.setVisibility(VISIBLE);
            // The listener captures the cpId of this bind; the next bind replaces it.
            mStillSubscribeContainer.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BlockClickUtils.onCpClick(getContext(), cpId);

                            // Clicks in a sub-channel still open the provider but are not
                            // reported.
                            if (mIsSubChannel) {
                                return;
                            }
                            FSOperationReport.reportBlockClick(mNavId, "", "");
                        }
                    }
            );

            // 订阅icon
            if (!TextUtils.isEmpty(cpIcon)) {
                FSImageLoader.displayPhoto(getContext(), cpIcon, mStillSubscribeIcon);
                mStillSubscribeIcon.setVisibility(VISIBLE);
            } else {
                mStillSubscribeIcon.setVisibility(GONE);
            }

            // 订阅title
            if (!TextUtils.isEmpty(cpName)) {
                mStillSubscribeTitle.setVisibility(VISIBLE);
                mStillSubscribeTitle.setText(cpName);
            } else {
                mStillSubscribeTitle.setVisibility(GONE);
            }
        } else {
            mStillSubscribeContainer.setVisibility(GONE);
        }
    }

    /**
     * Resizes the image view to the computed cell before loading. A non-empty gifUrl takes
     * precedence and plays through GifDisplayer; otherwise stillUrl goes to the still loader.
     */
    private void refreshStillIcon(
            ImageView iv, String stillUrl, String gifUrl, int width, int height,
            Context context
    ) {
        // 代码根据比例调整显示区域大小
        ViewGroup.LayoutParams params = iv.getLayoutParams();
        params.width = width;
        params.height = height;

        Fragment fragment = null;
        if (mFragmentRef != null) {
            fragment = mFragmentRef.get();
        }

        if (TextUtils.isEmpty(gifUrl)) {
            FSImageLoader.displayStill(fragment, stillUrl, iv);
        } else {
            GifDisplayer.display(context, gifUrl, iv);
        }
    }

    public void resetUpdate(TextView tv, String update) {
        resetText(tv, update);
    }

    /**
     * Shows the mark view only when the mark ends with "topic"; a null or empty mark hides it.
     */
    public void refreshSpecialmark(View view, String mark) {
        boolean isVisible = false;

        if (!TextUtils.isEmpty(mark)) {
            isVisible = mark.endsWith("topic");
        }

        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void resetDuration(TextView tv, String duration) {
        // A duration of "0" is treated as no duration, so the label is hidden.
        if (TextUtils.equals("0", duration)) {
            duration = null;
        }
        resetText(tv, duration);
    }

    /**
     * Null or empty text hides the view instead of showing an empty label. The update and duration
     * labels share this rule.
     */
    public void resetText(TextView textView, CharSequence quality) {
        if (TextUtils.isEmpty(quality)) {
            textView.setVisibility(GONE);
        } else {
            textView.setText(quality);
            textView.setVisibility(VISIBLE);
        }
    }

    /**
     * Picks one badge by priority: the dubo flag, then the fee flag, then the xianmian flag, then
     * the vip flag for a non-vip user, and each match needs the value "1". For example, vipFlag
     * "1" with isVipUser true and no other flag hides the badge.
     */
    public void refreshVip(
            ImageView v, String vipFlag, String feeFlag, boolean isVipUser, String duboFlag,
            String xianmianFlag
    ) {
        if (!TextUtils.isEmpty(duboFlag) && duboFlag.equals("1")) {
            v.setImageResource(R.drawable.dubo);
            v.setVisibility(VISIBLE);
        } else if (!TextUtils.isEmpty(feeFlag) && feeFlag.equals("1")) {
            v.setImageResource(R.drawable.fee_mask);
            v.setVisibility(VISIBLE);
        } else if (xianmianFlag != null && xianmianFlag.equals("1")) {
            v.setImageResource(R.drawable.xianmian_image);
            v.setVisibility(VISIBLE);
        } else if (!TextUtils.isEmpty(vipFlag) && vipFlag.equals("1") && !isVipUser) {
            v.setImageResource(R.drawable.vip_mask);
            v.setVisibility(VISIBLE);
        } else {
            v.setVisibility(GONE);
        }
    }

    /**
     * Acts only when a corner is given. An empty corner leaves the view as refreshVip left it.
     */
    public void refreshCorner(ImageView cornerView, View specialmarkView, String cornor) {
        if (!TextUtils.isEmpty(cornor)) {
            FSImageLoader.displayCornor(cornor, cornerView);
            cornerView.setVisibility(VISIBLE);
        }
    }

    /**
     * Measures one character by setting it as the view's text and measuring with no size limit, so
     * the view's previous text is lost and callers must restore it. The returned value is the
     * whole view's measured width, padding included.
     */
    public float getCharWidth(TextView textView, char c) {
        textView.setText(String.valueOf(c));
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(w, h);
        return textView.getMeasuredWidth();
    }
}
