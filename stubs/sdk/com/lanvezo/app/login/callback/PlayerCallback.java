// Stand-in for the BesTV player SDK (com.lanvezo.app), written from its present files' callers: it signs nobody in and records nothing remote.
package com.lanvezo.app.login.callback;

import java.util.Map;

public interface PlayerCallback {
    void onLoginState(int loginState, Map<String, String> params);
}
