/*
 * Adapts the platform MediaPlayer to IMediaPlayer with the same integer state scheme held in the
 * inherited mState: each guarded call checks the state, forwards inside a try block and, in most
 * methods, moves the state only after the call returns, while errors are logged rather than
 * thrown. setListener attaches the inherited listeners to each MediaPlayer created in the
 * constructor or after release, and the holder saved by setDisplay is reapplied then. Unlike the
 * native wrapper, reset reuses an existing instance through MediaPlayer.reset instead of replacing
 * it.
 */
package com.obrilor.nplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.nplayer.iplay.IMediaPlayer;
import com.obrilor.nplayer.iplay.IMediaPlayerCallback;

public class SystemPlayer extends BasePlayer implements IMediaPlayer {
	private final static String TAG = "SystemPlayer";
	private MediaPlayer mMediaPlayer = null;
	/**
	 * Kept so reset can attach a recreated MediaPlayer to the same surface.
	 */
	private SurfaceHolder mSurfaceHolder = null;

	public SystemPlayer(IMediaPlayerCallback c) {
		super(c);
		mMediaPlayer = new MediaPlayer();
		setListener();
	}

	/**
	 * Sets the music stream, keeps the screen on and registers the inherited listeners; there is
	 * no cache listener here, and failures are logged so construction carries on.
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
		} catch (Exception e) {
			FSLogcat.e(TAG, String.format("setListener->exception:%s", e.getMessage()));
		}
	}

	@Override
	public int getCurrentPosition() {
		if(null == mMediaPlayer) {
			return 0;
		}
		// An exception from MediaPlayer leaves this default of 0 as the result.
		int iPlaytime = 0;
		try
		{
			iPlaytime = mMediaPlayer.getCurrentPosition();
		}
		catch (Exception e) 
		{
			FSLogcat.e(TAG, String.format("getCurrentPosition->exception:%s", e.getMessage()));
		}
		return iPlaytime;
	}

	@Override
	public int getDuration() {
		int iDuration = 0;
        // States 3 to 7 query MediaPlayer; 0 and 2 return 0 without logging, and other states such
        // as 1 or -1 log an error and return 0.
        if(mState == 3||mState == 4
                ||mState == 5||mState == 6
                ||mState == 7)
        {
            try {
                if(null != mMediaPlayer) {
                    iDuration = mMediaPlayer.getDuration();
                }
            } catch (Exception e) {
                FSLogcat.e(TAG, String.format("getDuration->exception:%s", e.getMessage()));
            }
        }
        else if (mState == 2||mState == 0){
            iDuration = 0;
        }
        else {
            FSLogcat.e(TAG, "error!call getDuration() in state " + mState);
        }
        
		return iDuration;
	}

	@Override
	public int getVideoHeight() {
		int iVideoHeight = 0;
		// State 9 is refused with a log; every other state queries MediaPlayer, and any exception
		// leaves 0.
		if (mState == 9) {
			FSLogcat.e(TAG, "error!call getVideoHeight() in state " + mState);
		} else {
			try {
				iVideoHeight = mMediaPlayer.getVideoHeight();
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("getVideoHeight->exception:%s", e.getMessage()));
			}
		}
		return iVideoHeight;
	}

	@Override
	public int getVideoWidth() {
		int iVideoWidth = 0;
		if (mState == 9) {
			FSLogcat.e(TAG, "error!call getVideoWidth() in state " + mState);
		} else {
			try {
				iVideoWidth = mMediaPlayer.getVideoWidth();
				FSLogcat.d(TAG, "[DefaultPlayer|getVideoWidth]width=" + iVideoWidth);
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("getVideoWidth->exception:%s", e.getMessage()));
			}
		}
		return iVideoWidth;
	}

	@Override
	public boolean isPlaying() {
		boolean bIsplaying = false;
		// These states return false before MediaPlayer is asked.
		if (null == mMediaPlayer || mState == 9 || mState == 2 || mState == 0)
		{
			return false;
		}
		try
		{
			bIsplaying = mMediaPlayer.isPlaying();
		}
		catch (Exception e) 
		{
			FSLogcat.e(TAG, String.format("isPlaying->exception:%s", e.getMessage()));
		}
		return bIsplaying;
	}
	
	@Override
	public void pause() {
		FSLogcat.e(TAG,"call pause() in state " + mState);
		// The state becomes 5 only when MediaPlayer.pause returns; a throw keeps the previous
		// state.
		if (mState == 3 || mState == 4 || mState == 5) {
			try {
				mMediaPlayer.pause();
				mState = 5;
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("pause->exception:%s", e.getMessage()));
			}
		} else {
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
				FSLogcat.e(TAG, String.format("prepare->exception:%s", e.getMessage()));
			}
		}
        else {
			FSLogcat.e(TAG, "error!call prepare() in state " + mState);
		}
	}

	@Override
	public void prepareAsync() {
		FSLogcat.d("ScrollPlayControler","SystemPlayer prepareAsync 1");
		if (mState == 1 || mState== 6) {
            try {
                mMediaPlayer.prepareAsync();
                // State 2 marks preparation in progress; nothing in this class advances it to 3.
                mState = 2;
                FSLogcat.d("ScrollPlayControler","SystemPlayer prepareAsync 2");
            } catch (Exception e) {
                FSLogcat.e(TAG, String.format("prepareAsync->exception:%s", e.getMessage()));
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
                // The state changes only when an instance existed, so repeated release calls keep
                // the current state.
                mState = 8;
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, String.format("release->exception:%s", e.getMessage()));
        }
    }

    @Override
    public void reset() {
        FSLogcat.d(TAG, "call reset() in state " + mState);
        // A released player is recreated here, and the listeners and surface holder are
        // applied again to the new instance.
        if (mState == 8) {
            mMediaPlayer = new MediaPlayer();
            setListener();
            if (null != mSurfaceHolder) {
                setDisplay(mSurfaceHolder);
            }
        }
        try {
            // Runs in every state, including 0 and -1, bringing the existing instance back to
            // state 0; if it throws, the previous state is kept.
            mMediaPlayer.reset();
            mState = 0;
        } catch (Exception e) {
            FSLogcat.e(TAG, String.format("reset->exception:%s", e.getMessage()));
        }
    }

	@Override
	public void seekTo(int msec) {
		if (mState == 3 || mState == 4 || mState == 5
				|| mState == 7) {
			try {
				mMediaPlayer.seekTo(msec);
			} catch (Exception e) {		    
				FSLogcat.e(TAG, String.format("seekTo->exception:%s", e.getMessage()));
			}
		} else {
			FSLogcat.e(TAG, "error!call seekTo() in state " + mState);
		}
	}

	@Override
	public void setDataSource(String path) {
		FSLogcat.d("ScrollPlayControler","SystemPlayer setDataSource 1");
	    FSLogcat.d(TAG, String.format("setDataSource,path:%s", path));
		if (mState == 0) {
			try {
				mMediaPlayer.setDataSource(path);
				FSLogcat.d("ScrollPlayControler","SystemPlayer setDataSource 2");
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("setDataSource->exception:%s", e.getMessage()));
			}
			mState = 1;
        } else {
            FSLogcat.e(TAG, "error!call setDataSource() in state " + mState);
        }
    }

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		try {
			mMediaPlayer.setScreenOnWhilePlaying(screenOn);
		} catch (Exception e) {
		    FSLogcat.e(TAG, String.format("setScreenOnWhilePlaying->exception:%s", e.getMessage()));
		}
	}

	@Override
	public void start() {
		FSLogcat.e(TAG,"call start() in state " + mState);
		// Accepts 3, 4, 5 and 7, so start resumes from pause (5); after stop (6) prepare must run
		// first to reach 3.
		if (mState == 3 || mState == 4 || mState == 5
				|| mState == 7) {
			try {
				mMediaPlayer.start();
				mState = 4;
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("start->exception:%s", e.getMessage()));
			}
		} else {
			FSLogcat.e(TAG, "error!call start() in state " + mState);
		}
	}

	@Override
	public void stop() {
		FSLogcat.e(TAG,"call stop() in state " + mState);
		// State 6 is accepted again, so repeated stop calls are forwarded to MediaPlayer each
		// time.
		if (mState == 3 || mState == 4 || mState == 5
				|| mState == 6 || mState == 7) {
			try {
				mMediaPlayer.stop();
				mState = 6;
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("stop->exception:%s", e.getMessage()));
			}
		} else {
			FSLogcat.e(TAG, "error!call stop() in state " + mState);
		}
	}

    @Override
    public int getCurrentState() {
        return mState;
    }

    @Override
	public int getBufferProgress() {
		FSLogcat.e(TAG, "no implements function " + "getBufferProgress()");
		return 0;
	}

	@Override
	public void setDisplay(SurfaceHolder holder) {
		if (holder == null)
			return;
        // The holder is saved even while MediaPlayer is null, so reset can apply it to the next
        // instance.
        try {
            FSLogcat.d(TAG, "setDisplay -----mSurfaceHolder-->" + mSurfaceHolder + "  holder-->" + holder);
            mSurfaceHolder  = holder;
            if(null != mMediaPlayer) {
                mMediaPlayer.setDisplay(holder);
            }
        } catch (Exception e) {
            FSLogcat.e(TAG,"setDisplay error:" + e.getMessage());
        }
	}

	@Override
	public void setSurfaceType(SurfaceView surface) {
		try {
			surface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		} catch (Exception e) {
			FSLogcat.e(TAG, String.format("setSurfaceType->exception:%s", e.getMessage()));
		}

	}

	@Override
	public void setAudioStreamType(int type) {
		mMediaPlayer.setAudioStreamType(type);
	}

	@Override
	public void setDataSource(Context context, Uri path) {
		// Unlike the String overload, this one moves the state to 1 only when setDataSource
		// succeeds.
		if (mState == 0) {
			try {
				mMediaPlayer.setDataSource(context, path);
				mState = 1;
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("setDataSource->exception:%s", e.getMessage()));
			}
		} else {
			FSLogcat.e(TAG, "error!call setDataSource() in state " + mState);
		}
	}

	@Override
	public boolean isPause() {
		return mState == 5;
	}

	@Override
	public void reSetState() {
		// -1 matches no state list in the guarded methods, so they only log until reset returns
		// the state to 0.
		mState = -1;
	}

	@Override
	public boolean isPrepared() {
		return (mState == 3);
	}

	@Override
	public void closeVolume() {
		// Mutes both left and right channels of the current MediaPlayer; nothing in this class
		// raises the volume again.
		mMediaPlayer.setVolume(0f, 0f);
	}
}
