package com.obrilor.common.user.login;

import com.obrilor.common.user.UserException;

/**
 * Failure of a login step with its result code.
 */
public class LoginException extends UserException {

    private static final long serialVersionUID = 1L;

    public LoginException(int code, String msg) {
        super(code, msg);
    }

    public LoginException(int code, Throwable throwable) {
        super(code, throwable);
    }
}
