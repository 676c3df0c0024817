/*
 * Registers a Spring-managed Quartz scheduler and a post-processor that receives that scheduler.
 */
package com.calnelor.xplat.configuration.quartz;

import com.calnelor.xplat.annotation.QuartzAnnotationBeanPostProcessor;

import org.quartz.Scheduler;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.quartz.SchedulerFactoryBean;

/**
 * Schedules the @Quartz methods of every bean on an in-memory Quartz scheduler.
 */
@Configuration
public class QuartzConfiguration {

    /**
     * The factory bean exposes the Scheduler it builds, and the next method receives that
     * Scheduler as a parameter.
     */
    @Bean
    public static SchedulerFactoryBean quartzScheduler() {
        return new SchedulerFactoryBean();
    }

    /**
     * Static because a BeanPostProcessor must exist before ordinary beans are created. A
     * non-static factory method would force this configuration class to be built too early.
     */
    @Bean
    public static QuartzAnnotationBeanPostProcessor quartzAnnotationBeanPostProcessor(Scheduler quartzScheduler) {
        QuartzAnnotationBeanPostProcessor processor = new QuartzAnnotationBeanPostProcessor();
        processor.setScheduler(quartzScheduler);
        return processor;
    }
}
