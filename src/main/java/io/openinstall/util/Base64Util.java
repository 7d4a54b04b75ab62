/*
 * Converts between UTF-8 text and Base64 using android.util.Base64, and returns the input
 * unchanged whenever decoding or encoding throws.
 */
package io.openinstall.util;

import android.util.Base64;

import java.nio.charset.Charset;

@SuppressWarnings("unused")
public class Base64Util {

    public static String decode(String value) {
        return decode(value, Base64.DEFAULT);
    }

    /**
     * Malformed Base64 makes Base64.decode throw, so the caller gets the original string back
     * instead.
     */
    public static String decode(String value, int flag) {
        try {
            byte[] result = Base64.decode(value, flag);
            return new String(result, Charset.forName("UTF-8"));
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * A null value throws inside the try and is returned as null.
     */
    public static String encode(String value, int flag) {
        try {
            byte[] result = Base64.encode(value.getBytes(Charset.forName("UTF-8")), flag);
            return new String(result, Charset.forName("UTF-8"));
        } catch (Exception e) {
            return value;
        }
    }

}
