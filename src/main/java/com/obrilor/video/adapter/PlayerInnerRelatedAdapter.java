/*
 * Binds related-video rows for the player's inner list. Each new row is inflated, then sized and
 * padded from FSMediaScreen.mInnerWidthRatio. fillHolder scales its child views and stores the
 * holder in the tag. Reused rows take the holder back from the tag. setViewContent then loads the
 * still and name and chooses which badge views are visible from the item's template string. The
 * name is coloured by whether the row is the base class's selected position.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity.RelateInfo;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.playview.R;
import com.obrilor.video.utils.FSMediaPlayUtils;
import com.obrilor.video.utils.FSMediaScreen;
import com.obrilor.video.utils.StringUtils;

import java.util.List;

public class PlayerInnerRelatedAdapter extends PlayerInnerBaseAdapter<RelateInfo> {

    public PlayerInnerRelatedAdapter(List<RelateInfo> list, Context context) {
        super(context, list);
        // The two name colours are resolved once here, not on every bind.
        mSelectColor = mContext.getResources().getColor(R.color.mp_selected);
        mDefaultColor = mContext.getResources().getColor(R.color.fc_ffffff);
    }

    private int mSelectColor;
    private int mDefaultColor;


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflateView(parent);
            ViewGroup.LayoutParams rParams = convertView.getLayoutParams();
            // Row height is 121 × ratio px, truncated: ratio 1.5 gives 181 px. Top and bottom
            // padding are 9 × ratio each.
            rParams.height = (int) (121 * FSMediaScreen.mInnerWidthRatio);
            convertView.setLayoutParams(rParams);
            convertView.setPadding(0, (int) (9 * FSMediaScreen.mInnerWidthRatio), 0,
                    (int) (9 * FSMediaScreen.mInnerWidthRatio));
            holder = new ViewHolder();
            // fillHolder also stores the holder as the tag, which the reuse branch below depends
            // on.
            fillHolder(holder, convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        setViewContent(holder, position);

        // Set on every bind so a recycled row does not keep the selected colour.
        if (position == mPosition) {
            holder.nameTextView.setTextColor(mSelectColor);
        } else {
            holder.nameTextView.setTextColor(mDefaultColor);
        }
        return convertView;
    }

    private View inflateView(ViewGroup parent) {
        View convertView = null;
        convertView = mInflater.inflate(com.obrilor.video.mobile_lenovo.R.layout.media_video_related_item,
                parent, false);
        return convertView;
    }

    private void fillHolder(ViewHolder holder, View convertView) {

        holder.mediaImageView = (ImageView) convertView
                .findViewById(com.obrilor.video.mobile_lenovo.R.id.mp_select_related_image);
        holder.nameTextView = (TextView) convertView
                .findViewById(com.obrilor.video.mobile_lenovo.R.id.mp_select_related_name_text);
        holder.dateTextView = (TextView) convertView
                .findViewById(com.obrilor.video.mobile_lenovo.R.id.mp_select_related_update_text);
        holder.awordTextView = (TextView) convertView
                .findViewById(com.obrilor.video.mobile_lenovo.R.id.mp_select_related_aword_text);
        holder.episodeTextView = (TextView) convertView
                .findViewById(com.obrilor.video.mobile_lenovo.R.id.mp_select_related_episode_text);
        holder.topicImageView = (ImageView) convertView
                .findViewById(com.obrilor.video.mobile_lenovo.R.id.topic_still_special_mark);

        // ------------------------ set params
        RelativeLayout.LayoutParams mpParams = (RelativeLayout.LayoutParams) holder.mediaImageView.getLayoutParams();
        mpParams.width = (int) (186 * FSMediaScreen.mInnerWidthRatio);
        // The still keeps a 0.56 height-to-width ratio: at ratio 1 it is 186 × 104 px after
        // truncation.
        mpParams.height = (int) (186 * FSMediaScreen.mInnerWidthRatio * 0.56);
        holder.mediaImageView.setLayoutParams(mpParams);

        mpParams = (RelativeLayout.LayoutParams) holder.dateTextView.getLayoutParams();
        // The date label sits 3 × ratio px in from the right and bottom edges, with 4.5 × ratio px
        // of horizontal padding.
        mpParams.setMargins(0, 0, (int) (3 * FSMediaScreen.mInnerWidthRatio), (int) (3 * FSMediaScreen.mInnerWidthRatio));
        holder.dateTextView.setLayoutParams(mpParams);
        holder.dateTextView.setPadding((int) (4.5 * FSMediaScreen.mInnerWidthRatio), 0,
                (int) (4.5 * FSMediaScreen.mInnerWidthRatio), 0);
        // Dividing by the scaled density turns the pixel target into sp, since setTextSize takes
        // sp; the label renders at 15 × ratio px.
        holder.dateTextView.setTextSize(15 * FSMediaScreen.mInnerWidthRatio / FSMediaScreen.mScaledDensity);

        // The episode label gets the same margins, padding and text size as the date label.
        mpParams = (RelativeLayout.LayoutParams) holder.episodeTextView.getLayoutParams();
        mpParams.setMargins(0, 0, (int) (3 * FSMediaScreen.mInnerWidthRatio), (int) (3 * FSMediaScreen.mInnerWidthRatio));
        holder.episodeTextView.setLayoutParams(mpParams);
        holder.episodeTextView.setPadding((int) (4.5 * FSMediaScreen.mInnerWidthRatio), 0,
                (int) (4.5 * FSMediaScreen.mInnerWidthRatio), 0);
        holder.episodeTextView.setTextSize(15 * FSMediaScreen.mInnerWidthRatio / FSMediaScreen.mScaledDensity);

        // The name and the "aword" text get a 15 × ratio px left margin, a 4.5 × ratio px top
        // margin and 18 × ratio px text.
        RelativeLayout.LayoutParams tParams = (RelativeLayout.LayoutParams) holder.nameTextView.getLayoutParams();
        tParams.setMargins((int) (15 * FSMediaScreen.mInnerWidthRatio), (int) (4.5 * FSMediaScreen.mInnerWidthRatio),
                0, 0);
        holder.nameTextView.setLayoutParams(tParams);
        holder.nameTextView.setTextSize(18 * FSMediaScreen.mInnerWidthRatio / FSMediaScreen.mScaledDensity);
        // Adds 4.5 × ratio px, truncated to an int, between lines, with the line spacing
        // multiplier left at 1.
        holder.nameTextView.setLineSpacing((int) (4.5 * FSMediaScreen.mInnerWidthRatio), 1);

        tParams = (RelativeLayout.LayoutParams) holder.awordTextView.getLayoutParams();
        tParams.setMargins((int) (15 * FSMediaScreen.mInnerWidthRatio), (int) (4.5 * FSMediaScreen.mInnerWidthRatio),
                0, 0);
        holder.awordTextView.setLayoutParams(tParams);
        holder.awordTextView.setTextSize(18 * FSMediaScreen.mInnerWidthRatio / FSMediaScreen.mScaledDensity);


        // Set last, after every view is found and sized, so a reused row always carries a complete
        // holder.
        convertView.setTag(holder);
    }

    private void setViewContent(ViewHolder holder, int position) {
        // A null item, past the end of the list, leaves the row exactly as it was recycled.
        RelateInfo relateInfo = (RelateInfo) getItem(position);
        if (relateInfo != null) {
            FSImageLoader.displayStill(relateInfo.getStill(), holder.mediaImageView);
            holder.nameTextView.setText(StringUtils.flagStrNull(relateInfo.getName()));
            // A null template is treated as unknown; an unknown template leaves visibility as the
            // recycled row had it.
            final String type = relateInfo.getTemplate() == null ? "" : relateInfo.getTemplate();
            // MPLAY shows the update text in the episode label plus the aword text, and hides the
            // date and topic mark.
            if (type.equals(FSMediaPlayUtils.RELATE_TEMPLATE.MPLAY.template)) {
                holder.dateTextView.setVisibility(View.GONE);
                holder.topicImageView.setVisibility(View.GONE);
                holder.episodeTextView.setVisibility(View.VISIBLE);
                holder.episodeTextView.setText(relateInfo.getUpdate());
                holder.awordTextView.setVisibility(View.VISIBLE);
                holder.awordTextView.setText(relateInfo.getAword());
            } else if (type.equals(FSMediaPlayUtils.RELATE_TEMPLATE.VPLAY.template)) {
                holder.topicImageView.setVisibility(View.GONE);
                holder.episodeTextView.setVisibility(View.GONE);
                holder.awordTextView.setVisibility(View.GONE);
                holder.dateTextView.setVisibility(View.VISIBLE);
                holder.dateTextView.setText(StringUtils.flagStrNull(relateInfo.getDuration()));
            } else if (type.equals(FSMediaPlayUtils.RELATE_TEMPLATE.VTOPIC.template)) {
                holder.topicImageView.setVisibility(View.VISIBLE);
                holder.dateTextView.setVisibility(View.GONE);
                holder.episodeTextView.setVisibility(View.GONE);
                holder.awordTextView.setVisibility(View.GONE);
            } else if (type.equals(FSMediaPlayUtils.RELATE_TEMPLATE.MTOPIC.template)) {
                holder.topicImageView.setVisibility(View.VISIBLE);
                holder.dateTextView.setVisibility(View.VISIBLE);
                holder.dateTextView.setText(relateInfo.getScore());
                holder.episodeTextView.setVisibility(View.GONE);
                holder.awordTextView.setVisibility(View.GONE);
            } else if (type.equals(FSMediaPlayUtils.RELATE_TEMPLATE.AD.template)) {
                holder.topicImageView.setVisibility(View.GONE);
                holder.episodeTextView.setVisibility(View.GONE);
                holder.awordTextView.setVisibility(View.GONE);
                holder.dateTextView.setVisibility(View.GONE);
            }
        }
    }

    private class ViewHolder {
        ImageView mediaImageView;
        TextView nameTextView;
        TextView dateTextView;
        TextView awordTextView;
        TextView episodeTextView;
        ImageView topicImageView;
    }
}
