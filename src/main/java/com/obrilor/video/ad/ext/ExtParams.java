/*
 * Tracks start activity as a list of per-day DailyStart counters keyed by calendar date, plus a
 * last-start date and day gap that are only stored and returned here. addStartCount finds today's
 * entry through getDailyStart and either increments it or appends a new one. checkStarts drops
 * entries more than 30 days from today, and getActiveDays counts what remains. The whole object
 * round-trips as JSON through fastjson in toJson and fromJson.
 */
package com.obrilor.video.ad.ext;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * 动态添加扩展属性
 * 存放有关启动行为的数据
 */
public class ExtParams implements Serializable {
    private ExtTime lastStartTime; //上次启动时间

    private int intervalDays; //与上次启动时间间隔天数
    private List<DailyStart> dailyStarts = new ArrayList<>();

    public List<DailyStart> getDailyStarts() {
        return dailyStarts;
    }

    public void setDailyStarts(List<DailyStart> dailyStarts) {
        this.dailyStarts = dailyStarts;
    }

    public ExtTime getLastStartTime() {
        return lastStartTime;
    }

    public void setLastStartTime(ExtTime lastStartTime) {
        this.lastStartTime = lastStartTime;
    }

    public int getIntervalDays() {
        return intervalDays;
    }

    public void setIntervalDays(int intervalDays) {
        this.intervalDays = intervalDays;
    }

    /**
     * Returns 0 when no entry matches today's date, so a day without starts and an empty or null
     * list give the same result.
     */
    public int getCurDayStartCount() {
        DailyStart dailyStart = getDailyStart(getCurDayTime());
        if (null != dailyStart) {
            return dailyStart.getStartCount();
        }
        return 0;
    }

    /**
     * Linear scan that returns the first entry whose date matches by year, month and day; returns
     * null for a null time, a null or empty list, or no match.
     */
    public DailyStart getDailyStart(ExtTime time) {
        if (null != time) {
            if (null != dailyStarts && dailyStarts.size() > 0) {
                for (DailyStart start : dailyStarts) {
                    if (time.isSameDay(start.getTime())) {
                        return start;
                    }
                }
            }
        }
        return null;
    }

    public void addStartCount() {
        ExtTime time = getCurDayTime();
        DailyStart dailyStart = getDailyStart(time);

        // A later start on the same day increments the existing entry, and the first start of a
        // day creates one with count 1, so this path keeps a single entry per date.
        if (null != dailyStart) {
            dailyStart.addCount();
        } else {
            DailyStart start = new DailyStart();
            start.setStartCount(1);
            start.setTime(time);
            // The list can be null after fromJson or setDailyStarts(null), so it is created on
            // demand before the append.
            if (null == dailyStarts) {
                dailyStarts = new ArrayList<>();
            }
            dailyStarts.add(start);
        }
    }

    /**
     * 清理其中超过30天的数据
     */
    public void checkStarts() {
        if (null != dailyStarts && dailyStarts.size() > 0) {
            ExtTime curTime = getCurDayTime();
            Iterator<DailyStart> it = dailyStarts.iterator();
            while (it.hasNext()) {
                DailyStart s = it.next();
                if (null != s) {
                    // calIntervalDays gives an absolute whole-day distance, so an entry 30 days
                    // away is kept and one 31 days away is removed, whether it lies before or
                    // after today.
                    int days = curTime.calIntervalDays(s.getTime());
                    if (days > 30) {
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * With one entry per date, this is the number of distinct start days still stored, which stays
     * within the 30-day window only after checkStarts has run.
     */
    public int getActiveDays() {
        if (null != dailyStarts) {
            return dailyStarts.size();
        }
        return 0;
    }

    /**
     * Returns an empty string instead of throwing when serialization fails.
     */
    public String toJson() {
        try {
            return JSON.toJSONString(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A null result means parsing threw, so callers must check it before use.
     */
    public static ExtParams fromJson(String json) {
        try {
            return JSON.parseObject(json, ExtParams.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Builds today's date in the default time zone; Calendar months run from 0, so 1 is added to
     * store months 1 to 12 as ExtTime expects.
     */
    public static ExtTime getCurDayTime() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);

        ExtTime time = new ExtTime();
        time.setYear(year);
        time.setMonth(month);
        time.setDay(day);

        return time;
    }
}
