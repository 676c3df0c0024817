/*
 * Runs an eight-argument function as a Hystrix command identified by a group key and a command
 * key. The constructors capture the function and its eight arguments, and run() applies them once
 * Hystrix executes the command, so its result or exception is the command's. The longer
 * constructor also sets the pool's core size and a timeout one second above the caller's.
 */
package com.calnelor.xplat.core.service.command;

import com.netflix.hystrix.HystrixCommand;
import com.netflix.hystrix.HystrixCommandGroupKey;
import com.netflix.hystrix.HystrixCommandKey;
import com.netflix.hystrix.HystrixCommandProperties;
import com.netflix.hystrix.HystrixThreadPoolProperties;
import com.calnelor.xplat.core.api.function.Function8;

import java.util.concurrent.TimeUnit;

/**
 * Binds a Function8 and its eight arguments at construction. Each instance can be executed only
 * once, so build one per call.
 */
public class GenericHystrixCommand8<A1, A2, A3, A4, A5, A6, A7, A8, R>  extends HystrixCommand<R> {

    private Function8<A1, A2, A3, A4, A5, A6, A7, A8, R> toRun;

    private A1 a1;
    private A2 a2;
    private A3 a3;
    private A4 a4;
    private A5 a5;
    private A6 a6;
    private A7 a7;
    private A8 a8;

    /**
     * Added to the converted timeout: 500 MILLISECONDS yields 500 + 1000 = 1500 ms.
     */
    private static final long DELAY = 1000;

    /**
     * Generic in its own right, shadowing the class's parameters, and reads none of this
     * instance's fields; it builds a new command from its arguments and returns what the blocking
     * execute() gives.
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8, R> R execute(String groupKey, String commandkey, Function8<A1, A2, A3, A4, A5, A6, A7, A8, R> toRun, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8) {
        return new GenericHystrixCommand8<A1, A2, A3, A4, A5, A6, A7, A8, R>(groupKey, commandkey, toRun, a1, a2, a3, a4, a5, a6, a7, a8).execute();
    }

    public GenericHystrixCommand8(String groupKey, String commandkey, Function8<A1, A2, A3, A4, A5, A6, A7, A8, R> toRun, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8) {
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
        this.a6 = a6;
        this.a7 = a7;
        this.a8 = a8;
    }

    public GenericHystrixCommand8(String groupKey, String commandkey, Function8<A1, A2, A3, A4, A5, A6, A7, A8, R> toRun, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8, long timeout, TimeUnit timeUnit, int poolSize) {
        // A timeout plus DELAY beyond Integer.MAX_VALUE fails in Integer.valueOf with
        // NumberFormatException; without a pool key Hystrix sizes the group's pool.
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
        this.a6 = a6;
        this.a7 = a7;
        this.a8 = a8;
    }

    /**
     * No getFallback override: exceptions from apply become command failures for the caller.
     */
    @Override
    protected R run() throws Exception {
        return toRun.apply(a1, a2, a3, a4, a5, a6, a7, a8);
    }
}
