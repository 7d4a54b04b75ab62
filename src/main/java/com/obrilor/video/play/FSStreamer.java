/*
 * Fetches play information for a media item, an aggregate media item, a video or a short-watch
 * episode from the FSDas service, picks one resolution with a ResolutionSelector and starts a P2P
 * Transfer task for it. It then relays the local play URL from that task to a StreamCallback. Each
 * request method removes the current task with delete(), stores the PlayParam and sends a request.
 * The request's handler selects mPlayInfo, reports the resolution list and calls playMedia or
 * playVideo, in some cases only after a VIP authorisation check or a flow-free URL lookup.
 * Transfer reports back through mP2pCallback; those results are queued on a single-thread
 * executor, checked against the current infohash and posted to the Handler of the constructing
 * thread. mPlayInfo, mLastPlayInfo, mSelected and mParam are shared by all of these paths, and
 * destroy() marks the instance inactive so later network responses are ignored.
 */
package com.obrilor.video.play;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSEpisodePlayEntity;
import com.obrilor.common.entity.FSMediaPlayEntity;
import com.obrilor.common.entity.FSVIPFlowFreeUrlEntity;
import com.obrilor.common.entity.FSVideoPlayEntity;
import com.obrilor.common.exception.FSException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.play.hevc.H265DecodeCapabilityManager;
import com.obrilor.common.play.hevc.ResolutionSelector;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.util.FSResolution;
import com.obrilor.common.util.FlowFreeChecker;
import com.obrilor.common.util.MVTUtils;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.p2p.manage.Task;
import com.obrilor.p2p.manage.Transfer;
import com.obrilor.p2p.manage.TransferCallBack;
import com.obrilor.p2p.manage.TransferConstants;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.PlayAuthCheckUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The public request and control methods lock on this instance. The three FSHandler fields lock on
 * their own handler object in onSuccess and onFailed, so a network response is not excluded from
 * running alongside a call such as switchResolution.
 */
public class FSStreamer {

    /**
     * Requests play data for param.subjectId through mediaHandler. A null param is reported
     * through mCallback.onFail without touching the current task.
     */
    public synchronized void requestMedia(PlayParam param) {
        if (param == null) {
            FSLogcat.d(TAG, "request() param must not be null");
            mCallback.onFail(new FSException("param must not be null !"));
            return;
        }

        // delete() runs before mParam is replaced because it reads the old mParam.flowFreePlay to
        // restore the normal download protocol before removing the old task; swapping these two
        // steps would check the new request's flag instead.
        delete();
        this.mParam = param;
        isShortWath = false;

        FSHttpParams params = FSHttpParams.newParams();
        // Credentials are sent only when user info is present; an anonymous request carries just
        // the id, unlock and inspiread_duration values.
        if (FSUser.getInstance().getUserInfo() != null) {
            params.put("user_id", FSUser.getInstance().getUserInfo().getUser_id());
            params.put("token", FSUser.getInstance().getUserInfo().getToken());
        }
        params.put("id", param.subjectId);
        params.put("unlock", param.getUnlock());
        params.put("inspiread_duration", param.getInspiread_duration());

        try {
            // Any exception thrown while issuing the request becomes an onFail carrying its
            // message; the old task has already been deleted at this point.
            FSDas.getInstance().get(FSDasReq.PM_MEDIA_PLAY, params, mediaHandler);
        } catch (Exception e) {
            mCallback.onFail(new FSException(e.getMessage()));
        }


    }


    /**
     * Follows the same flow as requestMedia but uses the aggregate endpoint and omits the unlock
     * and inspiread_duration values. It shares mediaHandler, so the response is accepted only if
     * its episode equals param.subjectId.
     */
    public synchronized void requestAggregateMedia(PlayParam param) {
        if (param == null) {
            FSLogcat.d(TAG, "request() param must not be null");
            mCallback.onFail(new FSException("param must not be null !"));
            return;
        }

        delete();
        this.mParam = param;
        isShortWath = false;

        FSHttpParams params = FSHttpParams.newParams();
        if (FSUser.getInstance().getUserInfo() != null) {
            params.put("user_id", FSUser.getInstance().getUserInfo().getUser_id());
            params.put("token", FSUser.getInstance().getUserInfo().getToken());
        }
        params.put("id", param.subjectId);

        try {
            FSDas.getInstance().get(FSDasReq.PAM_AGGREGATE_MEDIA_PLAY, params, mediaHandler);
        } catch (Exception e) {
            mCallback.onFail(new FSException(e.getMessage()));
        }
    }

    /**
     * Requests video play data through videoHandler. Unlike the media requests, it sends no user
     * credentials, only the id and a freshly generated contextid.
     */
    public synchronized void requestVideo(PlayParam param) {

        if (param == null) {
            FSLogcat.d(TAG, "request() param must not be null");
            mCallback.onFail(new FSException("param must not be null !"));
            return;
        }

        delete();
        this.mParam = param;
        isShortWath = false;

        FSHttpParams params = FSHttpParams.newParams().put("id", param.subjectId);
        params.put("contextid", MVTUtils.generateContextId());
        try {
            FSDas.getInstance().get(FSDasReq.PV_VIDEO_PLAY, params, videoHandler);
        } catch (Exception e) {
            mCallback.onFail(new FSException(e.getMessage()));
        }
    }

    /**
     * Asks for flow-free download URLs for one infohash. ctime is the current time in whole
     * seconds, e.g. 123456 ms becomes "123". The handler is built for each call so it remembers
     * whether a result should start a media or a video task, and which of the three
     * FreeFlowHandler modes applies.
     */
    private synchronized void requestFlowFreeUrl(String mediaType, String infoHash, String cp, String phoneCode, int freeflowType) {
        FSHttpParams params = FSHttpParams.newParams().put("mtype", mediaType);
        params.put("infohash", infoHash);
        params.put("cp", cp);
        params.put("uid", phoneCode);
        params.put("ctime", String.valueOf(System.currentTimeMillis() / 1000));

        try {
            FSDas.getInstance().get(FSDasReq.PVIP_FLOW_FREE_URL, params, getFlowFreeUrlHandler(mediaType, freeflowType));
        } catch (Exception e) {
            mCallback.onFail(new FSException(e.getMessage()));
        }
    }

    /**
     * Builds the response handler for requestFlowFreeUrl. On success the data list decides the
     * outcome: the largest overstep value and the largest isvideo value across all entries are
     * collected, along with the URLs of entries whose isvideo is 1, and these are then compared
     * against fixed combinations.
     */
    private FSHandler getFlowFreeUrlHandler(String mediaType, int freeflowType) {
        FSHandler handler = new FreeFlowHandler(mediaType, freeflowType) {

            @Override
            public void onFailed(FSHandler.EResp resp) {

                // Responses that arrive after destroy() are dropped before any state is read.
                if (!mIsActive) {
                    FSLogcat.d(TAG, "FSMediaStrmer object has been destructed");
                    return;
                }

                if (mCallback == null) {
                    return;
                }
                int retCode = resp.getRetCode();
                // A 407 return code is reported as FREE_FLOW_NO_PERMISSION; every other HTTP
                // failure becomes FREE_FLOW_NO_DATA, with the return code in the message.
                if (retCode == 407) {
                    FSException exception = new FSException("getFlowFreeUrlHandler unicom flow free permission error");
                    exception.setCode_message(PlayAuthCheckUtil.FREE_FLOW_NO_PERMISSION);
                    mCallback.onFail(exception);
                    return;
                } else {
                    FSException exception = new FSException("getFlowFreeUrlHandler http error retCode" + retCode);
                    exception.setCode_message(PlayAuthCheckUtil.FREE_FLOW_NO_DATA);
                    mCallback.onFail(exception);
                    return;
                }
            }

            @Override
            public void onSuccess(FSHandler.SResp resp) {
                if (!mIsActive) {
                    FSLogcat.d(TAG, "FSMediaStrmer object has been destructed");
                    return;
                }

                FSVIPFlowFreeUrlEntity entity = null;
                try {
                    entity = (FSVIPFlowFreeUrlEntity) resp.getEntity();
                } catch (Exception e) {
                    FSLogcat.d(TAG, "onSuccess() ", e);
                }
                // A body that cannot be cast to FSVIPFlowFreeUrlEntity is logged and dropped
                // without any onFail being sent.
                if (entity == null) {
                    return;
                }

                if (mCallback == null) {
                    return;
                }

                List<FSVIPFlowFreeUrlEntity.Data> dataList = entity.getData();

                if (dataList == null) {
                    FSException exception = new FSException("getFlowFreeUrlHandler data is null");
                    exception.setCode_message(PlayAuthCheckUtil.FREE_FLOW_NO_DATA);
                    mCallback.onFail(exception);
                    return;
                }
                List<String> url = new ArrayList<String>();
                // maxOverstep starts at -1, so an empty data list matches neither the play case
                // nor the out-of-flow case and falls to the FREE_FLOW_NO_DATA branch.
                int maxOverstep = -1;
                int maxIsvideo = 0;
                FSVIPFlowFreeUrlEntity.Data data = null;
                for (int i = 0; i < dataList.size(); i++) {
                    data = dataList.get(i);
                    if (maxOverstep < data.getOverstep()) {
                        maxOverstep = data.getOverstep();
                    }

                    if (maxIsvideo < data.getIsvideo()) {
                        maxIsvideo = data.getIsvideo();
                    }

                    // Only entries with isvideo exactly 1 contribute a URL. For example, entries
                    // {isvideo 1, overstep 0, url A} and {isvideo 0, overstep 0, url B} give url =
                    // [A], maxIsvideo 1 and maxOverstep 0, which takes the play branch below.
                    if (data.getIsvideo() == 1) {
                        url.add(data.getUrl());
                    }

                }

                // Play branch: at least one entry has isvideo 1 and no entry has overstep above 0.
                // The collected URLs are handed to Transfer with protocol value 2, in place of the
                // 0 and null used for normal playback.
                if (maxIsvideo == 1 && maxOverstep == 0) {
                    // Request mode starts a new task for the current mPlayInfo with these URLs,
                    // choosing playMedia or playVideo from the mtype given to requestFlowFreeUrl;
                    // any other mtype starts nothing.
                    if (mFreeflowType == TYPE_REQUEST_FREE_FLOW_URL) {
                        if (TextUtils.equals(mtype, "media")) {
                            Transfer.getInstance().
                                    playMedia(mPlayInfo.getInfohash(),
                                            mParam.mediaId,
                                            mParam.mediaName,
                                            mPlayInfo.getFilesize(),
                                            -1,
                                            mPlayInfo.getName(),
                                            mPlayInfo.isH265(),
                                            2,
                                            url, mP2pCallback);
                        } else if (TextUtils.equals(mtype, "video")) {
                            Transfer.getInstance().
                                    playVideo(mPlayInfo.getInfohash(),
                                            mPlayInfo.getFilename(),
                                            mParam.mediaName,
                                            mPlayInfo.getFilesize(),
                                            -1,
                                            mPlayInfo.getName(),
                                            mPlayInfo.getFilename(),
                                            mPlayInfo.isH265(),
                                            2,
                                            url, mP2pCallback);
                            mSelected = mPlayInfo.getCode();
                        }
                        return;
                    } else if (mFreeflowType == TYPE_SWITCH_FREE_FLOW_URL) {
                        Transfer.getInstance().setDlProtocol(mPlayInfo.getInfohash(), 2, url, mP2pCallback);
                        mSelected = mPlayInfo.getCode();
                        return;
                    } else if (mFreeflowType == TYPE_SWITCH_AND_REQUESTFREE_FLOW_URL) {
                        Transfer.getInstance().setDlProtocol(mPlayInfo.getInfohash(), 2, url, mP2pCallback);
                        if (TextUtils.equals(mtype, "media")) {
                            Transfer.getInstance().
                                    playMedia(mPlayInfo.getInfohash(),
                                            mParam.mediaId,
                                            mParam.mediaName,
                                            mPlayInfo.getFilesize(),
                                            -1,
                                            mPlayInfo.getName(),
                                            mPlayInfo.isH265(),
                                            2,
                                            url, mP2pCallback);
                            mSelected = mPlayInfo.getCode();
                            return;
                        } else if (TextUtils.equals(mtype, "video")) {
                            Transfer.getInstance().
                                    playVideo(mPlayInfo.getInfohash(),
                                            mPlayInfo.getFilename(),
                                            mParam.mediaName,
                                            mPlayInfo.getFilesize(),
                                            -1,
                                            mPlayInfo.getName(),
                                            mPlayInfo.getFilename(),
                                            mPlayInfo.isH265(),
                                            2,
                                            url, mP2pCallback);
                            mSelected = mPlayInfo.getCode();
                            return;
                        }
                    }
                } else if (maxIsvideo == 0 && maxOverstep == 1 && !TextUtils.isEmpty(dataList.get(0).getUrl())) {
                    FSException exception = new FSException("getFlowFreeUrlHandler isvideo == 0 && overstep == 1");
                    exception.setCode_message(PlayAuthCheckUtil.FREE_FLOW_OUTOF_FLOW);
                    exception.setExtra_info(dataList.get(0).getUrl());
                    mCallback.onFail(exception);
                } else {
                    FSException exception = new FSException("getFlowFreeUrlHandler isvideo overstep error " + "isvideo" + maxIsvideo + " " + maxOverstep);
                    exception.setCode_message(PlayAuthCheckUtil.FREE_FLOW_NO_DATA);
                    mCallback.onFail(exception);
                }
            }
        };
        return handler;
    }

    /**
     * Uses the same teardown and request sequence as requestVideo, but asks for an episode through
     * episodeHandler. isShortWath is set so that PlayUrl objects built afterwards carry the
     * short-watch flag.
     */
    public synchronized void requestShortWatch(PlayParam param) {
        if (param == null) {
            FSLogcat.d(TAG, "request() param must not be null");
            mCallback.onFail(new FSException("param must not be null !"));
            return;
        }

        delete();
        this.mParam = param;
        isShortWath = true;

        FSHttpParams params = FSHttpParams.newParams().put("id", param.subjectId);
        params.put("contextid", MVTUtils.generateContextId());
        try {
            FSDas.getInstance().get(FSDasReq.PV_EPISODE_PLAY, params, episodeHandler);
        } catch (Exception e) {
            mCallback.onFail(new FSException(e.getMessage()));
        }
    }

    /**
     * Switches to the resolution named by code. A null code, or the code already held in
     * mSelected, is ignored. The target Play is looked up with the current allowH265 setting, and
     * the old Play is kept in mLastPlayInfo so its task can be deleted once the new one starts, or
     * restored if authorisation fails.
     */
    public synchronized void switchResolution(final String code, boolean isMedia, Context context, boolean forceSwitch) {
        FSLogcat.d(TAG, "switchDefinition " + code);

        if (code == null) {
            FSLogcat.d(TAG, "switchResolution() param code must not be null");
            return;
        }

        if (code.equals(mSelected)) {
            FSLogcat.d(TAG, "switchResolution() the same resolution code ,don't switch");
            return;
        }

        // Precondition: a request must have completed so that mResolutionSelector and mParam are
        // set; after clear(), mResolutionSelector is null.
        final FSBaseEntity.Play tempPlay = mResolutionSelector.getPlayByResolutionCode(code, mParam.allowH265);
        if (tempPlay == null) {
            FSLogcat.d(TAG, "switchResolution() can't find out infomation of special param code !");
            mCallback.onFail(new FSException("switchResolution() can't find out infomation of special param code !"));
            return;
        }

        // mPlayInfo is replaced before the new task exists, so from this point ResponseTask drops
        // any URL still arriving for the old infohash.
        mLastPlayInfo = mPlayInfo;
        mPlayInfo = tempPlay;


        if (isMedia) {
            // Reads the definition code list from resources, so for media the context must be
            // non-null and the array must have at least six entries.
            String[] definitionCodes = context.getResources().getStringArray(R.array.definition_code);
            if ((TextUtils.equals(code, definitionCodes[4]) || TextUtils.equals(code, definitionCodes[5])) && !forceSwitch) {//切换到 definition_code 第4、5项码率时先做鉴权
                PlayAuthCheckUtil.checkOutAuthPlay("media", mPlayInfo.getInfohash(), true, new PlayAuthCheckUtil.OnCheckOutResult() {
                    @Override
                    public void onSuccess() {
                        // The previous task is deleted only after authorisation succeeds. If the
                        // check fails, the old task is left in place and mPlayInfo points at it
                        // again.
                        if (mLastPlayInfo != null && !TextUtils.isEmpty(mLastPlayInfo.getInfohash())) {
                            deleteSpecTask(mLastPlayInfo.getInfohash());
                        }
                        // mSelected changes only on success; on failure the old code stays
                        // selected, which matches the restored mPlayInfo.
                        mSelected = tempPlay.getCode();
                        Transfer.getInstance().
                                playMedia(mPlayInfo.getInfohash(),
                                        mParam.mediaId,
                                        mParam.mediaName,
                                        mPlayInfo.getFilesize(),
                                        -1,
                                        mPlayInfo.getName(),
                                        mPlayInfo.isH265(),
                                        0,
                                        null,
                                        mP2pCallback);
                    }

                    @Override
                    public void onError(String code, String msg) {
                        // Restores the previous Play so that pause, seekTo and getCurrTask keep
                        // acting on the task that is still running.
                        mPlayInfo = mLastPlayInfo;
                        FSException fsException = new FSException(msg);
                        fsException.setCode_message(code);
                        mCallback.onFail(fsException);
                    }
                });
            } else {
                // Codes that need no authorisation, or any forced switch, delete the old task and
                // start the new one straight away with protocol 0 and no URL list.
                if (mLastPlayInfo != null && !TextUtils.isEmpty(mLastPlayInfo.getInfohash())) {
                    deleteSpecTask(mLastPlayInfo.getInfohash());
                }
                mSelected = tempPlay.getCode();
                Transfer.getInstance().
                        playMedia(mPlayInfo.getInfohash(),
                                mParam.mediaId,
                                mParam.mediaName,
                                mPlayInfo.getFilesize(),
                                -1,
                                mPlayInfo.getName(),
                                mPlayInfo.isH265(),
                                0,
                                null,
                                mP2pCallback);
            }
        } else {
            // Video switches skip authorisation. Exceptions from Transfer are printed and are not
            // reported to mCallback.
            try {
                FSLogcat.d(TAG, "switchDefinition " + code + "playVideo");
                if (mLastPlayInfo != null && !TextUtils.isEmpty(mLastPlayInfo.getInfohash())) {
                    deleteSpecTask(mLastPlayInfo.getInfohash());
                }
                mSelected = tempPlay.getCode();
                Transfer.getInstance().
                        playVideo(mPlayInfo.getInfohash(),
                                mPlayInfo.getFilename(),
                                mParam.mediaName,
                                mPlayInfo.getFilesize(),
                                -1,
                                mPlayInfo.getName(),
                                mPlayInfo.getFilename(),
                                mPlayInfo.isH265(),
                                0,
                                null, mP2pCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Records an EGL failure with the H.265 capability manager, then restarts the current
     * resolution code from a non-H.265 Play. Requires mParam and mPlayInfo to be set.
     */
    public void onEGLError(boolean isPayingMedia) {
        FSLogcat.d("HEVC", " 遇到 播放器 EGL错误 ");
        H265DecodeCapabilityManager.getInstance().onEGLError();

        if (isPayingMedia) {
            playOnlyMP4Video(mParam.mediaId, mPlayInfo.getCode(), isPayingMedia);
        } else {
            playOnlyMP4Video(mParam.subjectId, mPlayInfo.getCode(), isPayingMedia);
        }
    }

    /**
     * Lowers the recorded decode capability for the current resolution code, then falls back to a
     * non-H.265 Play for that code.
     */
    public void onHevcBlock(boolean isPayingMedia) {
        FSLogcat.d("HEVC", " 卡顿到达上限，切换视频为Mp4 ");
        H265DecodeCapabilityManager.getInstance().makeDecodeCapabilityLower(mPlayInfo.getCode());

        if (isPayingMedia) {
            playOnlyMP4Video(mParam.mediaId, mPlayInfo.getCode(), isPayingMedia);
        } else {
            playOnlyMP4Video(mParam.subjectId, mPlayInfo.getCode(), isPayingMedia);
        }
    }

    /**
     * Replaces the current task with a non-H.265 Play of the same resolution code, and does
     * nothing without a callback. Setting allowH265 to false on mParam also affects later
     * switchResolution lookups for this PlayParam.
     */
    private void playOnlyMP4Video(String id, String code, boolean isPayingMedia) {
        if (mCallback == null) {
            return;
        }
        // delete() removes the running task, first switching it off flow-free URLs when needed,
        // before the replacement Play is picked.
        delete();
        mParam.allowH265 = false;
        // Lookup order: first the non-H.265 Play for this code; if there is none, the lookup is
        // repeated with H.265 allowed, so a code that exists only as H.265 still plays. onFail is
        // sent only when both lookups fail.
        FSBaseEntity.Play playMP4Video = mResolutionSelector.getPlayByResolutionCode(code, false);

        if(playMP4Video == null){
            playMP4Video = mResolutionSelector.getPlayByResolutionCode(code, true);
            if(playMP4Video == null){
                mCallback.onFail(new FSException("No video able to play"));
                return;
            }
        }

        mLastPlayInfo = mPlayInfo;
        if(mLastPlayInfo!=null&&!TextUtils.equals(mLastPlayInfo.getInfohash(), mPlayInfo.getInfohash()))
            deleteSpecTask(mLastPlayInfo.getInfohash());
        mPlayInfo = playMP4Video;

        // The resolution is reported before the task starts, so the callback receives the new name
        // and size before any URL for it.
        mCallback.onResolution(new FSResolution(mPlayInfo.getName(), mPlayInfo.getCode()), mPlayInfo.getFilesize(), mResolutionSelector.getAllResolutions());

        if (isPayingMedia) {
            Transfer.getInstance().
                    playMedia(mPlayInfo.getInfohash(),
                            mParam.mediaId,
                            mParam.mediaName,
                            mPlayInfo.getFilesize(),
                            -1,
                            mPlayInfo.getName(),
                            mPlayInfo.isH265(),
                            0,
                            null,
                            mP2pCallback);
            mSelected = playMP4Video.getCode();
        } else {
            try {
                Transfer.getInstance().
                        playVideo(mPlayInfo.getInfohash(),
                                mPlayInfo.getFilename(),
                                mParam.mediaName,
                                mPlayInfo.getFilesize(),
                                -1,
                                mPlayInfo.getName(),
                                mPlayInfo.getFilename(),
                                mPlayInfo.isH265(),
                                0,
                                null,
                                mP2pCallback);
                mSelected = playMP4Video.getCode();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Switches playback to the file described by a PlayDownloadData. The current task is paused,
     * not deleted, and kept in mLastPlayInfo. A new Play built from the data's infohash, size and
     * definition becomes mPlayInfo so that later P2P URLs match it.
     */
    public void requestDownload(PlayDownloadData data) {
        pauseAction();

        mLastPlayInfo = mPlayInfo;

        mPlayInfo = new FSBaseEntity.Play();
        mPlayInfo.setFilesize(data.fileSize);
        mPlayInfo.setInfohash(data.infoHash);
        mPlayInfo.setName(data.definitionName);
        mPlayInfo.setCode(data.definitionCode);

        // In flow-free mode, mParam is rebuilt from a VideoParam holding only mediaId and
        // mediaName, because the FreeFlowHandler reads those two fields when it starts the task.
        // The switch-and-request mode sets the protocol and then plays.
        if (data.flowFreePlay) {
            VideoParam param = new VideoParam();
            param.mediaId = data.mediaId;
            param.mediaName = data.mediaName;
            mParam = new PlayParam(param);
            if (data.isMedia) {
                requestFlowFreeUrl("media", data.infoHash, "unicomflowfree", FlowFreeChecker.getInstance().getPhoneCode(), FreeFlowHandler.TYPE_SWITCH_AND_REQUESTFREE_FLOW_URL);
            } else {
                requestFlowFreeUrl("video", data.infoHash, "unicomflowfree", FlowFreeChecker.getInstance().getPhoneCode(), FreeFlowHandler.TYPE_SWITCH_AND_REQUESTFREE_FLOW_URL);
            }
        } else {
            if (data.isMedia) {
                Transfer.getInstance().playMedia(data.infoHash,
                        data.mediaId,
                        data.mediaName,
                        data.fileSize,
                        -1,
                        data.definitionName,
                        mPlayInfo.isH265(),
                        0,
                        null,
                        mP2pCallback);
            } else {
                Transfer.getInstance().playVideo(data.infoHash,
                        data.mediaId,
                        data.mediaName,
                        data.fileSize,
                        -1,
                        data.definitionName, data.mediaName, mPlayInfo.isH265(), 0, null, mP2pCallback);
            }
        }
    }

    public synchronized void pause() {
        pauseAction();
    }

    /**
     * Unsynchronised core of pause(), also used by requestDownload. It does nothing when no task
     * infohash is known.
     */
    private void pauseAction() {
        if (mPlayInfo == null || mPlayInfo.getInfohash() == null) {
            return;
        }

        FSLogcat.i(TAG, "pause() p2p will pause !");
        // The task is stopped in PAUSE state but not deleted here, so reStart can resume it by the
        // same infohash.
        Transfer.getInstance().stop(mPlayInfo.getInfohash(), true, TransferConstants.TaskState.PAUSE);
    }

    /**
     * Resumes the current task by its infohash; like pause, it does nothing before a Play has been
     * selected.
     */
    public synchronized void reStart() {
        if (mPlayInfo == null || mPlayInfo.getInfohash() == null) {
            return;
        }
        Transfer.getInstance().start(mPlayInfo.getInfohash(), true, true);
    }

    /**
     * 滑动进度条
     *
     * @param millionsecond
     */
    public synchronized void seekTo(final int millionsecond) {
        // Forwards the position to Transfer for the task of the current Play; it does nothing
        // before a Play has been selected.
        if (mPlayInfo == null) {
            return;
        }
        FSLogcat.i(TAG, "seekTo() position=" + millionsecond);
        Transfer.getInstance().setPlayPosition(mPlayInfo.getInfohash(), millionsecond);
    }

    /**
     * 切换联通免流
     */
    public synchronized void switchFreeFlowMediaUrl() {
        // Marks mParam as flow-free before the URL lookup finishes; delete() relies on this flag
        // to switch the protocol back before removing the task. Switch mode only changes the
        // protocol of the existing task.
        if (mPlayInfo == null || mPlayInfo.getInfohash() == null) {
            return;
        }
        mParam.flowFreePlay = true;
        requestFlowFreeUrl("media", mPlayInfo.getInfohash(), "unicomflowfree", FlowFreeChecker.getInstance().getPhoneCode(), FreeFlowHandler.TYPE_SWITCH_FREE_FLOW_URL);
    }

    public synchronized void switchFreeFlowVideoUrl() {
        if (mPlayInfo == null || mPlayInfo.getInfohash() == null) {
            return;
        }
        mParam.flowFreePlay = true;
        requestFlowFreeUrl("video", mPlayInfo.getInfohash(), "unicomflowfree", FlowFreeChecker.getInstance().getPhoneCode(), FreeFlowHandler.TYPE_SWITCH_FREE_FLOW_URL);
    }

    /**
     * Returns the current task to protocol 0 with no URL list and clears the flow-free flag.
     * Called directly and from delete().
     */
    public synchronized void switchNormalUrl() {
        if (mPlayInfo == null || mPlayInfo.getInfohash() == null) {
            return;
        }
        mParam.flowFreePlay = false;
        Transfer.getInstance().setDlProtocol(mPlayInfo.getInfohash(), 0, null, mP2pCallback);
    }

    /**
     * 获得播放参数
     */
    public synchronized PlayParam getParam() {
        return mParam;
    }

    /**
     * 获得当前播放任务
     */
    public synchronized Task getCurrTask() {
        // Looks the task up in Transfer by the current infohash; returns null when no Play is
        // selected.
        if (mPlayInfo == null) return null;
        return Transfer.getInstance().get(mPlayInfo.getInfohash());
    }

    /**
     * 置空引用并停用回调处理
     */
    public synchronized void destroy() {
        // clear() drops the callback and the selection state, and mIsActive false makes every
        // FSHandler response return at its first check. mParam is kept.
        clear();
        mIsActive = false;
    }

    /**
     * 将引用置空
     */
    protected void clear() {
        // Nulling mCallback makes ResponseTask and FreeFlowResponseTask return before posting, and
        // the runnables they post after the infohash check test it again on the handler thread.
        mSelected = null;
        mResolutionSelector = null;
        mPlayInfo = null;
        mLastPlayInfo = null;
        mResolutions = null;
        mCallback = null;
    }

    /**
     * Stops and deletes the task for infoHash, which is normally the previous Play's. It does
     * nothing if infoHash is null, or if there is no current Play with an infohash.
     */
    protected void deleteSpecTask(String infoHash) {
        if (infoHash == null) {
            return;
        }

        if (mPlayInfo == null || mPlayInfo.getInfohash() == null) {
            return;
        }

        Transfer.getInstance().stop(infoHash, true, TransferConstants.TaskState.PAUSE);
        // The stop call comes first, so the task is paused in Transfer before it is removed.
        Transfer.getInstance().delete(infoHash, true);
        FSLogcat.i(TAG, "deleteCurrTask() delete p2p task");
    }


    /**
     * Removes the current task: switches it back to normal URLs first if the session is flow-free,
     * then stops and deletes it. mPlayInfo is left set, so the next response moves it into
     * mLastPlayInfo. Exceptions are logged and swallowed so that a new request still goes out.
     */
    public synchronized void delete() {
        if(mPlayInfo == null || TextUtils.isEmpty(mPlayInfo.getInfohash())) {
            return;
        }

        try {
            if (mParam.flowFreePlay) {
                switchNormalUrl();
            }
            Transfer.getInstance().stop(mPlayInfo.getInfohash(), true, TransferConstants.TaskState.PAUSE);
            Transfer.getInstance().delete(mPlayInfo.getInfohash(), true);
            FSLogcat.i(TAG, "delete() delete p2p task");
        } catch (Exception e) {
            FSLogcat.d(TAG, "delete()", e);
        }
    }

    /**
     * The callback must be non-null for the request methods, since a null param or a request
     * exception is reported through it.
     */
    public FSStreamer(StreamCallback callback) {
        mIsActive = true;
        mCallback = callback;

        /* 播放队列应保证顺序 */
        mExeService = Executors.newSingleThreadExecutor();
    }

    /**
     * Runs on a single worker thread, so P2P results are processed one at a time in the order they
     * were submitted.
     */
    private ExecutorService mExeService;
    protected PlayParam mParam;
    protected ResolutionSelector mResolutionSelector;
    /**
     * The Play currently being streamed; every P2P result is matched against its infohash.
     * mLastPlayInfo holds the Play it replaced.
     */
    protected FSBaseEntity.Play mPlayInfo;
    protected FSBaseEntity.Play mLastPlayInfo;
    protected List<FSResolution> mResolutions;
    /**
     * Resolution code of the task most recently selected; switchResolution compares against it to
     * skip re-selecting the same code.
     */
    protected String mSelected;
    protected StreamCallback mCallback;
    /**
     * True from construction until destroy(); it guards all network handlers.
     */
    protected boolean mIsActive;
    private final String TAG = "FSStreamer";
    protected boolean isShortWath = false;
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds this FSStreamer. StreamCallback URL and free-flow results therefore run on that
     * thread.
     */
    private Handler mResponseHandler = new Handler();

    /**
     * Transfer's listener for every task started here. Each event is wrapped in a Runnable and
     * queued on mExeService.
     */
    private TransferCallBack.PlayCallback mP2pCallback = new TransferCallBack.PlayCallback() {

        @Override
        public void onSwitchUrlResult(String infoHash, boolean needFreeFlowUrl, boolean switchSucc) {
            FSLogcat.i(TAG, "onSwitchUrlResult()");
            // Holding the FSStreamer lock only orders the submissions; the task itself runs on the
            // executor thread without that lock.
            synchronized (FSStreamer.this) {
                mExeService.execute(new FreeFlowResponseTask(infoHash, needFreeFlowUrl, switchSucc));
            }
        }

        @Override
        public void onRecievePlayURL(String infoHash, String url) {
            FSLogcat.e("H264_ts", "onRecievePlayURL infohash" + infoHash);
            FSLogcat.i(TAG, "onRecievePlayURL() url=" + url);
            synchronized (FSStreamer.this) {
                mExeService.execute(new ResponseTask(url, infoHash));
            }
        }
    };

    /**
     * Delivers a play URL from Transfer to mCallback. Empty URLs or empty infohashes are dropped.
     */
    class ResponseTask implements Runnable {
        private String mUrl;
        private String mInfoHash;

        ResponseTask(String url, String infoHash) {
            mUrl = url;
            mInfoHash = infoHash;
        }

        @Override
        public void run() {
            if (mCallback == null) {
                return;
            }
            if (TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(mInfoHash)) {
                FSLogcat.i(TAG, "run() mUrl(" + mUrl + ") mInfoHash(" + mInfoHash + ") is null");
                return;
            }

            // With no current Play, the URL is passed on without the infohash check. mPlayInfo and
            // isShortWath are read when the posted runnable runs, not when it is queued.
            if(mPlayInfo == null){
                if (mCallback == null) {
                    return;
                }
                FSLogcat.i("HEVC", "Return url to player with video infoHans    " + mInfoHash + " Url    " + mUrl);
                mResponseHandler.post(new Runnable() {
                    public void run() {
                        mCallback.onRecievePlayURL(new FSBaseEntity.PlayUrl(mInfoHash, null, mUrl, true, mPlayInfo, isShortWath));
                    }
                });
                return;
            }

            // Locks the Play object that is current at this moment, then drops the URL if it
            // belongs to another task, e.g. a URL for the previous resolution arriving after
            // switchResolution has replaced mPlayInfo. The comparison ignores case.
            synchronized (mPlayInfo) {
                if (!mInfoHash.equalsIgnoreCase(mPlayInfo.getInfohash())) {
                    FSLogcat.i(TAG, "run() p2p return data is not lastest request !");
                    return;
                }

                FSLogcat.d(TAG, "run() p2p return play url=" + mUrl);
                mResponseHandler.post(new Runnable() {
                    public void run() {
                        if (mCallback == null) {
                            return;
                        }
                        FSLogcat.i("HEVC", "Return url to player with video infoHans    " + mInfoHash + " Url    " + mUrl);
                        // The H.265 flag of the PlayUrl comes from the selector when one exists;
                        // without a selector it is false.
                        if (mResolutionSelector != null) {
                            mCallback.onRecievePlayURL(new FSBaseEntity.PlayUrl(mInfoHash, mInfoHash, mUrl, mResolutionSelector.ifPlayIsH265(mPlayInfo), mPlayInfo, isShortWath));
                        } else {
                            mCallback.onRecievePlayURL(new FSBaseEntity.PlayUrl(mInfoHash, mInfoHash, mUrl, false, mPlayInfo, isShortWath));
                        }
                    }
                });
            }
        }
    }

    /**
     * Relays Transfer's protocol-switch outcome to mCallback with the same filtering as
     * ResponseTask: empty infohashes are dropped and, once a Play is selected, only results for
     * its infohash are posted.
     */
    class FreeFlowResponseTask implements Runnable {
        private String mInfoHash;
        private boolean mSwitchFreeFlowSuccess;
        private boolean mSwitchToFreeFlow;

        FreeFlowResponseTask(String infoHash, boolean switchSucc, boolean needFreeFlowUrl) {
            mInfoHash = infoHash;
            mSwitchFreeFlowSuccess = switchSucc;
            mSwitchToFreeFlow = needFreeFlowUrl;
        }

        @Override
        public void run() {
            if (mCallback == null) {
                return;
            }
            if (TextUtils.isEmpty(mInfoHash)) {
                FSLogcat.i(TAG, "run() mInfoHash(" + mInfoHash + ") is null");
                return;
            }

            // As in ResponseTask, without a current Play the result is posted without the infohash
            // check.
            if(mPlayInfo == null){
                if (mCallback == null) {
                    return;
                }
                FSLogcat.i("HEVC", "Return url to player with video infoHans    " + mInfoHash);
                mResponseHandler.post(new Runnable() {
                    public void run() {
                        mCallback.onSwitchFreeFlowUrlResult(mInfoHash, mSwitchFreeFlowSuccess, mSwitchToFreeFlow);
                    }
                });
                return;
            }

            synchronized (mPlayInfo) {
                if (!mInfoHash.equalsIgnoreCase(mPlayInfo.getInfohash())) {
                    FSLogcat.i(TAG, "run() p2p return data is not lastest request !");
                    return;
                }

                mResponseHandler.post(new Runnable() {
                    public void run() {
                        if (mCallback == null) {
                            return;
                        }
                        mCallback.onSwitchFreeFlowUrlResult(mInfoHash, mSwitchFreeFlowSuccess, mSwitchToFreeFlow);
                    }
                });
            }
        }
    }


    /**
     * Handles responses for both requestMedia and requestAggregateMedia.
     */
    private FSHandler mediaHandler = new FSHandler() {
        public synchronized void onSuccess(SResp resp) {
            if (!mIsActive) {
                FSLogcat.d(TAG, "FSMediaStrmer object has been destructed");
                return;
            }

            FSMediaPlayEntity entity = null;
            try {
                entity = (FSMediaPlayEntity) resp.getEntity();
            } catch (Exception e) {
                FSLogcat.d(TAG, "onSuccess() ", e);
            }
            if (entity == null) {
                return;
            }

            String episode = entity.getEpisode();

            // A response whose episode differs from the current subjectId belongs to an earlier
            // request and is dropped, so a slow reply cannot replace the task of a newer one.
            if (!TextUtils.equals(mParam.subjectId, episode)) {
                return;
            }
            if (mCallback == null) {
                return;
            }
            // Resolution choice: the saved default definition, or "tv" if none is saved. If the
            // selector has no Play for it, the code of the first mp4 entry is used, and if there
            // are no mp4 entries the request fails.
            String defaultDefinition = FSPreference.getInstance().getString(FSPreference.PrefID.PREF_PLAY_DEFAULT_DEFINITION);
            mLastPlayInfo = mPlayInfo;
            mResolutionSelector = new ResolutionSelector(entity);
            mResolutionSelector.setAllowH265Play(mParam.allowH265);
            mPlayInfo = mResolutionSelector.getPlayByResolutionCode(defaultDefinition == null ? "tv" : defaultDefinition, mParam.allowH265);
            if (mPlayInfo == null) {
                if (entity.getMp4() == null || entity.getMp4().size() <= 0) {
                    mCallback.onFail(new FSException("Get play info faile"));
                    return;
                }
                mPlayInfo = mResolutionSelector.getPlayByResolutionCode(entity.getMp4().get(0).getCode(), mParam.allowH265);
            }

            //会员码率且用户非会员时，若有免费码率则改用免费码率
            if (mPlayInfo.getIsvip() == 1 && (!FSUser.getInstance().isLogin() || !FSUser.getInstance().isVip()) && mResolutionSelector.hasNoVipPlay()) {
                // Repeats the same two-step lookup, default code then first mp4 code, with true as
                // the extra third argument.
                mPlayInfo = mResolutionSelector.getPlayByResolutionCode(defaultDefinition == null ? "tv" : defaultDefinition, mParam.allowH265, true);
                if (mPlayInfo == null) {
                    if (entity.getMp4() == null || entity.getMp4().size() <= 0) {
                        mCallback.onFail(new FSException("Get play info faile"));
                        return;
                    }
                    mPlayInfo = mResolutionSelector.getPlayByResolutionCode(entity.getMp4().get(0).getCode(), mParam.allowH265, true);
                }
            }
            if (mLastPlayInfo != null && !TextUtils.equals(mLastPlayInfo.getInfohash(), mPlayInfo.getInfohash())) {
                deleteSpecTask(mLastPlayInfo.getInfohash());
            }
            // The resolution list and network success are reported before any play starts and
            // before VIP authorisation, so they reach the callback even if authorisation later
            // fails.
            mCallback.onResolution(new FSResolution(mPlayInfo.getName(), mPlayInfo.getCode()), mPlayInfo.getFilesize(), mResolutionSelector.getAllResolutions());
            mCallback.onNtwkSuc();
            //会员码率需先鉴权再播放
            if (mPlayInfo.getIsvip() == 1) {
                // VIP Plays start only after authorisation succeeds. mSelected is set inside
                // onSuccess, so it keeps its previous value on failure, while the previous task
                // has already been deleted above.
                PlayAuthCheckUtil.checkOutAuthPlay("media", mPlayInfo.getInfohash(), false, new PlayAuthCheckUtil.OnCheckOutResult() {
                    @Override
                    public void onSuccess() {
                        Transfer.getInstance().
                                playMedia(mPlayInfo.getInfohash(),
                                        mParam.mediaId,
                                        mParam.mediaName,
                                        mPlayInfo.getFilesize(),
                                        -1,
                                        mPlayInfo.getName(),
                                        mPlayInfo.isH265(),
                                        0,
                                        null,
                                        mP2pCallback);
                        FSLogcat.e("H264_ts","mPlayInfo.getIsvip() == 1 transfer请求播放infohash"+mPlayInfo.getInfohash());
                        mSelected = mPlayInfo.getCode();
                    }

                    @Override
                    public void onError(String code, String msg) {
                        FSException fsException = new FSException(msg);
                        fsException.setCode_message(code);
                        mCallback.onFail(fsException);
                    }
                });
            } else {
                // Flow-free sessions start through requestFlowFreeUrl in request mode, whose
                // handler calls playMedia itself once usable URLs arrive.
                if (mParam.flowFreePlay) {
                    requestFlowFreeUrl("media", mPlayInfo.getInfohash(), "unicomflowfree", FlowFreeChecker.getInstance().getPhoneCode(), FreeFlowHandler.TYPE_REQUEST_FREE_FLOW_URL);
                } else {
                    Transfer.getInstance().
                            playMedia(mPlayInfo.getInfohash(),
                                    mParam.mediaId,
                                    mParam.mediaName,
                                    mPlayInfo.getFilesize(),
                                    -1,
                                    mPlayInfo.getName(),
                                    mPlayInfo.isH265(),
                                    0,
                                    null,
                                    mP2pCallback);
                    FSLogcat.e("H264_ts", "mPlayInfo.getIsvip() != 1 transfer请求播放infohash" + mPlayInfo.getInfohash());
                    mSelected = mPlayInfo.getCode();
                }
            }
        }

        // Runs under the same inactive and missing-callback checks as onSuccess.
        public synchronized void onFailed(FSHandler.EResp resp) {
            if (!mIsActive) {
                FSLogcat.d(TAG, "FSMediaStrmer object has been destructed");
                return;
            }

            if (mCallback == null) {
                return;
            }
            // 407 maps to SHOW_ERROR and 404 maps to MEDIA_OFF_LINE; both exceptions carry only
            // the code, with no message.
            if (resp.getRetCode() == 407) {
                FSException fsException = new FSException();
                fsException.setCode_message(PlayAuthCheckUtil.SHOW_ERROR);
                mCallback.onFail(fsException);
            } else if (resp.getRetCode() == 404) {
                FSException fsException = new FSException();
                fsException.setCode_message(PlayAuthCheckUtil.MEDIA_OFF_LINE);
                mCallback.onFail(fsException);
            } else {
                mCallback.onFail(new FSException("network return failed !"));
            }
        }
    };

    /**
     * Handles requestShortWatch responses. It follows mediaHandler's resolution choice without the
     * VIP fallback, the authorisation step or the flow-free path, and every failure is tagged
     * SHORT_WATCH_ERROR.
     */
    private FSHandler episodeHandler = new FSHandler() {

        public synchronized void onSuccess(SResp resp) {
            if (!mIsActive) {
                FSLogcat.d(TAG, "FSMediaStrmer object has been destructed");
                return;
            }

            FSEpisodePlayEntity entity = null;
            try {
                entity = (FSEpisodePlayEntity) resp.getEntity();
            } catch (Exception e) {
                FSLogcat.d(TAG, "onSuccess() ", e);
            }
            if (entity == null) {
                return;
            }

            String episode = entity.getEpisode();
            if (!TextUtils.equals(mParam.subjectId, episode)) {
                return;
            }

            if (mCallback == null) {
                return;
            }
            // Uses the same default as mediaHandler, stored back into the local variable so the
            // lookup below uses it.
            String defaultDefinition = FSPreference.getInstance().getString(FSPreference.PrefID.PREF_PLAY_DEFAULT_DEFINITION);
            if (defaultDefinition == null) {
                defaultDefinition = "tv";
            }

            mResolutionSelector = new ResolutionSelector(entity);
            mResolutionSelector.setAllowH265Play(mParam.allowH265);

            mLastPlayInfo = mPlayInfo;
            mPlayInfo = mResolutionSelector.getPlayByResolutionCode(defaultDefinition, mParam.allowH265);

            if (mPlayInfo == null) {
                if (entity.getMp4() == null || entity.getMp4().size() <= 0) {
                    FSException e = new FSException("Get play info faile");
                    e.setCode_message(PlayAuthCheckUtil.SHORT_WATCH_ERROR);
                    mCallback.onFail(e);
                    return;
                }
                mPlayInfo = mResolutionSelector.getPlayByResolutionCode(entity.getMp4().get(0).getCode(), mParam.allowH265);
            }

            if (mLastPlayInfo != null && !TextUtils.equals(mLastPlayInfo.getInfohash(), mPlayInfo.getInfohash()))
                deleteSpecTask(mLastPlayInfo.getInfohash());
            mSelected = mPlayInfo.getCode();
            mCallback.onResolution(new FSResolution(mPlayInfo.getName(), mPlayInfo.getCode()), mPlayInfo.getFilesize(), mResolutionSelector.getAllResolutions());
            mCallback.onNtwkSuc();
            Transfer.getInstance().
                    playMedia(mPlayInfo.getInfohash(),
                            mParam.mediaId,
                            mParam.mediaName,
                            mPlayInfo.getFilesize(),
                            -1,
                            mPlayInfo.getName(),
                            mPlayInfo.isH265(),
                            0,
                            null,
                            mP2pCallback);
            mSelected = mPlayInfo.getCode();
        }

        public synchronized void onFailed(FSHandler.EResp resp) {
            if (!mIsActive) {
                FSLogcat.d(TAG, "FSMediaStrmer object has been destructed");
                return;
            }

            if (mCallback == null) {
                return;
            }
            FSException e = new FSException("network return failed !");
            e.setCode_message(PlayAuthCheckUtil.SHORT_WATCH_ERROR);
            mCallback.onFail(e);
        }
    };

    /**
     * Handles requestVideo responses. The resolution is chosen as in mediaHandler, except that the
     * first lookup passes false for H.265; the task is started with playVideo or through a video
     * flow-free request.
     */
    private FSHandler videoHandler = new FSHandler() {

        public synchronized void onSuccess(SResp resp) {
            if (!mIsActive) {
                FSLogcat.d(TAG, "FSMediaStrmer object has been destructed");
                return;
            }

            FSVideoPlayEntity entity = null;
            try {
                entity = (FSVideoPlayEntity) resp.getEntity();
            } catch (Exception e) {
                FSLogcat.d(TAG, "onSuccess() ", e);
            }

            if (entity == null) {
                return;
            }

            String video = entity.getVideo();
            if (!TextUtils.equals(mParam.subjectId, video)) {
                return;
            }
            if (mCallback == null) {
                return;
            }

            String defaultDefinition = FSPreference.getInstance().getString(FSPreference.PrefID.PREF_PLAY_DEFAULT_DEFINITION);

            mResolutionSelector = new ResolutionSelector(entity);
            mResolutionSelector.setAllowH265Play(mParam.allowH265);
            mLastPlayInfo = mPlayInfo;
            // mSelected gets "tv" only if nothing was selected yet; it is overwritten with the
            // chosen code further down.
            if (mSelected == null) {
                mSelected = "tv";
            }
            mPlayInfo = mResolutionSelector.getPlayByResolutionCode(defaultDefinition, false);
            if (mPlayInfo == null) {
                if (entity.getMp4() == null || entity.getMp4().size() <= 0) {
                    mCallback.onFail(new FSException("Get play info faile"));
                    return;
                }
                mPlayInfo = mResolutionSelector.getPlayByResolutionCode(entity.getMp4().get(0).getCode(), mParam.allowH265);
            }
            //会员码率且用户非会员时，若有免费码率则改用免费码率
            if (mPlayInfo.getIsvip() == 1 && (!FSUser.getInstance().isLogin() || !FSUser.getInstance().isVip()) && mResolutionSelector.hasNoVipPlay()) {
                mPlayInfo = mResolutionSelector.getPlayByResolutionCode(defaultDefinition, mParam.allowH265, true);
                if (mPlayInfo == null) {
                    if (entity.getMp4() == null || entity.getMp4().size() <= 0) {
                        mCallback.onFail(new FSException("Get play info faile"));
                        return;
                    }
                    mPlayInfo = mResolutionSelector.getPlayByResolutionCode(entity.getMp4().get(0).getCode(), mParam.allowH265, true);
                }
            }
            if (mLastPlayInfo != null && !TextUtils.equals(mLastPlayInfo.getInfohash(), mPlayInfo.getInfohash()))
                deleteSpecTask(mLastPlayInfo.getInfohash());
            mSelected = mPlayInfo.getCode();
            mCallback.onResolution(new FSResolution(mPlayInfo.getName(), mPlayInfo.getCode()), mPlayInfo.getFilesize(), mResolutionSelector.getAllResolutions());
            mCallback.onNtwkSuc();
            // Exceptions from the flow-free request or from playVideo are only printed;
            // onResolution and onNtwkSuc have already been sent by this point.
            try {
                if (mParam.flowFreePlay) {
                    requestFlowFreeUrl("video", mPlayInfo.getInfohash(), "unicomflowfree", FlowFreeChecker.getInstance().getPhoneCode(), FreeFlowHandler.TYPE_REQUEST_FREE_FLOW_URL);
                } else {
                    Transfer.getInstance().
                            playVideo(mPlayInfo.getInfohash(),
                                    mPlayInfo.getFilename(),
                                    mParam.mediaName,
                                    mPlayInfo.getFilesize(),
                                    -1,
                                    mPlayInfo.getName(),
                                    mPlayInfo.getFilename(),
                                    mPlayInfo.isH265(),
                                    0,
                                    null,
                                    mP2pCallback);
                    mSelected = mPlayInfo.getCode();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public synchronized void onFailed(FSHandler.EResp resp) {
            if (!mIsActive) {
                FSLogcat.d(TAG, "FSMediaStrmer object has been destructed");
                return;
            }

            if (mCallback == null) {
                return;
            }
            mCallback.onFail(new FSException("network return failed !"));
        }
    };

    /**
     * Base for flow-free response handlers. The mode constant decides what onSuccess does with
     * usable URLs: 0 starts a new task, 1 only switches the protocol of the running task, and 2
     * switches the protocol and then starts the task.
     */
    protected abstract class FreeFlowHandler extends FSHandler {
        public static final int TYPE_REQUEST_FREE_FLOW_URL = 0;
        public static final int TYPE_SWITCH_FREE_FLOW_URL = 1;
        public static final int TYPE_SWITCH_AND_REQUESTFREE_FLOW_URL = 2;

        int mFreeflowType;
        /**
         * "media" or "video", selecting playMedia or playVideo; any other value starts no task in
         * the request and switch-and-request modes.
         */
        String mtype;

        FreeFlowHandler(String type, int freeflowType) {
            mFreeflowType = freeflowType;
            mtype = type;
        }
    }
}
