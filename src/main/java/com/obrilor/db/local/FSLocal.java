/*
 * Declares the contract for the app's local store and hands out one shared implementation of it.
 * Callers reach every operation through getInstance(), which builds an FSLocalImpl on first use
 * and keeps it in a static field, so all callers share that object and whatever state it holds.
 * The operations cover cookies, favorites, histories, push records, blocks, downloads, channels,
 * subscriptions, app downloads, live orders, local videos, praises and likes. They exchange the
 * FSDb entity types, the FSLocalType holders, ContentValues and a Cursor. This class never calls
 * init, initi or destroy and never checks that one ran before another method, so any needed order
 * is up to the implementation.
 */
package com.obrilor.db.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.VMISThemeEntity;
import com.obrilor.db.db.FSDbAppDownloadEntity;
import com.obrilor.db.db.FSDbChannelEntity;
import com.obrilor.db.db.FSDbDownloadEntity;
import com.obrilor.db.db.FSDbDownloadVideoEntity;
import com.obrilor.db.db.FSDbLocalVideoEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class FSLocal {
    /**
     * The one shared instance. It is null until the first getInstance() call. Because the field is
     * private and this class never clears it, destroy() cannot make getInstance() return a new
     * object afterwards.
     */
    private static FSLocal instance;

    /**
     * Builds FSLocalImpl only on the first call and returns that same object on later calls. It is
     * built without a Context, so a Context can reach it only through init or initi.
     */
    public static FSLocal getInstance() {
        if (instance == null)
            instance = new FSLocalImpl();

        return instance;
    }

    /**
     * init and initi both take a Context and are separate abstract methods; nothing here says how
     * they differ or which must run first.
     */
    public abstract void init(Context context);

    public abstract void initi(Context context);

    public abstract void destroy();

    /////////////////////////////////////////
    // Public
    /////////////////////////////////////////

    public abstract void addCookie(com.obrilor.db.db.FSDbCookieEntity cookie);

    public abstract List<com.obrilor.db.db.FSDbCookieEntity> getCookies();

    /**
     * Takes a long time value, unlike clearPushRecord below, which takes a count of days.
     */
    public abstract void clearCookies(long time);

    public abstract void delFavorite(int id);

    public abstract void delVMISHistory(String mediaId);

    public abstract List<com.obrilor.db.db.FSDbFavoriteEntity> getFavorites();

    public abstract int getFavoriteNewUpdateNum();

    /**
     * Takes the same int id as delFavorite, so callers address a favorite by that id for both
     * deleting and updating.
     */
    public abstract void updateFavoriteRecordCheckked(int id);

    public abstract void clearFavorites();

    public abstract void clearVMISFavorites();

    /**
     * This and hasVMISFavorite take the media id together with an isVMIS flag. addVMISFavorite
     * takes a whole entity, so a caller adds by entity but checks or removes by the id and flag
     * pair.
     */
    public abstract void delVMISFavorite(String mediaId, boolean isVMIS);

    public abstract List<com.obrilor.db.db.entity.FSDbVMISFavoriteEntity> getVMISFavorites();

    public abstract void addVMISFavorite(com.obrilor.db.db.entity.FSDbVMISFavoriteEntity entity);

    public abstract boolean hasVMISFavorite(String mediaId, boolean isVMIS);

    public abstract void addVideoFavorite(String name, String url);

    public abstract boolean hasVideoFavorite(String url);

    public abstract void delVideoFavorite(String url);

    public abstract boolean hasMediaFavorite(String mediaID);

    /**
     * isFullEpisode and isVip are passed as int flags, while updateFavoriteTime is a boolean.
     */
    public abstract void addMediaFavorite(String channel, String mediaID, int isFullEpisode, int isVip, boolean updateFavoriteTime);

    public abstract void delMediaFavorite(String mediaID);

    /**
     * delViewHistory takes the int record id, and delViewHistoryByMediaId takes a media id string.
     * These are two ways to reach a history entry.
     */
    public abstract void delViewHistory(int id);

    public abstract void delViewHistoryByMediaId(final String mediaId);

    public abstract void clearVMISHistory();

    public abstract List<com.obrilor.db.db.entity.FSDbVMISHistroyEntity> getVMISVideoHistories();

    public abstract com.obrilor.db.db.entity.FSDbVMISHistroyEntity getVMISVideoHistory(String mediaId, boolean isVMIS);

    public abstract void addVMISVideoHistory(com.obrilor.db.db.entity.FSDbVMISHistroyEntity entity);

    public abstract void updateVMISHistory(String mediaId, boolean isVMIS, int isFull, int index);

    public abstract void clearVideoHistory();

    public abstract List<com.obrilor.db.db.FSDbHistoryEntity> getVideoHistories();

    public abstract com.obrilor.db.db.FSDbHistoryEntity getVideoHistory(String channel);

    public abstract boolean hasVideoHistory(String channel);

    public abstract void clearViewHistory();

    public abstract List<com.obrilor.db.db.FSDbHistoryEntity> getViewHistories();

    public abstract com.obrilor.db.db.FSDbHistoryEntity getLastestHistory();

    public abstract com.obrilor.db.db.FSDbHistoryEntity getLatestMediaHistory();

    public abstract com.obrilor.db.db.FSDbHistoryEntity getLatestVideoHistory();

    public abstract void clearMediaHistory();

    /**
     * The three-argument form takes a play position only. The four-argument overload below also
     * takes mediaTime. Both name the entry by mediaID and episodeID.
     */
    public abstract void updateMediaHistory(String mediaID, String episodeID, int playPos);

    public abstract void updateMediaHistoryUnclok(String mediaID, String episodeID, int is_unlock);

    public abstract void updateMediaHistory(String mediaID, String episodeID, int playPos, int mediaTime);

    /**
     * Accepts a store entity directly. The overload below accepts a VHistory, which can itself be
     * built from this same entity type through its copy constructor.
     */
    public abstract void addMediaHistory(com.obrilor.db.db.FSDbHistoryEntity history);

    public abstract void addMediaHistory(FSLocalType.VHistory history);

    public abstract void addMediaHistoryUnlock(FSLocalType.VHistory history);

    /**
     * This getter and the two below it all take the mediaID and episodeID pair and return an
     * FSDbHistoryEntity. They differ only in name.
     */
    public abstract com.obrilor.db.db.FSDbHistoryEntity getAggregateMediaHistory(String mediaID, String episodeID);

    public abstract com.obrilor.db.db.FSDbHistoryEntity getMediaHistory(String mediaID, String episodeID);

    public abstract com.obrilor.db.db.FSDbHistoryEntity getMediaHistoryUnlock(String mediaID, String episodeID);

    public abstract boolean hasMediaHistory(String mediaID);

    public abstract List<com.obrilor.db.db.FSDbHistoryEntity> getMediaHistories();

    public abstract boolean existPushRecord(String mFSPushTaskId);

    public abstract void clearPushRecord(long days);

    /**
     * Returns a boolean, unlike existPushRecord, which only checks. Callers can read the add
     * result without a separate existence check.
     */
    public abstract boolean addPushRecord(String mFSPushTaskId);

    public abstract List<FSBaseEntity.Block> getBlock();

    public abstract void addBlock(String id, com.obrilor.db.db.FSDbBlockEntity entity);

    /**
     * Takes raw ContentValues keyed by column name rather than an entity, so callers must know the
     * table's column names.
     */
    public abstract void updateBlock(ContentValues values, String id);

    public abstract void deleteBlock(String id);

    public abstract void clearBlock();

    /**
     * Takes a DTask. DTask can be built from the FSDbDownloadEntity that getMediaDownload returns.
     */
    public abstract void addMediaDownload(FSLocalType.DTask task);

    /**
     * Checks by the same three values a DTask carries: mediaID, episodeID and definitionCode.
     */
    public abstract boolean isMediaDownloadExist(String mediaID, String episodeID, String definitionCode);

    /**
     * These three overloads all address a download by its int id and differ only in which values
     * they take: a state, a size group, or a URL.
     */
    public abstract void updateMediaDownload(int id, int state);

    public abstract void updateMediaDownload(int id, int mediaTime, int size, String downloadUrl);

    public abstract void updateMediaDownload(int id, String mediaURL);

    /**
     * playPos is a String here, matching DTask.playPos. VHistory instead holds the play position
     * as an int.
     */
    public abstract void updateMediaPLayPos(int id, String playPos);

    public abstract void updateMediaPLayPos(String mediaID, String episodeID, String playPos);

    public abstract void clearMediaDownloads();

    public abstract void delMediaDownloads(int id);

    /**
     * This and the other video download methods return int results. seleteVideoDownload is
     * overloaded to select by int download state (a list) or by String fid (a single entity).
     */
    public abstract int addVideoDownload(FSDbDownloadVideoEntity entity);

    public abstract int deleteVideoDownload(int id);

    public abstract int updateVideoDownload(ContentValues values, int id);

    public abstract List<FSDbDownloadVideoEntity> seleteVideoDownload(int downloadState);

    public abstract FSDbDownloadVideoEntity seleteVideoDownload(String fid);

    public abstract List<FSDbDownloadVideoEntity> seleteAllVideoDownloads();

    public abstract int updateVideoDownloadByVideoId(ContentValues values, String videoid);


    public abstract FSDbDownloadEntity getMediaDownload(int id);

    public abstract ArrayList<FSDbChannelEntity> getDbChannels();

    public abstract ArrayList<FSDbChannelEntity> getDbMoreChannels();

    public abstract ArrayList<VMISThemeEntity> getVMISDbChannels();

    public abstract boolean isDbChannelsEmpty();

    public abstract boolean existChannel(FSDbChannelEntity channel);

    public abstract FSDbChannelEntity getChannelByID(String channelId);

    public abstract void saveChannels(List<FSDbChannelEntity> datas);

    public abstract void saveMoreChannels(List<FSDbChannelEntity> datas);

    public abstract void saveVMISChannels(List<VMISThemeEntity> datas);

    /**
     * Both saveVMISChannels and saveVMISChannel take a whole list, despite the singular name of
     * this one.
     */
    public abstract void saveVMISChannel(List<VMISThemeEntity> datas);

    public abstract void saveChannel(FSDbChannelEntity channel);

    public abstract void deleteVMISChannel(VMISThemeEntity data);

    public abstract void deleteChannel(FSDbChannelEntity channel);

    public abstract void deleteAllChannels();

    public abstract void deleteAllMoreChannels();

    public abstract void deleteAllVideos();

    public abstract List<FSDbDownloadEntity> getMediaDownloads();

    public abstract List<FSDbDownloadEntity> getMediaDownloads(String mediaID);

    public abstract void deleteSubscription(String ID);

    public abstract void updateSubscription(String ID, String url, String channel);

    public abstract int getLastPushMsgId();

    /**
     * Takes the same projection, selection, selectionArgs and sortOrder arguments as an Android
     * query. The caller owns the returned Cursor and should close it.
     */
    public abstract Cursor queryPushRecord(String[] projection, String selection, String[] selectionArgs, String sortOrder);

    public abstract int deletePushRecord(String selection, String[] selectionArgs);

    public abstract int updatePushRecord(ContentValues values, String selection, String[] selectionArgs);

    /**
     * Returns a long from insert, while delete and update return int counts in the Android style.
     */
    public abstract long insertPushRecord(ContentValues values);

    public abstract void deleteAllSubscriptions();

    public abstract void updateSubscriptionNum(String ID, String num);

    /**
     * Takes an int id and an int limit. The result is a list of Site, the same type that
     * addSubscription stores.
     */
    public abstract List<FSBaseEntity.Site> select(int id, int limit);

    public abstract boolean isDbSubscriptionEmpty();

    public abstract boolean existSubscription(String ID);

    public abstract void addSubscription(FSBaseEntity.Site site);

    public abstract List<FSBaseEntity.Site> selectAllSubscriptions();

    public abstract void addAppDownloadRecord(FSDbAppDownloadEntity app);

    public abstract void updateAppSize(String packageName, String version, int size);

    public abstract void updateAppDownload(String packageName, String version, int status);

    /**
     * Shares its name with the (packageName, version, status) overload. The String third parameter
     * makes the compiler pick this one. Note that its first parameter is named mediaID.
     */
    public abstract void updateAppDownload(String mediaID, String url, String savePath);

    public abstract void deleteAppDownloadRecord(String packageName, String version);

    public abstract void addLiveOrder(com.obrilor.db.db.FSDbLiveOrderEntity entity);

    public abstract List<com.obrilor.db.db.FSDbLiveOrderEntity> getAllLiveOrder();

    public abstract List<com.obrilor.db.db.FSDbLiveOrderEntity> getAllLiveOrder(long lastQueryTime);

    public abstract void delLiveOrder(com.obrilor.db.db.FSDbLiveOrderEntity entity);

    public abstract void delLiveOrder(String programId);

    public abstract void delAllLiveOrder();

    public abstract void addLocalVideos(List<FSDbLocalVideoEntity> datas);

    public abstract List<FSDbLocalVideoEntity> getAllLocalVideos();

    public abstract void deleteLocalVideos(List<FSDbLocalVideoEntity> datas);

    public abstract List<FSDbAppDownloadEntity> getAppDownloads();

    public abstract void clearPraises();

    public abstract boolean hasPraise(String category, String key);

    public abstract void delPraise(String category, String key);

    /**
     * Returns an int id for a category, category_value and module, which can then be passed to
     * delPraise(int).
     */
    public abstract int getRecordID(String category, String category_value, String module);

    public abstract void addPraise(String category, String key, String category_value);

    public abstract List<com.obrilor.db.db.FSDbPraiseEntity> getPraises();

    /**
     * Deletes by record id, unlike delPraise(category, key) above.
     */
    public abstract void delPraise(int id);

    ////////////////////////////////////////////
    //VMILE
    ///////////////////////////////////////////

    public abstract boolean hasVMISLike(String mediaId, boolean isVMIS);

    /**
     * Takes the same (mediaId, isVMIS) pair as hasVMISLike and delVMISLike.
     */
    public abstract void addVMISLike(String mediaId, boolean isVMIS);

    public abstract void delVMISLike(String mediaId, boolean isVMIS);

}
