/*
 * Creates the JMS sending templates and listener container factories for two separate connections,
 * a business one and an inner one, each with plain and transacted variants. The templates are
 * PriorityJmsTemplate instances, so a message's priority property sets its send priority. Listener
 * factories are tuned by Spring Boot's configurer and then switched to topic mode where needed.
 * The whole class is active unless xplat.activemq.enabled is set to false.
 */
package com.calnelor.xplat.configuration.jms;

import com.calnelor.xplat.configuration.activemq.ActiveMQSettings;

import javax.jms.ConnectionFactory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.jms.DefaultJmsListenerContainerFactoryConfigurer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jms.config.DefaultJmsListenerContainerFactory;
import org.springframework.jms.config.JmsListenerContainerFactory;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.support.converter.MessageConverter;

/**
 * JMS参数配置类
 */
@Configuration
@ConditionalOnProperty(name = "xplat.activemq.enabled", matchIfMissing = true)
public class JmsConfiguration {

  /**
   * Bean names of the four listener container factories; a listener picks one by name to choose
   * the connection and queue or topic mode.
   */
  public static final String QUEUE = "jmsListenerContainerFactory";

  public static final String TOPIC = "jmsListenerContainerFactoryTopic";

  public static final String INNER_QUEUE = "innerJmsListenerContainerFactory";

  public static final String INNER_TOPIC = "innerJmsListenerContainerFactoryTopic";

  public static final String XPLAT_CONTEXT_HEADER_NAME = "$$xplat.context$$";

  /**
   * Four connection beans are injected by qualifier: business and inner, each with a separate
   * connection used for transacted sends.
   */
  @Autowired
  @Qualifier("jmsConnectionFactory")
  private ConnectionFactory connectionFactory;

  @Autowired
  @Qualifier("innerJmsConnectionFactory")
  private ConnectionFactory innerConnectionFactory;

  @Autowired
  @Qualifier("jmsConnectionFactoryTx")
  private ConnectionFactory connectionFactoryTx;

  @Autowired
  @Qualifier("innerJmsConnectionFactoryTx")
  private ConnectionFactory innerConnectionFactoryTx;


  /**
   * 业务JMS发布器
   */
  @Bean
  public JmsTemplate jmsTemplate() {
    return new PriorityJmsTemplate(this.connectionFactory);
  }

  @Bean
  public JmsTemplate jmsTemplateTx() {
    JmsTemplate jmsTemplate = new PriorityJmsTemplate(this.connectionFactoryTx);
    // Sessions are transacted, so sends are committed as part of a session transaction rather than
    // immediately.
    jmsTemplate.setSessionTransacted(true);
    return jmsTemplate;
  }

  /**
   * 基础JMS发布器
   */
  @Bean
  public JmsTemplate innerJmsTemplate() {
    return new PriorityJmsTemplate(this.innerConnectionFactory);
  }

  @Bean
  public JmsTemplate innerJmsTemplateTx() {
    JmsTemplate jmsTemplate = new PriorityJmsTemplate(this.innerConnectionFactoryTx);
    jmsTemplate.setSessionTransacted(true);
    return jmsTemplate;
  }

  /**
   * 配置业务JMS监听器
   * <p>Queue模式
   */
  @Bean(name = JmsConfiguration.QUEUE)
  public JmsListenerContainerFactory jmsListenerContainerFactory(
      DefaultJmsListenerContainerFactoryConfigurer configurer) {
    DefaultJmsListenerContainerFactory factory = new DefaultJmsListenerContainerFactory();
    // The Boot configurer sets the connection and applies Boot's listener settings; it can also
    // pick up a unique DestinationResolver or MessageConverter bean, such as the ones declared
    // below.
    configurer.configure(factory, connectionFactory);
    return factory;
  }

  /**
   * 配置业务JMS监听器
   * <p>Topic模式
   */
  @Bean(name = JmsConfiguration.TOPIC)
  public JmsListenerContainerFactory jmsListenerContainerFactoryTopic(DefaultJmsListenerContainerFactoryConfigurer configurer) {
    DefaultJmsListenerContainerFactory factory = new DefaultJmsListenerContainerFactory();
    configurer.configure(factory, connectionFactory);

    // Topic mode with a single consumer, so the container holds one subscription and each topic
    // message is handled once by it.
    factory.setPubSubDomain(true);
    factory.setConcurrency("1");
    return factory;
  }

  /**
   * 配置基础JMS监听器
   * <p>Queue模式
   */
  @Bean(name = JmsConfiguration.INNER_QUEUE)
  public JmsListenerContainerFactory innerJmsListenerContainerFactory(
      DefaultJmsListenerContainerFactoryConfigurer configurer) {
    DefaultJmsListenerContainerFactory factory = new DefaultJmsListenerContainerFactory();
    configurer.configure(factory, innerConnectionFactory);
    return factory;
  }

  /**
   * 配置基础JMS监听器
   * <p>Topic模式
   */
  @Bean(name = JmsConfiguration.INNER_TOPIC)
  public JmsListenerContainerFactory innerJmsListenerContainerFactoryTopic(DefaultJmsListenerContainerFactoryConfigurer configurer) {
    DefaultJmsListenerContainerFactory factory = new DefaultJmsListenerContainerFactory();
    configurer.configure(factory, innerConnectionFactory);
    factory.setPubSubDomain(true);
    factory.setConcurrency("1");
    return factory;
  }

  @Bean
  public XplatConfigurableDestinationResolver xplatConfigurableDestinationResolver(
      ActiveMQSettings activeMQSettings) {
    // Destinations that match the enabled pattern are used as named, and all others get the
    // disabled prefix.
    return new XplatConfigurableDestinationResolver(
        activeMQSettings.getEnabledDestinations(), activeMQSettings.getDisabledDestinationPrefix());
  }

  /**
   * Zip压缩解压消息转换器
   */
  @Bean
  public MessageConverter gzipMessageConverter() {
    // Decompresses gzip text bodies on receive through DataMessageConverter.
    return new DataMessageConverter();
  }


}
