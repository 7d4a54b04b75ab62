package com.obrilor.player;

import android.view.SurfaceHolder;

public interface FSPlayerCallback {
	
	/**
	 * 
	 * @see OnBufferingUpdateListener
	 */
	public void onBufferingUpdate(IFSPlayer mp, int percent);

	/**
	 * 
	 * @see OnCompletionListener
	 */
	public void onCompletion(IFSPlayer mp);

	/**
	 * @see OnErrorListener
	 */
	public boolean onError(IFSPlayer mp, int what, int extra);

	/**
	 * 
	 * @see OnInfoListener.
	 */
	public boolean onInfo(IFSPlayer mp, int what, int extra);

	/**
	 * 
	 * @see OnPreparedListener
	 */
	public void onPrepared(IFSPlayer mp);

	/**
	 * 
	 * @see OnSeekCompleteListener
	 */
	public void onSeekComplete(IFSPlayer mp);

	/**
	 * 
	 * @see OnVideoSizeChangedListener
	 */
	public void onVideoSizeChanged(IFSPlayer mp, int width, int height);

    // seek data for business layer.
    public void seekData(int position);
    
    public void onHevcBlock(IFSPlayer ifsPlayer, int nBitDepth, int nWidth, int nHeight);

	public boolean isPaused();
	public SurfaceHolder getDisplay_2();
    /*目前仅仅在硬解 -> 软解切换的过程中 进行 回调，用于通知业务层，需要切换surfaceView、textureView*/
    public void notifySwitchSurfaceTypeForSoftPlayer(IFSPlayer player);

    //缓存 对外层 的 回调
    public boolean onCached(IFSPlayer mp, int cache_error_type, String path, String url);

    /**
     * Codes delivered to onInfo when caching an ad finishes or fails.
     */
    public static class MsgID {
        public static final int MEDIA_INFO_CACHE_OK = 751;
        public static final int MEDIA_INFO_CACHE_FAILED = 752;
    }
}
