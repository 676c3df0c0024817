package com.calnelor.xplat.core.service.command;

import com.netflix.hystrix.HystrixCommand;
import com.netflix.hystrix.HystrixCommandGroupKey;
import com.netflix.hystrix.HystrixCommandKey;
import com.netflix.hystrix.HystrixCommandProperties;
import com.netflix.hystrix.HystrixThreadPoolProperties;
import com.calnelor.xplat.core.api.function.Function5;

import java.util.concurrent.TimeUnit;

public class GenericHystrixCommand5<A1, A2, A3, A4, A5, R>  extends HystrixCommand<R> {

    private Function5<A1, A2, A3, A4, A5, R> toRun;

    private A1 a1;
    private A2 a2;
    private A3 a3;
    private A4 a4;
    private A5 a5;

    private static final long DELAY = 1000;

    /**
     * Constructs a new command and waits for its result; its type parameters shadow the class's,
     * so it works for any argument types.
     */
    public <A1, A2, A3, A4, A5, R> R execute(String groupKey, String commandkey, Function5<A1, A2, A3, A4, A5, R> toRun, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5) {
        return new GenericHystrixCommand5<A1, A2, A3, A4, A5, R>(groupKey, commandkey, toRun, a1, a2, a3, a4, a5).execute();
    }

    public GenericHystrixCommand5(String groupKey, String commandkey, Function5<A1, A2, A3, A4, A5, R> toRun, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5) {
        super(
                HystrixCommand.Setter.withGroupKey(HystrixCommandGroupKey.Factory.asKey(groupKey))
                        .andCommandKey(HystrixCommandKey.Factory.asKey(commandkey))
        );
        this.toRun = toRun;
        this.a1 = a1;
        this.a2 = a2;
        this.a3 = a3;
        this.a4 = a4;
        this.a5 = a5;
    }

    /**
     * Timeout math: 250 ms becomes 1250 ms; a converted value over Integer.MAX_VALUE fails in
     * Integer.valueOf with NumberFormatException before the command exists.
     */
    public GenericHystrixCommand5(String groupKey, String commandkey, Function5<A1, A2, A3, A4, A5, R> toRun, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, long timeout, TimeUnit timeUnit, int poolSize) {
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
        this.a4 = a4;
        this.a5 = a5;
    }

    @Override
    protected R run() throws Exception {
        // Any exception from the function is caught by Hystrix and, without a fallback, rethrown
        // to the execute() caller.
        return toRun.apply(a1, a2, a3, a4, a5);
    }
}
