/*
 * Wraps a callable and its arguments into a Spring application event and publishes it through
 * ApplicationEventPublisher. Nothing here invokes the callable or returns its result. Every method
 * builds exactly one event, of one of four types: AfterCompleteCallAsyncEvent,
 * AfterCommitCallNewTxEvent, AfterCommitCallAsyncEvent or AfterCommitCallAsyncTxEvent. Each event
 * holds the function object and a positional list of its arguments. All event types except
 * AfterCommitCallNewTxEvent also receive a clone of the context from ContextHolder, taken on the
 * caller's thread at call time. The class keeps no state besides the two injected references, so
 * concurrent calls share only those.
 */
package com.calnelor.xplat.core.service.transaction;

import com.google.common.collect.Lists;
import com.calnelor.xplat.core.api.ContextHolder;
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

import java.util.Collections;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

@Component
public class TransactionalEventServiceDefaultImpl implements TransactionalEventService {

  /**
   * Receives every event built in this class. Each public method calls publishEvent exactly once,
   * as its last step, and does nothing after it returns.
   */
  @Autowired
  private ApplicationEventPublisher applicationEventPublisher;


  /**
   * Supplies the context that the Async, AsyncTx and AfterComplete methods copy through
   * getContext().clone(). The NewTx methods never read it.
   */
  @Autowired
  private ContextHolder contextHolder;

  /**
   * This is the only method that builds an AfterCompleteCallAsyncEvent. It takes a Supplier with
   * no arguments, so the argument list is Collections.emptyList(), which is immutable.
   */
  @Override
  public void callAfterCompleteAsync(Supplier function) {
    // getContext().clone() is evaluated as a constructor argument before publishEvent is entered.
    // If getContext() returns null, the NullPointerException is thrown here and no event is
    // published.
    applicationEventPublisher.publishEvent(new AfterCompleteCallAsyncEvent(function,
        Collections.emptyList(), contextHolder.getContext().clone()));
  }

  /**
   * No-argument Supplier form of the NewTx family. Its event gets only the function and an empty
   * list, with no context copy, unlike the Async families below.
   */
  @Override
  public void callAfterCommitNewTx(Supplier function) {
    applicationEventPublisher.publishEvent(new AfterCommitCallNewTxEvent(function, Collections.emptyList()));
  }

  /**
   * Lists.newArrayList puts the single argument into a new mutable ArrayList. A null arg1 stays as
   * a null element, giving a list of size one, not an empty list. For example, String::length with
   * "abc" yields an event holding that function and the list ["abc"].
   */
  @Override
  public <A1, R> void callAfterCommitNewTx(Function<A1, R> function, A1 arg1) {
    applicationEventPublisher.publishEvent(new AfterCommitCallNewTxEvent(function, Lists.newArrayList(arg1)));
  }

  /**
   * Arguments keep their declared order. callAfterCommitNewTx(f, "x", 7) stores ["x", 7], where
   * index 0 feeds the BiFunction's first parameter and index 1 its second.
   */
  @Override
  public <A1, A2, R> void callAfterCommitNewTx(BiFunction<A1, A2, R> function, A1 arg1, A2 arg2) {
    applicationEventPublisher.publishEvent(new AfterCommitCallNewTxEvent(function, Lists.newArrayList(arg1, arg2)));
  }

  /**
   * From three arguments upward, the callable is one of the project's FunctionN types. In every
   * overload in this class, the list size equals the arity of the function type passed with it.
   */
  @Override
  public <A1, A2, A3, R> void callAfterCommitNewTx(Function3<A1, A2, A3, R> function, A1 arg1, A2 arg2, A3 arg3) {
    applicationEventPublisher.publishEvent(new AfterCommitCallNewTxEvent(function, Lists.newArrayList(arg1, arg2, arg3)));
  }

  /**
   * Same pattern with four arguments: the list is [arg1, arg2, arg3, arg4], built fresh on each
   * call.
   */
  @Override
  public <A1, A2, A3, A4, R> void callAfterCommitNewTx(Function4<A1, A2, A3, A4, R> function, A1 arg1, A2 arg2, A3 arg3, A4 arg4) {
    applicationEventPublisher.publishEvent(new AfterCommitCallNewTxEvent(function, Lists.newArrayList(arg1, arg2, arg3, arg4)));
  }

  @Override
  public <A1, A2, A3, A4, A5, R> void callAfterCommitNewTx(Function5<A1, A2, A3, A4, A5, R> function, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5) {
    applicationEventPublisher.publishEvent(new AfterCommitCallNewTxEvent(function, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5)));
  }

  /**
   * Six arguments give a six-element list. Duplicate values are stored twice, once per position,
   * because the list is positional, not a set.
   */
  @Override
  public <A1, A2, A3, A4, A5, A6, R> void callAfterCommitNewTx(Function6<A1, A2, A3, A4, A5, A6, R> function, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6) {
    applicationEventPublisher.publishEvent(new AfterCommitCallNewTxEvent(function, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6)));
  }

  @Override
  public <A1, A2, A3, A4, A5, A6, A7, R> void callAfterCommitNewTx(Function7<A1, A2, A3, A4, A5, A6, A7, R> function, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7) {
    applicationEventPublisher.publishEvent(new AfterCommitCallNewTxEvent(function, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6, arg7)));
  }

  /**
   * Eight-argument form. Each call publishes its own event, so calling twice with the same
   * function and arguments publishes two separate events; nothing here merges or skips duplicates.
   */
  @Override
  public <A1, A2, A3, A4, A5, A6, A7, A8, R> void callAfterCommitNewTx(Function8<A1, A2, A3, A4, A5, A6, A7, A8, R> function, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8) {
    applicationEventPublisher.publishEvent(new AfterCommitCallNewTxEvent(function, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8)));
  }

  @Override
  public <A1, A2, A3, A4, A5, A6, A7, A8, A9, R> void callAfterCommitNewTx(Function9<A1, A2, A3, A4, A5, A6, A7, A8, A9, R> function, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8, A9 arg9) {
    applicationEventPublisher.publishEvent(new AfterCommitCallNewTxEvent(function, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9)));
  }

  /**
   * Ten is the highest arity offered in either the Function or the Consumer forms. The resulting
   * list has indices 0 to 9, matching arg1 to arg10.
   */
  @Override
  public <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> void callAfterCommitNewTx(Function10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> function, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8, A9 arg9, A10 arg10) {
    applicationEventPublisher.publishEvent(new AfterCommitCallNewTxEvent(function, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10)));
  }

  /**
   * A Runnable has no input, so like the Supplier form it is paired with Collections.emptyList().
   * The two differ only in the callable's type handed to the event constructor.
   */
  @Override
  public void callAfterCommitNewTx(Runnable runnable) {
    applicationEventPublisher.publishEvent(new AfterCommitCallNewTxEvent(runnable, Collections.emptyList()));
  }

  /**
   * Consumer forms mirror the Function forms of the same arity. The event receives the same kind
   * of list, and only the callable type differs, here a Consumer that yields no result.
   */
  @Override
  public <A> void callAfterCommitNewTx(Consumer<A> consumer, A arg1) {
    applicationEventPublisher.publishEvent(new AfterCommitCallNewTxEvent(consumer, Lists.newArrayList(arg1)));
  }

  /**
   * Two-argument consumer. callAfterCommitNewTx(c, 1, null) stores [1, null], a two-element list
   * with the null kept in second position.
   */
  @Override
  public <A1, A2> void callAfterCommitNewTx(Consumer2<A1, A2> consumer, A1 arg1, A2 arg2) {
    applicationEventPublisher.publishEvent(new AfterCommitCallNewTxEvent(consumer, Lists.newArrayList(arg1, arg2)));
  }

  @Override
  public <A1, A2, A3> void callAfterCommitNewTx(Consumer3<A1, A2, A3> consumer, A1 arg1, A2 arg2, A3 arg3) {
    applicationEventPublisher.publishEvent(new AfterCommitCallNewTxEvent(consumer, Lists.newArrayList(arg1, arg2, arg3)));
  }

  /**
   * Four-argument consumer form, again without a context copy: the NewTx events in this class
   * carry only the callable and the list.
   */
  @Override
  public <A1, A2, A3, A4> void callAfterCommitNewTx(Consumer4<A1, A2, A3, A4> consumer, A1 arg1, A2 arg2, A3 arg3, A4 arg4) {
    applicationEventPublisher.publishEvent(new AfterCommitCallNewTxEvent(consumer, Lists.newArrayList(arg1, arg2, arg3, arg4)));
  }

  @Override
  public <A1, A2, A3, A4, A5> void callAfterCommitNewTx(Consumer5<A1, A2, A3, A4, A5> consumer, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5) {
    applicationEventPublisher.publishEvent(new AfterCommitCallNewTxEvent(consumer, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5)));
  }

  @Override
  public <A1, A2, A3, A4, A5, A6> void callAfterCommitNewTx(Consumer6<A1, A2, A3, A4, A5, A6> consumer, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6) {
    applicationEventPublisher.publishEvent(new AfterCommitCallNewTxEvent(consumer, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6)));
  }

  /**
   * Seven arguments produce a seven-element list in parameter order. Reordering the arguments here
   * would change which value each parameter receives when the list is applied.
   */
  @Override
  public <A1, A2, A3, A4, A5, A6, A7> void callAfterCommitNewTx(Consumer7<A1, A2, A3, A4, A5, A6, A7> consumer, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7) {
    applicationEventPublisher.publishEvent(new AfterCommitCallNewTxEvent(consumer, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6, arg7)));
  }

  @Override
  public <A1, A2, A3, A4, A5, A6, A7, A8> void callAfterCommitNewTx(Consumer8<A1, A2, A3, A4, A5, A6, A7, A8> consumer, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8) {
    applicationEventPublisher.publishEvent(new AfterCommitCallNewTxEvent(consumer, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8)));
  }

  @Override
  public <A1, A2, A3, A4, A5, A6, A7, A8, A9> void callAfterCommitNewTx(Consumer9<A1, A2, A3, A4, A5, A6, A7, A8, A9> consumer, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8, A9 arg9) {
    applicationEventPublisher.publishEvent(new AfterCommitCallNewTxEvent(consumer, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9)));
  }

  /**
   * Ten-argument consumer, the last overload of the NewTx family. The Async family below repeats
   * the same set of overloads with a third constructor argument.
   */
  @Override
  public <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10> void callAfterCommitNewTx(Consumer10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10> consumer, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8, A9 arg9, A10 arg10) {
    applicationEventPublisher.publishEvent(new AfterCommitCallNewTxEvent(consumer, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10)));
  }

  /**
   * Starts the Async family. Each method builds an AfterCommitCallAsyncEvent with the same
   * function and argument list as its NewTx counterpart, plus a clone of the current context.
   */
  @Override
  public void callAfterCommitAsync(Supplier function) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncEvent(function, Collections.emptyList(), contextHolder.getContext().clone()));
  }

  /**
   * callAfterCommitAsync(f, 42) publishes an event with the list [42] and a context clone. clone()
   * has already run on the caller's thread before this method returns.
   */
  @Override
  public <A1, R> void callAfterCommitAsync(Function<A1, R> function, A1 arg1) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncEvent(function, Lists.newArrayList(arg1), contextHolder.getContext().clone()));
  }

  /**
   * Two arguments, so the list is [arg1, arg2]. The clone is taken per call, so two calls produce
   * two separate clone() results, one in each event.
   */
  @Override
  public <A1, A2, R> void callAfterCommitAsync(BiFunction<A1, A2, R> function, A1 arg1, A2 arg2) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncEvent(function, Lists.newArrayList(arg1, arg2), contextHolder.getContext().clone()));
  }

  @Override
  public <A1, A2, A3, R> void callAfterCommitAsync(Function3<A1, A2, A3, R> function, A1 arg1, A2 arg2, A3 arg3) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncEvent(function, Lists.newArrayList(arg1, arg2, arg3), contextHolder.getContext().clone()));
  }

  /**
   * Four-argument function form. The list is created before clone() is called, because Java
   * evaluates constructor arguments from left to right.
   */
  @Override
  public <A1, A2, A3, A4, R> void callAfterCommitAsync(Function4<A1, A2, A3, A4, R> function, A1 arg1, A2 arg2, A3 arg3, A4 arg4) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncEvent(function, Lists.newArrayList(arg1, arg2, arg3, arg4), contextHolder.getContext().clone()));
  }

  @Override
  public <A1, A2, A3, A4, A5, R> void callAfterCommitAsync(Function5<A1, A2, A3, A4, A5, R> function, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncEvent(function, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5), contextHolder.getContext().clone()));
  }

  /**
   * The arguments are the same as in the one-line forms, only wrapped across lines.
   */
  @Override
  public <A1, A2, A3, A4, A5, A6, R> void callAfterCommitAsync(Function6<A1, A2, A3, A4, A5, A6, R> function, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6) {

    // Both the list and the clone are built before publishEvent is entered. An exception from
    // getContext() or clone() therefore leaves nothing published for this call.
    applicationEventPublisher.publishEvent(
      new AfterCommitCallAsyncEvent(function, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6),
        contextHolder.getContext().clone()));
  }

  @Override
  public <A1, A2, A3, A4, A5, A6, A7, R> void callAfterCommitAsync(Function7<A1, A2, A3, A4, A5, A6, A7, R> function, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7) {
    applicationEventPublisher.publishEvent(
      new AfterCommitCallAsyncEvent(function, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6, arg7),
        contextHolder.getContext().clone()));
  }

  /**
   * Eight-argument function form, identical in shape to its NewTx counterpart except for the
   * cloned context as the third argument.
   */
  @Override
  public <A1, A2, A3, A4, A5, A6, A7, A8, R> void callAfterCommitAsync(Function8<A1, A2, A3, A4, A5, A6, A7, A8, R> function, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8) {
    applicationEventPublisher.publishEvent(
      new AfterCommitCallAsyncEvent(function, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8),
        contextHolder.getContext().clone()));
  }

  /**
   * Nine arguments give a nine-element list, with the cloned context passed last.
   */
  @Override
  public <A1, A2, A3, A4, A5, A6, A7, A8, A9, R> void callAfterCommitAsync(Function9<A1, A2, A3, A4, A5, A6, A7, A8, A9, R> function, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8, A9 arg9) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncEvent(function, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9),  contextHolder.getContext().clone()));
  }

  /**
   * Ten-argument function form. A callable needing more than ten inputs has no overload in this
   * family.
   */
  @Override
  public <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> void callAfterCommitAsync(Function10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> function, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8, A9 arg9, A10 arg10) {
    applicationEventPublisher.publishEvent(
      new AfterCommitCallAsyncEvent(function, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8,
        arg9, arg10), contextHolder.getContext().clone()));
  }

  /**
   * Runnable form with an empty list. It still reads and clones the context, so a missing context
   * fails this call even though the callable takes no arguments.
   */
  @Override
  public void callAfterCommitAsync(Runnable runnable) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncEvent(runnable, Collections.emptyList(),  contextHolder.getContext().clone()));
  }

  /**
   * Single-argument consumer. As in the function form, a null arg1 becomes a one-element list
   * holding null.
   */
  @Override
  public <A> void callAfterCommitAsync(Consumer<A> consumer, A arg1) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncEvent(consumer, Lists.newArrayList(arg1),  contextHolder.getContext().clone()));
  }

  @Override
  public <A1, A2> void callAfterCommitAsync(Consumer2<A1, A2> consumer, A1 arg1, A2 arg2) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncEvent(consumer, Lists.newArrayList(arg1, arg2),  contextHolder.getContext().clone()));
  }

  /**
   * Three-argument consumer. The list is [arg1, arg2, arg3], and the cloned context follows it as
   * the event's third constructor argument.
   */
  @Override
  public <A1, A2, A3> void callAfterCommitAsync(Consumer3<A1, A2, A3> consumer, A1 arg1, A2 arg2, A3 arg3) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncEvent(consumer, Lists.newArrayList(arg1, arg2, arg3),  contextHolder.getContext().clone()));
  }

  @Override
  public <A1, A2, A3, A4> void callAfterCommitAsync(Consumer4<A1, A2, A3, A4> consumer, A1 arg1, A2 arg2, A3 arg3, A4 arg4) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncEvent(consumer, Lists.newArrayList(arg1, arg2, arg3, arg4),  contextHolder.getContext().clone()));
  }

  /**
   * Five-argument consumer form, following the same pattern with a five-element list.
   */
  @Override
  public <A1, A2, A3, A4, A5> void callAfterCommitAsync(Consumer5<A1, A2, A3, A4, A5> consumer, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncEvent(consumer, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5),  contextHolder.getContext().clone()));
  }

  @Override
  public <A1, A2, A3, A4, A5, A6> void callAfterCommitAsync(Consumer6<A1, A2, A3, A4, A5, A6> consumer, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncEvent(consumer, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6),  contextHolder.getContext().clone()));
  }

  /**
   * Seven-argument consumer. The list length of seven matches the Consumer7 arity.
   */
  @Override
  public <A1, A2, A3, A4, A5, A6, A7> void callAfterCommitAsync(Consumer7<A1, A2, A3, A4, A5, A6, A7> consumer, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncEvent(consumer, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6, arg7),  contextHolder.getContext().clone()));
  }

  @Override
  public <A1, A2, A3, A4, A5, A6, A7, A8> void callAfterCommitAsync(Consumer8<A1, A2, A3, A4, A5, A6, A7, A8> consumer, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncEvent(consumer, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8),  contextHolder.getContext().clone()));
  }

  /**
   * Nine-argument consumer form.
   */
  @Override
  public <A1, A2, A3, A4, A5, A6, A7, A8, A9> void callAfterCommitAsync(Consumer9<A1, A2, A3, A4, A5, A6, A7, A8, A9> consumer, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8, A9 arg9) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncEvent(consumer, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9),  contextHolder.getContext().clone()));
  }

  /**
   * Ten-argument consumer, the last overload of the Async family.
   */
  @Override
  public <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10> void callAfterCommitAsync(Consumer10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10> consumer, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8, A9 arg9, A10 arg10) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncEvent(consumer, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10),  contextHolder.getContext().clone()));
  }

  /**
   * Starts the AsyncTx family. Its constructor arguments match the Async family's (callable,
   * argument list, context clone), so the event class is what separates the two.
   */
  @Override
  public void callAfterCommitAsyncTx(Supplier function) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncTxEvent(function, Collections.emptyList(),  contextHolder.getContext().clone()));
  }

  /**
   * One-argument function form. callAfterCommitAsyncTx(f, "id") publishes an
   * AfterCommitCallAsyncTxEvent holding f, ["id"] and a new context clone.
   */
  @Override
  public <A1, R> void callAfterCommitAsyncTx(Function<A1, R> function, A1 arg1) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncTxEvent(function, Lists.newArrayList(arg1),  contextHolder.getContext().clone()));
  }

  @Override
  public <A1, A2, R> void callAfterCommitAsyncTx(BiFunction<A1, A2, R> function, A1 arg1, A2 arg2) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncTxEvent(function, Lists.newArrayList(arg1, arg2),  contextHolder.getContext().clone()));
  }

  /**
   * Three-argument function form. The list order follows the Function3 parameter order.
   */
  @Override
  public <A1, A2, A3, R> void callAfterCommitAsyncTx(Function3<A1, A2, A3, R> function, A1 arg1, A2 arg2, A3 arg3) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncTxEvent(function, Lists.newArrayList(arg1, arg2, arg3),  contextHolder.getContext().clone()));
  }

  @Override
  public <A1, A2, A3, A4, R> void callAfterCommitAsyncTx(Function4<A1, A2, A3, A4, R> function, A1 arg1, A2 arg2, A3 arg3, A4 arg4) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncTxEvent(function, Lists.newArrayList(arg1, arg2, arg3, arg4),  contextHolder.getContext().clone()));
  }

  /**
   * Five arguments become a five-element list. A null argument occupies its slot instead of
   * shortening the list.
   */
  @Override
  public <A1, A2, A3, A4, A5, R> void callAfterCommitAsyncTx(Function5<A1, A2, A3, A4, A5, R> function, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncTxEvent(function, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5),  contextHolder.getContext().clone()));
  }

  @Override
  public <A1, A2, A3, A4, A5, A6, R> void callAfterCommitAsyncTx(Function6<A1, A2, A3, A4, A5, A6, R> function, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncTxEvent(function, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6),  contextHolder.getContext().clone()));
  }

  /**
   * Seven-argument function form, with the context cloned on the caller's thread as in every
   * AsyncTx method.
   */
  @Override
  public <A1, A2, A3, A4, A5, A6, A7, R> void callAfterCommitAsyncTx(Function7<A1, A2, A3, A4, A5, A6, A7, R> function, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncTxEvent(function, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6, arg7),  contextHolder.getContext().clone()));
  }

  @Override
  public <A1, A2, A3, A4, A5, A6, A7, A8, R> void callAfterCommitAsyncTx(Function8<A1, A2, A3, A4, A5, A6, A7, A8, R> function, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncTxEvent(function, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8),  contextHolder.getContext().clone()));
  }

  /**
   * Nine-argument function form.
   */
  @Override
  public <A1, A2, A3, A4, A5, A6, A7, A8, A9, R> void callAfterCommitAsyncTx(Function9<A1, A2, A3, A4, A5, A6, A7, A8, A9, R> function, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8, A9 arg9) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncTxEvent(function, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9),  contextHolder.getContext().clone()));
  }

  /**
   * Ten-argument function form, the highest arity in the AsyncTx function overloads.
   */
  @Override
  public <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> void callAfterCommitAsyncTx(Function10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> function, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8, A9 arg9, A10 arg10) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncTxEvent(function, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10),  contextHolder.getContext().clone()));
  }

  /**
   * The Runnable form pairs an empty immutable list with a context clone. The clone is still
   * required even though there are no arguments.
   */
  @Override
  public void callAfterCommitAsyncTx(Runnable runnable) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncTxEvent(runnable, Collections.emptyList(),  contextHolder.getContext().clone()));
  }

  /**
   * Single-argument consumer form, with the same one-element list as in the other families.
   */
  @Override
  public <A> void callAfterCommitAsyncTx(Consumer<A> consumer, A arg1) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncTxEvent(consumer, Lists.newArrayList(arg1),  contextHolder.getContext().clone()));
  }

  @Override
  public <A1, A2> void callAfterCommitAsyncTx(Consumer2<A1, A2> consumer, A1 arg1, A2 arg2) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncTxEvent(consumer, Lists.newArrayList(arg1, arg2),  contextHolder.getContext().clone()));
  }

  /**
   * Three-argument consumer. Each call builds a fresh list, so a later change to one event's list
   * does not reach another event's list.
   */
  @Override
  public <A1, A2, A3> void callAfterCommitAsyncTx(Consumer3<A1, A2, A3> consumer, A1 arg1, A2 arg2, A3 arg3) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncTxEvent(consumer, Lists.newArrayList(arg1, arg2, arg3),  contextHolder.getContext().clone()));
  }

  @Override
  public <A1, A2, A3, A4> void callAfterCommitAsyncTx(Consumer4<A1, A2, A3, A4> consumer, A1 arg1, A2 arg2, A3 arg3, A4 arg4) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncTxEvent(consumer, Lists.newArrayList(arg1, arg2, arg3, arg4),  contextHolder.getContext().clone()));
  }

  /**
   * Five-argument consumer form.
   */
  @Override
  public <A1, A2, A3, A4, A5> void callAfterCommitAsyncTx(Consumer5<A1, A2, A3, A4, A5> consumer, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncTxEvent(consumer, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5),  contextHolder.getContext().clone()));
  }

  @Override
  public <A1, A2, A3, A4, A5, A6> void callAfterCommitAsyncTx(Consumer6<A1, A2, A3, A4, A5, A6> consumer, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncTxEvent(consumer, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6),  contextHolder.getContext().clone()));
  }

  /**
   * Seven-argument consumer form.
   */
  @Override
  public <A1, A2, A3, A4, A5, A6, A7> void callAfterCommitAsyncTx(Consumer7<A1, A2, A3, A4, A5, A6, A7> consumer, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncTxEvent(consumer, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6, arg7),  contextHolder.getContext().clone()));
  }

  @Override
  public <A1, A2, A3, A4, A5, A6, A7, A8> void callAfterCommitAsyncTx(Consumer8<A1, A2, A3, A4, A5, A6, A7, A8> consumer, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncTxEvent(consumer, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8),  contextHolder.getContext().clone()));
  }

  /**
   * Nine-argument consumer form.
   */
  @Override
  public <A1, A2, A3, A4, A5, A6, A7, A8, A9> void callAfterCommitAsyncTx(Consumer9<A1, A2, A3, A4, A5, A6, A7, A8, A9> consumer, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8, A9 arg9) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncTxEvent(consumer, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9),  contextHolder.getContext().clone()));
  }

  /**
   * Ten-argument consumer, the final overload of the class. Like every other method, it publishes
   * one event and returns without invoking the consumer.
   */
  @Override
  public <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10> void callAfterCommitAsyncTx(Consumer10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10> consumer, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8, A9 arg9, A10 arg10) {
    applicationEventPublisher.publishEvent(new AfterCommitCallAsyncTxEvent(consumer, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10),  contextHolder.getContext().clone()));
  }
}
