package com.media;

/**
 * Stand-in for the Wasu player SDK's listener types.
 */
public interface IMediaPlayerListener {

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnStateListener {
        void onStateChanged(IMediaPlayer mp, boolean isPlaying);
    }
}
