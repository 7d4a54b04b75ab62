/*
 * Plays a video full screen, either from a file URI in the launch intent or from a task in the
 * download service's list. An external launch resolves the URI to a path in onCreate and is ready
 * at once. A launch through play() binds FSDownloadService, and each observer callback feeds
 * getPlayTasks, which collects playable tasks into mLocalTasks and, the first time, picks the task
 * by id and builds a PlayDownloadData. onResume and getPlayTasks share mInitialized, mIsResume and
 * mIsStartPlay, so startPlayLocalVideo is scheduled once, with a delay, by whichever of them finds
 * both conditions met. For P2P tasks, episode lists sorted by episodeNumComparator drive the
 * next-episode callbacks, and freeAD with onActivityResult handles the ad-removal login and
 * payment flow.
 */
package com.obrilor.video.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.task.FSExecutor;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.util.FSDevice;
import com.obrilor.download.DownloadObserver;
import com.obrilor.download.DownloadConstants;
import com.obrilor.download.DownloadTask;
import com.obrilor.download.FSDownload;
import com.obrilor.download.FSDownloadService;
import com.obrilor.download.tasks.P2pDownloadTask;
import com.obrilor.download.tasks.VideoDownloadTask;
import com.obrilor.download.utils.DownloadUtils;
import com.obrilor.video.activity.FSUserH5Activity;
import com.obrilor.video.activity.LoginActivity;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.play.FSPlayerView;
import com.obrilor.video.play.IPlayCallback;
import com.obrilor.video.play.IPlayer;
import com.obrilor.video.play.PlayDownloadData;
import com.obrilor.video.ui.FSUiBase;
import com.obrilor.video.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 本地播放器界面
 */
public class LocalPlayActivity extends FSUiBase.UIFragmentActivity
{

    private static final String TAG = "LocalPlayerActivity";
    
    /**
     * Intent extra key for a boolean; true marks a launch through play(), which makes onCreate
     * bind the download service instead of reading the intent URI.
     */
    public static final String START_MODE = "start_mode";
    
    /**
     * Intent extra key for the id that findPlayTask matches against DownloadTask.getId().
     */
    public static final String TASK_ID = "task_id";

    /**
     * Set in initLocalPlayerView from the layout's FSPlayerView; every lifecycle forward and play
     * request goes through it.
     */
    private IPlayer mIPlayer;

    /** 是否从已下载列表中起播，标识视频来源是否为下载列表 */
    private boolean mIsFromDownload = false;

    /**
     * Set in onResume so that a task list arriving later from the download observer can start
     * playback by itself.
     */
    private boolean mIsResume;
    
    /**
     * Prevents a second schedule of startPlayLocalVideo; set by whichever of onResume or
     * getPlayTasks schedules it first.
     */
    private boolean mIsStartPlay;
    
    /**
     * Filesystem path played by playLocalDownloadVideo when the source is not a download-list
     * task.
     */
    private String mLocalFilePath;
    
    /** 本地主动启动 */
    private boolean mStartByInternal = false;
    
    /**
     * Set after bindService so that onDestroy knows to unbind mServiceConnection.
     */
    private boolean mBindService = false;
    
    /**
     * Describes the download-list episode being played; playNext replaces it with the next
     * episode's data.
     */
    private PlayDownloadData mPlayDownloadData;
    
    /**
     * Read from the TASK_ID extra; when it is absent this is null and findPlayTask matches
     * nothing.
     */
    private String mPlayTaskId;

    /**
     * True once play data has been prepared, or attempted on the download path; onResume only
     * schedules playback after this, and getPlayTasks only initializes while it is false.
     */
    private boolean mInitialized = false;

    /**
     * Binder of FSDownloadService, cast in onServiceConnected and cleared again by
     * unregisterObserver.
     */
    private FSDownload mDownloader = null;

    private DownloadObserver.DObserver mObserver = null;
    
    /**
     * Tasks collected from observer callbacks; the list only grows, and findPlayTask and all
     * episode lookups search it.
     */
    private List<DownloadTask> mLocalTasks = new ArrayList<DownloadTask>();
    
    /**
     * Delay in milliseconds between submitting startPlayLocalVideo to FSExecutor and its run.
     */
    private static final long mDelayMilliSecond = 1200;
    
    /**
     * Id and kind of the last converted task, written by convertToPlayDownloadData and passed to
     * the payment page by freeAD.
     */
    private String mID;
    private boolean mIsMedia;
    /**
     * Purchase URL saved by freeAD so that the request-code 101 result handler can reopen the
     * payment page.
     */
    private String mAdPurchaseURL;
    /**
     * Set by freeAD; the result handlers act only while it is set and clear it when the ad-removal
     * flow ends.
     */
    private boolean isFreeAD;

    
    /**
     * 
     * 从下载列表跳入的播放
     * 
     */
    public static void play(Context context, String taskId)
    {
        Intent intent = new Intent(context, LocalPlayActivity.class);
        // Marks the launch as internal and carries the task id; NEW_TASK lets a non-activity
        // context start it, and SINGLE_TOP avoids stacking a second copy when one is already on
        // top.
        intent.putExtra(START_MODE, true);
        intent.putExtra(TASK_ID, taskId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        FSLogcat.i(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(com.obrilor.video.mobile_lenovo.R.layout.activity_local_player);
        initLocalPlayerView();

        // Reads the launch mode; an external launch resolves its URI path here and is ready to
        // play when onResume runs.
        inidData();

        // Only internal launches need the download service, whose observer delivers the task list
        // that initPlayData searches.
        if (mStartByInternal)
        {
            bindService();
        }
        
        // Clears the app's play-activity list through removeAllPlayActivities before registering
        // this one; onDestroy removes it again.
        FSAphoneApp.mFSAphoneApp.removeAllPlayActivities();
        FSAphoneApp.mFSAphoneApp.playActivities.add(this);
    }

    @Override
    protected void onPause()
    {
        if (mIPlayer != null)
        {
            mIPlayer.onPause();
        }
        super.onPause();
    }

    /**
     * Connects the layout's FSPlayerView to mPlayCallback and to this activity and sets
     * full-screen mode; mIPlayer stays null until this runs.
     */
    private void initLocalPlayerView()
    {
        FSPlayerView localPlayerView = (FSPlayerView) findViewById(com.obrilor.video.mobile_lenovo.R.id.local_player_view);
        localPlayerView.setMessager(mPlayCallback);
        mIPlayer = localPlayerView;
        mIPlayer.setActivity(this);
        mIPlayer.setScreenMode(true);
        mIPlayer.setSpecialBtnVisible(false, true, false);

    }

    
    /**
     * Runs once, from the first non-empty observer callback of an internal launch: it looks up the
     * task by id and builds play data by task type. mInitialized is set first, so later callbacks
     * do not repeat this even when the lookup fails and the activity finishes. P2P and plain video
     * tasks go through initDownloadCompletedData; any other task type is played as a file from the
     * intent URI.
     */
    private boolean initPlayData()
    {
        mInitialized = true;
        
        DownloadTask task = findPlayTask();
        
        if (task == null)
        {
            FSLogcat.d(TAG, "initPlayData: task is null!");
            finish();
            return false;
        }
        
        if (task instanceof P2pDownloadTask)
        {
            return initDownloadCompletedData(task);
            
        }
        else if (task instanceof VideoDownloadTask)
        {
            return initDownloadCompletedData(task);
            
        }
        
        else
        {
            return initLocalFileData(getIntent());
        }
    }
    
    /**
     * Reads START_MODE and TASK_ID from the launch intent; for an external launch it also resolves
     * the URI path, which sets mInitialized on success. A missing intent finishes the activity and
     * leaves mStartByInternal false, so onCreate does not bind the service.
     */
    private void inidData()
    {
        Intent intent = getIntent();
        if (intent == null)
        {
            FSLogcat.d(TAG, "get mPlayTaskId error");
            finish();
            return;
        }
        
        mStartByInternal = intent.getBooleanExtra(START_MODE, false);
        mPlayTaskId = intent.getStringExtra(TASK_ID);
        
        if (!mStartByInternal)
        {
            initLocalFileData(intent);
        }
        
        FSLogcat.d(TAG, "inidData() mPlayTaskId is：" + mPlayTaskId);
    }
    
    
    
    /**
     * Binds with BIND_AUTO_CREATE so that the service is created if needed; the connection
     * callback then registers the download observer.
     */
    private void bindService()
    {
        try
        {
            bindService(new Intent(this, FSDownloadService.class), mServiceConnection,
                        Context.BIND_AUTO_CREATE);
            
        }
        catch (Exception e)
        {
            
        }
        
        mBindService = true;
    }
    
    
    /**
     * Marks the source as the download list and converts the task; the existPre and existNext
     * flags in the result reflect mLocalTasks at this moment.
     */
    private boolean initDownloadCompletedData(DownloadTask task)
    {
        mIsFromDownload = true;

        mPlayDownloadData = convertToPlayDownloadData(task);

        if (mPlayDownloadData == null)
        {

            FSLogcat.d(TAG, "initDownloadCompletedData() mPlayDownloadData is illeage!");
            finish();
            return false;
        }
        mPlayDownloadData.printSelf();
        
        return true;
    }
    
    /**
     * Resolves a task's file path through getTaskPath and treats it as a plain local file; an
     * empty path finishes the activity.
     */
    private boolean initDownloadScanData(DownloadTask task)
    {
        mIsFromDownload = false;

        mLocalFilePath = getTaskPath(task);
        
        FSLogcat.d(TAG, "initDownloadScanData() mLocalFilePath :" + mLocalFilePath);

        if (TextUtils.isEmpty(mLocalFilePath))
        {

            FSLogcat.d(TAG, "initDownloadScanData() mLocalFilePath is illeage!");
            finish();
            return false;
        }
        
        return true;
    }
    
    /**
     * Resolves the data URI to a filesystem path with DownloadUtils.getFilePathByUri; a null or
     * empty URI finishes the activity and returns false without setting mInitialized.
     */
    private boolean initLocalFileData(Intent intent)
    {
        mIsFromDownload = false;

        Uri uri = intent.getData();
        if (uri == null || TextUtils.isEmpty(uri.toString()))
        {
            FSLogcat.d(TAG, "initLocalFileData() uri is illeage!");
            finish();
            return false;
        }
        
        mLocalFilePath = DownloadUtils.getFilePathByUri(this, uri);
        FSLogcat.d(TAG, "mLocalFilePath:" + mLocalFilePath);
        
        mInitialized = true;
        return true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mIsResume = true;
        FSLogcat.d(TAG, "onResume");
        if (mIPlayer != null)
        {
            mIPlayer.onResume();
        }

        // Playback is scheduled at most once per activity instance.
        if (mIsStartPlay)
        {
            return;
        }
        
        // An internal launch whose task list has not arrived yet is not initialized here;
        // getPlayTasks then schedules the start itself, because mIsResume is already true.
        if (mInitialized)
        {
            mIsStartPlay = true;
            FSExecutor.getInstance().submitDelay(startPlayLocalVideo, mDelayMilliSecond);
        }
    }

    

    /**
     * Linear search for the first task whose id equals mPlayTaskId; returns null when none
     * matches, including when mPlayTaskId is null.
     */
    private DownloadTask findPlayTask()
    {
        DownloadTask targetTask = null;
        for (DownloadTask task : mLocalTasks)
        {
            if (task.getId().equals(mPlayTaskId))
            {
                targetTask = task;
                break;
            }
        }
        
        FSLogcat.d(TAG,
                   "findPlayTask: "
                           + (targetTask == null ? "didn't find targetTask" : targetTask.getId()));
        
        return targetTask;
    }
    
    /**
     * Collects the P2P tasks in mLocalTasks that share mediaID and sorts them by episode number.
     * Returns null, not an empty list, when mLocalTasks is empty or either argument is null;
     * epinum only takes part in that null check. Example: episodes "3", "1", "2" of one media come
     * back as 1, 2, 3, or as 3, 2, 1 when StringUtils.checkVarietyTask accepts every number.
     */
    private List<P2pDownloadTask> getEpisodeData(String mediaID, String epinum)
    {
        List<P2pDownloadTask> ret = new ArrayList<P2pDownloadTask>();
        if (mLocalTasks.size() == 0 || mediaID == null || epinum == null)
        {
            return null;
        }
        
        for (DownloadTask task : mLocalTasks)
        {
            if (task instanceof P2pDownloadTask)
            {
                P2pDownloadTask p2pDownloadTask = (P2pDownloadTask) task;
                P2pDownloadTask.P2pAttachObject attachObject = (P2pDownloadTask.P2pAttachObject) p2pDownloadTask.getAttachObject();
                
                if (attachObject.getMediaID().equals(mediaID))
                {
                    ret.add(p2pDownloadTask);
                }
                
            }
        }

        episodeNumComparator<P2pDownloadTask> comparator = new episodeNumComparator<P2pDownloadTask>();
        comparator.setCompareMode(episodeNumComparator.COMPARE_MODE_EPISODE_FLAG);
        Collections.sort(ret, comparator);
        
        return ret;
    }
    
    /**
     * 
     * 查找上一集
     * 
     */
    private P2pDownloadTask findPreTask(String mediaID, String epinum)
    {
        // Finds the current episode's index in the sorted list and returns the entry before it.
        // Example: with sorted 1, 2, 3 and epinum "2" the loop stops at index 1 and returns
        // episode 1; with "1" it stops at 0 and the result is null. If no entry matches, the loop
        // ends at the list size and the last entry is returned.
        P2pDownloadTask ret = null;
        List<P2pDownloadTask> episodeData = getEpisodeData(mediaID, epinum);

        // 找到结束位置
        int end = 0;
        for (; end < episodeData.size(); end++)
        {
            P2pDownloadTask task = episodeData.get(end);
            P2pDownloadTask.P2pAttachObject attachObject = (P2pDownloadTask.P2pAttachObject) task.getAttachObject();
            if (epinum.equals(attachObject.getEpisodeNum()))
            {
                break;
            }
        }
        
        if (end >= 1)
        {
            ret = episodeData.get(end - 1);
        }
        
        return ret;
    }
    
    
    /**
     * 是否存在下一集
     * 下载状态、剧集连续性、综艺
     */
    
    private P2pDownloadTask findNextTask(String mediaID, String epinum)
    {
        // Returns the entry after the current episode in the sorted list, but only when it passes
        // the continuity check and is fully downloaded; any failed check gives null.
        P2pDownloadTask ret = null;
        List<P2pDownloadTask> episodeData = getEpisodeData(mediaID, epinum);
        
        // 找到开始位置
        int startIndex = 0;
        for (; startIndex < episodeData.size(); startIndex++)
        {
            P2pDownloadTask task = episodeData.get(startIndex);
            P2pDownloadTask.P2pAttachObject attachObject = (P2pDownloadTask.P2pAttachObject) task.getAttachObject();
            if (epinum.equals(attachObject.getEpisodeNum()))
            {
                break;
            }
        }
        
        // +1 是 下一集
        startIndex += 1;
        
        // When the current episode is last, or is not found (the index then equals the size before
        // the increment), there is no next entry.
        if (startIndex >= episodeData.size())
        {
            return null;
        }
        
        P2pDownloadTask foundTask = null;
        
        P2pDownloadTask task = episodeData.get(startIndex);
        P2pDownloadTask.P2pAttachObject attachObject = (P2pDownloadTask.P2pAttachObject) task.getAttachObject();
        
        // Numbers accepted by StringUtils.checkVarietyTask skip the continuity test, so any
        // following entry counts. Other numbers need DownloadUtils.isContinuouslyEpisodeNum to
        // accept the pair: current "2" followed by "4" is kept only if that method calls them
        // continuous.
        if (StringUtils.checkVarietyTask(epinum))
        {
            foundTask = task;
        }
        else
        {
            boolean isContinuouslyEpisodeNum = DownloadUtils.isContinuouslyEpisodeNum(epinum,
                                                                                      attachObject.getEpisodeNum());
            if (isContinuouslyEpisodeNum)
            {
                foundTask = task;
            }
            else
            {
                return null;
            }
        }
        
        // Only a task in STATE_COMPLETE counts as a playable next episode.
        if (foundTask.getState() == DownloadConstants.STATE_COMPLETE)
        {
            ret = foundTask;
        }
        else
        {
            return null;
        }
        
        return ret;
    }
    

    /**
     * Looks up the next playable episode and converts it; the conversion also reruns findPreTask
     * and findNextTask for that episode and overwrites mID and mIsMedia, even when the caller only
     * wants a title.
     */
    private PlayDownloadData getNextPlayDownloadData(String mediaID, String epinum)
    {
        
        DownloadTask targetTask = findNextTask(mediaID, epinum);
        FSLogcat.d(TAG,
                   "getNextPlayDownloadData findNextTask: "
                           + (targetTask == null ? "didn't find targetTask"
                                   : targetTask.getDisPalyName()));
        
        PlayDownloadData ret = null;
        if (targetTask != null)
        {
            ret = convertToPlayDownloadData(targetTask);
        }
        
        return ret;
    }
    
    
    /**
     * Copies a task's attach-object fields into a new PlayDownloadData and never returns null. P2P
     * tasks are marked isMedia and get existPre and existNext from the episode list;
     * VideoDownloadTask items are single videos with both flags false. Any other task type yields
     * an object with none of these fields set here.
     */
    private PlayDownloadData convertToPlayDownloadData(DownloadTask task)
    {
        PlayDownloadData aDownloadData = new PlayDownloadData();
        if (task instanceof P2pDownloadTask)
        {
            P2pDownloadTask p2pDownloadTask = (P2pDownloadTask) task;
            P2pDownloadTask.P2pAttachObject attachObject = (P2pDownloadTask.P2pAttachObject) p2pDownloadTask.getAttachObject();
            
            
            
            aDownloadData.mediaId = attachObject.getMediaID();
            aDownloadData.mediaName = attachObject.getMediaName();
            aDownloadData.episodeId = attachObject.getEpisodeID();
            aDownloadData.episodeName = attachObject.getEpisodeName();
            aDownloadData.episodeNumber = attachObject.getEpisodeNum();
            aDownloadData.definitionCode = attachObject.getDefinitionCode();
            aDownloadData.definitionName = attachObject.getDefinitionName();
            // The P2P path is taken from the task as is, while the video branch below goes through
            // getTaskPath to search other storage volumes.
            aDownloadData.localPath = p2pDownloadTask.getFilePath();
            aDownloadData.fileSize = p2pDownloadTask.getTotalSize();
            aDownloadData.isMedia = true;
            aDownloadData.downloadProgress = p2pDownloadTask.getProgress();

            P2pDownloadTask preTask = findPreTask(attachObject.getMediaID(),
                                                  attachObject.getEpisodeNum());
            aDownloadData.existPre = preTask != null;
            
            P2pDownloadTask nextTask = findNextTask(attachObject.getMediaID(),
                                                    attachObject.getEpisodeNum());
            aDownloadData.existNext = nextTask != null;
            aDownloadData.infoHash = attachObject.getInfohash();
            aDownloadData.isOnline = false;

        }
        else if (task instanceof VideoDownloadTask)
        {

            VideoDownloadTask videoDownloadTask = (VideoDownloadTask) task;
            VideoDownloadTask.VideoDownloadTaskAttachObject attachObject = (VideoDownloadTask.VideoDownloadTaskAttachObject) videoDownloadTask.getAttachObject();

            aDownloadData.mediaId = attachObject.getVideoId();
            aDownloadData.mediaName = attachObject.getName();
            
            aDownloadData.definitionCode = attachObject.getDefinitionCode();
            aDownloadData.definitionName = attachObject.getDefinitionName();
            
            aDownloadData.localPath = getTaskPath(task);
            aDownloadData.fileSize = videoDownloadTask.getTotalSize();
            aDownloadData.isMedia = false;
            aDownloadData.downloadProgress = videoDownloadTask.getProgress();
            aDownloadData.existPre = false;
            aDownloadData.existNext = false;
            aDownloadData.infoHash = attachObject.getInfohash();
            aDownloadData.finfoHash = attachObject.getFInfohash();
            aDownloadData.isOnline = false;
        }
        
        // Remembered for freeAD, which sends the id and a "media" or "video" kind to the payment
        // page.
        mID = aDownloadData.mediaId;
        mIsMedia = aDownloadData.isMedia;
        
        return aDownloadData;
    }

    @Override
    protected void onDestroy()
    {
        if (mIPlayer != null)
        {
            mIPlayer.onDestroy();
        }
        
        // Drops the observer and the binder reference before the service is unbound.
        unregisterObserver();
        
        // Unbinds only when bindService ran, since unbinding a connection that was never bound
        // throws IllegalArgumentException.
        if (mBindService)
        {
            unbindService(mServiceConnection);
        }
        
        FSAphoneApp.mFSAphoneApp.playActivities.remove(this);
        
        super.onDestroy();
    }

    /*
     * 开始本地视频的播放
     */
    Runnable startPlayLocalVideo = new Runnable()
    {

        @Override
        public void run()
        {
            FSLogcat.d(TAG, "startPlayLocalVideo runnable is start!");

            // Download-list sources play the prepared PlayDownloadData; file sources play
            // mLocalFilePath, and an empty path does nothing. Exceptions from the player are
            // logged, not rethrown, so a failed start leaves the activity open.
            if (mIsFromDownload)
            { // 来源下载列表
                try
                {
                    mIPlayer.playDownload(mPlayDownloadData);
                }
                catch (Exception e)
                {
                    FSLogcat.e(TAG, "startPlayLocalVideo runnable playDownload error:" + e.getMessage());
                }
            }
            else
            {
                try
                {
                    if (TextUtils.isEmpty(mLocalFilePath))
                    {
                        return;
                    }
                    else
                    {
                        mIPlayer.playLocalDownloadVideo(mLocalFilePath);
                    }
                }
                catch (Exception e)
                {
                    FSLogcat.e(TAG, "startPlayLocalVideo runnable playLocal error:" + e.getMessage());
                }
            }

        }
    };

    /**
     * Player callbacks; the only ones with real work are displaySmallScrnMode and the next-episode
     * trio hasNext, getNextTitleStr and playNext, while the rest are empty or return fixed values.
     */
    IPlayCallback mPlayCallback = new IPlayCallback()
    {

        @Override
        public TimerType getTimerType()
        {
            return null;
        }

        @Override
        public void setTimerType(TimerType aType)
        {
            
        }

        @Override
        public long getPlayTime()
        {
            return 0;
        }

        @Override
        public void setParentView(ViewGroup parentView, ParentType aParentType)
        {
        }

        @Override
        public void finishActivity()
        {
        }

        @Override
        public void displaySmallScrnMode()
        {
            // Leaving full screen closes the activity.
            finish();
        }

        @Override
        public void displayFullScrnMode()
        {

        }

        // Moves mPlayDownloadData to the next downloaded episode and plays it. File sources, a
        // false existNext, or a next episode that fails isLegal all finish the activity. existNext
        // reflects mLocalTasks as it was when the current data was built, and the fresh lookup
        // here can still return null.
        @Override
        public void playNext(boolean isListEnd)
        {
            if (!mIsFromDownload)
            {// 本地或扫描文件无法播放下一集
                finish();
                return;
            }

            if (mPlayDownloadData == null || !mPlayDownloadData.existNext)
            {
                FSLogcat.d(TAG, "playNext() mPlayDownloadData is null or don't exist next");
                finish();
                return;
            }
            
            // Replaces the current data; on failure it becomes null and the activity finishes
            // below.
            mPlayDownloadData = getNextPlayDownloadData(mPlayDownloadData.mediaId, mPlayDownloadData.episodeNumber);
            
            if (mPlayDownloadData == null || !mPlayDownloadData.isLegal())
            {
                FSLogcat.d(TAG, "playNext() mPlayDownloadData is null or not legal");
                finish();
                return;
            }
            
            mPlayDownloadData.printSelf();
            
            
            if (mIsFromDownload)
            { // 来源下载列表
                try
                {
                    mIPlayer.playDownload(mPlayDownloadData);
                }
                catch (Exception e)
                {
                    FSLogcat.e(TAG, "playNext() playDownload error:" + e.getMessage());
                }
            }
        }

        // Returns the next episode's media name plus its episode name for display. Each branch
        // with no next episode also finishes the activity besides returning the fallback text.
        @Override
        public String getNextTitleStr()
        {
            if (!mIsFromDownload)
            {// 本地或扫描文件无法播放下一集
                finish();
                return "暂无下一集！";
            }

            if (mPlayDownloadData == null || !mPlayDownloadData.existNext)
            {
                FSLogcat.d(TAG, "getNextTitleStr() mPlayDownloadData is null or don't exist next");
                finish();
                return "暂无下一集！";
            }

            PlayDownloadData aNextPlayDownloadData = getNextPlayDownloadData(mPlayDownloadData.mediaId,
                                                                             mPlayDownloadData.episodeNumber);
            if (aNextPlayDownloadData == null || !aNextPlayDownloadData.isLegal())
            {
                FSLogcat.d(TAG, "getNextTitleStr() mPlayDownloadData is null or not legal");
                finish();
                return "暂无下一集！";
            }

            aNextPlayDownloadData.printSelf();

            return aNextPlayDownloadData.mediaName + aNextPlayDownloadData.episodeName;
        }

        @Override
        public boolean hasSwitchOn()
        {
            return false;
        }

        @Override
        public void onSwitchChange(boolean isSwitchOn)
        {

        }

        // Answers from the existNext flag stored at conversion time, without searching mLocalTasks
        // again.
        @Override
        public boolean hasNext()
        {

            if (!mIsFromDownload)
            { // 本地或扫描文件无法播放下一集
                return false;
            }

            if (mPlayDownloadData == null)
            {
                FSLogcat.d(TAG, "hasNext() mPlayDownloadData  is null");
                return false;
            }

            return mPlayDownloadData.existNext;
        }

        @Override
        public void addCollection()
        {

        }

        @Override
        public boolean hasCollected()
        {
            return false;
        }

        @Override
        public void share()
        {
        }

        @Override
        public void praise()
        {

        }

        @Override
        public boolean hasPraise()
        {
            return false;
        }

        @Override
        public void setCanDownload(boolean b)
        {
        }

        @Override
        public void lockScreen(boolean isLock) {
            
        }
        
    };

    /**
     * Merges each observer snapshot into mLocalTasks, keeping only new tasks that are complete or
     * have progress of at least 5. A null or empty snapshot returns early, so initialization waits
     * for a non-empty list. The first such list triggers initPlayData, and if the activity has
     * already resumed, playback is scheduled here, because onResume ran before any data existed.
     */
    private void getPlayTasks(List<DownloadTask> tasks)
    {
        if (tasks == null || tasks.size() == 0)
        {
            return;
        }

        for (DownloadTask task : tasks)
        {
            // List.contains skips tasks already collected, as judged by equals, so repeated
            // callbacks with the same tasks add no duplicates.
            if (!mLocalTasks.contains(task)
                    && (task.getState() == DownloadConstants.STATE_COMPLETE || task.getProgress() >= 5))
            {
                mLocalTasks.add(task);
            }
        }
        
        if (!mInitialized)
        {
            initPlayData();
            
            if (mIsResume)
            {
                mIsStartPlay = true;
                FSExecutor.getInstance().submitDelay(startPlayLocalVideo, mDelayMilliSecond);
            }
        }
        
    }
    
    /**
     * 
     * 监听下载
     * 
     */
    private void registerObserver()
    {
        // Every change notification, whatever its type, hands the full task list to getPlayTasks.
        mObserver = new DownloadObserver.DObserver()
        {
            @Override
            public void onChange(int type, List<DownloadTask> downloadTasks)
            {
                getPlayTasks(downloadTasks);
            }
        };
        
        mDownloader.registerObserver(mObserver);
    }

    /**
     * 
     * 注销下载监听
     * 
     */
    private void unregisterObserver()
    {
        // Both onServiceDisconnected and onDestroy call this; once mDownloader has been cleared, a
        // second call does nothing.
        if (mDownloader != null)
        {
            mDownloader.unRegisterObserver(mObserver);
            mDownloader = null;
        }
    }
    
    /**
     * On connect it casts the binder to FSDownload and registers the observer, which starts the
     * download-path data flow; on disconnect the observer is dropped.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection()
    {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder)
        {
            mDownloader = (FSDownload) binder;
            registerObserver();
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            unregisterObserver();
        }
    };
    
    /**
     * 获取文件路径(处理两块内存卡的情况)
     */
    public String getTaskPath(DownloadTask task)
    {
        // Returns the stored path unless the task is at progress 100 and its file is missing. In
        // that case it tries the same relative path on each other storage volume and returns the
        // first that exists, or else the original path.
        String path = task.getFilePath();
        if (TextUtils.isEmpty(path))
        {
            return path;
        }
        if (task.getProgress() != 100)
        {
            // 非完成态，直接返回
            return path;
        }

        // 判断path中有没有该文件
        File file = new File(path);
        if (file.exists())
        {
            // 有该文件,返回
            return path;
        }

        // 判断有没有两块内存卡
        FSDevice.FileSystem.Volume v[] = FSDevice.FileSystem.getValidVolumes(FSAphoneApp.mFSAphoneApp);
        if (v == null || v.length <= 1)
        {
            // 只有一块内存卡
            return path;
        }

        int i = -1;
        String prefixPath = null;
        for (int k = 0; k < v.length; k++)
        {
            // Appending "/" means a volume "/storage/A" matches "/storage/A/x.mp4" but not
            // "/storage/AB/x.mp4".
            if (path.startsWith(v[k].getPath() + "/"))
            {
                prefixPath = v[k].getPath();
                i = k;
                break;
            }
        }

        if (i < 0)
        {
            return path;
        }

        for (int j = 0; j < v.length; j++)
        {
            if (j == i)
            {
                continue;
            }
            // Example: with volumes "/storage/A" and "/storage/B", a missing
            // "/storage/A/movies/x.mp4" is retried as "/storage/B/movies/x.mp4".
            String newPath = path.replace(prefixPath, v[j].getPath());
            File file2 = new File(newPath);
            if (file2.exists())
            {
                // 有该文件,返回
                return newPath;
            }
        }
        return path;

    }
    
    /**
     * Starts ad removal. It stores the purchase URL and sets isFreeAD, then stops the ad at once
     * for a VIP user, opens the payment page for a logged-in non-VIP user with payRef as pay_ref,
     * or opens login otherwise; onActivityResult continues the flow when those pages return.
     */
    public void freeAD(String adPurchaseURL, String payRef)
    {
        isFreeAD = true;
        mAdPurchaseURL = adPurchaseURL;
        if (FSUser.getInstance().isLogin())
        {
            if (FSUser.getInstance().isVip())
            {
                mIPlayer.stopAD();
            }
            else
            {
                HashMap<String, String> extra = new HashMap<String, String>();
                extra.put("pay_ref", payRef);
                FSUserH5Activity.start(LocalPlayActivity.this, FSUserH5Activity.Model.PAY, mID, mIsMedia ? "media" : "video", adPurchaseURL, extra);
            }
        }
        else
        {
            LoginActivity.start(this);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // For request code 101 with result 1, a logged-in user still in the flow gets the same VIP
        // check as freeAD, and the payment page reopens from mAdPurchaseURL without the pay_ref
        // extra.
        if(requestCode == 101) {
            if(resultCode == 1) {
                if(FSUser.getInstance().isLogin() && isFreeAD) {
                    if(FSUser.getInstance().isVip()) {
                        isFreeAD = false;
                        mIPlayer.stopAD();
                    } else {
                        FSUserH5Activity.start(LocalPlayActivity.this, FSUserH5Activity.Model.PAY, mID, mIsMedia ? "media" : "video", mAdPurchaseURL, null);
                    }
                }
            }
        } else if(requestCode == 100) {
            // For request code 100, result 1 with result_status true ends the flow: the ad stops
            // if the user is now VIP, and isFreeAD is cleared either way.
            if(resultCode == 1 && data != null) {
                if(data.getBooleanExtra("result_status", false) && isFreeAD) {
                    if (FSUser.getInstance().isVip()) {
                        mIPlayer.stopAD();
                    }
                    isFreeAD = false;
                }
            }
        }
    }
}
