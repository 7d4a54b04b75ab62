// Stand-in for the Qualezo ad SDK (cn.com.qualezo.sdk), written from its present files' callers: it loads no ad and records nothing remote.
package cn.com.qualezo.sdk.show.listener;

public interface AdShowListener {
    void onAdReceived();

    void onAdFailed();

    void onMaterialLoaded();

    void onMaterialFailed();
}
