/*
 * Serves the consumer, enqueue and dequeue counts of a named broker's queue over HTTP, and loads
 * only when xplat.activemq.enabled is set. Each handler checks that both path variables contain
 * text and returns what the injected manager returns; otherwise it answers -1 without calling the
 * manager.
 */
package com.calnelor.xplat.core.message.jmx;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@ConditionalOnProperty("xplat.activemq.enabled")
@RestController
public class ActivemqManagerApi {

    @Autowired
    ActivemqManager manager;

    /**
     * No HTTP method is given in the mapping, so any method on this path reaches the handler.
     */
    @RequestMapping("/mq/{brokerName}/queue/{queueName}/consumerCount")
    public int getConsumerCount(@PathVariable String brokerName, @PathVariable String queueName) {
        if ( StringUtils.hasText(brokerName) && StringUtils.hasText(queueName)) {
            return manager.getConsumerCount(brokerName, queueName);
        }
        return -1;
    }

    @RequestMapping("/mq/{brokerName}/queue/{queueName}/enqueueCount")
    public int getQueueEnqueueCount(@PathVariable String brokerName, @PathVariable String queueName) {
        if ( StringUtils.hasText(brokerName) && StringUtils.hasText(queueName)) {
            return manager.getEnqueueCount(brokerName, queueName);
        }
        return -1;
    }


    @RequestMapping("/mq/{brokerName}/queue/{queueName}/dequeueCount")
    public int getQueueDequeueCount(@PathVariable String brokerName, @PathVariable String queueName) {
        if ( StringUtils.hasText(brokerName) && StringUtils.hasText(queueName)) {
            return manager.getDequeueCount(brokerName, queueName);
        }
        return -1;
    }
}
