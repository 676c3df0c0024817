/*
 * Binds the xplat.activemq properties into two independent groups, outer and inner, plus a few
 * top-level switches. Each group is an ActiveMQWithSSLProperties, which adds SSL stores,
 * redelivery tuning, an embedded broker name and a JMX port to Spring Boot's ActiveMQ properties
 * (broker URL, in-memory, user, password, pool). ActiveMQConnectionFactoryConfiguration reads one
 * group per broker to build its connection factories and embedded brokers. Both groups are created
 * up front, so getOuter and getInner return an object even when no property of that group is set.
 */
package com.calnelor.xplat.configuration.activemq;

import java.util.Map;

import org.springframework.boot.autoconfigure.jms.activemq.ActiveMQProperties;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * ActiveMQ 的队列设置
 */
@ConfigurationProperties("xplat.activemq")
public class ActiveMQSettings {

    /**
     * 外部系统ActiveMQInfo
     */
    private ActiveMQWithSSLProperties outer = new ActiveMQWithSSLProperties();
    /**
     * 内部系统ActiveMQInfo
     */
    private ActiveMQWithSSLProperties inner = new ActiveMQWithSSLProperties();

    /**
     * Bound from xplat.activemq.enabled, the same property that gates
     * ActiveMQConnectionFactoryConfiguration, and true when absent.
     */
    private boolean enabled = true;

    /**
     * Stored as plain text; this class does not compile or apply it.
     */
    private String enabledDestinations = ".*";

    private String deliveredContextAttributeKeys = "none";

    private String disabledDestinationPrefix = "xplat.disabled.";

    /**
     * Extends Spring Boot's ActiveMQProperties, so brokerUrl, inMemory, user, password and pool
     * keep their usual binding names within each group.
     */
    public static class ActiveMQWithSSLProperties extends ActiveMQProperties {

        /**
         * Maps a queue name to a redelivery count kept as text; the connection factory trims and
         * parses each value as an integer, so " 5 " becomes 5.
         */
        private Map<String, String> redeliveryTimes;

        /**
         * Store locations handed to the SSL connection factory, used only when both stores and
         * both passwords are set.
         */
        private String keyStore;

        private String trustStore;

        private String keyStorePassword;

        private String trustStorePassword;

        /**
         * In seconds; it is multiplied by 1000 when the policy is built, so the default 0 gives a
         * 0 ms delay.
         */
        private long redeliveryDelay;

        /**
         * In seconds; the default 30 becomes 30000 ms before the first redelivery.
         */
        private long initialRedeliveryDelay = 30;

        private String webUsername;

        private String webPassword;

        private String monitoredQueues;

        private String brokerName;

        /**
         * JMX connector port of the embedded broker, 1099 unless set.
         */
        private int jmxPort = 1099;

        public String getBrokerName() {
            return brokerName;
        }

        public void setBrokerName(String brokerName) {
            this.brokerName = brokerName;
        }

        public String getWebUsername() {
            return webUsername;
        }

        public void setWebUsername(String webUsername) {
            this.webUsername = webUsername;
        }

        public String getWebPassword() {
            return webPassword;
        }

        public void setWebPassword(String webPassword) {
            this.webPassword = webPassword;
        }

        public Map<String, String> getRedeliveryTimes() {
            return redeliveryTimes;
        }

        public void setRedeliveryTimes(Map<String, String> redeliveryTimes) {
            this.redeliveryTimes = redeliveryTimes;
        }

        public String getKeyStore() {
            return keyStore;
        }

        public void setKeyStore(String keyStore) {
            this.keyStore = keyStore;
        }

        public String getTrustStore() {
            return trustStore;
        }

        public void setTrustStore(String trustStore) {
            this.trustStore = trustStore;
        }

        public String getKeyStorePassword() {
            return keyStorePassword;
        }

        public void setKeyStorePassword(String keyStorePassword) {
            this.keyStorePassword = keyStorePassword;
        }

        public String getTrustStorePassword() {
            return trustStorePassword;
        }

        public void setTrustStorePassword(String trustStorePassword) {
            this.trustStorePassword = trustStorePassword;
        }

        public long getRedeliveryDelay() {
            return redeliveryDelay;
        }

        public void setRedeliveryDelay(long redeliveryDelay) {
            this.redeliveryDelay = redeliveryDelay;
        }

        public long getInitialRedeliveryDelay() {
            return initialRedeliveryDelay;
        }

        public void setInitialRedeliveryDelay(long initialRedeliveryDelay) {
            this.initialRedeliveryDelay = initialRedeliveryDelay;
        }

        public String getMonitoredQueues() {
            return monitoredQueues;
        }

        public void setMonitoredQueues(String monitoredQueues) {
            this.monitoredQueues = monitoredQueues;
        }

        public int getJmxPort() {
            return jmxPort;
        }

        public void setJmxPort(int jmxPort) {
            this.jmxPort = jmxPort;
        }
    }

    public ActiveMQWithSSLProperties getOuter() {
        return outer;
    }

    public void setOuter(ActiveMQWithSSLProperties outer) {
        this.outer = outer;
    }

    public ActiveMQWithSSLProperties getInner() {
        return inner;
    }

    public void setInner(ActiveMQWithSSLProperties inner) {
        this.inner = inner;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getEnabledDestinations() {
        return enabledDestinations;
    }

    public void setEnabledDestinations(String enabledDestinations) {
        this.enabledDestinations = enabledDestinations;
    }

    public String getDisabledDestinationPrefix() {
        return disabledDestinationPrefix;
    }

    public void setDisabledDestinationPrefix(String disabledDestinationPrefix) {
        this.disabledDestinationPrefix = disabledDestinationPrefix;
    }

    public String getDeliveredContextAttributeKeys() {
        return deliveredContextAttributeKeys;
    }

    public void setDeliveredContextAttributeKeys(String deliveredContextAttributeKeys) {
        this.deliveredContextAttributeKeys = deliveredContextAttributeKeys;
    }
}
