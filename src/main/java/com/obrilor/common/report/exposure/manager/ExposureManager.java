/*
 * Singleton that finds exposed views and batches their entities for sending. A trigger walks the
 * given view tree depth first. Each tagged view that is more than half visible on both axes while
 * its window has focus hands its entity to ExposureDataProcesser. syncSendData later flushes that
 * batch through ExposureDataSender.
 */
package com.obrilor.common.report.exposure.manager;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.obrilor.common.report.exposure.ExposureConstants;
import com.obrilor.common.report.exposure.ExposureUtil;
import com.obrilor.common.report.exposure.entitiy.ExposureEntity;

public class ExposureManager {

    private long mTraverseTime;
    private static final ExposureManager ourInstance = new ExposureManager();

    private ExposureManager() {
    }

    public static ExposureManager getInstance() {
        return ourInstance;
    }

    ExposureDataProcesser mExposureDataProcesser = new ExposureDataProcesser();
    ExposureDataSender mExposureDataSender = new ExposureDataSender();

    public void triggerViewCalculate(View view) {
        // A traversal starting less than 100 ms after the previous one is skipped; this caps the
        // rate of drag events and layout timers together.
        if ((System.currentTimeMillis() - mTraverseTime) < 100)
            return;
        mTraverseTime = System.currentTimeMillis();

        traverseViewTree(view);
    }

    private void traverseViewTree(View parentView) {
        boolean hasChildView = true;

        // Untagged views are always descended into. A tagged view stops the descent only when it
        // counts as exposed and its entity has searchChildView false.
        if (ExposureUtil.isViewHasTag(parentView)) {
            hasChildView = wrapExposureCurrentView(parentView);
        }

        if (hasChildView) {
            if (parentView instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parentView;
                int childCount = group.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = group.getChildAt(i);
                    traverseViewTree(child);
                }
            }
        }
    }

    private boolean wrapExposureCurrentView(View parentView) {
        boolean windowFocused = parentView.hasWindowFocus();
        boolean screenDisplayed = checkExposureViewDimension(parentView);
        // A tagged view that is hidden or in an unfocused window is not recorded, and its children
        // are still searched.
        if (!(windowFocused && screenDisplayed)) {
            return true;
        }

        ExposureEntity entity = ExposureUtil.getDataFromTag(parentView);
        if (entity != null) {
            mExposureDataProcesser.addExposureEntity(entity);
            return entity.searchChildView;
        }
        return true;
    }


    private boolean checkExposureViewDimension(View view) {
        boolean flag = false;
        int viewWidth, viewHeight, viewWidthOnScreen, viewHeightOnScreen;

        viewWidth = view.getWidth();
        viewHeight = view.getHeight();

        Rect rt = new Rect();

        if (view.getGlobalVisibleRect(rt)) {
            viewWidthOnScreen = rt.width();
            viewHeightOnScreen = rt.height();

            double per = 0;

            // Both axes must show more than VIEW_VISABLE_PERCENT. E.g. a 200x100 view showing
            // 120x60 passes at 0.6 each; showing 100x50 fails, since 0.5 is not above 0.5.
            per = viewWidthOnScreen * 1.0 / viewWidth;
            if (per > ExposureConstants.VIEW_VISABLE_PERCENT) {
                per = viewHeightOnScreen * 1.0 / viewHeight;
                if (per > ExposureConstants.VIEW_VISABLE_PERCENT) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * Sends on the calling thread and empties the batch, so entities seen again afterwards are
     * reported again.
     */
    public void syncSendData() {
        mExposureDataSender.fireData(mExposureDataProcesser.popReadyToFireData());

    }

    public void changePage(ExposureDataSender.ExposurePage page) {
        if (mExposureDataSender != null) {
            mExposureDataSender.setPage(page);
        }
    }

    public ExposureDataSender.ExposurePage getExposurePage() {
        if (mExposureDataSender != null) {
            return mExposureDataSender.getPage();
        }
        return ExposureDataSender.ExposurePage.OTHERS;
    }
}
