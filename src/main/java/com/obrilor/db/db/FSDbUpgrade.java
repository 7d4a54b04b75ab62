/*
 * Migrates data from an older schema into newer tables, and a stored preference flag keeps it from
 * running again. upgradeDbData drives it. Rows of the "download" table in a separate old database,
 * opened through FSOldDbDownload, are copied into fs_download of the database passed in, and that
 * old table is then dropped. Rows of usersubscribe in the passed-in database are copied into
 * fs_favorite inside a transaction. The legacy tables are dropped and the flag is set only when
 * the favorite copy commits; once the flag is set, later calls only log what remains in the old
 * download table.
 */
package com.obrilor.db.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;

public class FSDbUpgrade {

    private static final String TAG = "FSDbUpgrade";

    /**
     * Target database: it receives the fs_download and fs_favorite rows and also holds
     * usersubscribe and the other legacy tables; this class uses it but never closes it.
     */
    private SQLiteDatabase mDb;
    /**
     * Used only to open the old download database.
     */
    private Context mContext;
    /**
     * Becomes true only after the favorite copy's transaction is marked successful; upgradeDbData
     * reads it to decide whether to drop tables and write the flag. Nothing resets it, so it keeps
     * its value across calls on the same instance.
     */
    private boolean mFavoriteUpgraded;

    public FSDbUpgrade(SQLiteDatabase db, Context context) {
        mDb = db;
        mContext = context;
    }

    /**
     * Runs the steps in a fixed order: downloads, favorites, dropping legacy tables, then the
     * flag. Calling it again after a rollback reruns every step; if the download step succeeded
     * before, its table is already gone and it copies nothing.
     */
    public void upgradeDbData() {

        FSLogger.getInstance().loge(FSLogger.LT.DOWNLOAD_DISAPPEAR,"[FSDbUpgrade upgradeDbData] start upgradeDbData");
        // A set flag means the migration already finished; this branch opens the old download
        // database only to log any rows still present, changes nothing, and returns before the
        // migration steps.
        if(FSPreference.getInstance().getBoolean(FSPreference.PrefID.PREF_UPGRADE_DATABASE)){
            Cursor c = null;
            SQLiteDatabase db = null;
            try {
                db = new FSOldDbDownload(mContext).getWritableDatabase();

                boolean isExist = isTableExist(db,"download");
                if(isExist) {
                    FSLogger.getInstance().loge(FSLogger.LT.DOWNLOAD_DISAPPEAR,"[FSDbUpgrade upgradeDbData]  FSPreference.PrefID.PREF_UPGRADE_DATABASE is false no update But table download exist");
                    c = db.rawQuery("select * from download;", null);
                    if(c != null && c.getCount() > 0){

                        // Per-row failures are caught inside the loop, so one unreadable row does
                        // not stop logging of the rest.
                        while(c.moveToNext()){
                            try {

                                String media_mid = c.getString(c.getColumnIndex("media_mid"));
                                String media_name = c.getString(c.getColumnIndex("media_name"));
                                String hashId = c.getString(c.getColumnIndex("hashId"));
                                FSLogger.getInstance().loge(FSLogger.LT.DOWNLOAD_DISAPPEAR,"[FSDbUpgrade upgradeDbData]  old download table content media_mid" + media_mid + " media_name" + media_name + " hashId" + hashId);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                    }else{
                        FSLogger.getInstance().loge(FSLogger.LT.DOWNLOAD_DISAPPEAR,"[FSDbUpgrade upgradeDbData]  download table has no data");
                    }

                }else{
                    FSLogger.getInstance().loge(FSLogger.LT.DOWNLOAD_DISAPPEAR,"[FSDbUpgrade upgradeDbData]  FSPreference.PrefID.PREF_UPGRADE_DATABASE is false no update table download not exist");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                // The cursor is closed before the database it came from.
                if (c != null && !c.isClosed()) {
                    try {
                        c.close();
                    }catch (Exception e1){}
                }
                if(db != null && db.isOpen()){
                    db.close();
                }
            }
            return;
        }
        // upgradeDownloadDb catches its own errors, so the favorite step runs whatever happened
        // there.
        upgradeDownloadDb();
        upgradeFavoriteDb();
        // Without a committed favorite copy, usersubscribe must survive for a retry, so
        // deleteOldTables is skipped as well.
        if (!mFavoriteUpgraded) {
            return;
        }
        deleteOldTables();
        // The flag is not written when the favorite copy rolled back, so that copy is retried on
        // the next call. It is still written when another step above caught an exception.
        FSPreference.getInstance().putBoolean(FSPreference.PrefID.PREF_UPGRADE_DATABASE, true);
    }

    /**
     * Copies each row of the old "download" table into fs_download of mDb, then drops the old
     * table. The transaction is on the old database only: it covers the drop, while the inserts go
     * to mDb outside it. syncDownloadTableData catches per-row errors, so a row that fails to copy
     * is logged and skipped, and the table is still dropped.
     */
    private void upgradeDownloadDb() {
        Cursor c = null;
        SQLiteDatabase db = null;
        try {
            db = new FSOldDbDownload(mContext).getWritableDatabase();
            db.beginTransaction();
            boolean isExist = isTableExist(db,"download");
            // Counts rows visited, including ones whose insert failed; the count is only logged.
            int a=0;
            if(isExist) {

                c = db.rawQuery("select * from download;", null);
                if (c != null && c.getCount() > 0) {
                    while (c.moveToNext()) {
                        a++;
                        syncDownloadTableData(c);
                    }
                }

            }
            FSLogger.getInstance().logi(FSLogger.LT.DOWNLOAD_DISAPPEAR,"[FSDbUpgrade upgradeDownloadDb] get old download " + a);

            //drop old download table when get all datas from it.
            db.execSQL("drop table if exists download");
            // Reached only if the query and loop did not throw; otherwise endTransaction rolls
            // back the drop and the old table is kept for the next call.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            FSLogger.getInstance().loge(FSLogger.LT.DOWNLOAD_DISAPPEAR,"[FSDbUpgrade upgradeDownloadDb]  catch exception  !  " + e.getMessage());
        } finally {
            // db is null only when opening failed, in which case no transaction was begun.
            if (db != null) {
                db.endTransaction();
            }
            if (c != null && !c.isClosed()) {
                try {
                    c.close();
                }catch (Exception e){}
            }
            if(db != null && db.isOpen()){
                db.close();
            }
        }
    }

    /**
     * Copies usersubscribe rows into fs_favorite within one transaction on mDb. A missing table
     * still counts as success, so mFavoriteUpgraded becomes true with nothing copied. Per-row
     * failures are swallowed in syncFavoriteTableData, so only a failure of the query or cursor
     * itself rolls the transaction back.
     */
    private void upgradeFavoriteDb() {
        Cursor c = null;
        try {
            mDb.beginTransaction();
            boolean isExist = isTableExist(mDb,"usersubscribe");
            if(isExist) {
                // Rows are inserted most recently updated first, sorted by lastupdatesuccesstime
                // and then by updatetime.
                c = mDb.rawQuery("select * from usersubscribe order by lastupdatesuccesstime desc, updatetime desc;", null);
                if (c != null && c.getCount() > 0) {
                    while (c.moveToNext()) {
                        syncFavoriteTableData(c);
                    }
                }
            }
            mDb.setTransactionSuccessful();
            mFavoriteUpgraded = true;
        } catch (Exception e) {
            FSLogger.getInstance().loge(FSLogger.LT.DOWNLOAD_DISAPPEAR,"[FSDbUpgrade upgradeFavoriteDb]  catch exception  !  " + e.getMessage());
        } finally {
            mDb.endTransaction();
            if (c != null && !c.isClosed()) {
                try {
                    c.close();
                }catch (Exception e){}
            }
        }
    }

    /**
     * Maps one old download row onto the fs_download columns. Any exception while reading or
     * inserting is caught here, so the caller's loop moves on to the next row.
     */
    private void syncDownloadTableData(Cursor c) {
        try {
            FSDbDownloadEntity entity = new FSDbDownloadEntity();
            String media_mid = c.getString(c.getColumnIndex("media_mid"));
            String media_name = c.getString(c.getColumnIndex("media_name"));
            String media_clarity = c.getString(c.getColumnIndex("media_clarity"));
            String hashId = c.getString(c.getColumnIndex("hashId"));
            String media_taskname = c.getString(c.getColumnIndex("media_taskname"));
            long fileSize = c.getLong(c.getColumnIndex("file_length"));
            int position = c.getInt(c.getColumnIndex("position"));
            String media_type = c.getString(c.getColumnIndex("media_type"));

            entity.setMediaID(media_mid);
            entity.setMediaName(media_name);
            entity.setEpisodeID(hashId);
            entity.setEpisodeName(media_taskname);
            entity.setFileSize(fileSize);

            // The episode number depends on media_type: a movie always gets "1", and a row of any
            // other non-variety type uses its position, so position 3 gives "3".
            if ("movie".equals(media_type)) {
                entity.setEpisodeNum("1");
            } else if ("variety".equals(media_type)) {
                if (!TextUtils.isEmpty(media_taskname)) {
                    // Keeps the first eight characters of the task name, so a ten-character name
                    // loses its last two. A name shorter than eight throws here and the catch
                    // below skips the row; an empty or null name leaves the episode number unset.
                    entity.setEpisodeNum(media_taskname.substring(0, 8));
                }
            } else {
                entity.setEpisodeNum(Integer.toString(position));
            }

            // Old clarity values map to new definition codes, each with a paired display name; for
            // example high-dvd becomes hd and super-dvd becomes sdvd.
            if ("tv".equals(media_clarity)) {
                entity.setDefinitionCode("tv");
                entity.setDefinitionName("流畅");
            } else if ("dvd".equals(media_clarity)) {
                entity.setDefinitionCode("dvd");
                entity.setDefinitionName("标清");
            } else if ("high-dvd".equals(media_clarity)) {
                entity.setDefinitionCode("hd");
                entity.setDefinitionName("高清");
            } else if ("super-dvd".equals(media_clarity)) {
                entity.setDefinitionCode("sdvd");
                entity.setDefinitionName("超清");
            } else {
                // A null or unrecognised clarity gets the same code and name as "tv".
                entity.setDefinitionCode("tv");
                entity.setDefinitionName("流畅");
            }

            FSLogcat.i(TAG, "hashId : " + hashId
                    + " media_mid : " + media_mid
                    + ", media_name : " + media_name
                    + ", fileSize : " + fileSize
                    + ", position : " + position
                    + ", media_taskname : " + media_taskname
                    + ", media_type : " + media_type
                    + ", media_clarity : " + media_clarity
                    + ", path : " + c.getString(c.getColumnIndex("path"))
                    + ", language : " + c.getString(c.getColumnIndex("language")));

            // Values go in as bind arguments, so quotes inside names need no escaping.
            mDb.execSQL("insert into fs_download"
                        + "(media_id, media_name, episode_id, episode_num, episode_name, definition_code, definition_name, file_size) values (?,?,?,?,?,?,?,?)",
                        new Object[]{entity.getMediaID(), entity.getMediaName(), entity.getEpisodeID(), entity.getEpisodeNum(),
                                entity.getEpisodeName(), entity.getDefinitionCode(), entity.getDefinitionName(), entity.getFileSize()});
            FSLogger.getInstance().loge(FSLogger.LT.DOWNLOAD_DISAPPEAR,"[FSDbUpgrade syncDownloadTableData]  sync data media_mid" + media_mid + " hashId" + hashId);

        } catch (Exception e) {
            FSLogcat.e(TAG, "syncDownloadTableData failed when onUpgrade, " + e.getMessage());
            FSLogger.getInstance().loge(FSLogger.LT.DOWNLOAD_DISAPPEAR,"[FSDbUpgrade syncDownloadTableData] catch exception  " + e.getMessage());
        }
    }

    /**
     * Maps one usersubscribe row onto fs_favorite. Only the id, name, type and latest episode are
     * carried over; the time and flag columns are read just for the log line. Exceptions are
     * logged and the row is skipped.
     */
    private void syncFavoriteTableData(Cursor c) {
        try {
            FSDbFavoriteEntity entity = new FSDbFavoriteEntity();

            String mid = c.getString(c.getColumnIndex("mid"));
            String mediaType = c.getString(c.getColumnIndex("mediatype"));
            String mediaName = c.getString(c.getColumnIndex("medianame"));
            String latestEpisode = c.getString(c.getColumnIndex("latestepisode"));

            entity.setMediaID(mid);
            entity.setMediaName(mediaName);
            // The four listed types, for example "cartoon", become "media"; anything else,
            // including a null type, becomes "video".
            if ("movie".equals(mediaType)
                    || "tv".equals(mediaType)
                    || "variety".equals(mediaType)
                    || ("cartoon".equals(mediaType))) {
                entity.setType("media");
            } else {
                entity.setType("video");
            }

            // update_info gets an empty string rather than null when the old row has no latest
            // episode.
            if (latestEpisode != null) {
                entity.setUpdate(latestEpisode);
            } else {
                entity.setUpdate("");
            }

            FSLogcat.i(TAG, "mid : " + mid
                    + ", mediatype : " + mediaType
                    + ", medianame : " + mediaName
                    + ", updateTime : " + c.getString(c.getColumnIndex("updatetime"))
                    + ", latestEpisode : " + latestEpisode
                    + ", lastchecktime : " + c.getLong(c.getColumnIndex("lastchecktime"))
                    + ", isshowupdateicon : " + c.getString(c.getColumnIndex("isshowupdateicon"))
                    + ", lastupdatesuccesstime : " + c.getLong(c.getColumnIndex("lastupdatesuccesstime"))
                    + ", haveupdatedflag : " + c.getString(c.getColumnIndex("haveupdatedflag")));
            mDb.execSQL("insert into fs_favorite"
                            + " (media_type, media_id, media_name, update_info) values (?,?,?,?)",
                    new Object[]{entity.getType(), entity.getMediaID(),
                            entity.getMediaName(), entity.getUpdate()});

        } catch (Exception e) {
            FSLogcat.e(TAG, "syncFavoriteTableData failed when onUpgrade, " + e.getMessage());
        }
    }

    /**
     * Runs only after the favorite copy committed, because usersubscribe is its source. All drops
     * share one try block: if one throws, the later ones are not attempted, and the caller still
     * writes the flag.
     */
    private void deleteOldTables() {
        try {
            mDb.execSQL("drop table if exists usersubscribe");
            mDb.execSQL("drop table if exists adconfig");
            mDb.execSQL("drop table if exists admaterial");
            mDb.execSQL("drop table if exists loadingadmaterial");
            mDb.execSQL("drop table if exists playhistoryinfos");
            mDb.execSQL("drop table if exists pushinfos");
            mDb.execSQL("drop table if exists searchhistory");
            mDb.execSQL("drop table if exists localvideofile");
            mDb.execSQL("drop table if exists localvideokeydir");
        } catch (Exception e) {
            FSLogcat.e(TAG, "deleteOldTables failed when onUpgrade, " + e.getMessage());
            FSLogger.getInstance().loge(FSLogger.LT.DOWNLOAD_DISAPPEAR,"[FSDbUpgrade deleteOldTables] catch exception  " + e.getMessage());
        }
    }

    /**
     * Returns true only when sqlite_master lists a table with the trimmed name; a null argument or
     * any query error yields false, which callers treat as a missing table.
     */
    private boolean isTableExist(SQLiteDatabase db,String table){
        Cursor cursor = null;
        if (table == null || db==null ) {
            return false;
        }
        try {
            //sqlite_master table for telling database schema information
            String sql = "select count(*) as c from Sqlite_master where type ='table' and name ='"
                    .concat(table.trim())
                    .concat(
                    "' ");
            // The name is concatenated into the SQL text; every caller here passes a fixed
            // literal.
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                // count(*) yields a single row, so moveToNext normally succeeds and the count
                // decides the result.
                if (count > 0) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                }catch (Exception e){}
            }
        }
        return false;
    }
}
