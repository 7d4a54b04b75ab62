// Stand-in for the BesTV player SDK (com.lanvezo.app), written from its present files' callers: it signs nobody in and records nothing remote.
package com.lanvezo.app.login.callback;

import com.lanvezo.app.login.VideoRate;

import java.util.ArrayList;

public interface LiveRatesCallback {
    void onSuccess(String tid, String date, String time, ArrayList<VideoRate> rates);

    void onFailure(String tid, String date, String time, int code, String message);
}
