/*
 * Binds download tasks to list rows that show a rounded icon, name, downloaded/total size, a
 * coloured status label and a progress bar. getView reuses rows through ViewHolder, fills in the
 * text and listeners, and calls updateDownloadTaskState to set the label. That method then
 * refreshes the progress bar and the delete or play controls. The icon comes first from the local
 * download record for the task and falls back to the video task's attach object. The list,
 * inflater, delete mode and checked flags come from DownloadBaseAdapter, and setOnDownloadListener
 * must be called before updateTask runs or an error-state row is drawn.
 */
package com.obrilor.video.download;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obrilor.db.db.FSDbDownloadEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.download.DownloadConstants;
import com.obrilor.download.DownloadTask;
import com.obrilor.download.FSDownload;
import com.obrilor.download.tasks.VideoDownloadTask;
import com.obrilor.download.utils.DownloadUtils;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.widget.GlideRoundedImageView;

import java.util.List;

public class DownloadTaskAdapter extends DownloadBaseAdapter {

    /**
     * Caches a row's child views so lookups happen once per inflated row.
     */
    static class ViewHolder {
        GlideRoundedImageView downloadIcon;
        
        TextView downloadLength;

        ProgressBar progressBar;

        TextView downloadName;
        
        TextView lblStatus;
        
        ToggleButton btnDelete;
        
        LinearLayout canPlayContainer;
    }
    
    private onDownloadingListener mDownloadListener;
    /**
     * Both colours are resolved once at construction from the application's resources, so
     * FSAphoneApp.mFSAphoneApp must already be set. Focus colour marks downloading and complete
     * rows; normal colour marks the rest.
     */
    private int mTextFocusColor = FSAphoneApp.mFSAphoneApp.getResources().getColor(R.color.common_blue);
    private int mTextNormalColor = FSAphoneApp.mFSAphoneApp.getResources().getColor(com.obrilor.playview.R.color.source);
    
    public DownloadTaskAdapter(Activity act, List<DownloadTask> list) {
        super(act, list);
    }

    /**
     * Starts each task in the list by id and redraws; download must not be null here.
     */
    public void startTask(FSDownload download, List<DownloadTask> list) {
        for (DownloadTask task : list) {
            download.startTask(task.getId());
        }
        notifyDataSetChanged();
    }

    /**
     * A null download skips every stop call, but the rows are still redrawn.
     */
    public void stopTask(FSDownload download, List<DownloadTask> list) {
        for (DownloadTask task : list) {
            if (download != null) {
                download.stopTask(task.getId());
            }
        }
        notifyDataSetChanged();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means a fresh row is inflated and its holder stored in the tag;
        // otherwise the holder is read back from the recycled row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(com.obrilor.video.mobile_lenovo.R.layout.dlding_row, null);

            holder.downloadName = (TextView) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.downloadName);
            holder.downloadLength = (TextView) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.downloadLength);
            holder.progressBar = (ProgressBar) convertView
                    .findViewById(com.obrilor.video.mobile_lenovo.R.id.ProgressBar);
            holder.btnDelete = (ToggleButton) convertView
                    .findViewById(com.obrilor.video.mobile_lenovo.R.id.btnDelete);
            holder.lblStatus = (TextView) convertView.findViewById(R.id.lblStatus);
            holder.canPlayContainer = (LinearLayout) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.can_play_container);
            holder.downloadIcon = (GlideRoundedImageView) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.downloadIcon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mTasks != null) {
            DownloadTask task = null;
            // A position past the end of mTasks leaves the row as it was last bound.
            if (position < mTasks.size()) {
                task = mTasks.get(position);
            }

            if (task != null) {
                holder.downloadName.setText(task.getDisPalyName());
                holder.downloadLength.setText(DownloadUtils.getDownloadedSize(task.getDownloadSize())
                        + "/" + DownloadUtils.getTotalSize(task.getTotalSize()));
                // Listeners are rebuilt on each bind so a recycled row acts on its current
                // position and task.
                holder.btnDelete.setOnClickListener(new DownloadTaskEditListener(position));
                holder.canPlayContainer.setOnClickListener(new DownloadTaskPlayListener(task));
                updateDownloadTaskState(task, holder, position);
                // The task id is turned into the database id and used to look up the local
                // download record. That record's still is preferred; otherwise a video task's
                // non-empty still is used. If neither applies the icon is left as it was.
                int lid = DownloadConstants.getDbIntId(task.getId());
                FSDbDownloadEntity downloadEntity = FSLocal.getInstance().getMediaDownload(lid);
                if (downloadEntity != null) {
                    FSImageLoader.displayStill(downloadEntity.getStill(),holder.downloadIcon);
                } else {
                    if (task instanceof VideoDownloadTask) {
                        VideoDownloadTask.VideoDownloadTaskAttachObject attachObject = (VideoDownloadTask.VideoDownloadTaskAttachObject) task.getAttachObject();
                        if (!TextUtils.isEmpty(attachObject.getStill())) {
                            FSImageLoader.displayStill(attachObject.getStill(), holder.downloadIcon);
                        }
                    }
                }

            }
        }

        return convertView;
    }
    
    /**
     * Sets the status text and colour from the task state: STATE_SYSTEM_PAUSE error,
     * STATE_WAITING, STATE_PAUSE, STATE_DOWNLOADING (shows the rate), STATE_COMPLETE. For an error, the listener is told the code before
     * the message is picked.
     */
    private void updateDownloadTaskState(DownloadTask task, ViewHolder holder, int position) {
        switch (task.getState()) {
        case DownloadConstants.STATE_SYSTEM_PAUSE:
        	// The listener gets the error code on every bind of a row in this state.
        	mDownloadListener.onDownloadException(task.getErrorCode());
        	// The colour is reset first because a recycled row may still carry the focus colour.
        	holder.lblStatus.setTextColor(mTextNormalColor);
            int errorCode = task.getErrorCode();
            switch (errorCode) {
            case 4:
                holder.lblStatus.setText(com.obrilor.video.mobile_lenovo.R.string.p2p_file_error);
                break;
            case 1:
                holder.lblStatus.setText(com.obrilor.video.mobile_lenovo.R.string.download_neterror);
                break;
            case 5:
                holder.lblStatus.setText(com.obrilor.video.mobile_lenovo.R.string.download_authorerror);
                break;
            case 3:
                holder.lblStatus.setText(com.obrilor.video.mobile_lenovo.R.string.file_removed);
                break;
                
            // Codes other than 4, 1, 5 and 3 leave the label text as it was.
            default:
                break;
            }
            break;
        case DownloadConstants.STATE_WAITING:
            holder.lblStatus .setText(com.obrilor.video.mobile_lenovo.R.string.download_watting);
            holder.lblStatus.setTextColor(mTextNormalColor);
            break;
        case DownloadConstants.STATE_PAUSE:
            holder.lblStatus.setText(com.obrilor.video.mobile_lenovo.R.string.download_paused);
            holder.lblStatus.setTextColor(mTextNormalColor);
            break;
        case DownloadConstants.STATE_DOWNLOADING:
            holder.lblStatus .setText(DownloadUtils.getRate(task.getRate()));
            holder.lblStatus.setTextColor(mTextFocusColor);
            break;
        case DownloadConstants.STATE_COMPLETE:
            holder.lblStatus.setText(com.obrilor.video.mobile_lenovo.R.string.dlded_completed);
            holder.lblStatus.setTextColor(mTextFocusColor);
            break;

        default:
        	// Unknown states reset only the colour; the label text stays as it was.
        	holder.lblStatus.setTextColor(mTextNormalColor);
            break;
        }

        // Ensures the label is shown for every bound task, whatever its state.
        if (holder.lblStatus.getVisibility() != View.VISIBLE) {
            holder.lblStatus.setVisibility(View.VISIBLE);
        }
        downloadTaskUnompleted(task, holder, position);
    }
    
    /**
     * Max is 100, so getProgress is read as a percent.
     */
    private void downloadTaskUnompleted(DownloadTask task, ViewHolder holder, int position) {
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.progressBar.setMax(100);
        holder.progressBar.setProgress(task.getProgress());
        updateDeleteState(task, holder, position);
    }
    
    private void updateDeleteState(DownloadTask task, ViewHolder holder, int position) {
        if (deleteState) {
            holder.btnDelete.setVisibility(View.VISIBLE);
            // mChecked is padded with false until index position exists: size 2 and position 4 run
            // i = 1, 2, 3, adding three entries for size 5.
            if (position >= mChecked.size()) {
                int size = mChecked.size();
                for (int i = size - 1; i < position; i++) {
                    mChecked.add(false);
                }
                holder.btnDelete.setChecked(false);
            } else {
                holder.btnDelete.setChecked(mChecked.get(position));
            }
        } else {
            holder.btnDelete.setVisibility(View.GONE);
            // Outside delete mode the play area appears only above 5% (strictly greater, so
            // exactly 5% stays hidden). In delete mode its visibility is left as it was.
            if (task.getProgress() > 5) {
                holder.canPlayContainer.setVisibility(View.VISIBLE);
            } else {
                holder.canPlayContainer.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * After the base class takes the new list, the listener is asked to refresh its control view;
     * a listener must already be set.
     */
    @Override
    public void updateTask(List<DownloadTask> list) {
        super.updateTask(list);
        //update download control button
        mDownloadListener.updateDownloadControlView();
    }
    
    public void setOnDownloadListener(onDownloadingListener listener) {
        this.mDownloadListener = listener;
    }
}
