package com.obrilor.common.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The records of the promotion account.
 */
public class FSPromotionAccountRecord extends FSBaseEntity {

	private static final long serialVersionUID = -442607839682120054L;

	private List<Record> records = new ArrayList<Record>();

	public List<Record> getRecords() {
		return records;
	}

	public void setRecords(List<Record> records) {
		this.records = records;
	}

	/**
	 * A record (income or withdrawal); amounts in cents.
	 */
	public static class Record implements Serializable, MultiItemEntity {
		private static final long serialVersionUID = 8368565508529515634L;

		private String nickname;
		private String time;
		private String status;
		private long amount;
		private long total_rebate;
		private int itemType;

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public long getAmount() {
			return amount;
		}

		public void setAmount(long amount) {
			this.amount = amount;
		}

		public long getTotal_rebate() {
			return total_rebate;
		}

		public void setTotal_rebate(long total_rebate) {
			this.total_rebate = total_rebate;
		}

		public int getItemType() {
			return itemType;
		}

		public void setItemType(int itemType) {
			this.itemType = itemType;
		}
	}
}
