package com.obrilor.common.util;

/**
 * A play resolution (clarity): its display name, its code (see ClarityDef) and, for players that
 * switch by position, its index.
 */
public class FSResolution {

    public String name;

    public String code;

    private int index;

    public FSResolution(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
