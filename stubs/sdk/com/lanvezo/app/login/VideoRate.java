// Stand-in for the BesTV player SDK (com.lanvezo.app), written from its present files' callers: it signs nobody in and records nothing remote.
package com.lanvezo.app.login;

public class VideoRate {
    public String name;
    public int bitrate;
    public String url;
}
