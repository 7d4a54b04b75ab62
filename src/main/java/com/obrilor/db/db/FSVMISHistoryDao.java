/*
 * Keeps video playback history in the fs_vmis_histroy table through the FSDao helpers, converting
 * rows to and from FSDbVMISHistroyEntity. insert works as an upsert. When ifDataExist finds the
 * video under either key, it rewrites play time, duration, update time and cp_id through update;
 * otherwise it adds a full row. Reads go through one private select that filters by vmis_id or
 * video_id or, for selectAll, reads the whole table. selectUnComplete applies the same mapping to
 * rows with an empty still. Every query closes its cursor in finally and handles errors only by
 * printing them.
 */
package com.obrilor.db.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obrilor.common.exception.FSDbException;
import com.obrilor.db.db.entity.FSDbVMISHistroyEntity;

import java.util.ArrayList;
import java.util.List;

public class FSVMISHistoryDao extends FSDao {
	public static final String TABLE_NAME = "fs_vmis_histroy";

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
	public static final String COLUMN_PLAY_TIME = "play_time";
	public static final String COLUMN_CP_ID = "cp_id";
	public static final String COLUMN_UPDATE = "update_time";

	/**
	 * Same layout as the favorite table plus update_time. The numeric play_time and update_time
	 * default to 0, and the text columns default to ''.
	 */
	public static final String SQL_CREATE_TABLE = "create table if not exists "
			+ TABLE_NAME + "(" 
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
			+ COLUMN_PLAY_TIME + "          bigint not null default 0,"
			+ COLUMN_CP_ID + "         varchar(10) default '',"
			+ COLUMN_UPDATE + "          bigint not null default 0);";

	public FSVMISHistoryDao(SQLiteDatabase sqliteDb) {
		super(sqliteDb);
	}

	/**
	 * 插入一条历史记录，记录已存在时更新播放时间、时长、更新时间和cp_id
	 * 
	 * @return 新记录的行号，记录已存在时返回-1
	 */
	public int insert(FSDbVMISHistroyEntity entity) {
		// For an existing record only the four progress fields are overwritten; title, still and
		// the other descriptive columns keep the values from the first insert.
		if ( ifDataExist(entity.getMis_vid(), true) || ifDataExist(entity.getVideo_id(), false))
		{
			ContentValues cv = new ContentValues();
			cv.put(COLUMN_PLAY_TIME, entity.getPlayTime());
			cv.put(COLUMN_DURATION, entity.getDuration());
			cv.put(COLUMN_UPDATE, entity.getUpdateTime());
			cv.put(COLUMN_CP_ID, entity.getCp_id());
			// The update keys on mis_vid whenever it is non-empty and falls back to video_id
			// otherwise. Example: mis_vid "" and video_id "42" updates the rows WHERE video_id =
			// '42'.
			if(TextUtils.isEmpty(entity.getMis_vid()))
			{
				update(cv,entity.getVideo_id(),false);
			}
			else
			{
				update(cv,entity.getMis_vid(),true);
			}
			// Here -1 means an update was attempted; the update's row count is not passed back to
			// the caller.
			return -1;
		}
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
		cv.put(COLUMN_PLAY_TIME, entity.getPlayTime());
		cv.put(COLUMN_UPDATE, entity.getUpdateTime());
		cv.put(COLUMN_CP_ID, entity.getCp_id());
		
		// Unlike the favorite insert, still is written, so a new history row reaches
		// selectUnComplete only when the entity supplies an empty still.
		cv.put(COLUMN_STILL, entity.getStill());
		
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
	public int update(ContentValues cv, String str_id,boolean ifVmis) {
		// An empty or null id returns -1 without running SQL, which a caller can tell apart from 0
		// rows updated.
		if(TextUtils.isEmpty(str_id))
		{
			return -1;
		}
		if(ifVmis)
		{
			return update(TABLE_NAME, cv,COLUMN_VMIS_ID+"=?" ,new String[]{str_id});
		}
		return update(TABLE_NAME, cv, COLUMN_VIDEO_ID + "=?" , new String[]{str_id});
	}

	/**
	 * Matches on video_id only; an empty or null id returns -1 without deleting anything.
	 */
	public int delete(String str_id) {
		if(TextUtils.isEmpty(str_id))
		{
			return -1;
		}
		return delete(TABLE_NAME, COLUMN_VIDEO_ID + "=?",new String[] { str_id });
	}

	public List<FSDbVMISHistroyEntity> selectAll() {

		// With selectAll true, str_id and ifVmis are ignored and the whole table is read.
		return select(null,false,true);
	}

	/**
	 * 查找所给ID的视频信息
	 * 
	 * @param str_id
	 * @return
	 */
	public List<FSDbVMISHistroyEntity> select(String str_id,boolean ifVmis) {
		// The public lookup always filters; an empty id makes it return null rather than an empty
		// list, so callers must check for null.
		return select(str_id,ifVmis,false);
	}
	/**
	 * Picks one of three modes: the whole table when selectAll is set, otherwise a single-column
	 * match on vmis_id or on video_id.
	 */
	private List<FSDbVMISHistroyEntity> select(String str_id,boolean ifVmis,boolean selectAll) {
		List<FSDbVMISHistroyEntity> list = new ArrayList<FSDbVMISHistroyEntity>();

		Cursor c = null;

		try {
			if(!selectAll)
			{
				if(TextUtils.isEmpty(str_id))
				{
					// Returning inside try still runs finally, where c is still null, so nothing
					// is closed.
					return null;
				}
				if(ifVmis)
				{
					c = query(TABLE_NAME, null, COLUMN_VMIS_ID + "=?",
							new String[] { str_id }, null);
				}
				else
				{
					c = query(TABLE_NAME, null, COLUMN_VIDEO_ID + "=?",
							new String[] { str_id }, null);
				}
			}
			else
			{
				c = query(TABLE_NAME, null, null, null, null);
			}
				

			// Each row is mapped by column name. topic_desc is read even though insert never
			// writes it, so it comes back as the column default ''.
			while (c.moveToNext()) {
				FSDbVMISHistroyEntity entity = new FSDbVMISHistroyEntity();

				entity.setRecordId(c.getInt(c
						.getColumnIndex(FSVMISHistoryDao.COLUMN_RECORD_ID)));
				entity.setTemplate(c.getString(c
						.getColumnIndex(FSVMISHistoryDao.COLUMN_TEMPLATE)));
				entity.setMis_vid(c.getString(c
						.getColumnIndex(FSVMISHistoryDao.COLUMN_VMIS_ID)));
				entity.setVideo_id(c.getString(c
						.getColumnIndex(FSVMISHistoryDao.COLUMN_VIDEO_ID)));
				entity.setTitle(c.getString(c
						.getColumnIndex(FSVMISHistoryDao.COLUMN_TITLE)));
				entity.setStill(c.getString(c
						.getColumnIndex(FSVMISHistoryDao.COLUMN_STILL)));
				entity.setPlaynum(c.getString(c
						.getColumnIndex(FSVMISHistoryDao.COLUMN_PLAYNUM)));
				entity.setRelate_time(c.getString(c
						.getColumnIndex(FSVMISHistoryDao.COLUMN_RELATE_TIME)));
				entity.setDuration(c.getString(c
						.getColumnIndex(FSVMISHistoryDao.COLUMN_DURATION)));
				entity.setTopic_id(c.getString(c
						.getColumnIndex(FSVMISHistoryDao.COLUMN_TOPIC_ID)));
				entity.setTopic_desc(c.getString(c
						.getColumnIndex(FSVMISHistoryDao.COLUMN_TOPIC_DESC)));
				entity.setTopic_name(c.getString(c
						.getColumnIndex(FSVMISHistoryDao.COLUMN_TOPIC_NAME)));
				entity.setStp(c.getString(c
						.getColumnIndex(FSVMISHistoryDao.COLUMN_STP)));
				entity.setIcon(c.getString(c
						.getColumnIndex(FSVMISHistoryDao.COLUMN_ICON)));
				// play_time and update_time are bigint columns and are therefore read with
				// getLong.
				entity.setPlayTime(c.getLong(c
						.getColumnIndex(FSVMISHistoryDao.COLUMN_PLAY_TIME)));
				entity.setUpdateTime(c.getLong(c
						.getColumnIndex(FSVMISHistoryDao.COLUMN_UPDATE)));
				entity.setCp_id(c.getString(c
						.getColumnIndex(FSVMISHistoryDao.COLUMN_CP_ID)));

				list.add(entity);
			}
		} catch (Exception e) {
			// The exception is only printed, and the rows collected so far are returned.
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}
	
	/**
	 * Uses the same mapping as select, restricted to rows whose still equals ''.
	 */
	public List<FSDbVMISHistroyEntity> selectUnComplete() {
		List<FSDbVMISHistroyEntity> list = new ArrayList<FSDbVMISHistroyEntity>();

		Cursor c = null;

		try {
				c = query(TABLE_NAME, null, COLUMN_STILL + "=?",
						new String[] { "" }, null);

			while (c.moveToNext()) {
				FSDbVMISHistroyEntity entity = new FSDbVMISHistroyEntity();

				entity.setRecordId(c.getInt(c
						.getColumnIndex(FSVMISHistoryDao.COLUMN_RECORD_ID)));
				entity.setTemplate(c.getString(c
						.getColumnIndex(FSVMISHistoryDao.COLUMN_TEMPLATE)));
				entity.setMis_vid(c.getString(c
						.getColumnIndex(FSVMISHistoryDao.COLUMN_VMIS_ID)));
				entity.setVideo_id(c.getString(c
						.getColumnIndex(FSVMISHistoryDao.COLUMN_VIDEO_ID)));
				entity.setTitle(c.getString(c
						.getColumnIndex(FSVMISHistoryDao.COLUMN_TITLE)));
				entity.setStill(c.getString(c
						.getColumnIndex(FSVMISHistoryDao.COLUMN_STILL)));
				entity.setPlaynum(c.getString(c
						.getColumnIndex(FSVMISHistoryDao.COLUMN_PLAYNUM)));
				entity.setRelate_time(c.getString(c
						.getColumnIndex(FSVMISHistoryDao.COLUMN_RELATE_TIME)));
				entity.setDuration(c.getString(c
						.getColumnIndex(FSVMISHistoryDao.COLUMN_DURATION)));
				entity.setTopic_id(c.getString(c
						.getColumnIndex(FSVMISHistoryDao.COLUMN_TOPIC_ID)));
				entity.setTopic_desc(c.getString(c
						.getColumnIndex(FSVMISHistoryDao.COLUMN_TOPIC_DESC)));
				entity.setTopic_name(c.getString(c
						.getColumnIndex(FSVMISHistoryDao.COLUMN_TOPIC_NAME)));
				entity.setStp(c.getString(c
						.getColumnIndex(FSVMISHistoryDao.COLUMN_STP)));
				entity.setIcon(c.getString(c
						.getColumnIndex(FSVMISHistoryDao.COLUMN_ICON)));
				entity.setPlayTime(c.getLong(c
						.getColumnIndex(FSVMISHistoryDao.COLUMN_PLAY_TIME)));
				entity.setUpdateTime(c.getLong(c
						.getColumnIndex(FSVMISHistoryDao.COLUMN_UPDATE)));
				entity.setCp_id(c.getString(c
						.getColumnIndex(FSVMISHistoryDao.COLUMN_CP_ID)));

				list.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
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
		// An empty id returns false without a query, which lets insert ignore whichever key the
		// entity lacks.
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
			// Any matching row counts as present. A query exception skips this check and ends in
			// the false at the bottom, which sends insert down the new-row path.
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
	
	/**
	 * Deletes all rows with one statement and rethrows any failure as FSDbException carrying only
	 * the message.
	 */
	public void clear() throws FSDbException {
		try {
			execute("delete from " + TABLE_NAME + ";");
		} catch (Exception e) {
			throw new FSDbException(e.getMessage());
		}
	}

}
