/*
 * Checked exception with only a message, declared by every FSHttpClient request method.
 */
package com.obrilor.newhttp;

/**
 * <p>
 * Description: HTTP操作异常类
 * </p>
 */
public class FSHttpException extends Exception {

    private static final long serialVersionUID = 8925202856212594881L;

    public FSHttpException(String msg) {
        super(msg);
    }
}
