/*
 * Wraps a BannerController built from the app id and slot id, passes show, resume, destroy and
 * configuration calls through to it, and relays its events to the app. At construction two
 * adapters are registered on the controller: one sends banner events to the BannerCallback and the
 * other sends state events to the AdStateListener. The adapters read those fields at the moment
 * each event fires. Callbacks can therefore be set before or after show and replaced at any time,
 * and a null field simply drops the event.
 */
package cn.com.qualezo.sdk.show.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cn.com.qualezo.sdk.show.controller.BannerController;
import cn.com.qualezo.sdk.show.listener.AdStateCallback;
import cn.com.qualezo.sdk.show.listener.BannerEventListener;

public class BannerAd {
    /**
     * Assigned only in the constructors; every public method checks it for null before delegating.
     */
    private BannerController banner;
    private AdStateListener bannerListener;
    private BannerCallback callback;

    /**
     * Java overload resolution picks this constructor whenever the argument's static type is
     * Activity, because it is more specific than the Context overload.
     */
    public BannerAd(Activity activity, String appId, String slotId) {
        banner = new BannerController(activity, appId, slotId);
        bindCallbacks();
    }

    public BannerAd(Context context, String appId, String slotId) {
        banner = new BannerController(context, appId, slotId);
        bindCallbacks();
    }

    /**
     * Runs once per instance, right after the controller is built. Each adapter method checks its
     * target field at call time instead of capturing it, which is what lets setCallback and
     * setBannerListener work at any point.
     */
    private void bindCallbacks() {
        if (banner == null) {
            return;
        }
        banner.setEventListener(new BannerEventListener() {
            @Override
            public void onAdShow() {
                if (callback != null) {
                    callback.onAdShow();
                }
            }
            @Override
            public void onAdClick(View view) {
                if (callback != null) {
                    callback.onAdClick(view);
                }
            }
            @Override
            public void onAdClose() {
                if (callback != null) {
                    callback.onAdClose();
                }
            }
            @Override
            public void onAdLongClick(View view) {
                if (callback != null) {
                    callback.onAdLongClick(view);
                }
            }
            @Override
            public void onAdLoaded() {
                if (callback != null) {
                    callback.onAdLoaded();
                }
            }
            @Override
            public void onAdFailed() {
                if (callback != null) {
                    callback.onAdFailed();
                }
            }
            @Override
            public void onAdExpired() {
                if (callback != null) {
                    callback.onAdExpired();
                }
            }
        });
        banner.setStateCallback(new AdStateCallback() {
            @Override
            public void onAdRequest() {
                if (bannerListener != null) {
                    bannerListener.onAdRequest();
                }
            }
            @Override
            public void onAdReceive() {
                if (bannerListener != null) {
                    bannerListener.onAdReceive();
                }
            }
            @Override
            public void onAdFail() {
                if (bannerListener != null) {
                    bannerListener.onAdFail();
                }
            }
            @Override
            public void onAdPresent() {
                if (bannerListener != null) {
                    bannerListener.onAdPresent();
                }
            }
            @Override
            public void onAdDismiss() {
                if (bannerListener != null) {
                    bannerListener.onAdDismiss();
                }
            }
        });
    }


    public final void show() {
        if (banner == null) {
            return;
        }
        banner.show();
    }

    public void setBannerType(int type) {
        if (banner == null) {
            return;
        }
        banner.setBannerType(type);
    }

    public void setSize(int width, int height) {
        if (banner == null) {
            return;
        }
        banner.setSize(width, height);
    }

    /**
     * Receives the request, receive, fail, present and dismiss state events; passing null stops
     * them being forwarded.
     */
    public void setBannerListener(AdStateListener listener) {
        this.bannerListener = listener;
    }

    public void setCallback(BannerCallback callback) {
        this.callback = callback;
    }

    public void setSlotId(String slotId) {
        if (banner == null) {
            return;
        }
        banner.setSlotId(slotId);
    }

    /**
     * Both app callbacks are cleared before the controller is destroyed, so any event the
     * controller still fires during or after destroy reaches the adapters and is dropped there.
     */
    public final void destroy() {
        callback = null;
        bannerListener = null;
        if (banner == null) {
            return;
        }
        banner.destroy();
    }

    public void setRefreshInterval(int second) {
        if (banner == null) {
            return;
        }
        banner.setRefreshInterval(second);
    }

    public void resume() {
        if (banner == null) {
            return;
        }
        banner.resume();
    }
}
