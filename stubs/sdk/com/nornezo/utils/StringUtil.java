package com.nornezo.utils;

/**
 * Stand-in for the Wasu SDK's string helper.
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
