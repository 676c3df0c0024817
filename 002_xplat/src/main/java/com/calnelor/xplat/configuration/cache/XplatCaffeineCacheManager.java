/*
 * Extends Spring's Caffeine cache manager so that each named cache gets its own expiry, looked up
 * by name in a config map with a fallback default.
 */
package com.calnelor.xplat.configuration.cache;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.redisson.spring.cache.CacheConfig;
import org.springframework.cache.caffeine.CaffeineCacheManager;

public class XplatCaffeineCacheManager extends CaffeineCacheManager {
    private CacheConfig defaultConfig;
    private Map<String, CacheConfig> configMap;

    public void setDefaultConfig(CacheConfig defaultConfig) {
        this.defaultConfig = defaultConfig;
    }

    public void setConfigMap(Map<String, CacheConfig> configMap){
        this.configMap = configMap;
    }

    @Override
    protected Cache<Object, Object> createNativeCaffeineCache(String name) {
        // A name missing from the map uses defaultConfig; the map must be set before any cache is
        // built, since getOrDefault on a null map throws.
        CacheConfig config = configMap.getOrDefault(name, defaultConfig);
        Caffeine<Object, Object> builder = Caffeine.newBuilder();
        // a value of 0 means the entries never expire
        if (config.getMaxIdleTime() > 0) {
            // Example: maxIdleTime 30000 and TTL 60000 make an entry expire 30 s after its last
            // read or write, and at most 60 s after it was written.
            builder.expireAfterAccess(config.getMaxIdleTime(), TimeUnit.MILLISECONDS);
        }
        if (config.getTTL() > 0) {
            builder.expireAfterWrite(config.getTTL(), TimeUnit.MILLISECONDS);
        }
        // No size limit is set, so only expiry removes entries.
        return builder.build();
    }
}
