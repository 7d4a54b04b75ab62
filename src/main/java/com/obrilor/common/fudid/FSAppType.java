package com.obrilor.common.fudid;

import android.content.Context;

/**
 * Client types: the name sent to the service and the model number encoded into the udid.
 */
public enum FSAppType {
    APHONE("aphone", (short) 1), APAD("apad", (short) 2), KUAIKAN("kuaikan", (short) 3);

    private static final String PAD_PACKAGE = "com.obrilor.video.pad";

    private String name;

    private short type;

    FSAppType(String name, short type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public short getType() {
        return type;
    }

    /**
     * The pad package is APAD, every other package APHONE (as NotificationService decides).
     */
    public static String getCurrentAppTypeByPackageName(Context context) {
        return PAD_PACKAGE.equals(context.getPackageName()) ? APAD.getName() : APHONE.getName();
    }
}
