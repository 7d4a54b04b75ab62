// Stand-in for the BesTV player SDK (com.lanvezo.app), written from its present files' callers: it signs nobody in and records nothing remote.
package com.lanvezo.app.login.message;

import com.lanvezo.app.login.callback.PlayUrlCallback;

public class PlayUrlMessage {
    public String tid;
    public String playUrl;
    public PlayUrlCallback callback;
}
