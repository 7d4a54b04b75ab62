/*
 * Lists short-video search results, each row showing a still image, a duration, a name and a play
 * count formatted by getVv. Rows are recycled through a ViewHolder kept as the view tag, and every
 * bind attaches a fresh VideoPlayClickListener that holds that row's video and position. A click
 * builds a VMISVideoInfo from the video's name and id and starts VideoPlayActivityV2 with it.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity.Video;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.activity.VideoPlayActivityV2;
import com.obrilor.video.mobile_lenovo.R;

import java.text.DecimalFormat;
import java.util.List;

public class SearchShortVideoResultAdapter extends BaseAdapter {

    /**
     * Stored by reference; addAll appends to the caller's list and ignores a null or empty batch.
     */
    private List<Video> mData;
    private LayoutInflater inflater;
    private Context mContext;
    private String mKeyWord;

    public SearchShortVideoResultAdapter(Context context, List<Video> data,String keyword) {
        mContext = context;
        mData = data;
        mKeyWord = keyword;
        inflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        return null == mData ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null == mData ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addAll(List<Video> data){
        if(data!=null && data.size()>0){
            mData.addAll(data);
            notifyDataSetChanged();
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.search_shortvideo_item, null);
            holder.stillImageView = (ImageView) convertView.findViewById(R.id.short_video_item_img);
            holder.filmNameTextView = (TextView) convertView.findViewById(R.id.short_video_item_fileName);
            holder.playTimesTextView = (TextView) convertView.findViewById(R.id.short_video_item_playTimes);
            holder.durationTextView = (TextView) convertView.findViewById(R.id.short_video_item_duration);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Video video = mData.get(position);
        if(video!=null) {
            FSImageLoader.displayStill(video.getStill(), holder.stillImageView);
            String duration = video.getDuration();
            holder.durationTextView.setText(duration);

            String filmName = video.getName();
            holder.filmNameTextView.setText(filmName);

            String palyTimesStr = getVv(String.valueOf(video.getVv()));
            holder.playTimesTextView.setText(palyTimesStr);

            // Setting the listener on each bind replaces the one from the row's previous use, so a
            // recycled row launches its current video.
            convertView.setOnClickListener(new VideoPlayClickListener(video,position));
        }

        return convertView;
    }



    static class ViewHolder {
        ImageView stillImageView;
        TextView filmNameTextView;
        TextView durationTextView;
        TextView playTimesTextView;
    }

    /**
     * Null observers are skipped instead of reaching BaseAdapter.
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if(observer!=null){
            super.unregisterDataSetObserver(observer);
        }
    }

    /**
     * Scales the count into the scroll_play_time format: below 10000 it is shown as is, from 10000
     * it is divided by 10000 and given the 万 suffix, and from 100000000 it is divided by that and
     * given 亿, each with two decimals. For example 25000 gives 2.5, which ###.00 formats as
     * "2.50", so "2.50万" is inserted, while 9999 stays "9999". An empty string yields "0", and a
     * non-numeric one makes Long.valueOf throw NumberFormatException.
     */
    private String getVv(String playCount) {
        String format = mContext.getResources().getString(R.string.scroll_play_time);
        if (TextUtils.isEmpty(playCount)) {
            return String.format(format, "0");
        }
        long times = Long.valueOf(playCount);
        String timesStr = playCount;
        if (times < 10000) {
            return String.format(format, timesStr);
        } else if (times >= 10000 && times < 100000000) {
            DecimalFormat d = new DecimalFormat("###.00");
            timesStr = d.format(times / 10000.0);
            return String.format(format, timesStr + "万");
        } else if (times >= 100000000) {
            DecimalFormat d = new DecimalFormat("###.00");
            timesStr = d.format(times / 100000000.0);
            return String.format(format, timesStr + "亿");
        }
        return String.format(format, "0");
    }

    private void reportLongSearchClick(String key, String pageParam, int pos, String videoId) {
    }



    public class VideoPlayClickListener implements View.OnClickListener{
        /**
         * Captured per bind, so the click uses the video shown when the row was last bound, not
         * whatever sits at that index later.
         */
        private Video mVideo;
        private int position;

        public VideoPlayClickListener(Video video,int pos) {
            mVideo = video;
            this.position = pos;
        }

        @Override
        public void onClick(View v) {
            if(mVideo!=null) {
                FSLogger.getInstance().logi(FSLogger.LT.ACTION, "搜索结果页->item点击->video name = " + mVideo.getName() + "->mVideo Id = " + mVideo.getId());
                VMISVideoInfo vmisVideoInfo = new VMISVideoInfo();
                vmisVideoInfo.setTitle(mVideo.getName());
                vmisVideoInfo.setVideo_id(mVideo.getId());
                // The info carries the fixed source "poseidon" and the VIDEO template; the keyword
                // and row position go to reportLongSearchClick after the activity start is
                // requested.
                vmisVideoInfo.setSource("poseidon");
                vmisVideoInfo.setTemplate(VMISVideoInfo.Template.VIDEO.name);
                VideoPlayActivityV2.start(mContext, vmisVideoInfo);
                reportLongSearchClick(mKeyWord, "vplay", position, mVideo.getId());
            }
        }
    }

}
