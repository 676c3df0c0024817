/*
 * One step around a message handler call; an implementation continues the call by invoking the
 * chain it is given.
 */
package com.calnelor.xplat.core.message;

import org.springframework.messaging.Message;
import org.springframework.messaging.handler.invocation.InvocableHandlerMethod;

public interface MessageInterceptor {

    Object intercept(InvocableHandlerMethod handler, Message<?> message, Object[] providedArgs,
                     MessageInterceptorChain chain);
}
