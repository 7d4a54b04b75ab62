/*
 * Shows an ad row of up to two still items side by side. Each constructor inflates the layout into
 * this view, binds the two item views, sets the horizontal paddings and attaches one click
 * listener per slot. setListener stores the page context, and bindData hands the fragment
 * reference and one content entry to each slot. Clicks resolve the slot index against the block
 * from the latest bindData and forward to BlockClickUtils. setListener should come before
 * bindData, since bindData passes mFragmentRef on to the items.
 */
package com.obrilor.video.widget.block.ad;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.video.listener.IHomePageInfo;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.widget.block.BlockClickUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class ADStillBlockView extends LinearLayout {
    @BindView(R.id.still_item_view1)
    ADStillItemView mStillItemView1;

    @BindView(R.id.still_item_view2)
    ADStillItemView mStillItemView2;

    /**
     * Number of item slots. bindData never fills more than this, which matches the two entries in
     * mStillItemViews.
     */
    private static final int MAX_COUNT = 2;

    private ADStillItemView[] mStillItemViews;

    private FSBaseEntity.Block mBlock;

    protected Context mContext;
    protected WeakReference<Fragment> mFragmentRef;

    protected String  mNavId;
    protected boolean mIsSubChannel;

    public ADStillBlockView(Context context) {
        super(context);
        init(context);
    }

    public ADStillBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ADStillBlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The click listeners read mBlock when clicked; a click on an item with no matching content
     * in the bound block is ignored.
     */
    private void init(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.view_ad_still_block, this);
        ButterKnife.bind(this, view);
        final int paddingLeft = getResources().getDimensionPixelOffset(R.dimen.home_v2_left);
        final int paddingRight = getResources().getDimensionPixelOffset(R.dimen.home_v2_right);
        setPadding(paddingLeft, 0, paddingRight, 0);
        // Array order fixes the slot index: mStillItemView1 is index 0 and mStillItemView2 is
        // index 1. That index is both the content index in bindData and the position checked on
        // click.
        mStillItemViews = new ADStillItemView[]{mStillItemView1, mStillItemView2};
        for (int i = 0; i < mStillItemViews.length; i++) {
            // Copied into a final local so that each listener keeps its own slot index.
            final int position = i;
            mStillItemViews[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Contents are looked up again at click time, so a block rebound with fewer
                    // entries has no content for this index and the click is ignored.
                    if (mBlock == null || mBlock.getContents() == null
                            || position >= mBlock.getContents().size()) {
                        return;
                    }
                    FSBaseEntity.Content content = mBlock.getContents().get(position);
                    if (content == null) {
                        return;
                    }
                    // The position reported is the content's own local position, not the slot
                    // index.
                    BlockClickUtils.onContentClick(mContext, content, mBlock, v, mNavId,
						    content.getLocalPosition(), mIsSubChannel);
                }
            });
        }
    }

    /**
     * Only the context, fragment reference, nav id and sub-channel flag are kept here; a null
     * argument changes nothing.
     */
    public void setListener(IHomePageInfo homeV2Info) {
        if (homeV2Info == null) {
            return;
        }
        mContext = homeV2Info.getContextt();
        mFragmentRef = homeV2Info.getFragment();
        mNavId = homeV2Info.getNavId();
        mIsSubChannel = homeV2Info.isSubChannel();
    }

    public void bindData(FSBaseEntity.Block block) {
        // mBlock is replaced before the emptiness check, so clicks see the new block even when no
        // slot is rebound; with empty contents every click is then ignored.
        mBlock = block;
        final List<FSBaseEntity.Content> contents = mBlock.getContents();
        if (CollectionUtils.isEmpty(contents)) {
            return;
        }
        // With a single content entry only slot 0 is bound, and slot 1 keeps whatever it showed
        // before; a null entry skips its slot the same way.
        for (int i = 0; i < MAX_COUNT && i < contents.size(); i++) {
            final FSBaseEntity.Content content = contents.get(i);
            if (content != null) {
                mStillItemViews[i].setListener(mFragmentRef);
                mStillItemViews[i].bindData(content);
            }
        }
    }
}
