/*
 * Wraps the native UMediaPlayer behind IMediaPlayer, using the integer state held in the inherited
 * mState to decide which calls reach the native player. Each guarded method checks the current
 * state, forwards inside a try block and moves mState when the call returns; failures are only
 * logged, so callers never see exceptions. setListener wires the inherited listeners and the cache
 * listener onto each native instance, created in the constructor and again in reset, which also
 * reapplies the saved surface holder. The usual order is setDataSource in state 0, prepare or
 * prepareAsync from 1 or 6, then start, pause, seekTo and stop.
 */
package com.obrilor.nplayer;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.nplayer.iplay.IMediaPlayer;
import com.obrilor.nplayer.iplay.IMediaPlayerCallback;
import com.obrilor.player.base.FSPlayerUtil;
import com.obrilor.player.natives.UMediaPlayer;

public class SoftPlayer extends BasePlayer implements IMediaPlayer {
    private final static String TAG = "SoftPlayer";
    /**
     * Replaced by a fresh instance in reset and set to null by release; state 8, set by release
     * together with the null, is accepted by none of the state-guarded forwarding methods.
     */
    private UMediaPlayer mMediaPlayer = null;
    /**
     * Last non-null holder given to setDisplay; reset hands it to every new native instance so
     * video output carries over after recreation.
     */
    private SurfaceHolder mSurfaceHolder = null;

    /**
     * Forwards native cache progress to the callback given to the constructor and skips it when
     * that callback is null; setListener registers it again on each new native instance.
     */
    private UMediaPlayer.OnCachedListener mOnCachedListener = new UMediaPlayer.OnCachedListener() {

        @Override
        public void onCached(int percentage, String videoPath, String localCacheFullName) {
            FSLogcat.d(TAG, "cache-->" + percentage + "  path-->" + videoPath + "  localCachePath-->" + localCacheFullName);
            if (null != mCallback) {
                mCallback.onCached(percentage, videoPath, localCacheFullName);
            }
        }
    };

    public SoftPlayer(IMediaPlayerCallback c) {
        super(c);
        mMediaPlayer = new UMediaPlayer();
        setListener();
    }

    /**
     * Defaults the current native instance to the music stream with the screen kept on and
     * registers all listeners; any exception is logged so construction and reset still complete.
     */
    private void setListener() {
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
            mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
            mMediaPlayer.setOnErrorListener(mOnErrorListener);
            mMediaPlayer.setOnInfoListener(mOnInfoListener);
            mMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
            mMediaPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
            mMediaPlayer.setOnCachedListener(mOnCachedListener);
        } catch (Exception e) {
            FSLogcat.e(TAG, e.getMessage());
        }
    }

    @Override
	public int getCurrentState() {
        return mState;
    }

    @Override
    public int getBufferProgress() {
	    return 0;
    }

    @Override
	public int getCurrentPosition() {
        if(null == mMediaPlayer) {
            return 0;
        }
		// An exception from the native call leaves this default of 0 as the result.
		int iPlaytime = 0;
		try
		{
			iPlaytime = mMediaPlayer.getCurrentPosition();
		}
		catch (Exception e) 
		{
			FSLogcat.e(TAG, String.format("getCurrentPosition, exception:%s", e.getMessage()));
		}
		return iPlaytime;
	}

	@Override
	public int getDuration() {
		int iDuration = 0;
        // Only states 3 to 7 query the native player; 0 and 2 return 0 silently, and any other
        // state, for example 1 right after setDataSource, logs and also returns 0.
        if(mState == 3||mState == 4
                ||mState == 5||mState == 6
                ||mState == 7)
        {
            try {
                if(null != mMediaPlayer) {
                    iDuration = mMediaPlayer.getDuration();
                }
            } catch (Exception e) {
                FSLogcat.e(TAG, String.format("getDuration, exception:%s", e.getMessage()));
            }
        }
        else if (mState == 2||mState == 0)
        {
            iDuration = 0;
        }
		else
		{
			FSLogcat.d(TAG, "error!call getDuration() in state " + mState);
		}
        
		return iDuration;
	}

    @Override
    public int getVideoHeight() {
        if(null == mMediaPlayer) {
            return 0;
        }
	    int height = 0;
        try {
            height = mMediaPlayer.getVideoHeight();
        } catch (Exception e) {
            FSLogcat.e(TAG, String.format("getVideoHeight, exception:%s", e.getMessage()));
        }
        return height;
    }

    @Override
    public int getVideoWidth() {
        if (null == mMediaPlayer) {
            return 0;
        }
	    int width = 0;
        try {
            width = mMediaPlayer.getVideoWidth();
        } catch (Exception e) {
            FSLogcat.e(TAG, String.format("getVideoWidth, exception:%s", e.getMessage()));
        }
        return width;
    }

	@Override
	public boolean isPlaying() {
		boolean bIsplaying = false;
        // States 9, 2 and 0 report false without touching the native player, as does a null
        // instance after release.
        if (null != mMediaPlayer && mState != 9
                && mState != 2 && mState != 0) {
            try {
                bIsplaying = mMediaPlayer.isPlaying();
            } catch (Exception e) {
                FSLogcat.e(TAG, String.format("isPlaying, exception:%s", e.getMessage()));
            }
        }
		return bIsplaying;
	}
	
	@Override
	public void pause() {
		// mState becomes 5 only if the native pause returns normally; a throw leaves the previous
		// state in place.
		if (mState == 3 || mState == 4 || mState == 5) {
			try {
				mMediaPlayer.pause();
				mState = 5;
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("pause, exception:%s", e.getMessage()));
			}
		}
        else {
			FSLogcat.e(TAG, "error!call pause() in state " + mState);
		}
	}

	@Override
	public void prepare() {
		if (mState == 1 || mState== 6) {
			try {
				mMediaPlayer.prepare();
				// This is set only when prepare() returns without throwing.
				mState = 3;
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("prepare, exception:%s", e.getMessage()));
			}
		}
        else {
			FSLogcat.e(TAG, "error!call prepare() in state " + mState);
		}
	}

	@Override
	public void prepareAsync() {
		if (mState == 1 || mState== 6) {
            try {
                mMediaPlayer.prepareAsync();
                // State 2 marks preparation as in flight; nothing in this class moves it on to 3.
                mState = 2;
            } catch (Exception e) {
                FSLogcat.e(TAG, String.format("prepareAsync, exception:%s", e.getMessage()));
            }
		} else {
			FSLogcat.e(TAG, "error!call prepareAsync() in state " + mState);
		}
	}

    @Override
    public void release() {
        try {
            FSLogcat.d("SystemPlayer", "release");
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
                // The state changes only when an instance existed, so a second release keeps
                // whatever state is current.
                mState = 8;
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, String.format("release, exception:%s", e.getMessage()));
        }
    }

    @Override
    public void reset() {
        FSLogcat.d(TAG, "call reset() in state " + mState);
        // After release the native instance is null, so a new one is built and wired first;
        // setting state 0 here also makes the following block skip.
        if (mState == 8) {
            mMediaPlayer = new UMediaPlayer();
            mState = 0;
            setDisplay(mSurfaceHolder);
            setListener();
        }
        try {
            // Any other non-zero state, including -1 from reSetState, releases the old instance
            // and replaces it rather than resetting it in place; in state 0 reset does nothing.
            if (mState != 0) {
                mMediaPlayer.release();
                mMediaPlayer = new UMediaPlayer();
                mState = 0;
                setDisplay(mSurfaceHolder);
                setListener();
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, String.format("reset, exception:%s", e.getMessage()));
        }
    }

	@Override
	public void seekTo(int msec) {
		if (mState == 3 || mState == 4 || mState == 5
				|| mState == 7) {
			try {
				mMediaPlayer.seekTo(msec);
			} catch (Exception e) {		    
				FSLogcat.e(TAG, String.format("seekTo, exception:%s", e.getMessage()));
			}
		} else {
			FSLogcat.e(TAG, "error!call seekTo() in state " + mState);
		}
	}

	@Override
	public void setDataSource(String path) {
		if (mState == 0) {
			try {
                mMediaPlayer.setDataSource(path, null);
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("setDataSource, exception:%s", e.getMessage()));
			}
			mState = 1;
        } else {
            FSLogcat.e(TAG, "error!call setDataSource() in state " + mState);
        }
    }

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		if(null == mMediaPlayer) {
			return;
		}
		try {
			mMediaPlayer.setScreenOnWhilePlaying(screenOn);
		} catch (Exception e) {
		    FSLogcat.e(TAG, String.format("setScreenOnWhilePlaying, exception:%s", e.getMessage()));
		}
	}

	@Override
	public void start() {
		// Accepts 3, 4, 5 and 7, so start resumes from pause (5); after stop (6) prepare must run
		// first to reach 3.
		if (mState == 3 || mState == 4 || mState == 5
				|| mState == 7) {
			try {
				mMediaPlayer.start();
				mState = 4;
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("start, exception:%s", e.getMessage()));
			}
		} else {
			FSLogcat.e(TAG, "error!call start() in state " + mState);
		}
	}

	@Override
	public void stop() {
		// State 6 is accepted too, so repeated stop calls are forwarded each time.
		if (mState == 3 || mState == 4 || mState == 5
				|| mState == 6 || mState == 7) {
			try {
				mMediaPlayer.stop();
				mState = 6;
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("stop, exception:%s", e.getMessage()));
			}
		} else {
			FSLogcat.e(TAG, "error!call stop() in state " + mState);
		}
	}

	@Override
	public boolean isPrepared() {
		return (mState == 3);
	}

	@Override
	public void setDisplay(SurfaceHolder holder) {
		if (holder == null)
			return;
		// A null holder returns early, so the saved holder is only ever replaced by another
		// non-null one.
		mSurfaceHolder  = holder;
		if(null != mMediaPlayer)
		{	
			mMediaPlayer.setDisplay(holder);
		}
	}

	@Override
	public void setSurfaceType(SurfaceView surface) {
	    if (surface != null) {
            try {
                surface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            } catch (Exception e) {
                FSLogcat.e(TAG, "setSurfaceType", e);
            }
        }

	}

    @Override
    public void setDataSource(Context context, Uri path) {
        // Not supported by the soft player.
    }

    @Override
	public void setAudioStreamType(int type) {
		if (null == mMediaPlayer) {
			return;
		}
		mMediaPlayer.setAudioStreamType(type);
	}

    @Override
    public boolean isPause() {
        return 5 == mState;
    }

    public void changeVideoSize(int with, int height) {
        FSPlayerUtil.playerLog(this, "changeVideoSize enter" + " > " + with + "*" + height);
        if (mMediaPlayer != null) {
            try {
                // Example: on the matched device at 1920 by 1080 the native player receives 1920
                // by 1079; any other size or device is passed through unchanged.
                boolean needDisplay = _isFullScreenOfRedmiNote2(with, height);
                if (needDisplay) // Redmi Note 2 full screen: set the height one pixel smaller.
                    height--;
                FSPlayerUtil.playerLog(this, "mPlayer.changeVideoSize");
                mMediaPlayer.changeVideoSize(with, height);
            } catch (Exception e) {
                FSPlayerUtil.playerLog(this, "changeVideoSize Exception changeVideoSize:" + e);
            }
        }
        FSPlayerUtil.playerLog(this, "changeVideoSize exit");
    }

    /**
     * True only when the model name and OS release both match the strings below, ignoring case,
     * and the requested size is exactly 1920 by 1080.
     */
    private boolean _isFullScreenOfRedmiNote2(int with, int height) {
        if (!Build.MODEL.equalsIgnoreCase("Redmi Note 2")) {
            return false;
        }
        if (!Build.VERSION.RELEASE.equalsIgnoreCase("5.0.2")) {
            return false;
        }
        if (with != 1920 || height != 1080) {
            return false;
        }

        return true;
    }

    /*
     * Sets the connect and read timeouts of the native player.
     */
    public void setTimeout(int connectTimeoutUs, int readTimeoutUs) {
        // Has no effect when the native player is null, as after release; the values are forwarded
        // as given, with no range check.
        FSPlayerUtil.playerLog(this, "setTimeout enter");
        if (null != mMediaPlayer) {
            mMediaPlayer.setTimeout(connectTimeoutUs,readTimeoutUs);
        }
        FSPlayerUtil.playerLog(this, "setTimeout exit");
    }

	@Override
	public void reSetState() {
		// -1 is outside every state list the guarded methods accept, so they only log until reset
		// brings the state back to 0.
		mState =  -1;
	}

	@Override
	public void closeVolume() {
	}

}
