/*
 * Plays a video stream inside a FrameLayout by joining a SurfaceView, a player built by
 * FSPlayerFactory, a subclass-supplied stream that resolves the play url, and a recorder that logs
 * timing and position events. The expected order is requestURL, which creates the stream and
 * recorder and asks for the url, then start, which creates two handlers and submits startRunnable
 * to an executor, where it waits on the shared TAG monitor until onRecievePlayURL sets mUrl or
 * stop or onFailed release it. Playback begins when a surface is created and openVideo hands mUrl,
 * the holder and the saved position to the player, and onPrepared starts it unless the view is
 * paused. A background BufferingViewHandler polls the position once a second and posts messages to
 * BasicVideoHandler on the main looper, which resizes the surface and passes error, first-frame,
 * completion and position events to the callback. stop tears all of this down, and restart and the
 * live branch of resume rebuild the view through init.
 */
package com.obrilor.video.playbase;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.task.FSExecutor;
import com.obrilor.player.FSPlayerCallback;
import com.obrilor.player.FSPlayerFactory;
import com.obrilor.player.IFSPlayer;
import com.obrilor.video.mobile_lenovo.R;

/**
 * Abstract player view that implements FSBasePlayerControl; subclasses supply the stream that
 * resolves the url and the recorder, and it listens to its own layout passes to learn its size.
 */
public abstract class FSBasePlayVideoView extends FrameLayout implements FSBasePlayerControl, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * the TAG for debug
     */
    private static final String TAG = "FSBasePlayVideoView";

    /**
     * surface view
     */
    private SurfaceView mSurfaceView = null;

     /**
     * surfaceHolder
     */
     private SurfaceHolder mSurfaceHolder = null;
    

    /**
     * cover view
     */
    private FSBasePlayCoverView mCoverView = null;

    /**
     * url
     */
    private String mUrl = null;
    
    /**
     * handle message
     */
    private BasicVideoHandler mBasicVideoHandler = null;
    
    /**
     * video view width
     */
    private int mVideoViewWidth;

    /**
     * video view height
     */
    private int mVideoViewHeight;

    /**
     * video width
     */
    private int mVideoWidth;

    /**
     * video height
     */
    private int mVideoHeight;


    /**
     * param
     */
    private FSBasePlayView.FSBasePlayParam mParam;


    /**
     * Background thread whose looper runs BufferingViewHandler; created in startUpdateHandler and
     * quit in stop.
     */
    private HandlerThread mHandlerThread = null;

    /**
     * Polling handler; stop sets it to null, so every use is guarded and the poll loop ends once
     * it is gone.
     */
    private BufferingViewHandler mBufferingViewHandler = null;
    
    /**
     * Static, so one value is shared by all instances; while it is true the three surface
     * callbacks return at once, and openVideo sets it back to false.
     */
    private static boolean mNeedChangeSurface;

    private FSBasePlayView.OnFSBasePlayViewCallback mCallback;
    
    /**
     * Set by onPrepared; pause and resume call the player only while it is true, because calls on
     * an unprepared player are skipped.
     */
    private boolean isMediaPlayerPrepared = false;

    /**
     * Last position read by updateCurrentPostion on the polling thread; getCurrentPosition and the
     * position callback return this cached value, so it can lag by up to one poll interval.
     */
    private int mCurrentPostion = 0;
    
    /**
     * Start position passed to player.play; pause copies the current position here unless that is
     * 0, and stop resets it to 0, so a recreated surface resumes from where playback paused.
     */
    private int mHistoryPositon = 0;
    
    /**
     * onPrepared starts the player only while this is false, so a player that finishes preparing
     * during pause stays paused.
     */
    private boolean mIsPausedState = false;
    
    /**
     * Set by surfaceDestroyed and cleared by surfaceCreated; resume does not start the player
     * while there is no surface.
     */
    private boolean mIsSurfaceDestroyed = false;

    private IFSPlayer mMediaPlayer = null;
    
    private FSBasePlayStream mStream = null;
    
    private FSBasePlayRecorder mRecorder = null;
    
    /**
     * When true, resume rebuilds the stream and player instead of continuing the old ones.
     */
    private boolean isLive = false;

    /**
     * Set when stop() runs or the stream fails, so a startRunnable waiting for the url returns.
     */
    private volatile boolean mStopWaitingUrl = false;
    
    /**
     * Called on each requestURL, so every request gets a new stream object.
     */
    protected abstract FSBasePlayStream createPlayStream();

    /**
     * Called on each requestURL with the same param the stream receives.
     */
    protected abstract FSBasePlayRecorder createPlayReporter(FSBasePlayView.FSBasePlayParam param);
    
    /**
     * Inflating the layout here wires the SurfaceView callback before the view is attached, so
     * surfaceCreated can drive playback.
     */
    public FSBasePlayVideoView(Context context) {
        super(context);
        init();
    }

    /**
     * Also called by reset and by the live branch of resume after stop, which has hidden and
     * dropped the previous SurfaceView, so each call inflates a fresh surface and holder callback.
     */
    private void init() {
        initView();
    }


    private void initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_play_basic, this, true);
        mSurfaceView = (SurfaceView) root.findViewById(R.id.basic_video_view_surface_view);
        // Places this surface above other surface views in the window while still under the window
        // itself.
        mSurfaceView.setZOrderMediaOverlay(true);
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The holder callback is what opens the video: surfaceCreated calls openVideo, so playback
        // cannot begin without a surface.
        mSurfaceHolder.addCallback(mSurfaceHolderCallback);
        this.setBackgroundColor(Color.BLACK);
        // Records the view size that adjustSurfaceViewSize needs; stop removes this listener.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Runs at each start, before startRunnable is submitted, so both handlers exist by the time
     * the runnable posts to them; the UI handler uses the main looper because it touches views.
     */
    private void startUpdateHandler() {
        mBasicVideoHandler = new BasicVideoHandler(Looper.getMainLooper());
        mHandlerThread = new HandlerThread("BufferingViewHandler");
        mHandlerThread.start();
        mBufferingViewHandler = new BufferingViewHandler(mHandlerThread.getLooper());
    }

    @Override
    public void onGlobalLayout() {
        // Only caches the size when it changes; it does not resize the surface, which happens only
        // when onVideoSizeChanged posts MSG_SET_SURFACE_VIEW_SIZE.
        final int width = this.getWidth();
        final int height = this.getHeight();
        if (mVideoViewWidth != width || mVideoViewHeight != height) {
            mVideoViewWidth = width;
            mVideoViewHeight = height;
            FSLogcat.e(TAG, "mVideoViewWidth=" + mVideoViewWidth + ",mVideoViewHeight=" + mVideoViewHeight);
        }
    }

    public void setCoverView(FSBasePlayCoverView coverView) {
        // A null argument is ignored and the previous cover view is kept.
        if (null != coverView) {
            mCoverView = coverView;
        }
    }
    
    public void setOnFSBasicPlayViewCallback(FSBasePlayView.OnFSBasePlayViewCallback callback) {
        mCallback = callback;
    }

    /**
     * A null param returns without touching any state, and any exception is swallowed.
     * isNeedReport is false only on the live resume path, where the begin-time and play-action
     * records are skipped.
     */
    private void requestURL(FSBasePlayView.FSBasePlayParam param, boolean isNeedReport) {
        if (null == param) {
            return;
        }
        try {
             mParam = param;
             mStream = createPlayStream();
             mStream.setCallback(mStreamCallBack);
             mRecorder = createPlayReporter(param);
             // Cleared here because stop or an earlier stream failure leaves it true, which would
             // make the next startRunnable return at once without waiting.
             mStopWaitingUrl = false;
             if (isNeedReport) {
                 mRecorder.recordStayForegroundBeginTime();
                 mRecorder.recordFBufferBeginTime();
                 mRecorder.recordPlayAction(false);
             }
             // The stream answers through mStreamCallBack; if the url arrives before start, mUrl
             // is already set and startRunnable does not wait at all.
             mStream.requestURL(param);
        } catch (Exception e) {

        }
    }

    /**
     * request url
     * @param param  param
     */
    public void requestURL(FSBasePlayView.FSBasePlayParam param) {
        // The public entry always records the begin times and play action.
        FSLogcat.d(TAG, "entry requestURL");
        requestURL(param, true);
    }


    @Override
    public void start() {
        FSLogcat.d(TAG, "entry start");
        start(true);
    }

    public void start(boolean isNeedReport) {
        FSLogcat.d(TAG, "entry start isNeedReport");
        // New handlers are created on every call, replacing the fields that stop cleared.
        startUpdateHandler();
        if (isNeedReport) {
            if (null != mRecorder) {
                mRecorder.recordFBufferMiddleTime();
                mRecorder.recordStayForegroundBeginTime();
            }
        }
        // The wait for the url happens on an executor thread, so the calling thread is never
        // blocked.
        FSExecutor.getInstance().submit(startRunnable);
    }

    @Override
    public void pause() {
        try {
            FSLogcat.d(TAG, "entry pause,mCurrentPostion==" + mCurrentPostion);
            // The steps run in order: close the foreground span, pause the stream, pause the
            // player if prepared, stop the polling loop, then ask the UI thread to hide buffering.
            if (null != mRecorder) {
                mRecorder.recordStayForegroundEndTime();
            }
            if (null != mStream) {
                mStream.pause();
            }
            if (null != mMediaPlayer && isMediaPlayerPrepared) {
                mMediaPlayer.pause();
            }
            if (null != mBufferingViewHandler) {
                mBufferingViewHandler.removeCallbacksAndMessages(null);
            }
            if(null != mBasicVideoHandler) {
                mBasicVideoHandler.sendEmptyMessage(BasicVideoHandler.MSG_HIDE_BUFFERING);
            }
            // Example: a current position of 45000 is saved, but if the cached position is 0 the
            // earlier saved value is kept so it is not lost.
            mHistoryPositon = 0 == mCurrentPostion ? mHistoryPositon : mCurrentPostion;
            mIsPausedState = true;
        } catch (Exception e) {

        }
    }

    @Override
    public void resume() {
        FSLogcat.d(TAG, "entry resume,isMediaPlayerPrepared==" + isMediaPlayerPrepared);
        resume(true);
    }

    /**
     * On the live path the whole pipeline is torn down and rebuilt with requestURL(mParam, false);
     * otherwise the stream resumes, the player starts only if prepared and a surface exists, and
     * polling restarts with message 1. If the surface is gone, playback continues when
     * surfaceCreated calls openVideo with mHistoryPositon.
     */
    public void resume(boolean isADFinished) {
        try {
            FSLogcat.d(TAG, "entry resume,isADFinished="+ isADFinished + "isMediaPlayerPrepared=" + isMediaPlayerPrepared);
            mIsPausedState = false;
            if (null != mRecorder) {
                mRecorder.recordStayForegroundBeginTime();
            }
            if(isLive){
                FSLogcat.e(TAG, "isLive");
                stop();
                init();
                requestURL(mParam, false);
            }
            // For live playback whose ad is not finished, the else branch runs after stop has
            // cleared the player and handlers, so only the new stream is resumed.
            if (isADFinished && isLive) {
                start(false);
            } else {
                if (null != mStream) {
                    mStream.resume();
                }
                if (null != mMediaPlayer && isMediaPlayerPrepared && !mIsSurfaceDestroyed) {
                    mMediaPlayer.start();
                }
                if (null != mBufferingViewHandler) {
                    mBufferingViewHandler.sendEmptyMessage(1);
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * Notifying first lets a startRunnable blocked in wait() re-check its state; with mUrl cleared
     * and mStopWaitingUrl set, that wait ends without playing.
     */
    public void stop() {
		// wake up startRunnable if it is still waiting for the url
		synchronized (TAG) {
			mUrl = null;
			mStopWaitingUrl = true;
			TAG.notifyAll();
		}
        // Teardown order: stop polling, quit the thread, close the recorder spans, stop the
        // stream, clear the UI queue, pause and release the player, then hide the surface.
        try {
        	FSLogcat.e(TAG, "entry stop!!!");
            if (null != mBufferingViewHandler) {
                mBufferingViewHandler.removeCallbacksAndMessages(null);
                mBufferingViewHandler = null;
            }
            if (null != mHandlerThread) {
                mHandlerThread.quit();
                mHandlerThread = null;
            }
            if (null != mRecorder) {
                // A negative cached position is replaced by the duration, for example -1 becomes
                // the player's duration; a player that is already gone gives 0.
                int position = mCurrentPostion < 0 ? getDuration() : mCurrentPostion;
                // Any first-buffer, stuck and seek spans still open are closed with these codes
                // before the recorder is dropped.
                mRecorder.recordFBufferEndTime(-3);
                mRecorder.recordStuckEndTime(-1);
                mRecorder.recordSeekEndTime(-1);
                mRecorder.recordStayForegroundEndTime();
                mRecorder.recordPlayEndPosition(position);
                // From here until the next requestURL, every recorder call in this class is
                // skipped.
                mRecorder = null;
            }
            if (null != mStream) {
                mStream.stop();
                mStream = null;
            }
            if(null != mBasicVideoHandler) {
                mBasicVideoHandler.removeCallbacksAndMessages(null);
                mBasicVideoHandler = null;
            }
            if (null != mMediaPlayer) {
            	FSLogcat.d(TAG, "UI,mMediaPlayer != null,call release() ");
                // The player is paused before it is released; a later openVideo creates a new one
                // through the factory.
                mMediaPlayer.pause();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            // The hidden SurfaceView is no longer referenced, so the view needs init before it can
            // play again.
            if (null != mSurfaceView) {
                mSurfaceView.setVisibility(View.GONE);
                mSurfaceView = null;
                mSurfaceHolder = null;
            }
            mHistoryPositon = 0;
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } catch (Exception e) {

        }
    }

    @Override
    public void restart() {
        // The order matters: reset rebuilds the surface, requestURL creates the stream and
        // recorder, and start then records against that recorder and waits for the new url.
        reset();
        requestURL(mParam);
        start();
    }

    private void reset() {
        FSLogcat.d(TAG, "entry reset");
        stop();
        init();
    }

    @Override
    public int getDuration() {
        // Returns 0 when there is no player or when the player throws.
        try {
            if (null != mMediaPlayer) {
                return mMediaPlayer.getDuration();
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        // Returns the cached value from the last poll rather than asking the player.
        return mCurrentPostion;
    }
    
    /**
     * Runs on the polling thread; with no player the cache is reset to 0, and if the player throws
     * the previous value is returned unchanged.
     */
    private int updateCurrentPostion() {
        try {
            if (null != mMediaPlayer) {
                mCurrentPostion = mMediaPlayer.getCurrentPosition();
            } else {
                mCurrentPostion = 0;
            }
        } catch (Exception e) {
            return mCurrentPostion;
        }
        return mCurrentPostion;
    }
    
    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void seekTo(int pos) {
        try {
            // The seek span is opened only while a player exists; onSeekComplete closes it with 0.
            if (null != mRecorder && null != mMediaPlayer) {
                mRecorder.recordSeekBeginTime(mCurrentPostion, pos);
            }
            if (null != mStream) {
                mStream.seekTo(pos);
            }
            if (null != mMediaPlayer) {
                mMediaPlayer.seekTo(pos);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public int getBufferingRate() {
        // Returns 0 when there is no stream or when it throws.
        try {
            if (null != mStream) {
                return mStream.getBufferingRate();
            }
        } catch (Exception e) {
            
        }
        return 0;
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
    
    private void showErrorView() {
        try {
            // Pauses the player, stops polling, and clears pending UI messages so a queued loading
            // or size message cannot run after the error message.
            if (null != mMediaPlayer) {
                mMediaPlayer.pause();
            }
            if (null != mBufferingViewHandler) {
                mBufferingViewHandler.removeCallbacksAndMessages(null);
            }
            if(null != mBasicVideoHandler) {
                mBasicVideoHandler.removeCallbacksAndMessages(null);
                mBasicVideoHandler.sendEmptyMessage(BasicVideoHandler.MSG_SHOW_ERROR);
            }
        } catch (Exception e) {
            
        }
    }
    
    private void showCompleteView() {
        try {
            // Unlike showErrorView this keeps the UI queue; the complete message then calls stop,
            // which clears it.
            if (null != mBufferingViewHandler) {
                mBufferingViewHandler.removeCallbacksAndMessages(null);
            }
            if (null != mBasicVideoHandler) {
                mBasicVideoHandler.sendEmptyMessage(BasicVideoHandler.MSG_SHOW_COMPLETE);
            }
        } catch (Exception e) {
            
        }
    }

    /**
     * Called from surfaceCreated on the main thread; with no url yet it returns, and the next
     * surface creation tries again. The player is created once and reused, then told to play mUrl
     * on the current holder from mHistoryPositon; if play throws, the open spans are closed, the
     * error position recorded and the error view shown.
     */
    private void openVideo() {
        if (TextUtils.isEmpty(mUrl)) {
            FSLogcat.d(TAG, "play() mPlayPath is null, do nothing");
            return;
        }
        mNeedChangeSurface = false;
         mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        if (null == mMediaPlayer) {
            FSLogcat.d(TAG, "null == mMediaPlayer,creat mMediaPlayer");
            mMediaPlayer = FSPlayerFactory.create(mFSPlayerCallback);
        }
        FSLogcat.d(TAG, "mHistoryPositon=" + mHistoryPositon);
        // The play call holds the holder's monitor.
        synchronized (mSurfaceHolder) {
            try {
                mMediaPlayer.play(mUrl, mSurfaceHolder, mHistoryPositon);
                FSLogcat.d(TAG, "play() has invoked play method of player");
            } catch (Exception e) {
                FSLogcat.e(TAG, "run() of PlaySubjVideo,", e);
                if (null != mRecorder) {
                    mRecorder.recordFBufferEndTime(-1);
                    mRecorder.recordStuckEndTime(-1);
                    mRecorder.recordErrorPosition(mHistoryPositon);
                }
                showErrorView();
            }
        }
    }

    private void adjustSurfaceViewSize() {
        int tmpWidth = mVideoViewWidth;
        int tmpHeight = mVideoViewHeight;
        // Example: a 1920x1080 view with 640x480 video takes this branch; tmpWidth = 1080*640/480
        // = 1440, which fits, so the gaps are 240 and 0. A view whose ratio is exactly 1 takes the
        // else branch.
        if ((float) mVideoViewWidth / (float) mVideoViewHeight > 1.0f) {
            tmpWidth = mVideoViewHeight * mVideoWidth / mVideoHeight;
            if(tmpWidth > mVideoViewWidth) {
                //keep it as mVideoViewWidth
                tmpWidth = mVideoViewWidth;
                tmpHeight = mVideoHeight * mVideoViewWidth / mVideoWidth;
            }
        } else {
            // Example: a 1080x1920 view with 1920x1080 video gives tmpHeight = 1080*1080/1920 =
            // 607 after integer division, so the vertical gap is (1920-607)/2 = 656.
            // onVideoSizeChanged posts this only when all four sizes are positive, so the divisors
            // are never zero.
            tmpHeight = mVideoViewWidth * mVideoHeight / mVideoWidth;
            if(tmpHeight > mVideoViewHeight) {
                //keep it as mVideoViewHeight
                tmpHeight = mVideoViewHeight;
                tmpWidth = mVideoWidth * mVideoViewHeight / mVideoHeight;
            }
        }
        
        // MATCH_PARENT plus equal margins on each side shrinks the surface to tmpWidth by
        // tmpHeight.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        int horzGap = (mVideoViewWidth - tmpWidth)/2;
        int vertGap = (mVideoViewHeight - tmpHeight)/2;
        params.setMargins(horzGap, vertGap, horzGap, vertGap);
        // 0x11 is the value of Gravity.CENTER, which centres the surface in this layout.
        params.gravity = 0x11;
        mSurfaceView.setLayoutParams(params);
        FSLogcat.e(TAG, "mVideoViewWidth=" + mVideoViewWidth 
                + ",mVideoViewHeight=" + mVideoViewHeight 
                + ",tmpWidth==" + tmpWidth 
                + ",tmpHeight=" + tmpHeight
                + ",horzGap=" + horzGap
                + "vertGap==" + vertGap);
    }
    
    /**
     * Runs on an executor thread. Once the url is known it records the play begin, toggles the
     * surface visibility, shows loading, and starts the one-second poll.
     */
    Runnable startRunnable = new Runnable() {

        @Override
        public void run() {
            FSLogcat.d(TAG, "entry startRunnable,mUrl =" + mUrl);
            // The monitor is the static TAG string, so every instance shares one lock; stop() and
            // onRecievePlayURL() notify on the same object, and the loop re-checks mUrl because a
            // notify from another instance can wake this wait with mUrl still null; after stop()
            // or a stream failure it returns.
            synchronized (TAG) {
                while (null == mUrl) {
                    if (mStopWaitingUrl) {
                        return;
                    }
                    try {
                        FSLogcat.d(TAG, "startRunnable,mUrl(" + mUrl + ")== null, wait()");
                        TAG.wait();
                    } catch (InterruptedException e) {
                        FSLogcat.d(TAG, "startRunnable,exception mUrl==" + mUrl );
                        return;
                    }
                }
            }
            FSLogcat.d(TAG, "startRunnable, after wait,mUrl =" + mUrl);
            // Checked again outside the lock so a url that was set and then cleared by stop does
            // not start playback.
            if(null == mUrl){
                return;
            }
            try {
                if (null != mRecorder) {
                    mRecorder.recordPlayBeginTime(mHistoryPositon);
                }
                // The UI handler hides the SurfaceView, then shows it 100 ms later; Android
                // destroys and recreates a SurfaceView's surface across that change, so
                // surfaceCreated runs again and openVideo now finds mUrl.
                mBasicVideoHandler.sendEmptyMessage(BasicVideoHandler.MSG_RESET_SURFACEVIEW_VISIABLE);
                mBasicVideoHandler.sendEmptyMessage(BasicVideoHandler.MSG_SHOW_LOADING);
                // Removing any pending message first keeps a single poll chain queued.
                mBufferingViewHandler.removeMessages(1);
                mBufferingViewHandler.sendEmptyMessageDelayed(1, 1000);
            } catch (Exception e) {
                
            }
        }
    };


    /**
     * Events from the player; they can run off the main thread, so view work is posted to
     * BasicVideoHandler.
     */
    private FSPlayerCallback mFSPlayerCallback = new FSPlayerCallback() {

        @Override
        public void onCompletion(IFSPlayer mp) {
            FSLogcat.e(TAG, "entry mFSPlayerCallback onCompletion, live cannot be completed!!,it is error");
            // Posts the complete message, whose handler calls stop before notifying the callback.
            showCompleteView();
        }

        @Override
        public void onVideoSizeChanged(IFSPlayer mp, int width, int height) {
            try {
                mVideoWidth = width;
                mVideoHeight = height;

                FSLogcat.d(TAG, "entry mFSPlayerCallback onVideoSizeChanged,mVideoWidth=" + mVideoWidth + ",mVideoHeight=" + mVideoHeight + ",mVideoViewWidth=" + mVideoViewWidth + ",mVideoViewHeight=" + mVideoViewHeight);
                // Example: a 1920x1080 video in a 1920x1080 view posts no resize; the resize is
                // also skipped while either video side is 1 or less, the view is not yet laid out,
                // or the handler is gone.
                if (mVideoViewWidth != mVideoWidth || mVideoViewHeight != mVideoHeight) {
                	if (null != mBasicVideoHandler && mVideoWidth > 1 && mVideoHeight > 1 && mVideoViewWidth > 0 && mVideoViewHeight > 0) {
                		mBasicVideoHandler.sendEmptyMessage(BasicVideoHandler.MSG_SET_SURFACE_VIEW_SIZE);
					}
                }else{
                	FSLogcat.d(TAG, " onVideoSizeChanged ViewSize equal VideoSize");
                }
            } catch (Exception e) {

            }
        }

        @Override
        public boolean onError(IFSPlayer mp, int what, int extra) {
            try {
                FSLogcat.d(TAG, "entry mFSPlayerCallback onError");
                // Closes the open spans, records the cached position as the error point, and shows
                // the error view; returning true marks the error as handled.
                if (null != mRecorder) {
                    mRecorder.recordFBufferEndTime(-1);
                     mRecorder.recordStuckEndTime(-1);
                    mRecorder.recordSeekEndTime(-1);
                    mRecorder.recordErrorPosition(mCurrentPostion);
                }
                showErrorView();
            } catch (Exception e) {
                
            }
            return true;
        }

        @Override
        public void onSeekComplete(IFSPlayer mp) {
            try {
                FSLogcat.d(TAG, "entry mFSPlayerCallback onSeekComplete");
                if (null != mRecorder) {
                    mRecorder.recordSeekEndTime(0);
                }
            } catch (Exception e) {
                
            }
        }

        @Override
        public boolean onInfo(IFSPlayer mp, int what, int extra) {
            // Only logs and returns true.
            FSLogcat.d(TAG, "entry mFSPlayerCallback onInfo what(" + what + "),extxa(" + extra +")" );
            return true;
        }

        @Override
        public void onBufferingUpdate(IFSPlayer mp, int percent) {
            
        }

        @Override
        public void onPrepared(IFSPlayer mp) {
            try {
            	isMediaPlayerPrepared = true;
                FSLogcat.d(TAG, "entry mFSPlayerCallback onPrepared");
                if (null != mRecorder) {
                    mRecorder.recordPlayerType(mMediaPlayer.isSoftPlayer());
                }
                // When paused, the player stays stopped; a later resume starts it, since the
                // prepared flag is now set.
                if ( !mIsPausedState) {
                   mMediaPlayer.start();
                }
            } catch (Exception e) {
                
            }
        }

        @Override
        public void seekData(int second) {
            FSLogcat.d(TAG, "entry mFSPlayerCallback seekData");
        }

        @Override
        public SurfaceHolder getDisplay_2() {
            FSLogcat.d(TAG, "entry mFSPlayerCallback getDisplay");
            // Returns the current holder, which surfaceCreated can replace and stop sets to null.
            return mSurfaceHolder;
        }

        @Override
        public void notifySwitchSurfaceTypeForSoftPlayer(IFSPlayer mp) {
        }
        
        @Override
        public boolean isPaused() {
            return false;
        }

        @Override
        public void onHevcBlock(IFSPlayer mp, int what, int extra1, int extra2) {
            
        }
        
        @Override
        public boolean onCached(IFSPlayer mp, int what, String infohash, String m3u8Url) {
            return false;
        }
    };

    private FSBasePlayStream.FSBasicPlayStreamCallback mStreamCallBack = new FSBasePlayStream.FSBasicPlayStreamCallback() {

        @Override
        public void onRecievePlayURL(String infohash, String url) {
            try {
                FSLogcat.d(TAG, "entry onRecievePlayURL,url=" + url + ",infohash=" + infohash);
                // The infohash is recorded and the url stored under the shared TAG monitor, then
                // every waiter is woken so startRunnable can continue.
                synchronized (TAG) {
                    if (null != mRecorder) {
                        mRecorder.recordInfohash(infohash);
                    }
                    mUrl = url;
                    TAG.notifyAll();
                    FSLogcat.d(TAG, "entry onRecievePlayURL synchronized after notify,mUrl=" + mUrl);
                }
            } catch (Exception e) {
                
            }
        }

        @Override
        public void onFailed(Exception e) {
            FSLogcat.d(TAG, "entry onFailed");
            try {
                // Closes the first-buffer and stuck spans, then sets the stop flag under the lock
                // so a waiting startRunnable returns instead of waiting forever, and finally shows
                // the error view.
                if (null != mRecorder) {
                    mRecorder.recordFBufferEndTime(-100);
                    mRecorder.recordStuckEndTime(-1);
                }
                synchronized (TAG) {
                    mStopWaitingUrl = true;
                    TAG.notifyAll();
                }
                showErrorView();
            } catch (Exception e1) {
                
            }
        }
    };
    
    /**
     * All three methods return at once while the static mNeedChangeSurface is true.
     */
    private SurfaceHolder.Callback mSurfaceHolderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (mNeedChangeSurface) {
                return;
            }
            // The new holder replaces the old one before openVideo, so the player draws on the
            // live surface; this is how playback starts and how it resumes after the surface is
            // recreated.
            mSurfaceHolder = holder;
            mIsSurfaceDestroyed = false;
            FSLogcat.d(TAG, "entry surfaceCreated");
            openVideo();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            FSLogcat.d(TAG, "entry surfaceChanged,width=" + width + ",height=" + height);
            try {
                if (mNeedChangeSurface) {
                    return;
                }
                if (null != mMediaPlayer) {
                    // Passes the surface's new size to the player.
                    mMediaPlayer.changeVideoSize(width, height);
                }
            } catch (Exception e) {
                
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            FSLogcat.d(TAG, "entry surfaceDestroyed mCurrentPostion==" + mCurrentPostion);
            try {
                if (mNeedChangeSurface) {
                    return;
                }
                // Pausing here and setting the flag stops resume from starting a player that has
                // no surface.
                if (null != mMediaPlayer) {
                    mMediaPlayer.pause();
                }
                mIsSurfaceDestroyed = true;
            } catch (Exception e) {
                
            }
        }
    };
    

	/**
	 * Runs on the background thread and re-posts message 1 to itself every second; any message it
	 * receives triggers one poll. A position that has not moved since the last tick is treated as
	 * a stall.
	 */
	private class BufferingViewHandler extends Handler{
        
        public static final int MSG_LOOP_INTERVAL_IN_MILLS = 1000;
        
        /**
         * Stays -1 until the first nonzero position, which marks the first rendered frame.
         */
        private int mLastPosition = -1;
        
        public boolean mIsBufferingViewShown = false;
 
        public BufferingViewHandler(Looper looper) {
            super(looper);
        }
        
        @Override
        public void handleMessage(Message msg) {
            try {
                if (null == msg || null == mBasicVideoHandler) {
                    return;
                }
                // Example ticks 0, 0, 1200, 1200, 2200: zeros only reschedule; 1200 ends the
                // first-buffer span, hides loading and reports the position; the repeat shows
                // buffering and opens a stuck span; 2200 closes it and hides buffering.
                int position = updateCurrentPostion();
                if (position != 0) {
                    mBasicVideoHandler.removeMessages(BasicVideoHandler.MSG_SHOW_LOADING);
                    // Runs before mLastPosition and mIsBufferingViewShown change, because its
                    // checks compare against the previous tick.
                    handleReport(position);
                    mBasicVideoHandler.sendEmptyMessage(BasicVideoHandler.MSG_HIDE_LOADING);
                    if (mLastPosition == position) {
                        mBasicVideoHandler.sendEmptyMessage(BasicVideoHandler.MSG_SHOW_BUFFERING);
                        mIsBufferingViewShown = true;
                    } else {
                        mBasicVideoHandler.sendEmptyMessage(BasicVideoHandler.MSG_NOTIFY_UPDATE_CURRENT_POSTION);
                        if (mIsBufferingViewShown) {
                            mBasicVideoHandler.removeMessages(BasicVideoHandler.MSG_SHOW_BUFFERING);
                            mBasicVideoHandler.sendEmptyMessage(BasicVideoHandler.MSG_HIDE_BUFFERING);
                            mIsBufferingViewShown = false;
                        }
                    }
                    mLastPosition = position;
                }
                // Reschedules through the field, so once stop sets it to null the loop ends after
                // the current tick.
                if (null != mBufferingViewHandler) {
                    mBufferingViewHandler.removeMessages(1);
                    mBufferingViewHandler.sendEmptyMessageDelayed(1, MSG_LOOP_INTERVAL_IN_MILLS);
                }
            } catch (Exception e) {
                
            }
            super.handleMessage(msg);
        }

        private void handleReport(int position) {
            // A position of 0 means nothing has played yet, so no span changes.
            if (position == 0) {
                return;
            }     
            try {
                if (isNeedRecordFBufferEndTime(position)) {
                    mRecorder.recordFBufferEndTime(0);
                }
                if (isNeedRecordStuckBeginTime(position)) {
                    mRecorder.recordStuckBeginTime(position);
                }
                if (isNeddRecordStuckEndTime(position)) {
                    mRecorder.recordStuckEndTime(0);
                }
            } catch (Exception e) {
                
            }
        }
        
        private boolean isNeedRecordFBufferEndTime(int position) {
            return null != mRecorder && mLastPosition == -1 && position != 0;
        }
        
        private boolean isNeedRecordStuckBeginTime(int position) {
            // True only on the first repeated tick; later repeats see the buffering flag already
            // set, so the stuck span opens once per stall.
            return null != mRecorder && mLastPosition == position && !mIsBufferingViewShown;
        }
        
        private boolean isNeddRecordStuckEndTime(int position) {
            // True when the position moves again after a stall was shown.
            return null != mRecorder && mLastPosition != position && mIsBufferingViewShown;
        }
    }

    /**
     * Runs on the main looper and does all view work and callback calls posted by the player
     * callbacks, startRunnable and the polling thread.
     */
    private class BasicVideoHandler extends Handler{
        
        public static final int MSG_ENABLE_SURFACEVIEW_VISIABLE = 1;
        public static final int MSG_SHOW_ERROR = 2; 
        public static final int MSG_HIDE_ERROR = 3;  
        public static final int MSG_SHOW_LOADING = 4; 
        public static final int MSG_HIDE_LOADING = 5; 
        public static final int MSG_SHOW_BUFFERING = 6; 
        public static final int MSG_HIDE_BUFFERING = 7; 
        public static final int MSG_SHOW_COMPLETE = 8;
        public static final int MSG_NOTIFY_UPDATE_CURRENT_POSTION = 9;
        public static final int MSG_SET_SURFACE_VIEW_SIZE = 10;
        public static final int MSG_RESET_SURFACEVIEW_VISIABLE = 11;

        /**
         * Belongs to each handler instance, and start creates a new one, so onVideoFramePrepared
         * fires once per start.
         */
        private boolean isNotifyVideoFramePrepared = false;
        public BasicVideoHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (null == msg) {
                return;
            }
            try {
                switch (msg.what) {
                case MSG_ENABLE_SURFACEVIEW_VISIABLE:
                    FSLogcat.e(TAG, "MSG_ENABLE_SURFACEVIEW_VISIABLE!");
                    mSurfaceView.setVisibility(View.VISIBLE);
                    break;
                case MSG_RESET_SURFACEVIEW_VISIABLE:
                    FSLogcat.e(TAG, "MSG_RESET_SURFACEVIEW_VISIABLE!");
                    mSurfaceView.setVisibility(View.INVISIBLE);
                    // Posting through the field rather than this handler means no message is sent
                    // if stop has already cleared it.
                    mBasicVideoHandler.sendEmptyMessageDelayed(MSG_ENABLE_SURFACEVIEW_VISIABLE, 100);
                    break;
                case MSG_SET_SURFACE_VIEW_SIZE:
                    FSLogcat.e(TAG, "MSG_SET_SURFACE_VIEW_SIZE");
                    adjustSurfaceViewSize();
                    break;
                case MSG_SHOW_ERROR:
                    if (null != mCallback) {
                        mCallback.onError();
                    }
                    break;
                case MSG_HIDE_LOADING:
                    if (null != mCallback) {
                        // MSG_HIDE_LOADING arrives on every tick with a nonzero position, but only
                        // the first one notifies.
                        if (!isNotifyVideoFramePrepared) {
                            mCallback.onVideoFramePrepared();
                            isNotifyVideoFramePrepared = true;
                        }
                    }
                    break;
                case MSG_SHOW_COMPLETE:
                    FSLogcat.e(TAG, "mCoverView.showCompleteView()");
                    // stop runs before the callback, so the listener sees a torn-down view; stop
                    // also clears this handler's queue and field.
                    stop();
                    if (null != mCallback) {
                        mCallback.onPlayComplete();
                    }
                    break;
                case MSG_NOTIFY_UPDATE_CURRENT_POSTION:
                    if (null != mCallback) {
                        // Reports the cached position from the latest poll.
                        mCallback.onUpdateCurrentPosition(mCurrentPostion);
                    }
                // Message codes with no case here, such as the loading and buffering ones, are
                // consumed without effect.
                default:break;
                }

            } catch (Exception e) {
                
            }
            super.handleMessage(msg);
        }
    }
}
