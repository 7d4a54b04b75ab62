// Stand-in for xUtils 2 (com.lidroid.xutils), written from this app's callers.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(Throwable cause) {
        super(cause);
    }

    /** A request the server refused: its status code and reason phrase. */
    public HttpException(int statusCode, String reason) {
        super(statusCode + " " + reason);
    }
}
