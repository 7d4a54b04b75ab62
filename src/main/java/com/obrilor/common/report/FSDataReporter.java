/*
 * Maps statistics fields into FSHttpParams and submits them to FSReporter under a per-report type.
 * The aggregate-buffer and search-result methods do this. The live-play-time and related-play
 * methods have empty bodies.
 */
package com.obrilor.common.report;

import android.text.TextUtils;

import com.obrilor.newhttp.FSHttpParams;

/**
 * 数据统计上报类
 */
public class FSDataReporter {

	private static final String TAG = "FSDataReporter";

	private static FSDataReporter instance = null;

	/**
	 * Creates the instance on first use and checks again inside the class lock, so concurrent
	 * first callers construct only one.
	 */
	public static FSDataReporter getInstance() {
		if (instance == null) {
			synchronized (FSDataReporter.class) {
				if (instance == null) {
					instance = new FSDataReporter();
				}
			}
		}
		return instance;
	}

	/**
	 * 	STAT_AGGREGATE_AFBUFFER
 	 */
	public void reportAggregateFBuffer(String mid,  String eid, String cl, String pid, String lian, String vt, int ok, long btm, long rtm, String ih, String vid, String tid, String pgc, String pufr, String stype) {
		FSHttpParams params = FSHttpParams.newParams();
		// Null or empty text fields are sent as empty strings. The pid argument is sent under the
		// key "source".
		params.put("mid", TextUtils.isEmpty(mid) ? "" : mid);
		params.put("eid", TextUtils.isEmpty(eid) ? "" : eid);
		params.put("cl", TextUtils.isEmpty(cl) ? "" : cl);
		params.put("source", TextUtils.isEmpty(pid) ? "" : pid);
		params.put("lian", TextUtils.isEmpty(lian) ? "" : lian);
		params.put("vt", TextUtils.isEmpty(vt) ? "" : vt);
		// Numbers and the remaining strings are joined with "", so a null ih, vid, tid, pgc, pufr
		// or stype is sent as the text "null".
		params.put("ok", ""+ok);
		params.put("btm", ""+btm);
		params.put("rtm", ""+rtm);
		params.put("ih", ""+ih);
		params.put("vid", ""+vid);
		params.put("tid", ""+tid);
		params.put("pgc", ""+pgc);
		params.put("pufr", ""+pufr);
		params.put("stype", ""+stype);

		FSReporter.getInstance().report(FSReporter.Type.STAT_AGGREGATE_AFBUFFER, params);
	}

	/**
	 * 	STAT_SEARCH_RESULT
 	 */
	public void reportSearchResult(String key_content, String result, String type) {
		FSHttpParams params = FSHttpParams.newParams();
		params.put("content", TextUtils.isEmpty(key_content) ? "" : key_content);
		params.put("type", TextUtils.isEmpty(type) ? "" : type);
		// Unlike content and type, result gets no empty check, so a null result is sent as "null".
		params.put("ok", ""+result);

		FSReporter.getInstance().report(FSReporter.Type.STAT_SEARCH_RESULT, params);
	}

	/**
	 * 直播播放时长
	 */
	public void reportLivePlayTime(String modIland, String eid, String liketype, String scend) {

	}

	/**
	 * 关联点击播放
	 */
	public void reportRelatePlay(String type, String parent_id, String id, String name, String pos) {

	}
}
