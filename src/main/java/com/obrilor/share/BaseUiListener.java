/*
 * Receives the QQ SDK's IUiListener callbacks for cancel, completion and error and only logs each
 * one at debug level, taking no further action.
 */
package com.obrilor.share;

import com.obrilor.common.logger.FSLogcat;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 
 * 基本授权分享相关回调类
 *
 */
public class BaseUiListener implements IUiListener {
	private static final String TAG = "BaseUiListener";

	@Override
	public void onCancel() {
		// 取消不处理
		FSLogcat.d(TAG, "onCancel 发送取消！");
	}

	@Override
	public void onComplete(Object response) {
		// 成功不处理
		FSLogcat.d(TAG, "onComplete 发送成功！" + response.toString());

	}

	@Override
	public void onError(UiError e) {
		// 错误不处理
		FSLogcat.d(TAG, "onError 发送失败！" + e.toString());
	}
}
