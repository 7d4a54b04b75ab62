/*
 * Lists sites with an icon, name, description and a subscription button. The list given to the
 * constructor is held as is, and appendData adds to that same list. On each bind, the button image
 * shows whether the local store has a subscription for the site's id. For subscribed sites, the
 * stored subscriber count is also overwritten with the entity's count. Button taps go to a
 * SubscriptionListener from RecommendSubScriptionAdapter that is created on each bind.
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
import com.obrilor.db.local.FSLocal;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;

import java.util.List;

public class ClassidContentAdapter extends BaseAdapter {
	private List<FSBaseEntity.Site> mData;
	private LayoutInflater inflater;

	public ClassidContentAdapter(Context context,
			List<FSBaseEntity.Site> data) {
		mData = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when no list was given; otherwise the position must be in range.
		return mData == null ? null : mData.get(position);
	}

	/**
	 * Null or empty input is ignored and triggers no refresh; otherwise the held list must be
	 * non-null.
	 */
	public void appendData(List<FSBaseEntity.Site> data) {
		if (data != null && data.size() > 0) {
			mData.addAll(data);
			notifyDataSetChanged();
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassidContentHolder holder = null;
		if (convertView == null) {
			holder = new ClassidContentHolder();
			convertView = inflater.inflate(
					R.layout.search_subscription_right_item, null);
			holder.titleImageView = (ImageView) convertView
					.findViewById(R.id.search_subs_right_item_title_img);
			holder.subscriptionImageView = (ImageView) convertView
					.findViewById(R.id.search_subs_right_item_subscribted_imgview);
			holder.titleTextView = (TextView) convertView
					.findViewById(R.id.search_subs_right_item_title_textview);
			holder.descriptionTextView = (TextView) convertView
					.findViewById(R.id.search_subs_right_item_desctible_textview);
			convertView.setTag(holder);
		} else {
			holder = (ClassidContentHolder) convertView.getTag();
		}
		FSBaseEntity.Site data = mData.get(position);
		// Every bind of a subscribed site writes its current subscriber count to the local store,
		// not only the first display.
		if (FSLocal.getInstance().existSubscription(data.getId())) {
			holder.subscriptionImageView
					.setImageResource(R.drawable.subscribe_press);
			FSLocal.getInstance().updateSubscriptionNum(data.getId(),
					data.getSubscribe_num());
		} else {
			holder.subscriptionImageView
					.setImageResource(R.drawable.subscribe_normal);
		}
		// A new listener is attached on each bind, so a reused row acts on the site it now shows;
		// its second argument is null.
		holder.subscriptionImageView
				.setOnClickListener(new RecommendSubScriptionAdapter.SubscriptionListener(
						data, null));
		holder.titleTextView.setText(data.getName());
		holder.descriptionTextView.setText(data.getAword());
		FSImageLoader.displaySubscription(data.getIcon(), holder.titleImageView);
		return convertView;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Null observers are dropped here instead of being passed to the base class.
		if (observer != null)
			super.unregisterDataSetObserver(observer);
	}

	static final class ClassidContentHolder {
		ImageView titleImageView;
		ImageView subscriptionImageView;
		TextView titleTextView;
		TextView descriptionTextView;
	}
}
