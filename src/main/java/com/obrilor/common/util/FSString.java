package com.obrilor.common.util;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers.
 */
public class FSString {

    private static final String HEX = "0123456789abcdef";

    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyz";

    private static final Random RANDOM = new Random();

    /**
     * Null-safe: null gives "".
     */
    public static String wrap(String str) {
        return str == null ? "" : str;
    }

    /**
     * A random MAC address in the form the app stores (12 lower-case hex digits, no separators).
     */
    public static String randomMacAddress() {
        return random(HEX, 12);
    }

    public static String randomString(int length) {
        return random(CHARS, length);
    }

    /**
     * The first capture group of regex when it matches the whole of str, else null.
     */
    public static String group(String str, String regex) {
        if (str == null) {
            return null;
        }
        Matcher matcher = Pattern.compile(regex).matcher(str);
        if (matcher.matches() && matcher.groupCount() > 0) {
            return matcher.group(1);
        }
        return null;
    }

    private static String random(String chars, int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
