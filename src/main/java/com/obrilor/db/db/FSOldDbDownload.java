package com.obrilor.db.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The download database of older versions, opened only to move its rows into fs_download.
 * It creates nothing: FSDbUpgrade checks for the old table itself.
 */
public class FSOldDbDownload extends SQLiteOpenHelper {

	private static final String DB_NAME = "download.db";
	private static final int DB_VERSION = 1;

	public FSOldDbDownload(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
