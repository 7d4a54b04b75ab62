/*
 * Shows search-history strings, each trimmed and cut to ten characters. The delete icon is visible
 * only on the row whose layout position equals deletePosition, and its clicks go to the
 * child-click listener of BaseQuickAdapter.
 */
package com.obrilor.video.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrilor.video.mobile_lenovo.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * With -1 no row shows the delete icon. After a change, rows update only once they are
     * rebound.
     */
    private int  deletePosition=-1;

    public void setDeletePosition(int deletePosition) {
        this.deletePosition = deletePosition;
    }

    public SearchHistoryAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if(helper.getLayoutPosition()== deletePosition){
            helper.getView(R.id.iv_delete).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.iv_delete).setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.iv_delete);
        String text = item.trim();
        // A 12-character entry "abcdefghijkl" is shown as "abcdefghij...". Entries of ten
        // characters or fewer are shown whole.
        text = text.length()>10?text.substring(0,10)+"...":text;
        helper.setText(R.id.tv_text,text);
    }
}
