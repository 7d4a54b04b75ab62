package com.obrilor.common.exception;

/**
 * Thrown by FSDas when a request cannot be started.
 */
public class FSDasException extends FSException {

    private static final long serialVersionUID = 1L;

    public FSDasException(String msg) {
        super(msg);
    }
}
