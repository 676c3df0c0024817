package com.calnelor.xplat.core.api.sms;

import com.calnelor.xplat.domain.Response;

import java.util.Map;

/**
 * @description: 调用阿里云发送短信服务接口；
 */
public interface AliyunSmsApi {

    /**
     * 按模板发送短信；
     *
     * @param phoneNumber
     * @param templateCode
     * @param templateParams
     * @return
     */
    Response sendTemplateSMS(final String phoneNumber, final String templateCode, final Map<String, String> templateParams);
}
