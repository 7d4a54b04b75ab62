// Stand-in for the BesTV player SDK (com.lanvezo.app), written from its present files' callers: it signs nobody in and records nothing remote.
package com.lanvezo.app.login;

import java.util.HashMap;

public class LiveDetail {
    public long timestamp;
    public String playUrl;
    public HashMap<String, String> programs;

    /** Takes over the newer values of a fresh fetch. */
    public void update(LiveDetail other) {
        timestamp = other.timestamp;
        playUrl = other.playUrl;
        programs = other.programs;
    }
}
