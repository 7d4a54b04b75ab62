/*
 * Binds a list of finished download tasks into rows with a name, total size, watch history, a
 * finished label, a VIP icon and a still image. The VIP flag and the still come from the local
 * download record looked up by the task's id, not from the task itself. In delete mode each row
 * shows a toggle whose checked state comes from mChecked, indexed by position. Outside delete mode
 * the toggle is hidden, and the play area appears only for tasks whose progress is above 5. Play
 * and edit clicks go to DownloadTaskPlayListener and DownloadTaskEditListener, which are created
 * anew on each bind.
 */
package com.obrilor.video.download;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obrilor.db.db.FSDbDownloadEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.download.DownloadConstants;
import com.obrilor.download.DownloadTask;
import com.obrilor.download.utils.DownloadUtils;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.GlideRoundedImageView;

import java.util.List;

public class DownloadMediaAdapter extends DownloadBaseAdapter {

    public DownloadMediaAdapter(Activity activity, List<DownloadTask> tasks) {
        super(activity, tasks);
    }

    /**
     * Make a view to hold each row.
     *
     * @see android.widget.ListAdapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up once per inflated row; recycled views reuse the holder kept in
        // their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.download_meida_row, null);

            holder.downloadName = (TextView) convertView.findViewById(R.id.download_name);
            holder.downloadLength = (TextView) convertView.findViewById(R.id.download_length);
            holder.downloadHistory = (TextView) convertView.findViewById(R.id.download_watch_history);
            holder.downloadState = (TextView) convertView.findViewById(R.id.download_state);
            holder.canPlayContainer = (LinearLayout) convertView.findViewById(R.id.can_play_container);
            holder.downloadDelete = (ToggleButton) convertView.findViewById(R.id.delete);
            holder.downloadIcon = (GlideRoundedImageView) convertView.findViewById(R.id.downloadIcon);
            holder.vipIcon = (ImageView) convertView.findViewById(R.id.vipIcon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DownloadTask dt = null;
        if (null != mTasks) {
            // A position past the end of mTasks leaves dt null, and the recycled row comes back
            // with its old content.
            if (position < mTasks.size()) {
                dt = mTasks.get(position);
            }
            if (null != dt) {
                holder.downloadName.setText(dt.getDisPalyName());
                holder.downloadLength.setText(DownloadUtils.getTotalSize(dt.getTotalSize()));
                final String watchHis = DownloadUtils.getDownloadWatchHistoryString(mContext, dt);
                // History equal to the duration_is_null text counts as no history and hides the
                // field.
                if (!TextUtils.isEmpty(watchHis) && !watchHis.equals(mContext.getString(com.obrilor.playview.R.string.duration_is_null))) {
                    holder.downloadHistory.setText(watchHis);
                    holder.downloadHistory.setVisibility(View.VISIBLE);
                } else {
                    holder.downloadHistory.setVisibility(View.GONE);
                }
                // New listeners on each bind tie a recycled row to this task and this position.
                holder.canPlayContainer.setOnClickListener(new DownloadTaskPlayListener(dt));
                holder.downloadDelete.setOnClickListener(new DownloadTaskEditListener(position));
                // Every row shows the same finished label in black, whatever the task's own state.
                holder.downloadState.setTextColor(Color.BLACK);
                holder.downloadState.setText(R.string.channel_finish);
                // The task id is converted to the integer key of the local download record, which
                // supplies the VIP flag and the still image below.
                int currentId = DownloadConstants.getDbIntId(dt.getId());
                FSDbDownloadEntity entity = FSLocal.getInstance().getMediaDownload(currentId);
                if (entity.getIs_vip() == 1) {
                    holder.vipIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.vipIcon.setVisibility(View.GONE);
                }
                FSImageLoader.displayStill(entity.getStill(), holder.downloadIcon);
                //根据各种状态处理删除按钮
                updateDeleteState(dt, holder, position);
            }
        }
        return convertView;
    }

    private void updateDeleteState(DownloadTask downloadTask, ViewHolder holder, int position) {
        if (deleteState) {
            holder.downloadDelete.setVisibility(View.VISIBLE);
            // Pads mChecked with false until index position exists. Starting at size-1 adds one
            // more entry than needed, for example size 3 and position 5 adds 3 entries. The newly
            // added row's toggle is cleared.
            if (position >= mChecked.size()) {
                for (int i = mChecked.size() - 1; i < position; i++) {
                    mChecked.add(false);
                }
                holder.downloadDelete.setChecked(false);
            } else {
                // Restores the stored choice for this position so a recycled view does not show
                // another row's toggle state.
                holder.downloadDelete.setChecked(mChecked.get(position));
            }
        } else {
            holder.downloadDelete.setVisibility(View.GONE);
            // The play area's visibility is set only outside delete mode; while deleting, it keeps
            // its last setting.
            if (downloadTask.getProgress() > 5) {
                holder.canPlayContainer.setVisibility(View.VISIBLE);
            } else {
                holder.canPlayContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Cached child views of one row, stored as the row view's tag.
     */
    static class ViewHolder {
        TextView downloadName;
        TextView downloadLength;
        TextView downloadHistory;
        TextView downloadState;
        LinearLayout canPlayContainer;
        ToggleButton downloadDelete;
        GlideRoundedImageView downloadIcon;
        ImageView vipIcon;
    }
}
