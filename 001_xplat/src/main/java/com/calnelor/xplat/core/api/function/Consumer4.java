/*
 * A callback that takes four arguments and returns nothing.
 */
package com.calnelor.xplat.core.api.function;

@FunctionalInterface
public interface Consumer4<A1, A2, A3, A4> {
    void accept(A1 a1, A2 a2, A3 a3, A4 a4);
}
