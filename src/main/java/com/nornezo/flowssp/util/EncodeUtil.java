/*
 * Hashing helpers that turn an MD5 or SHA-1 digest into a lowercase hex string, two characters per
 * byte. encode_md5 formats the digest inline, while encrypt_SHA and encrypt_SHA_40 use the private
 * byte2hex and hex helpers. Tools.getS2SSIG relies on encode_md5 for the request signature.
 */
package com.nornezo.flowssp.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncodeUtil {
	/**
	 * 将字节转换为16进制格式
	 * @param bytes
	 * @return
	 */
	private static String byte2hex(byte[] bytes){
		String stmp="";
		String str="";
		for(int i=0;i<bytes.length;i++){
			// Masking with 0xFF stops a negative byte from widening to eight hex digits. For
			// example, byte -1 gives "ff" rather than "ffffffff".
			stmp=(java.lang.Integer.toHexString(bytes[i] & 0XFF));
			//转成十六进制不够两位，前面加零
			if(stmp.length()==1){
				// A value below 16 gives one digit, so it is padded. For example, byte 0x0A gives
				// "a", which becomes "0a".
				stmp="0"+stmp;
				str+=stmp;
			} else {
				str+=stmp;
			}
		}
		return str;
	}
	/**
	 * 求MD5的编码
	 * @param source，需要被编码的字符串
	 * @return
	 */
    public static String encode_md5 (String source){
        // Uses the platform default charset, unlike encrypt_SHA_40, which encodes as UTF-8.
        byte[] unencryptedByteAry=source.getBytes();
        String MD5EncodeStr ="";
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance( "MD5" );
            md.update(unencryptedByteAry);
            byte[] encryptedBytes = md.digest();
            StringBuffer strBuf = new StringBuffer();

            for (int i = 0; i < encryptedBytes.length; i++) {
                String s = Integer.toHexString( 0xFF & encryptedBytes[i] );
                if (s.length()==1) strBuf.append(0);
                strBuf.append(s);
            }
            MD5EncodeStr = strBuf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Returns an empty string if MD5 is unavailable. A 16-byte digest gives 32 characters.
        return MD5EncodeStr;
    }
	/**
	 * SHA1加密
	 * @param str，源字符串
	 * @return
	 */
	public static String encrypt_SHA(String str){
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("SHA-1");
			md.update(str.getBytes());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		byte[] encrycotByte=md.digest();
		return byte2hex(encrycotByte);
	}
	/**
	 * 对字符串加密,加密算法使用SHA-1
	 *
	 * @param strSrc  要加密的字符串
	 * @return
	 */
	public static String encrypt_SHA_40(String strSrc) {
		MessageDigest md = null;
		String strDes = null;

		try {
			byte[] bt = strSrc.getBytes("UTF8");
			md = MessageDigest.getInstance("SHA-1");
			md.update(bt);
			strDes = hex(md.digest()); //to HexString
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			// Returns null on failure, where encode_md5 returns an empty string.
			return null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		return strDes;
	}
	/**
	 * SHA1加密的辅助方法
	 * @param bytes
	 * @return
	 */
	private static String hex(byte[] bytes) {  
        StringBuffer sb = new StringBuffer();  
        for (int i = 0; i < bytes.length; i++) {  
            // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1. For
            // example, byte 0x05 gives "105", which becomes "05".
            sb.append(Integer.toHexString(0x0100 + (bytes[i] & 0x00FF)).substring(1));  
        }  
        return sb.toString();  
    }
}
