/*
 * Reports Redis health for Spring Boot Actuator by reading the size of a map cache named
 * redisson.health through the injected Redisson client and marking the service up with that size
 * as a detail.
 */
package com.calnelor.xplat.configuration.redis;

import org.redisson.api.RMapCache;
import org.redisson.api.RedissonClient;
import org.springframework.boot.actuate.health.AbstractHealthIndicator;
import org.springframework.boot.actuate.health.Health;
import org.springframework.util.Assert;

public class RedissonHealthIndicator extends AbstractHealthIndicator {
    private static final String CHECK_CACHE_NAME = "redisson.health";

    private final RedissonClient redissonClient;

    public RedissonHealthIndicator(RedissonClient redissonClient) {
        Assert.notNull(redissonClient, "RedissonClient must not be null");
        this.redissonClient = redissonClient;
    }

    @Override
    protected void doHealthCheck(Health.Builder builder) throws Exception {
        // The size call goes to Redis, so a connection failure throws and the base class reports
        // the check as down.
        RMapCache<Object, Object> cache = redissonClient.getMapCache(CHECK_CACHE_NAME);
        builder.up()
                .withDetail("size", cache.size());
    }
}
