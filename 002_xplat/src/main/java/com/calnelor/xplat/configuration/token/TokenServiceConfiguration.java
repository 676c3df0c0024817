/*
 * Registers the TokenService bean as a JsonWebTokenService built from the bound algorithm and
 * signing key. Enabling JsonWebTokenSettings here is what lets Spring inject that settings bean
 * into the factory method.
 */
package com.calnelor.xplat.configuration.token;

import com.calnelor.xplat.core.api.TokenService;
import com.calnelor.xplat.core.service.jwt.JsonWebTokenService;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties(JsonWebTokenSettings.class)
public class TokenServiceConfiguration {

    @Bean
    public TokenService tokenService(JsonWebTokenSettings jsonWebTokenSettings) {
        return new JsonWebTokenService(
                jsonWebTokenSettings.getSignatureAlgorithm(),
                jsonWebTokenSettings.getSigningKey()
        );
    }
}
