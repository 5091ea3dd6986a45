/*
 * Converts bytes to Base64 text using '+', '/' and '=' padding, and back. encode turns each 3-byte
 * group into four 6-bit values and then into characters; decode maps characters back to 6-bit
 * values and rebuilds bytes, handling a trailing one- or two-byte group separately.
 */
package com.solrelia.module.lib.encryption;

/**
 * Base64编码解码工具类
 */
public class RenrenBase64 {
	
	/***
	 * base64加密方法
	 * @param str 要加密的字节对象
	 * @return 加密后的字符串
	 */
	public static final String encode(byte[] str) {
		if (str == null) {
			return null;
		}
		
		//补两个字节，保证能按3字节一组处理
		byte[] str1 = new byte[str.length + 2];
		System.arraycopy(str, 0, str1, 0, str.length);
		
		//每3个字节转成4个6位的值
		byte[] code = new byte[str1.length / 3 * 4];
		int mod = 0, srcPos = 0;

		for (int i = 0; i < str.length; i += 3, mod += 4, srcPos += 3) {
			code[mod] = (byte) (0x3F & (str1[srcPos] >>> 2));
			code[mod + 1] = (byte) (0x3F & (str1[srcPos] << 4) | (0xFF & str1[srcPos + 1]) >>> 4);
			code[mod + 2] = (byte) (0x3F & (str1[srcPos + 1] << 2) | (0xFF & str1[srcPos + 2]) >>> 6);
			code[mod + 3] = (byte) (0x3F & str1[srcPos + 2]);
		}

		for (int i = 0; i < code.length; ++i) {
			if (code[i] < 26) { // A-Z
				code[i] += 'A';
			} else if(code[i] < 52) { // a-z
				code[i] = (byte) (code[i] + 'a' - 26);
			} else if(code[i] < 62) { // 0-9
				code[i] = (byte) (code[i] + '0' - 52);
			} else if(code[i] < 63) { // +
				code[i] = (byte) '+';
			} else {
				code[i] = (byte) '/';
			}
		}
		
		// Slots past 4n/3 came from the zero slack and become '='; e.g. one byte 'M' gives values
		// 19,16,0,0, so "TQ==".
		for (int i = code.length - 1; i > 4 * str.length / 3; --i) {
			code[i] = '=';
		}
		
		return new String(code);
	}
	
	/**
	 * @see #encode(byte[])
	 */
	public static final String encode(String str) {
		return encode(str.getBytes());
	}
	
	/**
	 * base64解密方法
	 * @param code 加密后的字符串
	 * @return 解密后的字符串
	 */
	public static final byte[] decode(String code) {
		if (code == null) {
			return null;
		}
		return decode(code.getBytes());
	}
	
	public static final byte[] decode(byte[] code) {
		int len = code.length;
		while (code[len - 1] == '=') {
			--len;
		}
		
		// Each padding character removes one output byte from the three-per-four count: for
		// "TQ==", len 2 minus 4/4 gives 1 byte.
		int len1 = len - code.length / 4;
		byte[] str = new byte[len1];
		
		// Rewrites the passed array in place into 6-bit values; '=' becomes 0 and digits shift by
		// 4, so '0' (48) becomes 52.
		for (int i = 0; i < code.length; ++i) {
			if (code[i] == '=') {
				code[i] = 0;
			} else if (code[i] == '/') {
				code[i] = 63;
			} else if (code[i] == '+') {
				code[i] = 62;
			} else if (code[i] >= 48 && code[i] <= 57) {
				code[i] += 4;
			} else if (code[i] >= 97 && code[i] <= 122) {
				code[i] -= 71;
			} else if (code[i] >= 65 && code[i] <= 90) {
				code[i] -= 65;
			}
		}

		int code_pos = 0, i = 0;
		for (; i < str.length - 2; i += 3, code_pos += 4) {
			str[i] = (byte) (((code[code_pos] << 2) & 255) | ((code[code_pos + 1] >>> 4) & 3));
			str[i + 1] = (byte) (((code[code_pos + 1] << 4) & 255) | ((code[code_pos + 2] >>> 2) & 15));
			str[i + 2] = (byte) (((code[code_pos + 2] << 6) & 255) | (code[code_pos + 3] & 63));
		}

		// Rebuilds leftover tail bytes, e.g. 19<<2 | 16>>>4 = 76|1 = 77, 'M'.
		if (i < str.length) {
			str[i] = (byte) (((code[code_pos] << 2) & 255) | ((code[code_pos + 1] >>> 4) & 3));
		}

		if (++i < str.length) {
			str[i] = (byte) (((code[code_pos + 1] << 4) & 255) | ((code[code_pos + 2] >>> 2) & 15));
		}
		
		return str;
	}
}
