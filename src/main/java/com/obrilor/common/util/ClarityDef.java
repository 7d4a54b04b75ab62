package com.obrilor.common.util;

/**
 * Clarity (resolution) codes in ascending order, and the H265 decode-capability settings.
 */
public class ClarityDef {

    /** Default update interval of the decode capability, in ms. */
    public static final long CAPABILITY_UPDATE_INTERVAL = 24 * 60 * 60 * 1000L;

    public static int CAPABILITY_BLOK_QUOTA_TIMES;

    public static int CAPABILITY_BLOK_QUOTA_DURATION;

    private static final String[] CODES = {"tv", "dvd", "hd", "sdvd", "shd", "4k"};

    /**
     * 1 for the lowest clarity ("tv") up to 6 ("4k"); 0 for an unknown code.
     */
    public static int getClarityNumByCode(String code) {
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i].equals(code)) {
                return i + 1;
            }
        }
        return 0;
    }

    public static String getClarityCodeByNum(int num) {
        return num >= 1 && num <= CODES.length ? CODES[num - 1] : "";
    }
}
