// Stand-in for the 360 device-id SDK (com.qihoo.sdk.device), written from its present files' callers: it reads no device identifier and records nothing remote.
// The cipher of the cached device-info file: AES with the 16-byte key given.
package com.qihoo.sdk.device;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class FileCipher {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static byte[] encrypt(String key, String value) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF8), "AES"));
        return cipher.doFinal(value.getBytes(UTF8));
    }

    public static String decrypt(String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(UTF8), "AES"));
        return new String(cipher.doFinal(data), UTF8);
    }
}
