/*
 * Handles taps on a download task's start/stop control by reading the task's state at click time
 * and, through the onDownloadingListener, resuming paused tasks or stopping waiting and
 * downloading ones. The text view passed in switches to the paused label and icon as soon as a
 * stop is requested.
 */
package com.obrilor.video.download;

import android.view.View;
import android.widget.TextView;

import com.obrilor.common.logger.FSLogger;
import com.obrilor.download.DownloadConstants;
import com.obrilor.download.DownloadTask;

public class DownloadControlListener implements View.OnClickListener {
    private final onDownloadingListener downloadListener;

    private final DownloadTask task;
    private final TextView downloadControl;

    public DownloadControlListener(onDownloadingListener downloadingListener, DownloadTask originTask,
                                   TextView downloadControl) {
        this.downloadListener = downloadingListener;
        this.task = originTask;
        this.downloadControl = downloadControl;
    }

    @Override
    public void onClick(View v) {
        // State is read on each click, so one listener keeps working as the task moves between
        // paused and running.
        int state = task.getState();

        // Only STATE_WAITING and STATE_DOWNLOADING fall through to the default branch, so the view
        // refresh runs for them too.
        switch (state) {
            // 状态-1、1：开始下载
            case DownloadConstants.STATE_SYSTEM_PAUSE:
            case DownloadConstants.STATE_PAUSE:
                FSLogger.getInstance().logi(FSLogger.LT.ACTION, "缓存->开始->" + task.getDisPalyName());
                // The listener starts the task first, then redraws the controls so they reflect
                // the new state.
                this.downloadListener.onDownloadConfrim(task);
                this.downloadListener.updateDownloadControlView();
                break;
            // 状态0、3：停止下载
            case DownloadConstants.STATE_WAITING:
            case DownloadConstants.STATE_DOWNLOADING:
                FSLogger.getInstance().logi(FSLogger.LT.ACTION, "缓存->停止->" + task.getDisPalyName());
                downloadControl.setCompoundDrawablesWithIntrinsicBounds(0,
                        com.obrilor.video.mobile_lenovo.R.drawable.download_controlbtn_selector, 0, 0);
                downloadControl.setText(com.obrilor.video.mobile_lenovo.R.string.download_paused);
                downloadListener.onDownloadStop(task);
            // Any state not listed above only refreshes the control view.
            default:
                downloadListener.updateDownloadControlView();
                break;
        }
    }
}
