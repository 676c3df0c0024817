/*
 * Wires the diagnose service when xplat.diagnose.enabled is exactly "true". It feeds the service
 * the application name, the server port as a string, the context holder, the service invoker, the
 * settings, the Redisson client and the event publisher.
 */
package com.calnelor.xplat.configuration.diagnose;

import com.calnelor.xplat.core.api.ContextHolder;
import com.calnelor.xplat.core.api.ServiceInvoker;
import com.calnelor.xplat.diagnose.DiagnoseService;
import com.calnelor.xplat.diagnose.DiagnoseServiceImpl;

import java.util.Optional;

import org.redisson.api.RedissonClient;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;

@Configuration
@ConditionalOnProperty(name = "xplat.diagnose.enabled", havingValue = "true")
@EnableConfigurationProperties(DiagnoseSettings.class)
public class DiagnoseConfiguration {

    /**
     * Resolved from spring.application.name; the placeholder gives no default.
     */
    @Value("${spring.application.name}")
    private String applicationName;

    @Bean
    public DiagnoseService diagnoseService(Optional<ServerProperties> serverProperties,
                                           ContextHolder contextHolder,
                                           @Lazy ServiceInvoker serviceInvoker,
                                           DiagnoseSettings diagnoseSettings,
                                           RedissonClient redissonClient,
                                           ApplicationEventPublisher applicationEventPublisher) {
        return new DiagnoseServiceImpl(applicationName,
                serverProperties.map(p -> p.getPort()).orElse(8080) + "",
                contextHolder,
                serviceInvoker,
                diagnoseSettings,
                redissonClient,
                applicationEventPublisher);
    }

}
