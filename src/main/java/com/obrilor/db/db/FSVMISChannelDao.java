/*
 * Stores VMIS theme channels in the fs_vmis_channel table, whose layout is given by the
 * column-name constants and the SQL_CREATE_TABLE statement. Rows are written from and read into
 * VMISThemeEntity objects. Every lookup, update and delete matches on channel_id, which holds the
 * entity's getId() value, not on the autoincrement id column. The three transaction methods
 * forward to FSDao unchanged, and failures are rethrown as FSDbException with only the message
 * kept.
 */
package com.obrilor.db.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obrilor.common.entity.VMISThemeEntity;
import com.obrilor.common.exception.FSDbException;
import com.obrilor.common.logger.FSLogcat;

import java.util.ArrayList;

public class FSVMISChannelDao extends FSDao {

	public static final String TABLE_NAME = "fs_vmis_channel";
	public static final String COLUMN_RECORD_ID = "id";
	public static final String COLUMN_CHANNEL_TYPE = "type";   // varchar(20)
	public static final String COLUMN_CHANNEL_ID = "channel_id";    // varchar(10)
	public static final String COLUMN_CHANNEL_NAME = "name";   // varchar(20)

	/**
	 * The create statement spells column names as literals instead of using the constants, so
	 * renaming a constant also needs the matching literal changed here. Because of "if not
	 * exists", running it again on an existing table does nothing. Each text column defaults to ''
	 * when an insert leaves it out.
	 */
	public static final String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME +
			"(" +
			"id       integer primary key autoincrement," +
			"type          varchar(20) default ''," +
			"channel_id          varchar(10) default ''," +
			"name         varchar(20) default ''"
			+ ");";

	public FSVMISChannelDao(SQLiteDatabase database) {
		super(database);
	}

	/**
	 * Writes the type, getId() into channel_id, and the name, leaving the id column to
	 * autoincrement. On failure the exception is logged under the vmis_db tag before it is
	 * wrapped.
	 */
	public void insert(VMISThemeEntity vmisThemeEntity) throws FSDbException {
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("insert into").append(" " + TABLE_NAME + "(" + COLUMN_CHANNEL_TYPE + ", " + COLUMN_CHANNEL_ID + ", " + COLUMN_CHANNEL_NAME + "")
					.append(")")
					.append(" values(")
					.append(quote(vmisThemeEntity.getType())).append(",")
					.append(quote(vmisThemeEntity.getId())).append(",")
					.append(quote(vmisThemeEntity.getName())).append(");");

			execute(sql.toString());
		} catch (Exception ex) {
			FSLogcat.e("vmis_db", "insert", ex);
			throw new FSDbException(ex.getMessage());
		}
	}

	/**
	 * channel_id is both set and used as the match key with the same getId() value, so it never
	 * changes. Only type and name are rewritten, for every row with that channel ID. An ID with no
	 * row changes nothing and raises no error.
	 */
	public void update(VMISThemeEntity vmisThemeEntity) throws FSDbException {
		try {

			StringBuilder sql = new StringBuilder();
			sql.append("update").append(" " + TABLE_NAME + " set ")
					.append(COLUMN_CHANNEL_TYPE + "=").append(quote(vmisThemeEntity.getType()))
					.append("," + COLUMN_CHANNEL_ID + "=").append(quote(vmisThemeEntity.getId()))
					.append("," + COLUMN_CHANNEL_NAME + "=").append(quote(vmisThemeEntity.getName()))


					.append(" where " + COLUMN_CHANNEL_ID + "=").append(quote(vmisThemeEntity.getId())).append(";");
			execute(sql.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new FSDbException(ex.getMessage());
		}
	}

	/**
	 * Returns true when at least one row has this channel_id.
	 */
	public boolean exist(String channelId) throws FSDbException {
		Cursor cursor = null;
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("select " + COLUMN_CHANNEL_ID + " from ").append(TABLE_NAME).append(" where " + COLUMN_CHANNEL_ID + "=").append(quote(channelId)).append(";");

			cursor = query(sql.toString());
			return cursor.getCount() != 0;
		} catch (Exception ex) {
			throw new FSDbException(ex.getMessage());
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception ignore) {
				}
			}
		}
	}

	/**
	 * These transaction overrides add no behavior of their own beyond calling FSDao.
	 */
	@Override
	public void beginTransaction() {
		super.beginTransaction();
	}

	@Override
	public void setTransactionSuccessful() {
		super.setTransactionSuccessful();
	}

	@Override
	public void endTransaction() {
		super.endTransaction();
	}

	/**
	 * The argument is matched against channel_id, not the autoincrement id column.
	 */
	public void delete(String id) throws FSDbException {
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("delete from ").append(TABLE_NAME).append(" where " + COLUMN_CHANNEL_ID + "=").append(quote(id)).append(";");
			execute(sql.toString());

		} catch (Exception ex) {
			throw new FSDbException(ex.getMessage());
		}
	}

	/**
	 * Reads all rows with no order by, and the autoincrement id is not copied into the entity. An
	 * empty table yields an empty list.
	 */
	public ArrayList<VMISThemeEntity> select() throws FSDbException {
		Cursor cursor = null;
		try {
			ArrayList<VMISThemeEntity> list = new ArrayList<VMISThemeEntity>();

			StringBuilder sql = new StringBuilder();
			sql.append("select * from " + TABLE_NAME);

			cursor = query(sql.toString());
			for (boolean flag = cursor.moveToFirst(); flag; flag = cursor.moveToNext()) {

				VMISThemeEntity vmisThemeEntity = new VMISThemeEntity();
				vmisThemeEntity.setId(cursor.getString(cursor.getColumnIndex(COLUMN_CHANNEL_ID)));
				vmisThemeEntity.setName(cursor.getString(cursor.getColumnIndex(COLUMN_CHANNEL_NAME)));
				vmisThemeEntity.setType(cursor.getString(cursor.getColumnIndex(COLUMN_CHANNEL_TYPE)));

				list.add(vmisThemeEntity);
			}

			return list;
		} catch (Exception ex) {
			throw new FSDbException(ex.getMessage());
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception ignore) {
				}
			}
		}
	}
}
