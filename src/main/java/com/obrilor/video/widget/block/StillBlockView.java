/*
 * Lays out a block of up to two still-image items side by side, inflating its own layout and
 * binding its two StillItemView children in the constructor. setListener copies the page context,
 * fragment, navigation and channel data from the host. bindData then fills each child from the
 * matching content of the block, handing it the listener values, display fields and exposure data.
 * Clicks are resolved against the block stored by the latest bindData, so setListener should run
 * before bindData, and clicks do nothing until a block is bound.
 */
package com.obrilor.video.widget.block;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.report.exposure.ExposureUtil;
import com.obrilor.video.listener.IHomePageInfo;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class StillBlockView extends LinearLayout {
    /**
     * Upper bound on the children bindData fills; it must not exceed the length of
     * mStillItemViews, or the loop in bindData goes out of range.
     */
    private static final int MAX_COUNT = 2;
    @BindView(R.id.still_item_view1)
    StillItemView mStillItemView1;
    @BindView(R.id.still_item_view2)
    StillItemView mStillItemView2;

    /**
     * Slot i shows content i of the block, both when binding and when resolving a click.
     */
    private StillItemView[] mStillItemViews;
    /**
     * Block from the latest bindData, read by the click listeners at tap time.
     */
    private FSBaseEntity.Block mBlock;
    protected WeakReference<Fragment> mFragmentRef;
    protected String mNavId;
    protected String mChannelId;
    protected String mChannelName;
    protected Context mContext;
    /**
     * Copied from the listener; passed both to each child's setListener and to the click handler.
     */
    protected boolean mIsSubChannel;

    public StillBlockView(Context context) {
        super(context);

        init(context);
    }

    public StillBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public StillBlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(final Context context) {
        // Inflating with this view as root attaches the layout's children directly to it and
        // returns it, so ButterKnife searches this view for the two item ids.
        View root = LayoutInflater.from(context).inflate(R.layout.view_still_block, this);
        ButterKnife.bind(this, root);

        // getDimensionPixelOffset converts each dimension to whole pixels by truncation; vertical
        // padding stays zero.
        int left = getResources().getDimensionPixelOffset(R.dimen.home_v2_left);
        int right = getResources().getDimensionPixelOffset(R.dimen.home_v2_right);
        //设置列表左边距和右边距统一
        setPadding(left, 0, right, 0);

        // Built after ButterKnife.bind so the entries are the bound views rather than nulls.
        mStillItemViews = new StillItemView[]{mStillItemView1, mStillItemView2};

        for (int i = 0; i < mStillItemViews.length; i++) {
            // Each listener captures its own slot index, so tapping the second child always looks
            // up content 1.
            final int itemIndex = i;

            mStillItemViews[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The click reads mBlock at click time; a click before bindData, or on a view
                    // with no content behind it, is ignored.
                    if (mBlock == null || mBlock.getContents() == null || itemIndex >= mBlock.getContents().size()) return;
                    FSBaseEntity.Content content = mBlock.getContents().get(itemIndex);
                    if (content == null) return;
                    // The content's own local position is reported, not the slot index.
                    BlockClickUtils.onContentClick(mContext, content, mBlock, v, mNavId, content.getLocalPosition(), mIsSubChannel);
                }
            });
        }
    }

    public void setListener(IHomePageInfo listener) {
        // A null listener keeps all previously stored values.
        if (listener == null) return;

        mContext = listener.getContextt();
        mFragmentRef = listener.getFragment();
        mNavId = listener.getNavId();
        mChannelId = listener.getChannelId();
        mChannelName = listener.getChannelName();
        mIsSubChannel = listener.isSubChannel();
    }

    public void bindData(FSBaseEntity.Block block, int position) {
        // The block is stored before the empty check, so with an empty list the children keep
        // their old display, but clicks on them are ignored by the size guard.
        mBlock = block;
        // block must not be null; it is dereferenced here.
        List<FSBaseEntity.Content> contents = block.getContents();

        if (CollectionUtils.isEmpty(contents)) return;

        // Example: with 5 contents only 2 children are filled; with 1 content only the first is
        // filled, and the second keeps what it showed before.
        int count = Math.min(MAX_COUNT, contents.size());
        for (int i = 0; i < count; i++) {
            FSBaseEntity.Content content = contents.get(i);
            // A null content leaves that child unchanged.
            if (content != null) {
                String creator_id = "";
                String creator_icon = "";
                String creator_name = "";
                // Creator id, icon and name are filled only for the "bpgc" template when extend
                // data exists; otherwise the child gets empty strings.
                if (mBlock != null && TextUtils.equals(mBlock.getTemplate(), "bpgc")) {
                    if (content.getExtend() != null) {
                        creator_id = content.getExtend().getCp_id();
                        creator_icon = content.getExtend().getCp_icon();
                        creator_name = content.getExtend().getCp_name();
                    }
                }

                // The child's listener data is set before its bindData call, together with the
                // block id and the content's report id.
                mStillItemViews[i].setListener(mFragmentRef, block.getId(), content.getReportId(), mNavId, mIsSubChannel, content.getLocalPosition());
                mStillItemViews[i].bindData(
                        content.getIs_limitfree()
                        , content.getStill()
                        , content.getStillGif()
                        , content.getTemplate()
                        , content.getUpdate()
                        , content.getDuration()
                        , content.getIsvip()
                        , content.getIsfee()
                        , content.getCorner()
                        , content.getName()
                        , content.getAword()
                        , content.getDsp_icon(), creator_id, creator_icon, creator_name,mBlock.isVip_channel(),content.getIs_sole());
                // Exposure data for this content is attached to each child that was filled.
                ExposureUtil.fillContentData(mStillItemViews[i], content, mBlock, mNavId);
            }
        }
    }
}
