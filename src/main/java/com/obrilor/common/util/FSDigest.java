/*
 * Computes MD5 and SHA-1 digests of strings, byte arrays or a file's contents and turns each
 * digest into lowercase hex through byte2hex; every digest method returns null instead of throwing
 * when anything in its try block fails.
 */
package com.obrilor.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/** 摘要 */
public class FSDigest {

    /**
     * 函数作用:数据转换成Hex String
     *
     * @param b : 数据
     * @return String : Hex String
     */
    public static String byte2hex(byte[] b) {
        StringBuilder strBuilder = new StringBuilder();
        String stmp = "";
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF turns a signed byte into 0..255, so -1 gives "ff" rather than a
            // sign-extended "ffffffff".
            stmp = (Integer.toHexString(b[n] & 0xFF));
            // Single hex digits are left-padded, e.g. 10 gives "a" then "0a", keeping the output
            // exactly two characters per byte.
            strBuilder.append((stmp.length() == 1) ? "0" + stmp : stmp);
        }
        return strBuilder.toString();
    }

    /**
     * 编码
     *
     * @param stringText:字符串
     * @return md5之后的字符串
     */
    public static String md5(String stringText) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII text can hash differently
            // between platforms; a null string throws here and ends as null.
            messageDigest.update(stringText.getBytes());
            return byte2hex(messageDigest.digest());
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 编码
     *
     * @param stringText :字符串
     * @return sha1之后的字符串
     */
    public static String sha1(String stringText) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            // Same default-charset encoding as md5(String), so both hashes see identical bytes.
            messageDigest.update(stringText.getBytes());
            return byte2hex(messageDigest.digest());
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 编码
     *
     * @param buffer : 内容
     * @return md5之后的字符串
     */
    public static String md5(byte[] buffer) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(buffer);
            return byte2hex(messageDigest.digest());
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 编码
     *
     * @param buffer : 内容
     * @return sha1之后的字符串
     */
    public static String sha1(byte[] buffer) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(buffer);
            return byte2hex(messageDigest.digest());
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 编码
     *
     * @param file : 文件
     * @return md5之后的字符串
     */
    public static String md5(File file) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // A missing or unreadable file throws here, giving a null result.
            InputStream ins = new FileInputStream(file);
            byte[] buffer = new byte[102400];
            int numRead = 0;
            // The file is hashed in 100 KB chunks; read returns -1 at end of stream, which stops
            // the loop.
            while ((numRead = ins.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, numRead);
            }
            ins.close();
            return byte2hex(messageDigest.digest());
        } catch (Exception e) {
        }
        return null;
    }

}
