/*
 * Keeps a local copy of subscribed sites in the fs_subscription table, keyed by the id column, and
 * maps rows to and from FSBaseEntity.Site objects. Before writing, insert fills in a missing
 * update info and update time; when no uptime is present it converts a formatted update-time
 * string into epoch seconds. The two update overloads change only the update fields, or only the
 * subscriber count, of one id. selectAll, select, exist and isEmpty read the table back. Each
 * method catches Throwable, so errors as well as exceptions are rethrown as FSDbException with
 * only the message kept.
 */
package com.obrilor.db.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.exception.FSDbException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FSSubscriptionDAO extends FSDao {

    public FSSubscriptionDAO(SQLiteDatabase mDB) {
        super(mDB);
    }

    /**
     * Columns are written in a fixed order, and the column named backgroud receives
     * getBackground1(), which is the field the readers fill back from it. The SQL is executed only
     * after all values are resolved, so a date-parsing failure writes nothing.
     */
    public void insert(FSBaseEntity.Site site) throws FSDbException {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("insert into ").append("fs_subscription")
                    .append("(")
                    .append("id")
                    .append(",").append("name")
                    .append(",").append("subscribe_num")
                    .append(",").append("backgroud")
                    .append(",").append("icon")
                    .append(",").append("aword")
                    .append(",").append("upinfo")
                    .append(",").append("uptime")
                    .append(") values(")
                    .append(quote(site.getId()))
                    .append(",").append(quote(site.getName()))
                    .append(",").append(quote(site.getSubscribe_num()))
                    .append(",").append(quote(site.getBackground1()))
                    .append(",").append(quote(site.getIcon()))
                    .append(",").append(quote(site.getAword()));
            // A null upinfo is written as quote("") rather than being left out, so the value list
            // always keeps eight entries.
            if (site.getUpinfo() != null) {
                sb.append(",").append(quote(site.getUpinfo()));
            } else {
                sb.append(",").append(quote(""));
            }
            // Uptime is chosen in order: the entity's uptime if it is set, otherwise the parsed
            // update time, otherwise an empty string.
            if (site.getUptime() != null) {
                sb.append(",").append(quote(site.getUptime()));
            } else if (site.getUpdateTime() != null) {
                // stored as seconds since the epoch
                String time = site.getUpdateTime();
                // The pattern is parsed in the default time zone. A string that does not match it
                // throws a ParseException, which becomes an FSDbException.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date upDate = sdf.parse(time);
                // Integer division drops the milliseconds: 1500000000999 ms becomes 1500000000
                // seconds.
                long timeStamp = upDate.getTime() / 1000;
                sb.append(",").append(quote(timeStamp + ""));
            } else {
                sb.append(",").append(quote(""));
            }
            sb.append(");");
            execute(sb.toString());
        } catch (Throwable ex) {
            throw new FSDbException(ex.getMessage());
        }
    }

    /**
     * Sets both upinfo and uptime on the row with this id. The values are stored as given, without
     * the null substitution that insert applies.
     */
    public void update(String channelId, String upinfo, String uptime)  throws FSDbException {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("update ").append("fs_subscription")
                    .append(" set ")
                    .append("upinfo")
                    .append("=").append(quote(upinfo))
                    .append(",").append("uptime")
                    .append("=").append(quote(uptime))
                    .append(" where ")
                    .append("id")
                    .append("=").append(quote(channelId))
                    .append(";");
            execute(sb.toString());
        } catch (Throwable ex) {
            throw new FSDbException(ex.getMessage());
        }
    }

    /**
     * Changes only subscribe_num and leaves the other columns of that id untouched. An id with no
     * row makes the statement affect nothing and raises no error.
     */
    public void update(String channelId, String subscribeNum)  throws FSDbException {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("update ").append("fs_subscription")
                    .append(" set ")
                    .append("subscribe_num")
                    .append("=").append(quote(subscribeNum))
                    .append(" where ")
                    .append("id")
                    .append("=").append(quote(channelId))
                    .append(";");
            execute(sb.toString());
        } catch (Throwable ex) {
            throw new FSDbException(ex.getMessage());
        }
    }

    /**
     * The list is created before the try, and an empty table gives an empty list because
     * moveToFirst returns false. Each column is read by name, and backgroud goes back into the
     * Background1 field that insert wrote it from.
     */
    public List<FSBaseEntity.Site> selectAll() throws FSDbException {
        List<FSBaseEntity.Site> sites = new ArrayList<>();
        Cursor cursor = null;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("select * from ").append("fs_subscription").append(";");
            cursor = query(sql.toString());
            for (boolean flag = cursor.moveToFirst(); flag; flag = cursor.moveToNext()) {
                FSBaseEntity.Site site = new FSBaseEntity.Site();
                site.setId(cursor.getString(cursor.getColumnIndex("id")));
                site.setName(cursor.getString(cursor.getColumnIndex("name")));
                site.setSubscribe_num(cursor.getString(cursor.getColumnIndex("subscribe_num")));
                site.setBackground1(cursor.getString(cursor.getColumnIndex("backgroud")));
                site.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
                site.setAword(cursor.getString(cursor.getColumnIndex("aword")));
                site.setUpinfo(cursor.getString(cursor.getColumnIndex("upinfo")));
                site.setUptime(cursor.getString(cursor.getColumnIndex("uptime")));
                sites.add(site);
            }

            return sites;
        } catch (Throwable ex) {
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
     * SQLite's "limit start, len" form skips start rows and returns at most len rows, so
     * select(20, 10) returns up to ten rows beginning with the twenty-first. No order by is given,
     * so pages follow SQLite's default row order.
     */
    public List<FSBaseEntity.Site> select(int start, int len) throws FSDbException {
        List<FSBaseEntity.Site> sites = new ArrayList<>();
        Cursor cursor = null;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("select * from ").append("fs_subscription")
                    .append(" limit ")
                    .append(start).append(", ").append(len).append(";");
            cursor = query(sql.toString());
            for (boolean flag = cursor.moveToFirst(); flag; flag = cursor.moveToNext()) {
                FSBaseEntity.Site site = new FSBaseEntity.Site();
                site.setId(cursor.getString(cursor.getColumnIndex("id")));
                site.setName(cursor.getString(cursor.getColumnIndex("name")));
                site.setSubscribe_num(cursor.getString(cursor.getColumnIndex("subscribe_num")));
                site.setBackground1(cursor.getString(cursor.getColumnIndex("backgroud")));
                site.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
                site.setAword(cursor.getString(cursor.getColumnIndex("aword")));
                site.setUpinfo(cursor.getString(cursor.getColumnIndex("upinfo")));
                site.setUptime(cursor.getString(cursor.getColumnIndex("uptime")));
                sites.add(site);
            }

            return sites;
        } catch (Throwable ex) {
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
     * Removes every row whose id equals channelId.
     */
    public void delete(String channelId) throws FSDbException {
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("delete from ").append("fs_subscription")
                    .append(" where ")
                    .append("id")
                    .append("=").append(quote(channelId))
                    .append(";");
            execute(sql.toString());
        } catch (Throwable ex) {
            throw new FSDbException(ex.getMessage());
        }
    }

    /**
     * Deletes every subscription row.
     */
    public void deleteAll() throws FSDbException {
        try {
            StringBuilder sql = new StringBuilder();
            sql
                    .append("delete from ").append("fs_subscription")
                    .append(";");
            execute(sql.toString());
        } catch (Throwable ex) {
            throw new FSDbException(ex.getMessage());
        }
    }

    /**
     * Selects whole rows but uses only their count, so any match returns true. The cursor is
     * closed on each return path and again in finally, where an error from that second close is
     * ignored.
     */
    public boolean exist(String channelId) throws FSDbException {
        Cursor cursor = null;
        try {
            StringBuilder sql = new StringBuilder();
            sql
                    .append("select * from ")
                    .append("fs_subscription")
                    .append(" where ")
                    .append("id")
                    .append("=").append(quote(channelId))
                    .append(";");
            cursor = query(sql.toString());

            if (cursor.getCount() != 0) {
                cursor.close();
                return true;
            }

            cursor.close();
            return false;

        } catch (Throwable ex) {
            throw new FSDbException(ex.getMessage());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable ignore) {
                }
            }
        }
    }

    /**
     * Returns true when a full select of the table yields zero rows.
     */
    public boolean isEmpty() throws FSDbException {
        Cursor cursor = null;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("select * from ").append("fs_subscription").append(";");

            cursor = query(sql.toString());
            return cursor.getCount() == 0;
        } catch (Throwable ex) {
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
}
