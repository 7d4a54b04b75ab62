/*
 * Tracks a checked state for each row of a list adapter whose rows carry toggle buttons, for
 * multi-select such as deleting favorites. mCheckList holds one Boolean per index of mList, and
 * mSelectCount holds how many of them are true. OnToggleButtonClick, setCheck, selectAll,
 * deselectAll and revertCheckList each change both together. Changes that come from a row notify
 * the ToggleButtonOnClick listener so the host can update its counter. Subclasses supply getView
 * and attach an OnToggleButtonClick to each row's button.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ToggleButton;

import com.obrilor.common.logger.FSLogcat;

import java.util.ArrayList;
import java.util.List;

public abstract class FavoriteBaseAdapter<T> extends BaseAdapter {
    public static final String TAG = "ToggleButtonBaseAdapter";
    /**
     * Number of true entries in mCheckList; setmSelectCount overwrites it without touching the
     * list, so callers must keep the two in step.
     */
    protected int mSelectCount;
    protected List<T> mList;
    protected Context mContext;
    /**
     * Delete-mode flag kept for subclasses; nothing in this class reads it.
     */
    protected boolean isDelete;
    /**
     * Indexed like mList and built by initCheckList in the constructor, so it is not null after
     * construction.
     */
    protected List<Boolean> mCheckList;
    protected ToggleButtonOnClick mToggleOnClick;

    public FavoriteBaseAdapter(Context context, List<T> list, boolean isDelte) {
        this.mContext = context;
        this.mList = list;
        this.isDelete = isDelte;
        initCheckList();
    }

    public void setmToggleOnClick(ToggleButtonOnClick onClick) {
        this.mToggleOnClick = onClick;
    }

    /**
     * Replaces only the data: mCheckList keeps its old size until initCheckList or revertCheckList
     * rebuilds it, while getCount follows the new list at once.
     */
    public void setList(List<T> list) {
        this.mList = list;
    }

    public void setDelete(boolean b) {
        this.isDelete = b;
    }

    /**
     * Each instance is built for one row's position and keeps it, so a recycled button needs a new
     * instance when it is bound to another row.
     */
    public class OnToggleButtonClick implements View.OnClickListener { // 选择框监听

        private int position;

        public OnToggleButtonClick(int position) {
            this.position = position;
            FSLogcat.i(TAG, "ToggleButtonOnClick-----position==" + position);
        }

        @Override
        public void onClick(View v) {
            // The ToggleButton has already flipped itself when onClick runs, so isChecked is the
            // new state: checked adds one to the count, unchecked removes one.
            ToggleButton btn = (ToggleButton) v;
            if (btn.isChecked()) {
                mSelectCount = mSelectCount + 1;
                mCheckList.set(position, true);
            } else {
                mSelectCount = mSelectCount - 1;
                mCheckList.set(position, false);
            }
            // Unlike setCheck, this path does not call notifyDataSetChanged, since the button
            // already shows its new state.
            if (null != mToggleOnClick) {
                mToggleOnClick.notityButtonClick();
            }

            FSLogcat.i(TAG, "mSelectCount===" + mSelectCount);
            FSLogcat.i(TAG, "mPosition===" + position);
        }
    }

    /**
     * On a null or empty list mCheckList is left empty, so a later revertCheckList can fill it.
     */
    public void initCheckList() {
        // 保存每一项是否被选中
        mCheckList = new ArrayList<Boolean>();
        if (mList == null || mList.size() == 0)
            return;
        for (int i = 0; i < mList.size(); i++) {
            mCheckList.add(false);
        }

    }

    // 恢复选项
    public void revertCheckList() {
        // Unlike initCheckList, this reuses the same list object and also zeroes the count, so a
        // list obtained earlier from getmCheckList sees the reset.
        mSelectCount = 0;
        mCheckList.clear();
        if (mList == null || mList.size() == 0)
            return;
        // 保存每一项是否被选中
        for (int i = 0; i < mList.size(); i++) {
            mCheckList.add(false);
        }
    }

    // 全选
    public void selectAll() {
        for (int i = 0; i < mCheckList.size(); i++)
            mCheckList.set(i, true);
        // The count is taken from mCheckList, so it equals mList.size only while the two lists
        // have the same length.
        mSelectCount = mCheckList.size();
        notifyDataSetChanged();
    }

    // 全取消
    public void deselectAll() {
        for (int i = 0; i < mCheckList.size(); i++) {
            mCheckList.set(i, false);
        }
        mSelectCount = 0;
        notifyDataSetChanged();
    }

    public List<Boolean> getmCheckList() {
        return mCheckList;
    }

    public int getmSelectCount() {
        return mSelectCount;
    }

    public void setmSelectCount(int mSelectCount) {
        this.mSelectCount = mSelectCount;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        if (mList == null || mList.size() <= position)
            return null;
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored instead of being passed to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    public interface ToggleButtonOnClick {// 接口，Button的点击回调
        void notityButtonClick();
    }

    public void setCheck(int position) {
        // Flips the stored state instead of reading a view. For example, if position 3 is false
        // and the count is 2, it becomes true and the count 3; a second call undoes both.
        if (!mCheckList.get(position)) { // 如果状态为未选中
            mSelectCount = mSelectCount + 1;
            mCheckList.set(position, true); // 就设置为选中
        } else {
            mSelectCount = mSelectCount - 1;
            mCheckList.set(position, false); // 否则，为非选中
        }
        if (null != mToggleOnClick) {
            mToggleOnClick.notityButtonClick(); // 回调
        }
        // Refresh so every row rebinds with its new checked state.
        notifyDataSetChanged();
    }
}
