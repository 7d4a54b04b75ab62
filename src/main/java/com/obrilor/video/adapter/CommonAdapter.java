/*
 * Feeds a RecyclerView from a caller-supplied list of VMISVideoInfo items, with room for header
 * rows before the list and footer rows after it. getItemViewType maps each position to one of the
 * ITEM_* codes. Header rows get their code from the page type and rows past the list get the
 * footer code. Every other row gets its code from the item's template string and, for video or
 * media templates, from its info and style. onCreateViewHolder builds the widget for that code and
 * onBindViewHolder pushes the matching item into it, with mHeaderCount subtracted from each
 * position to find the list index.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrilor.common.entity.VMISTopic;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.video.fragment.CommonFragment;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.FunLoadHint;
import com.obrilor.video.widget.FunPtrHeader;
import com.obrilor.video.widget.LastWatchView;
import com.obrilor.video.widget.OldRadioView;
import com.obrilor.video.widget.RadioAdView;
import com.obrilor.video.widget.TopicHeaderView;
import com.obrilor.video.widget.TopicView;

import java.util.List;

public class CommonAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    private static final String TAG = CommonAdapter.class.getSimpleName();
    /**
     * View type codes returned by getItemViewType and switched on when creating and binding rows.
     * ITEM_TYPE_HEADER shares the value 0 that RecyclerView's default getItemViewType returns, so
     * each fallback to the default type inflates the plain header layout.
     */
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_VIDEO = 1;
    public static final int ITEM_TYPE_TOPIC = 2;
    public static final int ITEM_TYPE_DOWNLOAD = 3;
    public static final int ITEM_TYPE_LAST_WATCH = 4;
    public static final int ITEM_TYPE_TEXT_LINK = 5;
    public static final int ITEM_TYPE_FOOTER = 6;
    public static final int ITEM_TYPE_LOADING_MORE = 7;
    public static final int ITEM_TYPE_UPDATE = 8;
    public static final int ITEM_TYPE_NO_DATA = 9;
    public static final int ITEM_TOPIC_HEADER = 10;
    public static final int ITEM_AD = 11;
    public static final int ITEM_TYPE_OLD_VIDEO = 13;

    /**
     * The caller's list, kept by reference, so changes the caller makes to it show up on the next
     * count or bind; the adapter only reads it.
     */
    private final List<VMISVideoInfo> mList;
    private final LayoutInflater mInflater;
    private final Context mContext;
    private final CommonFragment mFragment;
    private final CommonFragment.PageType mPageType;

    /**
     * Data for the topic header row; onBindViewHolder leaves header rows unbound while this is
     * null.
     */
    private VMISTopic mTopic;
    /**
     * Number of rows placed before the list; each list lookup subtracts it from the adapter
     * position.
     */
    private int mHeaderCount = 0;
    /**
     * Number of rows after the list, added in getItemCount; those positions get ITEM_TYPE_FOOTER
     * and carry no item.
     */
    private int mFooterCount = 0;
    /**
     * Counter changed only by onDelete, which clamps it at zero.
     */
    private int lastPosition = -1;

    /**
     * Channel ID handed to video, topic and topic-header views when they are bound.
     */
    private String mChannelID;
    private final IClickListener mOnClickListener;

    public CommonAdapter(final CommonFragment fragment, final Context context, final String channelID, final CommonFragment.PageType type, final IClickListener listener, final List<VMISVideoInfo> list) {
        mContext = context;
        this.mFragment = fragment;
        mPageType = type;
        mList = list;
        mInflater = LayoutInflater.from(mContext);
        mOnClickListener = listener;
        mChannelID = channelID;
    }

    public int getHeaderCount() {
        return mHeaderCount;
    }

    /**
     * Only changes the count reported by getItemCount; no change notification is sent from here.
     */
    public void setFooterCount(final int count) {
        mFooterCount = count;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Both video codes share OldRadioView, and footer, header, download and text-link rows all
        // reuse the same plain header layout.
        switch (viewType) {
            case ITEM_TYPE_FOOTER:
            case ITEM_TYPE_HEADER:
                view = mInflater.inflate( R.layout.recycler_header_view, parent, false );
                break;
            case ITEM_TYPE_OLD_VIDEO:
            case ITEM_TYPE_VIDEO:
                view = new OldRadioView(mFragment,mContext,mOnClickListener);
                break;
            case ITEM_TYPE_TOPIC:
                view = new TopicView(mFragment,mContext,mOnClickListener);
                break;
            case ITEM_TYPE_DOWNLOAD:
                view = mInflater.inflate( R.layout.recycler_header_view, parent, false );
                break;
            case ITEM_TYPE_LAST_WATCH:
                view = new LastWatchView(mContext,mOnClickListener);
                break;
            case ITEM_TYPE_TEXT_LINK:
                view = mInflater.inflate( R.layout.recycler_header_view, parent, false );
                break;
            case ITEM_TYPE_LOADING_MORE:
                view = new FunPtrHeader(mContext);
                // FunPtrHeader is built in code rather than inflated, so it is given layout params
                // that span the list's width with its own height.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            case ITEM_TYPE_NO_DATA:
            case ITEM_TYPE_UPDATE:
                view = new FunLoadHint(mContext);
                break;
            case ITEM_TOPIC_HEADER:
                view = new TopicHeaderView(mFragment,mContext,mOnClickListener);
                break;

            case ITEM_AD:
                view = new RadioAdView(mContext,mOnClickListener);
                break;
            default:
                break;
        }
        return new CommonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        // Nothing is bound while the list is empty, and that includes header and footer rows.
        if(mList.size()==0) return;
        // Header rows are bound only once a topic is set, and they receive mTopic rather than a
        // list item.
        if(position < mHeaderCount && mTopic == null) return;
        if(position < mHeaderCount ){
            TopicHeaderView view = (TopicHeaderView) holder.itemView;
            view.setHeaderData(mTopic);
            return;
        }
        // Footer positions past the list have no item behind them and keep their freshly created
        // state.
        if(position >= mList.size() + mHeaderCount)return;
        // The list index comes from the holder's layout position minus the header count, while the
        // type below comes from the bind position.
        final VMISVideoInfo data = mList.get( holder.getLayoutPosition() - mHeaderCount);
        int type = getItemViewType( position );
        switch (type) {
            case ITEM_TYPE_OLD_VIDEO:
            case ITEM_TYPE_VIDEO:
                OldRadioView radio = (OldRadioView) holder.itemView;
                radio.setmChannelID( mChannelID );
                radio.setRadioData(data);
                radio.setTag( data );
                break;
            case ITEM_TYPE_TOPIC:
                final TopicView topicItem = (TopicView) holder.itemView;
                topicItem.setmChannelID( mChannelID );
                // Topic rows can read data.getInfo() here because getVideoItemViewType returns
                // ITEM_TYPE_TOPIC only when it is non-null.
                topicItem.setTopicData(data,data.getInfo().getBlock_style());
                break;
            case ITEM_TYPE_DOWNLOAD:
                break;
            case ITEM_TYPE_LAST_WATCH:
                final LastWatchView view = (LastWatchView) holder.itemView;
                view.setData( data );
                break;
            case ITEM_TYPE_TEXT_LINK:
                break;
            case ITEM_TOPIC_HEADER:
                final TopicHeaderView topicHeader = (TopicHeaderView) holder.itemView;
                topicHeader.setmChannelID( mChannelID );
                break;
            case ITEM_TYPE_FOOTER:
            case ITEM_TYPE_HEADER:

                break;
            case ITEM_TYPE_LOADING_MORE:
                FunPtrHeader header = (FunPtrHeader) holder.itemView;
                // The loading row starts its animation on every bind.
                header.startAnimation();
                break;
            // Update and no-data rows show the item's title. With an empty title the event is
            // logged and the hint keeps its previous text, although the no-data row has already
            // switched to its no-data state.
            case ITEM_TYPE_UPDATE:
                final FunLoadHint update = (FunLoadHint) holder.itemView;
                if(TextUtils.isEmpty(data.getTitle())){
                    FSLogcat.e(TAG,"loadMoreView title is null");
                    break;
                }
                update.setText(data.getTitle());
                break;
            case ITEM_TYPE_NO_DATA:
                FunLoadHint mNoData = (FunLoadHint) holder.itemView;
                mNoData.setNoData();
                if(TextUtils.isEmpty(data.getTitle())){
                    FSLogcat.e(TAG,"loadMoreView title is null");
                    break;
                }
                mNoData.setText(data.getTitle());
                break;
            case ITEM_AD:
                final RadioAdView ad = (RadioAdView) holder.itemView;
                ad.setData(data);
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list at position 0 falls back to the default type 0.
        if(mList.size()==0 && position == 0) return super.getItemViewType(position);
        // Example: on a TOPIC_LIST page with one header row, a list of 3 and no footers, position
        // 0 is ITEM_TOPIC_HEADER, positions 1 to 3 read list indexes 0 to 2, and position 4 would
        // be a footer.
        if(position < mHeaderCount && CommonFragment.PageType.VIDEO_LIST.equals(mPageType)) {
            return ITEM_TYPE_HEADER;
        }else if(position < mHeaderCount && CommonFragment.PageType.TOPIC_LIST.equals(mPageType)) {
            return ITEM_TOPIC_HEADER;
        }else if(position >= mList.size()+mHeaderCount){
            return ITEM_TYPE_FOOTER;
        }
        final VMISVideoInfo data = mList.get(position - mHeaderCount);

        // A null item, or one with an empty template, falls back to the default type.
        if (data == null || TextUtils.isEmpty( data.getTemplate() )) return super.getItemViewType( position );

        // VMISVideoInfo.Template.getTemplate turns the template string into an enum, and each
        // template value picks a row code. Video and media templates are refined further by
        // getVideoItemViewType, and unmatched templates fall back to the default type.
        final VMISVideoInfo.Template template = VMISVideoInfo.Template.getTemplate( data.getTemplate() );
        switch (template) {
            case TEXTLINK:
                return ITEM_TYPE_TEXT_LINK;
            case DOWNLOAD:
                return ITEM_TYPE_DOWNLOAD;
            case AD:
                return ITEM_AD;
            case VIDEO:
            case MEDIA:
                return getVideoItemViewType( data );
            case WATCH_POINT:
                return ITEM_TYPE_LAST_WATCH;
            case LOADING_MORE:
                return ITEM_TYPE_LOADING_MORE;
            case UPDATE:
                return ITEM_TYPE_UPDATE;
            case NO_MORE_DATA:
                return ITEM_TYPE_NO_DATA;
            default:
                break;
        }

        return super.getItemViewType( position );
    }

    /**
     * Any item carrying info becomes a topic row. Otherwise the styles TitTop and TitTopTag give
     * the old-video code, and TitBon, TitBonTag or any other style give the plain video code. Both
     * video codes are created and bound the same way.
     */
    private int getVideoItemViewType(final VMISVideoInfo data) {
        if (data.getInfo() != null) return ITEM_TYPE_TOPIC;
        if (TextUtils.equals(data.getStyle(), "TitBon") || TextUtils.equals(data.getStyle(), "TitBonTag")) {
            return ITEM_TYPE_VIDEO;
        }else if(TextUtils.equals(data.getStyle(), "TitTop")|| TextUtils.equals(data.getStyle(), "TitTopTag")){
            return ITEM_TYPE_OLD_VIDEO;
        }
        return ITEM_TYPE_VIDEO;
    }

    @Override
    public void onViewDetachedFromWindow(CommonViewHolder holder) {
        // Cancels any animation attached to the item view as it leaves the window.
        super.onViewDetachedFromWindow( holder );
        if(holder.itemView.getAnimation() != null)
            holder.itemView.getAnimation().cancel();
    }

    /**
     * Steps lastPosition back by one and clamps it at zero; starting from -1, the first call gives
     * -2, which becomes 0.
     */
    public void onDelete() {
        lastPosition--;
        if (lastPosition <= 0) {
            lastPosition = 0;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows; otherwise headers and footers are added to the list size,
        // so 5 items, no headers and 1 footer give 6.
        return mList == null ? 0 : mList.size() + mHeaderCount + mFooterCount;
    }

}
