package com.calnelor.xplat.core.message.jmx;

/**
 * The request that Jolokia echoes in its reply. The attribute is a string for a GET read and a
 * list for a POST read.
 */
public class JmxRequest {
    private String type;
    private String mbean;
    private Object attribute;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMbean() {
        return mbean;
    }

    public void setMbean(String mbean) {
        this.mbean = mbean;
    }

    public Object getAttribute() {
        return attribute;
    }

    public void setAttribute(Object attribute) {
        this.attribute = attribute;
    }
}
