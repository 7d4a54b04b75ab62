package com.obrilor.common.entity;

import java.io.Serializable;

/**
 * A game order.
 */
public class FSGameOrder extends FSBaseEntity {

	private static final long serialVersionUID = 4299473874103392418L;

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * The order.
	 */
	public static class Data implements Serializable {
		private static final long serialVersionUID = 6905324363977924307L;

		private String order_id;
		private String amount;
		private String product;
		private String data;

		public String getOrder_id() {
			return order_id;
		}

		public void setOrder_id(String order_id) {
			this.order_id = order_id;
		}

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public String getProduct() {
			return product;
		}

		public void setProduct(String product) {
			this.product = product;
		}

		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
		}
	}
}
