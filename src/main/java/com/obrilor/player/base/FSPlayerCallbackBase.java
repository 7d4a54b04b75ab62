/*
 * Callbacks an underlying player sends to its owner; each passes the sending player, which lets
 * FSPlayer ignore events from a player it has replaced.
 */
package com.obrilor.player.base;

public interface FSPlayerCallbackBase {
	
	void onPrepared(Object player);
	
	boolean onInfo(Object player, int framework_err, int impl_err);
	
	boolean onError(Object player, int framework_err,
			int impl_err);
	
	void onSeekComplete(Object player);
	
	void onCompletion(Object player);
	
	void onBufferingUpdate(Object player, int buffed_position);
	
	void onVideoSizeChanged(Object player, int width, int height);
	
	void onCached(Object player, int bOk, String playurl, String path);

	void onHevcBlock(Object player);
}
