/*
 * Renders each search suggestion into text_search by passing the item, the stored keyword and the
 * common_blue color to WordUtils.matcherSearchTitle and showing its result.
 */
package com.obrilor.video.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.WordUtils;

import java.util.List;

public class SearchPromptAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Fixed at construction, so every row is matched against the keyword given when the adapter
     * was created.
     */
    private String mKeyWord;

    public SearchPromptAdapter(int layoutResId, @Nullable List<String> data,String keyword) {
        super(layoutResId, data);
        mKeyWord = keyword;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.text_search, WordUtils.matcherSearchTitle(mContext, com.obrilor.video.R.color.common_blue, item,mKeyWord));
    }
}
