/*
 * String constants for the player's event messages. Two are action names, one for event
 * notification and one for allowing 3G playback. The rest are keys for the event name, current
 * position, total duration, play URL, definition choice, play position, player and download state.
 */
package com.obrilor.playview.tools;

/**
 * 进行相关回调的消息事件
 */
public class NPlayerConstant
{
    public static final String EVENT_NAME = "event_name";
    public static final String EVENT_NOTIFY = "com.fun.tv.vsmart.event_notigy";

    public static final String ALLOW_3G_PLAY_EVENT = "com.fun.tv.vsmart.allow_3g_play";

    public static final String CURRENT_POS = "current_pos";

    public static final String TOTAL_DURATION = "total_duration";

    public static final String PLAY_URL = "play_url";

    public static final String DEFINITION_SELECT = "definition_select";

    public static final String PLAY_POSITION = "play_position";

    public static final String MEDIA_PLAY_PLAYER = "media_player";

    public static final String DOWNLOAD_STATE = "download_state";

}
