/*
 * Tracks one playback session at a time and turns its lifecycle into analytics reports sent
 * through FSReporter. A session starts with initForEveryPlay or switchDefinition, which may first
 * close the previous session and then call resetMember. videoUrlBack, adFinish and setPrepareState
 * then record the content ids and timings, and setPrepareState sends the first-buffer report.
 * onPause and onResume add up foreground watch time, the stuck and drag methods time stalls and
 * seeks, and errorSendReport records failures. finishPlaying, reached through exit or a new
 * session, sends the played-time report and clears the session. Most public methods are
 * synchronized on the instance because they read and write the same session fields.
 */
package com.obrilor.playview.tools;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.obrilor.common.config.FSApp;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.util.FSCompleteDeviceInfo;
import com.obrilor.common.util.FSDevice;
import com.obrilor.common.util.MVTUtils;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.toolkits.tkciphernative.TKCipher;

import java.text.DecimalFormat;

public class PlayReportKeeper {
    private final String TAG = PlayReportKeeper.class.getSimpleName();

    // 拖动
    private int beforeDrag;
    /**
     * Wall-clock time in ms when the current drag began; 0 means no drag is open.
     */
    private long dragStart;
    /**
     * Target position from setDragTarget, cleared again by endDrag.
     */
    private long dragEnd;

    // 卡顿
    private int stkpos;
    /**
     * Number of stalls opened in this play, reported as "pn" in the played-time report.
     */
    private int stuckCount;
    private int stuckTotalTime;
    /**
     * Start time of the open stall in ms; 0 means none is open, which is how startStuck and
     * endStuck pair up.
     */
    private long stuckStartTime;

    /**
     * Returns the per-play fields to their start-of-play values. requestTime, adFinishTime and
     * foreground all get the same instant, so bt and rtm count from the reset if adFinish is never
     * called. cl, vt, cp_id, isTry, stkpos, dragStart, dragEnd and isContinuePlayInsert are not
     * touched here, so they carry into the next play unless they are set again.
     */
    private void resetMember() {
        isPause = false;

        lian = "1";

        isPlayUrlKnown = false;
        isNeed2Report = false;
        isPrepared = false;

        requestTime = System.currentTimeMillis();
        adFinishTime = requestTime;

        isAdFinish = false;
        foreground = requestTime;
        remainTime = 0;

        stuckStartTime = 0;
        startPlayPos = 0;
        stuckCount = 0;
        stuckTotalTime = 0;
        stuckStartTime = 0;

        infoHash = null;
        beforeDrag = 0;
        mid = null;
        eid = null;
        vid = null;

        tid = null;
        source = null;

        isError = false;

        duration = 0;
    }


    // 统计的数据类型
    private String vt;
    private String lian = "1"; // 是否连播
    private String cl = "0"; // 清晰度
    private String sType = "2"; // 终端类型

    private String infoHash;
    private String mid;
    private String eid;
    private String vid;
    private String tid;
    private String source;
    private String cp_id;
    public boolean isTry;


    private boolean isNeed2Report = false;
    private boolean isError = false;

    private boolean isPrepared = false;
    private boolean isPlayUrlKnown = false;
    private boolean isAdFinish = false;

    private long requestTime;  // 请求开始时间
    /**
     * Start of the current foreground stretch; onPause adds now minus this to remainTime.
     */
    private long foreground = 0;
    /**
     * Foreground time in ms summed over this play, sent as "time" in the played-time report.
     */
    private long remainTime;
    private long duration;  // 用于计算观看百分比
    private long adFinishTime = 0;  // 用于统计加载时间
    private int startPlayPos;  // 用于统计观看时长
    /**
     * Sent as videoType "1" or "0" by videoStopEvent; resetMember does not clear it.
     */
    private boolean isContinuePlayInsert;

    public PlayReportKeeper() {
        resetMember();
    }

    public synchronized void onResume() {
        isPause = false;
        foreground = System.currentTimeMillis();
    }


    private boolean isPause = false;
    /**
     * Example: foreground 10000, pause at 14000, so remainTime grows by 4000. A second onPause
     * without an onResume would add the gap again, which is why finishPlaying checks isPause
     * first.
     */
    public synchronized void onPause() {
        isPause = true;
        remainTime += System.currentTimeMillis() - foreground;
    }

    public synchronized void startDrag(int beforeDrag) {
        this.beforeDrag = beforeDrag;
        this.dragStart = System.currentTimeMillis();
    }

    public synchronized void setDuration(long duration) {
        this.duration = duration;
    }

    public synchronized void setDragTarget(int dragTarget) {
        this.dragEnd = dragTarget;
    }

    /**
     * Maps the definition name to a report code by exact, case-sensitive match: "tv" gives "1",
     * "dvd" "2", "hd" "3", "sdvd" "4", "1080P" "5". Null, empty or any other name, such as
     * "1080p", gives "0".
     */
    private String getDefinitionNumber(String definition) {
        if(TextUtils.isEmpty(definition)) {
            return "0";
        }
        if(definition.equals("tv")) {
            return "1";
        }
        if(definition.equals("dvd")) {
            return "2";
        }
        if(definition.equals("hd")) {
            return "3";
        }
        if(definition.equals("sdvd")) {
            return "4";
        }
        if(definition.equals("1080P")) {
            return "5";
        }
        return "0";
    }

    /**
     * Acts only while a drag is open, meaning both beforeDrag and dragStart are non-zero. The cost
     * time is now minus dragStart, and clearing all three drag fields afterwards makes a second
     * call do nothing.
     */
    public synchronized void endDrag(final int pos, final String page) {
        if(beforeDrag == 0 || 0 == dragStart) {
            return;
        }
        sendDragBuffer(infoHash, "" + pos, "0", "" + beforeDrag, "" + dragEnd, "" + (System.currentTimeMillis() - dragStart),
                page, sType, cl);
        beforeDrag = 0;
        dragStart = 0;
        dragEnd = 0;
    }

    /**
     * A start that arrives while a stall is already open is ignored, so each stall is counted once
     * and keeps its first position.
     */
    public synchronized void startStuck(final int stkpos) {
        if(0L != stuckStartTime) {
            return;
        }
        this.stkpos = stkpos;
        stuckCount++;
        stuckStartTime = System.currentTimeMillis();
    }

    public synchronized void endStuck(final int pos, final String page) {
        if(0L == stuckStartTime) {
            return;
        }
        // Example: stall opened at 20000 and closed at 21500, so stuckTime is 1500 and it is added
        // to stuckTotalTime.
        final long stuckTime = System.currentTimeMillis() - stuckStartTime;
        stuckTotalTime += stuckTime;
        sendStuck(infoHash, "" + pos, "" + stkpos, "" + stuckTime, page, sType, null);
        // Closing the stall lets the next startStuck open a new one.
        stuckStartTime = 0;
    }


    /**
     * When isNeed2Report is false, this only turns reporting off and leaves the current session as
     * it is. The previous session is finished only when finishLast is set, and it must happen
     * before resetMember wipes its data. lian keeps the "1" set by resetMember unless setLian is
     * called later.
     */
    public synchronized void initForEveryPlay(final boolean isNeed2Report, final boolean isLian, final boolean finishLast, final String ptype,
                                              final String definition, final int pos, final String tid,
                                              final String source, final String cp_id, final String page, final boolean isTry) {

        if(!isNeed2Report) {
            this.isNeed2Report = false;
            return;
        }

        if(finishLast) {
            finishPlaying(pos, ptype, page);
        }

        resetMember();

        this.isNeed2Report = isNeed2Report;

        this.cl = getDefinitionNumber(definition);
        // A tid of "0" is stored as an empty string; every other value, null included, is passed
        // through.
        if(TextUtils.equals("0", tid)) {
            this.tid = "";
        }
        else {
            this.tid = tid;
        }

        this.source = source;

        this.cp_id = cp_id;

        this.isTry = isTry;
    }

    /**
     * Unlike the other overload, this one finishes the previous session whenever one is being
     * reported, before it checks the new flag. Turning reporting off therefore still closes the
     * old play.
     */
    public synchronized void initForEveryPlay(final boolean isNeed2Report, final boolean isLian, final int pos,
                                              final String ptype, final String definition, final String tid,
                                              final String source, final String cp_id, final String page) {

        if(this.isNeed2Report) {
            finishPlaying(pos, ptype, page);
        }

        if(!isNeed2Report) {
            this.isNeed2Report = false;
            return;
        }

        resetMember();

        this.isNeed2Report = isNeed2Report;

        if(isLian) {
            this.lian = "1";
        }
        else {
            this.lian = "0";
        }

        this.cl = getDefinitionNumber(definition);
        if(TextUtils.equals("0", tid)) {
            this.tid = "";
        }
        else {
            this.tid = tid;
        }

        this.source = source;

        this.cp_id = cp_id;
    }

    public void setDefinition(String definition) {
        this.cl = getDefinitionNumber(definition);
    }

    public void setLian(String lian) {
        this.lian = lian;
    }

    public void setContinuePlayInsert(boolean isContinuePlayInsert) {
        this.isContinuePlayInsert = isContinuePlayInsert;
    }

    /**
     * Closes the current play and starts a new one at the new definition, with reporting forced
     * on. Ads are marked as finished now, so the next first-buffer bt counts from the switch.
     */
    public synchronized void switchDefinition(final int pos, final String ptype, final String definition, final String page) {
        finishPlaying(pos, ptype, page);

        // Saved because resetMember sets lian back to "1".
        final String lian = this.lian;
        resetMember();

        this.isNeed2Report = true;
        this.lian = lian;

        this.isAdFinish = true;
        this.adFinishTime = System.currentTimeMillis();


        cl = getDefinitionNumber(definition);

    }


    /**
     * vt becomes "4" for series media, "1" for other media and "2" otherwise. Setting
     * isPlayUrlKnown means errorSendReport stops using the "-100" code.
     */
    public synchronized void videoUrlBack(final String infoHash, final String mid,
                                          final String eid, final String vid, final boolean isMedia, final boolean isSeries) {
        isPlayUrlKnown = true;
        this.infoHash = infoHash;
        this.mid = mid;
        this.eid = eid;
        this.vid = vid;

        if(isMedia) {
            if(isSeries) {
                vt = "4";
            }
            else {
                vt = "1";
            }
        }
        else {
            vt = "2";
        }
    }

    /**
     * Only the first call in a play counts, so bt is measured from the first ad end.
     */
    public synchronized void adFinish() {
        if(isAdFinish) {
            return;
        }
        isAdFinish = true;
        adFinishTime = System.currentTimeMillis();
    }

    /**
     * Runs once per play. Example: requestTime 1000, adFinishTime 3000, now 4500, which gives bt
     * "1500" and rtm "3500".
     */
    public synchronized void setPrepareState(final int startPlayPos, final String ptype, final String page) {
        if(isPrepared) {
            return;
        }
        isPrepared = true;

        this.startPlayPos = startPlayPos;

        String bt = "" + (System.currentTimeMillis() - adFinishTime);
        String rtm = "" + (System.currentTimeMillis() - requestTime);
        sendFBuffer(infoHash, "0", "" + startPlayPos, bt, ptype, rtm, vt, lian, mid, eid, vid, cl, sType, tid, source, page);
    }


    /**
     * The code depends on how far the play got: no URL yet gives "-100" with bpos "0", URL known
     * but not prepared gives "-1" with buffPos, and prepared gives a play-failed report with "-5".
     * isError then stops finishPlaying from sending anything more for this play.
     */
    public synchronized void errorSendReport(final int errorPos, final int buffPos, final String ptype, final String page) {
        FSLogcat.d(TAG, "errorSendReport errorPos:" + errorPos);

        isError = true;

        String bt = "" + (System.currentTimeMillis() - adFinishTime);
        String rtm = "" + (System.currentTimeMillis() - requestTime);
        if(!isPlayUrlKnown) {
            sendFBuffer(infoHash, "-100", "0", bt, ptype, rtm, vt, lian, mid, eid, vid, cl, sType, tid, source, page);
            return;
        }

        if(!isPrepared) {
            sendFBuffer(infoHash, "-1", "" + buffPos, bt, ptype, rtm, vt, lian, mid, eid, vid, cl, sType, tid, source, page);
            return;
        }

        sendPlayFailed(infoHash, "" + errorPos, "-5", ptype, sType);
    }

    public synchronized void exit(final int pos, final String ptype, final String page) {
        finishPlaying(pos, ptype, page);
    }

    /**
     * After an error has been reported this returns without resetting, so the session stays as it
     * is until the next init.
     */
    public void finishPlaying(final int pos, final String ptype, final String page) {
        if(!isNeed2Report) {
            return;
        }

        //是否错误统计过
        if(isError){
            return;
        }

        if(!isPrepared) {
            // A play that ends before it is prepared is reported as "-3" with zero position and
            // buffer time. Reporting is turned off only after the send, because sendFBuffer checks
            // the same flag.
            sendFBuffer(infoHash, "-3", "0", "0", ptype, "" + (System.currentTimeMillis() - requestTime), vt, lian,
                    mid, eid, vid, cl, sType, tid, source, page);
            isNeed2Report = false;
            return;
        }
        // 正常播放时间统计
        if(!isPause) {
            // Adds the last foreground stretch to remainTime unless already paused, which would
            // count it twice.
            onPause();
        }
        // Must come before resetMember, which clears startPlayPos and the stall counters that this
        // report reads.
        sendPlayedTime(infoHash, startPlayPos, pos, remainTime, "" + stuckCount, "" + stuckTotalTime, ptype, vt, sType, mid, eid, vid, cl, page, lian);
        // 主动退出再上报一次卡顿
        endStuck(-1, ptype);
        // 主动退出再上报一次拖动
        endDrag(-1, ptype);

        // Example: startPlayPos 1000 and pos 61000 give playTime "60000". playType is "2" when
        // lian is "1" and "1" otherwise.
        videoStopEvent(vid, String.valueOf(pos - startPlayPos), isContinuePlayInsert ? "1" : "0",
                       TextUtils.equals(lian,"1") ? "2" : "1");
        resetMember();
    }

    public void resetClData(final String definition) {
        this.cl = getDefinitionNumber(definition);
    }

    /**
     * Builds the FBUFFER report. A non-empty vid is sent on its own, otherwise mid and eid are
     * sent. A try flag, pgc and a fresh context id are added, and every sent report is followed by
     * an SCFBUFFER report for the same ids.
     */
    private void sendFBuffer(final String infoHash, final String ok, final String bpos, final String btm,
                             final String ptype, final String rtm, final String vt, final String lian,
                             final String mid, final String eid, final String vid, final String cl,
                             final String stype, final String tid, final String source, final String page) {
        // Nothing is sent for a play whose reporting is off.
        if(!isNeed2Report) {
            return;
        }
        // Without an info hash, no buffer report is sent at all, including the SCFBUFFER copy,
        // except the "-100" error, which is sent only before the URL (and so the hash) is known.
        if(TextUtils.isEmpty(infoHash) && !"-100".equals(ok)) {
            return;
        }
        FSHttpParams params = new FSHttpParams();
        params.put("ih", infoHash)
              .put("ok", ok)
              .put("bpos", bpos)
              .put("btm", btm)
              .put("ptype", ptype)
              .put("rtm", rtm)
              .put("vt", vt)
              .put("stype", stype)
              .put("lian", lian)
              .put("cl", cl)
              .put("tid", tid)
              .put("source", source)
              .put("page", page);
        if(TextUtils.isEmpty(vid)) {
            params.put("mid", mid);
            params.put("eid", eid);
        }
        else {
            params.put("vid", vid);
        }

        if (isTry) {// 0 非试看 1试看
            params.put("try", "1");
        } else {
            params.put("try", "0");
        }

        params.put("pgc", cp_id);

        params.put("contextid", MVTUtils.generateContextId());

        FSReporter.getInstance().report(FSReporter.Type.FBUFFER, params);
        FSLogcat.d(TAG, "sendFBuffer->infohash: " + infoHash + "-ok:" + ok + "-btm:" + btm
                + "-cl:" + cl+ "-rtm:" + rtm+ "-vt:" + vt + "-lian:" + lian + "-mid:" + mid
                + "-eid:" + eid + "-vid:" + vid + "-tid:" + tid+ "-source:" + source);
        reportScFBuffer(infoHash, mid, eid, vid);
    }

    /**
     * Collects device and content ids, URL-encodes each one through encode, serialises them to
     * JSON and sends the encrypted result as the sign query parameter. fudid also goes as a plain
     * parameter. Unlike sendFBuffer, this method does not check isNeed2Report.
     */
    public void reportScFBuffer(final String infoHash, final String mid, final String eid, final String vid) {
        FSCompleteDeviceInfo.SIMInfo simInfo = FSCompleteDeviceInfo.getSIMInfo(FSApp.getInstance().getContext());
        // "-" stands in when no SIM info is returned.
        String imeiStr = "-";
        if (simInfo != null) {
            imeiStr = simInfo.imei;
        }

        FSHttpParams fsHttpParams = FSHttpParams.newParams();
        fsHttpParams.put("fudid", FSApp.getInstance().getFudid());
        SCFubfferEntity fubfferEntity = new SCFubfferEntity();
        fubfferEntity.fudid = encode(FSApp.getInstance().getFudid());
        fubfferEntity.mac = encode(FSCompleteDeviceInfo.getMacAddressNoFormat(FSApp.getInstance().getContext()));
        fubfferEntity.mid = encode(mid);
        fubfferEntity.eid = encode(eid);
        fubfferEntity.vid = encode(vid);
        fubfferEntity.ih = encode(infoHash);
        fubfferEntity.sid = encode(FSPreference.getInstance().getInt(FSPreference.PrefID.PREF_CHANNEL_ID)+"");
        // Each report moves the daily counter forward by one.
        fubfferEntity.sign = encode(getSignAndGrow()+"");
        fubfferEntity.dev = encode(FSApp.getInstance().getType()+"_"+ FSDevice.OS.getVersion()+"_"+ FSDevice.OS.getModel());
        fubfferEntity.android_id = encode(FSCompleteDeviceInfo.getAndroidID(FSApp.getInstance().getContext()));
        fubfferEntity.imei_id = encode(imeiStr);
        FSReporter.getInstance().postReportWithoutCommonValueWithUrlParams(
                FSReporter.Type.SCFBUFFER, fsHttpParams, "sign=" + encrypting(JSON.toJSONString(fubfferEntity)));
    }

    /**
     * Counts reports per day in preferences. Example: stored 5 with a stamp less than 24 hours old
     * returns 6. An older stamp resets the count to 0 and restamps it, so 1 is returned.
     */
    private int getSignAndGrow() {
        int sign = FSPreference.getInstance().getInt(FSPreference.PrefID.PREF_SIGN);
        long lastTime = FSPreference.getInstance().getLong(FSPreference.PrefID.PREF_SIGN_TIME);
        // 超过一天则重新计数
        if (System.currentTimeMillis() - lastTime > 24 * 60 * 60 * 1000) {
            sign = 0;
            FSPreference.getInstance().putLong(FSPreference.PrefID.PREF_SIGN_TIME, System.currentTimeMillis());
        }
        sign++;
        FSPreference.getInstance().putInt(FSPreference.PrefID.PREF_SIGN, sign);
        return sign;
    }

    /**
     * JSON bytes are encrypted by TKCipher, Base64-encoded and then URL-encoded. Any exception
     * yields an empty string.
     */
    private String encrypting(String json){
        String ret = "";
        try{
            byte[] encrypt = TKCipher.encrypt(json.getBytes(), 3);
            byte[] encode = Base64.encode(encrypt, Base64.DEFAULT);
            ret = Uri.encode(new String(encode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Empty or null values become "-". If encoding throws, the raw value is returned.
     */
    private String encode(String value) {
        try {
            if(TextUtils.isEmpty(value)) {
                return Uri.encode("-");
            } else {
                return Uri.encode(value, "UTF-8");
            }
        }catch (Exception cse){
            cse.printStackTrace();
        }
        return value;
    }

    private void sendDragBuffer(final String infoHash, final String pos, final String result,
                                final String fromPos, final String toPos, final String costTime,
                                final String page, final String stype, final String cl) {

    }

    private void sendPlayFailed(final String infoHash, final String pos, final String code,
                                final String ptype, final String stype) {

    }

    private void sendStuck(final String infoHash, final String pos, final String stkpos, final String stuckTime,
                           final String page, final String stype, final String vt) {

    }

    /**
     * rate is the end position divided by the duration set through setDuration, formatted to two
     * decimals. Example: endPos 45000 and duration 90000 give "0.50".
     */
    private void sendPlayedTime(final String infoHash, final int startPos, final int endPos, final long time,
                                final String stuckCount, final String stuckTotal, final String ptype, final String vt,
                                final String stype, final String mid, final String eid, final String vid, final String cl, final String page, final String lian) {
        if (!isNeed2Report) return;

        String rate = "0";
        try {
            rate = new DecimalFormat("#0.00").format((float) endPos / (float) duration);
        } catch (Exception e) {
            e.printStackTrace();
        }

        FSHttpParams params = new FSHttpParams();
        params.put("ih", infoHash)
              .put("spos", "" + startPos)
              .put("epos", "" + endPos)
              .put("time", "" + time)
              .put("pn", stuckCount)
              .put("tu", stuckTotal)
              .put("ptype", ptype)
              .put("vt", vt)
              .put("stype", stype)
              .put("cl", cl)
              .put("page", page)
              .put("lian", lian)
              .put("rate", rate)
              ;
        if(TextUtils.isEmpty(vid)) {
            params.put("mid", mid)
                  .put("eid", eid);
        }
        else {
            params.put("vid", vid);

        }
        params.put("contextid", MVTUtils.generateContextId());
        FSReporter.getInstance().report(FSReporter.Type.PLAYTM, params);

        FSLogcat.d(TAG, "sendPlayedTime->infohash: " + infoHash + "-spos:" + startPos + "-epos:" + endPos
                + "-time:" + time + "-pn:" + stuckCount + "-tu:" + stuckTotal+ "-cl:" + cl
                + "-vt:" + vt + "-mid:" + mid + "-eid:" + eid + "-vid:" + vid + "-lian:" + lian
                + "-rate:" + rate + "-duration:" + duration);

        sendYa(mid, vid, lian, time);
    }

    /**
     * mtype is "media" when vt is "4" or "1", that is, media content from videoUrlBack, and
     * "video" otherwise. The "mid" parameter then carries mid or vid to match.
     */
    public void sendWatchHistory(String app_code, String user_id, String token) {

        String mtype = vt.equals("4") || vt.equals("1") ? "media" : "video";
        String id = mtype.equals("media") ? mid : vid;

        FSHttpParams params = new FSHttpParams();

        params.put("app_code", app_code)
                .put("user_id", user_id)
                .put("token", token)
                .put("mtype", mtype)
                .put("mid", id)
                .put("eid", eid);

        FSReporter.getInstance().report(FSReporter.Type.WATCH_HISTORY, params);
        // The token is masked in the log line.
        FSLogcat.d(TAG, "sendWatchHistory: app_code=" + app_code + ","
                + "user_id=" + user_id + ","
                + "token=***" + ","
                + "mtype=" + mtype + ","
                + "mid=" + mid + ","
                + "eid=" + eid
        );
    }

    /**
     * Nothing is reported when playTime is exactly "0".
     */
    public void videoStopEvent(String vid, String playTime, String videoType, String playType){
        if(TextUtils.equals("0",playTime)){
            return;
        }
        FSReporter.getInstance().reportEvent("fplay",playTime,
                videoType,playType,"");
        FSLogcat.d(TAG, "videoStopedEvent: vid=" + vid + ","
                + "playTime=" + playTime + ","
                + "videoType=" + videoType + ","
                + "playType=" + playType
        );
    }

    public void playReport(String infohash, boolean iSport, String mid, String eid, String vid, boolean islive, String ptype) {
    }

    private void sendYa(String mid, String vid, String lian, long time) {
    }

    /**
     * fastjson writes the public fields as JSON keys of the encrypted payload, so renaming a field
     * changes what is sent.
     */
    private class SCFubfferEntity {
        public String ih;
        public String sid;
        public String android_id;
        public String imei_id;
        public String sign;
        public String dev;
        public String mac;
        public String fudid;
        public String vid;
        public String eid;
        public String mid;
    }
}
