/*
 * Reads and writes rows of the SQLite table fs_download, one row per episode at one definition,
 * through the statement, query and update helpers inherited from FSDao. Rows are addressed in two
 * ways: by the record_id key, or by the triple media_id, episode_num and definition_code, which
 * the insert, metadata-update, exist and getRecordID methods share. Most writers build SQL text by
 * splicing values through quote(), while the play-position writers and update1(Context, ...) pass
 * ContentValues to the inherited update call. Read methods copy cursor columns by name into
 * FSDbDownloadEntity objects and close the cursor in a finally block.
 */
package com.obrilor.db.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obrilor.common.exception.FSDbException;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO bound to the single SQLiteDatabase handle given to FSDao; it declares no fields of its own,
 * so all state lives in the database.
 */
public class FSDownloadDao extends FSDao {

    /**
     * The handle goes to FSDao, and every method below runs its SQL through that parent's execute,
     * query or update helpers.
     */
    public FSDownloadDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Writes a new row with 27 named columns whose order must match the value list that follows,
     * so adding or moving a column means editing both lists together. record_id, ish265 and
     * move_file are not listed, so a new row takes whatever the table supplies for them.
     */
    public void insert(FSDbDownloadEntity entity) throws FSDbException {
        try {
            // Text fields go through quote(), while file_size, download_state, add_state,
            // update_tm and create_tm are appended as bare numbers; is_vip is turned into a string
            // first and then quoted like text.
            super.execute("insert into fs_download(infohash, channel, definition_code, " +
                            "definition_name, media_id, media_name, " +
                            "episode_id, episode_num, episode_name, file_size, poster, still, " +
                            "director, actor, category, area, release_date, score, aword, path," +
                            "duration,play_pos,is_vip," +
                            "download_state, add_state, update_tm, create_tm) values(" +
                            quote(entity.getInfohash()) + "," + quote(entity.getChannel()) + "," +
                            quote(entity.getDefinitionCode()) + "," + quote(entity.getDefinitionName()) + "," +
                            quote(entity.getMediaID()) + "," + quote(entity.getMediaName()) + "," +
                            quote(entity.getEpisodeID()) + "," + quote(entity.getEpisodeNum()) + "," +
                            quote(entity.getEpisodeName()) + "," + entity.getFileSize() + "," +
                            quote(entity.getPoster()) + "," + quote(entity.getStill()) + "," +
                            quote(entity.getDirector()) + "," + quote(entity.getActor()) + "," +
                            quote(entity.getCategory()) + "," + quote(entity.getArea()) + "," +
                            quote(entity.getReleaseDate()) + "," + quote(entity.getScore()) + "," +
                            quote(entity.getAword()) + "," + quote(entity.getPath()) + "," +
                            quote(entity.getDuration()) + "," + quote(entity.getPlayPos()) + "," +
                            quote(entity.getIs_vip()+"") + "," +
                            entity.getDownloadState() + "," + entity.getAddState() + "," +
                            entity.getUpdateTM() + "," + entity.getCreateTM() + ");"
            );
        } catch (Exception e) {
            // The new FSDbException carries only the message text of the caught exception.
            throw new FSDbException(e.getMessage());
        }
    }

    /**
     * Replaces only the path of the row with this record_id; the id is spliced in as an unquoted
     * integer.
     */
    public void update(int recordID, String path) throws FSDbException {
        try {
            super.execute("update fs_download set path=" + quote(path)
                    + " where record_id=" + recordID + ";"
            );
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        }
    }
    /**
     * Sets download_state, path and move_file in one statement for one record_id; path is quoted
     * while the two flags are written as plain integers.
     */
    public void update(int recordID, int download_state,int move_file,String path) throws FSDbException {
        try {
            super.execute("update fs_download set download_state=" + download_state + " , "
                    +" path=" + quote(path)+ " , "
                    +" move_file=" + move_file
                    + " where record_id=" + recordID + ";"
            );
        } catch (Exception e) {
            // Prints the stack trace before wrapping, which the sibling update methods do not do.
            e.printStackTrace();
            throw new FSDbException(e.getMessage());
        }
    }

    /**
     * Changes only download_state, leaving path, move_file and all metadata as they were.
     */
    public void update(int recordID, int download_state) throws FSDbException {
        try {
            super.execute("update fs_download set download_state=" + download_state
                    + " where record_id=" + recordID + ";"
            );
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        }
    }
    /**
     * The where clause matches media_id and episode_num but not definition_code, so every
     * definition row of that episode receives the same play_pos. No where-arguments are passed;
     * the quoted values sit inline in the clause text.
     */
    public void updatePLayPos(String mediaID, String episode_num,String play_pos) throws FSDbException {
        try {
            ContentValues cv = new ContentValues();
            cv.put("play_pos", play_pos);
            update("fs_download", cv,
                    "media_id=" + quote(mediaID) + " and episode_num=" + quote(episode_num), null);
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        }
    }
    /**
     * Same play_pos write, scoped by record_id instead of by media and episode.
     */
    public void updatePLayPos(int recordID, String play_pos) throws FSDbException {
        try {
            ContentValues cv = new ContentValues();
            cv.put("play_pos", play_pos);
            update("fs_download", cv, "record_id=" + recordID, null);
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        }
    }

    /**
     * Refreshes infohash, file_size and update_tm on the rows matching the triple, leaving
     * metadata, path and state untouched. Example: ("m1", "3", "hd", e) changes only rows whose
     * media_id, episode_num and definition_code equal those three strings.
     */
    public void update1(String mediaID, String episode_num, String definition_code, FSDbDownloadEntity entity) throws FSDbException {
        try {
            super.execute("update fs_download set infohash=" + quote(entity.getInfohash()) + ","
                            + "file_size=" + entity.getFileSize() + ","
                            + "update_tm=" + entity.getUpdateTM()
                            + " where media_id=" + quote(mediaID) + " and episode_num=" + quote(episode_num) + " and definition_code=" + quote(definition_code) + ";"
            );
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        }
    }
    /**
     * Record-id variant that also stores the ish265 flag and binds the id as a where argument
     * instead of splicing it into the SQL. It declares no checked exception, and nothing thrown
     * inside reaches the caller.
     */
    public void update1(Context context,String recordID, FSDbDownloadEntity entity) {
        try {
            ContentValues cv=new ContentValues();
            cv.put("infohash", entity.getInfohash());
            cv.put("file_size", entity.getFileSize());
            cv.put("update_tm", entity.getUpdateTM());
            cv.put("ish265", entity.getIsH265());
            update("fs_download",cv,"record_id=?",new String[]{""+recordID});
        } catch (Exception e) {
        }
    }

    /**
     * Copies descriptive metadata from the entity onto the rows for the triple and sets add_state
     * to 1, which takes those rows out of what selectUncompleted returns. infohash, file_size,
     * path, download_state and play_pos are not touched here.
     */
    public void update(String mediaID, String episode_num, String definition_code, FSDbDownloadEntity entity) throws FSDbException {
        try {
            super.execute("update fs_download set channel=" + quote(entity.getChannel()) + ","
                            + "media_name=" + quote(entity.getMediaName()) + ","
                            + "poster=" + quote(entity.getPoster()) + ","
                            + "still=" + quote(entity.getStill()) + ","
                            + "director=" + quote(entity.getDirector()) + ","
                            + "actor=" + quote(entity.getActor()) + ","
                            + "category=" + quote(entity.getCategory()) + ","
                            + "area=" + quote(entity.getArea()) + ","
                            + "release_date=" + quote(entity.getReleaseDate()) + ","
                            + "score=" + quote(entity.getScore()) + ","
                            + "aword=" + quote(entity.getAword()) + ","
                            + "add_state=1,"
                            + "update_tm=" + entity.getUpdateTM()
                            + " where media_id=" + quote(mediaID) + " and episode_num=" + quote(episode_num) + " and definition_code=" + quote(definition_code) + ";"
            );
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        }
    }

    /**
     * Looks up the record_id for the triple, returning -1 when no row matches. Failures inside
     * come out as FSDbException, although the signature declares plain Exception.
     */
    public int getRecordID(String mediaID, String episode_num, String definition_code) throws Exception {
        Cursor cursor = null;
        try {
            cursor = super.query("select record_id from fs_download where media_id=" + quote(mediaID)
                            + " and episode_num=" + quote(episode_num) + " and definition_code=" + quote(definition_code) + ";"
            );
            // If the triple occurs more than once, only the first row the query yields is used;
            // with no order by, which row that is depends on SQLite.
            if (cursor.moveToFirst() == true) {
                return cursor.getInt(cursor.getColumnIndex("record_id"));
            }
            return -1;
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        } finally {
            try {
                if (cursor != null) cursor.close();
            } catch (Exception e) {
                throw e;
            }
        }
    }

    /**
     * Returns every row, oldest create_tm first, by passing null as the media filter.
     */
    public List<FSDbDownloadEntity> select() throws FSDbException {
        return select(null);
    }
    /**
     * A null media_id lists the whole table; otherwise only rows for that media are listed. Both
     * queries order by create_tm ascending, and no match gives an empty list rather than null.
     */
    public List<FSDbDownloadEntity> select(String media_id) throws FSDbException {
        Cursor cursor = null;
        try {
            List<FSDbDownloadEntity> list = new ArrayList<FSDbDownloadEntity>();
            String sql="select * from fs_download order by create_tm asc;";
            if (media_id!=null){
                sql="select * from fs_download where media_id="+quote(media_id)+" order by create_tm asc;";
            }
            cursor = super.query(sql);
            // moveToFirst returns false on an empty result, so the body never runs and the list
            // stays empty.
            for (Boolean flag = cursor.moveToFirst(); flag == true; flag = cursor.moveToNext()) {
                FSDbDownloadEntity entity = new FSDbDownloadEntity();
                // Each column is found by name with getColumnIndex, so the mapping does not depend
                // on the column order of the table.
                entity.setRecordID(cursor.getInt(cursor.getColumnIndex("record_id")));
                entity.setInfohash(cursor.getString(cursor.getColumnIndex("infohash")));
                entity.setChannel(cursor.getString(cursor.getColumnIndex("channel")));
                entity.setDefinitionCode(cursor.getString(cursor.getColumnIndex("definition_code")));
                entity.setDefinitionName(cursor.getString(cursor.getColumnIndex("definition_name")));
                entity.setMediaID(cursor.getString(cursor.getColumnIndex("media_id")));
                entity.setMediaName(cursor.getString(cursor.getColumnIndex("media_name")));
                entity.setEpisodeID(cursor.getString(cursor.getColumnIndex("episode_id")));
                entity.setEpisodeNum(cursor.getString(cursor.getColumnIndex("episode_num")));
                entity.setEpisodeName(cursor.getString(cursor.getColumnIndex("episode_name")));
                entity.setFileSize(cursor.getLong(cursor.getColumnIndex("file_size")));
                entity.setPoster(cursor.getString(cursor.getColumnIndex("poster")));
                entity.setStill(cursor.getString(cursor.getColumnIndex("still")));
                entity.setDirector(cursor.getString(cursor.getColumnIndex("director")));
                entity.setActor(cursor.getString(cursor.getColumnIndex("actor")));
                entity.setCategory(cursor.getString(cursor.getColumnIndex("category")));
                entity.setArea(cursor.getString(cursor.getColumnIndex("area")));
                entity.setReleaseDate(cursor.getString(cursor.getColumnIndex("release_date")));
                entity.setScore(cursor.getString(cursor.getColumnIndex("score")));
                entity.setAword(cursor.getString(cursor.getColumnIndex("aword")));
                entity.setPath(cursor.getString(cursor.getColumnIndex("path")));
                entity.setDuration(cursor.getString(cursor.getColumnIndex("duration")));
                entity.setPlayPos(cursor.getString(cursor.getColumnIndex("play_pos")));
                entity.setDownloadState(cursor.getInt(cursor.getColumnIndex("download_state")));
                entity.setAddState(cursor.getInt(cursor.getColumnIndex("add_state")));
                // ish265 and move_file are read here although insert does not write them; within
                // this DAO only update1(Context, ...) sets ish265 and only update(int, int, int,
                // String) sets move_file.
                entity.setIsH265(cursor.getInt(cursor.getColumnIndex("ish265")));
                entity.setMoveFile(cursor.getInt(cursor.getColumnIndex("move_file")));
                entity.setUpdateTM(cursor.getLong(cursor.getColumnIndex("update_tm")));
                entity.setCreateTM(cursor.getLong(cursor.getColumnIndex("create_tm")));
                entity.setIs_vip(cursor.getInt(cursor.getColumnIndex("is_vip")));
                list.add(entity);
            }
            return list;
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
            }
        }
    }
    /**
     * Returns the row with this record_id with every field filled, or null when no row matches.
     * The id is wrapped in single quotes in the SQL text, unlike the unquoted ids in the update
     * methods.
     */
    public FSDbDownloadEntity select(int recordID) throws FSDbException {
        Cursor cursor = null;
        try {
            FSDbDownloadEntity entity = null;
            String sql="select * from fs_download where record_id='"+recordID+"' order by create_tm asc;";
            cursor = super.query(sql);
            // Only the first row of the cursor is mapped into the returned entity.
            if (cursor.moveToFirst()) {
                entity = new FSDbDownloadEntity();
                FSDbDownloadEntity downloadEntity=new FSDbDownloadEntity();
                entity.setRecordID(cursor.getInt(cursor.getColumnIndex("record_id")));
                entity.setInfohash(cursor.getString(cursor.getColumnIndex("infohash")));
                entity.setChannel(cursor.getString(cursor.getColumnIndex("channel")));
                entity.setDefinitionCode(cursor.getString(cursor.getColumnIndex("definition_code")));
                entity.setDefinitionName(cursor.getString(cursor.getColumnIndex("definition_name")));
                entity.setMediaID(cursor.getString(cursor.getColumnIndex("media_id")));
                entity.setMediaName(cursor.getString(cursor.getColumnIndex("media_name")));
                entity.setEpisodeID(cursor.getString(cursor.getColumnIndex("episode_id")));
                entity.setEpisodeNum(cursor.getString(cursor.getColumnIndex("episode_num")));
                entity.setEpisodeName(cursor.getString(cursor.getColumnIndex("episode_name")));
                entity.setFileSize(cursor.getLong(cursor.getColumnIndex("file_size")));
                entity.setPoster(cursor.getString(cursor.getColumnIndex("poster")));
                entity.setStill(cursor.getString(cursor.getColumnIndex("still")));
                entity.setDirector(cursor.getString(cursor.getColumnIndex("director")));
                entity.setActor(cursor.getString(cursor.getColumnIndex("actor")));
                entity.setCategory(cursor.getString(cursor.getColumnIndex("category")));
                entity.setArea(cursor.getString(cursor.getColumnIndex("area")));
                entity.setReleaseDate(cursor.getString(cursor.getColumnIndex("release_date")));
                entity.setScore(cursor.getString(cursor.getColumnIndex("score")));
                entity.setAword(cursor.getString(cursor.getColumnIndex("aword")));
                entity.setPath(cursor.getString(cursor.getColumnIndex("path")));
                entity.setDuration(cursor.getString(cursor.getColumnIndex("duration")));
                entity.setPlayPos(cursor.getString(cursor.getColumnIndex("play_pos")));
                entity.setDownloadState(cursor.getInt(cursor.getColumnIndex("download_state")));
                entity.setAddState(cursor.getInt(cursor.getColumnIndex("add_state")));
                entity.setIsH265(cursor.getInt(cursor.getColumnIndex("ish265")));
                entity.setMoveFile(cursor.getInt(cursor.getColumnIndex("move_file")));
                entity.setUpdateTM(cursor.getLong(cursor.getColumnIndex("update_tm")));
                entity.setCreateTM(cursor.getLong(cursor.getColumnIndex("create_tm")));
                entity.setIs_vip(cursor.getInt(cursor.getColumnIndex("is_vip")));
            }
            return entity;
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Lists rows whose add_state is still 0, which the metadata update(String, String, String,
     * entity) changes to 1. Only the id, definition, media, episode and duration fields are
     * copied. infohash, path, state and timestamps are left unset on these entities.
     */
    public List<FSDbDownloadEntity> selectUncompleted() throws FSDbException {
        Cursor cursor = null;
        try {
            List<FSDbDownloadEntity> list = new ArrayList<FSDbDownloadEntity>();
            cursor = super.query("select * from fs_download" +
                            " where add_state=0;"
            );
            for (Boolean flag = cursor.moveToFirst(); flag == true; flag = cursor.moveToNext()) {
                FSDbDownloadEntity entity = new FSDbDownloadEntity();
                entity.setRecordID(cursor.getInt(cursor.getColumnIndex("record_id")));
                entity.setDefinitionCode(cursor.getString(cursor.getColumnIndex("definition_code")));
                entity.setDefinitionName(cursor.getString(cursor.getColumnIndex("definition_name")));
                entity.setMediaID(cursor.getString(cursor.getColumnIndex("media_id")));
                entity.setMediaName(cursor.getString(cursor.getColumnIndex("media_name")));
                entity.setEpisodeID(cursor.getString(cursor.getColumnIndex("episode_id")));
                entity.setEpisodeNum(cursor.getString(cursor.getColumnIndex("episode_num")));
                entity.setEpisodeName(cursor.getString(cursor.getColumnIndex("episode_name")));
                entity.setDuration(cursor.getString(cursor.getColumnIndex("duration")));
                list.add(entity);
            }
            return list;
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reports whether any row has the triple by checking the cursor's row count, so duplicate rows
     * still give true.
     */
    public boolean exist(String mediaID, String episode_num, String definition_code) throws FSDbException {
        Cursor cursor = null;
        try {
            cursor = super.query("select record_id from fs_download" +
                            " where media_id=" + quote(mediaID) + " and episode_num=" + quote(episode_num)
                            + " and definition_code=" + quote(definition_code) + ";"
            );
            if (cursor.getCount() != 0) {
                cursor.close();
                return true;
            } else {
                cursor.close();
                return false;
            }
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Deletes by record_id after turning the integer into a string and passing it through quote(),
     * so the id is compared as a quoted literal.
     */
    public void delete(int recordID) throws FSDbException {
        try {
            super.execute("delete from fs_download where record_id=" + quote(recordID + "") + ";");
        } catch (Exception e) {
            e.printStackTrace();
            throw new FSDbException(e.getMessage());
        }
    }

    /**
     * Removes every row of fs_download in one statement; the table itself stays in place.
     */
    public void clear() throws FSDbException {
        try {
            super.execute("delete from fs_download;");
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        }
    }

}
