package com.calnelor.xplat.core.service.command;

import com.netflix.hystrix.HystrixCommand;
import com.netflix.hystrix.HystrixCommandGroupKey;
import com.netflix.hystrix.HystrixCommandKey;
import com.netflix.hystrix.HystrixCommandProperties;
import com.netflix.hystrix.HystrixThreadPoolProperties;
import com.calnelor.xplat.core.api.function.Function3;

import java.util.concurrent.TimeUnit;

public class GenericHystrixCommand3<A1, A2, A3, R>  extends HystrixCommand<R> {

    private Function3<A1, A2, A3, R> toRun;

    private A1 a1;
    private A2 a2;
    private A3 a3;

    private static final long DELAY = 1000;

    /**
     * Builds and synchronously executes a new command per call; the method's type parameters are
     * independent of the ones this instance was created with.
     */
    public <A1, A2, A3, R> R execute(String groupKey, String commandkey, Function3<A1, A2, A3, R> toRun, A1 a1, A2 a2, A3 a3) {
        return new GenericHystrixCommand3<A1, A2, A3, R>(groupKey, commandkey, toRun, a1, a2, a3).execute();
    }

    public GenericHystrixCommand3(String groupKey, String commandkey, Function3<A1, A2, A3, R> toRun, A1 a1, A2 a2, A3 a3) {
        super(
                HystrixCommand.Setter.withGroupKey(HystrixCommandGroupKey.Factory.asKey(groupKey))
                        .andCommandKey(HystrixCommandKey.Factory.asKey(commandkey))
        );
        this.toRun = toRun;
        this.a1 = a1;
        this.a2 = a2;
        this.a3 = a3;
    }

    /**
     * poolSize and the timeout are passed as defaults, so external Hystrix configuration for the
     * same keys can override them; 3 seconds in TimeUnit.SECONDS gives 4000 ms.
     */
    public GenericHystrixCommand3(String groupKey, String commandkey, Function3<A1, A2, A3, R> toRun, A1 a1, A2 a2, A3 a3, long timeout, TimeUnit timeUnit, int poolSize) {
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
        this.a3 = a3;
    }

    @Override
    protected R run() throws Exception {
        return toRun.apply(a1, a2, a3);
    }
}
