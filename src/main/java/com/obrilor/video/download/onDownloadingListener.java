/*
 * Callback contract for download events: a task confirmed, an int error code, a control-view
 * refresh and a task stopped.
 */
package com.obrilor.video.download;

import com.obrilor.download.DownloadTask;

public interface onDownloadingListener
{
    public void onDownloadConfrim(DownloadTask task);

    public void onDownloadException(int error);

    public void updateDownloadControlView();

    public void onDownloadStop(DownloadTask task);
}
