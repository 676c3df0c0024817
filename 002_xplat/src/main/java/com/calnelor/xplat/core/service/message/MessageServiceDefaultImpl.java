/*
 * Sends text messages to JMS queues or topics, and is registered unless xplat.activemq.enabled is
 * set to false. Every public send overload calls doSend with three flags: transactional, topic and
 * inner. doSend resolves the destination and picks one of four templates. createMessage then
 * builds the body, which may be gzipped, along with the caller's allowed properties and priority.
 * For inner sends only, it also attaches a JSON copy of the current context. initKeyPattern runs
 * at startup and sets which context attributes may travel with inner sends.
 */
package com.calnelor.xplat.core.service.message;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.calnelor.xplat.code.domain.Context;
import com.calnelor.xplat.configuration.activemq.ActiveMQSettings;
import com.calnelor.xplat.configuration.jms.JmsConfiguration;
import com.calnelor.xplat.core.api.ContextHolder;
import com.calnelor.xplat.core.api.message.MessageService;
import com.calnelor.xplat.core.utils.JsonUtils;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;

import org.apache.activemq.command.ActiveMQDestination;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanNotOfRequiredTypeException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.ApplicationContext;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
@ConditionalOnProperty(name={"xplat.activemq.enabled"},matchIfMissing = true)
public class MessageServiceDefaultImpl implements MessageService {

    // Caller properties with these names are never copied onto the JMS message. This keeps
    // the context header settable only by the inner-send path below.
    private static final Set<String> FORBIDDEN_KEYS = Sets.newHashSet(
        "id", "timestamp", "contentType", "errorChannel", "replyChannel",
        "jms_correlationId", "jms_deliveryMode", "jms_destination", "jms_expiration", "jms_messageId",
        "jms_priority", "jms_redelivered", "jms_replyTo", "jms_timestamp", "jms_type",
        JmsConfiguration.XPLAT_CONTEXT_HEADER_NAME
    );

    // One of four templates that doSend picks from the transactional and inner flags; this one
    // serves plain sends that are neither transactional nor inner.
    @Autowired
    @Qualifier("jmsTemplate")
    private JmsTemplate jmsTemplate;

    @Autowired
    @Qualifier("jmsTemplateTx")
    private JmsTemplate jmsTemplateTx;

    @Autowired
    @Qualifier("innerJmsTemplate")
    private JmsTemplate innerJmsTemplate;

    @Autowired
    @Qualifier("innerJmsTemplateTx")
    private JmsTemplate innerJmsTemplateTx;

    @Autowired
    private ApplicationContext applicationContext;

    @Autowired
    private ContextHolder contextHolder;

    @Autowired
    private ActiveMQSettings activeMQSettings;

    // Stays null when no attribute keys are configured; inner sends then carry the context with no
    // attributes copied.
    private Pattern contextAttributeKeyPattern;

    @PostConstruct
    public void initKeyPattern() {
        String keysRegex = activeMQSettings.getDeliveredContextAttributeKeys();
        // Both "none" and an empty setting turn attribute delivery off.
        if (!"none".equals(keysRegex) && !StringUtils.isEmpty(keysRegex)) {
            // createMessage uses matches(), so the regex must cover a whole key: "tenant.*"
            // accepts "tenantId" but not "myTenant".
            contextAttributeKeyPattern = Pattern.compile(keysRegex);
        }
    }

    @Override
    public void sendMessage(String destination, String message) {
        // The short overloads pass a fresh empty map, so compression is then chosen by message
        // size alone and no priority is set.
        sendMessage(destination, message, Maps.newHashMap());
    }

    @Override
    public void sendMessage(String destination, String message, Map<String, String> properties) {
        // The flag order is transactional, topic, inner; each overload differs only in these three
        // values.
        doSend(destination, message, properties, false, false, false);
    }

    @Override
    public void sendTopicMessage(String destination, String message) {
        sendTopicMessage(destination, message, Maps.newHashMap());
    }

    @Override
    public void sendTopicMessage(String destination, String message, Map<String, String> properties) {
        doSend(destination, message, properties, false, true, false);
    }

    @Override
    public void sendMessageTx(String destination, String message) {
        sendMessageTx(destination, message, Maps.newHashMap());
    }

    @Override
    public void sendMessageTx(String destination, String message, Map<String, String> properties) {
        doSend(destination, message, properties, true, false, false);
    }

    @Override
    public void sendTopicMessageTx(String destination, String message) {
        sendTopicMessageTx(destination, message, Maps.newHashMap());
    }

    @Override
    public void sendTopicMessageTx(String destination, String message, Map<String, String> properties) {
        doSend(destination, message, properties, true, true, false);
    }

    @Override
    public void innerSendMessage(String destination, String message) {
        innerSendMessage(destination, message, Maps.newHashMap());
    }

    @Override
    public void innerSendMessage(String destination, String message, Map<String, String> properties) {
        doSend(destination, message, properties, false, false, true);
    }

    @Override
    public void innerSendTopicMessage(String destination, String message) {
        innerSendTopicMessage(destination, message, Maps.newHashMap());
    }

    @Override
    public void innerSendTopicMessage(String destination, String message, Map<String, String> properties) {
        doSend(destination, message, properties, false, true, true);
    }

    @Override
    public void innerSendMessageTx(String destination, String message) {
        innerSendMessageTx(destination, message, Maps.newHashMap());
    }

    @Override
    public void innerSendMessageTx(String destination, String message, Map<String, String> properties) {
        doSend(destination, message, properties, true, false, true);
    }

    @Override
    public void innerSendTopicMessageTx(String destination, String message) {
        innerSendTopicMessageTx(destination, message, Maps.newHashMap());
    }

    @Override
    public void innerSendTopicMessageTx(String destination, String message, Map<String, String> properties) {
        doSend(destination, message, properties, true, true, true);
    }

    protected void doSend(String destination, String message, Map<String, String> properties,
                          boolean transactional, boolean topic, boolean inner) {
        // The kind asked for decides both which bean type findDestination accepts and the kind of
        // destination it builds when no bean is found.
        Class type = topic ? Topic.class : Queue.class;
        Destination dest = findDestination(destination, type);

        // For example, inner with transactional picks innerJmsTemplateTx, and neither flag picks
        // jmsTemplate.
        JmsTemplate template = inner ?
                                    (transactional ? innerJmsTemplateTx : innerJmsTemplate)
                                    : (transactional ? jmsTemplateTx : jmsTemplate);
        // The template calls this callback with its own session, so the message is built inside
        // the send and not ahead of it.
        template.send(dest, s -> {
            return createMessage(s, message, properties, inner);
        });
    }

    protected Message createMessage(Session session, String message, Map<String, String> propertiesIn, boolean inner) throws JMSException {

        boolean gzip = false;
        // A null map is treated as empty, so none of the property lookups below can fail.
        Map<String, String> properties = Optional.ofNullable(propertiesIn).orElse(Collections.emptyMap());
        String zippedMessage = null;

        // Compression is on unless DataCompressEnabled is exactly "false"; any other value, or
        // none, leaves it on.
        if (!"false".equals(properties.get("DataCompressEnabled"))) {
            // The limit is 800 * 1024 = 819200 characters of the Java string, not bytes. A
            // 900000-character message is gzipped even without DataCompressType.
            Boolean messageIsBig = !StringUtils.isEmpty(message) && message.length() > 800 * 1024;
            Boolean explicit = "gzip".equals(properties.get("DataCompressType"));

            if (messageIsBig ||explicit) {
                zippedMessage = GzipTool.gzipString(message);
                gzip = true;
            }
        }

        TextMessage jmsMessage = session.createTextMessage(gzip ? zippedMessage : message);

        // Allowed keys go through unchanged, including the control keys DataCompressEnabled,
        // DataCompressType and priority. A null value becomes the text "null".
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            if (FORBIDDEN_KEYS.contains(entry.getKey())) {
                continue;
            }
            jmsMessage.setStringProperty(entry.getKey(), String.valueOf(entry.getValue()));
        }

        // This runs after the copy loop, so a size-triggered gzip replaces any other
        // DataCompressType the caller gave with "gzip".
        if (gzip) {
            jmsMessage.setStringProperty("DataCompressType", "gzip");
        }

        // A priority that is not a number only prints a stack trace; the message is still sent
        // without setting a priority.
        try {
            String p = properties.get("priority");
            if (StringUtils.hasText(p)) {
                int priority = Integer.parseInt(p);
                jmsMessage.setJMSPriority(priority);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Only the username, display name and operation name are copied into a new Context, so
        // other fields of the current context are not sent.
        if (inner && contextHolder.available()) {
            Context ctx = contextHolder.getContext();
            Context newCtx = new Context();
            newCtx.setUsername(ctx.getUsername());
            newCtx.setDisplayName(ctx.getDisplayName());
            newCtx.setOperationName(ctx.getOperationName());

            // Attributes are set only when a pattern exists and the current context has
            // attributes; otherwise the new context keeps its default.
            if (contextAttributeKeyPattern != null) {
                Map<String, Object> props = Maps.newHashMap();
                if (ctx.getAttributes() != null) {
                    ctx.getAttributes().forEach((k, v) -> {
                        if (contextAttributeKeyPattern.matcher(k).matches()) {
                            props.put(k, v);
                        }
                    });
                    newCtx.setAttributes(props);
                }
            }

            String context = JsonUtils.toJson(newCtx);
            // The header name is in FORBIDDEN_KEYS, so this step alone can set it, even when a
            // caller passes the same key.
            jmsMessage.setStringProperty(JmsConfiguration.XPLAT_CONTEXT_HEADER_NAME, context);
        }

        return jmsMessage;
    }

    // A bean with that name wins. If no bean of that name is found, a new ActiveMQ destination of
    // the requested kind is built from the name.
    protected <T extends Destination> T findDestination(String destination, Class<T> type) {
        try {
            return applicationContext.getBean(destination, type);
        } catch (BeanNotOfRequiredTypeException e) {
            throw e;
        } catch (BeansException e) {
            byte defaultType = ActiveMQDestination.QUEUE_TYPE;
            if (Topic.class.isAssignableFrom(type)) {
                defaultType = ActiveMQDestination.TOPIC_TYPE;
            }
            return (T) ActiveMQDestination.createDestination(destination, defaultType);
        }
    }
}
