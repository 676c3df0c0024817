/*
 * Integration tests for the ActiveMQ monitoring beans, run against live brokers. The first test to
 * run starts a Jolokia agent and a consumer-count server in this JVM. It then sends three messages
 * to test.monitored and waits for each one to be received, so the brokers settle at three
 * enqueued, three dequeued, size zero and one consumer. Each test then reads those same numbers
 * through a different path: the JMX manager, the Scala manager, the consumer-count client, the
 * REST endpoints and in-JVM JMX. All tests share that broker state, so the fixed counts hold only
 * while nothing else sends to test.monitored.
 */
package com.calnelor.xplat.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import akka.actor.ActorSystem;
import akka.stream.ActorMaterializer;

import com.calnelor.activemq.monitor.ActivemqManagerClient;
import com.calnelor.activemq.monitor.ConsumerCountServer;
import com.calnelor.xplat.AbstractXplatTest;
import com.calnelor.xplat.TestBeans;
import com.calnelor.xplat.configuration.activemq.ActiveMQConsumerSettings;
import com.calnelor.xplat.configuration.activemq.ActiveMQServer;
import com.calnelor.xplat.configuration.activemq.ActiveMQSettings;
import com.calnelor.xplat.core.api.message.MessageService;
import com.calnelor.xplat.core.message.jmx.ActivemqConsumerCountClient;
import com.calnelor.xplat.core.message.jmx.ActivemqManager;
import com.calnelor.xplat.core.message.jmx.ActivemqManager4Test;
import com.calnelor.xplat.core.message.jmx.ActivemqManagerS;
import com.sun.net.httpserver.HttpServer;
import com.typesafe.config.ConfigFactory;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.jolokia.jvmagent.JvmAgent;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;

import scala.concurrent.Await;
import scala.concurrent.duration.Duration;

/**
 * The monitoring beans against the Jolokia agent in this JVM, bound to 127.0.0.1:8168 as the
 * service's start binds it, and the consumer-count stand-in on 127.0.0.1:18261.
 */
public class ActivemqMonitoringTest extends AbstractXplatTest {

    /**
     * Static because JUnit builds a new instance for each test method; the flag makes the agent
     * and server start once per JVM rather than once per test.
     */
    private static boolean started;

    @Autowired
    private ActivemqManager manager;

    @Autowired
    private ActivemqManagerS managerS;

    @Autowired
    private ActivemqManager4Test manager4Test;

    @Autowired
    private ActivemqConsumerCountClient consumerCountClient;

    @Autowired
    private ActiveMQConsumerSettings consumerSettings;

    @Autowired
    private ActiveMQSettings activeMQSettings;

    @Autowired
    private MessageService messageService;

    @Autowired
    private TestBeans.Listeners listeners;

    @Autowired
    private ActorSystem system;

    @Autowired
    private ActorMaterializer materializer;

    @Before
    public void startAgents() throws Exception {
        if (!started) {
            // The Jolokia host, port and credentials must match what the ActivemqManagerClient
            // below uses, and what the monitoring beans are configured with.
            JvmAgent.agentmain("host=127.0.0.1,port=8168,agentContext=/api/jolokia,user=jolokia,password=jolokia", null);
            // Blocks for at most 10 s on the server's start future; Await.result throws if it has
            // not completed by then, which fails the setup before any counts are read.
            Await.result(ConsumerCountServer.start(18261,
                    new ActivemqManagerClient("127.0.0.1", 8168, "jolokia", "jolokia", "xplat-outer", system, materializer, system.dispatcher()),
                    system, materializer, system.dispatcher()), Duration.apply(10, TimeUnit.SECONDS));
            // Each poll waits up to 10 s for the listener to take the message, so the dequeue
            // count reaches 3 before any test reads it. A timed-out poll returns null unchecked,
            // so slow delivery shows up later as a failed count.
            for (int i = 0; i < 3; i++) {
                messageService.sendMessage("test.monitored", "m" + i);
                listeners.received("monitored").poll(10, TimeUnit.SECONDS);
            }
            // Set only after every step succeeded, so a setup that threw is tried again before the
            // next test.
            started = true;
        }
    }

    @Test
    public void managerReadsAndChangesTheBrokers() {
        // One consumer, the monitored listener, which took all three setup messages; hence enqueue
        // 3, dequeue 3 and size 0.
        assertEquals(1, manager.getConsumerCount("test.monitored"));
        assertEquals(3, manager.getEnqueueCount("test.monitored"));
        assertEquals(3, manager.getDequeueCount("test.monitored"));
        assertEquals(0, manager.getQueueSize("test.monitored"));
        assertTrue(manager.getQueues().contains("test.monitored"));
        assertTrue(manager.getTopics().contains("test.topic"));
        // Only a lower bound, since other queues on the broker also count towards the broker-wide
        // total.
        assertTrue(manager.getBrokerEnqueueCount() >= 3);

        // The test expects nothing to consume test.added, so both sends stay queued (size 2) until
        // the purge empties the queue and the removal drops it from the list.
        manager.addQueue("test.added");
        assertTrue(manager.getQueues().contains("test.added"));
        messageService.sendMessage("test.added", "waiting");
        messageService.sendMessage("test.added", "waiting");
        assertEquals(2, manager.getQueueSize("test.added"));
        manager.purgeQueue("test.added");
        assertEquals(0, manager.getQueueSize("test.added"));
        manager.removeQueue("test.added");
        assertFalse(manager.getQueues().contains("test.added"));

        // Sent through the inner broker, so it shows only in the getInner* reads and never in
        // getQueues, which the test expects to list the outer broker alone.
        messageService.innerSendMessage("test.inner.unheard", "waiting");
        assertEquals(1, manager.getInnerQueueSize("test.inner.unheard"));
        assertEquals(1, manager.getInnerEnqueueCount("test.inner.unheard"));
        assertTrue(manager.getInnerQueues().contains("test.inner.unheard"));
        assertFalse(manager.getQueues().contains("test.inner.unheard"));
    }

    @Test
    public void managerSReadsThroughTheMonitoringClient() {
        // The final false picks the outer broker's client; a queue the broker does not know gives
        // -1 rather than an exception.
        assertEquals(3, managerS.getQueueProperty("xplat-outer", "test.monitored", "EnqueueCount", false));
        assertEquals(-1, managerS.getQueueProperty("xplat-outer", "test.nothing", "EnqueueCount", false));

        // Settings with only an outer broker; the manager is then wired by reflection as the
        // container would wire it.
        ActiveMQSettings outerOnly = new ActiveMQSettings();
        outerOnly.setOuter(activeMQSettings.getOuter());
        outerOnly.setInner(null);
        ActivemqManagerS withoutInner = new ActivemqManagerS(outerOnly);
        ReflectionTestUtils.setField(withoutInner, "system", system);
        ReflectionTestUtils.setField(withoutInner, "materializer", materializer);
        // init must run after system and materializer are set, since it builds the manager's
        // clients from them.
        ReflectionTestUtils.invokeMethod(withoutInner, "init");
        assertEquals(3, withoutInner.getQueueProperty("xplat-outer", "test.monitored", "EnqueueCount", false));
        // Asking for the inner broker when none is configured gives -1 instead of failing.
        assertEquals("no inner client", -1, withoutInner.getQueueProperty("xplat-outer", "test.monitored", "EnqueueCount", true));
    }

    @Test
    public void consumerCountComesFromTheConsumerCountService() {
        // The test expects 1 with false and -1 with true for the same queue.
        assertEquals(Integer.valueOf(1), consumerCountClient.getConsumerCount("test.monitored", false));
        assertEquals(Integer.valueOf(-1), consumerCountClient.getConsumerCount("test.monitored", true));
        // While the settings are disabled the client answers -1. The finally block restores
        // enabled, because the settings bean is shared with every other test.
        consumerSettings.setEnabled(false);
        try {
            assertEquals(Integer.valueOf(-1), consumerCountClient.getConsumerCount("test.monitored", false));
        } finally {
            consumerSettings.setEnabled(true);
        }

        // A duration of "five seconds" under setDuraion; the test expects a client built on these
        // settings to answer -1 for the monitored queue.
        ActiveMQConsumerSettings misspelt = new ActiveMQConsumerSettings();
        misspelt.setDuraion("five seconds");
        misspelt.setServers(consumerSettings.getServers());
        misspelt.setMonitorServer(consumerSettings.getMonitorServer());
        ActivemqConsumerCountClient withoutClient = consumerCountClient(misspelt, system, materializer);
        assertEquals("no client: the other sources answer", Integer.valueOf(-1), withoutClient.getConsumerCount("test.monitored", false));
    }

    @Test
    public void aHostAnsweringNotFoundKeepsGettingItsRequests() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        // Port 0 binds any free port; the bound port is read back when the server is put into the
        // settings.
        HttpServer notFound = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        notFound.createContext("/", exchange -> {
            asked.incrementAndGet();
            // A length of 0 means a chunked body of any length, so the text written next is sent.
            exchange.sendResponseHeaders(404, 0);
            exchange.getResponseBody().write("no such path".getBytes());
            exchange.close();
        });
        notFound.start();
        // One connection a host, and an unread response keeps it for 30 s rather than akka's 1 s.
        ActorSystem onePerHost = ActorSystem.create("one-per-host", ConfigFactory.parseString(
                "akka.http.host-connection-pool { max-connections = 1, response-entity-subscription-timeout = 30 s }")
                .withFallback(ConfigFactory.load()));
        try {
            ActiveMQServer notFoundServer = new ActiveMQServer();
            notFoundServer.setHost("127.0.0.1");
            notFoundServer.setPort(notFound.getAddress().getPort());
            ActiveMQConsumerSettings withNotFound = new ActiveMQConsumerSettings();
            withNotFound.setDuraion("5 seconds");
            // The 404 host comes first, then the second configured server (index 1), which answers
            // the real count. The shared settings must therefore hold at least two servers.
            withNotFound.setServers(Arrays.asList(notFoundServer, consumerSettings.getServers().get(1)));
            withNotFound.setMonitorServer(consumerSettings.getMonitorServer());
            withNotFound.setEnabled(true);
            ActivemqConsumerCountClient client = consumerCountClient(withNotFound, onePerHost, ActorMaterializer.create(onePerHost));
            for (int i = 1; i <= 3; i++) {
                assertEquals(Integer.valueOf(1), client.getConsumerCount("test.monitored", false));
                // The request to the 404 host may finish after getConsumerCount returns, so the
                // loop waits up to 50 × 100 ms = 5 s for the counter to reach the round number.
                for (int wait = 0; asked.get() < i && wait < 50; wait++) {
                    Thread.sleep(100);
                }
                assertEquals("the 404 response freed its connection", i, asked.get());
            }
        } finally {
            // Runs even when an assertion fails, so the extra actor system and HTTP server do not
            // outlive the test.
            onePerHost.terminate();
            notFound.stop(0);
        }
    }

    /**
     * A client set up as the container sets up the bean, on the given settings and actor system.
     */
    private ActivemqConsumerCountClient consumerCountClient(ActiveMQConsumerSettings settings, ActorSystem system,
                                                            ActorMaterializer materializer) {
        // Fields are set by reflection and init is called last, since init reads them; mqSettings
        // is always the shared bean.
        ActivemqConsumerCountClient client = new ActivemqConsumerCountClient();
        ReflectionTestUtils.setField(client, "system", system);
        ReflectionTestUtils.setField(client, "materializer", materializer);
        ReflectionTestUtils.setField(client, "consumerSettings", settings);
        ReflectionTestUtils.setField(client, "mqSettings", activeMQSettings);
        ReflectionTestUtils.invokeMethod(client, "init");
        return client;
    }

    @Test
    public void restEndpointsAnswerTheCounts() {
        // The endpoints answer counts as plain text; a blank queue name gives "-1".
        assertEquals("1", rest.getForObject("/mq/xplat-outer/queue/test.monitored/consumerCount", String.class));
        assertEquals("3", rest.getForObject("/mq/xplat-outer/queue/test.monitored/enqueueCount", String.class));
        assertEquals("3", rest.getForObject("/mq/xplat-outer/queue/test.monitored/dequeueCount", String.class));
        assertEquals("-1", rest.getForObject("/mq/xplat-outer/queue/ /enqueueCount", String.class));
    }

    @Test
    public void inJvmJmxReads() {
        // Reads the same broker over in-JVM JMX and must agree with the counts from the other
        // paths.
        assertEquals(3, manager4Test.getEnqueueCount("test.monitored"));
        assertEquals(1, manager4Test.getConsumerCount("test.monitored"));
    }
}
