/*
 * Builds Jackson JavaType descriptors for generic collections. main uses one to read a fixed JSON
 * array of MBean ObjectName strings into a List and print it. getCollectionType is the reusable
 * part, and main is a standalone check that needs nothing else in the program.
 */
package com.calnelor.xplat.core.message.jmx;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class JmxValueWrapper {

    /**
     * A new ObjectMapper is created on every call and its type factory binds the element classes,
     * so (ArrayList.class, String.class) gives ArrayList<String>. The count of element classes
     * must match the collection's type parameters, or the factory throws IllegalArgumentException.
     */
    public static JavaType getCollectionType(Class<?> collectionClass, Class<?>... elementClasses) {
        return new ObjectMapper().getTypeFactory().constructParametricType(collectionClass, elementClasses);
    }

    public static void main(String[] args){
        String json = "[\"org.apache.activemq:brokerName=demo-broker,connectionName=ID_node1-60397-1480476834783-0_1,connectionViewType=clientId,connector=clientConnectors,connectorName=openwire,type=Broker\",\"org.apache.activemq:brokerName=demo-broker,connectionName=ID_node2-35377-1480424796023-4_1,connectionViewType=clientId,connector=clientConnectors,connectorName=openwire,type=Broker\",\"org.apache.activemq:brokerName=demo-broker,connectionName=ID_node3-39136-1480424772532-4_1,connectionViewType=clientId,connector=clientConnectors,connectorName=openwire,type=Broker\",\"org.apache.activemq:brokerName=demo-broker,connectionName=ID_node3-39136-1480424772532-6_1,connectionViewType=clientId,connector=clientConnectors,connectorName=openwire,type=Broker\",\"org.apache.activemq:brokerName=demo-broker,connectionName=ID_node3-39136-1480424772532-2_1,connectionViewType=clientId,connector=clientConnectors,connectorName=openwire,type=Broker\",\"org.apache.activemq:brokerName=demo-broker,connectionName=ID_node2-35377-1480424796023-6_1,connectionViewType=clientId,connector=clientConnectors,connectorName=openwire,type=Broker\",\"org.apache.activemq:brokerName=demo-broker,connectionName=ID_node3-39136-1480424772532-0_1,connectionViewType=clientId,connector=clientConnectors,connectorName=openwire,type=Broker\",\"org.apache.activemq:brokerName=demo-broker,connectionName=ID_node2-35377-1480424796023-0_1,connectionViewType=clientId,connector=clientConnectors,connectorName=openwire,type=Broker\",\"org.apache.activemq:brokerName=demo-broker,connectionName=ID_node4-38570-1480476886176-0_1,connectionViewType=clientId,connector=clientConnectors,connectorName=openwire,type=Broker\",\"org.apache.activemq:brokerName=demo-broker,connectionName=ID_node2-35377-1480424796023-2_1,connectionViewType=clientId,connector=clientConnectors,connectorName=openwire,type=Broker\"]";
        JavaType javaType = getCollectionType(ArrayList.class, String.class);
        try {
            // Malformed JSON surfaces as an IOException from readValue, which is printed rather
            // than rethrown.
            List<String> result = new ObjectMapper().readValue(json, javaType);
            System.out.println(result);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
