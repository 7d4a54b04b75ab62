// Stand-in for the BesTV player SDK (com.lanvezo.app), written from its present files' callers: it signs nobody in and records nothing remote.
package com.lanvezo.app.api;

public class HttpResponse2 {
    public int status;
    public String content;
}
