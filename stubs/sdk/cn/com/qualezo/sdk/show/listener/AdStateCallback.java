// Stand-in for the Qualezo ad SDK (cn.com.qualezo.sdk), written from its present files' callers: it loads no ad and records nothing remote.
package cn.com.qualezo.sdk.show.listener;

public interface AdStateCallback {
    void onAdRequest();

    void onAdReceive();

    void onAdFail();

    void onAdPresent();

    void onAdDismiss();
}
