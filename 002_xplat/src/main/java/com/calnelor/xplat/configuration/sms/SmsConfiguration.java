package com.calnelor.xplat.configuration.sms;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * 短信配置
 */
@Configuration
@EnableConfigurationProperties(SmsSettings.class) // 短信设置
public class SmsConfiguration {

}
