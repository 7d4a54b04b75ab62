/*
 * Base list adapter for download tasks that keeps the task list, a parallel list of per-row
 * checked flags, and a count of selected rows reported to an onDeleteListener. Adding, removing
 * and replacing tasks all go through the overridden notifyDataSetChanged, which re-sorts the tasks
 * by episode number before redrawing. Subclasses supply getView and attach
 * DownloadTaskPlayListener for playback and DownloadTaskEditListener for the delete checkbox.
 * setDeleteListener must be called before any selection change, since both selection paths call
 * the listener without a null check.
 */
package com.obrilor.video.download;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.obrilor.download.DownloadConstants;
import com.obrilor.download.DownloadTask;
import com.obrilor.download.FSDownload;
import com.obrilor.download.tasks.P2pDownloadTask;
import com.obrilor.download.tasks.VideoDownloadTask;
import com.obrilor.download.utils.DownloadUtils;
import com.obrilor.video.playcontrol.PlayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DownloadBaseAdapter extends BaseAdapter {
    /**
     * The caller's list itself is stored, not a copy, so every add, remove and sort here also
     * changes that list.
     */
    protected List<DownloadTask> mTasks;

    /**
     * Indexed like mTasks but filled only by onChange; the setters update existing entries and
     * never add any.
     */
    protected ArrayList<Boolean> mChecked = new ArrayList<Boolean>();

    protected LayoutInflater mInflater;

    protected onDeleteListener mOnDeleteListener;

    /**
     * Count of selected rows, moved up or down by setChecked and the edit listener;
     * setAllItemChecked and deleteTask leave it unchanged.
     */
    public int deletedNum;

    public boolean deleteState;

    protected boolean isFocus = false;

    protected Activity mContext;

    public DownloadBaseAdapter(Activity context, List<DownloadTask> tasks) {
        mContext = context;
        this.mTasks = tasks;
        mInflater = LayoutInflater.from(context);
    }

    public interface onDeleteListener {
        void onDeleteViewSelete(int deleteCount);
    }

    public ArrayList<Boolean> getCheckedList() {
        return mChecked;
    }

    @Override
    public int getCount() {
        if (mTasks != null) {
            return mTasks.size();
        }
        return 0;
    }

    public List<DownloadTask> getTasks() {
        return mTasks;
    }

    public void removeTask(List<DownloadTask> tasks) {
        for (DownloadTask task : tasks) {
            mTasks.remove(task);
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike removeTask, each task is also deleted in the download manager by its id; the final
     * setAllItemChecked clears every flag and triggers the sort and refresh.
     */
    public void deleteTask(FSDownload download, List<DownloadTask> tasks) {
        for (DownloadTask task : tasks) {
            mTasks.remove(task);
            download.deleteTask(task.getId());
        }
        setAllItemChecked(false);
    }

    /**
     * Behaves like addTask: only tasks that DownloadUtils.isTaskExist does not find are appended,
     * then the list is re-sorted.
     */
    public void updateTask(List<DownloadTask> tasks) {
        for (DownloadTask task : tasks) {
            if (DownloadUtils.isTaskExist(task, this.mTasks)) {
            } else {
                mTasks.add(task);
            }
        }
        notifyDataSetChanged();
    }

    public void addTask(List<DownloadTask> tasks) {
        for (DownloadTask task : tasks) {
            if (DownloadUtils.isTaskExist(task, this.mTasks)) {
                continue;
            } else {
                mTasks.add(task);
            }
        }
        notifyDataSetChanged();
    }

    // 返回下载界面需要更新数据
    public void onChange(List<DownloadTask> changedTasks) {
        // 全部删除，预置
        if (changedTasks != null && changedTasks.size() == 0) {
            mTasks.clear();
        }

        // 预置mChecked需清空
        mChecked = new ArrayList<Boolean>();
        DownloadTask task = null;
        for (int i = 0; i < changedTasks.size(); i++) {
            task = changedTasks.get(i);
            // set replaces by position, so mTasks must already hold at least as many entries as
            // changedTasks; entries past that count stay, and mChecked gets one false per changed
            // task.
            mTasks.set(i, task);
            mChecked.add(Boolean.valueOf(false));
        }
        notifyDataSetChanged();
    }

    public void setAllItemChecked(boolean isChecked) {
        if(mChecked == null){
            return;
        }
        for (int i = 0; i < mChecked.size(); i++) {
            mChecked.set(i, isChecked);
        }
        notifyDataSetChanged();
    }

    public void setChecked(int position, boolean checkedState) {
        // Out-of-range positions are ignored; e.g. with three flags, position 3 returns without
        // touching deletedNum.
        if (mChecked == null || position < 0 || position >= mChecked.size()) {
            return;
        }
        mChecked.set(position, checkedState);
        if (checkedState) {
            deletedNum++;
        } else {
            deletedNum--;
        }
        notifyDataSetChanged();
        mOnDeleteListener.onDeleteViewSelete(deletedNum);
    }

    @Override
    public Object getItem(int position) {
        return mTasks == null ? null : mTasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever the list is re-sorted.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void notifyDataSetChanged() {
        try {
            // The property is set before every sort; any exception from sorting is swallowed,
            // leaving the previous order, and the base refresh still runs.
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            episodeNumComparator comparator = new episodeNumComparator();
            // 模式2按集数倒序，否则正序
            comparator.setCompareMode(DownloadUtils.isMode(2) ? 2 : 0);
            Collections.sort(mTasks, comparator);
        } catch (Exception e) {
        }
        super.notifyDataSetChanged();
    }

    public void setDeleteListener(onDeleteListener onDeleteListener) {
        this.mOnDeleteListener = onDeleteListener;
    }

    protected class DownloadTaskPlayListener implements View.OnClickListener {
        private final DownloadTask task;

        DownloadTaskPlayListener(DownloadTask task) {
            this.task = task;
        }

        @Override
        public void onClick(View v) {
            // P2p tasks open through playDownloadMedia and video tasks through playDownloadVideo;
            // a task of any other type does nothing on click.
            int state = task.getState();
            // 状态STATE_COMPLETE为下载完成；未完成且进度不足5时不能播放
            if (task instanceof P2pDownloadTask) {
                if (state != DownloadConstants.STATE_COMPLETE && task.getProgress() < 5) {
                    Toast.makeText(mContext ,com.obrilor.live.R.string.download_can_play_rate ,Toast.LENGTH_SHORT).show();
                    return;
                }
                PlayUtil.playDownloadMedia(mContext, (P2pDownloadTask) task);
            } else if (task instanceof VideoDownloadTask) {
                if (state != DownloadConstants.STATE_COMPLETE && task.getProgress() < 5) {
                    Toast.makeText(mContext ,com.obrilor.live.R.string.download_can_play_rate ,Toast.LENGTH_SHORT).show();
                    return;
                }
                PlayUtil.playDownloadVideo(mContext, (VideoDownloadTask) task);
            }

        }
    }

    public class DownloadTaskEditListener implements View.OnClickListener {
        private int mPosition;

        public DownloadTaskEditListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // The view must be a ToggleButton; its new state sets the flag at the stored position
            // with no bounds check and no redraw, unlike setChecked.
            if (((ToggleButton) v).isChecked()) {
                deletedNum++;
            } else {
                deletedNum--;
            }
            mChecked.set(mPosition, ((ToggleButton) v).isChecked());
            mOnDeleteListener.onDeleteViewSelete(deletedNum);
        }
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
