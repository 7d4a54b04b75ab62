/*
 * Stores and reads media records in the fs_praise table by building SQL text and running it
 * through the execute and query helpers inherited from FSDao. Lookups by content use the pair of
 * media type and media ID, while delete(int) works on the record_id column. The add_state column
 * ties the methods together: update sets it to 1, and selectUncompleted returns only rows where it
 * is 0, so a row drops out of that list once it has been updated. Each method turns any exception
 * into an FSDbException that carries only the message, so the original exception type and stack
 * are not passed on.
 */
package com.obrilor.db.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obrilor.common.exception.FSDbException;

import java.util.ArrayList;
import java.util.List;

/**
 * Sqlite 数据库 fs_praise 表的 Data Access Object.
 */
public class FSPraiseDao extends FSDao {
	public FSPraiseDao(SQLiteDatabase database) {
		super(database);
	}

	/**
	 * Writes one row from the entity. record_id and add_state are not in the column list, so their
	 * values come from the table definition. The last value, create_tm, is appended as a bare
	 * number without quote(), unlike the text fields.
	 */
	public void insert(FSDbPraiseEntity playHistory) throws FSDbException {
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("insert into fs_praise")
					.append("(channel, media_type, media_id, media_name, poster, still, director, actor, category, area, release_date, score, aword, create_tm)")
					.append(" values(")
					.append(quote(playHistory.getChannel())).append(",")
					.append(quote(playHistory.getType())).append(",")
					.append(quote(playHistory.getMediaID())).append(",")
					.append(quote(playHistory.getMediaName())).append(",")
					.append(quote(playHistory.getPoster())).append(",")
					.append(quote(playHistory.getStill())).append(",")
					.append(quote(playHistory.getDirector())).append(",")
					.append(quote(playHistory.getActor())).append(",")
					.append(quote(playHistory.getCategory())).append(",")
					.append(quote(playHistory.getArea())).append(",")
					.append(quote(playHistory.getReleaseDate())).append(",")
					.append(quote(playHistory.getScore())).append(",")
					.append(quote(playHistory.getAword())).append(",")
					.append(playHistory.getCreateTM()).append(");");

			execute(sql.toString());
		} catch (Exception ex) {
			throw new FSDbException(ex.getMessage());
		}
	}

	/**
	 * Returns every row, newest first, by passing nulls, which makes the two-argument overload
	 * skip its where clause.
	 */
	public List<FSDbPraiseEntity> select() throws FSDbException {
		return select(null, null);
	}

	/**
	 * Both arguments must be non-null to filter. If either is null the whole table is returned, so
	 * select(type, null) behaves like select(). Results are ordered by create_tm descending, so
	 * the newest record comes first.
	 */
	public List<FSDbPraiseEntity> select(String type, String mediaID) throws FSDbException {
		Cursor cursor = null;
		try {
			List<FSDbPraiseEntity> playHistories = new ArrayList<FSDbPraiseEntity>();

			StringBuilder sql = new StringBuilder();
			if (type == null || mediaID == null) {
				sql.append("select * from fs_praise order by create_tm desc;");
			} else {
				sql.append("select * from fs_praise where media_type=").append(quote(type))
						.append(" and media_id=").append(quote(mediaID))
						.append(" order by create_tm desc;");
			}

			cursor = query(sql.toString());
			// moveToFirst returns false on an empty result, so the loop body never runs and an
			// empty list is returned rather than null.
			for (boolean flag = cursor.moveToFirst(); flag; flag = cursor.moveToNext()) {
				FSDbPraiseEntity playHistory = new FSDbPraiseEntity();
				// Columns are looked up by name on every row, and getColumnIndex returns -1 for a
				// name that is not in the result set.
				playHistory.setRecordID(cursor.getInt(cursor.getColumnIndex("record_id")));
				playHistory.setChannel(cursor.getString(cursor.getColumnIndex("channel")));
				playHistory.setType(cursor.getString(cursor.getColumnIndex("media_type")));
				playHistory.setMediaID(cursor.getString(cursor.getColumnIndex("media_id")));
				playHistory.setMediaName(cursor.getString(cursor.getColumnIndex("media_name")));
				playHistory.setPoster(cursor.getString(cursor.getColumnIndex("poster")));
				playHistory.setStill(cursor.getString(cursor.getColumnIndex("still")));
				playHistory.setDirector(cursor.getString(cursor.getColumnIndex("director")));
				playHistory.setActor(cursor.getString(cursor.getColumnIndex("actor")));
				playHistory.setCategory(cursor.getString(cursor.getColumnIndex("category")));
				playHistory.setArea(cursor.getString(cursor.getColumnIndex("area")));
				playHistory.setReleaseDate(cursor.getString(cursor.getColumnIndex("release_date")));
				playHistory.setScore(cursor.getString(cursor.getColumnIndex("score")));
				playHistory.setAword(cursor.getString(cursor.getColumnIndex("aword")));
				playHistory.setCreateTM(cursor.getLong(cursor.getColumnIndex("create_tm")));
				playHistories.add(playHistory);
			}

			return playHistories;
		} catch (Exception ex) {
			throw new FSDbException(ex.getMessage());
		} finally {
			// Closing in finally releases the cursor on both the normal path and the exception
			// path. A failure while closing is ignored, so it cannot replace the returned list or
			// the FSDbException already being thrown.
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception ignore) {
				}
			}
		}
	}

	/**
	 * Lists rows whose add_state is 0, in no stated order. Only record ID, media type and media ID
	 * are read into each entity, so its other fields stay unset.
	 */
	public List<FSDbPraiseEntity> selectUncompleted() throws FSDbException {
		Cursor cursor = null;
		try {
			List<FSDbPraiseEntity> playHistories = new ArrayList<FSDbPraiseEntity>();

			StringBuilder sql = new StringBuilder();
			sql.append("select * from fs_praise where add_state=0;");

			cursor = query(sql.toString());
			for (boolean flag = cursor.moveToFirst(); flag; flag = cursor.moveToNext()) {
				FSDbPraiseEntity playHistory = new FSDbPraiseEntity();
				playHistory.setRecordID(cursor.getInt(cursor.getColumnIndex("record_id")));
				playHistory.setType(cursor.getString(cursor.getColumnIndex("media_type")));
				playHistory.setMediaID(cursor.getString(cursor.getColumnIndex("media_id")));

				playHistories.add(playHistory);
			}
			return playHistories;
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
	 * Overwrites the descriptive columns and sets add_state to 1, which removes the row from
	 * selectUncompleted results. The where clause uses the type argument together with the
	 * entity's getMediaID() value. media_type, media_id and create_tm are not changed.
	 */
	public void update(String type, String mediaID, FSDbPraiseEntity playHistory) throws FSDbException {
		try {
			StringBuilder sql = new StringBuilder();
			sql
					.append("update fs_praise set")
					.append(" channel=").append(quote(playHistory.getChannel()))
					.append(",media_name=").append(quote(playHistory.getMediaName()))
					.append(",poster=").append(quote(playHistory.getPoster()))
					.append(",still=").append(quote(playHistory.getStill()))
					.append(",director=").append(quote(playHistory.getDirector()))
					.append(",actor=").append(quote(playHistory.getActor()))
					.append(",category=").append(quote(playHistory.getCategory()))
					.append(",area=").append(quote(playHistory.getArea()))
					.append(",release_date=").append(quote(playHistory.getReleaseDate()))
					.append(",score=").append(quote(playHistory.getScore()))
					.append(",aword=").append(quote(playHistory.getAword()))
					.append(",add_state=1").append(" where media_type=")
					.append(quote(type)).append(" and media_id=")
					.append(quote(playHistory.getMediaID())).append(";");

			execute(sql.toString());
		} catch (Exception ex) {
			throw new FSDbException(ex.getMessage());
		}
	}

	/**
	 * Removes the rows whose record_id equals recordID, which is appended as a plain integer.
	 */
	public void delete(int recordID) throws FSDbException {
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("delete from fs_praise where record_id=").append(recordID).append(";");

			execute(sql.toString());
		} catch (Exception ex) {
			throw new FSDbException(ex.getMessage());
		}
	}

	/**
	 * Deletes every row matching both type and media ID. This can be more than one row, because
	 * insert does not check whether the pair already exists.
	 */
	public void delete(String type, String mediaID) throws FSDbException {
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("delete from fs_praise where media_type=")
					.append(quote(type)).append(" and media_id=")
					.append(quote(mediaID)).append(";");

			execute(sql.toString());
		} catch (Exception ex) {
			throw new FSDbException(ex.getMessage());
		}
	}

	/**
	 * Only record_id is selected because the answer depends on the row count alone. Any match,
	 * including duplicates, gives true.
	 */
	public boolean exist(String type, String mediaID) throws FSDbException {
		Cursor cursor = null;
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("select record_id from fs_praise where media_type=").append(quote(type))
					.append(" and media_id=").append(quote(mediaID)).append(";");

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
	 * Deletes every row, with no where clause.
	 */
	public void clear() throws FSDbException {
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("delete from fs_praise;");

			execute(sql.toString());
		} catch (Exception ex) {
			throw new FSDbException(ex.getMessage());
		}
	}

	/**
	 * Deletes rows whose create_tm is strictly less than the given value; a row equal to it is kept.
	 */
	public void clear(long createTM) throws FSDbException {
		try {
			StringBuilder sql = new StringBuilder();
			// The cutoff is appended unquoted, so create_tm is compared as a number. With createTM
			// 5000, a row at 4999 is deleted.
			sql.append("delete from fs_praise where create_tm<").append(createTM).append(";");
			execute(sql.toString());
		} catch (Exception ex) {
			throw new FSDbException(ex.getMessage());
		}
	}
}
