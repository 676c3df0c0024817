/*
 * Holds the attribute-name strings used when reading ActiveMQ management data over REST, grouped
 * by the kind of object they belong to: a destination, the broker itself, or a client connection.
 * Each value is passed verbatim as the property argument to the URL builders, so it must match the
 * broker's attribute name exactly, including case. Names such as MemoryLimit appear in two groups,
 * because the group decides which object is read.
 */
package com.calnelor.xplat.core.message.jmx;

public class ActivemqJmxProperty {

    /**
     * Per-destination attributes, read through ActivemqManager.getQueueProperty and parsed as int.
     * getQueueProperty takes its consumer-client shortcut for CONSUMER_COUNT only.
     */
    public static class Destination {
        //每个队列已注册消费者数量
        public static final String CONSUMER_COUNT = "ConsumerCount";

        //关于平均队列时间
        public static final String AVERAGE_ENQUEUE_TIME = "AverageEnqueueTime";

        //关于出队列数量
        public static final String DEQUEUE_COUNT = "DequeueCount";

        //过期数量
        public static final String EXPIRE_COUNT = "ExpiredCount";

        //已分派但是未返回确认消息的数量
        public static final String INFLIGHT_COUNT = "InFlightCount";

        //内存限制
        public static final String MEMORY_LIMIT = "MemoryLimit";

        //当前内存使用百分比
        public static final String MEMORY_PERCENT_USAGE = "MemoryPercentUsage";

        //入队列数量
        public static final String ENQUEUE_COUNT = "EnqueueCount";

        /**
         * Number of messages currently held in the queue; getQueueSize and getInnerQueueSize read
         * it and get -1 when no source answers.
         */
        public static final String QUEUE_SIZE = "QueueSize";
    }

    /**
     * Broker-wide attributes, read through ActivemqManager.getBrokerProperty; numeric ones are
     * parsed with Integer.valueOf and PERSISTENT with Boolean.valueOf, so a non-numeric reply to a
     * numeric read throws NumberFormatException.
     */
    public static class Broker {

        //Broker id
        public static final String BROKER_ID = "BrokerId";

        //关于入队列数量
        public static final String TOTAL_ENQUEUE_COUNT = "TotalEnqueueCount";

        //关于出队列数量
        public static final String TOTAL_DEQUEUE_COUNT = "TotalDequeueCount";

        //总消息数量
        public static final String TOTAL_MESSAGE_COUNT = "TotalMessageCount";

        //总连接数
        public static final String TOTAL_CONNECTION_COUNT = "TotalConnectionsCount";

        //总消费者数量
        public static final String TOTAL_CONSUMER_COUNT = "TotalConsumerCount";

        //总生产者数量
        public static final String TOTAL_PRODUCER_COUNT = "TotalProducerCount";

        //内存限制
        public static final String MEMORY_LIMIT = "MemoryLimit";

        //当前内存使用百分比
        public static final String MEMORY_PERCENT_USAGE = "MemoryPercentUsage";

        //存储限制
        public static final String STORE_LIMIT = "StoreLimit";

        //当前存储使用百分比
        public static final String STORE_PERCENT_USAGE = "StorePercentUsage";

        //当前连接数量
        public static final String CURRENTCONNECTIONSCOUNT = "CurrentConnectionsCount";

        //查询结果所有队列
        public static final String QUEUES = "Queues";

        //查询结果所有主题
        public static final String TOPICS = "Topics";

        //是否持久化
        public static final String PERSISTENT = "Persistent";
    }

    /**
     * Attributes of a single client connection, as opposed to the broker totals above.
     */
    public static class Connection {
        //分发队列中的数量
        public static final String Dispatch_Queue_Size = "DispatchQueueSize";

        //是否活动状态
        public static final String ACTIVE = "Active";

        /**
         * Connection state flags, read as attribute names like ACTIVE above.
         */
        public static final String BLOCKED = "Blocked";

        public static final String CONNECTED = "Connected";

        public static final String SLOW = "Slow";

        //消费者列表
        public static final String CONSUMERS = "Consumers";

        //生产者列表
        public static final String PRODUCERS = "Producers";

        //远程地址
        public static final String REMOTEADDRESS = "RemoteAddress";

        //用户名
        public static final String USERNAME = "UserName";

        //客户端编号
        public static final String CLIENT_ID = "ClientId";
    }
}
