/*
 * Encrypts and decrypts byte arrays with the cipher chosen by DEFAULT_ENCRYPT_TYPE, passing AES
 * work to AESUtil's default-key methods. A type with no branch returns null.
 */
package com.solrelia.module.lib.ycm.android.ads.util;

public class EncryptUtil {
    /**
     * 默认使用AES加密
     */
    private static EncryptType DEFAULT_ENCRYPT_TYPE = EncryptType.AES;

    /**
     * 加密
     *
     * @param src 原始byte数据
     */
    public static byte[] encrypt(byte[] src) {
        byte[] result = null;
        // AZIP has no case here, so it would reach default and return null; the AES branch can
        // also return null when AESUtil fails.
        switch (DEFAULT_ENCRYPT_TYPE) {
            case AES:
                result = AESUtil.encrypt(src);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 解密
     *
     * @param src 已加密过byte数据
     */
    public static byte[] decrypt(byte[] src) {
        byte[] result = null;
        switch (DEFAULT_ENCRYPT_TYPE) {
            case AES:
                result = AESUtil.decrypt(src);
                break;
            default:
                break;
        }
        return result;
    }

    public enum EncryptType {
        /**
         * 使用AZip进行加解密
         */
        AZIP,
        /**
         * 使用AES进行加解密
         */
        AES
    }

}
