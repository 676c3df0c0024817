package com.calnelor.xplat.core.service.command;

import com.netflix.hystrix.HystrixCommand;
import com.netflix.hystrix.HystrixCommandGroupKey;
import com.netflix.hystrix.HystrixCommandKey;
import com.netflix.hystrix.HystrixCommandProperties;
import com.netflix.hystrix.HystrixThreadPoolProperties;

import java.util.concurrent.TimeUnit;
import java.util.function.Function;

public class GenericHystrixCommand1<T, R> extends HystrixCommand<R> {

    private Function<T, R> toRun;
    private T t;

    /**
     * Extra milliseconds added to the caller's timeout, so a 2-second timeout becomes a 3000 ms
     * Hystrix execution timeout.
     */
    private static final long DELAY = 1000;

    /**
     * Builds a new command from the arguments and runs it synchronously; a fresh instance is
     * needed because a Hystrix command runs only once. Its own type parameters hide the class's.
     */
    public  <T, R> R execute(String groupKey, String commandkey, Function<T, R> toRun, T t) {
        return new GenericHystrixCommand1<T, R>(groupKey, commandkey, toRun, t).execute();
    }

    public GenericHystrixCommand1(String groupKey, String commandkey, Function<T, R> toRun, T t) {
        super(
                Setter.withGroupKey(HystrixCommandGroupKey.Factory.asKey(groupKey))
                        .andCommandKey(HystrixCommandKey.Factory.asKey(commandkey))
        );
        this.toRun = toRun;
        this.t = t;
    }

    public GenericHystrixCommand1(String groupKey, String commandkey, Function<T, R> toRun, T t, long timeout, TimeUnit timeUnit, int poolSize) {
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
        this.t = t;
    }

    @Override
    protected R run() throws Exception {
        return toRun.apply(t);
    }
}
