/*
 * Finds methods carrying @Quartz on each bean as the container builds it, and registers one Quartz
 * job per annotation with the injected scheduler. @Quartz may be written directly, repeated
 * through @Quartzs, or used as a meta-annotation. postProcessBeforeInitialization scans the bean's
 * target class. processQuartz checks each method and asks triggerFromQuartz for a cron or
 * fixed-interval trigger, and jobFromMethod builds a job detail from the bean name, the method
 * name and the application context. The scheduler and application context must both be set before
 * the first annotated bean is processed, because both are read while scheduling. Classes found to
 * have no annotations are cached, so later beans of those classes skip the scan.
 */
package com.calnelor.xplat.annotation;

import com.google.common.collect.Sets;
import com.calnelor.xplat.spring.BeanInvokingJobDetailFactoryBean;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.CronScheduleBuilder;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.beans.factory.config.DestructionAwareBeanPostProcessor;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationListener;
import org.springframework.context.EmbeddedValueResolverAware;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.core.MethodIntrospector;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;
import org.springframework.util.StringValueResolver;

/**
 * Bean post-processor that registers methods annotated with @Quartz
 * to be invoked by the configured Quartz scheduler.
 *
 */
public class QuartzAnnotationBeanPostProcessor implements DestructionAwareBeanPostProcessor,
        Ordered, EmbeddedValueResolverAware, BeanFactoryAware, ApplicationContextAware,
        SmartInitializingSingleton, ApplicationListener<ContextRefreshedEvent>, DisposableBean {
    protected final Log logger = LogFactory.getLog(getClass());
    private Scheduler scheduler;
    private ApplicationContext applicationContext;
    /**
     * 已检查过且没有 @Quartz 方法的类
     */
    private final Set<Class<?>> nonAnnotatedClasses = Collections.newSetFromMap(new ConcurrentHashMap<>(64));

    @Override
    public void setBeanFactory(BeanFactory beanFactory) throws BeansException {

    }

    @Override
    public void destroy() throws Exception {

    }

    @Override
    public void afterSingletonsInstantiated() {

    }

    @Override
    public void postProcessBeforeDestruction(Object bean, String beanName) throws BeansException {

    }

    /**
     * Returning false tells the container it need not call postProcessBeforeDestruction for any
     * bean.
     */
    @Override
    public boolean requiresDestruction(Object bean) {
        return false;
    }

    public void setScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public Object postProcessBeforeInitialization(Object bean, final String beanName) throws BeansException {
        // For a proxy this is the class of the wrapped object, so annotations on the real class
        // are found rather than those on the proxy class.
        Class<?> targetClass = AopUtils.getTargetClass(bean);

        // Only classes with no @Quartz methods are cached; a class that has them is scanned again
        // for every bean of that class, and that bean's jobs are scheduled.
        if (!this.nonAnnotatedClasses.contains(targetClass)) {
            Map<Method, Set<Quartz>> annotatedMethods = MethodIntrospector.selectMethods(targetClass,
                    (MethodIntrospector.MetadataLookup<Set<Quartz>>) candidateMethod -> {
                        // Gathers direct, container-held and meta-annotated @Quartz on the method;
                        // returning null for an empty set drops the method from the result map.
                        Set<Quartz> scheduledMethods = AnnotatedElementUtils.getMergedRepeatableAnnotations(candidateMethod,
                                Quartz.class, Quartzs.class);
                        return (!scheduledMethods.isEmpty() ? scheduledMethods : null);
                    });
            // An empty map means no method of the class, its superclasses or its interfaces
            // carries @Quartz, so the class is remembered.
            if (annotatedMethods.isEmpty()) {
                this.nonAnnotatedClasses.add(targetClass);
                if (this.logger.isTraceEnabled()) {
                    this.logger.trace("No @Quartz annotations found on bean class: " + bean.getClass());
                }
            } else {
                // Non-empty set of methods
                for (Map.Entry<Method, Set<Quartz>> entry : annotatedMethods.entrySet()) {
                    Method method = entry.getKey();
                    // The index keeps job names distinct when one method carries several @Quartz
                    // annotations. For example, bean a with method run gives the jobs a.run.0 and
                    // a.run.1.
                    int i = 0;
                    for (Quartz quartz : entry.getValue()) {
                        processQuartz(quartz, method, bean, beanName, i++);
                    }
                }
                if (this.logger.isDebugEnabled()) {
                    this.logger.debug(annotatedMethods.size() + " @Scheduled methods processed on bean '" + beanName +
                            "': " + annotatedMethods);
                }
            }
        }
        // The bean is returned unchanged, and its jobs are registered before its init callbacks
        // run.
        return bean;
    }

    /**
     * A cron trigger is built when cron has text, else a trigger repeating every fixedDelay
     * milliseconds when fixedDelay is positive. A null result makes processQuartz reject the method.
     */
    private Trigger triggerFromQuartz(Quartz quartz) {
        // cron takes precedence: when cron has text, fixedDelay is ignored even if it is positive.
        if (StringUtils.hasText(quartz.cron())) {
            return TriggerBuilder.newTrigger().withSchedule(CronScheduleBuilder.cronSchedule(quartz.cron())).build();
        } else if (quartz.fixedDelay() > 0) {
            // With an empty cron and fixedDelay 5000, the trigger fires every 5000 ms with no end;
            // the defaults, an empty cron and -1, fall through to null.
            return TriggerBuilder.newTrigger().withSchedule(SimpleScheduleBuilder.simpleSchedule()
                    .withIntervalInMilliseconds(quartz.fixedDelay()).repeatForever()).build();
        }
        return null;
    }

    /**
     * The factory is created with new rather than by the container, so afterPropertiesSet is
     * called by hand before getObject. The job name joins the bean name, the method name and the
     * index with dots, so two bean and method pairs never share a name.
     */
    private JobDetail jobFromMethod(String beanName, Method method, Boolean isConcurrent, int index) {
        BeanInvokingJobDetailFactoryBean jobBuilder = new BeanInvokingJobDetailFactoryBean();
        jobBuilder.setApplicationContext(this.applicationContext);
        jobBuilder.setBeanName(beanName);
        // The same bean name serves as the factory's own name and as the bean the job targets.
        jobBuilder.setTargetBean(beanName);
        jobBuilder.setTargetMethod(method.getName());
        jobBuilder.setName(beanName + "." + method.getName() + "." + index);
        jobBuilder.setConcurrent(isConcurrent);
        jobBuilder.afterPropertiesSet();
        return jobBuilder.getObject();
    }

    protected void processQuartz(Quartz quartz, Method method, Object bean, String beanName, int index) {
        try {
            // Rejects methods with parameters, since jobFromMethod passes only the method name and
            // no arguments.
            Assert.isTrue(method.getParameterTypes().length == 0,
                    "Only no-arg methods may be annotated with @Quartz");
            // Resolves the method against the bean's runtime class, which may be a proxy; only its
            // name reaches the job.
            Method invocableMethod = AopUtils.selectInvocableMethod(method, bean.getClass());
            String errorMessage =
                    "Exactly one of the 'cron', 'fixedDelay(String)', or 'fixedRate(String)' attributes is required";
            Trigger trigger = triggerFromQuartz(quartz);

            if (trigger != null) {
                try {
                    // replace is true, so a job with the same bean, method and index name
                    // overwrites the stored one instead of failing as a duplicate.
                    scheduler.scheduleJob(jobFromMethod(beanName, invocableMethod, quartz.isConcurrent(), index),
                            Sets.newHashSet(trigger), true);
                } catch (SchedulerException e) {
                    // A job the scheduler refuses fails the bean, so no method goes unscheduled
                    // unnoticed.
                    throw new IllegalStateException("Could not schedule @Quartz method '" + method.getName() + "'", e);
                }
            } else {
                // With neither a cron nor a positive fixedDelay, this throws
                // IllegalArgumentException, which the catch below turns into
                // IllegalStateException, stopping bean creation.
                Assert.isTrue(false, errorMessage);
            }
        } catch (IllegalArgumentException ex) {
            // Both a method with parameters and a missing schedule end here; the
            // SchedulerException path above already throws IllegalStateException and is not caught
            // by this block.
            throw new IllegalStateException(
                    "Encountered invalid @Scheduled method '" + method.getName() + "': " + ex.getMessage());
        }
    }

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
        // Nothing is done after initialization; all scheduling happens in
        // postProcessBeforeInitialization.
        return bean;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        // Held for jobFromMethod, which hands it to each job factory.
        this.applicationContext = applicationContext;
    }

    @Override
    public void onApplicationEvent(ContextRefreshedEvent event) {

    }

    @Override
    public void setEmbeddedValueResolver(StringValueResolver resolver) {

    }

    @Override
    public int getOrder() {
        // Order 0 among ordered post-processors, where lower values run earlier.
        return 0;
    }
}
