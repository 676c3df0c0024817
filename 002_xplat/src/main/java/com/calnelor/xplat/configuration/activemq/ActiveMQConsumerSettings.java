/*
 * Binds the xplat.activemq.consumer properties: an enabled flag that is on by default, a list of
 * servers, a duraion string and a list of monitor servers. It only holds values, and lists left
 * unset stay null.
 */
package com.calnelor.xplat.configuration.activemq;

import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * ActiveMQ 消费设置
 */
@ConfigurationProperties( "xplat.activemq.consumer")
public class ActiveMQConsumerSettings {
    /**
     * 是否允许启动消费者(默认允许)
     */
    private Boolean enabled = true;

    private List<ActiveMQServer> servers;

    /**
     * Held as raw text; nothing here parses or checks it.
     */
    private String duraion;

    private List<String> monitorServer;

    public String getDuraion() {
        return duraion;
    }

    public void setDuraion(String duraion) {
        this.duraion = duraion;
    }

    public List<ActiveMQServer> getServers() {
        return servers;
    }

    public void setServers(List<ActiveMQServer> servers) {
        this.servers = servers;
    }

    public List<String> getMonitorServer() {
        return monitorServer;
    }

    public void setMonitorServer(List<String> monitorServer) {
        this.monitorServer = monitorServer;
    }

    /**
     * Boxed, so a setter call can make it null even though it starts as true.
     */
    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
