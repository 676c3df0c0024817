package com.calnelor.xplat.core.service.command;

import com.netflix.hystrix.HystrixCommand;
import com.netflix.hystrix.HystrixCommandGroupKey;
import com.netflix.hystrix.HystrixCommandKey;
import com.netflix.hystrix.HystrixCommandProperties;
import com.netflix.hystrix.HystrixThreadPoolProperties;

import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;

public class GenericHystrixCommand2<A1, A2, R> extends HystrixCommand<R> {

    private BiFunction<A1, A2, R> toRun;
    private A1 a1;
    private A2 a2;

    private static final long DELAY = 1000;

    /**
     * Creates a separate command and blocks on execute(), because one Hystrix command instance
     * cannot be executed twice; failures come back as Hystrix exceptions since no fallback is
     * defined.
     */
    public <A1, A2, R> R execute(String groupKey, String commandkey, BiFunction<A1, A2, R> toRun, A1 a1, A2 a2) {
        return new GenericHystrixCommand2<A1, A2, R>(groupKey, commandkey, toRun, a1, a2).execute();
    }

    public GenericHystrixCommand2(String groupKey, String commandkey, BiFunction<A1, A2, R> toRun, A1 a1, A2 a2) {
        super(
                Setter.withGroupKey(HystrixCommandGroupKey.Factory.asKey(groupKey))
                        .andCommandKey(HystrixCommandKey.Factory.asKey(commandkey))
        );
        this.toRun = toRun;
        this.a1 = a1;
        this.a2 = a2;
    }


    /**
     * The timeout is converted to milliseconds plus DELAY, e.g. 500 ms becomes 1500; a sum above
     * Integer.MAX_VALUE makes Integer.valueOf throw NumberFormatException.
     */
    public GenericHystrixCommand2(String groupKey, String commandkey, BiFunction<A1, A2, R> toRun, A1 a1, A2 a2, long timeout, TimeUnit timeUnit, int poolSize) {
        super(
                Setter.withGroupKey(HystrixCommandGroupKey.Factory.asKey(groupKey))
                        .andCommandKey(HystrixCommandKey.Factory.asKey(commandkey))
                        .andThreadPoolPropertiesDefaults(HystrixThreadPoolProperties.Setter().withCoreSize(poolSize))
                        .andCommandPropertiesDefaults(
                                HystrixCommandProperties.Setter().withExecutionTimeoutInMilliseconds(
                                        Integer.valueOf(String.valueOf(timeUnit.toMillis(timeout) + DELAY))
                                )
                        )
        );
        this.toRun = toRun;
        this.a1 = a1;
        this.a2 = a2;
    }

    @Override
    protected R run() throws Exception {
        return toRun.apply(a1, a2);
    }
}
