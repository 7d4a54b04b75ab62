/*
 * Abstract BaseQuickAdapter base for content-cell lists that gives subclasses shared view helpers
 * to call from convert: a topic badge, update and duration labels that hide when empty, and one
 * mask image for fee, VIP or corner artwork. The mask view is shared, so refreshCorner must run
 * after refreshVip. A non-empty corner replaces whatever fee or VIP drawable was set, while an
 * empty corner leaves it in place.
 */
package com.obrilor.video.adapter.block;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;

import java.util.List;

public abstract class BaseBlockContentAdapter extends BaseQuickAdapter<FSBaseEntity.Content, BaseViewHolder> implements IBlockSameOption {


    public BaseBlockContentAdapter(int layoutResId,@Nullable List<FSBaseEntity.Content> data) {
        super(layoutResId, data);
    }

    /**
     * set special mark if you need.
     */
    @Override
    public void refreshSpecialmark(View special_mark, String template){
        // The badge shows only when the template ends with "topic". For example, "big_topic" shows
        // it, while null, empty or "topicA" hide it.
        boolean topic;
        if(TextUtils.isEmpty(template)){
            topic=false;
        }else{
            topic= template.endsWith("topic");
        }
        if(topic){
            special_mark.setVisibility(View.VISIBLE);
        } else {
            special_mark.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetUpdate(TextView update,String updateStr) {
        resetText(update,updateStr);
    }

    @Override
    public void resetText(TextView tv,CharSequence txt){
        if(TextUtils.isEmpty(txt)){
            tv.setVisibility(View.GONE);
        }else{
            tv.setText(txt);
            tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void resetDuration(TextView duration, String durationStr){
        // A duration of exactly "0" is mapped to null, so resetText hides the label instead of
        // showing 0.
        resetText(duration,TextUtils.equals(durationStr,"0")?null:durationStr);
    }

    @Override
    public void refreshVip(ImageView vip_mask, String vip, String fee){
        // Fee wins over VIP: fee "1" together with vip "1" shows the fee mask. Any value other
        // than "1" counts as off.
        if (!TextUtils.isEmpty(fee)&&fee.equals("1")) {
            vip_mask.setImageResource(R.drawable.fee_mask);
            vip_mask.setVisibility(View.VISIBLE);
        }else if (!TextUtils.isEmpty(vip)&&vip.equals("1")) {
            vip_mask.setImageResource(R.drawable.vip_mask);
            vip_mask.setVisibility(View.VISIBLE);
        } else {
            vip_mask.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshCorner(ImageView vip_mask,View special_mark,String corner){
        if (!TextUtils.isEmpty(corner)) {
            FSImageLoader.displayCornor(corner, vip_mask);
            vip_mask.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ignores clicks when no item click listener is set.
     */
    @Override
    public void setOnItemClick(View v, int position) {
        if (getOnItemClickListener() == null) {
            return;
        }
        super.setOnItemClick( v, position);
    }
}
