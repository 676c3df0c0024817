/*
 * Builds a fresh Context for each handled request, tags it with the remote service interface read
 * from the handler and with the caller's username header, stores it in the ContextHolder before
 * the handler runs, and clears it once the request completes.
 */
package com.calnelor.xplat.core.web;

import com.google.common.collect.Maps;
import com.calnelor.xplat.code.domain.Context;
import com.calnelor.xplat.core.api.ContextHolder;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

@Component
public class RemoteServiceContextInterceptor implements HandlerInterceptor {
    @Autowired
    private ContextHolder contextHolder;
    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        Context context = new Context();
        try{
            // The handler's serviceInterface field is read directly by reflection, and
            // getUserClass unwraps a CGLIB proxy class, so interface OrderService yields
            // _invoke_info "remote:OrderService"; a handler without that field throws here, which
            // is printed and leaves the context without attributes.
            Class clz = (Class) PropertyAccessorFactory.forDirectFieldAccess(handler).getPropertyValue("serviceInterface");
            String invokeInfo =  "remote:" + ClassUtils.getUserClass(clz).getSimpleName();
            Map<String, Object> attributes = Maps.newHashMap();
            attributes.put("_invoke_info", invokeInfo);
            context.setAttributes(attributes);
        }catch (Exception e){
            e.printStackTrace();
        }
        String username = request.getHeader("$X$Context$Username");
        // A missing or empty header leaves the username unset.
        if(!StringUtils.isEmpty(username)) context.setUsername(username);
        contextHolder.putContext(context);
        // Always returns true, so every request proceeds to its handler.
        return true;
    }

    @Override
    public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) throws Exception {

    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {
        // Pairs with putContext in preHandle; Spring calls afterCompletion even when the handler
        // throws, as long as preHandle returned true.
        contextHolder.clearContext();
    }
}
