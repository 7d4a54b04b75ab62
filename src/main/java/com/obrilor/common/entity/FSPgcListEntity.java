/*
 * Wraps one list of PgcBaseInfo entries, which is null until set and is returned as stored.
 */
package com.obrilor.common.entity;

import java.util.List;

public class FSPgcListEntity extends FSBaseEntity {
    private List<PgcBaseInfo> pgcs;

    public List<PgcBaseInfo> getPgcs() {
        return pgcs;
    }

    public void setPgcs(List<PgcBaseInfo> pgcs) {
        this.pgcs = pgcs;
    }
}
