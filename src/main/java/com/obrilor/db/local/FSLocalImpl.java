/*
 * Implements the local storage side of FSLocal by routing each call to a typed DAO opened from the
 * FSDb singleton, covering favorites, likes, view and unlock history, downloads, push records, app
 * downloads, cookies, local videos, live orders, channels, blocks, subscriptions and praises. Most
 * public methods open their DAO inside a try block, make one DAO call, and on a caught failure log
 * it and return a fallback such as null, false, 0 or -1 instead of throwing. Several writes also
 * call FSRemote afterwards so that details for the stored record are fetched from the server. init
 * and initi both initialise FSDb with the context; init then also schedules background re-sync
 * tasks on FSExecutor for rows the DAOs report as uncompleted, spaced by a configured initial
 * delay and step.
 */
package com.obrilor.db.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.obrilor.common.config.FSConfig;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSMediaUpdateEntity;
import com.obrilor.common.entity.VMISThemeEntity;
import com.obrilor.common.exception.FSDbException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.task.FSExecutor;
import com.obrilor.common.task.FSTask;
import com.obrilor.db.db.FSAppDownloadDao;
import com.obrilor.db.db.FSBlockDao;
import com.obrilor.db.db.FSChannelDao;
import com.obrilor.db.db.FSCookieDao;
import com.obrilor.db.db.FSDao;
import com.obrilor.db.db.FSDb;
import com.obrilor.db.db.FSDbAppDownloadEntity;
import com.obrilor.db.db.FSDbBlockEntity;
import com.obrilor.db.db.FSDbChannelEntity;
import com.obrilor.db.db.FSDbCookieEntity;
import com.obrilor.db.db.FSDbDownloadEntity;
import com.obrilor.db.db.FSDbDownloadVideoEntity;
import com.obrilor.db.db.FSDbFavoriteEntity;
import com.obrilor.db.db.FSDbHistoryEntity;
import com.obrilor.db.db.FSDbLiveOrderEntity;
import com.obrilor.db.db.FSDbLocalVideoEntity;
import com.obrilor.db.db.FSDbPraiseEntity;
import com.obrilor.db.db.FSDbPushEntity;
import com.obrilor.db.db.FSDbType;
import com.obrilor.db.db.FSDownloadDao;
import com.obrilor.db.db.FSDownloadVideoDao;
import com.obrilor.db.db.FSFavoriteDao;
import com.obrilor.db.db.FSHistoryDao;
import com.obrilor.db.db.FSHistoryUnclokDao;
import com.obrilor.db.db.FSLiveOrderDao;
import com.obrilor.db.db.FSLocalVideoDao;
import com.obrilor.db.db.FSMoreChannelDao;
import com.obrilor.db.db.FSPraiseDao;
import com.obrilor.db.db.FSPushDao;
import com.obrilor.db.db.FSSubscriptionDAO;
import com.obrilor.db.db.FSVMISChannelDao;
import com.obrilor.db.db.FSVMISFavoriteDao;
import com.obrilor.db.db.FSVMISHistoryDao;
import com.obrilor.db.db.FSVMISLikeDao;
import com.obrilor.db.db.entity.FSDbVMISFavoriteEntity;
import com.obrilor.db.db.entity.FSDbVMISHistroyEntity;
import com.obrilor.newhttp.FSHttpParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state besides the log tag, so every method reopens its DAO from FSDb on each call and
 * nothing is cached between calls.
 */
public class FSLocalImpl extends FSLocal {
    /**
     * Tag passed to every FSLogcat call in this class.
     */
    private static final String TAG = "FSLocalImpl";

    /**
     * FSDb is initialised first because each of the five sync helpers that follow opens DAOs from
     * it. Each helper wraps its work in its own try block, so an exception in one is logged there
     * and the later helpers still run. The helpers only schedule or start requests; the remote
     * work happens later on FSExecutor or in FSDas callbacks, so init returns before any sync is
     * done.
     */
    @Override
    public void init(Context context) {
        FSDb.getInstance().init(context);

        syncFavoriteMediaDetail();
        syncFavoriteMediaUpdate();
        syncPraiseMediaDetail();
        syncHistoryMediaDetail();
        syncDownloadMediaDetail();
    }

    /**
     * 只初始化本地数据库，不做同步
     */
    @Override
    public void initi(Context context) {
        FSDb.getInstance().init(context);

    }


    /**
     * Stores the favorite under the aggregate type when isAggregate is true and the media type
     * otherwise, skipping the insert when a row of that type and ID already exists. The remote
     * detail sync runs whether or not a row was inserted, so calling this again for a saved
     * favorite still issues the request. Example: isAggregate true with ID m1 checks and inserts
     * under the aggregate type, then calls syncAggregateMediaFavoriteDetail(m1).
     */
    @Override
    public void addMediaFavorite(String mediaID, String mediaName, int isVip, int isFee, boolean isAggregate) {
        try {
            FSFavoriteDao dao = (FSFavoriteDao) FSDb.getInstance().open(FSDao.Dao.FAVORITE);
            if (!dao.exist(isAggregate ? FSDbType.MediaType.AGGREGATE.getName() : FSDbType.MediaType.MEDIA.getName(), mediaID)) {
                FSDbFavoriteEntity entity = new FSDbFavoriteEntity();
                if (isAggregate) {
                    entity.setType(FSDbType.MediaType.AGGREGATE.getName());
                } else {
                    entity.setType(FSDbType.MediaType.MEDIA.getName());
                }
                entity.setMediaID(mediaID);
                entity.setMediaName(mediaName);
                entity.setIsFee(isFee);
                entity.setIsVip(isVip);
                dao.insert(entity);
            }

            if (isAggregate) {
                FSRemote.syncAggregateMediaFavoriteDetail(mediaID);
            } else {
                FSRemote.syncMediaFavoriteDetail(mediaID);
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }
    }


    /**
     * Saves a VMIS favorite and then asks FSRemote for its details. The boolean passed alongside
     * an ID tells the DAO and FSRemote which ID kind it is: true means mis_vid, false means
     * video_id, as in the two ifDataExist calls below.
     */
    @Override
    public void addVMISFavorite(FSDbVMISFavoriteEntity entity) {
        try {
            FSVMISFavoriteDao dao = (FSVMISFavoriteDao) FSDb.getInstance().open(FSDao.Dao.VMIS_FAVORITE);
            // The entity is inserted only when both id lookups miss. It is skipped when either
            // mis_vid or video_id is already found.
            if(!dao.ifDataExist(entity.getMis_vid(),true)&&!dao.ifDataExist(entity.getVideo_id(),false)){
                dao.insert(entity);
            }

            // The sync runs whether or not the insert happened, and prefers video_id when it is
            // non-empty, falling back to mis_vid. The startup re-sync in syncFavoriteMediaUpdate
            // uses the opposite priority, preferring mis_vid.
            if (!TextUtils.isEmpty(entity.getVideo_id())){
                FSRemote.syncVMISFavoriteDetail(entity.getVideo_id(),false);
            }else {
                FSRemote.syncVMISFavoriteDetail(entity.getMis_vid(),true);
            }

        }catch (Exception e){
            FSLogcat.d(TAG, e.getMessage());
        }

    }



    /**
     * Checks the media type and then the aggregate type, so a favorite saved by addMediaFavorite
     * under either type counts; the || short-circuits, so the aggregate lookup only runs when the
     * media lookup misses. Video favorites are not considered. Any exception yields false, which
     * callers cannot tell apart from a missing favorite.
     */
    @Override
    public boolean hasMediaFavorite(String mediaID) {
        try {
            FSFavoriteDao dao = (FSFavoriteDao) FSDb.getInstance().open(FSDao.Dao.FAVORITE);
            return dao.exist(FSDbType.MediaType.MEDIA.getName(), mediaID) || dao.exist(FSDbType.MediaType.AGGREGATE.getName(), mediaID);
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }

        return false;
    }

    /**
     * isMsg selects which ID column id is matched against, true meaning mis_vid and false meaning
     * video_id. Returns false on any exception.
     */
    @Override
    public boolean hasVMISFavorite(String id, boolean isMsg) {
        try {
            FSVMISFavoriteDao dao = (FSVMISFavoriteDao) FSDb.getInstance().open(FSDao.Dao.VMIS_FAVORITE);
            return dao.ifDataExist(id,isMsg);
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }

        return false;
    }

    /**
     * Same insert-if-absent pattern as addMediaFavorite but always under the video type, with no
     * fee or VIP fields set on the entity. The remote video favorite sync runs whether or not a
     * row was inserted. Unlike the other favorite methods, failures here log at error level.
     */
    @Override
    public void addVideoFavorite(String videoID, String videoTitle) {
        try {
            FSFavoriteDao dao = (FSFavoriteDao) FSDb.getInstance().open(FSDao.Dao.FAVORITE);
            if (!dao.exist(FSDbType.MediaType.VIDEO.getName(), videoID)) {
                FSDbFavoriteEntity entity = new FSDbFavoriteEntity();
                entity.setType(FSDbType.MediaType.VIDEO.getName());
                entity.setMediaID(videoID);
                entity.setMediaName(videoTitle);
                dao.insert(entity);
            }

            FSRemote.syncVideoFavoriteDetail(videoID);
        } catch (Exception e) {
            FSLogcat.e(TAG, e.getMessage());
        }
    }

    /**
     * Only the video type is checked, so a media or aggregate favorite with the same ID returns
     * false here.
     */
    @Override
    public boolean hasVideoFavorite(String videoID) {
        try {
            FSFavoriteDao dao = (FSFavoriteDao) FSDb.getInstance().open(FSDao.Dao.FAVORITE);
            return dao.exist(FSDbType.MediaType.VIDEO.getName(), videoID);
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }

        return false;
    }

    /**
     * Returns favorite rows of every type through the DAO's select(). A null result means the read
     * threw, so callers must check for null rather than only for an empty list.
     */
    @Override
    public List<FSDbFavoriteEntity> getFavorites() {
        try {
            FSFavoriteDao dao = (FSFavoriteDao) FSDb.getInstance().open(FSDao.Dao.FAVORITE);
            return dao.select();
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }

        return null;
    }

    /**
     * VMIS favorites live in their own table and are not part of getFavorites. Returns null when
     * the read throws.
     */
    @Override
    public List<FSDbVMISFavoriteEntity> getVMISFavorites() {
        try {

            FSVMISFavoriteDao dao = (FSVMISFavoriteDao) FSDb.getInstance().open(FSDao.Dao.VMIS_FAVORITE);
            return dao.selectAll();
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }
        return null;
    }





    /**
     * Deletes both the media-typed and the aggregate-typed row for the ID, mirroring
     * hasMediaFavorite, since the caller does not say which type was stored. A video favorite with
     * the same ID is left in place. If the first delete throws, the second is skipped because both
     * share one try block.
     */
    @Override
    public void delMediaFavorite(String mediaID) {
        try {
            FSFavoriteDao dao = (FSFavoriteDao) FSDb.getInstance().open(FSDao.Dao.FAVORITE);
            dao.delete(FSDbType.MediaType.MEDIA.getName(), mediaID);
            dao.delete(FSDbType.MediaType.AGGREGATE.getName(), mediaID);
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }
    }

    /**
     * isMsg picks the ID column exactly as in hasVMISFavorite; deleting an absent ID is left to
     * the DAO.
     */
    @Override
    public void delVMISFavorite(String id, boolean isMsg) {
        try {
            FSVMISFavoriteDao dao  = (FSVMISFavoriteDao) FSDb.getInstance().open(FSDao.Dao.VMIS_FAVORITE);
            dao.delete(id,isMsg);
        }catch (Exception e){

            FSLogcat.d(TAG, e.getMessage());
        }
    }

    /**
     * Removes only the video-typed row for this ID; media and aggregate favorites with the same ID
     * stay.
     */
    @Override
    public void delVideoFavorite(String videoID) {
        try {
            FSFavoriteDao dao = (FSFavoriteDao) FSDb.getInstance().open(FSDao.Dao.FAVORITE);
            dao.delete(FSDbType.MediaType.VIDEO.getName(), videoID);
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }
    }

    /**
     * Counts favorites through the DAO's getUncheckedNum. syncFavoriteMediaUpdate writes "1"
     * through the DAO's four-argument update for each media the server reports, and
     * updateFavoriteRecordCheckked writes "0" for one record ID; how getUncheckedNum maps those
     * values to its count is up to the DAO. Returns 0 on error, the same as having nothing new.
     */
    @Override
    public int getFavoriteNewUpdateNum() {
        try {
            FSFavoriteDao dao = (FSFavoriteDao) FSDb.getInstance().open(FSDao.Dao.FAVORITE);
            return dao.getUncheckedNum();
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }

        return 0;
    }

    /**
     * Writes "0" for the row with this record ID, the opposite of the "1" that
     * syncFavoriteMediaUpdate writes by media ID.
     */
    @Override
    public void updateFavoriteRecordCheckked(int recordID) {
        try {
            FSFavoriteDao dao = (FSFavoriteDao) FSDb.getInstance().open(FSDao.Dao.FAVORITE);
            dao.update(recordID, "0");
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }
    }

    /**
     * Deletes by the row's record ID, unlike delMediaFavorite and delVideoFavorite, which delete
     * by type and media ID.
     */
    @Override
    public void delFavorite(int recordID) {
        try {
            FSFavoriteDao dao = (FSFavoriteDao) FSDb.getInstance().open(FSDao.Dao.FAVORITE);
            dao.delete(recordID);
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }
    }

    /**
     * Clears the ordinary favorite table only; VMIS favorites need clearVMISFavorites.
     */
    @Override
    public void clearFavorites() {
        try {
            FSFavoriteDao dao = (FSFavoriteDao) FSDb.getInstance().open(FSDao.Dao.FAVORITE);
            dao.clear();
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }
    }

    @Override
    public void clearVMISFavorites() {
        try {
            FSVMISFavoriteDao dao  = (FSVMISFavoriteDao)FSDb.getInstance().open(FSDao.Dao.VMIS_FAVORITE);
            dao.clear();
        }catch (Exception e){

            FSLogcat.d(TAG, e.getMessage());
        }
    }

    /**
     * Inserts the like directly with no existence check here and no remote sync; whether a second
     * insert for the same ID adds another row is decided by FSVMISLikeDao.
     */
    @Override
    public void addVMISLike(String id,boolean isMsg) {
        try{
            FSVMISLikeDao dao = (FSVMISLikeDao) FSDb.getInstance().open(FSDao.Dao.VMIS_LIKE);
            dao.insert(id,isMsg);
        }catch (Exception e){
            FSLogcat.d(TAG,e.getMessage());
        }

    }

    /**
     * Removes the like matched by id in the column chosen by isMsg.
     */
    @Override
    public void delVMISLike(String id,boolean isMsg) {
        try{
            FSVMISLikeDao dao = (FSVMISLikeDao) FSDb.getInstance().open(FSDao.Dao.VMIS_LIKE);
             dao.delete(id,isMsg);
        }catch (Exception e){
            FSLogcat.d(TAG,e.getMessage());
        }

    }

    /**
     * Returns the DAO's isLike answer, or false when the lookup throws.
     */
    @Override
    public boolean hasVMISLike(String id,boolean isMsg) {
        try{
            FSVMISLikeDao dao = (FSVMISLikeDao) FSDb.getInstance().open(FSDao.Dao.VMIS_LIKE);
            return dao.isLike(id,isMsg);
        }catch (Exception e){
            FSLogcat.d(TAG,e.getMessage());
        }

        return false;
    }

    /**
     * Looks up existing rows by the history's type and media ID, passing null for the episode.
     * With no match it inserts the new entity and asks FSRemote for details; with a match it
     * compares against the first row returned and writes only when the episode or play position
     * changed. The remote sync is triggered only on the first insert for a media ID.
     */
    @Override
    public void addMediaHistory(FSLocalType.VHistory history) {
        try {
            FSHistoryDao dao = (FSHistoryDao) FSDb.getInstance().open(FSDao.Dao.HISTORY);
            List<FSDbHistoryEntity> entities = dao.select(history.getMediaType(), history.getMediaID(), null);
            FSDbHistoryEntity localEntity = new FSDbHistoryEntity(history);
            if (entities.size() == 0) {
                dao.insert(localEntity);
                // Any media type other than the exact string "aggregate", including video, takes
                // the plain media history sync.
                switch (history.getMediaType()){
                    case "aggregate":
                        FSRemote.syncAggregateMediaHistoryDetail(history);
                        break;
                    default:
                        FSRemote.syncMediaHistoryDetail(history);
                        break;
                }
            } else {
                // The first row the DAO returns is the one compared. TextUtils.equals treats two
                // nulls as equal, so a missing episode on both sides does not force a write.
                // Example: stored episode "3" at position 120 against new "3" at 150 differs in
                // position and updates; "3" at 120 again writes nothing.
                FSDbHistoryEntity latestEntity = entities.get(0);
                if (!TextUtils.equals(latestEntity.getEpisodeNum(), history.getEpisodeNum()) ||
                        latestEntity.getPlayPos() != history.getPlayPos()) {
                    // The update path makes no remote call; it only rewrites the stored episode
                    // through the aggregate or plain episode update, chosen by the same
                    // "aggregate" string match as above.
                    switch (history.getMediaType()){
                        case "aggregate":
                            dao.updateAggregateEpisode(history.getMediaID(), localEntity);
                            break;
                        default:
                            dao.updateEpisode(history.getMediaID(), localEntity);
                            break;
                    }
                }
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }
    }

    /**
     * Inserts into the unlock table on every call with no existence check, wrapping the VHistory
     * in a new FSDbHistoryEntity just as addMediaHistory does.
     */
    @Override
    public void addMediaHistoryUnlock(FSLocalType.VHistory history) {
        try {
            FSHistoryUnclokDao dao =(FSHistoryUnclokDao) FSDb.getInstance().open(FSDao.Dao.UNLOCK);
            dao.insert(new FSDbHistoryEntity(history));
        }catch (Exception e){
            FSLogcat.d(TAG, e.getMessage());
        }
    }

    /**
     * Looks up unlock rows under the media type, filtered by media ID and episode, and returns the
     * first match. Returns null when nothing matches or the lookup throws.
     */
    @Override
    public FSDbHistoryEntity getMediaHistoryUnlock(String mediaID, String episodeID) {
        try {
            FSHistoryUnclokDao dao =(FSHistoryUnclokDao) FSDb.getInstance().open(FSDao.Dao.UNLOCK);
            List<FSDbHistoryEntity> entities = dao.select(FSDbType.MediaType.MEDIA.getName(), mediaID, episodeID);
            if (entities.size() != 0) {
                return entities.get(0);
            }
        }catch (Exception e){
            FSLogcat.d(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Overload for an already built entity. The lookup always uses the media type, whatever type
     * the entity itself carries. On first insert the remote sync is called with the media ID
     * alone. On an existing row a changed episode goes through updateEpisode, while the same
     * episode updates episode, play position and media time in place, so unlike the VHistory
     * overload a write happens on every call with a stored row.
     */
    @Override
    public void addMediaHistory(FSDbHistoryEntity entity) {
        try {
            FSHistoryDao dao = (FSHistoryDao) FSDb.getInstance().open(FSDao.Dao.HISTORY);
            List<FSDbHistoryEntity> entities = dao.select(FSDbType.MediaType.MEDIA.getName(), entity.getMediaID(), null);
            if (entities.size() == 0) {
                dao.insert(entity);

                FSRemote.syncMediaHistoryDetail(entity.getMediaID());
            } else {
                FSDbHistoryEntity dbHistory = entities.get(0);
                if (!dbHistory.getEpisodeNum().equals(entity.getEpisodeNum())) {
                    dao.updateEpisode(entity.getMediaID(), entity);
                } else {
                    dao.update(entity.getMediaID(), entity.getEpisodeNum(), entity.getPlayPos(), entity.getMediaTime());
                }
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }
    }

    /**
     * Inserts the VMIS history row on both branches. Only when neither mis_vid nor video_id is
     * already stored does it also ask FSRemote for details; for an already known video the insert
     * alone runs, and what a repeated insert does to the existing row is decided by
     * FSVMISHistoryDao.
     */
    @Override
    public void addVMISVideoHistory(FSDbVMISHistroyEntity entity) {
        try {
            FSVMISHistoryDao dao = (FSVMISHistoryDao) FSDb.getInstance().open(FSDao.Dao.VMIS_HISTORY);
            if(!dao.ifDataExist(entity.getMis_vid(),true)&&!dao.ifDataExist(entity.getVideo_id(),false)){

                dao.insert(entity);

                // Same ID priority as addVMISFavorite: video_id when non-empty, otherwise mis_vid
                // with the flag set to true.
                if (!TextUtils.isEmpty(entity.getVideo_id())){
                    FSRemote.syncVMISHistroyDetail(entity.getVideo_id(),false);
                }else {
                    FSRemote.syncVMISHistroyDetail(entity.getMis_vid(),true);
                }
            }else {
                dao.insert(entity);
            }

        }catch (Exception e){

            FSLogcat.d(TAG, e.getMessage());


        }
    }

    /**
     * Finds a channel by a linear scan over every stored row, returning the first whose navId
     * equals channelId, or null when the table is empty or nothing matches. The DAO is opened
     * outside the try block and only FSDbException is caught, so any other exception from open or
     * the scan reaches the caller.
     */
    @Override
    public FSDbChannelEntity getChannelByID(String channelId) {

        FSChannelDao dao = (FSChannelDao) FSDb.getInstance().open(FSDao.Dao.CHANNEL);
        try {
            // Skips the full select when the DAO reports the table empty.
            if (dao.isDbChannelsEmpty() == false) {
                ArrayList<FSDbChannelEntity> channels = dao.select();
                for (int i = 0; i < channels.size();i++) {
                    FSDbChannelEntity  itemChannel = channels.get(i);
                    if (itemChannel.getNavId().equals(channelId)) {

                        return itemChannel;
                    }

                }

            }
        } catch (FSDbException e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Queries media-typed rows by media ID and episode number and returns the first, or null when
     * none match or the query throws.
     */
    @Override
    public FSDbHistoryEntity getMediaHistory(String mediaID, String episodeNum) {
        try {
            FSHistoryDao dao = (FSHistoryDao) FSDb.getInstance().open(FSDao.Dao.HISTORY);
            List<FSDbHistoryEntity> entities = dao.select(FSDbType.MediaType.MEDIA.getName(), mediaID, episodeNum);
            if (entities.size() != 0) {
                return entities.get(0);
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }

        return null;
    }

    /**
     * Same as getMediaHistory but restricted to the aggregate type, so an aggregate history is
     * only found here.
     */
    @Override
    public FSDbHistoryEntity getAggregateMediaHistory(String mediaID, String episodeNum) {
        try {
            FSHistoryDao dao = (FSHistoryDao) FSDb.getInstance().open(FSDao.Dao.HISTORY);
            List<FSDbHistoryEntity> entities = dao.select(FSDbType.MediaType.AGGREGATE.getName(), mediaID, episodeNum);
            if (entities.size() != 0) {
                return entities.get(0);
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }

        return null;
    }

    /**
     * Returns the first row of selectLatest for the media type; which row counts as latest is set
     * by the DAO's ordering. Null when empty or on error.
     */
    @Override
    public FSDbHistoryEntity getLatestMediaHistory() {
        try {
            FSHistoryDao dao = (FSHistoryDao) FSDb.getInstance().open(FSDao.Dao.HISTORY);
            List<FSDbHistoryEntity> res = dao.selectLatest(FSDbType.MediaType.MEDIA.getName());
            if (res.size() != 0) {
                return res.get(0);
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }

        return null;
    }

    /**
     * Same as getLatestMediaHistory, but the no-argument selectLatest lets rows of every type
     * compete.
     */
    @Override
    public FSDbHistoryEntity getLastestHistory() {
        try {
            FSHistoryDao dao = (FSHistoryDao) FSDb.getInstance().open(FSDao.Dao.HISTORY);
            List<FSDbHistoryEntity> res = dao.selectLatest();
            if (res.size() != 0) {
                return res.get(0);
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Returns the first VMIS history row for the ID in the column chosen by isMsg, or null when
     * none exist or the query throws.
     */
    @Override
    public FSDbVMISHistroyEntity getVMISVideoHistory(String id, boolean isMsg) {
        try {
            FSVMISHistoryDao dao = (FSVMISHistoryDao) FSDb.getInstance().open(FSDao.Dao.VMIS_HISTORY);
            List<FSDbVMISHistroyEntity> list = dao.select(id,isMsg);
            if(list.size()!=0){
                return  list.get(0);
            }
        }catch (Exception e){
            FSLogcat.d(TAG, e.getMessage());
        }

        return null;
    }



    /**
     * Passes null for media ID and episode, the same form addMediaHistory uses to leave the
     * episode out of its lookup, to get media-typed history rows. Logs the whole exception rather
     * than only its message, and returns null on failure.
     */
    @Override
    public List<FSDbHistoryEntity> getMediaHistories() {
        try {
            FSHistoryDao dao = (FSHistoryDao) FSDb.getInstance().open(FSDao.Dao.HISTORY);
            return dao.select(FSDbType.MediaType.MEDIA.getName(), null, null);
        } catch (Exception e) {
            FSLogcat.d(TAG, "e:", e);
        }

        return null;
    }

    /**
     * Same call restricted to the video type; returns null on failure.
     */
    @Override
    public List<FSDbHistoryEntity> getVideoHistories() {
        try {
            FSHistoryDao dao = (FSHistoryDao) FSDb.getInstance().open(FSDao.Dao.HISTORY);
            return dao.select(FSDbType.MediaType.VIDEO.getName(), null, null);
        } catch (Exception e) {

            FSLogcat.d(TAG, "e:", e);
        }

        return null;
    }

    /**
     * Returns every row of the separate VMIS history table, or null when the read throws.
     */
    @Override
    public List<FSDbVMISHistroyEntity> getVMISVideoHistories() {
        try {
            FSVMISHistoryDao vmisHistoryDao = (FSVMISHistoryDao)FSDb.getInstance().open(FSDao.Dao.VMIS_HISTORY);
            return vmisHistoryDao.selectAll();
        }catch (Exception e){
            FSLogcat.d(TAG, e.getMessage());
        }
        return null;
    }



    /**
     * Only the media type is checked, so aggregate and video histories with the same ID return
     * false.
     */
    @Override
    public boolean hasMediaHistory(String mediaID) {
        try {
            FSHistoryDao dao = (FSHistoryDao) FSDb.getInstance().open(FSDao.Dao.HISTORY);
            return dao.exist(FSDbType.MediaType.MEDIA.getName(), mediaID);
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }

        return false;
    }

    /**
     * Forwards straight to the DAO with no existence check and no remote sync; unlike the
     * three-argument overload it also writes the media time.
     */
    @Override
    public void updateMediaHistory(String mediaID, String episodeNum, int playPos, int mediaTime) {
        try {
            FSHistoryDao dao = (FSHistoryDao) FSDb.getInstance().open(FSDao.Dao.HISTORY);
            dao.update(mediaID, episodeNum, playPos, mediaTime);
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }
    }

    /**
     * Updates episode and play position only, leaving the stored media time as it was.
     */
    @Override
    public void updateMediaHistory(String mediaID, String episodeNum, int playPos) {
        try {
            FSHistoryDao dao = (FSHistoryDao) FSDb.getInstance().open(FSDao.Dao.HISTORY);
            dao.update(mediaID, episodeNum, playPos);
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }
    }

    /**
     * Targets the unlock table, not the main history table, so it does not affect getMediaHistory
     * results.
     */
    @Override
    public void updateMediaHistoryUnclok(String mediaID, String episodeNum, int playPos) {
        try {
            FSHistoryUnclokDao dao = (FSHistoryUnclokDao) FSDb.getInstance().open(FSDao.Dao.UNLOCK);
            dao.updateUnclok(mediaID, episodeNum, playPos);
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }
    }

    /**
     * Updates only when a row already exists for id in the column chosen by isMsg, so it never
     * creates history. play_time and duration are stored as strings made by concatenation, so ts
     * 90 is written as "90". update_time is whole seconds from integer division: a clock reading
     * of 12,345,678 ms is stored as 12345.
     */
    @Override
    public void updateVMISHistory(String id, boolean isMsg, int ts, int size) {
        try {
            FSVMISHistoryDao dao = (FSVMISHistoryDao)FSDb.getInstance().open(FSDao.Dao.VMIS_HISTORY);
            if(dao.ifDataExist(id,isMsg)){
                ContentValues cv = new ContentValues();
                cv.put("play_time",ts+"");
                cv.put("duration",size+"");
                cv.put("update_time",System.currentTimeMillis()/1000);
                dao.update(cv,id,isMsg);
            }
        }catch (Exception e){
            FSLogcat.d(TAG, e.getMessage());
        }
    }

    /**
     * Returns the first video-typed row for the ID, or null when none exist or the query throws.
     */
    @Override
    public FSDbHistoryEntity getVideoHistory(String videoID) {
        try {
            FSHistoryDao dao = (FSHistoryDao) FSDb.getInstance().open(FSDao.Dao.HISTORY);
            List<FSDbHistoryEntity> res = dao.select(FSDbType.MediaType.VIDEO.getName(), videoID, null);
            if (res.size() != 0) {
                return res.get(0);
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }

        return null;
    }

    /**
     * Latest row of the video type by the DAO's ordering, or null when empty or on error.
     */
    @Override
    public FSDbHistoryEntity getLatestVideoHistory() {
        try {
            FSHistoryDao dao = (FSHistoryDao) FSDb.getInstance().open(FSDao.Dao.HISTORY);
            List<FSDbHistoryEntity> res = dao.selectLatest(FSDbType.MediaType.VIDEO.getName());
            if (res.size() != 0) {
                return res.get(0);
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }

        return null;
    }

    /**
     * Checks the video type only; a media history with the same ID gives false.
     */
    @Override
    public boolean hasVideoHistory(String videoID) {
        try {
            FSHistoryDao dao = (FSHistoryDao) FSDb.getInstance().open(FSDao.Dao.HISTORY);
            return dao.exist(FSDbType.MediaType.VIDEO.getName(), videoID);
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }

        return false;
    }

    /**
     * Returns history rows of every type through the DAO's select(), or null on error.
     */
    @Override
    public List<FSDbHistoryEntity> getViewHistories() {
        try {
            FSHistoryDao dao = (FSHistoryDao) FSDb.getInstance().open(FSDao.Dao.HISTORY);
            return dao.select();
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }

        return null;
    }

    /**
     * Deletes one history row by its record ID.
     */
    @Override
    public void delViewHistory(int recordID) {
        try {
            FSHistoryDao dao = (FSHistoryDao) FSDb.getInstance().open(FSDao.Dao.HISTORY);
            dao.delete(recordID);
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }
    }

    /**
     * No type is passed, so which types are removed for this media ID is decided by the DAO's
     * deleteByMediaId.
     */
    @Override
    public void delViewHistoryByMediaId(String mediaID) {
        try {
            FSHistoryDao dao = (FSHistoryDao) FSDb.getInstance().open(FSDao.Dao.HISTORY);
            dao.deleteByMediaId(mediaID);
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }
    }

    /**
     * Concatenating with "" turns a null id into the string "null" before it reaches the DAO, so
     * the DAO never receives null here.
     */
    @Override
    public void delVMISHistory(String id) {
        try {
            FSVMISHistoryDao dao = (FSVMISHistoryDao)FSDb.getInstance().open(FSDao.Dao.VMIS_HISTORY);
            dao.delete(id+"");
        }catch (Exception e){
            FSLogcat.d(TAG,e.getMessage());
        }
    }

    /**
     * Deletes by type only, leaving video and aggregate history rows in place.
     */
    @Override
    public void clearMediaHistory() {
        try {
            FSHistoryDao dao = (FSHistoryDao) FSDb.getInstance().open(FSDao.Dao.HISTORY);
            dao.delete(FSDbType.MediaType.MEDIA.getName());
        } catch (Exception e) {

            FSLogcat.d(TAG, "e:", e);
        }
    }

    /**
     * Deletes only video-typed history rows; media and aggregate rows remain.
     */
    @Override
    public void clearVideoHistory() {
        try {
            FSHistoryDao dao = (FSHistoryDao) FSDb.getInstance().open(FSDao.Dao.HISTORY);
            dao.delete(FSDbType.MediaType.VIDEO.getName());
        } catch (Exception e) {
            FSLogcat.d(TAG, "e:", e);
        }
    }

    /**
     * Clears the separate VMIS history table; the main history table is untouched.
     */
    @Override
    public void clearVMISHistory() {
        try {

            FSVMISHistoryDao dao = (FSVMISHistoryDao)FSDb.getInstance().open(FSDao.Dao.VMIS_HISTORY);
            dao.clear();
        }catch (Exception e){
            FSLogcat.d(TAG, "e:", e);
        }
    }

    /**
     * Clears the whole main history table across every type; the VMIS and unlock tables are
     * separate and stay.
     */
    @Override
    public void clearViewHistory() {
        try {
            FSHistoryDao dao = (FSHistoryDao) FSDb.getInstance().open(FSDao.Dao.HISTORY);
            dao.clear();
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }
    }

    /**
     * A download row is identified by media ID, episode number and definition code together; a
     * task matching all three is ignored. The DOWNLOAD_DISAPPEAR log type records both the insert
     * and any exception, so inserts and failures for downloads appear under one log type. No
     * remote sync is made here; download details are fetched by syncDownloadMediaDetail at init.
     */
    @Override
    public void addMediaDownload(FSLocalType.DTask task) {
        try {
            FSDownloadDao dao = (FSDownloadDao) FSDb.getInstance().open(FSDao.Dao.DOWNLOAD);
            if (!dao.exist(task.getMediaID(), task.getEpisodeNum(),task.getDefinitionCode())) {
                FSLogger.getInstance().loge(FSLogger.LT.DOWNLOAD_DISAPPEAR, "[FSLocalImpl addMediaDownload] downloadEntity not exist in DB insert");
                dao.insert(new FSDbDownloadEntity(task));
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
            FSLogger.getInstance().loge(FSLogger.LT.DOWNLOAD_DISAPPEAR, "[FSLocalImpl addMediaDownload] catch exception " + e.getMessage());
        }
    }

    /**
     * Returns true only when a row matches all three keys; returns false both when none does and
     * when the lookup throws. Its error log reuses the addMediaDownload label.
     */
    @Override
    public boolean isMediaDownloadExist(String mediaID, String episodeNum, String definitionCode) {
        try {
            FSDownloadDao dao = (FSDownloadDao) FSDb.getInstance().open(FSDao.Dao.DOWNLOAD);
            if (dao.exist(mediaID, episodeNum, definitionCode)) {
                return true;
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
            FSLogger.getInstance().loge(FSLogger.LT.DOWNLOAD_DISAPPEAR, "[FSLocalImpl addMediaDownload] catch exception " + e.getMessage());
        }
        return false;
    }

    /**
     * Returns -1 when the lookup throws; the value for a missing row is whatever the DAO's
     * getRecordID returns.
     */
    @Override
    public int getRecordID(String mediaID, String episodeNum, String definitionCode) {
        try {
            FSDownloadDao dao = (FSDownloadDao) FSDb.getInstance().open(FSDao.Dao.DOWNLOAD);
            return dao.getRecordID(mediaID, episodeNum,definitionCode);
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
            FSLogger.getInstance().loge(FSLogger.LT.DOWNLOAD_DISAPPEAR, "[FSLocalImpl addMediaDownload] catch exception " + e.getMessage());
        }
        return -1;
    }

    /**
     * Writes only the download state for the row with this record ID.
     */
    @Override
    public void updateMediaDownload(int recordID, int downloadState) {
        try {
            FSDownloadDao dao = (FSDownloadDao) FSDb.getInstance().open(FSDao.Dao.DOWNLOAD);

            dao.update(recordID, downloadState);
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }
    }

    /**
     * Keyed by media ID and episode, so every definition of that episode matching in the DAO may
     * be updated, unlike the record ID overload below, which targets one row.
     */
    @Override
    public void updateMediaPLayPos(String mediaID, String episodeNum, String playPos) {
        try {

            FSDownloadDao dao = (FSDownloadDao) FSDb.getInstance().open(FSDao.Dao.DOWNLOAD);
            dao.updatePLayPos(mediaID,episodeNum,playPos);
        }catch (Exception e){
            FSLogcat.d(TAG, e.getMessage());
        }
    }

    /**
     * Failures only print a stack trace and do not go through FSLogcat.
     */
    @Override
    public void updateMediaPLayPos(int recordID, String playPos) {
        try {
            FSDownloadDao dao = (FSDownloadDao) FSDb.getInstance().open(FSDao.Dao.DOWNLOAD);
            dao.updatePLayPos(recordID,playPos);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * After the DAO update returns, reports a "DownloadErrNG" event carrying the new state and
     * path. The report sits in the same try block, so it is skipped when the update throws. The
     * event is sent for every update made through this method, whatever the state.
     */
    @Override
    public void updateMediaDownload(int recordID, int downloadState, int progressSize, String filePath) {
        try {
            FSDownloadDao dao = (FSDownloadDao) FSDb.getInstance().open(FSDao.Dao.DOWNLOAD);
            dao.update(recordID, downloadState, progressSize, filePath);
            FSReporter.getInstance().reportEvent("DownloadErrNG", "updateMediaDownload  downloadState:"+downloadState+"   downloadPath:"+filePath, "", "", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes only the file path, then sends the same "DownloadErrNG" event with the path; both are
     * skipped if the update throws.
     */
    @Override
    public void updateMediaDownload(int recordID, String filePath) {
        try {
            FSDownloadDao dao = (FSDownloadDao) FSDb.getInstance().open(FSDao.Dao.DOWNLOAD);
            dao.update(recordID, filePath);
            FSReporter.getInstance().reportEvent("DownloadErrNG", "updateMediaDownload  downloadPath:"+filePath, "", "", "");
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }
    }

    /**
     * The second log line sits after the catch block, so it runs only when the try did not return,
     * which means only after an exception. Callers get null in that case and a list from the DAO
     * otherwise.
     */
    @Override
    public List<FSDbDownloadEntity> getMediaDownloads() {
        try {
            FSDownloadDao dao = (FSDownloadDao) FSDb.getInstance().open(FSDao.Dao.DOWNLOAD);
            return dao.select();
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
            FSLogger.getInstance().loge(FSLogger.LT.DOWNLOAD_DISAPPEAR, "[FSLocalImpl getMediaDownloads] catch exception " + e.getMessage());
        }
        FSLogger.getInstance().loge(FSLogger.LT.DOWNLOAD_DISAPPEAR, "[FSLocalImpl getMediaDownloads] catch exception return null");
        return null;
    }

    /**
     * Same error handling as getMediaDownloads, including the log line after the catch, but
     * returns the single row for this record ID.
     */
    @Override
    public FSDbDownloadEntity getMediaDownload(int recordID) {
        try {
            FSDownloadDao dao = (FSDownloadDao) FSDb.getInstance().open(FSDao.Dao.DOWNLOAD);
            return dao.select(recordID);
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
            FSLogger.getInstance().loge(FSLogger.LT.DOWNLOAD_DISAPPEAR, "[FSLocalImpl getMediaDownloads] catch exception " + e.getMessage());
        }
        FSLogger.getInstance().loge(FSLogger.LT.DOWNLOAD_DISAPPEAR, "[FSLocalImpl getMediaDownloads] catch exception return null");
        return null;
    }

    /**
     * Returns the download rows for one media ID, across episodes and definitions as the DAO
     * selects them; null on error.
     */
    @Override
    public List<FSDbDownloadEntity> getMediaDownloads(String mediaID) {
        try {
            FSDownloadDao dao = (FSDownloadDao) FSDb.getInstance().open(FSDao.Dao.DOWNLOAD);
            return dao.select(mediaID);
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Deletes one download row by its record ID.
     */
    @Override
    public void delMediaDownloads(int recordID) {
        try {
            FSDownloadDao dao = (FSDownloadDao) FSDb.getInstance().open(FSDao.Dao.DOWNLOAD);
            dao.delete(recordID);
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }
    }

    /**
     * Clears the whole media download table; video downloads in the separate download video table
     * are untouched.
     */
    @Override
    public void clearMediaDownloads() {
        try {
            FSDownloadDao dao = (FSDownloadDao) FSDb.getInstance().open(FSDao.Dao.DOWNLOAD);
            dao.clear();
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }
    }

    /**
     * Stamps the record with the current time in milliseconds before inserting. Returns true once
     * insert returns without throwing, and false if opening the DAO or inserting threw.
     */
    @Override
    public boolean addPushRecord(String msgID) {
        try {
            FSPushDao dao = (FSPushDao)FSDb.getInstance().open(FSDao.Dao.PUSH);
            FSDbPushEntity entity = new FSDbPushEntity();
            entity.setMessageID(msgID);
            entity.setPushTM(System.currentTimeMillis());
            dao.insert(entity);
            return true;
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }

        return false;
    }

    /**
     * Also catches NoSuchMethodError, which is a linkage error rather than an Exception, so a DAO
     * class lacking this method gives false instead of crashing the caller.
     */
    @Override
    public boolean existPushRecord(String msgID) {
        try {
            FSPushDao dao = (FSPushDao)FSDb.getInstance().open(FSDao.Dao.PUSH);
            return dao.exist(msgID);
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        } catch (NoSuchMethodError e) {
            FSLogcat.e(TAG, e.getMessage());
        }

        return false;
    }

    /**
     * Returns 0 when either an exception or a NoSuchMethodError occurs. The DAO is queried twice,
     * once for the standard output print and once for the returned value.
     */
    @Override
    public int getLastPushMsgId(){
    	try {
    		FSPushDao dao = (FSPushDao)FSDb.getInstance().open(FSDao.Dao.PUSH);
    		System.out.println("last msg id is "+dao.getLastMsgId());
    		return dao.getLastMsgId();
    	} catch (Exception e) {
    		FSLogcat.d(TAG, e.getMessage());
    	} catch (NoSuchMethodError e) {
    		FSLogcat.e(TAG, e.getMessage());
    	}
    	return 0;
    }

    /**
     * Passes ts unchanged to the DAO's clear(long); which records fall under the cut-off is
     * decided there.
     */
    @Override
    public void clearPushRecord(long ts) {
        try {
            FSPushDao dao = (FSPushDao)FSDb.getInstance().open(FSDao.Dao.PUSH);
            dao.clear(ts);
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }
    }

    /**
     * Raw passthrough of ContentValues to the push DAO; returns the DAO's insert result, or 0 when
     * it throws.
     */
    @Override
    public long insertPushRecord(ContentValues values) {
        try {
            FSPushDao dao = (FSPushDao)FSDb.getInstance().open(FSDao.Dao.PUSH);
            return dao.insert(values);
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }

        return 0L;
    }

    /**
     * Where clause and arguments go to the DAO unchanged; returns the DAO's count, or 0 on error.
     */
    @Override
    public int deletePushRecord(String whereClause, String[] whereArgs) {
        try {
            FSPushDao dao = (FSPushDao)FSDb.getInstance().open(FSDao.Dao.PUSH);
            return dao.delete(whereClause, whereArgs);
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }

        return 0;
    }

    /**
     * Returns the DAO's count of updated rows, or 0 when the update throws.
     */
    @Override
    public int updatePushRecord(ContentValues values, String whereClause, String[] whereArgs) {
        try {
            FSPushDao dao = (FSPushDao)FSDb.getInstance().open(FSDao.Dao.PUSH);
            return dao.update(values, whereClause, whereArgs);
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }

        return 0;
    }

    /**
     * Returns the DAO's Cursor, or null on error. As with any Android Cursor, the caller that
     * receives it must close it.
     */
    @Override
    public Cursor queryPushRecord(String[] projection, String whereClause, String[] whereArgs, String orderBy) {
        try {
            FSPushDao dao = (FSPushDao)FSDb.getInstance().open(FSDao.Dao.PUSH);
            return dao.query(projection, whereClause, whereArgs, orderBy);
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }

        return null;
    }

    /**
     * App download rows are unique per id and version pair; a record with an already stored pair
     * is ignored.
     */
    @Override
    public void addAppDownloadRecord(FSDbAppDownloadEntity entity) {
        try {
            FSAppDownloadDao dao = (FSAppDownloadDao)FSDb.getInstance().open(FSDao.Dao.APP_DOWNLOAD);
            if (!dao.exist(entity.getId(), entity.getVersion())) {
                dao.insert(entity);
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }
    }

    /**
     * Deletes the row matched by both id and version.
     */
    @Override
    public void deleteAppDownloadRecord(String id, String version) {
        try {
            FSAppDownloadDao dao = (FSAppDownloadDao)FSDb.getInstance().open(FSDao.Dao.APP_DOWNLOAD);
            dao.delete(id, version);
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }
    }

    /**
     * Updates only the state of the row matched by id and version.
     */
    @Override
    public void updateAppDownload(String id, String version, int state) {
        try {
            FSAppDownloadDao dao = (FSAppDownloadDao)FSDb.getInstance().open(FSDao.Dao.APP_DOWNLOAD);
            dao.updateState(id, version, state);
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }
    }

    /**
     * Overload that stores the package name instead of the state, keyed by the same id and version
     * pair.
     */
    @Override
    public void updateAppDownload(String id, String version, String packageName) {
        try {
            FSAppDownloadDao dao = (FSAppDownloadDao)FSDb.getInstance().open(FSDao.Dao.APP_DOWNLOAD);
            dao.updatePackageName(id, version, packageName);
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }
    }

    /**
     * Stores the size for the row matched by id and version.
     */
    @Override
    public void updateAppSize(String id, String version,int size){
        try{
            FSAppDownloadDao dao = (FSAppDownloadDao)FSDb.getInstance().open(FSDao.Dao.APP_DOWNLOAD);
            dao.updateAppSize(id,version,size);
        }catch (Exception e){
            FSLogcat.d(TAG, e.getMessage());
        }
    }

    /**
     * Returns every app download row, or null when the read throws.
     */
    @Override
    public List<FSDbAppDownloadEntity> getAppDownloads() {
        try {
            FSAppDownloadDao dao = (FSAppDownloadDao)FSDb.getInstance().open(FSDao.Dao.APP_DOWNLOAD);
            return dao.select();
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }

        return null;
    }

    /**
     * Deletes any row matching the entity before inserting it, so saving a cookie again replaces
     * the stored one instead of adding a second row.
     */
    @Override
    public void addCookie(FSDbCookieEntity entity) {
        try {
            FSCookieDao dao = (FSCookieDao)FSDb.getInstance().open(FSDao.Dao.COOKIE);
            dao.delete(entity);
            dao.insert(entity);
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }
    }

    /**
     * Returns all stored cookies, or null on error.
     */
    @Override
    public List<FSDbCookieEntity> getCookies() {
        try {
            FSCookieDao dao = (FSCookieDao)FSDb.getInstance().open(FSDao.Dao.COOKIE);
            return  dao.select();
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }

        return null;
    }

    /**
     * Passes exp unchanged to the DAO's clear(long), which decides which cookies it removes.
     */
    @Override
    public void clearCookies(long exp) {
        try {
            FSCookieDao dao = (FSCookieDao)FSDb.getInstance().open(FSDao.Dao.COOKIE);
            dao.clear(exp);
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }
    }

    /**
     * Returns every local video row, or null when the read throws.
     */
    @Override
    public List<FSDbLocalVideoEntity> getAllLocalVideos() {
        try {
            FSLocalVideoDao dao = (FSLocalVideoDao)FSDb.getInstance().open(FSDao.Dao.LOCAL_VIDEO);
            return dao.getAllLocalVideos();
        } catch (Exception e) {
            FSLogcat.d(TAG,e.getMessage());
        }
        return null;
    }

    /**
     * Inserts the whole list in one DAO call; how duplicates are handled is up to FSLocalVideoDao.
     */
    @Override
    public void addLocalVideos(List<FSDbLocalVideoEntity> videos) {
        try {
            FSLocalVideoDao dao = (FSLocalVideoDao)FSDb.getInstance().open(FSDao.Dao.LOCAL_VIDEO);
            dao.insert(videos);
        } catch (Exception e) {
            FSLogcat.d(TAG,e.getMessage());
        }
    }

    /**
     * Passes the list to deleteVideoFiles; whether files on storage are removed as well as rows is
     * decided by the DAO.
     */
    @Override
    public void deleteLocalVideos(List<FSDbLocalVideoEntity> list) {
        try {
            FSLocalVideoDao dao = (FSLocalVideoDao)FSDb.getInstance().open(FSDao.Dao.LOCAL_VIDEO);
            dao.deleteVideoFiles(list);
        } catch (Exception e) {
            FSLogcat.d(TAG,e.getMessage());
        }
    }

    /**
     * Removes all local video rows through deleteAllLocalVideos.
     */
    @Override
    public void deleteAllVideos() {
        try {
            FSLocalVideoDao dao = (FSLocalVideoDao)FSDb.getInstance().open(FSDao.Dao.LOCAL_VIDEO);
            dao.deleteAllLocalVideos();
        } catch (Exception e) {
            FSLogcat.d(TAG,e.getMessage());
        }
    }

    /**
     * Live orders are deduplicated by EPG id; an order whose EPG id is already stored is not
     * inserted again.
     */
    @Override
    public void addLiveOrder(FSDbLiveOrderEntity entity) {
        try {
            FSLiveOrderDao dao = (FSLiveOrderDao)FSDb.getInstance().open(FSDao.Dao.LIVE_ORDER);
            if (!dao.exist(entity.getEpgId())) {
                dao.insert(entity);
            }
        } catch (Exception e) {
            FSLogcat.d(TAG,e.getMessage());
        }
    }

    /**
     * Returns every live order, or null on error.
     */
    @Override
    public List<FSDbLiveOrderEntity> getAllLiveOrder() {
        try {
            FSLiveOrderDao dao = (FSLiveOrderDao)FSDb.getInstance().open(FSDao.Dao.LIVE_ORDER);
            return dao.select();
        } catch (Exception e) {
            FSLogcat.d(TAG,e.getMessage());
        }
        return null;
    }

    /**
     * Passes start unchanged to the DAO's select(long), which decides how it filters; null on
     * error.
     */
    @Override
    public List<FSDbLiveOrderEntity> getAllLiveOrder(long start) {
        try {
            FSLiveOrderDao dao = (FSLiveOrderDao)FSDb.getInstance().open(FSDao.Dao.LIVE_ORDER);
            return dao.select(start);
        } catch (Exception e) {
            FSLogcat.d(TAG,e.getMessage());
        }
        return null;
    }

    /**
     * Removes every live order row.
     */
    @Override
    public void delAllLiveOrder() {
        try {
            FSLiveOrderDao dao = (FSLiveOrderDao)FSDb.getInstance().open(FSDao.Dao.LIVE_ORDER);
            dao.deleteAll();
        } catch (Exception e) {
            FSLogcat.d(TAG,e.getMessage());
        }
    }

    /**
     * Deletes by the entity's record ID, not its EPG id.
     */
    @Override
    public void delLiveOrder(FSDbLiveOrderEntity entity) {
        try {
            FSLiveOrderDao dao = (FSLiveOrderDao)FSDb.getInstance().open(FSDao.Dao.LIVE_ORDER);
            dao.delete(entity.getRecordID());
        } catch (Exception e) {
            FSLogcat.d(TAG,e.getMessage());
        }
    }

    /**
     * Deletes by a string id, whose matching column is chosen by the DAO.
     */
    @Override
    public void delLiveOrder(String id) {
        try {
            FSLiveOrderDao dao = (FSLiveOrderDao)FSDb.getInstance().open(FSDao.Dao.LIVE_ORDER);
            dao.delete(id);
        } catch (Exception e) {
            FSLogcat.d(TAG,e.getMessage());
        }
    }

    /**
     * Hands teardown to FSDb; there is no catch here, so any exception it raises reaches the
     * caller.
     */
    @Override
    public void destroy() {
        FSDb.getInstance().destroy();
    }

    /**
     * Upserts each non-null theme by id inside one DAO transaction. setTransactionSuccessful is
     * reached only when the loop finishes, so an exception on any entity leaves the transaction
     * unmarked before endTransaction runs in finally. The DAO is opened outside the try block, so
     * a failure to open it reaches the caller, and endTransaction runs even if beginTransaction
     * threw. Null and empty lists return before the DAO is opened.
     */
    @Override
    public void saveVMISChannel(List<VMISThemeEntity> vmisThemeEntityList) {
        if (vmisThemeEntityList == null || vmisThemeEntityList.isEmpty()) {
            return;
        }

        FSVMISChannelDao dao = (FSVMISChannelDao) FSDb.getInstance().open(FSDao.Dao.VMIS_CHANNEL);
        try {
            dao.beginTransaction();
            for (VMISThemeEntity entity : vmisThemeEntityList) {
                if (entity != null) {
                    if (dao.exist(entity.getId())) {
                        dao.update(entity);
                    } else {
                        dao.insert(entity);
                    }
                }
            }
            dao.setTransactionSuccessful();
        } catch (Exception e) {
            FSLogcat.d(TAG, "saveChannel", e);
        } finally {
            dao.endTransaction();
        }
    }

    // block

    @Override
    public void addBlock(String id, FSDbBlockEntity entity) {
        // Null id or entity returns before the DAO is opened, so nothing is written and nothing is
        // logged. The open call is outside the try block, so its failures reach the caller.
        if (id == null || entity == null) {
            return;
        }
        FSBlockDao dao = (FSBlockDao) FSDb.getInstance().open(FSDao.Dao.BLOCK);
        try {
            dao.insert(id, entity);
        } catch (Exception e) {
            FSLogcat.d(TAG, "addBlock", e);
        }
    }

    /**
     * Same null guard as addBlock; the ContentValues are written for the block with this id.
     */
    @Override
    public void updateBlock(ContentValues entity, String id) {
        if (id == null || entity == null) {
            return;
        }
        FSBlockDao dao = (FSBlockDao) FSDb.getInstance().open(FSDao.Dao.BLOCK);
        try {
            dao.update(entity, id);
        } catch (Exception e) {
            FSLogcat.d(TAG, "updateBlock", e);
        }
    }

    /**
     * A null id returns at once; otherwise the block row for id is deleted.
     */
    @Override
    public void deleteBlock(String id) {
        if (id == null) {
            return;
        }
        FSBlockDao dao = (FSBlockDao) FSDb.getInstance().open(FSDao.Dao.BLOCK);
        try {
            dao.delete(id);
        } catch (Exception e) {
            FSLogcat.d(TAG, "deleteBlock", e);
        }
    }

    /**
     * Returns the DAO's list, or null when selectAll throws; the open call itself is outside the
     * try block.
     */
    @Override
    public List<FSBaseEntity.Block> getBlock() {
        List<FSBaseEntity.Block> list;
        FSBlockDao dao = (FSBlockDao) FSDb.getInstance().open(FSDao.Dao.BLOCK);
        try {
            list = dao.selectAll();
        } catch (Exception e) {
            FSLogcat.d(TAG, "getBlock", e);
            list = null;
        }
        return list;
    }

    /**
     * Clears all blocks; its error log reuses the getBlock label.
     */
    @Override
    public void clearBlock() {
        FSBlockDao dao = (FSBlockDao) FSDb.getInstance().open(FSDao.Dao.BLOCK);
        try {
            dao.clear();
        } catch (Exception e) {
            FSLogcat.d(TAG, "getBlock", e);
        }
    }

    //private method

    private void syncFavoriteMediaDetail() {
        // Runs from init. For each favorite the DAO reports as uncompleted, submits one FSExecutor
        // task whose delay grows: the first at the configured initial delay, each later one a step
        // further. With delay 10 and step 2, three entities are scheduled at 10, 12 and 14, in the
        // seconds the config IDs are named for. The type and media ID are packed into an Object[]
        // given to FSTask, and proc reads them back from obj.
        try {
            //load from DB
            FSFavoriteDao dao = (FSFavoriteDao) FSDb.getInstance().open(FSDao.Dao.FAVORITE);
            List<FSDbFavoriteEntity> dbFavoriteEntities = dao.selectUncompleted();

            //request through sync
            int delay = FSConfig.getInstance().getInt(FSConfig.ConfigID.LOCALIZE_SYNC_DELAY_SECONDS);
            int step = FSConfig.getInstance().getInt(FSConfig.ConfigID.LOCALIZE_SYNC_STEP_SECONDS);
            for (final FSDbFavoriteEntity entity : dbFavoriteEntities) {
                FSExecutor.getInstance().submit(new FSTask(new Object[]{entity.getType(), entity.getMediaID()}) {
                    @Override
                    public void proc() {
                        try {
                            String type = (String) ((Object[]) obj)[0];
                            String mediaID = (String) ((Object[]) obj)[1];
                            // Types other than media and video are logged and not synced.
                            if (type.equals(FSDbType.MediaType.MEDIA.getName())) {
                                FSRemote.syncMediaFavoriteDetail(mediaID);
                            } else if (type.equals(FSDbType.MediaType.VIDEO.getName())) {
                                FSRemote.syncVideoFavoriteDetail(mediaID);
                            } else {
                                FSLogcat.e(TAG, "unknown media type: " + type);
                            }
                        } catch (Exception e) {
                            FSLogcat.e(TAG, e.getMessage());
                        }
                    }
                }, delay);

                // Raising the delay after each submission staggers the requests so they are not
                // all sent at the same moment.
                delay += step;
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        } catch (NoSuchMethodError e) {
            FSLogcat.d(TAG, e.getMessage());
        }
    }

    /**
     * Same staggered scheduling as syncFavoriteMediaDetail, over praise rows the DAO reports as
     * uncompleted, calling the praise variants of the media and video syncs. It reads its own
     * delay and step, so its first task is scheduled at the same initial delay as the favorite
     * tasks.
     */
    private void syncPraiseMediaDetail() {
        try {
            //load from DB
            FSPraiseDao dao = (FSPraiseDao) FSDb.getInstance().open(FSDao.Dao.PRAISE);
            List<FSDbPraiseEntity> dbPraiseEntities = dao.selectUncompleted();

            //request through sync
            int delay = FSConfig.getInstance().getInt(FSConfig.ConfigID.LOCALIZE_SYNC_DELAY_SECONDS);
            int step = FSConfig.getInstance().getInt(FSConfig.ConfigID.LOCALIZE_SYNC_STEP_SECONDS);
            for (final FSDbPraiseEntity entity : dbPraiseEntities) {
                FSExecutor.getInstance().submit(new FSTask(new Object[]{entity.getType(), entity.getMediaID()}) {
                    @Override
                    public void proc() {
                        try {
                            String type = (String) ((Object[]) obj)[0];
                            String mediaID = (String) ((Object[]) obj)[1];
                            if (type.equals(FSDbType.MediaType.MEDIA.getName())) {
                                FSRemote.syncMediaPraiseDetail(mediaID);
                            } else if (type.equals(FSDbType.MediaType.VIDEO.getName())) {
                                FSRemote.syncVideoPraiseDetail(mediaID);
                            } else {
                                FSLogcat.e(TAG, "unknown media type: " + type);
                            }
                        } catch (Exception e) {
                            FSLogcat.e(TAG, e.getMessage());
                        }
                    }
                }, delay);

                delay += step;
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        } catch (NoSuchMethodError e) {
            FSLogcat.d(TAG, e.getMessage());
        }
    }

    /**
     * Does two separate jobs. First, one batched request asks the server about favorites the DAO
     * reports as not ended, sending their IDs and the last stored check time, and marks the
     * reported ones in the database. Second, it schedules staggered detail syncs for VMIS
     * favorites the DAO reports as uncompleted.
     */
    private void syncFavoriteMediaUpdate() {
        //load from DB
        try {
            FSFavoriteDao dao = (FSFavoriteDao) FSDb.getInstance().open(FSDao.Dao.FAVORITE);
            List<FSDbFavoriteEntity> dbFavoriteEntities = dao.selectNotEndsMedias();
            if (dbFavoriteEntities.size() > 0) {
                // Builds a comma-separated ID list without a leading comma: IDs a, b and c become
                // "a,b,c".
                StringBuilder ids = new StringBuilder();
                for (FSDbFavoriteEntity entity : dbFavoriteEntities) {
                    if (ids.toString().equals("")) {
                        ids.append(entity.getMediaID());
                    } else {
                        ids.append(",").append(entity.getMediaID());
                    }
                }

                FSHttpParams params = FSHttpParams.newParams()
                        .put("ids", ids.toString())
                        .put("ts",FSPreference.getInstance().getString(FSPreference.PrefID.PREF_FAVORITE_UPDATE_LAST_CHECK_TIME));

                // The request is asynchronous; the handler reopens the favorite DAO instead of
                // using the outer one. For each returned media it writes "1" with the media's
                // update and isend values. The stored check time advances to the server's ts only
                // after all rows are written, so an exception partway leaves the old time and the
                // next run asks again from there.
                FSDas.getInstance().get(FSDasReq.PM_MEDIA_UPDATE, params, new FSHandler() {
                    @Override
                    public void onSuccess(FSHandler.SResp resp) {
                        try {
                            FSMediaUpdateEntity updateEntity = (FSMediaUpdateEntity) resp.getEntity();

                            FSFavoriteDao dao = (FSFavoriteDao) FSDb.getInstance().open(FSDao.Dao.FAVORITE);
                            for (FSBaseEntity.Media media : updateEntity.getMedias()) {
                                dao.update(media.getId(), "1", media.getUpdate(), media.getIsend());
                            }

                            FSPreference.getInstance().putString(FSPreference.PrefID.PREF_FAVORITE_UPDATE_LAST_CHECK_TIME,String.valueOf(updateEntity.getTs()));

                        } catch (Exception e) {
                            FSLogcat.e(TAG, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(FSHandler.EResp resp) {
                        // A failed request only logs; the stored check time is not advanced, so
                        // the next run sends the same ts.
                        FSLogcat.e(TAG, resp.getErrMsg());
                    }
                });
            } else {
                // With no not-ended favorites, no request is sent and the check time is set to the
                // current time in seconds, milliseconds divided by 1000.
                FSPreference.getInstance().putString(FSPreference.PrefID.PREF_FAVORITE_UPDATE_LAST_CHECK_TIME,String.valueOf(System.currentTimeMillis() / 1000));
            }

            // Delay and step are read again, so the VMIS favorite tasks start from the initial
            // delay on their own schedule, independent of the favorite tasks scheduled by
            // syncFavoriteMediaDetail.
            int delay = FSConfig.getInstance().getInt(FSConfig.ConfigID.LOCALIZE_SYNC_DELAY_SECONDS);
            int step = FSConfig.getInstance().getInt(FSConfig.ConfigID.LOCALIZE_SYNC_STEP_SECONDS);
            FSVMISFavoriteDao vmisFavoriteDao  = (FSVMISFavoriteDao)FSDb.getInstance().open(FSDao.Dao.VMIS_FAVORITE);
            List<FSDbVMISFavoriteEntity> vmisFavoriteEntityList = vmisFavoriteDao.selectUncomplete();
            for (final FSDbVMISFavoriteEntity entity:vmisFavoriteEntityList){

                FSExecutor.getInstance().submit(new FSTask(entity) {
                    @Override
                    public void proc() {
                        try {
                            FSDbVMISFavoriteEntity entity = (FSDbVMISFavoriteEntity)obj;

                            // Here mis_vid is preferred when non-empty, with video_id as the
                            // fallback.
                            if(!TextUtils.isEmpty(entity.getMis_vid())){
                                FSRemote.syncVMISFavoriteDetail(entity.getMis_vid(),true);
                            }else {
                                FSRemote.syncVMISFavoriteDetail(entity.getVideo_id(),false);
                            }

                        }catch (Exception e){
                            FSLogcat.e(TAG,e.getMessage());
                        }

                    }
                },delay);


                delay+=step;
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }
    }

    /**
     * Loads uncompleted ordinary and VMIS histories first, then schedules both on one shared delay
     * counter, so the VMIS tasks continue the sequence after the ordinary ones. With delay 10 and
     * step 2, two ordinary entities and one VMIS entity are scheduled at 10, 12 and 14.
     */
    private void syncHistoryMediaDetail() {
        //load from DB
        try {

            int delay = FSConfig.getInstance().getInt(FSConfig.ConfigID.LOCALIZE_SYNC_DELAY_SECONDS);
            int step = FSConfig.getInstance().getInt(FSConfig.ConfigID.LOCALIZE_SYNC_STEP_SECONDS);
            FSHistoryDao dao = (FSHistoryDao) FSDb.getInstance().open(FSDao.Dao.HISTORY);

            FSVMISHistoryDao vmisHistoryDao = (FSVMISHistoryDao) FSDb.getInstance().open(FSDao.Dao.VMIS_HISTORY);

            List<FSDbHistoryEntity> dbHistoryEntityList = dao.selectUncompleted();

            List<FSDbVMISHistroyEntity>  vmisHistroyEntityList = vmisHistoryDao.selectUnComplete();

            for (FSDbHistoryEntity entity : dbHistoryEntityList) {
                // Each row is converted to a VHistory before scheduling. proc dispatches on its
                // media type: media and aggregate pass the whole history to FSRemote, video passes
                // only the ID, and any other type is logged.
                final FSLocalType.VHistory history = new FSLocalType.VHistory(entity);
                FSExecutor.getInstance().submit(new FSTask(history) {
                    @Override
                    public void proc() {
                        try {
                            FSLocalType.VHistory history = (FSLocalType.VHistory) obj;
                            if (history.getMediaType().equals(FSDbType.MediaType.MEDIA.getName())) {
                                FSRemote.syncMediaHistoryDetail(history);
                            } else if (history.getMediaType().equals(FSDbType.MediaType.VIDEO.getName())) {
                                FSRemote.syncVideoHistoryDetail(history.getMediaID());
                            } else if(history.getMediaType().equals(FSDbType.MediaType.AGGREGATE.getName())) {
                                FSRemote.syncAggregateMediaHistoryDetail(history);
                            } else {
                                FSLogcat.e(TAG, "unknown media type: " + history.getMediaType());
                            }
                        } catch (Exception e) {
                            FSLogcat.e(TAG, e.getMessage());
                        }
                    }
                }, delay);

                // Adding step after each history keeps the VMIS loop below starting where this one
                // stopped rather than at the initial delay.
                delay += step;
            }


            for(final  FSDbVMISHistroyEntity  entity:vmisHistroyEntityList){

                FSExecutor.getInstance().submit(new FSTask(entity) {
                    @Override
                    public void proc() {


                        try{

                            FSDbVMISHistroyEntity historyEntity = (FSDbVMISHistroyEntity)obj;
                            // VMIS history sync prefers mis_vid when non-empty and otherwise uses
                            // video_id, the same priority as the VMIS favorite re-sync.
                            if(TextUtils.isEmpty(historyEntity.getMis_vid())){

                                FSRemote.syncVMISHistroyDetail(historyEntity.getVideo_id(),false);
                            }else {
                                FSRemote.syncVMISHistroyDetail(historyEntity.getMis_vid(),true);

                            }
                        }catch (Exception e){

                            FSLogcat.e(TAG, e.getMessage());
                        }
                    }
                },delay);

                delay += step;

            }

        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }
    }

    /**
     * Wraps each download row the DAO reports as uncompleted in a DTask and schedules
     * syncMediaDownloadDetail for it with the same staggered delay and step as the other helpers.
     */
    private void syncDownloadMediaDetail() {
        //load from DB
        try {
            FSDownloadDao dao = (FSDownloadDao) FSDb.getInstance().open(FSDao.Dao.DOWNLOAD);
            List<FSDbDownloadEntity> dbDownloadEntityList = dao.selectUncompleted();

            int delay = FSConfig.getInstance().getInt(FSConfig.ConfigID.LOCALIZE_SYNC_DELAY_SECONDS);
            int step = FSConfig.getInstance().getInt(FSConfig.ConfigID.LOCALIZE_SYNC_STEP_SECONDS);
            for (FSDbDownloadEntity entity : dbDownloadEntityList) {
                final FSLocalType.DTask task = new FSLocalType.DTask(entity);
                FSExecutor.getInstance().submit(new FSTask(task) {
                    @Override
                    public void proc() {
                        try {
                            FSRemote.syncMediaDownloadDetail((FSLocalType.DTask) obj);
                        } catch (Exception e) {
                            FSLogcat.e(TAG, e.getMessage());
                        }
                    }
                }, delay);

                delay += step;
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, e.getMessage());
        }
    }

    /**
     * Logs the entity's icon field first, or null when the entity is null, then upserts by navId.
     * A null entity still opens the DAO but writes nothing. Unlike saveChannels there is no
     * transaction and order_id is left as the entity carries it.
     */
    @Override
    public void saveChannel(FSDbChannelEntity channelEntity) {
        FSLogcat.i(TAG, channelEntity != null ? channelEntity.getChannel_icon5() : null);
        try {
            FSChannelDao dao = (FSChannelDao) FSDb.getInstance().open(FSDao.Dao.CHANNEL);
            if (channelEntity != null) {
                if (dao.exist(channelEntity.getNavId())) {
                    dao.update(channelEntity);
                } else {
                    dao.insert(channelEntity);
                }
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, "saveChannel", e);
        }

    }

    /**
     * Deletes the channel by its navId; a null entity writes nothing.
     */
    @Override
    public void deleteChannel(FSDbChannelEntity channelEntity) {
        try {
            FSChannelDao dao = (FSChannelDao) FSDb.getInstance().open(FSDao.Dao.CHANNEL);
            if (channelEntity != null) {
                dao.delete(channelEntity.getNavId());
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, "deleteChannel", e);
        }
    }

    /**
     * Deletes the VMIS theme by its id; a null entity writes nothing. Its error log reuses the
     * deleteChannel label.
     */
    @Override
    public void deleteVMISChannel(VMISThemeEntity vmisThemeEntity){
        try {
            FSVMISChannelDao dao = (FSVMISChannelDao) FSDb.getInstance().open(FSDao.Dao.VMIS_CHANNEL);
            if (vmisThemeEntity != null) {
                dao.delete(vmisThemeEntity.getId());
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, "deleteChannel", e);
        }

    }

    /**
     * Returns false for a null entity as well as on error, so false does not prove the channel is
     * absent.
     */
    @Override
    public boolean existChannel(FSDbChannelEntity channelEntity) {
        try {
            FSChannelDao dao = (FSChannelDao) FSDb.getInstance().open(FSDao.Dao.CHANNEL);
            if (channelEntity != null) {
                return dao.exist(channelEntity.getNavId());
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, "existChannel", e);
        }
        return false;
    }

    /**
     * Besides upserting by navId, rewrites order_id to each entity's list index so the stored
     * order follows the list: the third element gets order_id 2. A null element is skipped but
     * still uses up its index, leaving a gap in the numbers. Transaction handling matches
     * saveVMISChannel, with the same commit-only-after-the-loop rule.
     */
    @Override
    public void saveChannels(List<FSDbChannelEntity> channelList) {
        if (null == channelList || channelList.isEmpty()) {
            return;
        }

        FSChannelDao dao = (FSChannelDao) FSDb.getInstance().open(FSDao.Dao.CHANNEL);
        try {
            dao.beginTransaction();
            for (int i = 0; i < channelList.size(); i++) {
                FSDbChannelEntity entity = channelList.get(i);
                if (entity != null) {
                    entity.setOrder_id(i);
                    if (dao.exist(entity.getNavId())) {
                        dao.update(entity);
                    } else {
                        dao.insert(entity);
                    }
                }
            }
            dao.setTransactionSuccessful();
        } catch (Exception e) {
            FSLogcat.d(TAG, "saveChannel", e);
        } finally {
            dao.endTransaction();
        }

    }

    /**
     * Same transactional upsert by navId into the more-channel table, but order_id is left as each
     * entity carries it.
     */
    @Override
    public void saveMoreChannels(List<FSDbChannelEntity> list) {
        if (null == list || list.isEmpty()) {
            return;
        }

        FSMoreChannelDao dao = (FSMoreChannelDao) FSDb.getInstance().open(FSDao.Dao.MORE_CHANNEL);
        try {
            dao.beginTransaction();
            for (FSDbChannelEntity entity : list) {
                if (entity != null) {
                    if (dao.exist(entity.getNavId())) {
                        dao.update(entity);
                    } else {
                        dao.insert(entity);
                    }
                }
            }
            dao.setTransactionSuccessful();
        } catch (Exception e) {
            FSLogcat.d(TAG, "saveChannel", e);
        } finally {
            dao.endTransaction();
        }
    }

    /**
     * Same body as saveVMISChannel: a transactional upsert of non-null themes by id, skipped for
     * null or empty lists.
     */
    @Override
    public void saveVMISChannels(List<VMISThemeEntity> list){
        if (null == list || list.isEmpty()) {
            return;
        }

        FSVMISChannelDao dao = (FSVMISChannelDao) FSDb.getInstance().open(FSDao.Dao.VMIS_CHANNEL);
        try {
            dao.beginTransaction();
            for (VMISThemeEntity entity : list) {
                if (entity != null) {
                    if (dao.exist(entity.getId())) {
                        dao.update(entity);
                    } else {
                        dao.insert(entity);
                    }
                }
            }
            dao.setTransactionSuccessful();
        } catch (Exception e) {
            FSLogcat.d(TAG, "saveChannel", e);
        } finally {
            dao.endTransaction();
        }
    }



    /**
     * Returns true on error, so a failed read looks the same as an empty table to callers.
     */
    @Override
    public boolean isDbChannelsEmpty() {
        try {
            FSChannelDao dao = (FSChannelDao) FSDb.getInstance().open(FSDao.Dao.CHANNEL);
            return dao.isDbChannelsEmpty();
        } catch (Exception e) {
            FSLogcat.d(TAG, "saveChannels", e);
        }

        return true;
    }

    /**
     * Returns the stored channels, or null when the read throws.
     */
    @Override
    public ArrayList<FSDbChannelEntity> getDbChannels() {
        try {
            FSChannelDao dao = (FSChannelDao) FSDb.getInstance().open(FSDao.Dao.CHANNEL);
            return dao.select();
        } catch (Exception e) {
            FSLogcat.d(TAG, "getChannels", e);
        }

        return null;
    }

    /**
     * Reads the separate more-channel table; null on error.
     */
    @Override
    public ArrayList<FSDbChannelEntity> getDbMoreChannels() {
        try {
            FSMoreChannelDao dao = (FSMoreChannelDao) FSDb.getInstance().open(FSDao.Dao.MORE_CHANNEL);
            return dao.select();
        } catch (Exception e) {
            FSLogcat.d(TAG, "getMoreChannels", e);
        }

        return null;
    }

    /**
     * Returns the stored VMIS themes, or null on error.
     */
    @Override
    public ArrayList<VMISThemeEntity> getVMISDbChannels(){
        try {
            FSVMISChannelDao dao = (FSVMISChannelDao) FSDb.getInstance().open(FSDao.Dao.VMIS_CHANNEL);
            return  dao.select();

        }catch (Exception e){

            FSLogcat.d(TAG, "saveChannels", e);
        }

        return null;
    }

    /**
     * The null check guards the case where open returns no DAO; the delete then is skipped.
     */
    @Override
    public void deleteAllChannels() {
        try {
            FSChannelDao dao = (FSChannelDao) FSDb.getInstance().open(FSDao.Dao.CHANNEL);
            if (dao != null) {
                dao.deleteAll();
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, "deleteAllChannels", e);
        }
    }

    /**
     * Same as deleteAllChannels but for the more-channel table.
     */
    @Override
    public void deleteAllMoreChannels() {
        try {
            FSMoreChannelDao dao = (FSMoreChannelDao) FSDb.getInstance().open(FSDao.Dao.MORE_CHANNEL);
            if (dao != null) {
                dao.deleteAll();
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, "deleteAllMoreChannels", e);
        }
    }


    //    订阅栏目
    @Override
    public void addSubscription(FSBaseEntity.Site site) {
        // The subscription methods catch Throwable, so errors as well as exceptions end in a log
        // line; each also checks the DAO for null before using it.
        try {
            FSSubscriptionDAO dao = (FSSubscriptionDAO) FSDb.getInstance().open(FSDao.Dao.SUBSCRIPTION);
            if (dao != null) {
                dao.insert(site);
            }
        } catch (Throwable e) {
            FSLogcat.e(TAG, "addSubscription:" + e.getMessage());
        }
    }

    @Override
    public void updateSubscription(String subId, String column, String value) {
        try {
            // Writes value into the column named by the caller for subId; the column name goes to
            // the DAO unchanged. Its error log reuses the addSubscription label.
            FSSubscriptionDAO dao = (FSSubscriptionDAO) FSDb.getInstance().open(FSDao.Dao.SUBSCRIPTION);
            if (dao != null) {
                dao.update(subId,column,value);
            }
        } catch (Throwable e) {
            FSLogcat.e(TAG, "addSubscription:" + e.getMessage());
        }
    }

    @Override
    public void updateSubscriptionNum(String subId,String num) {
        try {
            // Writes num for subId through the DAO's two-argument update.
            FSSubscriptionDAO dao = (FSSubscriptionDAO) FSDb.getInstance().open(FSDao.Dao.SUBSCRIPTION);
            if (dao != null) {
                dao.update(subId,num);
            }
        } catch (Throwable e) {
            FSLogcat.d(TAG, "updateSubscriptionNum",e);
        }
    }

    @Override
    public List<FSBaseEntity.Site> selectAllSubscriptions() {
        try {
            // Returns all subscriptions, or null when the DAO is missing or the read fails.
            FSSubscriptionDAO dao = (FSSubscriptionDAO) FSDb.getInstance().open(FSDao.Dao.SUBSCRIPTION);
            if (dao != null) {
                return dao.selectAll();
            }
        } catch (Throwable e) {
            FSLogcat.d(TAG, "selectAllSubscriptions",e);
        }
        return null;
    }

    @Override
    public void deleteSubscription(String subId) {
        try {
            // Deletes the subscription with this subId; nothing happens when the DAO is null.
            FSSubscriptionDAO dao = (FSSubscriptionDAO) FSDb.getInstance().open(FSDao.Dao.SUBSCRIPTION);
            if (dao != null) {
                dao.delete(subId);
            }
        } catch (Throwable e) {
            FSLogcat.d(TAG, "deleteSubscription", e);
        }
    }

    @Override
    public void deleteAllSubscriptions() {
        try {
            // Removes every subscription row through the DAO.
            FSSubscriptionDAO dao = (FSSubscriptionDAO) FSDb.getInstance().open(FSDao.Dao.SUBSCRIPTION);
            if (dao != null) {
                dao.deleteAll();
            }
        } catch (Throwable e) {
            FSLogcat.d(TAG, "deleteAllSubscriptions", e);
        }
    }

    @Override
    public boolean existSubscription(String subId) {
        try {
            // Returns false when the DAO is null or the lookup fails, as well as when subId is not
            // stored.
            FSSubscriptionDAO dao = (FSSubscriptionDAO) FSDb.getInstance().open(FSDao.Dao.SUBSCRIPTION);
            if (dao != null) {
                return dao.exist(subId);
            }
        } catch (Throwable e) {
            FSLogcat.d(TAG, "existSubscription", e);
        }
        return false;
    }

    @Override
    public boolean isDbSubscriptionEmpty() {
        // Returns false on error or a null DAO, the opposite fallback from isDbChannelsEmpty, so a
        // failed read here looks like a non-empty table.
        try {
            FSSubscriptionDAO dao = (FSSubscriptionDAO) FSDb.getInstance().open(FSDao.Dao.SUBSCRIPTION);
            if (dao != null) {
                return dao.isEmpty();
            }
        } catch (Throwable e) {
            FSLogcat.d(TAG, "isDbSubscriptionEmpty", e);
        }
        return false;
    }

    @Override
    public List<FSBaseEntity.Site> select(int limit, int offset) {
        try {
            // Fetches one page of subscriptions; limit and offset are forwarded unchanged, and
            // null is returned on a null DAO or failure.
            FSSubscriptionDAO dao = (FSSubscriptionDAO) FSDb.getInstance().open(FSDao.Dao.SUBSCRIPTION);
            if (dao != null) {
                return dao.select(limit, offset);
            }
        } catch (Throwable e) {
            FSLogcat.d(TAG, "select", e);
        }
        return null;
    }


    /**
     * Unlike the favorite adders, the remote sync runs only on the first insert for a type and ID,
     * and only for the media and video types; other types are stored with no sync. Failures print
     * a stack trace instead of going through FSLogcat.
     */
    @Override
    public void addPraise(String mediaType, String mediaID, String mediaName) {
        try {
            FSPraiseDao dao = (FSPraiseDao) FSDb.getInstance().open(FSDao.Dao.PRAISE);
            if (!dao.exist(mediaType, mediaID)) {
                FSDbPraiseEntity entity = new FSDbPraiseEntity();
                entity.setType(mediaType);
                entity.setMediaID(mediaID);
                entity.setMediaName(mediaName);
                dao.insert(entity);

                if (mediaType.equals(FSDbType.MediaType.MEDIA.getName())) {
                    FSRemote.syncMediaPraiseDetail(mediaID);
                } else if (mediaType.equals(FSDbType.MediaType.VIDEO.getName())) {
                    FSRemote.syncVideoPraiseDetail(mediaID);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only FSDbException is caught, so any other exception reaches the caller; after a caught one
     * it returns false.
     */
    @Override
    public boolean hasPraise(String mediaType, String mediaID) {
        try {
            FSPraiseDao dao = (FSPraiseDao) FSDb.getInstance().open(FSDao.Dao.PRAISE);
            return dao.exist(mediaType, mediaID);
        } catch (FSDbException e) {
            FSLogcat.d(TAG, "hasPraise", e);
            e.printStackTrace();
        }


        return false;
    }

    /**
     * Deletes the praise matched by type and media ID.
     */
    @Override
    public void delPraise(String mediaType, String mediaID) {
        try {
            FSPraiseDao dao = (FSPraiseDao) FSDb.getInstance().open(FSDao.Dao.PRAISE);
            dao.delete(mediaType, mediaID);
        } catch (Exception e) {
            FSLogcat.d(TAG, "delPraise", e);
            e.printStackTrace();
        }
    }

    /**
     * Deletes the praise row with this record ID.
     */
    @Override
    public void delPraise(int recordID) {
        try {
            FSPraiseDao dao = (FSPraiseDao) FSDb.getInstance().open(FSDao.Dao.PRAISE);
            dao.delete(recordID);
        } catch (Exception e) {
            FSLogcat.d(TAG, "delPraise", e);
            e.printStackTrace();
        }

    }

    /**
     * Clears the whole praise table.
     */
    @Override
    public void clearPraises() {
        try {
            FSPraiseDao dao = (FSPraiseDao) FSDb.getInstance().open(FSDao.Dao.PRAISE);
            dao.clear();
        } catch (Exception e) {
            FSLogcat.d(TAG, "clearPraises", e);
            e.printStackTrace();
        }
    }

    /**
     * Starts from an empty list, so on error callers get that empty list instead of null, unlike
     * most getters here. A null returned by the DAO's select is passed through as is.
     */
    @Override
    public List<FSDbPraiseEntity> getPraises() {
        List<FSDbPraiseEntity> list = new ArrayList<>();
        try {

            FSPraiseDao dao = (FSPraiseDao) FSDb.getInstance().open(FSDao.Dao.PRAISE);
            list = dao.select();
        } catch (Exception e) {
            FSLogcat.d(TAG, "getPraises", e);
            e.printStackTrace();
        }

        return list;

    }

    /**
     * Returns the DAO's insert result, or -1 when it throws.
     */
    @Override
    public int addVideoDownload(FSDbDownloadVideoEntity entity) {
        try {
            FSDownloadVideoDao dao = (FSDownloadVideoDao) FSDb.getInstance().open(FSDao.Dao.DOWNLOAD_VIDEO);
            return dao.insert(entity);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns the DAO's result for the row with this id; -1 signals a thrown failure, apart from
     * any count the DAO returns.
     */
    @Override
    public int updateVideoDownload(ContentValues values, int id) {
        try {
            FSDownloadVideoDao dao = (FSDownloadVideoDao) FSDb.getInstance().open(FSDao.Dao.DOWNLOAD_VIDEO);
            return dao.update(values, id);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Same as updateVideoDownload but matched by video ID; -1 when it throws.
     */
    @Override
    public int updateVideoDownloadByVideoId(ContentValues values, String videoid) {
        try {
            FSDownloadVideoDao dao = (FSDownloadVideoDao) FSDb.getInstance().open(FSDao.Dao.DOWNLOAD_VIDEO);
            return dao.updateByVideoId(values, videoid);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }


    /**
     * Returns the DAO's delete result for this id, or -1 on failure.
     */
    @Override
    public int deleteVideoDownload(int id) {
        try {
            FSDownloadVideoDao dao = (FSDownloadVideoDao) FSDb.getInstance().open(FSDao.Dao.DOWNLOAD_VIDEO);
            return dao.delete(id);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns the DAO's list for this id, or null when the query throws.
     */
    @Override
    public List<FSDbDownloadVideoEntity> seleteVideoDownload(int id) {
        try {
            FSDownloadVideoDao dao = (FSDownloadVideoDao) FSDb.getInstance().open(FSDao.Dao.DOWNLOAD_VIDEO);
            return dao.select(id);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Returns the single entity for this video ID, or null on failure.
     */
    @Override
    public FSDbDownloadVideoEntity seleteVideoDownload(String videoid) {
        try {
            FSDownloadVideoDao dao = (FSDownloadVideoDao) FSDb.getInstance().open(FSDao.Dao.DOWNLOAD_VIDEO);
            return dao.select(videoid);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Returns every video download row, or null when the read throws.
     */
    @Override
    public List<FSDbDownloadVideoEntity> seleteAllVideoDownloads() {
        try {
            FSDownloadVideoDao dao = (FSDownloadVideoDao) FSDb.getInstance().open(FSDao.Dao.DOWNLOAD_VIDEO);
            return dao.selectAll();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }


}
