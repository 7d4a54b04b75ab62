/*
 * Holds the ids one exposed view reports. ExposureUtil sets them, and ExposureManager,
 * ExposureDataProcesser and ExposureDataSender read them.
 */
package com.obrilor.common.report.exposure.entitiy;

import android.text.TextUtils;

public class ExposureEntity {

    /**
     * When false, ExposureManager skips this view's children once the view itself counts as
     * exposed.
     */
    public boolean searchChildView = true;

    public String dh;
    public String bl;
    public String mt;
    public String mstp;
    public String vd;
    public String vstp;
    public String cd;

    public String yp;

    private int mHashCode;

    /**
     * Cached on first use, so fields changed afterwards no longer affect the hash; set them first.
     * Null and empty strings hash alike.
     */
    @Override
    public int hashCode() {
        if (mHashCode == 0) {
            int result = 17;
            result = getHashCode(result, dh);
            result = getHashCode(result, yp);
            result = getHashCode(result, bl);
            result = getHashCode(result, mt);
            result = getHashCode(result, mstp);
            result = getHashCode(result, vd);
            result = getHashCode(result, vstp);
            result = getHashCode(result, cd);
            mHashCode = result;
        }
        return mHashCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ExposureEntity)) {
            return false;
        }
        // Two entities are equal exactly when their hashes match; ExposureDataProcesser's
        // duplicate checks depend on this.
        return hashCode() == obj.hashCode();
    }

    private int getHashCode(int result, String string) {
        if (TextUtils.isEmpty(string)) {
            return result * 31;
        } else {
            result = result * 31 + string.hashCode();
        }
        return result;
    }
}
