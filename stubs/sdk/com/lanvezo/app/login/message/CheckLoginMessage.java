// Stand-in for the BesTV player SDK (com.lanvezo.app), written from its present files' callers: it signs nobody in and records nothing remote.
package com.lanvezo.app.login.message;

import com.lanvezo.app.login.callback.CheckLoginCallback;

public class CheckLoginMessage {
    public int code;
    public String message;
    public CheckLoginCallback callback;
}
