/*
 * Row model built from a live EPG entry. It copies the entry's id, start and end times, display
 * time and name, and adds a tv string, an id, a row id and update and create times in seconds.
 */
package com.obrilor.db.db;

import android.text.TextUtils;

import com.obrilor.common.entity.FSLiveEpgEntity;

import java.io.Serializable;

public class FSDbLiveOrderEntity implements Serializable {

	private static final long serialVersionUID = 5282059409848460085L;

	private String id;
	private String tv;
	private String epgId;
	private long timestamp;
	private long endtimestamp;
	private String time;
	private String name;

	/**
	 * Both times are epoch seconds fixed at construction.
	 */
	private long updateTM = System.currentTimeMillis() / 1000L;
	private long createTM = System.currentTimeMillis() / 1000L;

	private int recordID;

	/**
	 * epg must not be null; id, tv and recordID are left for the setters, and begin and end times
	 * are copied without checks.
	 */
	public FSDbLiveOrderEntity(FSLiveEpgEntity.Epg epg) {
		this.epgId = epg.getId();
		this.timestamp = epg.getBegintime();
		this.endtimestamp = epg.getEndtime();
		this.time = epg.getTimeshow();
		this.name = epg.getName();
	}

	public FSDbLiveOrderEntity() {

	}

	public int getRecordID() {
		return recordID;
	}

	public void setRecordID(int recordID) {
		this.recordID = recordID;
	}

	public String getEpgId() {
		return epgId;
	}

	public void setEpgId(String epgId) {
		this.epgId = epgId;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getEndtimestamp() {
		return endtimestamp;
	}

	public void setEndtimestamp(long endtimestamp) {
		this.endtimestamp = endtimestamp;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTv() {
		return tv;
	}

	public void setTv(String tv) {
		// Null or empty input is stored as "", so getTv returns null only when setTv was never
		// called.
		this.tv = TextUtils.isEmpty(tv) ? "" : tv;
	}

	public long getUpdateTM() {
		return updateTM;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUpdateTM(long updateTM) {
		this.updateTM = updateTM;
	}

	public long getCreateTM() {
		return createTM;
	}

	public void setCreateTM(long createTM) {
		this.createTM = createTM;
	}

}
