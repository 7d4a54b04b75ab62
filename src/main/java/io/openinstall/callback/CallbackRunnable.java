/*
 * Packages an InstallResult with a CallbackHolder, so that whichever thread runs it hands the
 * result to the holder's callback.
 */
package io.openinstall.callback;

import io.openinstall.data.model.InstallResult;

/**
 * 回调任务类
 */
class CallbackRunnable implements Runnable {

    final CallbackHolder holder;
    final InstallResult result;

    CallbackRunnable(CallbackHolder holder, InstallResult result) {
        this.holder = holder;
        this.result = result;
    }

    @Override
    public void run() {
        holder.callback.onResult(result);
    }
}
