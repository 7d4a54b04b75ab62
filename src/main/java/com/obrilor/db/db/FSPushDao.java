/*
 * Records push messages in fs_push_history so that callers can tell which message IDs were already
 * stored and which one is the highest. Most statements are built as SQL text, while exist passes
 * its argument separately for a placeholder. The ContentValues-based methods hand a fixed table
 * name to the generic insert, delete, update and query helpers of FSDao. Every failure is rethrown
 * as an FSDbException holding only the message.
 */
package com.obrilor.db.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obrilor.common.exception.FSDbException;

public class FSPushDao extends FSDao {
    public FSPushDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * The message ID is converted to a String before quote(), while push_time goes in as a bare
     * number.
     */
    public void insert(FSDbPushEntity pushEntity) throws FSDbException {
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("insert into fs_push_history")
                    .append("(message_id, push_time)")
                    .append(" values(")
                    .append(quote(String.valueOf(pushEntity.getMessageID())))
                    .append(", ")
                    .append(pushEntity.getPushTM()).append(");");

            execute(sql.toString());
        } catch (Exception ex) {
            throw new FSDbException(ex.getMessage());
        }
    }

    /**
     * msgId is passed as the selection argument for the ? placeholder instead of being
     * concatenated into the SQL text. A count above zero means at least one row has that ID.
     */
    public boolean exist(String msgId) throws FSDbException {
        Cursor cursor = null;
        try {
            String sql = "select record_id from fs_push_history where message_id=?;";

            cursor = query(sql, new String[]{msgId});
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
     * Sorts message_id in descending order and keeps one row, so the first row holds the largest
     * ID. The method returns 0 both for an empty table and when the column is not found, so
     * callers cannot tell those cases apart from a stored 0.
     */
    public int getLastMsgId() throws FSDbException {
        Cursor cursor = null;
        try {
            String sql = "select message_id from fs_push_history order by message_id desc limit 1;";

            cursor = query(sql);
            if (cursor.getCount() > 0) {
                // A fresh cursor sits before the first row, so it must be moved before getInt can
                // read a value.
                cursor.moveToFirst();
                final int col = cursor.getColumnIndex("message_id");
                if (col < 0) {
                    return 0;
                }

                return cursor.getInt(col);
            }

            return 0;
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
     * Deletes rows whose push_time is strictly below pushTM. A row equal to the cutoff is kept.
     */
    public void clear(long pushTM) throws FSDbException {
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("delete from fs_push_history where push_time<").append(pushTM).append(";");

            execute(sql.toString());
        } catch (Exception ex) {
            throw new FSDbException(ex.getMessage());
        }
    }


    /**
     * The table name is fixed to fs_push_history, and the long result is whatever the FSDao insert
     * helper returns.
     */
    public long insert(ContentValues values) throws FSDbException {
        try {
            return insert("fs_push_history", "message_id", values);
        } catch (Exception ex) {
            throw new FSDbException(ex.getMessage());
        }
    }

    public int delete(String whereClause, String whereArgs[]) throws FSDbException {
        try {
            return delete("fs_push_history", whereClause, whereArgs);
        } catch (Exception ex) {
            throw new FSDbException(ex.getMessage());
        }
    }

    public int update(ContentValues values, String whereClause, String whereArgs[]) throws FSDbException {
        try {
            return update("fs_push_history", values, whereClause, whereArgs);
        } catch (Exception ex) {
            throw new FSDbException(ex.getMessage());
        }
    }

    /**
     * The cursor is returned open and is not closed here, so the caller owns it and must close it.
     */
    public Cursor query(String columns[], String whereClause, String whereArgs[], String orderBy) throws FSDbException {
        try {
            return query("fs_push_history", columns, whereClause, whereArgs, orderBy);
        } catch (Exception ex) {
            throw new FSDbException(ex.getMessage());
        }
    }
}
