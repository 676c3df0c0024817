/*
 * Invokes a handler object whose arity is known only at run time, taking its arguments from a
 * list. callFunction and callConsumer each test the handler against a fixed sequence of functional
 * interfaces, from zero to ten parameters, and call the first one it implements. The arg helper
 * supplies each positional argument and returns null past the end of the list or for a null list.
 * Extra list elements are ignored, so a list of three passed to a BiFunction uses only the first
 * two. A handler that matches none of the tested types ends in IllegalArgumentException.
 */
package com.calnelor.xplat.core.service.function;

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

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Calls a function or consumer of any arity with its arguments given as a list; a missing
 * argument is passed as null.
 */
@SuppressWarnings("unchecked")
public final class FunctionUtils {

    private FunctionUtils() {
    }

    /**
     * Returns whatever the handler produced. The instanceof checks run in order, so an object
     * implementing both Supplier and Function is treated as a Supplier and gets no arguments. A
     * null handler matches no check and reaches the exception at the end.
     */
    public static Object callFunction(Object handler, List args) {
        if (handler instanceof Supplier) {
            return ((Supplier) handler).get();
        }
        if (handler instanceof Function) {
            return ((Function) handler).apply(arg(args, 0));
        }
        if (handler instanceof BiFunction) {
            // With args ["a"], a BiFunction receives ("a", null), because arg fills each missing
            // position with null.
            return ((BiFunction) handler).apply(arg(args, 0), arg(args, 1));
        }
        if (handler instanceof Function3) {
            return ((Function3) handler).apply(arg(args, 0), arg(args, 1), arg(args, 2));
        }
        if (handler instanceof Function4) {
            return ((Function4) handler).apply(arg(args, 0), arg(args, 1), arg(args, 2), arg(args, 3));
        }
        if (handler instanceof Function5) {
            return ((Function5) handler).apply(arg(args, 0), arg(args, 1), arg(args, 2), arg(args, 3), arg(args, 4));
        }
        if (handler instanceof Function6) {
            return ((Function6) handler).apply(arg(args, 0), arg(args, 1), arg(args, 2), arg(args, 3), arg(args, 4), arg(args, 5));
        }
        if (handler instanceof Function7) {
            return ((Function7) handler).apply(arg(args, 0), arg(args, 1), arg(args, 2), arg(args, 3), arg(args, 4), arg(args, 5), arg(args, 6));
        }
        if (handler instanceof Function8) {
            return ((Function8) handler).apply(arg(args, 0), arg(args, 1), arg(args, 2), arg(args, 3), arg(args, 4), arg(args, 5), arg(args, 6), arg(args, 7));
        }
        if (handler instanceof Function9) {
            return ((Function9) handler).apply(arg(args, 0), arg(args, 1), arg(args, 2), arg(args, 3), arg(args, 4), arg(args, 5), arg(args, 6), arg(args, 7), arg(args, 8));
        }
        if (handler instanceof Function10) {
            return ((Function10) handler).apply(arg(args, 0), arg(args, 1), arg(args, 2), arg(args, 3), arg(args, 4), arg(args, 5), arg(args, 6), arg(args, 7), arg(args, 8), arg(args, 9));
        }
        // The message includes the handler's toString, so the caller can see which object was
        // rejected.
        throw new IllegalArgumentException("not a function: " + handler);
    }

    /**
     * Same dispatch as callFunction for handlers without a result: Runnable first, then Consumer
     * and Consumer2 up to Consumer10. Each branch returns right after its call, so no later check
     * runs.
     */
    public static void callConsumer(Object handler, List args) {
        if (handler instanceof Runnable) {
            ((Runnable) handler).run();
            return;
        }
        if (handler instanceof Consumer) {
            ((Consumer) handler).accept(arg(args, 0));
            return;
        }
        if (handler instanceof Consumer2) {
            ((Consumer2) handler).accept(arg(args, 0), arg(args, 1));
            return;
        }
        if (handler instanceof Consumer3) {
            ((Consumer3) handler).accept(arg(args, 0), arg(args, 1), arg(args, 2));
            return;
        }
        if (handler instanceof Consumer4) {
            ((Consumer4) handler).accept(arg(args, 0), arg(args, 1), arg(args, 2), arg(args, 3));
            return;
        }
        if (handler instanceof Consumer5) {
            ((Consumer5) handler).accept(arg(args, 0), arg(args, 1), arg(args, 2), arg(args, 3), arg(args, 4));
            return;
        }
        if (handler instanceof Consumer6) {
            ((Consumer6) handler).accept(arg(args, 0), arg(args, 1), arg(args, 2), arg(args, 3), arg(args, 4), arg(args, 5));
            return;
        }
        if (handler instanceof Consumer7) {
            ((Consumer7) handler).accept(arg(args, 0), arg(args, 1), arg(args, 2), arg(args, 3), arg(args, 4), arg(args, 5), arg(args, 6));
            return;
        }
        if (handler instanceof Consumer8) {
            ((Consumer8) handler).accept(arg(args, 0), arg(args, 1), arg(args, 2), arg(args, 3), arg(args, 4), arg(args, 5), arg(args, 6), arg(args, 7));
            return;
        }
        if (handler instanceof Consumer9) {
            ((Consumer9) handler).accept(arg(args, 0), arg(args, 1), arg(args, 2), arg(args, 3), arg(args, 4), arg(args, 5), arg(args, 6), arg(args, 7), arg(args, 8));
            return;
        }
        if (handler instanceof Consumer10) {
            ((Consumer10) handler).accept(arg(args, 0), arg(args, 1), arg(args, 2), arg(args, 3), arg(args, 4), arg(args, 5), arg(args, 6), arg(args, 7), arg(args, 8), arg(args, 9));
            return;
        }
        // Reached for null and for any object outside the tested consumer types, including a
        // Supplier or Function passed here.
        throw new IllegalArgumentException("not a consumer: " + handler);
    }

    /**
     * Reads position index of args and gives null when args is null or too short. For args of size
     * 2, indexes 0 and 1 return elements and index 2 returns null. The callers above pass only the
     * constant indexes 0 to 9.
     */
    private static Object arg(List args, int index) {
        return args != null && index < args.size() ? args.get(index) : null;
    }
}
