/*
 * Holds integer codes for player kinds (system, soft, live, pre-ad, aggregation, HEVC) and a
 * shared FSReporter fetched once at class load, with a static entry point for reporting a failed
 * play.
 */
package com.obrilor.player.report;

import com.obrilor.common.report.FSReporter;

public class FSPlayerReporter {
    private static final String TAG="FSPlayerReporter";

    public static final int PLAYER_TYPE_SYS = 0;
    public static final int PLAYER_TYPE_SOFT = 1;
    public static final int PLAYER_TYPE_LIVE = 2;
    public static final int PLAYER_TYPE_PRE_AD = 3;
    public static final int PLAYER_TYPE_AGGREGATION = 6;
    public static final int PLAYER_TYPE_HEVC = 7;
    private static FSReporter reporter = FSReporter.getInstance();

    public static void reportPlayFailed(String playUrl, int playerType, int errorCode, int currentPos) {
    }

}
