/*
 * Carries the app's identity: its type, an optional canonical type, a version string and an
 * optional partner name, all settable after construction. Each constructor fills a different
 * subset of these, and any field a constructor skips stays null.
 */
package com.obrilor.common.init;

import com.obrilor.common.fudid.FSAppCanonialType;
import com.obrilor.common.fudid.FSAppType;

public class FSAppInfo {
    /**
     * 应用完静类型
     */
    private FSAppType appType;

    /**
     * 应用别名
     */
    private FSAppCanonialType appCanonialType;

    /**
     * 应用版本
     */
    private String version;

    /**
     * 渠道类型
     */
    private String partner = null;

    public FSAppInfo(FSAppType appType, String version) {
        this.appType = appType;
        this.version = version;
    }

    public FSAppInfo(FSAppType appType, String version, FSPartnerType partnerType) {
        this.appType = appType;
        this.version = version;
        // Stores the partner's short name rather than the enum, for example "xm" for XIAOMI;
        // partnerType must not be null.
        this.partner = partnerType.getName();
    }

    public FSAppInfo(FSAppType appType, FSAppCanonialType appCanonialType, String version) {
        // Chains to the two-argument constructor, so partner stays null.
        this(appType, version);
        this.appCanonialType = appCanonialType;
    }

    public FSAppType getAppType() {
        return appType;
    }

    public void setAppType(FSAppType appType) {
        this.appType = appType;
    }

    public void setAppCanonialType(FSAppCanonialType appCanonialType) {
        this.appCanonialType = appCanonialType;
    }

    public FSAppCanonialType getAppCanonialType() {
        return appCanonialType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Accepts any string, so a partner set here need not match an FSPartnerType name.
     */
    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getPartner() {
        return partner;
    }
}
