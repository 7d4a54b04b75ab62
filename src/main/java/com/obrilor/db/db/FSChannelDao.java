/*
 * Keeps the channel list in the fs_channel table. Single-row insert and update build SQL text,
 * passing text values through quote and booleans through transform as 1 or 0. Rows are matched by
 * channel_id in update but by channel_navid in exist and delete. select returns all rows ordered
 * by order_id, with draggable channels moved to the end. The list update and deleteAll run inside
 * a transaction through FSDao, and the public transaction methods let callers group their own
 * calls the same way.
 */
package com.obrilor.db.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obrilor.common.exception.FSDbException;
import com.obrilor.common.logger.FSLogcat;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel table
 *
 */
public class FSChannelDao extends FSDao {

    /**
     * Table name
     */
    public static final String TABLE_NAME = "fs_channel";

    /**
     * Columns
     */
    public static final String RECORD_ID = "record_id";

    /**
     * select sorts ascending on this column before splitting out the draggable rows.
     */
    public static final String ORDER_ID = "order_id";

    public static final String SYS_ORDER_ID = "sys_order_id";

    public static final String CREATE_TM = "create_tm";

    public static final String CHANNEL_NAME = "channel_name";

    public static final String CHANNEL_TEMPLATE = "channel_template";

    public static final String CHANNEL_STREAM_PLAY = "channel_streamplay";

    public static final String CHANNEL_CODE = "channel_code";

    /**
     * Both update methods use this column as their where key.
     */
    public static final String CHANNEL_ID = "channel_id";

    public static final String CHANNEL_URL = "channel_url";

    public static final String CHANNEL_ICON1 = "channel_icon1";

    public static final String CHANNEL_ICON2 = "channel_icon2";

    public static final String CHANNEL_ICON3 = "channel_icon3";

    public static final String CHANNEL_ICON4 = "channel_icon4";

    public static final String CHANNEL_ICON5 = "channel_icon5";

    public static final String IS_COMMON = "is_common";

    /**
     * Stored as 1 or 0; select uses it to decide whether a channel goes into the trailing group.
     */
    public static final String IS_DRAG = "is_drag";

    public static final String IS_AUDIT = "is_audit";

    public static final String COLOR = "color";

    public static final String BACKGROUND = "background";

    public static final String CHANNEL_HTEMPLATE = "channel_htemplate";

    /**
     * exist and delete look rows up by this column, not by channel_id.
     */
    public static final String CHANNEL_NAVID = "channel_navid";

    /**
     * Create table sql sentence
     */
    public static final String SQL_CREATE_TABLE_CHANNEL = "create table if not exists " + TABLE_NAME
        + "(" + RECORD_ID + " integer primary key autoincrement,"
        + ORDER_ID                      + " integer not null default 0,"
        + SYS_ORDER_ID                  + " integer not null default 0,"
        + CREATE_TM                     + " bigint not null default 0,"
        + CHANNEL_NAME                  + " varchar(512) not null default '',"
        + CHANNEL_TEMPLATE              + " varchar(512) not null default '',"
        + CHANNEL_STREAM_PLAY           + " varchar(64) default '',"
        + CHANNEL_CODE                  + " varchar(64) not null default '',"
        + CHANNEL_ID                    + " varchar(64) not null default '',"
        + CHANNEL_URL                   + "  varchar(512) not null default '',"
        + CHANNEL_ICON1                 + " varchar(512) not null default '',"
        + CHANNEL_ICON2                 + " varchar(512) not null default '',"
        + CHANNEL_ICON3                 + " varchar(512) not null default '',"
        + CHANNEL_ICON4                 + " varchar(512) not null default '',"
        + CHANNEL_ICON5                 + " varchar(512) not null default '',"
        + IS_COMMON                     + " boolean default 0,"
        + IS_DRAG                       + " boolean default 0,"
        + IS_AUDIT                      + " boolean default 0,"
        + COLOR                         + " varchar(512) not null default '',"
        + BACKGROUND                    + " varchar(512) not null default '',"
        + CHANNEL_HTEMPLATE             + " varchar(512) not null default '',"
        + CHANNEL_NAVID                 + " varchar(64) not null default ''"
        + ");";

    /**
     * The handle goes to FSDao, whose execute, query and transaction methods this class calls.
     */
    public FSChannelDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * 插入一个频道
     *
     * @param ce
     *            频道实体
     **/
    public void insert(FSDbChannelEntity ce) throws FSDbException {
        // The column list and the value list must stay in the same order, 21 entries each.
        // record_id is left out so the autoincrement key assigns it. The three ids and the
        // timestamp are written as bare numbers.
        try {
            super.execute("insert into " + TABLE_NAME
                + "(" + ORDER_ID + ", " + SYS_ORDER_ID + ", " + CREATE_TM + ", " + CHANNEL_NAME
                + ", " + CHANNEL_TEMPLATE + ", " + CHANNEL_STREAM_PLAY + ", " + CHANNEL_CODE
                + ", " + CHANNEL_ID + ", " + CHANNEL_URL + ","
                + CHANNEL_ICON1 + "," + CHANNEL_ICON2 + "," + CHANNEL_ICON3 + ","
                + CHANNEL_ICON4 + "," + CHANNEL_ICON5 + "," + IS_COMMON + "," + IS_DRAG + ","
                + IS_AUDIT + "," + COLOR + "," + BACKGROUND + "," + CHANNEL_HTEMPLATE + "," + CHANNEL_NAVID + ") values("
                + ce.getOrder_id() + "," + ce.getSys_order_id() + "," + ce.getCreate_tm() + ","
                + quote(ce.getChannel_name()) + "," + quote(ce.getChannel_template()) + ","
                + quote(ce.getChannel_streamplay()) + "," + quote(ce.getChannel_code()) + ","
                + quote(ce.getChannel_id()) + "," + quote(ce.getChannel_url()) + ","
                + quote(ce.getChannel_icon1()) + "," + quote(ce.getChannel_icon2()) + ","
                + quote(ce.getChannel_icon3()) + "," + quote(ce.getChannel_icon4()) + ","
                + quote(ce.getChannel_icon5()) + "," + transform(ce.is_common()) + ","
                + transform(ce.is_drag()) + "," + transform(ce.is_audit()) + ","
                + quote(ce.getColor()) + "," + quote(ce.getBackground()) + ","
                + quote(ce.getHTemplate()) + "," + quote(ce.getNavId()) + ");");

        } catch (Exception e) {
            // The exception is logged under tag "dev" with its stack trace before being wrapped,
            // since the FSDbException keeps only the message.
            FSLogcat.e("dev", "insert", e);
            throw new FSDbException(e.getMessage());
        }
    }

    /**
     * 更新频道数据
     *
     * @param ce
     *            频道实体
     **/
    public void update(FSDbChannelEntity ce) throws FSDbException {
        try {
            // Every column is rewritten, including channel_id, which is set to the same value used
            // in the where clause. All rows sharing that channel_id change, and if none match
            // nothing happens and no error is raised.
            super.execute("update " + TABLE_NAME + " set " + ORDER_ID + "="
                + ce.getOrder_id() + "," + SYS_ORDER_ID + "=" + ce.getSys_order_id()
                + "," + CREATE_TM + "=" + ce.getCreate_tm() + ","
                + CHANNEL_NAME + "=" + quote(ce.getChannel_name()) + ","
                + CHANNEL_TEMPLATE + "=" + quote(ce.getChannel_template()) + ","
                + CHANNEL_STREAM_PLAY + "=" + quote(ce.getChannel_streamplay()) + ","
                + CHANNEL_CODE + "=" + quote(ce.getChannel_code()) + "," + CHANNEL_ID + "="
                + quote(ce.getChannel_id()) + ","
                + CHANNEL_URL + "=" + quote(ce.getChannel_url()) + ","
                + CHANNEL_ICON1 + "=" + quote(ce.getChannel_icon1()) + ","
                + CHANNEL_ICON2 + "=" + quote(ce.getChannel_icon2()) + ","
                + CHANNEL_ICON3 + "=" + quote(ce.getChannel_icon3()) + ","
                + CHANNEL_ICON4 + "=" + quote(ce.getChannel_icon4()) + ","
                + CHANNEL_ICON5 + "=" + quote(ce.getChannel_icon5()) + ","
                + IS_COMMON + "=" + transform(ce.is_common()) + "," + IS_DRAG + "="
                + transform(ce.is_drag()) + "," + IS_AUDIT + "=" + transform(ce.is_audit()) + ","
                + COLOR + "=" + quote(ce.getColor()) + ","
                + BACKGROUND + "=" + quote(ce.getBackground()) + ","
                + CHANNEL_HTEMPLATE + "=" + quote(ce.getHTemplate()) + ","
                + CHANNEL_NAVID + "=" + quote(ce.getNavId()) + " where "
                + CHANNEL_ID + "=" + quote(ce.getChannel_id()) + ";");
        } catch (Exception e) {
            // The stack trace is printed because the thrown FSDbException keeps only the message.
            e.printStackTrace();
            throw new FSDbException(e.getMessage());
        }
    }

    /**
     * This and the next two methods only delegate to FSDao. They let callers wrap several calls of
     * this DAO in one transaction: begin, setTransactionSuccessful after the work, and
     * endTransaction in a finally block.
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
     * 更新所有频道数据
     *
     * @param channelList
     *            频道实体列表
     **/
    public void update(List<FSDbChannelEntity> channelList) throws Exception {
        try {
            // The transaction opens before the loop so all the updates are marked successful
            // together. If any execute throws, setTransactionSuccessful is skipped and the
            // transaction ends without being marked successful.
            super.beginTransaction();
            // A null or empty list still begins and ends a transaction that does nothing.
            if (channelList != null && !channelList.isEmpty()) {
                for (FSDbChannelEntity ce : channelList) {
                    super.execute("update " + TABLE_NAME + " set " + ORDER_ID + "="
                            + ce.getOrder_id() + "," + SYS_ORDER_ID + "=" + ce.getSys_order_id()
                            + "," + CREATE_TM + "=" + ce.getCreate_tm() + ","
                            + CHANNEL_NAME + "=" + quote(ce.getChannel_name()) + ","
                            + CHANNEL_TEMPLATE + "=" + quote(ce.getChannel_template()) + ","
                            + CHANNEL_STREAM_PLAY + "=" + quote(ce.getChannel_streamplay()) + ","
                            + CHANNEL_CODE + "=" + quote(ce.getChannel_code()) + ","
                            + CHANNEL_ID + "=" + quote(ce.getChannel_id()) + ","
                            + CHANNEL_URL + "=" + quote(ce.getChannel_url()) + ","
                            + CHANNEL_ICON1 + "=" + quote(ce.getChannel_icon1()) + ","
                            + CHANNEL_ICON2 + "=" + quote(ce.getChannel_icon2()) + ","
                            + CHANNEL_ICON3 + "=" + quote(ce.getChannel_icon3()) + ","
                            + CHANNEL_ICON4 + "=" + quote(ce.getChannel_icon4()) + ","
                            + CHANNEL_ICON5 + "=" + quote(ce.getChannel_icon5()) + ","
                            + IS_COMMON + "=" + transform(ce.is_common()) + ","
                            + IS_DRAG + "=" + transform(ce.is_drag()) + ","
                            + IS_AUDIT + "=" + transform(ce.is_audit()) + ","
                            + COLOR + "=" + quote(ce.getColor()) + ","
                            + BACKGROUND + "=" + quote(ce.getBackground()) + ","
                            + CHANNEL_HTEMPLATE + "=" + quote(ce.getHTemplate()) + ","
                            + CHANNEL_NAVID + "=" + quote(ce.getNavId()) + " where "
                            + CHANNEL_ID + "=" + quote(ce.getChannel_id()) + ";");
                }
            }
            super.setTransactionSuccessful();
        } catch (Exception e) {
            // Unlike the other methods, this one rethrows a plain Exception carrying only the
            // message.
            throw new Exception(e.getMessage());
        } finally {
            // endTransaction runs on every path, so each beginTransaction above is always matched
            // by an end.
            super.endTransaction();
        }
    }

    /**
     * 获取所有频道
     *
     * @return 频道列表
     **/
    public ArrayList<FSDbChannelEntity> select() throws FSDbException {
        Cursor cursor = null;

        try {
            ArrayList<FSDbChannelEntity> result = new ArrayList<FSDbChannelEntity>();
            // Draggable channels are held here and appended after the others once the loop
            // finishes.
            ArrayList<FSDbChannelEntity> dragList = new ArrayList<FSDbChannelEntity>();

            // The ascending order_id order is kept inside both groups, because each list is filled
            // in cursor order.
            cursor = super.query("select * from " + TABLE_NAME
                    + " order by " + ORDER_ID
                    + " asc;");

            for (boolean rs = cursor.moveToFirst(); rs; rs = cursor.moveToNext()) {
                FSDbChannelEntity e = new FSDbChannelEntity();

                e.setRecord_id(cursor.getInt(cursor.getColumnIndex(RECORD_ID)));
                e.setOrder_id(cursor.getInt(cursor.getColumnIndex(ORDER_ID)));
                e.setSys_order_id(cursor.getInt(cursor.getColumnIndex(SYS_ORDER_ID)));
                e.setCreate_tm(cursor.getLong(cursor.getColumnIndex(CREATE_TM)));
                e.setChannel_name(cursor.getString(cursor.getColumnIndex(CHANNEL_NAME)));
                e.setChannel_template(cursor.getString(cursor.getColumnIndex(CHANNEL_TEMPLATE)));
                e.setChannel_streamplay(cursor.getString(cursor.getColumnIndex(CHANNEL_STREAM_PLAY)));
                e.setChannel_code(cursor.getString(cursor.getColumnIndex(CHANNEL_CODE)));
                e.setChannel_id(cursor.getString(cursor.getColumnIndex(CHANNEL_ID)));

                e.setChannel_icon1(cursor.getString(cursor.getColumnIndex(CHANNEL_ICON1)));
                e.setChannel_icon2(cursor.getString(cursor.getColumnIndex(CHANNEL_ICON2)));
                e.setChannel_icon3(cursor.getString(cursor.getColumnIndex(CHANNEL_ICON3)));
                e.setChannel_icon4(cursor.getString(cursor.getColumnIndex(CHANNEL_ICON4)));
                e.setChannel_icon5(cursor.getString(cursor.getColumnIndex(CHANNEL_ICON5)));

                // Only a stored 1 reads as true; see transform(int).
                e.setIs_common(transform(cursor.getInt(cursor.getColumnIndex(IS_COMMON))));
                e.setIs_drag(transform(cursor.getInt(cursor.getColumnIndex(IS_DRAG))));
                e.setIs_audit(transform(cursor.getInt(cursor.getColumnIndex(IS_AUDIT))));
                e.setColor(cursor.getString(cursor.getColumnIndex(COLOR)));
                e.setBackground(cursor.getString(cursor.getColumnIndex(BACKGROUND)));

                // Every entity loaded from the table gets data_type 0, whatever it was when
                // stored.
                e.setData_type(0);
                e.setChannel_url(cursor.getString(cursor.getColumnIndex(CHANNEL_URL)));
                e.setHTemplate(cursor.getString(cursor.getColumnIndex(CHANNEL_HTEMPLATE)));
                e.setNavId(cursor.getString(cursor.getColumnIndex(CHANNEL_NAVID)));
                // Rows with order_id 1 (drag), 2 and 3 (drag) come out as 2, 1, 3: non-drag rows
                // first, then drag rows, each group still in order_id order.
                if(e.is_drag()) {
                    dragList.add(e);
                } else {
                    result.add(e);
                }
            }
            result.addAll(dragList);
            return result;
        } catch (Exception e) {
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

    /**
     * 判断navId指定的频道是否存在
     *
     * @param navId nav id
     * @return true / false
     * @throws FSDbException db exception
     */
    public boolean exist(String navId) throws FSDbException {
        Cursor cursor = null;

        try {
            // Checks channel_navid, not channel_id, so a channel is seen as present only when its
            // navId matches.
            cursor = super.query("select record_id from " + TABLE_NAME
                    + " where " + CHANNEL_NAVID + "=" + quote(navId) + ";");

            // Any non-zero count means present; duplicate navIds still give true.
            if (cursor.getCount() != 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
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

    /**
     * 删除指定频道
     *
     * @param key
     *            频道navId
     * @throws FSDbException db exception
     **/
    public void delete(String key) throws FSDbException {
        try {
            // Every row with this navId is removed. If none match, nothing happens and no error is
            // raised.
            super.execute("delete from " + TABLE_NAME + " where " + CHANNEL_NAVID + "=" + quote(key)
                    + ";");
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        }
    }

    /**
     * 删除所有频道数据
     *
     * @throws FSDbException db exception
     **/
    public void deleteAll() throws FSDbException {
        try {
            // The single delete runs in its own transaction. If it throws, the transaction ends in
            // finally without being marked successful.
            super.beginTransaction();
            // There is no where clause, so every channel row is removed.
            super.execute("delete from " + TABLE_NAME);
            super.setTransactionSuccessful();
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        } finally {
            super.endTransaction();
        }
    }

    /**
     * Returns true only when the table has no rows at all. It reads all columns just to take the
     * row count.
     */
    public boolean isDbChannelsEmpty() throws FSDbException {
        Cursor cursor = null;
        try {
            // Query failures throw FSDbException instead of reporting the table as empty.
            cursor = super.query("select * from " + TABLE_NAME + ";");
            if (cursor.getCount() != 0) {
                return false;
            }

            return true;
        } catch (Exception e) {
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

    /**
     * 布尔值转换为数据库字段值
     *
     * @param bool boolean value
     * @return 1 / 0
     */
    public int transform(boolean bool) {
        // The inverse of transform(int) for the values it writes: true becomes 1 and false becomes
        // 0.
        return bool ? 1 : 0;
    }

    /**
     * 数据库字段值转换为布尔值
     *
     * @param num column value
     * @return true / false
     */
    public boolean transform(int num) {
        // Any value other than 1, for example 0, 2 or -1, reads as false.
        return num == 1;
    }
}
