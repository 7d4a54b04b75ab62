/*
 * Shows one creator's videos in a search result, with one "more" footer after the last video.
 * getItemCount adds the footer to the data size, and getItemViewType chooses the row type by
 * position. onCreateViewHolder and onBindViewHolder act on that type. A tap on a video opens
 * VideoPlayActivityV2 with fields from the video and the parent list. A tap on the footer opens
 * SubscribeTopicActivity with the list's subscribe flag and id.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.common.entity.FSSearchPGCEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.util.FSClickUtil;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.activity.SubscribeTopicActivity;
import com.obrilor.video.activity.VideoPlayActivityV2;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.ToastUtils;

import java.util.List;

public class SearchPGCVideoItemAdapter extends RecyclerView.Adapter {
    /**
     * Added to the data size so that one footer row always follows the videos.
     */
    private static final int ITEM_FOOTER_COUNT = 1;
    public static final int ITEM_FOOTER = 1;
    public static final int ITEM_NORMAL = 2;
    private static final String TAG = "SearchPGCVideoItemAdapter";
    private List<FSSearchPGCEntity.FSPGCVideo> mData;
    private Context mContext;
    private FSSearchPGCEntity.FSSearchPGCList mListData;

    public SearchPGCVideoItemAdapter(Context context, List<FSSearchPGCEntity.FSPGCVideo> data, FSSearchPGCEntity.FSSearchPGCList listData) {
        mContext = context;
        mData = data;
        new LinearLayoutManager(mContext).setOrientation(RecyclerView.HORIZONTAL);
        mListData = listData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == ITEM_NORMAL) {
            View item = LayoutInflater.from(mContext).inflate(R.layout.view_search_result_pgc_video_item, parent, false);
            return new VideoItemHolder(item);

        } else {
            View item = LayoutInflater.from(mContext).inflate(R.layout.land_view_pgc_footer_layout, parent, false);
            return new VideoFooterHolder(item);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Positions past the videos plus the footer are ignored.
        if (position >= mData.size() + ITEM_FOOTER_COUNT) {
            return;
        }
        // The holder was created for the same type in onCreateViewHolder, so each case's cast
        // matches the holder class it receives.
        switch (getItemViewType(position)) {
            case ITEM_NORMAL:
                FSSearchPGCEntity.FSPGCVideo itemNormal = mData.get(position);
                VideoItemHolder itemHolder = (VideoItemHolder) holder;
                FSImageLoader.display(mContext, itemNormal.getStill(), itemHolder.mImg);
                itemHolder.mTime.setText(itemNormal.getDuration());
                itemHolder.mTitle.setText(itemNormal.getTitle());
                break;

            case ITEM_FOOTER:
                VideoFooterHolder mFooterHolder = (VideoFooterHolder) holder;
                // The footer's click listener is set again on every bind. It reads mListData when
                // the tap happens.
                mFooterHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 避免多次触发
                        if (FSClickUtil.isFastClick()) {
                            return;
                        }
                        //更多
                        SubscribeTopicActivity.start(mContext, mListData.getIs_subscribe() + "", mListData.getId(), "search");
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows and no footer. An empty list gives a single row.
        return mData == null ? 0 : mData.size() + ITEM_FOOTER_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // With no videos, position 0 gets the base class default type, which is neither constant.
        // onCreateViewHolder then inflates the footer layout, but onBindViewHolder falls to
        // default and attaches no click listener.
        if (mData.size() == 0 && position == 0) {
            return super.getItemViewType(position);
        }
        // With 3 videos, positions 0 to 2 are ITEM_NORMAL and position 3 is the footer.
        if (position >= mData.size()) {
            return ITEM_FOOTER;
        } else {
            return ITEM_NORMAL;
        }
    }


    class VideoItemHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mTitle;
        TextView mTime;

        public VideoItemHolder(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.video_pgc_img);
            mTime = (TextView) itemView.findViewById(R.id.video_pgc_time);
            mTitle = (TextView) itemView.findViewById(R.id.video_pgc_title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FSClickUtil.isFastClick()) {
                        return;
                    }
                    int mPosition = getAdapterPosition();
                    FSSearchPGCEntity.FSPGCVideo pgcVideo = mData.get(mPosition);
                    // A video with an empty id shows a toast instead of opening the player.
                    if (TextUtils.isEmpty(pgcVideo.getVideo_id())) {
                        ToastUtils.show("视频id为空～");
                    } else {
                        VMISVideoInfo vmisVideoInfo = new VMISVideoInfo();
                        // The cp id, subscribe state and aword come from the parent list, while
                        // the title, duration and video id come from the tapped video. The
                        // template is always MEDIA.
                        vmisVideoInfo.setCp_id(mListData.getId());
                        vmisVideoInfo.setTitle(pgcVideo.getTitle());
                        vmisVideoInfo.setIs_subscribe(mListData.getIs_subscribe());
                        vmisVideoInfo.setAword(mListData.getAword());
                        vmisVideoInfo.setDuration(pgcVideo.getDuration() + "");
                        vmisVideoInfo.setVideo_id(pgcVideo.getVideo_id());
                        vmisVideoInfo.setTemplate(VMISVideoInfo.Template.MEDIA.name);
                        VideoPlayActivityV2.start(mContext, vmisVideoInfo);
                    }
                }
            });
        }
    }

    private class VideoFooterHolder extends RecyclerView.ViewHolder {
        /**
         * The footer holder keeps no child views, because its only behaviour is the click listener
         * set in onBindViewHolder.
         */
        VideoFooterHolder(View itemView) {
            super(itemView);
        }
    }
}
