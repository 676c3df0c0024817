/*
 * A function mapping six arguments to one result.
 */
package com.calnelor.xplat.core.api.function;

@FunctionalInterface
public interface Function6<A1, A2, A3, A4, A5, A6, R> {
    R apply(A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6);
}
