/*
 * Counts starts for one calendar day by pairing an ExtTime date with a counter that addCount
 * raises by one; ExtParams keeps one of these per day.
 */
package com.obrilor.video.ad.ext;

import java.io.Serializable;

/**
 * 一天启动信息
 */
public class DailyStart implements Serializable {
    private ExtTime time;
    private int startCount;

    public ExtTime getTime() {
        return time;
    }

    public void setTime(ExtTime time) {
        this.time = time;
    }

    public int getStartCount() {
        return startCount;
    }

    public void setStartCount(int startCount) {
        this.startCount = startCount;
    }

    /**
     * False when either date is null, so an entry without a date never matches.
     */
    public boolean isSameDay(ExtTime time) {
        return null != time && null != this.time && time.isSameDay(this.time);
    }

    public void addCount() {
        startCount++;
    }
}
