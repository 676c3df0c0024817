/*
 * Runs caller-supplied functions of zero to ten arguments through generic Hystrix command
 * wrappers, one wrapper class per arity, identified by a group key and a command key. The
 * zero-argument Supplier form has a single synchronous entry point. Every other arity has four: a
 * plain call returning the command's execute() result, a timed call that queues the command and
 * waits on the future for at most the timeout, and two observable forms that subscribe caller
 * callbacks to the command's observe() stream. Timed forms also pass the timeout, its unit and a
 * pool size into the command constructor. Calls share no state apart from the pool size cap
 * constant.
 */
package com.calnelor.xplat.core.service.command;

import com.calnelor.xplat.core.api.function.Function10;
import com.calnelor.xplat.core.api.function.Function3;
import com.calnelor.xplat.core.api.function.Function4;
import com.calnelor.xplat.core.api.function.Function5;
import com.calnelor.xplat.core.api.function.Function6;
import com.calnelor.xplat.core.api.function.Function7;
import com.calnelor.xplat.core.api.function.Function8;
import com.calnelor.xplat.core.api.function.Function9;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.springframework.stereotype.Component;

import rx.Observable;

/**
 * Every method is static, so callers invoke them on the class itself. The Spring component
 * annotation only lets the container create and inject an instance, and that instance has no
 * fields of its own.
 */
@Component
public class CommandExecutor {
    /**
     * Upper limit on the thread pool size a caller may request. Only the one-argument timed
     * execute applies it; every other overload hands poolSize to its command unchanged.
     */
    private static final int MAXPOOLSIZE = 50;

    /**
     * Zero-argument form. It wraps the supplier and returns the command's execute() result
     * directly, with no timeout, pool size or checked exceptions here, so any limits come only
     * from the command class.
     */
    public static <R> R execute(String groupKey, String commandkey, Supplier<R> toRun) {
        return new GenericHystrixCommand<>(groupKey, commandkey, toRun).execute();
    }

    /**
     * One-argument synchronous form: arg1 goes into the command, which passes it to toRun. The
     * result, or whatever the command throws, comes back through execute().
     */
    public static <T, R> R execute(String groupKey, String commandkey, Function<T, R> toRun, T arg1) {
        return new GenericHystrixCommand1<>(groupKey, commandkey, toRun, arg1).execute();
    }

    /**
     * Timed one-argument form. The same timeout is used twice: once in the command constructor and
     * once for the future wait. A failure inside the command surfaces from get as
     * ExecutionException, and an interrupt of the waiting thread surfaces as InterruptedException.
     */
    public static <T, R> R execute(String groupKey, String commandkey, Function<T, R> toRun, T arg1, long timeout,
                                   TimeUnit timeUnit, int poolSize) throws InterruptedException, ExecutionException,
            TimeoutException {

        // Clamp example: a poolSize of 80 becomes 50, while 30 stays 30. Values at or below the
        // cap, including zero or negative numbers, pass through untouched, so only the high end is
        // limited.
        if (poolSize > MAXPOOLSIZE) {
            poolSize = MAXPOOLSIZE;
        }
        // queue() yields a future, and get(timeout, timeUnit) blocks the caller. If no value
        // arrives within, for example, 500 MILLISECONDS, get throws TimeoutException instead of
        // returning.
        return new GenericHystrixCommand1<>(groupKey, commandkey, toRun, arg1, timeout, timeUnit, poolSize)
                .queue().get(timeout, timeUnit);
    }

    /**
     * One-argument observable form without limits. It returns nothing, so the caller learns the
     * outcome only through next and error, and no subscription handle is kept for unsubscribing.
     */
    public static <T, R> void executeObservable(String groupKey, String commandkey, Function<T, R> toRun,
                                                Consumer<R> next, Consumer<Throwable> error,
                                                T arg1) {
        // observe() supplies the Observable for the command's outcome, and this method attaches
        // its one subscriber to it.
        Observable<R> tObservable = new GenericHystrixCommand1<>(groupKey, commandkey, toRun, arg1).observe();
        // The onNext lambda receives each emitted value r. Wrapping the consumer lets callers pass
        // null when they do not need results, and subscribe never receives a null callback.
        tObservable.subscribe(r -> {
                    // With next null, emitted values are dropped without notice.
                    if (next != null) {
                        next.accept(r);
                    }
                },
                throwable -> {
                    // An onError action is always registered, even when error is null. A failed
                    // command is therefore handled inside this subscription; with a null consumer
                    // the failure is simply ignored.
                    if (error != null) {
                        error.accept(throwable);
                    }
                });
    }

    /**
     * Timed one-argument observable form. Its parameter order differs from the timed execute:
     * timeout and timeUnit come before arg1, and poolSize comes last. poolSize is not capped here,
     * and nothing waits on the stream, so the timeout reaches only the command constructor.
     */
    public static <T, R> void executeObservable(String groupKey, String commandkey, Function<T, R> toRun,
                                                Consumer<R> next, Consumer<Throwable> error, long timeout,
                                                TimeUnit timeUnit, T arg1, int poolSize) {
        // The command is built with the timeout, unit and pool size and observed at once; any
        // effect of the timeout on the stream comes from the command class.
        Observable<R> tObservable = new GenericHystrixCommand1<>(
                groupKey, commandkey, toRun, arg1, timeout, timeUnit, poolSize).observe();
        // Callbacks are wired the same way as in the untimed form: values go to next and failures
        // go to error, each only when non-null.
        tObservable.subscribe(r -> {
                    if (next != null) {
                        next.accept(r);
                    }
                },
                throwable -> {
                    if (error != null) {
                        error.accept(throwable);
                    }
                });
    }

    /**
     * Two-argument synchronous form built on the standard BiFunction; arg1 and arg2 are passed to
     * the command in that order.
     */
    public static <A1, A2, R> R execute(String groupKey, String commandkey, BiFunction<A1, A2, R> toRun,
                                        A1 arg1, A2 arg2) {
        return new GenericHystrixCommand2<>(groupKey, commandkey, toRun, arg1, arg2).execute();
    }

    /**
     * Timed two-argument form. Unlike the one-argument version it does not apply MAXPOOLSIZE, so a
     * requested pool size of 80 reaches the command as 80.
     */
    public static <A1, A2, R> R execute(String groupKey, String commandkey, BiFunction<A1, A2, R> toRun,
                                        A1 arg1, A2 arg2, long timeout, TimeUnit timeUnit,
                                        int poolSize) throws
            InterruptedException, ExecutionException, TimeoutException {
        // Blocks for at most timeout in timeUnit on the queued command; the three checked
        // exceptions from get propagate to the caller unchanged.
        return new GenericHystrixCommand2<>(groupKey, commandkey, toRun, arg1, arg2, timeout, timeUnit, poolSize)
                .queue().get(timeout, timeUnit);
    }

    /**
     * Two-argument observable form. next and error may each be null, in which case the matching
     * outcome is discarded.
     */
    public static <A1, A2, R> void executeObservable(String groupKey, String commandkey, BiFunction<A1, A2, R> toRun,
                                                     Consumer<R> next, Consumer<Throwable> error,
                                                     A1 arg1, A2 arg2) {
        Observable<R> tObservable = new GenericHystrixCommand2<>(groupKey, commandkey, toRun, arg1, arg2).observe();
        tObservable.subscribe(r -> {
                    if (next != null) {
                        next.accept(r);
                    }
                },
                throwable -> {
                    // Without this null check, a command failure with no error consumer would
                    // throw a NullPointerException inside the error callback.
                    if (error != null) {
                        error.accept(throwable);
                    }
                });
    }

    /**
     * Timed two-argument observable form. timeout and timeUnit come before arg1 and arg2, and
     * poolSize follows them, whereas the timed execute puts the arguments first, so positional
     * calls must follow this order.
     */
    public static <A1, A2, R> void executeObservable(String groupKey, String commandkey, BiFunction<A1, A2, R> toRun,
                                                     Consumer<R> next, Consumer<Throwable> error,
                                                     long timeout, TimeUnit timeUnit, A1 arg1, A2 arg2, int poolSize) {

        // Pool size and timeout go to the command constructor exactly as given; no cap or
        // validation is applied first.
        Observable<R> tObservable = new GenericHystrixCommand2<>(groupKey,
                commandkey, toRun, arg1, arg2, timeout, timeUnit, poolSize).observe();
        tObservable.subscribe(r -> {
                    if (next != null) {
                        next.accept(r);
                    }
                },
                throwable -> {
                    if (error != null) {
                        error.accept(throwable);
                    }
                });
    }

    /**
     * Three-argument synchronous form using the project's Function3 interface. Its generic
     * parameters list three argument types followed by the result type R, which is what this
     * method returns.
     */
    public static <A1, A2, A3, R> R execute(String groupKey, String commandkey,
                                            Function3<A1, A2, A3, R> toRun, A1 arg1, A2 arg2, A3 arg3) {
        return new GenericHystrixCommand3<>(groupKey, commandkey, toRun, arg1, arg2, arg3).execute();
    }

    /**
     * Timed three-argument form. With timeout 2 and SECONDS, get gives up two seconds after
     * queueing and throws TimeoutException, even if the command is still running.
     */
    public static <A1, A2, A3, R> R execute(String groupKey, String commandkey, Function3<A1, A2, A3, R> toRun,
                                            A1 arg1, A2 arg2, A3 arg3, long timeout, TimeUnit timeUnit,
                                            int poolSize) throws
            InterruptedException, ExecutionException, TimeoutException {
        return new GenericHystrixCommand3<>(groupKey, commandkey, toRun, arg1, arg2, arg3, timeout, timeUnit,
                poolSize).queue().get(timeout, timeUnit);
    }

    /**
     * Three-argument observable form. next and error run on whatever thread the observable emits
     * on, which need not be the thread that called this method.
     */
    public static <A1, A2, A3, R> void executeObservable(String groupKey, String commandkey,
                                                         Function3<A1, A2, A3, R> toRun, Consumer<R> next,
                                                         Consumer<Throwable> error,
                                                         A1 arg1, A2 arg2, A3 arg3) {
        Observable<R> tObservable = new GenericHystrixCommand3<>(groupKey, commandkey, toRun,
                arg1, arg2, arg3).observe();
        // Only the values the stream emits reach next; stream completion has no callback here, so
        // a caller cannot tell a finished empty stream from one still pending.
        tObservable.subscribe(r -> {
                    if (next != null) {
                        next.accept(r);
                    }
                },
                throwable -> {
                    if (error != null) {
                        error.accept(throwable);
                    }
                });
    }

    /**
     * Timed three-argument observable form. Nothing here blocks on the stream, so the timeout
     * limits only what the command itself enforces.
     */
    public static <A1, A2, A3, R> void executeObservable(String groupKey, String commandkey,
                                                         Function3<A1, A2, A3, R> toRun, Consumer<R> next,
                                                         Consumer<Throwable> error,
                                                         long timeout, TimeUnit timeUnit,
                                                         A1 arg1, A2 arg2, A3 arg3, int poolSize) {
        Observable<R> tObservable = new GenericHystrixCommand3<>(groupKey, commandkey,
                toRun, arg1, arg2, arg3, timeout, timeUnit, poolSize).observe();
        tObservable.subscribe(r -> {
                    if (next != null) {
                        next.accept(r);
                    }
                },
                throwable -> {
                    if (error != null) {
                        error.accept(throwable);
                    }
                });
    }

    /**
     * Four-argument synchronous form built on Function4. No exception handling is done here, so
     * whatever execute() throws reaches the caller as is.
     */
    public static <A1, A2, A3, A4, R> R execute(String groupKey, String commandkey,
                                                Function4<A1, A2, A3, A4, R> toRun, A1 arg1, A2 arg2, A3 arg3,
                                                A4 arg4) {
        return new GenericHystrixCommand4<>(groupKey, commandkey, toRun, arg1, arg2, arg3, arg4).execute();
    }

    /**
     * Timed four-argument form. As in every timed form above one argument, poolSize reaches the
     * command exactly as given.
     */
    public static <A1, A2, A3, A4, R> R execute(
            String groupKey, String commandkey, Function4<A1, A2, A3, A4, R> toRun, A1 arg1, A2 arg2,
            A3 arg3, A4 arg4, long timeout, TimeUnit timeUnit, int poolSize) throws
            InterruptedException, ExecutionException, TimeoutException {
        // The future wait and the command share one timeout, so changing one of the two means
        // changing this call and the constructor arguments together.
        return new GenericHystrixCommand4<>(groupKey, commandkey, toRun, arg1, arg2, arg3, arg4,
                timeout, timeUnit, poolSize).queue().get(timeout, timeUnit);
    }

    /**
     * Four-argument observable form. The value returned by subscribe is discarded, so the stream
     * cannot be cancelled from this code.
     */
    public static <A1, A2, A3, A4, R> void executeObservable(String groupKey, String commandkey,
                                                             Function4<A1, A2, A3, A4, R> toRun,
                                                             Consumer<R> next, Consumer<Throwable> error,
                                                             A1 arg1, A2 arg2, A3 arg3, A4 arg4) {
        Observable<R> tObservable = new GenericHystrixCommand4<>(groupKey, commandkey,
                toRun, arg1, arg2, arg3, arg4).observe();
        tObservable.subscribe(r -> {
                    if (next != null) {
                        next.accept(r);
                    }
                },
                throwable -> {
                    if (error != null) {
                        error.accept(throwable);
                    }
                });
    }

    /**
     * Timed four-argument observable form. The four arguments sit between timeUnit and poolSize,
     * so arg1 is the eighth parameter.
     */
    public static <A1, A2, A3, A4, R> void executeObservable(String groupKey, String commandkey,
                                                             Function4<A1, A2, A3, A4, R> toRun, Consumer<R> next,
                                                             Consumer<Throwable> error,
                                                             long timeout, TimeUnit timeUnit, A1 arg1, A2 arg2, A3 arg3,
                                                             A4 arg4, int poolSize) {
        Observable<R> tObservable = new GenericHystrixCommand4<>(groupKey, commandkey,
                toRun, arg1, arg2, arg3, arg4, timeout, timeUnit, poolSize).observe();
        tObservable.subscribe(r -> {
                    if (next != null) {
                        next.accept(r);
                    }
                },
                throwable -> {
                    if (error != null) {
                        error.accept(throwable);
                    }
                });
    }

    /**
     * Five-argument synchronous form using Function5. groupKey and commandkey are forwarded
     * untouched, so any grouping or naming rules are left to the command class.
     */
    public static <A1, A2, A3, A4, A5, R> R execute(String groupKey, String commandkey,
                                                    Function5<A1, A2, A3, A4, A5, R> toRun, A1 arg1, A2 arg2, A3 arg3,
                                                    A4 arg4, A5 arg5) {
        return new GenericHystrixCommand5<>(groupKey, commandkey, toRun, arg1, arg2, arg3, arg4, arg5).execute();
    }

    /**
     * Timed five-argument form. A caller catching TimeoutException gets it from the future wait
     * once timeout in timeUnit has passed without a result.
     */
    public static <A1, A2, A3, A4, A5, R> R execute(
            String groupKey, String commandkey, Function5<A1, A2, A3, A4, A5, R> toRun, A1 arg1, A2 arg2, A3 arg3,
            A4 arg4, A5 arg5, long timeout, TimeUnit timeUnit, int poolSize) throws
            InterruptedException, ExecutionException, TimeoutException {
        return new GenericHystrixCommand5<>(groupKey, commandkey, toRun, arg1, arg2, arg3, arg4, arg5,
                timeout, timeUnit, poolSize).queue().get(timeout, timeUnit);
    }

    /**
     * Five-argument observable form. Results go to next and failures to error, and either consumer
     * may be null.
     */
    public static <A1, A2, A3, A4, A5, R> void executeObservable(String groupKey, String commandkey,
                                                                 Function5<A1, A2, A3, A4, A5, R> toRun,
                                                                 Consumer<R> next, Consumer<Throwable> error,
                                                                 A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5) {
        Observable<R> tObservable = new GenericHystrixCommand5<>(groupKey, commandkey, toRun, arg1,
                arg2, arg3, arg4, arg5).observe();
        tObservable.subscribe(r -> {
                    if (next != null) {
                        next.accept(r);
                    }
                },
                throwable -> {
                    // The error consumer receives the Throwable exactly as the stream delivers it;
                    // no unwrapping or logging happens here.
                    if (error != null) {
                        error.accept(throwable);
                    }
                });
    }

    /**
     * Timed five-argument observable form. Arguments follow timeout and timeUnit, and poolSize
     * comes last, uncapped.
     */
    public static <A1, A2, A3, A4, A5, R> void executeObservable(String groupKey, String commandkey,
                                                                 Function5<A1, A2, A3, A4, A5, R> toRun,
                                                                 Consumer<R> next, Consumer<Throwable> error,
                                                                 long timeout, TimeUnit timeUnit,
                                                                 A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5,
                                                                 int poolSize) {
        Observable<R> tObservable = new GenericHystrixCommand5<>(groupKey, commandkey,
                toRun, arg1, arg2, arg3, arg4, arg5, timeout, timeUnit, poolSize).observe();
        tObservable.subscribe(r -> {
                    if (next != null) {
                        next.accept(r);
                    }
                },
                throwable -> {
                    if (error != null) {
                        error.accept(throwable);
                    }
                });
    }

    /**
     * Six-argument synchronous form using Function6; arg1 through arg6 map in order to its six
     * type parameters.
     */
    public static <A1, A2, A3, A4, A5, A6, R> R execute(String groupKey, String commandkey,
                                                        Function6<A1, A2, A3, A4, A5, A6, R> toRun,
                                                        A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6) {
        return new GenericHystrixCommand6<>(groupKey, commandkey, toRun, arg1, arg2, arg3, arg4, arg5, arg6).execute();
    }

    /**
     * Timed six-argument form. Checked exceptions come only from the future get, since the command
     * is queued rather than executed directly.
     */
    public static <A1, A2, A3, A4, A5, A6, R> R execute(String groupKey, String commandkey,
                                                        Function6<A1, A2, A3, A4, A5, A6, R> toRun,
                                                        A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6,
                                                        long timeout, TimeUnit timeUnit, int poolSize) throws
            InterruptedException, ExecutionException, TimeoutException {
        return new GenericHystrixCommand6<>(groupKey, commandkey, toRun, arg1, arg2, arg3, arg4, arg5, arg6,
                timeout, timeUnit, poolSize).queue().get(timeout, timeUnit);
    }

    /**
     * Six-argument observable form. It has the same null-tolerant callback wiring as the smaller
     * arities and no limits of its own.
     */
    public static <A1, A2, A3, A4, A5, A6, R> void executeObservable(String groupKey, String commandkey,
                                                                     Function6<A1, A2, A3, A4, A5, A6, R> toRun,
                                                                     Consumer<R> next, Consumer<Throwable> error,
                                                                     A1 arg1, A2 arg2, A3 arg3,
                                                                     A4 arg4, A5 arg5, A6 arg6) {
        Observable<R> tObservable = new GenericHystrixCommand6<>(groupKey, commandkey, toRun,
                arg1, arg2, arg3, arg4, arg5, arg6).observe();
        tObservable.subscribe(r -> {
                    if (next != null) {
                        next.accept(r);
                    }
                },
                throwable -> {
                    if (error != null) {
                        error.accept(throwable);
                    }
                });
    }

    /**
     * Timed six-argument observable form. Parameter order: key, key, function, next, error,
     * timeout, unit, six arguments, then poolSize.
     */
    public static <A1, A2, A3, A4, A5, A6, R> void executeObservable(String groupKey, String commandkey,
                                                                     Function6<A1, A2, A3, A4, A5, A6, R> toRun,
                                                                     Consumer<R> next, Consumer<Throwable> error,
                                                                     long timeout, TimeUnit timeUnit,
                                                                     A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5,
                                                                     A6 arg6, int poolSize) {
        Observable<R> tObservable = new GenericHystrixCommand6<>(groupKey, commandkey, toRun,
                arg1, arg2, arg3, arg4, arg5, arg6, timeout, timeUnit, poolSize).observe();
        tObservable.subscribe(r -> {
                    if (next != null) {
                        next.accept(r);
                    }
                },
                throwable -> {
                    if (error != null) {
                        error.accept(throwable);
                    }
                });
    }

    /**
     * Seven-argument synchronous form using Function7. The command is created anew on each call,
     * so no command object is reused between calls.
     */
    public static <A1, A2, A3, A4, A5, A6, A7, R> R execute(String groupKey, String commandkey,
                                                            Function7<A1, A2, A3, A4, A5, A6, A7, R> toRun,
                                                            A1 arg1, A2 arg2, A3 arg3, A4 arg4,
                                                            A5 arg5, A6 arg6, A7 arg7) {
        return new GenericHystrixCommand7<>(groupKey, commandkey, toRun, arg1, arg2, arg3,
                arg4, arg5, arg6, arg7).execute();
    }

    /**
     * Timed seven-argument form. A timeout of zero would make get return a value only if the
     * command had already completed.
     */
    public static <A1, A2, A3, A4, A5, A6, A7, R> R execute(String groupKey, String commandkey,
                                                            Function7<A1, A2, A3, A4, A5, A6, A7, R> toRun,
                                                            A1 arg1, A2 arg2, A3 arg3, A4 arg4,
                                                            A5 arg5, A6 arg6, A7 arg7,
                                                            long timeout, TimeUnit timeUnit, int poolSize) throws
            InterruptedException, ExecutionException, TimeoutException {
        return new GenericHystrixCommand7<>(groupKey, commandkey, toRun, arg1, arg2, arg3,
                arg4, arg5, arg6, arg7, timeout, timeUnit, poolSize).queue().get(timeout, timeUnit);
    }

    /**
     * Seven-argument observable form. Each call subscribes once to its own freshly built command.
     */
    public static <A1, A2, A3, A4, A5, A6, A7, R> void executeObservable(String groupKey, String commandkey,
                                                                         Function7<A1, A2, A3, A4, A5, A6, A7, R> toRun,
                                                                         Consumer<R> next, Consumer<Throwable> error,
                                                                         A1 arg1, A2 arg2, A3 arg3, A4 arg4,
                                                                         A5 arg5, A6 arg6, A7 arg7) {
        Observable<R> tObservable = new GenericHystrixCommand7<>(groupKey, commandkey, toRun, arg1,
                arg2, arg3, arg4, arg5, arg6, arg7).observe();
        tObservable.subscribe(r -> {
                    if (next != null) {
                        next.accept(r);
                    }
                },
                throwable -> {
                    if (error != null) {
                        error.accept(throwable);
                    }
                });
    }

    /**
     * Timed seven-argument observable form. Seven arguments sit between timeUnit and poolSize, and
     * poolSize is not clamped.
     */
    public static <A1, A2, A3, A4, A5, A6, A7, R> void executeObservable(String groupKey, String commandkey,
                                                                         Function7<A1, A2, A3, A4, A5, A6, A7, R> toRun,
                                                                         Consumer<R> next, Consumer<Throwable> error,
                                                                         long timeout, TimeUnit timeUnit,
                                                                         A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5,
                                                                         A6 arg6, A7 arg7, int poolSize) {
        Observable<R> tObservable = new GenericHystrixCommand7<>(groupKey, commandkey, toRun,
                arg1, arg2, arg3, arg4, arg5, arg6, arg7, timeout, timeUnit, poolSize).observe();
        tObservable.subscribe(r -> {
                    if (next != null) {
                        next.accept(r);
                    }
                },
                throwable -> {
                    if (error != null) {
                        error.accept(throwable);
                    }
                });
    }

    /**
     * Eight-argument synchronous form using Function8. The generic result type R flows straight
     * from toRun through the command's execute().
     */
    public static <A1, A2, A3, A4, A5, A6, A7, A8, R> R execute(String groupKey, String commandkey,
                                                                Function8<A1, A2, A3, A4, A5, A6, A7,
                                                                        A8, R> toRun,
                                                                A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5,
                                                                A6 arg6, A7 arg7, A8 arg8) {
        return new GenericHystrixCommand8<>(groupKey, commandkey, toRun, arg1, arg2, arg3,
                arg4, arg5, arg6, arg7, arg8).execute();
    }

    /**
     * Timed eight-argument form. Here too, the requested poolSize goes past the MAXPOOLSIZE cap
     * unchecked.
     */
    public static <A1, A2, A3, A4, A5, A6, A7, A8, R> R execute(String groupKey, String commandkey,
                                                                Function8<A1, A2, A3, A4, A5, A6, A7, A8, R> toRun,
                                                                A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6,
                                                                A7 arg7, A8 arg8,
                                                                long timeout, TimeUnit timeUnit, int poolSize) throws
            InterruptedException, ExecutionException, TimeoutException {
        return new GenericHystrixCommand8<>(groupKey, commandkey, toRun, arg1, arg2, arg3, arg4,
                arg5, arg6, arg7, arg8, timeout, timeUnit, poolSize).queue().get(timeout, timeUnit);
    }

    /**
     * Eight-argument observable form. The command runs when observed, and the method gives the
     * caller no return value to wait on.
     */
    public static <A1, A2, A3, A4, A5, A6, A7, A8, R> void executeObservable(String groupKey, String commandkey,
                                                                             Function8<A1, A2, A3, A4, A5, A6, A7,
                                                                                     A8, R> toRun,
                                                                             Consumer<R> next, Consumer<Throwable> error,
                                                                             A1 arg1, A2 arg2, A3 arg3, A4 arg4,
                                                                             A5 arg5, A6 arg6, A7 arg7, A8 arg8) {
        Observable<R> tObservable = new GenericHystrixCommand8<>(groupKey, commandkey,
                toRun, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8).observe();
        tObservable.subscribe(r -> {
                    if (next != null) {
                        next.accept(r);
                    }
                },
                throwable -> {
                    if (error != null) {
                        error.accept(throwable);
                    }
                });
    }

    /**
     * Timed eight-argument observable form. The eight arguments follow timeout and timeUnit, and
     * the trailing int is the pool size.
     */
    public static <A1, A2, A3, A4, A5, A6, A7, A8, R> void executeObservable(String groupKey, String commandkey,
                                                                             Function8<A1, A2, A3, A4, A5, A6, A7, A8,
                                                                                     R> toRun,
                                                                             Consumer<R> next, Consumer<Throwable> error,
                                                                             long timeout, TimeUnit timeUnit,
                                                                             A1 arg1, A2 arg2, A3 arg3, A4 arg4,
                                                                             A5 arg5, A6 arg6, A7 arg7, A8 arg8,
                                                                             int poolSize) {
        Observable<R> tObservable = new GenericHystrixCommand8<>(groupKey, commandkey, toRun, arg1,
                arg2, arg3, arg4, arg5, arg6, arg7, arg8, timeout, timeUnit, poolSize).observe();
        tObservable.subscribe(r -> {
                    if (next != null) {
                        next.accept(r);
                    }
                },
                throwable -> {
                    if (error != null) {
                        error.accept(throwable);
                    }
                });
    }

    /**
     * Nine-argument synchronous form using Function9. Each of arg1 to arg9 must match the
     * corresponding type parameter of toRun.
     */
    public static <A1, A2, A3, A4, A5, A6, A7, A8, A9, R> R execute(String groupKey, String commandkey,
                                                                    Function9<A1, A2, A3, A4, A5, A6,
                                                                            A7, A8, A9, R> toRun,
                                                                    A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5,
                                                                    A6 arg6, A7 arg7, A8 arg8, A9 arg9) {
        return new GenericHystrixCommand9<>(groupKey, commandkey, toRun, arg1, arg2, arg3,
                arg4, arg5, arg6, arg7, arg8, arg9).execute();
    }

    /**
     * Timed nine-argument form. Its result arrives only if the queued command finishes within
     * timeout in timeUnit.
     */
    public static <A1, A2, A3, A4, A5, A6, A7, A8, A9, R> R execute(String groupKey, String commandkey,
                                                                    Function9<A1, A2, A3, A4, A5, A6, A7, A8, A9,
                                                                            R> toRun,
                                                                    A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5,
                                                                    A6 arg6, A7 arg7, A8 arg8, A9 arg9,
                                                                    long timeout, TimeUnit timeUnit, int poolSize) throws
            InterruptedException, ExecutionException, TimeoutException {
        return new GenericHystrixCommand9<>(groupKey, commandkey, toRun, arg1, arg2, arg3,
                arg4, arg5, arg6, arg7, arg8, arg9, timeout, timeUnit, poolSize).queue().get(timeout, timeUnit);
    }

    /**
     * Nine-argument observable form. A null next and a null error together leave the command
     * running with its outcome ignored.
     */
    public static <A1, A2, A3, A4, A5, A6, A7, A8, A9, R> void executeObservable(String groupKey, String commandkey,
                                                                                 Function9<A1, A2, A3, A4, A5, A6, A7,
                                                                                         A8, A9, R> toRun,
                                                                                 Consumer<R> next,
                                                                                 Consumer<Throwable> error,
                                                                                 A1 arg1, A2 arg2, A3 arg3, A4 arg4,
                                                                                 A5 arg5, A6 arg6, A7 arg7,
                                                                                 A8 arg8, A9 arg9) {
        Observable<R> tObservable = new GenericHystrixCommand9<>(groupKey, commandkey, toRun,
                arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9).observe();
        tObservable.subscribe(r -> {
                    if (next != null) {
                        next.accept(r);
                    }
                },
                throwable -> {
                    if (error != null) {
                        error.accept(throwable);
                    }
                });
    }

    /**
     * Timed nine-argument observable form. timeout reaches only the command, because this method
     * never waits on the stream.
     */
    public static <A1, A2, A3, A4, A5, A6, A7, A8, A9, R> void executeObservable(String groupKey, String commandkey,
                                                                                 Function9<A1, A2, A3, A4, A5, A6, A7,
                                                                                         A8, A9, R> toRun,
                                                                                 Consumer<R> next,
                                                                                 Consumer<Throwable> error,
                                                                                 long timeout, TimeUnit timeUnit,
                                                                                 A1 arg1, A2 arg2, A3 arg3, A4 arg4,
                                                                                 A5 arg5, A6 arg6, A7 arg7,
                                                                                 A8 arg8, A9 arg9, int poolSize) {
        Observable<R> tObservable = new GenericHystrixCommand9<>(groupKey, commandkey, toRun, arg1, arg2, arg3, arg4,
                arg5, arg6, arg7, arg8, arg9, timeout, timeUnit, poolSize).observe();
        tObservable.subscribe(r -> {
                    if (next != null) {
                        next.accept(r);
                    }
                },
                throwable -> {
                    if (error != null) {
                        error.accept(throwable);
                    }
                });
    }

    /**
     * Ten-argument synchronous form using Function10, the largest arity handled here; functions
     * with more arguments have no overload.
     */
    public static <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> R execute(String groupKey, String commandkey,
                                                                         Function10<A1, A2, A3, A4, A5, A6,
                                                                                 A7, A8, A9, A10, R> toRun,
                                                                         A1 arg1, A2 arg2, A3 arg3, A4 arg4,
                                                                         A5 arg5, A6 arg6, A7 arg7, A8 arg8,
                                                                         A9 arg9, A10 arg10) {
        return new GenericHystrixCommand10<>(groupKey, commandkey, toRun, arg1, arg2, arg3,
                arg4, arg5, arg6, arg7, arg8, arg9, arg10).execute();
    }

    /**
     * Timed ten-argument form. The same checked-exception contract as the other timed forms
     * applies: interruption, command failure, or timeout from get.
     */
    public static <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> R execute(String groupKey, String commandkey,
                                                                         Function10<A1, A2, A3, A4,
                                                                                 A5, A6, A7, A8, A9, A10, R> toRun,
                                                                         A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5,
                                                                         A6 arg6, A7 arg7, A8 arg8, A9 arg9, A10 arg10,
                                                                         long timeout, TimeUnit timeUnit,
                                                                         int poolSize) throws
            InterruptedException, ExecutionException, TimeoutException {
        return new GenericHystrixCommand10<>(groupKey, commandkey, toRun, arg1, arg2, arg3,
                arg4, arg5, arg6, arg7, arg8, arg9, arg10, timeout, timeUnit, poolSize).queue().get(timeout, timeUnit);
    }

    /**
     * Ten-argument observable form with null-tolerant next and error consumers and no timeout or
     * pool size.
     */
    public static <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> void executeObservable(
            String groupKey, String commandkey, Function10<A1, A2, A3, A4, A5, A6,
                    A7, A8, A9, A10, R> toRun,
            Consumer<R> next, Consumer<Throwable> error,
            A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7,
            A8 arg8, A9 arg9, A10 arg10) {
        Observable<R> tObservable = new GenericHystrixCommand10<>(groupKey, commandkey, toRun, arg1,
                arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10).observe();
        tObservable.subscribe(r -> {
                    if (next != null) {
                        next.accept(r);
                    }
                },
                throwable -> {
                    if (error != null) {
                        error.accept(throwable);
                    }
                });
    }

    /**
     * Timed ten-argument observable form. Its parameter order is two keys, function, next, error,
     * timeout, unit, ten arguments and poolSize.
     */
    public static <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> void executeObservable(
            String groupKey, String commandkey,
            Function10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> toRun,
            Consumer<R> next, Consumer<Throwable> error,
            long timeout, TimeUnit timeUnit, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7,
            A8 arg8, A9 arg9, A10 arg10, int poolSize) {
        Observable<R> tObservable = new GenericHystrixCommand10<>(groupKey, commandkey, toRun,
                arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10, timeout, timeUnit, poolSize).observe();
        tObservable.subscribe(r -> {
                    if (next != null) {
                        next.accept(r);
                    }
                },
                throwable -> {
                    if (error != null) {
                        // This is the last error path. Like every observable overload here, it
                        // forwards the failure only when an error consumer was given.
                        error.accept(throwable);
                    }
                });
    }


}
