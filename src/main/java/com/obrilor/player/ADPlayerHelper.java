/*
 * Plays an ad video from a URL into a TextureView through one MediaPlayer, and sets the view's
 * height to match the video's aspect ratio. initMaterial must come first: it wires the listeners,
 * applies the volume and starts asynchronous preparation. start() may be called before or after
 * preparation; the started and prepared flags let whichever happens second begin playback. The
 * surface listener pauses playback when the texture is destroyed and resumes it when a new one
 * arrives, reporting both through the callback.
 */
package com.obrilor.player;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.io.IOException;

/**
 * 业务模块
 * 广告播放帮助类，用于广告视频的加载与播放
 */
public class ADPlayerHelper {
    /**
     * Receives pause, resume, error and completion events; the surface listener and pause/resume
     * call it without a null check, so it must be set for those paths.
     */
    public ADPlayerHelperCallback callback;
    /**
     * Created with the helper and set to null by release(); after that, pause() and resume() skip
     * it but still notify the callback.
     */
    public MediaPlayer mediaPlayer = new MediaPlayer();
    public TextureView textureView;
    public ViewGroup container;
    /**
     * Set by initMaterial even when setDataSource threw; start() does nothing until it is true.
     */
    public boolean sourceSet = false;
    /**
     * Set by onPrepared; start() calls MediaPlayer.start only when this is true, otherwise
     * onPrepared does it later.
     */
    public boolean prepared = false;
    /**
     * Records that playback was requested, so onPrepared can start a player that finished
     * preparing after start() was called.
     */
    public boolean started = false;
    /**
     * Used for both left and right channels; 0 is mute, and unMute sets 0.5.
     */
    public float volume = 0.0f;  //默认静音
    public boolean surfaceDestroyed = true;
    public TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        // True only when this listener paused playback because the texture went away, so a new
        // texture resumes only that pause and not one made by pause().
        public boolean pausedByDestroy = false;

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            surfaceDestroyed = false;
            // The player renders into a new Surface wrapping each new texture.
            mediaPlayer.setSurface(new Surface(surface));
            if (pausedByDestroy) {
                mediaPlayer.start();
                pausedByDestroy = false;
                callback.onVideoResume();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            surfaceDestroyed = true;
            // Exceptions from isPlaying or pause are swallowed, and true is still returned.
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    pausedByDestroy = true;
                    callback.onVideoPause();
                }
            } catch (Exception e) {

            }

            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    public MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            prepared = true;
            // Video dimensions are only known after preparation, so the view is resized here
            // against the container's current size.
            updateVideoSize();

            if (started)
                mediaPlayer.start();
        }
    };

    public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (callback != null)
                callback.onVideoError();

            // Returning false tells MediaPlayer the error was not handled, so it also calls the
            // completion listener and the callback gets onVideoComplete after onVideoError.
            return false;
        }
    };
    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (callback != null)
                callback.onVideoComplete();
        }
    };
    /**
     * Video size from the player (0 until prepared) and the last size passed to onSizeChanged;
     * applyAspectRatio ignores a zero video size.
     */
    public int videoHeight = 0;
    public int videoWidth = 0;
    public int viewHeight = 0;
    public int viewWidth = 0;

    public ADPlayerHelper(TextureView textureView, ViewGroup container, ADPlayerHelperCallback videoPlayerHelperCallback) {
        this.textureView = textureView;
        this.container = container;
        this.callback = videoPlayerHelperCallback;
    }

    // 设置视频资源
    public void initMaterial(String url) {
        textureView.setVisibility(View.VISIBLE);
        textureView.setSurfaceTextureListener(surfaceTextureListener);
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setVolume(volume, volume);
        try {
            // An IOException is only printed; sourceSet is still set below and no callback fires.
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }

        sourceSet = true;
    }

    public boolean isMute() {
        return volume == 0.0f;
    }

    // 取消声音
    public void mute() {
        this.volume = 0.0f;
        mediaPlayer.setVolume(volume, volume);
    }

    // 播放器大小改变时回调
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewHeight = h;
        viewWidth = w;
        // Before preparation videoWidth is 0, so this makes no change.
        applyAspectRatio(videoWidth, videoHeight, viewWidth, viewHeight);
    }

    // 暂停播放
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.pause();
        // The callback is notified even when the player was not playing or has been released.
        callback.onVideoPause();
    }

    // 继续播放
    public void resume() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying())
            mediaPlayer.start();
        callback.onVideoResume();
    }

    // 开始播放
    public void start() {
        if (sourceSet && !started) {
            if (prepared) {
                // Rewinds so a start after stop() plays from the beginning; before preparation,
                // onPrepared starts playback instead.
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            }
            started = true;
        }
    }

    // 停止显示，未播放完成往回跳
    public void stop() {
        if (started) {
            // Only pauses; clearing started makes the next start() seek back to 0.
            mediaPlayer.pause();
            started = false;
        }
    }

    // 恢复声音
    public void unMute() {
        this.volume = 0.5f;
        mediaPlayer.setVolume(volume, volume);
    }

    // 释放播放器
    public void release() {
        if (mediaPlayer != null) {
            // The player is not recreated, so the helper cannot play again after this.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 广告播放器处理回调
     */
    public interface ADPlayerHelperCallback {
        void onVideoComplete();

        void onVideoError();

        void onVideoPause();

        void onVideoResume();
    }

    // 更新视频尺寸
    private void updateVideoSize() {
        videoHeight = mediaPlayer.getVideoHeight();
        videoWidth = mediaPlayer.getVideoWidth();
        applyAspectRatio(videoWidth, videoHeight, container.getWidth(), container.getHeight());
    }

    // 调整视图
    private void applyAspectRatio(int videoWidth, int videoHeight, int viewWidth, int viewHeight) {
        // Only the height changes: it is scaled from the given width by the video's height/width
        // ratio, e.g. a 1080-wide view and a 1920x1080 video give 1080*1080/1920 = 607 after
        // integer division.
        if (videoWidth != 0 && videoHeight != 0) {
            ViewGroup.LayoutParams layoutParams = textureView.getLayoutParams();
            layoutParams.height = viewWidth * videoHeight / videoWidth;
            // If a layout pass is running or pending, the request is posted to run afterwards
            // instead of being issued now.
            if (isLayoutSettled(textureView))
                textureView.requestLayout();
            else
                textureView.post(new Runnable() {
                    @Override
                    public void run() {
                        textureView.requestLayout();
                    }
                });

        }
    }

    // 检测布局是否生效
    public boolean isLayoutSettled(View container) {
        // isInLayout needs API 18; on older versions this returns false, so applyAspectRatio
        // always posts the request.
        if (Build.VERSION.SDK_INT >= 18) {
            // Inside a layout pass the view counts as settled only when no new layout has been
            // requested on it.
            if (container.isInLayout())
                return !container.isLayoutRequested();

            ViewParent viewParent = container.getParent();
            // Any ancestor with a pending layout request means the layout is not settled.
            while (viewParent != null) {
                if (viewParent.isLayoutRequested())
                    return false;
                viewParent = viewParent.getParent();
            }

            return true;
        } else
            return false;
    }
}
