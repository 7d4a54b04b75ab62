package com.obrilor.common.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The coupons of the user for paying a media.
 */
public class FSCouponEntity extends FSBaseEntity {

	private static final long serialVersionUID = -6122970364012378614L;

	private List<Coupon> coupons = new ArrayList<Coupon>();

	public List<Coupon> getCoupons() {
		return coupons;
	}

	public void setCoupons(List<Coupon> coupons) {
		this.coupons = coupons;
	}

	/**
	 * A coupon: amount, expiry ("yyyy-MM-dd HH:mm:ss") and the resources it is good for.
	 */
	public static class Coupon implements Serializable {
		private static final long serialVersionUID = -3129615854036234490L;

		private String coupon_id;
		private String name;
		private String amount;
		private String endtm;
		private List<Resource> resources = new ArrayList<Resource>();

		public String getCoupon_id() {
			return coupon_id;
		}

		public void setCoupon_id(String coupon_id) {
			this.coupon_id = coupon_id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public String getEndtm() {
			return endtm;
		}

		public void setEndtm(String endtm) {
			this.endtm = endtm;
		}

		public List<Resource> getResources() {
			return resources;
		}

		public void setResources(List<Resource> resources) {
			this.resources = resources;
		}

		/**
		 * A resource a coupon is good for: rtype "media" and rid (the media id, "0" for all).
		 */
		public static class Resource implements Serializable {
			private static final long serialVersionUID = 6119209454677038426L;

			private String rtype;
			private String rid;

			public String getRtype() {
				return rtype;
			}

			public void setRtype(String rtype) {
				this.rtype = rtype;
			}

			public String getRid() {
				return rid;
			}

			public void setRid(String rid) {
				this.rid = rid;
			}
		}
	}
}
