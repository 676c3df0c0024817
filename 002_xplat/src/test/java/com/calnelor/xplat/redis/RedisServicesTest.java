/*
 * Tests the Redis-backed services against a shared Redis: local and remote caches, the key-value
 * store, business locks, jobs, verification codes, the health endpoint and the embedded-server
 * configuration. Keys, tags, jobs and phone numbers get a random UUID suffix. Tests therefore do
 * not see each other's data or data left by earlier runs, apart from the fixed "short-lived" tag
 * and "embedded" key.
 */
package com.calnelor.xplat.redis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calnelor.xplat.AbstractXplatTest;
import com.calnelor.xplat.configuration.redis.RedissonConfiguration;
import com.calnelor.xplat.core.api.CacheService;
import com.calnelor.xplat.core.api.JobService;
import com.calnelor.xplat.core.api.KeyValueStore;
import com.calnelor.xplat.core.api.sms.VerifyCodeApi;
import com.calnelor.xplat.core.service.BusinessLockService;
import com.calnelor.xplat.core.service.lock.DistributedLock;

import java.util.HashSet;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.redisson.api.RedissonClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.data.redis.RedisProperties;

import redis.embedded.RedisServer;

public class RedisServicesTest extends AbstractXplatTest {

    @Autowired
    private CacheService cacheService;

    @Autowired
    private KeyValueStore keyValueStore;

    @Autowired
    private BusinessLockService businessLockService;

    @Autowired
    private JobService jobService;

    @Autowired
    private VerifyCodeApi verifyCodeApi;

    @Autowired
    private RedissonClient redissonClient;

    /**
     * The UUID suffix makes each call return a new name.
     */
    private static String unique(String prefix) {
        return prefix + UUID.randomUUID();
    }

    @Test
    public void cachesCallTheFunctionOncePerArguments() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        String tag = unique("local-");
        // The local cache is keyed by tag and arguments. The second "a" call returns the stored
        // "a1" without running the function, so the counter stays at 1; "b" runs it again and
        // gives "b2".
        assertEquals("a1", cacheService.localCache(tag, (String s) -> s + calls.incrementAndGet(), "a"));
        assertEquals("a1", cacheService.localCache(tag, (String s) -> s + calls.incrementAndGet(), "a"));
        assertEquals("b2", cacheService.localCache(tag, (String s) -> s + calls.incrementAndGet(), "b"));

        String remoteTag = unique("remote-");
        // 1 + 2 + calls.getAndSet(0) * 0 = 3, which also resets the counter. The second call's
        // function would give -1, but the cached 3 comes back. The remote cache is a Redisson map
        // named by the tag, holding one entry for the argument pair (1, 2).
        assertEquals(Integer.valueOf(3), cacheService.remoteCache(remoteTag, (Integer a, Integer b) -> a + b + calls.getAndSet(0) * 0, 1, 2));
        assertEquals(Integer.valueOf(3), cacheService.remoteCache(remoteTag, (Integer a, Integer b) -> -1, 1, 2));
        assertEquals(1, redissonClient.getMap(remoteTag).size());

        AtomicInteger ttlCalls = new AtomicInteger();
        // The tag is fixed, and the test expects its entries to expire within the 1.5 s sleep, so
        // the third call runs the function a second time.
        cacheService.remoteCache("short-lived", () -> ttlCalls.incrementAndGet());
        cacheService.remoteCache("short-lived", () -> ttlCalls.incrementAndGet());
        assertEquals(1, ttlCalls.get());
        Thread.sleep(1500);
        cacheService.remoteCache("short-lived", () -> ttlCalls.incrementAndGet());
        assertEquals(2, ttlCalls.get());
    }

    @Test
    public void keyValueStoreSetsGetsExpiresAndRemovesByPattern() throws Exception {
        String prefix = unique("kv-");
        keyValueStore.setValue(prefix + "a", "va");
        assertEquals("va", keyValueStore.getValue(prefix + "a"));
        keyValueStore.setValue(prefix + "b", new byte[]{1, 2, 3});
        assertArrayEquals(new byte[]{1, 2, 3}, (byte[]) keyValueStore.getByteValue(prefix + "b"));
        assertFalse(keyValueStore.trySetValue(prefix + "a", "other"));
        // trySetValue refuses an existing key but stores a new one, here with an expiry of 1.
        assertTrue(keyValueStore.trySetValue(prefix + "c", "vc", 1));
        keyValueStore.setValue(prefix + "d", "vd", 60);
        assertEquals(new HashSet<>(java.util.Arrays.asList(prefix + "a", prefix + "b", prefix + "c", prefix + "d")),
                new HashSet<>(keyValueStore.getKeys(prefix + "*")));
        // Redisson reports the remaining time in milliseconds; a value of at most 60 000 after
        // setting 60 shows that the store's expiry is in seconds.
        long ttl = redissonClient.getBucket(prefix + "d").remainTimeToLive();
        assertTrue("expiry is in seconds: " + ttl, ttl > 0 && ttl <= 60_000);
        // Long enough for the 1 s key c to expire, so removeKeys finds only a, b and d and returns
        // 3.
        Thread.sleep(1500);
        assertNull(keyValueStore.getValue(prefix + "c"));
        assertEquals(3, keyValueStore.removeKeys(prefix + "*"));
        assertTrue(keyValueStore.getKeys(prefix + "*").isEmpty());
    }

    @Test
    public void aHeldLockIsRefusedUntilUnlocked() throws Exception {
        String key = unique("lock-");
        DistributedLock lock = businessLockService.tryLock(key);
        assertNotNull(lock);
        // Asked from a pool thread, so the thread that holds the lock is not the one asking again;
        // a held lock gives null rather than blocking.
        assertNull(CompletableFuture.supplyAsync(() -> businessLockService.tryLock(key)).get());
        assertTrue(businessLockService.unlock(lock));
        DistributedLock again = CompletableFuture.supplyAsync(() -> businessLockService.tryLock(key)).get();
        assertNotNull(again);
    }

    @Test
    public void completeRunsTheCallbackOfStart() throws Exception {
        String job = unique("job-");
        CountDownLatch done = new CountDownLatch(1);
        // The callback given to start is what complete later runs; the latch allows up to 5 s for
        // that.
        jobService.start(job, done::countDown);
        jobService.complete(job);
        assertTrue(done.await(5, TimeUnit.SECONDS));

        ExecutorService nodes = Executors.newFixedThreadPool(2);
        try {
            // Each round the barrier releases both threads together, and the XOR demands that
            // exactly one start succeeds. Completing the job afterwards leaves nothing started.
            for (int round = 0; round < 5; round++) {
                String twice = unique("job-");
                CyclicBarrier barrier = new CyclicBarrier(2);
                Future<Boolean> first = nodes.submit(() -> startOnce(barrier, twice));
                Future<Boolean> second = nodes.submit(() -> startOnce(barrier, twice));
                assertTrue("one start of two at once is refused", first.get(10, TimeUnit.SECONDS) ^ second.get(10, TimeUnit.SECONDS));
                jobService.complete(twice);
            }
        } finally {
            nodes.shutdownNow();
        }
    }

    /**
     * Only a RuntimeException from start counts as a refusal; any other exception escapes and
     * fails the Future's get.
     */
    private boolean startOnce(CyclicBarrier barrier, String job) throws Exception {
        barrier.await();
        try {
            jobService.start(job, () -> { });
            return true;
        } catch (RuntimeException refused) {
            return false;
        }
    }

    @Test
    public void healthShowsRedissonUp() {
        String health = rest.getForObject("/health", String.class);
        // Passes only if the health JSON has a redisson entry whose status is UP.
        assertTrue(health, health.contains("\"redisson\":{\"status\":\"UP\""));
    }

    @Test
    public void aLocalRedisWithoutPasswordIsStartedForTheClient() throws Exception {
        // No password is set, and the server is started on port 16379 with the client pointed at
        // it. The finally block shuts the client down before stopping the server.
        RedisProperties properties = new RedisProperties();
        properties.setHost("localhost");
        properties.setPort(16379);
        RedissonConfiguration configuration = new RedissonConfiguration();
        RedisServer server = configuration.embeddedRedis(properties);
        RedissonClient client = configuration.redisson(properties);
        try {
            client.getBucket("embedded").set("up");
            assertEquals("up", client.getBucket("embedded").get());
        } finally {
            client.shutdown();
            server.stop();
        }
    }

    @Test
    public void verifyCodesAreCreatedCheckedAndCleared() {
        String phone = unique("1380000");
        String code = verifyCodeApi.create(phone);
        // The test expects a six-character code.
        assertEquals(6, code.length());
        assertTrue(verifyCodeApi.isValid(phone, code));
        // Picks a code that surely differs from the real one, so the check must fail.
        assertFalse(verifyCodeApi.isValid(phone, code.equals("000000") ? "000001" : "000000"));
        try {
            // A second code for the same phone inside the interval is expected to throw.
            verifyCodeApi.create(phone);
            fail("a second code inside the interval is refused");
        } catch (RuntimeException expected) {
        }
        // Clearing removes the stored code, so the old one fails and a new one can be created at
        // once.
        verifyCodeApi.clearVerifyCode(phone);
        assertFalse(verifyCodeApi.isValid(phone, code));
        assertNotEquals(null, verifyCodeApi.create(phone));
    }
}
