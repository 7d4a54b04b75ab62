/*
 * Plain holder for three payment-related strings, an app id, a merchant id and a pre-entrust id,
 * each read and written through its own getter and setter with no checks.
 */
package com.obrilor.common.user;

public class BusinessPay {
    private String appid;
    private String mchid;
    private String pre_entrustweb_id;

    public String getMchid() {
        return mchid;
    }

    public void setMchid(String mchid) {
        this.mchid = mchid;
    }

    public String getPre_entrustweb_id() {
        return pre_entrustweb_id;
    }

    public void setPre_entrustweb_id(String pre_entrustweb_id) {
        this.pre_entrustweb_id = pre_entrustweb_id;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
