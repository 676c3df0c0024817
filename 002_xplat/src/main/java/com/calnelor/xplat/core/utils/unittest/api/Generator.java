package com.calnelor.xplat.core.utils.unittest.api;

/**
 * Creates test values.
 */
public interface Generator<T> {
    T create();
}
