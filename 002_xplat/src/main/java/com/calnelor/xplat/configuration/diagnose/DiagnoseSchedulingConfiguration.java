/*
 * Wraps the application's scheduled tasks so the diagnose service tracks each run. Before a run it
 * records which bean method is executing, on failure it appends the exception, and afterwards it
 * clears that context. configureTasks rebuilds the registrar's cron, fixed-delay, fixed-rate and
 * trigger lists with wrapped runnables, keeping each task's schedule. It is active only when
 * xplat.diagnose.enabled is "true".
 */
package com.calnelor.xplat.configuration.diagnose;

import com.calnelor.xplat.diagnose.DiagnoseService;

import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.SchedulingConfigurer;
import org.springframework.scheduling.config.CronTask;
import org.springframework.scheduling.config.IntervalTask;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;
import org.springframework.scheduling.config.TriggerTask;
import org.springframework.scheduling.support.CronTrigger;
import org.springframework.scheduling.support.ScheduledMethodRunnable;
import org.springframework.util.ClassUtils;

@Configuration
@ConditionalOnProperty(name = "xplat.diagnose.enabled", havingValue = "true")
public class DiagnoseSchedulingConfiguration implements SchedulingConfigurer {

    @Autowired
    private DiagnoseService diagnoseService;

    /**
     * Each list is replaced wholesale, so only tasks already in the registrar when this runs get
     * wrapped.
     */
    @Override
    public void configureTasks(ScheduledTaskRegistrar taskRegistrar) {
        //cronTask
        taskRegistrar.setCronTasksList(taskRegistrar.getCronTaskList().stream()
                .map(cronTask -> getCronTask(cronTask))
                .collect(Collectors.toList()));

        //fixedDelayTask
        taskRegistrar.setFixedDelayTasksList(taskRegistrar.getFixedDelayTaskList().stream()
                .map(intervalTask -> new IntervalTask(wrap(diagnoseService, intervalTask.getRunnable())
                        , intervalTask.getInterval()
                        , intervalTask.getInitialDelay()))
                .collect(Collectors.toList()));

        //fixedRateTask
        taskRegistrar.setFixedRateTasksList(taskRegistrar.getFixedRateTaskList().stream()
                .map(intervalTask -> new IntervalTask(wrap(diagnoseService, intervalTask.getRunnable())
                        , intervalTask.getInterval()
                        , intervalTask.getInitialDelay()))
                .collect(Collectors.toList()));

        //triggerTask
        taskRegistrar.setTriggerTasksList(taskRegistrar.getTriggerTaskList().stream()
        .map(triggerTask -> new TriggerTask(wrap(diagnoseService, triggerTask.getRunnable())
                ,triggerTask.getTrigger()))
        .collect(Collectors.toList()));
    }

    /**
     * Cron tasks whose target bean is a DiagnoseService are returned untouched, so the service's
     * own cron jobs get no invoke context and their failures are not appended to it. Every other
     * cron task, and every interval or trigger task, is wrapped.
     */
    private CronTask getCronTask(CronTask cronTask) {
        Runnable runnable = cronTask.getRunnable();
        if (runnable instanceof ScheduledMethodRunnable) {
            ScheduledMethodRunnable scheduledMethodRunnable = (ScheduledMethodRunnable) runnable;
            if (DiagnoseService.class.isAssignableFrom(scheduledMethodRunnable.getTarget().getClass())) {
                return cronTask;
            }
        }
        // A CronTask always carries a CronTrigger, so the cast keeps the original expression and
        // time zone.
        return new CronTask(wrap(diagnoseService, cronTask.getRunnable()), (CronTrigger) cronTask.getTrigger());
    }

    private Runnable wrap(DiagnoseService diagnoseService, Runnable runnable) {
        return () -> {
            try {
                if (runnable instanceof ScheduledMethodRunnable) {
                    ScheduledMethodRunnable scheduledMethodRunnable = (ScheduledMethodRunnable) runnable;
                    // getUserClass strips a CGLIB proxy subclass, so a bean ReportJob with method
                    // run yields "task:ReportJob.run" rather than a generated class name.
                    String invokeInfo = ClassUtils.getUserClass(scheduledMethodRunnable.getTarget()).getSimpleName()
                            +"."+ scheduledMethodRunnable.getMethod().getName();
                    diagnoseService.setInvokeContext("task:"+ invokeInfo);
                }
                runnable.run();
            } catch (Exception e) {
                // Only Exceptions are recorded: by the bean method when it is known, otherwise by
                // the runnable. Rethrowing keeps the scheduler's own error handling, and Errors
                // skip recording but still reach the finally block.
                if (runnable instanceof ScheduledMethodRunnable) {
                    ScheduledMethodRunnable scheduledMethodRunnable = (ScheduledMethodRunnable) runnable;
                    diagnoseService.append(scheduledMethodRunnable.getMethod(),null, e);
                } else {
                    diagnoseService.append(runnable,null, e);
                }
                throw e;
            } finally {
                // Runs on every exit path, failures included, so the context set above never
                // outlives this run.
                diagnoseService.clearInvokeContext();
            }
        };
    }

}
