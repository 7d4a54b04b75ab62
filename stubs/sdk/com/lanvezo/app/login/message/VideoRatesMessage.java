// Stand-in for the BesTV player SDK (com.lanvezo.app), written from its present files' callers: it signs nobody in and records nothing remote.
package com.lanvezo.app.login.message;

import com.lanvezo.app.login.VideoRate;
import com.lanvezo.app.login.callback.VideoRatesCallback;

import java.util.ArrayList;

public class VideoRatesMessage {
    public String tid;
    public ArrayList<VideoRate> rates;
    public VideoRatesCallback callback;
}
