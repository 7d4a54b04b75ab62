/*
 * Hex-encodes MD5 digests through one MessageDigest created when the class loads and shared by
 * every call.
 */
package com.obrilor.video.utils;

import java.security.MessageDigest;

public class Md5Util {
    private static MessageDigest md5 = null;

    static {
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * 加密数据，暂不支持多线程加密
     */
    public static String getMd5(String source) {
        byte[] bs = md5.digest(source.getBytes());
        StringBuilder sb = new StringBuilder(40);
        for (byte x : bs) {
            // A zero high nibble gets a leading "0", so each byte yields two digits, e.g. 0x0a
            // becomes "0a".
            if ((x & 0xff) >> 4 == 0) {
                sb.append("0").append(Integer.toHexString(x & 0xff));
            } else {
                sb.append(Integer.toHexString(x & 0xff));
            }
        }
        return sb.toString();
    }
}
