/*
 * Walks a list of message interceptors in order, passing itself to each one.
 */
package com.calnelor.xplat.core.message;

import java.util.List;

import org.springframework.messaging.Message;
import org.springframework.messaging.handler.invocation.InvocableHandlerMethod;

public class MessageInterceptorChain {

    private List<MessageInterceptor> messageInterceptors;

    private int index = 0;

    public MessageInterceptorChain(List<MessageInterceptor> messageInterceptors) {
        this.messageInterceptors = messageInterceptors;
    }

    public Object intercept(InvocableHandlerMethod handler, Message message, Object[] providedArgs) {
        // index is never reset, so a chain serves only one pass. The last interceptor must not
        // call on, or get throws IndexOutOfBoundsException.
        return messageInterceptors.get(index++).intercept(handler, message, providedArgs, this);
    }
}
