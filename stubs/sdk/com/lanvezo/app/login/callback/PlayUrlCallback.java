// Stand-in for the BesTV player SDK (com.lanvezo.app), written from its present files' callers: it signs nobody in and records nothing remote.
package com.lanvezo.app.login.callback;

public interface PlayUrlCallback {
    void onSuccess(String tid, String playUrl);

    void onFailure(String tid, int code, String message);
}
