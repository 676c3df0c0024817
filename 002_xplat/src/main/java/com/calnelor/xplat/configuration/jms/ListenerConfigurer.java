/*
 * Plugs the interceptor-aware handler factory into Spring's JMS listener registration, so each
 * annotated listener method is invoked through InvocableHandlerMethodWrapper. The interceptors and
 * the diagnose service are optional beans and may be absent.
 */
package com.calnelor.xplat.configuration.jms;

import com.calnelor.xplat.core.message.MessageInterceptor;
import com.calnelor.xplat.diagnose.DiagnoseService;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.jms.annotation.JmsListenerConfigurer;
import org.springframework.jms.config.JmsListenerEndpointRegistrar;
import org.springframework.messaging.handler.annotation.support.DefaultMessageHandlerMethodFactory;

/**
 * JmsListenerConfigurer配置类
 */
@Configuration
public class ListenerConfigurer implements JmsListenerConfigurer {

  /**
   * Stays null when no interceptor beans exist; the wrapper treats null as an empty list.
   */
  @Autowired(required = false) private List<MessageInterceptor> messageInterceptors;

  @Autowired(required = false) private DiagnoseService diagnoseService;

  /**
   * 为JmsListenerEndpointRegistrar设置包裹默认工厂的MessageHandlerMethodFactory，
   * 使监听方法的调用经过消息拦截器与诊断服务
   */
  @Override
  public void configureJmsListeners(JmsListenerEndpointRegistrar registrar) {
    DefaultMessageHandlerMethodFactory defaultMessageHandlerMethodFactory = new DefaultMessageHandlerMethodFactory();
    // The default factory is created by hand rather than as a bean, so its argument resolvers and
    // converters must be initialised here before use.
    defaultMessageHandlerMethodFactory.afterPropertiesSet();

    AdvisableMessageHandlerMethodFactory advisableMessageHandlerMethodFactory = new AdvisableMessageHandlerMethodFactory();
    advisableMessageHandlerMethodFactory.setTargetMessageHandlerMethodFactory(defaultMessageHandlerMethodFactory);
    advisableMessageHandlerMethodFactory.setMessageInterceptors(messageInterceptors);

    // A missing diagnose service becomes an empty Optional, which the wrapper skips.
    advisableMessageHandlerMethodFactory.setDiagnoseServiceOptional(Optional.ofNullable(diagnoseService));

    registrar.setMessageHandlerMethodFactory(advisableMessageHandlerMethodFactory);
  }

}
