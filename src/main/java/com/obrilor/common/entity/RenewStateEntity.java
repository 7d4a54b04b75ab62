/*
 * Wraps one nested StateEntity, which holds a sign_code and a status string, as the data of an
 * FSBaseEntity subclass; both levels are plain mutable holders with no checks.
 */
package com.obrilor.common.entity;

public class RenewStateEntity extends FSBaseEntity{

    StateEntity data;

    public StateEntity getData() {
        return data;
    }

    public void setData(StateEntity data) {
        this.data = data;
    }

    /**
     * Static, so it can be created without an enclosing RenewStateEntity instance.
     */
    public static class StateEntity {

        private String sign_code;

        private String status;

        public String getSign_code() {
            return sign_code;
        }

        public void setSign_code(String sign_code) {
            this.sign_code = sign_code;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
