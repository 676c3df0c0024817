package com.calnelor.xplat.core.message.jmx;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.IOException;
import java.util.List;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

/**
 * Plain holder for a Jolokia reply whose value is a list of strings, like
 * JmxResponseForWildCardBroker beside it.
 */
public class JmxResponse {
    private long timestamp;
    private int status;
    private JmxRequest request;
    @JsonDeserialize(contentUsing = ValueDeserializer.class)
    private List<String> value;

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

    public List<String> getValue() {
        return value;
    }

    public void setValue(List<String> value) {
        this.value = value;
    }

    /**
     * A broker's Queues and Topics come as [{"objectName": "...,destinationName=<name>,..."}]: such
     * an entry reads as the destination's name, any other value as its text.
     */
    public static class ValueDeserializer extends JsonDeserializer<String> {
        @Override
        public String deserialize(JsonParser parser, DeserializationContext context) throws IOException {
            JsonNode node = parser.readValueAsTree();
            if (!node.has("objectName")) {
                return node.asText();
            }
            try {
                return ObjectName.getInstance(node.get("objectName").asText()).getKeyProperty("destinationName");
            } catch (MalformedObjectNameException e) {
                throw new IOException(e);
            }
        }
    }
}
