/*
 * Hashes a string's platform-default-charset bytes with SHA-1 and returns lowercase hex, or null
 * after printing the stack trace if any exception occurs, such as a null input.
 */
package com.solrelia.module.lib.encryption;

import java.security.MessageDigest;

public class SHA1 {

	/**
	 * 简单的安全散列算法，它可被数字签名算法用以签名或验证数字文件,安全散列算法能计算出一个数字消息所对应到的，长度固定的字符串（又称消息摘要）。
	 * @param str 原始字符串
	 * @return 加密后的字符串
	 */
	public static String SHA(String str) {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("sha-1");
			md.update(str.getBytes());
			byte b[] = md.digest();

			int i;

			String sign = "";
			for (int offset = 0; offset < b.length; offset++) {
				i = b[offset];
				if (i < 0) {
					i += 256;
				}
				// Pads values below 16 to two digits, e.g. 10 gives "0a".
				if (i < 16) {
					sign += "0";
				}
				sign += Integer.toHexString(i);
			}
			
			return sign;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
