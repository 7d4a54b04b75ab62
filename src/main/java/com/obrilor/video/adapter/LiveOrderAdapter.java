/*
 * Renders saved live-program reservations as rows showing a date or time, program name, channel
 * and a status badge. In delete mode each row's badge is replaced by a toggle. Toggle states live
 * in mChecked, indexed by row position alongside the list, while mSelectCount keeps a running
 * count of checked toggles; DeleteListener updates both on each tap and then notifies the
 * registered ToggleOnClick. selectAll, deselectAll and revertCheckList reset the two together.
 * setDelete only flips the mode without refreshing, so rows redraw only once the list is next
 * refreshed.
 */
package com.obrilor.video.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obrilor.db.db.FSDbLiveOrderEntity;
import com.obrilor.video.mobile_lenovo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 预约列表适配器
 */
public class LiveOrderAdapter extends ArrayListAdapter<FSDbLiveOrderEntity> {
    /**
     * Checked state per row position, padded with false wherever rows outrun it.
     */
    public ArrayList<Boolean> mChecked;
    private boolean isDelete;
    /**
     * Adjusted by one per tap and set outright by the bulk methods; it is never recounted from
     * mChecked.
     */
    private int mSelectCount;
    protected ToggleOnClick mToggleOnClick;
    private LayoutInflater mInflater;
    private static final long GAP = 1 * 60 * 1000; // miliseconds

    public LiveOrderAdapter(ArrayList<FSDbLiveOrderEntity> list, Activity activity) {
        super(list, activity);
        mInflater = activity.getLayoutInflater();
        mChecked = new ArrayList<Boolean>();
        for (int i = 0; i < list.size(); i++) {
            mChecked.add(false);
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.live_order_item, null);
            holder.order_name = (TextView) convertView.findViewById(R.id.order_item_name);
            holder.order_tv = (TextView) convertView.findViewById(R.id.order_item_tv);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.btnDelete = (ToggleButton) convertView.findViewById(R.id.delete);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        if (mList != null) {
            FSDbLiveOrderEntity order = mList.get(position);

            String time = getDateStr(order);

            holder.order_name.setText(time + " "
                    + order.getName());
            holder.order_tv.setText(order.getTv());

            setStatus(holder.status, order);

            // Runs on every bind, so a recycled row's toggle shows the state stored for its new
            // position rather than the previous row's.
            deleteStateHandler(holder, position);

            // A fresh listener per bind captures the current position, since a recycled view may
            // now show a different row.
            holder.btnDelete.setOnClickListener(new DeleteListener(position));
        }

        return convertView;
    }

    @SuppressLint("SimpleDateFormat")
    private String getDateStr(FSDbLiveOrderEntity order) {
        String dateStr = "";
        try {
            // Reservations not on today show month/day and time; for example, 5 March at 20:30
            // prints as 03/05 20:30.
            SimpleDateFormat sf = new SimpleDateFormat("MM/dd HH:mm");
            Calendar cd = Calendar.getInstance();
            int todayYear = cd.get(Calendar.YEAR);
            int today = cd.get(Calendar.DAY_OF_YEAR);
            // Stored timestamps are in seconds, hence the scale to milliseconds; today's year and
            // day were read from the same Calendar before it is moved.
            cd.setTimeInMillis(order.getTimestamp() * 1000L);
            int day_order = cd.get(Calendar.DAY_OF_YEAR);
            // Both day-of-year and year must match, so the same date in another year is not
            // treated as today.
            if (today == day_order && todayYear == cd.get(Calendar.YEAR)) {// 今天
                dateStr = order.getTime();
            } else {
                dateStr = sf.format(cd.getTime());
            }
        } catch (Exception e) {
            // Any failure while formatting falls back to the stored time string.
            dateStr = order.getTime();
        }
        return dateStr;
    }

    private class ViewHolder {
        TextView order_name;
        TextView order_tv;
        ToggleButton btnDelete;
        TextView status;
    }

    private class DeleteListener implements View.OnClickListener {
        public int mPosition;

        public DeleteListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            ToggleButton inTB = (ToggleButton) v;
            if (inTB.isChecked()) {
                mSelectCount++;
            } else {
                mSelectCount--;
            }
            // 依照传入的position点来记录
            mChecked.set(mPosition, inTB.isChecked());

            if (mToggleOnClick != null) {
                mToggleOnClick.notityButtonClick();
            }
        }
    }

    private void deleteStateHandler(ViewHolder holder, int position) {
        if (isDelete) {
            holder.btnDelete.setVisibility(View.VISIBLE);

            // Pads mChecked with false so the slot for this position can be read below.
            if (position >= mChecked.size()) {
                for (int i = mChecked.size() - 1; i < position; i++) {
                    mChecked.add(false);
                }
            }

            if (position < mChecked.size()) {
                holder.btnDelete.setChecked(mChecked.get(position));
            }

            // The toggle takes the badge's place while deleting.
            holder.status.setVisibility(View.GONE);
        } else {
            holder.btnDelete.setVisibility(View.GONE);
            holder.status.setVisibility(View.VISIBLE);
        }
    }

    private void setStatus(TextView v, FSDbLiveOrderEntity order) {
        long now = System.currentTimeMillis();
        long start = order.getTimestamp() * 1000L;
        long end = order.getEndtimestamp() * 1000L;

        // Before start gives 1, after end gives 2, otherwise 3; a show running 20:00 to 21:00
        // checked at 20:30 is 3, and a time exactly at start or end also counts as live.
        int state = now < start ? 1 : now > end ? 2 : 3;

        switch (state) {
            case 1: // 未开始
                v.setText("未开始");
                v.setTextColor(mContext.getResources().getColor(R.color.download_text));
                v.setBackgroundResource(R.drawable.live_status_normal_shape);
                break;
            case 2: // 已结束
                v.setText("已结束");
                v.setTextColor(mContext.getResources().getColor(R.color.download_text));
                v.setBackgroundResource(R.drawable.live_status_normal_shape);
                break;
            case 3: // 直播中
                v.setText("正在直播");
                v.setTextColor(mContext.getResources().getColor(com.obrilor.video.R.color.white));
                v.setBackgroundColor(mContext.getResources().getColor(com.obrilor.video.R.color.common_blue));
                break;
        }
    }

    public int getSelectCount() {
        return mSelectCount;
    }

    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public void selectAll() {
        // Pads first so every row has a slot; slots past the current row count are left as they
        // are.
        while (mChecked.size() < getCount()) {
            mChecked.add(false);
        }
        for (int i = 0; i < mChecked.size(); i++) {
            if (i < getCount()) {
                mChecked.set(i, true);
            }
        }
        // The count is set to the row count rather than tallied from mChecked.
        mSelectCount = getCount();
        notifyDataSetChanged();
    }

    public void deselectAll() {
        while (mChecked.size() < mList.size()) {
            mChecked.add(false);
        }
        for (int i = 0; i < mList.size(); i++) {
            mChecked.set(i, false);
        }
        mSelectCount = 0;
        notifyDataSetChanged();
    }

    /**
     * Unlike deselectAll, this neither pads mChecked nor refreshes the list.
     */
    public void revertCheckList() {
        mSelectCount = 0;
        for (int i = 0; i < mChecked.size(); i++) {
            mChecked.set(i, false);
        }
    }

    /**
     * 通知更新点击的按钮
     */
    public interface ToggleOnClick {
        /**
         * Called after each toggle tap, once mChecked and the count have been updated.
         */
        public void notityButtonClick();
    }

    public void setToggleOnClick(ToggleOnClick toggleOnClick) {
        this.mToggleOnClick = toggleOnClick;
    }
}
