/*
 * Creates JSON-RPC client proxies for service interfaces found on the classpath. For each
 * configured client, init scans the scan package's class files, keeps interfaces that are not
 * annotations and whose names pass the exclude and include patterns, and registerJsonProxyBean
 * adds a JsonProxyFactoryBean definition for each. The proxy's URL is the remote base URL plus the
 * interface's simple name, the same final segment RemoteServiceAutoExporter uses, and its extra
 * headers come from ContextMap. It is active only when xplat.client.enabled is set and not false.
 */
package com.calnelor.xplat.configuration.remote;

import java.io.IOException;
import java.util.Arrays;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cglib.beans.BeanMap;
import org.springframework.context.ApplicationContext;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.ResourcePatternResolver;
import org.springframework.core.type.ClassMetadata;
import org.springframework.core.type.classreading.MetadataReader;
import org.springframework.core.type.classreading.SimpleMetadataReaderFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;

@Component
@ConditionalOnProperty(name = {"xplat.client.enabled"})
@EnableConfigurationProperties(ServiceClientSettings.class)
public class ServiceClientProxyCreator {
    private static final Logger logger = LoggerFactory.getLogger(ServiceClientProxyCreator.class);

    public static final String JSON_PROXY_FACTORY_BEAN_CLASS_NAME = "com.googlecode.jsonrpc4j.spring.JsonProxyFactoryBean";

    @Autowired
    private DefaultListableBeanFactory defaultListableBeanFactory;

    @Autowired
    private ApplicationContext applicationContext;

    @Autowired
    private ServiceClientSettings serviceClientSettings;

    @Autowired
    private ContextMap contextMap;



    @PostConstruct
    public void init() {
        // Reads class files through the resource loader without loading the classes themselves.
        SimpleMetadataReaderFactory metadataReaderFactory = new SimpleMetadataReaderFactory(applicationContext);

        serviceClientSettings.getServiceClientConfigs()
            .forEach(serviceClientConfig -> {
                String resolvedPath = resolvePackageToScan(serviceClientConfig.getScanPackage());
                logger
                    .info("Scanning '{}' for JSON-RPC service interfaces.", resolvedPath);
                try {
                    // With no include pattern every class is dropped, so a client config without
                    // one registers nothing.
                    Arrays
                        .stream(applicationContext.getResources(resolvedPath))
                        .filter(Resource::isReadable)
                        .map(resource -> {
                            // An unreadable class file aborts the whole scan as an unchecked
                            // exception, since the lambda cannot throw IOException.
                            MetadataReader metadataReader = null;
                            try {
                                metadataReader = metadataReaderFactory.getMetadataReader(resource);
                            } catch(IOException e1){
                                throw new RuntimeException(e1);
                            }
                            return metadataReader.getClassMetadata();
                        })
                        .filter(ClassMetadata::isInterface)
                        .filter(meta -> !meta.isAnnotation())
                        .map(classMetadata -> classMetadata.getClassName())
                        .filter(className -> serviceClientConfig.getExcludePattern().map(p -> !p.matcher(className).matches()).orElse(true))
                        .filter(className -> serviceClientConfig.getIncludePattern().map(p -> p.matcher(className).matches()).orElse(false))
                        .peek(logger::info)
                        .forEach(className -> registerJsonProxyBean(defaultListableBeanFactory,
                            className
                            , serviceClientConfig.getRemoteBaseUrl()
                            , serviceClientConfig.getContentType()));
                } catch(IOException e) {
                    // A failed resource lookup stops context startup with the package path in the
                    // message.
                    throw new RuntimeException(String.format("Cannot scan package '%s' for classes.", resolvedPath), e);
                }
                });
    }

    private String resolvePackageToScan(String scanPackage) {
        return ResourcePatternResolver.CLASSPATH_ALL_URL_PREFIX +
            ClassUtils.convertClassNameToResourcePath(scanPackage)
            + "/**/*.class";
    }

    private void registerJsonProxyBean(DefaultListableBeanFactory defaultListableBeanFactory
        , String className
        , String path
        , String contentType) {
        logger.debug("Found JSON-RPC service to proxy [{}] on path '{}'.", className
            , path);
        // For base URL B and interface a.b.ServiceOrder, serviceUrl is B/ServiceOrder; BeanMap
        // exposes ContextMap's properties as a map keyed by property name for the header values.
        BeanDefinitionBuilder beanDefinitionBuilder = BeanDefinitionBuilder.rootBeanDefinition(JSON_PROXY_FACTORY_BEAN_CLASS_NAME)
            .addPropertyValue("serviceUrl", path + "/" + ClassUtils.getShortName(className))
            .addPropertyValue("serviceInterface", className)
            .addPropertyValue("extraHttpHeaders", BeanMap.create(contextMap));

            // Content type is set only when the client config gives one.
            if(contentType != null){
                beanDefinitionBuilder.addPropertyValue("contentType", contentType);
            }

        // Named after the full interface name plus -clientProxy, e.g.
        // a.b.ServiceOrder-clientProxy.
        defaultListableBeanFactory.registerBeanDefinition(className + "-clientProxy", beanDefinitionBuilder.getBeanDefinition() );
    }
}
