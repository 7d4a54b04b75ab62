// Stand-in for the BesTV player SDK (com.lanvezo.app), written from its present files' callers: it signs nobody in and records nothing remote.
package com.lanvezo.app.login.callback;

public interface LiveUrlCallback {
    void onSuccess(String tid, String date, String time, String orderId);

    void onFailure(String tid, String date, String time, int code, String message);
}
