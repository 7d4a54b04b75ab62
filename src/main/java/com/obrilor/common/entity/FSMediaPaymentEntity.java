/*
 * Models a list response of priced media items. The outer object carries two optional strings and
 * a list of MediaPayment entries, and each entry holds prices, a coupon list and display fields.
 * Nothing is computed here, and every member is a getter/setter pair. Neither data nor coupons is
 * initialized, so both stay null until set and readers must check for null before iterating.
 */
package com.obrilor.common.entity;

import java.io.Serializable;
import java.util.List;

public class FSMediaPaymentEntity extends FSBaseEntity {

	/**
	 * Fixed serialization id, so changing it stops earlier serialized instances of this class from
	 * being read back.
	 */
	private static final long serialVersionUID = -5753523765295031716L;

	private String retsign; // 签名（可选）
	private String rettime; // 时间（可选）
	private List<MediaPayment> data; // 节日特惠节目信息列表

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

	public List<MediaPayment> getData() {
		return data;
	}

	public void setData(List<MediaPayment> data) {
		this.data = data;
	}

	/**
	 * 节日特惠节目信息
	 */
	public static class MediaPayment implements Serializable {

		private static final long serialVersionUID = 6251321623229374870L;

		/**
		 * Coupon entries reuse the nested Coupon type of FSCouponEntity, so a change to that type
		 * changes the shape of this list's elements.
		 */
		private List<FSCouponEntity.Coupon> coupons; // 优惠券信息
		private String mid; // 媒资 id
		private String type; // 媒资类型
		private String name; // 媒资名称
		private String poster; // 媒资海报地址
		/**
		 * Prices are strings, not numbers, so any arithmetic or comparison needs a parse that
		 * handles null or non-numeric text. For example, comparing "900" and "1000" as strings
		 * puts "1000" first.
		 */
		private String former_price; // 原价（分）
		private String now_price; // 现价（分）
		private String vip_price; // VIP 价格（分）
		private String days; // 当前 vip 资费单位（天、月、年）
		private String vip_free; // 是否支持免费（能否使用VIP）
		private String lap_key;

		/**
		 * msid, still and endtime are kept as raw strings with no parsing or validation.
		 */
		private String msid;
		private String still;
		private String endtime;

		public List<FSCouponEntity.Coupon> getCoupons() {
			return coupons;
		}
		public void setCoupons(List<FSCouponEntity.Coupon> coupons) {
			this.coupons = coupons;
		}

		public String getMid() {
			return mid;
		}
		public void setMid(String mid) {
			this.mid = mid;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getPoster() {
			return poster;
		}
		public void setPoster(String poster) {
			this.poster = poster;
		}
		public String getFormer_price() {
			return former_price;
		}
		public void setFormer_price(String former_price) {
			this.former_price = former_price;
		}
		public String getNow_price() {
			return now_price;
		}
		public void setNow_price(String now_price) {
			this.now_price = now_price;
		}
		public String getVip_price() {
			return vip_price;
		}
		public void setVip_price(String vip_price) {
			this.vip_price = vip_price;
		}
		public String getDays() {
			return days;
		}
		public void setDays(String days) {
			this.days = days;
		}
		public String getVip_free() {
			return vip_free;
		}
		public void setVip_free(String vip_free) {
			this.vip_free = vip_free;
		}
		public String getLap_key() {
			return lap_key;
		}
		public void setLap_key(String lap_key) {
			this.lap_key = lap_key;
		}

		public String getMsid() {
			return msid;
		}
		public void setMsid(String msid) {
			this.msid = msid;
		}
		public String getStill() {
			return still;
		}
		public void setStill(String still) {
			this.still = still;
		}

		public String getEndtime() {
			return endtime;
		}
		public void setEndtime(String endtime) {
			this.endtime = endtime;
		}
	}
}
