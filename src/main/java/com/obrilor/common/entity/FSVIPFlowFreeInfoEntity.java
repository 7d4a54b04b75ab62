/*
 * Holds a response with two strings and a nested Data record that carries a single is_sign string.
 * Data is null until set, so reading is_sign needs a null check on getData first.
 */
package com.obrilor.common.entity;

public class FSVIPFlowFreeInfoEntity extends FSBaseEntity {

    private String retsign;
    private String rettime;
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Kept as a string, so any yes/no reading of it is left to the caller.
         */
        private String is_sign;

        public String getIs_sign() {
            return is_sign;
        }

        public void setIs_sign(String is_sign) {
            this.is_sign = is_sign;
        }
    }
}
