/*
 * Declares two parallel families of overloads, localCache and remoteCache. Each family has eleven
 * versions that take a String tag, a function of zero to ten arguments, and those arguments as
 * separate parameters. Arity zero uses Supplier, one uses Function, two uses BiFunction, and three
 * through ten use Function3 to Function10. Because the function and its arguments arrive
 * separately rather than inside one closure, an implementation receives each argument value next
 * to the tag. Each method returns the function's result type R, which the caller's lambda or
 * method reference fixes, so the call site needs no cast.
 */
package com.calnelor.xplat.core.api;

import com.calnelor.xplat.core.api.function.Function10;
import com.calnelor.xplat.core.api.function.Function3;
import com.calnelor.xplat.core.api.function.Function4;
import com.calnelor.xplat.core.api.function.Function5;
import com.calnelor.xplat.core.api.function.Function6;
import com.calnelor.xplat.core.api.function.Function7;
import com.calnelor.xplat.core.api.function.Function8;
import com.calnelor.xplat.core.api.function.Function9;

import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * The two families mirror each other overload for overload, so supporting a new arity means adding
 * it to both with a matching FunctionN type. A call needing more than ten arguments has no
 * overload and must pack its values into fewer parameters.
 */
public interface CacheService {
    <R> R localCache(String tag, Supplier<R> s);

    <A1, R> R localCache(String tag, Function<A1, R> f, A1 a1);

    <A1, A2, R> R localCache(String tag, BiFunction<A1, A2, R> f, A1 a1, A2 a2);

    <A1, A2, A3, R> R localCache(String tag, Function3<A1, A2, A3, R> f, A1 a1, A2 a2, A3 a3);

    <A1, A2, A3, A4, R> R localCache(String tag, Function4<A1, A2, A3, A4, R> f,
        A1 a1, A2 a2, A3 a3, A4 a4);

    <A1, A2, A3, A4, A5, R> R localCache(String tag, Function5<A1, A2, A3, A4, A5, R> f,
        A1 a1, A2 a2, A3 a3, A4 a4, A5 a5);

    <A1, A2, A3, A4, A5, A6, R> R localCache(String tag, Function6<A1, A2, A3, A4, A5, A6, R> f,
        A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6);

    <A1, A2, A3, A4, A5, A6, A7, R> R localCache(String tag, Function7<A1, A2, A3, A4, A5, A6, A7, R> f,
        A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7);

    <A1, A2, A3, A4, A5, A6, A7, A8, R> R localCache(String tag,
        Function8<A1, A2, A3, A4, A5, A6, A7, A8, R> f,
        A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8);

    <A1, A2, A3, A4, A5, A6, A7, A8, A9, R> R localCache(String tag,
        Function9<A1, A2, A3, A4, A5, A6, A7, A8, A9, R> f,
        A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8, A9 a9);

    <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> R localCache(String tag,
        Function10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> f,
        A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8, A9 a9, A10 a10);

    <R> R remoteCache(String tag, Supplier<R> s);

    <A1, R> R remoteCache(String tag, Function<A1, R> f, A1 a1);

    <A1, A2, R> R remoteCache(String tag, BiFunction<A1, A2, R> f, A1 a1, A2 a2);

    <A1, A2, A3, R> R remoteCache(String tag, Function3<A1, A2, A3, R> f, A1 a1, A2 a2, A3 a3);

    <A1, A2, A3, A4, R> R remoteCache(String tag, Function4<A1, A2, A3, A4, R> f,
        A1 a1, A2 a2, A3 a3, A4 a4);

    <A1, A2, A3, A4, A5, R> R remoteCache(String tag, Function5<A1, A2, A3, A4, A5, R> f,
        A1 a1, A2 a2, A3 a3, A4 a4, A5 a5);

    <A1, A2, A3, A4, A5, A6, R> R remoteCache(String tag, Function6<A1, A2, A3, A4, A5, A6, R> f,
        A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6);

    <A1, A2, A3, A4, A5, A6, A7, R> R remoteCache(String tag, Function7<A1, A2, A3, A4, A5, A6, A7, R> f,
        A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7);

    <A1, A2, A3, A4, A5, A6, A7, A8, R> R remoteCache(String tag,
        Function8<A1, A2, A3, A4, A5, A6, A7, A8, R> f,
        A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8);

    <A1, A2, A3, A4, A5, A6, A7, A8, A9, R> R remoteCache(String tag,
        Function9<A1, A2, A3, A4, A5, A6, A7, A8, A9, R> f,
        A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8, A9 a9);

    <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> R remoteCache(String tag,
        Function10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> f,
        A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8, A9 a9, A10 a10);
}
