// Stand-in for the BesTV player SDK (com.lanvezo.app), written from this app's callers: the partner service is never reached, so it signs nobody in and plays nothing.
package com.lanvezo.app.view;

public class ThirdPartyResult {
    /** 0 means signed in. */
    public int retCode;
    public String retMsg;

    public ThirdPartyResult(int retCode, String retMsg) {
        this.retCode = retCode;
        this.retMsg = retMsg;
    }
}
