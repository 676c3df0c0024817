/*
 * Restores a context for each incoming message. It reads the header stored under
 * JmsConfiguration's context header name, parses it from JSON into a Context, and asks the
 * ContextHolder to run the rest of the interceptor chain with that context.
 */
package com.calnelor.xplat.core.message;

import com.calnelor.xplat.code.domain.Context;
import com.calnelor.xplat.configuration.jms.JmsConfiguration;
import com.calnelor.xplat.core.api.ContextHolder;
import com.calnelor.xplat.core.utils.JsonUtils;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.Message;
import org.springframework.messaging.handler.invocation.InvocableHandlerMethod;
import org.springframework.stereotype.Component;

@Component
public class MessageContextInterceptor implements MessageInterceptor {

    @Autowired
    private ContextHolder contextHolder;

    @Override
    public Object intercept(InvocableHandlerMethod handler, Message<?> message, Object[] providedArgs,
                            MessageInterceptorChain chain) {
        return contextHolder.invokeWithContext(getContext(message), chain::intercept, handler, message, providedArgs);
    }

    private Context getContext(Message<?> message) {
        // A missing header gives a null context rather than an error. A present header is
        // converted to a string before parsing, so any header value type is accepted.
        return Optional.ofNullable(message.getHeaders().get(JmsConfiguration.XPLAT_CONTEXT_HEADER_NAME))
                .map(Object::toString)
                .map(o -> JsonUtils.fromJson(o, Context.class))
                .orElse(null);
    }
}
