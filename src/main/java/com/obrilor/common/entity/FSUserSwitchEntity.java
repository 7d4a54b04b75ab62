/*
 * Wraps a list of SwitchItemEntity entries under functions. The list is null until set and is
 * returned as stored.
 */
package com.obrilor.common.entity;

import java.util.List;

public class FSUserSwitchEntity extends FSBaseEntity {

    private List<SwitchItemEntity> functions;

    public List<SwitchItemEntity> getFunctions() {
        return functions;
    }

    public void setFunctions(List<SwitchItemEntity> functions) {
        this.functions = functions;
    }
}
