/*
 * Keeps per-episode unlock state in its own SQLite table, fs_history_nclok, using the same FSDao
 * execute and query calls and concatenated SQL as the history table. insert writes one row keyed
 * by media_type, media_id and episode_num with the unlock, inspiread, still and VIP values;
 * updateUnclok changes only the unlock flag; select reads matching rows back into
 * FSDbHistoryEntity objects with just those seven fields set; clear empties the table. Every
 * failure reaches the caller as an FSDbException carrying the original message.
 */
package com.obrilor.db.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obrilor.common.exception.FSDbException;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 历史记录解锁状态数据库操作类
 */
public class FSHistoryUnclokDao extends FSDao {

    /**
     * Hands the open database to FSDao, whose execute and query every method here uses.
     */
    public FSHistoryUnclokDao(SQLiteDatabase db) {
        super(db);
    }

    //数据插入时间
    private long playTM = System.currentTimeMillis() / 1000;

    /**
     * 向历史数据库插入一条历史数据
     *
     * @param history
     * @throws FSDbException
     */
    public void insert(FSDbHistoryEntity history) throws FSDbException {
        try {
            StringBuilder builder = new StringBuilder();

            //插入sql
            builder.append("insert into fs_history_nclok");
            // Seven columns are listed and the seven appends below fill them in the same order;
            // the VIP column here is is_vip, not the isvip used in fs_history.
            builder.append("(");
            builder.append("media_type,");
            builder.append("media_id,");
            builder.append("episode_num,");
            builder.append("is_watch_unlock,");
            builder.append("is_watch_inspiread,");
            builder.append("still,");
            builder.append("is_vip");

            builder.append(") values");
            builder.append("(");
            builder.append(quote(history.getType())).append(",");
            builder.append(quote(history.getMediaID())).append(",");
            builder.append(quote(history.getEpisodeNum())).append(",");
            builder.append(history.getIs_watch_unlock()).append(",");
            builder.append(history.getIs_watch_inspiread()).append(",");
            builder.append(quote(history.getStill())).append(",");
            builder.append(history.getIsVip());

            builder.append(");");

            super.execute(builder.toString());
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        }
    }

    /**
     * 更新剧集的解锁状态
     *
     * @param mediaID
     * @param key
     * @param isWatchUnlock
     * @throws FSDbException
     */
    public void updateUnclok(String mediaID, String key, int isWatchUnlock) throws FSDbException {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("update fs_history_nclok");
            builder.append(" set is_watch_unlock=").append(isWatchUnlock);
            // The filter uses media_id and episode_num only, so matching rows of every media_type
            // change, whereas select also requires media_type.
            builder.append(" where media_id=");
            builder.append(quote(mediaID));
            builder.append(" and episode_num=");
            builder.append(quote(key));
            builder.append(";");
            super.execute(builder.toString());
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        }
    }

    /**
     * 查找历史记录数据，根据媒体类型/媒体ID/剧集号map查询字段
     *
     * @param type    视频类型，media-电视剧/aggregate-合辑/video-视频
     * @param mediaID 媒体ID，聚合媒体ID/独立媒体ID/视频ID
     * @param key     集号，媒体如果是电视剧才有值（media）
     * @return
     * @throws FSDbException
     */
    public List<FSDbHistoryEntity> select(String type, String mediaID, String key) throws FSDbException {

        Cursor cursor = null;
        try {
            List<FSDbHistoryEntity> historyList = new ArrayList();

            StringBuilder builder = new StringBuilder();
            // All three arguments go into the WHERE clause as exact matches; unlike
            // FSHistoryDao.select there is no branch that drops a condition.
            builder.append("select * from fs_history_nclok");
            builder.append(" where media_type=");
            builder.append(quote(type));
            builder.append(" and media_id=");
            builder.append(quote(mediaID));
            builder.append(" and episode_num=");
            builder.append(quote(key));
            builder.append(";");

            //根据sql执行查询
            cursor = super.query(builder.toString());
            // An empty result leaves the list empty; otherwise each row becomes one entity.
            for (boolean hasNext = cursor.moveToFirst(); hasNext; hasNext = cursor.moveToNext()) {
                FSDbHistoryEntity entity = new FSDbHistoryEntity();
                entity.setType(cursor.getString(cursor.getColumnIndex("media_type")));
                entity.setMediaID(cursor.getString(cursor.getColumnIndex("media_id")));
                entity.setEpisodeNum(cursor.getString(cursor.getColumnIndex("episode_num")));
                entity.setIs_watch_unlock(cursor.getInt(cursor.getColumnIndex("is_watch_unlock")));
                entity.setIs_watch_inspiread(cursor.getInt(cursor.getColumnIndex("is_watch_inspiread")));
                entity.setStill(cursor.getString(cursor.getColumnIndex("still")));
                // The is_vip column is copied through setVip, the same setter FSHistoryDao uses
                // for isvip.
                entity.setVip(cursor.getInt(cursor.getColumnIndex("is_vip")));

                historyList.add(entity);
            }
            return historyList;
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        } finally {
            // Closes the cursor whether the loop finished or threw; errors from close are ignored.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 清空历史记录数据，清空所有的历史记录
     *
     * @throws FSDbException
     */
    public void clear() throws FSDbException {
        try {
            StringBuilder builder = new StringBuilder();
            // Deletes every unlock row without touching fs_history.
            builder.append("delete from fs_history_nclok");
            builder.append(";");
            super.execute(builder.toString());
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        }
    }


}
