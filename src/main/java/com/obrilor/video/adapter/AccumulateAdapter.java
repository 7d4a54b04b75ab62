/*
 * Binds account records into a list with two row types. Type 0 shows a total with a currency sign,
 * and every other type shows a nickname, a time and an amount with a plus sign. Both amounts go
 * through FSDataUtil.formatGoodsPrice.
 */
package com.obrilor.video.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrilor.common.entity.FSPromotionAccountRecord;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FSDataUtil;

import java.util.List;

public class AccumulateAdapter extends BaseMultiItemQuickAdapter<FSPromotionAccountRecord.Record, BaseViewHolder> {

    public AccumulateAdapter(List<FSPromotionAccountRecord.Record> data) {
        super(data);
        addItemLayouts();
    }

    /**
     * These ids must match the values Record.getItemType returns, and only 0 and 1 have a layout
     * here.
     */
    private void addItemLayouts() {
        addItemType(0, R.layout.item_accunt_total);
        addItemType(1, R.layout.item_accunt_nor);
    }


    @Override
    protected void convert(BaseViewHolder helper, FSPromotionAccountRecord.Record item) {
        // Any value other than 0 is bound as a detail row, so the ids used below must exist in
        // item_accunt_nor.
        int type = item.getItemType();
        if (type == 0) {
            String totalStr = "¥" + FSDataUtil.formatGoodsPrice(item.getTotal_rebate());
            helper.setText(R.id.total_money, totalStr);
        } else {
            helper.setText(R.id.record_name, item.getNickname());
            helper.setText(R.id.record_time, item.getTime());
            String moneyStr = "+ " + FSDataUtil.formatGoodsPrice(item.getAmount());
            helper.setText(R.id.record_money, moneyStr);
        }
    }


}
