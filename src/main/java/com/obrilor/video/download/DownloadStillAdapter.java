/*
 * Binds download tasks to list rows that show a still image, name, downloaded/total size, percent,
 * progress bar and a control button whose icon and label follow the task state. getView reuses
 * rows through ViewHolder and picks the task at the position. It loads the still or a default icon
 * and attaches click listeners, then calls updateDownloadTaskState. That method sets the control
 * button, sending paused-with-error tasks to updateTaskException, and then refreshes the progress
 * bar and delete controls. The list, inflater, delete mode and checked flags (mTasks, mInflater,
 * deleteState, mChecked) belong to DownloadBaseAdapter and are shared with it.
 * setOnDownloadListener must be called before updateTask runs or an error-state row is drawn,
 * since both use the listener without a null check.
 */
package com.obrilor.video.download;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obrilor.download.DownloadConstants;
import com.obrilor.download.DownloadTask;
import com.obrilor.download.FSDownload;
import com.obrilor.download.tasks.P2pDownloadTask;
import com.obrilor.download.tasks.VideoDownloadTask;
import com.obrilor.download.utils.DownloadUtils;
import com.obrilor.imageloader.FSImageLoader;

import java.util.List;

public class DownloadStillAdapter extends DownloadBaseAdapter {
    
    /**
     * Caches a row's child views so findViewById runs once per inflated row; later binds read the
     * holder back from the view's tag.
     */
    static class ViewHolder {
        TextView downloadLength;

        ProgressBar progressBar;

        TextView downloadControl;
        
        TextView downloadPlay;

        TextView downloadState;
        
        TextView downloadName;
        
        ToggleButton downloadDelete;
        
        ImageView downloadStill;
    }
    
    /**
     * Receives error codes and control-view refresh requests, and is handed to every
     * DownloadControlListener made in getView.
     */
    private onDownloadingListener mDownloadListener;
    
    public DownloadStillAdapter(Activity act, List<DownloadTask> list) {
        super(act, list);
    }
    
    /**
     * Starts each task in the list by id, then redraws the rows so the new states show; download
     * must not be null.
     */
    public void startTask(FSDownload download, List<DownloadTask> list) {
        for (DownloadTask task : list) {
            download.startTask(task.getId());
        }
        notifyDataSetChanged();
    }

    /**
     * Stops each task in the list by id, then redraws the rows; unlike
     * DownloadTaskAdapter.stopTask, download is not null-checked.
     */
    public void stopTask(FSDownload download, List<DownloadTask> list) {
        for (DownloadTask task : list) {
            download.stopTask(task.getId());
        }
        notifyDataSetChanged();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means a fresh row: inflate it, look up its children once and keep the
        // holder in the tag; otherwise the recycled row's holder is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(com.obrilor.video.mobile_lenovo.R.layout.download_still_item, null);
            holder.downloadStill = (ImageView) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.still_imageview);
            holder.downloadControl = (TextView) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.download_control);
            holder.downloadName = (TextView) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.download_name);
            holder.downloadLength = (TextView) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.download_length);
            holder.progressBar = (ProgressBar) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.progressbar);
            holder.downloadState = (TextView) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.download_state);
            holder.downloadPlay = (TextView) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.right_play);
            holder.downloadDelete = (ToggleButton) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.btn_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mTasks != null) {
            DownloadTask task = null;
            // A position past the end of mTasks leaves task null, so the row keeps whatever it
            // showed when last bound.
            if (position < mTasks.size()) {
                task = mTasks.get(position);
            }

            if (task != null) {
                // A null or empty URL falls back to the default icon, so a recycled row never
                // keeps another task's still; other task types always give null.
                String stillUrl = getTaskStillUrl(task);
                if (!TextUtils.isEmpty(stillUrl)) {
                    FSImageLoader.displayStill(stillUrl, holder.downloadStill);
                } else {
                    holder.downloadStill.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.icon_media_video_default_icon);
                }
                holder.downloadName.setText(task.getDisPalyName());
                // Shows "<downloaded>/<total>" with both sizes formatted by DownloadUtils.
                holder.downloadLength.setText(DownloadUtils.getDownloadedSize(task.getDownloadSize()) + "/"
                        + DownloadUtils.getTotalSize(task.getTotalSize()));
                holder.downloadState.setText(task.getProgress() + "%");
                // The listeners are rebuilt on every bind because a recycled row would otherwise
                // act on the task it showed before.
                holder.downloadControl.setOnClickListener(new DownloadControlListener(mDownloadListener, task, holder.downloadControl));
                // The edit listener is keyed by row position rather than by task, matching how
                // mChecked is indexed.
                holder.downloadDelete.setOnClickListener(new DownloadTaskEditListener(position));
                holder.downloadPlay.setOnClickListener(new DownloadTaskPlayListener(task));
                updateDownloadTaskState(task, holder, position);
            }
        }
        return convertView;
    }
    
    /**
     * Maps the task state to the control button's icon and label: STATE_SYSTEM_PAUSE error,
     * STATE_WAITING, STATE_PAUSE, STATE_DOWNLOADING (shows the current rate), STATE_COMPLETE.
     * Any other state leaves the button as it was.
     * The progress bar and delete state are refreshed afterwards in every case.
     */
    private void updateDownloadTaskState(DownloadTask task, ViewHolder holder, int position) {
        switch (task.getState()) {
        case DownloadConstants.STATE_SYSTEM_PAUSE:
            updateTaskException(task, holder, position);
            break;
        case DownloadConstants.STATE_WAITING:
            holder.downloadControl.setCompoundDrawablesWithIntrinsicBounds(0, com.obrilor.video.mobile_lenovo.R.drawable.download_waitbtn_selector, 0, 0);
            holder.downloadControl.setText(com.obrilor.video.mobile_lenovo.R.string.download_watting);
            break;
        case DownloadConstants.STATE_PAUSE:
            holder.downloadControl.setCompoundDrawablesWithIntrinsicBounds(0, com.obrilor.video.mobile_lenovo.R.drawable.download_controlbtn_selector, 0, 0);
            holder.downloadControl.setText(com.obrilor.video.mobile_lenovo.R.string.download_paused);
            break;
        case DownloadConstants.STATE_DOWNLOADING:
            holder.downloadControl.setCompoundDrawablesWithIntrinsicBounds(0, com.obrilor.video.mobile_lenovo.R.drawable.download_pausebtn_selector, 0, 0);
            holder.downloadControl.setText(DownloadUtils.getRate(task.getRate()));
            break;
        case DownloadConstants.STATE_COMPLETE:
            holder.downloadControl.setCompoundDrawablesWithIntrinsicBounds(0, com.obrilor.video.mobile_lenovo.R.drawable.btn_compeleted, 0, 0);
            holder.downloadControl.setText(com.obrilor.video.mobile_lenovo.R.string.dlded_completed);
            break;

        default:
            break;
        }

        downloadTaskUnompleted(task, holder, position);
    }
    
    /**
     * Sets the button's icon, text colour and label for the task's error code: opaque red
     * (0xFFFF0000) for codes 4 and 3, opaque black (0xFF000000) for 1 and 5. Any other code leaves
     * the button unchanged.
     */
    private void updateTaskException(DownloadTask task, ViewHolder holder,int position) {
        int errorCode = task.getErrorCode();
        switch (errorCode) {
        case 4:
            holder.downloadControl.setCompoundDrawablesWithIntrinsicBounds(0, com.obrilor.video.mobile_lenovo.R.drawable.download_controlbtn_selector, 0, 0);
            holder.downloadControl.setTextColor(0xFFFF0000);
            holder.downloadControl.setText(com.obrilor.video.mobile_lenovo.R.string.p2p_file_error);
            break;
        case 1:
            holder.downloadControl.setCompoundDrawablesWithIntrinsicBounds(0, com.obrilor.video.mobile_lenovo.R.drawable.download_controlbtn_selector, 0, 0);
            holder.downloadControl.setTextColor(0xFF000000);
            holder.downloadControl.setText(com.obrilor.video.mobile_lenovo.R.string.download_neterror);
            break;
        case 5:
            holder.downloadControl.setCompoundDrawablesWithIntrinsicBounds(0, com.obrilor.video.mobile_lenovo.R.drawable.download_controlbtn_selector, 0, 0);
            holder.downloadControl.setTextColor(0xFF000000);
            holder.downloadControl.setText(com.obrilor.video.mobile_lenovo.R.string.download_authorerror);
            break;
        case 3:
            holder.downloadControl.setCompoundDrawablesWithIntrinsicBounds(0, com.obrilor.video.mobile_lenovo.R.drawable.download_controlbtn_selector, 0, 0);
            holder.downloadControl.setTextColor(0xFFFF0000);
            holder.downloadControl.setText(com.obrilor.video.mobile_lenovo.R.string.file_removed);
            break;
            
        default:
            break;
        }
        // The listener is told the code on every bind of a row in this state, whatever the code
        // is, so it can receive the same code many times as the list refreshes.
        mDownloadListener.onDownloadException(errorCode);
    }
    
    /**
     * Reads the still URL from the task's attach object, cast to the type that matches the task
     * class; tasks that are neither P2P nor video tasks give null.
     */
    private String getTaskStillUrl(DownloadTask task) {
        if (task instanceof P2pDownloadTask) {
            P2pDownloadTask.P2pAttachObject attachObject = (P2pDownloadTask.P2pAttachObject)task.getAttachObject();
            return attachObject.getStill();
        } else if (task instanceof VideoDownloadTask) {
            VideoDownloadTask.VideoDownloadTaskAttachObject attachObject = (VideoDownloadTask.VideoDownloadTaskAttachObject)task.getAttachObject();
            return attachObject.getStill();
        }
        return null;
    }
    
    /**
     * Max is fixed at 100, so getProgress is taken as a percent; the same value is shown as "n%"
     * in getView.
     */
    private void downloadTaskUnompleted(DownloadTask task, ViewHolder holder, int position) {
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.progressBar.setMax(100);
        holder.progressBar.setProgress(task.getProgress());
        updateDeleteState(task, holder, position);
    }
    
    private void updateDeleteState(DownloadTask task, ViewHolder holder, int position) {
        // In delete mode the toggle shows this row's checked flag and the play view is hidden;
        // otherwise the toggle is hidden and play depends on progress.
        if (deleteState) {
            holder.downloadDelete.setVisibility(View.VISIBLE);
            // mChecked is grown with false so that index position exists: with size 3 and position
            // 5 the loop runs for i = 2, 3, 4 and adds three entries, giving size 6. With size 0
            // and position 0 it adds one entry.
            if (position >= mChecked.size()) {
                int size = mChecked.size();
                for (int i = size - 1; i < position; i++) {
                    mChecked.add(false);
                }
                holder.downloadDelete.setChecked(false);
            } else {
                holder.downloadDelete.setChecked(mChecked.get(position));
            }
            holder.downloadPlay.setVisibility(View.GONE);
        } else {
            // Play is offered from 5% upward (inclusive here, unlike the strict > 5 in
            // DownloadTaskAdapter).
            if (task.getProgress() >= 5) {
                holder.downloadPlay.setVisibility(View.VISIBLE);                
            } else {
                holder.downloadPlay.setVisibility(View.GONE);
            }
            holder.downloadDelete.setVisibility(View.GONE);
        }
    }
    
    /**
     * After the base class takes the new list, the listener is asked to refresh its control view,
     * so a listener must already be set.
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
