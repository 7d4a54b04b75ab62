// Stand-in for the Welvimex ad-tracking SDK (com.welvimex.mobile.tracking), written from its callers: it records nothing remote.
// The URL placeholders and the SDKInfo getters that fill them; with nothing reported, there are none.
package com.welvimex.mobile.tracking.enmu;

public enum SDKInfoEnum {
    ;

    private String fieldMethod;
    private String fieldValue;

    public String getFieldMethod() {
        return fieldMethod;
    }

    public String getFieldValue() {
        return fieldValue;
    }
}
