package com.obrilor.toolkits.tkciphernative;

/**
 * Stand-in for the device's native cipher library. The native cipher is not on this host, so
 * encrypting fails and the caller takes its no-sign path.
 */
public class TKCipher {

    public static byte[] encrypt(byte[] data, int type) {
        throw new UnsupportedOperationException("native cipher not available");
    }
}
