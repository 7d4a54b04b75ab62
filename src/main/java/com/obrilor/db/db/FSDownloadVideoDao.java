/*
 * Stores downloaded-video records in the fs_download_video table, working through the SQL helpers
 * inherited from FSDao on the SQLiteDatabase given to the constructor. The COLUMN_ constants tie
 * three places together: the schema string, insert (entity to ContentValues) and createEntity
 * (cursor row to entity). A column added in one place therefore has to be added in all three.
 * insert first calls ifDownloadExist, so a given video id is written only once. Read methods catch
 * and print their exceptions and return what they have, so callers see an empty list or null
 * rather than an exception.
 */
package com.obrilor.db.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class FSDownloadVideoDao extends FSDao{

	public static final String TABLE_NAME = "fs_download_video";
	public static final String COLUMN_RECORD_ID = "id";
	public static final String COLUMN_VIDEO_ID = "videoid";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_CHANNEL = "channel";
	public static final String COLUMN_STILL = "still";
	public static final String COLUMN_CATEGORY = "category";
	public static final String COLUMN_AWORD = "aword";
	public static final String COLUMN_POSTER = "poster";
	public static final String COLUMN_BRIEF = "brief";
	public static final String COLUMN_VV = "vv";
	public static final String COLUMN_DURATION = "duration";
	public static final String COLUMN_PLAY_POS = "play_pos";
	public static final String COLUMN_SHARE = "share";
	public static final String COLUMN_RELEASE = "release";
	public static final String COLUMN_SELECTED = "selected";
	public static final String COLUMN_INFOHASH = "infohash";
	public static final String COLUMN_F_INFOHASH = "finfohash";
	public static final String COLUMN_FILE_NAME = "fileName";
	public static final String COLUMN_FILE_SIZE = "file_size";
	public static final String COLUMN_HTTP = "http";
	public static final String COLUMN_FSP = "fsp";
	public static final String COLUMN_DOWNLOAD_STATE = "download_state";
	public static final String COLUMN_ADD_STATE = "add_state";
	public static final String COLUMN_DEFINITION_CODE = "definition_code";
	public static final String COLUMN_DEFINITION_NAME = "definition_name";
	public static final String COLUMN_PATH = "path";
	public static final String COLUMN_MOVE_FILE="move_file";
	public static final String COLUMN_UPDATE_TM="update_tm";
	public static final String COLUMN_CREATE_TM="create_tm";
	
	/**
	 * Every text column defaults to an empty string and every numeric column to 0, except
	 * definition_code, which defaults to 'tv'. insert below supplies every column, so these
	 * defaults only apply to inserts that leave a column out.
	 */
	public static final String SQL_CREATE_TABLE_DOWNLOAD_VIDEO = "create table if not exists "+ TABLE_NAME + "("
			+ COLUMN_RECORD_ID      + "       integer primary key autoincrement,"
			+ COLUMN_VIDEO_ID       + "       varchar(512) default '',"
			+ COLUMN_NAME           + "          varchar(512) default '',"
			+ COLUMN_CHANNEL        + "          varchar(512) default '',"
			+ COLUMN_STILL          + "         varchar(512) default '',"
			+ COLUMN_CATEGORY       + "         varchar(512) default '',"
			+ COLUMN_AWORD          + "         varchar(512) default '',"
			+ COLUMN_POSTER         + "        varchar(512) default '',"
			+ COLUMN_BRIEF          + "        varchar(512) default '',"
			+ COLUMN_VV             + "        bigint not null default 0,"
			+ COLUMN_DURATION       + "         varchar(512) default '',"
			+ COLUMN_PLAY_POS       + "         varchar(512) default '',"
			+ COLUMN_SHARE          + "         varchar(512) default '',"
			+ COLUMN_RELEASE        + "         varchar(512) default '',"
			+ COLUMN_SELECTED       + "           varchar(512) default '',"
			+ COLUMN_INFOHASH       + "            varchar(512) default '',"
			+ COLUMN_F_INFOHASH     + "           varchar(512) default '',"
			+ COLUMN_FILE_NAME      + "            varchar(512) default '',"
			+ COLUMN_FILE_SIZE      + "          bigint not null default 0,"
			+ COLUMN_HTTP           + "           varchar(512) default '',"
			+ COLUMN_FSP            + "           varchar(512) default '',"
			+ COLUMN_DOWNLOAD_STATE + "       integer not null default 0,"
			+ COLUMN_ADD_STATE      + "            integer not null default 0,"
			+ COLUMN_DEFINITION_CODE+ "    varchar(32) not null default 'tv',"
			+ COLUMN_DEFINITION_NAME+ "     varchar(32) not null default '',"
			+ COLUMN_PATH +           "    \t  varchar(512) not null default '',"
			+ COLUMN_MOVE_FILE        + "          integer not null default 0,"
			+ COLUMN_UPDATE_TM        + "        bigint not null default 0,"
			+ COLUMN_CREATE_TM        + "        bigint not null default 0"
			+ ");";
	

	public FSDownloadVideoDao(SQLiteDatabase sqldb) {
		super(sqldb);	
	}

	
	/**
	 * Returns -1 without writing when a row with the same video id already exists. Otherwise it
	 * returns the inherited insert's result narrowed to int.
	 */
	public int insert(FSDbDownloadVideoEntity fsDbDownloadVideoEntity){
		
		
		// This lookup runs as a separate query before the write, so the check and the insert are
		// two steps. If the lookup throws, ifDownloadExist reports false and the insert goes
		// ahead.
		if(ifDownloadExist(fsDbDownloadVideoEntity.getVideoId())){
			return -1;
		}
		ContentValues values=new ContentValues();
		values.put(COLUMN_VIDEO_ID, fsDbDownloadVideoEntity.getVideoId());
		values.put(COLUMN_NAME, fsDbDownloadVideoEntity.getName());
		values.put(COLUMN_CHANNEL, fsDbDownloadVideoEntity.getChannel());
		values.put(COLUMN_STILL, fsDbDownloadVideoEntity.getStill());
		values.put(COLUMN_CATEGORY, fsDbDownloadVideoEntity.getCategory());
		values.put(COLUMN_AWORD, fsDbDownloadVideoEntity.getAword());            
		values.put(COLUMN_POSTER, fsDbDownloadVideoEntity.getPoster());
		values.put(COLUMN_BRIEF, fsDbDownloadVideoEntity.getBrief());
		values.put(COLUMN_VV, fsDbDownloadVideoEntity.getVv());
		values.put(COLUMN_DURATION, fsDbDownloadVideoEntity.getDuration());
		values.put(COLUMN_PLAY_POS, fsDbDownloadVideoEntity.getPlayPos());
		values.put(COLUMN_SHARE, fsDbDownloadVideoEntity.getShare());
		values.put(COLUMN_RELEASE, fsDbDownloadVideoEntity.getRelease());
		values.put(COLUMN_SELECTED, fsDbDownloadVideoEntity.getSelected());
		values.put(COLUMN_INFOHASH, fsDbDownloadVideoEntity.getInfohash());
		values.put(COLUMN_F_INFOHASH, fsDbDownloadVideoEntity.getFInfohash());
		values.put(COLUMN_FILE_NAME, fsDbDownloadVideoEntity.getFileName());
		values.put(COLUMN_FILE_SIZE, fsDbDownloadVideoEntity.getFileSize());
		values.put(COLUMN_HTTP, fsDbDownloadVideoEntity.getHttp());
		values.put(COLUMN_FSP, fsDbDownloadVideoEntity.getFsp());
		values.put(COLUMN_DOWNLOAD_STATE, fsDbDownloadVideoEntity.getDownloadState());
		values.put(COLUMN_ADD_STATE, fsDbDownloadVideoEntity.getAddState());
		values.put(COLUMN_DEFINITION_CODE, fsDbDownloadVideoEntity.getDefinitionCode());
		values.put(COLUMN_DEFINITION_NAME, fsDbDownloadVideoEntity.getDefinitionName());
		values.put(COLUMN_PATH, fsDbDownloadVideoEntity.getPath());
		values.put(COLUMN_MOVE_FILE, fsDbDownloadVideoEntity.getMoveFile());
		values.put(COLUMN_UPDATE_TM, fsDbDownloadVideoEntity.getUpdateTM());
		values.put(COLUMN_CREATE_TM, fsDbDownloadVideoEntity.getCreateTM());
		// The long result is cast to int, which keeps only the low 32 bits of a row id above
		// Integer.MAX_VALUE.
		return (int) insert(TABLE_NAME, "null", values);
	}
	
	
	/**
	 * Applies only the columns present in values to the row with this id, so callers can change
	 * single fields such as download_state. The id is bound as a string argument.
	 */
	public int update(ContentValues values, int recordID){
		
		return update(TABLE_NAME, values, COLUMN_RECORD_ID
				+ "=?", new String[] { "" + recordID });
		
	}
	/**
	 * Matches on videoid rather than the record id. Because insert refuses a second row with the
	 * same video id, this normally touches at most one row.
	 */
	public int updateByVideoId(ContentValues contentValues, String mediaID){
		return update(TABLE_NAME, contentValues, COLUMN_VIDEO_ID
				+ "=?", new String[] { "" + mediaID });
	}
	
	public int delete(int recordID){
		return delete(TABLE_NAME, COLUMN_RECORD_ID
				+ "=?", new String[] { "" + recordID });
	}
	
	/**
	 * Passes -1, which select(int) treats as "no id filter".
	 */
	public List<FSDbDownloadVideoEntity> selectAll()
	{
		return select(-1);
	}
	
	/**
	 * Any negative recordID returns every row, while 0 or more filters on that id. In both cases
	 * rows are ordered by create_tm oldest first. For example, select(5) returns a list of zero or
	 * one entity, and select(-3) behaves like selectAll.
	 */
	public List<FSDbDownloadVideoEntity> select(int recordID){
		
		List<FSDbDownloadVideoEntity> retArraylist = new ArrayList<FSDbDownloadVideoEntity>();
		Cursor cursor = null;
		try {
			if (recordID > -1) {
				cursor = query(TABLE_NAME, null, COLUMN_RECORD_ID + "=?",
						new String[] { "" + recordID }, COLUMN_CREATE_TM+" asc");	
			}else {
				cursor = query(TABLE_NAME, null, null, null, COLUMN_CREATE_TM+" asc");		
			}
			// Each row is converted as it is read. If createEntity throws partway through, the
			// catch below returns only the entities collected before the failure.
			while (cursor.moveToNext()) {
				retArraylist.add(createEntity(cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// The cursor is closed on every path, including after an exception, so it is not
			// leaked when a row fails to convert.
			if (cursor != null) {
				cursor.close();
			}
		}
	
		return retArraylist;
	}
	
	/**
	 * Returns the first row whose videoid matches, or null when there is no match or the query
	 * fails. Callers must check for null. The "" + concatenation turns a null videoID into the
	 * four-letter text null before it is bound.
	 */
	public FSDbDownloadVideoEntity select(String videoID){
		
		FSDbDownloadVideoEntity downloadEntity = null;
		Cursor cursor = null;
		try {
			cursor = query(TABLE_NAME, null, COLUMN_VIDEO_ID + "=?",
					new String[] { "" + videoID }, null);
			// No order is requested, so if more than one row carried this video id, which of them
			// is returned is up to SQLite.
			if (cursor.moveToNext()) {
				downloadEntity=createEntity(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return downloadEntity;
		
	}	
	
	/**
	 * Reads every column by name through getColumnIndex, so the cursor must include all table
	 * columns, as the null projection in the queries above provides. getColumnIndex gives -1 for
	 * an absent column, and the getter then fails.
	 */
	private FSDbDownloadVideoEntity createEntity(Cursor cursor){
		
		FSDbDownloadVideoEntity downloadVideoEntity = new FSDbDownloadVideoEntity();	
		downloadVideoEntity.setRecordId(cursor.getInt(cursor.getColumnIndex(COLUMN_RECORD_ID)));
		downloadVideoEntity.setVideoId(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_ID)));
		downloadVideoEntity.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
		downloadVideoEntity.setChannel(cursor.getString(cursor.getColumnIndex(COLUMN_CHANNEL)));
		downloadVideoEntity.setStill(cursor.getString(cursor.getColumnIndex(COLUMN_STILL)));
		downloadVideoEntity.setCategory(cursor.getString(cursor.getColumnIndex(COLUMN_CATEGORY)));
		downloadVideoEntity.setAword(cursor.getString(cursor.getColumnIndex(COLUMN_AWORD)));
		downloadVideoEntity.setPoster(cursor.getString(cursor.getColumnIndex(COLUMN_POSTER)));
		downloadVideoEntity.setBrief(cursor.getString(cursor.getColumnIndex(COLUMN_BRIEF)));
		// vv, file_size, update_tm and create_tm are bigint in the schema and are read with
		// getLong. The state flags and move_file are read with getInt.
		downloadVideoEntity.setVv(cursor.getLong(cursor.getColumnIndex(COLUMN_VV)));
		downloadVideoEntity.setDuration(cursor.getString(cursor.getColumnIndex(COLUMN_DURATION)));
		downloadVideoEntity.setPlayPos(cursor.getString(cursor.getColumnIndex(COLUMN_PLAY_POS)));
		downloadVideoEntity.setShare(cursor.getString(cursor.getColumnIndex(COLUMN_SHARE)));	
		downloadVideoEntity.setRelease(cursor.getString(cursor.getColumnIndex(COLUMN_RELEASE)));
		downloadVideoEntity.setSelected(cursor.getString(cursor.getColumnIndex(COLUMN_SELECTED)));
		downloadVideoEntity.setInfohash(cursor.getString(cursor.getColumnIndex(COLUMN_INFOHASH)));	
		downloadVideoEntity.setFInfohash(cursor.getString(cursor.getColumnIndex(COLUMN_F_INFOHASH)));
		downloadVideoEntity.setFileName(cursor.getString(cursor.getColumnIndex(COLUMN_FILE_NAME)));
		downloadVideoEntity.setFileSize(cursor.getLong(cursor.getColumnIndex(COLUMN_FILE_SIZE)));
		downloadVideoEntity.setHttp(cursor.getString(cursor.getColumnIndex(COLUMN_HTTP)));
		downloadVideoEntity.setFsp(cursor.getString(cursor.getColumnIndex(COLUMN_FSP)));
		downloadVideoEntity.setDownloadState(cursor.getInt(cursor.getColumnIndex(COLUMN_DOWNLOAD_STATE)));
		downloadVideoEntity.setAddState(cursor.getInt(cursor.getColumnIndex(COLUMN_ADD_STATE)));	
		downloadVideoEntity.setDefinitionCode(cursor.getString(cursor.getColumnIndex(COLUMN_DEFINITION_CODE)));
		downloadVideoEntity.setDefinitionName(cursor.getString(cursor.getColumnIndex(COLUMN_DEFINITION_NAME)));
		downloadVideoEntity.setPath(cursor.getString(cursor.getColumnIndex(COLUMN_PATH)));
		downloadVideoEntity.setMoveFile(cursor.getInt(cursor.getColumnIndex(COLUMN_MOVE_FILE)));
		downloadVideoEntity.setUpdateTM(cursor.getLong(cursor.getColumnIndex(COLUMN_UPDATE_TM)));
		downloadVideoEntity.setCreateTM(cursor.getLong(cursor.getColumnIndex(COLUMN_CREATE_TM)));
		
		return downloadVideoEntity;
	}
	
	/**
	 * Reports true when at least one row has this video id. Reports false for zero rows and also
	 * when the query throws.
	 */
	private boolean ifDownloadExist(String videoId){
		Cursor cursor = null;
		try {
			cursor = query(TABLE_NAME, null, COLUMN_VIDEO_ID+" = ? ",
					new String[] { videoId }, null);			
			// Only the row count is used. The rows themselves are not read.
			if (cursor.getCount()==0) {
				return false;
			}	
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally{
			// Runs after either return statement above has been evaluated, so the cursor is closed
			// before the boolean reaches the caller.
			if (cursor != null) {
				cursor.close();
			}
		}		
		return true;
	}
	
	
}
