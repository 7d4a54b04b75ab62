package com.obrilor.common.config;

/**
 * Encoding of the MAC address reported as f_mx: each byte XORed with the key, written as hex.
 * The key is empty in this tree (as MVTUtils' key is), so the bytes pass unchanged.
 */
public class XorCoder {

    private static final byte[] KEY = "".getBytes();

    public static String encode(String value) {
        if (value == null) {
            return null;
        }
        byte[] bytes = value.getBytes();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            int b = KEY.length == 0 ? bytes[i] : bytes[i] ^ KEY[i % KEY.length];
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
