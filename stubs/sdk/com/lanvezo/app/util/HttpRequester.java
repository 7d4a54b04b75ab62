// Stand-in for the BesTV player SDK (com.lanvezo.app), written from its present files' callers: it signs nobody in and records nothing remote.
package com.lanvezo.app.util;

import java.util.Map;

public class HttpRequester {
    /** Sends nothing: there is no response. */
    public static HttpResponse request(String url, Map<String, String> headers, String body, String contentType) {
        return null;
    }
}
