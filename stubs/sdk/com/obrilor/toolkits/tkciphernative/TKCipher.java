package com.obrilor.toolkits.tkciphernative;

/**
 * Stand-in for the native cipher library (not present here): encrypting always fails, so callers
 * take their no-cipher path.
 */
public class TKCipher {

    public static byte[] encrypt(byte[] data, int keyType) throws Exception {
        throw new UnsupportedOperationException("native cipher not available");
    }
}
