package com.obrilor.db.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obrilor.common.exception.FSDbException;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the fs_cookie table. A cookie is one row per uri, domain, path and name.
 */
public class FSCookieDao extends FSDao {

	private static final String TABLE = "fs_cookie";
	private static final String WHERE_KEY = "uri=? and domain=? and path=? and name=?";

	public FSCookieDao(SQLiteDatabase db) {
		super(db);
	}

	public void insert(FSDbCookieEntity entity) throws FSDbException {
		try {
			ContentValues cv = new ContentValues();
			cv.put("uri", nonNull(entity.getUri()));
			cv.put("domain", nonNull(entity.getDomain()));
			cv.put("name", nonNull(entity.getName()));
			cv.put("value", nonNull(entity.getValue()));
			cv.put("path", nonNull(entity.getPath()));
			cv.put("expires", entity.getExpires());
			cv.put("discard", entity.isDiscard());
			cv.put("secure", entity.isSecure());
			cv.put("version", entity.getVersion());
			cv.put("comment", nonNull(entity.getComment()));
			cv.put("commenturl", nonNull(entity.getCommentURL()));
			cv.put("httponly", entity.isHttpOnly());
			cv.put("portlist", nonNull(entity.getPortlist()));
			cv.put("create_tm", entity.getCreateTM());
			insert(TABLE, null, cv);
		} catch (Exception e) {
			throw new FSDbException(e.getMessage());
		}
	}

	public void delete(FSDbCookieEntity entity) throws FSDbException {
		try {
			delete(TABLE, WHERE_KEY, new String[]{nonNull(entity.getUri()), nonNull(entity.getDomain()),
					nonNull(entity.getPath()), nonNull(entity.getName())});
		} catch (Exception e) {
			throw new FSDbException(e.getMessage());
		}
	}

	/**
	 * Removes the cookies that expire before exp (same unit as expires); 0 means a session cookie
	 * and is removed too.
	 */
	public void clear(long exp) throws FSDbException {
		try {
			delete(TABLE, "expires<?", new String[]{String.valueOf(exp)});
		} catch (Exception e) {
			throw new FSDbException(e.getMessage());
		}
	}

	public List<FSDbCookieEntity> select() throws FSDbException {
		Cursor cursor = null;
		try {
			List<FSDbCookieEntity> cookies = new ArrayList<FSDbCookieEntity>();
			cursor = query(TABLE, null, null, null, "create_tm asc");
			for (boolean hasNext = cursor.moveToFirst(); hasNext; hasNext = cursor.moveToNext()) {
				FSDbCookieEntity entity = new FSDbCookieEntity();
				entity.setRecordID(cursor.getInt(cursor.getColumnIndex("record_id")));
				entity.setUri(cursor.getString(cursor.getColumnIndex("uri")));
				entity.setDomain(cursor.getString(cursor.getColumnIndex("domain")));
				entity.setName(cursor.getString(cursor.getColumnIndex("name")));
				entity.setValue(cursor.getString(cursor.getColumnIndex("value")));
				entity.setPath(cursor.getString(cursor.getColumnIndex("path")));
				entity.setExpires(cursor.getLong(cursor.getColumnIndex("expires")));
				entity.setDiscard(cursor.getInt(cursor.getColumnIndex("discard")) != 0);
				entity.setSecure(cursor.getInt(cursor.getColumnIndex("secure")) != 0);
				entity.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
				entity.setComment(cursor.getString(cursor.getColumnIndex("comment")));
				entity.setCommentURL(cursor.getString(cursor.getColumnIndex("commenturl")));
				entity.setHttpOnly(cursor.getInt(cursor.getColumnIndex("httponly")) != 0);
				entity.setPortlist(cursor.getString(cursor.getColumnIndex("portlist")));
				entity.setCreateTM(cursor.getLong(cursor.getColumnIndex("create_tm")));
				cookies.add(entity);
			}
			return cookies;
		} catch (Exception e) {
			throw new FSDbException(e.getMessage());
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
	}

	private static String nonNull(String value) {
		return value == null ? "" : value;
	}
}
