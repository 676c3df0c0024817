/*
 * JmsTemplate that sets the producer's priority from the message's string property "priority"
 * before each send.
 */
package com.calnelor.xplat.configuration.jms;

import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageProducer;

import org.springframework.jms.core.JmsTemplate;
import org.springframework.util.StringUtils;

/**
 *JmsTemplate增加设置优先级(取自消息属性priority)
 */
public class PriorityJmsTemplate extends JmsTemplate {

    public PriorityJmsTemplate(ConnectionFactory connectionFactory) {
        super(connectionFactory);
    }

    @Override
    protected void doSend(MessageProducer producer, Message message) throws JMSException {

        try {
            // A value of "7" sets priority 7. An empty or absent property leaves the producer
            // priority as it is. A non-numeric value such as "high" has its stack trace printed
            // and is ignored, and the message is still sent.
            String priorityText = message.getStringProperty("priority");
            if(StringUtils.hasText(priorityText)) {
                int priority = Integer.parseInt(priorityText);
                producer.setPriority(priority);
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

        super.doSend(producer, message);
    }


}
