package com.calnelor.xplat.core.api.message;

import java.util.Map;

/**
 * @description: 消息发送者接口；
 * 将发送消息的接口方法分两类
 * 第一类接口：
 *       这类接口虽发送消息，但是如果其在业务事务内的话，那么一旦事务回滚的话，他肯定不会
 *       发送出去，也即这类接口具有事务友好性
 * 第二类接口：
 *       这类接口会直接发送消息，但是如果其在业务事务内的话，那么一旦事务回滚的话，他就没有
 *       撤回该已发送消息的能力，也即这类接口不具有事务友好性
 *       这类接口就仅用于在无事务内使用；
 */
public interface MessageService {

    /**
     * 消息已经入库，真实的JMS消息发送会在离开事务后执行；
     * 主要针对JMS队列模式；
     *
     * @param queue
     * @param message
     */
    void sendMessage(final String queue, final String message);

    /**
     * 消息已经入库，真实的JMS消息发送会在离开事务后执行；
     * 主要针对JMS队列模式；
     *
     * @param queue
     * @param message
     */
    void sendMessage(final String queue, final String message, final Map<String, String> headers);

    /**
     * 消息已经入库，真实的JMS消息发送会在离开事务后执行；
     * 主要针对JMS主题模式；
     *
     * @param topic
     * @param message
     */
    void sendTopicMessage(final String topic, final String message);

    /**
     * 消息已经入库，真实的JMS消息发送会在离开事务后执行；
     * 主要针对JMS主题模式；
     *
     * @param topic
     * @param message
     */
    void sendTopicMessage(final String topic, final String message, final Map<String, String> headers);

    /**
     * 消息已经入库，真实的JMS消息发送会因事务状态而决定（事务回滚-消息不会发出;事务提交-消息通过JMS队列发出）；
     * 主要针对JMS队列模式；
     *
     * @param queue
     * @param message
     */
    void sendMessageTx(final String queue, final String message);

    /**
     * 消息已经入库，真实的JMS消息发送会因事务状态而决定（事务回滚-消息不会发出;事务提交-消息通过JMS队列发出）；
     * 主要针对JMS队列模式；
     *
     * @param queue
     * @param message
     */
    void sendMessageTx(final String queue, final String message, final Map<String, String> headers);

    /**
     * 消息已经入库，真实的JMS消息发送会因事务状态而决定（事务回滚-消息不会发出;事务提交-消息通过JMS队列发出）；
     * 主要针对JMS主题模式；
     *
     * @param topic
     * @param message
     */
    void sendTopicMessageTx(final String topic, final String message);

    /**
     * 消息已经入库，真实的JMS消息发送会因事务状态而决定（事务回滚-消息不会发出;事务提交-消息通过JMS队列发出）；
     * 主要针对JMS主题模式；
     *
     * @param topic
     * @param message
     */
    void sendTopicMessageTx(final String topic, final String message, final Map<String, String> headers);

    /**
     * 消息队列适配，实时消息推送能力，通过JMS消息队列直接发送；
     * 主要针对JMS队列模式；
     *
     * @param queue
     * @param message
     */
    void innerSendMessage(final String queue, final String message);

    /**
     * 消息队列适配，实时消息推送能力，通过JMS消息队列直接发送；
     * 主要针对JMS队列模式；
     *
     * @param queue
     * @param message
     * @param headers
     */
    void innerSendMessage(final String queue, final String message, final Map<String, String> headers);

    /**
     * 消息队列适配，实时消息推送能力，通过JMS消息队列直接发送；
     * 主要针对JMS主题模式；
     *
     * @param topic
     * @param message
     */
    void innerSendTopicMessage(final String topic, final String message);

    /**
     * 消息队列适配，实时消息推送能力，通过JMS消息队列直接发送；
     * 主要针对JMS主题模式；
     *
     * @param topic
     * @param message
     * @param headers
     */
    void innerSendTopicMessage(final String topic, final String message, final Map<String, String> headers);

    /**
     * 消息队列适配，事务型消息推送能力，受事务控制（事务回滚-消息不会发出;事务提交-消息通过JMS队列发出）；
     * 主要针对JMS队列模式；
     *
     * @param queue
     * @param message
     */
    void innerSendMessageTx(final String queue, final String message);

    /**
     * 消息队列适配，事务型消息推送能力，受事务控制（事务回滚-消息不会发出;事务提交-消息通过JMS队列发出）；
     * 主要针对JMS队列模式；
     *
     * @param queue
     * @param message
     * @param headers
     */
    void innerSendMessageTx(final String queue, final String message, final Map<String, String> headers);

    /**
     * 消息队列适配，事务型消息推送能力，受事务控制（事务回滚-消息不会发出;事务提交-消息通过JMS队列发出）；
     * 主要针对JMS主题模式；
     *
     * @param topic
     * @param message
     */
    void innerSendTopicMessageTx(final String topic, final String message);

    /**
     * 消息队列适配，事务型消息推送能力，受事务控制（事务回滚-消息不会发出;事务提交-消息通过JMS队列发出）；
     * 主要针对JMS主题模式；
     *
     * @param topic
     * @param message
     * @param headers
     */
    void innerSendTopicMessageTx(final String topic, final String message, final Map<String, String> headers);
}
