/*
 * Exports Spring beans extending ServiceBase as JSON-RPC endpoints once this component is
 * injected. init filters those beans by the exclude and include patterns from
 * RemoteServiceSettings, then registerServiceProxy adds one JsonServiceExporter bean definition
 * for each of a service's interfaces that matches the API pattern. Each exporter is named
 * pathPrefix plus "/" plus the interface's simple name, wired to the service bean, and given the
 * shared error resolvers, invocation listeners and optional providers injected here. It is active
 * only when xplat.remoting.enabled is set and not false.
 */
package com.calnelor.xplat.configuration.remote;

import com.googlecode.jsonrpc4j.AnnotationsErrorResolver;
import com.googlecode.jsonrpc4j.ConvertedParameterTransformer;
import com.googlecode.jsonrpc4j.DefaultErrorResolver;
import com.googlecode.jsonrpc4j.ErrorResolver;
import com.googlecode.jsonrpc4j.HttpStatusCodeProvider;
import com.googlecode.jsonrpc4j.InvocationListener;
import com.googlecode.jsonrpc4j.MultipleErrorResolver;
import com.googlecode.jsonrpc4j.MultipleInvocationListener;
import com.calnelor.xplat.core.service.ServiceBase;

import io.vavr.Tuple;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;

@Component
@ConditionalOnProperty(name = {"xplat.remoting.enabled"})
public class RemoteServiceAutoExporter {

    private static final Logger logger = LoggerFactory.getLogger(RemoteServiceAutoExporter.class);

    // The exporter class is given by name and resolved when the bean definition is instantiated.
    private static final String EXPORTER_CLASS_NAME = "com.googlecode.jsonrpc4j.spring.JsonServiceExporter";

    @Autowired
    private DefaultListableBeanFactory defaultListableBeanFactory;

    // Left null rather than empty when no resolver beans exist, hence the null checks below.
    @Autowired(required = false)
    private List<ErrorResolver> errorResolvers;

    @Autowired(required = false)
    private List<InvocationListener> invocationListeners;

    // Optional injection yields empty when no such bean exists, so the property is then not set.
    @Autowired
    private Optional<HttpStatusCodeProvider> httpStatusCodeProvider;

    @Autowired
    private Optional<ConvertedParameterTransformer> convertedParameterTransformer;

    @Autowired
    private RemoteServiceSettings remoteServiceSettings;

    // Every ServiceBase bean is printed, then dropped when its class matches the exclude pattern
    // and kept only when it matches the include pattern; with no include pattern nothing is
    // exported. getUserClass strips a CGLIB subclass so the patterns see the declared class name.
    @PostConstruct
    public void init() {
        defaultListableBeanFactory
                .getBeansOfType(ServiceBase.class)
                .entrySet()
                .stream()
                .peek(System.out::println)
                .filter(e -> remoteServiceSettings.getExcludePattern()
                        .map(p -> !p.matcher(ClassUtils.getUserClass(e.getValue().getClass()).getName()).matches())
                        .orElse(true))
                .filter(e -> remoteServiceSettings.getIncludePattern()
                        .map(p -> p.matcher(ClassUtils.getUserClass(e.getValue().getClass()).getName()).matches())
                        .orElse(false))
                .forEach(entry -> registerServiceProxy(defaultListableBeanFactory, entry.getKey(), entry.getValue()));

        // Drops cached merged bean metadata now that new definitions have been registered.
        defaultListableBeanFactory.clearMetadataCache();
    }

    private void registerServiceProxy(DefaultListableBeanFactory defaultListableBeanFactory, String serviceBeanName, ServiceBase serviceInstance) {
        // Interfaces come from the whole class hierarchy of the unproxied class.
        Class<?>[] result = ClassUtils.getAllInterfacesForClass(ClassUtils.getUserClass(serviceInstance.getClass()), defaultListableBeanFactory.getBeanClassLoader());
        Arrays.stream(result)
                .map(beanInterface -> Tuple.of(beanInterface.getSimpleName(), beanInterface.getName()))
                .filter(name -> remoteServiceSettings.getApiPattern().map(p -> p.matcher(name._2).matches()).orElse(false))
                .forEach(name -> {
                    BeanDefinitionBuilder builder = BeanDefinitionBuilder.rootBeanDefinition(EXPORTER_CLASS_NAME)
                            .addPropertyReference("service", serviceBeanName);
                    logger.debug("Registering interface '{}' for JSON-RPC bean [{}].", name._2, serviceBeanName);
                    builder.addPropertyValue("serviceInterface", name._2);

                    // JsonServiceExporter properties:
                    httpStatusCodeProvider.ifPresent(bean -> builder.addPropertyValue("httpStatusCodeProvider", bean));
                    convertedParameterTransformer.ifPresent(bean -> builder.addPropertyValue("convertedParameterTransformer", bean));

                    if (errorResolvers != null && !errorResolvers.isEmpty()) {
                        // Injected resolvers come first and the annotation and default resolvers
                        // are appended only if missing, so a resolver returning null falls through
                        // to the default one at the end.
                        MultipleErrorResolver multipleErrorResolver = new MultipleErrorResolver(errorResolvers.toArray(new ErrorResolver[0]));
                        if (!errorResolvers.contains(AnnotationsErrorResolver.INSTANCE)) {
                            multipleErrorResolver.addErrorResolver(AnnotationsErrorResolver.INSTANCE);
                        }
                        if (!errorResolvers.contains(DefaultErrorResolver.INSTANCE)) {
                            multipleErrorResolver.addErrorResolver(DefaultErrorResolver.INSTANCE);
                        }
                        builder.addPropertyValue("errorResolver", multipleErrorResolver);
                    }

                    if (invocationListeners != null && !invocationListeners.isEmpty()) {
                        MultipleInvocationListener multipleInvocationListener = new MultipleInvocationListener(invocationListeners.toArray(new InvocationListener[0]));
                        builder.addPropertyValue("invocationListener", multipleInvocationListener);
                    }

                    // Trace interceptor and content type are set only when configured, leaving the
                    // exporter's defaults otherwise.
                    if (remoteServiceSettings.getRegisterTraceInterceptor() != null) {
                        builder.addPropertyValue("registerTraceInterceptor", remoteServiceSettings.getRegisterTraceInterceptor());
                    }
                    if (remoteServiceSettings.getContentType() != null) {
                        builder.addPropertyValue("contentType", remoteServiceSettings.getContentType());
                    }
                    builder.addPropertyValue("backwardsCompatible", remoteServiceSettings.isBackwardsCompatible());
                    builder.addPropertyValue("rethrowExceptions", remoteServiceSettings.isRethrowExceptions());
                    builder.addPropertyValue("allowExtraParams", remoteServiceSettings.isAllowExtraParams());
                    builder.addPropertyValue("allowLessParams", remoteServiceSettings.isAllowLessParams());
                    builder.addPropertyValue("shouldLogInvocationErrors", remoteServiceSettings.isShouldLogInvocationErrors());

                    // With the default prefix, an interface ServiceOrder gives the name
                    // /remoting/ServiceOrder; two exported interfaces sharing a simple name map to
                    // the same bean name.
                    defaultListableBeanFactory.registerBeanDefinition(remoteServiceSettings.getPathPrefix() + "/" + name._1, builder.getBeanDefinition());
                });
    }
}
