/*
 * Callback that SplashHandler calls when its countdown reaches zero.
 */
package com.obrilor.video.ad.splash;

public interface OnFsAdCallback {
    void onAdEnd();
}
