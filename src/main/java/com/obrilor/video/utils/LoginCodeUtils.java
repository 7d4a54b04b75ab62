/*
 * Builds a signature string for SMS-code login: a random six-character hex key is joined into a
 * query-style string with the terminal code, phone and timestamp, that string is hashed with MD5,
 * and the key plus the uppercase digest is Base64-encoded.
 */
package com.obrilor.video.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * 短信验证码签名简单库
 */

public class LoginCodeUtils {

    public static String getSnc(String cpsUID, String phone, String time) {
        String randomSix = randomSix();
        String snc =
                "terminal_code" + "=" + cpsUID + "&" + "phone" + "=" + phone + "&" + "timestamp"
                        + "=" + time + "&" + "key" + "=" + randomSix;
        String md5 = stringToMD5(snc);
        String md5U = md5.toUpperCase();
        // Six key characters plus 32 hex digits give 38 bytes, which encode to 52 Base64
        // characters with no line breaks.
        String base = base64(randomSix + md5U);
        return base;
    }

    private static String randomSix() {
        String[] beforeShuffle = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A",
                "B", "C", "D", "E", "F"};
        StringBuilder allow = new StringBuilder();
        SecureRandom random = new SecureRandom();
        // Characters are drawn independently from 16 symbols, so repeats are possible and there
        // are 16^6 = 16,777,216 keys.
        for (int i = 0; i < 6; i++) {
            int index = random.nextInt(beforeShuffle.length);
            allow.append(beforeShuffle[index]);
        }
        return allow.toString();
    }

    /**
     * MD5加密，32位小写
     */
    private static String stringToMD5(String plainText) {
        if (TextUtils.isEmpty(plainText)) {
            return "";
        }
        byte[] secretBytes = null;
        try {
            secretBytes = MessageDigest.getInstance("MD5").digest(plainText.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        StringBuffer md5code = new StringBuffer();
        for (int i = 0; i < secretBytes.length; i++) {
            // Java bytes are signed, so negative values are shifted into 0..255 and single digits
            // padded: -1 becomes 255, "ff", and 10 becomes "0a".
            int tmp = secretBytes[i];
            if (tmp < 0) {
                tmp += 256;
            }
            if (tmp < 16) {
                md5code.append("0");
            }
            md5code.append(Integer.toHexString(tmp));
        }
        return md5code.toString();
    }

    private static String base64(String utf8) {
        return Base64.encodeToString(utf8.getBytes(), Base64.NO_WRAP);
    }
}
