/*
 * Registers test-only beans that exercise platform features the way a service would. They cover a
 * method with the @TimeWatch aspect, JMS listeners on queues and topics, a scheduled task that
 * fails, an event listener for flushed diagnose summaries and methods scheduled by @Quartz. Each
 * bean records what happened in a public field or queue, so tests can inspect it from another
 * thread.
 */
package com.calnelor.xplat;

import com.calnelor.xplat.annotation.Quartz;
import com.calnelor.xplat.annotation.TimeWatch;
import com.calnelor.xplat.configuration.jms.JmsConfiguration;
import com.calnelor.xplat.core.api.ContextService;

import com.calnelor.xplat.diagnose.DiagnoseFlushedEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.event.EventListener;
import org.springframework.jms.annotation.JmsListener;
import org.springframework.messaging.handler.annotation.Headers;
import org.springframework.scheduling.annotation.Scheduled;

/**
 * Beans that stand for a service built on the platform.
 */
@TestConfiguration
public class TestBeans {

    /**
     * CoreServicesTest checks that this bean is an AOP proxy and that twice("ab") still returns
     * "abab" through the aspect.
     */
    public static class Watched {
        @TimeWatch
        public String twice(String s) {
            return s + s;
        }
    }

    /**
     * Listeners as a service writes them; each records what it received under its own name.
     */
    public static class Listeners {

        /**
         * One queue per listener name, created on first use by either a listener or a test. This
         * lets a test wait on a queue before any message arrives.
         */
        private final Map<String, BlockingQueue<Map<String, Object>>> received = new ConcurrentHashMap<>();

        @Autowired
        private ContextService contextService;

        public BlockingQueue<Map<String, Object>> received(String name) {
            return received.computeIfAbsent(name, k -> new LinkedBlockingQueue<>());
        }

        /**
         * Copies the headers so the stored map does not share the listener's map. It then adds the
         * body, the current user and two context attributes as seen on the listener thread, which
         * shows whether the sender's context travelled with the message.
         */
        private void record(String name, String body, Map<String, Object> headers) {
            Map<String, Object> message = new HashMap<>(headers);
            message.put("body", body);
            message.put("user", contextService.currentUser());
            message.put("deliver.a", contextService.getAttribute("deliver.a"));
            message.put("secret.b", contextService.getAttribute("secret.b"));
            received(name).add(message);
        }

        @JmsListener(destination = "test.queue", containerFactory = JmsConfiguration.QUEUE)
        public void queue(String body, @Headers Map<String, Object> headers) {
            record("queue", body, headers);
        }

        /**
         * topic1 and topic2 listen on the same topic, so each one should record its own copy of a
         * message.
         */
        @JmsListener(destination = "test.topic", containerFactory = JmsConfiguration.TOPIC)
        public void topic1(String body, @Headers Map<String, Object> headers) {
            record("topic1", body, headers);
        }

        @JmsListener(destination = "test.topic", containerFactory = JmsConfiguration.TOPIC)
        public void topic2(String body, @Headers Map<String, Object> headers) {
            record("topic2", body, headers);
        }

        /**
         * outerSplit and innerSplit share the destination test.split but use different container
         * factories. Which one records a message shows which factory received it.
         */
        @JmsListener(destination = "test.split", containerFactory = JmsConfiguration.QUEUE)
        public void outerSplit(String body, @Headers Map<String, Object> headers) {
            record("outerSplit", body, headers);
        }

        @JmsListener(destination = "test.split", containerFactory = JmsConfiguration.INNER_QUEUE)
        public void innerSplit(String body, @Headers Map<String, Object> headers) {
            record("innerSplit", body, headers);
        }

        @JmsListener(destination = "test.inner.topic", containerFactory = JmsConfiguration.INNER_TOPIC)
        public void innerTopic(String body, @Headers Map<String, Object> headers) {
            record("innerTopic", body, headers);
        }

        /**
         * Records the body only, without headers or context.
         */
        @JmsListener(destination = "test.monitored", containerFactory = JmsConfiguration.QUEUE)
        public void monitored(String body) {
            received("monitored").add(Collections.singletonMap("body", body));
        }

        @JmsListener(destination = "off.queue", containerFactory = JmsConfiguration.QUEUE)
        public void off(String body, @Headers Map<String, Object> headers) {
            record("off", body, headers);
        }

        /**
         * Always throws, giving tests a listener whose failure they can observe.
         */
        @JmsListener(destination = "test.failing", containerFactory = JmsConfiguration.QUEUE)
        public void failing(String body) {
            throw new IllegalStateException("listener failed on purpose: " + body);
        }
    }

    /**
     * A scheduled task that fails on its first two runs.
     */
    public static class FailingTask {

        /**
         * A random UUID makes the message unique to this run, so a test can search for this exact
         * text.
         */
        public static final String FAILURE = "scheduled task failed on purpose " + UUID.randomUUID();

        public final AtomicInteger runs = new AtomicInteger();

        @Scheduled(fixedDelay = 200)
        public void run() {
            // Runs 1 and 2 throw and later runs succeed, with 200 ms between the end of one run
            // and the start of the next.
            if (runs.incrementAndGet() <= 2) {
                throw new IllegalStateException(FAILURE);
            }
        }
    }

    /**
     * The summaries DiagnoseService has flushed.
     */
    public static class FlushedSummaries {

        /**
         * Uses CopyOnWriteArrayList because events may be delivered on a different thread from the
         * test that reads the list.
         */
        public final List<String> uuids = new CopyOnWriteArrayList<>();

        @EventListener
        public void flushed(DiagnoseFlushedEvent event) {
            uuids.add((String) event.getSource());
        }
    }

    /**
     * Methods scheduled with @Quartz, counting their runs.
     */
    public static class QuartzJobs {

        public final AtomicInteger everySecond = new AtomicInteger();

        public final AtomicInteger twice = new AtomicInteger();

        public final AtomicInteger active = new AtomicInteger();

        public final AtomicInteger maxActive = new AtomicInteger();

        public final AtomicInteger fixedDelay = new AtomicInteger();

        @Quartz(cron = "* * * * * ?")
        public void everySecond() {
            everySecond.incrementAndGet();
        }

        /**
         * Two schedules on one method: the first fires only at midnight on January 1, the second
         * every second. Runs seen in a test therefore come from the second schedule unless the
         * test spans New Year.
         */
        @Quartz(cron = "0 0 0 1 1 ?")
        @Quartz(cron = "* * * * * ?")
        public void twice() {
            twice.incrementAndGet();
        }

        @Quartz(fixedDelay = 500)
        public void withFixedDelay() {
            fixedDelay.incrementAndGet();
        }

        /**
         * Sleeps 1.5 s under a one-second cron, so runs overlap unless the scheduler prevents it.
         * maxActive keeps the highest number of simultaneous runs seen.
         */
        @Quartz(cron = "* * * * * ?")
        public void slow() throws InterruptedException {
            maxActive.accumulateAndGet(active.incrementAndGet(), Math::max);
            Thread.sleep(1500);
            active.decrementAndGet();
        }
    }

    @Bean
    public QuartzJobs quartzJobs() {
        return new QuartzJobs();
    }

    @Bean
    public FailingTask failingTask() {
        return new FailingTask();
    }

    @Bean
    public FlushedSummaries flushedSummaries() {
        return new FlushedSummaries();
    }

    @Bean
    public Watched watched() {
        return new Watched();
    }

    @Bean
    public Listeners listeners() {
        return new Listeners();
    }
}
