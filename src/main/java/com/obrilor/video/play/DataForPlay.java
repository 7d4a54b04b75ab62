package com.obrilor.video.play;

import java.io.Serializable;

/**
 * What every kind of play entry carries besides its own fields: channel, played time, online flag.
 */
public abstract class DataForPlay implements Serializable {

    private static final long serialVersionUID = 1L;

    public String channelCode;              // 频道编码
    public String channelId;                // 频道id
    public int playedTime;                  // 已播放时长（毫秒）
    public boolean isOnline = true;         // 是否在线播放

    public abstract boolean isLegal();
}
