/*
 * Holds a calendar date as separate year, month (1 to 12) and day fields, compares two dates field
 * by field, measures whole days between them and packs a date into one integer.
 */
package com.obrilor.video.ad.ext;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 附加属性时间定义
 */
public class ExtTime implements Serializable {
    public static final long ONE_DAY = 24 * 60 * 60 * 1000L;
    private int year; // 年
    private int month; // 月
    private int day; //日

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * Each date is cleared and then set to its midnight in the default time zone, so the current
     * clock time does not leak in. The absolute difference is divided by ONE_DAY and truncated, so
     * dates 3 days apart give 3 in either order. A null argument gives 0.
     */
    public int calIntervalDays(ExtTime time) {
        if (null != time) {
            Calendar cal = Calendar.getInstance();
            cal.clear();
            cal.set(year, Math.max(0, month - 1), day);
            long timeMillis = cal.getTimeInMillis();
            cal.clear();
            cal.set(time.year, Math.max(0, time.month - 1), time.day);
            long timeMillis2 = cal.getTimeInMillis();
            long delta = Math.abs(timeMillis - timeMillis2) / ONE_DAY;
            return (int) delta;
        }
        return 0;
    }

    public boolean isSameDay(ExtTime time) {
        return null != time && time.year == this.year && time.month == this.month && time.day == this.day;
    }

    /**
     * Computes year*10000 + month*100 + day, so month 5, day 9 of year Y gives Y*10000 + 509; null
     * gives 0.
     */
    public static int covertToFormatInt(ExtTime time) {
        if (null != time) {
            return time.day + (time.month * 100) + (time.year * 10000);
        }
        return 0;
    }
}
