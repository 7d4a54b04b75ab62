/*
 * Holds the filtering options for one channel: the channel string, a single Order object kept in
 * the field named orders, and a list of Filter entries.
 */
package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

public class FSMediaFiltersEntity extends FSBaseEntity {
    private static final long serialVersionUID = 6594300511593267449L;

    private String channel;
    /**
     * Holds one Order rather than a list, and stays null until setOrders runs.
     */
    private Order orders;

    /**
     * Starts empty, unlike channel and orders, which start null.
     */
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
