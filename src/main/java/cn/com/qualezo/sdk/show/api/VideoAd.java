/*
 * Wraps a VideoController built from the app id and slot id, passes playback and layout calls
 * through to it, and relays its events to the app. At construction one adapter sends playback
 * events (start, progress, pause, resume, end, error and clicks) to the VideoCallback. Another
 * sends the request, receive, fail, present and dismiss state events to the AdStateListener. Both
 * adapters read their target fields at the moment an event fires, so listeners can be set or
 * replaced at any time. stop releases the controller and clears it, after which every other method
 * on this object does nothing.
 */
package cn.com.qualezo.sdk.show.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import cn.com.qualezo.sdk.show.controller.VideoController;
import cn.com.qualezo.sdk.show.listener.AdStateCallback;
import cn.com.qualezo.sdk.show.listener.VideoEventListener;

public class VideoAd {
    /**
     * Read by the playback adapter on every event; null drops the event.
     */
    private VideoCallback videoCallback;
    private AdStateListener endListener;
    /**
     * Becomes null after stop, which is why each delegating method checks it first.
     */
    private VideoController video;

    /**
     * Picked over the Context overload when the argument's static type is Activity.
     */
    public VideoAd(Activity activity, String appId, String slotId) {
        video = new VideoController(activity, appId, slotId);
        bindCallbacks();
    }

    public VideoAd(Context context, String appId, String slotId) {
        video = new VideoController(context, appId, slotId);
        bindCallbacks();
    }

    private void bindCallbacks() {
        if (video == null) {
            return;
        }
        video.setEventListener(new VideoEventListener() {
            @Override
            public void onVideoError() {
                if (videoCallback != null) {
                    videoCallback.onVideoError();
                }
            }
            @Override
            public void onVideoProgress(int progress) {
                if (videoCallback != null) {
                    videoCallback.onVideoProgress(progress);
                }
            }
            @Override
            public void onVideoClick(View view) {
                if (videoCallback != null) {
                    videoCallback.onVideoClick(view);
                }
            }
            @Override
            public void onVideoEnd() {
                if (videoCallback != null) {
                    videoCallback.onVideoEnd();
                }
            }
            @Override
            public void onVideoLongClick(View view) {
                if (videoCallback != null) {
                    videoCallback.onVideoLongClick(view);
                }
            }
            @Override
            public void onVideoStart() {
                if (videoCallback != null) {
                    videoCallback.onVideoStart();
                }
            }
            @Override
            public void onVideoPause() {
                if (videoCallback != null) {
                    videoCallback.onVideoPause();
                }
            }
            @Override
            public void onVideoResume() {
                if (videoCallback != null) {
                    videoCallback.onVideoResume();
                }
            }
        });
        video.setStateCallback(new AdStateCallback() {
            @Override
            public void onAdRequest() {
                if (endListener != null) {
                    endListener.onAdRequest();
                }
            }
            @Override
            public void onAdReceive() {
                if (endListener != null) {
                    endListener.onAdReceive();
                }
            }
            @Override
            public void onAdFail() {
                if (endListener != null) {
                    endListener.onAdFail();
                }
            }
            @Override
            public void onAdPresent() {
                if (endListener != null) {
                    endListener.onAdPresent();
                }
            }
            @Override
            public void onAdDismiss() {
                if (endListener != null) {
                    endListener.onAdDismiss();
                }
            }
        });
    }

    public void play() {
        if (video == null) {
            return;
        }
        video.play();
    }

    public void setClickListener(View.OnClickListener listener) {
        if (video != null) {
            video.setClickListener(listener);
        }
    }

    /**
     * The listener receives all five state events, from request through dismiss, not only the end
     * of playback.
     */
    public void setEndListener(AdStateListener listener) {
        this.endListener = listener;
    }

    /**
     * Replaces any earlier callback; each event goes to whichever callback is set when it fires.
     */
    public void setCallback(VideoCallback callback){videoCallback = callback;}

    public void setVolume(int volume) {
        if (video == null) {
            return;
        }
        video.setVolume(volume);
    }

    public void setSize(int width, int height) {
        if (video != null) {
            video.setSize(width, height);
        }
    }

    public void setSlotId(String slotId) {
        if (video == null) {
            return;
        }
        video.setSlotId(slotId);
    }

    /**
     * Release is final for this wrapper. With the controller set to null, play, resume and the
     * other calls become no-ops, and a new VideoAd is needed to play again.
     */
    public void stop() {
        Log.e("mplus", "MplusVideo Stop");

        // A second call to stop finds the controller already null and does nothing.
        if (video != null) {
            video.release();
            video = null;
        }
    }

    public void seek(int second) {
        if (video == null) {
            return;
        }
        video.seek(second);
    }

    public void pause() {
        if (video == null) {
            return;
        }
        video.pause();
    }

    public void resume() {
        if (video == null) {
            return;
        }
        video.resume();
    }

    public void replay(){
        if (video != null) {
            video.replay();
        }
    }
}
