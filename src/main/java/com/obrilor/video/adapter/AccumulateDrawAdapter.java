/*
 * Binds withdrawal records into the same two-type list. Type 0 is the total row, and other rows
 * show a fixed withdrawal label, the record time, the formatted amount and a status text coloured
 * by its state.
 */
package com.obrilor.video.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrilor.common.entity.FSPromotionAccountRecord;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FSDataUtil;

import java.util.List;

public class AccumulateDrawAdapter extends BaseMultiItemQuickAdapter<FSPromotionAccountRecord.Record, BaseViewHolder> {

    public AccumulateDrawAdapter(List<FSPromotionAccountRecord.Record> data) {
        super(data);
        addItemLayouts();
    }

    private void addItemLayouts() {
        addItemType(0, R.layout.item_accunt_total);
        addItemType(1, R.layout.item_accunt_draw);
    }

    @Override
    protected void convert(BaseViewHolder helper, FSPromotionAccountRecord.Record item) {
        int type = item.getItemType();
        if (type == 0) {
            String totalStr = "¥" + FSDataUtil.formatGoodsPrice(item.getTotal_rebate());
            helper.setText(R.id.total_money, totalStr);
        } else {
            helper.setText(R.id.record_name, "微信提现");
            String operatime = item.getTime();
            helper.setText(R.id.record_time, operatime);

            String moneyStr = "+ " + FSDataUtil.formatGoodsPrice(item.getAmount());
            helper.setText(R.id.record_money, moneyStr);
            int stateColor;
            String  status = item.getStatus();
            // "success" maps to the success text and colour, and "pending", "commiting" and
            // "to-pend" all map to the in-progress text and colour. Any other value, including a
            // status this code does not know, is shown as failed.
            switch (status) {
                case "success":
                    status = "成功";
                    stateColor = R.color.record_success;
                    break;
                case "pending":
                case "commiting":
                case "to-pend":
                    status = "提现中";
                    stateColor = R.color.record_pending;
                    break;
                default:
                    status = "失败";
                    stateColor = R.color.record_fail;
            }
            helper.setText(R.id.draw_state, status);
            // stateColor holds a colour resource id, so it is resolved through the context's
            // resources before it is applied as the text colour.
            helper.setTextColor(R.id.draw_state, mContext.getResources().getColor(stateColor));
        }
    }
}
