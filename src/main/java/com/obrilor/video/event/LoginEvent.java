package com.obrilor.video.event;

/**
 * Posted on the EventBus after a login started from a page succeeded.
 */
public class LoginEvent {

    private boolean login;

    public LoginEvent(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
