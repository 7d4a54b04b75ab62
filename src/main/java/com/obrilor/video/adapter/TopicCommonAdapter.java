/*
 * Feeds a topic page RecyclerView from a list of recommendation blocks, with mHeaderCount header
 * slots before the list and mFooterCount footer slots after it. getItemViewType turns each block's
 * block_style into one of the ITEM_ constants via VMISRecommendListEntity.Template,
 * onCreateViewHolder builds the widget for that constant, and onBindViewHolder hands the block to
 * that widget. Header slots show the VMISTopic given to setHeaderData, and the content widgets
 * receive the click listener passed to the constructor (some also get the fragment). The list and
 * the header and footer counts are set from outside, so they must match the data before the
 * RecyclerView asks for items.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrilor.common.entity.VMISRecommendListEntity;
import com.obrilor.common.entity.VMISTopic;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.fragment.TopicCommonFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.FunLoadHint;
import com.obrilor.video.widget.FunPtrHeader;
import com.obrilor.video.widget.SubscribeLandView;
import com.obrilor.video.widget.TopicCommonView;
import com.obrilor.video.widget.TopicFeedAdView;
import com.obrilor.video.widget.TopicHeaderView;
import com.obrilor.video.widget.TopicHorizonAdView;
import com.obrilor.video.widget.TopicLandView;
import com.obrilor.video.widget.TopicVerticalAdView;
import com.obrilor.video.widget.TopicVerticalView;

import java.util.List;

/**
 * 栏目页adapter
 *
 */
public class TopicCommonAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    private static final String TAG = TopicCommonAdapter.class.getSimpleName();
    private final TopicCommonFragment mFragment;
    private final Context mContext;
    /**
     * Passed to TopicLandView at creation and to TopicVerticalView on bind; subscription rows use
     * the fragment's page channel id instead.
     */
    private String channelId;
    /**
     * Held by reference, not copied: getList returns this same list and setList replaces it.
     */
    private List<VMISRecommendListEntity> mList;
    private final LayoutInflater mInflater;
    private int mHeaderCount = 0;//头部View个数
    private int mFooterCount = 0;//底部View个数
    /**
     * Header data; while it is null, header positions are left unbound.
     */
    private VMISTopic mTopic;
    private final IClickListener mOnClickListener;

    /**
     * 0 is also the value RecyclerView.Adapter's default getItemViewType returns, so a position
     * whose block has no style or no matching template falls back to this header layout.
     */
    public static final int ITEM_TYPE_HEADER = 0;  //topic 基本信息
    public static final int ITEM_TYPE_FOOTER = 1;   //是否footer
    public static final int ITEM_TYPE_LOADING_MORE = 2; //正在加载
    public static final int ITEM_TYPE_UPDATE = 3; //正在加载更多
    public static final int ITEM_TYPE_NO_DATA = 4; //没有更多数据啦
    public static final int ITEM_TYPE_NORMAL = 5; //tag cp common
    public static final int ITEM_TYPE_LADN = 6; //横排排名 tag_rank cp_rank common_rank
    public static final int ITEM_TYPE_VERTICAL = 7; //cp_leftpic tag_leftpic 左侧一张图 右侧竖排排名
    public static final int ITEM_AD_HORIZON = 8;//横排广告
    public static final int ITEM_AD_VERTICAL = 9;//竖排广告
    public static final int ITEM_AD_FEED = 10;//信息流广告
    public static final int ITEM_TYPE_PGC = 11; //订阅栏目


    /**
     * Keeps the caller's list by reference and builds the inflater once from the given context.
     */
    public TopicCommonAdapter(TopicCommonFragment fragment, Context context, String channelId, IClickListener onClickListener, List<VMISRecommendListEntity> data) {
        mContext = context;
        mFragment = fragment;
        mList = data;
        this.channelId = channelId;
        mInflater = LayoutInflater.from(mContext);
        this.mOnClickListener = onClickListener;
    }

    public int getHeaderCount() {
        return mHeaderCount;
    }

    public void setHeaderCount(int headerCount) {
        mHeaderCount = headerCount;
    }

    public int getFooterCount() {
        return mFooterCount;
    }

    public void setFooterCount(int footerCount) {
        mFooterCount = footerCount;
    }

    public void setHeaderData(VMISTopic topic) {
        mTopic = topic;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Each value getItemViewType can return has a case below, so view is set for every type
        // this adapter produces.
        View view = null;
        switch (viewType) {
            case ITEM_TYPE_NO_DATA:
            case ITEM_TYPE_UPDATE:
                view = new FunLoadHint(mContext);
                break;
            case ITEM_TYPE_LOADING_MORE:
                view = new FunPtrHeader(mContext);
                // This view is built in code rather than inflated against the parent, so explicit
                // params make it span the full row width.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            case ITEM_TYPE_HEADER:
            case ITEM_TYPE_FOOTER:
                // Inflated against parent without attaching, so the parent's layout params apply
                // and RecyclerView attaches it later.
                view = mInflater.inflate(R.layout.recycler_header_view, parent, false);
                break;
            case ITEM_TYPE_NORMAL:
                view = new TopicCommonView(mFragment, mContext, mOnClickListener);
                break;
            case ITEM_TYPE_LADN:
                view = new TopicLandView(mContext, channelId, mFragment, mOnClickListener);
                break;
            case ITEM_TYPE_VERTICAL:
                view = new TopicVerticalView(mContext, mFragment, mOnClickListener);
                break;
            case ITEM_AD_HORIZON:
                view = new TopicHorizonAdView(mContext, mOnClickListener);
                break;
            case ITEM_AD_VERTICAL:
                view = new TopicVerticalAdView(mContext, mOnClickListener);
                break;
            case ITEM_AD_FEED:
                view = new TopicFeedAdView(mContext, mOnClickListener);
                break;
            case ITEM_TYPE_PGC:
                view = new SubscribeLandView(mContext, mFragment, mOnClickListener);
                break;
        }

        return new CommonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        // Nothing is bound while the list is empty, even though getItemCount still reports the
        // header and footer slots.
        if (mList.size() == 0) {
            return;
        }
        //处理headerView
        if (position < mHeaderCount && mTopic == null) {
            // Header slot with no topic set yet: nothing to show.
            return;
        } else if (position < mHeaderCount && mTopic != null) {
            ((TopicHeaderView) holder.itemView).setHeaderData(mTopic);
            return;
        }
        //处理footerView
        if (position >= mList.size() + mHeaderCount) {
            // Footer slots hold no entity; e.g. with 1 header and 3 blocks, position 4 and above
            // land here.
            return;
        }
        // The list index is the layout position minus the header count: with mHeaderCount 1,
        // position 1 reads mList.get(0).
        final VMISRecommendListEntity entity = mList.get(holder.getLayoutPosition() - mHeaderCount);
        // The type is recomputed from position, so the cast below matches the widget
        // onCreateViewHolder built for the same style.
        switch (getItemViewType(position)) {
            case ITEM_TYPE_NO_DATA: {
                FunLoadHint hint = (FunLoadHint) holder.itemView;
                hint.setNoData();
                // An empty title is only logged; setText is skipped.
                if (TextUtils.isEmpty(entity.getTitle())) {
                    FSLogcat.e(TAG, "loadMoreView title is null");
                } else {
                    hint.setText(entity.getTitle());
                }
                break;
            }
            case ITEM_TYPE_UPDATE: {
                FunLoadHint hint = (FunLoadHint) holder.itemView;
                if (TextUtils.isEmpty(entity.getTitle())) {
                    FSLogcat.e(TAG, "loadMoreView title is null");
                } else {
                    hint.setText(entity.getTitle());
                }
                break;
            }
            // The animation is started on each bind of this row.
            case ITEM_TYPE_LOADING_MORE: {
                ((FunPtrHeader) holder.itemView).startAnimation();
                break;
            }
            case ITEM_TYPE_NORMAL: {
                ((TopicCommonView) holder.itemView).setTopicData(entity, entity.getBlock_style());
                break;
            }
            case ITEM_TYPE_LADN: {
                ((TopicLandView) holder.itemView).setLandViewData(entity);
                break;
            }
            case ITEM_TYPE_VERTICAL: {
                ((TopicVerticalView) holder.itemView).setVerticalData(entity, channelId, entity.getBlock_style());
                break;
            }
            case ITEM_AD_HORIZON: {
                ((TopicHorizonAdView) holder.itemView).setLandViewData(entity);
                break;
            }
            case ITEM_AD_VERTICAL: {
                ((TopicVerticalAdView) holder.itemView).setVerticalData(entity);
                break;
            }
            case ITEM_AD_FEED: {
                ((TopicFeedAdView) holder.itemView).setTopicData(entity);
                break;
            }
            // Subscription rows take the fragment's page channel id rather than the constructor's
            // channelId.
            case ITEM_TYPE_PGC: {
                ((SubscribeLandView) holder.itemView).setLandViewData(entity, mFragment.getPageChannelId());
                break;
            }
            default:
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Empty list: position 0 gets the default type 0, the same as ITEM_TYPE_HEADER.
        if (mList.size() == 0 && position == 0) {
            return super.getItemViewType(position);
        }
        if (position < mHeaderCount) {
            return ITEM_TYPE_HEADER;
        }
        // Example: 1 header, 3 blocks, 1 footer gives positions 0 header, 1 to 3 blocks, 4 footer.
        if (position >= mList.size() + mHeaderCount) {
            return ITEM_TYPE_FOOTER;
        }
        VMISRecommendListEntity rlde = mList.get(position - mHeaderCount);
        // A null entity or an empty style skips the mapping and falls through to the default type.
        if (rlde != null) {
            String style = rlde.getBlock_style();
            if (!TextUtils.isEmpty(style)) {
                VMISRecommendListEntity.Template template = VMISRecommendListEntity.Template.getTemplate(style);
                // Any template without a case here also falls through to the default type.
                switch (template) {
                    case LOADING_MORE: {
                        return ITEM_TYPE_LOADING_MORE;
                    }
                    case UPDATE: {
                        return ITEM_TYPE_UPDATE;
                    }
                    case NO_MORE_DATA: {
                        return ITEM_TYPE_NO_DATA;
                    }
                    case TAG:
                    case CP:
                    case COMMON:
                        return ITEM_TYPE_NORMAL;
                    case PGC:
                        return ITEM_TYPE_PGC;
                    case COMMON_RANK:
                    case CP_RANK:
                    case TAG_RANK:
                        return ITEM_TYPE_LADN;
                    case TAG_LEFTPIC:
                    case CP_LEFTPIC:
                        return ITEM_TYPE_VERTICAL;
                    case AD_FEED:
                        return ITEM_AD_FEED;
                    case AD_HOROZON:
                        return ITEM_AD_HORIZON;
                    case AD_VERTICAL:
                        return ITEM_AD_VERTICAL;
                }
            }
        }
        return super.getItemViewType(position);
    }

    // 在对应holder脱离窗口的时候把动画取消掉
    @Override
    public void onViewDetachedFromWindow(CommonViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.itemView.getAnimation() != null) {
            holder.itemView.getAnimation().cancel();
        }
    }

    /**
     * Starts at -1; setUseAnimation overwrites it and onDelete moves it down, never leaving it
     * below 0.
     */
    private int lastPosition = -1;

    public void onDelete(int position) {
        // Decrement then clamp: 3 becomes 2, 1 becomes 0, and -1 becomes 0 rather than -2.
        lastPosition--;
        if (lastPosition <= 0) {
            lastPosition = 0;
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports 0 items, so the RecyclerView never reaches the methods above that
        // call mList.size() without a null check.
        return mList == null ? 0 : mList.size() + mHeaderCount + mFooterCount;
    }

    public List<VMISRecommendListEntity> getList() {
        return mList;
    }

    public void setList(List<VMISRecommendListEntity> list) {
        // Only the reference is swapped; no notify call is made here.
        mList = list;
    }

    private boolean useAnimation = true;

    public void setUseAnimation(int position) {
        // Stores the position as lastPosition, the value onDelete decrements.
        this.lastPosition = position;
    }

}
