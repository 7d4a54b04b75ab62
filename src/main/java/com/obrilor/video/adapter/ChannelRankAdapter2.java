/*
 * Fills a ranked list of media rows from its own copy of the given list, so setData replaces the
 * contents without touching the caller's list. getView inflates or reuses a row and caches its
 * child views in a ViewHolder tag. It then runs a fixed chain of display helpers, each reading one
 * Media and writing one or two views. The constructor's isStill flag picks one of two row styles:
 * stills with issue-date labels, or posters with release year, category and score or update text.
 * Rank numbers, play counts and trend arrows are drawn in both styles.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity.Media;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 频道排行adapter
 */
public class ChannelRankAdapter2 extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Both the constructor and setData fill this list with addAll, so a null list passed to either
     * throws.
     */
    private List<Media> mData = new ArrayList<Media>();

    /**
     * Fixed at construction. It decides whether rows use stills or posters, whether year and
     * category are shown, and whether the score label carries an issue date.
     */
    private boolean mIsStill;

    /**
     * Pixel sizes read from dimension resources; they are applied to the image view only in still
     * mode, and only when a still URL exists.
     */
    private int mStillWidth;
    private int mStillHeight;

    public ChannelRankAdapter2(Context context, List<Media> data, boolean isStill) {
        mData.addAll(data);
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mStillWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.ranking_item_still_width);
        mStillHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.ranking_item_still_height);
        mIsStill = isStill;
    }

    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    public Media getItem(int position) {
        return mData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Clears and refills the owned copy, then notifies the list so the visible rows bind again.
     */
    public void setData(List<Media> data) {
        mData.clear();
        mData.addAll(data);
        this.notifyDataSetChanged();
    }

    /**
     * A recycled row keeps whatever a setter left behind: MediaTime and the MediaSore text are
     * only set on some paths.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.channel_rank_adapter, null);
            holder.RankItemNo = (TextView) convertView.findViewById(R.id.rank_item_no);
            holder.ImgRankItem = (ImageView) convertView.findViewById(R.id.img_rank_item);
            holder.MediaName = (TextView) convertView.findViewById(R.id.item_media_name);
            holder.MediaTime = (TextView) convertView.findViewById(R.id.item_media_time);
            holder.MediaInfo1 = (TextView) convertView.findViewById(R.id.media_info1);
            holder.MediaType = (TextView) convertView.findViewById(R.id.media_type_rank_item);
            holder.PlayNum = (TextView) convertView.findViewById(R.id.play_num_rank_item);
            holder.MediaSore = (TextView) convertView.findViewById(R.id.film_score);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // A position outside the data skips every setter, and the row is returned as inflated or
        // reused.
        if (mData != null && mData.size() > 0 && position < mData.size()) {
            Media media = mData.get(position);
            // Ranks are 1-based: position 0 shows "1.". Ranks 1 to 3 (positions 0 to 2) get the
            // rank highlight colour and all later ranks get the second colour.
            int rankNo = position + 1;
            holder.RankItemNo.setText(rankNo + ".");
            if (rankNo > 0 && rankNo <= 3) {
                holder.RankItemNo.setTextColor(mContext.getResources().getColor(R.color.rank_num_text));
            } else {
                holder.RankItemNo.setTextColor(mContext.getResources()
                        .getColor(com.obrilor.playview.R.color.aviablespacecolor));
            }
            holder.MediaName.setText(media.getName());
            displayMediaTime(holder, media);

            displayMediaImageView(holder, media);
            displayMeidaInfo(holder, media);
            displayMediaType(holder, media);
            displayPlayNum(holder, media);
            displayTrend(holder, media);
            displayFloatView(holder, media);
        }

        return convertView;
    }

    /**
     * 设置播出时间
     *
     * @param media
     */
    private void displayMediaTime(ViewHolder holder, Media media) {
        if (holder == null || media == null) {
            return;
        }
        // The year is set only in poster mode and only for items whose channel equals the movie
        // label string. The release is cut to four characters, so "2015-06-01" shows "(2015)".
        if (!mIsStill && media.getRelease() != null) {
            String time = media.getRelease();
            if (time.length() > 4) {
                time = time.substring(0, 4);
            }

            String channel = media.getChannel();
            if (!TextUtils.isEmpty(channel) && channel.equals(mContext.getString(R.string.original_lable_movie))) {
                holder.MediaTime.setText("(" + time + ")");
            }
        }
    }

    private void displayMediaImageView(ViewHolder holder, Media media) {
        if (holder == null || media == null) {
            return;
        }
        // In still mode the image view is resized to the still dimensions before loading. An empty
        // URL in either mode skips the load.
        if (mIsStill) {
            String still = media.getStill();
            if (!TextUtils.isEmpty(still)) {
                ViewGroup.LayoutParams params = holder.ImgRankItem.getLayoutParams();
                params.width = mStillWidth;
                params.height = mStillHeight;
                holder.ImgRankItem.setLayoutParams(params);
                FSImageLoader.displayStill(still, holder.ImgRankItem);
            }
        } else {
            String poster = media.getPoster();
            if (!TextUtils.isEmpty(poster)) {
                FSImageLoader.displayPoster(poster, holder.ImgRankItem);
            }
        }
    }

    /**
     * 设置排行上升下降的标志
     *
     * @param media
     */
    private void displayTrend(ViewHolder holder, Media media) {
        if (holder == null || media == null) {
            return;
        }
        // A trend of 1 selects the up icon and -1 the down icon; any other value keeps the neutral
        // icon. The icon is drawn at the right edge of the play-count text.
        int resId = R.drawable.channel_rank_normal;
        if (media.getTrend() == 1) {
            resId = R.drawable.channel_rank_up;
        } else if (media.getTrend() == -1) {
            resId = R.drawable.channel_rank_down;
        }
        Drawable drawRank = mContext.getResources().getDrawable(resId);
        holder.PlayNum.setCompoundDrawablesWithIntrinsicBounds(null, null, drawRank, null);
    }

    /**
     * 设置Item评分 或者更新信息
     *
     * @param media
     */
    private void displayFloatView(ViewHolder holder, Media media) {
        if (holder == null || media == null) {
            return;
        }
        // In still mode the release becomes an issue label: 年 and 月 turn into dashes and 日 is
        // dropped, so "2015年6月1日" shows "2015-6-1期". Otherwise movie-channel items show their
        // score followed by 分, and other items show their update text if it is non-empty.
        if (mIsStill && !TextUtils.isEmpty(media.getRelease())) {
            String release = media.getRelease();
            release = release.replace("年", "-");
            release = release.replace("月", "-");
            release = release.replace("日", "");
            holder.MediaSore.setText(release + "期");
        } else {
            String channel = media.getChannel();
            if (!TextUtils.isEmpty(channel) && channel.equals(mContext.getString(R.string.original_lable_movie))) {
                holder.MediaSore.setText(media.getScore() + "分");
            } else if (!TextUtils.isEmpty(media.getUpdate())) {
                holder.MediaSore.setText(media.getUpdate());
            }
        }
        // The label is hidden whenever the text left in the view after the branches above is
        // empty.
        if (TextUtils.isEmpty(holder.MediaSore.getText())) {
            holder.MediaSore.setVisibility(View.GONE);
        } else {
            holder.MediaSore.setVisibility(View.VISIBLE);
        }
    }

    private void displayMeidaInfo(ViewHolder holder, Media media) {
        if (holder == null || media == null) {
            return;
        }
        String meidaInfo1 = media.getAword();
        holder.MediaInfo1.setText(meidaInfo1);
    }

    private void displayMediaType(ViewHolder holder, Media media) {
        if (holder == null || media == null) {
            return;
        }
        // Category is shown only in poster mode, with commas replaced, so "action,comedy" shows
        // "action | comedy". Every other case hides the view.
        if (!mIsStill && media.getCategory() != null) {
            String mediaType = media.getCategory();
            if (!TextUtils.isEmpty(mediaType)) {
                mediaType = mediaType.replace(",", " | ");
                holder.MediaType.setText(mediaType);
                holder.MediaType.setVisibility(View.VISIBLE);
                return;
            }
        }
        holder.MediaType.setVisibility(View.GONE);
    }

    private void displayPlayNum(ViewHolder holder, Media media) {
        if (holder == null || media == null) {
            return;
        }
        // The formatted count is inserted into the play-count resource string.
        String vvText = (media != null) ? getVvString(media.getVv()) : "";
        String videoPlayNum = mContext.getResources().getString(com.obrilor.live.R.string.rank_video_play, vvText);
        holder.PlayNum.setText(videoPlayNum);
    }

    /**
     * Counts below 10000 print as they are. Larger counts are divided by 10000 and rounded half-up
     * to two decimals: 123456 gives 12.35 and 10000 gives 1.0, each passed into the ten-thousand
     * resource string.
     */
    private String getVvString(long vv) {
        if (vv < 10000) {
            return String.valueOf(vv);
        } else {
            double dVv = new BigDecimal(vv / 10000.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            return mContext.getResources().getString(com.obrilor.live.R.string.tenthousand, dVv + "");
        }
    }

    /**
     * ViewHolder used for ChannelRankAdapter2
     */
    private static class ViewHolder {
        private TextView RankItemNo;
        private TextView MediaName;
        private TextView MediaTime;
        private TextView MediaInfo1;
        private TextView MediaType;
        private TextView PlayNum;
        private TextView MediaSore;
        private ImageView ImgRankItem;
    }

}
