package com.obrilor.fwidget.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表Adapter，每个item的View由OnItemLoadingView生成
 *
 * @param <T> items类型
 */
public class FSBaseAdapter<T> extends BaseAdapter implements FSRefreshAdapterCallBack<T> {
    protected List<T> mItems;
    protected OnItemLoadingView<T> mCallBack;

    /**
     * The list is kept, not copied, so a caller that changes it and notifies sees the change.
     */
    public FSBaseAdapter(List<T> items, OnItemLoadingView<T> callBack) {
        mItems = items == null ? new ArrayList<T>() : items;
        mCallBack = callBack;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        if (position < 0 || position >= mItems.size()) {
            return null;
        }
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return mCallBack.getView(convertView, getItem(position));
    }

    @Override
    public void reload(List<T> items) {
        mItems = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    @Override
    public void add(T item) {
        mItems.add(item);
        notifyDataSetChanged();
    }

    @Override
    public void add(T item, int location) {
        mItems.add(clamp(location), item);
        notifyDataSetChanged();
    }

    @Override
    public void addAll(List<T> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void addAll(List<T> items, int location) {
        mItems.addAll(clamp(location), items);
        notifyDataSetChanged();
    }

    /**
     * Items go in one by one in list order, each at its own position (clamped to the list end).
     */
    @Override
    public void addCurrentAll(List<Current<T>> items) {
        for (Current<T> current : items) {
            mItems.add(clamp(current.position), current.t);
        }
        notifyDataSetChanged();
    }

    @Override
    public void replace(T item, int location) {
        if (location >= 0 && location < mItems.size()) {
            mItems.set(location, item);
            notifyDataSetChanged();
        }
    }

    /**
     * Positions outside the list are skipped.
     */
    @Override
    public void replaceCurrentAll(List<Current<T>> items) {
        for (Current<T> current : items) {
            if (current.position >= 0 && current.position < mItems.size()) {
                mItems.set(current.position, current.t);
            }
        }
        notifyDataSetChanged();
    }

    private int clamp(int location) {
        return Math.max(0, Math.min(location, mItems.size()));
    }

    /**
     * 生成或复用item的View
     */
    public interface OnItemLoadingView<T> {
        View getView(View convertView, T item);
    }
}
