package com.calnelor.xplat.configuration.email;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * 邮件配置类
 */
@Configuration
@EnableConfigurationProperties(EmailSettings.class)
public class EmailConfiguration {

}
