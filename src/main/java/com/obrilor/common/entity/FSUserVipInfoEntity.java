package com.obrilor.common.entity;

import java.io.Serializable;

/**
 * The VIP state of the user.
 */
public class FSUserVipInfoEntity extends FSBaseEntity {

	private static final long serialVersionUID = 1623567536165317996L;

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * The end of the VIP time and the VIP level.
	 */
	public static class Data implements Serializable {
		private static final long serialVersionUID = -4258670169269430943L;

		private String endtm;
		private Vip vip;

		public String getEndtm() {
			return endtm;
		}

		public void setEndtm(String endtm) {
			this.endtm = endtm;
		}

		public Vip getVip() {
			return vip;
		}

		public void setVip(Vip vip) {
			this.vip = vip;
		}

		/**
		 * The VIP level: its icon and end time.
		 */
		public static class Vip implements Serializable {
			private static final long serialVersionUID = 4599836172872770872L;

			private String icon;
			private String endtm;

			public String getIcon() {
				return icon;
			}

			public void setIcon(String icon) {
				this.icon = icon;
			}

			public String getEndtm() {
				return endtm;
			}

			public void setEndtm(String endtm) {
				this.endtm = endtm;
			}
		}
	}
}
