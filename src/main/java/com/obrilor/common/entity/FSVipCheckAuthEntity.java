/*
 * Holds an authorisation reply: the retsign and rettime strings, plus a nested AuthData carrying
 * canwatch, ticket_num and fee_endtm. The data field is null until setData runs, so a caller must
 * check it before reading any AuthData value. The accessors only store and return values; nothing
 * here checks the sign or the time.
 */
package com.obrilor.common.entity;

import java.io.Serializable;

public class FSVipCheckAuthEntity extends FSBaseEntity {

	private static final long serialVersionUID = 5964657997729092900L;

	private String retsign;
	private String rettime;
	
	private AuthData data;

	public String getRetsign() {
		return retsign;
	}

	public void setRetsign(String retsign) {
		this.retsign = retsign;
	}

	public String getRettime() {
		return rettime;
	}

	public void setRettime(String rettime) {
		this.rettime = rettime;
	}

	
	public AuthData getData() {
		return data;
	}

	public void setData(AuthData data) {
		this.data = data;
	}

	/**
	 * AuthData implements Serializable with its own fixed id, so its serialized form does not
	 * depend on the outer class's id.
	 */
	public static class AuthData implements Serializable {

		private static final long serialVersionUID = -3646427976086735969L;

		/**
		 * Both int fields read 0 when they were never set.
		 */
		private int canwatch;
		private int ticket_num;
		/**
		 * The end time is kept as raw text, and nothing here parses or compares it.
		 */
		private String fee_endtm;

		public int getCanwatch() {
			return canwatch;
		}

		public void setCanwatch(int canwatch) {
			this.canwatch = canwatch;
		}

		public int getTicket_num() {
			return ticket_num;
		}

		public void setTicket_num(int ticket_num) {
			this.ticket_num = ticket_num;
		}

		public String getFee_endtm() {
			return fee_endtm;
		}

		public void setFee_endtm(String fee_endtm) {
			this.fee_endtm = fee_endtm;
		}

	}

}
