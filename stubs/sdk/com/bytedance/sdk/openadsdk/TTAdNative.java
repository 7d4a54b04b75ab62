// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), written from this app's callers: it loads no ad.
// Every load is answered on the main thread, like a network reply, with the no-ad error.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class TTAdNative {
    private static final int ERROR_NO_AD = 20001;

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadNativeExpressAd(adSlot, listener);
    }

    public void loadNativeExpressAd(final AdSlot adSlot, final NativeExpressAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ERROR_NO_AD, "no ad for " + adSlot.getCodeId());
            }
        });
    }

    public void loadSplashAd(final AdSlot adSlot, final SplashAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ERROR_NO_AD, "no ad for " + adSlot.getCodeId());
            }
        });
    }
}
