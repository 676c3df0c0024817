/*
 * Declares how a Context is stored, read and cleared, how a function runs under a given Context,
 * and four asynchronous calls of a handler.
 */
package com.calnelor.xplat.core.api;

import com.calnelor.xplat.code.domain.Context;
import com.calnelor.xplat.core.api.function.Function3;
import com.calnelor.xplat.diagnose.DiagnoseService;

import java.util.List;
import java.util.function.BiFunction;

import org.springframework.util.concurrent.ListenableFuture;

public interface ContextHolder {

    boolean available();

    void putContext(Context context);

    Context getContext();

    void clearContext();

    <T, U, R> R invokeWithContext(Context context, BiFunction<T, U, R> function, T a1, U a2);

    <T, U, A, R> R invokeWithContext(Context context, Function3<T, U, A, R> function, T a1, U a2, A a3);

    /**
     * The handler is a plain Object and args a raw List, so the compiler checks neither their
     * types nor the argument count.
     */
    void callConsumerAsyncTx(DiagnoseService diagnoseService, Context context, Object handler, List args);

    void callConsumerAsync(DiagnoseService diagnoseService, Context context, Object handler, List args);

    /**
     * Function variants return a raw ListenableFuture, so the result type is unchecked; consumer
     * variants return nothing.
     */
    ListenableFuture callFunctionAsyncTx(DiagnoseService diagnoseService, Context context, Object handler, List args);

    ListenableFuture callFunctionAsync(DiagnoseService diagnoseService, Context context, Object handler, List args);
}
