/*
 * Computes MD5 digests of strings and renders digest bytes as lowercase hexadecimal, two
 * characters per byte. MD5Encode hashes the string's platform-default-charset bytes and passes the
 * digest to byteArrayToHexString.
 */
package com.solrelia.module.lib.encryption;

import java.security.MessageDigest;

/**
 * MD5加密处理类
 */
public class MD5 {
	private static final String hexDigits[] = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	/**
	 * 转换字节数组为16进制字串
	 *
	 * @param b 字节数组
	 * @return 16进制字串
	 */
	public static String byteArrayToHexString(byte[] b) {
		StringBuffer resultSb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			int n = b[i];
			// Maps a signed byte to 0..255 before splitting it into high and low nibbles, e.g.
			// byte -1 gives 255, d1 15 and d2 15, so "ff".
			if (n < 0)
				n = 256 + n;
			int d1 = n / 16;
			int d2 = n % 16;
			resultSb.append(hexDigits[d1] + hexDigits[d2]);
		}
		return resultSb.toString();
	}

	/**
	 * 调用MessageDigest对象的静态getInstance方法获得MD5
	 *
	 * @param origin 原始字串
	 * @return 加密字串 MD5加密算法对字符串可以进行加密，加密后不可以解密，MD5加密的哈希值存在重复，无法保证加密唯一性。
	 */
	public static String MD5Encode(String origin) {
		String resultString = null;
		try {
			resultString = new String(origin);
			MessageDigest md = MessageDigest.getInstance("MD5");
			resultString = byteArrayToHexString(md.digest(resultString
					.getBytes()));

		} catch (Exception ex) {
			// Any exception, including the one raised for a null origin, is only printed, and null
			// is returned.
			ex.printStackTrace();
		}
		return resultString;
	}
}
