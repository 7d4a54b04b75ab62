package com.obrilor.common.fudid;

/**
 * Canonical client types, sent as "apptype".
 */
public enum FSAppCanonialType {
    APHONE("aphone"), APAD("apad");

    private String name;

    FSAppCanonialType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
