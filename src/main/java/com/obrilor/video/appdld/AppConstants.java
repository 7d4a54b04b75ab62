/*
 * Shared numeric settings for the download manager: timer delay and period in milliseconds, a
 * limit of one concurrent download, and change bits 1, 16 and 256 that observer masks are tested
 * against.
 */
package com.obrilor.video.appdld;

public interface AppConstants {
    public static final int ONEK = 1024;
    public static final int ONEM = ONEK * ONEK;

    public static final long APP_TIMER_DELAY = 3000;
    public static final long APP_TIMER_PERIOD = 2000;
    public static final int MAX_RUNNING_TASK_COUNT = 1;
    public static final long MAX_CACHE_SIZE = ONEM * 5;
    public static final int DOWANLOAD_LIST_CHANGE_MSG = 1;
    public static final int DOWANLOAD_INFO_CHANGE_MSG = 16;
    public static final int INSTALLED_LIST_CHANGE_MSG = 256;
}
