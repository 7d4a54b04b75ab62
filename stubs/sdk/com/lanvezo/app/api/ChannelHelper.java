// Stand-in for the BesTV player SDK (com.lanvezo.app), written from its present files' callers: it signs nobody in and records nothing remote.
// The partner service is never reached: authentication fails and every request comes back unanswered.
package com.lanvezo.app.api;

import android.content.Context;

public class ChannelHelper {
    /** Status of a request that got no answer. */
    private static final int NO_ANSWER = 0;

    public static void prepare() {
    }

    public static String getChannel() {
        return "";
    }

    public static String getChannelId() {
        return "";
    }

    public static String getRemoteConfig() {
        return null;
    }

    /** 0: not authenticated. */
    public static int authenticate(String deviceId, String authKey, Context context) {
        return 0;
    }

    /** 0: not authenticated. */
    public static int authenticateV2(String deviceId, String authKey, Context context) {
        return 0;
    }

    public static HttpResponse2 request(int requestId, String query, String data) {
        HttpResponse2 response = new HttpResponse2();
        response.status = NO_ANSWER;
        return response;
    }
}
