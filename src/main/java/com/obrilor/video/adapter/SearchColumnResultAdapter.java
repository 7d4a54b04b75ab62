/*
 * Shows topic search results in a RecyclerView, one row per entity with its topic name, total
 * count and icon. Rows are filled from the list given to the constructor. A tap on a row builds a
 * VMISVideoInfo from that row's entity, opens TopicActivity and sends a search-result report. The
 * search word set through SetSearchWord is read only by that report, so it has to be set before
 * the user taps for the report to carry it.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.common.entity.VMISRelateColumnEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.report.FSReporter;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.activity.TopicActivity;
import com.obrilor.video.mobile_lenovo.R;

import java.util.List;

public class SearchColumnResultAdapter extends RecyclerView.Adapter<SearchColumnResultAdapter.VideoViewHolder> {
    Context mContext;
    /**
     * The constructor stores the caller's list reference, and both binding and click handling read
     * from it, so the caller's later edits show up once the adapter is notified.
     */
    List<VMISRelateColumnEntity> mDatas;

    public SearchColumnResultAdapter(Context mContext, List<VMISRelateColumnEntity> datas) {
        this.mContext = mContext;
        mDatas = datas;
    }

    private String mSearchWord;

    /**
     * Every position returns this one view type, so all rows share the single layout inflated in
     * onCreateViewHolder.
     */
    private int DATA_VIEW = 10001;

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View item = LayoutInflater.from(mContext).inflate(R.layout.search_topic_land_item_layout, viewGroup, false);
        VideoViewHolder videoViewHolder = new VideoViewHolder(item);
        return videoViewHolder;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder videoViewHolder, int i) {
        VMISRelateColumnEntity videoInfo = mDatas.get(i);
        videoViewHolder.landTextDesc.setText(videoInfo.getTopic_name());
        // Appending "" turns the total into a String, so a numeric count is shown as text and does
        // not go to the int setText overload, which takes a resource id.
        videoViewHolder.landVideoItemCount.setText(videoInfo.getTotal()+"");
        FSImageLoader.displayImage(videoInfo.getIcon(), videoViewHolder.landViewPic);
    }

    @Override
    public int getItemViewType(int position) {
        return DATA_VIEW;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return mDatas == null ? 0 : mDatas.size();
    }

    public void SetSearchWord(String searchWord) {
        mSearchWord = searchWord;
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView landViewPic;
        private TextView landVideoItemCount;
        private TextView landTextDesc;

        public VideoViewHolder(View itemView) {
            super(itemView);
            landViewPic = (ImageView) itemView.findViewById(R.id.land_view_pic);
            landTextDesc = (TextView) itemView.findViewById(R.id.land_text_desc);
            landVideoItemCount = (TextView) itemView.findViewById(R.id.land_video_item_count);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoJump();
                }
            });
        }

        private void VideoJump() {
            // getAdapterPosition can return -1 while a layout is pending, and the list may have
            // shrunk, so the range check below keeps the lookup inside the list.
            int position = getAdapterPosition();
            if (position >= 0 && mDatas != null && position < mDatas.size()) {
                VMISRelateColumnEntity data = mDatas.get(position);
                // A topic id that is empty or exactly "0" counts as no topic, and the tap then
                // does nothing.
                if (!TextUtils.isEmpty(data.getTopic_id()) && !TextUtils.equals(data.getTopic_id(), "0")) {
                    VMISVideoInfo vmisVideoInfo = new VMISVideoInfo();
                    vmisVideoInfo.setTopic_name(data.getTopic_name());
                    vmisVideoInfo.setTopic_id(data.getTopic_id());
                    vmisVideoInfo.setTopic_desc(data.getTopic_desc());
                    vmisVideoInfo.setIcon(data.getIcon());
                    vmisVideoInfo.setSource("vmis");
                    TopicActivity.start(mContext, vmisVideoInfo, "SEARCH_RESULT");
                    // The reported rank is 1-based and the addition runs before the concatenation:
                    // a tap on position 2 computes 2 + 1 = 3 and sends "3".
                    FSReporter.getInstance().reportEvent("searchresult", mSearchWord, "Topic", position + 1 + "", data.getTopic_id());
                }
            }
        }
    }
}
