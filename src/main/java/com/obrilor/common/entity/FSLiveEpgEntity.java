package com.obrilor.common.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The programme guide of a live channel for one day.
 */
public class FSLiveEpgEntity extends FSBaseEntity {

	private static final long serialVersionUID = 5072588346192394285L;

	private String live;
	private List<Epg> epg = new ArrayList<Epg>();

	public String getLive() {
		return live;
	}

	public void setLive(String live) {
		this.live = live;
	}

	public List<Epg> getEpg() {
		return epg;
	}

	public void setEpg(List<Epg> epg) {
		this.epg = epg;
	}

	/**
	 * A programme; status "4" is one that can be reserved.
	 */
	public static class Epg implements Serializable {
		private static final long serialVersionUID = -2539890264177949560L;

		private String id;
		private String epgId;
		private String name;
		private String timeshow;
		private String status;
		private long begintime;
		private long endtime;
		private long timestamp;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getEpgId() {
			return epgId;
		}

		public void setEpgId(String epgId) {
			this.epgId = epgId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getTimeshow() {
			return timeshow;
		}

		public void setTimeshow(String timeshow) {
			this.timeshow = timeshow;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public long getBegintime() {
			return begintime;
		}

		public void setBegintime(long begintime) {
			this.begintime = begintime;
		}

		public long getEndtime() {
			return endtime;
		}

		public void setEndtime(long endtime) {
			this.endtime = endtime;
		}

		public long getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(long timestamp) {
			this.timestamp = timestamp;
		}
	}
}
