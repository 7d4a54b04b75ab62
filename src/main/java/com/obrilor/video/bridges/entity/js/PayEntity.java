package com.obrilor.video.bridges.entity.js;

/**
 * A game page's pay request (JXBridge TO_PAY).
 */
public class PayEntity {

    /**
     * Pay gateways a game page may ask for by method name; code is the gateway id of the order.
     */
    public enum Gateway {
        ALI("alipay", "1"),
        WEIXIN("weixin", "2"),
        UNKNOWN("", "0");

        public final String method;
        public final String code;

        Gateway(String method, String code) {
            this.method = method;
            this.code = code;
        }

        /**
         * The gateway for a method name (ignoring case), or UNKNOWN.
         */
        public static Gateway find(String method) {
            for (Gateway gateway : values()) {
                if (gateway != UNKNOWN && gateway.method.equalsIgnoreCase(method)) {
                    return gateway;
                }
            }
            return UNKNOWN;
        }
    }

    private String cp;
    private String method;
    private String money;
    private String userId;
    private String remote_consume_code;
    private String extra;

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRemote_consume_code() {
        return remote_consume_code;
    }

    public void setRemote_consume_code(String remote_consume_code) {
        this.remote_consume_code = remote_consume_code;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
