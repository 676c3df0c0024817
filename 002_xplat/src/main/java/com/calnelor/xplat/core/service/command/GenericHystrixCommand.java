/*
 * Wraps a no-argument Supplier in a Hystrix command under the given group and command keys, so
 * execute() runs the supplier through Hystrix with default timeout and pool settings.
 */
package com.calnelor.xplat.core.service.command;

import com.netflix.hystrix.HystrixCommand;
import com.netflix.hystrix.HystrixCommandGroupKey;
import com.netflix.hystrix.HystrixCommandKey;

import java.util.function.Supplier;

public class GenericHystrixCommand<T> extends HystrixCommand<T> {
    private Supplier<T> toRun;

    public GenericHystrixCommand(String groupKey, String commandkey, Supplier<T> toRun) {
        super(Setter.withGroupKey(HystrixCommandGroupKey.Factory.asKey(groupKey)).andCommandKey(HystrixCommandKey.Factory.asKey(commandkey)));
        this.toRun = toRun;
    }

    @Override
    protected T run() throws Exception {
        return toRun.get();
    }
}
