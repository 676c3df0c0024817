/*
 * Runs one-at-a-time jobs across nodes with Redisson, where a lock and a topic share the key JOB_
 * plus the job id. start takes the lock, or refuses if it is held, and subscribes a listener to
 * the topic. complete publishes a message on that topic; the listener then runs the caller's
 * callback, force-releases the lock and unsubscribes. The lock's 60-second lease also frees it if
 * complete is never called.
 */
package com.calnelor.xplat.core.service.job;

import com.calnelor.xplat.core.api.JobService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.redisson.api.RLock;
import org.redisson.api.RTopic;
import org.redisson.api.RedissonClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * The bean is created unless xplat.redisson.enabled is set to false.
 */
@Component
@ConditionalOnProperty(name = "xplat.redisson.enabled", matchIfMissing = true)
public class RedissonJobService implements JobService {

    /**
     * For job id 42, both the lock and the topic are named JOB_42.
     */
    private static final String PATTERN_PREFIX = "JOB_";


    @Autowired
    private RedissonClient redissonClient;


    /**
     * Maps each job key to the listener id from addListener, so the completion handler can
     * unsubscribe; entries exist only on the instance that called start.
     */
    private Map<String, Integer> topicListeners = new ConcurrentHashMap<>();

    /**
     * Cleanup runs in finally, so the lock and listener are released even when onComplete throws;
     * that exception is then rethrown wrapped. forceUnlock is used because the listener thread is
     * not the thread that took the lock. Each cleanup step swallows its own failure, so one
     * failing does not skip the other.
     */
    private void triggerComplete(String jobKey, Runnable onComplete, CharSequence channel, String message) {
        try {
            onComplete.run();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {

            try {
                RLock rLock = redissonClient.getLock(jobKey);
                rLock.forceUnlock();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Integer listenerId = topicListeners.get(jobKey);
                if (listenerId!=null) {
                    RTopic topic = redissonClient.getTopic(jobKey);
                    topic.removeListener(listenerId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 启动任务并监听完成消息
     *
     * @param jobId 任务Id
     * @param onComplete 任务完成执行
     */
    @Override
    public void start(final String jobId, final Runnable onComplete) {
        String jobKey = PATTERN_PREFIX + jobId;
        RLock rLock = redissonClient.getLock(jobKey);
        try {
            // tryLock takes the lock only if no other start holds it, so of two starts at once one
            // is refused
            if (rLock.isLocked() || !rLock.tryLock(0, 60l, TimeUnit.SECONDS)) {
                throw new RuntimeException("不可重复提交任务" + jobId);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag before failing, so callers can still see the
            // interruption.
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }
        //监听当前jobId的消息
        RTopic topic = redissonClient.getTopic(jobKey);

        // Any message published on the topic, whatever its content, counts as completion.
        int listenerId = topic.addListener(String.class, (channel, message) -> triggerComplete(jobKey, onComplete, channel, message));

        topicListeners.put(jobKey, listenerId);
    }

    /**
     * 发布完成消息
     * @param jobId 任务id
     */
    @Override
    public void complete(String jobId){
        RTopic topic = redissonClient.getTopic(PATTERN_PREFIX + jobId);
        // Every listener subscribed to this job's topic receives the message, on whichever node
        // called start.
        topic.publish("1");
    }
}
