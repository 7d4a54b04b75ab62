/*
 * Media detail response on FSBaseEntity that holds one FSBaseEntity.Media detail and a list of
 * FSBaseEntity.Site entries, each stored and returned by reference with no checks.
 */
package com.obrilor.common.entity;

import java.io.Serializable;
import java.util.List;

public class FSAggregateMediaInfoEntity extends FSBaseEntity implements
        Serializable {
	private FSBaseEntity.Media detail;

    private List<FSBaseEntity.Site> sites;

    public FSBaseEntity.Media getDetail() {
        return detail;
    }

    public void setDetail(FSBaseEntity.Media detail) {
        this.detail = detail;
    }

    public List<FSBaseEntity.Site> getSites() {
        return sites;
    }

    public void setSites(List<FSBaseEntity.Site> sites) {
        this.sites = sites;
    }
}
