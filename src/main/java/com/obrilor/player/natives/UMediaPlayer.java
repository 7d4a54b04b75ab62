/*
 * Wraps a native media player behind an API shaped like Android's MediaPlayer. Most public calls
 * go straight to native methods, and start, pause, stop, release and reset also set a stay-awake
 * flag that, with the screen-on setting, decides whether the attached surface keeps the screen on.
 * The native side reports events through the static postEventFromNative, which reaches this object
 * through the weak reference given to native_setup. It rewrites each native event code into a
 * MsgID or MediaPlayer code and posts it to an EventHandler, which calls the matching listener on
 * that handler's Looper thread. The static initializer loads the native library and registers
 * codecs before any instance is built.
 */
package com.obrilor.player.natives;

import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.obrilor.common.config.FSDirMgmt;
import com.obrilor.common.logger.FSLogcat;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class UMediaPlayer {

	private static final String TAG = "UMediaPlayer";

	private int mNativeContext = 0;
	private Surface mSurface = null;
	private SurfaceHolder mSurfaceHolder = null;
	/**
	 * The surface keeps the screen on only while both this flag and mStayAwake are true.
	 */
	private boolean mScreenOnWhilePlaying = false;
	private boolean mStayAwake = false;
	private PowerManager.WakeLock mWakeLock = null;
	/**
	 * Gets the surface holder in setDisplay and drops it in release.
	 */
	private EGLUtil mEGL = new EGLUtil();

	/**
	 * Set together with mUrl by setDataSource(path, cachePath). A non-null value in either field
	 * makes that method refuse a second call, and both are handed back to the OnCachedListener.
	 */
	private String mLocalCachePath = null;
	private String mUrl = null;

	/**
	 * Stays null when no Looper is found, in which case postEventFromNative drops every event.
	 */
	private EventHandler mEventHandler;

	private MediaPlayer.OnPreparedListener mPreparedListener;
	private MediaPlayer.OnErrorListener mErrorListener;
	private MediaPlayer.OnCompletionListener mCompletionListener;
	private MediaPlayer.OnSeekCompleteListener mSeekCompleteListener;
	private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener;
	private MediaPlayer.OnVideoSizeChangedListener mVideoSizeChangedListener;
	private MediaPlayer.OnInfoListener mInfoListener;
    private OnCachedListener mCachedListener;
	private OnHevcBlockListener mHevcBlockListener;

	/**
	 * Values for the type argument of setTimeout.
	 */
	public class FSTimeoutType {
		public static final int FSPLAYER_PREPARE_TIMEOUT = 0;
		public static final int FSLAYER_NETWORK_DISCONNECTED_TIMEOUT = 1;
	}

	/**
	 * Holds two groups of codes: the ones the native side reports, such as the 700s, 900s and the
	 * 1000s, and the small ones (1 to 5 and 100) that EventHandler dispatches on.
	 * postEventFromNative turns the first group into the second, for example 1000 into 1.
	 */
	public class MsgID {
		public final static int MEDIA_NOP = 0;
		public final static int MEDIA_PREPARED = 1;
		public final static int MEDIA_PLAYBACK_COMPLETE = 2;
		public final static int MEDIA_BUFFERING_UPDATE = 3;
		public final static int MEDIA_SEEK_COMPLETE = 4;
		public final static int MEDIA_SET_VIDEO_SIZE = 5;
		public final static int MEDIA_ERROR = 100;
		public final static int MEDIA_INFO = 200;
		// Video interleaving problem.
		public final static int MEDIA_INFO_BAD_INTERLEAVING = 800;
		// Video stream is not seekable.
		public final static int MEDIA_INFO_NOT_SEEKABLE = 801;
		// Video stream metadata update.
		public final static int MEIDA_INFO_METADATA_UPDATE = 802;
		public final static int MEIDA_INFO_UNKNOWN = 1;
		public final static int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
		public final static int MEDIA_INFO_BUFFERING_START = 701;
		public final static int MEDIA_INFO_BUFFERING_END = 702;
		// player notify message
		public final static int MEDIA_INFO_FRAMERATE_VIDEO = 900;
		public final static int MEDIA_INFO_FRAMERATE_AUDIO = 901;
		// start loading
		public final static int MEDIA_INFO_START_LOADING = 1003;
		public final static int MEDIA_INFO_END_LOADING = 1004;
		public final static int MEDIA_INFO_PLAYERROR = 1002;
		public final static int MEDIA_INFO_PREPARED = 1000;
		public final static int MEDIA_INFO_COMPLETED = 1001;
		public final static int MEDIA_INFO_BUFFERING_UPDATE = 1031;
		public final static int MEDIA_INFO_SET_VIDEO_SIZE = 1030;
		public final static int MEDIA_INFO_DATA_SOURCE_ERROR = 1006;
		public final static int MEDIA_INFO_PREPARE_ERROR = 1007;
		public final static int MEDIA_INFO_NETWORK_ERROR = 1008;
		public final static int MEDIA_INFO_SEEK_ERROR = 1009;
		public final static int MEDIA_INFO_PREPARE_TIMEOUT_ERROR = 1010;
		public final static int MEDIA_INFO_NETWORK_DISCONNECTED = 1101;
		public final static int MEDIA_INFO_NETWORK_DISCONNECTED_CHECK = 1102;
        public final static int MEDIA_INFO_CACHE_OK = 751;
        public final static int MEDIA_INFO_CACHE_FAILED = 752;
        public final static int MEDIA_INFO_HEVC_BLOCK = 1201;
	}

    static {
        // Runs once when the class loads. The library must be loaded before native_init and
        // registerAVcodec. Failures in either call are only logged, so class loading goes on.
        FSLogcat.i(TAG, "native_init 1");
        FSLibraryLoader.loadLibrary();
        FSLogcat.i(TAG, "native_init 2");
        try {
            native_init();
        }catch (Throwable t){
            FSLogcat.i(TAG, "native_init error:" + t.toString());
        }
		// Kept in its own try block, so that a failed native_init does not skip codec
		// registration.
		try {
			registerAVcodec();
		}catch (Throwable t){
			FSLogcat.d(TAG, "Error: failed to register codecs! error:"+t.toString());
		}
    }

	/**
	 * Events are delivered on the calling thread's Looper when it has one, otherwise on the main
	 * Looper. Listener callbacks run on that thread.
	 */
	public UMediaPlayer() {
		FSLogcat.d(TAG, "UMediaPlayer enter");

		// Native setup requires a weak reference to our object.
		Looper looper;
		if ((looper = Looper.myLooper()) != null) {
			mEventHandler = new EventHandler(this, looper);
		} else if ((looper = Looper.getMainLooper()) != null) {
			mEventHandler = new EventHandler(this, looper);
		} else {
			mEventHandler = null;
		}

		// Passing a weak reference keeps the native side from holding this object alive, so
		// finalize can still run. The second argument is the FFmpeg dump directory taken from
		// FSDirMgmt.
		native_setup(new WeakReference<UMediaPlayer>(this), FSDirMgmt.getInstance().getPath(FSDirMgmt.WorkDir.DUMP_FFMPEG));
	}

	public void setOnPreparedListener(
			MediaPlayer.OnPreparedListener listener) {
		mPreparedListener = listener;
	}

	public void setOnCompletionListener(
			MediaPlayer.OnCompletionListener listener) {
		mCompletionListener = listener;
	}

	public void setOnBufferingUpdateListener(
			MediaPlayer.OnBufferingUpdateListener listener) {
		mBufferingUpdateListener = listener;
	}

	public void setOnSeekCompleteListener(
			MediaPlayer.OnSeekCompleteListener listener) {
		mSeekCompleteListener = listener;
	}

	public void setOnVideoSizeChangedListener(
			MediaPlayer.OnVideoSizeChangedListener listener) {
		mVideoSizeChangedListener = listener;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		mErrorListener = listener;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
		mInfoListener = listener;
	}

    public void setOnCachedListener(OnCachedListener listener) {
        mCachedListener = listener;
    }

	public void setOnHevcBlockListener(OnHevcBlockListener listener) {
		mHevcBlockListener = listener;
	}

	/**
	 * A null holder detaches the video surface. Exceptions from the holder or the native call are
	 * only logged, and the screen-on state is still updated afterwards.
	 */
	public void setDisplay(SurfaceHolder sh) {
		mSurfaceHolder = sh;
		mEGL.setSurfaceHolder(mSurfaceHolder);
		try {
			if (mSurfaceHolder != null) {
				mSurfaceHolder.setFormat(PixelFormat.RGB_565);
				mSurface = mSurfaceHolder.getSurface();
			} else {
				mSurface = null;
			}
			_setVideoSurface(mSurface);
		} catch (Exception e) {
			FSLogcat.d(TAG, e.toString());
		}
		updateSurfaceScreenOn();
	}

	private native void _setVideoSurface(Surface surface);

	public native void changeVideoSize(int w, int h)
			throws IllegalStateException;

	/**
	 * Example: calling setScreenOnWhilePlaying(true) before start leaves the screen free to turn
	 * off until start sets mStayAwake to true.
	 */
	private void updateSurfaceScreenOn() {
		if (mSurfaceHolder != null) {
			mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
		}
	}

	public native void setDataSource(String path) throws RuntimeException,
			IllegalArgumentException, IllegalStateException;

	/**
	 * A null path is rejected. Any second call is also rejected, even one whose first cachePath
	 * was null, because mUrl is already set. Both fields are stored before the native call, so a
	 * native failure still counts as the one allowed call.
	 */
	public void setDataSource(String path, String cachePath)
			throws IOException, IllegalArgumentException,
			SecurityException, IllegalStateException {
		// 参数check
		if (path == null) {
			throw new IllegalArgumentException(
					TAG + " setDataSource:path == null");
		}

		if (mLocalCachePath != null || mUrl != null) {
			throw new IllegalArgumentException(
					"Can not invoke this interface two times with same UMediaPlayer Object");
		}

		mUrl = path;
		mLocalCachePath = cachePath;

		_setDataSource(path, cachePath);
	}

    public native void _setDataSource(String path, String cachePath)
            throws RuntimeException, IllegalArgumentException,
            IllegalStateException;

	/**
	 * The stay-awake state is set before the native start, so the screen-on flag is already in
	 * place when playback begins.
	 */
	public void start() throws IllegalStateException {
		stayAwake(true);
		_start();
	}

	private native void _start() throws IllegalStateException;

	/**
	 * Any exception from _stop is caught and discarded, so callers never see one from this method.
	 */
	public void stop() throws IllegalStateException {
		stayAwake(false);
		try {
			_stop();
		} catch (Exception e) {

		}
	}
	
	private native void _stop() throws IllegalStateException;

	public void pause() throws IllegalStateException {
		stayAwake(false);
		_pause();
	}
	
	private native void _pause() throws IllegalStateException;

	/**
	 * Only a real change updates the surface; repeating the same value does nothing.
	 */
	public void setScreenOnWhilePlaying(boolean screenOn) {
		if (mScreenOnWhilePlaying != screenOn) {
			mScreenOnWhilePlaying = screenOn;
			updateSurfaceScreenOn();
		}
	}
	
	public native void prepare() throws IllegalStateException;
	
	public native void prepareAsync() throws IllegalStateException;

	/**
	 * The position is in milliseconds.
	 */
	public native void seekTo(int msec) throws IllegalStateException;

	public native int getCurrentPosition();

	public native boolean isPlaying();

	public native boolean isSeeking();

	public native int getDuration();

	public native void setAudioStreamType(int streamtype);
	
	/**
	 * Get the enqueued block numbers.
	 */
	public native int getTotalBlockTimes();
	
	/**
	 * Get the enqueued blocks total blocking time.
	 */
	public native int getTotalBlockTime();
	
	/**
	 * Set the timeout value to specified timeout type.
	 * @param type see {@link FSTimeoutType}
	 * @param value time to be set
	 */
	public native void setTimeout(int type, int value);

	/**
	 * Steps run in this order: stay-awake off, native release, EGL holder cleared, then seven
	 * listeners set to null so that messages still queued find no listener. The cached and HEVC
	 * listeners are left as they are.
	 */
	public void release() {
		stayAwake(false);
		updateSurfaceScreenOn();
		_release();
		mEGL.setSurfaceHolderNull();

		mPreparedListener = null;
		mBufferingUpdateListener = null;
		mCompletionListener = null;
		mSeekCompleteListener = null;
		mErrorListener = null;
		mVideoSizeChangedListener = null;
		mInfoListener = null;
	}

	private native void _release();

	/**
	 * removeCallbacksAndMessages(null) empties the handler queue, so events posted before the
	 * reset are never delivered.
	 */
	public void reset() {
		stayAwake(false);
		_reset();
		// make sure none of the listeners get called anymore
		mEventHandler.removeCallbacksAndMessages(null);
	}

	private native void _reset();

	public native int getVideoWidth();

	public native int getVideoHeight();

	/**
	 * Callback invoked when caching of the data source succeeds or fails.
	 */
	public interface OnCachedListener {
	    void onCached(int status, String playUrl, String cacheUrl);
	}

	/**
	 * Callback invoked when an HEVC block is reported.
	 */
	public interface OnHevcBlockListener {
		void onHevcBlock();
	}

	/**
	 * Frees the native state when the garbage collector reclaims this object.
	 */
	@Override
	protected void finalize() {
		native_finalize();
	}
	
	private final native void native_finalize();
	
	private final native void native_setup(Object mediaplayer_this, String dir);
	
	private static final native void native_init() throws RuntimeException;
	
	/**
	 * Also called by the static initializer, so code outside this class does not need to call it
	 * first.
	 */
	public static native void registerAVcodec() throws RuntimeException;

	/**
	 * Set the quota of the block error.
	 */
	public static native void setBlockQuota(int whatError, int quota);

	/**
	 * The wake lock is acquired or released only when its held state differs from the request, so
	 * repeated calls are harmless. The flag is stored and the screen-on state is recalculated even
	 * when there is no wake lock.
	 */
	private void stayAwake(boolean awake) {
		if (mWakeLock != null) {
			try {
				if (awake && !mWakeLock.isHeld()) {
					mWakeLock.acquire();
				} else if (!awake && mWakeLock.isHeld()) {
					mWakeLock.release();
				}
			} catch (Exception e) {
				FSLogcat.i(TAG, "" + e.toString());
			}
		}
		mStayAwake = awake;
		updateSurfaceScreenOn();
	}

	/**
	 * Called from native code with the weak reference from native_setup. If the player has already
	 * been collected, the event is dropped.
	 */
	private static void postEventFromNative(Object mediaplayer_ref, int what,
			int arg1, int arg2, Object obj) {
        UMediaPlayer mp = (UMediaPlayer) ((WeakReference) mediaplayer_ref).get();
		if (mp == null) {
			return;
		}

		if (mp.mEventHandler != null) {
			// The message starts with the native code in what, and the switch then rewrites it.
			// Example: native code 1008 becomes what = 100 with arg1 and arg2 unchanged, so the
			// handler calls onError(null, arg1, arg2).
			Message m = mp.mEventHandler.obtainMessage(what, arg1, arg2, obj);

			switch (m.what) {
			// Buffering start and end keep Android's own codes, and the handler only logs them.
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				m.what = MediaPlayer.MEDIA_INFO_BUFFERING_START;
				m.arg1 = arg1;
				m.arg2 = arg2;
				break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				m.what = MediaPlayer.MEDIA_INFO_BUFFERING_END;
				m.arg1 = arg1;
				m.arg2 = arg2;
				break;
			// The frame-rate codes are logged here but still posted with their original what,
			// which the handler ignores in its default case.
			case MsgID.MEDIA_INFO_FRAMERATE_VIDEO:
				FSLogcat.d(TAG, "Video frame rate: " + arg1);
				break;
			case MsgID.MEDIA_INFO_FRAMERATE_AUDIO:
				FSLogcat.d(TAG, "Audio frame rate: " + arg1);
				break;
			// Both arguments are copied over; the handler passes arg1 to onBufferingUpdate.
			case MsgID.MEDIA_INFO_BUFFERING_UPDATE:
				FSLogcat.d(TAG, "MEDIA_INFO_BUFFERING_UPDATE is received");
				m.what = MsgID.MEDIA_BUFFERING_UPDATE;
				m.arg1 = arg1;
				m.arg2 = arg2;
				break;
			case MsgID.MEDIA_INFO_NETWORK_ERROR:
				FSLogcat.d(TAG, "MEDIA_INFO_NETWORK_ERROR is received");
				m.what = MsgID.MEDIA_ERROR;
				break;
			case MsgID.MEDIA_INFO_DATA_SOURCE_ERROR:
				FSLogcat.d(TAG, "MEDIA_INFO_DATA_SOURCE_ERROR is received");
				m.what = MsgID.MEDIA_ERROR;
				break;
			case MsgID.MEDIA_INFO_PREPARE_ERROR:
				FSLogcat.d(TAG, "MEDIA_INFO_PREPARE_ERROR is received");
				m.what = MsgID.MEDIA_ERROR;
				break;
			case MsgID.MEDIA_INFO_SEEK_ERROR:
				FSLogcat.d(TAG, "MEDIA_INFO_SEEK_ERROR is received");
				m.what = MsgID.MEDIA_ERROR;
				break;
			case MsgID.MEDIA_INFO_PREPARE_TIMEOUT_ERROR:
				FSLogcat.d(TAG, "MEDIA_INFO_PREPARE_TIMEOUT_ERROR is received");
				m.what = MsgID.MEDIA_ERROR;
				break;
			case MsgID.MEDIA_INFO_PREPARED:
				FSLogcat.d(TAG, "MEDIA_INFO_PREPARED is received");
				m.what = MsgID.MEDIA_PREPARED;
				break;
			case MsgID.MEDIA_INFO_COMPLETED:
				FSLogcat.d(TAG, "MEDIA_INFO_COMPLETED is received");
				m.what = MsgID.MEDIA_PLAYBACK_COMPLETE;
				break;
			case MsgID.MEDIA_INFO_SET_VIDEO_SIZE:
				FSLogcat.d(TAG, "MEDIA_INFO_SET_VIDEO_SIZE is received");
				m.what = MsgID.MEDIA_SET_VIDEO_SIZE;
				m.arg1 = arg1;
				m.arg2 = arg2;
				break;
			// arg1 is replaced with the original code, so the error listener can tell the two
			// disconnect cases apart; for example 1102 arrives as onError(null, 1102, arg2). The
			// log shows the native arg1 from before the replacement.
			case MsgID.MEDIA_INFO_NETWORK_DISCONNECTED_CHECK:
				FSLogcat.d(TAG,
						"MEDIA_INFO_NETWORK_DISSCONNECTED_CHECK is received,error code:"
								+ m.arg1);
				m.what = MsgID.MEDIA_ERROR;
				m.arg1 = MsgID.MEDIA_INFO_NETWORK_DISCONNECTED_CHECK;
				break;
			case MsgID.MEDIA_INFO_NETWORK_DISCONNECTED:
				FSLogcat.d(TAG, "MEDIA_INFO_NETWORK_DISSCONNECTED is received,"
						+ "error code:" + m.arg1);
				m.what = MsgID.MEDIA_ERROR;
                m.arg1 = MsgID.MEDIA_INFO_NETWORK_DISCONNECTED;
                break;
            // The cache and HEVC codes keep the same what value in the message, which the handler
            // then matches directly.
            case MsgID.MEDIA_INFO_CACHE_OK:
                m.what = MsgID.MEDIA_INFO_CACHE_OK;
                m.arg1 = arg1;
                m.arg2 = arg2;
                break;
            case MsgID.MEDIA_INFO_CACHE_FAILED:
                m.what = MsgID.MEDIA_INFO_CACHE_FAILED;
                m.arg1 = arg1;
                m.arg2 = arg2;
                break;
			case MsgID.MEDIA_INFO_HEVC_BLOCK:
				m.what = MsgID.MEDIA_INFO_HEVC_BLOCK;
				m.arg1 = arg1;
				m.arg2 = arg2;
				break;
			case MsgID.MEDIA_INFO_PLAYERROR:
				FSLogcat.d(TAG, "MEDIA_INFO_PLAYERROR is received");
				m.what = MsgID.MEDIA_ERROR;
				break;
			// Codes not listed above keep their what value. A native code equal to a dispatch
			// code, such as 4 for seek complete, passes straight through to its listener.
			default:
				m.arg1 = arg1;
				m.arg2 = arg2;
				break;
			}
			mp.mEventHandler.sendMessage(m);
		}
	}

	/**
	 * A non-static inner class, so it reads the enclosing player's listener fields directly. The
	 * mp field holds the same player.
	 */
	private class EventHandler extends Handler {
        UMediaPlayer mp;

		public EventHandler(UMediaPlayer mp, Looper looper) {
			super(looper);
			this.mp = mp;
		}

		@Override
		public void handleMessage(Message msg) {
			if (mp == null) {
				FSLogcat.d(TAG, "mediaplayer went away with unhandled events: "
						+ (mp == null ? "mp = null" : "")
						+ (mp.mNativeContext == 0 ? "mp.mNativeContext = 0"
								: ""));
				return;
			}
			switch (msg.what) {
			case MsgID.MEDIA_ERROR:
				FSLogcat.d(TAG, "Error: (arg1 = " + msg.arg1 + ", arg2 = "
						+ msg.arg2 + ")");

				// Like every callback here, the listener receives null where a MediaPlayer is
				// expected.
				if (mErrorListener != null) {
					mErrorListener.onError(null, msg.arg1, msg.arg2);
				}
				break;

			case MsgID.MEDIA_PREPARED:
				FSLogcat.d(TAG, "MEDIA_PREPARED is received");

				if (mPreparedListener != null) {
					mPreparedListener.onPrepared(null);
				}
				break;
			case MsgID.MEDIA_PLAYBACK_COMPLETE:
				FSLogcat.d(TAG, "MEDIA_PLAYBACK_COMPLETE is received");

				if (mCompletionListener != null) {
					mCompletionListener.onCompletion(null);
				}
				break;
			case MsgID.MEDIA_BUFFERING_UPDATE:
				FSLogcat.d(TAG, "MEDIA_BUFFERING_UPDATE is received");

				if (mBufferingUpdateListener != null) {
					// Only arg1 is forwarded to the listener; arg2 is dropped.
					mBufferingUpdateListener.onBufferingUpdate(null, msg.arg1);
				}
				break;
			case MsgID.MEDIA_SEEK_COMPLETE:
				FSLogcat.d(TAG, "MEDIA_SEEK_COMPLETE is received");

				if (mSeekCompleteListener != null) {
					mSeekCompleteListener.onSeekComplete(null);
				}
				break;
			case MsgID.MEDIA_SET_VIDEO_SIZE:
				FSLogcat.d(TAG, "MEDIA_SET_VIDEO_SIZE is received");

				if (mVideoSizeChangedListener != null) {
					mVideoSizeChangedListener.onVideoSizeChanged(null,
							msg.arg1, msg.arg2);
				}
				break;
			// Only logged; the info listener is never called for buffering start or end.
			case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				FSLogcat.d(TAG, "MEDIA_INFO_BUFFERING_END is received");
				if (mInfoListener != null) {
					// buffering events are not forwarded to the info listener
				}
				break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				FSLogcat.d(TAG, "MEDIA_INFO_BUFFERING_START is received");
				if (mInfoListener != null) {
					// buffering events are not forwarded to the info listener
				}
				break;
            // Reports the URL and cache path saved by setDataSource(path, cachePath). Both are
            // null if only the one-argument setDataSource was used.
            case MsgID.MEDIA_INFO_CACHE_OK:
                FSLogcat.d(TAG, "MEDIA_INFO_CACHE_OK is received");
                if (mCachedListener != null) {
                    mCachedListener.onCached(MsgID.MEDIA_INFO_CACHE_OK,
                            mUrl, mLocalCachePath);
                }
                break;
            case MsgID.MEDIA_INFO_CACHE_FAILED:
                FSLogcat.d(TAG, "MEDIA_INFO_CACHE_FAILED is received");
                if (mCachedListener != null) {
                    mCachedListener.onCached(MsgID.MEDIA_INFO_CACHE_FAILED,
                            mUrl, mLocalCachePath);
                }
                break;
			// The listener gets no arguments, so arg1 and arg2 of this event are not passed on.
			case MsgID.MEDIA_INFO_HEVC_BLOCK:
				FSLogcat.d(TAG, "MEDIA_INFO_HEVC_BLOCK is received");
				if (mHevcBlockListener != null) {
					mHevcBlockListener.onHevcBlock();
				}
				break;
            default:
                break;
			}
		}
	}
}
