package com.solrelia.module.lib.encryption;

/**
 * 字节数据持有类
 * 
 */
abstract class ByteHolder {

    /**
     * 字节缓存区
     */
    public byte[] data;
    /**
     * 字节长度
     */
    public int length;
}
