/*
 * Builds listener handler methods by asking a target factory for the plain handler and wrapping it
 * in an InvocableHandlerMethodWrapper. The interceptor list and diagnose service are set once
 * through the setters and then shared by every wrapper this factory creates. Each wrapper reads
 * the interceptor list back from this factory on every invocation, so the list is not copied into
 * each wrapper. The target factory must be set before the first call.
 */
package com.calnelor.xplat.configuration.jms;

import com.calnelor.xplat.core.message.MessageInterceptor;
import com.calnelor.xplat.diagnose.DiagnoseService;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Optional;

import org.springframework.messaging.handler.annotation.support.MessageHandlerMethodFactory;
import org.springframework.messaging.handler.invocation.InvocableHandlerMethod;

/**
 * MessageHandlerMethodFactory 替换类。
 */
public class AdvisableMessageHandlerMethodFactory implements MessageHandlerMethodFactory {

  // 被替换对象；
  private MessageHandlerMethodFactory targetMessageHandlerMethodFactory;
  // 消息拦截器；
  private List<MessageInterceptor> messageInterceptors;

  /**
   * Defaults to empty so that wrappers skip diagnostics when no service is given.
   */
  private Optional<DiagnoseService> diagnoseServiceOptional = Optional.empty();

  public void setTargetMessageHandlerMethodFactory(
      MessageHandlerMethodFactory targetMessageHandlerMethodFactory) {
    this.targetMessageHandlerMethodFactory = targetMessageHandlerMethodFactory;
  }

  public void setMessageInterceptors(
      List<MessageInterceptor> messageInterceptors) {
    this.messageInterceptors = messageInterceptors;
  }

  public List<MessageInterceptor> getMessageInterceptors() {
    return messageInterceptors;
  }

  public void setDiagnoseServiceOptional(Optional<DiagnoseService> diagnoseServiceOptional) {
    this.diagnoseServiceOptional = diagnoseServiceOptional;
  }

  @Override
  public InvocableHandlerMethod createInvocableHandlerMethod(Object bean, Method method) {

    return new InvocableHandlerMethodWrapper(targetMessageHandlerMethodFactory.createInvocableHandlerMethod(bean, method),
        this, diagnoseServiceOptional);

  }

}
