package com.obrilor.common.exception;

/**
 * Checked exception of the app's own modules. code_message carries a service error code for the
 * play path (see PlayAuthCheckUtil), extra_info an accompanying value such as a URL.
 */
public class FSException extends Exception {

    private static final long serialVersionUID = 1L;

    private String code_message = "";
    private String extra_info;

    public FSException() {
        super();
    }

    public FSException(String msg) {
        super(msg);
    }

    public String getCode_message() {
        return code_message;
    }

    public void setCode_message(String code_message) {
        this.code_message = code_message;
    }

    public String getExtra_info() {
        return extra_info;
    }

    public void setExtra_info(String extra_info) {
        this.extra_info = extra_info;
    }
}
