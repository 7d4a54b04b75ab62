// Stand-in for the BesTV player SDK (com.lanvezo.app), written from its present files' callers: it signs nobody in and records nothing remote.
package com.lanvezo.app.login.callback;

import com.lanvezo.app.login.VideoRate;

import java.util.ArrayList;

public interface VideoRatesByTidCallback {
    void onSuccess(String vid, long requestId, ArrayList<VideoRate> rates);

    void onFailure(String vid, int code, String message);
}
