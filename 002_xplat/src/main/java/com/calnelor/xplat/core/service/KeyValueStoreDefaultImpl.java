package com.calnelor.xplat.core.service;

import com.calnelor.xplat.core.api.KeyValueStore;

import java.util.Collection;
import java.util.concurrent.TimeUnit;

import org.redisson.api.RedissonClient;
import org.redisson.client.codec.ByteArrayCodec;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * 默认的基于redis缓存实现KeyValueStore功能。
 */
@Component
@ConditionalOnProperty(name = "xplat.redisson.enabled", matchIfMissing = true)
public class KeyValueStoreDefaultImpl implements KeyValueStore {


    /**
     * This bean is active unless xplat.redisson.enabled is false, whereas VerifyCodeRepository
     * requires that property to be set.
     */
    @Autowired
    RedissonClient redissonClient;



    /**
     * 获取Key对应的字节数组对象
     *
     * @param key 关键字
     * @return value 字节数组
     */
    public <T> T getByteValue(String key) {
        // Reads raw bytes through ByteArrayCodec, so it fits keys written by the byte[] branch of
        // setValue. The cast to T is unchecked, and a wrong type fails at the caller's assignment.
        return (T) redissonClient.getBucket(key, ByteArrayCodec.INSTANCE).get();
    }

    /**
     * 获取Key对应的value对象
     *
     * @param key 关键字
     * @return value
     */
    public <T> T getValue(String key) {
        // Uses the client's default codec. Entries stored as raw byte[] belong to getByteValue
        // instead.
        return (T) redissonClient.getBucket(key).get();
    }

    /**
     * 设置Key对应的value对象
     *
     * @param key
     * @param value
     */
    public <T> void setValue(String key, T value) {
        // byte[] values are stored raw so getByteValue returns them unchanged. Other values go
        // through the default codec.
        if (value instanceof byte[]) {
            redissonClient.getBucket(key, ByteArrayCodec.INSTANCE).set(value);
        } else {
            redissonClient.getBucket(key).set(value);
        }
    }

    /**
     * 如果key对应的缓存不存在，则assign
     *
     * @param key
     * @param value
     */
    public <T> boolean trySetValue(String key, T value) {
        // trySet writes only when the key is absent. Otherwise it returns false and leaves the
        // existing value untouched.
        if (value instanceof byte[]) {
            return redissonClient.getBucket(key, ByteArrayCodec.INSTANCE).trySet(value);
        } else {
            return redissonClient.getBucket(key).trySet(value);
        }
    }

    /**
     * 设置Key对应的value对象
     *
     * @param key
     * @param value
     */
    public <T> void setValue(String key, T value, int expireInSeconds) {
        if (value instanceof byte[]) {
            redissonClient.getBucket(key, ByteArrayCodec.INSTANCE).set(value, expireInSeconds, TimeUnit.SECONDS);
        } else {
            redissonClient.getBucket(key).set(value, expireInSeconds, TimeUnit.SECONDS);
        }
    }

    /**
     * 尝试设置Key对应的value对象
     *
     * @param key
     * @param value
     * @param expireInSeconds
     * @param <T>
     */
    public <T> boolean trySetValue(String key, T value, int expireInSeconds) {
        // Like trySetValue above, but a successful write expires after expireInSeconds. For
        // example, 30 keeps the entry for 30 seconds.
        if (value instanceof byte[]) {
            return redissonClient.getBucket(key, ByteArrayCodec.INSTANCE).trySet(value, expireInSeconds, TimeUnit.SECONDS);
        } else {
            return redissonClient.getBucket(key).trySet(value, expireInSeconds, TimeUnit.SECONDS);
        }
        
    }

    /**
     * 移除key对应的object
     *
     * @param key
     */
    public boolean removeValue(String key) {
        // Deletes the key whatever codec wrote it, and returns false when the key does not exist.
        return redissonClient.getBucket(key).delete();
    }

    /**
     * 获取符合keyPattern规则的key collections。
     *
     * @param keyPattern Posix风格的通配符表达式。* 表示任意多个字符。？表示任意一个字符组（字母或数字）。
     * @return Posix风格的通配符表达式符合的keys
     */
    public Collection<String> getKeys(String keyPattern) {
        // Matching walks the whole keyspace, so cost grows with the total number of keys, not with
        // the number of matches.
        return redissonClient.getKeys().findKeysByPattern(keyPattern);
    }

    /**
     * 删除符合keyPattern规则的key记录及其内容
     * @param keyPattern
     */
    public long removeKeys(String keyPattern) {
        // Returns the number of keys deleted, which is 0 when nothing matches.
        return redissonClient.getKeys().deleteByPattern(keyPattern);
    }
}
