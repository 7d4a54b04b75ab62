/*
 * Holds a pay response made of two strings and a nested Pay record that carries the order data.
 * Every field is a plain getter/setter pair with no checks. Values are stored and returned
 * unchanged, and any field that is never set stays null.
 */
package com.obrilor.common.entity;

import java.io.Serializable;

public class FSMediaPayEntity extends FSBaseEntity implements Serializable {
    private String retsign;

    private String rettime;

    private Pay data;

    public String getRetsign() {
        return retsign;
    }

    public void setRetsign(String retsign) {
        this.retsign = retsign;
    }

    public String getRettime() {
        return rettime;
    }

    public void setRettime(String rettime) {
        this.rettime = rettime;
    }

    public Pay getData() {
        return data;
    }

    public void setData(Pay data) {
        this.data = data;
    }

    /**
     * Pay keeps all five values as strings, including is_pay, so any yes/no test or number parse
     * is left to the reader, who must also cope with null.
     */
    public static class Pay {
        private String is_pay;
        private String lap_key;

        private String pay_url;
        private String order_code;
        private String product;

        public String getIs_pay() {
            return is_pay;
        }

        public void setIs_pay(String is_pay) {
            this.is_pay = is_pay;
        }

        public String getPay_url() {
            return pay_url;
        }

        public void setPay_url(String pay_url) {
            this.pay_url = pay_url;
        }

        public String getOrder_code() {
            return order_code;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        public String getLap_key() {
            return lap_key;
        }

        public void setLap_key(String lap_key) {
            this.lap_key = lap_key;
        }

        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
        }
    }
}
