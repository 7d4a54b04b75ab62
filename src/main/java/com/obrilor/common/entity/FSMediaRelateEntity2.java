/*
 * Wraps a single list of Relate entries, which is null until set and is returned exactly as
 * stored.
 */
package com.obrilor.common.entity;

import java.util.List;

public class FSMediaRelateEntity2 extends FSBaseEntity {

    private List<Relate> relates;

    public List<Relate> getRelates() {
        return relates;
    }

    public void setRelates(List<Relate> relates) {
        this.relates = relates;
    }
}
