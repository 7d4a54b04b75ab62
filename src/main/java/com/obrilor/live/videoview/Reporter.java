/*
 * Times one stream's first buffer and its stalls, keyed by infohash and media ID. The first-buffer
 * period holds a begin, a middle and an end stamp, and the middle splits the time before it, the
 * ad per the comments, from the time after it. A begin or middle stamp is kept only if none is
 * set. Each end call stamps the end, passes durations to the report methods only when the period
 * is complete, and then resets it.
 */
package com.obrilor.live.videoview;

public class Reporter {
    private static final String TAG = "LiveReporter";

    private String mInfohash, mMediaID;

    private TimePeriodHasThree mFBufferTimePeriod = new TimePeriodHasThree();
    private TimePeriod mStuckTimePeriod = new TimePeriod();

    public Reporter(String infohash, String mediaID) {
        mInfohash = infohash;
        mMediaID = mediaID;
    }

    public static class TimePeriod {

        /**
         * -1 marks an unset stamp; isValid needs both stamps set.
         */
        public long beginTime = -1;
        public long endTime = -1;

        public boolean isValid() {
            return beginTime != -1 && endTime != -1;
        }

        public void reset() {
            endTime = -1;
            beginTime = -1;
        }

        @Override
        public String toString() {
            return "TimePeriod [beginTime=" + beginTime + ", endTime=" + endTime
                + ",periodInMills=" + (endTime - beginTime) + "]";
        }
    }

    public static class TimePeriodHasThree {

        /**
         * Same -1 convention, with a middle stamp; isValid needs all three.
         */
        public long beginTime = -1;
        public long middleTime = -1;
        public long endTime = -1;

        public boolean isValid() {
            return beginTime != -1 && middleTime != -1 && endTime != -1;
        }

        public void reset() {
            endTime = -1;
            middleTime = -1;
            beginTime = -1;
        }

        @Override
        public String toString() {
            return "TimePeriod [beginTime=" + beginTime + ", middleTime=" + middleTime
                + ", endTime=" + endTime + ",totalPeriodInMills=" + (endTime - beginTime)
                + ",periodInMillsWithoutADTime=" + (endTime - middleTime) + "]";
        }
    }

    /**
     * 开始缓冲时计时
     */
    public void recordFBufferBeginTime() {
        if (mFBufferTimePeriod.beginTime == -1) {
            mFBufferTimePeriod.beginTime = System.currentTimeMillis();
        }
    }

    /**
     * 广告播放完成计时
     */
    public void recordFBufferMiddleTime() {
        if (mFBufferTimePeriod.middleTime == -1) {
            mFBufferTimePeriod.middleTime = System.currentTimeMillis();
        }
    }

    /**
     * 缓冲结束计时
     */
    public void recordFBufferEndTime(int result) {
        mFBufferTimePeriod.endTime = System.currentTimeMillis();
        if ((mFBufferTimePeriod.middleTime == -1) && (mFBufferTimePeriod.beginTime != -1)) {//最后一个播放的无广告，start到end中间都无广告时间
            mFBufferTimePeriod.middleTime = mFBufferTimePeriod.endTime;
        }
        // Example: begin 1000 with no middle and end 4000 sets middle to 4000, giving 0 after the
        // ad and 3000 in total. Begin 1000, middle 2500 and end 4000 gives 1500 and 3000.
        if (mFBufferTimePeriod.isValid()) {
            long periodInMillsWithoutADTime = mFBufferTimePeriod.endTime - mFBufferTimePeriod.middleTime;
            long totalPeriodInMills = mFBufferTimePeriod.endTime - mFBufferTimePeriod.beginTime;
            reportFirstBuffer(result, periodInMillsWithoutADTime, totalPeriodInMills);
        }
        // Reset happens even when nothing was reported, so a later end call cannot pair with a
        // stale begin.
        mFBufferTimePeriod.reset();
    }

    /**
     * 开始卡顿
     */
    public void recordStuckBeginTime() {
        if (mStuckTimePeriod.beginTime == -1) {
            mStuckTimePeriod.beginTime = System.currentTimeMillis();
        }
    }

    /**
     * 卡顿结束
     */
    public void recordStuckEndTime(int result) {
        mStuckTimePeriod.endTime = System.currentTimeMillis();
        // Without a prior begin the period is invalid and nothing is reported; the reset below
        // runs either way.
        if (mStuckTimePeriod.isValid()) {
            reportStuck(result, mStuckTimePeriod.endTime - mStuckTimePeriod.beginTime);
        }
        mStuckTimePeriod.reset();
    }

    private void reportFirstBuffer(int result, long periodInMillsWithoutADTime, long totalPeriodInMills) {
    }

    private void reportStuck(int result, long stuckPeriod) {
    }

    public void reportPlay() {
    }
}
