/*
 * Assembles a Quartz JobDetail that, when fired, looks up a named bean and calls one parameterless
 * method on it. Setters collect the context, bean name, method name and identity.
 * afterPropertiesSet packs the context and names into the job data map and builds the detail,
 * which getObject then hands out. At run time BeanInvokingJob reads the same keys back from the
 * merged data map.
 */
package com.calnelor.xplat.spring;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.context.ApplicationContext;
import org.springframework.util.ReflectionUtils;

/**
 * Builds a Quartz JobDetail whose job calls a no-arg method of a bean, looked up by name in the
 * application context at each run.
 */
public class BeanInvokingJobDetailFactoryBean {

    private static final String CONTEXT = "applicationContext";

    private static final String TARGET_BEAN = "targetBean";

    private static final String TARGET_METHOD = "targetMethod";

    private ApplicationContext applicationContext;

    private String beanName;

    private String targetBean;

    private String targetMethod;

    private String name;

    /**
     * Defaults to true. Setting it to false selects the job class annotated so that Quartz does
     * not run this detail twice at once.
     */
    private boolean concurrent = true;

    private JobDetail jobDetail;

    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    public void setBeanName(String beanName) {
        this.beanName = beanName;
    }

    public void setTargetBean(String targetBean) {
        this.targetBean = targetBean;
    }

    public void setTargetMethod(String targetMethod) {
        this.targetMethod = targetMethod;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setConcurrent(boolean concurrent) {
        this.concurrent = concurrent;
    }

    /**
     * Must run after the setters and before getObject, which returns null until then. The identity
     * falls back to the bean name when no name is set.
     */
    public void afterPropertiesSet() {
        JobDataMap data = new JobDataMap();
        data.put(CONTEXT, applicationContext);
        data.put(TARGET_BEAN, targetBean);
        data.put(TARGET_METHOD, targetMethod);
        jobDetail = JobBuilder.newJob(concurrent ? BeanInvokingJob.class : StatefulBeanInvokingJob.class)
                .withIdentity(name == null ? beanName : name)
                .usingJobData(data)
                .build();
    }

    public JobDetail getObject() {
        return jobDetail;
    }

    public static class BeanInvokingJob implements Job {

        @Override
        public void execute(JobExecutionContext context) throws JobExecutionException {
            JobDataMap data = context.getMergedJobDataMap();
            Object bean = ((ApplicationContext) data.get(CONTEXT)).getBean(data.getString(TARGET_BEAN));
            try {
                // findMethod with only a name matches a method with no parameters. A missing
                // method yields null, and the resulting NullPointerException is rethrown as
                // JobExecutionException, like any other invocation failure.
                ReflectionUtils.findMethod(bean.getClass(), data.getString(TARGET_METHOD)).invoke(bean);
            } catch (Exception e) {
                throw new JobExecutionException(e);
            }
        }
    }

    @DisallowConcurrentExecution
    public static class StatefulBeanInvokingJob extends BeanInvokingJob {
    }
}
