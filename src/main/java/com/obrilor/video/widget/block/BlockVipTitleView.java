/*
 * Draws the header row of a block. bindData shows the block name as the title and a random
 * greeting only for the block whose local index is 1. It shows the "more" container only when the
 * block's channel has a known template. setListener then installs the "more" click handler under
 * the same template test. The handler reports the click and navigates through the header-click
 * helpers. setListener reads the block saved by bindData, so bindData must run first.
 */
package com.obrilor.video.widget.block;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.fwidget.widget.FSBlockHeaderView;
import com.obrilor.video.listener.IHomePageInfo;
import com.obrilor.video.mobile_lenovo.R;

public class BlockVipTitleView extends BaseBlockView<FSBaseEntity.Block> {

    @BindView(R.id.block_desc)
    TextView desc;

    @BindView(R.id.block_title)
    TextView title;

    @BindView(R.id.more_container)
    LinearLayout more;

    /**
     * The last bound block. setListener reads its channel, and the click handler reports it.
     */
    private FSBaseEntity.Block mBlock;
    protected Context mContext;

    public BlockVipTitleView(@NonNull Context context) {
        super(context);
    }

    public BlockVipTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockVipTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BlockVipTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Greetings shown under the title; one is picked at random on each bind.
     */
    String[] descList = {"美好的一天，从一部好片开始！", "精挑好片送给无可挑剔的你~", "晴天雨天，好片陪你每一天！"};

    @Override
    public void bindData(FSBaseEntity.Block block, int position) {
        mBlock  = block;
        title.setText(block.getName());
        if(block.getLocalIndex() == 1){
            desc.setVisibility(View.VISIBLE);
            // Math.random is in [0, 1), so the index falls in 0..2. For example, 0.7 × 3 = 2.1
            // truncates to index 2.
            desc.setText(descList[(int)(Math.random() * descList.length)]);
        }else{
            desc.setVisibility(View.GONE);
        }

        showMoreArrow(block.getChannel());
    }

    public void setListener(final IHomePageInfo iHomePageInfo) {
        if(iHomePageInfo == null)return;
        this.mContext = iHomePageInfo.getContextt();
        // Uses the same non-empty, known-template test as showMoreArrow, so a listener is attached
        // only when the arrow is visible.
        final FSBaseEntity.Channel channel = mBlock.getChannel();
        if (channel != null && !TextUtils.isEmpty(channel.getTemplate())
                && FSBaseEntity.Channel.Template.getTemplate(channel.getTemplate()) != FSBaseEntity.Channel.Template.UNKNOWN) {

            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is reported before navigating. A nav id of "1" is passed to
                    // onHeaderClick as a boolean flag.
                    BlockClickReportUtils.reportHeaderTitleClick(iHomePageInfo.getChannelId(), mBlock, iHomePageInfo.isSubChannel());
                    BlockClickUtils.onHeaderClick(mContext, channel, iHomePageInfo.getNavId().equals("1"),
                            FSBlockHeaderView.HeadItem.MORE, iHomePageInfo.getChannelId(),iHomePageInfo.isSubChannel());

                }
            });
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_vip_header;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }



    public void showMoreArrow(FSBaseEntity.Channel channel){
        boolean showIcon = false;
        if(channel != null && !TextUtils.isEmpty(channel.getTemplate())){
            if(FSBaseEntity.Channel.Template.getTemplate(channel.getTemplate()) != FSBaseEntity.Channel.Template.UNKNOWN){
                showIcon = true;
            }
        }
        // The null check covers calls made before the views are bound.
        if(more != null){
            more.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        }
    }



}
