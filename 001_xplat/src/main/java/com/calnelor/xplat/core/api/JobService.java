/*
 * Declares the start of a named job with a Runnable callback, and its completion.
 */
package com.calnelor.xplat.core.api;

@SuppressWarnings("unused")
public interface JobService {
    void start(String jobName, Runnable callback);

    void complete(String jobName);
}
