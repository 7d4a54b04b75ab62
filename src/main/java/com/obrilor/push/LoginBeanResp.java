package com.obrilor.push;

/**
 * Body of the server's login reply: the heartbeat interval in seconds.
 */
public class LoginBeanResp {

    private String interval;

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }
}
