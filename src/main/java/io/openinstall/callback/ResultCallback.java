package io.openinstall.callback;

import io.openinstall.data.model.InstallResult;

/**
 * 结果回调接口
 */
public interface ResultCallback {

    /**
     * 结果回调
     *
     * @param result 结果
     */
    void onResult(InstallResult result);

}
