package com.obrilor.p2p.manage;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

public class DownloadUrl implements Serializable {
	private static final long serialVersionUID = 8138615163473763551L;
	public final String PARAMS_FHASH = "fhash";
	public final String PARAMS_VT = "vt";
	public final String PARAMS_H = "h";
	public final String PARAMS_M = "m";
	public final String PARAMS_TS = "ts";
	public final String PARAMS_MN = "mn";
	public final String PARAMS_FN = "fn";
	public final String PARAMS_SZ = "sz";
	public final String PARAMS_TD = "td";
	public final String PARAMS_IDX = "idx";
	public final String PARAMS_JV = "jv";
	public final String PARAMS_JM = "jm";
	private static final String PARAMS_TORRENT = "torrent";

	public static final String VT_MEDIA = "0";
	public static final String VT_VIDEO = "101";
	public static final String VT_LIVE = "2";

	/**
	 * A later put with the same key replaces the earlier value. Keys set by an earlier builder
	 * call on the same instance stay in the map.
	 */
	private HashMap<String, Object> params = new HashMap<String, Object>();

	String hashid;

	public DownloadUrl() {
		// Every instance starts with these two entries, so they appear in each encoded string.
		params.put("auto", 4);
		params.put("crt", 0);
	}

	public void setHashid(String hashid) {
		this.hashid = hashid;
	}

	public void put(String key, Object val) {
		params.put(key, val);
	}

	public DownloadUrl mediaUrl(String infoHash, String mid, long times, long fileSize, long playTimes, String torrent, String mn) {
		setHashid(infoHash);
		put(PARAMS_VT, VT_MEDIA);
		put(PARAMS_M, mid);
		put(PARAMS_TS, times);
		put(PARAMS_SZ, fileSize);
		put(PARAMS_TD, playTimes);
		put(PARAMS_TORRENT, torrent);
		put(PARAMS_MN, mn);
		return this;
	}

	public DownloadUrl videoUrl(String infoHash, String fhash, long times, long fileSize, long playTimes, String mn) {
		setHashid(infoHash);
		put(PARAMS_VT, VT_VIDEO);
		put(PARAMS_FHASH, fhash);
		put(PARAMS_TS, times);
		put(PARAMS_SZ, fileSize);
		put(PARAMS_TD, playTimes);
		put(PARAMS_MN, mn);
		return this;
	}

	public DownloadUrl liveUrl(String infoHash, long times, long fileSize, long playTimes, String mn) {
		setHashid(infoHash);
		put(PARAMS_VT, VT_LIVE);
		put(PARAMS_TS, times);
		put(PARAMS_SZ, fileSize);
		put(PARAMS_TD, playTimes);
		put(PARAMS_MN, mn);
		return this;
	}

	public String encode() {
		if (TextUtils.isEmpty(hashid)) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		sb.append("fsp://").append(hashid);
		Iterator<String> iterator = params.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			sb.append('|').append(key).append('=').append(params.get(key));
		}
		return sb.toString();
	}

}
