/*
 * Caches page blocks in the fs_block table, keeping at most one row per block_pg value through
 * insert. insert serializes the whole FSDbBlockEntity to JSON and either overwrites the existing
 * row for that page or adds a new one. selectAll parses each stored JSON back into an entity, then
 * parses its content as a list of Block, and joins all rows into one list. Most methods use the
 * ContentValues-based helpers of FSDao; the read paths log failures instead of throwing, and only
 * clear raises FSDbException.
 */
package com.obrilor.db.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.exception.FSDbException;

import java.util.ArrayList;
import java.util.List;

public class FSBlockDao extends FSDao {
    /**
     * Table name
     */
    public static final String TABLE_NAME = "fs_block";

    /**
     * Columns
     */
    public static final String RECORD_ID = "record_id";             // 自增主键
    public static final String BLOCK_PG = "block_pg";               // 频道location
    public static final String BLOCK_POS = "block_pos";             // 插入位置
    public static final String BLOCK_CONTENT = "block_content";     // 内容
    public static final String CREATE_TM = "create_tm";             // 时间戳

    /**
     * Create table sql sentence
     */
    public static final String SQL_CREATE_TABLE_BLOCK = "create table if not exists " + TABLE_NAME
            + "(" + RECORD_ID               + "       integer primary key autoincrement,"
            + BLOCK_PG                      + "          varchar(20) default '',"
            + BLOCK_POS                     + "          varchar(20) default '',"
            + BLOCK_CONTENT                 + "          text default '',"
            + CREATE_TM                     + "         bigint not null default 0"
            + ");";

    /**
     * The handle goes to FSDao, whose insert, update, delete and query helpers this class calls.
     */
    public FSBlockDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * 数据入库
     * @param blockPg
     * @param dbEntity
     * @return
     */
    public int insert(String blockPg, FSDbBlockEntity dbEntity) {
        // The whole entity goes into block_content as JSON. create_tm and position are also copied
        // into their own columns, so block_pos can be read without parsing the JSON.
        ContentValues cv = new ContentValues();

        cv.put(BLOCK_PG, blockPg);
        cv.put(BLOCK_CONTENT, JSON.toJSONString(dbEntity));
        cv.put(CREATE_TM, dbEntity.getCreate_tm());
        cv.put(BLOCK_POS, dbEntity.getPosition());

        // Checking first keeps one row per blockPg: an existing row is overwritten with these
        // values, and otherwise a new row is added. If the check fails, it reports false, so a new
        // row is inserted.
        if (ifBlockExist(blockPg)) {
            String whereClause = "block_pg=?";

            return update(TABLE_NAME, cv, whereClause, new String[] { blockPg });
        } else {
            String nullColumnHack = "null";

            // The long returned by FSDao's insert is cast down to int.
            return (int) insert(TABLE_NAME, nullColumnHack, cv);
        }
    }

    /**
     * 更新
     * @return
     */
    public int update(ContentValues cv, String blockPg) {
        // Only the columns present in cv are changed, on every row whose block_pg equals blockPg.
        String whereClause = "block_pg=?";

        return update(TABLE_NAME, cv, whereClause, new String[] { blockPg });
    }

    /**
     * 删除某个频道缓存
     * @param blockPg
     * @return
     */
    public int delete(String blockPg) {
        String whereClause = "block_pg=?";

        // Removes only the rows for this page; other pages stay cached.
        return delete(TABLE_NAME, whereClause, new String[]{blockPg});
    }

    /**
     * Clear the table
     * @throws FSDbException db exception
     */
    public void clear() throws FSDbException {
        try {
            // Removes every page's rows at once, unlike delete, which is limited to one block_pg.
            super.execute("delete from fs_block;");
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        }
    }

    /**
     * 查询所有模块
     * @return
     */
    public List<FSBaseEntity.Block> selectAll() {
        Cursor cursor = null;
        List<FSBaseEntity.Block> blocks = new ArrayList<>();

        try {
            // There is no ordering clause, so rows come in the order the database returns them.
            // That order decides the final list, apart from the "up" rule below.
            cursor = query(TABLE_NAME, null, null, null, null);
            for (boolean rs = cursor.moveToFirst(); rs; rs = cursor.moveToNext()) {
                // A row whose JSON cannot be parsed throws here. The catch then ends the loop, and
                // the blocks gathered so far are returned.
                Object obj = JSON.parseObject(cursor.getString(cursor.getColumnIndex(BLOCK_CONTENT)),
                                              FSDbBlockEntity.class);
                // instanceof is also false when parsing returns null, so such a row adds nothing.
                if (obj instanceof FSDbBlockEntity) {
                    @SuppressWarnings("unchecked")
                    List<FSBaseEntity.Block> list = (List<FSBaseEntity.Block>)
                            JSON.parseArray(((FSDbBlockEntity) obj).getContent(),
                                            FSBaseEntity.Block.class);
                    // "up" rows are put at the front, and each later "up" row goes before earlier
                    // ones. Rows A(up), B(other) and C(up) give C, A, B.
                    if (TextUtils.equals(cursor.getString(cursor.getColumnIndex(BLOCK_POS)), "up")) {
                        blocks.addAll(0, list);
                    } else {
                        blocks.addAll(list);
                    }
                }
            }
        } catch (Exception e) {
            // The error is only printed, and the caller still receives a list, possibly empty or
            // partial.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Never null: the list is created before the try block.
        return blocks;
    }

    /**
     * 判断指定模块数据是否存在
     * @param blockPg
     * @return
     */
    private boolean ifBlockExist(String blockPg) {
        // Returns false both when no row matches and when the query throws, so insert then adds a
        // new row.
        Cursor cursor = null;

        try {
            String selection = "block_pg = ? ";
            cursor = query(TABLE_NAME, null, selection, new String[]{blockPg}, null);

            if (cursor.getCount() != 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }
}
