/*
 * Fills ranking list rows for media entries using the inflater, list and context inherited from
 * BaseAdapterEx. Each row shows the 1-based rank number, with the top three in their own color,
 * and the name with a trend arrow. It also shows an area/category/year line, a play count
 * shortened to units of ten thousand, and a poster. Inflated rows are reused through a ViewHolder
 * stored in the view's tag.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSBaseEntity.Media;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;

import java.math.BigDecimal;
import java.util.List;

public class ChannelRankAdapter extends BaseAdapterEx<FSBaseEntity.Media> {

    public ChannelRankAdapter(Context context, List<FSBaseEntity.Media> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first use of a row inflates it and caches its child views in the tag; recycled rows
        // reuse the cached views.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.view_channel_rank_item, null);
            holder.rankItemNo = (TextView) convertView.findViewById(R.id.rank_item_no);
            holder.mediaType = (TextView) convertView.findViewById(R.id.media_type_rank_item);
            holder.mediaName = (TextView) convertView.findViewById(R.id.media_name_rank_item);
            holder.playNum = (TextView) convertView.findViewById(R.id.play_num_rank_item);
            holder.imgRankItem = (ImageView) convertView.findViewById(R.id.img_rank_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows beyond the list, or any row when the list is null or empty, are returned without
        // binding.
        if (mList != null && mList.size() > 0 && position < mList.size()) {
            FSBaseEntity.Media video = mList.get(position);
            holder.rankItemNo.setText("" + (position + 1));
            // Ranks 1 to 3 get the rank_num_text color; all others get the other color.
            if (position + 1 > 0 && position + 1 <= 3) {
                holder.rankItemNo.setTextColor(mContext.getResources().getColor(R.color.rank_num_text));
            } else {
                holder.rankItemNo.setTextColor(mContext.getResources()
                        .getColor(com.obrilor.playview.R.color.aviablespacecolor));
            }
            setMediaName(holder.mediaName, video);
            holder.mediaType.setText(getType(video));
            holder.playNum.setText(getPlayNum(video));

            // The poster is requested only when its address is non-empty; otherwise the image view
            // keeps whatever it already shows.
            if (!TextUtils.isEmpty(video.getPoster())) {
                FSImageLoader.displayPoster(video.getPoster(), holder.imgRankItem);
            }
        }
        return convertView;
    }

    private void setMediaName(TextView txtMedianame, Media video) {
        if (txtMedianame == null) {
            return;
        }
        if (video.getName() != null) {
            txtMedianame.setText(video.getName());
        }
        // Trend 1 shows the up arrow and -1 the down arrow; any other value shows the neutral
        // icon. It is drawn to the right of the name.
        if (video.getTrend() == 1) {
            txtMedianame.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    mContext.getResources().getDrawable(R.drawable.channel_rank_up),
                    null);
        } else if (video.getTrend() == -1) {
            txtMedianame.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    mContext.getResources()
                            .getDrawable(R.drawable.channel_rank_down),
                    null);
        } else {
            txtMedianame.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    mContext.getResources()
                            .getDrawable(R.drawable.channel_rank_normal),
                    null);
        }
    }

    /**
     * Missing fields become empty strings before being formatted into the rank_video_type string.
     */
    private String getType(Media video) {
        String area = "";
        String category = "";
        String year = "";
        if (video.getArea() != null) {
            area = video.getArea();
        }
        if (video.getRelease() != null) {
            year = video.getRelease();
            // A release value longer than four characters keeps only its first four, for example
            // the year from a year-month-day value.
            if (year.length() > 4) {
                year = year.substring(0, 4);
            }
        }
        if (video.getCategory() != null) {
            category = video.getCategory();
        }

        return mContext.getResources().getString(com.obrilor.live.R.string.rank_video_type, area, category, year);
    }

    /**
     * A null media entry yields an empty count inside the rank_video_play string.
     */
    private String getPlayNum(Media video) {
        String count = "";
        long play_num = 0;
        if (video != null) {
            play_num = video.getVv();
            count = getVvString(play_num);
        }

        return mContext.getResources().getString(com.obrilor.live.R.string.rank_video_play, count);
    }

    /**
     * Counts below 10000 are shown as they are. Larger counts are divided by 10000 and rounded
     * half-up to two decimals, then placed in the tenthousand string. For example, 123456 becomes
     * 12.3456, then 12.35.
     */
    private String getVvString(long vv) {
        String vvString = "";
        if (vv < 10000) {
            vvString = String.valueOf(vv);
        } else {
            double dNum = vv;
            dNum = dNum / 10000;
            BigDecimal bigDecimal = new BigDecimal(dNum);
            dNum = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            vvString = mContext.getResources().getString(com.obrilor.live.R.string.tenthousand,
                    "" + dNum);
        }
        return vvString;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        private TextView rankItemNo;
        private TextView mediaType;
        private TextView mediaName;
        private TextView playNum;
        private ImageView imgRankItem;
    }
}
