// Stand-in for the BesTV player SDK (com.lanvezo.app), written from its present files' callers: it signs nobody in and records nothing remote.
package com.lanvezo.app.login.message;

import com.lanvezo.app.login.callback.LoginCompleteListener;

public class LoginMessage {
    public int code;
    public String message;
    public String uuid;
    public LoginCompleteListener listener;
}
