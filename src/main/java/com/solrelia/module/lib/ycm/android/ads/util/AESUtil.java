/*
 * AES helpers: the public encrypt and decrypt overloads pass into doEncrypt and doDecrypt, using
 * either the caller's key bytes or the bytes of DEFAULTSEED_STRING. The String overloads add hex
 * encoding on top through toHex and toByte. Key bytes are used as they are, so their length must
 * be one AES accepts (16, 24 or 32 bytes). Failures in the cipher path are printed and turned into
 * null rather than thrown, so callers must check for null.
 */
package com.solrelia.module.lib.ycm.android.ads.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    public final static String TAG = "AESUtils";
    /**
     * getBytes() turns this into key bytes with the platform default charset, so its byte length,
     * not its character count, decides whether AES accepts it.
     */
    private static final String DEFAULTSEED_STRING = "REPLACE_WITH_32_BYTE_AES_KEY_000";

    /**
     * 加密
     *
     * @param data 需要加密的内容
     */
    public static byte[] encrypt(byte[] data) {
        return encrypt(DEFAULTSEED_STRING.getBytes(), data);
    }

    /**
     * 加密
     *
     * @param seed32 密钥
     * @param data   需要加密的内容
     */
    public static byte[] encrypt(byte[] seed32, byte[] data) {
        // Any exception is swallowed here and yields null, including InvalidKeyException for a bad
        // key length and NoSuchAlgorithmException when no provider offers PKCS7Padding.
        try {
            byte[] rawKey = getRawKey(seed32);
            byte[] result = doEncrypt(rawKey, data);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加密
     *
     * @param seed32    密钥
     * @param stringSrc 需要加密的字符串
     */
    public static String encrypt(String seed32, String stringSrc) {

        // If encryption fails, result2 is null and toHex returns an empty string, so this overload
        // reports failure as "" rather than null.
        byte[] result2 = AESUtil
                .encrypt(seed32.getBytes(), stringSrc.getBytes());
        return toHex(result2);
    }

    /**
     * 解密
     *
     * @param raw 需要解密的内容
     */
    public static byte[] decrypt(byte[] raw) {
        return decrypt(DEFAULTSEED_STRING.getBytes(), raw);
    }

    /**
     * 解密
     *
     * @param seed      密钥
     * @param encrypted 需要解密的内容
     */
    public static byte[] decrypt(byte[] seed, byte[] encrypted) {
        try {
            byte[] rawKey = getRawKey(seed);
            byte[] result = doDecrypt(rawKey, encrypted);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解密
     *
     * @param seed      密钥
     * @param encrypted 需要解密的字符串
     */
    public static String decrypt(String seed, String encrypted) {
        try {
            // A non-hex pair makes toByte throw NumberFormatException, and a null from decrypt
            // makes new String throw NullPointerException; both are caught and give null.
            byte[] tt = toByte(encrypted);
            byte[] result = decrypt(seed.getBytes(), tt);
            return new String(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 生成key（直接使用传入的密钥）
     */
    private static byte[] getRawKey(byte[] seed) {
        // Nothing is derived or hashed: the array passed in is returned as the key.
        byte[] rawKey = seed;
        return rawKey;
    }

    /**
     * 加密
     */
    private static byte[] doEncrypt(byte[] rawKey, byte[] clear)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
        // Output is the input rounded up to the next 16-byte block, with one full extra block when
        // the input is already a multiple of 16; for example, 20 bytes in gives 32 out and 16 in
        // gives 32.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    /**
     * 解密
     */
    private static byte[] doDecrypt(byte[] rawKey, byte[] encrypted)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");

        Cipher cipher = Cipher
                .getInstance("AES/ECB/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

    public static String toHex(String string) {
        return toHex(string.getBytes());
    }

    public static String fromHex(String hex) {
        return new String(toByte(hex));
    }

    public static byte[] toByte(String hexString) {
        // Two hex characters make one byte, and a trailing odd character is dropped; for "0aFF",
        // "0a" parses to 10 and "FF" to 255, which byteValue turns into -1.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2),
                    16).byteValue();
        return result;
    }

    public static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private static void appendHex(StringBuffer sb, byte b) {
        String HEX = "0123456789ABCDEF";
        // The shift keeps the sign of a negative byte, so the mask is needed: for b = -1, (b >> 4)
        // is -1, masked to 15, giving "FF", while 0x3A gives "3A".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

}
