/*
 * Hands out Redisson-backed caches, choosing for each name between a plain Redis map and an
 * expiring map cache, based on a config map with a default. Every requested name is stored in that
 * map, so getCacheNames lists both the configured names and every name asked for.
 */
package com.calnelor.xplat.configuration.cache;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.redisson.api.RMap;
import org.redisson.api.RMapCache;
import org.redisson.api.RedissonClient;
import org.redisson.spring.cache.CacheConfig;
import org.redisson.spring.cache.RedissonCache;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;

public class XplatRedissonCacheManager implements CacheManager {
    private RedissonClient redisson;
    private CacheConfig defaultConfig;
    private Map<String, CacheConfig> configMap = new ConcurrentHashMap<>();

    public void setRedisson(RedissonClient redisson) {
        this.redisson = redisson;
    }

    public void setDefaultConfig(CacheConfig defaultConfig) {
        this.defaultConfig = defaultConfig;
    }

    public void setConfigMap(Map<String, CacheConfig> configMap) {
        // Copying into a ConcurrentHashMap makes the lookups and the inserts done by getCache
        // thread-safe, and keeps later edits to the source map out.
        this.configMap = new ConcurrentHashMap<>(configMap);
    }

    @Override
    public Cache getCache(String name) {
        CacheConfig config = configMap.get(name);
        if (config == null) {
            // Double-checked under a lock, so concurrent first calls for one name register it
            // once; a null defaultConfig would throw here, since ConcurrentHashMap rejects null
            // values.
            synchronized (configMap) {
                config = configMap.get(name);
                if (config == null) {
                    config = defaultConfig;
                    configMap.put(name, config);
                }
            }
        }

        // Both limits zero means no expiry, so a plain RMap is enough; e.g. TTL 60000 with
        // maxIdleTime 0 takes the RMapCache branch, whose entries expire per the config. The true
        // flag allows null values to be cached.
        if ((config.getMaxIdleTime() == 0) && (config.getTTL() == 0)) {
            RMap<Object, Object> map = createMap(name);
            return new RedissonCache(map, true);
        } else {
            RMapCache<Object, Object> map = createMapCache(name);
            return new RedissonCache(map, config, true);
        }
    }

    private RMap<Object, Object> createMap(String name) {
        return redisson.getMap(name);
    }

    private RMapCache<Object, Object> createMapCache(String name) {
        return redisson.getMapCache(name);
    }

    @Override
    public Collection<String> getCacheNames() {
        return Collections.unmodifiableSet(configMap.keySet());
    }


}
