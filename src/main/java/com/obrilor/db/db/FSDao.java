package com.obrilor.db.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the table DAOs: the SQL helpers over one open database. Errors come out as the
 * database's runtime exceptions; each DAO turns them into FSDbException.
 */
public abstract class FSDao {

	/**
	 * The DAOs FSDb.open hands out, one per table.
	 */
	public enum Dao {
		COOKIE, DOWNLOAD, FAVORITE, HISTORY, UNLOCK, PUSH, PRAISE, APP_DOWNLOAD, LOCAL_VIDEO, LIVE_ORDER,
		CHANNEL, SUBSCRIPTION, DOWNLOAD_VIDEO, VMIS_FAVORITE, VMIS_HISTORY, VMIS_LIKE, VMIS_CHANNEL, BLOCK, MORE_CHANNEL
	}

	protected SQLiteDatabase db;

	public FSDao(SQLiteDatabase db) {
		this.db = db;
	}

	protected void execute(String sql) {
		db.execSQL(sql);
	}

	protected void execute(String sql, Object[] bindArgs) {
		db.execSQL(sql, bindArgs);
	}

	/**
	 * The cursor is returned open; the caller closes it.
	 */
	protected Cursor query(String sql) {
		return db.rawQuery(sql, null);
	}

	protected Cursor query(String sql, String[] selectionArgs) {
		return db.rawQuery(sql, selectionArgs);
	}

	protected Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
		return db.query(table, columns, selection, selectionArgs, null, null, orderBy);
	}

	protected long insert(String table, String nullColumnHack, ContentValues values) {
		return db.insert(table, nullColumnHack, values);
	}

	protected int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return db.update(table, values, whereClause, whereArgs);
	}

	protected int delete(String table, String whereClause, String[] whereArgs) {
		return db.delete(table, whereClause, whereArgs);
	}

	protected void beginTransaction() {
		db.beginTransaction();
	}

	protected void setTransactionSuccessful() {
		db.setTransactionSuccessful();
	}

	protected void endTransaction() {
		db.endTransaction();
	}

	/**
	 * A value as an SQL string literal: single quotes doubled, null as the empty string (the text
	 * columns are "not null default ''").
	 */
	protected String quote(String value) {
		if (value == null) {
			return "''";
		}
		return "'" + value.replace("'", "''") + "'";
	}
}
