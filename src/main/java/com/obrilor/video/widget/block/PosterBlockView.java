/*
 * Lays out a row of three posters for a home-page block. The constructors inflate the row and bind
 * the three item views. setListener copies the page context, fragment reference and navigation and
 * channel ids. bindData then pushes each content of a block into the item at the same index and
 * registers that item for exposure reporting. setListener is expected before bindData, because
 * bindData and the click handlers read the fields it fills.
 */
package com.obrilor.video.widget.block;

import android.content.Context;
import android.support.v4.app.Fragment;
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

public class PosterBlockView extends LinearLayout {
    @BindView(R.id.poster_item_view1)
    PosterItemView mPosterItemView1;

    @BindView(R.id.poster_item_view2)
    PosterItemView mPosterItemView2;

    @BindView(R.id.poster_item_view3)
    PosterItemView mPosterItemView3;

    protected String mChannelId;

    protected String mChannelName;

    protected String mNavId;

    protected Context mContext;

    protected WeakReference<Fragment> mFragmentRef;

    /**
     * Copied from the page info and forwarded to the click handler along with the nav id.
     */
    protected boolean mIsSubChannel;
    /**
     * The three bound item views in slot order, so a content's list index picks its slot.
     */
    private PosterItemView[] mPosterItemViews;
    private FSBaseEntity.Block mBlock;

    public PosterBlockView(Context context) {
        super(context);
        init(context);
    }

    public PosterBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PosterBlockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root and binding against the result fills the three @BindView
        // fields, which the array below needs to be non-null.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.view_poster_block, this));
        int left = getResources().getDimensionPixelOffset(R.dimen.home_v2_left);
        int right = getResources().getDimensionPixelOffset(R.dimen.home_v2_right);
        setPadding(left, 0, right, 0);

        mPosterItemViews = new PosterItemView[] {
                mPosterItemView1,
                mPosterItemView2,
                mPosterItemView3
        };
        for (int i = 0; i < mPosterItemViews.length; i++) {
            final int index = i;
            mPosterItemViews[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The block is read when the click happens, so a click acts on the block from
                    // the latest bindData; a slot with no content, or a null one, does nothing.
                    List<FSBaseEntity.Content> contents = mBlock.getContents();
                    if (contents == null || index >= contents.size() || contents.get(index) == null) {
                        return;
                    }
                    FSBaseEntity.Content content = contents.get(index);
                    BlockClickUtils.onContentClick(mContext, content, mBlock, v, mNavId, content.getLocalPosition(),mIsSubChannel);
                }
            });
        }
    }

    public void setListener(IHomePageInfo pageInfo) {
        if (pageInfo == null) {
            return;
        }
        mContext = pageInfo.getContextt();
        mFragmentRef = pageInfo.getFragment();
        mNavId = pageInfo.getNavId();
        mChannelId = pageInfo.getChannelId();
        mChannelName = pageInfo.getChannelName();
        mIsSubChannel = pageInfo.isSubChannel();
    }

    public void bindData(FSBaseEntity.Block block, int pos) {
        // Stored before the empty check so clicks resolve against this block even when it has no
        // contents.
        mBlock = block;
        List<FSBaseEntity.Content> contents = block.getContents();
        if (CollectionUtils.isEmpty(contents)) {
            return;
        }

        for (int i = 0; i < contents.size(); ++i) {
            FSBaseEntity.Content content = contents.get(i);
            // A null content skips its slot, leaving whatever that item view showed before.
            if(content == null){
                continue;
            }
            // The block id and the content's report id are handed to the item before its data is
            // bound.
            mPosterItemViews[i].setListener(mFragmentRef, block.getId(), content.getReportId());
            mPosterItemViews[i].bindData(content.getIs_limitfree(),
                    content.getPoster(),
                    content.getTemplate(),
                    content.getUpdate(),
                    content.getName(),
                    content.getIsvip(),
                    content.getIsfee(),
                    content.getCorner(),
                    content.getAword(),
                    block.isVip_channel(),
                    content.getIs_sole());
            ExposureUtil.fillContentData(mPosterItemViews[i],content,block,mNavId);
        }
    }
}
