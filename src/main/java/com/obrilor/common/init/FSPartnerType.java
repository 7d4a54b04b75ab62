/*
 * Lists the partner channels, each paired with the short name that FSAppInfo stores, such as
 * "baidu" for BAIDU.
 */
package com.obrilor.common.init;

/**
 * 渠道类型
 */
public enum FSPartnerType {

    /**
     * 小米
     */
    XIAOMI("xm"),

    /**
     * 百度
     */
    BAIDU("baidu");

    private String name;

    FSPartnerType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
