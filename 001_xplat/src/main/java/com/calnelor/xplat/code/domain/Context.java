/*
 * Holds who is calling, their display name, the running operation and a free-form attribute map.
 * clone gives a copy whose map can change without touching the source.
 */
package com.calnelor.xplat.code.domain;

import java.util.HashMap;
import java.util.Map;

/**
 * The caller's context of the current thread: user, display name, operation and attributes.
 */
public class Context implements Cloneable {

    private String username;

    private String displayName;

    private String operationName;

    /**
     * Starts as an empty mutable map. setAttributes may replace it, even with null, and clone and
     * toString both accept that.
     */
    private Map<String, Object> attributes = new HashMap<>();

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    /**
     * Returns the live map, so puts through it change this context.
     */
    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    @Override
    public Context clone() {
        try {
            // Copies field by field. The strings are immutable and can be shared, but the map
            // would be shared too.
            Context context = (Context) super.clone();
            // A new HashMap per clone keeps puts and removes on one side from showing on the
            // other. The values themselves stay shared.
            context.attributes = attributes == null ? null : new HashMap<>(attributes);
            return context;
        } catch (CloneNotSupportedException e) {
            // Cannot happen because the class implements Cloneable. It is rethrown unchecked so
            // callers need no try.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return "Context{username='" + username + "', displayName='" + displayName
                + "', operationName='" + operationName + "', attributes=" + attributes + "}";
    }
}
