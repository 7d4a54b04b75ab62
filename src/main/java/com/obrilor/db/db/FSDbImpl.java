/*
 * Builds the DAO for a requested FSDao.Dao kind and gives each one the writable database of the
 * single FSDbObrilor created in init. destroy closes that shared helper.
 */
package com.obrilor.db.db;

import android.content.Context;

/**
 * Opens one DAO per call over a shared helper; init must run before open, or dbObrilor is null
 * and open throws.
 */
public class FSDbImpl extends FSDb {

	private FSDbObrilor dbObrilor;

	@Override
	public void init(Context context) {
		dbObrilor = new FSDbObrilor(context);
	}

	@Override
	public FSDao open(FSDao.Dao dao) {
		// Stays null for any kind without a case, so callers get null rather than an exception.
		FSDao imp = null;

		// A null dao makes this enum switch throw NullPointerException.
		switch (dao) {
			case COOKIE:
				// Each open builds a new DAO object, and all of them share the database obtained
				// from the same helper.
				imp = new FSCookieDao(dbObrilor.getWritableDatabase());
				break;
			case DOWNLOAD:
				imp = new FSDownloadDao(dbObrilor.getWritableDatabase());
				break;
			case FAVORITE:
				imp = new FSFavoriteDao(dbObrilor.getWritableDatabase());
				break;
			case HISTORY:
				imp = new FSHistoryDao(dbObrilor.getWritableDatabase());
				break;
			case UNLOCK:
				imp = new FSHistoryUnclokDao(dbObrilor.getWritableDatabase());
				break;
			case PUSH:
				imp = new FSPushDao(dbObrilor.getWritableDatabase());
				break;
			case PRAISE:
				imp = new FSPraiseDao(dbObrilor.getWritableDatabase());
				break;
			case APP_DOWNLOAD:
				imp = new FSAppDownloadDao(dbObrilor.getWritableDatabase());
				break;
			case LOCAL_VIDEO:
				imp = new FSLocalVideoDao(dbObrilor.getWritableDatabase());
				break;
			case LIVE_ORDER:
				imp = new FSLiveOrderDao(dbObrilor.getWritableDatabase());
				break;
			case CHANNEL:
				imp = new FSChannelDao(dbObrilor.getWritableDatabase());
				break;
			case SUBSCRIPTION:
				imp = new FSSubscriptionDAO(dbObrilor.getWritableDatabase());
				break;
			case DOWNLOAD_VIDEO:
				imp = new FSDownloadVideoDao(dbObrilor.getWritableDatabase());
				break;
			case VMIS_FAVORITE:
				imp = new FSVMISFavoriteDao(dbObrilor.getWritableDatabase());
				break;
			case VMIS_HISTORY:
				imp = new FSVMISHistoryDao(dbObrilor.getWritableDatabase());
				break;
			case VMIS_LIKE:
				imp = new FSVMISLikeDao(dbObrilor.getWritableDatabase());
				break;
			case VMIS_CHANNEL:
				imp = new FSVMISChannelDao(dbObrilor.getWritableDatabase());
				break;
			case BLOCK:
				imp = new FSBlockDao(dbObrilor.getWritableDatabase());
				break;
			case MORE_CHANNEL:
				imp = new FSMoreChannelDao(dbObrilor.getWritableDatabase());
				break;
			default:
				break;
		}

		return imp;
	}

	@Override
	public void destroy() {
		// This check lets destroy run before init without error; the field is not cleared
		// afterwards.
		if (dbObrilor != null) {
			dbObrilor.close();
		}
	}
}
