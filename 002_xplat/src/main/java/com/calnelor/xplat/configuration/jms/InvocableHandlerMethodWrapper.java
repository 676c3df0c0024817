/*
 * Stands in for a listener's handler method so that each call passes through the configured
 * message interceptors and the optional diagnose service. Structural queries such as getBean,
 * getMethod and the annotation lookups are forwarded to the wrapped handler. The invoke method
 * builds a fresh interceptor chain for each message, and the last element of that chain calls the
 * wrapped handler. Because the interceptor list is read from the creating factory at call time,
 * changes made to that factory later are seen by later messages.
 */
package com.calnelor.xplat.configuration.jms;

import com.google.common.collect.ImmutableList;
import com.calnelor.xplat.core.message.MessageInterceptor;
import com.calnelor.xplat.core.message.MessageInterceptorChain;
import com.calnelor.xplat.diagnose.DiagnoseService;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Optional;

import org.springframework.core.MethodParameter;
import org.springframework.core.ParameterNameDiscoverer;
import org.springframework.messaging.Message;
import org.springframework.messaging.handler.HandlerMethod;
import org.springframework.messaging.handler.invocation.HandlerMethodArgumentResolverComposite;
import org.springframework.messaging.handler.invocation.InvocableHandlerMethod;
import org.springframework.util.ClassUtils;

/**
 * MessageInterceptor 包裹类。
 */
public class InvocableHandlerMethodWrapper extends InvocableHandlerMethod {

  /**
   * Source of the interceptor list, which is read on every invoke.
   */
  private AdvisableMessageHandlerMethodFactory advisableMessageHandlerMethodFactory;
  private InvocableHandlerMethod invocableHandlerMethod;

  private Optional<DiagnoseService> diagnoseServiceOptional = Optional.empty();

  /**
   * Only the four-argument constructor below sets the wrapped handler, factory and diagnose
   * service that the overridden methods read; these three constructors just pass their arguments
   * to the superclass.
   */
  public InvocableHandlerMethodWrapper(HandlerMethod handlerMethod) {
    super(handlerMethod);
  }

  public InvocableHandlerMethodWrapper(Object bean, Method method) {
    super(bean, method);
  }

  public InvocableHandlerMethodWrapper(Object bean, String methodName,
      Class<?>... parameterTypes) throws NoSuchMethodException {
    super(bean, methodName, parameterTypes);
  }


  public InvocableHandlerMethodWrapper(InvocableHandlerMethod invocableHandlerMethod, AdvisableMessageHandlerMethodFactory advisableMessageHandlerMethodFactory,
      Optional<DiagnoseService> diagnoseServiceOptional) {
    // The superclass is built from the wrapped handler, so its own bean and method state matches
    // what the delegating getters return.
    super(invocableHandlerMethod);
    this.invocableHandlerMethod = invocableHandlerMethod;
    this.advisableMessageHandlerMethodFactory = advisableMessageHandlerMethodFactory;
    this.diagnoseServiceOptional = diagnoseServiceOptional;
  }

  /**
   * Resolvers and the name discoverer are set on the wrapped handler, because invoke hands the
   * wrapped handler to the chain, which then resolves the arguments.
   */
  @Override
  public void setMessageMethodArgumentResolvers(
      HandlerMethodArgumentResolverComposite argumentResolvers) {
    invocableHandlerMethod.setMessageMethodArgumentResolvers(argumentResolvers);
  }

  @Override
  public void setParameterNameDiscoverer(ParameterNameDiscoverer parameterNameDiscoverer) {
    invocableHandlerMethod.setParameterNameDiscoverer(parameterNameDiscoverer);
  }

  @Override
  public Object invoke(Message<?> message, Object... providedArgs) throws Exception {
    // Interceptors from the factory come first, in list order, followed by the terminal step; a
    // null list from the factory is treated as empty.
    MessageInterceptorChain messageInterceptorChain = new MessageInterceptorChain(
        ImmutableList.<MessageInterceptor>builder().addAll(
            Optional.ofNullable(advisableMessageHandlerMethodFactory.getMessageInterceptors()).orElse(Collections.emptyList()))
        .add((messageHandler, msg, args, chain) -> {
          try {
            // For a proxied bean of class OrderListener with method onMessage, the context becomes
            // "jms:OrderListener.onMessage"; getUserClass drops the CGLIB subclass so that the
            // user class name is recorded.
            diagnoseServiceOptional.ifPresent(diagnoseService -> {
              String info = ClassUtils.getUserClass(invocableHandlerMethod.getBean()).getSimpleName() + "."
                  + invocableHandlerMethod.getMethod().getName();
              diagnoseService.setInvokeContext("jms:" + info);
            });

            return messageHandler.invoke(msg, args);
          } catch (Exception ex) {
            // Any exception from the handler, whether checked or not, is rethrown wrapped in a
            // RuntimeException.
            throw new RuntimeException(ex);
          } finally {
            // This runs after success or failure, so the context set above never outlives this
            // call.
            diagnoseServiceOptional.ifPresent(diagnoseService -> diagnoseService.clearInvokeContext());
          }
        })
        .build());

      try {
        return messageInterceptorChain.intercept(invocableHandlerMethod, message, providedArgs);
      } catch (Exception e){
        // Failures from any interceptor or from the handler are reported with the handler, message
        // and arguments, then rethrown unchanged.
        diagnoseServiceOptional.ifPresent(diagnoseService -> diagnoseService.append(invocableHandlerMethod, message, providedArgs, e));
        throw e;
      }

  }

  @Override
  public Object getBean() {
    return invocableHandlerMethod.getBean();
  }

  @Override
  public Method getMethod() {
    return invocableHandlerMethod.getMethod();
  }

  @Override
  public Class<?> getBeanType() {
    return invocableHandlerMethod.getBeanType();
  }

  @Override
  public MethodParameter[] getMethodParameters() {
    return invocableHandlerMethod.getMethodParameters();
  }

  @Override
  public HandlerMethod getResolvedFromHandlerMethod() {
    return invocableHandlerMethod.getResolvedFromHandlerMethod();
  }

  @Override
  public MethodParameter getReturnType() {
    return invocableHandlerMethod.getReturnType();
  }

  @Override
  public MethodParameter getReturnValueType(Object returnValue) {
    return invocableHandlerMethod.getReturnValueType(returnValue);
  }

  @Override
  public boolean isVoid() {
    return invocableHandlerMethod.isVoid();
  }

  @Override
  public <A extends Annotation> A getMethodAnnotation(Class<A> annotationType) {
    return invocableHandlerMethod.getMethodAnnotation(annotationType);
  }

  @Override
  public <A extends Annotation> boolean hasMethodAnnotation(Class<A> annotationType) {
    return invocableHandlerMethod.hasMethodAnnotation(annotationType);
  }

  @Override
  public HandlerMethod createWithResolvedBean() {
    return invocableHandlerMethod.createWithResolvedBean();
  }

  @Override
  public String getShortLogMessage() {
    return invocableHandlerMethod.getShortLogMessage();
  }

  /**
   * Equality and hashing use the wrapped handler, so a wrapper compares like the handler it holds.
   */
  @Override
  public boolean equals(Object other) {
    return invocableHandlerMethod.equals(other);
  }

  @Override
  public int hashCode() {
    return invocableHandlerMethod.hashCode();
  }

  @Override
  public String toString() {
    return invocableHandlerMethod.toString();
  }

}
