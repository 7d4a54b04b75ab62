/*
 * Logs a message tagged with the object's class name and hash code.
 */
package com.obrilor.player.base;

import com.obrilor.common.logger.FSLogcat;

public class FSPlayerUtil {

	public static void playerLog(Object obj, String str) {
		FSLogcat.i("obrilorPlayer", obj.getClass().getSimpleName() + ":" + obj.hashCode() + " > " + str);
	}
}
