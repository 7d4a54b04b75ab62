/*
 * Refreshes locally stored favorite, praise, history and download records with the latest details
 * fetched from the server. Each public static method builds request parameters and issues an FSDas
 * get with a request constant. It passes an anonymous FSHandler whose onSuccess casts the response
 * entity to the type that request returns, opens the matching DAO from the FSDb singleton and
 * writes the fresh details into the local store. Every write is guarded by an existence check,
 * except in syncMediaDownloadAddr. Failures inside the handlers are logged rather than thrown,
 * except that syncMediaDownloadAddr also reports its outcome to a callback supplied by the caller.
 * Values the handlers need later are handed to the FSHandler constructor and read back through its
 * obj field.
 */
package com.obrilor.db.local;

import android.content.ContentValues;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSAggregateMediaInfoEntity;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSMediaDownloadEntity;
import com.obrilor.common.entity.FSMediaEntity;
import com.obrilor.common.entity.FSVMISVideoDetailEntity;
import com.obrilor.common.entity.FSVideoEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.db.db.FSDao;
import com.obrilor.db.db.FSDb;
import com.obrilor.db.db.FSDbDownloadEntity;
import com.obrilor.db.db.FSDbFavoriteEntity;
import com.obrilor.db.db.FSDbHistoryEntity;
import com.obrilor.db.db.FSDbPraiseEntity;
import com.obrilor.db.db.FSDbType;
import com.obrilor.db.db.FSDownloadDao;
import com.obrilor.db.db.FSFavoriteDao;
import com.obrilor.db.db.FSHistoryDao;
import com.obrilor.db.db.FSPraiseDao;
import com.obrilor.db.db.FSVMISFavoriteDao;
import com.obrilor.db.db.FSVMISHistoryDao;
import com.obrilor.newhttp.FSHttpParams;

import java.util.List;

/**
 * Holds only static methods and one constant, with no instance state. Every method returns void,
 * so a caller learns nothing about the local update except through the callback that
 * syncMediaDownloadAddr accepts.
 */
public class FSRemote {

    /**
     * Tag for every FSLogcat error line written by the handlers below.
     */
    private static final String TAG = "FSRemote";

    /**
     * 从服务器获取专辑的最新信息，如果收藏了则更新本地
     *
     * @param mediaID 专辑ID
     * @throws FSDasException
     */
    public static void syncMediaFavoriteDetail(String mediaID) throws FSDasException {

        // The album ID travels as the "id" parameter. The response entity is cast to
        // FSMediaEntity, so PM_MEDIA must keep producing that type, or the cast throws and the
        // error is only logged by the catch below.
        FSDas.getInstance()
             .get(FSDasReq.PM_MEDIA, FSHttpParams.newParams().put("id", mediaID), new FSHandler() {

                 @Override
                 public void onSuccess(SResp resp) {
                     try {
                         FSMediaEntity media = (FSMediaEntity) resp.getEntity();

                         FSFavoriteDao dao = (FSFavoriteDao) FSDb.getInstance().open(FSDao.Dao.FAVORITE);
                         // The existence check and the update use the ID read back from the server
                         // entity through FSDbFavoriteEntity, not the mediaID argument, and pair
                         // it with the MEDIA type name. A favorite row is touched only when the
                         // server's ID matches one already stored.
                         FSDbFavoriteEntity favorite = new FSDbFavoriteEntity(media);
                         if (dao.exist(FSDbType.MediaType.MEDIA.getName(), favorite.getMediaID())) {
                             dao.update(FSDbType.MediaType.MEDIA.getName(), favorite.getMediaID(), favorite);
                         }
                     } catch (Exception e) {
                         // Any exception, such as a failed cast or a DAO error, ends here, so a
                         // failed refresh leaves the stored favorite unchanged and the caller is
                         // not told.
                         FSLogcat.e(TAG, e.getMessage());
                     }
                 }

                 @Override
                 public void onFailed(EResp resp) {
                     // Server or network failures are logged and otherwise ignored. No local data
                     // changes on this path.
                     FSLogcat.e(TAG, resp.getErrMsg());
                 }

             });
    }

    /**
     * 从服务器获取聚合专辑的最新信息，如果收藏了则更新本地
     *
     * @param mediaID 专辑ID
     * @throws FSDasException
     */
    public static void syncAggregateMediaFavoriteDetail(String mediaID) throws FSDasException {
        // Follows the same flow as syncMediaFavoriteDetail, but it uses the aggregate endpoint,
        // casts to FSAggregateMediaInfoEntity, and matches rows under the AGGREGATE type name
        // instead of MEDIA.
        FSDas.getInstance()
             .get(FSDasReq.PAM_MEDIA_AGGREGATE, FSHttpParams.newParams().put("id", mediaID),
                  new FSHandler() {

                      @Override
                      public void onSuccess(SResp resp) {
                          try {
                              FSAggregateMediaInfoEntity entity = (FSAggregateMediaInfoEntity) resp.getEntity();

                              FSFavoriteDao dao = (FSFavoriteDao) FSDb.getInstance().open(FSDao.Dao.FAVORITE);
                              FSDbFavoriteEntity favorite = new FSDbFavoriteEntity(entity);
                              if (dao.exist(FSDbType.MediaType.AGGREGATE.getName(), favorite.getMediaID())) {
                                  dao.update(FSDbType.MediaType.AGGREGATE.getName(), favorite.getMediaID(), favorite);
                              }
                          } catch (Exception e) {
                              FSLogcat.e(TAG, e.getMessage());
                          }
                      }

                      @Override
                      public void onFailed(EResp resp) {
                          FSLogcat.e(TAG, resp.getErrMsg());
                      }

                  });
    }


    /**
     * 从服务器获取运营收藏视频的最新信息，如果收藏了则更新本地
     *
     * @param videoID 视频ID
     * @throws FSDasException
     */
    public static void syncVMISFavoriteDetail(String videoID, final boolean
            isLookForObrilorId) throws FSDasException {
        // The flag picks which single ID parameter is sent: mis_vid when isLookForObrilorId is
        // true, video_id otherwise. The request never carries both.
        FSHttpParams fs = FSHttpParams.newParams();
        if (isLookForObrilorId)
            fs.put("mis_vid", videoID);
        else
            fs.put("video_id", videoID);
        FSDas.getInstance()
                .get(FSDasReq.VMIS_VIDEO_DETAIL, fs, new FSHandler() {
                    @Override
                    public void onSuccess(SResp resp) {
                        try {
                            FSVMISVideoDetailEntity videoDetailEntity = (FSVMISVideoDetailEntity) resp.getEntity();
                            FSVMISFavoriteDao dao = (FSVMISFavoriteDao) FSDb.getInstance().open(FSDao.Dao
                                    .VMIS_FAVORITE);
                            // The update carries exactly these four columns, copied from the fresh
                            // detail entity.
                            ContentValues value = new ContentValues();
                            value.put("template", videoDetailEntity.getTemplate());
                            value.put("video_id", videoDetailEntity.getVideo_id());
                            value.put("still", videoDetailEntity.getStill());
                            value.put("title", videoDetailEntity.getTitle());
                            // The row lookup does not consult isLookForObrilorId. It first tries
                            // the row keyed by the returned mis_vid, then falls back to the row
                            // keyed by the returned video_id, so at most one update runs. For
                            // example, a favorite stored only under video_id 77 is refreshed
                            // through the second branch, even when the request was made by
                            // mis_vid.
                            if (dao.ifDataExist(videoDetailEntity.getMis_vid(), true)) {
                                //通过MisId成功的获取到了数据并存储了
                                dao.update(value, videoDetailEntity.getMis_vid(), true);
                            } else if (dao.ifDataExist(videoDetailEntity.getVideo_id(), false)) {
                                //之前通过MisId无法获取到数据，那么就通过普通id情况存储下
                                dao.update(value, videoDetailEntity.getVideo_id(), false);
                            }
                        } catch (Exception e) {
                            // Errors from the cast, the ContentValues building or the DAO are
                            // logged only, and the stored favorite stays as it was.
                            FSLogcat.e(TAG, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(EResp resp) {
                        FSLogcat.e(TAG, resp.getErrMsg());
                    }

                });
    }

    /**
     * 从服务器获取运营视频的最新信息，如果观看过则更新本地
     *
     * @param videoID 视频ID
     * @throws FSDasException
     */
    public static void syncVMISHistroyDetail(String videoID, final boolean isMIS) throws FSDasException {
        // Chooses the parameter the same way as syncVMISFavoriteDetail, here driven by isMIS.
        FSHttpParams fs = FSHttpParams.newParams();
        if (isMIS)
            fs.put("mis_vid", videoID);
        else
            fs.put("video_id", videoID);
        FSDas.getInstance()
                .get(FSDasReq.VMIS_VIDEO_DETAIL, fs, new FSHandler() {
                    @Override
                    public void onSuccess(SResp resp) {
                        try {
                            FSVMISVideoDetailEntity videoDetailEntity = (FSVMISVideoDetailEntity) resp.getEntity();
                            // Same four-column ContentValues as the favorite variant, written
                            // through the history DAO instead.
                            FSVMISHistoryDao dao = (FSVMISHistoryDao) FSDb.getInstance().open(FSDao.Dao.VMIS_HISTORY);
                            ContentValues value = new ContentValues();
                            value.put("template", videoDetailEntity.getTemplate());
                            value.put("video_id", videoDetailEntity.getVideo_id());
                            value.put("still", videoDetailEntity.getStill());
                            value.put("title", videoDetailEntity.getTitle());
                            // Unlike the favorite variant, isMIS also decides which row may
                            // change. When it is true, only the row keyed by mis_vid can be
                            // updated. When it is false, only the row keyed by video_id can be
                            // updated. The two conditions exclude each other, so at most one
                            // update runs, and a true isMIS never falls back to the video_id row.
                            if (dao.ifDataExist(videoDetailEntity.getMis_vid(), true) && isMIS) {
                                //通过MisId成功的获取到了数据并存储了
                                dao.update(value, videoDetailEntity.getMis_vid(), true);
                            }
                            if (dao.ifDataExist(videoDetailEntity.getVideo_id(), false) && !isMIS) {
                                //之前通过MisId无法获取到数据，那么就通过普通id情况存储下
                                dao.update(value, videoDetailEntity.getVideo_id(), false);
                            }
                        } catch (Exception e) {
                            FSLogcat.e(TAG, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(EResp resp) {
                        FSLogcat.e(TAG, resp.getErrMsg());
                    }

                });
    }


    /**
     * 从服务器获取视频的最新信息，如果收藏了则更新本地
     *
     * @param videoID 视频ID
     * @throws FSDasException
     */
    public static void syncVideoFavoriteDetail(String videoID) throws FSDasException {

        // Video favorites are fetched with PV_VIDEO, cast to FSVideoEntity and matched under the
        // VIDEO type name. As with albums, the match uses the ID from the server entity.
        FSDas.getInstance()
             .get(FSDasReq.PV_VIDEO, FSHttpParams.newParams().put("id", videoID), new FSHandler() {

                 @Override
                 public void onSuccess(SResp resp) {
                     try {
                         FSVideoEntity video = (FSVideoEntity) resp.getEntity();

                         FSFavoriteDao dao = (FSFavoriteDao) FSDb.getInstance().open(FSDao.Dao.FAVORITE);
                         FSDbFavoriteEntity favorite = new FSDbFavoriteEntity(video);
                         if (dao.exist(FSDbType.MediaType.VIDEO.getName(), favorite.getMediaID())) {
                             dao.update(FSDbType.MediaType.VIDEO.getName(), favorite.getMediaID(), favorite);
                         }
                     } catch (Exception e) {
                         FSLogcat.e(TAG, e.getMessage());
                     }
                 }

                 @Override
                 public void onFailed(EResp resp) {
                     FSLogcat.e(TAG, resp.getErrMsg());
                 }

             });
    }

    /**
     * 从服务器获取专辑的最新信息，如果喜欢了则更新本地
     *
     * @param mediaID 专辑ID
     * @throws FSDasException
     */
    public static void syncMediaPraiseDetail(String mediaID) throws FSDasException {

        // Mirrors syncMediaFavoriteDetail but writes through FSPraiseDao. The local variable named
        // favorite holds an FSDbPraiseEntity.
        FSDas.getInstance()
             .get(FSDasReq.PM_MEDIA, FSHttpParams.newParams().put("id", mediaID), new FSHandler() {

                 @Override
                 public void onSuccess(SResp resp) {
                     try {
                         FSMediaEntity media = (FSMediaEntity) resp.getEntity();

                         FSPraiseDao dao = (FSPraiseDao) FSDb.getInstance().open(FSDao.Dao.PRAISE);
                         FSDbPraiseEntity favorite = new FSDbPraiseEntity(media);
                         if (dao.exist(FSDbType.MediaType.MEDIA.getName(), favorite.getMediaID())) {
                             dao.update(FSDbType.MediaType.MEDIA.getName(), favorite.getMediaID(), favorite);
                         }
                     } catch (Exception e) {
                         FSLogcat.e(TAG, e.getMessage());
                     }
                 }

                 @Override
                 public void onFailed(EResp resp) {
                     FSLogcat.e(TAG, resp.getErrMsg());
                 }

             });
    }

    /**
     * 从服务器获取视频的最新信息，如果喜欢了则更新本地
     *
     * @param videoID 视频ID
     * @throws FSDasException
     */
    public static void syncVideoPraiseDetail(String videoID) throws FSDasException {

        // Video counterpart of syncMediaPraiseDetail: PV_VIDEO response, VIDEO type name, praise
        // DAO.
        FSDas.getInstance()
             .get(FSDasReq.PV_VIDEO, FSHttpParams.newParams().put("id", videoID), new FSHandler() {

                 @Override
                 public void onSuccess(SResp resp) {
                     try {
                         FSVideoEntity video = (FSVideoEntity) resp.getEntity();

                         FSPraiseDao dao = (FSPraiseDao) FSDb.getInstance().open(FSDao.Dao.PRAISE);
                         FSDbPraiseEntity favorite = new FSDbPraiseEntity(video);
                         if (dao.exist(FSDbType.MediaType.VIDEO.getName(), favorite.getMediaID())) {
                             dao.update(FSDbType.MediaType.VIDEO.getName(), favorite.getMediaID(), favorite);
                         }
                     } catch (Exception e) {
                         FSLogcat.e(TAG, e.getMessage());
                     }
                 }

                 @Override
                 public void onFailed(EResp resp) {
                     FSLogcat.e(TAG, resp.getErrMsg());
                 }

             });
    }

    /**
     * 从服务器获取专辑的最新信息，如果观看过则更新本地
     *
     * @param vHistory 观看过的远程或本地记录
     * @throws FSDasException
     */
    public static void syncAggregateMediaHistoryDetail(final FSLocalType.VHistory vHistory) throws FSDasException {

        // The whole VHistory record is given to the handler so that onSuccess can recover the
        // original media ID through obj.
        FSDas.getInstance()
             .get(FSDasReq.PAM_MEDIA_AGGREGATE, FSHttpParams.newParams().put("id", vHistory.getMediaID()),
                  new FSHandler(vHistory) {

                      @Override
                      public void onSuccess(SResp resp) {
                          try {
                              FSAggregateMediaInfoEntity entity = (FSAggregateMediaInfoEntity) resp.getEntity();
                              FSLocalType.VHistory srcHistory = (FSLocalType.VHistory) obj;
                              FSHistoryDao dao = (FSHistoryDao) FSDb.getInstance().open(FSDao.Dao.HISTORY);
                              FSDbHistoryEntity history = new FSDbHistoryEntity(entity);
                              // The existence check uses the ID from the server entity, while
                              // updateAggregateMedia is keyed by the ID from the original history
                              // record. Both normally equal the requested ID. If the server
                              // answered with a different one, the check and the update would
                              // refer to different IDs.
                              if (dao.exist(FSDbType.MediaType.AGGREGATE.getName(), history.getMediaID())) {
                                  dao.updateAggregateMedia(srcHistory.getMediaID(), history);
                              }
                          } catch (Exception e) {
                              FSLogcat.e(TAG, e.getMessage());
                          }
                      }

                      @Override
                      public void onFailed(EResp resp) {
                          FSLogcat.e(TAG, resp.getErrMsg());
                      }

                  });
    }

    /**
     * 从服务器获取专辑的最新信息，如果观看过则更新本地
     *
     * @param vHistory 观看过的远程或本地记录
     * @throws FSDasException
     */
    public static void syncMediaHistoryDetail(final FSLocalType.VHistory vHistory) throws FSDasException {

        // Album history refresh from a VHistory. It follows the same steps as the aggregate
        // version but uses PM_MEDIA, the MEDIA type name and updateMedia.
        FSDas.getInstance()
             .get(FSDasReq.PM_MEDIA, FSHttpParams.newParams().put("id", vHistory.getMediaID()),
                  new FSHandler(vHistory) {

                      @Override
                      public void onSuccess(SResp resp) {
                          try {
                              FSMediaEntity media = (FSMediaEntity) resp.getEntity();
                              // obj is the VHistory passed to the FSHandler constructor above, so
                              // this cast must match that argument.
                              FSLocalType.VHistory srcHistory = (FSLocalType.VHistory) obj;
                              FSHistoryDao dao = (FSHistoryDao) FSDb.getInstance().open(FSDao.Dao.HISTORY);
                              FSDbHistoryEntity history = new FSDbHistoryEntity(media);
                              if (dao.exist(FSDbType.MediaType.MEDIA.getName(), history.getMediaID())) {
                                  dao.updateMedia(srcHistory.getMediaID(), history);
                              }
                          } catch (Exception e) {
                              FSLogcat.e(TAG, e.getMessage());
                          }
                      }

                      @Override
                      public void onFailed(EResp resp) {
                          FSLogcat.e(TAG, resp.getErrMsg());
                      }

                  });
    }

    /**
     * 从服务器获取专辑的最新信息，如果观看过则更新本地
     *
     * @param mediaID 专辑ID
     * @throws FSDasException
     */
    public static void syncMediaHistoryDetail(String mediaID) throws FSDasException {

        // Overload that takes a bare album ID. The string itself is stored in the handler and read
        // back as obj, then used as the key for updateMedia.
        FSDas.getInstance()
             .get(FSDasReq.PM_MEDIA, FSHttpParams.newParams().put("id", mediaID), new FSHandler(mediaID) {

                 @Override
                 public void onSuccess(SResp resp) {
                     try {
                         FSMediaEntity media = (FSMediaEntity) resp.getEntity();
                         String srcMediaID = (String) obj;
                         FSHistoryDao dao = (FSHistoryDao) FSDb.getInstance().open(FSDao.Dao.HISTORY);
                         FSDbHistoryEntity history = new FSDbHistoryEntity(media);
                         // Existence is checked with the server entity's ID, and the update is
                         // keyed by the ID originally requested.
                         if (dao.exist(FSDbType.MediaType.MEDIA.getName(), history.getMediaID())) {
                             dao.updateMedia(srcMediaID, history);
                         }
                     } catch (Exception e) {
                         FSLogcat.e(TAG, e.getMessage());
                     }
                 }

                 @Override
                 public void onFailed(EResp resp) {
                     FSLogcat.e(TAG, resp.getErrMsg());
                 }

             });
    }

    /**
     * 从服务器获取视频的最新信息，如果观看过则更新本地
     *
     * @param videoID 视频ID
     * @throws FSDasException
     */
    public static void syncVideoHistoryDetail(String videoID) throws FSDasException {

        // Video history refresh. Besides logcat, each outcome is also written to FSLogger under
        // the DOWNLOAD_DISAPPEAR category.
        FSDas.getInstance()
             .get(FSDasReq.PV_VIDEO, FSHttpParams.newParams().put("id", videoID), new FSHandler(videoID) {

                 @Override
                 public void onSuccess(SResp resp) {
                     try {
                         FSVideoEntity video = (FSVideoEntity) resp.getEntity();
                         String srcVideoId = (String) obj;
                         FSHistoryDao dao = (FSHistoryDao) FSDb.getInstance().open(FSDao.Dao.HISTORY);
                         FSDbHistoryEntity history = new FSDbHistoryEntity(video);
                         // The check reads the ID straight from the FSVideoEntity, while
                         // updateVideo is keyed by the requested videoID carried through obj.
                         if (dao.exist(FSDbType.MediaType.VIDEO.getName(), video.getId())) {
                             FSLogger.getInstance().logi(FSLogger.LT.DOWNLOAD_DISAPPEAR, "[FSRemote " +
                                     "syncVideoHistoryDetail] update");
                             dao.updateVideo(srcVideoId, history);
                         }
                     } catch (Exception e) {
                         // An exception is recorded in both logs, and the history row is left
                         // unchanged.
                         FSLogcat.e(TAG, e.getMessage());
                         FSLogger.getInstance().loge(FSLogger.LT.DOWNLOAD_DISAPPEAR, "[FSRemote " +
                                 "syncVideoHistoryDetail Exception] got exception:" + e.getMessage());
                     }
                 }

                 @Override
                 public void onFailed(EResp resp) {
                     // An HTTP failure is recorded in both logs, with the server's message
                     // appended.
                     FSLogcat.e(TAG, resp.getErrMsg());
                     FSLogger.getInstance().loge(FSLogger.LT.DOWNLOAD_DISAPPEAR, "[FSRemote " +
                             "syncMediaDownloadDetail onFailed] http onFailed:" + resp.getErrMsg());
                 }

             });
    }

    /**
     * 从服务器获取专辑的最新信息，如果下载了则更新本地
     *
     * @param task 任务
     * @throws FSDasException
     */
    public static void syncMediaDownloadDetail(final FSLocalType.DTask task) throws FSDasException {

        // The download task is carried to the handler so its key fields can be read back after the
        // response arrives.
        FSDas.getInstance()
             .get(FSDasReq.PM_MEDIA, FSHttpParams.newParams().put("id", task.getMediaID()), new FSHandler(task) {

                 @Override
                 public void onSuccess(SResp resp) {
                     try {
                         FSMediaEntity media = (FSMediaEntity) resp.getEntity();
                         FSLocalType.DTask t = (FSLocalType.DTask) obj;
                         FSDownloadDao dao = (FSDownloadDao) FSDb.getInstance().open(FSDao.Dao.DOWNLOAD);
                         // The download entity is built from album-level details only. It is then
                         // written into the single row the task identifies.
                         FSDbDownloadEntity download = new FSDbDownloadEntity(media);
                         // A download row is matched by three values together: media ID, episode
                         // number and definition code, all taken from the task. The update is
                         // skipped unless that exact combination is stored.
                         if (dao.exist(t.getMediaID(), t.getEpisodeNum(), t.getDefinitionCode())) {
                             FSLogger.getInstance().logi(FSLogger.LT.DOWNLOAD_DISAPPEAR, "[FSRemote " +
                                     "syncMediaDownloadDetail] update");
                             dao.update(t.getMediaID(), t.getEpisodeNum(), t.getDefinitionCode(), download);
                         }
                     } catch (Exception e) {
                         // Errors are logged to logcat and to FSLogger's DOWNLOAD_DISAPPEAR
                         // category. The stored download stays as it was.
                         FSLogcat.e(TAG, e.getMessage());
                         FSLogger.getInstance().loge(FSLogger.LT.DOWNLOAD_DISAPPEAR, "[FSRemote " +
                                 "syncMediaDownloadDetail Exception] got exception:" + e.getMessage());
                     }
                 }

                 @Override
                 public void onFailed(EResp resp) {
                     FSLogcat.e(TAG, resp.getErrMsg());
                     FSLogger.getInstance().loge(FSLogger.LT.DOWNLOAD_DISAPPEAR, "[FSRemote " +
                             "syncMediaDownloadDetail onFailed] http onFailed" + resp.getErrMsg());
                 }

             });
    }

    /**
     * 获取URL成功后，更新到本地
     *
     * @param task     任务
     * @param callBack 结果回调
     */
    public static void syncMediaDownloadAddr(final FSLocalType.DTask task, final FSLocalCallback.AddDTaskCallBack
            callBack) throws FSDasException {

        // Requests download addresses for one episode. The "id" parameter is the task's album and
        // "num" is its episode number.
        FSDas.getInstance()
                .get(FSDasReq.PM_MEDIA_MDOWNLOAD, FSHttpParams.newParams().put("id", task.getMediaID()).put
                                ("num", task.getEpisodeNum()),
                        new FSHandler(new Object[]{task, callBack}) {
                            @Override
                            public void onSuccess(SResp resp) {
                                try {
                                    Object[] objs = (Object[]) obj;
                                    FSLocalType.DTask task = (FSLocalType.DTask) objs[0];
                                    FSLocalCallback.AddDTaskCallBack callBack = (FSLocalCallback.AddDTaskCallBack)
                                            objs[1];
                                    FSDownloadDao dao = (FSDownloadDao) FSDb.getInstance().open(FSDao
                                            .Dao.DOWNLOAD);
                                    FSDbDownloadEntity downloadEntity;
                                    FSMediaDownloadEntity media = (FSMediaDownloadEntity) resp.getEntity();
                                    // The response is cast to FSMediaDownloadEntity, and its mp4
                                    // list holds the candidate addresses with their definition
                                    // codes.
                                    List<FSBaseEntity.Download> mp4s = media.getMp4();
                                    // A null or empty address list fails the task with code 101
                                    // and writes nothing locally.
                                    if (mp4s == null || mp4s.size() == 0) {
                                        FSLogger.getInstance().loge(FSLogger
                                                        .LT.DOWNLOAD_DISAPPEAR,
                                                "[FSRemote syncMediaDownloadAddr] mp4 address is null or " +
                                                        "0 call callBack.onFaile");
                                        callBack.onFailed(task, 101, "no download " +
                                                "address");
                                        return;
                                    }
                                    // When the task names a definition, the first address whose
                                    // code equals it is stored and returned, and the method stops
                                    // there. For example, a task wanting "hd" with addresses coded
                                    // "sd" then "hd" gets the second entry. A null definition code
                                    // skips the search entirely.
                                    if (task.getDefinitionCode() != null) {
                                        for (FSBaseEntity.Download mp4 : mp4s) {
                                            if (task.getDefinitionCode().equals(mp4.getCode())) {
                                                downloadEntity = new FSDbDownloadEntity(mp4);
                                                dao.update1(task.getMediaID(), task.getEpisodeNum(), task
                                                        .getDefinitionCode(), downloadEntity);
                                                FSLogger.getInstance().logi(FSLogger.LT
                                                                .DOWNLOAD_DISAPPEAR,
                                                        "[FSRemote syncMediaDownloadAddr] success");
                                                callBack.onSuccess(task, mp4);
                                                return;
                                            }
                                        }
                                    }
                                    // Fallback when no code matched, or none was requested: the
                                    // first address in server order is stored under the task's own
                                    // definition code and returned. For example, a task wanting
                                    // "hd" with only an "sd" address stores that "sd" address in
                                    // the row keyed by "hd".
                                    FSBaseEntity.Download mp4 = mp4s.get(0);
                                    downloadEntity = new FSDbDownloadEntity(mp4);
                                    // update1 runs here without a preceding existence check,
                                    // unlike the other methods in this class.
                                    dao.update1(task.getMediaID(), task.getEpisodeNum(), task
                                            .getDefinitionCode(), downloadEntity);
                                    callBack.onSuccess(task, mp4);
                                } catch (Exception e) {
                                    // If an exception occurs in onSuccess, it is only logged. The
                                    // callback receives neither onSuccess nor onFailed in that
                                    // case.
                                    FSLogcat.e(TAG, e.getMessage());
                                    FSLogger.getInstance().loge(FSLogger.LT.DOWNLOAD_DISAPPEAR,
                                            "[FSRemote syncMediaDownloadAddr] got exception:" + e.getMessage());
                                }
                            }

                            @Override
                            public void onFailed(EResp resp) {
                                // The failure is logged before unpacking, so it is recorded even
                                // if the unpacking below throws.
                                FSLogger.getInstance().loge(FSLogger.LT.DOWNLOAD_DISAPPEAR, "[FSRemote " +
                                        "syncMediaDownloadAddr onFailed] " + resp.getErrMsg());
                                try {
                                    Object[] objs = (Object[]) obj;
                                    FSLocalType.DTask task = (FSLocalType.DTask) objs[0];
                                    FSLocalCallback.AddDTaskCallBack callBack = (FSLocalCallback.AddDTaskCallBack)
                                            objs[1];
                                    // The server's error code and message are forwarded unchanged
                                    // to the caller's callback.
                                    callBack.onFailed(task, resp.getErrCode(), resp.getErrMsg());
                                } catch (Exception e) {
                                    // This catch covers a failed unpack or an exception thrown by
                                    // the callback itself. Such an exception is logged and not
                                    // passed on.
                                    FSLogger.getInstance().loge(FSLogger.LT.DOWNLOAD_DISAPPEAR, "[FSRemote " +
                                            "syncMediaDownloadAddr onFailed]  got Exception" + e.getMessage());
                                    FSLogcat.e(TAG, e.getMessage());
                                }
                            }
                        });

    }

}
