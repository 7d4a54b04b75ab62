/*
 * Groups a channel string, a single Order held in the field orders, and a list of Filter items.
 * The filters list starts as an empty ArrayList and so is non-null by default, while channel and
 * orders stay null until set.
 */
package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter过滤实体
 * 
 *
 */
public class FSVideoFiltersEntity extends FSBaseEntity {

	private static final long serialVersionUID = 6297342246498609646L;

	private String channel;

	/**
	 * Despite its plural name, this field holds one Order object, not a collection.
	 */
	private Order orders;

	private List<Filter> filters = new ArrayList<Filter>();

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public Order getOrders() {
		return orders;
	}

	public void setOrders(Order orders) {
		this.orders = orders;
	}

	public List<Filter> getFilters() {
		return filters;
	}

	public void setFilters(List<Filter> filters) {
		this.filters = filters;
	}

}
