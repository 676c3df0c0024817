/*
 * Holds cache expiry settings bound from properties under xplat.cache. It uses Redisson's
 * CacheConfig, with ttl and maxIdleTime in milliseconds, for both the local Caffeine caches and
 * the remote Redisson caches. Each side has a default plus a map keyed by cache name, and
 * CacheConfiguration hands these to the two managers.
 */
package com.calnelor.xplat.configuration.cache;

import java.util.HashMap;
import java.util.Map;

import org.redisson.spring.cache.CacheConfig;
import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties("xplat.cache")
public class CacheSettings {

    /**
     * 默认Caffeine Cache策略
     */
    private CacheConfig defaultLocalConfig = new CacheConfig();
    /**
     * 默认Redisson Cache策略
     */
    private CacheConfig defaultRemoteConfig = new CacheConfig();

    /**
     * 不同name的Caffeine Cache策略
     */
    private Map<String, CacheConfig> localConfigs = new HashMap<>();
    /**
     * 不同name的Redisson Cache策略
     */
    private Map<String, CacheConfig> remoteConfigs = new HashMap<>();

    //region property accessors

    public CacheConfig getDefaultLocalConfig() {
        return defaultLocalConfig;
    }

    public void setDefaultLocalConfig(CacheConfig defaultLocalConfig) {
        this.defaultLocalConfig = defaultLocalConfig;
    }

    public CacheConfig getDefaultRemoteConfig() {
        return defaultRemoteConfig;
    }

    public void setDefaultRemoteConfig(CacheConfig defaultRemoteConfig) {
        this.defaultRemoteConfig = defaultRemoteConfig;
    }

    /**
     * Returns the live map; the Caffeine manager keeps this same instance, so later changes to it
     * affect caches that have not been built yet.
     */
    public Map<String, CacheConfig> getLocalConfigs() {
        return localConfigs;
    }

    public void setLocalConfigs(Map<String, CacheConfig> localConfigs) {
        this.localConfigs = localConfigs;
    }

    /**
     * The Redisson manager copies this map on set, so entries added here afterwards are not seen
     * by it.
     */
    public Map<String, CacheConfig> getRemoteConfigs() {
        return remoteConfigs;
    }

    public void setRemoteConfigs(Map<String, CacheConfig> remoteConfigs) {
        this.remoteConfigs = remoteConfigs;
    }

    //endregion
}
