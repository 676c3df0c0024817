/*
 * Runtime-retained method marker with one flag, enabled, which is true unless set otherwise.
 */
package com.calnelor.xplat.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface TimeWatch {
    boolean enabled() default true;
}
