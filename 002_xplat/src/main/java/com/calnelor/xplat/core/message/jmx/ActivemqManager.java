/*
 * Manages two ActiveMQ brokers, an outer and an inner one, over their HTTP management interface,
 * with URLs built by JmxUrlHelper and sent through one OkHttpClient per broker carrying that
 * broker's basic-auth credentials. Most public operations come in four forms: outer or inner, each
 * with or without an explicit broker name; the forms without a name fall back to the names that
 * init reads from settings. Reads and commands go through invoke, which returns the response's
 * value list or null on any failure. Queue attributes go through getQueueProperty, which can take
 * its answer from the consumer-count client, then managerS, and only then from a REST call.
 */
package com.calnelor.xplat.core.message.jmx;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Lists;
import com.calnelor.xplat.configuration.activemq.ActiveMQSettings;
import com.calnelor.xplat.core.message.JmxUrlHelper;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.PostConstruct;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * activemq管理类，基于REST接口
 */
@Service
@EnableConfigurationProperties(ActiveMQSettings.class)
@ConditionalOnProperty(value = "xplat.activemq.enabled")
public class ActivemqManager {
    /**
     * Outer-broker client, built in init; getClient rebuilds it if it is ever null.
     */
    private OkHttpClient client = null;

    private OkHttpClient innerClient = null;

    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Default broker names for the overloads that take none; init fills both or throws, so neither
     * stays null after a successful start.
     */
    private String brokerName = null;

    private String innerBrokerName = null;

    /**
     * Second source in getQueueProperty; a result of -1 from it means "no answer" and sends the
     * lookup on to REST.
     */
    @Autowired
    private ActivemqManagerS managerS;

    /**
     * First source in getQueueProperty, consulted only for CONSUMER_COUNT.
     */
    @Autowired
    private ActivemqConsumerCountClient consumerClient;

    @Autowired
    private ActiveMQSettings activeMQSettings;

    /**
     * Builds both clients, then requires both broker names; hasText rejects null, "" and
     * whitespace-only values, and the RuntimeException aborts bean creation, so a misconfigured
     * manager never reaches service.
     */
    @PostConstruct
    private void init() {
        client = createClient();
        innerClient = createInnerClient();

        if (StringUtils.hasText(activeMQSettings.getOuter().getBrokerName()) &&
                StringUtils.hasText(activeMQSettings.getInner().getBrokerName())) {
            brokerName = activeMQSettings.getOuter().getBrokerName();
            innerBrokerName = activeMQSettings.getInner().getBrokerName();
        } else {
            throw new RuntimeException("初始化ActiveMqManager失败！请配置xplat.activemq.outer.brokerName属性和xplat.activemq.inner.brokerName属性！");
        }
    }

    private OkHttpClient createClient() {
        // OkHttp calls the authenticator when the server answers 401, and the request is retried
        // with this Authorization header; credentials are read from settings at that moment, not
        // captured when the client is built.
        return new OkHttpClient.Builder().authenticator((route, response) -> {
            String credential = Credentials.basic(
                    activeMQSettings.getOuter().getWebUsername(),
                    activeMQSettings.getOuter().getWebPassword()
            );
            return response.request().newBuilder().header("Authorization", credential).build();
        }).build();
    }

    private OkHttpClient createInnerClient() {
        // Same as createClient but with the inner broker's web credentials, so each broker
        // authenticates separately.
        return new OkHttpClient.Builder().authenticator((route, response) -> {
            String credential = Credentials.basic(
                    activeMQSettings.getInner().getWebUsername(),
                    activeMQSettings.getInner().getWebPassword()
            );
            return response.request().newBuilder().header("Authorization", credential).build();
        }).build();
    }

    /**
     * Synchronized so concurrent callers that find the field null create only one client and all
     * share it.
     */
    protected synchronized OkHttpClient getClient() {
        if (client == null) {
            client = createClient();
        }

        return client;
    }

    protected synchronized OkHttpClient getInnerClient() {
        if (innerClient == null) {
            innerClient = createInnerClient();
        }

        return innerClient;
    }

    /**
     * Returns whatever invoke yields, so callers must handle null when the request or parsing
     * fails.
     */
    public List<String> getQueues() {
        String readQueuesUrl = JmxUrlHelper.getListQueuesUrl(activeMQSettings.getOuter().getBrokerUrl(), brokerName);

        return invoke(readQueuesUrl, false);
    }

    public List<String> getInnerQueues() {
        String readQueuesUrl = JmxUrlHelper.getListQueuesUrl(activeMQSettings.getInner().getBrokerUrl(), innerBrokerName);

        return invoke(readQueuesUrl, true);
    }

    public List<String> getTopics() {
        String readTopicsUrl = JmxUrlHelper.getListTopicsUrl(activeMQSettings.getOuter().getBrokerUrl(), brokerName);

        return invoke(readTopicsUrl, false);
    }

    public List<String> getInnerTopics() {
        String readTopicsUrl = JmxUrlHelper.getListTopicsUrl(activeMQSettings.getInner().getBrokerUrl(), innerBrokerName);

        return invoke(readTopicsUrl, true);
    }

    public int getEnqueueCount(String queueName) {
        return getEnqueueCount(brokerName, queueName);
    }

    /**
     * The brokerName parameter shadows the field, letting callers target a broker other than the
     * configured one on the outer URL.
     */
    public int getEnqueueCount(String brokerName, String queueName) {
        return getQueueProperty(brokerName, queueName, ActivemqJmxProperty.Destination.ENQUEUE_COUNT, false);
    }

    public int getDequeueCount(String queueName) {
        return getDequeueCount(brokerName, queueName);
    }

    public int getDequeueCount(String brokerName, String queueName) {
        return getQueueProperty(brokerName, queueName, ActivemqJmxProperty.Destination.DEQUEUE_COUNT, false);
    }

    public int getInnerEnqueueCount(String queueName) {
        return getInnerEnqueueCount(innerBrokerName, queueName);
    }

    public int getInnerEnqueueCount(String brokerName, String queueName) {
        return getQueueProperty(brokerName, queueName, ActivemqJmxProperty.Destination.ENQUEUE_COUNT, true);
    }

    public int getInnerDequeueCount(String queueName) {
        return getInnerDequeueCount(innerBrokerName, queueName);
    }

    public int getInnerDequeueCount(String brokerName, String queueName) {
        return getQueueProperty(brokerName, queueName, ActivemqJmxProperty.Destination.DEQUEUE_COUNT, true);
    }

    public int getConsumerCount(String queueName) {
        return getConsumerCount(brokerName, queueName);
    }

    /**
     * Goes through getQueueProperty with CONSUMER_COUNT, so the consumer-client shortcut applies
     * here and in getInnerConsumerCount.
     */
    public int getConsumerCount(String brokerName, String queueName) {
        return getQueueProperty(brokerName, queueName, ActivemqJmxProperty.Destination.CONSUMER_COUNT, false);
    }

    public int getQueueSize(String queueName) {
        return getQueueSize(brokerName, queueName);
    }

    public int getQueueSize(String brokerName, String queueName) {
        return getQueueProperty(brokerName, queueName, ActivemqJmxProperty.Destination.QUEUE_SIZE, false);
    }

    public int getInnerConsumerCount(String queueName) {
        return getInnerConsumerCount(innerBrokerName, queueName);
    }

    public int getInnerConsumerCount(String brokerName, String queueName) {
        return getQueueProperty(brokerName, queueName, ActivemqJmxProperty.Destination.CONSUMER_COUNT, true);
    }

    public int getInnerQueueSize(String queueName) {
        return getInnerQueueSize(innerBrokerName, queueName);
    }

    public int getInnerQueueSize(String brokerName, String queueName) {
        return getQueueProperty(brokerName, queueName, ActivemqJmxProperty.Destination.QUEUE_SIZE, true);
    }

    public int getBrokerEnqueueCount() {
        return getBrokerEnqueueCount(brokerName);
    }

    /**
     * getBrokerProperty takes element 0 of invoke's list, so a failed request (null list) throws
     * NullPointerException here rather than returning -1.
     */
    public int getBrokerEnqueueCount(String brokerName) {
        String result = getBrokerProperty(brokerName, ActivemqJmxProperty.Broker.TOTAL_ENQUEUE_COUNT, false);
        return Integer.valueOf(result);
    }

    public int getInnerBrokerEnqueueCount() {
        return getInnerBrokerEnqueueCount(innerBrokerName);
    }

    public int getInnerBrokerEnqueueCount(String brokerName) {
        String result = getBrokerProperty(brokerName, ActivemqJmxProperty.Broker.TOTAL_ENQUEUE_COUNT, true);
        return Integer.valueOf(result);
    }

    public int getStorePercentUsage() {
        return getStorePercentUsage(brokerName);
    }

    public int getStorePercentUsage(String brokerName) {
        String result = getBrokerProperty(brokerName, ActivemqJmxProperty.Broker.STORE_PERCENT_USAGE, false);
        return Integer.valueOf(result);
    }

    public int getInnerStorePercentUsage() {
        return getInnerStorePercentUsage(innerBrokerName);
    }

    public int getInnerStorePercentUsage(String brokerName) {
        String result = getBrokerProperty(brokerName, ActivemqJmxProperty.Broker.STORE_PERCENT_USAGE, true);
        return Integer.valueOf(result);
    }

    public int getMemoryPercentUsage() {
        return getMemoryPercentUsage(brokerName);
    }

    public int getMemoryPercentUsage(String brokerName) {
        String result = getBrokerProperty(brokerName, ActivemqJmxProperty.Broker.MEMORY_PERCENT_USAGE, false);
        return Integer.valueOf(result);
    }

    public int getInnerMemoryPercentUsage() {
        return getInnerMemoryPercentUsage(innerBrokerName);
    }

    public int getInnerMemoryPercentUsage(String brokerName) {
        String result = getBrokerProperty(brokerName, ActivemqJmxProperty.Broker.MEMORY_PERCENT_USAGE, true);
        return Integer.valueOf(result);
    }

    public int getInnerActiveConnectionCount() {
        return getInnerActiveConnectionCount(innerBrokerName);
    }

    public int getInnerActiveConnectionCount(String brokerName) {
        String result = getBrokerProperty(brokerName, ActivemqJmxProperty.Broker.CURRENTCONNECTIONSCOUNT, true);
        return Integer.valueOf(result);
    }

    public int getActiveConnectionCount() {
        return getActiveConnectionCount(brokerName);
    }

    public int getActiveConnectionCount(String brokerName) {
        String result = getBrokerProperty(brokerName, ActivemqJmxProperty.Broker.CURRENTCONNECTIONSCOUNT, false);
        return Integer.valueOf(result);
    }

    public boolean isPersistent() {
        return isPersistent(brokerName);
    }

    /**
     * Boolean.valueOf returns true only for "true" in any case; null or any other text yields
     * false.
     */
    public boolean isPersistent(String brokerName) {
        String result = getBrokerProperty(brokerName, ActivemqJmxProperty.Broker.PERSISTENT, false);
        return Boolean.valueOf(result);
    }

    public boolean isInnerPersistent() {
        return isInnerPersistent(innerBrokerName);
    }

    public boolean isInnerPersistent(String brokerName) {
        String result = getBrokerProperty(brokerName, ActivemqJmxProperty.Broker.PERSISTENT, true);
        return Boolean.valueOf(result);
    }

    public List<String> getBrokerConnection() {
        return getBrokerConnection(brokerName);
    }

    public List<String> getBrokerConnection(String brokerName) {
        return getBrokerConnection(brokerName, false);
    }

    public List<String> getInnerBrokerConnection() {
        return getInnerBrokerConnection(innerBrokerName);
    }

    public List<String> getInnerBrokerConnection(String brokerName) {
        return getBrokerConnection(brokerName, true);
    }

    /**
     * Picks the inner or outer base URL by flag; the same brokerName is used with either.
     */
    protected List<String> getBrokerConnection(String brokerName, boolean innerBroker) {
        String queryConnectionUrl = innerBroker ? JmxUrlHelper.getSearchConnectionUrl(activeMQSettings.getInner().getBrokerUrl(), brokerName) : JmxUrlHelper.getSearchConnectionUrl(activeMQSettings.getOuter().getBrokerUrl(), brokerName);
        return invoke(queryConnectionUrl, innerBroker);
    }

    /**
     * Protected so subclasses can change how a destination read URL is built; getQueueProperty
     * uses it for its REST fallback.
     */
    protected String resolveDestinationReadUrl(String brokerName, String queueName, String property, boolean innerBroker) {
        if (innerBroker) {
            return JmxUrlHelper.getQueueReadUrl(activeMQSettings.getInner().getBrokerUrl(), brokerName, queueName, property);
        } else {
            return JmxUrlHelper.getQueueReadUrl(activeMQSettings.getOuter().getBrokerUrl(), brokerName, queueName, property);
        }
    }

    protected String resolveBrokerReadUrl(String brokerName, String property, boolean innerBroker) {
        if (innerBroker) {
            return JmxUrlHelper.getBrokerReadUrl(activeMQSettings.getInner().getBrokerUrl(), brokerName, property);
        } else {
            return JmxUrlHelper.getBrokerReadUrl(activeMQSettings.getOuter().getBrokerUrl(), brokerName, property);
        }
    }

    /**
     * Returns only the first value of the response list; on failure invoke returns null and get(0)
     * throws.
     */
    public String getBrokerProperty(String brokerName, String property, boolean innerBroker) {
        String readBrokerUrl = resolveBrokerReadUrl(brokerName, property, innerBroker);
        return invoke(readBrokerUrl, innerBroker).get(0);
    }

    /**
     * Same request and error handling as invoke, plus a second parsing mode for broker names
     * containing "*", where the response nests values under each matched broker. Returns null on
     * an I/O error, a non-2xx status, an empty body or unparseable JSON.
     */
    public List<String> invokeForProperty(String invokeUrl, boolean inner, boolean useWildCardBroker) {
        OkHttpClient client = inner ? getInnerClient() : getClient();
        String jsonStr = "";
        Request request = new Request.Builder()
                .url(invokeUrl)
                .build();
        Response response = null;
        //获得返回体
        try {
            response = client.newCall(request).execute();
            // string() reads the whole body into memory and closes it.
            jsonStr = response.body().string();
        } catch (IOException e) {
            logger.warn("request Failed!", e);
            return null;
        }
        //判断请求是否成功

        if (!response.isSuccessful()) {
            logger.warn("状态码返回误！");
            return null;
        }

        if (!StringUtils.isEmpty(jsonStr)) {

            if (!useWildCardBroker){
                JmxResponse result;
                try {
                    ObjectMapper objectMapper = new ObjectMapper();
                    // ACCEPT_SINGLE_VALUE_AS_ARRAY lets a scalar reply such as "value": 5 become a
                    // one-element list, and ignoring unknown properties lets extra response fields
                    // pass.
                    objectMapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true)
                            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                    result = objectMapper.readValue(jsonStr, JmxResponse.class);
                } catch (Exception e) {
                    logger.warn("解析json字串出错！{}", jsonStr);
                    return null;
                }

                return result.getValue();
            }

            try {
                ObjectMapper objectMapper = new ObjectMapper();
                objectMapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true)
                        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

                // The first entry depends on the map's iteration order; an empty broker map yields
                // ["-1"], while a broker with no attributes makes iterator().next() throw, which
                // the catch turns into null.
                JmxResponseForWildCardBroker result = objectMapper.readValue(jsonStr, JmxResponseForWildCardBroker.class);

                // take the value of the first entry of the first matched broker
                return result.getValue().entrySet().stream().findFirst()
                        .map(e -> e.getValue().entrySet().iterator().next()).map(Map.Entry::getValue)
                        .orElse(Collections.singletonList("-1"));
            }catch (Exception e) {
                logger.warn("解析json字串出错!{}", jsonStr);
                return null;
            }
        }
        return null;
    }

    /**
     * Used for reads and for commands alike; addQueue, removeQueue, purgeQueue and
     * reloadLog4jConfig discard its result, so their failures appear only as log warnings.
     */
    public List<String> invoke(String invokeUrl, boolean inner) {
        OkHttpClient client = inner ? getInnerClient() : getClient();
        String jsonStr = "";
        Request request = new Request.Builder()
                .url(invokeUrl)
                .build();
        Response response = null;
        //获得返回体
        try {
            response = client.newCall(request).execute();
            jsonStr = response.body().string();
        } catch (IOException e) {
            logger.warn("request Failed!", e);
            return null;
        }
        //判断请求是否成功

        if (!response.isSuccessful()) {
            logger.warn("状态码返回误！");
            return null;
        }

        if (!StringUtils.isEmpty(jsonStr)) {

            JmxResponse result;
            try {
                ObjectMapper objectMapper = new ObjectMapper();
                objectMapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true)
                        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                result = objectMapper.readValue(jsonStr, JmxResponse.class);
            } catch (Exception e) {
                logger.warn("解析json字串出错！", e);
                return null;
            }

            return result.getValue();
        }

        return null;
    }


    /**
     * Three sources are tried in order. For CONSUMER_COUNT, a consumer-client result of 3 is
     * returned at once, and -1 moves on. Next comes managerS: a 7 is returned, and -1 moves on.
     * Last is a REST read. The checks differ: the first accepts only results of 0 or more, and the
     * second accepts anything but -1.
     */
    public int getQueueProperty(String brokerName, String queueName, String property, boolean innerBroker) {

        //try new consumer client
        if ( property.equals(ActivemqJmxProperty.Destination.CONSUMER_COUNT) ){
            int result = consumerClient.getConsumerCount(queueName, innerBroker);
            if (result >= 0){
                logger.info("hit! using new consumer client");
                return  result;
            }
        }

        int newResult = managerS.getQueueProperty(brokerName, queueName, property, innerBroker);

        if (newResult != -1){
            logger.info("first result is {}", newResult);
            return  newResult;
        }

        String readQueueUrl = resolveDestinationReadUrl(brokerName, queueName, property, innerBroker);
        // A "*" in brokerName switches invokeForProperty to wildcard parsing; a null result
        // becomes ["-1"], so failed requests end as -1 below.
        String result = Optional.ofNullable(invokeForProperty(readQueueUrl, innerBroker, brokerName.contains("*"))).orElse(Lists.newArrayList("-1")).get(0);

        logger.info("second result is {}", result);

        // An empty string maps to -1, and a non-numeric value throws NumberFormatException.
        return StringUtils.isEmpty(result) ? -1 : Integer.valueOf(result);
    }

    public void addQueue(String queueName) {
        addQueue(brokerName, queueName);
    }

    public void addQueue(String brokerName, String queueName) {
        addQueue(brokerName, queueName, false);
    }

    public void addInnerQueue(String queueName) {
        addInnerQueue(innerBrokerName, queueName);
    }

    public void addInnerQueue(String brokerName, String queueName) {
        addQueue(brokerName, queueName, true);
    }

    public void removeQueue(String queueName) {
        removeQueue(brokerName, queueName);
    }

    public void removeQueue(String brokerName, String queueName) {
        removeQueue(brokerName, queueName, false);
    }

    public void removeInnerQueue(String queueName) {
        removeInnerQueue(innerBrokerName, queueName);
    }

    public void removeInnerQueue(String brokerName, String queueName) {
        removeQueue(brokerName, queueName, true);
    }

    public void purgeQueue(String queueName) {
        purgeQueue(brokerName, queueName);
    }

    public void purgeQueue(String brokerName, String queueName) {
        purgeQueue(brokerName, queueName, false);
    }

    public void purgeInnerQueue(String queueName) {
        purgeInnerQueue(innerBrokerName, queueName);
    }

    public void purgeInnerQueue(String brokerName, String queueName) {
        purgeQueue(brokerName, queueName, true);
    }

    public void reloadLog4jConfig(String brokerName) {
        reloadLog4jConfig(brokerName, false);
    }

    public void reloadInnerLog4jConfig(String brokerName) {
        reloadLog4jConfig(brokerName, true);
    }

    /**
     * Chooses the base URL by flag and sends the add command through invoke; the same pattern
     * holds for remove, purge and reload below.
     */
    protected void addQueue(String brokerName, String queueName, boolean innerBroker) {
        String url = innerBroker ? JmxUrlHelper.getAddQueueUrl(activeMQSettings.getInner().getBrokerUrl(), brokerName, queueName) : JmxUrlHelper.getAddQueueUrl(activeMQSettings.getOuter().getBrokerUrl(), brokerName, queueName);
        invoke(url, innerBroker);
    }

    protected void removeQueue(String brokerName, String queueName, boolean innerBroker) {
        String url = innerBroker ? JmxUrlHelper.getRemoveQueueUrl(activeMQSettings.getInner().getBrokerUrl(), brokerName, queueName) : JmxUrlHelper.getRemoveQueueUrl(activeMQSettings.getOuter().getBrokerUrl(), brokerName, queueName);
        invoke(url, innerBroker);
    }

    protected void purgeQueue(String brokerName, String queueName, boolean innerBroker) {
        String url = innerBroker ? JmxUrlHelper.getPurgeQueueUrl(activeMQSettings.getInner().getBrokerUrl(), brokerName, queueName) : JmxUrlHelper.getPurgeQueueUrl(activeMQSettings.getOuter().getBrokerUrl(), brokerName, queueName);
        invoke(url, innerBroker);
    }

    /**
     * Unlike the other commands, there is no overload that falls back to the configured broker
     * name, so callers must always pass one.
     */
    protected void reloadLog4jConfig(String brokerName, boolean innerBroker) {
        String url = innerBroker ? JmxUrlHelper.getReloadLog4jConfig(activeMQSettings.getInner().getBrokerUrl(), brokerName) : JmxUrlHelper.getReloadLog4jConfig(activeMQSettings.getOuter().getBrokerUrl(), brokerName);
        invoke(url, innerBroker);
    }
}
