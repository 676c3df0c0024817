/*
 * Builds two CacheManager beans from CacheSettings: an in-process Caffeine manager, and a
 * Redis-backed one using the shared RedissonClient unless xplat.redisson.enabled is set to false.
 * Both get a per-name config map plus a default for names not in it.
 */
package com.calnelor.xplat.configuration.cache;

import org.redisson.api.RedissonClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cache.CacheManager;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties(CacheSettings.class)
public class CacheConfiguration {

    @Autowired
    private CacheSettings cacheSettings;

    @Bean
    public CacheManager caffeineCacheManager() {
        XplatCaffeineCacheManager cacheManager = new XplatCaffeineCacheManager();
        // The default and the map must be set before setCacheNames, because naming caches builds
        // them at once through createNativeCaffeineCache, which reads both.
        cacheManager.setDefaultConfig(cacheSettings.getDefaultLocalConfig());
        cacheManager.setConfigMap(cacheSettings.getLocalConfigs());
        cacheManager.setCacheNames(cacheSettings.getLocalConfigs().keySet());
        // Null switches the manager to dynamic mode: caches already built for the localConfigs
        // names stay, and any other name is created on first request with the default config.
        cacheManager.setCacheNames(null);
        return cacheManager;
    }

    @ConditionalOnProperty(name = "xplat.redisson.enabled", matchIfMissing = true)
    @Bean
    public CacheManager redissonCacheManager(RedissonClient redisson) {
        XplatRedissonCacheManager cacheManager = new XplatRedissonCacheManager();
        cacheManager.setRedisson(redisson);
        cacheManager.setConfigMap(cacheSettings.getRemoteConfigs());
        cacheManager.setDefaultConfig(cacheSettings.getDefaultRemoteConfig());
        return cacheManager;
    }
}
