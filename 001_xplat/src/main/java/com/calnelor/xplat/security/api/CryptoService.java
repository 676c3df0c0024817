package com.calnelor.xplat.security.api;

/**
 * @description: 加解密算法服务
 */
public interface CryptoService {
    /**
     * DES对称加密
     *
     * @param data 需加密数据
     * @param key  密钥
     * @return
     */
    String encryptDes(String data, String key);

    /**
     * DES对称解密
     *
     * @param data 需解密数据
     * @param key  密钥
     * @return
     */
    String decryptDes(String data, String key);
}
