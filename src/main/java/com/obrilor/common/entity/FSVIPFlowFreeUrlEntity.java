package com.obrilor.common.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The carrier flow-free addresses of a stream.
 */
public class FSVIPFlowFreeUrlEntity extends FSBaseEntity {

	private static final long serialVersionUID = 7588310129431465700L;

	private List<Data> data = new ArrayList<Data>();

	public List<Data> getData() {
		return data;
	}

	public void setData(List<Data> data) {
		this.data = data;
	}

	/**
	 * A flow-free address: isvideo 1 for the stream itself, overstep 1 when over quota.
	 */
	public static class Data implements Serializable {
		private static final long serialVersionUID = 1907684307708010457L;

		private String url;
		private int isvideo;
		private int overstep;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public int getIsvideo() {
			return isvideo;
		}

		public void setIsvideo(int isvideo) {
			this.isvideo = isvideo;
		}

		public int getOverstep() {
			return overstep;
		}

		public void setOverstep(int overstep) {
			this.overstep = overstep;
		}
	}
}
