package com.obrilor.video.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * BaseAdapter over an ArrayList held by reference (not copied); the list may be null.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

    protected ArrayList<T> mList;
    protected Activity mContext;

    public ArrayListAdapter(ArrayList<T> list, Activity context) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        if (mList == null || position < 0 || position >= mList.size()) {
            return null;
        }
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<T> getList() {
        return mList;
    }

    public void setList(ArrayList<T> list) {
        mList = list;
        notifyDataSetChanged();
    }
}
