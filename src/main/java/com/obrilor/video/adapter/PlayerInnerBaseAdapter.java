/*
 * Supplies the shared list state for the player's inner adapters: a context, an inflater taken
 * from it, the backing list and a selected position that subclasses compare against in their own
 * getView. Data changes go through resetData or addData. Selection changes go through
 * setCurrentPosition. Each of these ends with notifyDataSetChanged so attached list views redraw
 * with the new state.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class PlayerInnerBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mList;
    /**
     * Starts at -1, which matches no row index, so no row is drawn as selected until
     * setCurrentPosition is called.
     */
    protected int mPosition = -1;

    public PlayerInnerBaseAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for zero rows.
        if (mList != null && mList.size() > 0) {
            return mList.size();
        }

        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end yields null instead of an exception, and subclasses check
        // for that null.
        if (mList != null && mList.size() > 0 && mList.size() > position) {
            return mList.get(position);
        }

        return null;
    }

    /**
     * reset data
     *
     * @param list
     */
    public void resetData(List<T> list) {
        // A null list is ignored, which keeps the old data and skips the redraw.
        if (list != null) {
            mList = list;
            this.notifyDataSetChanged();
        }
    }

    /**
     * add new data
     *
     * @param list
     */
    public void addData(List<T> list) {
        // Appends in place, so the list object first handed in also grows; with no list yet, the
        // given one becomes the data, even if it is null.
        if (mList != null) {
            if (list != null) {
                mList.addAll(list);
            }
        } else {
            mList = list;
        }

        this.notifyDataSetChanged();
    }

    public void setCurrentPosition(int position) {
        mPosition = position;
        this.notifyDataSetChanged();
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is skipped rather than handed to the base observable.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
