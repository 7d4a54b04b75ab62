package com.obrilor.common.entity;

import java.io.Serializable;

/**
 * The promotion (cash-back) account of the user.
 */
public class FSPromotionAccountInfo extends FSBaseEntity {

	private static final long serialVersionUID = -6449018108814257991L;

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Balance in cents and the account's nickname.
	 */
	public static class Data implements Serializable {
		private static final long serialVersionUID = -5250273770492984662L;

		private long balance;
		private String nickname;

		public long getBalance() {
			return balance;
		}

		public void setBalance(long balance) {
			this.balance = balance;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
	}
}
