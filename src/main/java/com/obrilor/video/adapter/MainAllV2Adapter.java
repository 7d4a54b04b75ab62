/*
 * Binds home-page content blocks into a recycler list, choosing a row layout by each block's item
 * type and then handing the block and its list position to the matching custom block view. Types
 * are registered with their layouts from the constructor, and convert dispatches on the same
 * numbers, giving most views the shared IHomePageInfo listener. The adapter keeps a weak reference
 * to the most recently bound focus banner, so setUserVisibleHint can forward visibility changes to
 * it, and each banner gets the current visibility as it is bound. release drops the listener, so
 * views bound afterwards receive null.
 */
package com.obrilor.video.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.video.listener.IHomePageInfo;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.block.BlockBigImageView;
import com.obrilor.video.widget.block.BlockBottomOptionView;
import com.obrilor.video.widget.block.BlockHeaderTitleView;
import com.obrilor.video.widget.block.BlockUserInfo;
import com.obrilor.video.widget.block.BlockVipTitleView;
import com.obrilor.video.widget.block.FiltersBlockView;
import com.obrilor.video.widget.block.FocusBlockView;
import com.obrilor.video.widget.block.NewVideoBlockView;
import com.obrilor.video.widget.block.PgcBlockView;
import com.obrilor.video.widget.block.PosterBlockView;
import com.obrilor.video.widget.block.PosterSlideBlockView;
import com.obrilor.video.widget.block.PosterStillView;
import com.obrilor.video.widget.block.RankBlockView;
import com.obrilor.video.widget.block.SpchannelBlockView;
import com.obrilor.video.widget.block.StillBlockView;
import com.obrilor.video.widget.block.StillSlideBlockView;
import com.obrilor.video.widget.block.TextFiltersBlockView;
import com.obrilor.video.widget.block.TextLinkBlockView;
import com.obrilor.video.widget.block.TopRankPosterBlockView;
import com.obrilor.video.widget.block.TopRankStillBlockView;
import com.obrilor.video.widget.block.WaterfllFlowBlockView;
import com.obrilor.video.widget.block.ad.ADFeedBlockView;
import com.obrilor.video.widget.block.ad.ADStillBlockView;

import java.lang.ref.WeakReference;
import java.util.List;

public class MainAllV2Adapter extends BaseMultiItemQuickAdapter<FSBaseEntity.Block, BaseViewHolder> {

    /**
     * Tracks only the last focus banner bound; binding another replaces it, and the weak reference
     * lets the view be collected once nothing else holds it.
     */
    private WeakReference<FocusBlockView> mFocusBlockViewWeakReferences;
    /**
     * Last value given to setUserVisibleHint, false until first set; applied to each focus banner
     * as it is bound.
     */
    private boolean isVisiablToUser = false;
    private IHomePageInfo mIHomePageInfo;

    public MainAllV2Adapter(List<FSBaseEntity.Block> data, IHomePageInfo homePageInfo) {
        super(data);
        this.mIHomePageInfo = homePageInfo;
        addItemLayouts();
    }

    /**
     * Each number registered here pairs with the case of the same number in convert; being
     * overridable and called from the constructor, an override runs before any subclass field
     * initializers.
     */
    protected void addItemLayouts() {
        addItemType(1, R.layout.item_home_focus_block_view);
        addItemType(2, R.layout.item_home_still_block_view);
        addItemType(4, R.layout.item_home_poster_block_view);
        addItemType(6, R.layout.item_home_textlink_block_view);
        addItemType(7, R.layout.item_home_spchannel_block_view);
        addItemType(8, R.layout.item_home_rank_block_view);
        addItemType(9, R.layout.item_home_pgc_block_view);
        addItemType(11, R.layout.item_home_filters_block_view);
        addItemType(12, R.layout.item_home_stillslide_block_view);
        addItemType(28, R.layout.item_home_posterslide_block_view);
        addItemType(13, R.layout.item_home_new_video_block_view);
        addItemType(14, R.layout.item_home_text_filters_block_view);
        addItemType(16, R.layout.item_search_top_rank_poster_block_view);
        addItemType(17, R.layout.item_search_top_rank_still_block_view);
        addItemType(15, R.layout.item_home_feed_ad_view);
        addItemType(21, R.layout.item_home_ad_still_block_view);
        addItemType(18, R.layout.item_home_head_title_view);
        addItemType(19, R.layout.item_home_bottom_option_view);
        addItemType(20, R.layout.item_home_big_image_view);
        addItemType(26, R.layout.item_user_info_view);
        addItemType(27, R.layout.item_vip_head_title_view);
        addItemType(29, R.layout.item_waterfall_flow_viedo_view);
        addItemType(30, R.layout.item_poster_still_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, FSBaseEntity.Block item) {
        // Null entries are skipped, leaving the row as inflated or recycled.
        if(item == null){
            return;
        }
        // Read once and shared by every case below.
        int position = helper.getLayoutPosition();
        // Every type registered in addItemLayouts has a case here; an unmatched type falls through
        // without binding anything.
        switch (item.getItemType()) {
            case 1:
                FocusBlockView mFocusBlockView = helper.getView(R.id.banner_block_view);
                mFocusBlockView.setListener(mIHomePageInfo);
                mFocusBlockView.bindData(item, position);
                // Records this banner and applies the stored visibility, so it starts correctly
                // even when the hint was set before it was bound.
                addToFocusRefs(mFocusBlockView);
                break;
            case 2:
                StillBlockView stillBlockView = helper.getView(R.id.still_block_view);
                stillBlockView.setListener(mIHomePageInfo);
                stillBlockView.bindData(item, position);
                break;
            case 4:
                PosterBlockView posterBlockView = helper.getView(R.id.poster_block_view);
                posterBlockView.setListener(mIHomePageInfo);
                posterBlockView.bindData(item, position);
                break;
            case 6:
                TextLinkBlockView textLinkBlockView = helper.getView(R.id.text_link_view);
                textLinkBlockView.setListener(mIHomePageInfo);
                textLinkBlockView.bindData(item, position);
                break;
            case 7:
                SpchannelBlockView spchannelBlockView = helper.getView(R.id.spchannel_block_view);
                spchannelBlockView.setListener(mIHomePageInfo);
                spchannelBlockView.bindData(item, position);
                break;
            case 8:
                RankBlockView rankBlockView = helper.getView(R.id.rank_block_view);
                rankBlockView.setListener(mIHomePageInfo);
                rankBlockView.bindData(item, position);
                break;
            case 9:
                PgcBlockView pgcBlockView = helper.getView(R.id.pgc_block_view);
                pgcBlockView.setListener(mIHomePageInfo);
                pgcBlockView.bindData(item, position);
                break;
            case 11:
                FiltersBlockView filtersBlockView = helper.getView(R.id.filters_block_view);
                filtersBlockView.setListener(mIHomePageInfo);
                filtersBlockView.bindData(item, position);
                break;
            case 12:
                StillSlideBlockView stillSlideBlockView = helper.getView(R.id.stillslide_block_view);
                stillSlideBlockView.setListener(mIHomePageInfo);
                stillSlideBlockView.bindData(item, position);
                break;
            case 13:
                NewVideoBlockView newVideoBlockView = helper.getView(R.id.new_video_block_view);
                newVideoBlockView.setListener(mIHomePageInfo);
                newVideoBlockView.bindData(item, position);
                break;
            case 14:
                TextFiltersBlockView textFiltersBlockView = helper.getView(R.id.text_filters_block_view);
                textFiltersBlockView.setListener(mIHomePageInfo);
                textFiltersBlockView.bindData(item, position);
                break;
            // The two top-rank views receive data only, with no listener.
            case 16:
                TopRankPosterBlockView topRankPosterBlockView = helper.getView(R.id.top_rank_poster_block_view);
                topRankPosterBlockView.bindData(item, position);
                break;
            case 17:
                TopRankStillBlockView topRankStillBlockView = helper.getView(R.id.top_rank_still_block_view);
                topRankStillBlockView.bindData(item, position);
                break;
            case 15:
                // This is the only lookup checked for null before binding; its id comes from
                // another package's R class.
                ADFeedBlockView adFeedBlockView = helper.getView(com.obrilor.thirdad.R.id.adRoot);
                if (adFeedBlockView != null) {
                    adFeedBlockView.bindData(item, position);
                }
                break;
            case 21:
                ADStillBlockView adStillBlockView = helper.getView(R.id.still_ad_block_view);
                adStillBlockView.setListener(mIHomePageInfo);
                // This view and the header title view take the block alone, without a position.
                adStillBlockView.bindData(item);
                break;
            case 18:
                BlockHeaderTitleView blockHeaderTextView = helper.getView(R.id.block_header_title_view);
                blockHeaderTextView.setListener(mIHomePageInfo);
                blockHeaderTextView.bindData(item);
                break;
            case 19:
                BlockBottomOptionView blockBottomOptionView = helper.getView(R.id.block_bottom_option_view);
                // The bottom option view is the only one also handed the adapter itself.
                blockBottomOptionView.setListener(mIHomePageInfo, this);
                blockBottomOptionView.bindData(item, position);
                break;
            case 20:
                BlockBigImageView blockBigImageView = helper.getView(R.id.block_big_image_view);
                blockBigImageView.setListener(mIHomePageInfo);
                blockBigImageView.bindData(item, position);
                break;
            case 26:
                BlockUserInfo blockUserInfo = helper.getView(R.id.block_user_info);
                blockUserInfo.setListener(mIHomePageInfo);
                blockUserInfo.bindData(item, position);
                break;
            case 27:
                BlockVipTitleView blockVipTitleView = helper.getView(R.id.vip_header_title_view);
                // Data is bound before the listener is set here, the reverse of the other cases.
                blockVipTitleView.bindData(item, position);
                blockVipTitleView.setListener(mIHomePageInfo);
                break;
            case 28:
                PosterSlideBlockView posterSlideBlockView = helper.getView(R.id.posterslide_block_view);
                posterSlideBlockView.setListener(mIHomePageInfo);
                posterSlideBlockView.bindData(item, position);
                break;
            case 29:
                WaterfllFlowBlockView waterfllFlowBlockView = helper.getView(R.id.waterfall_block_view);
                waterfllFlowBlockView.setListener(mIHomePageInfo);
                waterfllFlowBlockView.bindData(item, position);
                break;
            case 30:
                PosterStillView posterStillView = helper.getView(R.id.poster_still_block_view);
                posterStillView.setListener(mIHomePageInfo);
                posterStillView.bindData(item, position);
                break;
        }
    }

    private void addToFocusRefs(FocusBlockView mFocusBlockView) {
        // Overwrites any earlier reference, so with several banners only the last one bound gets
        // later hint updates.
        mFocusBlockViewWeakReferences = new WeakReference<>(mFocusBlockView);
        mFocusBlockView.setUserVisibleHint(isVisiablToUser);
    }

    /**
     * Clears only the stored listener; views already bound keep the one they were given.
     */
    public void release() {
        mIHomePageInfo = null;
    }

    /**
     * Stores the flag for banners bound later and forwards it to the tracked banner if it is still
     * alive; nothing is forwarded when no banner was bound or it has been collected.
     */
    public void setUserVisibleHint(boolean isVisiablToUser) {
        this.isVisiablToUser = isVisiablToUser;
        if (mFocusBlockViewWeakReferences != null) {
            FocusBlockView mFocusBlockView = mFocusBlockViewWeakReferences.get();
            if (mFocusBlockView == null) return;
            mFocusBlockView.setUserVisibleHint(this.isVisiablToUser);
        }
    }

    @Override
    public void setOnItemClick(View v, int position) {
        if (getOnItemClickListener() == null) return;
        super.setOnItemClick(v, position);
    }
}
