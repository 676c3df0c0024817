/*
 * Declares a String-keyed store with optional expiry in seconds, plus lookup and removal of keys
 * by pattern.
 */
package com.calnelor.xplat.core.api;

import java.util.Collection;

/**
 * The getters infer T from the caller, so nothing at compile time checks that T matches the stored
 * value.
 */
public interface KeyValueStore {

    <T> T getValue(String key);

    <T> T getByteValue(String key);

    <T> void setValue(String key, T value);

    <T> void setValue(String key, T value, int expireInSeconds);

    <T> boolean trySetValue(String key, T value, int expireInSeconds);

    <T> boolean trySetValue(String key, T value);

    boolean removeValue(String key);

    Collection<String> getKeys(String keyPattern);

    long removeKeys(String keyPattern);

}
