/*
 * Shows hot search words with ad entries merged in. appendAdData inserts ads into the adapter's
 * own list at the position each ad carries. When an ad row is bound, its text is shown in full and
 * an exposure is reported. Every other word is trimmed and cut to ten characters.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.video.ad.FSAdCommon;
import com.obrilor.video.mobile_lenovo.R;

import java.util.List;

public class SearchHotWordAdapter extends BaseQuickAdapter<FSBaseEntity.TextAd, BaseViewHolder> {


    public SearchHotWordAdapter(int layoutResId, @Nullable List<FSBaseEntity.TextAd> data, Context context) {
        super(layoutResId, data);
        mContext=context;
    }

    public void appendAdData(List<FSBaseEntity.TextAd> datas) {
        // Ads are inserted one at a time, so each insert shifts the items after it. An ad whose
        // position is not below the current size is dropped. For example, with 5 words and ads at
        // 2 and 9, the first goes to index 2 and the list grows to 6, while the second is skipped.
        for(int i=0;i<datas.size();i++){
            if(datas.get(i).getPosition()<getData().size()){
                getData().add(datas.get(i).getPosition(),datas.get(i));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, FSBaseEntity.TextAd item) {
        String text = item.getTextContext().trim();
        if(!TextUtils.isEmpty(item.getTag())&&item.getTag().equals("ad")){
            // The exposure is reported on every bind of an ad row, so scrolling an ad back into
            // view reports it again.
            FSAdCommon.reportExposes(item.getAd());
            helper.setText(R.id.tv_text,text);
        }else{
            text = text.length()>10?text.substring(0,10)+"...":text;
            helper.setText(R.id.tv_text,text);
        }
    }
}
