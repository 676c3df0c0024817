/*
 * Converts incoming JMS messages to plain Java values and inflates gzip-compressed text bodies on
 * the way. Text messages are checked for the DataCompressType property, while byte, map and object
 * messages go through the inherited SimpleMessageConverter extraction helpers.
 */
package com.calnelor.xplat.configuration.jms;

import com.calnelor.xplat.core.service.message.GzipTool;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.TextMessage;

import org.springframework.jms.support.converter.MessageConversionException;
import org.springframework.jms.support.converter.MessageConverter;
import org.springframework.jms.support.converter.SimpleMessageConverter;
import org.springframework.util.StringUtils;

/**
 * 默认消息转换器，用于zip解压消息
 */
public class DataMessageConverter extends SimpleMessageConverter implements MessageConverter{

    @Override
    public Object fromMessage(Message message)
            throws JMSException, MessageConversionException {

        if(message instanceof TextMessage){
            TextMessage textMsg = (TextMessage) message;
            String msgBody = textMsg.getText();
            String dataCompressType = message.getStringProperty("DataCompressType");
            // The compression type is compared without regard to case, so "GZIP" and "gzip" both
            // trigger decompression; a missing or different value leaves the text unchanged.
            if(StringUtils.hasText(dataCompressType) && "gzip".equalsIgnoreCase(dataCompressType)){
                msgBody= GzipTool.unzipString(msgBody);
            }
            return msgBody;
        } else if(message instanceof BytesMessage){
            return extractByteArrayFromMessage((BytesMessage) message);
        }
        else if(message instanceof MapMessage){
            return extractMapFromMessage((MapMessage) message);
        }
        else if(message instanceof ObjectMessage){
            return extractSerializableFromMessage((ObjectMessage) message);
        }
        // Any other message type is returned as the raw JMS message rather than raising a
        // conversion error.
        return message;


    }

}
