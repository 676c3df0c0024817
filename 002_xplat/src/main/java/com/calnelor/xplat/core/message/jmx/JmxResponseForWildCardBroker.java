/*
 * Mutable holder for a response made of a timestamp, an int status, the request it answers and a
 * value of nested string-keyed maps ending in lists of strings. It has only the default
 * constructor and getter/setter pairs, so bean-based binders such as Jackson can fill it.
 */
package com.calnelor.xplat.core.message.jmx;

import java.util.List;
import java.util.Map;

public class JmxResponseForWildCardBroker {
    private long timestamp;
    private int status;
    private JmxRequest request;
    private Map<String, Map<String, List<String>>> value;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public JmxRequest getRequest() {
        return request;
    }

    public void setRequest(JmxRequest request) {
        this.request = request;
    }

    public Map<String, Map<String, List<String>>> getValue() {
        return value;
    }

    public void setValue(Map<String, Map<String, List<String>>> value) {
        this.value = value;
    }
}
