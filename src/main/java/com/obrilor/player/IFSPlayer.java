package com.obrilor.player;

import android.view.SurfaceHolder;

/**
 * 媒体播放器
 * FSPlayer interface
 */
public interface IFSPlayer {
	
	/**
	 * Seeks to specified time position.
	 *
	 * @param msec the offset in milliseconds from the start to seek to
	 * @throws IllegalStateException if the internal player engine has not been
	 *                               initialized or has been released.
	 */
	public void seekTo(int msec);
	/**
	 * Set the display for the current media
	 * @param sh
	 */
	public void setDisplay(SurfaceHolder sh);
	/**
	 * After release the player must not be used; seekTo and others may throw
	 * IllegalStateException.
	 */
	public void release() ;
	/**
	 * stop player
	 *
	 * @throws IllegalStateException if it is called in an invalid state
	 */
	public void stop();
    //同步play
	public void play(String url, SurfaceHolder sh, int startTime) throws IllegalArgumentException;
	/**
	 * play ad video
	 * @param url
	 * @param sh
	 * @param autoPlay 是否自動播放
     */
    public void playAD(String url, SurfaceHolder sh, int startTime,String savepath,boolean autoPlay) throws IllegalArgumentException;
    /**
     * Same as the autoPlay overload without choosing whether playback begins on its own.
     */
    public void playAD(String url, SurfaceHolder sh, int startTime,String savepath) throws IllegalArgumentException;

	public void playLive(String url, SurfaceHolder sh, int startTime) throws IllegalArgumentException;

	public void playAggregation(String url, SurfaceHolder sh, int startTime) throws IllegalArgumentException;

    public void playHevc(String url, SurfaceHolder sh, int startTime)  throws IllegalArgumentException;

    /**
	 * 暂停
     */
	public void pause();
    public void start();
	public int getCurrentPosition();
	public int getDuration();
	
	public boolean isPlaying();
	/**
	 * True once the underlying player is prepared, used to switch players without a gap.
	 */
	public boolean isBottomPlayerPrepared(); //add for adding smooth player switching
	public int getBuffedPositon();
	
	public boolean isError();

    public int getVideoWidth();
    public int getVideoHeight();

    /**
     * type takes an FSTimeoutType constant.
     */
    public void setTimeout(int type, int timeoutSeconds);
    /**
     * Timeout的类型，和jni提供给app的参数一致
     *
     */
    class FSTimeoutType {
        public static final int FSPLAYER_PREPARE_TIMEOUT = 0;
        public static final int FSLAYER_NETWORK_DISCONNECTED_TIMEOUT = 1;
    }

    // 支持变速需求
    public void changeRate(float rate);

    // for platform hevc
    public void changeVideoSize(int width, int height);
    public boolean isSoftPlayer();

}
