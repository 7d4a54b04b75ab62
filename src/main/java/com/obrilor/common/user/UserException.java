package com.obrilor.common.user;

/**
 * Failure of a user operation (login, VIP, pay) with its result code; a 626 (third-party
 * account not bound to a phone) also carries the bind key and the platform it came from.
 */
public class UserException extends Exception {

    private static final long serialVersionUID = 1L;

    private int code;

    private String key;

    private String from;

    public UserException(int code) {
        super("user error " + code);
        this.code = code;
    }

    public UserException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public UserException(int code, Throwable throwable) {
        super(throwable);
        this.code = code;
    }

    public UserException(int code, String msg, Throwable throwable) {
        super(msg, throwable);
        this.code = code;
    }

    public UserException(int code, String key, String from) {
        super("user error " + code);
        this.code = code;
        this.key = key;
        this.from = from;
    }

    public int getCode() {
        return code;
    }

    public String getKey() {
        return key;
    }

    public String getFrom() {
        return from;
    }
}
