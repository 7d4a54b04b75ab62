/*
 * Reads and writes rows of the fs_live_order table through SQL strings that each method builds and
 * passes to the inherited FSDao helpers execute and query. String values go through quote and
 * numbers are appended as they are, except in select(String), which escapes its own argument. The
 * two select overloads turn each cursor row into a new FSDbLiveOrderEntity. Every reading method
 * closes its cursor in finally and ignores errors from close. Failures are rethrown as
 * FSDbException carrying only the original message.
 */
package com.obrilor.db.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obrilor.common.exception.FSDbException;

import java.util.ArrayList;
import java.util.List;

public class FSLiveOrderDao extends FSDao{

	public FSLiveOrderDao(SQLiteDatabase db) {
		super(db);
	}
	
	/**
	 * The column list and the value list are matched by position, so a new column has to go at the
	 * same place in both. record_id is left out of both lists, and update_tm and create_tm are
	 * stored as the numbers the entity already holds.
	 */
	public void insert(FSDbLiveOrderEntity oEntity) throws FSDbException{
		try {
			String sql = new StringBuilder()
						.append("insert into fs_live_order(")
						.append("epg_id, timestamp, endtimestamp, time, name, tv, live_id")
						.append(",  update_tm, create_tm) values(")
						.append(quote(oEntity.getEpgId())).append(",")
						.append(oEntity.getTimestamp()).append(",")
						.append(oEntity.getEndtimestamp()).append(",")
						.append(quote(oEntity.getTime())).append(",")
						.append(quote(oEntity.getName())).append(",")
						.append(quote(oEntity.getTv())).append(",")
						.append(quote(oEntity.getId())).append(",")
						.append(oEntity.getUpdateTM()).append(",")
						.append(oEntity.getCreateTM()).append(");")
						.toString();
			execute(sql);
		} catch (Exception e) {
			throw new FSDbException(e.getMessage());
		}
	}
	
	public List<FSDbLiveOrderEntity> select() throws FSDbException{
		// A bare null cannot match the primitive long parameter, so this resolves to
		// select(String). With a null argument that overload returns every row, ordered by
		// timestamp.
		return select(null);
	}

	/**
	 * Returns orders whose start timestamp is at or after nowtimestamp, earliest first. With
	 * nowtimestamp 1000, a row at 999 is dropped and rows at 1000 and 1500 come back in that
	 * order.
	 */
	public List<FSDbLiveOrderEntity> select(long nowtimestamp) throws FSDbException{
		Cursor cursor = null;
		try {
			List<FSDbLiveOrderEntity> list = new ArrayList<FSDbLiveOrderEntity>();
			String sql = new StringBuilder().append("select * from ")
						.append("fs_live_order").append(" where timestamp >=")
						.append(nowtimestamp).append(" order by timestamp asc;")
						.toString();
			cursor = query(sql);
			// moveToFirst is false on an empty result, so a query that matches nothing gives an
			// empty list rather than null.
			for (boolean flag = cursor.moveToFirst(); flag; flag = cursor.moveToNext()) {
				FSDbLiveOrderEntity oe = new FSDbLiveOrderEntity();
				// This column-to-field mapping is repeated in select(String), so a new column has
				// to be added to both loops.
				oe.setRecordID(cursor.getInt(cursor.getColumnIndex("record_id")));
				oe.setEpgId(cursor.getString(cursor.getColumnIndex("epg_id")));
				oe.setName(cursor.getString(cursor.getColumnIndex("name")));
				oe.setId(cursor.getString(cursor.getColumnIndex("live_id")));
				oe.setTime(cursor.getString(cursor.getColumnIndex("time")));
				oe.setTv(cursor.getString(cursor.getColumnIndex("tv")));
				oe.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
				oe.setEndtimestamp(cursor.getLong(cursor.getColumnIndex("endtimestamp")));
				oe.setUpdateTM(cursor.getLong(cursor.getColumnIndex("update_tm")));
				oe.setCreateTM(cursor.getLong(cursor.getColumnIndex("create_tm")));
				list.add(oe);
			}
			return list;
		} catch (Exception e) {
			throw new FSDbException(e.getMessage());
		} finally{
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
	}
	
	public List<FSDbLiveOrderEntity> select(String date) throws FSDbException{
		Cursor cursor = null;
		try {
			List<FSDbLiveOrderEntity> list = new ArrayList<FSDbLiveOrderEntity>();
			String sql;
			// The argument is compared with epg_id, and null selects the whole table instead.
			if (date != null) {
				// escape single quotes so the value stays inside the SQL literal
				sql = new StringBuilder().append("select * from ")
						.append("fs_live_order").append(" where epg_id='").append(date.replace("'", "''"))
						.append("' order by timestamp asc;")
						.toString();
			}else {
				sql = new StringBuilder().append("select * from ")
						.append("fs_live_order").append(" order by timestamp asc;")
						.toString();
			}
			cursor = query(sql);
			for (boolean flag = cursor.moveToFirst(); flag; flag = cursor.moveToNext()) {
				FSDbLiveOrderEntity oe = new FSDbLiveOrderEntity();
				oe.setRecordID(cursor.getInt(cursor.getColumnIndex("record_id")));
				oe.setEpgId(cursor.getString(cursor.getColumnIndex("epg_id")));
				oe.setName(cursor.getString(cursor.getColumnIndex("name")));
				oe.setId(cursor.getString(cursor.getColumnIndex("live_id")));
				oe.setTime(cursor.getString(cursor.getColumnIndex("time")));
				oe.setTv(cursor.getString(cursor.getColumnIndex("tv")));
				oe.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
				oe.setEndtimestamp(cursor.getLong(cursor.getColumnIndex("endtimestamp")));
				oe.setUpdateTM(cursor.getLong(cursor.getColumnIndex("update_tm")));
				oe.setCreateTM(cursor.getLong(cursor.getColumnIndex("create_tm")));
				list.add(oe);
			}
			return list;
		} catch (Exception e) {
			throw new FSDbException(e.getMessage());
		} finally{
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * Returns true when at least one row has this epg_id. Only record_id is fetched, because just
	 * the row count is used.
	 */
	public boolean exist(String epgId) throws FSDbException{
		Cursor cursor = null;
		try {
			String sql = new StringBuilder().append("select record_id from ")
						.append("fs_live_order").append(" where epg_id=")
						.append(quote(epgId)).append(";")
						.toString();
			cursor = query(sql);
			if (cursor.getCount()!=0) {
				return true;
			}else {
				return false;
			}
		} catch (Exception e) {
			throw new FSDbException(e.getMessage());
		} finally{
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * Removes the rows whose record_id equals recordId. When none match, nothing changes and no
	 * exception comes from the delete itself.
	 */
	public void delete(int recordId) throws FSDbException{
		String sql = new StringBuilder().append("delete from ")
					.append("fs_live_order").append(" where record_id=")
					.append(recordId).append(";")
					.toString();
		try {
			execute(sql);
		} catch (Exception e) {
			throw new FSDbException(e.getMessage());
		}
	}
	
	/**
	 * Removes every order with this epg_id, so several rows sharing that id are all removed
	 * together.
	 */
	public void delete(String epgId) throws FSDbException{
		try {
			String sql = new StringBuilder().append("delete from ")
						.append("fs_live_order").append(" where epg_id=")
						.append(quote(epgId)).append(";")
						.toString();
			execute(sql);
		} catch (Exception e) {
			throw new FSDbException(e.getMessage());
		}
	}
	
	public void deleteAll() throws FSDbException{
		try {
			String sql = new StringBuilder().append("delete from ")
						.append("fs_live_order")
						.toString();
			// The delete runs in a transaction that is marked successful only after execute
			// returns, and endTransaction in finally closes it on both paths.
			beginTransaction();
			execute(sql);
			setTransactionSuccessful();
		} catch (Exception e) {
			throw new FSDbException(e.getMessage());
		} finally{
			endTransaction();
		}
	}
}
