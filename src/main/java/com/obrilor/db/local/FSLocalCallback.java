/*
 * Holds callback types. AddDTaskCallBack reports a DTask's outcome: a Download entity on success,
 * an int op and a String on failure.
 */
package com.obrilor.db.local;

import com.obrilor.common.entity.FSBaseEntity;

public abstract class FSLocalCallback {
	
	public static abstract class AddDTaskCallBack {
		public abstract void onSuccess(FSLocalType.DTask task, FSBaseEntity.Download download);
		
		public abstract void onFailed(FSLocalType.DTask task, int op, String ret);
	}
}
