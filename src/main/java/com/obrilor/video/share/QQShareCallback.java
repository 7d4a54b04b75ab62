/*
 * Relays the outcome of a QQ or Qzone share to EventBus subscribers as an ADShareResult.
 * Completion posts true, and both errors and user cancellation post false, so listeners learn only
 * whether the share succeeded.
 */
package com.obrilor.video.share;

import com.obrilor.common.bridge.ADShareResult;
import com.obrilor.common.logger.FSLogcat;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;

public class QQShareCallback implements IUiListener {
    @Override
    public void onComplete(Object response) {
        EventBus.getDefault().post(new ADShareResult(true));
        FSLogcat.d(TAG, "onComplete--------");
    }

    @Override
    public void onError(UiError error) {
        FSLogcat.d(TAG, "onError--------");
        // The UiError details are only dropped here; subscribers receive just the false flag.
        EventBus.getDefault().post(new ADShareResult(false));
    }

    @Override
    public void onCancel() {
        FSLogcat.d(TAG, "onCancel--------");
        EventBus.getDefault().post(new ADShareResult(false));
    }

    private final static String TAG = "QQShareCallback";
}
