/*
 * Returns the most recent history entry from the local store through a fresh instance, giving null
 * instead of throwing when the lookup fails.
 */
package com.obrilor.video.utils;

import com.obrilor.db.db.FSDbHistoryEntity;
import com.obrilor.db.local.FSLocal;

public class FSContinueWatch {
	
	public static FSContinueWatch newInstance() {
		return new FSContinueWatch();
	}
	
	private FSContinueWatch() {
		
	}
	
	public FSDbHistoryEntity getLastMV() {
		try {
			return FSLocal.getInstance().getLastestHistory();
		} catch (Throwable e) {
		}
		return null;
	}
}
