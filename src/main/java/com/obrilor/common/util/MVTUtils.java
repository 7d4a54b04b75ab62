/*
 * Builds a context id from the Unix time in seconds: the time is masked to a non-negative int,
 * rounded down to a multiple of 7, formatted to bytes, and XORed byte by byte with a repeating
 * key.
 */
package com.obrilor.common.util;

public class MVTUtils
{

	private static final byte[] _keys = "".getBytes();


	/**
	 * 生成contextId: 当前秒级时间戳按7秒取整后, 与key逐字节异或
	 * @return contextId
	 */
	public static String generateContextId(){
		int successTime = (int)(System.currentTimeMillis() / 1000 & 0x7fffffff);
		int mod = 7;
		// Example: 100 - 100 % 7 gives 98, so every call within the same 7-second window yields
		// the same id.
		successTime -= successTime % mod;
		byte[] bytes = String.format("",successTime).getBytes();

		StringBuilder sb = new StringBuilder();
		for (int i=0; i<bytes.length; i++) {
			byte key = _keys[i % _keys.length];
			byte data = bytes[i];
			byte xor = (byte)(data^key);
			sb.append(String.format("",xor));
		}
		return sb.toString();
	}
}
