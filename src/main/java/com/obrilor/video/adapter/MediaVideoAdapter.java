/*
 * Lists the videos of one media entity as rows with a title and a play icon, highlighting the row
 * at mCurPosition. getCount and getItem both read entity.getVideos() and treat a null entity or
 * list as empty. getView reuses rows through a ViewHolder kept in the view's tag.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSMediaVideoEntity;
import com.obrilor.video.mobile_lenovo.R;

public class MediaVideoAdapter extends BaseAdapter {
	private FSMediaVideoEntity mEntity;
	LayoutInflater mInflater;
	private Context mContext;
	/**
	 * -1 highlights no row, since positions start at 0.
	 */
	private int mCurPosition = -1;



	public MediaVideoAdapter(FSMediaVideoEntity entity, Context context) {
		mEntity = entity;
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		if (mEntity != null && mEntity.getVideos() != null
				&& mEntity.getVideos().size() > 0) {
			return mEntity.getVideos().size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (mEntity != null && mEntity.getVideos() != null
				&& mEntity.getVideos().size() > 0) {
			// Positions past the end give null, which getView skips when setting the title.
			if (mEntity.getVideos().size() > position)
				return mEntity.getVideos().get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.mediainfo_list_item, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.playIcon = (ImageView) convertView
					.findViewById(R.id.media_episode_image);
			viewHolder.mainTitle = (TextView) convertView
					.findViewById(R.id.media_episode_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		FSBaseEntity.Video v = (FSBaseEntity.Video) getItem(position);
		// When v is null, a reused row keeps its old title.
		if (v != null) {
			viewHolder.mainTitle.setText(v.getName());
		}

		// Both branches set visibility and color, so a recycled row never keeps an earlier
		// highlight.
		if (mCurPosition == position) {
			viewHolder.playIcon.setVisibility(View.VISIBLE);
			viewHolder.mainTitle.setTextColor(mContext.getResources().getColor(com.obrilor.video.R.color.common_blue));
		} else {
			viewHolder.playIcon.setVisibility(View.GONE);
			viewHolder.mainTitle.setTextColor(mContext.getResources().getColor(com.obrilor.playview.R.color.aviablespacecolor));
		}

		return convertView;
	}

	private class ViewHolder {
		TextView mainTitle;
		ImageView playIcon;
	}


	/**
	 * Redraws the list so the old highlighted row is reset and the new one is marked.
	 */
	public void setMCurPosition(int mCurPosition) {
		this.mCurPosition = mCurPosition;
		notifyDataSetChanged();
	}

	/**
	 * Null observers are ignored and all others go to the superclass.
	 */
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
}
