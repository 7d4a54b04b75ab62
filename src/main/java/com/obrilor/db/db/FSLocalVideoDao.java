/*
 * Keeps the fs_local_video table in step with a list of local video files through a batch insert,
 * a full wipe, deletion by path and a read of all stored file rows. Writes run inside transactions
 * begun here and ended in finally. deleteVideoFiles and getAllLocalVideos are synchronized on the
 * DAO instance, while insert and deleteAllLocalVideos are not.
 */
package com.obrilor.db.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obrilor.common.exception.FSDbException;

import java.util.ArrayList;
import java.util.List;

public class FSLocalVideoDao extends FSDao{

	public FSLocalVideoDao(SQLiteDatabase db) {
		super(db);
	}

	/**
	 * All rows go into one transaction. An exception on any row skips setTransactionSuccessful, so
	 * the batch is never marked successful, and the exception is rethrown as FSDbException. An
	 * empty list commits an empty transaction.
	 */
	public void insert(List<FSDbLocalVideoEntity> files) throws FSDbException{
		try {
			beginTransaction();
			for (FSDbLocalVideoEntity fFile : files) {
				String sql = new StringBuilder().append("insert into ")
						.append("fs_local_video").append("(")
						.append("name")
						.append(", ").append("path")
						.append(", ").append("thumbnail")
						.append(", ").append("size")
						.append(", ").append("play_tm")
						.append(", ").append("duration")
						.append(") values(")
						.append(quote(fFile.getName())).append(",")
						.append(quote(fFile.getPath())).append(",")
						.append(quote(fFile.getThumbnail())).append(",")
						.append(fFile.getSize()).append(",")
						.append(fFile.getPlayTm()).append(",")
						.append(fFile.getDuration())
						.append(");")
						.toString();
				execute(sql);
			}
			setTransactionSuccessful();
		} catch (Exception e) {
			throw new FSDbException(e.getMessage());
		} finally{
			endTransaction();
		}
	}

	public void deleteAllLocalVideos() throws FSDbException{
		try {
			beginTransaction();
			String sql = new StringBuilder().append("delete from ")
					.append("fs_local_video")
					.toString();
			execute(sql);
			setTransactionSuccessful();
		} catch (Exception e) {
			throw new FSDbException(e.getMessage());
		} finally{
			endTransaction();
		}
	}
	
	public synchronized void deleteVideoFiles(List<FSDbLocalVideoEntity> delList) {
		if (delList == null) {
			endTransaction();
			return;
		}
		try {
			int count = delList.size();
			if (count == 0) {
				return;
			}
			beginTransaction();
			for (int i = 0; i < count; i++) {
				FSDbLocalVideoEntity entity = delList.get(i);
				String path = entity.getPath();
				if (!TextUtils.isEmpty(path)) {
					// The path is bound as an argument instead of being spliced into the SQL, so
					// quotes in file names need no escaping. Entries with a null or empty path are
					// skipped.
					execute("delete from fs_local_video where path = ?", 
							new Object[] {path});
				}
			}
			setTransactionSuccessful();
		} catch (Exception e) {
			// Errors here are only printed and the caller is not told. The transaction then ends
			// without being marked successful.
			e.printStackTrace();
		} finally {
			endTransaction();
		}
	}
	
	public synchronized List<FSDbLocalVideoEntity> getAllLocalVideos() throws FSDbException {
		List<FSDbLocalVideoEntity> result = new ArrayList<FSDbLocalVideoEntity>();
		Cursor cursor = null;
		try {
			
			// Only these six columns are requested, so record ids are never read and the returned
			// entities carry none.
			cursor = query("fs_local_video",
					new String[] {
						"name",
						"path",
						"thumbnail",
						"size",
						"play_tm",
						"duration"
					},
					null,
					null,
					"name");
			
			// A fresh cursor sits before the first row, so moveToNext alone visits every row, and
			// an empty table gives an empty list.
			while (cursor.moveToNext()) {
				FSDbLocalVideoEntity entity = new FSDbLocalVideoEntity();
				entity.setName(cursor.getString(cursor.getColumnIndex("name")));
				entity.setPath(cursor.getString(cursor.getColumnIndex("path")));
				entity.setThumbnail(cursor.getString(cursor.getColumnIndex("thumbnail")));
				entity.setSize(cursor.getLong(cursor.getColumnIndex("size")));
				entity.setPlayTm(cursor.getLong(cursor.getColumnIndex("play_tm")));
				entity.setDuration(cursor.getLong(cursor.getColumnIndex("duration")));
				
				result.add(entity);
			}
		} catch (Exception e) {
			throw new FSDbException(e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				try {
					cursor.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}
		return result;
	}
}
