package com.calnelor.xplat.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.quartz.CronTrigger;
import org.quartz.Trigger;

/**
 * This annotation is repeatable, so one method can carry several schedules, and each one becomes a
 * separate job.
 */
@Target({ElementType.METHOD, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Repeatable(Quartzs.class)
@Documented
public @interface Quartz {
    /**
     * A Quartz cron expression; when set, the method is scheduled with a cron trigger.
     *
     * @return an expression that can be parsed to a cron schedule
     */
    String cron() default "";

    // Passed to the job factory as its concurrent flag. It is off by default.
    boolean isConcurrent() default false;

    Class<? extends Trigger> trigger() default CronTrigger.class;

    String jsonProp() default "";

    long fixedDelay() default -1;
}
