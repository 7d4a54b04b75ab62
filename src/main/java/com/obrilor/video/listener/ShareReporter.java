package com.obrilor.video.listener;

import com.obrilor.playview.control.SharePopupWindow;
import com.obrilor.video.activity.ComplainActivity;

/**
 * The "report" button of the share window: opens the complaint page for the shared item.
 */
public class ShareReporter implements SharePopupWindow.ShareClickCallback {

    @Override
    public void onReportClick(String reportId, int reportType) {
        ComplainActivity.start(new ComplainActivity.ComplainDataEntity(reportType, reportId));
    }
}
