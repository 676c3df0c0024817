package com.calnelor.xplat.core.api;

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

import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.springframework.util.concurrent.ListenableFuture;

/**
 * Service 执行器，可以做一些非标准的方法调用
 */
public interface ServiceInvoker {
    /**
     * 在事务独立的提交或回滚
     *
     * @param task 任务
     * @param <R>  任务返回类型
     * @return 结果
     */
    <R> R callNewTx(Supplier<R> task);

    <A1, R> R callNewTx(Function<A1, R> task, A1 arg1);

    <A1, A2, R> R callNewTx(BiFunction<A1, A2, R> task, A1 arg1, A2 arg2);

    <A1, A2, A3, R> R callNewTx(Function3<A1, A2, A3, R> task, A1 arg1, A2 arg2, A3 arg3);

    <A1, A2, A3, A4, R> R callNewTx(Function4<A1, A2, A3, A4, R> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4);

    <A1, A2, A3, A4, A5, R> R callNewTx(Function5<A1, A2, A3, A4, A5, R> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5);

    <A1, A2, A3, A4, A5, A6, R> R callNewTx(Function6<A1, A2, A3, A4, A5, A6, R> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6);

    <A1, A2, A3, A4, A5, A6, A7, R> R callNewTx(Function7<A1, A2, A3, A4, A5, A6, A7, R> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7);

    <A1, A2, A3, A4, A5, A6, A7, A8, R> R callNewTx(Function8<A1, A2, A3, A4, A5, A6, A7, A8, R> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8);

    <A1, A2, A3, A4, A5, A6, A7, A8, A9, R> R callNewTx(Function9<A1, A2, A3, A4, A5, A6, A7, A8, A9, R> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8, A9 arg9);

    <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> R callNewTx(Function10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8, A9 arg9, A10 arg10);

    /**
     * 在事务独立的提交或回滚
     *
     * @param task 任务
     */
    void callNewTx(Runnable task);

    <A1> void callNewTx(Consumer<A1> task, A1 arg1);

    <A1, A2> void callNewTx(Consumer2<A1, A2> task, A1 arg1, A2 arg2);

    <A1, A2, A3> void callNewTx(Consumer3<A1, A2, A3> task, A1 arg1, A2 arg2, A3 arg3);

    <A1, A2, A3, A4> void callNewTx(Consumer4<A1, A2, A3, A4> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4);

    <A1, A2, A3, A4, A5> void callNewTx(Consumer5<A1, A2, A3, A4, A5> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5);

    <A1, A2, A3, A4, A5, A6> void callNewTx(Consumer6<A1, A2, A3, A4, A5, A6> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6);

    <A1, A2, A3, A4, A5, A6, A7> void callNewTx(Consumer7<A1, A2, A3, A4, A5, A6, A7> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7);

    <A1, A2, A3, A4, A5, A6, A7, A8> void callNewTx(Consumer8<A1, A2, A3, A4, A5, A6, A7, A8> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8);

    <A1, A2, A3, A4, A5, A6, A7, A8, A9> void callNewTx(Consumer9<A1, A2, A3, A4, A5, A6, A7, A8, A9> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8, A9 arg9);

    <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10> void callNewTx(Consumer10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8, A9 arg9, A10 arg10);

    /**
     * 异步执行
     *
     * @param task 任务
     * @param <R>  任务返回类型
     * @return 结果
     */
    <R> ListenableFuture<R> callAsync(Supplier<R> task);

    <A1, R> ListenableFuture<R> callAsync(Function<A1, R> task, A1 arg1);

    <A1, A2, R> ListenableFuture<R> callAsync(BiFunction<A1, A2, R> task, A1 arg1, A2 arg2);

    <A1, A2, A3, R> ListenableFuture<R> callAsync(Function3<A1, A2, A3, R> task, A1 arg1, A2 arg2, A3 arg3);

    <A1, A2, A3, A4, R> ListenableFuture<R> callAsync(Function4<A1, A2, A3, A4, R> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4);

    <A1, A2, A3, A4, A5, R> ListenableFuture<R> callAsync(Function5<A1, A2, A3, A4, A5, R> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5);

    <A1, A2, A3, A4, A5, A6, R> ListenableFuture<R> callAsync(Function6<A1, A2, A3, A4, A5, A6, R> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6);

    <A1, A2, A3, A4, A5, A6, A7, R> ListenableFuture<R> callAsync(Function7<A1, A2, A3, A4, A5, A6, A7, R> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7);

    <A1, A2, A3, A4, A5, A6, A7, A8, R> ListenableFuture<R> callAsync(Function8<A1, A2, A3, A4, A5, A6, A7, A8, R> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8);

    <A1, A2, A3, A4, A5, A6, A7, A8, A9, R> ListenableFuture<R> callAsync(Function9<A1, A2, A3, A4, A5, A6, A7, A8, A9, R> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8, A9 arg9);

    <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> ListenableFuture<R> callAsync(Function10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8, A9 arg9, A10 arg10);

    /**
     * 异步执行
     *
     * @param task 任务
     */
    void callAsync(Runnable task);

    <A1> void callAsync(Consumer<A1> task, A1 arg1);

    <A1, A2> void callAsync(Consumer2<A1, A2> task, A1 arg1, A2 arg2);

    <A1, A2, A3> void callAsync(Consumer3<A1, A2, A3> task, A1 arg1, A2 arg2, A3 arg3);

    <A1, A2, A3, A4> void callAsync(Consumer4<A1, A2, A3, A4> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4);

    <A1, A2, A3, A4, A5> void callAsync(Consumer5<A1, A2, A3, A4, A5> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5);

    <A1, A2, A3, A4, A5, A6> void callAsync(Consumer6<A1, A2, A3, A4, A5, A6> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6);

    <A1, A2, A3, A4, A5, A6, A7> void callAsync(Consumer7<A1, A2, A3, A4, A5, A6, A7> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7);

    <A1, A2, A3, A4, A5, A6, A7, A8> void callAsync(Consumer8<A1, A2, A3, A4, A5, A6, A7, A8> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8);

    <A1, A2, A3, A4, A5, A6, A7, A8, A9> void callAsync(Consumer9<A1, A2, A3, A4, A5, A6, A7, A8, A9> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8, A9 arg9);

    <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10> void callAsync(Consumer10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8, A9 arg9, A10 arg10);

    <R> ListenableFuture<R> callAsyncTx(Supplier<R> task);

    <A1, R> ListenableFuture<R> callAsyncTx(Function<A1, R> task, A1 arg1);

    <A1, A2, R> ListenableFuture<R> callAsyncTx(BiFunction<A1, A2, R> task, A1 arg1, A2 arg2);

    <A1, A2, A3, R> ListenableFuture<R> callAsyncTx(Function3<A1, A2, A3, R> task, A1 arg1, A2 arg2, A3 arg3);

    <A1, A2, A3, A4, R> ListenableFuture<R> callAsyncTx(Function4<A1, A2, A3, A4, R> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4);

    <A1, A2, A3, A4, A5, R> ListenableFuture<R> callAsyncTx(Function5<A1, A2, A3, A4, A5, R> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5);

    <A1, A2, A3, A4, A5, A6, R> ListenableFuture<R> callAsyncTx(Function6<A1, A2, A3, A4, A5, A6, R> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6);

    <A1, A2, A3, A4, A5, A6, A7, R> ListenableFuture<R> callAsyncTx(Function7<A1, A2, A3, A4, A5, A6, A7, R> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7);

    <A1, A2, A3, A4, A5, A6, A7, A8, R> ListenableFuture<R> callAsyncTx(Function8<A1, A2, A3, A4, A5, A6, A7, A8, R> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8);

    <A1, A2, A3, A4, A5, A6, A7, A8, A9, R> ListenableFuture<R> callAsyncTx(Function9<A1, A2, A3, A4, A5, A6, A7, A8, A9, R> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8, A9 arg9);

    <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> ListenableFuture<R> callAsyncTx(Function10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8, A9 arg9, A10 arg10);

    /**
     * 异步执行
     *
     * @param task 任务
     */
    void callAsyncTx(Runnable task);

    <A1> void callAsyncTx(Consumer<A1> task, A1 arg1);

    <A1, A2> void callAsyncTx(Consumer2<A1, A2> task, A1 arg1, A2 arg2);

    <A1, A2, A3> void callAsyncTx(Consumer3<A1, A2, A3> task, A1 arg1, A2 arg2, A3 arg3);

    <A1, A2, A3, A4> void callAsyncTx(Consumer4<A1, A2, A3, A4> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4);

    <A1, A2, A3, A4, A5> void callAsyncTx(Consumer5<A1, A2, A3, A4, A5> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5);

    <A1, A2, A3, A4, A5, A6> void callAsyncTx(Consumer6<A1, A2, A3, A4, A5, A6> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6);

    <A1, A2, A3, A4, A5, A6, A7> void callAsyncTx(Consumer7<A1, A2, A3, A4, A5, A6, A7> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7);

    <A1, A2, A3, A4, A5, A6, A7, A8> void callAsyncTx(Consumer8<A1, A2, A3, A4, A5, A6, A7, A8> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8);

    <A1, A2, A3, A4, A5, A6, A7, A8, A9> void callAsyncTx(Consumer9<A1, A2, A3, A4, A5, A6, A7, A8, A9> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8, A9 arg9);

    <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10> void callAsyncTx(Consumer10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10> task, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8, A9 arg9, A10 arg10);
}
