// Stand-in for the BesTV player SDK (com.lanvezo.app), written from its present files' callers: it signs nobody in and records nothing remote.
package com.lanvezo.app.tracker;

import java.util.ArrayList;
import java.util.List;

public class SdkConfig {
    public static boolean useSdk;
    public static String sdkAppKey;
    public static String appName;
    public static String packageName;
    public static String appVersion;
    public static String appCode;
    public static String irsAppKey;
    public static String irsAppChannel;
    public static List<String> pages = new ArrayList<String>();
    public static List<Double> pageFreqs = new ArrayList<Double>();
    public static String ecAppKey;
    public static String ecSv;
    public static String ecSvc;
    public static String ecUsdkv;
    public static List<String> ecChannels = new ArrayList<String>();
    public static List<Double> ecChannelFreqs = new ArrayList<Double>();
}
