/*
 * Wraps Redisson locks keyed by a string, returning a DistributedLock on success and null when the
 * lock is not obtained. Callers must check for null before use. The same lock is later released
 * through unlock.
 */
package com.calnelor.xplat.core.service;

import com.calnelor.xplat.core.service.lock.DistributedLock;

import java.util.concurrent.TimeUnit;

import org.redisson.api.RLock;
import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.stereotype.Service;

/**
 * 基于Reddison 的分布式锁。
 *
 */
@ConditionalOnBean(RedissonClient.class)
@Service
public class BusinessLockService {
    @Autowired
    RedissonClient redissonClient;

    private final static Logger logger = LoggerFactory.getLogger(BusinessLockService.class);

    /**
     * 尝试对关键字对应的lockKey加锁
     * @param key 区分不同锁的关键字
     * @return lock 分布式锁对象
     */
    public DistributedLock tryLock(String key) {
        DistributedLock lock = null;
        RLock redisLock = redissonClient.getLock(key);
        try {
            // Non-blocking: returns false right away when another holder has the key, giving a
            // null result.
            boolean locked = redisLock.tryLock();
            if (locked) {
                lock = new DistributedLock(redisLock);
            }
        } catch (Exception e) {
            logger.error("获取锁失败", e);
        }
        return lock;
    }

    public DistributedLock tryLock(String key, long waitTime, long leaseTime, TimeUnit timeUnit) {
        DistributedLock lock = null;
        RLock redisLock = redissonClient.getLock(key);
        try {
            // Waits up to waitTime for the lock; once held, Redisson frees it after leaseTime.
            boolean locked = redisLock.tryLock(waitTime, leaseTime, timeUnit);
            if (locked) {
                lock = new DistributedLock(redisLock);
            }
        } catch (InterruptedException ite) {
            logger.error("获取锁超时失败！", ite);
            // Restores the interrupt flag that the wait cleared, so callers can still see it.
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            logger.error("获取锁失败", e);
        }
        return lock;
    }

    public boolean unlock(DistributedLock lock) {
        boolean success = true;
        try {
            // A null lock throws here and is caught, so unlock returns false instead of throwing.
            lock.unLock();
        } catch (Exception e) {
            logger.error("解锁失败！", e);
            success = false;
        }
        return success;
    }


}
