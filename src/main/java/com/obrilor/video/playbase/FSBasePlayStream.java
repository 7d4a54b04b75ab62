package com.obrilor.video.playbase;

/**
 * Gets the play address of a FSBasePlayParam and drives its stream (pause, seek, resume, stop).
 */
public abstract class FSBasePlayStream {

    /**
     * Answer of requestURL: the play address, or the failure.
     */
    public interface FSBasicPlayStreamCallback {
        void onRecievePlayURL(String infohash, String url);

        void onFailed(Exception e);
    }

    public abstract void setCallback(FSBasicPlayStreamCallback callback);

    public abstract void requestURL(FSBasePlayView.FSBasePlayParam param);

    public abstract void pause();

    public abstract void seekTo(int seekPosition);

    public abstract void resume();

    public abstract void stop();

    public abstract int getBufferingRate();
}
