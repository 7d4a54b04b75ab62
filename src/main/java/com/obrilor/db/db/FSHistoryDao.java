/*
 * Reads and writes playback history rows in the SQLite table fs_history through the inherited
 * execute and query calls, building every statement as one concatenated SQL string in which text
 * values pass through quote and numbers are appended bare. A row is identified by media_type
 * ('media', 'aggregate' or 'video') plus media_id, and 'media' rows also by episode_num; each
 * update method fixes one of these types in its WHERE clause. selectUncompleted returns rows whose
 * add_state is 0, and updateMedia, updateAggregateMedia and updateVideo set add_state to 1, so a
 * row leaves that list once one of them runs on it. Every method turns any exception into an
 * FSDbException carrying only the message, and every query closes its cursor in a finally block.
 */
package com.obrilor.db.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obrilor.common.exception.FSDbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史数据库操作类
 */
public class FSHistoryDao extends FSDao {

    //数据插入时间
    private long playTM = System.currentTimeMillis() / 1000;

    /**
     * 构造函数
     *
     * @param db
     */
    public FSHistoryDao(SQLiteDatabase db) {
        // Hands the open database to FSDao, whose execute and query every method in this class
        // goes through.
        super(db);
    }

    /**
     * 向历史数据库插入一条历史数据
     *
     * @param history
     * @throws FSDbException
     */
    public void insert(FSDbHistoryEntity history) throws FSDbException {
        // The column list and the value list must stay aligned: 25 columns are named and the 25
        // appends below supply their values in the same order, so adding or moving a column means
        // changing both places together.
        try {
            StringBuilder builder = new StringBuilder();

            //插入sql
            builder.append("insert into fs_history(channel, media_type, media_id, media_name, episode_id,");
            builder.append(" episode_num, episode_name, poster, still, director, actor, category, area,");
            builder.append(" release_date, score, aword, isfee, media_time, play_pos, play_tm,isvip,update_tm,is_watch_unlock,still,is_watch_inspiread) values(");
            // Text fields are wrapped by quote before being appended; each value is followed by a
            // comma except the last one.
            builder.append(quote(history.getChannel())).append(",");
            builder.append(quote(history.getType())).append(",");
            builder.append(quote(history.getMediaID())).append(",");
            builder.append(quote(history.getMediaName())).append(",");
            builder.append(quote(history.getEpisodeID())).append(",");
            builder.append(quote(history.getEpisodeNum())).append(",");
            builder.append(quote(history.getEpisodeName())).append(",");
            builder.append(quote(history.getPoster())).append(",");
            builder.append(quote(history.getStill())).append(",");
            builder.append(quote(history.getDirector())).append(",");
            builder.append(quote(history.getActor())).append(",");
            builder.append(quote(history.getCategory())).append(",");
            builder.append(quote(history.getArea())).append(",");
            builder.append(quote(history.getReleaseDate())).append(",");
            builder.append(quote(history.getScore())).append(",");
            builder.append(quote(history.getAword())).append(",");
            // From here the flags, durations, positions and times are appended as bare numbers,
            // written exactly as Java prints them, so a play position of 1500 appears as 1500 in
            // the statement.
            builder.append(history.getIsFee()).append(",");
            builder.append(history.getMediaTime()).append(",");
            builder.append(history.getPlayPos()).append(",");
            // play_tm is taken from the entity here, not from this object's playTM field that the
            // update methods use.
            builder.append(history.getPlayTM()).append(",");
            builder.append(history.getIsVip()).append(",");
            builder.append(history.getUpdateTime()).append(",");
            builder.append(history.getIs_watch_unlock()).append(",");
            builder.append(quote(history.getStill())).append(",");
            builder.append(history.getIs_watch_inspiread());
            builder.append(");");

            // The finished string is one complete statement ending in a semicolon.
            super.execute(builder.toString());
        } catch (Exception e) {
            // Any failure, including one thrown while building the string, reaches the caller as
            // an FSDbException with only the original message.
            throw new FSDbException(e.getMessage());
        }
    }

    /**
     * 删除播放时间早于指定时间的播放记录
     * @param tm 时间值
     * @throws FSDbException
     */
    public void clear(long tm) throws FSDbException {
        try {
            StringBuilder builder = new StringBuilder();
            // The comparison is strict: with tm 100 a row at 99 is deleted and a row at 100 is
            // kept. tm must be in the same unit as the stored play_tm, which insert takes from the
            // entity and the update methods take from the seconds-based playTM field.
            builder.append("delete from fs_history where play_tm<");
            builder.append(tm);
            builder.append(";");
            super.execute(builder.toString());
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        }
    }

    /**
     * 查找历史记录数据，返回所有FSDbHistoryEntity的集合
     *
     * @return
     * @throws FSDbException
     */
    public List<FSDbHistoryEntity> select() throws FSDbException {
        // Three nulls take the type == null branch of the full select, so every row comes back,
        // newest play_tm first.
        return select(null, null, null);
    }

    /**
     * 查找历史记录数据，根据媒体类型/媒体ID/剧集号map查询字段
     *
     * @param type     视频类型，media-电视剧/aggregate-合辑/video-视频
     * @param mediaID  媒体ID，聚合媒体ID/独立媒体ID/视频ID
     * @param episode  集号，媒体如果是电视剧才有值（media）
     * @return
     * @throws FSDbException
     */
    public List<FSDbHistoryEntity> select(String type, String mediaID, String episode) throws FSDbException {
        Cursor cursor = null;
        try {
            String sql;
            List<FSDbHistoryEntity> historyList = new ArrayList<FSDbHistoryEntity>();
            // When type is null, mediaID and episode are ignored and all rows are returned; when
            // only mediaID is null, rows are narrowed to one media_type; episode counts only when
            // both type and mediaID are given. Example: select("media", "42", "3") matches
            // media_type 'media', media_id '42' and episode_num '3', while select("media", "42",
            // null) returns every episode row of that media.
            if (type == null || mediaID == null) {
                if (type != null && mediaID == null) { //type不为空，mediaID为空
                    sql = "select * from fs_history where media_type=" + quote(type) + " order by play_tm desc;";
                } else { //type为空
                    sql = "select * from fs_history order by play_tm desc;";
                }
            } else {
                if (episode != null) { //参数都不为空
                    sql = "select * from fs_history where media_type=" + quote(type) + " and media_id=" + quote(mediaID) + " and episode_num=" +
                            quote(episode) + " order by play_tm desc;";
                } else { //type和mediaID不为空，episode为空
                    sql = "select * from fs_history where media_type=" + quote(type) + " and media_id=" + quote(mediaID) + " order by play_tm desc;";
                }
            }

            //根据sql执行查询
            cursor = super.query(sql);
            // moveToFirst returns false on an empty result, so the body never runs and an empty
            // list is returned; otherwise moveToNext advances until it returns false after the
            // last row.
            for (boolean hasNext = cursor.moveToFirst(); hasNext; hasNext = cursor.moveToNext()) {
                FSDbHistoryEntity entity = new FSDbHistoryEntity();
                // Columns are found by name through getColumnIndex, so the mapping does not depend
                // on the column order that select * returns.
                entity.setRecordID(cursor.getInt(cursor.getColumnIndex("record_id")));
                entity.setChannel(cursor.getString(cursor.getColumnIndex("channel")));
                entity.setType(cursor.getString(cursor.getColumnIndex("media_type")));
                entity.setMediaID(cursor.getString(cursor.getColumnIndex("media_id")));
                entity.setMediaName(cursor.getString(cursor.getColumnIndex("media_name")));
                entity.setEpisodeID(cursor.getString(cursor.getColumnIndex("episode_id")));
                entity.setEpisodeNum(cursor.getString(cursor.getColumnIndex("episode_num")));
                entity.setEpisodeName(cursor.getString(cursor.getColumnIndex("episode_name")));
                entity.setPoster(cursor.getString(cursor.getColumnIndex("poster")));
                entity.setStill(cursor.getString(cursor.getColumnIndex("still")));
                entity.setDirector(cursor.getString(cursor.getColumnIndex("director")));
                entity.setActor(cursor.getString(cursor.getColumnIndex("actor")));
                entity.setCategory(cursor.getString(cursor.getColumnIndex("category")));
                entity.setArea(cursor.getString(cursor.getColumnIndex("area")));
                entity.setReleaseDate(cursor.getString(cursor.getColumnIndex("release_date")));
                entity.setScore(cursor.getString(cursor.getColumnIndex("score")));
                entity.setAword(cursor.getString(cursor.getColumnIndex("aword")));
                // play_pos, media_time and the flag columns are read as int, while play_tm and
                // update_tm are read as long.
                entity.setPlayPos(cursor.getInt(cursor.getColumnIndex("play_pos")));
                entity.setMediaTime(cursor.getInt(cursor.getColumnIndex("media_time")));
                entity.setPlayTM(cursor.getLong(cursor.getColumnIndex("play_tm")));
                entity.setVip(cursor.getInt(cursor.getColumnIndex("isvip")));
                entity.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_tm")));
                entity.setIsFee(cursor.getInt(cursor.getColumnIndex("isfee")));
                entity.setIs_watch_unlock(cursor.getInt(cursor.getColumnIndex("is_watch_unlock")));
                entity.setIs_watch_inspiread(cursor.getInt(cursor.getColumnIndex("is_watch_inspiread")));

                historyList.add(entity);
            }
            // The list is returned before the finally block runs, so the cursor is closed after
            // all rows have been copied into entities.
            return historyList;
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        } finally {
            // The cursor is still null if building the SQL or running the query failed, hence the
            // check; an exception from close is swallowed so it cannot replace the returned list
            // or the FSDbException.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 查找历史记录数据，获取对应类型的最新数据（多条），跟据type筛选
     *
     * @param type 视频类型，合辑或电视剧
     * @return
     * @throws FSDbException
     */
    public List<FSDbHistoryEntity> selectLatest(String type) throws FSDbException {
        Cursor cursor = null;
        try {
            String sql = "";
            List<FSDbHistoryEntity> historyList = new ArrayList();
            // The query is built only for a non-null type.
            if (type != null) {
                // The subquery finds the newest play_tm among rows of this type, and the outer
                // query returns every row carrying that same value, so several entries come back
                // when rows share that second.
                sql = "select * from fs_history where play_tm = (select max(play_tm) from fs_history where media_type=" + quote(type) + ");";
            }
            cursor = super.query(sql);

            // An empty result gives an empty list, as in select.
            for (boolean hasNext = cursor.moveToFirst(); hasNext; hasNext = cursor.moveToNext()) {
                FSDbHistoryEntity entity = new FSDbHistoryEntity();
                entity.setRecordID(cursor.getInt(cursor.getColumnIndex("record_id")));
                entity.setChannel(cursor.getString(cursor.getColumnIndex("channel")));
                entity.setType(cursor.getString(cursor.getColumnIndex("media_type")));
                entity.setMediaID(cursor.getString(cursor.getColumnIndex("media_id")));
                entity.setMediaName(cursor.getString(cursor.getColumnIndex("media_name")));
                entity.setEpisodeID(cursor.getString(cursor.getColumnIndex("episode_id")));
                entity.setEpisodeNum(cursor.getString(cursor.getColumnIndex("episode_num")));
                entity.setEpisodeName(cursor.getString(cursor.getColumnIndex("episode_name")));
                entity.setPoster(cursor.getString(cursor.getColumnIndex("poster")));
                entity.setStill(cursor.getString(cursor.getColumnIndex("still")));
                entity.setDirector(cursor.getString(cursor.getColumnIndex("director")));
                entity.setActor(cursor.getString(cursor.getColumnIndex("actor")));
                entity.setCategory(cursor.getString(cursor.getColumnIndex("category")));
                entity.setArea(cursor.getString(cursor.getColumnIndex("area")));
                entity.setReleaseDate(cursor.getString(cursor.getColumnIndex("release_date")));
                entity.setScore(cursor.getString(cursor.getColumnIndex("score")));
                entity.setAword(cursor.getString(cursor.getColumnIndex("aword")));
                entity.setPlayPos(cursor.getInt(cursor.getColumnIndex("play_pos")));
                entity.setMediaTime(cursor.getInt(cursor.getColumnIndex("media_time")));
                entity.setPlayTM(cursor.getLong(cursor.getColumnIndex("play_tm")));
                // Unlike select, is_watch_unlock and is_watch_inspiread are not read here.
                entity.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_tm")));
                entity.setIsFee(cursor.getInt(cursor.getColumnIndex("isfee")));
                entity.setVip(cursor.getInt(cursor.getColumnIndex("isvip")));

                historyList.add(entity);
            }

            return historyList;
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 查找历史记录数据，获取所有类型中播放时间最新的数据
     *
     * @return
     * @throws FSDbException
     */
    public List<FSDbHistoryEntity> selectLatest() throws FSDbException {
        Cursor cursor = null;
        try {
            List<FSDbHistoryEntity> historyList = new ArrayList();
            // The subquery takes the maximum over the whole table; on an empty table max yields
            // NULL, an equality test against NULL matches no row, and the list comes back empty.
            String sql = "select * from fs_history where play_tm = (select max(play_tm) from fs_history);";
            cursor = super.query(sql);

            for (boolean hasNext = cursor.moveToFirst(); hasNext; hasNext = cursor.moveToNext()) {
                FSDbHistoryEntity entity = new FSDbHistoryEntity();
                entity.setRecordID(cursor.getInt(cursor.getColumnIndex("record_id")));
                entity.setChannel(cursor.getString(cursor.getColumnIndex("channel")));
                entity.setType(cursor.getString(cursor.getColumnIndex("media_type")));
                entity.setMediaID(cursor.getString(cursor.getColumnIndex("media_id")));
                entity.setMediaName(cursor.getString(cursor.getColumnIndex("media_name")));
                entity.setEpisodeID(cursor.getString(cursor.getColumnIndex("episode_id")));
                entity.setEpisodeNum(cursor.getString(cursor.getColumnIndex("episode_num")));
                entity.setEpisodeName(cursor.getString(cursor.getColumnIndex("episode_name")));
                entity.setPoster(cursor.getString(cursor.getColumnIndex("poster")));
                entity.setStill(cursor.getString(cursor.getColumnIndex("still")));
                entity.setDirector(cursor.getString(cursor.getColumnIndex("director")));
                entity.setActor(cursor.getString(cursor.getColumnIndex("actor")));
                entity.setCategory(cursor.getString(cursor.getColumnIndex("category")));
                entity.setArea(cursor.getString(cursor.getColumnIndex("area")));
                entity.setReleaseDate(cursor.getString(cursor.getColumnIndex("release_date")));
                entity.setScore(cursor.getString(cursor.getColumnIndex("score")));
                entity.setAword(cursor.getString(cursor.getColumnIndex("aword")));
                entity.setPlayPos(cursor.getInt(cursor.getColumnIndex("play_pos")));
                entity.setMediaTime(cursor.getInt(cursor.getColumnIndex("media_time")));
                entity.setPlayTM(cursor.getLong(cursor.getColumnIndex("play_tm")));
                entity.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_tm")));
                // isvip, is_watch_unlock and is_watch_inspiread are not read by this query.
                entity.setIsFee(cursor.getInt(cursor.getColumnIndex("isfee")));

                historyList.add(entity);
            }

            return historyList;
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 查找媒体信息尚未补全（add_state=0）的历史记录
     *
     * @return
     * @throws FSDbException
     */
    public List<FSDbHistoryEntity> selectUncompleted() throws FSDbException {
        Cursor cursor = null;
        try {
            List<FSDbHistoryEntity> historyList = new ArrayList();
            // add_state is not set by insert; updateMedia, updateAggregateMedia and updateVideo
            // change it to 1, which drops the row from this result.
            String sql = "select * from fs_history where add_state=0;";

            cursor = super.query(sql);
            for (boolean hasNext = cursor.moveToFirst(); hasNext; hasNext = cursor.moveToNext()) {
                FSDbHistoryEntity entity = new FSDbHistoryEntity();
                // Only identity, episode, update time and fee columns are copied; channel, poster
                // and the other metadata columns are left unset on these entities.
                entity.setRecordID(cursor.getInt(cursor.getColumnIndex("record_id")));
                entity.setType(cursor.getString(cursor.getColumnIndex("media_type")));
                entity.setMediaID(cursor.getString(cursor.getColumnIndex("media_id")));
                entity.setMediaName(cursor.getString(cursor.getColumnIndex("media_name")));
                entity.setEpisodeID(cursor.getString(cursor.getColumnIndex("episode_id")));
                entity.setEpisodeNum(cursor.getString(cursor.getColumnIndex("episode_num")));
                entity.setEpisodeName(cursor.getString(cursor.getColumnIndex("episode_name")));
                entity.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_tm")));
                entity.setIsFee(cursor.getInt(cursor.getColumnIndex("isfee")));

                historyList.add(entity);
            }

            return historyList;
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 更新历史记录数据，更新聚合数据中的单集信息
     *
     * @param mediaID
     * @param entity
     * @throws FSDbException
     */
    public void updateAggregateEpisode(String mediaID, FSDbHistoryEntity entity) throws FSDbException {
        try {
            StringBuilder builder = new StringBuilder();

            //更新sql
            builder.append("update fs_history");
            // The WHERE clause below filters on media_type 'aggregate' and media_id only, so every
            // aggregate row with that ID receives the same episode values.
            builder.append(" set episode_id=").append(quote(entity.getEpisodeID())).append(",");
            builder.append("episode_num=").append(quote(entity.getEpisodeNum())).append(",");
            builder.append("episode_name=").append(quote(entity.getEpisodeName())).append(",");
            // media_time and play_pos are turned into text and quoted, while play_tm, update_tm
            // and isfee are appended as bare numbers.
            builder.append("media_time=").append(quote(String.valueOf(entity.getMediaTime()))).append(",");
            builder.append("play_pos=").append(quote(String.valueOf(entity.getPlayPos()))).append(",");
            builder.append("play_tm=").append(entity.getPlayTM()).append(",");
            builder.append("update_tm=").append(entity.getUpdateTime()).append(",");
            builder.append("isfee=").append(entity.getIsFee());
            builder.append(" where media_type='aggregate' and media_id=");
            builder.append(quote(mediaID));
            builder.append(";");
            super.execute(builder.toString());
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        }
    }

    /**
     * 更新历史记录数据，更新媒体数据中的单集信息
     *
     * @param mediaID
     * @param entity
     * @throws FSDbException
     */
    public void updateEpisode(String mediaID, FSDbHistoryEntity entity) throws FSDbException {
        try {
            StringBuilder builder = new StringBuilder();

            //更新sql
            builder.append("update fs_history");
            // Same as updateAggregateEpisode but for media_type 'media'; episode_num is not in the
            // filter, so all rows of that media_id are rewritten with these episode values.
            builder.append(" set episode_id=").append(quote(entity.getEpisodeID())).append(",");
            builder.append("episode_num=").append(quote(entity.getEpisodeNum())).append(",");
            builder.append("episode_name=").append(quote(entity.getEpisodeName())).append(",");
            builder.append("media_time=").append(quote(String.valueOf(entity.getMediaTime()))).append(",");
            builder.append("play_pos=").append(quote(String.valueOf(entity.getPlayPos()))).append(",");
            builder.append("play_tm=").append(entity.getPlayTM()).append(",");
            builder.append("update_tm=").append(entity.getUpdateTime()).append(",");
            builder.append("isfee=").append(entity.getIsFee());
            builder.append(" where media_type='media' and media_id=");
            builder.append(quote(mediaID));
            builder.append(";");
            super.execute(builder.toString());
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        }
    }

    /**
     * 更新历史记录数据，更新聚合数据中的媒体信息
     *
     * @param mediaID
     * @param entity
     * @throws FSDbException
     */
    public void updateAggregateMedia(String mediaID, FSDbHistoryEntity entity) throws FSDbException {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("update fs_history");
            // Overwrites the descriptive metadata of aggregate rows with this media_id from the
            // entity.
            builder.append(" set channel=").append(quote(entity.getChannel())).append(",");
            builder.append("media_name=").append(quote(entity.getMediaName())).append(",");
            builder.append("poster=").append(quote(entity.getPoster())).append(",");
            builder.append("still=").append(quote(entity.getStill())).append(",");
            builder.append("director=").append(quote(entity.getDirector())).append(",");
            builder.append("actor=").append(quote(entity.getActor())).append(",");
            builder.append("category=").append(quote(entity.getCategory())).append(",");
            builder.append("area=").append(quote(entity.getArea())).append(",");
            builder.append("release_date=").append(quote(entity.getReleaseDate())).append(",");
            builder.append("score=").append(quote(entity.getScore())).append(",");
            builder.append("aword=").append(quote(entity.getAword())).append(",");
            builder.append("isvip=").append(entity.getIsVip()).append(",");
            // Setting add_state to 1 removes the row from what selectUncompleted returns.
            builder.append("add_state=1,");
            builder.append("update_tm=").append(entity.getUpdateTime()).append(",");
            builder.append("isfee=").append(entity.getIsFee());
            builder.append(" where media_type='aggregate' and media_id=");
            builder.append(quote(mediaID));
            builder.append(";");
            super.execute(builder.toString());
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        }
    }

    /**
     * 更新历史记录数据，更新媒体数据中的媒体信息
     *
     * @param mediaID
     * @param entity
     * @throws FSDbException
     */
    public void updateMedia(String mediaID, FSDbHistoryEntity entity) throws FSDbException {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("update fs_history");
            // Same metadata update as updateAggregateMedia, applied to rows of media_type 'media'.
            builder.append(" set channel=").append(quote(entity.getChannel())).append(",");
            builder.append("media_name=").append(quote(entity.getMediaName())).append(",");
            builder.append("poster=").append(quote(entity.getPoster())).append(",");
            builder.append("still=").append(quote(entity.getStill())).append(",");
            builder.append("director=").append(quote(entity.getDirector())).append(",");
            builder.append("actor=").append(quote(entity.getActor())).append(",");
            builder.append("category=").append(quote(entity.getCategory())).append(",");
            builder.append("area=").append(quote(entity.getArea())).append(",");
            builder.append("release_date=").append(quote(entity.getReleaseDate())).append(",");
            builder.append("score=").append(quote(entity.getScore())).append(",");
            builder.append("aword=").append(quote(entity.getAword())).append(",");
            builder.append("isvip=").append(entity.getIsVip()).append(",");
            builder.append("add_state=1,");
            builder.append("update_tm=").append(entity.getUpdateTime()).append(",");
            builder.append("isfee=").append(entity.getIsFee());
            builder.append(" where media_type='media' and media_id=");
            builder.append(quote(mediaID));
            builder.append(";");
            super.execute(builder.toString());
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        }
    }

    /**
     * Fills metadata for rows of media_type 'video'; unlike updateMedia it writes neither isvip
     * nor isfee, so update_tm is the last assignment and carries no trailing comma.
     */
    public void updateVideo(String mediaID, FSDbHistoryEntity entity) throws FSDbException {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("update fs_history");
            builder.append(" set channel=").append(quote(entity.getChannel())).append(",");
            builder.append("media_name=").append(quote(entity.getMediaName())).append(",");
            builder.append("poster=").append(quote(entity.getPoster())).append(",");
            builder.append("still=").append(quote(entity.getStill())).append(",");
            builder.append("director=").append(quote(entity.getDirector())).append(",");
            builder.append("actor=").append(quote(entity.getActor())).append(",");
            builder.append("category=").append(quote(entity.getCategory())).append(",");
            builder.append("area=").append(quote(entity.getArea())).append(",");
            builder.append("release_date=").append(quote(entity.getReleaseDate())).append(",");
            builder.append("score=").append(quote(entity.getScore())).append(",");
            builder.append("aword=").append(quote(entity.getAword())).append(",");
            // As in the other metadata updates, add_state 1 takes the row out of
            // selectUncompleted.
            builder.append("add_state=1,");
            builder.append("update_tm=").append(entity.getUpdateTime());
            builder.append(" where media_type='video' and media_id=");
            builder.append(quote(mediaID));
            builder.append(";");
            super.execute(builder.toString());
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        }
    }

    /**
     * 更新历史记录数据，更新播放记录
     *
     * @param mediaID
     * @param key
     * @param playPos
     * @param playTM
     * @throws FSDbException
     */
    public void update(String mediaID, String key, int playPos, int playTM) throws FSDbException {
        // The int parameter named playTM is written to media_time, while play_tm and update_tm
        // both get the field playTM, the epoch seconds taken once when this object was
        // constructed. Every call on the same instance therefore writes the same timestamp: an
        // instance built at 1,000,000,500 ms writes 1000000 on each update.
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("update fs_history");
            builder.append(" set play_pos=").append(playPos).append(",");
            builder.append("media_time=").append(playTM).append(",");
            builder.append("update_tm=").append(this.playTM).append(",");
            builder.append("play_tm=").append(this.playTM);
            // Only the one 'media' row whose episode_num equals key is changed.
            builder.append(" where media_type='media' and media_id=");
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
     * 更新历史记录数据，更新剧集的解锁状态
     *
     * @param mediaID
     * @param key
     * @param isWatchUnlock
     * @throws FSDbException
     */
    public void update(String mediaID, String key, int isWatchUnlock) throws FSDbException {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("update fs_history");
            // Only is_watch_unlock changes; playback position and times are left as they are.
            builder.append(" set is_watch_unlock=").append(isWatchUnlock).append(" where media_type='media' and media_id=");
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
     * 更新聚合媒体播放信息
     *
     * @param mediaID   媒体ID
     * @param episodeId 剧集ID
     * @param episodeName 剧集名称
     * @param episodeNum 剧集号
     * @param playPos   播放位置
     * @param mediaTime 媒体播放总时长
     * @throws FSDbException DataBase exception
     */
    public void updateAggregate(String mediaID, String episodeId,
                                String episodeName, String episodeNum,
                                int playPos, int mediaTime)
            throws FSDbException {
        try {
            // %d receives the two ints and the long field playTM for play_tm, and %s receives
            // values already passed through quote; update_tm is not touched here, unlike in the
            // other playback updates.
            super.execute(String.format("update %s set play_pos=%d, media_time=%d, play_tm=%d, episode_id=%s, episode_name=%s, episode_num=%s where media_type='aggregate' and media_id=%s;",
                    "fs_history",
                    playPos,
                    mediaTime,
                    playTM,
                    quote(episodeId),
                    quote(episodeName),
                    quote(episodeNum),
                    quote(mediaID)));
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        }
    }

    /**
     * 更新历史记录数据，更新播放记录
     *
     * @param mediaID
     * @param playPos
     * @param playTM
     * @throws FSDbException
     */
    public void update(String mediaID, int playPos, int playTM) throws FSDbException {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("update fs_history");
            // Same column mapping as the episode version, with playTM going to media_time, but
            // rows of media_type 'video' are matched by media_id alone without any episode filter.
            builder.append(" set play_pos=").append(playPos).append(",");
            builder.append("media_time=").append(playTM).append(",");
            builder.append("update_tm=").append(this.playTM).append(",");
            builder.append("play_tm=").append(this.playTM);
            builder.append(" where media_type='video' and media_id=");
            builder.append(quote(mediaID));
            builder.append(";");
            super.execute(builder.toString());
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        }
    }

    /**
     * 删除历史记录数据，根据记录ID删除历史记录
     *
     * @param recordID
     * @throws FSDbException
     */
    public void delete(int recordID) throws FSDbException {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("delete from fs_history");
            // record_id is the value select copies into each entity with setRecordID, so a listed
            // entry can be removed one at a time.
            builder.append(" where record_id=").append(recordID);
            builder.append(";");
            super.execute(builder.toString());
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        }
    }

    /**
     * 删除历史记录数据，根据媒体ID删除该媒体历史记录
     *
     * @param mediaID
     * @throws FSDbException
     */
    public void deleteByMediaId(String mediaID) throws FSDbException {
        try {
             // No media_type condition is applied, so rows of every type that share this media_id
             // are removed.
             super.execute(String.format("delete from %s where media_id=%s",
                     "fs_history",
                     quote(mediaID)));
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        }
    }


    /**
     * 删除历史记录数据，根据媒体类型删除所有该类型的数据
     *
     * @param type
     * @throws FSDbException
     */
    public void delete(String type) throws FSDbException {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("delete from fs_history");
            // Removes all rows of one media_type, for example every 'video' entry.
            builder.append(" where media_type=").append(quote(type));
            builder.append(";");
            super.execute(builder.toString());
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        }
    }

    /**
     * 历史数据是否存在
     *
     * @param type
     * @param mediaID
     * @return
     * @throws FSDbException
     */
    public boolean exist(String type, String mediaID) throws FSDbException {
        Cursor cursor = null;
        try {
            StringBuilder builder = new StringBuilder();
            // Only record_id is fetched because just the number of matching rows matters.
            builder.append("select record_id from fs_history");
            builder.append(" where media_type=");
            builder.append(quote(type));
            builder.append(" and media_id=");
            builder.append(quote(mediaID));
            builder.append(";");

            cursor = super.query(builder.toString());
            // One match and several matches both give true; zero rows gives false.
            if (cursor.getCount() == 0) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        } finally {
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
            // No WHERE clause, so every row in fs_history is deleted.
            builder.append("delete from fs_history");
            builder.append(";");
            super.execute(builder.toString());
        } catch (Exception e) {
            throw new FSDbException(e.getMessage());
        }
    }

}
