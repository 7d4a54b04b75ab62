package com.obrilor.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obrilor.db.db.FSDbHistoryEntity;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Play history in sections by play time (today, the last seven days, earlier); in delete mode
 * each row has a toggle, and the first header's edit label switches the mode.
 */
public class PlayHistoryAdapter extends ToggleButtonListBaseAdapter<FSDbHistoryEntity> {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    private List<String> mSectionTitles = new ArrayList<String>();
    private OnEditClickCallBack mOnEditClickCallBack;

    public interface OnEditClickCallBack {
        void onEditClick();
    }

    public PlayHistoryAdapter(Context context, List<FSDbHistoryEntity> data, boolean isDelete) {
        super(context, data, isDelete);
        initSectionMap(data);
        initCheckMap();
    }

    public void setmOnEditClickCallBack(OnEditClickCallBack callBack) {
        mOnEditClickCallBack = callBack;
    }

    /**
     * Splits the records (kept in their order) into the non-empty ones of today, the six days
     * before and earlier.
     */
    @Override
    public void initSectionMap(List<FSDbHistoryEntity> datastorage) {
        mSectionMap.clear();
        mSectionTitles.clear();
        if (datastorage == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long todayStart = calendar.getTimeInMillis();
        long[] starts = {todayStart, todayStart - 6 * DAY, Long.MIN_VALUE};
        int[] titles = {R.string.history_section_today, R.string.history_section_week, R.string.history_section_earlier};
        List<List<FSDbHistoryEntity>> groups = new ArrayList<List<FSDbHistoryEntity>>();
        for (int i = 0; i < starts.length; i++) {
            groups.add(new ArrayList<FSDbHistoryEntity>());
        }
        for (FSDbHistoryEntity entity : datastorage) {
            for (int i = 0; i < starts.length; i++) {
                if (entity.getPlayTM() >= starts[i]) {
                    groups.get(i).add(entity);
                    break;
                }
            }
        }
        for (int i = 0; i < groups.size(); i++) {
            if (!groups.get(i).isEmpty()) {
                putSectionMap(mSectionTitles.size(), groups.get(i));
                mSectionTitles.add(mContext.getString(titles[i]));
            }
        }
    }

    /**
     * Flips the check of one row, as a tap in delete mode does.
     */
    public void setChecked(int section, int position) {
        List<Boolean> checks = mCheckMap.get(section);
        if (checks == null || position >= checks.size()) {
            return;
        }
        boolean checked = !checks.get(position);
        checks.set(position, checked);
        mSelectCount += checked ? 1 : -1;
        notifyDataSetChanged();
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.play_history_section, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.play_history_section_title)).setText(mSectionTitles.get(section));
        TextView edit = (TextView) convertView.findViewById(R.id.play_history_section_edit);
        edit.setVisibility(section == 0 ? View.VISIBLE : View.GONE);
        edit.setText(isDelete ? R.string.cancel : R.string.edit);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEditClickCallBack != null) {
                    mOnEditClickCallBack.onEditClick();
                }
            }
        });
        return convertView;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.play_history_item, parent, false);
        }
        FSDbHistoryEntity entity = (FSDbHistoryEntity) getItem(section, position);
        ToggleButton toggle = (ToggleButton) convertView.findViewById(R.id.play_history_toggle);
        toggle.setVisibility(isDelete ? View.VISIBLE : View.GONE);
        List<Boolean> checks = mCheckMap.get(section);
        toggle.setChecked(checks != null && position < checks.size() && checks.get(position));
        toggle.setOnClickListener(new OnToggleButtonClick(section, position));
        ImageView icon = (ImageView) convertView.findViewById(R.id.play_history_icon);
        FSImageLoader.displayStill(TextUtils.isEmpty(entity.getStill()) ? entity.getPoster() : entity.getStill(), icon);
        ((TextView) convertView.findViewById(R.id.play_history_title)).setText(entity.getMediaName());
        ((TextView) convertView.findViewById(R.id.play_history_episode)).setText(entity.getEpisodeName());
        ((TextView) convertView.findViewById(R.id.play_history_progress)).setText(getProgressText(entity));
        return convertView;
    }

    /**
     * "Not watched", "watched to N%" or "watched to the end" from the position in the duration.
     */
    private String getProgressText(FSDbHistoryEntity entity) {
        int percent = entity.getMediaTime() > 0 ? (int) (entity.getPlayPos() * 100L / entity.getMediaTime()) : 0;
        if (percent >= 99) {
            return mContext.getString(R.string.history_item_totalplay);
        } else if (percent > 0) {
            return mContext.getString(R.string.history_item_playto, String.valueOf(percent)) + "%";
        }
        return mContext.getString(R.string.history_unviewed);
    }
}
