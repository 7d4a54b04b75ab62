/*
 * Base for a sectioned list that can switch into a delete-selection mode. Items live per section
 * key in mSectionMap, and mCheckMap holds one Boolean per item under the same key and index.
 * Subclasses fill sections through initSectionMap or putSectionMap, and initCheckMap must run
 * after that so the flag lists match the section sizes. selectAll, deselectAll and
 * OnToggleButtonClick keep mSelectCount in step with the flags, and a toggle click is reported
 * through ToggleOnClick.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ToggleButton;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.fwidget.adapter.FSHeadListViewBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ToggleButtonListBaseAdapter<T> extends FSHeadListViewBaseAdapter {
    public static final String TAG = "ToggleButtonBaseAdapter";
    /**
     * Keys are section numbers and may have gaps; getSectionCount returns the number of entries,
     * not the largest key.
     */
    protected SparseArray<List<T>> mSectionMap = new SparseArray<List<T>>();
    protected Context mContext;
    protected ToggleOnClick mToggleOnClick;//自身对应的ToggleOnClick
    protected boolean isDelete = false;//是否是删除状态
    //用于记录选中的view item，管理界面选择删除文件时需要
    protected SparseArray<List<Boolean>> mCheckMap = new SparseArray<List<Boolean>>();
    protected int mSelectCount;//选择对象的数量

    public ToggleButtonListBaseAdapter(Context context, List<T> data, boolean isDelete) {
        this.mContext = context;
        this.isDelete = isDelete;
    }

    @Override
    public Object getItem(int section, int position) {
        // Returns null when the section is missing or the position is past its end.
        if (mSectionMap.get(section) != null) {
            if (position < mSectionMap.get(section).size()) {
                return mSectionMap.get(section).get(position);
            }
        }
        return null;
    }

    public void putSectionMap(int section, List<T> itemList) {
        mSectionMap.put(section, itemList);
    }

    @Override
    public int getSectionCount() {
        return mSectionMap.size();
    }

    /**
     * 获取某一个分段下 item 个数
     */

    @Override
    public int getCountForSection(int section) {
        if (mSectionMap.get(section) != null) {
            return mSectionMap.get(section).size();
        }
        return 0;
    }

    @Override
    public long getItemId(int section, int position) {
        return position;
    }

    /**
     * 抽象方法来初始化分段列表
     */

    public abstract void initSectionMap(List<T> datastorage);

    public void setmToggleOnClick(ToggleOnClick toggleOnClick) {
        this.mToggleOnClick = toggleOnClick;
    }

    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    /**
     * 初始化checkmap
     */
    public void initCheckMap() {
        if (mSectionMap == null || mSectionMap.size() == 0) {
            return;
        }
        // Loops by index and reads each real key with keyAt, so sections with gaps in their keys
        // still get flag lists; each list has all flags false and replaces any list already stored
        // for that key.
        for (int section = 0; section < mSectionMap.size(); section++) {
            int sectionnumber = mSectionMap.keyAt(section);
            List<T> secitoninfo = mSectionMap.get(sectionnumber);
            List<Boolean> checkinfo = new ArrayList<Boolean>();
            for (int i = 0; i < secitoninfo.size(); i++) {
                checkinfo.add(false);
            }
            mCheckMap.put(sectionnumber, checkinfo);
        }
    }

    /**
     * 还原选择列表
     */
    public void revertCheckList() {
        // Clearing first removes flag lists for sections that no longer exist before they are
        // rebuilt.
        mSelectCount = 0;
        mCheckMap.clear();
        initCheckMap();
    }

    /**
     * 勾选全部
     */
    public void selectAll() {
        // The count is rebuilt from scratch as the total number of items; e.g. sections of 3 and 2
        // items give 5.
        mSelectCount = 0;
        for (int i = 0; i < mCheckMap.size(); i++) {
            int sectionnumber = mCheckMap.keyAt(i);
            if (mCheckMap.get(sectionnumber) == null || mCheckMap.get(sectionnumber).size() == 0) {
                continue;
            }
            List<Boolean> checkinfo = mCheckMap.get(sectionnumber);
            for (int j = 0; j < checkinfo.size(); j++) {
                checkinfo.set(j, true);
            }
            mSelectCount += checkinfo.size();
        }
        FSLogcat.d(TAG, "mSelectCount==" + mSelectCount);
        notifyDataSetChanged();

    }

    /**
     * 全部反选
     */
    public void deselectAll() {
        for (int i = 0; i < mCheckMap.size(); i++) {
            int sectionnumber = mCheckMap.keyAt(i);
            if (mCheckMap.get(sectionnumber) == null || mCheckMap.get(sectionnumber).size() == 0) {
                continue;
            }
            List<Boolean> checkinfo = mCheckMap.get(sectionnumber);
            for (int j = 0; j < checkinfo.size(); j++) {
                checkinfo.set(j, false);
            }

        }
        mSelectCount = 0;
        notifyDataSetChanged();

    }

    /**
     * 获取选中状态表
     */
    public SparseArray<List<Boolean>> getmCheckMap() {
        return mCheckMap;
    }

    /**
     * 获取为所有数据
     */
    public SparseArray<List<T>> getmSectionMap() {
        return mSectionMap;
    }

    public int getmSelectCount() {
        return mSelectCount;
    }

    public void setmSelectCount(int selectCount) {
        mSelectCount = selectCount;
    }

    /**
     * 1.根据用户点击及用户选择
     * 从而设置记录某一个Item的Check状态
     */
    public void setCheckMap(int section, int position, boolean bySet) {
        // Does nothing for a missing or empty section and leaves mSelectCount unchanged; a
        // position outside the list makes List.set throw.
        List<Boolean> checkinfo = mCheckMap.get(section);
        if (checkinfo == null || checkinfo.size() == 0) {
            return;
        }
        checkinfo.set(position, bySet);
    }

    /**
     * 设置完成或者删除事件回调
     */
    public interface ToggleOnClick {
        void notityButtonClick();
    }


    /**
     * A non-static inner class, so it changes the enclosing adapter's count and flags; one is made
     * for each row with that row's section and position.
     */
    public class OnToggleButtonClick implements View.OnClickListener {
        private int position;
        private int section;

        public OnToggleButtonClick(int section, int position) {
            this.position = position;
            this.section = section;
            FSLogcat.i(TAG, "ToggleButtonOnClick-----section==" + section + "---position==" + position);

        }

        public void onClick(View v) {
            // By the time the listener runs, the ToggleButton has already flipped, so isChecked is
            // the new state and the count moves by one to match it.
            if (((ToggleButton) v).isChecked()) {
                mSelectCount++;
                setCheckMap(section, position, true);
            } else {
                mSelectCount--;
                setCheckMap(section, position, false);
            }
            if (mToggleOnClick != null) {
                mToggleOnClick.notityButtonClick();
            }
            FSLogcat.i(TAG, "mSelectCount===" + mSelectCount);
            FSLogcat.i(TAG, "section===" + section);
            FSLogcat.i(TAG, "mPosition===" + position);
        }
    }

}
