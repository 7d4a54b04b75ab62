/*
 * Shows a fixed row of three media entries, each with a cover image, a title and a short text
 * line, and reports which one was tapped. Every constructor inflates the layout, binds its views
 * and groups them into three parallel arrays indexed 0 to 2. bindData accepts only a list of
 * exactly three items; it stores the list with the listener and fills slot i from element i.
 * onViewClicked maps any of the nine clickable views back to its slot and passes that element and
 * index to the listener.
 */
package com.obrilor.video.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.CollectionUtils;

import java.util.List;

public class SubcTopHeaderView extends FrameLayout {

    private OnTopMediaClickListener mListener;
    private List<FSBaseEntity.Media> mList;

    /**
     * Index i of each array matches index i of mList, which lets bindData fill the slots in a
     * loop.
     */
    private GlideRoundedImageView[] mCoverImages;
    private TextView[] mTitleTexts;
    private TextView[] mAwordTexts;

    @BindView(R.id.top1_image)
    GlideRoundedImageView mTop1Image;
    @BindView(R.id.top2_image)
    GlideRoundedImageView mTop2Image;
    @BindView(R.id.top3_image)
    GlideRoundedImageView mTop3Image;
    @BindView(R.id.top1_title_text)
    TextView mTop1TitleText;
    @BindView(R.id.top2_title_text)
    TextView mTop2TitleText;
    @BindView(R.id.top3_title_text)
    TextView mTop3TitleText;
    @BindView(R.id.top1_aword_text)
    TextView mTop1AwordText;
    @BindView(R.id.top2_aword_text)
    TextView mTop2AwordText;
    @BindView(R.id.top3_aword_text)
    TextView mTop3AwordText;

    public SubcTopHeaderView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SubcTopHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SubcTopHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public SubcTopHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout to this FrameLayout. ButterKnife.bind
        // must run before the arrays below are built, or they would hold nulls.
        View inflate = inflater.inflate(R.layout.view_subc_top_header, this);
        ButterKnife.bind(this, inflate);
        // Order top1, top2, top3 maps to list positions 0, 1, 2.
        mCoverImages = new GlideRoundedImageView[]{mTop1Image, mTop2Image, mTop3Image};
        mTitleTexts = new TextView[]{mTop1TitleText, mTop2TitleText, mTop3TitleText};
        mAwordTexts = new TextView[]{mTop1AwordText, mTop2AwordText, mTop3AwordText};
    }

    public void bindData(List<FSBaseEntity.Media> list, OnTopMediaClickListener listener) {

        // Any size other than three hides the whole header and returns before mList and mListener
        // are touched, so values from an earlier bind stay stored. For example, a list of 2 just
        // sets GONE.
        if (CollectionUtils.isEmpty(list) || list.size() != 3) {
            setVisibility(GONE);
            return;
        }
        mListener = listener;
        mList = list;
        setVisibility(VISIBLE);
        // The size is exactly 3 here, matching the array length, so i stays within range.
        for (int i = 0; i < list.size(); i++) {
            FSBaseEntity.Media media = list.get(i);
            // A null element is skipped, so that slot keeps whatever image and texts it showed
            // before.
            if (media == null) {
                continue;
            }

            FSImageLoader.displayPoster(media.getPoster(), mCoverImages[i]);
            mTitleTexts[i].setText(media.getName());
            mAwordTexts[i].setText(media.getAword());
        }
    }

    @OnClick({R.id.top1_title_text, R.id.top1_aword_text, R.id.top2_title_text, R.id.top2_aword_text,
            R.id.top3_title_text, R.id.top3_aword_text, R.id.top1_image_layout, R.id.top2_image_layout,
            R.id.top3_image_layout})
    public void onViewClicked(View view) {
        // Repeats the size check so that the fixed get(0..2) calls below cannot go out of range.
        if (mListener == null || CollectionUtils.isEmpty(mList) || mList.size() != 3) {
            return;
        }
        // For example, a tap on top2_aword_text reaches the second group and calls
        // onMediaClick(mList.get(1), 1).
        switch (view.getId()) {
            case R.id.top1_title_text:
            case R.id.top1_aword_text:
            case R.id.top1_image_layout:
                mListener.onMediaClick(mList.get(0), 0);
                break;
            case R.id.top2_title_text:
            case R.id.top2_aword_text:
            case R.id.top2_image_layout:
                mListener.onMediaClick(mList.get(1), 1);
                break;
            case R.id.top3_title_text:
            case R.id.top3_aword_text:
            case R.id.top3_image_layout:
                mListener.onMediaClick(mList.get(2), 2);
                break;
            default:
                break;
        }
    }

    /**
     * pos is the 0-based slot, the same index used in mList.
     */
    public interface OnTopMediaClickListener {
        void onMediaClick(FSBaseEntity.Media ent, int pos);
    }
}
