/*
 * Stores favorited videos in the fs_vmis_favorite SQLite table through the FSDao helpers, mapping
 * each row to and from FSDbVMISFavoriteEntity. A row can be found by vmis_id or by video_id.
 * insert first asks ifDataExist about both keys and skips a video already present under either
 * one. update and delete take an ifVmis flag that picks which column the WHERE clause matches.
 * select, selectAll and selectUncomplete share the same cursor-to-entity mapping, always close the
 * cursor, and return whatever rows were read before any exception. clear empties the table and
 * reports failures as FSDbException.
 */
package com.obrilor.db.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obrilor.common.exception.FSDbException;
import com.obrilor.db.db.entity.FSDbVMISFavoriteEntity;

import java.util.ArrayList;
import java.util.List;

public class FSVMISFavoriteDao extends FSDao {
	public static final String TABLE_NAME = "fs_vmis_favorite";

	public static final String COLUMN_RECORD_ID = "id";
	public static final String COLUMN_TEMPLATE = "template";
	public static final String COLUMN_VMIS_ID = "vmis_id";
	public static final String COLUMN_VIDEO_ID = "video_id";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_STILL = "still";
	public static final String COLUMN_PLAYNUM = "playnum";
	public static final String COLUMN_RELATE_TIME = "relate_tile";
	public static final String COLUMN_DURATION = "duration";
	public static final String COLUMN_TOPIC_ID = "topic_id";
	public static final String COLUMN_TOPIC_DESC = "topic_desc";
	public static final String COLUMN_TOPIC_NAME = "topic_name";
	public static final String COLUMN_STP = "stp";
	public static final String COLUMN_ICON = "icon";
	/**
	 * The creation time lives in the column named play_time; the create statement, insert and the
	 * readers all go through this constant, so they stay consistent.
	 */
	public static final String COLUMN_CREATE_TIME = "play_time";
	public static final String COLUMN_CP_ID = "cp_id";

	/**
	 * Every text column defaults to '', so a column left out of an insert reads back as an empty
	 * string; play_time is the only numeric column and defaults to 0. "if not exists" makes
	 * running this against an existing database a no-op.
	 */
	public static final String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME + "("
			+ COLUMN_RECORD_ID + "       integer primary key autoincrement,"
			+ COLUMN_TEMPLATE + "       varchar(10) default '',"
			+ COLUMN_VMIS_ID + "          varchar(10) default '',"
			+ COLUMN_VIDEO_ID + "          varchar(10) default '',"
			+ COLUMN_TITLE + "         varchar(50) default '',"
			+ COLUMN_STILL + "         varchar(70) default '',"
			+ COLUMN_PLAYNUM + "       varchar(10) default '',"
			+ COLUMN_RELATE_TIME + "        varchar(10) default '',"
			+ COLUMN_DURATION + "        varchar(50) default '',"
			+ COLUMN_TOPIC_ID + "        varchar(50) default '',"
			+ COLUMN_TOPIC_DESC + "        varchar(50) default '',"
			+ COLUMN_TOPIC_NAME + "         varchar(50) default '',"
			+ COLUMN_STP + "         varchar(50) default '',"
			+ COLUMN_ICON + "        varchar(10) default '',"
			+ COLUMN_CP_ID + "        varchar(10) default '',"
			+ COLUMN_CREATE_TIME + "         bigint not null default 0);";

	public FSVMISFavoriteDao(SQLiteDatabase sqliteDb) {
		super(sqliteDb);
	}


	/**
	 * 插入一条收藏记录，记录已存在时不插入
	 * 
	 * @return 新记录的行号，记录已存在时返回-1
	 */
	public int insert(FSDbVMISFavoriteEntity entity) {
		// A match on either key blocks the insert, and an empty key never matches because
		// ifDataExist returns false for it. Example: mis_vid "" and video_id "42", with a row
		// already holding video_id 42, returns -1 without writing.
		if ( ifDataExist(entity.getMis_vid(), true) || ifDataExist(entity.getVideo_id(), false))
			return -1;
		// Still and topic_desc are not put here, so a new favorite keeps still = '' and is listed
		// by selectUncomplete until an update fills it.
		ContentValues cv = new ContentValues();

		cv.put(COLUMN_TEMPLATE, entity.getTemplate());
		cv.put(COLUMN_VMIS_ID, entity.getMis_vid());
		cv.put(COLUMN_VIDEO_ID, entity.getVideo_id());
		cv.put(COLUMN_TITLE, entity.getTitle());
		cv.put(COLUMN_PLAYNUM, entity.getPlaynum());
		cv.put(COLUMN_RELATE_TIME, entity.getRelate_time());
		cv.put(COLUMN_DURATION, entity.getDuration());
		cv.put(COLUMN_TOPIC_ID, entity.getTopic_id());
		cv.put(COLUMN_TOPIC_NAME, entity.getTopic_name());
		cv.put(COLUMN_STP, entity.getStp());
		cv.put(COLUMN_ICON, entity.getIcon());
		cv.put(COLUMN_CREATE_TIME, entity.getCreateTime());
		cv.put(COLUMN_CP_ID, entity.getCp_id());
		// The base insert's result is cast to int before returning; the -1 above is produced only
		// by the existence check.
		return (int) insert(TABLE_NAME, "null", cv);
	}

	/**
	 * 
	 * @param cv
	 *            待修改的内容
	 * @param str_id
	 *            记录的id
	 * @param ifVmis
	 *            按vmis_id还是video_id匹配
	 * @return 操作影响到的行数
	 */
	public int update(ContentValues cv, String str_id, boolean ifVmis) { 
		// An empty or null id returns -1 without touching the table, which a caller can tell apart
		// from 0 matched rows.
		if(TextUtils.isEmpty(str_id))
		{
			return -1;
		}
		// ifVmis picks the match column, and the id is bound as a ? argument rather than spliced
		// into the SQL text.
		if(ifVmis)
		{
			return update(TABLE_NAME, cv,COLUMN_VMIS_ID + "=?",new String[]{ str_id });
		}
		return update(TABLE_NAME, cv,COLUMN_VIDEO_ID + "=?",new String[]{ str_id });
	}

	/**
	 * Uses the same key choice and the same -1 for an empty id as update; otherwise it returns the
	 * base delete's result.
	 */
	public int delete(String str_id, boolean ifVmis) {
		if(TextUtils.isEmpty(str_id))
		{
			return -1;
		}
		if(ifVmis)
		{
			return delete(TABLE_NAME, COLUMN_VMIS_ID + "=?",new String[]{ str_id });
		}
		return delete(TABLE_NAME,COLUMN_VIDEO_ID + "=?",new String[]{ str_id });
	}

	/**
	 * Passing null makes select drop the WHERE clause and read every row.
	 */
	public List<FSDbVMISFavoriteEntity> selectAll() {

		return select(null);
	}

	/**
	 * 查找所给ID的视频信息
	 * 
	 * @param str_id
	 * @return
	 */
	public List<FSDbVMISFavoriteEntity> select(String str_id) {
		// The list is created before the query, so a failure still yields a non-null, possibly
		// partial, list.
		List<FSDbVMISFavoriteEntity> list = new ArrayList<FSDbVMISFavoriteEntity>();

		Cursor c = null;

		try {
			// A non-empty id filters on vmis_id only; rows known only by video_id cannot be looked
			// up here.
			if (!TextUtils.isEmpty(str_id))
				c = query(TABLE_NAME, null, COLUMN_VMIS_ID + "=?",
							new String[] { str_id + "" }, null);
			else
				c = query(TABLE_NAME, null, null, null, null);

			// Columns are looked up by name, so the mapping does not depend on the column order in
			// SQL_CREATE_TABLE.
			while (c.moveToNext()) {
				FSDbVMISFavoriteEntity entity = new FSDbVMISFavoriteEntity();

				entity.setRecordId(c.getInt(c
						.getColumnIndex(FSVMISFavoriteDao.COLUMN_RECORD_ID)));
				entity.setTemplate(c.getString(c
						.getColumnIndex(FSVMISFavoriteDao.COLUMN_TEMPLATE)));
				entity.setMis_vid(c.getString(c
						.getColumnIndex(FSVMISFavoriteDao.COLUMN_VMIS_ID)));
				entity.setVideo_id(c.getString(c
						.getColumnIndex(FSVMISFavoriteDao.COLUMN_VIDEO_ID)));
				entity.setTitle(c.getString(c
						.getColumnIndex(FSVMISFavoriteDao.COLUMN_TITLE)));
				entity.setStill(c.getString(c
						.getColumnIndex(FSVMISFavoriteDao.COLUMN_STILL)));
				entity.setPlaynum(c.getString(c
						.getColumnIndex(FSVMISFavoriteDao.COLUMN_PLAYNUM)));
				entity.setRelate_time(c.getString(c
						.getColumnIndex(FSVMISFavoriteDao.COLUMN_RELATE_TIME)));
				entity.setDuration(c.getString(c
						.getColumnIndex(FSVMISFavoriteDao.COLUMN_DURATION)));
				entity.setTopic_id(c.getString(c
						.getColumnIndex(FSVMISFavoriteDao.COLUMN_TOPIC_ID)));
				entity.setTopic_desc(c.getString(c
						.getColumnIndex(FSVMISFavoriteDao.COLUMN_TOPIC_DESC)));
				entity.setTopic_name(c.getString(c
						.getColumnIndex(FSVMISFavoriteDao.COLUMN_TOPIC_NAME)));
				entity.setStp(c.getString(c
						.getColumnIndex(FSVMISFavoriteDao.COLUMN_STP)));
				entity.setIcon(c.getString(c
						.getColumnIndex(FSVMISFavoriteDao.COLUMN_ICON)));
				// play_time is a bigint column, so it is read with getLong.
				entity.setCreateTime(c.getLong(c
						.getColumnIndex(FSVMISFavoriteDao.COLUMN_CREATE_TIME)));
				entity.setCp_id(c.getString(c
						.getColumnIndex(FSVMISFavoriteDao.COLUMN_CP_ID)));
				
				list.add(entity);
			}
		} catch (Exception e) {
			// Errors are only printed; the caller receives the rows collected up to the failure.
			e.printStackTrace();
		} finally {
			// Closing in finally releases the cursor after both normal and failed reads.
			if (c != null)
				c.close();
		}
		return list;
	}
	
	/**
	 * Returns rows whose still column equals '', which includes every row written by insert above,
	 * since insert never sets still.
	 */
	public List<FSDbVMISFavoriteEntity> selectUncomplete() {
		List<FSDbVMISFavoriteEntity> list = new ArrayList<FSDbVMISFavoriteEntity>();

		Cursor c = null;

		try {
				c = query(TABLE_NAME, null, COLUMN_STILL + "=?",
						new String[] { "" }, null);

			while (c.moveToNext()) {
				FSDbVMISFavoriteEntity entity = new FSDbVMISFavoriteEntity();

				entity.setRecordId(c.getInt(c
						.getColumnIndex(FSVMISFavoriteDao.COLUMN_RECORD_ID)));
				entity.setTemplate(c.getString(c
						.getColumnIndex(FSVMISFavoriteDao.COLUMN_TEMPLATE)));
				entity.setMis_vid(c.getString(c
						.getColumnIndex(FSVMISFavoriteDao.COLUMN_VMIS_ID)));
				entity.setVideo_id(c.getString(c
						.getColumnIndex(FSVMISFavoriteDao.COLUMN_VIDEO_ID)));
				entity.setTitle(c.getString(c
						.getColumnIndex(FSVMISFavoriteDao.COLUMN_TITLE)));
				entity.setStill(c.getString(c
						.getColumnIndex(FSVMISFavoriteDao.COLUMN_STILL)));
				entity.setPlaynum(c.getString(c
						.getColumnIndex(FSVMISFavoriteDao.COLUMN_PLAYNUM)));
				entity.setRelate_time(c.getString(c
						.getColumnIndex(FSVMISFavoriteDao.COLUMN_RELATE_TIME)));
				entity.setDuration(c.getString(c
						.getColumnIndex(FSVMISFavoriteDao.COLUMN_DURATION)));
				entity.setTopic_id(c.getString(c
						.getColumnIndex(FSVMISFavoriteDao.COLUMN_TOPIC_ID)));
				entity.setTopic_desc(c.getString(c
						.getColumnIndex(FSVMISFavoriteDao.COLUMN_TOPIC_DESC)));
				entity.setTopic_name(c.getString(c
						.getColumnIndex(FSVMISFavoriteDao.COLUMN_TOPIC_NAME)));
				entity.setStp(c.getString(c
						.getColumnIndex(FSVMISFavoriteDao.COLUMN_STP)));
				entity.setIcon(c.getString(c
						.getColumnIndex(FSVMISFavoriteDao.COLUMN_ICON)));
				entity.setCreateTime(c.getLong(c
						.getColumnIndex(FSVMISFavoriteDao.COLUMN_CREATE_TIME)));
				entity.setCp_id(c.getString(c
						.getColumnIndex(FSVMISFavoriteDao.COLUMN_CP_ID)));
				
				list.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
		}
		return list;
	}

	/**
	 * 获得指定id的电影在数据库中是否存在
	 * 
	 * @param id
	 * @param ifVmis
	 * @return
	 */
	public boolean ifDataExist(String id, boolean ifVmis) {
		// An empty or null id returns false without a query; this lets insert accept an entity
		// that carries only one of its two keys.
		if(TextUtils.isEmpty(id))
		{
			return false;
		}
		int counts = 0;
		Cursor c = null;

		try {
			if(ifVmis)
			{
				c = query(TABLE_NAME, null, COLUMN_VMIS_ID + " = ? ",
					new String[] { id }, null);
			}
			else
			{
				c = query(TABLE_NAME, null, COLUMN_VIDEO_ID + " = ? ",
						new String[] { id }, null);
			}
			// Only the row count matters: any count above 0 means the id is present.
			counts = c.getCount();
			if (counts != 0)
				return true;
			else
				return false;
		} catch (Exception e) {
			// A failed query falls through to the false below, so insert then takes the new-row
			// path instead of reporting a duplicate.
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return false;
	}
	
	/**
	 * Removes every row with one statement and keeps the table itself.
	 */
	public void clear() throws FSDbException {
		try {
			execute("delete from " + TABLE_NAME + ";");
		} catch (Exception e) {
			// Only the message is carried into FSDbException; the original exception is not
			// attached as its cause.
			throw new FSDbException(e.getMessage());
		}
	}

}
