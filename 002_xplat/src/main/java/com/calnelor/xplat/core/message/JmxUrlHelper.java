/*
 * Builds HTTP URLs for a Jolokia endpoint that reads, searches or invokes MBeans on an ActiveMQ
 * broker. Every URL starts from getJmxBaseUrl, which takes the first dotted IPv4 address from the
 * broker URL and fills the fixed template with the scheme, that address, the port and the action.
 * A private resolver then appends the broker MBean name built from QUERYPREFIX, plus the queue
 * keys for queue URLs. Names are appended as given, without escaping. All members are static and
 * keep no state.
 */
package com.calnelor.xplat.core.message;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Jmx Operation url生成
 */
public class JmxUrlHelper {


    public final static String schema = "http://";
    /**
     * jmx访问端口
     */
    public final static int port = 8168;
    /**
     * The condition slot is always replaced with an empty string, so the base URL ends with the
     * action and a slash, and the resolvers append the MBean name directly after it.
     */
    private final static String jmxUrlFormat = "{$schema$}{$ip$}:{$port$}/api/jolokia/{$action$}/{$condition$}";
    private final static String READACTION = "read";
    private final static String SEARCHACTION = "search";
    private final static String EXECACTION = "exec";
    private final static String LISTACTION = "list";
    private final static String QUERYPREFIX = "org.apache.activemq:brokerName=%s,type=Broker"; //%s for brokerName

    //匹配broker地址的ip，简便处理，没有做严格映射
    public static String getBrokerIPAddress(String brokerUrl) {
        // Matches four dot-separated numbers, each from 0 to 255. find returns the first such run
        // anywhere in the string, so any scheme, port or path around the address is ignored.
        String IPADDRESS_PATTERN =
                "(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)";

        Pattern pattern = Pattern.compile(IPADDRESS_PATTERN);
        Matcher matcher = pattern.matcher(brokerUrl);
        if (matcher.find()) {
            return matcher.group();
        } else{
            // A broker URL that names its host by name, such as localhost, contains no dotted
            // address and falls back to this value.
            return "0.0.0.0";
        }
    }

    public static String getJmxBaseUrl(String brokerUrl, String action) {
        String ipAddress = getBrokerIPAddress(brokerUrl);
        // With action read, the result is the scheme, the extracted address, a colon and the port,
        // followed by /api/jolokia/read/.
        return jmxUrlFormat.replace("{$schema$}", schema).
                replace("{$ip$}", ipAddress).
                replace("{$port$}", String.valueOf(port)).
                replace("{$action$}", action).
                replace("{$condition$}", "");
    }

    //对于queue具有支持各项属性查询的操作，包含ConsumerCount，ProducerCount，MemoryPercentUsage，
    // AverageMessageSize，QueueSize，EnqueueCount，DequeueCount，ExpiredCount
    public static String getQueueReadUrl(String brokerUrl, String brokerName, String queueName, String property) {
        return resolveQueueReadUrl(brokerUrl, brokerName, queueName, property);
    }

    //对于broker的支持QueueCount，ProducerCount，TotalConnectionCount,TotalEnqueueCount，TotalDequeueCount
    public static String getBrokerReadUrl(String brokerUrl, String brokerName, String property) {
        return resolveBrokerReadUrl(brokerUrl, brokerName, property);
    }

    public static String getAddQueueUrl(String brokerUrl, String brokerName,
                                        String queueName) {
        return resolveBrokerOperationUrl(brokerUrl, brokerName, queueName, "addQueue");
    }

    public static String getRemoveQueueUrl(String brokerUrl, String brokerName,
                                           String queueName) {
        return resolveBrokerOperationUrl(brokerUrl, brokerName, queueName, "removeQueue");
    }
    public static String getAddTopicUrl(String brokerUrl, String brokerName,
                                        String topicName) {
        return resolveBrokerOperationUrl(brokerUrl, brokerName, topicName, "addTopic");
    }
    public static String getRemoveTopicUrl(String brokerUrl, String brokerName,
                                           String topicName) {
        return resolveBrokerOperationUrl(brokerUrl, brokerName, topicName, "removeTopic");
    }

    public static String getReloadLog4jConfig(String brokerUrl, String brokerName) {
        // Passes an empty destination, so the exec URL ends with the operation name followed by a
        // trailing slash.
        return resolveBrokerOperationUrl(brokerUrl, brokerName, "", "reloadLog4jProperties");
    }

    public static String getPurgeQueueUrl(String brokerUrl, String brokerName,
                                          String queueName) {
        return resolveQueueOpertaionUrl(brokerUrl, brokerName, queueName, "purge");
    }

    public static String getSearchConnectionUrl(String brokerUrl, String brokerName){
        StringBuilder builder = new StringBuilder(getJmxBaseUrl(brokerUrl, SEARCHACTION));
        // Search takes an ObjectName pattern: it matches any connector and any client-id
        // connection view under this broker, and the trailing * lets other keys match as well.
        builder.append(String.format(QUERYPREFIX, brokerName)).append(",connector=*,connectionViewType=clientId,*");
        return builder.toString();
    }


    public static String getListQueuesUrl(String brokerUrl, String brokerName) {
        return resolveBrokerReadUrl(brokerUrl, brokerName, "Queues");
    }

    public static String getListTopicsUrl(String brokerUrl, String brokerName) {
        return resolveBrokerReadUrl(brokerUrl, brokerName, "Topics");
    }

    private static String resolveBrokerOperationUrl(String brokerUrl, String brokerName,
                                             String destinationName, String command){
        StringBuilder builder = new StringBuilder(getJmxBaseUrl(brokerUrl, EXECACTION));
        // An exec path is the broker MBean, then the operation, then its single argument. For
        // example, getAddQueueUrl for queue q1 on broker b1 appends
        // org.apache.activemq:brokerName=b1,type=Broker/addQueue/q1.
        builder.append(String.format(QUERYPREFIX, brokerName)
                + "/" + command +"/" +  destinationName);
        return builder.toString();
    }

    private static String resolveBrokerReadUrl(String brokerUrl, String brokerName,
                                        String command){
        StringBuilder builder = new StringBuilder(getJmxBaseUrl(brokerUrl, READACTION));
        // For broker b1 and property QueueCount, this appends
        // org.apache.activemq:brokerName=b1,type=Broker/QueueCount after the read base URL.
        builder.append(String.format(QUERYPREFIX, brokerName) + "/" + command);
        return builder.toString();
    }

    private static String resolveQueueOpertaionUrl(String brokerUrl, String brokerName,
                                                   String queueName, String command){
        StringBuilder builder = new StringBuilder(getJmxBaseUrl(brokerUrl, EXECACTION));
        // Targets the queue's own MBean by adding destinationType and destinationName keys to the
        // broker name, so the command runs on that queue rather than on the broker.
        builder.append(String.format(QUERYPREFIX, brokerName) +
                ",destinationType=Queue,destinationName=" + queueName +"/" + command);
        return builder.toString();
    }

    private static String resolveQueueReadUrl(String brokerUrl, String brokerName,
                                              String queueName, String command){
        StringBuilder builder = new StringBuilder(getJmxBaseUrl(brokerUrl, READACTION));
        builder.append(String.format(QUERYPREFIX, brokerName) +
                ",destinationType=Queue,destinationName=" + queueName +"/" + command);
        return builder.toString();
    }

}
