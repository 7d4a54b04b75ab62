/*
 * Reads the total and free storage of the download path, divides each by 1024, formats them with
 * exactly two decimals and shows them in a text view and a usage progress bar found in the given
 * root view. anysnUpdateSizeView, also reached through ansynHandlerSdcardSize, recomputes total
 * then free and posts the ansynUpdateUi runnable to a handler, which fills the views. The runnable
 * also shows a low-space toast once when free falls below a threshold, if a caller armed it with
 * showNotice(true).
 */
package com.obrilor.video.download;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrilor.download.utils.DownloadHelper;
import com.obrilor.video.utils.ToastUtils;

import java.text.DecimalFormat;

public class ContainSizeManager {

    private double free;

    /**
     * Total storage of the download path divided by 1024; it is also the divisor for the bar's
     * used share.
     */
    private double obrilor;

    private String freeStr;

    private String totalSizeStr;

    /**
     * Arms the one-shot low-space toast; the runnable clears it after showing the toast, so each
     * new warning needs another showNotice(true).
     */
    private boolean showNotice = false;
    /**
     * Threshold compared with free in the same scaled units; it is 0.5 until setMaxNoticeSizeB
     * replaces it.
     */
    private double noticeSize = 0.5;
    private View view;

    private DecimalFormat df = new DecimalFormat();

    public ContainSizeManager(View view) {

        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(2);
        this.view = view;
    }

    public void countFreeSize() {
        free = (double) (DownloadHelper.getSdcardStorage(DownloadHelper.getDownloadPath())) / 1024;
        if (df != null) {
            freeStr = df.format(free);
        }
    }

    public void countTotalSize() {
        obrilor = (double) (DownloadHelper.getSDTotalStorage(DownloadHelper.getDownloadPath())) / 1024;
        if (df != null) {
            totalSizeStr = df.format(obrilor);
        }
    }

    public void ansynHandlerSdcardSize() {
        anysnUpdateSizeView();
    }

    Runnable ansynUpdateUi = new Runnable() {
        @Override
        public void run() {
            //刷新总空间，剩余空间信息
            TextView capacitySize = (TextView) view.findViewById(com.obrilor.fwidget.R.id.available_space_tv);
            if (capacitySize != null) {
                capacitySize.setText("总空间" + totalSizeStr + "G, " + "剩余" + freeStr + "G");
            }
            //刷新剩余空间进度条
            ProgressBar bar = (ProgressBar) view.findViewById(com.obrilor.video.mobile_lenovo.R.id.available_space_bar);
            if (bar == null) {
                return;
            }
            // The guard stops a divide by zero when the total size is zero or unknown; the bar then
            // shows 0.
            if (obrilor > 0) {
                // This is the used share of the total; e.g. total 32, free 8 gives 0.75, i.e.
                // progress 75.
                double availablePercent = (obrilor - free) / obrilor;
                // Only reached when free equals total and free is zero, i.e. total is zero, which
                // the outer guard already rules out, so this branch cannot run.
                if (0 == availablePercent && free ==0) {
                    availablePercent = 10;
                }
                // The cast truncates, e.g. 0.756 becomes 75.
                final int progress = (int) (availablePercent * 100);
                bar.setProgress(progress);
            } else {
                bar.setProgress(0);
            }

            if (free < noticeSize && showNotice) {
                ToastUtils.show(com.obrilor.video.mobile_lenovo.R.string.low_sapce_tip);
                showNotice = false;
            }
        }
    };

    /**
     * Created with no looper argument, the handler binds to the looper of the thread that builds
     * this manager, and posted runnables run there; messages are ignored because the class only
     * posts runnables to it.
     */
    @SuppressLint("HandlerLeak")
    Handler ansynUpdateHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * 更新存储空间大小
     *
     */
    public void anysnUpdateSizeView() {
        // Both sizes are computed before posting so that the runnable, which runs later on the
        // handler's thread, reads the fresh fields and strings.
        countTotalSize();
        countFreeSize();
        ansynUpdateHandler.post(ansynUpdateUi);
    }

    //设置是否显示下载时的空间不够提示，true显示提示，false不提示
    public void showNotice(boolean notice) {
        this.showNotice = notice;
    }

    //设置空间不足的临界值
    public void setMaxNoticeSizeB(long noticeSizeB) {
        // Converts bytes with three divisions by 1024 and adds a 0.3 margin; e.g. 1073741824 gives
        // 1.0 + 0.3 = 1.3, so the toast fires once free drops below 1.3.
        noticeSize = (noticeSizeB/1024.0/1024.0/1024.0)+0.3;
    }
}
