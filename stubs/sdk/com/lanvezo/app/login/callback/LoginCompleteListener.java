// Stand-in for the BesTV player SDK (com.lanvezo.app), written from its present files' callers: it signs nobody in and records nothing remote.
package com.lanvezo.app.login.callback;

public interface LoginCompleteListener {
    void onSuccess(String uuid, String message);

    void onFailure(int code, String message);
}
