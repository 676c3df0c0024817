/*
 * Sends messages through MessageService and reads what the listeners in TestBeans.Listeners
 * received, each message arriving as a map that holds the body, headers and some context values.
 * The tests cover queue and topic delivery, inner and outer sends to the same destination name
 * reaching different listeners, headers mapped to properties and priority, sends that follow a
 * transaction's outcome, context passed with inner sends, compressed and large bodies, and
 * destinations that nobody listens to. Each test that sets a Context has it removed afterwards by
 * clearContext.
 */
package com.calnelor.xplat.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calnelor.xplat.AbstractXplatTest;
import com.calnelor.xplat.TestBeans;
import com.calnelor.xplat.code.domain.Context;
import com.calnelor.xplat.core.api.ContextHolder;
import com.calnelor.xplat.core.api.message.MessageService;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

public class MessagingTest extends AbstractXplatTest {

    @Autowired
    private MessageService messageService;

    @Autowired
    private TestBeans.Listeners listeners;

    @Autowired
    private ContextHolder contextHolder;

    @Autowired
    private PlatformTransactionManager transactionManager;

    @After
    public void clearContext() {
        contextHolder.clearContext();
    }

    /**
     * Waits up to ten seconds for the listener's next message and returns null on timeout.
     */
    private Map<String, Object> next(String listener) throws InterruptedException {
        return listeners.received(listener).poll(10, TimeUnit.SECONDS);
    }

    /**
     * The short one-second wait is used to assert that nothing arrives, where a null result is the
     * expected outcome.
     */
    private Map<String, Object> none(String listener) throws InterruptedException {
        return listeners.received(listener).poll(1, TimeUnit.SECONDS);
    }

    @Test
    public void queuesAndTopicsOfBothBrokers() throws Exception {
        messageService.sendMessage("test.queue", "to the queue");
        assertEquals("to the queue", next("queue").get("body"));

        messageService.sendTopicMessage("test.topic", "to the topic");
        assertEquals("to the topic", next("topic1").get("body"));
        assertEquals("to the topic", next("topic2").get("body"));

        // An inner send reaches only the innerSplit listener, and a plain send to the same name
        // reaches only outerSplit.
        messageService.innerSendMessage("test.split", "inner only");
        assertEquals("inner only", next("innerSplit").get("body"));
        assertNull(none("outerSplit"));
        messageService.sendMessage("test.split", "outer only");
        assertEquals("outer only", next("outerSplit").get("body"));

        messageService.innerSendTopicMessage("test.inner.topic", "inner topic");
        assertEquals("inner topic", next("innerTopic").get("body"));
    }

    @Test
    public void headersBecomePropertiesAndPriority() throws Exception {
        messageService.sendMessage("test.queue", "with headers", ImmutableMap.of("tenant", "t1", "priority", "7"));
        Map<String, Object> received = next("queue");
        assertEquals("t1", received.get("tenant"));
        // The priority header arrives as the integer JMS priority, while other headers such as
        // tenant arrive as plain properties.
        assertEquals(7, received.get("jms_priority"));
    }

    @Test
    public void transactionalSendsFollowTheTransaction() throws Exception {
        TransactionTemplate tx = new TransactionTemplate(transactionManager);
        tx.execute(status -> {
            // The message is sent only if the transaction commits: after the rollback nothing is
            // received, and after the commit the second message is.
            messageService.sendMessageTx("test.queue", "rolled back");
            status.setRollbackOnly();
            return null;
        });
        assertNull(none("queue"));
        tx.execute(status -> {
            messageService.sendMessageTx("test.queue", "committed");
            return null;
        });
        assertEquals("committed", next("queue").get("body"));
    }

    @Test
    public void innerSendsCarryTheSendersContext() throws Exception {
        Context context = new Context();
        context.setUsername("sender");
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("deliver.a", "1");
        attributes.put("secret.b", "2");
        context.setAttributes(attributes);
        contextHolder.putContext(context);
        messageService.innerSendMessage("test.split", "with context");
        Map<String, Object> received = next("innerSplit");
        // The receiver sees the sender's username as user and the deliver.a attribute, but not
        // secret.b.
        assertEquals("sender", received.get("user"));
        assertEquals("1", received.get("deliver.a"));
        assertNull(received.get("secret.b"));
    }

    @Test
    public void largeAndGzipBodiesArriveWhole() throws Exception {
        String chinese = "消息内容，中文也完整到达。";
        messageService.sendMessage("test.queue", chinese, ImmutableMap.of("DataCompressType", "gzip"));
        assertEquals(chinese, next("queue").get("body"));
        // About 910,000 characters; the receiver reports gzip compression even though this send
        // did not request it, and the body still arrives whole.
        String big = Strings.repeat(chinese, 70000);
        messageService.sendMessage("test.queue", big);
        Map<String, Object> received = next("queue");
        assertEquals("gzip", received.get("DataCompressType"));
        assertEquals(big, received.get("body"));
    }

    @Test
    public void disabledDestinationsAreNotListenedTo() throws Exception {
        // Nothing listens on off.queue, while the off listener does receive messages sent to the
        // destination with the xplat.disabled. prefix.
        messageService.sendMessage("off.queue", "nobody listens");
        assertNull(none("off"));
        messageService.sendMessage("xplat.disabled.off.queue", "the renamed destination");
        assertNotNull(next("off"));
    }
}
