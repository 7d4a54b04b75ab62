/*
 * Plays a live stream in a SurfaceView and watches it for stalls. requestURL asks a Stream for the
 * play URL, and play() queues a task that blocks on the TAG monitor until the Stream callback
 * stores mUrl. That task then makes the surface visible, shows loading and starts a once-a-second
 * poll on a background HandlerThread. The player is opened from surfaceCreated and again after
 * completion, and onPrepared starts it. The poll compares successive player positions to drive the
 * loading and buffering overlays through a main-thread handler, count holds and feed first-buffer
 * and stall timings to a Reporter. destroy tears everything down, and resume(boolean) rebuilds it
 * through init.
 */
package com.obrilor.live.videoview;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.task.FSExecutor;
import com.obrilor.live.LiveView;
import com.obrilor.live.R;
import com.obrilor.live.coverview.CoverView;
import com.obrilor.player.FSPlayerCallback;
import com.obrilor.player.FSPlayerFactory;
import com.obrilor.player.IFSPlayer;

public class LiveVideoView extends FrameLayout implements CoverView.LivePlayerControl {

    private static final String TAG = "LiveVideoView";

    private SurfaceView mSurfaceView = null;
    private SurfaceHolder mSurfaceHolder = null;
    private CoverView mCoverView = null;

    /**
     * Play URL delivered by the Stream callback and cleared by destroy. It is guarded by the TAG
     * monitor, and playRunnable waits on that monitor until it is non-null.
     */
    private String mUrl = null;

    private LiveVideoHandler mLiveVideoHandler = null;
    private HandlerThread mHandlerThread = null;
    private BufferingViewHandler mBufferingViewHandler = null;
    /**
     * Set by onPrepared and cleared when the surface is destroyed. pause and resume touch the
     * player only while it is true.
     */
    private boolean isMediaPlayerPrepared = false;

    private IFSPlayer mMediaPlayer = null;
    private Stream mStream = null;

    private Reporter mReporter = null;

    /**
     * Start of the current hold, meaningful only while mIsHold is true. A hold begins when the
     * poll sees the same position twice. It ends when the position moves while the buffering view
     * is shown, which adds one to mHoldCount and the elapsed time to mTotalHoldTime.
     */
    private long mLastHoldTime;
    private long mTotalHoldTime = 0;
    private int mHoldCount = 0;
    private boolean mIsHold = false;

    private LiveView.LiveParam mParam;

    /**
     * Bound to the main looper, so every CoverView and SurfaceView change happens on the UI
     * thread. The poll thread, the executor task and the callbacks only post the message codes
     * below.
     */
    private class LiveVideoHandler extends Handler {

        public static final int MSG_ENABLE_SURFACEVIEW_VISIABLE = 0x01;
        public static final int MSG_SHOW_ERROR = 0x02;
        public static final int MSG_HIDE_ERROR = 0x03;
        public static final int MSG_SHOW_LOADING = 0x04;
        public static final int MSG_HIDE_LOADING = 0x05;
        public static final int MSG_SHOW_BUFFERING = 0x06;
        public static final int MSG_HIDE_BUFFERING = 0x07;
        public static final int MSG_SHOW_COMPLETE = 0x08;
        public static final int MSG_SET_SURFACE_VIEW_SIZE = 0x09;

        public LiveVideoHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (null == msg) {
                return;
            }
            switch (msg.what) {
                case MSG_ENABLE_SURFACEVIEW_VISIABLE:
                    mSurfaceView.setVisibility(View.VISIBLE);
                    break;
                case MSG_SHOW_ERROR:
                    if (null != mCoverView) {
                        mCoverView.hideBufferingView();
                        mCoverView.hideLoadingView();
                        mCoverView.pause();
                        mCoverView.showErrorView();
                    }
                    break;
                case MSG_HIDE_ERROR:
                    if (null != mCoverView) {
                        mCoverView.hideErrorView();
                    }
                    break;
                case MSG_SHOW_LOADING:
                    if (null != mCoverView) {
                        mCoverView.pause();
                        mCoverView.showLoadingView();
                    }
                    break;
                case MSG_HIDE_LOADING:
                    if (null != mCoverView) {
                        mCoverView.hideLoadingView();
                    }
                    break;
                case MSG_SHOW_BUFFERING:
                    if (null != mCoverView) {
                        mCoverView.updateBufferingRateView();
                    }
                    break;
                case MSG_HIDE_BUFFERING:
                    if (null != mCoverView) {
                        mCoverView.hideBufferingView();
                    }
                    break;
                case MSG_SHOW_COMPLETE:
                    // 直播结束后重新打开视频并显示缓冲
                    openVideo();
                    sendEmptyMessage(MSG_SHOW_BUFFERING);
                    if (null != mBufferingViewHandler) {
                        mBufferingViewHandler.mIsBufferingViewShown = true;
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    }

    /**
     * Poll loop on the background HandlerThread. Each message reads the player position and then
     * re-posts itself 1000 ms later, so it runs until pause, showErrorView or destroy removes its
     * messages.
     */
    private class BufferingViewHandler extends Handler {

        // 初始值为-1，第一次取到非零进度时记录首次缓冲结束时间
        private int mLastPosition = -1;

        public BufferingViewHandler(Looper looper) {
            super(looper);
        }

        // 是否正在显示缓冲百分比
        public boolean mIsBufferingViewShown = false;

        @Override
        public void handleMessage(Message msg) {
            // Returning here also ends the loop, because the re-post at the bottom is skipped.
            if (null == msg || null == mLiveVideoHandler) {
                return;
            }

            int currentPosition = getCurrentPosition();
            // A zero position, meaning no player yet or the player reports 0, skips all stall
            // logic: loading stays shown and the poll only re-posts.
            if (0 != currentPosition) {
                // handleReport runs before mLastPosition and mIsBufferingViewShown change below,
                // so its checks see the previous poll's state.
                handleReport(currentPosition);
                mLiveVideoHandler.sendEmptyMessage(LiveVideoHandler.MSG_HIDE_LOADING);

                // 如果当前 currentPosition 与上次记录的 currentPosition 相等，可以判定为卡顿了
                // 则开始更新获取当前缓冲的百分比，否则，不会显示缓冲百分比，而只显示loading画面
                if (mLastPosition == currentPosition) {
                    mLiveVideoHandler.sendEmptyMessage(LiveVideoHandler.MSG_SHOW_BUFFERING);
                    mIsBufferingViewShown = true;

                    // Only the first stalled poll of a run stamps mLastHoldTime, so the hold is
                    // measured from its start rather than from the latest identical position.
                    if (!mIsHold) {
                        mLastHoldTime = System.currentTimeMillis();
                        mIsHold = true;
                    }
                } else if (mIsBufferingViewShown) {
                    // Pending SHOW_BUFFERING messages are dropped before HIDE is posted, so a
                    // queued rate update cannot re-show the view after it is hidden.
                    mLiveVideoHandler.removeMessages(LiveVideoHandler.MSG_SHOW_BUFFERING);
                    mLiveVideoHandler.sendEmptyMessage(LiveVideoHandler.MSG_HIDE_BUFFERING);
                    mIsBufferingViewShown = false;

                    if (mIsHold) {
                        // Example: a hold stamped at 10000 ms and movement seen at 13000 ms adds
                        // 3000 to mTotalHoldTime and one to mHoldCount.
                        mHoldCount++;
                        mTotalHoldTime += System.currentTimeMillis() - mLastHoldTime;
                        mIsHold = false;
                    }
                }
                mLastPosition = currentPosition;
            }

            if (mBufferingViewHandler != null) {
                // The what value 1 is never read by handleMessage. Any message simply triggers the
                // next poll.
                mBufferingViewHandler.sendEmptyMessageDelayed(1, 1000);
            }
            super.handleMessage(msg);
        }

        /**
         * Example with positions 2000, 2000, 3000: the first poll sees mLastPosition -1 and
         * records the first-buffer end. The second sees an equal position with the view hidden and
         * records a stall begin. The third sees movement with the view shown and records the stall
         * end.
         */
        private void handleReport(int currentPosition) {
            if (currentPosition == 0) {
                return;
            }

            if (isNeedRecordFBufferEndTime(currentPosition)) {
                // Result 0 is the normal-path value. The error, stream-failure and destroy paths
                // pass -1, -100 and -3.
                mReporter.recordFBufferEndTime(0);
            }

            if (isNeedRecordStuckBeginTime(currentPosition)) {
                mReporter.recordStuckBeginTime();
            }

            if (isNeddRecordStuckEndTime(currentPosition)) {
                mReporter.recordStuckEndTime(0);
            }
        }

        /**
         * 是否需要记录FBuffer结束时间
         *
         * @param currentPosition 当前播放进度 ms
         */
        private boolean isNeedRecordFBufferEndTime(int currentPosition) {
            // -1 is the initial mLastPosition, so this holds only for the first non-zero position
            // since this handler was created by initComponent.
            return mReporter != null && mLastPosition == -1 && currentPosition != 0;
        }

        /**
         * 是否需要记录单次卡顿开始时间
         *
         * @param currentPosition 当前播放进度 ms
         */
        private boolean isNeedRecordStuckBeginTime(int currentPosition) {
            //卡顿条件mLastPosition == currentPosition
            return mReporter != null && mLastPosition == currentPosition && !mIsBufferingViewShown;
        }

        /**
         * 是否需要记录单次卡顿结束时间
         *
         * @param currentPosition 当前播放进度 ms
         */
        private boolean isNeddRecordStuckEndTime(int currentPosition) {
            //卡顿结束条件mLastPosition != currentPosition
            return mReporter != null && mLastPosition != currentPosition && mIsBufferingViewShown;
        }
    }

    public LiveVideoView(Context context) {
        super(context);
        init();
    }

    private void init() {
        initView();
        initComponent();
    }

    /**
     * Inflation happens only when the surface view is not already a child. On re-init after
     * destroy, the existing view, left GONE, is found and reused.
     */
    private void initView() {
        mSurfaceView = (SurfaceView) findViewById(R.id.live_video_view_surface_view);
        if (null == mSurfaceView) {
            LayoutInflater.from(getContext()).inflate(R.layout.view_live_video, this, true);
            mSurfaceView = (SurfaceView) findViewById(R.id.live_video_view_surface_view);
        }
        mSurfaceHolder = mSurfaceView.getHolder();
        // The callback opens the player when the surface is created and releases it when the
        // surface is destroyed.
        mSurfaceHolder.addCallback(mSurfaceHolderCallback);
    }

    /**
     * Fresh handlers, Stream and thread are built on each init. The thread must be started before
     * getLooper, which waits for the thread's looper to exist.
     */
    private void initComponent() {
        mLiveVideoHandler = new LiveVideoHandler(Looper.getMainLooper());
        mStream = new Stream();
        mStream.setCallback(mStreamCallBack);
        mHandlerThread = new HandlerThread("BufferingViewHandler");
        mHandlerThread.start();
        mBufferingViewHandler = new BufferingViewHandler(mHandlerThread.getLooper());
    }

    public void setCoverView(CoverView controler) {
        // A null argument is ignored, keeping any earlier CoverView.
        if (null != controler) {
            mCoverView = controler;
        }
    }

    /**
     * A new Reporter is made per request. With resume true it also reports play and starts the
     * first-buffer clock. The rebuild path in resume(boolean) passes false, so neither is recorded
     * again.
     */
    private void requestURL(LiveView.LiveParam param, boolean resume) {
        if (param != null && mStream != null) {
            mReporter = new Reporter(param.liveInfohash, param.liveMediaID);
            if (resume) {
                // 创建Reporter后即记录第一次缓冲Begin时间；
                mReporter.reportPlay();
                mReporter.recordFBufferBeginTime();
            }
            // Saved so that resume(boolean) can request the same stream after rebuilding.
            mParam = param;
            mStream.requestURL(param);
        }
    }

    public void requestURL(LiveView.LiveParam param) {
        requestURL(param, true);
    }

    @Override
    public void play() {
        // Runs on the executor because playRunnable may block until the Stream delivers a URL.
        FSExecutor.getInstance().submit(playRunnable);

    }

    public void play(boolean middled) {
        FSLogcat.d("LiveVideoView", "entry play");
        // true stamps the first-buffer middle time before playing. The Reporter keeps the stamp
        // only if none is set yet.
        if (middled && mReporter != null) {
            mReporter.recordFBufferMiddleTime();
        }
        play();
    }

    @Override
    public void pause() {
        if (null != mStream) {
            mStream.pause();
        }

        if (null != mMediaPlayer && isMediaPlayerPrepared) {
            mMediaPlayer.pause();
        }

        if (mBufferingViewHandler != null) {
            mBufferingViewHandler.removeCallbacksAndMessages(null);
        }

        if (mLiveVideoHandler != null) {
            mLiveVideoHandler.sendEmptyMessage(LiveVideoHandler.MSG_HIDE_BUFFERING);
        }
    }

    @Override
    public void resume() {
        FSLogcat.d("LiveVideoView", "entry resume,isMediaPlayerPrepared==" + isMediaPlayerPrepared);
        if (null != mStream) {
            mStream.resume();
        }

        if (null != mMediaPlayer && isMediaPlayerPrepared) {
            mMediaPlayer.start();
        }
    }

    /**
     * Full rebuild: destroy releases the player, handlers, thread and Reporter, and init recreates
     * them. The saved mParam is then requested again without re-reporting play; if mParam is null,
     * no URL is requested. restart true goes through play(false) to wait for the URL and restart
     * the poll, while false only resumes the stream and player.
     */
    public void resume(boolean restart) {
        destroy();
        init();
        requestURL(mParam, false);
        if (restart) {
            play(false);
        } else {
            resume();
        }
    }

    public void destroy() {
        // The URL is cleared under the same monitor playRunnable waits on.
        synchronized (TAG) {
            mUrl = null;
            TAG.notifyAll();
        }

        if (null != mStream) {
            mStream.destroy();
            mStream = null;
        }

        if (null != mLiveVideoHandler) {
            mLiveVideoHandler.removeCallbacksAndMessages(null);
            mLiveVideoHandler = null;
        }

        if (null != mBufferingViewHandler) {
            mBufferingViewHandler.removeCallbacksAndMessages(null);
            mBufferingViewHandler = null;
        }

        if (null != mHandlerThread) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
        if (null != mMediaPlayer) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        if (null != mSurfaceView) {
            mSurfaceView.setVisibility(GONE);
            mSurfaceView = null;
            mSurfaceHolder = null;
        }

        if (mReporter != null) {
            // Closes any open first-buffer period with -3 and stall period with -1 before dropping
            // the Reporter. Only periods with a begin stamp produce a report.
            mReporter.recordFBufferEndTime(-3);
            mReporter.recordStuckEndTime(-1);
            mReporter = null;
        }
    }

    /**
     * 重建stream对象和surface后重新播放
     */
    @Override
    public void restart() {
        resume(true);
    }

    @Override
    public void seekTo(int pos) {

    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public int getCurrentPosition() {
        // Player position in ms, or 0 without a player. The poll treats 0 as not yet playing.
        int duration = 0;
        if (null != mMediaPlayer)
            duration = mMediaPlayer.getCurrentPosition();
        return duration;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getBufferingRate() {
        // Delegates to the Stream, or returns 0 after destroy has cleared it.
        int bufferingRate = 0;
        if (null != mStream) {
            bufferingRate = mStream.getBufferingRate();
        }
        return bufferingRate;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return false;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    /**
     * Pauses the player, stops the poll and discards every pending UI message before posting the
     * error. This keeps a queued loading or buffering update from appearing over the error view.
     */
    private void showErrorView() {
        if (null != mMediaPlayer) {
            mMediaPlayer.pause();
        }

        if (null != mBufferingViewHandler) {
            mBufferingViewHandler.removeCallbacksAndMessages(null);
        }

        if (null != mLiveVideoHandler) {
            mLiveVideoHandler.removeCallbacksAndMessages(null);
            mLiveVideoHandler.sendEmptyMessage(LiveVideoHandler.MSG_SHOW_ERROR);
        }
    }

    private void showCompleteView() {
        if (null != mLiveVideoHandler) {
            // Posted to the main handler, so the reopen in MSG_SHOW_COMPLETE runs on the UI
            // thread.
            mLiveVideoHandler.sendEmptyMessage(LiveVideoHandler.MSG_SHOW_COMPLETE);
        }
    }

    public int getHoldCount() {
        return mHoldCount;
    }

    public long getTotalHoldTime() {
        return mTotalHoldTime;
    }

    Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            FSLogcat.d(TAG, "entry playRunnable,mUrl =" + mUrl);
            synchronized (TAG) {
                // The loop re-checks after each wake-up because destroy also notifies with mUrl
                // still null. An interrupt ends the task without playing.
                while (mUrl == null) {
                    try {
                        FSLogcat.d(TAG, "playRunnable,mUrl(" + mUrl + ")== null, wait()");
                        TAG.wait();
                    } catch (InterruptedException e) {
                        FSLogcat.d(TAG, "playRunnable,exception mUrl==" + mUrl);
                        e.printStackTrace();
                        return;
                    }
                }
            }

            if (mUrl == null) {
                return;
            }
            FSLogcat.d(TAG, "playRunnable, after wait,mUrl =" + mUrl);

            // If the view was GONE, as destroy leaves it, making it visible only after the URL is
            // known means surfaceCreated finds mUrl set when it opens the player. The first poll
            // runs one second after loading is shown.
            mLiveVideoHandler.sendEmptyMessage(LiveVideoHandler.MSG_ENABLE_SURFACEVIEW_VISIABLE);
            mLiveVideoHandler.sendEmptyMessage(LiveVideoHandler.MSG_SHOW_LOADING);
            mBufferingViewHandler.sendEmptyMessageDelayed(1, 1000);
        }
    };

    private void openVideo() {
        // Without a URL nothing happens. Once a URL arrives, the reopen comes from the next
        // surfaceCreated or completion message.
        if (TextUtils.isEmpty(mUrl)) {
            FSLogcat.d(TAG, "play() mPlayPath is null, do nothing");
            return;
        }
        // An existing player is reused; otherwise one is created with mFSPlayerCallback, which
        // also supplies the current surface holder.
        if (null == mMediaPlayer) {
            FSLogcat.d(TAG, "null == mMediaPlayer,creat mMediaPlayer");
            mMediaPlayer = FSPlayerFactory.create(mFSPlayerCallback);
        }
        synchronized (mSurfaceHolder) {
            try {
                FSLogcat.d("mSurfaceHolder live=" + mSurfaceHolder);
                mMediaPlayer.playLive(mUrl, mSurfaceHolder, 0);
                FSLogcat.d(TAG, "play() has invoked play method of player");
            } catch (Exception e) {
                FSLogcat.e(TAG, "run() of PlaySubjVideo,", e);
                if (mReporter != null) {
                    mReporter.recordFBufferEndTime(-1);
                    mReporter.recordStuckEndTime(-1);
                }
                showErrorView();
            }
        }
    }

    private FSPlayerCallback mFSPlayerCallback = new FSPlayerCallback() {

        @Override
        public void onBufferingUpdate(IFSPlayer mp, int percent) {
            FSLogcat.d(TAG, "entry mFSPlayerCallback onBufferingUpdate");
        }

        @Override
        public void onCompletion(IFSPlayer player) {
            FSLogcat.e(TAG, "entry mFSPlayerCallback onCompletion, live cannot be completed!!,it is error");
            showCompleteView();
        }

        @Override
        public void onVideoSizeChanged(IFSPlayer mp, int width, int height) {
            FSLogcat.d(TAG, "entry mFSPlayerCallback onVideoSizeChanged");
        }

        @Override
        public boolean onError(IFSPlayer player, int what, int extra) {
            FSLogcat.d(TAG, "entry mFSPlayerCallback onError");
            if (mReporter != null) {
                mReporter.recordFBufferEndTime(-1);
                mReporter.recordStuckEndTime(-1);
            }
            showErrorView();
            return true;
        }

        @Override
        public void onSeekComplete(IFSPlayer mp) {
            FSLogcat.d(TAG, "entry mFSPlayerCallback onSeekComplete");
        }

        @Override
        public boolean onInfo(IFSPlayer mp, int what, int extra) {
            FSLogcat.d(TAG, "entry mFSPlayerCallback onInfo what(" + what + "),extxa(" + extra + ")");
            return true;
        }

        @Override
        public boolean onCached(IFSPlayer mp, int what, String msg, String err) {
            return true;
        }

        @Override
        public void onPrepared(IFSPlayer mp) {
            isMediaPlayerPrepared = true;
            mMediaPlayer.start();
        }

        @Override
        public void onHevcBlock(IFSPlayer player, int ret, int arg1, int arg2) {

        }

        @Override
        public SurfaceHolder getDisplay_2() {
            return mSurfaceHolder;
        }

        @Override
        public boolean isPaused() {
            return false;
        }

        @Override
        public void seekData(int offset) {
        }

        @Override
        public void notifySwitchSurfaceTypeForSoftPlayer(IFSPlayer player) {

        }
    };

    private Stream.LiveStreamCallback mStreamCallBack = new Stream.LiveStreamCallback() {
        @Override
        public void onRecievePlayURL(String tag, String url) {
            FSLogcat.d(TAG, "entry onRecievePlayURL,url=" + url);
            // Storing the URL and calling notifyAll under TAG pairs with the wait in playRunnable,
            // so the task sees the new value.
            synchronized (TAG) {
                mUrl = url;
                TAG.notifyAll();
                FSLogcat.d(TAG, "entry onRecievePlayURL synchronized after notify,mUrl=" + mUrl);
            }
        }

        @Override
        public void onFailed(Exception e) {
            FSLogcat.d(TAG, "entry onFailed");
            if (mReporter != null) {
                // -100 distinguishes a failure to obtain the URL from player errors, which pass
                // -1.
                mReporter.recordFBufferEndTime(-100);
                mReporter.recordStuckEndTime(-1);
            }
            showErrorView();
        }

    };

    private SurfaceHolder.Callback mSurfaceHolderCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            FSLogcat.d(TAG, "entry surfaceDestroyed");
            mSurfaceHolder = null;
            isMediaPlayerPrepared = false;
            if (mMediaPlayer != null) {
                mMediaPlayer.pause();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mSurfaceHolder = holder;
            FSLogcat.d(TAG, "entry surfaceCreated");
            openVideo();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            FSLogcat.d(TAG, "entry surfaceChanged");
            // Forwards the new surface size to an existing player; before the player exists the
            // change is ignored.
            if (null != mMediaPlayer) {
                mMediaPlayer.changeVideoSize(width, height);
            }
        }
    };
}
