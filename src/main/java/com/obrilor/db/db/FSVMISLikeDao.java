/*
 * Records likes in fs_vmis_like, one row per liked id, stored in vmis_id or video_id according to
 * the ifVmis flag. insert and isLike both go through the private ifDataExist, so a repeated like
 * under the same key is refused. delete removes rows using the same key choice.
 */
package com.obrilor.db.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class FSVMISLikeDao extends FSDao {
	public static final String TABLE_NAME = "fs_vmis_like";

	public static final String COLUMN_RECORD_ID = "id";
	public static final String COLUMN_VMIS_ID = "vmis_id";
	public static final String COLUMN_VIDEO_ID = "video_id";
	public static final String COLUMN_CREATE_TIME = "play_time";
	
	public static final String IS_WATCH_INSPIREAD = "is_watch_inspiread";

	/**
	 * Only three data columns. play_time here is a varchar holding seconds as text, not a bigint
	 * as in the other two tables.
	 */
	public static final String SQL_CREATE_TABLE = "create table if not exists "
			+ TABLE_NAME + "(" + COLUMN_RECORD_ID
			+ "       integer primary key autoincrement," + COLUMN_VMIS_ID
			+ "          varchar(10) default '',"

			+ COLUMN_VIDEO_ID + "          varchar(10) default '',"
			+ COLUMN_CREATE_TIME + "         varchar(20) default '');";

	public FSVMISLikeDao(SQLiteDatabase sqliteDb) {
		super(sqliteDb);
	}

	/**
	 * 插入某个id的点赞
	 * 
	 * @param id
	 * @param ifVmis
	 *            按vmis_id还是video_id记录
	 * @return 新记录的行号，已点赞时返回-1
	 */
	public int insert(String id, boolean ifVmis) {
		// An empty id makes ifDataExist return false, so this check does not reject it.
		if (ifDataExist(id, ifVmis))
			return -1;
		ContentValues cv = new ContentValues();
		// Only the selected key column is set; the other one keeps its default ''.
		if (ifVmis) {
			cv.put(COLUMN_VMIS_ID, id);
		} else {
			cv.put(COLUMN_VIDEO_ID, id);
		}
		// Milliseconds are divided by 1000 with integer division and stored as a string. Example:
		// 12,345,678 ms is stored as "12345".
		cv.put(COLUMN_CREATE_TIME, System.currentTimeMillis() / 1000 + "");
		return (int) insert(TABLE_NAME, "null", cv);
	}

	/**
	 * An empty or null id returns -1; otherwise this returns the base delete's result for the
	 * chosen column.
	 */
	public int delete(String id, boolean ifVmis) {
		if (TextUtils.isEmpty(id)) {
			return -1;
		} else {
			if (ifVmis) {
				return delete(TABLE_NAME, COLUMN_VMIS_ID + "=?",
						new String[] { id });
			}
			return delete(TABLE_NAME, COLUMN_VIDEO_ID + "=?",
					new String[] { id });
		}
	}

	/**
	 * 查找该id是否已被点赞
	 * 
	 * @param id
	 * @param ifVmis
	 * @return
	 */
	public boolean isLike(String id, boolean ifVmis) {
		return ifDataExist(id, ifVmis);
	}

	/**
	 * 判断数据是否存在
	 * 
	 * @param id
	 * @param ifVmis
	 * @return
	 */
	private boolean ifDataExist(String id, boolean ifVmis) {
		// The count of matching rows decides the result; a failed query closes the cursor and
		// returns false.
		if (TextUtils.isEmpty(id)) {
			return false;
		} else {
			int counts = 0;
			Cursor c = null;

			try {
				if (ifVmis) {
					c = query(TABLE_NAME, null, COLUMN_VMIS_ID + " = ? ",
							new String[] { id }, null);
				} else {
					c = query(TABLE_NAME, null, COLUMN_VIDEO_ID + " = ? ",
							new String[] { id }, null);
				}
				counts = c.getCount();
				if (counts != 0)
					return true;
				else
					return false;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
			}
			return false;
		}
	}

}
