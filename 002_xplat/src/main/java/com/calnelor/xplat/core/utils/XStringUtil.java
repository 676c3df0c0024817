/*
 * Tests whether a string is null or has no characters.
 */
package com.calnelor.xplat.core.utils;

/**
 * String checks.
 */
public final class XStringUtil {

    private XStringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
