package com.calnelor.xplat.core.message.jmx;

import java.util.List;

/**
 * Jolokia's reply to a read whose value is a list of strings.
 */
public class JmxResponse {

    private JmxRequest request;

    private List<String> value;

    private int status;

    private long timestamp;

    public JmxRequest getRequest() {
        return request;
    }

    public void setRequest(JmxRequest request) {
        this.request = request;
    }

    public List<String> getValue() {
        return value;
    }

    public void setValue(List<String> value) {
        this.value = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
