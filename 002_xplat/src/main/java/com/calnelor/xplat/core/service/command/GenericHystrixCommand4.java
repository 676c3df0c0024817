package com.calnelor.xplat.core.service.command;

import com.netflix.hystrix.HystrixCommand;
import com.netflix.hystrix.HystrixCommandGroupKey;
import com.netflix.hystrix.HystrixCommandKey;
import com.netflix.hystrix.HystrixCommandProperties;
import com.netflix.hystrix.HystrixThreadPoolProperties;
import com.calnelor.xplat.core.api.function.Function4;

import java.util.concurrent.TimeUnit;

public class GenericHystrixCommand4<A1, A2, A3, A4, R>  extends HystrixCommand<R> {

    private Function4<A1, A2, A3, A4, R> toRun;

    private A1 a1;
    private A2 a2;
    private A3 a3;
    private A4 a4;

    /**
     * One second added to every timeout given to the longer constructor, so 200 ms becomes 1200
     * ms.
     */
    private static final long DELAY = 1000;

    /**
     * Makes a fresh command for each call because Hystrix allows a command instance to run once;
     * with no fallback, errors and timeouts surface from execute() as HystrixRuntimeException.
     */
    public <A1, A2, A3, A4, R> R execute(String groupKey, String commandkey, Function4<A1, A2, A3, A4, R> toRun, A1 a1, A2 a2, A3 a3, A4 a4) {
        return new GenericHystrixCommand4<A1, A2, A3, A4, R>(groupKey, commandkey, toRun, a1, a2, a3, a4).execute();
    }

    public GenericHystrixCommand4(String groupKey, String commandkey, Function4<A1, A2, A3, A4, R> toRun, A1 a1, A2 a2, A3 a3, A4 a4) {
        super(
                HystrixCommand.Setter.withGroupKey(HystrixCommandGroupKey.Factory.asKey(groupKey))
                        .andCommandKey(HystrixCommandKey.Factory.asKey(commandkey))
        );
        this.toRun = toRun;
        this.a1 = a1;
        this.a2 = a2;
        this.a3 = a3;
        this.a4 = a4;
    }

    public GenericHystrixCommand4(String groupKey, String commandkey, Function4<A1, A2, A3, A4, R> toRun, A1 a1, A2 a2, A3 a3, A4 a4, long timeout, TimeUnit timeUnit, int poolSize) {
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
        // Arguments are kept as given and only read when run() executes, which may be on a Hystrix
        // pool thread.
        this.toRun = toRun;
        this.a1 = a1;
        this.a2 = a2;
        this.a3 = a3;
        this.a4 = a4;
    }

    @Override
    protected R run() throws Exception {
        return toRun.apply(a1, a2, a3, a4);
    }
}
