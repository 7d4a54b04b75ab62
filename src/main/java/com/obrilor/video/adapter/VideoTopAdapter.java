/*
 * Binds a ranked list of videos into rows with a rank number, a thumbnail, a duration, a title and
 * a play-count line. Ranks 1 to 3 get their own number color. Each text field goes through
 * resetText, which hides the view when its text is empty and shows it otherwise. Thumbnail size is
 * fixed at construction from half the screen width.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.util.FSScreen;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;

import java.math.BigDecimal;
import java.util.List;

public class VideoTopAdapter extends BaseAdapterEx<FSBaseEntity.Video> {
    private int mStillRowItemWidth;
    private int mStillRowItemHeight;

    public VideoTopAdapter(Context context, List<FSBaseEntity.Video> list) {
        super(context, list);
        initItemSize(context);
    }

    private void initItemSize(Context context) {
        int rankSortMarginLeft = (int) context.getResources().
                getDimension(R.dimen.ranksort_marginleft);
        int rankIdWidth = (int) context.getResources()
                .getDimension(R.dimen.rankid_width);

        int screenWidth = FSScreen.getScreenWidth(context);
        // Half the screen minus two side margins and the rank column, e.g. 1080 / 2 - 2 * 12 - 30
        // = 486, so the height is 486 * 0.56 = 272.
        mStillRowItemWidth = screenWidth / 2 - rankSortMarginLeft * 2 - rankIdWidth;
        mStillRowItemHeight = (int) (mStillRowItemWidth * 0.56);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.video_top_item, null);
            viewHolder.rankItemNo = (TextView) convertView.findViewById(R.id.rank_item_no);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.media_video_icon);
            viewHolder.duration = (TextView) convertView.findViewById(R.id.media_video_duration);
            viewHolder.title = (TextView) convertView.findViewById(R.id.media_video_name);
            viewHolder.playDesc = (TextView) convertView.findViewById(R.id.media_video_play_desc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Out-of-range positions leave the row as it was, without rebinding.
        if (mList != null && mList.size() > 0 && position < mList.size()) {
            FSBaseEntity.Video video = mList.get(position);
            viewHolder.rankItemNo.setText("" + (position + 1));
            // Positions 0 to 2, shown as ranks 1 to 3, use the highlight color; every other rank
            // uses the other color.
            if (position + 1 > 0 && position + 1 <= 3) {
                viewHolder.rankItemNo.setTextColor(mContext.getResources()
                        .getColor(R.color.rank_num_text));
            } else {
                viewHolder.rankItemNo.setTextColor(mContext.getResources()
                        .getColor(com.obrilor.playview.R.color.aviablespacecolor));
            }
            refreshStillIcon(viewHolder.icon, video.getStill());
            resetDuration(viewHolder.duration, video.getDuration());
            resetTitle(viewHolder.title, video.getName());
            resetPlayDesc(viewHolder.playDesc, video.getVv(), video.getRelease());
        }
        return convertView;
    }

    private void refreshStillIcon(ImageView imageView, String path) {
        //重置图片大小
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Size is reset on every bind, before the image loads, so recycled rows keep the same
        // thumbnail box.
        params.width = mStillRowItemWidth;
        params.height = mStillRowItemHeight;
        //显示图片
        FSImageLoader.displayStill(path, imageView);
    }

    private void resetDuration(TextView textView, String duration) {
        // A duration of "0" counts as missing, so the duration view is hidden rather than showing
        // 0.
        if (TextUtils.equals(duration, "0")) {
            duration = null;
        }
        resetText(textView, duration);
    }

    private void resetTitle(TextView textView, String title) {
        resetText(textView, title);
    }

    private void resetPlayDesc(TextView textView, long vv, String time) {
        Context context = textView.getContext();
        // A null release time becomes an empty string so the format string gets a value; the play
        // count still shows.
        if (time == null) {
            time = "";
        }
        String vvString = getVvString(context, vv);
        time = context.getString(com.obrilor.live.R.string.desc_video_play, vvString, time);
        resetText(textView, time);
    }

    private void resetText(TextView textView, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
    }

    private String getVvString(Context context, long vv) {
        // Counts below 10000 are shown as plain digits, e.g. 9999 stays "9999".
        if (vv < 10000) {
            return String.valueOf(vv);
        }
        // Larger counts are expressed in units of ten thousand, rounded half-up to one decimal,
        // e.g. 123456 becomes 12.3456, then 12.3, formatted through the tenthousand string.
        BigDecimal bigDecimal = new BigDecimal(vv / 10000.0);
        bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
        return context.getString(com.obrilor.live.R.string.tenthousand, bigDecimal.doubleValue());
    }

    private static class ViewHolder {
        private TextView rankItemNo;
        private ImageView icon;
        private TextView duration;
        private TextView title;
        private TextView playDesc;
    }
}
