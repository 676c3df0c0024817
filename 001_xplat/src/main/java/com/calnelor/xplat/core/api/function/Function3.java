/*
 * A function mapping three arguments to one result.
 */
package com.calnelor.xplat.core.api.function;

@FunctionalInterface
public interface Function3<A1, A2, A3, R> {
    R apply(A1 a1, A2 a2, A3 a3);
}
