// Stand-in for the BesTV player SDK (com.lanvezo.app), written from its present files' callers: it signs nobody in and records nothing remote.
package com.lanvezo.app.util;

import java.security.MessageDigest;

public class Md5Utils {
    /** Lower-case hex MD5 of the string's UTF-8 bytes. */
    public static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
