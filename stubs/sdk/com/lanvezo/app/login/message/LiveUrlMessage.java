// Stand-in for the BesTV player SDK (com.lanvezo.app), written from its present files' callers: it signs nobody in and records nothing remote.
package com.lanvezo.app.login.message;

import com.lanvezo.app.login.callback.LiveUrlCallback;

public class LiveUrlMessage {
    public String tid;
    public String orderId;
    public String date;
    public String time;
    public LiveUrlCallback callback;
}
