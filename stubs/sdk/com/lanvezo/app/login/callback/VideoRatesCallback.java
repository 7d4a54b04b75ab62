// Stand-in for the BesTV player SDK (com.lanvezo.app), written from its present files' callers: it signs nobody in and records nothing remote.
package com.lanvezo.app.login.callback;

import com.lanvezo.app.login.VideoRate;

import java.util.ArrayList;

public interface VideoRatesCallback {
    void onSuccess(String tid, ArrayList<VideoRate> rates);

    void onFailure(String tid, int code, String message);
}
