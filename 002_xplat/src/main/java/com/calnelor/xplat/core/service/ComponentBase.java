package com.calnelor.xplat.core.service;

import com.calnelor.xplat.core.api.CacheService;
import com.calnelor.xplat.core.api.ServiceInvoker;
import com.calnelor.xplat.core.api.TransactionalEventService;
import com.calnelor.xplat.core.api.function.Consumer10;
import com.calnelor.xplat.core.api.function.Consumer2;
import com.calnelor.xplat.core.api.function.Consumer3;
import com.calnelor.xplat.core.api.function.Consumer4;
import com.calnelor.xplat.core.api.function.Consumer5;
import com.calnelor.xplat.core.api.function.Consumer6;
import com.calnelor.xplat.core.api.function.Consumer7;
import com.calnelor.xplat.core.api.function.Consumer8;
import com.calnelor.xplat.core.api.function.Consumer9;
import com.calnelor.xplat.core.api.function.Function10;
import com.calnelor.xplat.core.api.function.Function3;
import com.calnelor.xplat.core.api.function.Function4;
import com.calnelor.xplat.core.api.function.Function5;
import com.calnelor.xplat.core.api.function.Function6;
import com.calnelor.xplat.core.api.function.Function7;
import com.calnelor.xplat.core.api.function.Function8;
import com.calnelor.xplat.core.api.function.Function9;
import com.calnelor.xplat.core.api.message.MessageService;

import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.redisson.api.RedissonClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationEvent;
import org.springframework.util.concurrent.ListenableFuture;

/**
 * 服务基类
 * 提供注入style utils相关util方法，提供便捷调用入口。
 */
public class ComponentBase {

    //event
    @Autowired
    protected ApplicationContext applicationContext;

    //service invoke
    @Autowired
    protected ServiceInvoker serviceInvoker;

    //transaction event
    @Autowired
    protected TransactionalEventService transactionalEventService;

    //消息服务
    @Autowired(required = false)
    protected MessageService messageService;

    // 本地 & 远程缓存
    @Autowired
    protected CacheService cacheService;

    //分布式锁
    @Autowired(required = false)
    protected RedissonClient redisson;

    /**
     * 将调用的方法，以独立事务执行
     *
     * @param func 需要调用的创建新事务的方法
     */
    public <R> R callNewTx(Supplier<R> func) {
        // ComponentBase has no logic of its own; every method forwards to one of the injected
        // services. Those fields are filled by Spring field injection only when the instance is a
        // Spring bean. An instance built with new leaves them all null, and every method here then
        // throws NullPointerException. The value comes back directly rather than as a future, so
        // the caller does not continue until the task has produced its result.
        return serviceInvoker.callNewTx(func);
    }

    /**
     * 调用异步线程，执行创建新事务的方法，结果通过future获取
     *
     * @param func 需要执行的任务
     * @return 执行结果
     */
    public <R> ListenableFuture<R> callAsyncTx(Supplier<R> func) {
        // The result has to be read from the returned future, not from this call. The caller gets
        // it through get or a callback on the ListenableFuture.
        return serviceInvoker.callAsyncTx(func);
    }

    /**
     * 异步执行任务，结果通过future获取
     *
     * @param func 需要执行的任务
     * @return 执行结果
     */
    public <R> ListenableFuture<R> callAsync(Supplier<R> func) {
        // A zero-argument lambda whose body is a value expression resolves to this overload rather
        // than to callAsync(Runnable), because Supplier is the more specific match. The future
        // then carries that value.
        return serviceInvoker.callAsync(func);
    }

    /**
     * 异步执行任务
     *
     * @param task 需要执行的任务
     */
    public void callAsync(Runnable task) {
        // A lambda with a statement body and no value resolves here. No handle is returned, so the
        // caller can neither wait for the task nor see its outcome through this method.
        serviceInvoker.callAsync(task);
    }

    /**
     * 在独立事务同步执行任务
     *
     * @param task 需要执行的任务
     */
    public void callNewTx(Runnable task) {
        // Any value the task computes is lost here. Use callNewTx(Supplier) to get it back.
        serviceInvoker.callNewTx(task);
    }

    /**
     * 在事务下异步执行任务
     *
     * @param task 需要执行的任务
     */
    public void callAsyncTx(Runnable task) {
        // This returns without a handle, so completion and failure of the task are not visible to
        // the caller through this call.
        serviceInvoker.callAsyncTx(task);
    }

    /**
     * 1参方法异步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     */
    public <A1> void callAsync(Consumer<A1> task, A1 param1) {
        // The argument expression for param1 is evaluated now, on the calling thread. Only the
        // task body runs later.
        serviceInvoker.callAsync(task, param1);
    }

    /**
     * 1参方法有结果返回的异步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @return 执行结果
     */
    public <A1, R> ListenableFuture<R> callAsync(Function<A1, R> task, A1 param1) {
        // An implicitly typed lambda such as x -> f(x), where f returns a value, fits both this
        // overload and the Consumer one, and the compiler can report the call as ambiguous.
        // Casting the lambda to Function or to Consumer selects one.
        return serviceInvoker.callAsync(task, param1);
    }

    /**
     * 1参方法在事务内异步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     */
    public <A1> void callAsyncTx(Consumer<A1> task, A1 param1) {
        // There is no future here. If the caller needs to know when the task finished or whether
        // it failed, use the Function overload instead.
        serviceInvoker.callAsyncTx(task, param1);
    }

    /**
     * 1参方法在事务内，有结果返回的异步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @return 执行结果
     */
    public <A1, R> ListenableFuture<R> callAsyncTx(Function<A1, R> task, A1 param1) {
        // param1 is bound at call time. The task's result arrives only through the returned
        // future.
        return serviceInvoker.callAsyncTx(task, param1);
    }

    /**
     * 1参方法在独立事务内，同步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     */
    public <A1> void callNewTx(Consumer<A1> task, A1 param1) {
        // This is the synchronous, result-less form. Whatever task would return is not handed
        // back.
        serviceInvoker.callNewTx(task, param1);
    }

    /**
     * 1参方法在独立事务内，有结果返回的同步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @return 执行结果
     */
    public <A1, R> R callNewTx(Function<A1, R> task, A1 param1) {
        // R is inferred from the task's own return type.
        return serviceInvoker.callNewTx(task, param1);
    }

    /**
     * 2参方法异步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     */
    public <A1, A2> void callAsync(Consumer2<A1, A2> task, A1 param1, A2 param2) {
        // Java evaluates param1 and then param2, left to right, on the calling thread before the
        // delegate is called.
        serviceInvoker.callAsync(task, param1, param2);
    }

    /**
     * 2参方法有结果返回的异步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @return 执行结果
     */
    public <A1, A2, R> ListenableFuture<R> callAsync(BiFunction<A1, A2, R> task, A1 param1, A2 param2) {
        // Both arguments are fixed when this call is made. The future yields the BiFunction's
        // result.
        return serviceInvoker.callAsync(task, param1, param2);
    }

    /**
     * 2参方法在事务内异步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     */
    public <A1, A2> void callAsyncTx(Consumer2<A1, A2> task, A1 param1, A2 param2) {
        // No future is returned. The caller learns nothing of completion or failure from this
        // method.
        serviceInvoker.callAsyncTx(task, param1, param2);
    }

    /**
     * 2参方法在事务内，有结果返回的异步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @return 执行结果
     */
    public <A1, A2, R> ListenableFuture<R> callAsyncTx(BiFunction<A1, A2, R> task, A1 param1, A2 param2) {
        // This is the two-argument form that both runs asynchronously and returns a future with
        // the result.
        return serviceInvoker.callAsyncTx(task, param1, param2);
    }

    /**
     * 2参方法在独立事务内，同步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     */
    public <A1, A2> void callNewTx(Consumer2<A1, A2> task, A1 param1, A2 param2) {
        // This runs synchronously and returns nothing. Choose the BiFunction overload when a
        // result is needed.
        serviceInvoker.callNewTx(task, param1, param2);
    }

    /**
     * 2参方法在独立事务内，有结果返回的同步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @return 执行结果
     */
    public <A1, A2, R> R callNewTx(BiFunction<A1, A2, R> task, A1 param1, A2 param2) {
        return serviceInvoker.callNewTx(task, param1, param2);
    }

    /**
     * 3参方法异步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     */
    public <A1, A2, A3> void callAsync(Consumer3<A1, A2, A3> task, A1 param1, A2 param2, A3 param3) {
        // The three arguments are evaluated on the calling thread before hand-off. Only the
        // consumer body runs later.
        serviceInvoker.callAsync(task, param1, param2, param3);
    }

    /**
     * 3参方法有结果返回的异步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @return 执行结果
     */
    public <A1, A2, A3, R> ListenableFuture<R> callAsync(Function3<A1, A2, A3, R> task, A1 param1, A2 param2, A3 param3) {
        // The result of the three-argument function is delivered through the future, never as a
        // direct return value.
        return serviceInvoker.callAsync(task, param1, param2, param3);
    }

    /**
     * 3参方法在事务内异步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     */
    public <A1, A2, A3> void callAsyncTx(Consumer3<A1, A2, A3> task, A1 param1, A2 param2, A3 param3) {
        // This is fire and forget. The caller gets no handle to wait on or to observe errors.
        serviceInvoker.callAsyncTx(task, param1, param2, param3);
    }

    /**
     * 3参方法在事务内，有结果返回的异步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @return 执行结果
     */
    public <A1, A2, A3, R> ListenableFuture<R> callAsyncTx(Function3<A1, A2, A3, R> task, A1 param1, A2 param2, A3 param3) {
        // The asynchronous transactional form with a result. Read the value from the returned
        // future.
        return serviceInvoker.callAsyncTx(task, param1, param2, param3);
    }

    /**
     * 3参方法在独立事务内，同步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     */
    public <A1, A2, A3> void callNewTx(Consumer3<A1, A2, A3> task, A1 param1, A2 param2, A3 param3) {
        // The synchronous three-argument form with no return value.
        serviceInvoker.callNewTx(task, param1, param2, param3);
    }

    /**
     * 3参方法在独立事务内，有结果返回的同步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @return 执行结果
     */
    public <A1, A2, A3, R> R callNewTx(Function3<A1, A2, A3, R> task, A1 param1, A2 param2, A3 param3) {
        // The caller blocks until the function's result is available.
        return serviceInvoker.callNewTx(task, param1, param2, param3);
    }

    /**
     * 4参方法异步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @param param4  第4个参数
     */
    public <A1, A2, A3, A4> void callAsync(Consumer4<A1, A2, A3, A4> task, A1 param1, A2 param2, A3 param3, A4 param4) {
        // The four argument expressions are evaluated eagerly, left to right, before the delegate
        // call.
        serviceInvoker.callAsync(task, param1, param2, param3, param4);
    }

    /**
     * 4参方法有结果返回的异步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @param param4  第4个参数
     * @return 执行结果
     */
    public <A1, A2, A3, A4, R> ListenableFuture<R> callAsync(Function4<A1, A2, A3, A4, R> task, A1 param1, A2 param2, A3 param3, A4 param4) {
        // A future-typed result. This call does not itself hand back the function's value.
        return serviceInvoker.callAsync(task, param1, param2, param3, param4);
    }

    /**
     * 4参方法在事务内异步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @param param4  第4个参数
     */
    public <A1, A2, A3, A4> void callAsyncTx(Consumer4<A1, A2, A3, A4> task, A1 param1, A2 param2, A3 param3, A4 param4) {
        // There is no handle for completion or failure of the task.
        serviceInvoker.callAsyncTx(task, param1, param2, param3, param4);
    }

    /**
     * 4参方法在事务内，有结果返回的异步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @param param4  第4个参数
     * @return 执行结果
     */
    public <A1, A2, A3, A4, R> ListenableFuture<R> callAsyncTx(Function4<A1, A2, A3, A4, R> task, A1 param1, A2 param2, A3 param3, A4 param4) {
        // Read the result of the four-argument function from the returned future.
        return serviceInvoker.callAsyncTx(task, param1, param2, param3, param4);
    }

    /**
     * 4参方法在独立事务内，同步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @param param4  第4个参数
     */
    public <A1, A2, A3, A4> void callNewTx(Consumer4<A1, A2, A3, A4> task, A1 param1, A2 param2, A3 param3, A4 param4) {
        // This is synchronous; any value the consumer might compute is not returned.
        serviceInvoker.callNewTx(task, param1, param2, param3, param4);
    }

    /**
     * 4参方法在独立事务内，有结果返回的同步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @param param4  第4个参数
     * @return 执行结果
     */
    public <A1, A2, A3, A4, R> R callNewTx(Function4<A1, A2, A3, A4, R> task, A1 param1, A2 param2, A3 param3, A4 param4) {
        return serviceInvoker.callNewTx(task, param1, param2, param3, param4);
    }

    /**
     * 5参方法异步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @param param4  第4个参数
     * @param param5  第5个参数
     */
    public <A1, A2, A3, A4, A5> void callAsync(Consumer5<A1, A2, A3, A4, A5> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5) {
        // The five arguments are bound now, on the calling thread. The consumer body runs later.
        serviceInvoker.callAsync(task, param1, param2, param3, param4, param5);
    }

    /**
     * 5参方法有结果返回的异步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @param param4  第4个参数
     * @param param5  第5个参数
     * @return 执行结果
     */
    public <A1, A2, A3, A4, A5, R> ListenableFuture<R> callAsync(Function5<A1, A2, A3, A4, A5, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5) {
        // The function's result reaches the caller only through the future.
        return serviceInvoker.callAsync(task, param1, param2, param3, param4, param5);
    }

    /**
     * 5参方法在事务内异步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @param param4  第4个参数
     * @param param5  第5个参数
     */
    public <A1, A2, A3, A4, A5> void callAsyncTx(Consumer5<A1, A2, A3, A4, A5> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5) {
        // There is no future, so the caller cannot observe completion or errors through this
        // method.
        serviceInvoker.callAsyncTx(task, param1, param2, param3, param4, param5);
    }

    /**
     * 5参方法在事务内，有结果返回的异步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @param param4  第4个参数
     * @param param5  第5个参数
     * @return 执行结果
     */
    public <A1, A2, A3, A4, A5, R> ListenableFuture<R> callAsyncTx(Function5<A1, A2, A3, A4, A5, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5) {
        // The asynchronous transactional form with a result, delivered via the future.
        return serviceInvoker.callAsyncTx(task, param1, param2, param3, param4, param5);
    }

    /**
     * 5参方法在独立事务内，同步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @param param4  第4个参数
     * @param param5  第5个参数
     */
    public <A1, A2, A3, A4, A5> void callNewTx(Consumer5<A1, A2, A3, A4, A5> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5) {
        // The synchronous five-argument form; nothing is returned.
        serviceInvoker.callNewTx(task, param1, param2, param3, param4, param5);
    }

    /**
     * 5参方法在独立事务内，有结果返回的同步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @param param4  第4个参数
     * @param param5  第5个参数
     * @return 执行结果
     */
    public <A1, A2, A3, A4, A5, R> R callNewTx(Function5<A1, A2, A3, A4, A5, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5) {
        // The call waits for the function's result.
        return serviceInvoker.callNewTx(task, param1, param2, param3, param4, param5);
    }

    /**
     * 6参方法异步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @param param4  第4个参数
     * @param param5  第5个参数
     * @param param6  第6个参数
     */
    public <A1, A2, A3, A4, A5, A6> void callAsync(Consumer6<A1, A2, A3, A4, A5, A6> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6) {
        // The six argument expressions are evaluated before hand-off; only the task body is
        // deferred.
        serviceInvoker.callAsync(task, param1, param2, param3, param4, param5, param6);
    }

    /**
     * 6参方法有结果返回的异步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @param param4  第4个参数
     * @param param5  第5个参数
     * @param param6  第6个参数
     * @return 执行结果
     */
    public <A1, A2, A3, A4, A5, A6, R> ListenableFuture<R> callAsync(Function6<A1, A2, A3, A4, A5, A6, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6) {
        // The result comes back through the future, not as a direct return.
        return serviceInvoker.callAsync(task, param1, param2, param3, param4, param5, param6);
    }

    /**
     * 6参方法在事务内异步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @param param4  第4个参数
     * @param param5  第5个参数
     * @param param6  第6个参数
     */
    public <A1, A2, A3, A4, A5, A6> void callAsyncTx(Consumer6<A1, A2, A3, A4, A5, A6> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6) {
        // This gives no handle to wait on or to see failures.
        serviceInvoker.callAsyncTx(task, param1, param2, param3, param4, param5, param6);
    }

    /**
     * 6参方法在事务内，有结果返回的异步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @param param4  第4个参数
     * @param param5  第5个参数
     * @param param6  第6个参数
     * @return 执行结果
     */
    public <A1, A2, A3, A4, A5, A6, R> ListenableFuture<R> callAsyncTx(Function6<A1, A2, A3, A4, A5, A6, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6) {
        // Read the six-argument function's result from the returned future.
        return serviceInvoker.callAsyncTx(task, param1, param2, param3, param4, param5, param6);
    }

    /**
     * 6参方法在独立事务内，同步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @param param4  第4个参数
     * @param param5  第5个参数
     * @param param6  第6个参数
     */
    public <A1, A2, A3, A4, A5, A6> void callNewTx(Consumer6<A1, A2, A3, A4, A5, A6> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6) {
        // This is synchronous and result-less.
        serviceInvoker.callNewTx(task, param1, param2, param3, param4, param5, param6);
    }

    /**
     * 6参方法在独立事务内，有结果返回的同步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @param param4  第4个参数
     * @param param5  第5个参数
     * @param param6  第6个参数
     * @return 执行结果
     */
    public <A1, A2, A3, A4, A5, A6, R> R callNewTx(Function6<A1, A2, A3, A4, A5, A6, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6) {
        // The value is returned directly once the function completes.
        return serviceInvoker.callNewTx(task, param1, param2, param3, param4, param5, param6);
    }

    /**
     * 7参方法异步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @param param4  第4个参数
     * @param param5  第5个参数
     * @param param6  第6个参数
     * @param param7  第7个参数
     */
    public <A1, A2, A3, A4, A5, A6, A7> void callAsync(Consumer7<A1, A2, A3, A4, A5, A6, A7> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7) {
        // The seven arguments are evaluated eagerly on the calling thread.
        serviceInvoker.callAsync(task, param1, param2, param3, param4, param5, param6, param7);
    }

    /**
     * 7参方法有结果返回的异步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @param param4  第4个参数
     * @param param5  第5个参数
     * @param param6  第6个参数
     * @param param7  第7个参数
     * @return 执行结果
     */
    public <A1, A2, A3, A4, A5, A6, A7, R> ListenableFuture<R> callAsync(Function7<A1, A2, A3, A4, A5, A6, A7, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7) {
        // The function's result is available only through the future.
        return serviceInvoker.callAsync(task, param1, param2, param3, param4, param5, param6, param7);
    }

    /**
     * 7参方法在事务内异步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @param param4  第4个参数
     * @param param5  第5个参数
     * @param param6  第6个参数
     * @param param7  第7个参数
     */
    public <A1, A2, A3, A4, A5, A6, A7> void callAsyncTx(Consumer7<A1, A2, A3, A4, A5, A6, A7> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7) {
        // There is no future, so completion and failure are not reported to the caller here.
        serviceInvoker.callAsyncTx(task, param1, param2, param3, param4, param5, param6, param7);
    }

    /**
     * 7参方法在事务内，有结果返回的异步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @param param4  第4个参数
     * @param param5  第5个参数
     * @param param6  第6个参数
     * @param param7  第7个参数
     * @return 执行结果
     */
    public <A1, A2, A3, A4, A5, A6, A7, R> ListenableFuture<R> callAsyncTx(Function7<A1, A2, A3, A4, A5, A6, A7, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7) {
        // The asynchronous transactional form whose result is read from the future.
        return serviceInvoker.callAsyncTx(task, param1, param2, param3, param4, param5, param6, param7);
    }

    /**
     * 7参方法在独立事务内，同步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @param param4  第4个参数
     * @param param5  第5个参数
     * @param param6  第6个参数
     * @param param7  第7个参数
     */
    public <A1, A2, A3, A4, A5, A6, A7> void callNewTx(Consumer7<A1, A2, A3, A4, A5, A6, A7> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7) {
        // The synchronous seven-argument form; any computed value is dropped.
        serviceInvoker.callNewTx(task, param1, param2, param3, param4, param5, param6, param7);
    }

    /**
     * 7参方法在独立事务内，有结果返回的同步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @param param4  第4个参数
     * @param param5  第5个参数
     * @param param6  第6个参数
     * @param param7  第7个参数
     * @return 执行结果
     */
    public <A1, A2, A3, A4, A5, A6, A7, R> R callNewTx(Function7<A1, A2, A3, A4, A5, A6, A7, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7) {
        return serviceInvoker.callNewTx(task, param1, param2, param3, param4, param5, param6, param7);
    }

    /**
     * 8参方法异步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @param param4  第4个参数
     * @param param5  第5个参数
     * @param param6  第6个参数
     * @param param7  第7个参数
     * @param param8  第8个参数
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8> void callAsync(Consumer8<A1, A2, A3, A4, A5, A6, A7, A8> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8) {
        // The eight arguments are bound at call time. Only the consumer runs later.
        serviceInvoker.callAsync(task, param1, param2, param3, param4, param5, param6, param7, param8);
    }

    /**
     * 8参方法有结果返回的异步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @param param4  第4个参数
     * @param param5  第5个参数
     * @param param6  第6个参数
     * @param param7  第7个参数
     * @param param8  第8个参数
     * @return 执行结果
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8, R> ListenableFuture<R> callAsync(Function8<A1, A2, A3, A4, A5, A6, A7, A8, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8) {
        // The result is delivered through the returned future.
        return serviceInvoker.callAsync(task, param1, param2, param3, param4, param5, param6, param7, param8);
    }

    /**
     * 8参方法在事务内异步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @param param4  第4个参数
     * @param param5  第5个参数
     * @param param6  第6个参数
     * @param param7  第7个参数
     * @param param8  第8个参数
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8> void callAsyncTx(Consumer8<A1, A2, A3, A4, A5, A6, A7, A8> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8) {
        // Fire and forget, with no handle for completion or errors.
        serviceInvoker.callAsyncTx(task, param1, param2, param3, param4, param5, param6, param7, param8);
    }

    /**
     * 8参方法在事务内，有结果返回的异步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @param param4  第4个参数
     * @param param5  第5个参数
     * @param param6  第6个参数
     * @param param7  第7个参数
     * @param param8  第8个参数
     * @return 执行结果
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8, R> ListenableFuture<R> callAsyncTx(Function8<A1, A2, A3, A4, A5, A6, A7, A8, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8) {
        // Read the eight-argument function's result from the future.
        return serviceInvoker.callAsyncTx(task, param1, param2, param3, param4, param5, param6, param7, param8);
    }

    /**
     * 8参方法在独立事务内，同步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @param param4  第4个参数
     * @param param5  第5个参数
     * @param param6  第6个参数
     * @param param7  第7个参数
     * @param param8  第8个参数
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8> void callNewTx(Consumer8<A1, A2, A3, A4, A5, A6, A7, A8> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8) {
        // This runs synchronously and returns nothing.
        serviceInvoker.callNewTx(task, param1, param2, param3, param4, param5, param6, param7, param8);
    }

    /**
     * 8参方法在独立事务内，有结果返回的同步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @param param4  第4个参数
     * @param param5  第5个参数
     * @param param6  第6个参数
     * @param param7  第7个参数
     * @param param8  第8个参数
     * @return 执行结果
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8, R> R callNewTx(Function8<A1, A2, A3, A4, A5, A6, A7, A8, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8) {
        // The call waits for the function's result.
        return serviceInvoker.callNewTx(task, param1, param2, param3, param4, param5, param6, param7, param8);
    }

    /**
     * 9参方法异步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @param param4  第4个参数
     * @param param5  第5个参数
     * @param param6  第6个参数
     * @param param7  第7个参数
     * @param param8  第8个参数
     * @param param9  第9个参数
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9> void callAsync(Consumer9<A1, A2, A3, A4, A5, A6, A7, A8, A9> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8, A9 param9) {
        // The nine argument expressions are evaluated before the delegate call, left to right.
        serviceInvoker.callAsync(task, param1, param2, param3, param4, param5, param6, param7, param8, param9);
    }

    /**
     * 9参方法有结果返回的异步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @param param4  第4个参数
     * @param param5  第5个参数
     * @param param6  第6个参数
     * @param param7  第7个参数
     * @param param8  第8个参数
     * @param param9  第9个参数
     * @return 执行结果
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9, R> ListenableFuture<R> callAsync(Function9<A1, A2, A3, A4, A5, A6, A7, A8, A9, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8, A9 param9) {
        // The function's result reaches the caller only through the future.
        return serviceInvoker.callAsync(task, param1, param2, param3, param4, param5, param6, param7, param8, param9);
    }

    /**
     * 9参方法在事务内异步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @param param4  第4个参数
     * @param param5  第5个参数
     * @param param6  第6个参数
     * @param param7  第7个参数
     * @param param8  第8个参数
     * @param param9  第9个参数
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9> void callAsyncTx(Consumer9<A1, A2, A3, A4, A5, A6, A7, A8, A9> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8, A9 param9) {
        // No future is returned, so the outcome is not visible through this call.
        serviceInvoker.callAsyncTx(task, param1, param2, param3, param4, param5, param6, param7, param8, param9);
    }

    /**
     * 9参方法在事务内，有结果返回的异步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @param param4  第4个参数
     * @param param5  第5个参数
     * @param param6  第6个参数
     * @param param7  第7个参数
     * @param param8  第8个参数
     * @param param9  第9个参数
     * @return 执行结果
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9, R> ListenableFuture<R> callAsyncTx(Function9<A1, A2, A3, A4, A5, A6, A7, A8, A9, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8, A9 param9) {
        // The asynchronous transactional form; the result arrives via the future.
        return serviceInvoker.callAsyncTx(task, param1, param2, param3, param4, param5, param6, param7, param8, param9);
    }

    /**
     * 9参方法在独立事务内，同步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @param param4  第4个参数
     * @param param5  第5个参数
     * @param param6  第6个参数
     * @param param7  第7个参数
     * @param param8  第8个参数
     * @param param9  第9个参数
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9> void callNewTx(Consumer9<A1, A2, A3, A4, A5, A6, A7, A8, A9> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8, A9 param9) {
        // The synchronous nine-argument form with no return value.
        serviceInvoker.callNewTx(task, param1, param2, param3, param4, param5, param6, param7, param8, param9);
    }

    /**
     * 9参方法在独立事务内，有结果返回的同步执行
     *
     * @param task    待执行任务
     * @param param1  第1个参数
     * @param param2  第2个参数
     * @param param3  第3个参数
     * @param param4  第4个参数
     * @param param5  第5个参数
     * @param param6  第6个参数
     * @param param7  第7个参数
     * @param param8  第8个参数
     * @param param9  第9个参数
     * @return 执行结果
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9, R> R callNewTx(Function9<A1, A2, A3, A4, A5, A6, A7, A8, A9, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8, A9 param9) {
        return serviceInvoker.callNewTx(task, param1, param2, param3, param4, param5, param6, param7, param8, param9);
    }

    /**
     * 10参方法异步执行
     *
     * @param task     待执行任务
     * @param param1   第1个参数
     * @param param2   第2个参数
     * @param param3   第3个参数
     * @param param4   第4个参数
     * @param param5   第5个参数
     * @param param6   第6个参数
     * @param param7   第7个参数
     * @param param8   第8个参数
     * @param param9   第9个参数
     * @param param10  第10个参数
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10> void callAsync(Consumer10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8, A9 param9, A10 param10) {
        // Ten is the largest arity offered. A task needing more inputs must group them into one
        // object or capture them in a Supplier or Runnable lambda.
        serviceInvoker.callAsync(task, param1, param2, param3, param4, param5, param6, param7, param8, param9, param10);
    }

    /**
     * 10参方法有结果返回的异步执行
     *
     * @param task     待执行任务
     * @param param1   第1个参数
     * @param param2   第2个参数
     * @param param3   第3个参数
     * @param param4   第4个参数
     * @param param5   第5个参数
     * @param param6   第6个参数
     * @param param7   第7个参数
     * @param param8   第8个参数
     * @param param9   第9个参数
     * @param param10  第10个参数
     * @return 执行结果
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> ListenableFuture<R> callAsync(Function10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8, A9 param9, A10 param10) {
        // This is the largest arity with a future result; beyond ten arguments, capture the values
        // in a Supplier and use callAsync(Supplier).
        return serviceInvoker.callAsync(task, param1, param2, param3, param4, param5, param6, param7, param8, param9, param10);
    }

    /**
     * 10参方法在事务内异步执行
     *
     * @param task     待执行任务
     * @param param1   第1个参数
     * @param param2   第2个参数
     * @param param3   第3个参数
     * @param param4   第4个参数
     * @param param5   第5个参数
     * @param param6   第6个参数
     * @param param7   第7个参数
     * @param param8   第8个参数
     * @param param9   第9个参数
     * @param param10  第10个参数
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10> void callAsyncTx(Consumer10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8, A9 param9, A10 param10) {
        // Ten arguments at most, and there is no handle for completion or failure.
        serviceInvoker.callAsyncTx(task, param1, param2, param3, param4, param5, param6, param7, param8, param9, param10);
    }

    /**
     * 10参方法在事务内，有结果返回的异步执行
     *
     * @param task     待执行任务
     * @param param1   第1个参数
     * @param param2   第2个参数
     * @param param3   第3个参数
     * @param param4   第4个参数
     * @param param5   第5个参数
     * @param param6   第6个参数
     * @param param7   第7个参数
     * @param param8   第8个参数
     * @param param9   第9个参数
     * @param param10  第10个参数
     * @return 执行结果
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> ListenableFuture<R> callAsyncTx(Function10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8, A9 param9, A10 param10) {
        // The ten-argument form with a future result. For more inputs, capture them in a Supplier
        // and use callAsyncTx(Supplier).
        return serviceInvoker.callAsyncTx(task, param1, param2, param3, param4, param5, param6, param7, param8, param9, param10);
    }

    /**
     * 10参方法在独立事务内，同步执行
     *
     * @param task     待执行任务
     * @param param1   第1个参数
     * @param param2   第2个参数
     * @param param3   第3个参数
     * @param param4   第4个参数
     * @param param5   第5个参数
     * @param param6   第6个参数
     * @param param7   第7个参数
     * @param param8   第8个参数
     * @param param9   第9个参数
     * @param param10  第10个参数
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10> void callNewTx(Consumer10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8, A9 param9, A10 param10) {
        // The synchronous ten-argument form; any computed value is dropped.
        serviceInvoker.callNewTx(task, param1, param2, param3, param4, param5, param6, param7, param8, param9, param10);
    }

    /**
     * 10参方法在独立事务内，有结果返回的同步执行
     *
     * @param task     待执行任务
     * @param param1   第1个参数
     * @param param2   第2个参数
     * @param param3   第3个参数
     * @param param4   第4个参数
     * @param param5   第5个参数
     * @param param6   第6个参数
     * @param param7   第7个参数
     * @param param8   第8个参数
     * @param param9   第9个参数
     * @param param10  第10个参数
     * @return 执行结果
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> R callNewTx(Function10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8, A9 param9, A10 param10) {
        // Ten is the upper limit for these typed overloads.
        return serviceInvoker.callNewTx(task, param1, param2, param3, param4, param5, param6, param7, param8, param9, param10);
    }

    //------------------------------------ 事 务 事 件 ------------------------------------

    /**
     * 在父方法事务commit之后，以独立事务执行方法
     *
     * @param task 待执行任务
     */
    public void callAfterCommitNewTx(Supplier task) {
        // The Supplier parameter is a raw type, so any Supplier is accepted and its value is
        // discarded; nothing comes back to the caller. The lambda and the local variables it
        // captures are bound now, before the parent transaction commits.
        transactionalEventService.callAfterCommitNewTx(task);
    }

    /**
     * 在父方法事务commit之后，以异步线程执行方法
     *
     * @param task 待执行任务
     */
    public void callAfterCommitAsync(Supplier task) {
        // This registers the task and returns void, so the caller has no way to wait on the task
        // or see its result.
        transactionalEventService.callAfterCommitAsync(task);
    }

    /**
     * 在父方法事务commit之后，以异步线程、独立事务执行方法
     *
     * @param task 待执行任务
     */
    public void callAfterCommitAsyncTx(Supplier task) {
        // The raw Supplier is accepted for its side effects only; its return value never reaches
        // the caller.
        transactionalEventService.callAfterCommitAsyncTx(task);
    }

    /**
     * 在父方法事务commit之后，以独立事务执行方法
     *
     * @param task  待执行任务
     */
    public void callAfterCommitNewTx(Runnable task) {
        // A statement-bodied lambda resolves to this Runnable overload, and a value expression
        // body resolves to the Supplier one. Either way nothing is returned.
        transactionalEventService.callAfterCommitNewTx(task);
    }

    /**
     * 在父方法事务commit之后，以异步线程执行方法
     *
     * @param task  待执行任务
     */
    public void callAfterCommitAsync(Runnable task) {
        // This is the Runnable form of callAfterCommitAsync(Supplier), with the same void outcome
        // for the caller.
        transactionalEventService.callAfterCommitAsync(task);
    }

    /**
     * 在父方法事务commit之后，以异步线程、独立事务执行方法
     *
     * @param task  待执行任务
     */
    public void callAfterCommitAsyncTx(Runnable task) {
        // The Runnable form of callAfterCommitAsyncTx. Registration happens now and the caller
        // receives no handle.
        transactionalEventService.callAfterCommitAsyncTx(task);
    }

    /**
     * 在父方法事务 complete 之后（commit or rollback），以异步线程执行方法
     *
     * @param task  待执行任务
     */
    public void callAfterCompleteAsync(Supplier task) {
        // Only a raw Supplier overload exists for this timing. Runnable or parameterised tasks
        // must be wrapped in a Supplier to use it.
        transactionalEventService.callAfterCompleteAsync(task);
    }


    //@formatter:off
    /**
     * 1参方法，在父方法事务commit之后，以独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1> void callAfterCommitNewTx(Consumer<A1> task, A1 param1) {
        // param1 is evaluated now, at registration, before the parent transaction commits, not
        // when the task eventually runs.
        transactionalEventService.callAfterCommitNewTx(task, param1);
    }

    /**
     * 1参func，在父方法事务commit之后，以独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, R> void callAfterCommitNewTx(Function<A1, R> task, A1 param1) {
        // R appears only in the task's type. This method returns void, so the function's result is
        // discarded and only its side effects matter.
        transactionalEventService.callAfterCommitNewTx(task, param1);
    }

    /**
     * 1参方法，在父方法事务commit之后，以异步线程执行
     *
     * @param task 待执行任务
     */
    public <A1> void callAfterCommitAsync(Consumer<A1> task, A1 param1) {
        // The argument is bound at registration time. This overload can be ambiguous with the
        // Function one for implicitly typed lambdas that return a value.
        transactionalEventService.callAfterCommitAsync(task, param1);
    }

    /**
     * 1参func，在父方法事务commit之后，以异步线程执行
     *
     * @param task 待执行任务
     */
    public <A1, R> void callAfterCommitAsync(Function<A1, R> task, A1 param1) {
        // The function's value is thrown away, because the method returns void and gives no
        // future.
        transactionalEventService.callAfterCommitAsync(task, param1);
    }

    /**
     * 1参方法，在父方法事务commit之后，以异步线程、独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1> void callAfterCommitAsyncTx(Consumer<A1> task, A1 param1) {
        // param1 is captured at registration, not when the task runs.
        transactionalEventService.callAfterCommitAsyncTx(task, param1);
    }

    /**
     * 1参func，在父方法事务commit之后，以异步线程、独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, R> void callAfterCommitAsyncTx(Function<A1, R> task, A1 param1) {
        // The result R is never handed back to the caller.
        transactionalEventService.callAfterCommitAsyncTx(task, param1);
    }

    /**
     * 2参方法，在父方法事务commit之后，以独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, A2> void callAfterCommitNewTx(Consumer2<A1, A2> task, A1 param1, A2 param2) {
        // Both arguments are evaluated now, while the caller is still inside the parent
        // transaction's scope.
        transactionalEventService.callAfterCommitNewTx(task, param1, param2);
    }

    /**
     * 2参func，在父方法事务commit之后，以独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, R> void callAfterCommitNewTx(BiFunction<A1, A2, R> task, A1 param1, A2 param2) {
        // This is void, so the BiFunction's result is discarded.
        transactionalEventService.callAfterCommitNewTx(task, param1, param2);
    }

    /**
     * 2参方法，在父方法事务commit之后，以异步线程执行
     *
     * @param task 待执行任务
     */
    public <A1, A2> void callAfterCommitAsync(Consumer2<A1, A2> task, A1 param1, A2 param2) {
        // The arguments are bound at registration, and no handle is returned.
        transactionalEventService.callAfterCommitAsync(task, param1, param2);
    }

    /**
     * 2参func，在父方法事务commit之后，以异步线程执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, R> void callAfterCommitAsync(BiFunction<A1, A2, R> task, A1 param1, A2 param2) {
        // The BiFunction's return value never reaches the caller.
        transactionalEventService.callAfterCommitAsync(task, param1, param2);
    }

    /**
     * 2参方法，在父方法事务commit之后，以异步线程、独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, A2> void callAfterCommitAsyncTx(Consumer2<A1, A2> task, A1 param1, A2 param2) {
        // The two arguments are fixed now, before commit.
        transactionalEventService.callAfterCommitAsyncTx(task, param1, param2);
    }

    /**
     * 2参func，在父方法事务commit之后，以异步线程、独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, R> void callAfterCommitAsyncTx(BiFunction<A1, A2, R> task, A1 param1, A2 param2) {
        // The result is discarded; only side effects of the function count.
        transactionalEventService.callAfterCommitAsyncTx(task, param1, param2);
    }

    /**
     * 3参方法，在父方法事务commit之后，以独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3> void callAfterCommitNewTx(Consumer3<A1, A2, A3> task, A1 param1, A2 param2, A3 param3) {
        // The three arguments are evaluated at registration time, before the parent commit.
        transactionalEventService.callAfterCommitNewTx(task, param1, param2, param3);
    }

    /**
     * 3参方法，在父方法事务commit之后，以异步线程执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3> void callAfterCommitAsync(Consumer3<A1, A2, A3> task, A1 param1, A2 param2, A3 param3) {
        // This registers the task and returns void, with no handle for completion.
        transactionalEventService.callAfterCommitAsync(task, param1, param2, param3);
    }

    /**
     * 3参方法，在父方法事务commit之后，以异步线程、独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3> void callAfterCommitAsyncTx(Consumer3<A1, A2, A3> task, A1 param1, A2 param2, A3 param3) {
        // The arguments are bound now, and the task body runs only later.
        transactionalEventService.callAfterCommitAsyncTx(task, param1, param2, param3);
    }

    /**
     * 3参func，在父方法事务commit之后，以异步线程执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, R> void callAfterCommitAsync(Function3<A1, A2, A3, R> task, A1 param1, A2 param2, A3 param3) {
        // The function's result is dropped because there is no future or return value.
        transactionalEventService.callAfterCommitAsync(task, param1, param2, param3);
    }

    /**
     * 3参func，在父方法事务commit之后，以异步线程、独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, R> void callAfterCommitAsyncTx(Function3<A1, A2, A3, R> task, A1 param1, A2 param2, A3 param3) {
        // The return value of the three-argument function is not passed back.
        transactionalEventService.callAfterCommitAsyncTx(task, param1, param2, param3);
    }


    /**
     * 3参func，在父方法事务commit之后，以独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, R> void callAfterCommitNewTx(Function3<A1, A2, A3, R> task, A1 param1, A2 param2, A3 param3) {
        // This is void, so the function's result is discarded.
        transactionalEventService.callAfterCommitNewTx(task, param1, param2, param3);
    }

    /**
     * 4参方法，在父方法事务commit之后，以异步线程执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4> void callAfterCommitAsync(Consumer4<A1, A2, A3, A4> task, A1 param1, A2 param2, A3 param3, A4 param4) {
        // The four arguments are evaluated now, not after commit.
        transactionalEventService.callAfterCommitAsync(task, param1, param2, param3, param4);
    }

    /**
     * 4参方法，在父方法事务commit之后，以异步线程、独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4> void callAfterCommitAsyncTx(Consumer4<A1, A2, A3, A4> task, A1 param1, A2 param2, A3 param3, A4 param4) {
        // The arguments are fixed at registration, and the caller gets no handle.
        transactionalEventService.callAfterCommitAsyncTx(task, param1, param2, param3, param4);
    }

    /**
     * 4参func，在父方法事务commit之后，以异步线程执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, R> void callAfterCommitAsync(Function4<A1, A2, A3, A4, R> task, A1 param1, A2 param2, A3 param3, A4 param4) {
        // The function's value is never returned to the caller.
        transactionalEventService.callAfterCommitAsync(task, param1, param2, param3, param4);
    }

    /**
     * 4参func，在父方法事务commit之后，以独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, R> void callAfterCommitNewTx(Function4<A1, A2, A3, A4, R> task, A1 param1, A2 param2, A3 param3, A4 param4) {
        // The result R is discarded by this void method.
        transactionalEventService.callAfterCommitNewTx(task, param1, param2, param3, param4);
    }

    /**
     * 4参方法，在父方法事务commit之后，以独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4> void callAfterCommitNewTx(Consumer4<A1, A2, A3, A4> task, A1 param1, A2 param2, A3 param3, A4 param4) {
        // The arguments are bound before the parent transaction commits.
        transactionalEventService.callAfterCommitNewTx(task, param1, param2, param3, param4);
    }

    /**
     * 4参func，在父方法事务commit之后，以异步线程、独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, R> void callAfterCommitAsyncTx(Function4<A1, A2, A3, A4, R> task, A1 param1, A2 param2, A3 param3, A4 param4) {
        // Only side effects remain; the function's result is dropped.
        transactionalEventService.callAfterCommitAsyncTx(task, param1, param2, param3, param4);
    }

    /**
     * 5参方法，在父方法事务commit之后，以异步线程执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, A5> void callAfterCommitAsync(Consumer5<A1, A2, A3, A4, A5> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5) {
        // The five arguments are evaluated at registration time.
        transactionalEventService.callAfterCommitAsync(task, param1, param2, param3, param4, param5);
    }

    /**
     * 5参方法，在父方法事务commit之后，以异步线程、独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, A5> void callAfterCommitAsyncTx(Consumer5<A1, A2, A3, A4, A5> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5) {
        // The arguments are fixed now, and no future is returned.
        transactionalEventService.callAfterCommitAsyncTx(task, param1, param2, param3, param4, param5);
    }

    /**
     * 5参方法，在父方法事务commit之后，以独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, A5> void callAfterCommitNewTx(Consumer5<A1, A2, A3, A4, A5> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5) {
        // The arguments are evaluated before commit; the task body runs later.
        transactionalEventService.callAfterCommitNewTx(task, param1, param2, param3, param4, param5);
    }

    /**
     * 5参func，在父方法事务commit之后，以异步线程执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, A5, R> void callAfterCommitAsync(Function5<A1, A2, A3, A4, A5, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5) {
        // The function's result is discarded.
        transactionalEventService.callAfterCommitAsync(task, param1, param2, param3, param4, param5);
    }

    /**
     * 5参func，在父方法事务commit之后，以异步线程、独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, A5, R> void callAfterCommitAsyncTx(Function5<A1, A2, A3, A4, A5, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5) {
        // The return value never reaches the caller.
        transactionalEventService.callAfterCommitAsyncTx(task, param1, param2, param3, param4, param5);
    }

    /**
     * 5参func，在父方法事务commit之后，以独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, A5, R> void callAfterCommitNewTx(Function5<A1, A2, A3, A4, A5, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5) {
        // This is void, so R is dropped.
        transactionalEventService.callAfterCommitNewTx(task, param1, param2, param3, param4, param5);
    }

    /**
     * 6参方法，在父方法事务commit之后，以异步线程执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, A5, A6> void callAfterCommitAsync(Consumer6<A1, A2, A3, A4, A5, A6> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6) {
        // The six arguments are bound now, at registration.
        transactionalEventService.callAfterCommitAsync(task, param1, param2, param3, param4, param5, param6);
    }

    /**
     * 6参方法，在父方法事务commit之后，以异步线程、独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, A5, A6> void callAfterCommitAsyncTx(Consumer6<A1, A2, A3, A4, A5, A6> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6) {
        // The arguments are fixed before commit, and there is no handle.
        transactionalEventService.callAfterCommitAsyncTx(task, param1, param2, param3, param4, param5, param6);
    }

    /**
     * 6参方法，在父方法事务commit之后，以独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, A5, A6> void callAfterCommitNewTx(Consumer6<A1, A2, A3, A4, A5, A6> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6) {
        // The arguments are evaluated at registration, not when the task runs.
        transactionalEventService.callAfterCommitNewTx(task, param1, param2, param3, param4, param5, param6);
    }

    /**
     * 6参func，在父方法事务commit之后，以异步线程执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, A5, A6, R> void callAfterCommitAsync(Function6<A1, A2, A3, A4, A5, A6, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6) {
        // The function's result is discarded.
        transactionalEventService.callAfterCommitAsync(task, param1, param2, param3, param4, param5, param6);
    }

    /**
     * 6参func，在父方法事务commit之后，以异步线程、独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, A5, A6, R> void callAfterCommitAsyncTx(Function6<A1, A2, A3, A4, A5, A6, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6) {
        // The return value is not handed back.
        transactionalEventService.callAfterCommitAsyncTx(task, param1, param2, param3, param4, param5, param6);
    }

    /**
     * 6参func，在父方法事务commit之后，以独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, A5, A6, R> void callAfterCommitNewTx(Function6<A1, A2, A3, A4, A5, A6, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6) {
        // This is void, and the function's value is dropped.
        transactionalEventService.callAfterCommitNewTx(task, param1, param2, param3, param4, param5, param6);
    }

    /**
     * 7参方法，在父方法事务commit之后，以异步线程执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, A5, A6, A7> void callAfterCommitAsync(Consumer7<A1, A2, A3, A4, A5, A6, A7> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7) {
        // The seven arguments are evaluated now.
        transactionalEventService.callAfterCommitAsync(task, param1, param2, param3, param4, param5, param6, param7);
    }

    /**
     * 7参方法，在父方法事务commit之后，以异步线程、独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, A5, A6, A7> void callAfterCommitAsyncTx(Consumer7<A1, A2, A3, A4, A5, A6, A7> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7) {
        // The arguments are bound at registration; no future is returned.
        transactionalEventService.callAfterCommitAsyncTx(task, param1, param2, param3, param4, param5, param6, param7);
    }

    /**
     * 7参方法，在父方法事务commit之后，以独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, A5, A6, A7> void callAfterCommitNewTx(Consumer7<A1, A2, A3, A4, A5, A6, A7> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7) {
        // The arguments are fixed before the parent commit.
        transactionalEventService.callAfterCommitNewTx(task, param1, param2, param3, param4, param5, param6, param7);
    }

    /**
     * 7参func，在父方法事务commit之后，以异步线程执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, A5, A6, A7, R> void callAfterCommitAsync(Function7<A1, A2, A3, A4, A5, A6, A7, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7) {
        // The function's result is discarded.
        transactionalEventService.callAfterCommitAsync(task, param1, param2, param3, param4, param5, param6, param7);
    }

    /**
     * 7参func，在父方法事务commit之后，以异步线程、独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, A5, A6, A7, R> void callAfterCommitAsyncTx(Function7<A1, A2, A3, A4, A5, A6, A7, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7) {
        // The result never reaches the caller.
        transactionalEventService.callAfterCommitAsyncTx(task, param1, param2, param3, param4, param5, param6, param7);
    }

    /**
     * 7参func，在父方法事务commit之后，以独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, A5, A6, A7, R> void callAfterCommitNewTx(Function7<A1, A2, A3, A4, A5, A6, A7, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7) {
        // This is void, so R is dropped.
        transactionalEventService.callAfterCommitNewTx(task, param1, param2, param3, param4, param5, param6, param7);
    }

    /**
     * 8参方法，在父方法事务commit之后，以异步线程执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8> void callAfterCommitAsync(Consumer8<A1, A2, A3, A4, A5, A6, A7, A8> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8) {
        // The eight arguments are evaluated at registration time.
        transactionalEventService.callAfterCommitAsync(task, param1, param2, param3, param4, param5, param6, param7, param8);
    }

    /**
     * 8参方法，在父方法事务commit之后，以异步线程、独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8> void callAfterCommitAsyncTx(Consumer8<A1, A2, A3, A4, A5, A6, A7, A8> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8) {
        // The arguments are bound now, and there is no handle for the task.
        transactionalEventService.callAfterCommitAsyncTx(task, param1, param2, param3, param4, param5, param6, param7, param8);
    }

    /**
     * 8参方法，在父方法事务commit之后，以独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8> void callAfterCommitNewTx(Consumer8<A1, A2, A3, A4, A5, A6, A7, A8> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8) {
        // The arguments are fixed before commit.
        transactionalEventService.callAfterCommitNewTx(task, param1, param2, param3, param4, param5, param6, param7, param8);
    }

    /**
     * 8参func，在父方法事务commit之后，以异步线程执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8, R> void callAfterCommitAsync(Function8<A1, A2, A3, A4, A5, A6, A7, A8, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8) {
        // The function's result is discarded.
        transactionalEventService.callAfterCommitAsync(task, param1, param2, param3, param4, param5, param6, param7, param8);
    }

    /**
     * 8参func，在父方法事务commit之后，以异步线程、独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8, R> void callAfterCommitAsyncTx(Function8<A1, A2, A3, A4, A5, A6, A7, A8, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8) {
        // The return value is not passed back.
        transactionalEventService.callAfterCommitAsyncTx(task, param1, param2, param3, param4, param5, param6, param7, param8);
    }

    /**
     * 8参func，在父方法事务commit之后，以独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8, R> void callAfterCommitNewTx(Function8<A1, A2, A3, A4, A5, A6, A7, A8, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8) {
        // This is void, and only side effects remain.
        transactionalEventService.callAfterCommitNewTx(task, param1, param2, param3, param4, param5, param6, param7, param8);
    }

    /**
     * 9参方法，在父方法事务commit之后，以异步线程执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9> void callAfterCommitAsync(Consumer9<A1, A2, A3, A4, A5, A6, A7, A8, A9> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8, A9 param9) {
        // The nine arguments are evaluated now, at registration.
        transactionalEventService.callAfterCommitAsync(task, param1, param2, param3, param4, param5, param6, param7, param8, param9);
    }

    /**
     * 9参方法，在父方法事务commit之后，以异步线程、独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9> void callAfterCommitAsyncTx(Consumer9<A1, A2, A3, A4, A5, A6, A7, A8, A9> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8, A9 param9) {
        // The arguments are bound before commit; no future is returned.
        transactionalEventService.callAfterCommitAsyncTx(task, param1, param2, param3, param4, param5, param6, param7, param8, param9);
    }

    /**
     * 9参方法，在父方法事务commit之后，以独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9> void callAfterCommitNewTx(Consumer9<A1, A2, A3, A4, A5, A6, A7, A8, A9> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8, A9 param9) {
        // The arguments are fixed at registration.
        transactionalEventService.callAfterCommitNewTx(task, param1, param2, param3, param4, param5, param6, param7, param8, param9);
    }

    /**
     * 9参func，在父方法事务commit之后，以异步线程执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9, R> void callAfterCommitAsync(Function9<A1, A2, A3, A4, A5, A6, A7, A8, A9, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8, A9 param9) {
        // The function's result is discarded.
        transactionalEventService.callAfterCommitAsync(task, param1, param2, param3, param4, param5, param6, param7, param8, param9);
    }

    /**
     * 9参func，在父方法事务commit之后，以异步线程、独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9, R> void callAfterCommitAsyncTx(Function9<A1, A2, A3, A4, A5, A6, A7, A8, A9, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8, A9 param9) {
        // The return value never reaches the caller.
        transactionalEventService.callAfterCommitAsyncTx(task, param1, param2, param3, param4, param5, param6, param7, param8, param9);
    }

    /**
     * 9参func，在父方法事务commit之后，以独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9, R> void callAfterCommitNewTx(Function9<A1, A2, A3, A4, A5, A6, A7, A8, A9, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8, A9 param9) {
        // This is void, so R is dropped.
        transactionalEventService.callAfterCommitNewTx(task, param1, param2, param3, param4, param5, param6, param7, param8, param9);
    }

    /**
     * 10参方法，在父方法事务commit之后，以异步线程执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10> void callAfterCommitAsync(Consumer10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8, A9 param9, A10 param10) {
        // Ten arguments is the limit. For more inputs, capture them in a Supplier and use
        // callAfterCommitAsync(Supplier).
        transactionalEventService.callAfterCommitAsync(task, param1, param2, param3, param4, param5, param6, param7, param8, param9, param10);
    }

    /**
     * 10参方法，在父方法事务commit之后，以异步线程、独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10> void callAfterCommitAsyncTx(Consumer10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8, A9 param9, A10 param10) {
        // This is the ten-argument maximum, and the arguments are bound at registration.
        transactionalEventService.callAfterCommitAsyncTx(task, param1, param2, param3, param4, param5, param6, param7, param8, param9, param10);
    }

    /**
     * 10参方法，在父方法事务commit之后，以独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10> void callAfterCommitNewTx(Consumer10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8, A9 param9, A10 param10) {
        // Ten arguments at most, and they are evaluated before commit.
        transactionalEventService.callAfterCommitNewTx(task, param1, param2, param3, param4, param5, param6, param7, param8, param9, param10);
    }

    /**
     * 10参func，在父方法事务commit之后，以异步线程执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> void callAfterCommitAsync(Function10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8, A9 param9, A10 param10) {
        // The function's result is discarded, and ten arguments is the upper limit.
        transactionalEventService.callAfterCommitAsync(task, param1, param2, param3, param4, param5, param6, param7, param8, param9, param10);
    }

    /**
     * 10参func，在父方法事务commit之后，以异步线程、独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> void callAfterCommitAsyncTx(Function10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8, A9 param9, A10 param10) {
        // The return value is not handed back.
        transactionalEventService.callAfterCommitAsyncTx(task, param1, param2, param3, param4, param5, param6, param7, param8, param9, param10);
    }

    /**
     * 10参func，在父方法事务commit之后，以独立事务执行
     *
     * @param task 待执行任务
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> void callAfterCommitNewTx(Function10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8, A9 param9, A10 param10) {
        // This is void, so the ten-argument function's result is dropped.
        transactionalEventService.callAfterCommitNewTx(task, param1, param2, param3, param4, param5, param6, param7, param8, param9, param10);
    }

    //@formatter:on

    //------------------------------------ 消息相关 ------------------------------------

    /**
     * 内部使用的，发送Queue Message，业务请勿调用
     *
     * @param destination 发送队列
     * @param message     消息
     */
    public void innerSendMessage(String destination, String message) {
        // messageService is injected with required = false. When no MessageService bean exists it
        // stays null, and this call, like every message method below, throws NullPointerException.
        messageService.innerSendMessage(destination, message);
    }

    /**
     * 内部使用的，Queue Message Transaction，业务请勿调用
     *
     * @param destination 发送队列
     * @param message     消息
     */
    public void innerSendMessageTx(String destination, String message) {
        // This also needs a MessageService bean; otherwise it throws NullPointerException.
        messageService.innerSendMessageTx(destination, message);
    }

    /**
     * 内部使用，发送带属性的Queue Message，业务请勿调用
     *
     * @param destination       发送队列
     * @param message           消息
     * @param correlationKvs 消息属性集合
     */
    public void innerSendMessage(String destination, String message, Map<String,String> correlationKvs) {
        // correlationKvs is passed through as given, and this requires a MessageService bean.
        messageService.innerSendMessage(destination, message, correlationKvs);
    }

    /**
     * 内部使用，带属性的Queue Message Transaction，业务请勿调用
     *
     * @param destination       发送队列
     * @param message           消息
     * @param correlationKvs 消息属性集合
     */
    public void innerSendMessageTx(String destination, String message, Map<String,String> correlationKvs) {
        // This fails with NullPointerException when no MessageService bean is configured.
        messageService.innerSendMessageTx(destination, message, correlationKvs);
    }

    /**
     * 内部使用，发送Topic Message，业务请勿调用
     *
     * @param destination 发送Topic
     * @param message     消息
     */
    public void innerSendTopicMessage(String destination, String message) {
        // This requires a MessageService bean; without one the field is null.
        messageService.innerSendTopicMessage(destination, message);
    }

    /**
     * 内部使用，Topic Message Transaction，业务请勿调用
     *
     * @param destination 发送Topic
     * @param message     消息
     */
    public void innerSendTopicMessageTx(String destination, String message) {
        // This throws NullPointerException if messageService was not injected.
        messageService.innerSendTopicMessageTx(destination, message);
    }

    /**
     * 内部使用，发送带属性的Topic Message，业务请勿调用
     *
     * @param destination       发送Topic
     * @param message           消息
     * @param correlationKvs 消息属性集合
     */
    public void innerSendTopicMessage(String destination, String message, Map<String,String> correlationKvs) {
        // correlationKvs is forwarded unchanged, and this needs a MessageService bean.
        messageService.innerSendTopicMessage(destination, message, correlationKvs);
    }

    /**
     * 内部使用，带属性的Topic Message Transaction，业务请勿调用
     *
     * @param destination       发送Topic
     * @param message           消息
     * @param correlationKvs 消息属性集合
     */
    public void innerSendTopicMessageTx(String destination, String message, Map<String,String> correlationKvs) {
        // This fails when the optional messageService is absent.
        messageService.innerSendTopicMessageTx(destination, message, correlationKvs);
    }

    /**
     * 发送Queue Message
     * @param destination   发送队列
     * @param message       消息
     */
    public void sendMessage(String destination, String message) {
        // This is the public counterpart of innerSendMessage, and it still needs a MessageService
        // bean.
        messageService.sendMessage(destination, message);
    }

    /**
     * 发送Queue Message Transaction
     *
     * @param destination   发送队列
     * @param message       消息jsonstr
     */
    public void sendMessageTx(String destination, String message) {
        // This throws NullPointerException when no MessageService bean exists.
        messageService.sendMessageTx(destination, message);
    }

    /**
     * 发送Topic Message给订阅者
     *
     * @param destination   发送Topic
     * @param message       消息jsonstr
     */
    public void sendTopicMessage(String destination, String message) {
        // This requires the optional messageService to be present.
        messageService.sendTopicMessage(destination, message);
    }

    /**
     * 发送Topic Message Transaction
     *
     * @param destination   发送Topic
     * @param message       消息jsonstr
     */
    public void sendTopicMessageTx(String destination, String message) {
        // This fails when messageService was not injected.
        messageService.sendTopicMessageTx(destination, message);
    }

    /**
     * 发送带属性的Queue Message
     *
     * @param destination       队列
     * @param message           消息jsonstr
     * @param correlationKvs 关联属性
     */
    public void sendMessage(String destination, String message, Map<String, String> correlationKvs) {
        // The attribute map is forwarded as given; this requires a MessageService bean.
        messageService.sendMessage(destination, message, correlationKvs);
    }

    /**
     * 发送带属性的Queue Message Transaction
     *
     * @param destination       队列
     * @param message           消息jsonstr
     * @param correlationKvs 关联属性
     */
    public void sendMessageTx(String destination, String message, Map<String, String> correlationKvs) {
        // This needs a MessageService bean, or it throws NullPointerException.
        messageService.sendMessageTx(destination, message, correlationKvs);
    }

    /**
     * 发送带属性的Topic Message
     *
     * @param destination       Topic
     * @param message           消息jsonstr
     * @param correlationKvs 关联属性
     */
    public void sendTopicMessage(String destination, String message, Map<String, String> correlationKvs) {
        // This fails if no MessageService bean is configured.
        messageService.sendTopicMessage(destination, message, correlationKvs);
    }

    /**
     * 发送带属性的Topic Message Transaction
     *
     * @param destination       Topic
     * @param message           消息jsonstr
     * @param correlationKvs 关联属性
     */
    public void sendTopicMessageTx(String destination, String message, Map<String, String> correlationKvs) {
        // This requires the optional messageService to be present.
        messageService.sendTopicMessageTx(destination, message, correlationKvs);
    }

    //------------------------------------ 缓存相关 ------------------------------------

    /**
     * 先检索本地缓存，未命中时执行supplier无参方法加载资源
     *
     * @param key  缓存名
     * @param task 未命中时加载资源的 func
     * @param <T>  加载资源类型
     * @return 资源
     */
    public <T> T localCache(String key, Supplier<T> task) {
        return cacheService.localCache(key, task);
    }


    /**
     * 先检索本地缓存，未命中时执行一个参数的func加载资源
     *
     * @param key   缓存名
     * @param task  未命中时加载资源的 func
     * @param param 只有一个参数
     * @param <A1>  参数 类型
     * @param <R>   加载资源类型
     * @return 资源
     */
    public <A1, R> R localCache(String key, Function<A1, R> task, A1 param) {
        // param is evaluated on every call, hit or miss, because Java evaluates arguments before
        // calling; costly work belongs inside task.
        return cacheService.localCache(key, task, param);
    }


    /**
     * 先检索本地缓存，未命中时执行两个参数的func加载资源
     *
     * @param key    缓存名
     * @param task   未命中时加载资源的 func
     * @param param1 第1个参数
     * @param param2 第2个参数
     * @param <A1>   参数 类型
     * @param <A2>   参数 类型
     * @param <R>    加载资源类型
     * @return 资源
     */
    public <A1, A2, R> R localCache(String key, BiFunction<A1, A2, R> task, A1 param1, A2 param2) {
        // Both argument expressions run on every call, even when the cache hits.
        return cacheService.localCache(key, task, param1, param2);
    }

    /**
     * 先检索本地缓存，未命中时执行三个参数的func加载资源
     *
     * @param key    缓存名
     * @param task   未命中时加载资源的 func
     * @param param1 第1个参数
     * @param param2 第2个参数
     * @param param3 第3个参数
     * @param <A1>   参数 类型
     * @param <A2>   参数 类型
     * @param <A3>   参数 类型
     * @param <R>    加载资源类型
     * @return 资源
     */
    public <A1, A2, A3, R> R localCache(String key, Function3<A1, A2, A3, R> task, A1 param1, A2 param2, A3 param3) {
        // The three arguments are evaluated before the lookup on each call.
        return cacheService.localCache(key, task, param1, param2, param3);
    }

    /**
     * 先检索本地缓存，未命中时执行四个参数的func加载资源
     *
     * @param key    缓存名
     * @param task   未命中时加载资源的 func
     * @param param1 第1个参数
     * @param param2 第2个参数
     * @param param3 第3个参数
     * @param param4 第4个参数
     * @param <A1>   参数 类型
     * @param <A2>   参数 类型
     * @param <A3>   参数 类型
     * @param <A4>   参数 类型
     * @param <R>    加载资源类型
     * @return 资源
     */
    public <A1, A2, A3, A4, R> R localCache(String key, Function4<A1, A2, A3, A4, R> task, A1 param1, A2 param2, A3 param3, A4 param4) {
        // The argument expressions run every time, whatever the cache outcome.
        return cacheService.localCache(key, task, param1, param2, param3, param4);
    }

    /**
     * 先检索本地缓存，未命中时执行五个参数的func加载资源
     *
     * @param key    缓存名
     * @param task   未命中时加载资源的 func
     * @param param1 第1个参数
     * @param param2 第2个参数
     * @param param3 第3个参数
     * @param param4 第4个参数
     * @param param5 第5个参数
     * @param <A1>   参数 类型
     * @param <A2>   参数 类型
     * @param <A3>   参数 类型
     * @param <A4>   参数 类型
     * @param <A5>   参数 类型
     * @param <R>    加载资源类型
     * @return 资源
     */
    public <A1, A2, A3, A4, A5, R> R localCache(String key, Function5<A1, A2, A3, A4, A5, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5) {
        // The five arguments are evaluated on every call.
        return cacheService.localCache(key, task, param1, param2, param3, param4, param5);
    }

    /**
     * 先检索本地缓存，未命中时执行六个参数的func加载资源
     *
     * @param key    缓存名
     * @param task   未命中时加载资源的 func
     * @param param1 第1个参数
     * @param param2 第2个参数
     * @param param3 第3个参数
     * @param param4 第4个参数
     * @param param5 第5个参数
     * @param param6 第6个参数
     * @param <A1>   参数 类型
     * @param <A2>   参数 类型
     * @param <A3>   参数 类型
     * @param <A4>   参数 类型
     * @param <A5>   参数 类型
     * @param <A6>   参数 类型
     * @param <R>    加载资源类型
     * @return 资源
     */
    public <A1, A2, A3, A4, A5, A6, R> R localCache(String key, Function6<A1, A2, A3, A4, A5, A6, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6) {
        // The argument expressions run before the lookup, hit or miss.
        return cacheService.localCache(key, task, param1, param2, param3, param4, param5, param6);
    }

    /**
     * 先检索本地缓存，未命中时执行七个参数的func加载资源
     *
     * @param key    缓存名
     * @param task   未命中时加载资源的 func
     * @param param1 第1个参数
     * @param param2 第2个参数
     * @param param3 第3个参数
     * @param param4 第4个参数
     * @param param5 第5个参数
     * @param param6 第6个参数
     * @param param7 第7个参数
     * @param <A1>   参数 类型
     * @param <A2>   参数 类型
     * @param <A3>   参数 类型
     * @param <A4>   参数 类型
     * @param <A5>   参数 类型
     * @param <A6>   参数 类型
     * @param <A7>   参数 类型
     * @param <R>    加载资源类型
     * @return 资源
     */
    public <A1, A2, A3, A4, A5, A6, A7, R> R localCache(String key, Function7<A1, A2, A3, A4, A5, A6, A7, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7) {
        // The seven arguments are evaluated on each call.
        return cacheService.localCache(key, task, param1, param2, param3, param4, param5, param6, param7);
    }

    /**
     * 先检索本地缓存，未命中时执行八个参数的func加载资源
     *
     * @param key    缓存名
     * @param task   未命中时加载资源的 func
     * @param param1 第1个参数
     * @param param2 第2个参数
     * @param param3 第3个参数
     * @param param4 第4个参数
     * @param param5 第5个参数
     * @param param6 第6个参数
     * @param param7 第7个参数
     * @param param8 第8个参数
     * @param <A1>   参数 类型
     * @param <A2>   参数 类型
     * @param <A3>   参数 类型
     * @param <A4>   参数 类型
     * @param <A5>   参数 类型
     * @param <A6>   参数 类型
     * @param <A7>   参数 类型
     * @param <A8>   参数 类型
     * @param <R>    加载资源类型
     * @return 资源
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8, R> R localCache(String key, Function8<A1, A2, A3, A4, A5, A6, A7, A8, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8) {
        // The argument expressions run every time, even on a hit.
        return cacheService.localCache(key, task, param1, param2, param3, param4, param5, param6, param7, param8);
    }

    /**
     * 先检索本地缓存，未命中时执行九个参数的func加载资源
     *
     * @param key    缓存名
     * @param task   未命中时加载资源的 func
     * @param param1 第1个参数
     * @param param2 第2个参数
     * @param param3 第3个参数
     * @param param4 第4个参数
     * @param param5 第5个参数
     * @param param6 第6个参数
     * @param param7 第7个参数
     * @param param8 第8个参数
     * @param param9 第9个参数
     * @param <A1>   参数 类型
     * @param <A2>   参数 类型
     * @param <A3>   参数 类型
     * @param <A4>   参数 类型
     * @param <A5>   参数 类型
     * @param <A6>   参数 类型
     * @param <A7>   参数 类型
     * @param <A8>   参数 类型
     * @param <A9>   参数 类型
     * @param <R>    加载资源类型
     * @return 资源
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9, R> R localCache(String key, Function9<A1, A2, A3, A4, A5, A6, A7, A8, A9, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8, A9 param9) {
        // The nine arguments are evaluated before the lookup.
        return cacheService.localCache(key, task, param1, param2, param3, param4, param5, param6, param7, param8, param9);
    }

    /**
     * 先检索本地缓存，未命中时执行十个参数的func加载资源
     *
     * @param key    缓存名
     * @param task   未命中时加载资源的 func
     * @param param1 第1个参数
     * @param param2 第2个参数
     * @param param3 第3个参数
     * @param param4 第4个参数
     * @param param5 第5个参数
     * @param param6 第6个参数
     * @param param7 第7个参数
     * @param param8 第8个参数
     * @param param9 第9个参数
     * @param param10 第10个参数
     * @param <A1>   参数 类型
     * @param <A2>   参数 类型
     * @param <A3>   参数 类型
     * @param <A4>   参数 类型
     * @param <A5>   参数 类型
     * @param <A6>   参数 类型
     * @param <A7>   参数 类型
     * @param <A8>   参数 类型
     * @param <A9>   参数 类型
     * @param <A10>  参数 类型
     * @param <R>    加载资源类型
     * @return 资源
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10,R> R localCache(String key, Function10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8, A9 param9, A10 param10) {
        // This is the ten-argument maximum, and the arguments are evaluated on every call.
        return cacheService.localCache(key, task, param1, param2, param3, param4, param5, param6, param7, param8, param9, param10);
    }


    /**
     * 先检索远程缓存，未命中时执行supplier无参方法加载资源
     *
     * @param key  缓存名
     * @param task 未命中时加载资源的 func
     * @param <T>  加载资源类型
     * @return 资源
     */
    public <T> T remoteCache(String key, Supplier<T> task) {
        return cacheService.remoteCache(key, task);
    }

    /**
     * 先检索远程缓存，未命中时执行func加载资源
     *
     * @param key   缓存名
     * @param task  未命中时加载资源的 func
     * @param param 只有一个参数
     * @param <A1>  参数 类型
     * @param <R>   加载资源类型
     * @return 资源
     */
    public <A1, R> R remoteCache(String key, Function<A1, R> task, A1 param) {
        // param is evaluated on every call, even on a remote hit.
        return cacheService.remoteCache(key, task, param);
    }

    /**
     * 先检索远程缓存，未命中时执行BiFunction加载资源
     *
     * @param key    缓存名
     * @param task   未命中时加载资源的 func
     * @param param1 第1个参数
     * @param param2 第2个参数
     * @param <A1>   参数 类型
     * @param <A2>   参数 类型
     * @param <R>    加载资源类型
     * @return 资源
     */
    public <A1, A2, R> R remoteCache(String key, BiFunction<A1, A2, R> task, A1 param1, A2 param2) {
        // Both arguments are evaluated before the lookup each time.
        return cacheService.remoteCache(key, task, param1, param2);
    }

    /**
     * 先检索远程缓存，未命中时执行Function3加载资源
     *
     * @param key    缓存名
     * @param task   未命中时加载资源的 func
     * @param param1 第1个参数
     * @param param2 第2个参数
     * @param param3 第3个参数
     * @param <A1>   第1个参数类型
     * @param <A2>   第2个参数类型
     * @param <A3>   第3个参数类型
     * @param <R>    加载资源类型
     * @return 资源
     */
    public <A1, A2, A3, R> R remoteCache(String key, Function3<A1, A2, A3, R> task, A1 param1, A2 param2, A3 param3) {
        // The three arguments run on every call.
        return cacheService.remoteCache(key, task, param1, param2, param3);
    }

    /**
     * 先检索远程缓存，未命中时执行Function4加载资源
     *
     * @param key    缓存名
     * @param task   未命中时加载资源的 func
     * @param param1 第1个参数
     * @param param2 第2个参数
     * @param param3 第3个参数
     * @param param4 第4个参数
     * @param <A1>   第1个参数类型
     * @param <A2>   第2个参数类型
     * @param <A3>   第3个参数类型
     * @param <A4>   第4个参数类型
     * @param <R>    加载资源类型
     * @return 资源
     */
    public <A1, A2, A3, A4, R> R remoteCache(String key, Function4<A1, A2, A3, A4, R> task, A1 param1, A2 param2, A3 param3, A4 param4) {
        // The argument expressions are evaluated whatever the cache outcome.
        return cacheService.remoteCache(key, task, param1, param2, param3, param4);
    }

    /**
     * 先检索远程缓存，未命中时执行Function5加载资源
     *
     * @param key    缓存名
     * @param task   未命中时加载资源的 func
     * @param param1 第1个参数
     * @param param2 第2个参数
     * @param param3 第3个参数
     * @param param4 第4个参数
     * @param param5 第5个参数
     * @param <A1>   参数 类型
     * @param <A2>   参数 类型
     * @param <A3>   参数 类型
     * @param <A4>   参数 类型
     * @param <A5>   参数 类型
     * @param <R>    加载资源类型
     * @return 资源
     */
    public <A1, A2, A3, A4, A5, R> R remoteCache(String key, Function5<A1, A2, A3, A4, A5, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5) {
        // The five arguments are evaluated each call.
        return cacheService.remoteCache(key, task, param1, param2, param3, param4, param5);
    }

    /**
     * 先检索远程缓存，未命中时执行Function6加载资源
     *
     * @param key    缓存名
     * @param task   未命中时加载资源的 func
     * @param param1 第1个参数
     * @param param2 第2个参数
     * @param param3 第3个参数
     * @param param4 第4个参数
     * @param param5 第5个参数
     * @param param6 第6个参数
     * @param <A1>   第1个参数类型
     * @param <A2>   第2个参数类型
     * @param <A3>   第3个参数类型
     * @param <A4>   第4个参数类型
     * @param <A5>   第5个参数类型
     * @param <A6>   第6个参数类型
     * @param <R>    加载资源类型
     * @return 资源
     */
    public <A1, A2, A3, A4, A5, A6, R> R remoteCache(String key, Function6<A1, A2, A3, A4, A5, A6, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6) {
        // The argument expressions run before the lookup, hit or miss.
        return cacheService.remoteCache(key, task, param1, param2, param3, param4, param5, param6);
    }

    /**
     * 先检索远程缓存，未命中时执行Function7加载资源
     *
     * @param key    缓存名
     * @param task   未命中时加载资源的 func
     * @param param1 第1个参数
     * @param param2 第2个参数
     * @param param3 第3个参数
     * @param param4 第4个参数
     * @param param5 第5个参数
     * @param param6 第6个参数
     * @param param7 第7个参数
     * @param <A1>   第1个参数类型
     * @param <A2>   第2个参数类型
     * @param <A3>   第3个参数类型
     * @param <A4>   第4个参数类型
     * @param <A5>   第5个参数类型
     * @param <A6>   第6个参数类型
     * @param <A7>   第7个参数类型
     * @param <R>    加载资源类型
     * @return 资源
     */
    public <A1, A2, A3, A4, A5, A6, A7, R> R remoteCache(String key, Function7<A1, A2, A3, A4, A5, A6, A7, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7) {
        // The seven arguments are evaluated every time.
        return cacheService.remoteCache(key, task, param1, param2, param3, param4, param5, param6, param7);
    }

    /**
     * 先检索远程缓存，未命中时执行Function8加载资源
     *
     * @param key    缓存名
     * @param task   未命中时加载资源的 func
     * @param param1 第1个参数
     * @param param2 第2个参数
     * @param param3 第3个参数
     * @param param4 第4个参数
     * @param param5 第5个参数
     * @param param6 第6个参数
     * @param param7 第7个参数
     * @param param8 第8个参数
     * @param <A1>   第1个参数类型
     * @param <A2>   第2个参数类型
     * @param <A3>   第3个参数类型
     * @param <A4>   第4个参数类型
     * @param <A5>   第5个参数类型
     * @param <A6>   第6个参数类型
     * @param <A7>   第7个参数类型
     * @param <A8>   第8个参数类型
     * @param <R>    加载资源类型
     * @return 结果
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8, R> R remoteCache(String key, Function8<A1, A2, A3, A4, A5, A6, A7, A8, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8) {
        // The argument expressions run even when the remote cache hits.
        return cacheService.remoteCache(key, task, param1, param2, param3, param4, param5, param6, param7, param8);
    }

    /**
     * 先检索远程缓存，未命中时执行Function9加载资源
     *
     * @param key    缓存名
     * @param task   未命中时加载资源的 func
     * @param param1 第1个参数
     * @param param2 第2个参数
     * @param param3 第3个参数
     * @param param4 第4个参数
     * @param param5 第5个参数
     * @param param6 第6个参数
     * @param param7 第7个参数
     * @param param8 第8个参数
     * @param param9 第9个参数
     * @param <A1>   第1个参数类型
     * @param <A2>   第2个参数类型
     * @param <A3>   第3个参数类型
     * @param <A4>   第4个参数类型
     * @param <A5>   第5个参数类型
     * @param <A6>   第6个参数类型
     * @param <A7>   第7个参数类型
     * @param <A8>   第8个参数类型
     * @param <A9>   第9个参数类型
     * @param <R>    加载资源类型
     * @return 结果
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9, R> R remoteCache(String key, Function9<A1, A2, A3, A4, A5, A6, A7, A8, A9, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8, A9 param9) {
        // The nine arguments are evaluated on each call.
        return cacheService.remoteCache(key, task, param1, param2, param3, param4, param5, param6, param7, param8, param9);
    }

    /**
     * 先检索远程缓存，未命中时执行Function10加载资源
     *
     * @param key    缓存名
     * @param task   未命中时加载资源的 func
     * @param param1 第1个参数
     * @param param2 第2个参数
     * @param param3 第3个参数
     * @param param4 第4个参数
     * @param param5 第5个参数
     * @param param6 第6个参数
     * @param param7 第7个参数
     * @param param8 第8个参数
     * @param param9 第9个参数
     * @param param10 第10个参数
     * @param <A1>   第1个参数类型
     * @param <A2>   第2个参数类型
     * @param <A3>   第3个参数类型
     * @param <A4>   第4个参数类型
     * @param <A5>   第5个参数类型
     * @param <A6>   第6个参数类型
     * @param <A7>   第7个参数类型
     * @param <A8>   第8个参数类型
     * @param <A9>   第9个参数类型
     * @param <A10>   第10个参数类型
     * @param <R>    加载资源类型
     * @return 结果
     */
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> R remoteCache(String key, Function10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> task, A1 param1, A2 param2, A3 param3, A4 param4, A5 param5, A6 param6, A7 param7, A8 param8, A9 param9, A10 param10) {
        // This is the ten-argument maximum, and the arguments are evaluated on every call.
        return cacheService.remoteCache(key, task, param1, param2, param3, param4, param5, param6, param7, param8, param9, param10);
    }

    //------------------------------------ 事件相关 ------------------------------------

    /**
     * 发布ApplicationEvent事件
     *
     * @param event 事件
     */
    public void publishEvent(ApplicationEvent event) {
        // A static ApplicationEvent argument resolves to this overload. Spring rejects a null
        // event with IllegalArgumentException.
        applicationContext.publishEvent(event);
    }

    /**
     * 发布任意对象作为事件
     *
     * @param event 事件
     */
    public void publishEvent(Object event) {
        // Spring wraps an object that is not an ApplicationEvent in a PayloadApplicationEvent, and
        // listeners declared for the object's type receive it.
        applicationContext.publishEvent(event);
    }
}
