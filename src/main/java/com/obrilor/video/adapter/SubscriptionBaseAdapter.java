/*
 * Base for list adapters backed by one List in mData, which subclasses fill in along with mContext
 * and inflater. getCount and getItem accept a null list, and item ids equal positions.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class SubscriptionBaseAdapter<T> extends BaseAdapter {

    protected List<T> mData;

    protected Context mContext;

    protected LayoutInflater inflater;

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Needs mData to be non-null; a null or empty input is skipped with no refresh.
     */
    public void appendData(List<T> data) {
        if(data!= null && data.size()>0){
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void clearAll() {
        if (mData != null && mData.size() >0) {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    public List<T> getData() {
        return this.mData;
    }

    /**
     * A null observer is skipped instead of being passed on to BaseAdapter.
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (null != observer) {
            super.unregisterDataSetObserver(observer);
        }
    }

}
