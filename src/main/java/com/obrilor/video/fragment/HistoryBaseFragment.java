/*
 * Abstract base for play-history screens. It holds the history entity list and a
 * PlayHistoryAdapter and runs an edit mode, the isDelete flag, in which rows are checked and then
 * deleted. Edit mode starts from the edit button or the adapter's edit callback (both via
 * handleEditOnClick), or from a long press on a row. It ends through cancel, back or a confirmed
 * delete, and each of these updates the adapter's delete flag, the select-all bar and the delete
 * button label. Subclasses implement row clicks and the actual delete. The view fields must be set
 * before any handler here runs.
 */
package com.obrilor.video.fragment;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.db.db.FSDbHistoryEntity;
import com.obrilor.fwidget.adapter.FSHeadListViewBaseAdapter;
import com.obrilor.fwidget.widget.FSNoContentView;
import com.obrilor.live.R;
import com.obrilor.video.adapter.PlayHistoryAdapter;
import com.obrilor.video.adapter.ToggleButtonListBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class HistoryBaseFragment extends PersonalBaseFragment {
    public static String TAG = "HistoryBaseFragment";
    /*
     * 分类标识
     */
    public static final String VIDEO = "video";
    public static final String AGGREGATE = "aggregate";
    public static final String MEDIA = "media";
    public static final String VMIS = "vmis";

    protected ListView mContentListView;
    protected FSNoContentView mNoContentView;
    protected View mRootView;
    protected PlayHistoryAdapter mListAdapter;
    protected TextView mHistoryEditView;
    protected ImageView mHistoryBackView;
    protected String mPageName;
    /**
     * A footer added to the list while not editing and removed while editing, only when
     * mIsInNavigation is true.
     */
    protected View mNavigationBarBackView = null;
    protected List<FSDbHistoryEntity> mList = new ArrayList<>();
    /**
     * True while the screen is in edit mode; every change is also pushed to the adapter through
     * setDelete so the rows draw their check state.
     */
    protected boolean isDelete = false;
    //标识是否过滤视频
    protected boolean isFilterVideo = true;
    //当前是否强制过滤
    protected boolean isForceFilter = false;
    protected boolean isVideoExists = false;
    /**
     * When true, the list footer is managed and the select-all bar gets a bottom margin the height
     * of the navigation bar.
     */
    protected boolean mIsInNavigation = false;
    protected TextView mHistoryTitleView;
    protected LinearLayout mSelectAllView;
    protected TextView mDeleteButton;

    protected TextView mSelectTView;
    protected Handler mHandler = new Handler();

    /**
     * Returns false when the back press was used to leave edit mode, and true when the caller
     * should carry on with normal back handling.
     */
    public boolean handleBackOnClick() {
        if (isDelete) {
            revertDeleteState();
            return false;
        }
        return true;
    }

    /**
     * Any exception, such as a null editView, is logged instead of thrown.
     */
    public void setEditView(TextView editView, boolean isEdit) {
        try {
            if (isEdit) {
                editView.setText(R.string.cancel);
            } else {
                editView.setText(R.string.edit);
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, "error:", e);
        }
    }

    public void handleEditOnClick() {
        if (mListAdapter == null) {
            return;
        }
        // Toggles edit mode. The adapter's flag, the footer and the edit button text are all
        // updated after the local flag changes, so they follow the new state.
        if (isDelete) {
            isDelete = false;
            revertDeleteState();
            FSLogger.getInstance().logi(FSLogger.LT.ACTION, mPageName + "->取消");
        } else {
            isDelete = true;
            setEditBtnAndDeleteIcon();
            FSLogger.getInstance().logi(FSLogger.LT.ACTION, mPageName + "->编辑");
        }
        FSLogcat.d(TAG, "handleEditOnClick isDelete:" + isDelete);
        setListViewFootView(isDelete);
        setEditView(mHistoryEditView, isDelete);
        mListAdapter.setDelete(isDelete);
        mListAdapter.notifyDataSetChanged();
    }

    protected AdapterView.OnItemLongClickListener mOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // 震动反馈
            long[] pattern = {0, 20};
            // The pattern means no delay, then 20 ms of vibration, and repeat index -1 plays it
            // once.
            Vibrator vib = (Vibrator) getActivity().getSystemService(Service.VIBRATOR_SERVICE);
            FSHeadListViewBaseAdapter adapter = null;
            // ListView wraps its adapter in HeaderViewListAdapter once headers or footers are
            // added, so the sectioned adapter is unwrapped before positions are mapped. The
            // exact-class check does not match subclasses of the wrapper.
            if (parent.getAdapter().getClass().equals(HeaderViewListAdapter.class)) {
                adapter = (FSHeadListViewBaseAdapter) ((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter();
            } else {
                adapter = ((FSHeadListViewBaseAdapter) parent.getAdapter());
            }

            int section = adapter.getSectionForPosition(position);
            int positionInSection = adapter.getPositionInSectionForPosition(position);

            if (vib != null) {
                vib.vibrate(pattern, -1);
            }

            // Only a long press on a row, not a section header, and only outside edit mode, enters
            // edit mode with that row checked and the select count set to 1. The listener always
            // returns true, which consumes the long press so no item click follows it.
            if (!isDelete && !adapter.isSectionHeader(position)) {
                isDelete = true;
                mListAdapter.setDelete(isDelete);
                mListAdapter.setCheckMap(section, positionInSection, true);
                mListAdapter.setmSelectCount(1);
                setEditBtnAndDeleteIcon();
                mListAdapter.notifyDataSetChanged();
            }

            return true;
        }
    };
    protected AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            FSHeadListViewBaseAdapter adapter = null;
            if (parent.getAdapter().getClass().equals(HeaderViewListAdapter.class)) {
                adapter = (FSHeadListViewBaseAdapter) ((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter();
            } else {
                adapter = ((FSHeadListViewBaseAdapter) parent.getAdapter());
            }

            int section = adapter.getSectionForPosition(position);
            int positionInSection = adapter.getPositionInSectionForPosition(position);
            // A positionInSection of -1 is never dispatched, so only positions the adapter maps
            // into a section reach onListItemClick.
            if (positionInSection != -1) {
                onListItemClick(parent, section, positionInSection, id);
            }
        }
    };


    /**
     * Called when a row's check state toggles, so the delete button count and the select-all label
     * follow the new selection.
     */
    protected ToggleButtonListBaseAdapter.ToggleOnClick mToggleOnClick = new ToggleButtonListBaseAdapter.ToggleOnClick() {

        @Override
        public void notityButtonClick() {
            setEditBtnAndDeleteIcon();
        }
    };
    protected PlayHistoryAdapter.OnEditClickCallBack mOnEditClickCallBack = new PlayHistoryAdapter.OnEditClickCallBack() {

        @Override
        public void onEditClick() {
            handleEditOnClick();
        }
    };


    protected abstract void onListItemClick(AdapterView<?> parent, int section,
                                            int positionInSection, long id);

    protected abstract void delete();

    /**
     * The adapter is built once on the shared mList reference with both callbacks wired; later
     * calls only refresh it.
     */
    protected void createListAdapter() {
        if (mListAdapter == null) {
            mListAdapter = new PlayHistoryAdapter(getActivity(), mList, isDelete);
            mListAdapter.setmOnEditClickCallBack(mOnEditClickCallBack);
            mListAdapter.setmToggleOnClick(mToggleOnClick);
            mContentListView.setAdapter(mListAdapter);
        } else {
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // An empty or null list shows the empty view and hides both the list and, through
        // showNoContentView, the edit button.
        if (mList == null || mList.size() == 0) {
            showNoContentView();
            mContentListView.setVisibility(View.GONE);
            return;
        }
        mNoContentView.setVisibility(View.GONE);
        mContentListView.setVisibility(View.VISIBLE);
        mHistoryEditView.setVisibility(View.VISIBLE);

        if (mListAdapter != null) {
            // An existing adapter rebuilds its section and check maps from mList, so the sections
            // match the new data and old checks are dropped.
            mListAdapter.initSectionMap(mList);
            mListAdapter.initCheckMap();
            mListAdapter.notifyDataSetChanged();
        } else {
            createListAdapter();
        }
    }

    /**
     * 取消删除状态
     */
    public void revertDeleteState() {
        // Leaves edit mode, clears every check in the adapter, then refreshes the buttons and
        // restores the footer.
        isDelete = false;
        if (mListAdapter != null) {
            mListAdapter.setDelete(false);
            mListAdapter.deselectAll();
        }
        setEditBtnAndDeleteIcon();
        setListViewFootView(isDelete);
    }

    protected void setEditBtnAndDeleteIcon() {
        // The count comes from the adapter and is 0 when no adapter exists yet.
        setDeleteButton(getSelectCount());
        setEditView(isDelete);
        setSelectView(getSelectCount(), getListSize());
    }

    /**
     * The parameter shadows the field. A footer is re-added only when none is present, so repeated
     * calls never stack duplicates, and any list exception is swallowed.
     */
    private void setListViewFootView(boolean isDelete) {
        if (!mIsInNavigation) return;
        if (mContentListView == null || mNavigationBarBackView == null) return;
        try {
            if (isDelete) {
                mContentListView.removeFooterView(mNavigationBarBackView);
            } else {
                if (mContentListView.getFooterViewsCount() == 0) {
                    mContentListView.addFooterView(mNavigationBarBackView);
                }
            }
        } catch (Exception e) {

        }
    }

    public void handleSelectAllClick() {
        if (mListAdapter == null) {
            return;
        }
        // Compares the selection with the full list. With 5 entries, 3 selected leads to selectAll
        // and 5 selected leads to deselectAll.
        if (mListAdapter.getmSelectCount() != mList.size()) {
            mListAdapter.selectAll();
            FSLogger.getInstance().logi(FSLogger.LT.ACTION, mPageName + "->编辑->全选");
        } else {
            mListAdapter.deselectAll();
            FSLogger.getInstance().logi(FSLogger.LT.ACTION, mPageName + "->编辑->取消全选");
        }

        setEditBtnAndDeleteIcon();
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void handleDeleteOnClick() {
        if (mListAdapter == null) {
            return;
        }
        // The confirmation dialog appears only in edit mode with at least one row checked;
        // otherwise the current flag is just pushed to the adapter again.
        if (isDelete && mListAdapter.getmSelectCount() > 0) {
            showDeleteTip();
        }
        FSLogcat.e(TAG, "isDelete===" + isDelete);
        mListAdapter.setDelete(isDelete);
        mListAdapter.notifyDataSetChanged();
    }

    public int getSelectCount() {
        if (mListAdapter != null) {
            return mListAdapter.getmSelectCount();
        }
        return 0;

    }

    public void setDeleteButton(int selectCount) {
        if (selectCount > 0) {
            // With a selection the button shows the formatted count, turns blue and becomes
            // clickable; at 0 it shows the plain delete text and is made unclickable.
            String deleteText = getString(R.string.selected_count, selectCount);
            mDeleteButton.setClickable(true);
            mDeleteButton.setText(deleteText);
            mDeleteButton.setTextColor(getResources().getColor(com.obrilor.video.R.color.common_blue));
        } else {
            mDeleteButton.setText(R.string.delete);
            mDeleteButton.setTextColor(getResources().getColor(com.obrilor.video.mobile_lenovo.R.color.personal_edit_text_color));
            mDeleteButton.setClickable(false);
        }
    }

    public int getListSize() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    private void showDeleteTip() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(com.obrilor.video.R.string.tip);
            // The message is built once from the count at open time and reused in both buttons'
            // log lines.
            final String deleteTipContent = getString(R.string.delete_count, mListAdapter.getmSelectCount());
            builder.setMessage(deleteTipContent);
            builder.setPositiveButton(getString(R.string.ok),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The subclass deletes first, and only then are the checks reverted
                            // and edit mode left, so delete() still sees the current selection.
                            delete();
                            mListAdapter.revertCheckList();
                            isDelete = false;
                            mListAdapter.setDelete(isDelete);
                            mListAdapter.notifyDataSetChanged();
                            setEditBtnAndDeleteIcon();
                            dialog.dismiss();
                            FSLogger.getInstance().logi(FSLogger.LT.ACTION, mPageName + "->删除->" + deleteTipContent + "->" + getString(R.string.ok));
                        }
                    }
            );

            builder.setNegativeButton(getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            FSLogger.getInstance().logi(FSLogger.LT.ACTION, mPageName + "->删除->" + deleteTipContent + "->" + getString(R.string.cancel));
                        }
                    }
            );
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            FSLogcat.e(TAG, "", e);
        }
    }

    /**
     * In navigation mode the select-all bar gets a bottom margin equal to the navigation bar
     * height so it sits above that bar. Exceptions, such as a null activity after detach, are
     * logged.
     */
    public void setEditView(boolean isDelete) {
        try {
            if (isDelete) {
                if (mIsInNavigation) {
                    int defaultHeight = getActivity().getResources().getDimensionPixelOffset(com.obrilor.fwidget.R.dimen.navigation_bar_height);
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mSelectAllView.getLayoutParams();
                    if (lp != null) {
                        lp.setMargins(0, 0, 0, defaultHeight);
                    }
                }
                mSelectAllView.setVisibility(View.VISIBLE);
            } else {
                dissmissSelectAllWindow();
            }
            setEditView(mHistoryEditView, isDelete);
        } catch (Exception e) {
            FSLogcat.e(TAG, "error:", e);
        }
    }

    public void dissmissSelectAllWindow() {
        if (mSelectAllView.getVisibility() == View.VISIBLE) {
            mSelectAllView.setVisibility(View.GONE);
        }
    }

    public void setSelectView(int selectCount, int listCount) {
        // Equal counts show the deselect-all label. With an empty list both counts are 0, so it
        // also reads deselect-all.
        if (selectCount == listCount) {
            mSelectTView.setText(getString(R.string.deselect_all));
        } else {
            mSelectTView.setText(getString(R.string.select_all));
        }
    }

    protected void showNoContentView() {
        // The edit button is hidden along with showing the empty view, since there is nothing to
        // edit.
        mNoContentView.setVisibility(View.VISIBLE);
        mNoContentView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mNoContentView.setImageAndText(com.obrilor.video.mobile_lenovo.R.drawable.nohistorydata, R.string.noviewinghistory);
        mHistoryEditView.setVisibility(View.GONE);
    }
}
