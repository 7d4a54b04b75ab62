/*
 * List adapter for related videos inside the player, where every size, margin and text size is
 * scaled by FSMediaScreen.mInnerWidthRatio. A row is inflated and sized once, with its holder
 * stored as the view tag. When a row is reused, only its content and the name colour are reset.
 * The row at the base class's mPosition gets the selected colour.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.playview.R;
import com.obrilor.video.utils.FSMediaScreen;
import com.obrilor.video.utils.StringUtils;

import java.util.List;

public class TopicPlayerInnerRelatedAdapter extends PlayerInnerBaseAdapter<FSBaseEntity.Video>{

    /**
     * Holds the child views of one row. It is stored as the row's tag so that reused rows skip the
     * view lookups.
     */
    private class ViewHolder{
        ImageView mediaImageView;
        TextView nameTextView;
        TextView dateTextView;
    }

    /**
     * Both colours are resolved once in the constructor. The row at mPosition gets the first, and
     * every other row gets the second.
     */
    private int mSelectColor, mDefaultColor;

    public TopicPlayerInnerRelatedAdapter(List<FSBaseEntity.Video> list, Context context) {
        super(context, list);

        mSelectColor = mContext.getResources().getColor(R.color.mp_selected);
        mDefaultColor = mContext.getResources().getColor(R.color.fc_ffffff);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;

        // A new row is sized once. At a ratio of 1.5 its height is 181 px (121 × 1.5 = 181.5,
        // truncated), with 13 px of top and bottom padding.
        if (view == null) {
            view = inflateView(parent);
            ViewGroup.LayoutParams param = view.getLayoutParams();
            param.height = (int) (121 * FSMediaScreen.mInnerWidthRatio);
            view.setLayoutParams(param);
            view.setPadding(0, (int) (9 * FSMediaScreen.mInnerWidthRatio), 0, (int) (9 * FSMediaScreen.mInnerWidthRatio));

            holder = new ViewHolder();
            fillHolder(holder, view);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The colour is set on every bind because a reused row still has the colour from its
        // previous position.
        setViewContent(holder, position);
        if (position == mPosition) {
            holder.nameTextView.setTextColor(mSelectColor);
        } else {
            holder.nameTextView.setTextColor(mDefaultColor);
        }

        return view;
    }

    private View inflateView(ViewGroup parent) {
        return mInflater.inflate(com.obrilor.video.mobile_lenovo.R.layout.media_video_related_item, parent, false);
    }

    /**
     * This method also sets the tag that getView's reuse branch reads, so it must run for every
     * newly inflated row. The image is 186 units wide at a 0.56 aspect ratio, for example 279 x
     * 156 px at a ratio of 1.5.
     */
    private void fillHolder(ViewHolder holder, View view){
        holder.mediaImageView = (ImageView)view.findViewById(com.obrilor.video.mobile_lenovo.R.id.mp_select_related_image);
        holder.nameTextView = (TextView)view.findViewById(com.obrilor.video.mobile_lenovo.R.id.mp_select_related_name_text);
        holder.dateTextView = (TextView)view.findViewById(com.obrilor.video.mobile_lenovo.R.id.mp_select_related_update_text);

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.mediaImageView.getLayoutParams();
        param.width = (int) (186 * FSMediaScreen.mInnerWidthRatio);
        param.height = (int) (186 * FSMediaScreen.mInnerWidthRatio * 0.56);
        holder.mediaImageView.setLayoutParams(param);

        RelativeLayout.LayoutParams duraParams = (RelativeLayout.LayoutParams) holder.dateTextView.getLayoutParams();
        duraParams.setMargins(0, 0, (int) (3 * FSMediaScreen.mInnerWidthRatio), (int) (3 * FSMediaScreen.mInnerWidthRatio));
        holder.dateTextView.setLayoutParams(duraParams);
        holder.dateTextView.setPadding((int)(4.5 * FSMediaScreen.mInnerWidthRatio), 0, (int)(4.5 * FSMediaScreen.mInnerWidthRatio), 0);
        // Dividing the pixel size by the scaled density converts it to sp, which
        // setTextSize(float) expects.
        holder.dateTextView.setTextSize(15 * FSMediaScreen.mInnerWidthRatio / FSMediaScreen.mScaledDensity);

        RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) holder.nameTextView.getLayoutParams();
        nameParams.setMargins((int) (15 * FSMediaScreen.mInnerWidthRatio), (int)(4.5 * FSMediaScreen.mInnerWidthRatio), 0, 0);
        holder.nameTextView.setLayoutParams(nameParams);
        holder.nameTextView.setTextSize(18 * FSMediaScreen.mInnerWidthRatio / FSMediaScreen.mScaledDensity);
        holder.nameTextView.setLineSpacing((int)(4.5 * FSMediaScreen.mInnerWidthRatio), 1f);
        view.setTag(holder);
    }

    private void setViewContent(ViewHolder holder, int position){
        // For a null item, the reused row keeps whatever content it showed before.
        FSBaseEntity.Video item = (FSBaseEntity.Video) getItem(position);
        if (item != null) {
            FSImageLoader.displayStill(item.getStill(), holder.mediaImageView);
            holder.nameTextView.setText(StringUtils.flagStrNull(item.getName()));
            holder.dateTextView.setText(StringUtils.flagStrNull(item.getDuration()));
        }
    }

}
