/*
 * Shows site classifications as a single-selection list: getView gives the selected row a
 * different text color and swaps which of two indicator views is visible. The selection is an
 * index set through setSelectedPos, which then redraws the list.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrilor.common.entity.FSSiteClassListEntity.SiteClassify;
import com.obrilor.video.mobile_lenovo.R;

import java.util.List;

/**
 *
 * 频道分类
 *
 */

public class SiteClassifyAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<SiteClassify> mData;
	/**
	 * Defaults to 0, so the first row shows as selected until setSelectedPos is called; an index
	 * outside the list highlights no row.
	 */
	private int mSelectedPos;

	public SiteClassifyAdapter(Context context, List<SiteClassify> data) {
		mData = data;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return null == mData ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return null == mData ? null : mData.get(position);
	}

	public void setSelectedPos(int pos) {
		mSelectedPos = pos;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassListItemHolder holder;
		if (null == convertView) {
			holder = new ClassListItemHolder();
			convertView = mInflater.inflate(R.layout.search_subscription_left_item, null);
			holder.textView = (TextView) convertView.findViewById(R.id.search_subscription_left_item_textview);
			holder.imageView = convertView.findViewById(R.id.search_subscription_left_item_clicked_imageview);
			holder.view = convertView.findViewById(R.id.search_subscription_left_item_default_imageview);
			convertView.setTag(holder);
		} else {
			holder = (ClassListItemHolder) convertView.getTag();
		}

		SiteClassify item = mData.get(position);
		holder.textView.setText(item.getName());
		// Both branches set the color and both indicator visibilities, so a recycled row never
		// keeps the look of the row it showed before.
		if (mSelectedPos == position) {
			holder.textView.setTextColor(0xfff76300);
			holder.view.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.VISIBLE);
		} else {
			holder.textView.setTextColor(0xff777777);
			holder.view.setVisibility(View.VISIBLE);
			holder.imageView.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	final static class ClassListItemHolder {
		TextView textView;
		View imageView;
		View view;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Null observers are not passed on to BaseAdapter.
		if(observer!=null){
			super.unregisterDataSetObserver(observer);
		}
	}
}
