/*
 * Shows favorite records one per row, reusing rows through a ViewHolder tag. Each bind sets the
 * name, a channel and update line and the still image. In delete mode a toggle takes its checked
 * state from mCheckList and reports clicks through OnToggleButtonClick with the row position.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.db.db.FSDbFavoriteEntity;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;

import java.util.List;

public class FavoriteAdapter extends FavoriteBaseAdapter<FSDbFavoriteEntity> {

    public static String TAG = "FavoriteAdapter";

    public FavoriteAdapter(Context context, List<FSDbFavoriteEntity> entityList, boolean isDelete) {
        super(context, entityList, isDelete);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            // A recycled row is assumed to carry the ViewHolder set below.
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_favorite_item, null);
            holder = new ViewHolder();
            holder.ItemView = convertView.findViewById(R.id.favorite_item_layout);
            holder.mediaIcon = (ImageView) convertView.findViewById(R.id.favorite_video_image);
            holder.mediaName = (TextView) convertView.findViewById(R.id.favorite_item_media_name);
            holder.mediaType = (TextView) convertView.findViewById(R.id.favorite_item_mediatype);
            holder.updateIcon = (ImageView) convertView.findViewById(R.id.favorite_item_update);
            holder.deleteButton = (ToggleButton) convertView.findViewById(R.id.favorite_item_delete);
            holder.divideLine = convertView.findViewById(R.id.favorite_divide);
            convertView.setTag(holder);
        }
        updateItem(holder, position);
        return convertView;
    }

    /**
     * 更新单个item里的数据
     * 
     * @param holder
     * @param position
     */
    private void updateItem(ViewHolder holder, int position) {
        if (mList == null || mList.size() == 0) {
            return;
        }

        // The click handler is made again on each bind, because a recycled row may now stand for
        // another position.
        holder.deleteButton.setOnClickListener(new FavoriteBaseAdapter.OnToggleButtonClick(position));
        FSDbFavoriteEntity entity = mList.get(position);
        holder.mediaName.setText(entity.getMediaName());

        String mediaInfo, channel;
        channel = entity.getChannel();
        // Empty update text or the literal "null" shows only the channel; otherwise channel
        // "Movie" and update "12" give "Movie | 12".
        if (TextUtils.isEmpty(entity.getUpdate()) || "null".equals(entity.getUpdate())) {
            mediaInfo = channel;
        } else {
            mediaInfo = channel + " | " + entity.getUpdate();
        }
        holder.mediaType.setText(mediaInfo);

        FSImageLoader.displayStill(entity.getStill(), holder.mediaIcon);

        if (isDelete) {
            holder.updateIcon.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.VISIBLE);

            // The checked state is applied only when mCheckList has an entry for this row;
            // otherwise the toggle keeps its earlier state.
            if (position < mCheckList.size()) {
                holder.deleteButton.setChecked(mCheckList.get(position));
                FSLogcat.d(TAG, "setChecked---position===" + position);
                FSLogcat.d(TAG, "setChecked---===" + String.valueOf(mCheckList.get(position)));
            }
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }

        // This runs after the delete-mode branch, so a check flag of "1" shows the update icon in
        // either mode.
        if ("1".equals(entity.getCheckFlag())) {
            holder.updateIcon.setVisibility(View.VISIBLE);
        } else {
            holder.updateIcon.setVisibility(View.GONE);
        }

    }

    private static class ViewHolder {
        View ItemView;
        ImageView mediaIcon;
        TextView mediaName;
        TextView mediaType;
        ImageView updateIcon;
        ToggleButton deleteButton;
        View divideLine;
    }

}
