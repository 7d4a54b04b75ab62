package com.obrilor.common.exception;

/**
 * Thrown by the local database layer.
 */
public class FSDbException extends FSException {

    private static final long serialVersionUID = 1L;

    public FSDbException(String msg) {
        super(msg);
    }
}
