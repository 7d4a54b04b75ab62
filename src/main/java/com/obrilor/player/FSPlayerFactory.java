/*
 * Creates players: each create call logs once and returns a new FSPlayer built with the given
 * callback.
 */
package com.obrilor.player;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.player.base.FSPlayer;

/**
 * 业务模块
 * Factory of player
 */
public class FSPlayerFactory {
	public static IFSPlayer create(FSPlayerCallback cb) {
		FSLogcat.d("IFSPlayer", "IFSPlayer create");
		return new FSPlayer(cb);
	}
}
