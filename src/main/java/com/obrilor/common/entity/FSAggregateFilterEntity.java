/*
 * Filter response built on FSBaseEntity that pairs one channel, typed as FSBaseEntity.Order, with
 * a list of FSBaseEntity.Filter entries; both are stored and returned as given, so each is null
 * until set.
 */
package com.obrilor.common.entity;

import java.util.List;

public class FSAggregateFilterEntity extends FSBaseEntity {

    private static final long serialVersionUID = 8889991648933957166L;

    private FSBaseEntity.Order channel;

    private List<FSBaseEntity.Filter> filters;

    public void setChannel(FSBaseEntity.Order channel) {
        this.channel = channel;
    }

    public FSBaseEntity.Order getChannel() {
        return channel;
    }

    public void setFilters(List<FSBaseEntity.Filter> filters) {
        this.filters = filters;
    }

    public List<FSBaseEntity.Filter> getFilters() {
        return filters;
    }
}
