/*
 * Starts the Spring Boot application with scheduling, async methods and annotation-driven
 * transactions turned on.
 */
package com.calnelor.xplat;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * With proxyTargetClass, async and transaction proxies subclass the bean class, so beans without
 * interfaces get proxied too.
 */
@SpringBootApplication
@EnableScheduling
@EnableAsync(proxyTargetClass = true)
@EnableTransactionManagement(proxyTargetClass = true)
public class XplatApplication {

    public static void main(String[] args) {
        SpringApplication.run(XplatApplication.class, args);
    }
}
