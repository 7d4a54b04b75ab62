/*
 * Preroll ad view that, once shown, posts a timeout message to its own Handler. After five seconds
 * that message runs handleFinished, which calls destroy and then notifies the finished listener if
 * one is set.
 */
package com.obrilor.live.adview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.live.LiveView;

public class PrerollADView extends ADView {

	private final static String TAG = "LivePrerollADView";

	/**
	 * 广告显示超时
	 */
	public final static int MSG_AD_TIMEOUT = 1;

	/**
	 * 广告显示定时器延时毫秒数
	 */
	public final static int MSG_AD_TIMEOUT_GAP = 5 * 1000;

	/**
	 * 广告播放完成事件
	 */
	private OnFinishedListener mOnFinishedListener = null;

	/**
	 * LiveView回调函数
	 */
	private LiveView.OnLiveViewCallback mOnLiveViewCallBack = null;

	public PrerollADView(Context context) {
		super(context);
	}

	@Override
	public void show() {
		// Each call queues another timeout without clearing earlier ones, so calling show twice
		// makes handleFinished run twice.
		mHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, MSG_AD_TIMEOUT_GAP);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg == null)
				return;

			if (msg.what == MSG_AD_TIMEOUT) {
				FSLogcat.d(TAG, "handle MSG_AD_TIMEOUT");
				handleFinished();
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void setOnFinishedListener(OnFinishedListener mOnFinishedListener) {
		this.mOnFinishedListener = mOnFinishedListener;
	}

	@Override
	public void setOnLiveViewCallback(LiveView.OnLiveViewCallback mOnLiveViewCallBack) {
		this.mOnLiveViewCallBack = mOnLiveViewCallBack;
	}

	/**
	 * destroy runs before the listener fires, so the listener sees an already torn-down view.
	 */
	public void handleFinished() {

		destroy();

		if (mOnFinishedListener != null) {
			mOnFinishedListener.OnFinished();
		}
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void destroy() {

	}

}
