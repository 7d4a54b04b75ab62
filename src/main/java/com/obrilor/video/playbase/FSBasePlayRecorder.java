/*
 * Collects timing and position data for one play session and forwards it to the FSBasePlayReporter
 * that each subclass builds in createReporter. Paired begin and end calls fill period objects in
 * which -1 marks an unset time. A begin call stamps only the first time after a reset, and the
 * matching end call reports the period when it is valid and then always resets it. First-buffer,
 * stuck and seek periods are reported on their end calls. Stuck counts, stuck durations and
 * foreground time accumulate in the shared FSBasePlayRecorderParam until recordPlayEndPosition
 * triggers reportPlayDuration. Errors, the player type and the infohash are written into the same
 * param.
 */
package com.obrilor.video.playbase;

import com.obrilor.common.logger.FSLogcat;

public abstract class FSBasePlayRecorder {
    public static final int BUFFER_FAILED = -1;
    public static final int BUFFER_SUCCEEDED = 0;
    public static final int FBUFFER_SERVER_RETURN_ERROR = -100;
    public static final int FBUFFER_USER_EXIT = -3;

    private static final String TAG = "FSBasePlayReporter";

    /**
     * May be null if createReporter returns null; every report path checks it and skips the report
     * in that case.
     */
    FSBasePlayReporter mReporter;

    /**
     * createReporter is called from this constructor, so a subclass implementation runs before the
     * subclass's own field initializers and constructor body. mParam is already assigned at that
     * point.
     */
    public FSBasePlayRecorder(FSBasePlayRecorderParam param) {
        mParam = param;
        mReporter = createReporter(mParam);
    }

    public abstract FSBasePlayReporter createReporter(FSBasePlayRecorderParam param);

    //record play action;
    public void recordPlayAction(boolean playOrPause) {
        if(mReporter != null) {
            mReporter.reportPlay(playOrPause);
        }
    }

    //record Buffer Time Begin
    public void recordFBufferBeginTime() {
        // Only the first call after a reset stamps the time, so repeated calls keep the earliest
        // start.
        if (mFBufferTimePeriod.beginTime == -1) {
            mFBufferTimePeriod.beginTime = System.currentTimeMillis();
        }
    }

    //record Buffer Time Middle
    public void recordFBufferMiddleTime() {
        // As with begin, only the first call after a reset counts. The span from here to the end
        // is what toString labels as the time without ads.
        if (mFBufferTimePeriod.middleTime == -1) {
            mFBufferTimePeriod.middleTime = System.currentTimeMillis();
        }
    }

    //record Buffer Time End
    public void recordFBufferEndTime(int errorCode) {
        mFBufferTimePeriod.endTime = System.currentTimeMillis();
        // If a begin mark exists but no middle mark, the middle collapses onto the end. For
        // example, begin 1000 and end 1800 report 0 and 800; with a middle of 1300 they would
        // report 500 and 800.
        if (mFBufferTimePeriod.middleTime == -1) {
            if (mFBufferTimePeriod.beginTime != -1){
                mFBufferTimePeriod.middleTime = mFBufferTimePeriod.endTime;
            }
        }

        // Without a begin mark nothing is reported, and the end time stamped above is still
        // cleared by the reset.
        if (mFBufferTimePeriod.isValid()) {
            if (mReporter == null) {
                /* do nothing */
            }else{
                FSLogcat.d(TAG, "reportFirstBuffer,ih=" + mParam.infohash + ",mid=" + mParam.mediaID + 
                        "eid="+mParam.episodeID + 
                        "isMedia=" + mParam.isMedia +",mFBufferTimePeriod is" + mFBufferTimePeriod.toString()
                        + "0k="+errorCode);
                // The arguments are the code, then end minus middle, then end minus begin.
                mReporter.reportFirstBuffer(
                        errorCode, mFBufferTimePeriod.endTime - mFBufferTimePeriod.middleTime,
                        mFBufferTimePeriod.endTime - mFBufferTimePeriod.beginTime);
            }
        }
        mFBufferTimePeriod.reset();
    }

    //record Stuck time begin;
    public void recordStuckBeginTime(int currentPosition) {
        // Only the first call after a reset counts, and it stores the position as a decimal
        // string. With a null param no period starts.
        if ((mStuckTimePeriod.beginTime == -1) && (mParam != null)) {
            mStuckTimePeriod.beginTime = System.currentTimeMillis();
            mParam.stuckPosition = String.valueOf(currentPosition);
        }
    }

    //record stuck time end;
    public void recordStuckEndTime(int errorCode) {
        // The end is stamped even when no begin exists; isValid then fails and the reset clears
        // it.
        mStuckTimePeriod.endTime = System.currentTimeMillis();
        if (mStuckTimePeriod.isValid()) {
            if ((mParam == null) || (mReporter == null)) {
                /* do nothing */
            }else {
                FSLogcat.d(TAG, "reportStuck,ih=" + mParam.infohash + ",mid=" + mParam.mediaID + "eid="+mParam.episodeID 
                        + "isMedia=" + mParam.isMedia + ",mStuckTimePeriod is" + mStuckTimePeriod.toString() + "0k=" + errorCode);
                // duration() yields 0 if the clock went backwards. For example, two stalls of 300
                // ms and 500 ms leave totalStuckNumbers at 2 and totalStuckDuration at 800.
                mReporter.reportStuck(errorCode, mStuckTimePeriod.duration());
                //累加总的卡顿时间
                mParam.totalStuckNumbers += 1;
                mParam.totalStuckDuration += (mStuckTimePeriod.duration());
    
            }
        }
        mStuckTimePeriod.reset();
    }

    //record seek begin time;
    public void recordSeekBeginTime(int beginPosition, int endPosition) {
        // Both seek positions are saved only when this call is the one that starts the period.
        if ((mSeekTimePeriod.beginTime == -1) && (mParam != null)) {
            mSeekTimePeriod.beginTime = System.currentTimeMillis();
            mParam.seekBeginPosition = String.valueOf(beginPosition);
            mParam.seekTargetPosition = String.valueOf(endPosition);
        }
    }

    //record seek end time;
    public void recordSeekEndTime(int errorCode) {
        mSeekTimePeriod.endTime = System.currentTimeMillis();
        // A valid period means the begin call saw a non-null mParam. mParam is set only in the
        // constructor, so the log below can read it without a check.
        if (mSeekTimePeriod.isValid()) {
            if (mReporter == null) {
                /* do nothing */
            }else{
                FSLogcat.d(TAG, "reportSeek,ih=" + mParam.infohash + ",mid=" + mParam.mediaID + "eid="+mParam.episodeID 
                        + "isMedia=" + mParam.isMedia + ",mSeekCostTimePeriod is" + mSeekTimePeriod.toString()
                        + "0k=" + errorCode);
                mReporter.reportSeek(errorCode, mSeekTimePeriod.duration());
            }
        }
        mSeekTimePeriod.reset();
    }
     
    //record stay foreground begin time
    public void recordStayForegroundBeginTime() {
        // Only the first call after a reset counts.
        if (mStayForgroundTimePeriod.beginTime == -1) {
            mStayForgroundTimePeriod.beginTime = System.currentTimeMillis();
        }
    }
    
    //record stay foreground end time
    public void recordStayForegroundEndTime() {
        mStayForgroundTimePeriod.endTime = System.currentTimeMillis();
        if (mStayForgroundTimePeriod.isValid()) {
            if (mParam != null) {
                // Foreground spans add up across calls: stays of 10000 ms and 5000 ms give a
                // totalActualWatchDuration of 15000.
                mParam.totalActualWatchDuration += (mStayForgroundTimePeriod.duration());
            }
        }
        mStayForgroundTimePeriod.reset();
    }
    
    //record begin position
    public void recordPlayBeginTime(int startPosition) {
        // Stores the start position in the param on the first call after a reset.
        if (mPlayTimePeriod.beginTime == -1) {
            mPlayTimePeriod.beginTime = System.currentTimeMillis();
            mParam.playBeginPosition = String.valueOf(startPosition);
        }
    }
    
    //record end position
    public void recordPlayEndPosition(int endPosition) {
        mPlayTimePeriod.endTime = System.currentTimeMillis();
        // The end position is written only when the period is valid and a reporter exists, just
        // before reportPlayDuration. Otherwise playEndPosition keeps its earlier value.
        if ((mPlayTimePeriod.isValid()) && (mParam != null)) {
            if (mReporter != null ){
                mParam.playEndPosition = String.valueOf(endPosition);
                FSLogcat.d(TAG, "reportPlayEnd,ih=" + mParam.infohash + ",mid=" + mParam.mediaID + "eid="+mParam.episodeID + 
                        "isMedia=" + mParam.isMedia + ",playBeginPosition=" + mParam.playBeginPosition +
                        ",playEndPosition=" + mParam.playEndPosition + ",totalStuckNumbers=" + mParam.totalStuckNumbers +
                        ",totalStuckDuration=" + mParam.totalStuckDuration + ",totalActualWatchDuration=" + mParam.totalActualWatchDuration +
                        ",ptype=" + mParam.playerType);
                mReporter.reportPlayDuration();
            }
        }
        mPlayTimePeriod.reset();
    }
    
    //record error position;
    public void recordErrorPosition(int position) {
        // errorTpye is not set here. It keeps whatever the param holds, which is "-5" from
        // createRecordParam unless a caller changes it.
        if ((mParam != null) && (mReporter != null)) {
            mParam.errorPosition = String.valueOf(position);
            FSLogcat.d(TAG, "reportError,ih=" + mParam.infohash + ",mid=" + mParam.mediaID + "eid="+mParam.episodeID +
                "isMedia=" + mParam.isMedia +
                "errorPosition=" + mParam.errorPosition + "errorType=" + mParam.errorTpye);
            mReporter.reportError();
        }
    }
    
    //record the player type the real play is using;
    public void recordPlayerType(boolean isHardwarePlayer) {
        if (mParam == null) {
            return;
        }
        
        // The hardware player maps to "1" and any other player to "0", which matches the default
        // from createRecordParam.
        if (isHardwarePlayer) {
            mParam.playerType = "1";
        }else {
            mParam.playerType = "0";
        }
    }

    //record infohash
    public void recordInfohash(String infohash) {
        FSLogcat.d(TAG, "infohash="+infohash);
        // A null or empty argument keeps the current infohash; the value is always logged first.
        if (mParam == null || infohash == null || infohash.isEmpty()) {
        }else {
            mParam.infohash = infohash;
        }
    }
    
    /**
     * A two-point interval in System.currentTimeMillis values, with -1 meaning not set.
     */
    public static class TimePeriod {
        public long beginTime = -1;
        public long endTime = -1;
        
        public boolean isValid() {
            return (beginTime != -1) &&
                    (endTime != -1);
        }
        
        public void reset() {
            endTime = -1;
            beginTime = -1;
        }
        
        /**
         * Returns 0 unless both times are set and end is strictly after begin. For example, begin
         * 2000 with end 2500 gives 500, while end 1900 gives 0.
         */
        public long duration() {
            if (isValid()) {
                if (endTime > beginTime) {
                    return (endTime - beginTime);
                }
            }
            return 0;
        }
        
        @Override
        public String toString() {
            // Unlike duration, the printed period is a raw difference, so a side still at -1 skews
            // it.
            return ("TimePeriod [" +
                    "beginTime=" + beginTime + 
                    ", endTime=" + endTime + 
                    ",periodInMills=" + (endTime - beginTime) +
                    "]");

        }
    }

    /**
     * A three-point interval used for the first buffer; isValid needs all three times set.
     */
    public static class TimePeriodHasThree {
        public long beginTime = -1;
        public long middleTime = -1;
        public long endTime = -1;
        
        public boolean isValid() {
            return (beginTime != -1) &&
                    (middleTime != -1) &&
                    (endTime != -1);
        }
        
        public void reset() {
            endTime = -1;
            middleTime = -1;
            beginTime = -1;
        }
        
        @Override
        public String toString() {
            return ("TimePeriod [" +
                    "beginTime=" + beginTime + 
                    ", middleTime=" + middleTime + 
                    ", endTime=" + endTime +
                    ",totalPeriodInMills=" + (endTime - beginTime) +
                    ",periodInMillsWithoutADTime=" + (endTime - middleTime) +
                    "]");
        }
    }

    
    /**
     * A mutable record passed to createReporter and updated by the recorder. Positions are kept as
     * decimal strings, and totals accumulate over the session.
     */
    public static class FSBasePlayRecorderParam {
        public String infohash = null;
        public String mediaID = null;
        public String episodeID = null;
        public String videoType = null;
        public String transferType = null;
        public String playerType = null;//播放器类型
        
        public String playBeginPosition = null;//播放起始点
        public String playEndPosition = null;//播放终止点
        public String stuckPosition = null;//卡顿开始点
        public String seekBeginPosition = null;//seek起始点
        public String seekTargetPosition = null;//seek目标点
        public String errorPosition = null;//错误点
        public String errorTpye = null;//错误类型
        
        public int totalStuckNumbers = 0;
        public long totalStuckDuration = 0;
        
        public long totalActualWatchDuration = 0;
        
        public boolean isMedia = false;
        
        /**
         * The param argument must be non-null because its fields are read directly. Media gives
         * videoType "1" and an episode gives "2", while transferType is "2" either way. Positions
         * start at "0", errorTpye at "-5" and the totals at 0.
         */
        public static FSBasePlayRecorderParam createRecordParam(FSBasePlayView.FSBasePlayParam param) {
            FSBasePlayRecorderParam position = new FSBasePlayRecorderParam();

            position.infohash = "";
            position.mediaID = param.mediaID;
            position.episodeID = param.episodeID;
            position.isMedia = param.isMedia;

            /* videoType, media should be 1, episode should be 2. */
            position.videoType = "1";
            if (!param.isMedia) {
                position.videoType = "2";
            }

            /* transferType, media shoud be 2, episode should be 2 too. */
            position.transferType = "2";
            if (param.isMedia) {
                position.transferType = "2";
            }
            
            position.playerType = "0";
            
            position.playBeginPosition = "0";
            position.playEndPosition = "0";
            position.stuckPosition = "0";
            position.seekBeginPosition = "0";
            position.seekTargetPosition = "0";
            position.errorPosition = "0";
            position.errorTpye = "-5";
            
            position.totalStuckNumbers = 0;
            position.totalStuckDuration = 0;
            
            position.totalActualWatchDuration = 0;
            return position;
        }
    }
    
    /**
     * Assigned once in the constructor. The periods below come from field initializers, which run
     * before the constructor body, so they exist before any record call.
     */
    private FSBasePlayRecorderParam mParam;
    private TimePeriodHasThree mFBufferTimePeriod = new TimePeriodHasThree();
    private TimePeriod mStuckTimePeriod = new TimePeriod();
    private TimePeriod mSeekTimePeriod = new TimePeriod();
    private TimePeriod mStayForgroundTimePeriod = new TimePeriod();
    private TimePeriod mPlayTimePeriod = new TimePeriod();
}
