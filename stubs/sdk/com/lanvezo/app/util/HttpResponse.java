// Stand-in for the BesTV player SDK (com.lanvezo.app), written from its present files' callers: it signs nobody in and records nothing remote.
package com.lanvezo.app.util;

public class HttpResponse {
    public int statusCode;
    public String body;
}
