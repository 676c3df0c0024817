/*
 * Reports how many consumers a queue has by asking an ActivemqConsumerClient, but only for brokers
 * whose URL contains one of the configured monitor hosts. Spring runs init once after injection;
 * it reads both broker URLs, the duration string and the server list, then builds the client from
 * them with the shared actor system and materializer. getConsumerCount checks each call against
 * that client, the enabled flag and the host match, and answers -1 when any check fails, which
 * ActivemqManager takes as a cue to try its other sources.
 */
package com.calnelor.xplat.core.message.jmx;

import akka.actor.ActorSystem;
import akka.stream.ActorMaterializer;

import com.calnelor.httpclient.Footprint;
import com.calnelor.httpclient.activemq.ActivemqConsumerClient;
import com.calnelor.xplat.configuration.activemq.ActiveMQConsumerSettings;
import com.calnelor.xplat.configuration.activemq.ActiveMQSettings;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.stereotype.Component;

import scala.concurrent.duration.Duration;

@EnableConfigurationProperties({ActiveMQSettings.class, ActiveMQConsumerSettings.class})
@ConditionalOnProperty(value = "xplat.activemq.enabled")
@Component
public class ActivemqConsumerCountClient {

    private static Logger logger = LoggerFactory.getLogger(ActivemqConsumerCountClient.class);

    @Autowired
    private ActorSystem system;

    @Autowired
    private ActorMaterializer materializer;

    @Autowired
    private ActiveMQConsumerSettings consumerSettings;

    @Autowired
    private ActiveMQSettings mqSettings;

    private ActivemqConsumerClient client;

    // Starts empty so that, if init fails before assigning it, anyMatch over it is false and
    // getConsumerCount returns -1 instead of throwing.
    private List<String> monitorHost = Collections.emptyList();

    // Broker URLs captured in init; getConsumerCount matches the monitor hosts against one of them
    // by substring.
    private String innerUrl;

    private String outterUrl;

    // Any exception while building the client is logged and swallowed, so startup continues
    // without a client, and getConsumerCount then leaves the count to the other sources.
    @PostConstruct
    private void init(){
        try {
            innerUrl = mqSettings.getInner().getBrokerUrl();
            outterUrl = mqSettings.getOuter().getBrokerUrl();
            String duration = consumerSettings.getDuraion();
            // Each configured server becomes a Footprint of host and port, and the client receives
            // the whole list.
            List<Footprint> footprintList = consumerSettings.getServers().stream().map(server -> new Footprint(server.getHost(), server.getPort())).collect(Collectors.toList());
            monitorHost = consumerSettings.getMonitorServer();
            // Duration.create parses a string such as "5 seconds"; a malformed value throws here
            // and is caught below, leaving client null.
            client = ActivemqConsumerClient.create(
                    Duration.create(duration),
                    footprintList,
                    system,
                    materializer,
                    system.dispatcher()
            );

        }catch (Exception ex){
            logger.error("初始化失败", ex);
        }
    }

    public Integer getConsumerCount(String queueName, Boolean isInner){
        Boolean shouldHandle = client != null && consumerSettings.getEnabled() && monitorHost.stream().anyMatch(x -> (isInner ? innerUrl : outterUrl).contains(x));
        if (shouldHandle)
            return client.consumerCount(queueName);

        // -1 means "no answer", never a real count, so callers can tell it apart from zero
        // consumers.
        return -1;
    }
}
