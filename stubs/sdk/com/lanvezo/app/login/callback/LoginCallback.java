// Stand-in for the BesTV player SDK (com.lanvezo.app), written from its present files' callers: it signs nobody in and records nothing remote.
package com.lanvezo.app.login.callback;

public interface LoginCallback {
    void onUnauthorized();

    void onLoginState(int loginState);
}
