/*
 * Keeps its own copy of the item list for list views and leaves drawing to subclasses: the
 * constructor copies the given items, and resetData, addData, clearData and setMCurPosition change
 * state and then call notifyDataSetChanged so attached views redraw.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 重载了BaseAdapter，功能上, 根据泛型，取代了List， 使之只负责数据，不负责展示
 */

public abstract class BaseAdapterEx<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList = new ArrayList<T>();
    protected LayoutInflater mInflater;
    protected IGetViewCallback mIGetViewCallback = null;
    protected String mReportPage;

    public interface IGetViewCallback {
	public void getPosition(int position);
    }

    public BaseAdapterEx(Context context, List<T> data) {
	// Copies rather than keeps the caller's list, so later changes to that list are not seen here;
	// data must not be null at this point.
	mList.addAll(data);
	mContext = context;
	mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
	return (mList != null) ? mList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public T getItem(int position) {
	// Returns null instead of throwing for positions at or past the end.
	if (mList == null || mList.size() <= 0 || position >= mList.size())
	    return null;
	return mList.get(position);
    }

    public void releaseData() {
	if (mContext != null) {
	    mContext = null;
	}
    }

    public void reSetData() {

    }

    public void resetData(List<T> data) {
	mList.clear();
	// A null argument acts like clearData.
	if (data != null) {
	    mList.addAll(data);
	}
	this.notifyDataSetChanged();
    }

    public void addData(List<T> data) {
	if (data != null) {
	    mList.addAll(data);
	    this.notifyDataSetChanged();
	}
    }

    public void clearData() {
	mList.clear();
	this.notifyDataSetChanged();
    }

    /**
     * Hands out the live backing list; edits made through it do not notify observers until one of
     * the mutators runs.
     */
    public final List<T> getList() {
	return mList;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
	if (null != observer)
	    super.unregisterDataSetObserver(observer);
    }

    /**
     * Stays -1 until setMCurPosition is called.
     */
    protected int mCurPosition = -1;

    public void setMCurPosition(int position) {
	mCurPosition = position;
	notifyDataSetChanged();
    }

    public int getmCurPosition() {
	return mCurPosition;
    }

    public String getReportPage() {
	return mReportPage;
    }

    public void setReportPage(String reportPage) {
	this.mReportPage = reportPage;
    }
}
