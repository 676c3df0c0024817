/*
 * Declares a contract for handing a task, with up to ten arguments to go with it, to an
 * implementation. Every method returns void, so no result comes back to the caller.
 * callAfterCompleteAsync takes only a zero-argument Supplier. callAfterCommitNewTx,
 * callAfterCommitAsync and callAfterCommitAsyncTx each repeat one set of 22 overloads. Within each
 * set, tasks that return a value use Supplier, Function, BiFunction and Function3 to Function10,
 * and void tasks use Runnable, Consumer and Consumer2 to Consumer10. The arguments are passed
 * beside the task, and their generic types are tied to the task's parameter types.
 */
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

/**
 * Holds no state and no default methods, so every member is abstract. An implementation must
 * supply all 67 overloads, and a stub or mock has to cover each one the tests use.
 */
public interface TransactionalEventService {
	/**
	 * Supplier is raw here, so a Supplier of any type is accepted and its result is seen only as
	 * Object. This is the only overload under this name, so a Runnable or a task with arguments
	 * has no matching method.
	 */
	public void callAfterCompleteAsync(Supplier task) ;
	

	/**
	 * Raw Supplier again. A zero-argument lambda whose body is an expression that yields a value
	 * can fit both this overload and the Runnable one below, so Java's most-specific-method rules
	 * decide which is called. A cast to Supplier or Runnable fixes the choice.
	 */
	public void callAfterCommitNewTx(Supplier task) ;
	
	/**
	 * A one-argument implicitly typed lambda can fit both this Function overload and the Consumer
	 * overload of the same name, and the call may be reported as ambiguous. For example,
	 * callAfterCommitNewTx(x -> save(x), order), where save returns a value, can hit this. A cast
	 * to the wanted interface resolves it.
	 */
	public <A1, R> void callAfterCommitNewTx(Function<A1, R> task, A1 a1) ;

	/**
	 * A1 and A2 are inferred from both the task and the arguments. An argument whose type does not
	 * fit the task's matching parameter is rejected at compile time.
	 */
	public <A1, A2, R> void callAfterCommitNewTx(BiFunction<A1, A2, R> task, A1 a1, A2 a2) ;

	/**
	 * Function3 through Function10 follow the same pattern: the Nth argument has the type of the
	 * task's Nth parameter. R is only inferred, never handed back, since the method is void.
	 */
	public <A1, A2, A3, R> void callAfterCommitNewTx(Function3<A1, A2, A3, R> task, A1 a1, A2 a2, A3 a3) ;
	
	public <A1, A2, A3, A4, R> void callAfterCommitNewTx(Function4<A1, A2, A3, A4, R> task, A1 a1, A2 a2, A3 a3, A4 a4) ;
	
	public <A1, A2, A3, A4, A5, R> void callAfterCommitNewTx(Function5<A1, A2, A3, A4, A5, R> task, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5) ;
	
	public <A1, A2, A3, A4, A5, A6, R> void callAfterCommitNewTx(Function6<A1, A2, A3, A4, A5, A6, R> task, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6) ;
	
	public <A1, A2, A3, A4, A5, A6, A7, R> void callAfterCommitNewTx(Function7<A1, A2, A3, A4, A5, A6, A7, R> task, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7) ;
	
	public <A1, A2, A3, A4, A5, A6, A7, A8, R> void callAfterCommitNewTx(Function8<A1, A2, A3, A4, A5, A6, A7, A8, R> task, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8) ;
	
	public <A1, A2, A3, A4, A5, A6, A7, A8, A9, R> void callAfterCommitNewTx(Function9<A1, A2, A3, A4, A5, A6, A7, A8, A9, R> task, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8, A9 a9) ;
	
	/**
	 * Ten is the largest arity offered. A task that needs more inputs has to take them bundled in
	 * one object or captured by the lambda.
	 */
	public <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> void callAfterCommitNewTx(Function10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> task, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8, A9 a9, A10 a10) ;

	
	/**
	 * Void counterpart of the Supplier overload, for tasks with no arguments and no result.
	 */
	public void callAfterCommitNewTx(Runnable task) ;
	
	/**
	 * The Consumer overloads mirror the Function ones arity by arity, from one argument here up to
	 * ten with Consumer10.
	 */
	public <A1> void callAfterCommitNewTx(Consumer<A1> task, A1 a1) ;

	public <A1, A2> void callAfterCommitNewTx(Consumer2<A1, A2> task, A1 a1, A2 a2) ;

	public <A1, A2, A3> void callAfterCommitNewTx(Consumer3<A1, A2, A3> task, A1 a1, A2 a2, A3 a3) ;
	
	public <A1, A2, A3, A4> void callAfterCommitNewTx(Consumer4<A1, A2, A3, A4> task, A1 a1, A2 a2, A3 a3, A4 a4) ;
	
	public <A1, A2, A3, A4, A5> void callAfterCommitNewTx(Consumer5<A1, A2, A3, A4, A5> task, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5) ;
	
	public <A1, A2, A3, A4, A5, A6> void callAfterCommitNewTx(Consumer6<A1, A2, A3, A4, A5, A6> task, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6) ;
	
	public <A1, A2, A3, A4, A5, A6, A7> void callAfterCommitNewTx(Consumer7<A1, A2, A3, A4, A5, A6, A7> task, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7) ;
	
	public <A1, A2, A3, A4, A5, A6, A7, A8> void callAfterCommitNewTx(Consumer8<A1, A2, A3, A4, A5, A6, A7, A8> task, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8) ;
	
	public <A1, A2, A3, A4, A5, A6, A7, A8, A9> void callAfterCommitNewTx(Consumer9<A1, A2, A3, A4, A5, A6, A7, A8, A9> task, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8, A9 a9) ;
	
	/**
	 * Ends this set. The two sets below repeat these exact parameter lists under other names, so
	 * an arity added here must be added to each set to keep them aligned.
	 */
	public <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10> void callAfterCommitNewTx(Consumer10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10> task, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8, A9 a9, A10 a10) ;

	
	/**
	 * Same 22 parameter shapes as callAfterCommitNewTx, again with a raw Supplier for the
	 * zero-argument case that returns a value. Only the method name tells the two apart at a call
	 * site.
	 */
	public void callAfterCommitAsync(Supplier task) ;
	
	/**
	 * The overlap between Function and Consumer holds at every arity in this set too. For example,
	 * a two-argument lambda may fit both BiFunction and Consumer2.
	 */
	public <A1, R> void callAfterCommitAsync(Function<A1, R> task, A1 a1) ;

	public <A1, A2, R> void callAfterCommitAsync(BiFunction<A1, A2, R> task, A1 a1, A2 a2) ;

	public <A1, A2, A3, R> void callAfterCommitAsync(Function3<A1, A2, A3, R> task, A1 a1, A2 a2, A3 a3) ;
	
	public <A1, A2, A3, A4, R> void callAfterCommitAsync(Function4<A1, A2, A3, A4, R> task, A1 a1, A2 a2, A3 a3, A4 a4) ;
	
	public <A1, A2, A3, A4, A5, R> void callAfterCommitAsync(Function5<A1, A2, A3, A4, A5, R> task, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5) ;
	
	public <A1, A2, A3, A4, A5, A6, R> void callAfterCommitAsync(Function6<A1, A2, A3, A4, A5, A6, R> task, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6) ;
	
	public <A1, A2, A3, A4, A5, A6, A7, R> void callAfterCommitAsync(Function7<A1, A2, A3, A4, A5, A6, A7, R> task, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7) ;
	
	public <A1, A2, A3, A4, A5, A6, A7, A8, R> void callAfterCommitAsync(Function8<A1, A2, A3, A4, A5, A6, A7, A8, R> task, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8) ;
	
	public <A1, A2, A3, A4, A5, A6, A7, A8, A9, R> void callAfterCommitAsync(Function9<A1, A2, A3, A4, A5, A6, A7, A8, A9, R> task, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8, A9 a9) ;
	
	public <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> void callAfterCommitAsync(Function10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> task, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8, A9 a9, A10 a10) ;

	
	/**
	 * Begins the void-task half of this set. The Supplier and Runnable overlap described above
	 * applies here as well.
	 */
	public void callAfterCommitAsync(Runnable task) ;
	
	public <A1> void callAfterCommitAsync(Consumer<A1> task, A1 a1) ;

	public <A1, A2> void callAfterCommitAsync(Consumer2<A1, A2> task, A1 a1, A2 a2) ;

	public <A1, A2, A3> void callAfterCommitAsync(Consumer3<A1, A2, A3> task, A1 a1, A2 a2, A3 a3) ;
	
	public <A1, A2, A3, A4> void callAfterCommitAsync(Consumer4<A1, A2, A3, A4> task, A1 a1, A2 a2, A3 a3, A4 a4) ;
	
	public <A1, A2, A3, A4, A5> void callAfterCommitAsync(Consumer5<A1, A2, A3, A4, A5> task, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5) ;
	
	public <A1, A2, A3, A4, A5, A6> void callAfterCommitAsync(Consumer6<A1, A2, A3, A4, A5, A6> task, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6) ;
	
	public <A1, A2, A3, A4, A5, A6, A7> void callAfterCommitAsync(Consumer7<A1, A2, A3, A4, A5, A6, A7> task, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7) ;
	
	public <A1, A2, A3, A4, A5, A6, A7, A8> void callAfterCommitAsync(Consumer8<A1, A2, A3, A4, A5, A6, A7, A8> task, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8) ;
	
	public <A1, A2, A3, A4, A5, A6, A7, A8, A9> void callAfterCommitAsync(Consumer9<A1, A2, A3, A4, A5, A6, A7, A8, A9> task, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8, A9 a9) ;
	
	/**
	 * Largest Consumer arity in this set, matching Function10 above.
	 */
	public <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10> void callAfterCommitAsync(Consumer10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10> task, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8, A9 a9, A10 a10) ;


	/**
	 * Third set with the identical 22 shapes. A call can move between the three names without any
	 * change to the task or its arguments.
	 */
	public void callAfterCommitAsyncTx(Supplier task) ;
	
	/**
	 * Same inference as the other Function overloads: the argument's type must fit the task's
	 * input type, and the result type R is dropped.
	 */
	public <A1, R> void callAfterCommitAsyncTx(Function<A1, R> task, A1 a1) ;

	public <A1, A2, R> void callAfterCommitAsyncTx(BiFunction<A1, A2, R> task, A1 a1, A2 a2) ;

	public <A1, A2, A3, R> void callAfterCommitAsyncTx(Function3<A1, A2, A3, R> task, A1 a1, A2 a2, A3 a3) ;
	
	public <A1, A2, A3, A4, R> void callAfterCommitAsyncTx(Function4<A1, A2, A3, A4, R> task, A1 a1, A2 a2, A3 a3, A4 a4) ;
	
	public <A1, A2, A3, A4, A5, R> void callAfterCommitAsyncTx(Function5<A1, A2, A3, A4, A5, R> task, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5) ;
	
	public <A1, A2, A3, A4, A5, A6, R> void callAfterCommitAsyncTx(Function6<A1, A2, A3, A4, A5, A6, R> task, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6) ;
	
	public <A1, A2, A3, A4, A5, A6, A7, R> void callAfterCommitAsyncTx(Function7<A1, A2, A3, A4, A5, A6, A7, R> task, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7) ;
	
	public <A1, A2, A3, A4, A5, A6, A7, A8, R> void callAfterCommitAsyncTx(Function8<A1, A2, A3, A4, A5, A6, A7, A8, R> task, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8) ;
	
	public <A1, A2, A3, A4, A5, A6, A7, A8, A9, R> void callAfterCommitAsyncTx(Function9<A1, A2, A3, A4, A5, A6, A7, A8, A9, R> task, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8, A9 a9) ;
	
	public <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> void callAfterCommitAsyncTx(Function10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> task, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8, A9 a9, A10 a10) ;

	
	/**
	 * Runnable entry of this set, subject to the same lambda overlap with the raw Supplier
	 * overload above.
	 */
	public void callAfterCommitAsyncTx(Runnable task) ;
	
	public <A1> void callAfterCommitAsyncTx(Consumer<A1> task, A1 a1) ;

	public <A1, A2> void callAfterCommitAsyncTx(Consumer2<A1, A2> task, A1 a1, A2 a2) ;

	public <A1, A2, A3> void callAfterCommitAsyncTx(Consumer3<A1, A2, A3> task, A1 a1, A2 a2, A3 a3) ;
	
	public <A1, A2, A3, A4> void callAfterCommitAsyncTx(Consumer4<A1, A2, A3, A4> task, A1 a1, A2 a2, A3 a3, A4 a4) ;
	
	public <A1, A2, A3, A4, A5> void callAfterCommitAsyncTx(Consumer5<A1, A2, A3, A4, A5> task, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5) ;
	
	public <A1, A2, A3, A4, A5, A6> void callAfterCommitAsyncTx(Consumer6<A1, A2, A3, A4, A5, A6> task, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6) ;
	
	public <A1, A2, A3, A4, A5, A6, A7> void callAfterCommitAsyncTx(Consumer7<A1, A2, A3, A4, A5, A6, A7> task, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7) ;
	
	public <A1, A2, A3, A4, A5, A6, A7, A8> void callAfterCommitAsyncTx(Consumer8<A1, A2, A3, A4, A5, A6, A7, A8> task, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8) ;
	
	public <A1, A2, A3, A4, A5, A6, A7, A8, A9> void callAfterCommitAsyncTx(Consumer9<A1, A2, A3, A4, A5, A6, A7, A8, A9> task, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8, A9 a9) ;
	
	/**
	 * Last overload. No method in this contract returns a handle or the task's result, so callers
	 * cannot see through it whether the task completed or failed.
	 */
	public <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10> void callAfterCommitAsyncTx(Consumer10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10> task, A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8, A9 a9, A10 a10) ;
}
