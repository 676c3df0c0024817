/*
 * Runs caller-supplied lambdas of zero to ten arguments in one of three ways: synchronously inside
 * a new Spring transaction, asynchronously, or asynchronously through the holder's Tx entry
 * points. The synchronous forms only invoke the lambda; the REQUIRES_NEW boundary comes from the
 * annotation, so it applies only when the call goes through the Spring bean proxy. The
 * asynchronous forms do no work of their own. Each clones the current context on the calling
 * thread, packs the arguments into a list in parameter order, and hands these, the lambda and the
 * optional diagnose service to ContextHolder. Lambdas that return a value go to the function entry
 * points and give back a ListenableFuture; void ones go to the consumer entry points and return
 * nothing.
 */
package com.calnelor.xplat.core.service;

import com.google.common.collect.Lists;
import com.calnelor.xplat.core.api.ContextHolder;
import com.calnelor.xplat.core.api.ServiceInvoker;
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
import com.calnelor.xplat.diagnose.DiagnoseService;

import java.util.Collections;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.concurrent.ListenableFuture;

/**
 * @description: 服务调用器默认实现
 */
@Component
public class ServiceInvokerDefaultImpl implements ServiceInvoker {

    /**
     * Required collaborator for every async method: it supplies the context to snapshot and
     * receives each deferred call. No callNewTx method uses it.
     */
    @Autowired
    private ContextHolder contextHolder;

    /**
     * This dependency is optional, so this bean can start without a DiagnoseService: the field is
     * null then. Every async path passes this field to contextHolder unchanged, so those calls
     * must cope with no DiagnoseService being available.
     */
    @Autowired(required = false)
    private DiagnoseService diagnoseService;

    /**
     * REQUIRES_NEW suspends any transaction bound to the calling thread and opens a fresh one
     * around the supplier. Under Spring's default rules it commits on normal return and rolls back
     * on an unchecked exception or Error, which still reaches the caller. The outer transaction
     * then resumes, so work committed here survives a later outer rollback. A call from inside
     * this class, or on the unproxied object, skips the new transaction.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public <R> R callNewTx(Supplier<R> supplier) {
        // The supplier's value is returned unchanged, but the commit runs after this line in the
        // proxy, so a commit failure is thrown from this call even though the supplier already
        // finished.
        return supplier.get();
    }

    /**
     * Same boundary as the supplier form; a1 is passed through untouched, so a null a1 reaches the
     * function as null.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public <A1, R> R callNewTx(Function<A1, R> function, A1 a1) {
        return function.apply(a1);
    }

    /**
     * Arguments keep their order: callNewTx(f, x, y) runs f.apply(x, y) inside the new
     * transaction.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public <A1, A2, R> R callNewTx(BiFunction<A1, A2, R> biFunction, A1 a1, A2 a2) {
        return biFunction.apply(a1, a2);
    }

    /**
     * From three arguments up, the lambda types are this project's own FunctionN interfaces rather
     * than java.util.function ones, but the transaction handling is the same as in the one- and
     * two-argument forms.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public <A1, A2, A3, R> R callNewTx(Function3<A1, A2, A3, R> function3, A1 a1, A2 a2, A3 a3) {
        return function3.apply(a1, a2, a3);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public <A1, A2, A3, A4, R> R callNewTx(Function4<A1, A2, A3, A4, R> function4, A1 a1, A2 a2, A3 a3, A4 a4) {
        return function4.apply(a1, a2, a3, a4);
    }

    /**
     * Each arity repeats one pattern across six families here: functions and consumers for
     * callNewTx, callAsync and callAsyncTx. Every method overrides ServiceInvoker, so adding an
     * arity means a new lambda type, a new interface method and one overload in each family.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public <A1, A2, A3, A4, A5, R> R callNewTx(Function5<A1, A2, A3, A4, A5, R> function5, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5) {
        return function5.apply(a1, a2, a3, a4, a5);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public <A1, A2, A3, A4, A5, A6, R> R callNewTx(Function6<A1, A2, A3, A4, A5, A6, R> function6, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6) {
        return function6.apply(a1, a2, a3, a4, a5, a6);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public <A1, A2, A3, A4, A5, A6, A7, R> R callNewTx(Function7<A1, A2, A3, A4, A5, A6, A7, R> function7, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7) {
        return function7.apply(a1, a2, a3, a4, a5, a6, a7);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public <A1, A2, A3, A4, A5, A6, A7, A8, R> R callNewTx(Function8<A1, A2, A3, A4, A5, A6, A7, A8, R> function8, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8) {
        return function8.apply(a1, a2, a3, a4, a5, a6, a7, a8);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9, R> R callNewTx(Function9<A1, A2, A3, A4, A5, A6, A7, A8, A9, R> function9, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8, A9 a9) {
        return function9.apply(a1, a2, a3, a4, a5, a6, a7, a8, a9);
    }

    /**
     * Ten is the largest arity offered; a lambda needing more arguments has to take a grouping
     * object instead.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> R callNewTx(Function10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> function10, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8, A9 a9, A10 a10) {
        return function10.apply(a1, a2, a3, a4, a5, a6, a7, a8, a9, a10);
    }

    /**
     * Void counterpart of the supplier form, under the same commit and rollback rules. With no
     * return value, the caller learns of a failure only from the exception passed on after
     * rollback.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void callNewTx(Runnable runnable) {
        runnable.run();
    }

    /**
     * Consumer forms mirror the function forms one for one; the only difference is that nothing is
     * returned once the transaction commits.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public <A1> void callNewTx(Consumer<A1> consumer, A1 a1) {
        consumer.accept(a1);
    }

    /**
     * From two arguments on, the consumers use this project's ConsumerN types, because
     * java.util.function has no consumer beyond BiConsumer and these overloads keep one naming
     * scheme.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public <A1, A2> void callNewTx(Consumer2<A1, A2> consumer2, A1 a1, A2 a2) {
        consumer2.accept(a1, a2);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public <A1, A2, A3> void callNewTx(Consumer3<A1, A2, A3> consumer3, A1 a1, A2 a2, A3 a3) {
        consumer3.accept(a1, a2, a3);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public <A1, A2, A3, A4> void callNewTx(Consumer4<A1, A2, A3, A4> consumer4, A1 a1, A2 a2, A3 a3, A4 a4) {
        consumer4.accept(a1, a2, a3, a4);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public <A1, A2, A3, A4, A5> void callNewTx(Consumer5<A1, A2, A3, A4, A5> consumer5, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5) {
        consumer5.accept(a1, a2, a3, a4, a5);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public <A1, A2, A3, A4, A5, A6> void callNewTx(Consumer6<A1, A2, A3, A4, A5, A6> consumer6, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6) {
        // A consumer that swallows its own exceptions lets the transaction commit, because the
        // rollback decision sees only what escapes this method.
        consumer6.accept(a1, a2, a3, a4, a5, a6);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public <A1, A2, A3, A4, A5, A6, A7> void callNewTx(Consumer7<A1, A2, A3, A4, A5, A6, A7> consumer7, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7) {
        consumer7.accept(a1, a2, a3, a4, a5, a6, a7);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public <A1, A2, A3, A4, A5, A6, A7, A8> void callNewTx(Consumer8<A1, A2, A3, A4, A5, A6, A7, A8> consumer8, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8) {
        consumer8.accept(a1, a2, a3, a4, a5, a6, a7, a8);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9> void callNewTx(Consumer9<A1, A2, A3, A4, A5, A6, A7, A8, A9> consumer9, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8, A9 a9) {
        consumer9.accept(a1, a2, a3, a4, a5, a6, a7, a8, a9);
    }

    /**
     * Last synchronous form, ten arguments passed in order to accept.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10> void callNewTx(Consumer10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10> consumer10, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8, A9 a9, A10 a10) {
        consumer10.accept(a1, a2, a3, a4, a5, a6, a7, a8, a9, a10);
    }

    /**
     * Only the snapshot happens on this thread. getContext() is read and cloned here before
     * anything is handed off, so a null context fails with a NullPointerException in the caller,
     * not in the task. The supplier takes no arguments, hence the empty list. How the returned
     * future completes, and on which thread, is decided in callFunctionAsync.
     */
    @Override
    public <R> ListenableFuture<R> callAsync(Supplier<R> supplier) {
        // Parameter order for the holder is fixed: diagnoseService (possibly null), the context
        // clone, the lambda itself, then the argument list.
        return contextHolder.callFunctionAsync(diagnoseService, contextHolder.getContext().clone(),
                supplier, Collections.emptyList());
    }

    /**
     * One argument becomes a one-element list with a1 at index 0. A null a1 stays as a null
     * element, because Guava builds an ArrayList, which accepts nulls.
     */
    @Override
    public <A1, R> ListenableFuture<R> callAsync(Function<A1, R> function, A1 a1) {
        return contextHolder.callFunctionAsync(diagnoseService, contextHolder.getContext().clone(),
                function, Lists.newArrayList(a1));
    }

    /**
     * Example: callAsync(f, "x", 7) sends the list ["x", 7], and the holder has to read index 0 as
     * a1 and index 1 as a2 to call f correctly.
     */
    @Override
    public <A1, A2, R> ListenableFuture<R> callAsync(BiFunction<A1, A2, R> biFunction, A1 a1, A2 a2) {
        return contextHolder.callFunctionAsync(diagnoseService, contextHolder.getContext().clone(),
                biFunction, Lists.newArrayList(a1, a2));
    }

    /**
     * The lambda object is passed unchanged beside the list, so its concrete type and the list
     * size together carry the arity; here the size is 3.
     */
    @Override
    public <A1, A2, A3, R> ListenableFuture<R> callAsync(Function3<A1, A2, A3, R> function3, A1 a1, A2 a2, A3 a3) {
        return contextHolder.callFunctionAsync(diagnoseService, contextHolder.getContext().clone(),
                function3, Lists.newArrayList(a1, a2, a3));
    }

    @Override
    public <A1, A2, A3, A4, R> ListenableFuture<R> callAsync(Function4<A1, A2, A3, A4, R> function4, A1 a1, A2 a2, A3 a3, A4 a4) {
        return contextHolder.callFunctionAsync(diagnoseService, contextHolder.getContext().clone(),
                function4, Lists.newArrayList(a1, a2, a3, a4));
    }

    /**
     * The list size always equals the lambda's arity, 1 to 10 across these overloads, and every
     * element is in declaration order.
     */
    @Override
    public <A1, A2, A3, A4, A5, R> ListenableFuture<R> callAsync(Function5<A1, A2, A3, A4, A5, R> function5, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5) {
        return contextHolder.callFunctionAsync(diagnoseService, contextHolder.getContext().clone(),
                function5, Lists.newArrayList(a1, a2, a3, a4, a5));
    }

    @Override
    public <A1, A2, A3, A4, A5, A6, R> ListenableFuture<R> callAsync(Function6<A1, A2, A3, A4, A5, A6, R> function6, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6) {
        return contextHolder.callFunctionAsync(diagnoseService, contextHolder.getContext().clone(),
                function6, Lists.newArrayList(a1, a2, a3, a4, a5, a6));
    }

    @Override
    public <A1, A2, A3, A4, A5, A6, A7, R> ListenableFuture<R> callAsync(Function7<A1, A2, A3, A4, A5, A6, A7, R> function7, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7) {
        // Each call takes a new clone. Two callAsync calls made one after another therefore
        // capture whatever the context held at each moment, not one shared snapshot.
        return contextHolder.callFunctionAsync(diagnoseService, contextHolder.getContext().clone(),
                function7, Lists.newArrayList(a1, a2, a3, a4, a5, a6, a7));
    }

    @Override
    public <A1, A2, A3, A4, A5, A6, A7, A8, R> ListenableFuture<R> callAsync(Function8<A1, A2, A3, A4, A5, A6, A7, A8, R> function8, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8) {
        return contextHolder.callFunctionAsync(diagnoseService, contextHolder.getContext().clone(),
                function8, Lists.newArrayList(a1, a2, a3, a4, a5, a6, a7, a8));
    }

    @Override
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9, R> ListenableFuture<R> callAsync(Function9<A1, A2, A3, A4, A5, A6, A7, A8, A9, R> function9, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8, A9 a9) {
        return contextHolder.callFunctionAsync(diagnoseService, contextHolder.getContext().clone(),
                function9, Lists.newArrayList(a1, a2, a3, a4, a5, a6, a7, a8, a9));
    }

    /**
     * Largest arity: the list holds ten entries, a1 at index 0 through a10 at index 9.
     */
    @Override
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> ListenableFuture<R> callAsync(Function10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> function10, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8, A9 a9, A10 a10) {
        return contextHolder.callFunctionAsync(diagnoseService, contextHolder.getContext().clone(),
                function10, Lists.newArrayList(a1, a2, a3, a4, a5, a6, a7, a8, a9, a10));
    }

    /**
     * Void tasks go to callConsumerAsync and this method returns nothing, so the caller gets no
     * handle to wait on and sees no failure through this call.
     */
    @Override
    public void callAsync(Runnable runnable){
        contextHolder.callConsumerAsync(diagnoseService, contextHolder.getContext().clone(),
                runnable, Collections.emptyList());
    }

    /**
     * Same packing as the function forms: a1 alone at index 0, with the consumer object passed
     * unchanged.
     */
    @Override
    public <A1> void callAsync(Consumer<A1> consumer, A1 a1) {
        contextHolder.callConsumerAsync(diagnoseService, contextHolder.getContext().clone(),
                consumer, Lists.newArrayList(a1));
    }

    @Override
    public <A1, A2> void callAsync(Consumer2<A1, A2> consumer2, A1 a1, A2 a2) {
        contextHolder.callConsumerAsync(diagnoseService, contextHolder.getContext().clone(),
                consumer2, Lists.newArrayList(a1, a2));
    }

    /**
     * Example: callAsync(c, a, b, c3) sends [a, b, c3]; a wrong order here would reach the
     * consumer silently, because the list is untyped past its elements.
     */
    @Override
    public <A1, A2, A3> void callAsync(Consumer3<A1, A2, A3> consumer3, A1 a1, A2 a2, A3 a3) {
        contextHolder.callConsumerAsync(diagnoseService, contextHolder.getContext().clone(),
                consumer3, Lists.newArrayList(a1, a2, a3));
    }

    @Override
    public <A1, A2, A3, A4> void callAsync(Consumer4<A1, A2, A3, A4> consumer4, A1 a1, A2 a2, A3 a3, A4 a4) {
        contextHolder.callConsumerAsync(diagnoseService, contextHolder.getContext().clone(),
                consumer4, Lists.newArrayList(a1, a2, a3, a4));
    }

    @Override
    public <A1, A2, A3, A4, A5> void callAsync(Consumer5<A1, A2, A3, A4, A5> consumer5, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5) {
        contextHolder.callConsumerAsync(diagnoseService, contextHolder.getContext().clone(),
                consumer5, Lists.newArrayList(a1, a2, a3, a4, a5));
    }

    /**
     * Six-argument consumer; the context is still cloned before submission, so the consumer runs
     * with the caller's context as it stood at this call.
     */
    @Override
    public <A1, A2, A3, A4, A5, A6> void callAsync(Consumer6<A1, A2, A3, A4, A5, A6> consumer6, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6) {
        contextHolder.callConsumerAsync(diagnoseService, contextHolder.getContext().clone(),
                consumer6, Lists.newArrayList(a1, a2, a3, a4, a5, a6));
    }

    @Override
    public <A1, A2, A3, A4, A5, A6, A7> void callAsync(Consumer7<A1, A2, A3, A4, A5, A6, A7> consumer7, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7) {
        contextHolder.callConsumerAsync(diagnoseService, contextHolder.getContext().clone(),
                consumer7, Lists.newArrayList(a1, a2, a3, a4, a5, a6, a7));
    }

    @Override
    public <A1, A2, A3, A4, A5, A6, A7, A8> void callAsync(Consumer8<A1, A2, A3, A4, A5, A6, A7, A8> consumer8, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8) {
        contextHolder.callConsumerAsync(diagnoseService, contextHolder.getContext().clone(),
                consumer8, Lists.newArrayList(a1, a2, a3, a4, a5, a6, a7, a8));
    }

    @Override
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9> void callAsync(Consumer9<A1, A2, A3, A4, A5, A6, A7, A8, A9> consumer9, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8, A9 a9) {
        contextHolder.callConsumerAsync(diagnoseService, contextHolder.getContext().clone(),
                consumer9, Lists.newArrayList(a1, a2, a3, a4, a5, a6, a7, a8, a9));
    }

    /**
     * Last fire-and-forget form: ten arguments at indexes 0 to 9 and no result returned.
     */
    @Override
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10> void callAsync(Consumer10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10> consumer10, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8, A9 a9, A10 a10) {
        contextHolder.callConsumerAsync(diagnoseService, contextHolder.getContext().clone(),
                consumer10, Lists.newArrayList(a1, a2, a3, a4, a5, a6, a7, a8, a9, a10));
    }

    @Override
    public <R> ListenableFuture<R> callAsyncTx(Supplier<R> supplier) {
        // The clone is still taken on the calling thread, so the context the task sees reflects
        // the moment of this call, not any later change the caller makes.
        return contextHolder.callFunctionAsyncTx(diagnoseService, contextHolder.getContext().clone(),
                supplier, Collections.emptyList());
    }

    /**
     * One-argument form: list [a1], with a null a1 kept as a null element.
     */
    @Override
    public <A1, R> ListenableFuture<R> callAsyncTx(Function<A1, R> function, A1 a1) {
        return contextHolder.callFunctionAsyncTx(diagnoseService, contextHolder.getContext().clone(),
                function, Lists.newArrayList(a1));
    }

    @Override
    public <A1, A2, R> ListenableFuture<R> callAsyncTx(BiFunction<A1, A2, R> biFunction, A1 a1, A2 a2) {
        return contextHolder.callFunctionAsyncTx(diagnoseService, contextHolder.getContext().clone(),
                biFunction, Lists.newArrayList(a1, a2));
    }

    @Override
    public <A1, A2, A3, R> ListenableFuture<R> callAsyncTx(Function3<A1, A2, A3, R> function3, A1 a1, A2 a2, A3 a3) {
        return contextHolder.callFunctionAsyncTx(diagnoseService, contextHolder.getContext().clone(),
                function3, Lists.newArrayList(a1, a2, a3));
    }

    /**
     * Four arguments become a four-element list in order; only the holder method being called
     * differs from the matching callAsync overload.
     */
    @Override
    public <A1, A2, A3, A4, R> ListenableFuture<R> callAsyncTx(Function4<A1, A2, A3, A4, R> function4, A1 a1, A2 a2, A3 a3, A4 a4) {
        return contextHolder.callFunctionAsyncTx(diagnoseService, contextHolder.getContext().clone(),
                function4, Lists.newArrayList(a1, a2, a3, a4));
    }

    @Override
    public <A1, A2, A3, A4, A5, R> ListenableFuture<R> callAsyncTx(Function5<A1, A2, A3, A4, A5, R> function5, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5) {
        return contextHolder.callFunctionAsyncTx(diagnoseService, contextHolder.getContext().clone(),
                function5, Lists.newArrayList(a1, a2, a3, a4, a5));
    }

    @Override
    public <A1, A2, A3, A4, A5, A6, R> ListenableFuture<R> callAsyncTx(Function6<A1, A2, A3, A4, A5, A6, R> function6, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6) {
        return contextHolder.callFunctionAsyncTx(diagnoseService, contextHolder.getContext().clone(),
                function6, Lists.newArrayList(a1, a2, a3, a4, a5, a6));
    }

    /**
     * Each FunctionN overload here pairs exactly with a callAsync overload of the same arity.
     * Keeping the two families in step avoids an arity that works plainly but not with the Tx
     * routing, or the other way round.
     */
    @Override
    public <A1, A2, A3, A4, A5, A6, A7, R> ListenableFuture<R> callAsyncTx(Function7<A1, A2, A3, A4, A5, A6, A7, R> function7, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7) {
        return contextHolder.callFunctionAsyncTx(diagnoseService, contextHolder.getContext().clone(),
                function7, Lists.newArrayList(a1, a2, a3, a4, a5, a6, a7));
    }

    @Override
    public <A1, A2, A3, A4, A5, A6, A7, A8, R> ListenableFuture<R> callAsyncTx(Function8<A1, A2, A3, A4, A5, A6, A7, A8, R> function8, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8) {
        return contextHolder.callFunctionAsyncTx(diagnoseService, contextHolder.getContext().clone(),
                function8, Lists.newArrayList(a1, a2, a3, a4, a5, a6, a7, a8));
    }

    @Override
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9, R> ListenableFuture<R> callAsyncTx(Function9<A1, A2, A3, A4, A5, A6, A7, A8, A9, R> function9, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8, A9 a9) {
        return contextHolder.callFunctionAsyncTx(diagnoseService, contextHolder.getContext().clone(),
                function9, Lists.newArrayList(a1, a2, a3, a4, a5, a6, a7, a8, a9));
    }

    /**
     * Ten-argument transactional-route form: the list runs from a1 at index 0 to a10 at index 9,
     * and the future comes straight from callFunctionAsyncTx.
     */
    @Override
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> ListenableFuture<R> callAsyncTx(Function10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> function10, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8, A9 a9, A10 a10) {
        return contextHolder.callFunctionAsyncTx(diagnoseService, contextHolder.getContext().clone(),
                function10, Lists.newArrayList(a1, a2, a3, a4, a5, a6, a7, a8, a9, a10));
    }

    /**
     * Void Tx route for a no-argument task: an empty list, and no handle returned to the caller.
     */
    @Override
    public void callAsyncTx(Runnable runnable) {
        contextHolder.callConsumerAsyncTx(diagnoseService, contextHolder.getContext().clone(),
                runnable, Collections.emptyList());
    }

    /**
     * Single-argument consumer on the Tx route; the consumer is passed unchanged with [a1].
     */
    @Override
    public <A1> void callAsyncTx(Consumer<A1> consumer, A1 a1) {
        contextHolder.callConsumerAsyncTx(diagnoseService, contextHolder.getContext().clone(),
                consumer, Lists.newArrayList(a1));
    }

    @Override
    public <A1, A2> void callAsyncTx(Consumer2<A1, A2> consumer2, A1 a1, A2 a2) {
        contextHolder.callConsumerAsyncTx(diagnoseService, contextHolder.getContext().clone(),
                consumer2, Lists.newArrayList(a1, a2));
    }

    @Override
    public <A1, A2, A3> void callAsyncTx(Consumer3<A1, A2, A3> consumer3, A1 a1, A2 a2, A3 a3) {
        contextHolder.callConsumerAsyncTx(diagnoseService, contextHolder.getContext().clone(),
                consumer3, Lists.newArrayList(a1, a2, a3));
    }

    /**
     * As in every async form, the diagnose service may be null here, since its injection is
     * optional, and it is passed on as is.
     */
    @Override
    public <A1, A2, A3, A4> void callAsyncTx(Consumer4<A1, A2, A3, A4> consumer4, A1 a1, A2 a2, A3 a3, A4 a4) {
        contextHolder.callConsumerAsyncTx(diagnoseService, contextHolder.getContext().clone(),
                consumer4, Lists.newArrayList(a1, a2, a3, a4));
    }

    @Override
    public <A1, A2, A3, A4, A5> void callAsyncTx(Consumer5<A1, A2, A3, A4, A5> consumer5, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5) {
        contextHolder.callConsumerAsyncTx(diagnoseService, contextHolder.getContext().clone(),
                consumer5, Lists.newArrayList(a1, a2, a3, a4, a5));
    }

    @Override
    public <A1, A2, A3, A4, A5, A6> void callAsyncTx(Consumer6<A1, A2, A3, A4, A5, A6> consumer6, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6) {
        contextHolder.callConsumerAsyncTx(diagnoseService, contextHolder.getContext().clone(),
                consumer6, Lists.newArrayList(a1, a2, a3, a4, a5, a6));
    }

    /**
     * Seven arguments are sent in parameter order; the holder receives no names or types for them,
     * only list positions.
     */
    @Override
    public <A1, A2, A3, A4, A5, A6, A7> void callAsyncTx(Consumer7<A1, A2, A3, A4, A5, A6, A7> consumer7, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7) {
        contextHolder.callConsumerAsyncTx(diagnoseService, contextHolder.getContext().clone(),
                consumer7, Lists.newArrayList(a1, a2, a3, a4, a5, a6, a7));
    }

    @Override
    public <A1, A2, A3, A4, A5, A6, A7, A8> void callAsyncTx(Consumer8<A1, A2, A3, A4, A5, A6, A7, A8> consumer8, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8) {
        contextHolder.callConsumerAsyncTx(diagnoseService, contextHolder.getContext().clone(),
                consumer8, Lists.newArrayList(a1, a2, a3, a4, a5, a6, a7, a8));
    }

    @Override
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9> void callAsyncTx(Consumer9<A1, A2, A3, A4, A5, A6, A7, A8, A9> consumer9, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8, A9 a9) {
        contextHolder.callConsumerAsyncTx(diagnoseService, contextHolder.getContext().clone(),
                consumer9, Lists.newArrayList(a1, a2, a3, a4, a5, a6, a7, a8, a9));
    }

    /**
     * Final overload: ten arguments to callConsumerAsyncTx, with nothing returned, so completion
     * and errors cannot be seen through this class.
     */
    @Override
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10> void callAsyncTx(Consumer10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10> consumer10, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8, A9 a9, A10 a10) {
        contextHolder.callConsumerAsyncTx(diagnoseService, contextHolder.getContext().clone(),
                consumer10, Lists.newArrayList(a1, a2, a3, a4, a5, a6, a7, a8, a9, a10));
    }
}
