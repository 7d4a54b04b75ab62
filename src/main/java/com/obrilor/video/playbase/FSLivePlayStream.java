/*
 * The live variant of the play stream. It accepts the callback, URL request and playback control
 * calls from the player, and reports a buffering rate of 0.
 */
package com.obrilor.video.playbase;

/**
 * 获取Live播放流的地址及处理流回调
 */
public class FSLivePlayStream extends FSBasePlayStream {

	@Override
	public void setCallback(FSBasicPlayStreamCallback callback) {

	}

	/**
	 * 请求播放地址
	 */
	@Override
	public void requestURL(FSBasePlayView.FSBasePlayParam param) {

	}

	/**
	 * 视频暂停
	 */
	@Override
	public void pause() {

	}

	/**
	 * 拖动时间
	 * @param seekPosition
	 */
	@Override
	public void seekTo(int seekPosition) {

	}

	/**
	 * video已经暂停了,调用seek后,需要继续播放
	 */
	@Override
	public void resume() {

	}

	/**
	 * 视频停止
	 */
	@Override
	public void stop() {

	}

	@Override
	public int getBufferingRate() {
		return 0;
	}
}
