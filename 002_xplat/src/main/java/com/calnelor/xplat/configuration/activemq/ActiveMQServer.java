/*
 * A mutable host and port pair, filled through its setters.
 */
package com.calnelor.xplat.configuration.activemq;

/**
 * A host and port of the consumer-count service.
 */
public class ActiveMQServer {

    private String host;

    /**
     * Zero until set, since it is a primitive int.
     */
    private int port;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

}
