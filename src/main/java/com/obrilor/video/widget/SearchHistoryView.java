/*
 * Shows stored search words as wrapping chips laid out by a flexbox manager. bindData shows at
 * most 10 entries and reveals the operate icon when more exist; tapping that icon reloads from
 * preferences and shows up to 15. Tapping a chip records the word again and switches to the
 * results fragment. A long press marks a chip for deletion, and its child click removes the word
 * from both the adapter and storage. Storage is one preference string joined with "'='", and the
 * clear button confirms through a dialog before blanking it.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrilor.common.config.FSPreference;
import com.obrilor.video.adapter.SearchHistoryAdapter;
import com.obrilor.video.fragment.SearchExecuteFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.utils.KeyboardUtils;
import com.obrilor.video.utils.SearchWordRecordHelper;
import com.obrilor.video.widget.dialog.BaseDialog;
import com.obrilor.video.widget.dialog.ConfigableDialog;
import com.obrilor.video.widget.dialog.NormalDialog;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchHistoryView extends BaseLinearLayout<List<String>> implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener, BaseQuickAdapter.OnItemChildClickListener {
    private SearchHistoryAdapter adapter;
    private List<String> list = new ArrayList<>();
    private SearchExecuteFragment.ChangeFragmentListenerImpl mChangeFragmentListener;

    @BindView(R.id.recycler_view)
    FSRecyclerView mRecyclerView;

    @BindView(R.id.iv_operate)
    ImageView ivOperate;

    private NormalDialog<String> mNormalDialog;
    /**
     * Only the button that the dialog reports as okay-and-dismiss clears storage and hides the
     * whole view; the adapter's items are left as they are.
     */
    protected ConfigableDialog.IDialogOperateCallBack iOperateCallBack = new ConfigableDialog.IDialogOperateCallBack() {
        @Override
        public void onBtnClick(ConfigableDialog.DialogBtnInfo btnInfo, Object data, BaseDialog dialog) {
            if (mNormalDialog.isOkayClickAndDismiss(btnInfo)) {
                deleteAllHistory();
                setVisibility(View.GONE);
            }
        }
    };

    public SearchHistoryView(Context mContext) {
        super(mContext);
    }

    @Override
    protected SearchHistoryAdapter getAdapter() {
        // Created lazily, so initView and the handlers all share one adapter instance, which
        // starts with no data.
        if (adapter == null) {
            adapter = new SearchHistoryAdapter(R.layout.search_history_item_layout, null);
        }
        return adapter;
    }

    public void setChangeFragmentListener(SearchExecuteFragment.ChangeFragmentListenerImpl mChangeFragmentListener) {
        this.mChangeFragmentListener = mChangeFragmentListener;
    }

    @Override
    protected void initView() {
        super.initView();
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
        //flex_direction 属性决定主轴的方向（即项目的排列方向）
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        mRecyclerView.setLayoutManager(flexboxLayoutManager);
        mRecyclerView.setAdapter(getAdapter());
        getAdapter().setOnItemClickListener(this);
        getAdapter().setOnItemLongClickListener(this);
        getAdapter().setOnItemChildClickListener(this);
    }

    @Override
    public void bindData(List<String> data) {
        // A null or empty list hides the view and leaves the adapter untouched.
        if (CollectionUtils.isEmpty(data)) {
            setVisibility(View.GONE);
            return;
        }
        this.list = data;
        List<String> searchHistoryList;
        // For example, 14 stored words show the first 10, and because 14 > 10 the operate icon
        // becomes visible.
        if (data.size() > 10) {
            searchHistoryList = data.subList(0, 10);
        } else {
            searchHistoryList = data;
        }
        // addData appends, so each call adds its entries after whatever the adapter already holds.
        getAdapter().addData(searchHistoryList);
        if (this.list.size() > 10) {
            ivOperate.setVisibility(VISIBLE);
        }
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.search_history_layout;
    }

    @OnClick(R.id.iv_clear_history)
    public void onIvClearHistoryClicked() {
        // A tap while the dialog is showing closes it instead of stacking a second dialog.
        if (mNormalDialog != null && mNormalDialog.isShowing()) {
            mNormalDialog.dismiss();
            return;
        }
        mNormalDialog = new NormalDialog<>(mContext, R.style.normal_dialog_style);
        mNormalDialog.setOperateCallBack(iOperateCallBack);
        mNormalDialog.setContent("确认清空历史搜索？");
        mNormalDialog.show();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        KeyboardUtils.hideSoftInput(view);
        // setChangeFragmentListener must have been called first; the switch is tagged with the
        // source "history".
        SearchWordRecordHelper.addSearchWordHistory((String) adapter.getData().get(position));//记录
        mChangeFragmentListener.changeToSearchResultFragment((String) adapter.getData().get(position), "history");
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Long press marks one item for deletion; returning true consumes the event so the click
        // handling does not run.
        getAdapter().setDeletePosition(position);
        getAdapter().notifyDataSetChanged();
        return true;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The word is removed from storage by value, then from the adapter by position. Removing
        // the last chip hides the view.
        deleteHistory((String) adapter.getData().get(position));
        adapter.remove(position);
        if (CollectionUtils.isEmpty(adapter.getData())) {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    private void deleteHistory(String history) {
        List<String> historyList = getHistoryList();
        // List.remove(Object) drops only the first equal entry, so a duplicated word keeps its
        // other copies.
        if (historyList.contains(history)) {
            historyList.remove(history);
            // Passing -1 clears the deletion mark that onItemLongClick set.
            getAdapter().setDeletePosition(-1);
            getAdapter().notifyDataSetChanged();
            putHistoryList(historyList);
        }
    }

    private List<String> getHistoryList() {
        String storedHistory = FSPreference.getInstance().getString(FSPreference.PrefID.PREF_SEARCH_HISTORY);
        // The stored string is split on the same separator that putHistoryList joins with, so
        // "a'='b" gives ["a", "b"].
        String[] words = TextUtils.split(storedHistory, "'='");
        // The words are copied into an ArrayList because the list from Arrays.asList has a fixed
        // size, and deleteHistory must remove from it.
        return new ArrayList<>(Arrays.asList(words));
    }

    private void putHistoryList(List<String> historyList) {
        String[] words = historyList.toArray(new String[]{});
        String storedHistory = TextUtils.join("'='", words);
        FSPreference.getInstance().putString(FSPreference.PrefID.PREF_SEARCH_HISTORY, storedHistory);
    }

    private void deleteAllHistory() {
        FSPreference.getInstance().putString(FSPreference.PrefID.PREF_SEARCH_HISTORY, "");
    }

    @OnClick(R.id.iv_operate)
    public void onIvOperateClicked() {
        ivOperate.setVisibility(GONE);
        // The adapter's data is cleared in place and then refilled from storage. For example, 20
        // stored words show the first 15.
        getAdapter().getData().clear();
        list = getHistoryList();
        if (list.size() > 15) {
            list = list.subList(0, 15);
        }
        getAdapter().addData(list);
        getAdapter().notifyDataSetChanged();
    }
}
