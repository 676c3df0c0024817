/*
 * Supplies the extra headers for JSON-RPC client proxies; the username getter reads the current
 * context from ContextHolder on each call rather than returning the stored field.
 */
package com.calnelor.xplat.configuration.remote;

import com.calnelor.xplat.core.api.ContextHolder;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

// Property names become extra HTTP header names via BeanMap
@Component
public class ContextMap {

    @Autowired
    private ContextHolder contextHolder;

    private String $X$Context$Username;

    public String get$X$Context$Username() {
        return contextHolder.getContext().getUsername();
    }

    public void set$X$Context$Username(String $X$Context$Username) {
        this.$X$Context$Username = $X$Context$Username;
    }
}
