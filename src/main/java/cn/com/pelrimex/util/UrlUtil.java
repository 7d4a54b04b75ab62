/*
 * URL-encodes text as UTF-8, returning an empty string instead of throwing if encoding fails.
 */
package cn.com.pelrimex.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlUtil {
	private static String HEX_DIGITS = "0123456789ABCDEF";

	/**
	 * 对字符串进行URL编码，失败时返回空字符串
	 */
	public static String urlEncode(String input) {
		String result = "";
		try {
			result = URLEncoder.encode(input, "utf-8");
		} catch (UnsupportedEncodingException e) {

		}
		return result;
	}

}
