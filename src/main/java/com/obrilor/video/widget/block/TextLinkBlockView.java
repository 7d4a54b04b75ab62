/*
 * Shows a block's contents as text links inside a view flipper, one child view per content, and
 * opens either the tapped item or the block's channel. setListener stores the context, nav id,
 * channel id and sub-channel flag from the host page. bindData keeps the block in mBlock and
 * rebuilds every flipper child. Item taps and title taps both go through BlockClickUtils, using
 * the stored values as they are at tap time.
 */
package com.obrilor.video.widget.block;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.report.exposure.ExposureUtil;
import com.obrilor.video.listener.IHomePageInfo;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.widget.FSViewFlipper;

import java.util.List;

public class TextLinkBlockView extends BaseBlockView<FSBaseEntity.Block> {
    protected String mNavId;
    protected String mChannelId;
    protected boolean mIsSubChannel;
    protected Context mContext;
    /**
     * Set on each bindData call and null before the first one, which the title click checks.
     */
    protected FSBaseEntity.Block mBlock;

    @BindView(R.id.view_flipper)
    FSViewFlipper mViewFlipper;

    public TextLinkBlockView(@NonNull Context context) {
        super(context);
    }

    public TextLinkBlockView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TextLinkBlockView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextLinkBlockView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setListener(IHomePageInfo homePageInfo) {
        if (homePageInfo == null) {
            return;
        }
        this.mContext = homePageInfo.getContextt();
        this.mNavId = homePageInfo.getNavId();
        this.mChannelId = homePageInfo.getChannelId();
        this.mIsSubChannel = homePageInfo.isSubChannel();
    }

    @Override
    public void bindData(final FSBaseEntity.Block block, int position) {
        mBlock = block;
        // 只有一条数据时不滚动，多于一条才滚动显示
        final List<FSBaseEntity.Content> contents = block.getContents();
        if (!CollectionUtils.isEmpty(contents)) {
            if (contents.size() > 1) {
                mViewFlipper.startFlipping();
            } else {
                mViewFlipper.setAutoStart(false);
            }
            // Clearing first stops children from an earlier block piling up when this view is
            // bound again with new contents.
            mViewFlipper.removeAllViews();
            for (int i = 0; i < contents.size(); i++) {
                // A final copy of i so that each click listener keeps its own index; with three
                // contents the children carry 0, 1 and 2.
                final int itemIndex = i;
                final View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_flipper_child, null);
                final TextView textLinkTextView = inflate.findViewById(R.id.text_link_text);
                textLinkTextView.setText(contents.get(i).getName());
                inflate.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads mBlock when tapped instead of capturing block, and uses
                        // getContext() where the title click uses the mContext from setListener.
                        BlockClickUtils.onTextlinkItemClick(getContext(), TextLinkBlockView.this.mBlock, contents.get(itemIndex), mNavId, itemIndex, mIsSubChannel);
                    }
                });
                // Each child goes to ExposureUtil with its own content, the block and the nav id
                // before it is added to the flipper.
                ExposureUtil.fillContentData(inflate, contents.get(itemIndex), block, mNavId);
                mViewFlipper.addView(inflate);
            }
        }
    }

    @OnClick({R.id.title_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_text:
                // Returns early for taps that arrive before any bindData call has set mBlock.
                if (mBlock == null ) {
                    return;
                }
                FSBaseEntity.Channel channel = mBlock.getChannel();
                BlockClickUtils.onTextlinkIconClick(mContext, channel, mBlock.getId(), mNavId, mIsSubChannel);
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_text_link_block;
    }
}
