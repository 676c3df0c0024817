/*
 * Reads queue statistics from ActiveMQ brokers and adds or removes queues on them, through JMX
 * MBean proxies, and loads only when the xplat.activemq.enabled property is set. Each public queue
 * method takes the outer or inner broker name from ActiveMQSettings and passes it to a private
 * overload. That overload builds a typed proxy for an ObjectName made from the names, then reads
 * one attribute or calls one operation. Every proxy comes from the management context of
 * brokerService, so the inner variants differ only in the broker name. Read failures are logged
 * and turned into -1, and add or remove failures are only logged.
 */
package com.calnelor.xplat.core.message.jmx;

import com.calnelor.xplat.configuration.activemq.ActiveMQSettings;

import javax.jms.JMSException;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.broker.jmx.BrokerViewMBean;
import org.apache.activemq.broker.jmx.QueueViewMBean;
import org.apache.activemq.broker.jmx.TopicViewMBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * 获取Activemq的客户端连接数和入队总数
 */
@Component
@ConditionalOnProperty("xplat.activemq.enabled")
public class ActivemqManager4Test {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Optional injection: without a bean qualified "broker" this stays null, and each proxy lookup
     * throws NullPointerException. The private helpers catch it, but getBrokerEnqueueCount does
     * not.
     */
    @Autowired(required = false)
    @Qualifier("broker")
    BrokerService brokerService;
    @Autowired(required = false)
    @Qualifier("innerBroker")
    BrokerService innerBrokerService;

    /**
     * Supplies both broker names; if getOuter() or getInner() is null, the public methods throw
     * before reaching any try block.
     */
    @Autowired
    ActiveMQSettings activeMQSettings;


    protected BrokerViewMBean getProxyToBroker(String brokerName) throws MalformedObjectNameException, JMSException {
        // A broker name holding a comma or colon makes this ObjectName malformed, which raises
        // MalformedObjectNameException.
        ObjectName brokerViewMBeanName = new ObjectName("org.apache.activemq:type=Broker,brokerName="+brokerName);
        // The proxy is a local stub, so a broker or MBean that is not registered surfaces only
        // when an attribute is read or an operation is invoked.
        return (BrokerViewMBean) brokerService.getManagementContext()
                .newProxyInstance(brokerViewMBeanName, BrokerViewMBean.class, true);
    }

    protected QueueViewMBean getProxyToQueue(String brokerName, String queueName) throws MalformedObjectNameException, JMSException {
        // Example: broker "b1" and queue "orders" give
        // org.apache.activemq:type=Broker,brokerName=b1,destinationType=Queue,destinationName=orders.
        ObjectName queueViewMBeanName = new ObjectName("org.apache.activemq:type=Broker,brokerName=" + brokerName + ",destinationType=Queue,destinationName=" + queueName);
        return (QueueViewMBean) brokerService.getManagementContext()
                .newProxyInstance(queueViewMBeanName, QueueViewMBean.class, true);
    }

    protected TopicViewMBean getProxyToTopic(String brokerName, String topicName) throws MalformedObjectNameException, JMSException {
        ObjectName topicViewMBeanName = new ObjectName("org.apache.activemq:type=Broker,brokerName=" + brokerName + ",destinationType=Topic,destinationName=" + topicName);
        return (TopicViewMBean) brokerService.getManagementContext()
                .newProxyInstance(topicViewMBeanName, TopicViewMBean.class, true);
    }

    /**
     * The broker name is resolved outside the helper's try block, so missing outer settings throw
     * here instead of returning -1.
     */
    public int getEnqueueCount(String queueName) {
        return getEnqueueCount(getVmOuterBrokerName(), queueName);
    }

    private String getVmOuterBrokerName() {
        return activeMQSettings.getOuter().getBrokerName();
    }

    public int getInnerEnqueueCount(String queueName) {
        return getEnqueueCount(getVmInnerBrokerName(), queueName);
    }

    private String getVmInnerBrokerName() {
        return activeMQSettings.getInner().getBrokerName();
    }

    public int getDequeueCount(String queueName) {
        return getDequeueCount(getVmOuterBrokerName(), queueName);
    }

    public int getInnerDequeueCount(String queueName) {
        return getDequeueCount(getVmInnerBrokerName(), queueName);
    }

    public int getConsumerCount(String queueName){
        return getConsumerCount(getVmOuterBrokerName(), queueName);
    }

    public int getInnerConsumerCount(String queueName){
        return getConsumerCount(getVmInnerBrokerName(), queueName);
    }

    public void addQueue(String queueName) {
        addQueue(getVmOuterBrokerName(), queueName);
    }

    public void addInnerQueue(String queueName) {
        addQueue(getVmInnerBrokerName(), queueName);
    }

    public void removeQueue(String queueName){
        removeQueue(getVmOuterBrokerName(), queueName);
    }

    public void removeInnerQueue(String queueName){
        removeQueue(getVmInnerBrokerName(), queueName);
    }

    private void addQueue(String brokerName, String queueName) {
        try {
            getProxyToBroker(brokerName).addQueue(queueName);
        } catch (Exception e) {
            logger.error("添加列队失败!", e);
        }
    }

    private void removeQueue(String brokerName, String queueName){
        try {
            getProxyToBroker(brokerName).removeQueue(queueName);
        } catch (Exception e) {
            logger.error("删除列队失败!", e);
        }
    }

    private int getConsumerCount(String brokerName, String queueName){
        try{
            // The long attribute is narrowed through its string form, so a value beyond the int
            // range, e.g. 3000000000, throws NumberFormatException and comes back as -1.
            return Integer.valueOf(String.valueOf(getProxyToQueue(brokerName, queueName).getConsumerCount()));
        }catch(Exception e){
            logger.error("获取队列消费者数目失败！",e);
            return -1;
        }
    }

    private int getEnqueueCount(String brokerName, String queueName){
        try{
            return Integer.valueOf(String.valueOf(getProxyToQueue(brokerName, queueName).getEnqueueCount()));
        }catch(Exception e){
            logger.error("获取队列入队消息数目失败！",e);
            return -1;
        }
    }

    private int getDequeueCount(String brokerName, String queueName){
        try{
            return Integer.valueOf(String.valueOf(getProxyToQueue(brokerName, queueName).getDequeueCount()));
        }catch(Exception e){
            logger.error("获取队列入队消息数目失败！",e);
            return -1;
        }
    }


    /**
     * Takes the broker name directly and reads the broker-wide total. Only the two checked
     * exceptions are printed and mapped to -1; runtime errors, such as a total above the int
     * range, reach the caller.
     */
    public int getBrokerEnqueueCount(String brokerName) {
        try {
            return Integer.valueOf( String.valueOf(getProxyToBroker(brokerName).getTotalEnqueueCount()) );
        } catch (MalformedObjectNameException e) {
            e.printStackTrace();
        } catch (JMSException e) {
            e.printStackTrace();
        }
        return -1;
    }





}
