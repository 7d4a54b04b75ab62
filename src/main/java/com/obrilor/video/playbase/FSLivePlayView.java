/*
 * A live player view that supplies a FSLivePlayVideoView as the player and no cover view, leaving
 * the playback flow to the base implementation.
 */
package com.obrilor.video.playbase;

import android.content.Context;

/**
 * 直播播放器(同步输出层),可给外界使用或者更方便封装
 */
public class FSLivePlayView extends FSBasePlayViewImpl {
	public FSLivePlayView(Context context) {
		super(context);
	}

	@Override
	protected FSBasePlayVideoView createVideoView(Context context) {
		return new FSLivePlayVideoView(context);
	}

	@Override
	protected FSBasePlayCoverView createCoverView(Context context) {
		return null;
	}
}
