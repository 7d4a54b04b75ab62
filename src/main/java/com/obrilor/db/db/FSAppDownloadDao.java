/*
 * Stores app download records in the fs_appdownload table, where each row is identified by one
 * text key made of the id, an underscore and the version. Every write and lookup builds that key
 * the same way, and select splits it back into id and version. All SQL is built as text and run
 * through the execute and query methods inherited from FSDao. Any failure comes back as an
 * FSDbException that carries only the original message.
 */
package com.obrilor.db.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obrilor.common.exception.FSDbException;

import java.util.ArrayList;
import java.util.List;

/**
 * Application download entity table
 *
 */
public class FSAppDownloadDao extends FSDao {
    /**
     * The handle goes to FSDao, whose execute and query methods every call here relies on.
     */
    public FSAppDownloadDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Insert one record
     *
     * @param downloadEntity application download entity
     * @throws FSDbException db exception
     */
    public void insert(FSDbAppDownloadEntity downloadEntity) throws FSDbException {
        // The key is id + "_" + version, so id "123" with version "2.0" is stored as "123_2.0".
        // Size and state are written as bare numbers, and every text field goes through quote.
        try {
            super.execute(
                    "insert into fs_appdownload"
                            + "(key, name, icon_url, download_url, md5, size, state,"
                            + " path, package_name, detail_url"
                            + ") values("
                            + quote(downloadEntity.getId() + "_" + downloadEntity.getVersion())
                            + "," + quote(downloadEntity.getName())
                            + "," + quote(downloadEntity.getIconURL())
                            + "," + quote(downloadEntity.getDownloadURL())
                            + "," + quote(downloadEntity.getMD5())
                            + "," + downloadEntity.getSize()
                            + "," + downloadEntity.getState()
                            + "," + quote(downloadEntity.getPath())
                            + "," + quote(downloadEntity.getPackageName())
                            + "," + quote(downloadEntity.getDetailUrl())
                            + ");");
        } catch (Exception e) {
            // Only the message survives the wrap; the original exception and its stack trace are
            // not passed on.
            throw new FSDbException(e.getMessage());
        }
    }

    /**
     * Judge the record exist or not
     *
     * @param id id
     * @param version version
     * @return false / true
     * @throws FSDbException db exception
     */
    public boolean exist(String id, String version) throws FSDbException {
        Cursor cursor = null;

        try {
            // Matches the same composite key that insert writes, so id and version must be given
            // exactly as they were at insert time.
            cursor = super.query("select key from fs_appdownload where key="
                            + quote(id + "_" + version) + ";");
            // Any non-zero count means present, so duplicate keys still give true.
            if (cursor.getCount() != 0) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        } finally {
            // The cursor is closed on every path, including the early returns above, and a failure
            // while closing is ignored so it cannot replace the result.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Delete one record
     *
     * @param id id
     * @param version version
     * @throws FSDbException db exception
     */
    public void delete(String id, String version) throws FSDbException {
        try {
            // Removes every row with this key. If no row matches, nothing happens and no exception
            // is thrown.
            super.execute("delete from fs_appdownload where key="
                    + quote(id + "_" + version) + ";");
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        }
    }

    /**
     * Update the state of record
     *
     * @param id id
     * @param version version
     * @param state state
     * @throws FSDbException db exception
     */
    public void updateState(String id, String version, int state) throws FSDbException {
        try {
            // Only the state column changes; other columns and the key stay as they are.
            super.execute("update fs_appdownload set state="
                    + state + " where key="
                    + quote(id + "_" + version) + ";");
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        }
    }

    /**
     * Update the packageName of record
     *
     * @param id id
     * @param version version
     * @param packageName package name
     * @throws FSDbException db exception
     */
    public void updatePackageName(String id, String version, String packageName)
            throws FSDbException {
        try {
            // Rows are matched by the same id_version key, so a wrong version updates nothing and
            // raises no error.
            super.execute("update fs_appdownload set package_name="
                    + quote(packageName) + " where key="
                    + quote(id + "_" + version) + ";");
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        }
    }

    /**
     * Update the app size of record
     *
     * @param id id
     * @param version version
     * @param size app size
     * @throws FSDbException db exception
     */
    public void updateAppSize(String id, String version, int size) throws FSDbException {
        try {
            // The size is written as a bare number, like in insert.
            super.execute("update fs_appdownload set size="
                    + size + " where key="
                    + quote(id + "_" + version) + ";");
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        }
    }

    /**
     * Get all entiteis in the table
     *
     * @return result
     * @throws FSDbException db exception
     */
    public List<FSDbAppDownloadEntity> select() throws FSDbException {
        Cursor cursor = null;

        try {
            List<FSDbAppDownloadEntity> result = new ArrayList<FSDbAppDownloadEntity>();

            cursor = super.query("select * from fs_appdownload;");

            // moveToFirst returns false on an empty table, so the loop never runs and an empty
            // list is returned.
            for (boolean rs = cursor.moveToFirst(); rs; rs = cursor.moveToNext()) {
                FSDbAppDownloadEntity downloadEntity = new FSDbAppDownloadEntity();
                String key = cursor.getString(cursor.getColumnIndex("key"));

                // The split is at the last underscore, so underscores belong to the id. For
                // example "a_b_3" gives id "a_b" and version "3".
                int index = key.lastIndexOf("_");
                // A key with no underscore cannot be split, so that row is left out of the result
                // instead of failing the whole read.
                if (index < 0) {
                    continue;
                }
                downloadEntity.setId(key.substring(0, index));
                downloadEntity.setVersion(key.substring(index + 1));
                downloadEntity.setName(cursor.getString(cursor.getColumnIndex("name")));
                downloadEntity.setIconURL(cursor.getString(cursor.getColumnIndex("icon_url")));
                downloadEntity
                        .setDownloadURL(cursor.getString(cursor.getColumnIndex("download_url")));
                downloadEntity.setMD5(cursor.getString(cursor.getColumnIndex("md5")));
                downloadEntity.setSize(cursor.getInt(cursor.getColumnIndex("size")));
                downloadEntity.setState(cursor.getInt(cursor.getColumnIndex("state")));
                downloadEntity.setPath(cursor.getString(cursor.getColumnIndex("path")));
                downloadEntity.setPackageName(cursor.getString(cursor
                        .getColumnIndex("package_name")));
                downloadEntity.setDetailUrl(cursor.getString(cursor.getColumnIndex("detail_url")));
                result.add(downloadEntity);
            }

            return result;
        } catch (Exception e) {
            // A failure part way through discards the rows built so far; the caller gets only the
            // exception.
            throw new FSDbException(e.getMessage());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
