package com.calnelor.xplat.core.service.context;

import com.calnelor.xplat.code.domain.Context;
import com.calnelor.xplat.core.api.ContextHolder;
import com.calnelor.xplat.core.api.function.Function3;
import com.calnelor.xplat.core.service.function.FunctionUtils;
import com.calnelor.xplat.diagnose.DiagnoseService;

import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.AsyncResult;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.concurrent.ListenableFuture;

/**
 * Context holder.
 */
@Component
public class ContextHolderDefaultImpl implements ContextHolder {

    /**
     * One slot per thread. Pooled threads keep their value until clearContext, so code that puts a
     * context must also remove it.
     */
    private ThreadLocal<Context> contextThreadLocal = new ThreadLocal<>();

    private Optional<DiagnoseService> diagnoseServiceOptional = Optional.empty();

    @Override
    public boolean available() {
        // getContext creates a context when none exists, so after any getContext call this returns
        // true on that thread.
        return contextThreadLocal.get() != null;
    }

    /**
     * @param context 上下文信息
     */
    @Override
    public void putContext(Context context) {
        contextThreadLocal.set(context);
    }

    /**
     * @return 当前上下文信息
     */
    @Override
    public Context getContext() {
        // Creates and stores an empty Context on first access, so this method never returns null.
        Context ctx = contextThreadLocal.get();
        if (ctx == null) {
            ctx = new Context();
            contextThreadLocal.set(ctx);
        }
        return ctx;
    }


    @Override
    public void clearContext() {
        contextThreadLocal.remove();
    }

    /**
     * @param context     执行方法时的上下文
     * @param biFunction  待执行的方法
     * @param t           入参1
     * @param u           入参2
     * @param <T>         入参1类型
     * @param <U>         入参2类型
     * @param <R>         返回结果类型
     */
    @Override
    public <T, U, R> R invokeWithContext(Context context, BiFunction<T, U, R> biFunction, T t, U u) {
        Context originalContext = contextThreadLocal.get();
        // The context is swapped only when a different, non-null context is given. Passing null or
        // the current instance runs the function under whatever is already installed and leaves it
        // as it is.
        final boolean needReplace = context != null && context != originalContext;
        try {
            if (needReplace) {
                putContext(context);
            }

            return biFunction.apply(t, u);
        } finally {
            // Restoring in finally keeps the caller's context even when the function throws. If
            // the thread had no context before, the slot is left removed rather than set to null.
            if (needReplace) {
                clearContext();
                if (originalContext != null) {
                    putContext(originalContext);
                }
            }
        }
    }

    /**
     * @param context   执行方法时的上下文
     * @param function3 待执行的方法
     * @param t         入参1
     * @param u         入参2
     * @param a         入参3
     * @param <T>       入参1类型
     * @param <U>       入参2类型
     * @param <A>       入参3类型
     * @param <R>       返回结果类型
     */
    @Override
    public <T, U, A, R> R invokeWithContext(Context context, Function3<T, U, A, R> function3, T t, U u, A a) {
        Context originalContext = contextThreadLocal.get();
        final boolean needReplace = context != null && context != originalContext;
        try {
            if (needReplace) {
                putContext(context);
            }

            return function3.apply(t, u, a);
        } finally {
            if (needReplace) {
                clearContext();
                if (originalContext != null) {
                    putContext(originalContext);
                }
            }
        }
    }

    /**
     * @param context     执行方法时的上下文
     * @param biConsumer  待执行的方法
     * @param t           入参1
     * @param u           入参2
     * @param <T>         入参1类型
     * @param <U>         入参2类型
     */
    public <T, U> void consumeWithContext(Context context, BiConsumer<T, U> biConsumer, T t, U u) {
        // Wraps the consumer as a BiFunction that returns null, so it gets the same
        // swap-and-restore handling.
        invokeWithContext(context, (a, b) -> {
            biConsumer.accept(a, b);
            return null;
        }, t, u);
    }

    /**
     * 异步调用
     *
     * @param context   上下文信息
     * @param handler   方法1
     * @param args      方法参数
     */
    @Override
    @Async
    @Transactional
    public void callConsumerAsyncTx(DiagnoseService diagnoseService, Context context, Object handler, List args) {
        callConsumerAsync(diagnoseService, context, handler, args);
    }

    /**
     * 异步调用
     *
     * @param context   上下文信息
     * @param handler   方法1
     * @param args      方法参数
     */
    @Override
    @Async
    public void callConsumerAsync(DiagnoseService diagnoseService, Context context, Object handler, List args) {
        // When called through the Spring proxy this runs on an executor thread, which cannot see
        // the caller's thread-local. That is why the context is passed in explicitly.
        try {
            consumeWithContext(context, FunctionUtils::callConsumer, handler, args);
        } catch (Exception e) {
            // When a diagnose service is given, the failure is recorded with the handler and
            // arguments, under the caller's context. It is then rethrown, not swallowed.
            Optional.ofNullable(diagnoseService).ifPresent(s -> consumeWithContext(context, (h, a) -> s.append(h, a, e), handler, args));
            throw e;
        }
    }

    /**
     * 异步调用
     *
     * @param context   上下文信息
     * @param handler   方法1
     * @param args      方法参数
     */
    @Override
    @Async
    @Transactional
    public ListenableFuture callFunctionAsyncTx(DiagnoseService diagnoseService, Context context, Object handler, List args) {
        return callFunctionAsync(diagnoseService, context, handler, args);
    }


    /**
     * 异步调用
     *
     * @param context   上下文信息
     * @param handler   方法1
     * @param args      方法参数
     */
    @Override
    @Async
    public ListenableFuture callFunctionAsync(DiagnoseService diagnoseService, Context context, Object handler, List args) {
        try {
            // The result is returned as an already completed future. Exceptions are rethrown
            // rather than stored in the future.
            Object result = invokeWithContext(context, FunctionUtils::callFunction, handler, args);
            return AsyncResult.forValue(result);
        } catch (Exception e) {
            Optional.ofNullable(diagnoseService).ifPresent(s -> consumeWithContext(context, (h, a) -> s.append(h, a, e), handler, args));
            throw e;
        }
    }
}
