package com.calnelor.xplat.core.api.sms;

/**
 *
 * 动态验证码接口；
 *
 */
public interface VerifyCodeApi {

    /**
     * 创建动态验证码；
     *
     * @param phoneNumber
     * @return
     */
    String create(final String phoneNumber);

    /**
     * 验证动态验证码是否正确；
     *
     * @param phoneNumber
     * @param verifyCode
     * @return
     */
    boolean isValid(final String phoneNumber, final String verifyCode);

    /**
     * 清除手机号对应的验证码;
     *
     * @param phoneNumber
     */
    void clearVerifyCode(final String phoneNumber);
}
