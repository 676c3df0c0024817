package com.calnelor.xplat.security.api;

/**
 * @description: 数据签名服务
 */
public interface SignatureService {
    /**
     * HS256算法加密
     *
     * @param secret
     * @param data
     * @return
     */
    String createHS256Signature(String secret, String data);

    /**
     * HS256算法验证签名
     *
     * @param signature
     * @param secret
     * @param data
     * @return
     */
    boolean validateHS256Signature(String signature, String secret, String data);
}
