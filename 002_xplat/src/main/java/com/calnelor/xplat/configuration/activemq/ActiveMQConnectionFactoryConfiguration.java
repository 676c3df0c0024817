/*
 * Builds pooled ActiveMQ connection factories for two brokers, outer and inner, from
 * ActiveMQSettings, and can create an embedded in-memory broker for each. The whole configuration
 * loads unless xplat.activemq.enabled is false, and each broker bean exists only when its
 * in-memory property is true. All four factory beans go through createConnectionFactory. It
 * resolves the URL with determineBrokerUrl, adds credentials and SSL stores when they are set,
 * builds a default redelivery policy and per-queue policies, and wraps the result in a pool. Each
 * factory bean is a separate pool, even where two of them read the same settings group.
 */
package com.calnelor.xplat.configuration.activemq;

import org.apache.activemq.ActiveMQSslConnectionFactory;
import org.apache.activemq.RedeliveryPolicy;
import org.apache.activemq.broker.BrokerRegistry;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.broker.region.policy.RedeliveryPolicyMap;
import org.apache.activemq.command.ActiveMQQueue;
import org.apache.activemq.pool.PooledConnectionFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.jms.activemq.ActiveMQProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.util.StringUtils;

/**
 * ActiveMQ 连接工厂配置
 */
@Configuration
@EnableConfigurationProperties(ActiveMQSettings.class)
@ConditionalOnProperty(name = "xplat.activemq.enabled", matchIfMissing = true)
public class ActiveMQConnectionFactoryConfiguration {

    private static final String DEFAULT_EMBEDDED_BROKER_URL = "vm://localhost?broker.persistent=false";

    private static final String DEFAULT_NETWORK_BROKER_URL = "tcp://localhost:61616";

    static String determineBrokerUrl(ActiveMQSettings.ActiveMQWithSSLProperties properties) {
        if (properties.getBrokerUrl() != null) {
            return properties.getBrokerUrl();
        }
        if (properties.isInMemory()) {
            return DEFAULT_EMBEDDED_BROKER_URL;
        } else {
            return DEFAULT_NETWORK_BROKER_URL;
        }
    }

    @Bean(name="broker", destroyMethod = "stop")
    @ConditionalOnProperty(name = "xplat.activemq.outer.in-memory", havingValue = "true")
    public BrokerService broker(ActiveMQSettings activeMQSettings) throws Exception {
        // BrokerRegistry is shared across the JVM, so a broker already registered under this name
        // is returned instead of a second one with the same name being built.
        BrokerRegistry instance = BrokerRegistry.getInstance();
        final String brokerName = activeMQSettings.getOuter().getBrokerName();
        final BrokerService brokerService = instance.lookup(brokerName);
        if (brokerService != null) {
            return brokerService;
        }
        BrokerService service = new BrokerService();
        service.setBrokerName(brokerName);
        service.setUseJmx(true);
        service.addConnector("vm://" + brokerName);
        service.setPersistent(false);
        // Exposes JMX on the configured port, 1099 unless set.
        service.getManagementContext().setConnectorPort(activeMQSettings.getOuter().getJmxPort());
        // No JVM shutdown hook; the bean's destroyMethod stop ends the broker along with the
        // context.
        service.setUseShutdownHook(false);
        return service;
    }

    @Bean(name="innerBroker", destroyMethod = "stop")
    @ConditionalOnProperty(name = "xplat.activemq.inner.in-memory", havingValue = "true")
    public BrokerService innerBroker(ActiveMQSettings activeMQSettings) throws Exception {
        BrokerRegistry instance = BrokerRegistry.getInstance();
        final String brokerName = activeMQSettings.getInner().getBrokerName();
        final BrokerService brokerService = instance.lookup(brokerName);
        if (brokerService != null) {
            return brokerService;
        }
        BrokerService service = new BrokerService();
        service.setBrokerName(brokerName);
        service.setUseJmx(true);
        service.addConnector("vm://" + brokerName);
        service.setPersistent(false);
        // Unlike the outer broker, the JMX port and shutdown hook are set only when the inner
        // settings report in-memory.
        if (activeMQSettings.getInner().isInMemory()) {
            service.getManagementContext().setConnectorPort(activeMQSettings.getInner().getJmxPort());
            service.setUseShutdownHook(false);
        }
        return service;
    }

    /**
     * 封装发往外部系统的ActiveMQ 连接工厂
     */
    @Bean(destroyMethod = "stop")
    public PooledConnectionFactory jmsConnectionFactory(ActiveMQSettings activeMQSettings) {
        return createConnectionFactory(activeMQSettings.getOuter());
    }

    /**
     * 封装发往外部系统的ActiveMQ (包括事务相关的操作)
     */
    @Bean(destroyMethod = "stop")
    public PooledConnectionFactory jmsConnectionFactoryTx(ActiveMQSettings activeMQSettings) {
        return createConnectionFactory(activeMQSettings.getOuter());
    }

    /**
     * 封装内部ActiveMQ 连接工厂
     */
    @Bean(destroyMethod = "stop")
    public PooledConnectionFactory innerJmsConnectionFactory(ActiveMQSettings activeMQSettings) {
        return createConnectionFactory(activeMQSettings.getInner());
    }

    /**
     * 封装内部ActiveMQ 连接工厂 (包括事务相关的操作)
     */
    @Bean(destroyMethod = "stop")
    public PooledConnectionFactory innerJmsConnectionFactoryTx(ActiveMQSettings activeMQSettings) {
        return createConnectionFactory(activeMQSettings.getInner());
    }

    private PooledConnectionFactory createConnectionFactory(ActiveMQSettings.ActiveMQWithSSLProperties properties) {
        String brokerUrl = determineBrokerUrl(properties);
        String user = properties.getUser();
        String password = properties.getPassword();
        ActiveMQSslConnectionFactory connectionFactory = new ActiveMQSslConnectionFactory(brokerUrl);
        // Credentials are set only when both user and password are non-empty; otherwise the
        // factory connects without them.
        if (StringUtils.hasLength(user) && StringUtils.hasLength(password)) {
            connectionFactory.setUserName(user);
            connectionFactory.setPassword(password);
        }

        // SSL stores are applied only when all four values are present; if any one is missing, the
        // factory gets no stores.
        if (StringUtils.hasLength(properties.getTrustStore())
                && StringUtils.hasLength(properties.getTrustStorePassword())
                && StringUtils.hasLength(properties.getKeyStore())
                && StringUtils.hasLength(properties.getKeyStorePassword())) {
            try {
                connectionFactory.setTrustStore(properties.getTrustStore());
                connectionFactory.setKeyStore(properties.getKeyStore());
            } catch (Exception e) {
                // setTrustStore and setKeyStore declare Exception, and wrapping it makes bean
                // creation fail with the cause attached.
                throw new IllegalArgumentException(e);
            }
            connectionFactory.setTrustStorePassword(properties.getTrustStorePassword());
            connectionFactory.setKeyStorePassword(properties.getKeyStorePassword());
        }

        // The default policy allows 3 redeliveries, with delays taken from the settings; queues
        // listed in redeliveryTimes get their own policy below.
        RedeliveryPolicy redeliveryPolicy = getConfiguredRedeliveryPolicy(properties);
        redeliveryPolicy.setMaximumRedeliveries(3);
        connectionFactory.setRedeliveryPolicy(redeliveryPolicy);

        RedeliveryPolicyMap redeliveryPolicyMap = connectionFactory.getRedeliveryPolicyMap();
        if (properties.getRedeliveryTimes() != null) {
            properties.getRedeliveryTimes().forEach((key, value) -> {
                // Each queue gets a fresh policy because RedeliveryPolicy is mutable, and one
                // shared instance would leave every queue with the last count set; for the entry
                // orders -> " 5 ", queue orders gets 5 redeliveries with the same delays.
                final RedeliveryPolicy configuredRedeliveryPolicy = getConfiguredRedeliveryPolicy(properties);
                // A value that is not an integer after trimming throws NumberFormatException and
                // fails the bean.
                configuredRedeliveryPolicy.setMaximumRedeliveries(Integer.valueOf(value.trim()));
                redeliveryPolicyMap.put(new ActiveMQQueue(key), configuredRedeliveryPolicy);
            });
        }

        // Pool limits come from Spring Boot's pool settings in the same group.
        PooledConnectionFactory pooledConnectionFactory = new PooledConnectionFactory(connectionFactory);
        ActiveMQProperties.Pool pool = properties.getPool();
        pooledConnectionFactory.setMaxConnections(pool.getMaxConnections());
        pooledConnectionFactory.setIdleTimeout(pool.getIdleTimeout());
        pooledConnectionFactory.setExpiryTimeout(pool.getExpiryTimeout());
        return pooledConnectionFactory;
    }

    private RedeliveryPolicy getConfiguredRedeliveryPolicy(ActiveMQSettings.ActiveMQWithSSLProperties properties) {
        RedeliveryPolicy redeliveryPolicy = new RedeliveryPolicy();
        // Settings are in seconds and RedeliveryPolicy takes milliseconds, so the default
        // initialRedeliveryDelay of 30 becomes 30000 ms and the default redeliveryDelay of 0 stays
        // 0.
        redeliveryPolicy.setInitialRedeliveryDelay(properties.getInitialRedeliveryDelay() * 1000);
        redeliveryPolicy.setRedeliveryDelay(properties.getRedeliveryDelay() * 1000);
        return redeliveryPolicy;
    }

}
