/*
 * Binds each filter content's name into the filter_text view of the given layout, showing nothing
 * else from the item.
 */
package com.obrilor.video.adapter.block;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.video.mobile_lenovo.R;

import java.util.List;

public class TextFiltersAdapter extends BaseQuickAdapter<FSBaseEntity.Content, BaseViewHolder > {

    public TextFiltersAdapter(int layoutResId, @Nullable List<FSBaseEntity.Content> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FSBaseEntity.Content item) {

        // The name is the only field read, so items with identical names look alike.
        helper.setText(R.id.filter_text,item.getName());

    }
}
