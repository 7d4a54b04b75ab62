package com.obrilor.common.user.login;

/**
 * Failure of a login step with its result code.
 */
public class LoginException extends Exception {

    private static final long serialVersionUID = 1L;

    private int code;

    public LoginException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public LoginException(int code, Throwable throwable) {
        super(throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
