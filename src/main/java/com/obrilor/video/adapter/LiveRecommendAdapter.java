/*
 * Shows live channel recommendations as rows with a still image, channel name, current program and
 * next program. The constructor removes from the passed list every entry whose current and next
 * program are both empty, so the caller's list is changed in place. Rows reuse recycled views
 * through a holder kept in the view's tag.
 */
package com.obrilor.video.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.common.entity.FSLiveListEntity;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.StringUtils;

import java.util.ArrayList;

/**
 * 直播推荐列表适配器
 */
public class LiveRecommendAdapter extends ArrayListAdapter<FSLiveListEntity.Recommend> {
	private LayoutInflater mInflater;

	public LiveRecommendAdapter(ArrayList<FSLiveListEntity.Recommend> list, Activity activity) {
		super(list, activity);
		// Walks backwards so each removal does not shift the indexes still to be checked.
		for (int i = list.size() - 1; i >= 0; i--) {
			FSLiveListEntity.Recommend live = list.get(i);
			if (StringUtils.isEmpty(live.getPlaying())
					&& StringUtils.isEmpty(live.getNext())) {
				list.remove(i);
			}
		}
		mInflater = activity.getLayoutInflater();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.live_recommend_item, null);
			holder.live_icon = (ImageView) convertView.findViewById(R.id.live_item_icon);
			holder.live_tv = (TextView) convertView.findViewById(R.id.live_tv);
			holder.live_name = (TextView) convertView.findViewById(R.id.live_item_name);
			holder.next_name = (TextView) convertView.findViewById(R.id.live_item_next);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		if (mList != null) {
			FSLiveListEntity.Recommend live = mList.get(position);
			
			// The image is handed to the shared loader with the recycled icon view as its target.
			FSImageLoader.displayStill(live.getStill(), holder.live_icon);
			holder.live_tv.setText(live.getName());
			holder.live_name.setText(live.getPlaying());
			holder.next_name.setText(live.getNext());
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView live_icon;
		TextView live_tv;
		TextView live_name;
		TextView next_name;
	}
}
