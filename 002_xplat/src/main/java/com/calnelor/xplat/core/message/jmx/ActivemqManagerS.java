/*
 * Reads one numeric queue attribute from the inner or the outer ActiveMQ broker through
 * ActivemqManagerClient, and loads only when xplat.activemq.enabled is set. After injection, init
 * builds one client per side from the host in its broker URL, its web credentials and broker name,
 * and the shared Akka system, materializer and dispatcher. getQueueProperty sends a read with the
 * chosen client, blocks for the reply and parses it as an int. A side whose settings are absent or
 * rejected keeps a null client, so every read on that side returns -1.
 */
package com.calnelor.xplat.core.message.jmx;

import akka.actor.ActorSystem;
import akka.stream.ActorMaterializer;

import com.calnelor.activemq.monitor.ActivemqManagerClient;
import com.calnelor.activemq.monitor.QueueMbean;
import com.calnelor.xplat.configuration.activemq.ActiveMQSettings;
import com.calnelor.xplat.core.message.JmxUrlHelper;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.stereotype.Service;

import scala.concurrent.Await;
import scala.concurrent.duration.Duration;

/**
 * 通过ActivemqManagerClient读取内外网Activemq的队列属性
 */
@Service
@EnableConfigurationProperties(ActiveMQSettings.class)
@ConditionalOnProperty("xplat.activemq.enabled")
public class ActivemqManagerS {

    private static Logger logger = LoggerFactory.getLogger(ActivemqManagerS.class);

    private final ActiveMQSettings settings;

    @Autowired
    private ActorSystem system;

    @Autowired
    private ActorMaterializer materializer;

    private ActivemqManagerClient innerClient;
    private ActivemqManagerClient outerClient;

    /**
     * Upper bound for each blocking Await in getQueueProperty; a slower reply raises a timeout
     * that the catch turns into -1.
     */
    private Duration waitTime = Duration.apply(30L, TimeUnit.SECONDS);

    @Autowired
    public ActivemqManagerS(ActiveMQSettings settings) {
        this.settings = settings;
    }

    /**
     * Runs after field injection, so system and materializer are already set when the clients are
     * built.
     */
    @PostConstruct
    private void init() {
        innerClient = createInnerClient(settings).orElse(null);
        outerClient = createOuterClient(settings).orElse(null);
    }

    private Optional<ActivemqManagerClient> createInnerClient(ActiveMQSettings settings) {
        return Optional
                .ofNullable(settings.getInner())
                .map(inner -> {
                    try {
                        String base = JmxUrlHelper.getBrokerIPAddress(inner.getBrokerUrl());
                        // The port is fixed at JmxUrlHelper.port. Only the host, credentials and
                        // broker name come from the settings.
                        return new ActivemqManagerClient(base, JmxUrlHelper.port, inner.getWebUsername(), inner.getWebPassword(), inner.getBrokerName(), system, materializer, system.dispatcher());
                    } catch (RuntimeException ex) {
                        // Returning null from map yields an empty Optional, so init leaves
                        // innerClient null; only the message is logged, not the exception.
                        logger.error("Inner ActivemqSetting is invalid");
                        return null;
                    }
                });
    }

    private Optional<ActivemqManagerClient> createOuterClient(ActiveMQSettings settings) {
        return Optional
                .ofNullable(settings.getOuter())
                .map(outer -> {
                    try {
                        String base = JmxUrlHelper.getBrokerIPAddress(outer.getBrokerUrl());
                        return new ActivemqManagerClient(base, JmxUrlHelper.port, outer.getWebUsername(), outer.getWebPassword(), outer.getBrokerName(), system, materializer, system.dispatcher());
                    } catch (RuntimeException ex) {
                        logger.error("Outer ActivemqSetting is invalid");
                        return null;
                    }
                });
    }

    /**
     * innerBroker alone chooses the client, and property is both the single attribute requested
     * and the key read back from the reply map.
     */
    public int getQueueProperty(String brokerName, String queueName, String property, boolean innerBroker) {
        try {
            // Stays empty when the chosen side has no client, which leads to the -1 below.
            Map<String, Object> result = Collections.emptyMap();
            if (innerBroker && innerClient != null) {
                result = Await.result(innerClient.readRequestMBean(new QueueMbean(queueName), Collections.singletonList(property)), waitTime);
            } else if (!innerBroker && outerClient != null) {
                result = Await.result(outerClient.readRequestMBean(new QueueMbean(queueName), Collections.singletonList(property)), waitTime);
            }
            if (result == null || result.get(property) == null) {
                return -1;
            }
            // Parsing goes through the string form, so "12" gives 12, while "12.5" or a number
            // beyond the int range throws and ends as -1.
            return Integer.parseInt(result.get(property).toString());
        } catch (Exception ex) {
            logger.warn("{}", ex);
            return -1;
        }
    }
}
